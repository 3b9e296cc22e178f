/*
 * Maps a remote configuration type to its implementation; FIREBASE, the only case, yields a new
 * FirebaseRemoteConfiguration on each call.
 */
package mediation

import com.dorvador.sdk.mediation.FirebaseRemoteConfiguration
import com.dorvador.sdk.mediation.RemoteConfigurationType

object RemoteConfigFactory {

    fun createRemoteConfiguration(type: RemoteConfigurationType): RemoteConfiguration {
        return when (type) {
            RemoteConfigurationType.FIREBASE -> FirebaseRemoteConfiguration()
        }
    }
}
