/*
 * Holds process-wide SDK state and drives startup. start or startIfReady calls initialize, which
 * hands initCallback to RemoteConfig; the result then sets the flags, loads configuration and
 * clears or destroys tracked ads. Ads live in two stores: tracking and evaluation use the direct
 * mediation references when mediation is integrated and adRegistry otherwise, while removal goes
 * to both. The started flag blocks overlapping attempts and is reset by every non-null result.
 */
package p.haeg.ads

import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.ConfigurationStore
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.storage.AHStorage
import core.AppEnvironment
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Singleton manager for MibeFen lifecycle: initialization, ad registry, and configuration.
 */
object MibeFenManager {

    /** Set once initialization has succeeded; cleared when it fails and stops. */
    private val initializing = AtomicBoolean(false)

    /** Set while an initialization attempt is running. */
    private val started = AtomicBoolean(false)

    private val adRegistry = AdRegistry<AdHandler>()
    private val directMediationReferences = AdQualityAdapterManager()
    val storage = DataProvider(StoreProvider.getStore())
    /**
     * Set only by start, from whether a storage key exists; stays false if start is never called.
     */
    private var freshInstall = false
    private var initListener: OnMibeFenInitializationCompleteListener? = null
    private var rewardedListener: AHRewardedAdDisplayListener? = null
    private var configuration: AHSdkConfiguration? = null

    /**
     * Evaluated once on first access, so a configuration loaded later does not change it; if
     * configuration is still null then, it stays false.
     */
    private val expConfig: Boolean by lazy(ExpSampleCheck)
    /**
     * Created on first access of timeoutConfig, which the SUCCESS branch does by calling start on
     * it.
     */
    private val timeoutManager: TimeoutTracker by lazy(EventStoreFactory)

    private val exceptionListener = object : CrashHandler.Listener {
        override fun onUncaughtException(throwable: Throwable) {
            // Wrapping makes the reporter receive an Exception even when the throwable is an
            // Error.
            ErrorReporter.reportException(Exception(throwable))
        }

        override fun onFlush() {
            ErrorReporter.report(null)
        }
    }

    private val initCallback = object : InitResultListener {
        override fun onResult(result: InitResult?) {
            // A null result is ignored entirely and leaves started set, so startIfReady stays
            // blocked until a later non-null result.
            if (result != null) {
                SessionManager.refresh()
                when (result) {
                    InitResult.SUCCESS -> {
                        StartupTasks.run()

                        // initializing stays set after success, so from here on isNotBusy reports
                        // false.
                        initializing.set(true)

                        NetworkHooks.install()
                        // Config-state and mismatch reports wait until the module registry is
                        // ready, and run then only if reporting is allowed.
                        AdModules.getInstance().onReady { reportIfAllowed() }
                        timeoutConfig.start()

                        loadConfiguration()

                        // Runs after configuration loads, so ads tracked before this success are
                        // dropped.
                        clearCaches()
                        clearAdReferences()

                        exceptionListener.onFlush()
                        TaskScheduler.getInstance().start()

                        EndpointClient.init(AppEnvironment.getContext())

                        // The listener is notified and dropped only when mediation is integrated;
                        // otherwise it stays stored.
                        SdkUtils.post {
                            if (directMediationReferences.isMediationIntegrated()) {
                                getInitListener()?.onSuccess()
                                setInitListener(null)
                            }
                        }
                    }

                    // A periodic success only marks the SDK ready again and drops ad references;
                    // startup tasks do not run again.
                    InitResult.SUCCESS_PERIODIC -> {
                        initializing.set(true)
                        clearAdReferences()
                    }

                    InitResult.FAILURE_AND_STOP -> {
                        initializing.set(false)
                        // Ad views are removed, and the listener is dropped later without being
                        // notified.
                        destroyAds()
                        SdkUtils.post { setInitListener(null) }
                    }

                    else -> {}
                }

                // Reset for every non-null result, including those the when ignores, so a new
                // attempt can start.
                started.set(false)
            }
        }
    }

    val timeoutConfig: TimeoutTracker
        get() = timeoutManager

    fun getAdRegistry() : AdRegistry<AdHandler> {
        return adRegistry
    }

    fun getConfiguration() : AHSdkConfiguration? {
        return configuration
    }

    fun getInitListener() = initListener

    fun setInitListener(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
    }

    fun getExceptionListener() = exceptionListener

    fun getDirectMediationReferences(): AdQualityAdapterManager = directMediationReferences

    fun getStartedFlag() = started

    fun getInitializingFlag() = initializing

    fun getMediationReferencesIfIntegrated(): AdQualityAdapterManager? =
        if (directMediationReferences.isMediationIntegrated()) directMediationReferences else null

    /**
     * Example: with the session check enabled, the session inactive and the init check enabled,
     * the first group is false and the result is false; otherwise reporting permission decides.
     */
    fun canInitialize(): Boolean =
        (!RemoteConfig.getFeatureFlags().isSessionCheckEnabled() || SessionManager.isActive() ||
            !RemoteConfig.getFeatureFlags().isInitCheckEnabled()) && SdkUtils.isReportingAllowed(
            MibeFen.getContext(),
            SessionManager.getSession()
        )

    fun isBlockAllDebug() = configuration?.getDebug()?.isBlockAll() == true
    fun isFreshInstall() = freshInstall

    fun isExpConfig(): Boolean = expConfig

    fun isDebug() =  configuration?.getDebug()?.isDebug() ?: false

    /**
     * True only when neither flag is set.
     */
    val isNotBusy get() = !initializing.get() && !started.get()

    fun setConfiguration(configuration: AHSdkConfiguration) {
        this.configuration = configuration
    }

    fun setRewardedListener(listener: AHRewardedAdDisplayListener) {
        rewardedListener = listener
    }

    fun getRewardedListener() = rewardedListener

    fun setEnabled(enabled: Boolean = false) {
    }

    fun clearAdReferences() {
        directMediationReferences.directMediationAdReferences.clear()
        adRegistry.clear()
    }

    fun destroyAds() {
        directMediationReferences.removeAllViews()
        adRegistry.removeAllViews()
    }

    fun clearCaches() {
        WebViewBridge.clear()
        ViewTracker.clear()
        ResourceTracker.clear()
    }

    /**
     * The outcome is delivered to initCallback, which reads this stored listener.
     */
    fun initialize(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
        RemoteConfig.initialize(AppEnvironment.getContext(), AppEnvironment.getInitOptions(), initCallback)
    }

    fun startIfReady() {
        // Returns while an attempt is running or when canInitialize fails; setting the flag before
        // initialize makes calls in between return early.
        if (started.get() || !canInitialize()) return
        started.set(true)

        RemoteConfig.getFeatureFlags().setInitRequested(true)

        // Reuses whatever listener was stored earlier, which may be null.
        initialize(initListener)
        ContextBridge.attach(AppEnvironment.getContext())
    }

    fun destroyBanners(bannerViews: List<ViewGroup>) {
        directMediationReferences.removeBannerViews(bannerViews)
        adRegistry.removeBannerViews(bannerViews)
    }

    fun loadConfiguration() {
        val cfg = ConfigurationStore.load()
        // A null load keeps the previous configuration rather than clearing it.
        if (cfg != null) {
            configuration = cfg
        }
    }

    /**
     * Starts tracking an ad, given by its id, for quality evaluation.
     *
     * @param adId The id of the ad to track.
     * @param adFormat The format of the ad (BANNER, INTERSTITIAL, REWARDED).
     */
    fun trackAd(adId: String?, adFormat: AdFormat) {
        // Null ids are ignored; each id goes to exactly one store, chosen by whether mediation is
        // integrated.
        if (adId != null) {
            if (directMediationReferences.isMediationIntegrated()) {
                directMediationReferences.directMediationAdReferences.trackAdId(adId, adFormat)
            } else {
                adRegistry.trackAdId(adId, adFormat)
            }
        }
    }

    fun applyAdQualityEvaluation(ad: Any?, adFormat: AdFormat): AdResult =
        when {
            ad == null -> AdResult(AdStateResult.UNKNOWN)
            directMediationReferences.isMediationIntegrated() -> directMediationReferences.directMediationAdReferences.getAdResult(
                ad,
                adFormat
            )

            ad is String -> adRegistry.getAdResultById(ad, adFormat)
            else -> adRegistry.getAdResult(ad, adFormat)
        }

    fun destroyAd(ad: Any?, adFormat: AdFormat) {
        if (ad != null) {
            // Banners are also dropped from BannerTracker; both stores are cleared of the ad
            // regardless of integration.
            if (adFormat == AdFormat.BANNER) {
                BannerTracker.remove(ad)
            }
            directMediationReferences.removeAd(adFormat, ad)
            adRegistry.removeAd(adFormat, ad)
        }
    }

    fun logConfigState() {
        val state = buildString {
            append("Auto play sound: featureFlag ")
            append(RemoteConfig.getFeatureFlags().isAutoPlaySoundEnabled())
            append(", publisher muted flag ")
            // Reported muted when either the publisher config mutes or the flag mutes by default;
            // no configuration counts as not muted.
            append((configuration?.isMuted() ?: false) || RemoteConfig.getFeatureFlags().isMutedByDefault())
            append('\n')
            append("Interstitial Ad Time Limit: featureFlag ")
            append(RemoteConfig.getFeatureFlags().isInterstitialTimeLimitEnabled())
            append(", Rewarded Ad Time Limit: featureFlag ")
            append(RemoteConfig.getFeatureFlags().isRewardedTimeLimitEnabled())
            append(", publisher Interstitial Timeout ")
            append(timeoutConfig)
            append('\n')
            append(", Is Exp Config: ")
            // Reading this runs the lazy sample check if it has not run yet, fixing its value for
            // the process.
            append(isExpConfig())
            append(", Config - ")
            append(RemoteConfig.getStorage().getString("config_js", ""))
            append(", ")
            append(RemoteConfig.getStorage().read("config_ts"))
            append(", Is Fresh Install: ")
            append(freshInstall)
            append(", Is Debug: ")
            append(isDebug())
            append(", Network Sdk Versions: ")
            append(AdapterRegistry.getAdapters().entries.joinToString(", ", transform = NetworkStatusFormatter))
        }
        EventLogger.log(EventType.PIMP, "pimp", state)
    }

    /**
     * Builds and sends error events for ad networks whose adapter reports a version mismatch,
     * scheduled 100 ms apart.
     */
    fun reportNetworkVersionMismatch() {
        // Nothing is built or scheduled while this event type is disabled.
        if (EventLogger.isEnabled(EventType.AD_NETWORK_NOT_SUPPORTED)) {
            AdapterRegistry.getAdapters()
                .filterValues { it.getStatus() == AdapterStatus.VERSION_MISMATCH }
                .entries.forEachIndexed { index, (adSdk, _) ->
                    val errorEventInfo = ErrorEvent("", adSdk)
                    val adNetworkNotSupported = EventType.AD_NETWORK_NOT_SUPPORTED
                    errorEventInfo.setType(adNetworkNotSupported)
                    errorEventInfo.setName(adNetworkNotSupported.name.lowercase())
                    val errorEvent =
                        EventTask(
                            errorEventInfo,
                            EventSender::class.java,
                            null
                        )
                    // The index counts only mismatched adapters, so three mismatches get delays of
                    // 100, 200 and 300 ms.
                    TaskScheduler.getInstance().schedule(errorEvent, (index + 1).toLong() * 100, TimeUnit.MILLISECONDS, false)
                }
        }
    }

    fun reportIfAllowed() {
        if (SdkUtils.isReportingAllowed(MibeFen.getContext(), SessionManager.getSession())) {
            logConfigState()
            reportNetworkVersionMismatch()
        }
    }

    fun start(startupTime: Long, listener: OnMibeFenInitializationCompleteListener?) {
        // Treated as a fresh install when the key is absent; this line only reads the key.
        freshInstall = !AHStorage.get().contains("ge_bl_exist")

        setEnabled()

        ContextBridge.attach(AppEnvironment.getContext())

        // The crash handler is installed through the task executor rather than inline.
        TaskExecutor.getInstance().execute(RunnableTask(::installCrashHandler))

        EndpointClient.sendEndpoint(startupTime)

        // Unlike startIfReady, this neither checks nor sets started.
        initialize(listener)
    }

    fun installCrashHandler() {
        // Replaces the process-wide default handler; a handler set before is not kept here.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(exceptionListener))
    }

    /** Formats an adapter entry as "sdk = version", marked with "*" on a version mismatch. */
    object NetworkStatusFormatter : Function1<Map.Entry<AdSdk, AdapterInfo>, CharSequence> {
        override fun invoke(entry: Map.Entry<AdSdk, AdapterInfo>): CharSequence {
            // Status comes from AdapterRegistry by key, not from the entry's value.
            return "${entry.key} = ${entry.value.getVersion()}${if (AdapterRegistry.getStatus(entry.key) == AdapterStatus.VERSION_MISMATCH) "*" else ""}"
        }

    }

    /** Outside debug mode, decides from the stored "exp_sample" rate whether the experimental config applies. */
    private object ExpSampleCheck : Function0<Boolean> {
        override fun invoke(): Boolean {
            // No configuration, no debug section and debug mode each give false; only the sample
            // check can give true, using 0 as the rate when none is stored.
            return configuration
                ?.let { config ->
                    (config.getDebug()?.takeIf { !it.isDebug() })?.let {
                        SdkUtils.isSampled(
                            AHStorage.get().getFloat(
                                "exp_sample",
                                0f
                            )
                        )
                    }
                } == true
        }
    }
    /**
     * Each invocation makes a new tracker, but lazy invokes it once.
     */
    private object EventStoreFactory : Function0<TimeoutTracker> {
        override fun invoke(): TimeoutTracker = TimeoutTracker()
    }
}
