/*
 * Chooses the default Random. It uses ThreadLocalRandomSource when the SDK level is 34 or higher
 * or cannot be read, and otherwise falls back to the base class choice.
 */
package app.random

import app.platform.RandomBase
import app.random2.ThreadLocalRandomSource
import kotlin.random.Random

internal open class RandomCompat : RandomBase() {

    override fun defaultRandom(): Random {
        if (isSdkAtLeast(34))
            return ThreadLocalRandomSource() // API 34 or newer, or SDK level unknown
        return super.defaultRandom()
    }

    private fun isSdkAtLeast(level: Int): Boolean {
        val sdk = SdkInfo.sdkInt
        return sdk == null || sdk >= level
    }

    private object SdkInfo {
        @JvmField
        val sdkInt = try {
            val clz = "android.os.Build\$VERSION".let {
                Class.forName(it)
            }
            val int = clz.getField("SDK_INT")
            val intValue = int.get(null)
            intValue as? Int
        } catch (t: Throwable) {
            null
        }?.takeIf { it > 0 }

    }
}
