/*
 * Lazily built process-wide singleton that constructs the SDK's shared components once and wires
 * them together. Field initializers run in declaration order before the constructor body, so each
 * component receives already-built objects it depends on, such as the session tracker shared by
 * the reporting, location, card, pager, media and mediation components. The private constructor
 * then calls p() on every component in a fixed sequence. getInstance is the only way to reach the
 * instance.
 */
package analytics.internal;

import com.flurry.sdk.ac_2;

public final class ComponentRegistry {
    private static ComponentRegistry instance;
    public com.flurry.sdk.l_2 frameworkState = new com.flurry.sdk.l_2();
    public EventLog eventLog = new EventLog();
    public SharedImageSaver imageSaver = new SharedImageSaver();
    public DetailClick detailClick = new DetailClick();
    /**
     * Must stay below frameworkState; a field initializer that reads a field declared later sees
     * null.
     */
    public com.flurry.sdk.j_2 timer = new com.flurry.sdk.j_2(frameworkState);
    public com.flurry.sdk.s1_2 sessionTracker = new com.flurry.sdk.s1_2(frameworkState);
    public com.flurry.sdk.e reportingAgent = new com.flurry.sdk.e(sessionTracker);
    public LocationProvider locationProvider = new LocationProvider(this.sessionTracker);
    public ac_2 cardManager = new ac_2(timer, sessionTracker);
    public PagerController pagerController = new PagerController(sessionTracker);
    public com.flurry.sdk.m_2 mediaManager = new com.flurry.sdk.m_2(sessionTracker);
    public MediationAdapter mediationAdapter = new MediationAdapter(sessionTracker);
    public ConsentProvider consentProvider = new ConsentProvider();
    public UserUpdateProvider userUpdates = new UserUpdateProvider(mediationAdapter, timer);
    public BannerAd bannerAd = new BannerAd();
    public com.flurry.sdk.t1 statsCollector = new com.flurry.sdk.t1();

    private ComponentRegistry() {
        // Runs before frameworkState.p(), so locationProvider's p() cannot rely on that call
        // having happened.
        this.locationProvider.p();
        this.frameworkState.p();
        this.eventLog.p();
        this.imageSaver.p();
        this.detailClick.p();
        this.timer.p();
        this.sessionTracker.p();
        this.reportingAgent.p();
        this.cardManager.p();
        this.pagerController.p();
        this.mediaManager.p();
        this.mediationAdapter.p();
        this.consentProvider.p();
        this.userUpdates.p();
        this.bannerAd.p();
        this.statsCollector.p();
    }

    /**
     * The synchronized method and the inner block both lock ComponentRegistry.class, so only one
     * thread builds the instance and every later call returns the same object.
     */
    public static synchronized ComponentRegistry getInstance() {
        ComponentRegistry componentRegistry;
        synchronized (ComponentRegistry.class) {
            if (instance == null) {
                instance = new ComponentRegistry();
            }
            componentRegistry = instance;
        }
        return componentRegistry;
    }
}
