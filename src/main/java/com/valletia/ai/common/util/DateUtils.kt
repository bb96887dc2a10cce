/*
 * Turns epoch-millisecond timestamps into display text relative to the device's current time and
 * default time zone. classifyDay sorts a moment into TODAY, YESTERDAY, SAME_WEEK or ORIGIN_DATE.
 * Each Long extension builds its own Calendar pair from System.currentTimeMillis and classifies
 * it. It then renders an elapsed count or a day name through appString, or falls back to a
 * yyyy/MM/dd date. formatTimestamp relies on isSameDay alone.
 */
package com.valletia.ai.common.util

import com.valletia.ai.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import unnamed.DateCategory

/**
 * On the same calendar day as now this yields HH:mm, otherwise yyyy-MM-dd HH:mm, both in the
 * default locale.
 */
fun formatTimestamp(timestamp: Long): String {
    val date = Date(timestamp)
    val currentDate = Date()
    val timeFormat = SimpleDateFormat("HH:mm")
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return if (isSameDay(date, currentDate)) {
        timeFormat.format(date)
    } else {
        dateFormat.format(date)
    }
}

/**
 * Only the same year and the same WEEK_OF_YEAR, under 7 days apart, count as recent (a late-December
 * week numbered 1 is not January's). Dec 31 and Jan 1 fall into ORIGIN_DATE even when they share a week.
 */
fun classifyDay(currentCalendar: Calendar, timeCalendar: Calendar): DateCategory {
    if (currentCalendar.get(Calendar.YEAR) - timeCalendar.get(Calendar.YEAR) == 0) {
        if (currentCalendar.get(Calendar.WEEK_OF_YEAR) - timeCalendar.get(Calendar.WEEK_OF_YEAR) == 0 &&
            currentCalendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR) < 7) {
            // A timestamp later than now within the same week gives a negative difference, so it
            // lands in SAME_WEEK.
            return when (currentCalendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR)) {
                0 -> DateCategory.TODAY
                1 -> DateCategory.YESTERDAY
                else -> DateCategory.SAME_WEEK
            }
        } else {
            return DateCategory.ORIGIN_DATE
        }
    } else {
        return DateCategory.ORIGIN_DATE
    }
}

/**
 * Compares year and day of year in the default time zone and ignores clock time, so 00:01 and
 * 23:59 of one date count as the same day.
 */
fun isSameDay(date1: Date, date2: Date): Boolean {
    val cal1 = Calendar.getInstance()
    cal1.time = date1

    val cal2 = Calendar.getInstance()
    cal2.time = date2

    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
}

fun Long.formatRelativeDay(): String {
    val currentDate = Date(System.currentTimeMillis())
    val timeDate = Date(this)

    val currentCalendar = Calendar.getInstance()
    currentCalendar.time = currentDate

    val timeCalendar = Calendar.getInstance()
    timeCalendar.time = timeDate

    return when (classifyDay(currentCalendar, timeCalendar)) {
        DateCategory.TODAY -> {
            // Clock hours are subtracted rather than elapsed time: 10:05 against 09:58 gives 1
            // hour although only 7 minutes passed.
            val hourTime = currentCalendar.get(Calendar.HOUR_OF_DAY) - timeCalendar.get(Calendar.HOUR_OF_DAY)
            if (hourTime == 0) {
                val minuteTime = currentCalendar.get(Calendar.MINUTE) - timeCalendar.get(Calendar.MINUTE)
                // max keeps the count at least 1, so a timestamp from this same minute reads as
                // one minute ago.
                appString(R.string.minutes_before, max(1, minuteTime))
            } else {
                appString(R.string.hours_before, hourTime)
            }
        }
        DateCategory.YESTERDAY -> {
            appString(R.string.days_before, 1)
        }
        DateCategory.SAME_WEEK -> {
            // Days of the year, as a week may start on Monday: a Sunday minus the Wednesday before gives 4.
            val dayTime = currentCalendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR)
            appString(R.string.days_before, dayTime)
        }
        // Dates outside the current week, or from another year, show as a fixed yyyy/MM/dd date.
        DateCategory.ORIGIN_DATE -> SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(timeDate)
    }
}

fun Long.formatRelativeDateTime(): String {
    val currentDate = Date(System.currentTimeMillis())
    val timeDate = Date(this)

    val currentCalendar = Calendar.getInstance()
    currentCalendar.time = currentDate

    val timeCalendar = Calendar.getInstance()
    timeCalendar.time = timeDate

    val date = when (classifyDay(currentCalendar, timeCalendar)) {
        DateCategory.TODAY -> {
            appString(R.string.date_today)
        }
        DateCategory.YESTERDAY -> {
            appString(R.string.date_yesterday)
        }
        DateCategory.SAME_WEEK -> {
            // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 maps
            // Sunday to 0 and Saturday to 6.
            val week = when (timeCalendar.get(Calendar.DAY_OF_WEEK) - 1) {
                0 -> R.string.date_sunday
                1 -> R.string.date_monday
                2 -> R.string.date_tuesday
                3 -> R.string.date_wednesday
                4 -> R.string.date_thursday
                5 -> R.string.date_friday
                else -> R.string.date_saturday
            }
            appString(week)
        }
        DateCategory.ORIGIN_DATE -> {
            SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(timeDate)
        }
    }

    // Every category, ORIGIN_DATE included, gets the HH:mm time appended after a space.
    val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)
    return "$date ${timeFormat.format(timeDate)}"
}

object DateUtils {
    /**
     * The fully qualified name is needed because an unqualified call inside the object would
     * resolve to this member and recurse without end.
     */
    fun formatTimestamp(timestamp: Long): String = com.valletia.ai.common.util.formatTimestamp(timestamp)
}
