package bundles

import android.os.Bundle

/** Analytics parameters built from alternating keys and values. */
object AnalyticsBundles {
    @JvmStatic
    fun of(vararg keysAndValues: String): Bundle {
        require(keysAndValues.size % 2 == 0) { "keys and values must pair up" }
        return Bundle().apply {
            for (i in keysAndValues.indices step 2) putString(keysAndValues[i], keysAndValues[i + 1])
        }
    }
}
