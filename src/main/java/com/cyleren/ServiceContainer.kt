/*
 * Acts as the SDK's hand-written dependency container. Each component sits in a nullable field and
 * is built on first request by a getter, which gets its inputs from other getters. Asking for a
 * high-level object such as taskScheduler(), sdkController() or resultsUploader() therefore builds
 * the whole graph beneath it. A built component is reused by every later call, so tables,
 * registries, trackers, the thread pool, the clock and the key-value store are shared between the
 * components that receive them. setApplication must run before any getter that reaches
 * getApplication(). initAsync is the start-up path run on the shared executor, and the concrete
 * subclass supplies errorReporter().
 */
package com.cyleren

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.KeyguardManager
import android.app.job.JobScheduler
import android.app.usage.UsageStatsManager
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.telephony.SubscriptionManager
import android.telephony.euicc.EuiccManager
import android.view.WindowManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import com.cyleren.sdk.data.task.TaskDataMapper

import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lazily creates and holds the SDK's components.
 */
abstract class ServiceContainer {

    /**
     * Every nullable field below caches one component: null means not built yet, and the matching
     * getter fills it on its first call. Assigning a field before its getter runs makes every
     * later getter call return that instance. Components built earlier keep whatever instance they
     * were constructed with.
     */
    var databaseHelper: DatabaseHelper? = null
    var resultTable: ResultTable? = null
    var configRepository: ConfigRepositoryImpl? = null
    var trafficMonitor: TrafficMonitor? = null
    var locationJobFactory: LocationJobFactory? = null
    var schedulerInfoResultMapper: SchedulerInfoResultMapper? = null
    var databaseCreator: DatabaseCreator? = null
    var scheduleTable: ScheduleTable? = null
    /**
     * Filled in locationDataSource() from the Play services LocationServices entry point. It is
     * then handed only to the FusedLocationDataSource built there.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null
    var networkStateListener: NetworkStateListener? = null
    var throughputJobFactory: ThroughputJobFactory? = null
    var flushJobFactory: FlushJobFactory? = null
    var databaseUpgradeHandler: DatabaseUpgradeHandler? = null
    var resultRepository: ResultRepository? = null
    var workerThreadHandler: WorkerThreadHandler? = null
    var screenStateReceiver: ScreenStateReceiver? = null
    var throughputResultMapper: ThroughputResultMapper? = null
    var batteryStateReceiver: BatteryStateReceiver? = null
    var keyValueMigration: KeyValueMigration? = null
    var trafficStatsReader: TrafficStatsReader? = null
    var sdkController: SdkControllerImpl? = null
    var powerStateReceiver: PowerStateReceiver? = null
    var serverResponseJobFactory: ServerResponseJobFactory? = null
    var appStandbyMonitor: AppStandbyMonitor? = null
    var dataSource: DataSource? = null
    var trafficStatsRepository: TrafficStatsRepository? = null
    var configParser: ConfigParser? = null
    var connectionChangeReceiver: ConnectionChangeReceiver? = null
    var icmpConfigMapper: IcmpConfigMapper? = null
    var flushResultMapper: FlushResultMapper? = null
    var dataSourceSelector: DataSourceSelector? = null
    var wifiManager: WifiManager? = null
    var reflectionConfigMapper: ReflectionConfigMapper? = null
    var callStateMonitor: CallStateMonitor? = null
    var udpJobFactory: UdpJobFactory? = null
    var sendResultsJobFactory: SendResultsJobFactory? = null
    var taskRepository: TaskRepositoryImpl? = null
    var euiccManager: EuiccManager? = null
    var resultFileStore: ResultFileStore? = null
    var deviceIdleMonitor: DeviceIdleMonitor? = null
    var dnsConfigMapper: DnsConfigMapper? = null
    var reflectionResultMapper: ReflectionResultMapper? = null
    var jobStatusTracker: JobStatusTracker? = null
    var powerManager: PowerManager? = null
    var dataUsageMonitor: DataUsageMonitor? = null
    var simStateMonitor: SimStateMonitor? = null
    var scheduleCalculator: ScheduleCalculator? = null
    var reflectionJobFactory: ReflectionJobFactory? = null
    var taskLockManager: TaskLockManager? = null
    var keyguardManager: KeyguardManager? = null
    var screenLockMonitor: ScreenLockMonitor? = null
    var appStateProvider: AppStateProviderImpl? = null
    var latencyCalculator: LatencyCalculator? = null
    var wifiConnectedConfigMapper: WifiConnectedConfigMapper? = null
    var jobRunner: JobRunner? = null
    var activityManager: ActivityManager? = null
    var localeChangeReceiver: LocaleChangeReceiver? = null
    var permissionStateReader: PermissionStateReader? = null
    var headsetStateReceiver: HeadsetStateReceiver? = null
    var wifiMetricsMapper: WifiMetricsMapper? = null
    var jobScheduleEvaluator: JobScheduleEvaluator? = null
    var usageStatsManager: UsageStatsManager? = null
    var crossTaskDelayMapper: CrossTaskDelayMapper? = null
    var networkRegistrationReader: NetworkRegistrationReader? = null
    var serviceStateReader: ServiceStateReader? = null
    var reflectionEntryMapper: ReflectionEntryMapper? = null
    var runningJobRegistry: RunningJobRegistry? = null
    var displayStateReader: DisplayStateReader? = null
    var backgroundConfigMapper: BackgroundConfigMapper? = null
    var wifiInfoProvider: WifiInfoProvider? = null
    var scheduleUpdater: ScheduleUpdater? = null
    var roamingStateReader: RoamingStateReader? = null
    var connectivityManager: ConnectivityManager? = null
    var networkTypeReader: NetworkTypeReader? = null
    var cellConfigMapper: CellConfigMapper? = null
    var signalStrengthReader: SignalStrengthReader? = null
    var carrierConfigReader: CarrierConfigReader? = null
    var namedThreadFactory: NamedThreadFactory? = null
    var taskHistoryStore: TaskHistoryStore? = null
    var proxyDetector: ProxyDetector? = null
    var locationConfigMapper: LocationConfigMapper? = null
    var handlerFactory: HandlerFactory? = null
    var dataLimitsMapper: DataLimitsMapper? = null
    var vpnStateReader: VpnStateReader? = null
    var jobIdGenerator: JobIdGenerator? = null
    var airplaneModeReader: AirplaneModeReader? = null
    var taskScheduleMapper: TaskScheduleMapper? = null
    var dataSaverReader: DataSaverReader? = null
    var scheduleDelayCalculator: ScheduleDelayCalculator? = null
    var telephonyListenerManager: TelephonyListenerManager? = null
    var jobFailureHandler: JobFailureHandler? = null
    var tetheringStateReader: TetheringStateReader? = null
    var speedTestConfigMapper: SpeedTestConfigMapper? = null
    var networkCapabilitiesReader: NetworkCapabilitiesReader? = null
    var telephonyDataCollector: TelephonyDataCollectorImpl? = null
    var retryPolicy: RetryPolicy? = null
    var pendingIntentFactory: PendingIntentFactory? = null
    var speedTestServerMapper: SpeedTestServerMapper? = null
    /**
     * Built by NetworkCapabilitiesFactory only when versionInfo() reports network-capabilities
     * support. On other platforms it stays null and networkCapabilitiesReader() picks the no-op
     * reader instead.
     */
    var networkCapabilities: NetworkCapabilities? = null
    var cellInfoMapper: CellInfoMapper? = null
    var taskScheduler: TaskScheduler? = null
    var bluetoothStateReader: BluetoothStateReader? = null
    var videoConfigMapper: VideoConfigMapper? = null
    var callQualityMonitor: CallQualityMonitor? = null
    var thermalStateReader: ThermalStateReader? = null
    var taskEventNotifier: TaskEventNotifier? = null
    var memoryStateReader: MemoryStateReader? = null
    var throughputConfigMapper: ThroughputConfigMapper? = null
    var storageStateReader: StorageStateReader? = null
    var chargingStateReader: ChargingStateReader? = null
    var timeProvider: TimeProvider? = null
    var deviceOrientationReader: DeviceOrientationReader? = null
    var wifiScanConfigMapper: WifiScanConfigMapper? = null
    var esimInfoReader: EsimInfoReader? = null
    var memoryInfoReader: MemoryInfoReader? = null
    var bootCompletedHandler: BootCompletedHandler? = null
    var appVersionReader: AppVersionReader? = null
    var speedTestRunner: SpeedTestRunner? = null
    var executionTimeCalculator: ExecutionTimeCalculator? = null
    var deviceStorageReader: DeviceStorageReader? = null
    var resultMapper: ResultMapper? = null
    var installationInfoReader: InstallationInfoReader? = null
    var configJsonMapper: ConfigJsonMapper? = null
    var randomSource: RandomSource? = null
    var localeInfoProvider: LocaleInfoProvider? = null
    var scheduleMapper: ScheduleMapper? = null
    var powerSaveModeReader: PowerSaveModeReader? = null
    var taskConfigParser: TaskConfigParser? = null
    var appImportanceReader: AppImportanceReader? = null
    /**
     * Captured from Locale.getDefault() on the first localeInfoProvider() call. A later change of
     * the default locale does not reach the LocaleInfoProvider built from it through this getter.
     */
    var locale: Locale? = null
    var resultMapperRegistry: ResultMapperRegistry? = null
    var wifiSignalCalculator: WifiSignalCalculator? = null
    var videoPlatformMapper: VideoPlatformMapper? = null
    var appTrafficReader: AppTrafficReader? = null
    var byteUnitConverter: ByteUnitConverter? = null
    var uploadResultMapper: UploadResultMapper? = null
    var apnReader: ApnReader? = null
    var videoResourceMapper: VideoResourceMapper? = null
    var networkStatsReader: NetworkStatsReader? = null
    var wifiStandardReader: WifiStandardReader? = null
    var uploadStatsMapper: UploadStatsMapper? = null
    /**
     * Created by getExecutor() as a cached thread pool. executorStats() casts it to
     * ThreadPoolExecutor, which works because Executors.newCachedThreadPool builds that class.
     */
    var executorService: ExecutorService? = null
    var downloadConfigMapper: DownloadConfigMapper? = null
    var scheduleRepository: ScheduleRepositoryImpl? = null
    var wifiFrequencyConverter: WifiFrequencyConverter? = null
    /**
     * Holds the Application given to setApplication. getApplication() force-unwraps it, so it must
     * be set before any getter that touches the context.
     */
    var app: Application? = null
    var latencyResultMapper: LatencyResultMapper? = null
    var locationSettingsBuilder: LocationSettings.Builder? = null
    var taskConfigFactory: TaskConfigFactory? = null
    var emergencyCallReader: EmergencyCallReader? = null
    var screenInfoReader: ScreenInfoReader? = null
    var processInfoProvider: ProcessInfoProvider? = null
    var tracerouteResultMapper: TracerouteResultMapper? = null
    var networkInfoProvider: NetworkInfoProviderImpl? = null
    var taskListParser: TaskListParser? = null
    var activeNetworkReader: ActiveNetworkReader? = null
    var windowManager: WindowManager? = null
    var sdkPreferences: SdkPreferences? = null
    var udpResultMapper: UdpResultMapper? = null
    var telephonyManagerHolder: TelephonyManagerHolder? = null
    var taskItemParser: TaskItemParser? = null
    var executorStats: ExecutorStats? = null
    var icmpResultMapper: IcmpResultMapper? = null
    var triggerManager: TriggerManager? = null
    var jobFactoryRegistry: JobFactoryRegistry? = null
    var subscriptionInfoProvider: SubscriptionInfoProvider? = null
    var resultsUploader: ResultsUploader? = null
    var wifiSecurityParser: WifiSecurityParser? = null
    var cellInfoFilter: CellInfoFilter? = null
    /**
     * The field has the concrete KeyValueRepository type, while keyValueStore() hands callers only
     * the KeyValueStore type.
     */
    var keyValueStore: KeyValueRepository? = null
    var geocoderHelper: GeocoderHelper? = null
    var telephonyManagerFactory: TelephonyManagerFactory? = null
    var resultsCompressor: ResultsCompressor? = null
    var connectionTimeoutPolicy: ConnectionTimeoutPolicy? = null
    var cellInfoValidator: CellInfoValidator? = null
    var startupTracker: StartupTracker? = null
    var pingJobFactory: PingJobFactory? = null
    var audioManager: AudioManager? = null
    var apiKeyParser: ApiKeyParser? = null
    var cellLocationReader: CellLocationReader? = null
    var icmpHopMapper: IcmpHopMapper? = null
    var apiSecretRepository: ApiSecretRepository? = null
    var uploadJobFactory: UploadJobFactory? = null
    var downloadSpeedCalculator: DownloadSpeedCalculator? = null
    var keyDecoder: KeyDecoder? = null
    var cellInfoRequester: CellInfoRequester? = null
    var icmpJobFactory: IcmpJobFactory? = null
    var fileNameGenerator: FileNameGenerator? = null
    var latencyJobFactory: LatencyJobFactory? = null
    var versionInfo: VersionInfo? = null
    var keyValidator: KeyValidator? = null
    var uploadSpeedCalculator: UploadSpeedCalculator? = null
    var batteryManager: BatteryManager? = null
    var jobBuilder: JobBuilder? = null
    var downloadJobFactory: DownloadJobFactory? = null
    var videoQualityEstimator: VideoQualityEstimator? = null
    var latencyAggregator: LatencyAggregator? = null
    var runtimePermissionHelper: RuntimePermissionHelper? = null
    var audioQualityEstimator: AudioQualityEstimator? = null
    var networkConditionEvaluator: NetworkConditionEvaluator? = null
    var httpHeadJobFactory: HttpHeadJobFactory? = null
    var permissionPolicy: PermissionPolicy? = null
    var tracerouteRunner: TracerouteRunner? = null
    var taskDataMapper: TaskDataMapper? = null
    var serverResponseResultMapper: ServerResponseResultMapper? = null
    var resultPruner: ResultPruner? = null
    var wifiScanJobFactory: WifiScanJobFactory? = null
    var permissionPolicyFactory: PermissionPolicyFactory? = null
    var deviceConfiguration: DeviceConfiguration? = null
    var mainThreadHandler: MainThreadHandler? = null
    var serverResponseParser: ServerResponseParser? = null
    var jobThreadExecutor: JobThreadExecutor? = null
    var videoResultMapper: VideoResultMapper? = null
    var videoBufferMonitor: VideoBufferMonitor? = null
    var permissionReporter: PermissionReporter? = null
    var alarmRequestCodeProvider: AlarmRequestCodeProvider? = null
    var schedulerInfoJobFactory: SchedulerInfoJobFactory? = null
    var immediateJobScheduler: ImmediateJobScheduler? = null
    var coreResultMapper: CoreResultMapper? = null
    var deviceIdentifierReader: DeviceIdentifierReader? = null
    var coreJobFactory: CoreJobFactory? = null
    var cellInfoCallbackFactory: CellInfoCallbackFactory? = null
    var serverResponseConfigMapper: ServerResponseConfigMapper? = null
    var systemJobScheduler: SystemJobScheduler? = null
    var dnsResultMapper: DnsResultMapper? = null
    var permissionChecker: PermissionChecker? = null
    var base64Codec: Base64Codec? = null
    var cellInfoCallbackExecutor: CellInfoCallbackExecutor? = null
    var sensorManager: SensorManager? = null
    var alarmScheduler: AlarmScheduler? = null
    var httpHeadResultMapper: HttpHeadResultMapper? = null
    var broadcastReceiverManager: BroadcastReceiverManager? = null
    var cipherHelper: CipherHelper? = null
    var uploadConfigMapper: UploadConfigMapper? = null
    var jitterCalculator: JitterCalculator? = null
    var alarmManager: AlarmManager? = null
    var pingResultMapper: PingResultMapper? = null
    var intentFilterFactory: IntentFilterFactory? = null
    var crashReporter: CrashReporter? = null
    var latencyConfigMapper: LatencyConfigMapper? = null
    var packetLossCalculator: PacketLossCalculator? = null
    var jobScheduler: JobScheduler? = null
    var downloadResultMapper: DownloadResultMapper? = null
    var receiverStateTracker: ReceiverStateTracker? = null
    var contentUriFactory: ContentUriFactory? = null
    var taskCompletionListener: TaskCompletionListener? = null
    var wifiScanResultParser: WifiScanResultParser? = null
    var executionScheduler: ExecutionScheduler? = null
    var videoStatsMapper: VideoStatsMapper? = null
    var receiverExecutor: ReceiverExecutor? = null
    var dailyUsageCounter: DailyUsageCounter? = null
    var tracerouteConfigMapper: TracerouteConfigMapper? = null
    var trafficStatsSampler: TrafficStatsSampler? = null
    var taskFactory: TaskFactory? = null
    var dnsResolverInfo: DnsResolverInfo? = null
    var carrierNameReader: CarrierNameReader? = null
    var weeklyUsageCounter: WeeklyUsageCounter? = null
    var tracerouteEndpointMapper: TracerouteEndpointMapper? = null
    var gpsStatusReader: GpsStatusReader? = null
    var jobInfoFactory: JobInfoFactory? = null
    var tracerouteJobFactory: TracerouteJobFactory? = null
    var networkInterfaceReader: NetworkInterfaceReader? = null
    var monthlyUsageCounter: MonthlyUsageCounter? = null
    var udpConfigMapper: UdpConfigMapper? = null
    var screenBrightnessReader: ScreenBrightnessReader? = null
    var locationValidator: LocationValidator? = null
    var mediaPlayerFactory: MediaPlayerFactory? = null
    var locationAgeChecker: LocationAgeChecker? = null
    var taskDataUsageTracker: TaskDataUsageTracker? = null
    var udpEndpointMapper: UdpEndpointMapper? = null
    var ipAddressReader: IpAddressReader? = null
    var deviceMotionDetector: DeviceMotionDetectorImpl? = null
    var videoJobFactory: VideoJobFactory? = null
    var locationRepository: LocationRepositoryImpl? = null
    var phoneStateListenerFactory: PhoneStateListenerFactory? = null
    var udpPacketMapper: UdpPacketMapper? = null
    var httpHeadConfigMapper: HttpHeadConfigMapper? = null
    var taskMapper: TaskMapper? = null
    var audioJobFactory: AudioJobFactory? = null
    var locationDataSource: FusedLocationDataSource? = null
    var networkCallbackMonitor: NetworkCallbackMonitor? = null
    var wifiScanResultMapper: WifiScanResultMapper? = null
    var processLifecycleTracker: ProcessLifecycleTracker? = null
    var taskTable: TaskTable? = null
    var dnsJobFactory: DnsJobFactory? = null
    var locationCache: LocationCacheImpl? = null
    var wifiRssiMonitor: WifiRssiMonitor? = null
    var cellScanJobFactory: CellScanJobFactory? = null
    var connectionQualityEstimator: ConnectionQualityEstimator? = null
    var keyValueTable: KeyValueTable? = null
    var cdnJobFactory: CdnJobFactory? = null
    var locationServicesFactory: LocationServicesFactory? = null
    var downloadFileProvider: DownloadFileProvider? = null
    var cellScanResultMapper: CellScanResultMapper? = null
    var executionErrorHandler: ExecutionErrorHandler? = null
    var triggerTable: TriggerTable? = null
    var sessionTracker: SessionTracker? = null
    var settingsClient: SettingsClient? = null
    var uploadFileProvider: UploadFileProvider? = null
    var locationResultMapper: LocationResultMapper? = null
    var networkSpeedClassifier: NetworkSpeedClassifier? = null
    /**
     * Guards the one-time setup inside initAsync through compareAndSet. Nothing in this class sets
     * it back to false, so only the first successful pass runs the setup.
     */
    val startedFlag = AtomicBoolean(false)
    /**
     * Fixed at true and passed to DataSourceSelector. dataSource() branches on the selector's copy
     * of this flag to choose between the content-provider and direct-database stores.
     */
    val useContentProvider: Boolean = true

    /**
     * Looks the service up on the application context. If getSystemService returns null, the !!
     * throws on return and the field stays null, so the next call tries the lookup again. The
     * other system-service getters follow the same pattern.
     */
    fun powerManager(): PowerManager {
        if (powerManager == null) {
            powerManager = getApplication().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
        }
        return powerManager!!
    }

    /**
     * Shares the single VersionInfo with every other platform-dependent component, so they all
     * make the same API-level decisions.
     */
    fun trafficStatsReader(): TrafficStatsReader {
        if (trafficStatsReader == null) {
            trafficStatsReader = TrafficStatsReader(versionInfo())
        }
        return trafficStatsReader!!
    }

    fun appVersionReader(): AppVersionReader {
        if (appVersionReader == null) {
            appVersionReader = AppVersionReader(getApplication())
        }
        return appVersionReader!!
    }

    /**
     * A root of the graph with no inputs. Most platform branches in this container (policy choice,
     * reader choice, eSIM, usage stats, window context) consult this one instance.
     */
    fun versionInfo(): VersionInfo {
        if (versionInfo == null) {
            versionInfo = VersionInfo()
        }
        return versionInfo!!
    }

    fun activityManager(): ActivityManager {
        if (activityManager == null) {
            activityManager = getApplication().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        }
        return activityManager!!
    }

    /**
     * Receives the container itself rather than individual dependencies. It is shared by
     * jobRunner()'s schedule evaluator and by resultsUploader().
     */
    fun networkConditionEvaluator(): NetworkConditionEvaluator {
        if (networkConditionEvaluator == null) {
            networkConditionEvaluator = NetworkConditionEvaluator(this)
        }
        return networkConditionEvaluator!!
    }

    /**
     * Only the first Application is kept. Later calls are ignored even when they pass a different
     * instance, so components built earlier never see a mixed context.
     */
    fun setApplication(application: Application) {
        if (app == null) {
            app = application
        }
    }

    /**
     * Returns null whenever versionInfo().supportsEuicc() is false, and in that case builds
     * nothing. Each later call re-checks the condition, because the field is still null.
     */
    fun esimInfoReader(): EsimInfoReader? {
        if (esimInfoReader == null && versionInfo().supportsEuicc()) {
            if (euiccManager == null && versionInfo().supportsEuicc()) {
                euiccManager = getApplication().applicationContext.getSystemService(Context.EUICC_SERVICE) as EuiccManager?
            }
            // May still be null if the eUICC service lookup returned nothing. Unlike the other
            // service getters, no !! is applied here, so EsimInfoReader receives the null as is.
            val manager = euiccManager
            val info = versionInfo()
            val packageManager = getApplication().packageManager
            esimInfoReader = EsimInfoReader(manager, info, packageManager)
        }
        return esimInfoReader
    }

    @Synchronized
    fun jobIdGenerator(): JobIdGenerator {
        if (jobIdGenerator == null) {
            jobIdGenerator = JobIdGenerator()
        }
        return jobIdGenerator!!
    }

    /**
     * The container's lock is held only while the task is handed to the executor. The block itself
     * runs later on a pool thread, outside that lock.
     */
    @Synchronized
    fun initAsync(sdkId: String, callback: InitCallback) {
        // The first call can build the thread factory, and through it the execution error handler,
        // SDK preferences, key-value store and data source, before anything is submitted.
        getExecutor().execute {
            // The session state is read first and decides whether the one-time setup below may
            // run.
            val sessionActive = SdkConsent.ConsentHelper.isSessionActive(getApplication())
            // Runs on every initAsync call, whether the session is active, inactive or already
            // initialised.
            startupTracker().onSdkStart()
            // Setup needs both an active session and a flag flip. Example: the first call with an
            // active session moves the flag from false to true and runs the block; a second call
            // sees true and goes straight to the callback. An inactive session leaves the flag
            // false, so a later call can still initialise. The flag stays set even if a step below
            // throws, so later calls skip the setup in that case too.
            if (sessionActive && startedFlag.compareAndSet(false, true)) {
                Sdk.instance.errorReporter()
                // A crash handler replaces the process-wide default uncaught-exception handler
                // unless the config's crashReportingMode equals 2. An existing CrashReporter field
                // is reused rather than rebuilt.
                if ((configRepository() as ConfigRepositoryImpl).config().sdkConfig.crashReportingMode != 2) {
                    if (crashReporter == null) {
                        crashReporter = CrashReporter(errorReporter())
                    }
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler(crashReporter!!))
                }
                // The SDK id string is parsed into a secret and a client id. Both must be non-null
                // before anything is stored.
                val parsedKey = apiKeyParser().parse(sdkId)
                val secretRepository = apiSecretRepository()
                val secret = parsedKey.secret
                if (secret != null && parsedKey.clientId != null) {
                    // Only persist the secret when it changed
                    if (secretRepository.store.getString("sdk_secret", null) != secret) {
                        secretRepository.store.putString("sdk_secret", secret)
                    }
                    // The client id is set on every setup pass that has both values, even when the
                    // stored secret was unchanged and no write happened.
                    secretRepository.clientId = parsedKey.clientId
                }
                configRepository()
                val repository = configRepository() as ConfigRepositoryImpl
                // The SDK version literal is written to the key-value store each time the one-time
                // setup runs, overwriting any value stored before.
                repository.container.keyValueStore().putString("sdk_version", "88.7.11")
                // Refreshing the schedule is the last setup step, after the crash handler, secret
                // and version have been handled.
                taskScheduler().refreshSchedule(false)
            }
            // The callback runs on the pool thread, not the caller's, and runs for active,
            // inactive and repeated calls alike. An exception thrown earlier in the block means it
            // is not reached.
            callback.invoke()
        }
    }

    /**
     * Wraps the shared key-value store, so its first call also builds the data source behind that
     * store.
     */
    fun sdkPreferences(): SdkPreferences {
        if (sdkPreferences == null) {
            sdkPreferences = SdkPreferences(keyValueStore())
        }
        return sdkPreferences!!
    }

    /**
     * Throws NullPointerException until setApplication has been called. Every getter that needs a
     * Context depends on that order.
     */
    fun getApplication(): Application {
        return app!!
    }

    /**
     * Built once with a fixed list of three receiver registrations. Intent filters, the receiver
     * executor and the state tracker are shared by all three.
     */
    fun broadcastReceiverManager(): BroadcastReceiverManager {
        if (broadcastReceiverManager == null) {
            val application = getApplication()
            if (intentFilterFactory == null) {
                intentFilterFactory = IntentFilterFactory()
            }
            val filterFactory = intentFilterFactory!!
            if (receiverExecutor == null) {
                receiverExecutor = ReceiverExecutor()
            }
            val executor = receiverExecutor!!
            val stateTracker = receiverStateTracker()
            // The integer next to each receiver is passed through to BroadcastReceiverManager
            // unchanged. The list order is kept.
            val registrations = listOf(
                BroadcastReceiverManager.Registration(DeviceIdleReceiver(), 23),
                BroadcastReceiverManager.Registration(ConnectivityReceiver(), -1),
                BroadcastReceiverManager.Registration(PowerConnectionReceiver(), -1)
            )
            val info = versionInfo()
            broadcastReceiverManager = BroadcastReceiverManager(application, filterFactory, executor, stateTracker, registrations, info)
        }
        return broadcastReceiverManager!!
    }

    /**
     * The first call builds most of the graph: config parser, scheduler, uploader, telephony
     * snapshot and lifecycle tracking. The getter is declared to return the SdkController type
     * while caching the implementation.
     */
    fun sdkController(): SdkController {
        if (sdkController == null) {
            val parser = configParser()
            val configRepo = configRepository()
            val scheduler = taskScheduler()
            // The TriggerManager is shared with taskScheduler(), whichever of the two builds it
            // first.
            if (triggerManager == null) {
                triggerManager = TriggerManager(this)
            }
            val triggers = triggerManager!!
            val clock = timeProvider()
            val reporter = errorReporter()
            val uploader = resultsUploader()
            // telephonySnapshotProvider() creates a new provider on every call. The controller
            // keeps the one obtained here.
            val snapshotProvider = telephonySnapshotProvider()
            // The same ProcessLifecycleTracker is shared with processInfoProvider(). Either getter
            // may be the one that creates it.
            if (processLifecycleTracker == null) {
                val application = getApplication()
                processLifecycleTracker = ProcessLifecycleTracker(application)
            }
            val lifecycleTracker = processLifecycleTracker!!
            sdkController = SdkControllerImpl(parser, configRepo, scheduler, triggers, clock, reporter, uploader, snapshotProvider, lifecycleTracker)
        }
        return sdkController!!
    }

    fun receiverStateTracker(): ReceiverStateTracker {
        if (receiverStateTracker == null) {
            receiverStateTracker = ReceiverStateTracker()
        }
        return receiverStateTracker!!
    }

    fun installationInfoReader(): InstallationInfoReader {
        if (installationInfoReader == null) {
            installationInfoReader = InstallationInfoReader(getApplication())
        }
        return installationInfoReader!!
    }

    /**
     * Combines three counters, each built with the shared clock. The resulting tracker is shared
     * by jobRunner() and taskScheduler().
     */
    fun taskDataUsageTracker(): TaskDataUsageTracker {
        if (taskDataUsageTracker == null) {
            if (dailyUsageCounter == null) {
                dailyUsageCounter = DailyUsageCounter(timeProvider())
            }
            val daily = dailyUsageCounter!!
            if (weeklyUsageCounter == null) {
                weeklyUsageCounter = WeeklyUsageCounter(timeProvider())
            }
            val weekly = weeklyUsageCounter!!
            if (monthlyUsageCounter == null) {
                monthlyUsageCounter = MonthlyUsageCounter(timeProvider())
            }
            val monthly = monthlyUsageCounter!!
            taskDataUsageTracker = TaskDataUsageTracker(daily, weekly, monthly)
        }
        return taskDataUsageTracker!!
    }

    /**
     * The SDK and cell settings are taken from config() at the moment the reader is first built,
     * and the reader is constructed with those objects.
     */
    fun cellLocationReader(): CellLocationReader {
        if (cellLocationReader == null) {
            val info = versionInfo()
            val configuration = deviceConfiguration()
            val permissions = permissionChecker()
            // The cell-info requester exists only as a dependency of this reader. It is built
            // inside this branch and cached for reuse.
            if (cellInfoRequester == null) {
                val sdkConfig = (configRepository() as ConfigRepositoryImpl).config().sdkConfig
                val requesterPermissions = permissionChecker()
                if (cellInfoCallbackExecutor == null) {
                    val executor = getExecutor()
                    if (cellInfoCallbackFactory == null) {
                        cellInfoCallbackFactory = CellInfoCallbackFactory()
                    }
                    // Cell-info callbacks are dispatched through the shared cached thread pool
                    // returned by getExecutor().
                    cellInfoCallbackExecutor = CellInfoCallbackExecutor(executor, cellInfoCallbackFactory!!)
                }
                val callbackExecutor = cellInfoCallbackExecutor!!
                val requesterInfo = versionInfo()
                cellInfoRequester = CellInfoRequester(sdkConfig, requesterPermissions, callbackExecutor, requesterInfo)
            }
            val requester = cellInfoRequester!!
            val clock = timeProvider()
            val cellConfig = (configRepository() as ConfigRepositoryImpl).config().cellConfig
            cellLocationReader = CellLocationReader(info, configuration, permissions, requester, clock, cellConfig)
        }
        return cellLocationReader!!
    }

    /**
     * Needs both the platform version and the power service, so its first call also performs the
     * PowerManager lookup.
     */
    fun powerSaveModeReader(): PowerSaveModeReader {
        if (powerSaveModeReader == null) {
            powerSaveModeReader = PowerSaveModeReader(versionInfo(), powerManager())
        }
        return powerSaveModeReader!!
    }

    /**
     * A single provider is shared with the AlarmScheduler built in taskScheduler().
     */
    fun alarmRequestCodeProvider(): AlarmRequestCodeProvider {
        if (alarmRequestCodeProvider == null) {
            alarmRequestCodeProvider = AlarmRequestCodeProvider()
        }
        return alarmRequestCodeProvider!!
    }

    /**
     * This handler is handed to the thread factory, so it exists before the first pool thread is
     * created. Building it reaches the key-value store through sdkPreferences().
     */
    fun executionErrorHandler(): ExecutionErrorHandler {
        if (executionErrorHandler == null) {
            executionErrorHandler = ExecutionErrorHandler(getApplication(), errorReporter(), sdkPreferences())
        }
        return executionErrorHandler!!
    }

    fun trafficStatsSampler(): TrafficStatsSampler {
        if (trafficStatsSampler == null) {
            trafficStatsSampler = TrafficStatsSampler(trafficStatsReader())
        }
        return trafficStatsSampler!!
    }

    /**
     * The process name it reports is what appStateProvider() passes on when it is first built.
     */
    fun processInfoProvider(): ProcessInfoProvider {
        if (processInfoProvider == null) {
            val application = getApplication()
            val manager = activityManager()
            if (processLifecycleTracker == null) {
                processLifecycleTracker = ProcessLifecycleTracker(getApplication())
            }
            val lifecycleTracker = processLifecycleTracker!!
            val decoder = keyDecoder()
            processInfoProvider = ProcessInfoProvider(application, manager, lifecycleTracker, decoder)
        }
        return processInfoProvider!!
    }

    /**
     * Configuration parsing has two halves. ConfigJsonMapper maps the config sections, and a
     * TaskConfigParser handles task lists through TaskItemParser, then TaskListParser, then
     * TaskConfigParser. The task-config factory receives the container itself.
     */
    fun configParser(): ConfigParser {
        if (configParser == null) {
            val jsonMapper = configJsonMapper()
            if (taskConfigParser == null) {
                if (taskConfigFactory == null) {
                    taskConfigFactory = TaskConfigFactory(this)
                }
                val configFactory = taskConfigFactory!!
                if (taskListParser == null) {
                    if (taskItemParser == null) {
                        taskItemParser = TaskItemParser(errorReporter())
                    }
                    val itemParser = taskItemParser!!
                    taskListParser = TaskListParser(itemParser, errorReporter())
                }
                val listParser = taskListParser!!
                taskConfigParser = TaskConfigParser(configFactory, listParser, errorReporter())
            }
            configParser = ConfigParser(jsonMapper, taskConfigParser!!)
        }
        return configParser!!
    }

    /**
     * Threads get a fixed name prefix. Because the factory needs executionErrorHandler() and
     * configRepository(), creating the pool also builds those components.
     */
    fun threadFactory(): ThreadFactory {
        if (namedThreadFactory == null) {
            namedThreadFactory = NamedThreadFactory("CNNASSNT-", executionErrorHandler(), configRepository())
        }
        return namedThreadFactory!!
    }

    /**
     * The field's declared type is ConfigRepositoryImpl, so the casts of configRepository()
     * elsewhere in this class always succeed.
     */
    @Synchronized
    fun configRepository(): ConfigRepository {
        if (configRepository == null) {
            configRepository = ConfigRepositoryImpl(this)
        }
        return configRepository!!
    }

    /**
     * The parser and validator are stored in their fields before errorReporter is assigned to
     * them, so the reporter is set through a property after construction rather than passed in.
     */
    fun apiKeyParser(): ApiKeyParser {
        if (apiKeyParser == null) {
            val decoder = keyDecoder()
            if (keyValidator == null) {
                if (base64Codec == null) {
                    base64Codec = Base64Codec()
                }
                val codec = base64Codec!!
                // Calling keyDecoder() again returns the decoder already built above, so the
                // parser and validator share one decoder and one Base64Codec.
                val validator = KeyValidator(codec, keyDecoder())
                keyValidator = validator
                validator.errorReporter = errorReporter()
            }
            val parser = ApiKeyParser(decoder, keyValidator!!)
            apiKeyParser = parser
            parser.errorReporter = errorReporter()
        }
        return apiKeyParser!!
    }

    /**
     * Building the collector pulls in the network, Wi-Fi, cell location, telephony, location and
     * permission chains. It then ties the new collector to the callback hub of the default
     * subscription.
     */
    fun telephonyDataCollector(): TelephonyDataCollector {
        if (telephonyDataCollector == null) {
            val store = keyValueStore()
            if (cellInfoFilter == null) {
                if (cellInfoValidator == null) {
                    cellInfoValidator = CellInfoValidator()
                }
                cellInfoFilter = CellInfoFilter(cellInfoValidator!!)
            }
            val filter = cellInfoFilter!!
            val activeNetwork = activeNetworkReader()
            if (cellInfoMapper == null) {
                cellInfoMapper = CellInfoMapper()
            }
            val mapper = cellInfoMapper!!
            val networkInfo = networkInfoProvider()
            val locationReader = cellLocationReader()
            val holder = telephonyManagerHolder()
            val wifiStatus = wifiStatusProvider()
            val clock = timeProvider()
            val locations = locationRepository()
            val configRepo = configRepository()
            // The permission reporter is only needed here. It reads permission state through a
            // helper, the version info and the shared permission policy.
            if (permissionReporter == null) {
                val reporterConfig = configRepository()
                if (permissionStateReader == null) {
                    if (runtimePermissionHelper == null) {
                        runtimePermissionHelper = RuntimePermissionHelper(versionInfo())
                    }
                    val helper = runtimePermissionHelper!!
                    val info = versionInfo()
                    val policy = permissionPolicy()
                    permissionStateReader = PermissionStateReader(helper, info, policy)
                }
                permissionReporter = PermissionReporter(reporterConfig, permissionStateReader!!)
            }
            val reporter = permissionReporter!!
            telephonyDataCollector = TelephonyDataCollectorImpl(
                store, filter, activeNetwork, mapper, networkInfo, locationReader, holder, wifiStatus, clock,
                locations, configRepo, reporter
            )
            // Listeners are looked up by the default subscription id. A missing entry yields a
            // null hub, which is stored as is.
            val hub = telephonyListenerManager().listenersBySubscription[subscriptionInfoProvider().defaultSubscriptionId()]
            val collector = telephonyDataCollector!!
            // Move the collector from its previous callback hub to the one of the current subscription
            val currentHub = collector.callbackHub
            // Removal from the observer collection happens while holding that collection's own
            // lock, matching how the hub guards its observers.
            if (currentHub != null) {
                synchronized(currentHub.observers) {
                    currentHub.observers.remove(collector)
                }
            }
            // The hub field is read again after the removal, and the collector is then detached
            // from that hub.
            val previousHub = collector.callbackHub
            if (previousHub != null) {
                previousHub.detach(collector)
            }
            // The new hub is recorded even when it is null, so a later started collector has no
            // hub to attach to.
            collector.callbackHub = hub
            // Only a collector that is already started is added as an observer and attached. An
            // unstarted one just records the hub for later.
            if (collector.isStarted) {
                if (hub != null) {
                    hub.addObserver(collector)
                }
                val newHub = collector.callbackHub
                if (newHub != null) {
                    newHub.attach(collector)
                }
            }
        }
        return telephonyDataCollector!!
    }

    /**
     * Stores the secret in the shared key-value store. initAsync and coreJobFactory() both read
     * through this one instance.
     */
    fun apiSecretRepository(): ApiSecretRepository {
        if (apiSecretRepository == null) {
            apiSecretRepository = ApiSecretRepository(keyValueStore(), apiKeyParser())
        }
        return apiSecretRepository!!
    }

    fun connectivityManager(): ConnectivityManager {
        if (connectivityManager == null) {
            connectivityManager = getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        }
        return connectivityManager!!
    }

    /**
     * Shares several instances with taskScheduler(): the running-job registry, status tracker,
     * event notifier, usage tracker and clock. Both sides therefore see the same running jobs and
     * counters.
     */
    fun jobRunner(): JobRunner {
        if (jobRunner == null) {
            val processInfo = processInfoProvider()
            if (runningJobRegistry == null) {
                runningJobRegistry = RunningJobRegistry()
            }
            val registry = runningJobRegistry!!
            val tasks = taskRepository()
            if (jobStatusTracker == null) {
                jobStatusTracker = JobStatusTracker(timeProvider())
            }
            val statusTracker = jobStatusTracker!!
            val clock = timeProvider()
            val results = resultRepository()
            val preferences = sdkPreferences()
            val usageTracker = taskDataUsageTracker()
            if (taskEventNotifier == null) {
                taskEventNotifier = TaskEventNotifier()
            }
            val eventNotifier = taskEventNotifier!!
            val timeCalculator = executionTimeCalculator()
            // The schedule evaluator is given the same RunningJobRegistry as the runner. The
            // second null check only applies if the registry field was cleared in between.
            if (jobScheduleEvaluator == null) {
                val conditionEvaluator = networkConditionEvaluator()
                val configRepo = configRepository()
                val evaluatorTasks = taskRepository()
                val evaluatorClock = timeProvider()
                if (runningJobRegistry == null) {
                    runningJobRegistry = RunningJobRegistry()
                }
                val evaluatorRegistry = runningJobRegistry!!
                jobScheduleEvaluator = JobScheduleEvaluator(configRepo, evaluatorRegistry, conditionEvaluator, evaluatorTasks, evaluatorClock)
            }
            val scheduleEvaluator = jobScheduleEvaluator!!
            // The schedule updater works through a delay calculator built from the schedule
            // repository, the clock, the config and the DataLimitsMapper that configJsonMapper()
            // also uses.
            if (scheduleUpdater == null) {
                if (scheduleDelayCalculator == null) {
                    val schedules = scheduleRepository()
                    val delayClock = timeProvider()
                    val configRepo = configRepository()
                    if (dataLimitsMapper == null) {
                        dataLimitsMapper = DataLimitsMapper()
                    }
                    scheduleDelayCalculator = ScheduleDelayCalculator(schedules, delayClock, configRepo, dataLimitsMapper!!)
                }
                scheduleUpdater = ScheduleUpdater(scheduleDelayCalculator!!)
            }
            val updater = scheduleUpdater!!
            val networkInfo = networkInfoProvider()
            jobRunner = JobRunner(
                processInfo, registry, tasks, statusTracker, clock, results, preferences, usageTracker,
                eventNotifier, timeCalculator, scheduleEvaluator, updater, networkInfo
            )
        }
        return jobRunner!!
    }

    /**
     * Builds the job-factory registry once and caches it in jobFactoryRegistry. All 22 factories
     * are passed by position, so the argument order must match JobFactoryRegistry's constructor.
     */
    fun jobFactoryProvider(): JobFactoryProvider {
        if (jobFactoryRegistry == null) {
            if (pingJobFactory == null) {
                pingJobFactory = PingJobFactory()
            }
            val ping = pingJobFactory!!
            if (downloadJobFactory == null) {
                downloadJobFactory = DownloadJobFactory()
            }
            val download = downloadJobFactory!!
            if (uploadJobFactory == null) {
                uploadJobFactory = UploadJobFactory()
            }
            val upload = uploadJobFactory!!
            if (latencyJobFactory == null) {
                latencyJobFactory = LatencyJobFactory()
            }
            val latency = latencyJobFactory!!
            if (tracerouteJobFactory == null) {
                tracerouteJobFactory = TracerouteJobFactory()
            }
            val traceroute = tracerouteJobFactory!!
            // One MediaPlayerFactory is shared by the video, audio and CDN job factories.
            // Whichever of the three is built first creates it.
            if (videoJobFactory == null) {
                if (mediaPlayerFactory == null) {
                    mediaPlayerFactory = MediaPlayerFactory()
                }
                videoJobFactory = VideoJobFactory(mediaPlayerFactory!!)
            }
            val video = videoJobFactory!!
            if (audioJobFactory == null) {
                if (mediaPlayerFactory == null) {
                    mediaPlayerFactory = MediaPlayerFactory()
                }
                audioJobFactory = AudioJobFactory(mediaPlayerFactory!!)
            }
            val audio = audioJobFactory!!
            if (dnsJobFactory == null) {
                dnsJobFactory = DnsJobFactory()
            }
            val dns = dnsJobFactory!!
            if (httpHeadJobFactory == null) {
                httpHeadJobFactory = HttpHeadJobFactory()
            }
            val httpHead = httpHeadJobFactory!!
            if (cdnJobFactory == null) {
                if (mediaPlayerFactory == null) {
                    mediaPlayerFactory = MediaPlayerFactory()
                }
                cdnJobFactory = CdnJobFactory(mediaPlayerFactory!!)
            }
            val cdn = cdnJobFactory!!
            // The core factory is the heavy one. Its first build pulls in location, storage,
            // memory, screen, locale, secret and startup tracking.
            val core = coreJobFactory()
            if (wifiScanJobFactory == null) {
                wifiScanJobFactory = WifiScanJobFactory()
            }
            val wifiScan = wifiScanJobFactory!!
            if (cellScanJobFactory == null) {
                cellScanJobFactory = CellScanJobFactory()
            }
            val cellScan = cellScanJobFactory!!
            if (locationJobFactory == null) {
                locationJobFactory = LocationJobFactory()
            }
            val location = locationJobFactory!!
            if (throughputJobFactory == null) {
                throughputJobFactory = ThroughputJobFactory()
            }
            val throughput = throughputJobFactory!!
            if (udpJobFactory == null) {
                udpJobFactory = UdpJobFactory()
            }
            val udp = udpJobFactory!!
            if (icmpJobFactory == null) {
                icmpJobFactory = IcmpJobFactory()
            }
            val icmp = icmpJobFactory!!
            if (serverResponseJobFactory == null) {
                serverResponseJobFactory = ServerResponseJobFactory()
            }
            val serverResponse = serverResponseJobFactory!!
            if (schedulerInfoJobFactory == null) {
                schedulerInfoJobFactory = SchedulerInfoJobFactory()
            }
            val schedulerInfo = schedulerInfoJobFactory!!
            if (flushJobFactory == null) {
                flushJobFactory = FlushJobFactory()
            }
            val flush = flushJobFactory!!
            if (sendResultsJobFactory == null) {
                sendResultsJobFactory = SendResultsJobFactory()
            }
            val sendResults = sendResultsJobFactory!!
            if (reflectionJobFactory == null) {
                reflectionJobFactory = ReflectionJobFactory()
            }
            val reflection = reflectionJobFactory!!
            // The argument order is positional; adding a factory means inserting it at the index
            // JobFactoryRegistry expects.
            jobFactoryRegistry = JobFactoryRegistry(
                ping, download, upload, latency, traceroute, video, audio, dns, httpHead, cdn, core, wifiScan,
                cellScan, location, throughput, udp, icmp, serverResponse, schedulerInfo, flush, sendResults, reflection
            )
        }
        return jobFactoryRegistry!!
    }

    fun wifiManager(): WifiManager {
        if (wifiManager == null) {
            wifiManager = getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        }
        return wifiManager!!
    }

    /**
     * Supplied by the subclass and called many times while building components. Whether those
     * calls return the same reporter is up to the implementation.
     */
    abstract fun errorReporter(): ErrorReporter

    /**
     * An unbounded cached pool: idle threads are reused and new ones are created on demand, as
     * Executors.newCachedThreadPool defines. This getter takes no lock.
     */
    fun getExecutor(): Executor {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool(threadFactory())
        }
        return executorService!!
    }

    /**
     * The policy is chosen once from the platform version and never re-evaluated. Checks run in
     * order: latest platform, then API level 33 or higher, then recent platform, then legacy.
     */
    fun permissionPolicy(): PermissionPolicy {
        if (permissionPolicy == null) {
            if (permissionPolicyFactory == null) {
                permissionPolicyFactory = PermissionPolicyFactory(versionInfo())
            }
            val factory = permissionPolicyFactory!!
            val policy: PermissionPolicy
            // The latest-platform check wins over the API-level test. Example: a device with
            // sdkInt 34 that isLatestPlatform() accepts gets LatestPermissionPolicy, never
            // Api33PermissionPolicy.
            if (factory.versionInfo.isLatestPlatform()) {
                policy = LatestPermissionPolicy()
            } else {
                val info = factory.versionInfo
                // Example: sdkInt 33 on a platform that is not the latest selects
                // Api33PermissionPolicy before isRecentPlatform() is consulted.
                policy = if (info.sdkInt >= 33) {
                    Api33PermissionPolicy()
                } else if (info.isRecentPlatform()) {
                    RecentPermissionPolicy()
                } else {
                    LegacyPermissionPolicy()
                }
            }
            permissionPolicy = policy
        }
        return permissionPolicy!!
    }

    /**
     * The result is cached in the wifiInfoProvider field, and the getter returns it as a
     * WifiStatusProvider. The scan and security parsers are built only here.
     */
    fun wifiStatusProvider(): WifiStatusProvider {
        if (wifiInfoProvider == null) {
            val manager = wifiManager()
            val permissions = permissionChecker()
            val info = versionInfo()
            val application = getApplication()
            if (wifiScanResultParser == null) {
                wifiScanResultParser = WifiScanResultParser()
            }
            val scanParser = wifiScanResultParser!!
            if (wifiSecurityParser == null) {
                wifiSecurityParser = WifiSecurityParser()
            }
            val securityParser = wifiSecurityParser!!
            wifiInfoProvider = WifiInfoProvider(manager, permissions, info, application, scanParser, securityParser)
        }
        return wifiInfoProvider!!
    }

    /**
     * One Base64Codec is shared by the decoder and its CipherHelper. apiKeyParser() also gives it
     * to the KeyValidator.
     */
    fun keyDecoder(): KeyDecoder {
        if (keyDecoder == null) {
            if (base64Codec == null) {
                base64Codec = Base64Codec()
            }
            val codec = base64Codec!!
            if (cipherHelper == null) {
                if (base64Codec == null) {
                    base64Codec = Base64Codec()
                }
                cipherHelper = CipherHelper(base64Codec!!)
            }
            keyDecoder = KeyDecoder(codec, cipherHelper!!)
        }
        return keyDecoder!!
    }

    fun scheduleCalculator(): ScheduleCalculator {
        if (scheduleCalculator == null) {
            scheduleCalculator = ScheduleCalculator(executionTimeCalculator())
        }
        return scheduleCalculator!!
    }

    fun trafficMonitor(): TrafficMonitor {
        if (trafficMonitor == null) {
            trafficMonitor = TrafficMonitor()
        }
        return trafficMonitor!!
    }

    /**
     * Returns a new TelephonySnapshotProvider on every call. The collector, the listener map and
     * the result file store behind it are the cached shared instances.
     */
    fun telephonySnapshotProvider(): TelephonySnapshotProvider {
        val collector = telephonyDataCollector()
        val listeners = telephonyListenerManager().listenersBySubscription
        if (resultFileStore == null) {
            // The result file store writes under the app's private files directory and uses the
            // shared pool for its work.
            val absolutePath = getApplication().filesDir.absolutePath
            val executor = getExecutor()
            val clock = timeProvider()
            val configRepo = configRepository()
            if (fileNameGenerator == null) {
                fileNameGenerator = FileNameGenerator()
            }
            val nameGenerator = fileNameGenerator!!
            val tasks = taskRepository()
            val reporter = errorReporter()
            resultFileStore = ResultFileStore(absolutePath, executor, clock, configRepo, nameGenerator, tasks, reporter)
        }
        return TelephonySnapshotProvider(collector, listeners, resultFileStore!!)
    }

    /**
     * The implementation is picked once from hasModernNetworkApi() and kept for the life of the
     * container.
     */
    fun networkStatsReader(): NetworkStatsReader {
        if (networkStatsReader == null) {
            networkStatsReader = if (versionInfo().hasModernNetworkApi()) ModernNetworkStatsReader() else LegacyNetworkStatsReader()
        }
        return networkStatsReader!!
    }

    /**
     * Locked because initAsync reaches it from a pool thread while other threads may build the
     * graph.
     */
    @Synchronized
    fun startupTracker(): StartupTracker {
        if (startupTracker == null) {
            startupTracker = StartupTracker(keyValueStore(), timeProvider())
        }
        return startupTracker!!
    }

    /**
     * The app package name and current process name are read once, when the provider is built.
     */
    fun appStateProvider(): AppStateProvider {
        if (appStateProvider == null) {
            val power = powerManager()
            val activity = activityManager()
            // The usage-stats service is requested only from API level 22 on. Below that, null is
            // passed to AppStateProviderImpl.
            if (usageStatsManager == null && versionInfo().sdkInt >= 22) {
                usageStatsManager = getApplication().applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
            }
            val usageStats = usageStatsManager
            val packageName = getApplication().applicationContext.packageName
            val processName = processInfoProvider().currentProcessName()
            val info = versionInfo()
            appStateProvider = AppStateProviderImpl(power, activity, usageStats, packageName, processName, info)
        }
        return appStateProvider!!
    }

    /**
     * Receives the container itself. resultsUploader() is its consumer here.
     */
    fun resultPruner(): ResultPruner {
        if (resultPruner == null) {
            resultPruner = ResultPruner(this)
        }
        return resultPruner!!
    }

    /**
     * Locked so that the key-value, task, result and schedule repositories all end up on one
     * store.
     */
    @Synchronized
    fun dataSource(): DataSource {
        if (dataSource == null) {
            val selector = dataSourceSelector()
            val source: DataSource
            // The selector's flag comes from this container's useContentProvider field. With it
            // true, storage goes through the content resolver.
            if (selector.useContentProvider) {
                val contentResolver = selector.container.getApplication().contentResolver
                val owner = selector.container
                // The ContentUriFactory is cached on the selector's container. Later calls reuse
                // that same factory.
                if (owner.contentUriFactory == null) {
                    val application = owner.getApplication()
                    owner.contentUriFactory = ContentUriFactory(application)
                }
                val uriFactory = owner.contentUriFactory!!
                val info = selector.container.versionInfo()
                val reporter = selector.container.errorReporter()
                source = ContentProviderDataSource(contentResolver, uriFactory, info, reporter)
            } else {
                // The direct-database branch is the only path here that builds databaseHelper().
                // With the content-provider flag set, dataSource() never creates it.
                val helper = selector.container.databaseHelper()
                source = DatabaseDataSource(helper)
            }
            dataSource = source
        }
        return dataSource!!
    }

    /**
     * The result repository combines the shared data source, a ResultMapper over a registry of 19
     * result mappers, the result table and the clock. The ResultTable is the one databaseHelper()
     * also registers.
     */
    fun resultRepository(): ResultRepository {
        if (resultRepository == null) {
            val source = dataSource()
            if (resultMapper == null) {
                val clock = timeProvider()
                if (resultMapperRegistry == null) {
                    if (coreResultMapper == null) {
                        coreResultMapper = CoreResultMapper()
                    }
                    val core = coreResultMapper!!
                    if (pingResultMapper == null) {
                        pingResultMapper = PingResultMapper()
                    }
                    val ping = pingResultMapper!!
                    if (downloadResultMapper == null) {
                        downloadResultMapper = DownloadResultMapper()
                    }
                    val download = downloadResultMapper!!
                    if (uploadResultMapper == null) {
                        if (uploadStatsMapper == null) {
                            uploadStatsMapper = UploadStatsMapper()
                        }
                        uploadResultMapper = UploadResultMapper(uploadStatsMapper!!)
                    }
                    val upload = uploadResultMapper!!
                    if (latencyResultMapper == null) {
                        latencyResultMapper = LatencyResultMapper()
                    }
                    val latency = latencyResultMapper!!
                    if (tracerouteResultMapper == null) {
                        tracerouteResultMapper = TracerouteResultMapper()
                    }
                    val traceroute = tracerouteResultMapper!!
                    if (videoResultMapper == null) {
                        if (videoStatsMapper == null) {
                            videoStatsMapper = VideoStatsMapper()
                        }
                        videoResultMapper = VideoResultMapper(videoStatsMapper!!)
                    }
                    val video = videoResultMapper!!
                    if (dnsResultMapper == null) {
                        dnsResultMapper = DnsResultMapper()
                    }
                    val dns = dnsResultMapper!!
                    if (httpHeadResultMapper == null) {
                        httpHeadResultMapper = HttpHeadResultMapper()
                    }
                    val httpHead = httpHeadResultMapper!!
                    if (wifiScanResultMapper == null) {
                        wifiScanResultMapper = WifiScanResultMapper()
                    }
                    val wifiScan = wifiScanResultMapper!!
                    if (cellScanResultMapper == null) {
                        cellScanResultMapper = CellScanResultMapper()
                    }
                    val cellScan = cellScanResultMapper!!
                    if (locationResultMapper == null) {
                        locationResultMapper = LocationResultMapper()
                    }
                    val location = locationResultMapper!!
                    if (throughputResultMapper == null) {
                        throughputResultMapper = ThroughputResultMapper()
                    }
                    val throughput = throughputResultMapper!!
                    if (udpResultMapper == null) {
                        udpResultMapper = UdpResultMapper()
                    }
                    val udp = udpResultMapper!!
                    if (icmpResultMapper == null) {
                        if (icmpHopMapper == null) {
                            icmpHopMapper = IcmpHopMapper()
                        }
                        icmpResultMapper = IcmpResultMapper(icmpHopMapper!!)
                    }
                    val icmp = icmpResultMapper!!
                    if (serverResponseResultMapper == null) {
                        if (serverResponseParser == null) {
                            serverResponseParser = ServerResponseParser()
                        }
                        serverResponseResultMapper = ServerResponseResultMapper(serverResponseParser!!)
                    }
                    val serverResponse = serverResponseResultMapper!!
                    if (schedulerInfoResultMapper == null) {
                        schedulerInfoResultMapper = SchedulerInfoResultMapper()
                    }
                    val schedulerInfo = schedulerInfoResultMapper!!
                    if (flushResultMapper == null) {
                        flushResultMapper = FlushResultMapper()
                    }
                    val flush = flushResultMapper!!
                    if (reflectionResultMapper == null) {
                        if (reflectionEntryMapper == null) {
                            reflectionEntryMapper = ReflectionEntryMapper()
                        }
                        reflectionResultMapper = ReflectionResultMapper(reflectionEntryMapper!!)
                    }
                    val reflection = reflectionResultMapper!!
                    val reporter = errorReporter()
                    // Mappers are passed by position; the order must match ResultMapperRegistry's
                    // constructor.
                    resultMapperRegistry = ResultMapperRegistry(
                        core, ping, download, upload, latency, traceroute, video, dns, httpHead, wifiScan, cellScan,
                        location, throughput, udp, icmp, serverResponse, schedulerInfo, flush, reflection, reporter
                    )
                }
                resultMapper = ResultMapper(clock, resultMapperRegistry!!)
            }
            val mapper = resultMapper!!
            if (resultTable == null) {
                resultTable = ResultTable()
            }
            val table = resultTable!!
            val clock = timeProvider()
            resultRepository = ResultRepository(source, mapper, table, clock)
        }
        return resultRepository!!
    }

    /**
     * Building the uploader also builds the repositories, app traffic reading, location and the
     * telephony collector.
     */
    fun resultsUploader(): ResultsUploader {
        if (resultsUploader == null) {
            val clock = timeProvider()
            val conditionEvaluator = networkConditionEvaluator()
            val pruner = resultPruner()
            val results = resultRepository()
            if (resultsCompressor == null) {
                resultsCompressor = ResultsCompressor()
            }
            val compressor = resultsCompressor!!
            val monitor = trafficMonitor()
            val preferences = sdkPreferences()
            val appState = appStateProvider()
            val trafficReader = appTrafficReader()
            val schedules = scheduleRepository()
            val configRepo = configRepository()
            val locations = locationRepository()
            val collector = telephonyDataCollector()
            resultsUploader = ResultsUploader(
                clock, conditionEvaluator, pruner, results, compressor, monitor, preferences, appState,
                trafficReader, schedules, configRepo, locations, collector
            )
        }
        return resultsUploader!!
    }

    /**
     * Shares the KeyValueTable with keyValueStore() and databaseHelper(), whichever creates it
     * first.
     */
    @Synchronized
    fun keyValueMigration(): KeyValueMigration {
        if (keyValueMigration == null) {
            if (keyValueTable == null) {
                keyValueTable = KeyValueTable()
            }
            keyValueMigration = KeyValueMigration(keyValueTable!!)
        }
        return keyValueMigration!!
    }

    /**
     * Receives the container itself plus the fixed content-provider flag. dataSource() reads both
     * back from it.
     */
    @Synchronized
    fun dataSourceSelector(): DataSourceSelector {
        if (dataSourceSelector == null) {
            dataSourceSelector = DataSourceSelector(this, useContentProvider)
        }
        return dataSourceSelector!!
    }

    /**
     * Locked, and builds dataSource() first. Every preference, secret and tracker built later
     * writes through this single store.
     */
    @Synchronized
    fun keyValueStore(): KeyValueStore {
        if (keyValueStore == null) {
            val source = dataSource()
            if (keyValueTable == null) {
                keyValueTable = KeyValueTable()
            }
            keyValueStore = KeyValueRepository(source, keyValueTable!!)
        }
        return keyValueStore!!
    }

    /**
     * Process.myUid() is read once, and that uid is what the traffic reader is constructed with.
     */
    fun appTrafficReader(): AppTrafficReader {
        if (appTrafficReader == null) {
            val telephony = telephonyManagerHolder().telephony()
            val clock = timeProvider()
            val statsReader = networkStatsReader()
            val networkInfo = networkInfoProvider()
            val myUid = android.os.Process.myUid()
            appTrafficReader = AppTrafficReader(telephony, statsReader, clock, networkInfo, myUid)
        }
        return appTrafficReader!!
    }

    fun localeInfoProvider(): LocaleInfoProvider {
        if (localeInfoProvider == null) {
            if (locale == null) {
                locale = Locale.getDefault()
            }
            localeInfoProvider = LocaleInfoProvider(locale!!)
        }
        return localeInfoProvider!!
    }

    /**
     * The schema version comes from defaultVariant(), and the five tables are the same instances
     * the repositories use.
     */
    @Synchronized
    fun databaseHelper(): DatabaseHelper {
        if (databaseHelper == null) {
            val application = getApplication()
            val version = defaultVariant()
            if (taskTable == null) {
                taskTable = TaskTable()
            }
            val tasks = taskTable!!
            if (triggerTable == null) {
                triggerTable = TriggerTable()
            }
            val triggers = triggerTable!!
            if (resultTable == null) {
                resultTable = ResultTable()
            }
            val results = resultTable!!
            if (keyValueTable == null) {
                keyValueTable = KeyValueTable()
            }
            val keyValues = keyValueTable!!
            if (scheduleTable == null) {
                scheduleTable = ScheduleTable()
            }
            // Tables are listed in the order tasks, triggers, results, key-values, schedules,
            // which is the order DatabaseHelper receives them.
            val tables = listOf<DatabaseTable>(tasks, triggers, results, keyValues, scheduleTable!!)
            val creator = databaseCreator()
            val upgradeHandler = databaseUpgradeHandler()
            databaseHelper = DatabaseHelper(application, version, tables, creator, upgradeHandler)
        }
        return databaseHelper!!
    }

    /**
     * The fused client and settings client come from Google Play services. They are cached so that
     * repeated builds reuse them.
     */
    fun locationDataSource(): LocationDataSource {
        if (locationDataSource == null) {
            if (fusedLocationClient == null) {
                if (locationServicesFactory == null) {
                    locationServicesFactory = LocationServicesFactory()
                }
                val application = getApplication()
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)
            }
            val fusedClient = fusedLocationClient!!
            val appState = appStateProvider()
            if (settingsClient == null) {
                if (locationServicesFactory == null) {
                    locationServicesFactory = LocationServicesFactory()
                }
                val application = getApplication()
                settingsClient = LocationServices.getSettingsClient(application)
            }
            val client = settingsClient!!
            val permissions = permissionChecker()
            val configRepo = configRepository()
            // locationCache() can call back into this method. In that case the nested call builds
            // and stores the data source, and the check below returns it.
            val cache = locationCache()
            // locationCache() may have built the data source through a nested call; that one is
            // the instance the cache holds.
            if (locationDataSource != null) {
                // Returning here keeps one FusedLocationDataSource: the instance the cache already
                // points to.
                return locationDataSource!!
            }
            if (locationValidator == null) {
                val info = versionInfo()
                val clock = timeProvider()
                locationValidator = LocationValidator(info, clock)
            }
            val validator = locationValidator!!
            val executor = getExecutor()
            if (locationServicesFactory == null) {
                locationServicesFactory = LocationServicesFactory()
            }
            val servicesFactory = locationServicesFactory!!
            // The data source gets the shared pool for background work and the cached
            // LocationServicesFactory.
            locationDataSource = FusedLocationDataSource(fusedClient, appState, client, permissions, configRepo, cache, validator, executor, servicesFactory)
        }
        return locationDataSource!!
    }

    /**
     * Receives the container itself through TaskFactory. It shares the TaskTable with
     * databaseHelper() and the data source with every other repository.
     */
    @Synchronized
    fun taskRepository(): TaskRepository {
        if (taskRepository == null) {
            val source = dataSource()
            if (taskFactory == null) {
                taskFactory = TaskFactory(this)
            }
            val factory = taskFactory!!
            if (taskMapper == null) {
                taskMapper = TaskMapper()
            }
            val mapper = taskMapper!!
            if (taskTable == null) {
                taskTable = TaskTable()
            }
            val table = taskTable!!
            val store = keyValueStore()
            taskRepository = TaskRepositoryImpl(source, factory, mapper, table, store)
        }
        return taskRepository!!
    }

    /**
     * Arguments are evaluated left to right, so locationDataSource() runs before locationCache().
     * That settles their mutual construction before the repository is built.
     */
    fun locationRepository(): LocationRepository {
        if (locationRepository == null) {
            locationRepository = LocationRepositoryImpl(
                getExecutor(), locationDataSource(), locationCache(), permissionChecker(), keyValueStore(),
                deviceMotionDetector(), getWorkerHandler(), errorReporter(), sdkPreferences(), configRepository()
            )
        }
        return locationRepository!!
    }

    @Synchronized
    fun databaseCreator(): DatabaseCreator {
        if (databaseCreator == null) {
            databaseCreator = DatabaseCreator(this)
        }
        return databaseCreator!!
    }

    /**
     * The field is assigned before locationDataSource() is called. Tracing the cycle: this method
     * stores the cache, then locationDataSource() calls locationCache() again, gets this cache
     * back, builds the data source with it, and the result is stored on the cache. Without the
     * early assignment the two getters would recurse indefinitely.
     */
    @Synchronized
    fun locationCache(): LocationCache {
        if (locationCache == null) {
            val cache = LocationCacheImpl()
            locationCache = cache
            cache.dataSource = locationDataSource()
        }
        return locationCache!!
    }

    /**
     * The task scheduler is assembled from an ExecutionScheduler, which combines immediate,
     * alarm-based and JobScheduler-based execution with the job runner, and from the components
     * shared with jobRunner().
     */
    @Synchronized
    fun taskScheduler(): TaskScheduler {
        if (taskScheduler == null) {
            val application = getApplication()
            val processInfo = processInfoProvider()
            if (executionScheduler == null) {
                if (immediateJobScheduler == null) {
                    // Immediate jobs run on a JobThreadExecutor that uses the same named thread
                    // factory as the shared pool.
                    if (jobThreadExecutor == null) {
                        val reporter = errorReporter()
                        val factory = threadFactory()
                        jobThreadExecutor = JobThreadExecutor(reporter, factory)
                    }
                    val threadExecutor = jobThreadExecutor!!
                    val clock = timeProvider()
                    immediateJobScheduler = ImmediateJobScheduler(threadExecutor, clock)
                }
                val immediate = immediateJobScheduler!!
                if (alarmScheduler == null) {
                    val alarmApplication = getApplication()
                    val info = versionInfo()
                    if (alarmManager == null) {
                        // The alarm service lookup follows the null-then-!! pattern: a missing
                        // service throws here and leaves the field null.
                        alarmManager = getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                    }
                    val alarms = alarmManager!!
                    if (pendingIntentFactory == null) {
                        pendingIntentFactory = PendingIntentFactory()
                    }
                    val intents = pendingIntentFactory!!
                    val requestCodes = alarmRequestCodeProvider()
                    val reporter = errorReporter()
                    val configRepo = configRepository()
                    alarmScheduler = AlarmScheduler(alarmApplication, info, alarms, intents, requestCodes, reporter, configRepo)
                }
                val alarm = alarmScheduler!!
                if (systemJobScheduler == null) {
                    val jobApplication = getApplication()
                    val info = versionInfo()
                    if (jobScheduler == null) {
                        // The JobScheduler service is looked up once and shared only with the
                        // SystemJobScheduler built here.
                        jobScheduler = getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
                    }
                    val scheduler = jobScheduler!!
                    if (jobInfoFactory == null) {
                        jobInfoFactory = JobInfoFactory()
                    }
                    val infoFactory = jobInfoFactory!!
                    val reporter = errorReporter()
                    systemJobScheduler = SystemJobScheduler(jobApplication, info, scheduler, infoFactory, reporter)
                }
                val system = systemJobScheduler!!
                // jobRunner() is called twice while building the scheduler and returns the same
                // cached runner both times.
                val runner = jobRunner()
                val tasks = taskRepository()
                if (taskEventNotifier == null) {
                    taskEventNotifier = TaskEventNotifier()
                }
                executionScheduler = ExecutionScheduler(immediate, alarm, system, runner, tasks, taskEventNotifier!!)
            }
            val execution = executionScheduler!!
            val tasks = taskRepository()
            if (jobStatusTracker == null) {
                jobStatusTracker = JobStatusTracker(timeProvider())
            }
            val statusTracker = jobStatusTracker!!
            if (taskLockManager == null) {
                taskLockManager = TaskLockManager(timeProvider())
            }
            val lockManager = taskLockManager!!
            val runner = jobRunner()
            if (runningJobRegistry == null) {
                runningJobRegistry = RunningJobRegistry()
            }
            val registry = runningJobRegistry!!
            if (triggerManager == null) {
                triggerManager = TriggerManager(this)
            }
            val triggers = triggerManager!!
            val idGenerator = jobIdGenerator()
            if (jobFailureHandler == null) {
                if (retryPolicy == null) {
                    retryPolicy = RetryPolicy()
                }
                jobFailureHandler = JobFailureHandler(retryPolicy!!)
            }
            val failureHandler = jobFailureHandler!!
            // JobBuilder receives the container itself rather than separate dependencies.
            if (jobBuilder == null) {
                jobBuilder = JobBuilder(this)
            }
            val builder = jobBuilder!!
            val clock = timeProvider()
            val preferences = sdkPreferences()
            val usageTracker = taskDataUsageTracker()
            if (taskEventNotifier == null) {
                taskEventNotifier = TaskEventNotifier()
            }
            val eventNotifier = taskEventNotifier!!
            val monitor = trafficMonitor()
            val reporter = errorReporter()
            // Dependencies are passed by position; the order must match TaskScheduler's
            // constructor.
            taskScheduler = TaskScheduler(
                application, processInfo, execution, tasks, statusTracker, lockManager, runner, registry, triggers,
                idGenerator, failureHandler, builder, clock, preferences, usageTracker, eventNotifier, monitor, reporter
            )
        }
        return taskScheduler!!
    }

    /**
     * Which looper the worker handler binds to is decided by the thread that makes the first call.
     * A first call from the main thread binds it to the main looper for good.
     */
    fun getWorkerHandler(): WorkerThreadHandler {
        if (workerThreadHandler == null) {
            val clock = timeProvider()
            val configRepo = configRepository()
            if (handlerFactory == null) {
                handlerFactory = HandlerFactory()
            }
            val factory = handlerFactory!!
            val worker = WorkerThreadHandler(clock, configRepo, factory)
            workerThreadHandler = worker
            // Handler() binds to the calling thread's looper and throws on a thread without one.
            // On a thread that already has a looper, that looper is used; otherwise a dedicated
            // HandlerThread is started and its running looper is used.
            if (Looper.myLooper() == null) {
                // start() must come before reading looper; HandlerThread.getLooper waits until the
                // started thread has prepared its looper.
                val handlerThread = HandlerThread("WorkerThreadHandler")
                handlerThread.start()
                worker.handler = Handler(handlerThread.looper)
            } else {
                // The looper of the current thread is used, so work posted to this handler runs on
                // that thread.
                worker.handler = Handler()
            }
        }
        return workerThreadHandler!!
    }

    /**
     * Bound to the main looper, so posts made from any thread run on the UI thread.
     * telephonyListenerManager() receives this handler.
     */
    fun getMainHandler(): MainThreadHandler {
        if (mainThreadHandler == null) {
            if (handlerFactory == null) {
                handlerFactory = HandlerFactory()
            }
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            mainThreadHandler = MainThreadHandler(handler)
        }
        return mainThreadHandler!!
    }

    /**
     * Shares the ScheduleTable with databaseHelper() and the data source with the other
     * repositories. It also backs jobRunner()'s delay calculator and the uploader.
     */
    fun scheduleRepository(): ScheduleRepository {
        if (scheduleRepository == null) {
            val source = dataSource()
            if (scheduleMapper == null) {
                scheduleMapper = ScheduleMapper()
            }
            val mapper = scheduleMapper!!
            if (scheduleTable == null) {
                scheduleTable = ScheduleTable()
            }
            scheduleRepository = ScheduleRepositoryImpl(source, mapper, scheduleTable!!)
        }
        return scheduleRepository!!
    }

    /**
     * Builds the mapper once from 18 section mappers plus a reporter. Several sections nest their
     * own sub-mappers, built only here.
     */
    fun configJsonMapper(): ConfigJsonMapper {
        if (configJsonMapper == null) {
            if (backgroundConfigMapper == null) {
                backgroundConfigMapper = BackgroundConfigMapper(errorReporter())
            }
            val background = backgroundConfigMapper!!
            if (taskScheduleMapper == null) {
                taskScheduleMapper = TaskScheduleMapper(errorReporter())
            }
            val taskSchedule = taskScheduleMapper!!
            if (speedTestConfigMapper == null) {
                if (speedTestServerMapper == null) {
                    speedTestServerMapper = SpeedTestServerMapper(errorReporter())
                }
                speedTestConfigMapper = SpeedTestConfigMapper(speedTestServerMapper!!, errorReporter())
            }
            val speedTest = speedTestConfigMapper!!
            if (videoConfigMapper == null) {
                if (videoPlatformMapper == null) {
                    if (videoResourceMapper == null) {
                        videoResourceMapper = VideoResourceMapper(errorReporter())
                    }
                    videoPlatformMapper = VideoPlatformMapper(videoResourceMapper!!, errorReporter())
                }
                videoConfigMapper = VideoConfigMapper(videoPlatformMapper!!, errorReporter())
            }
            val video = videoConfigMapper!!
            if (throughputConfigMapper == null) {
                if (downloadConfigMapper == null) {
                    downloadConfigMapper = DownloadConfigMapper(errorReporter())
                }
                val downloadMapper = downloadConfigMapper!!
                if (uploadConfigMapper == null) {
                    uploadConfigMapper = UploadConfigMapper(errorReporter())
                }
                val uploadMapper = uploadConfigMapper!!
                if (latencyConfigMapper == null) {
                    latencyConfigMapper = LatencyConfigMapper(errorReporter())
                }
                val latencyMapper = latencyConfigMapper!!
                throughputConfigMapper = ThroughputConfigMapper(downloadMapper, uploadMapper, latencyMapper, errorReporter())
            }
            val throughput = throughputConfigMapper!!
            if (wifiScanConfigMapper == null) {
                wifiScanConfigMapper = WifiScanConfigMapper(errorReporter())
            }
            val wifiScan = wifiScanConfigMapper!!
            if (cellConfigMapper == null) {
                cellConfigMapper = CellConfigMapper(errorReporter())
            }
            val cell = cellConfigMapper!!
            if (locationConfigMapper == null) {
                locationConfigMapper = LocationConfigMapper(errorReporter())
            }
            val location = locationConfigMapper!!
            // UdpConfigMapper takes the reporter first, ahead of its sub-mappers, unlike the other
            // mappers built here.
            if (udpConfigMapper == null) {
                val udpReporter = errorReporter()
                if (udpEndpointMapper == null) {
                    udpEndpointMapper = UdpEndpointMapper(errorReporter())
                }
                val endpointMapper = udpEndpointMapper!!
                if (udpPacketMapper == null) {
                    udpPacketMapper = UdpPacketMapper(errorReporter())
                }
                val packetMapper = udpPacketMapper!!
                udpConfigMapper = UdpConfigMapper(udpReporter, endpointMapper, packetMapper)
            }
            val udp = udpConfigMapper!!
            if (icmpConfigMapper == null) {
                icmpConfigMapper = IcmpConfigMapper(errorReporter())
            }
            val icmp = icmpConfigMapper!!
            val reporter = errorReporter()
            if (dnsConfigMapper == null) {
                dnsConfigMapper = DnsConfigMapper(errorReporter())
            }
            val dns = dnsConfigMapper!!
            // The same DataLimitsMapper instance is used by the schedule delay calculator in
            // jobRunner().
            if (dataLimitsMapper == null) {
                dataLimitsMapper = DataLimitsMapper()
            }
            val dataLimits = dataLimitsMapper!!
            if (tracerouteConfigMapper == null) {
                if (tracerouteEndpointMapper == null) {
                    tracerouteEndpointMapper = TracerouteEndpointMapper(errorReporter())
                }
                tracerouteConfigMapper = TracerouteConfigMapper(tracerouteEndpointMapper!!, errorReporter())
            }
            val traceroute = tracerouteConfigMapper!!
            if (serverResponseConfigMapper == null) {
                serverResponseConfigMapper = ServerResponseConfigMapper(errorReporter())
            }
            val serverResponse = serverResponseConfigMapper!!
            if (httpHeadConfigMapper == null) {
                httpHeadConfigMapper = HttpHeadConfigMapper(errorReporter())
            }
            val httpHead = httpHeadConfigMapper!!
            if (crossTaskDelayMapper == null) {
                crossTaskDelayMapper = CrossTaskDelayMapper(errorReporter())
            }
            val crossTaskDelay = crossTaskDelayMapper!!
            if (reflectionConfigMapper == null) {
                reflectionConfigMapper = ReflectionConfigMapper(errorReporter())
            }
            val reflection = reflectionConfigMapper!!
            if (wifiConnectedConfigMapper == null) {
                if (wifiMetricsMapper == null) {
                    wifiMetricsMapper = WifiMetricsMapper(errorReporter())
                }
                wifiConnectedConfigMapper = WifiConnectedConfigMapper(wifiMetricsMapper!!, errorReporter())
            }
            val wifiConnected = wifiConnectedConfigMapper!!
            // Mappers are passed by position; the order must match ConfigJsonMapper's constructor.
            configJsonMapper = ConfigJsonMapper(
                background, taskSchedule, speedTest, video, throughput, wifiScan, cell, location, traceroute, udp,
                icmp, dns, dataLimits, serverResponse, httpHead, crossTaskDelay, reflection, wifiConnected, reporter
            )
        }
        return configJsonMapper!!
    }

    /**
     * Shares keyValueMigration(), and through it the KeyValueTable, with the key-value store.
     */
    @Synchronized
    fun databaseUpgradeHandler(): DatabaseUpgradeHandler {
        if (databaseUpgradeHandler == null) {
            databaseUpgradeHandler = DatabaseUpgradeHandler(keyValueMigration())
        }
        return databaseUpgradeHandler!!
    }

    /**
     * On platforms with the modern network API, the reader uses ConnectivityManager and permission
     * checks. Otherwise a legacy reader with no inputs is used.
     */
    fun activeNetworkReader(): ActiveNetworkReader {
        if (activeNetworkReader == null) {
            activeNetworkReader = if (versionInfo().hasModernNetworkApi()) {
                ActiveNetworkReaderImpl(connectivityManager(), permissionChecker())
            } else {
                LegacyActiveNetworkReader()
            }
        }
        return activeNetworkReader!!
    }

    /**
     * Receives the container itself. appTrafficReader() and coreJobFactory() get telephony access
     * through it.
     */
    fun telephonyManagerHolder(): TelephonyManagerHolder {
        if (telephonyManagerHolder == null) {
            telephonyManagerHolder = TelephonyManagerHolder(this)
        }
        return telephonyManagerHolder!!
    }

    /**
     * The reader is chosen once. Supported platforms get a reader built with the connectivity
     * service and the NetworkCapabilities instance from the factory; others get the no-op reader.
     */
    fun networkCapabilitiesReader(): NetworkCapabilitiesReader {
        if (networkCapabilitiesReader == null) {
            val reader: NetworkCapabilitiesReader
            if (versionInfo().supportsNetworkCapabilities()) {
                val connectivity = connectivityManager()
                val permissions = permissionChecker()
                val info = versionInfo()
                if (networkCapabilities == null && versionInfo().supportsNetworkCapabilities()) {
                    networkCapabilities = NetworkCapabilitiesFactory.create()
                }
                val capabilities = networkCapabilities!!
                reader = NetworkCapabilitiesReaderImpl(connectivity, permissions, info, capabilities)
            } else {
                reader = NoOpNetworkCapabilitiesReader()
            }
            networkCapabilitiesReader = reader
        }
        return networkCapabilitiesReader!!
    }

    /**
     * One clock is shared by trackers, schedulers, repositories and mappers, so their timestamps
     * come from the same source.
     */
    fun timeProvider(): TimeProvider {
        if (timeProvider == null) {
            timeProvider = TimeProvider()
        }
        return timeProvider!!
    }

    fun networkCallbackMonitor(): NetworkCallbackMonitor {
        if (networkCallbackMonitor == null) {
            val permissions = permissionChecker()
            val connectivity = connectivityManager()
            networkCallbackMonitor = NetworkCallbackMonitor(connectivity, permissions)
        }
        return networkCallbackMonitor!!
    }

    fun telephonyManagerFactory(): TelephonyManagerFactory {
        if (telephonyManagerFactory == null) {
            telephonyManagerFactory = TelephonyManagerFactory(getApplication(), subscriptionInfoProvider(), versionInfo())
        }
        return telephonyManagerFactory!!
    }

    /**
     * The cast relies on getExecutor() having built a ThreadPoolExecutor. Calling this also
     * creates the pool if it is not there yet.
     */
    fun executorStats(): ExecutorStats {
        if (executorStats == null) {
            executorStats = ExecutorStats(getExecutor() as ThreadPoolExecutor)
        }
        return executorStats!!
    }

    /**
     * Execution-time calculation is given a RandomSource, and scheduleCalculator() and jobRunner()
     * share this one calculator.
     */
    fun executionTimeCalculator(): ExecutionTimeCalculator {
        if (executionTimeCalculator == null) {
            if (randomSource == null) {
                randomSource = RandomSource()
            }
            executionTimeCalculator = ExecutionTimeCalculator(randomSource!!)
        }
        return executionTimeCalculator!!
    }

    fun trafficStatsRepository(): TrafficStatsRepository {
        if (trafficStatsRepository == null) {
            trafficStatsRepository = TrafficStatsRepository(trafficStatsReader(), errorReporter())
        }
        return trafficStatsRepository!!
    }

    /**
     * A fresh CellInfoUpdater is created for the manager and not cached in a field. Everything
     * else is the shared instance.
     */
    fun telephonyListenerManager(): TelephonyListenerManager {
        if (telephonyListenerManager == null) {
            val managerFactory = telephonyManagerFactory()
            val info = versionInfo()
            val clock = timeProvider()
            if (phoneStateListenerFactory == null) {
                phoneStateListenerFactory = PhoneStateListenerFactory()
            }
            val listenerFactory = phoneStateListenerFactory!!
            val cellInfoUpdater = CellInfoUpdater()
            val permissions = permissionChecker()
            val configuration = deviceConfiguration()
            val locationReader = cellLocationReader()
            val preferences = sdkPreferences()
            val mainHandler = getMainHandler()
            val configRepo = configRepository()
            val executor = getExecutor()
            telephonyListenerManager = TelephonyListenerManager(
                managerFactory, info, clock, listenerFactory, cellInfoUpdater, permissions, configuration,
                locationReader, preferences, mainHandler, configRepo, executor
            )
        }
        return telephonyListenerManager!!
    }

    /**
     * Wi-Fi standard and frequency helpers are built only here. The Wi-Fi status provider is the
     * shared one also used by the telephony collector.
     */
    fun networkInfoProvider(): NetworkInfoProvider {
        if (networkInfoProvider == null) {
            val info = versionInfo()
            val wifi = wifiManager()
            val connectivity = connectivityManager()
            val activeNetwork = activeNetworkReader()
            val permissions = permissionChecker()
            if (wifiStandardReader == null) {
                wifiStandardReader = WifiStandardReader()
            }
            val standardReader = wifiStandardReader!!
            if (wifiFrequencyConverter == null) {
                wifiFrequencyConverter = WifiFrequencyConverter()
            }
            val frequencyConverter = wifiFrequencyConverter!!
            val wifiStatus = wifiStatusProvider()
            networkInfoProvider = NetworkInfoProviderImpl(info, wifi, connectivity, activeNetwork, permissions, standardReader, frequencyConverter, wifiStatus)
        }
        return networkInfoProvider!!
    }

    /**
     * The first build reads device, memory, storage, locale and screen information sources. It
     * also pulls in the location repository and the API secret repository.
     */
    fun coreJobFactory(): CoreJobFactory {
        if (coreJobFactory == null) {
            if (deviceIdentifierReader == null) {
                val info = versionInfo()
                deviceIdentifierReader = DeviceIdentifierReader(info)
            }
            val identifierReader = deviceIdentifierReader!!
            val holder = telephonyManagerHolder()
            val configuration = deviceConfiguration()
            val clock = timeProvider()
            val tracker = startupTracker()
            val configRepo = configRepository()
            val secretRepository = apiSecretRepository()
            val permissions = permissionChecker()
            val locations = locationRepository()
            // One ByteUnitConverter is shared by the memory and storage readers.
            if (memoryInfoReader == null) {
                val activity = activityManager()
                if (byteUnitConverter == null) {
                    byteUnitConverter = ByteUnitConverter()
                }
                memoryInfoReader = MemoryInfoReader(activity, byteUnitConverter!!)
            }
            val memoryReader = memoryInfoReader!!
            if (deviceStorageReader == null) {
                val info = versionInfo()
                if (byteUnitConverter == null) {
                    byteUnitConverter = ByteUnitConverter()
                }
                deviceStorageReader = DeviceStorageReader(info, byteUnitConverter!!)
            }
            val storageReader = deviceStorageReader!!
            val localeProvider = localeInfoProvider()
            if (screenInfoReader == null) {
                if (windowManager == null) {
                    val context: Context
                    // Use a window context on the default display where supported
                    if (versionInfo().supportsWindowContext() && deviceConfiguration().useWindowContext) {
                        // The display and window-context path runs only when both the platform and
                        // the device configuration allow it.
                        val displayManager = getApplication().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                        context = getApplication().createDisplayContext(displayManager.getDisplay(0)).createWindowContext(1, null)
                    } else {
                        context = getApplication()
                    }
                    // The WindowManager is cached and later force-unwrapped for ScreenInfoReader,
                    // so a missing service throws there.
                    windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                }
                screenInfoReader = ScreenInfoReader(windowManager!!)
            }
            val screenReader = screenInfoReader!!
            val store = keyValueStore()
            coreJobFactory = CoreJobFactory(
                identifierReader, holder, configuration, clock, tracker, configRepo, secretRepository, permissions,
                locations, memoryReader, storageReader, localeProvider, screenReader, store
            )
        }
        return coreJobFactory!!
    }

    /**
     * Reads from the Application and the shared version info. cellLocationReader(), the telephony
     * listener manager and coreJobFactory() share this one instance.
     */
    fun deviceConfiguration(): DeviceConfiguration {
        if (deviceConfiguration == null) {
            deviceConfiguration = DeviceConfiguration(getApplication(), versionInfo())
        }
        return deviceConfiguration!!
    }

    /**
     * From API level 22 on, the implementation gets the subscription service through a safe cast,
     * so it may receive null. Older platforms get NoSubscriptionInfoProvider.
     */
    fun subscriptionInfoProvider(): SubscriptionInfoProvider {
        if (subscriptionInfoProvider == null) {
            subscriptionInfoProvider = if (versionInfo().sdkInt >= 22) {
                SubscriptionInfoProviderImpl(
                    versionInfo(),
                    permissionChecker(),
                    getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                )
            } else {
                NoSubscriptionInfoProvider()
            }
        }
        return subscriptionInfoProvider!!
    }

    /**
     * The manifest is read once, when the checker is built. Every component that checks
     * permissions uses this result.
     */
    fun permissionChecker(): PermissionChecker {
        if (permissionChecker == null) {
            val application = getApplication()
            permissionChecker = PermissionChecker(application, ManifestReader.read(application))
        }
        return permissionChecker!!
    }

    fun deviceMotionDetector(): DeviceMotionDetector {
        if (deviceMotionDetector == null) {
            deviceMotionDetector = DeviceMotionDetectorImpl()
        }
        return deviceMotionDetector!!
    }

    companion object {
        /**
         * Gives the database schema version from the code of the last declared Variant constant,
         * so appending a constant to that enum changes the version databaseHelper() uses.
         */
        @JvmStatic
        fun defaultVariant(): Int {
            return Variant.values().last().code
        }
    }
}
