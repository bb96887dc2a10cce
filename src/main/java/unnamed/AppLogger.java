/*
 * Defines one logging interface with three interchangeable implementations: JulLogger forwards to
 * a java.util.logging Logger, AndroidLogger maps JUL levels onto android.util.Log priorities, and
 * ConsoleLogger prints to System.out. Call sites hold an AppLogger and pass JUL Level values, so
 * they work unchanged whichever implementation is chosen. AndroidLogger.isAvailable reports
 * whether the Android Log class could be loaded.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志适配层：提供 JUL、android.util.Log 与控制台三种输出实现。
 *
 * 该封装把“日志实现”和“调用点”解耦。
 */
public interface AppLogger {

    void log(Level level, String message);

    void logWithThrowable(Level level, String message, Throwable throwable);

    /**
     * JUL 日志实现：
     * - Throwable 直接交给 JUL 输出
     */
    class JulLogger implements AppLogger {
        public final Logger logger;

        public JulLogger(String name) {
            // Logger.getLogger returns the same instance for a given name, so several JulLogger
            // objects built with one name share handlers and level settings.
            logger = Logger.getLogger(name);
        }

        @Override
        public void log(Level level, String message) {
            logger.log(level, message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            logger.log(level, message, throwable);
        }
    }

    /**
     * Android Log 实现：
     * - 通过 Class.forName 检测 android.util.Log 是否存在。
     * - 将 Level 映射到 Android 日志等级。
     */
    class AndroidLogger implements AppLogger {
        public static final boolean ANDROID_AVAILABLE;
        public final String tag;

        static {
            // Computed once when the class initializes. isAvailable is its only reader, and log
            // and logWithThrowable call Log without consulting it.
            boolean available;
            try {
                Class.forName("android.util.Log");
                available = true;
            } catch (ClassNotFoundException e) {
                available = false;
            }
            ANDROID_AVAILABLE = available;
        }

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        public static boolean isAvailable() {
            return ANDROID_AVAILABLE;
        }

        @Override
        public void log(Level level, String message) {
            // OFF is filtered here because its intValue is Integer.MAX_VALUE, which
            // toAndroidPriority would otherwise map to ERROR.
            if (level == Level.OFF) {
                return;
            }
            Log.println(toAndroidPriority(level), tag, message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            if (level == Level.OFF) {
                return;
            }
            String content = message + '\n' + Log.getStackTraceString(throwable);
            Log.println(toAndroidPriority(level), tag, content);
        }

        /**
         * Thresholds are checked from the top down, so each JUL level lands in the highest band it
         * reaches. For example, CONFIG (700) is below INFO (800) but at least FINE (500), giving
         * DEBUG, while FINER (400) and FINEST fall through to VERBOSE.
         */
        public int toAndroidPriority(Level level) {
            int value = level.intValue();
            if (value >= Level.SEVERE.intValue()) {
                return Log.ERROR;
            }
            if (value >= Level.WARNING.intValue()) {
                return Log.WARN;
            }
            if (value >= Level.INFO.intValue()) {
                return Log.INFO;
            }
            if (value >= Level.FINE.intValue()) {
                return Log.DEBUG;
            }
            return Log.VERBOSE;
        }
    }

    /**
     * 控制台日志实现：
     * - 直接输出到 System.out。
     */
    class ConsoleLogger implements AppLogger {
        @Override
        public void log(Level level, String message) {
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            // A Level's string form is its name, giving lines like "[WARNING] message", and the
            // stack trace follows on the same stream.
            System.out.println("[" + level + "] " + message);
            throwable.printStackTrace(System.out);
        }
    }
}
