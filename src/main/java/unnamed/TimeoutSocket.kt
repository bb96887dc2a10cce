package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class TimeoutSocket(private val socket: Socket) : kf() {
    override fun closeSocket() {
        try {
            socket.close()
        }catch (e:Exception){
            // Close failures are logged rather than thrown.
            jd3.a().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
        }catch (e: AssertionError){
            // An AssertionError is logged only when id3.l accepts it; any other is rethrown.
            if(id3.l(e)){
                jd3.a().log(Level.WARNING, "Failed to close timed out socket " + socket, e)
            }else{
                throw e
            }
        }

    }

    override fun newTimeoutException(cause: IOException?): IOException {
        // The message is always "timeout"; the cause is attached only when given.
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }
}
