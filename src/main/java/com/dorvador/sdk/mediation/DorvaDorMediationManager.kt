/*
 * Runs ad mediation for the app. Initialization loads remote config, creates a controller for each
 * enabled partner whose minimum version is met, starts those controllers concurrently, reports
 * their statuses and may then preload ad units chosen by an experiment. A request waits for
 * initialization and preloading, finds its placement, then either serves an ad from AdCache or
 * loads tier by tier, in parallel or sequentially depending on a placement experiment. Each
 * adapter load is a Deferred that completes through createAdLoadCallback. Successful loads become
 * CacheEntry objects that go into AdCache, and listeners get ads by taking them back out. A
 * backfill cache load follows either each request or each impression, depending on a config flag.
 */
package com.dorvador.sdk.mediation

import android.content.Context

import com.dorvador.sdk.mediation.amazon.PriceConfig
import com.dorvador.sdk.mediation.analytics.AdIdentifierHelper
import com.dorvador.sdk.mediation.analytics.EventFactory
import com.dorvador.sdk.mediation.analytics.EventLogger
import com.dorvador.sdk.mediation.analytics.EventLoggerProvider
import com.dorvador.sdk.mediation.experiments.AdRequestStrategy
import com.dorvador.sdk.mediation.experiments.ExperimentProviderFactory
import com.dorvador.sdk.mediation.experiments.PreloadAdInitExperiment
import com.dorvador.sdk.mediation.experiments.PreloadAdInitExperimentImpl
import com.dorvador.sdk.mediation.gam.targeting.TargetingEngine
import com.dorvador.sdk.mediation.util.sdkLogger

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import mediation.AdCache
import mediation.AdConfigProvider
import mediation.AdError2 as AdError
import mediation.AdLoadCallback2 as AdLoadCallback
import mediation.ErrorResult as AdLoadFailure
import mediation.AdLoadListenerAdapter
import mediation.AdLoadResult
import mediation.Success as AdLoadSuccess
import mediation.AdRequest2 as AdRequest
import mediation.AdRequestOptions
import mediation.AdCacheKey as AdUnitMap
import mediation.AdapterFactory
import mediation.MediationConfiguration as AdapterInitParams
import mediation.AdapterStatus
import mediation.AdapterStatusListener
import mediation.CacheEntry
import mediation.ConfigCallback
import mediation.AdLogger as EventTracker
import mediation.Ad2 as MediationAd
import mediation.AdEventListener as MediationAdCallback
import mediation.MediationAdConfiguration
import mediation.AdLoadCallback as MediationAdLoadCallback
import mediation.MediationAdSize
import mediation.AdapterController as MediationAdapter
import mediation.InitializationListener
import mediation.RemoteConfiguration


/**
 * Acts as its own CoroutineScope, so every launch and async below is a child of sdkJob and starts
 * on the main dispatcher unless a call passes another dispatcher.
 */
class DorvaDorMediationManager(
    private val context: Context,
    private val remoteConfiguration: RemoteConfiguration,
    private val adConfigurationProvider: AdConfigProvider
) : CoroutineScope {
    private var isInitialized = false
    /**
     * Set by initializeSdk. requestAd and requestAdForRetry join it while it is active, so their
     * loads start only after the config is read and the partner controllers are registered.
     */
    private var initializationJob: Job? = null
    /**
     * Holds the latest preload. Each new preload waits inside for the one before it, so joining
     * this job also waits for every earlier preload.
     */
    private var preloadJob: Job? = null

    /**
     * Because this is a SupervisorJob, a failing init, preload or load child does not cancel its
     * siblings or the manager's scope.
     */
    private val sdkJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = sdkJob + Dispatchers.Main

    /**
     * Keyed by partner SDK and filled during initialization. loadAdsAsync skips any adapter whose
     * name has no entry here, so partners that were disabled or unsupported at init produce no
     * load.
     */
    private val adapterFactories: MutableMap<SDK, MediationAdapter> by lazy { mutableMapOf() }

    /**
     * Read once, on first access, and then kept even when it is null. A null here makes every
     * later request fail with code 1, so the first read matters; in initialization it comes after
     * awaitConfigurationReady.
     */
    private val adConfiguration: AdConfiguration? by lazy {
        adConfigurationProvider.getAdConfiguration()
    }

    /**
     * Used only to fill pricePoints for Amazon and Amazon direct adapters in buildAdRequest.
     */
    private val priceConfig: PriceConfig? by lazy {
        adConfigurationProvider.getPriceConfig()
    }

    private val eventFactory by lazy {
        EventFactory(context, AdIdentifierHelper(context))
    }
    /**
     * Its parameters are copied into every request's adTargeting. loadAdsForPlacement sets "ACT"
     * before loading, so each request built afterwards carries the chosen strategy.
     */
    private val targetingEngine by lazy { TargetingEngine(context, adConfigurationProvider) }

    private val analyticsLogger: EventLogger by lazy { EventLoggerProvider.getInstance(context) }

    /**
     * Maps a request to the options registered for it. Click and impression callbacks look up the
     * listener with the same AdRequest, so lookups depend on AdRequest equality. A request with no
     * entry has its events dropped by the safe calls.
     */
    private val adListenersParent = mutableMapOf<AdRequest, AdRequestOptions>()
    /**
     * Counts views per ad unit and picks the top ad units per placement for preloading.
     */
    private val experimentManager: PreloadAdInitExperiment by lazy { PreloadAdInitExperimentImpl(context) }
    /**
     * Held by requestAd around its cache check and load. As a result, requestAd calls run their
     * loads one at a time across all placements, backfill included.
     */
    private val loadMutex by lazy { Mutex() }
    /**
     * Lets impression-triggered backfills run one after another instead of overlapping.
     */
    private val cacheMutex by lazy { Mutex() }

    fun setInitialized(initialized: Boolean) {
        isInitialized = initialized
    }

    /**
     * Registering again with an equal AdRequest replaces the earlier options.
     */
    fun registerAdListeners(requestConfiguration: AdRequest, adListenersWrapper: AdRequestOptions) {
        adListenersParent[requestConfiguration] = adListenersWrapper
    }

    /**
     * Counts a view only when the config contains the preload experiment. The count is stored in a
     * launched coroutine, so this returns before it is saved.
     */
    fun incrementAdUnitViewCount(map: AdUnitMap) {
        adConfiguration?.config?.experiments?.find {
            it.id == "preloadAdOnInitExperiment"
        }?.let {
            launch {
                experimentManager.incrementViewCount(map, it)
            }
        }
    }

    /**
     * Returns early only when the previous initialization job has completed. A call made while
     * that job is still running replaces initializationJob and starts a second run. EventTracker
     * is initialized on every call, including the early return.
     */
    fun initializeSdk(
        context: Context, initializationListener: AdapterStatusListener?, enableFirebaseLog: Boolean
    ) {
        EventTracker.initialize(analyticsLogger, eventFactory)

        if (initializationJob?.isCompleted == true) {
            sdkLogger("CustomMediationEvent", "SDK already initialized")
            return
        }

        // partnerName and sdkKey track the partner processed last, so the exception event below
        // names the partner being set up when the failure happened.
        initializationJob = launch {
            var partnerName = ""
            var sdkKey = ""
            // runCatching catches every Throwable, cancellation included, so a cancelled
            // initialization also ends with an empty status list and an EXCEPTION event.
            runCatching {
                // The Boolean result is ignored. This line only waits for loadConfig to call back,
                // and the configuration is read afterwards either way.
                awaitConfigurationReady()
                // When no configuration is available, the block ends without an exception and
                // initializationListener receives an empty status list.
                val configuration = adConfiguration ?: run {
                    initializationListener?.onStatusesReceived(emptyList())
                    return@runCatching
                }

                val initJobs = mutableListOf<Deferred<AdapterStatus>>()
                for (partner in configuration.config.adPartners) {
                    // Example: minSdkVersion "1_4" becomes [1, 4] against [1, 3, 18]. At index 1,
                    // 4 is greater than 3, so the partner is skipped and gets no controller.
                    if (partner.isEnabled && isVersionSupported(partner.minSdkVersion)) {
                        val adapterController = AdapterFactory.createAdapter(partner.name)
                        // The controller is registered before its initialization finishes. Loads
                        // still wait, because requests join initializationJob first.
                        adapterFactories[partner.name] = adapterController
                        partnerName = partner.name.toString()
                        sdkKey = partner.settings.key
                        analyticsLogger.logEvent(
                            eventFactory.createEvent(
                                "", EventType.INIT_REQUEST, buildMap { put("sdkKey", sdkKey) },
                                "", "", "", partnerName
                            )
                        )
                        // Each async starts at once, so partners initialize concurrently. The
                        // order of the status list follows the order of the partners in the
                        // config.
                        initJobs.add(
                            initializeSdk(
                                adapterController, context, partner.name.toString(),
                                AdapterInitParams(
                                    partner.settings.key, partner.settings.integrationVersion, enableFirebaseLog
                                )
                            )
                        )
                    }
                }
                // A partner that never calls back keeps this await suspended. Initialization then
                // never completes, and every request joining it waits as well.
                val adapterStatuses = initJobs.awaitAll()
                withContext(Dispatchers.Main) {
                    initializationListener?.onStatusesReceived(adapterStatuses)
                    // preloadAds launches the preload jobs; requestAd later joins them through
                    // preloadJob.
                    preloadAds(context, configuration)
                }
            }.exceptionOrNull()?.let { e ->
                initializationListener?.onStatusesReceived(emptyList())
                // The exception event uses a fresh request id because no request exists at this
                // point.
                analyticsLogger.logEvent(
                    eventFactory.createEvent(
                        RequestIdGenerator.generate(), EventType.EXCEPTION,
                        buildMap {
                            put("message", e.message ?: "")
                            put("sdkKey", sdkKey)
                        },
                        "", "", "", partnerName
                    )
                )
            }
        }
    }

    /**
     * Flow: wait for initialization and preloads, resolve the config and placement, then, under
     * loadMutex, serve a cached ad or load one. Error code 1 means no config and code 2 means an
     * unknown placement.
     */
    fun requestAd(
        adRequest: AdRequest, listener: AdLoadListenerAdapter
    ) {
        launch {
            joinInitJob()
            // Joining preloads comes after initialization so that preloaded ads are already in the
            // cache when the check below runs.
            joinPreloadJob()
            val requestId = RequestIdGenerator.generate()
            val adConfig = adConfiguration ?: run {
                listener.onFailure(AdError(1, "Config not found")); return@launch
            }
            val placement = findPlacement(adConfig, adRequest.placement) ?: run {
                listener.onFailure(AdError(2, "Placement not found")); return@launch
            }
            loadMutex.withLock {
                // A cache hit serves from the cache without calling any adapter. A miss goes
                // through the full tiered load, which also ends with a backfill when impression
                // backfill is off.
                if (isPlacementCached(placement)) {
                    deliverCachedAd(requestId, placement, listener, adRequest, true)
                } else {
                    loadAdsForPlacement(adRequest, listener, placement, requestId)
                }
            }
        }
    }

    /**
     * Unlike requestAd, this skips the preload join, loadMutex and the cache check, so it starts a
     * fresh tiered load even when ads for the placement are already cached.
     */
    fun requestAdForRetry(adRequest: AdRequest, listener: AdLoadListenerAdapter) {
        launch {
            joinInitJob()
            val requestId = RequestIdGenerator.generate()
            val adConfig = adConfiguration ?: run {
                listener.onFailure(AdError(1, "Config not found")); return@launch
            }
            val placement = findPlacement(adConfig, adRequest.placement) ?: run {
                listener.onFailure(AdError(2, "Placement not found")); return@launch
            }
            loadAdsForPlacement(adRequest, listener, placement, requestId)
        }
    }

    private fun isPlacementCached(placement: Placement): Boolean {
        return AdCache.hasAds(placement.id)
    }

    /**
     * The request's integrationVersion is what deliverCachedAd passes as highestEligibleBid.
     */
    private fun getCachedAd(placement: Placement, highestEligibleBid: String?): CacheEntry? {
        return AdCache.takeAd(placement.id, highestEligibleBid)
    }

    /**
     * Placements are matched by id. If ids repeat, the first match wins.
     */
    private fun findPlacement(config: AdConfiguration, placementId: String): Placement? {
        return config.config.placements.find { it.id == placementId }
    }

    /**
     * Adds an errorLog entry only when an error is given, so a successful response is logged with
     * empty params.
     */
    private fun logAdEvent(
        adConfig: MediationAdConfiguration,
        eventType: EventType,
        adType: AdType,
        errorCode: AdError? = null
    ) {
        val params = buildMap {
            if (errorCode != null) {
                put("errorLog", errorCode.toString())
            }
        }
        analyticsLogger.logEvent(
            eventFactory.createEvent(
                adConfig.reqId,
                eventType,
                params,
                adType.name,
                adConfig.placement.id,
                adConfig.adUnitId,
                adConfig.sdk_name.name
            )
        )
    }

    /**
     * Copies adapter and request fields into the config handed to the controller. ttl is converted
     * from minutes to milliseconds, for example 30 becomes 1,800,000. adSize is null when the
     * adapter lists no sizes.
     */
    private fun buildAdRequest(
        requestId: String,
        placement: Placement,
        adapter: SdkAdapter,
        adRequest: AdRequest,
        extras: MutableMap<String, String?>,
        isHeaderBidding: Boolean
    ): MediationAdConfiguration {
        return MediationAdConfiguration(
            reqId = requestId,
            placement = placement,
            sdk_name = adapter.name,
            context = adRequest.context,
            adUnitId = adapter.adUnitId,
            adTargeting = extras,
            adSlot = adapter.adSlot,
            nativeCustomFormatId = adapter.nativeCustomFormatId,
            minAdDuration = adapter.minAdDuration,
            maxAdDuration = adapter.maxAdDuration,
            adSize = adapter.sizes?.map { size ->
                MediationAdSize(
                    width = size.width,
                    height = size.height,
                    id = size.id
                )
            },
            publisherProvidedId = adRequest.sessionId,
            customTargetingValues = adRequest.extras,
            pricePoints = if (adapter.name == SDK.AMAZON_DIRECT || adapter.name == SDK.AMAZON) {
                priceConfig?.config
            } else {
                null
            },
            adaptiveAdWidth = adRequest.width,
            adaptiveType = adRequest.sizeType,
            adaptiveAdHeight = adRequest.height,
            ttl = TimeUnit.MINUTES.toMillis(adapter.ttl),
            mmPartner = adapter.mmpartner,
            isHeadersBinding = isHeaderBidding,
            eCPM = adapter.eCPM
        )
    }

    // Versions are compared part by part, split at the separators.
    private fun isVersionSupported(minSdkVersion: String?): Boolean {
        // Both sides are split into integer parts before comparing: a minSdkVersion of "1_3_18"
        // becomes [1, 3, 18], and the built-in "1.3.18" does too, so that partner passes. Missing
        // parts count as 0. A null minSdkVersion always passes; a value with any character other
        // than digits and underscores makes toInt throw NumberFormatException.
        val requiredMinSdkNumeric = minSdkVersion?.split("_")?.filter { it.isNotEmpty() }?.map { it.toInt() }
        // This is the version every minSdkVersion is compared against.
        val currentSdkNumeric = "1.3.18".split(".").map { it.toInt() }
        if (requiredMinSdkNumeric == null) return true
        // Examples: "1_3" gives 0 against 18 at index 2, so the check passes. "1_3_18_1" gives 1
        // against 0 at index 3, so the check fails.
        for (i in 0 until maxOf(requiredMinSdkNumeric.size, currentSdkNumeric.size)) {
            val required = requiredMinSdkNumeric.getOrElse(i) { 0 }
            val current = currentSdkNumeric.getOrElse(i) { 0 }
            if (required != current) return required < current
        }
        // Reached only when every part is equal, so an exact match counts as supported.
        return true
    }

    private fun resolveAdType(type: AdType, adapter: SdkAdapter): AdType = when (type) {
        // Example: NATIVE_CUSTOM with a null or empty nativeCustomFormatId loads as NATIVE. Every
        // other type passes through unchanged.
        AdType.NATIVE_CUSTOM -> if (adapter.nativeCustomFormatId.isNullOrEmpty()) AdType.NATIVE else AdType.NATIVE_CUSTOM
        else -> type
    }

    /**
     * Resolves with the first success by completion time, not by list position. Each clause
     * watches one deferred. When the first result to arrive is a failure, this recurses on the
     * remaining deferreds. Example: with jobs [A, B, C], if B fails first, the next round waits on
     * [A, C]. onResult runs at most once and never runs if every job fails.
     */
    private suspend fun selectFastestAd(
        placement: Placement,
        adRequests: List<Deferred<AdLoadResult<CacheEntry>>>,
        onResult: suspend (AdLoadSuccess<CacheEntry>) -> Unit
    ) {
        if (adRequests.isEmpty()) return

        select<Unit> {
            adRequests.forEachIndexed { index, request ->
                request.onAwait { result ->
                    if (result is AdLoadSuccess) {
                        onResult(result)
                    } else {
                        selectFastestAd(placement, adRequests.filterIndexed { i, _ -> i != index }, onResult)
                    }
                }
            }
        }
    }

    private fun preloadAd(adRequest: AdRequest, requestConfigurations: List<String>, adLoadListener: AdLoadCallback? = null) {
        // The previous job is captured before preloadJob is replaced, so the new job can wait for
        // it.
        val previousPreloadJob = preloadJob
        preloadJob = launch {
            // This child keeps the job active until earlier preloads have finished as well.
            launch { previousPreloadJob?.join() }
            // The listener is null for experiment-driven preloads, so these failures are silent
            // there.
            val adConfig = adConfiguration ?: run {
                adLoadListener?.onFailure(AdError(1, "Config not found")); return@launch
            }

            // The preload narrows copies of the placement and its tiers, so later requests for this
            // placement still see every ad unit of the configuration.
            val placement = findPlacement(adConfig, adRequest.placement)
                ?.let { it.copy(requestConfigurations = it.requestConfigurations.map { config -> config.copy() }) } ?: run {
                // For an unknown placement, its preload data is also cleared from the experiment
                // manager.
                adLoadListener?.onFailure(AdError(2, "Placement not found"))
                experimentManager.clearPlacement(adRequest.placement); return@launch
            }

            for (requestConfig in placement.requestConfigurations) {
                // Only the preload-listed ad units plus header-bidding entries are kept.
                requestConfig.sdkAdapters =
                    requestConfig.sdkAdapters.filter { it.adUnitId in requestConfigurations || it.name == SDK.HEADER_BIDDING }
            }
            // Example: a tier holding units "x" and "y", preloaded with ["x"], keeps only "x". A
            // tier left with no adapter is removed entirely.
            placement.requestConfigurations = placement.requestConfigurations.filter { it.sdkAdapters.isNotEmpty() }

            preloadAdForPlacement(adRequest, adLoadListener, placement)
        }
    }

    /**
     * Backfill load. It logs an AD_REQUEST_BACKFILL event first, then reports errors 1 or 2 only
     * when a listener is given; without one it returns silently.
     */
    private suspend fun cacheAd(adRequest: AdRequest, adLoadListener: AdLoadCallback? = null) {
        val requestId = RequestIdGenerator.generate()
        analyticsLogger.logEvent(
            eventFactory.createEvent(
                requestId, EventType.AD_REQUEST_BACKFILL, buildMap<String, String> { }, "", adRequest.placement, "", ""
            )
        )

        val adConfig = adConfiguration ?: run {
            if (adLoadListener != null) {
                val error = AdError(1, "Config not found")
                analyticsLogger.logEvent(
                    eventFactory.createEvent(
                        requestId, EventType.AD_REQUEST_BACKFILL, buildMap { put("errorLog", "1") },
                        "", adRequest.placement, "", ""
                    )
                )
                adLoadListener.onFailure(error)
            }
            return
        }

        val placement = findPlacement(adConfig, adRequest.placement) ?: run {
            if (adLoadListener != null) {
                val error = AdError(2, "Placement not found")
                analyticsLogger.logEvent(
                    eventFactory.createEvent(
                        requestId, EventType.AD_REQUEST_BACKFILL, buildMap { put("errorLog", "2") },
                        "", adRequest.placement, "", ""
                    )
                )
                adLoadListener.onFailure(error)
            }
            return
        }
        // Uses the configured placement unfiltered, so every tier and adapter can take part in the
        // backfill.
        cacheAdsForPlacement(adRequest, adLoadListener, placement, requestId)
    }

    /**
     * Loads every tier in priority order and waits for all adapters of a tier before moving on.
     * Each success is cached; there is no delivery. isPreload limits adapters to
     * preloadEnabledAdapters.
     */
    private suspend fun preloadAdForPlacement(
        adRequest: AdRequest,
        adLoadListener: AdLoadCallback?,
        placement: Placement
    ) {
        // A single request id covers every tier of this preload.
        val requestId = RequestIdGenerator.generate()
        for (config in placement.requestConfigurations.sortedBy { it.priority }) {
            val results = loadAdsAsync(
                config.sdkAdapters, config.adType, config.priority, placement, requestId, adRequest,
                isPreload = true, headerBiddingAdapters = config.headerBiddingAdapters
            ).toList().awaitAll()
            results.filterIsInstance<AdLoadSuccess<CacheEntry>>().forEach {
                AdCache.putAd(placement.id, it.data)
            }
        }
        // This checks the whole placement, so ads cached before this preload also count as a
        // success.
        if (isPlacementCached(placement)) adLoadListener?.onLoaded()
        else adLoadListener?.onFailure(AdError(7, "Caching onFailure()"))
    }

    private fun cacheAdAfterAdImpression(adRequest: AdRequest) {
        // Returns without backfilling when no config is loaded.
        val config = adConfiguration ?: return
        if (config.config.enableBackfillAdRequestOnAdImpression) {
            launch {
                cacheMutex.withLock {
                    cacheAd(adRequest)
                }
            }
        }
    }

    private suspend fun preloadAds(context: Context, configuration: AdConfiguration?) {
        // Preloading happens only when the config defines the preload experiment, and only for the
        // ad units it ranks highest.
        val experiment = configuration?.config?.experiments?.find {
            it.id == "preloadAdOnInitExperiment"
        } ?: return
        val preloadAdUnits = experimentManager.getTopAdUnitIdsGroupedByPlacement(experiment)
        // A null or empty map starts no preload. Each placement gets its own chained preloadAd.
        preloadAdUnits?.takeIf { it.keys.isNotEmpty() }?.forEach { (placementId, adUnitIds) ->
            preloadAd(AdRequest.createBuilder(context, placementId).build(), adUnitIds)
        }
    }

    /**
     * Loads every tier fully, even after an earlier tier has succeeded. Each success is marked as
     * cached before it enters AdCache.
     */
    private suspend fun cacheAdForPlacementParallel(adRequest: AdRequest, placement: Placement, requestId: String) {
        for (config in placement.requestConfigurations.sortedBy { it.priority }) {
            val results = loadAdsAsync(
                config.sdkAdapters, config.adType, config.priority, placement, requestId, adRequest,
                headerBiddingAdapters = config.headerBiddingAdapters
            ).awaitAll()
            results.filterIsInstance<AdLoadSuccess<CacheEntry>>().forEach {
                it.data.markAsCached()
                AdCache.putAd(placement.id, it.data)
            }
        }
    }

    /**
     * Stops at the first success. Loads are created lazily and started one at a time in adapter
     * priority order, and later tiers are skipped once an ad is cached.
     */
    private suspend fun cacheAdForPlacementSequential(adRequest: AdRequest, placement: Placement, requestId: String) {
        var adLoaded = false
        for (config in placement.requestConfigurations.sortedBy { it.priority }) {
            if (adLoaded) continue
            val loadJobs = loadAdsAsync(
                config.sdkAdapters, config.adType, config.priority, placement, requestId, adRequest,
                start = CoroutineStart.LAZY, headerBiddingAdapters = config.headerBiddingAdapters
            )
            for (loadJob in loadJobs.toList()) {
                // await starts the lazy deferred, so only this adapter is loading while the caller
                // waits.
                val result = loadJob.await()
                if (result is AdLoadSuccess) {
                    AdCache.putAd(placement.id, result.data)
                    adLoaded = true
                    break
                }
            }
            // Cancelling deferreds that were never started means those adapters are never called.
            // Header-bidding wrappers and immediate results from loadAdsAsync are not lazy, so
            // they are already running.
            loadJobs.forEach { it.cancel() }
        }
    }

    /**
     * The strategy comes from the same placement experiment that ad requests use. Success or
     * failure is logged as AD_CACHED, with errorLog "4" on failure.
     */
    private suspend fun cacheAdsForPlacement(adRequest: AdRequest, adLoadListener: AdLoadCallback?, placement: Placement, requestId: String) {
        if (getAdRequestStrategy(placement, adRequest) == AdRequestStrategy.SEQUENTIAL) {
            cacheAdForPlacementSequential(adRequest, placement, requestId)
        } else {
            cacheAdForPlacementParallel(adRequest, placement, requestId)
        }

        // This checks the placement as a whole, so an ad cached earlier makes the backfill report
        // success.
        if (isPlacementCached(placement)) {
            adLoadListener?.onLoaded()
            analyticsLogger.logEvent(
                eventFactory.createEvent(
                    requestId, EventType.AD_CACHED, buildMap<String, String> { }, "", adRequest.placement, placement.id, ""
                )
            )
        } else {
            adLoadListener?.onFailure(AdError(7, "Caching onFailure()"))
            analyticsLogger.logEvent(
                eventFactory.createEvent(
                    requestId, EventType.AD_CACHED, buildMap { put("errorLog", "4") }, "", adRequest.placement, placement.id, ""
                )
            )
        }
    }

    /**
     * Bridges one controller callback to a suspended load. The CacheEntry records the tier and
     * adapter priorities, load time, ad unit, placement and header-bidding flag.
     */
    private fun <T : MediationAd> createAdLoadCallback(
        cacheConfig: MediationAdConfiguration,
        continuation: CancellableContinuation<AdLoadResult<CacheEntry>>,
        adRequest: AdRequest,
        priority: Double,
        adapterPriority: Double,
        adType: AdType
    ): MediationAdLoadCallback<T, MediationAdCallback> = object : MediationAdLoadCallback<T, MediationAdCallback> {
        override fun onSuccess(mediationAd: T): MediationAdCallback {
            val cacheEntry = CacheEntry(
                adapterPriority, priority, mediationAd, System.currentTimeMillis(), cacheConfig.adUnitId,
                adRequest.placement, cacheConfig.isHeadersBinding
            )
            // The ad reports its clicks and impressions here: they reach the listener registered
            // for the request, and an impression requests a backfill for the same AdRequest.
            val adEvents = object : MediationAdCallback {
                override fun onAdClicked() {
                    adListenersParent[adRequest]?.listener?.onAdClicked()
                }

                override fun onAdImpression() {
                    adListenersParent[adRequest]?.listener?.onAdImpression()
                    cacheAdAfterAdImpression(adRequest)
                }
            }
            logAdEvent(cacheConfig, EventType.AD_RESPONSE, adType)
            // The isActive check skips resuming a continuation that is already resumed or
            // cancelled; resuming twice would throw.
            if (continuation.isActive) continuation.resume(AdLoadSuccess(cacheEntry))
            return adEvents
        }

        override fun onFailure(error: AdError) {
            logAdEvent(cacheConfig, EventType.AD_RESPONSE, adType, error)
            // A failure resumes the load with an error result instead of throwing, so awaitAll and
            // select keep working on the other loads.
            if (continuation.isActive) continuation.resume(AdLoadFailure(error))
        }
    }

    private suspend fun deliverCachedAd(
        requestId: String,
        placement: Placement,
        listener: AdLoadListenerAdapter,
        adRequest: AdRequest,
        fromCache: Boolean = false
    ) {
        // The take from the cache and the listener callback both run on the main dispatcher.
        withContext(Dispatchers.Main) {
            // The ad is taken out of the cache at delivery time. If no eligible ad is left by then,
            // the listener gets a no-fill failure.
            val cachedAd = getCachedAd(placement, adRequest.integrationVersion)
            if (cachedAd != null) {
                listener.onAdLoaded(cachedAd)
            } else {
                listener.onFailure(AdError(3, "No fill"))
            }
        }
    }

    /**
     * Every tier is loaded, even after an ad has been delivered; ads from later tiers only go into
     * the cache. Within a tier, the first success by time is cached and delivered, and the rest
     * are cached once all loads finish.
     */
    private suspend fun loadAdForPlacementParallel(
        placement: Placement,
        requestId: String,
        adRequest: AdRequest,
        adLoadListener: AdLoadListenerAdapter
    ) {
        var adsReceived = false
        for (config in placement.requestConfigurations.sortedBy { it.priority }) {
            val loadJobs = loadAdsAsync(
                config.sdkAdapters, config.adType, config.priority, placement, requestId, adRequest,
                headerBiddingAdapters = config.headerBiddingAdapters
            ).toList()
            var fastest: CacheEntry? = null
            // The listener receives whatever getCachedAd hands out for the placement. That need
            // not be the ad that arrived first.
            selectFastestAd(placement, loadJobs) { result ->
                fastest = result.data
                AdCache.putAd(placement.id, result.data)
                // adsReceived stops a second delivery to the same listener from this or a later
                // tier.
                if (!adsReceived && isPlacementCached(placement)) {
                    adsReceived = true
                    deliverCachedAd(requestId, placement, adLoadListener, adRequest)
                }
            }
            // Waits for the slowest adapter of the tier before the next tier starts.
            val results = loadJobs.awaitAll()
            // The fastest entry is excluded by identity because it is already in the cache.
            results.filterIsInstance<AdLoadSuccess<CacheEntry>>().filter { it.data !== fastest }.forEach {
                AdCache.putAd(placement.id, it.data)
            }
            // Delivers when the cache holds an ad for the placement even though none was delivered
            // during select.
            if (!adsReceived && isPlacementCached(placement)) {
                adsReceived = true
                deliverCachedAd(requestId, placement, adLoadListener, adRequest)
            }
        }
        if (!adsReceived) {
            // Error code 3 means no tier produced an ad; the same fact is logged with errorLog
            // "3".
            adLoadListener.onFailure(AdError(3, "No fill"))
            analyticsLogger.logEvent(
                eventFactory.createEvent(
                    requestId, EventType.AD_RESPONSE, buildMap { put("errorLog", "3") }, "", adRequest.placement, placement.id, ""
                )
            )
        }
    }

    private suspend fun loadAdsForPlacement(adRequest: AdRequest, adLoadListener: AdLoadListenerAdapter, placement: Placement, requestId: String) {
        getAdRequestStrategy(placement, adRequest).let {
            // Set before loading, so every request built in this call includes the strategy in its
            // targeting.
            targetingEngine.setParam("ACT", it.name)
            if (it == AdRequestStrategy.SEQUENTIAL) {
                loadAdsForPlacementSequential(adRequest, adLoadListener, placement, requestId)
            } else {
                loadAdForPlacementParallel(placement, requestId, adRequest, adLoadListener)
            }
        }
        val config = adConfiguration
        // When impression backfill is off, each load is followed right away by a backfill. In
        // requestAd this still runs under loadMutex, so the lock is held until the backfill ends.
        if (config != null && !config.config.enableBackfillAdRequestOnAdImpression) {
            cacheAd(adRequest)
        }
    }

    /**
     * Loads tier by tier and adapter by adapter, in priority order, stopping at the first success.
     * That ad is cached and then served through deliverCachedAd. Remaining lazy loads are
     * cancelled before they start.
     */
    private suspend fun loadAdsForPlacementSequential(adRequest: AdRequest, adLoadListener: AdLoadListenerAdapter, placement: Placement, requestId: String) {
        var adsReceived = false
        for (config in placement.requestConfigurations.sortedBy { it.priority }) {
            if (adsReceived) continue
            val loadJobs = loadAdsAsync(
                config.sdkAdapters, config.adType, config.priority, placement, requestId, adRequest,
                start = CoroutineStart.LAZY, headerBiddingAdapters = config.headerBiddingAdapters
            )
            for (loadJob in loadJobs.toList()) {
                val result = loadJob.await()
                if (result is AdLoadSuccess) {
                    AdCache.putAd(placement.id, result.data)
                    adsReceived = true
                    deliverCachedAd(requestId, placement, adLoadListener, adRequest)
                    break
                }
            }
            loadJobs.forEach { it.cancel() }
        }
        if (!adsReceived) {
            adLoadListener.onFailure(AdError(3, "No fill"))
            analyticsLogger.logEvent(
                eventFactory.createEvent(
                    requestId, EventType.AD_RESPONSE, buildMap { put("errorLog", "3") }, "", adRequest.placement, placement.id, ""
                )
            )
        }
    }

    /**
     * Returns one deferred per usable adapter, ordered by adapter priority; the sequential paths
     * depend on that order. Adapters are dropped when preloading excludes them, when their
     * partner's minimum version is not met, or when no controller was registered for them.
     */
    private suspend fun loadAdsAsync(
        adapters: List<SdkAdapter>,
        adType: AdType?,
        priority: Double,
        placement: Placement,
        requestId: String,
        adRequest: AdRequest,
        isPreload: Boolean = false,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        isHeaderBidding: Boolean = false,
        headerBiddingAdapters: List<SdkAdapter>? = null
    ): List<Deferred<AdLoadResult<CacheEntry>>> {
        val loadJobs = mutableListOf<Deferred<AdLoadResult<CacheEntry>>>()
        for (adapter in adapters.sortedBy { it.priority }) {
            // A null adType returns an empty list, so the caller reports no fill.
            if (adType == null) {
                return loadJobs
            }
            if (isPreload) {
                // A null preloadEnabledAdapters list allows every adapter during preload.
                val preloadAdapters = adConfiguration?.config?.preloadEnabledAdapters
                if (preloadAdapters != null && adapter.name !in preloadAdapters) {
                    continue
                }
            }
            // The partner entry with the same SDK name provides the minimum version. Without such
            // an entry the version is null, and the check passes.
            val minSdkVersion = adConfiguration?.config?.adPartners?.find { it.name == adapter.name }?.minSdkVersion
            if (!isVersionSupported(minSdkVersion)) {
                continue
            }

            val sdkAdapters = adapter.sdkAdapters
            // A header-bidding adapter with nested adapters loads those adapters recursively,
            // marked as header bidding. One with null nested adapters falls through to the checks
            // below.
            val loadJob: Deferred<AdLoadResult<CacheEntry>>? = if (adapter.name == SDK.HEADER_BIDDING && sdkAdapters != null) {
                sdkLogger("CustomMediationEvent", "Header bidding adapter called")
                val headerBiddingJobs = loadAdsAsync(
                    sdkAdapters, adType, priority, placement, requestId, adRequest,
                    isPreload, start, isHeaderBidding = true
                )
                async {
                    val results = headerBiddingJobs.awaitAll()
                    // After all nested loads finish, the first success in priority order is
                    // returned, not the fastest. Example: [failure, B, C] returns B, and C's entry
                    // is not returned by this wrapper.
                    results.firstOrNull { it is AdLoadSuccess } ?: AdLoadFailure(AdError(3, "No fill"))
                }
            } else if (AdCache.hasMatchingAd(placement.id, adapter.name, adapter.adUnitId, adType)) {
                async { AdLoadFailure(AdError(3, "No fill")) }
            } else {
                // An ad found here for this ad unit and placement is returned as an immediate
                // success without calling the controller.
                val preloadedAd = AdCache.pollAd(adapter.adUnitId, adRequest.placement)
                if (preloadedAd != null) {
                    async { AdLoadSuccess(preloadedAd) }
                } else {
                    val resolvedType = resolveAdType(adType, adapter)
                    val mediationAdapter = adapterFactories[adapter.name]
                    if (mediationAdapter == null) {
                        null
                    } else {
                        val adConfig = buildAdRequest(
                            requestId, placement, adapter, adRequest, targetingEngine.getParams().toMutableMap(), isHeaderBidding
                        )
                        // The when covers every AdType, and each branch returns a deferred started
                        // according to start.
                        when (resolvedType) {
                            AdType.BANNER -> loadBannerAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.BANNER_VIDEO -> loadBannerVideoAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.NATIVE -> loadNativeAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.INTERSTITIAL -> loadInterstitialAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.REWARDED -> loadRewarded(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.REWARDED_INTERSTITIAL -> loadRewardedInterstitialAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.UNIFIED -> loadUnifiedAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.NATIVE_CUSTOM -> loadNativeCustomFormatAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.APP_OPEN -> loadAppOpenAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.UNIFIED_AOI -> loadUnifiedAoiAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                            AdType.VIDEO -> loadVideoAd(mediationAdapter, adConfig, priority, adapter.priority, adRequest, start)
                        }
                    }
                }
            }
            if (loadJob != null) {
                loadJobs.add(loadJob)
            }
        }
        return loadJobs
    }

    /**
     * Falls back to PARALLEL when the placement has no "adRequestFlowExp" experiment or when its
     * value maps to no strategy.
     */
    private suspend fun getAdRequestStrategy(
        placement: Placement,
        adRequest: AdRequest
    ): AdRequestStrategy {
        val experiment = placement.experiments?.find { it.id == "adRequestFlowExp" }
            ?: return AdRequestStrategy.PARALLEL
        val experimentProvider = ExperimentProviderFactory.create(adRequest.context, experiment.id)
        val adRequestExp = experimentProvider.getExperiment(placement.id, experiment)
        return AdRequestStrategy.fromValue(adRequestExp) ?: AdRequestStrategy.PARALLEL
    }

    /** Waits until the config has finished loading and returns its final “ready” state. */
    private suspend fun awaitConfigurationReady(): Boolean = suspendCancellableCoroutine { cont ->
        remoteConfiguration.loadConfig(context, object : ConfigCallback {
            // loadConfig is expected to call this exactly once; a second call would resume an
            // already resumed continuation and throw.
            override fun onResult(success: Boolean) {
                cont.resume(success)
            }
        })
    }

    private suspend fun joinInitJob() {
        // A null, completed or cancelled job is not joined. If initializeSdk was never called,
        // requests go ahead with no controllers, and every load ends as no fill.
        initializationJob?.takeIf { it.isActive }?.join()
    }

    private suspend fun joinPreloadJob() {
        preloadJob?.takeIf { it.isActive }?.join()
    }

    /**
     * Starts at once on the main dispatcher. Both outcomes resume with a status, failure included,
     * so awaitAll receives one entry per partner. The failure message is not kept in the status.
     */
    private fun initializeSdk(
        controller: MediationAdapter,
        context: Context,
        partnerName: String,
        params: AdapterInitParams
    ): Deferred<AdapterStatus> = async {
        suspendCancellableCoroutine<AdapterStatus> { cont ->
            controller.initialize2(context, params, object : InitializationListener {
                override fun onInitializationSucceeded() = cont.resume(AdapterStatus(partnerName, true))

                override fun onInitializationFailed(error: String?) = cont.resume(AdapterStatus(partnerName, false))
            })
        }.also { status ->
            sdkLogger("CustomMediationEvent", "SDK init – $partnerName: $status")
        }
    }

    /**
     * Every load method wraps one controller call in a deferred that suspends until
     * createAdLoadCallback resumes it. This one sends BANNER through the controller's loadMrec.
     */
    private fun loadBannerAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadMrec(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.BANNER)
            )
        }
    }

    /**
     * BANNER_VIDEO loads go through the controller's loadSplash.
     */
    private fun loadBannerVideoAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadSplash(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.BANNER_VIDEO)
            )
        }
    }

    /**
     * NATIVE loads go through the controller's loadAppOpen.
     */
    private fun loadNativeAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadAppOpen(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.NATIVE)
            )
        }
    }

    /**
     * INTERSTITIAL loads go through the controller's loadOfferwall.
     */
    private fun loadInterstitialAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadOfferwall(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.INTERSTITIAL)
            )
        }
    }

    /**
     * REWARDED loads go through the controller's loadVideo.
     */
    private fun loadRewarded(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadVideo(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.REWARDED)
            )
        }
    }

    /**
     * REWARDED_INTERSTITIAL loads go through the controller's loadRewarded.
     */
    private fun loadRewardedInterstitialAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadRewarded(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.REWARDED_INTERSTITIAL)
            )
        }
    }

    /**
     * UNIFIED loads go through the controller's loadNative.
     */
    private fun loadUnifiedAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadNative(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.UNIFIED)
            )
        }
    }

    /**
     * UNIFIED_AOI loads go through the controller's showAd.
     */
    private fun loadUnifiedAoiAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.showAd(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.UNIFIED_AOI)
            )
        }
    }

    /**
     * NATIVE_CUSTOM loads go through the controller's loadInterstitial.
     */
    private fun loadNativeCustomFormatAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadInterstitial(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.NATIVE_CUSTOM)
            )
        }
    }

    /**
     * VIDEO loads go through the controller's loadBanner.
     */
    private fun loadVideoAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.loadBanner(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.VIDEO)
            )
        }
    }

    /**
     * APP_OPEN loads go through the controller's showAdWithDelay.
     */
    private fun loadAppOpenAd(
        adapter: MediationAdapter,
        adConfig: MediationAdConfiguration,
        priority: Double,
        adapterPriority: Double,
        adRequest: AdRequest,
        start: CoroutineStart
    ): Deferred<AdLoadResult<CacheEntry>> = async(Dispatchers.Main, start) {
        suspendCancellableCoroutine { continuation ->
            adapter.showAdWithDelay(
                adConfig, createAdLoadCallback(adConfig, continuation, adRequest, priority, adapterPriority, AdType.APP_OPEN)
            )
        }
    }
}
