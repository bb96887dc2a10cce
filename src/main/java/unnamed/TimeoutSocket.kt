/*
 * Binds an okio AsyncTimeout to a socket: when the timeout fires, timedOut closes the socket so
 * pending I/O stops, and newTimeoutException builds the SocketTimeoutException that is reported
 * instead. Close failures are logged as warnings under the okio.Okio logger rather than thrown.
 * The file-level suppression allows calling okio's internal isAndroidGetsocknameError.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import java.util.logging.Logger

import okio.isAndroidGetsocknameError


import okio.AsyncTimeout

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class TimeoutSocket(private val socket: Socket) : AsyncTimeout() {
    override fun timedOut() {
        try {
            socket.close()
        }catch (e:Exception){
            Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        }catch (e: AssertionError){
            // An AssertionError is logged only when it is Android's getsockname error; any other is
            // rethrown.
            if(e.isAndroidGetsocknameError){
                Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e)
            }else{
                throw e
            }
        }

    }

    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            // The IOException passed in, when present, is attached as the cause so its trace is
            // kept.
            ioe.initCause(cause)
        }
        return ioe
    }
}
