/*
 * Builds a loader that holds an events listener and an AdRequestOptions object collecting two
 * optional listeners, and hands requests to the DorvaDor singleton. Each load or preload first
 * registers those options with the request, and only then starts the request. Instances come only
 * from the Builder, whose build fails when no events listener was set.
 */
package com.dorvador.sdk.mediation

import mediation.AdListener3
import mediation.AdLoadListenerAdapter
import mediation.AdListener2
import mediation.AdRequest2 as AdRequest
import mediation.AdRequestOptions

public class DorvaDorAdLoader private constructor(
    private val eventsListener: AdLoadListenerAdapter,
    private val adsListenersWrapper: AdRequestOptions
) {

    public fun loadAd(adRequest: AdRequest) {
        DorvaDor.loadAdWithListeners(adRequest, adsListenersWrapper)
        DorvaDor.loadAd(adRequest, eventsListener)
    }

    public fun preloadAd(adRequest: AdRequest) {
        DorvaDor.loadAdWithListeners(adRequest, adsListenersWrapper)
        DorvaDor.preloadAd(adRequest, eventsListener)
    }

    public class Builder(private var eventsListener: AdLoadListenerAdapter? = null) {

        /**
         * Created once per builder, so both add methods fill the same options object, and build
         * passes that object on.
         */
        private val listenersWrapperProvider by lazy { AdRequestOptions() }

        private val listenersWrapper: AdRequestOptions
            get() = listenersWrapperProvider

        public fun build(): DorvaDorAdLoader {
            // Throws IllegalArgumentException when no listener came from the constructor or from
            // setEventsListener.
            val eventsListener = eventsListener ?: throw IllegalArgumentException("Ads events " +
                    "listener should be set")
            return DorvaDorAdLoader(eventsListener, listenersWrapper)
        }

        /**
         * A second call replaces the earlier listener; addAdLoaderListener behaves the same way
         * for its field.
         */
        public fun addAdListener(listener: AdListener3): Builder {
            listenersWrapper.listener = listener
            return this
        }

        public fun setEventsListener(listener: AdLoadListenerAdapter): Builder {
            eventsListener = listener
            return this
        }

        public fun addAdLoaderListener(listener: AdListener2): Builder {
            listenersWrapper.options = listener
            return this
        }
    }

    public companion object {

        public fun builder(): Builder {
            return Builder()
        }
    }
}
