package logging

import android.util.Log

/** Debug log lines of the sign-in screens. */
object LogUtil {
    @JvmStatic
    fun log(value: Any?, message: String, tag: String) {
        Log.d(tag, message + value)
    }
}
