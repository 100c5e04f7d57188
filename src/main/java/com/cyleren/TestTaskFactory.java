/*
 * Builds a ready-to-run task object for each kind of measurement or maintenance job, and gives
 * each task the collaborators it needs from a service container. createTask switches on the
 * requested type and builds the matching task; the result-sending types go through
 * buildResultSender, and the small getters at the bottom supply helpers that several branches
 * share. Most collaborators are created lazily: a field on the container is checked for null,
 * filled on first use and read back afterwards, so later tasks reuse the same instance. Some
 * caches live on this factory's own container and others on the GlobalServiceContainer singleton,
 * so an object cached in one is not seen through the other unless both are the same object.
 */
package com.cyleren;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadFactory;

import kotlin.NoWhenBranchMatchedException;

/**
 * Keeps no state of its own besides the container. Every cache it fills is a field of that
 * container, so two factories built on the same container share all cached collaborators.
 */
public final class TestTaskFactory {

    /**
     * Source of every dependency. Methods call its getters and write lazily created instances into
     * its public fields, so it must be non-null before any method here runs, or the first access
     * throws NullPointerException.
     */
    public final ServiceContainer context;

    /**
     * Stores the container as given. Nothing is built here, so all wiring happens on the first
     * createTask, buildResultSender or getter call.
     */
    public TestTaskFactory(ServiceContainer context) {
        this.context = context;
    }

    /**
     * Builds the uploader for stored results and passes the type and names list to it unchanged.
     * From createTask it receives an empty list, the single name "daily" or one task name. A new
     * uploader is returned on every call, but the result collector inside it is built once per
     * container and then shared.
     */
    public final ResultUploader buildResultSender(TestType type, List names) {
        Storage storage = this.context.getStorage();
        ConnectionSettings connectionSettings = this.context.getConnectionSettings();
        TimeSource timeSource = this.context.getTimeSource();
        // getLogger caches one ConfigDefaults on the container, so every uploader and task built
        // by this factory receives the same object.
        ConfigDefaults configDefaults = getLogger();
        ServiceContainer container = this.context;
        // The collector and the parts built only for it are created once per container. On later
        // calls this whole block is skipped and the cached collector is read directly.
        if (container.resultCollector == null) {
            // The same resultStore field name is filled on the global container in the
            // UPDATE_CONFIG branch; when this factory's container is that singleton, both paths
            // share one store.
            if (container.resultStore == null) {
                container.resultStore = new ResultStore(container.getStorage());
            }
            // The conditional yields the field's value in both arms, so this simply reads back the
            // instance cached just above; the same pattern recurs throughout the class.
            ResultStore resultStore = container.resultStore == null ? null : container.resultStore;
            DatabaseTables databaseTables = container.getDatabaseTables();
            // The timestamp provider is built from the container's TimeSource and cached, so it
            // keeps the TimeSource it saw at first build.
            if (container.timestampProvider == null) {
                container.timestampProvider = new TimestampProvider(container.getTimeSource());
            }
            TimestampProvider timestampProvider = container.timestampProvider == null ? null : container.timestampProvider;
            if (container.resultSerializer == null) {
                container.resultSerializer = new ResultSerializer();
            }
            ResultSerializer resultSerializer = container.resultSerializer == null ? null : container.resultSerializer;
            NetworkStateRepository networkStateRepository = container.getNetworkStateRepository();
            if (container.connectionSettingsReader == null) {
                container.connectionSettingsReader = new ConnectionSettingsReader(container.getConnectionSettings());
            }
            ConnectionSettingsReader connectionSettingsReader = container.connectionSettingsReader == null ? null : container.connectionSettingsReader;
            DeviceInfoHolder deviceInfoHolder = container.getDeviceInfoHolder();
            // A new ResultFilter is made here but captured inside the cached collector, so it is
            // only constructed when the collector itself is first built.
            ResultFilter resultFilter = new ResultFilter();
            // Eight collaborators, some cached in container fields just above and some from plain
            // getters, go into the collector; after this assignment the outer null check fails on
            // every later call.
            container.resultCollector = new ResultCollector(resultStore, databaseTables, timestampProvider, resultSerializer,
                    networkStateRepository, connectionSettingsReader, resultFilter, deviceInfoHolder);
        }
        // The collector is non-null here because the block above either built it or found it
        // already cached.
        ResultCollector resultCollector = container.resultCollector == null ? null : container.resultCollector;
        ResultRepository resultRepository = this.context.getResultRepository();
        ServerClient serverClient = this.context.getServerClient();
        DatabaseTables databaseTables = this.context.getDatabaseTables();
        Database database = this.context.getDatabase();
        // Storage, connection settings, time source, server client, tables and database come
        // straight from container getters rather than lazy fields; the names list and type are
        // passed in the order the uploader's constructor expects.
        return new ResultUploader(storage, resultRepository, resultCollector, connectionSettings, timeSource, serverClient,
                databaseTables, database, names, type, configDefaults);
    }

    /**
     * Maps a task type to a fully wired task. Only SEND_SINGLE_TASK_RESULT reads taskName, so the
     * other branches work with any value, including null. A null type makes the enum switch throw
     * NullPointerException, and a constant without a case reaches the default branch and throws.
     */
    public final TestTask createTask(TestType type, String taskName) {
        TestTask task;
        switch (type) {
            case UPDATE_CONFIG: {
                // Config updates are wired from the global singleton rather than this factory's
                // container, so the handler is shared across factories whatever container each
                // holds. Only the time source and defaults below come from this.context.
                GlobalServiceContainer global = GlobalServiceContainer.INSTANCE;
                // The handler and every sub-collaborator created only for it are built once. On
                // later UPDATE_CONFIG requests all getter calls inside this block are skipped and
                // only the cached handler is read.
                if (global.configUpdateHandler == null) {
                    Storage storage = global.getStorage();
                    ConfigParser configParser = global.getConfigParser();
                    // Shares the resultStore field with buildResultSender, but on the global
                    // container; whichever path runs first on that container creates the store.
                    if (global.resultStore == null) {
                        Storage resultStorage = global.getStorage();
                        global.resultStore = new ResultStore(resultStorage);
                    }
                    ResultStore resultStore = global.resultStore == null ? null : global.resultStore;
                    ConfigRepository configRepository = global.getConfigRepository();
                    VersionInfo versionInfo = global.getVersionInfo();
                    // The API level checker wraps the global VersionInfo and is cached in its own
                    // field, so other code reading apiLevelChecker on the global container gets
                    // this same object.
                    if (global.apiLevelChecker == null) {
                        VersionInfo checkerVersionInfo = global.getVersionInfo();
                        global.apiLevelChecker = new ApiLevelChecker(checkerVersionInfo);
                    }
                    ApiLevelChecker apiLevelChecker = global.apiLevelChecker == null ? null : global.apiLevelChecker;
                    ConnectionMonitor connectionMonitor = global.getConnectionMonitor();
                    PermissionChecker permissionChecker = global.getPermissionChecker();
                    // ConfigUpdater receives the global JsonParser twice: once directly and once
                    // wrapped in a new JsonMapper. Both wrappers are made only when the updater
                    // itself is first built.
                    if (global.configUpdater == null) {
                        JsonParser updaterParser = global.getJsonParser();
                        Serializer serializer = global.getSerializer();
                        JsonParser mapperParser = global.getJsonParser();
                        JsonMapper jsonMapper = new JsonMapper(mapperParser);
                        global.configUpdater = new ConfigUpdater(updaterParser, serializer, jsonMapper);
                    }
                    ConfigUpdater configUpdater = global.configUpdater == null ? null : global.configUpdater;
                    JsonParser jsonParser = global.getJsonParser();
                    ResultRepository resultRepository = global.getResultRepository();
                    TelephonyProvider telephonyProvider = global.getTelephonyProvider();
                    ScheduleManager scheduleManager = global.getScheduleManager();
                    ConnectionSettings connectionSettings = global.getConnectionSettings();
                    // The filter and validator are fresh objects, but they end up inside the
                    // cached handler, so each is constructed only on the first UPDATE_CONFIG
                    // request.
                    ResultFilter resultFilter = new ResultFilter();
                    TaskScheduler taskScheduler = global.getTaskScheduler();
                    LocationRepository locationRepository = global.getLocationRepository();
                    ConfigValidator configValidator = new ConfigValidator();
                    DeviceInfoHolder deviceInfoHolder = global.getDeviceInfoHolder();
                    global.configUpdateHandler = new ConfigUpdateHandler(storage, configParser, resultStore, configRepository,
                            versionInfo, apiLevelChecker, connectionMonitor, permissionChecker, configUpdater, jsonParser,
                            resultRepository, telephonyProvider, scheduleManager, connectionSettings, resultFilter,
                            taskScheduler, locationRepository, configValidator, deviceInfoHolder);
                }
                // Non-null at this point, because the block above assigns it whenever it was
                // missing.
                ConfigUpdateHandler configUpdateHandler = global.configUpdateHandler == null ? null : global.configUpdateHandler;
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                // Each request gets a new UpdateConfigTask, while the handler it wraps is the same
                // object every time.
                task = new UpdateConfigTask(configUpdateHandler, timeSource, configDefaults);
                break;
            }
            // The core snapshot task takes the widest set of collaborators. Most come from
            // container getters, and the rest from lazy fields on this container or on the global
            // one, filled in the order below.
            case CORE: {
                VersionInfo versionInfo = this.context.getVersionInfo();
                PermissionChecker permissionChecker = this.context.getPermissionChecker();
                LocationRepository locationRepository = this.context.getLocationRepository();
                Database database = this.context.getDatabase();
                SubscriptionProvider subscriptionProvider = this.context.getSubscriptionProvider();
                CellInfoProvider cellInfoProvider = this.context.getCellInfoProvider();
                SimRegistry simRegistry = this.context.getSimRegistry();
                TelephonyProvider telephonyProvider = this.context.getTelephonyProvider();
                ConnectivityProvider connectivityProvider = this.context.getConnectivityProvider();
                ServiceContainer container = this.context;
                // The settings reader reads through the application's ContentResolver together
                // with VersionInfo and is built once per container.
                if (container.settingsReader == null) {
                    ContentResolver contentResolver = container.getApplication().getContentResolver();
                    VersionInfo readerVersionInfo = container.getVersionInfo();
                    container.settingsReader = new SettingsReader(contentResolver, readerVersionInfo);
                }
                SettingsReader settingsReader = container.settingsReader == null ? null : container.settingsReader;
                // The API level comes from a static method, so its value does not depend on which
                // container this factory holds.
                int apiLevel = ServiceContainer.getApiLevel();
                DataUsageProvider dataUsageProvider = this.context.getDataUsageProvider();
                // This is a nested lazy build: the cell collector needs a type resolver, and the
                // resolver needs ConnectionTypes. Each level is created only when missing. The
                // resolver and ConnectionTypes fields are the same ones getNetworkInfo fills, so
                // whichever path runs first creates them and the other reuses them.
                if (container.cellInfoCollector == null) {
                    if (container.cellTypeResolver == null) {
                        if (container.connectionTypes == null) {
                            container.connectionTypes = new ConnectionTypes(container.getVersionInfo());
                        }
                        ConnectionTypes connectionTypes = container.connectionTypes == null ? null : container.connectionTypes;
                        VersionInfo resolverVersionInfo = container.getVersionInfo();
                        // ConfigFlags is read once, at resolver construction, and stays inside the
                        // cached resolver from then on.
                        ConfigFlags configFlags = container.getConfigFlags();
                        container.cellTypeResolver = new CellTypeResolver(connectionTypes, resolverVersionInfo, configFlags);
                    }
                    CellTypeResolver cellTypeResolver = container.cellTypeResolver == null ? null : container.cellTypeResolver;
                    VersionInfo collectorVersionInfo = container.getVersionInfo();
                    container.cellInfoCollector = new CellInfoCollector(cellTypeResolver, collectorVersionInfo);
                }
                CellInfoCollector cellInfoCollector = container.cellInfoCollector == null ? null : container.cellInfoCollector;
                DeviceStateProvider deviceStateProvider = this.context.getDeviceStateProvider();
                // The Wi-Fi collector pairs the container's WifiManager with its connectivity
                // provider and is cached per container.
                if (container.wifiInfoCollector == null) {
                    WifiManager wifiManager = container.getWifiManager();
                    ConnectivityProvider collectorConnectivity = container.getConnectivityProvider();
                    container.wifiInfoCollector = new WifiInfoCollector(wifiManager, collectorConnectivity);
                }
                WifiInfoCollector wifiInfoCollector = container.wifiInfoCollector == null ? null : container.wifiInfoCollector;
                TimeSource timeSource = this.context.getTimeSource();
                IpAddressProvider ipAddressProvider = this.context.getIpAddressProvider();
                // The battery collector is chosen once per container from
                // VersionInfo.isBatteryManagerAvailable; the stored choice is reused on every
                // later CORE request.
                if (container.batteryInfoCollector == null) {
                    BatteryInfoCollector collector;
                    // When the check passes, the battery manager service is looked up and cached
                    // in its own field before being handed over; otherwise the collector is built
                    // with null in that position.
                    if (container.getVersionInfo().isBatteryManagerAvailable()) {
                        Application application = container.getApplication();
                        if (container.batteryManager == null) {
                            container.batteryManager = (BatteryManager) container.getApplication().getSystemService("batterymanager");
                        }
                        BatteryManager batteryManager = container.batteryManager == null ? null : container.batteryManager;
                        VersionInfo batteryVersionInfo = container.getVersionInfo();
                        collector = new BatteryInfoCollector(application, batteryManager, batteryVersionInfo);
                    } else {
                        Application application = container.getApplication();
                        VersionInfo batteryVersionInfo = container.getVersionInfo();
                        collector = new BatteryInfoCollector(application, null, batteryVersionInfo);
                    }
                    container.batteryInfoCollector = collector;
                }
                BatteryInfoCollector batteryInfoCollector = container.batteryInfoCollector == null ? null : container.batteryInfoCollector;
                AppUsageProvider appUsageProvider = this.context.getAppUsageProvider();
                // PowerManager comes from a getter, while KeyguardManager is fetched lazily
                // through the application context and cached in its own field, so the lookup runs
                // at most once per container.
                if (container.screenStateCollector == null) {
                    PowerManager powerManager = container.getPowerManager();
                    if (container.keyguardManager == null) {
                        container.keyguardManager = (KeyguardManager) container.getApplication().getApplicationContext().getSystemService("keyguard");
                    }
                    KeyguardManager keyguardManager = container.keyguardManager == null ? null : container.keyguardManager;
                    VersionInfo screenVersionInfo = container.getVersionInfo();
                    container.screenStateCollector = new ScreenStateCollector(powerManager, keyguardManager, screenVersionInfo);
                }
                ScreenStateCollector screenStateCollector = container.screenStateCollector == null ? null : container.screenStateCollector;
                SystemStatusProvider systemStatusProvider = this.context.getSystemStatusProvider();
                IpInfoProvider ipInfoProvider = getIpInfoProvider();
                // The transfer monitor is given its own new TimeSource instead of the container's,
                // and since the monitor is cached, that same TimeSource stays with it.
                if (container.dataTransferMonitor == null) {
                    TrafficStatsProvider trafficStatsProvider = container.getTrafficStatsProvider();
                    TimeSource monitorTimeSource = new TimeSource();
                    container.dataTransferMonitor = new DataTransferMonitor(trafficStatsProvider, monitorTimeSource);
                }
                DataTransferMonitor dataTransferMonitor = container.dataTransferMonitor == null ? null : container.dataTransferMonitor;
                // From here some collaborators are cached on the global singleton rather than this
                // container, so they are shared by every factory regardless of its context.
                ServiceContainer global = GlobalServiceContainer.INSTANCE;
                // The device feature collector groups six readers. Four of them take the global
                // VersionInfo, and the static reader takes none; the readers are built only when
                // the collector is.
                if (global.deviceFeatureCollector == null) {
                    HardwareFeatureReader hardwareFeatureReader = new HardwareFeatureReader(global.getVersionInfo());
                    SoftwareFeatureReader softwareFeatureReader = new SoftwareFeatureReader(global.getVersionInfo());
                    DisplayFeatureReader displayFeatureReader = new DisplayFeatureReader(global.getVersionInfo());
                    RadioFeatureReader radioFeatureReader = new RadioFeatureReader(global.getVersionInfo());
                    StaticFeatureReader staticFeatureReader = new StaticFeatureReader();
                    SecurityFeatureReader securityFeatureReader = new SecurityFeatureReader(global.getVersionInfo());
                    FeatureReaders featureReaders = new FeatureReaders(hardwareFeatureReader, softwareFeatureReader,
                            displayFeatureReader, radioFeatureReader, staticFeatureReader, securityFeatureReader);
                    global.deviceFeatureCollector = new DeviceFeatureCollector(featureReaders);
                }
                DeviceFeatureCollector deviceFeatureCollector = global.deviceFeatureCollector == null ? null : global.deviceFeatureCollector;
                // AudioManager and SensorManager are looked up from the global container's
                // application and cached there, so they are shared across factories.
                if (global.audioManager == null) {
                    global.audioManager = (AudioManager) global.getApplication().getSystemService("audio");
                }
                AudioManager audioManager = global.audioManager == null ? null : global.audioManager;
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                // The storage and memory collectors both need a ByteFormatter. Each checks the
                // shared byteFormatter field, so whichever is built first creates it and the other
                // reuses it.
                if (container.storageInfoCollector == null) {
                    VersionInfo storageVersionInfo = container.getVersionInfo();
                    if (container.byteFormatter == null) {
                        container.byteFormatter = new ByteFormatter();
                    }
                    ByteFormatter byteFormatter = container.byteFormatter == null ? null : container.byteFormatter;
                    container.storageInfoCollector = new StorageInfoCollector(storageVersionInfo, byteFormatter);
                }
                StorageInfoCollector storageInfoCollector = container.storageInfoCollector == null ? null : container.storageInfoCollector;
                if (container.memoryInfoCollector == null) {
                    ActivityManager activityManager = container.getActivityManager();
                    if (container.byteFormatter == null) {
                        container.byteFormatter = new ByteFormatter();
                    }
                    ByteFormatter byteFormatter = container.byteFormatter == null ? null : container.byteFormatter;
                    container.memoryInfoCollector = new MemoryInfoCollector(activityManager, byteFormatter);
                }
                MemoryInfoCollector memoryInfoCollector = container.memoryInfoCollector == null ? null : container.memoryInfoCollector;
                Application application = this.context.getApplication();
                if (global.sensorManager == null) {
                    global.sensorManager = (SensorManager) global.getApplication().getSystemService("sensor");
                }
                // Read back from the global cache filled just above.
                SensorManager sensorManager = global.sensorManager == null ? null : global.sensorManager;
                TimeSource sensorTimeSource = this.context.getTimeSource();
                // SensorInfoCollector is not cached: each CORE task gets a new one, although the
                // SensorManager it wraps is the shared instance.
                SensorInfoCollector sensorInfoCollector = new SensorInfoCollector(sensorManager, sensorTimeSource);
                // The scheduler state reader wraps the container's TaskScheduler and is cached per
                // container.
                if (container.schedulerStateReader == null) {
                    TaskScheduler taskScheduler = container.getTaskScheduler();
                    container.schedulerStateReader = new SchedulerStateReader(taskScheduler);
                }
                SchedulerStateReader schedulerStateReader = container.schedulerStateReader == null ? null : container.schedulerStateReader;
                // getLogger returns the same cached object in every branch, so fetching it here
                // does not create a second instance.
                ConfigDefaults configDefaults = getLogger();
                task = new CoreTask(versionInfo, permissionChecker, locationRepository, database, subscriptionProvider,
                        cellInfoProvider, simRegistry, telephonyProvider, connectivityProvider, settingsReader, apiLevel,
                        dataUsageProvider, cellInfoCollector, deviceStateProvider, wifiInfoCollector, timeSource,
                        ipAddressProvider, batteryInfoCollector, appUsageProvider, screenStateCollector,
                        systemStatusProvider, ipInfoProvider, dataTransferMonitor, deviceFeatureCollector, audioManager,
                        executionLogger, storageInfoCollector, memoryInfoCollector, application, sensorInfoCollector,
                        schedulerStateReader, configDefaults);
                break;
            }
            // The download, upload and latency cases draw on the same helper getters. Each getter
            // caches its result except getSpeedHelper, which builds a new object per call, and
            // getNetworkInfo, which returns a new NetworkInfo per call over a cached monitor.
            case DOWNLOAD_SPEED: {
                Application application = this.context.getApplication();
                // On the first call for this container this builds the whole speed-test helper
                // graph; later calls only read the cached helper.
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                PermissionHelper permissionHelper = getPermissionHelper();
                IpHelper ipHelper = getIpHelper();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                TelephonyProvider telephonyProvider = this.context.getTelephonyProvider();
                Database database = this.context.getDatabase();
                ThroughputHelper throughputHelper = getThroughputHelper();
                // Resolves the active SIM through findActiveSim at this moment, so the task
                // carries the SIM state of the time it was created.
                NetworkInfo networkInfo = getNetworkInfo();
                TimeSource timeSource = this.context.getTimeSource();
                // Called only so that the container's test options factory exists; the returned
                // factory is discarded, and the task gets a newly constructed TestOptions.
                getTestOptionsFactory();
                // Each task gets its own TestOptions instance; none is shared between tasks.
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                ConfigDefaults configDefaults = getLogger();
                // DownloadSpeedTask and LatencyTask take the same arguments in the same order.
                // UploadSpeedTask uses a different order and also takes ConnectionSettings, so
                // these lists cannot be copied between cases.
                task = new DownloadSpeedTask(application, executionLogger, throughputHelper, speedHelper, timeSource,
                        testOptions, configDefaults, ipHelper, networkMonitor, database, networkInfo, permissionHelper,
                        telephonyProvider, speedTestHelper);
                break;
            }
            // Needs the same collaborators as the download case, plus ConnectionSettings from the
            // container.
            case UPLOAD_SPEED: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                PermissionHelper permissionHelper = getPermissionHelper();
                IpHelper ipHelper = getIpHelper();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                TelephonyProvider telephonyProvider = this.context.getTelephonyProvider();
                Database database = this.context.getDatabase();
                TimeSource timeSource = this.context.getTimeSource();
                ThroughputHelper throughputHelper = getThroughputHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                // Only this speed-test case takes ConnectionSettings, read directly from the
                // container rather than through a cached helper.
                ConnectionSettings connectionSettings = this.context.getConnectionSettings();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                SpeedHelper speedHelper = getSpeedHelper();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                ConfigDefaults configDefaults = getLogger();
                task = new UploadSpeedTask(application, speedTestHelper, permissionHelper, ipHelper, networkMonitor,
                        telephonyProvider, database, timeSource, throughputHelper, networkInfo, connectionSettings,
                        testOptions, speedHelper, executionLogger, configDefaults);
                break;
            }
            // Gathers the same collaborators as the download case, in a different call order but
            // with the same constructor argument order.
            case LATENCY: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                Database database = this.context.getDatabase();
                TelephonyProvider telephonyProvider = this.context.getTelephonyProvider();
                PermissionHelper permissionHelper = getPermissionHelper();
                IpHelper ipHelper = getIpHelper();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                TimeSource timeSource = this.context.getTimeSource();
                ThroughputHelper throughputHelper = getThroughputHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                ConfigDefaults configDefaults = getLogger();
                task = new LatencyTask(application, executionLogger, throughputHelper, speedHelper, timeSource,
                        testOptions, configDefaults, ipHelper, networkMonitor, database, networkInfo, permissionHelper,
                        telephonyProvider, speedTestHelper);
                break;
            }
            // Sends results with an empty names list; the uploader receives that list unchanged.
            case SEND_RESULTS:
                task = buildResultSender(TestType.SEND_RESULTS, collections.EmptyLists.emptyList());
                break;
            // Daily results keep their own type and use the single name "daily".
            case SEND_DAILY_RESULTS: {
                List names = collections.SingletonLists.listOf("daily");
                task = buildResultSender(TestType.SEND_DAILY_RESULTS, names);
                break;
            }
            // One task's results are sent under the SEND_RESULTS type, not
            // SEND_SINGLE_TASK_RESULT, with a one-element list holding taskName.
            case SEND_SINGLE_TASK_RESULT: {
                List names = collections.SingletonLists.listOf(taskName);
                task = buildResultSender(TestType.SEND_RESULTS, names);
                break;
            }
            // The task is named after the enum constant, here "OPTIONAL_LOCATION". The false flag
            // is the only difference from the VALID and MANDATORY location case further down.
            case OPTIONAL_LOCATION: {
                String name = type.name();
                ConfigDefaults configDefaults = getLogger();
                LocationRepository locationRepository = this.context.getLocationRepository();
                TimeSource timeSource = this.context.getTimeSource();
                task = new LocationTask(name, false, locationRepository, timeSource, configDefaults);
                break;
            }
            // Uses the cached IpInfoProvider, the same instance that the CORE and PUBLIC_IP tasks
            // receive from this container.
            case FRESH_LOCATION_OR_WIFI_IP: {
                TimeSource timeSource = this.context.getTimeSource();
                LocationRepository locationRepository = this.context.getLocationRepository();
                IpInfoProvider ipInfoProvider = getIpInfoProvider();
                ConfigDefaults configDefaults = getLogger();
                task = new FreshLocationTask(timeSource, locationRepository, ipInfoProvider, configDefaults);
                break;
            }
            // The connectivity checker depends on a listener built on the network state
            // repository; the checker and the listener are each cached on this container.
            case CONNECTIVITY_ASSISTANT: {
                ServiceContainer container = this.context;
                if (container.connectivityChecker == null) {
                    NetworkMonitor networkMonitor = container.getNetworkMonitor();
                    if (container.networkStateListener == null) {
                        // The repository is cast to NetworkStateRepositoryImpl, so if the getter
                        // returns another implementation this line throws ClassCastException.
                        NetworkStateRepositoryImpl networkStateRepository = (NetworkStateRepositoryImpl) container.getNetworkStateRepository();
                        container.networkStateListener = new NetworkStateListener(networkStateRepository);
                    }
                    NetworkStateListener networkStateListener = container.networkStateListener == null ? null : container.networkStateListener;
                    ConfigRepository configRepository = container.getConfigRepository();
                    // The checker combines the network monitor, the listener and the config
                    // repository, and is built only when missing.
                    container.connectivityChecker = new ConnectivityChecker(networkMonitor, networkStateListener, configRepository);
                }
                ConnectivityChecker connectivityChecker = container.connectivityChecker == null ? null : container.connectivityChecker;
                ConfigDefaults configDefaults = getLogger();
                TimeSource timeSource = this.context.getTimeSource();
                Application application = this.context.getApplication();
                // Cookies are created once per container and shared by every
                // ConnectivityAssistantTask that the container produces.
                if (container.cookies == null) {
                    container.cookies = new Cookies();
                }
                Cookies cookies = container.cookies == null ? null : container.cookies;
                task = new ConnectivityAssistantTask(connectivityChecker, timeSource, application, cookies, configDefaults);
                break;
            }
            // Both types run one body. The task name still differs because it comes from
            // type.name(), for example "VALID_LOCATION" or "MANDATORY_LOCATION", while the flag is
            // true for both.
            case VALID_LOCATION:
            case MANDATORY_LOCATION: {
                String name = type.name();
                ConfigDefaults configDefaults = getLogger();
                LocationRepository locationRepository = this.context.getLocationRepository();
                TimeSource timeSource = this.context.getTimeSource();
                task = new LocationTask(name, true, locationRepository, timeSource, configDefaults);
                break;
            }
            // UDP takes a smaller set than the speed tests: no database, telephony provider,
            // permission helper, IP helper or throughput helper.
            case UDP: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                NetworkInfo networkInfo = getNetworkInfo();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                ConnectionSettings connectionSettings = this.context.getConnectionSettings();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new UdpTask(application, speedTestHelper, timeSource, connectionSettings, networkMonitor,
                        networkInfo, testOptions, speedHelper, executionLogger, configDefaults);
                break;
            }
            // The throughput download, upload and ICMP cases build identical argument lists in the
            // same order and differ only in the task class; THROUGHPUT_SERVER_RESPONSE adds a
            // LocationRepository before the execution logger.
            case THROUGHPUT_DOWNLOAD: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new ThroughputDownloadTask(application, speedTestHelper, timeSource, configDefaults, testOptions,
                        speedHelper, networkInfo, executionLogger);
                break;
            }
            // The video case draws on three sources: settings, quality tracker and player factory
            // cached on this container, a network context cached on the global one, and new
            // per-request objects for the rest.
            case VIDEO: {
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                ServiceContainer container = this.context;
                if (container.videoSettings == null) {
                    container.videoSettings = new VideoSettings();
                }
                VideoSettings videoSettings = container.videoSettings == null ? null : container.videoSettings;
                TimeSource timeSource = this.context.getTimeSource();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                ConfigDefaults configDefaults = getLogger();
                VersionInfo versionInfo = this.context.getVersionInfo();
                ServiceContainer global = GlobalServiceContainer.INSTANCE;
                // The video network context takes ConnectionTypes from the global container's own
                // field, which is a separate cache from this container's connectionTypes unless
                // both containers are the same object.
                if (global.videoNetworkContext == null) {
                    if (global.connectionTypes == null) {
                        global.connectionTypes = new ConnectionTypes(global.getVersionInfo());
                    }
                    ConnectionTypes connectionTypes = global.connectionTypes == null ? null : global.connectionTypes;
                    ConfigRepository configRepository = global.getConfigRepository();
                    VersionInfo contextVersionInfo = global.getVersionInfo();
                    ConfigFlags configFlags = global.getConfigFlags();
                    global.videoNetworkContext = new VideoNetworkContext(connectionTypes, configRepository, contextVersionInfo, configFlags);
                }
                // Read without the conditional used elsewhere; the block above has just assigned
                // it if it was missing.
                VideoNetworkContext videoNetworkContext = global.videoNetworkContext;
                // The active SIM is resolved on every VIDEO request, so each VideoNetworkInfo
                // pairs the SIM chosen at that moment with the four cached context fields.
                SimCard activeSim = findActiveSim();
                ConnectionTypes connectionTypes = videoNetworkContext.connectionTypes;
                ConfigRepository configRepository = videoNetworkContext.configRepository;
                VersionInfo contextVersionInfo = videoNetworkContext.versionInfo;
                ConfigFlags configFlags = videoNetworkContext.configFlags;
                VideoNetworkInfo videoNetworkInfo = new VideoNetworkInfo(activeSim, connectionTypes, configRepository,
                        contextVersionInfo, configFlags);
                Serializer serializer = this.context.getSerializer();
                JsonParser jsonParser = this.context.getJsonParser();
                // A new JsonMapper wraps this container's parser for each request. A separate
                // JsonParser from the global container is also passed to the task.
                JsonMapper jsonMapper = new JsonMapper(jsonParser);
                if (container.videoQualityTracker == null) {
                    container.videoQualityTracker = new VideoQualityTracker();
                }
                VideoQualityTracker videoQualityTracker = container.videoQualityTracker == null ? null : container.videoQualityTracker;
                // The player factory is built once, with a PlayerConfig made from
                // getDeviceInfoHolder().deviceInfo, while the codec checker reads getDeviceInfo().
                // Both values are taken only at that first build.
                if (container.videoPlayerFactory == null) {
                    DeviceInfo playerDeviceInfo = container.getDeviceInfoHolder().deviceInfo;
                    PlayerConfig playerConfig = new PlayerConfig(playerDeviceInfo);
                    if (container.codecSupportChecker == null) {
                        DeviceInfo codecDeviceInfo = container.getDeviceInfo();
                        container.codecSupportChecker = new CodecSupportChecker(codecDeviceInfo);
                    }
                    CodecSupportChecker codecSupportChecker = container.codecSupportChecker == null ? null : container.codecSupportChecker;
                    container.videoPlayerFactory = new VideoPlayerFactory(playerConfig, codecSupportChecker);
                }
                VideoPlayerFactory videoPlayerFactory = container.videoPlayerFactory == null ? null : container.videoPlayerFactory;
                // Preferences are read from the storage on each request rather than cached here.
                Preferences preferences = this.context.getStorage().getPreferences();
                JsonParser globalJsonParser = global.getJsonParser();
                AdapterBase adapterBase = this.context.getAdapterBase();
                NetworkInfo networkInfo = getNetworkInfo();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new VideoTask(speedTestHelper, videoSettings, timeSource, networkMonitor, versionInfo,
                        videoNetworkInfo, serializer, jsonMapper, videoQualityTracker, videoPlayerFactory, preferences,
                        adapterBase, globalJsonParser, configDefaults, networkInfo, testOptions, speedHelper,
                        executionLogger);
                break;
            }
            // The daily task needs a report builder, which is cached on this container together
            // with its aggregator.
            case DAILY: {
                PermissionChecker permissionChecker = this.context.getPermissionChecker();
                VersionInfo versionInfo = this.context.getVersionInfo();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                int apiLevel = ServiceContainer.getApiLevel();
                TelephonyProvider telephonyProvider = this.context.getTelephonyProvider();
                ConnectivityProvider connectivityProvider = this.context.getConnectivityProvider();
                // This JSON parser comes from the global container, while the JsonMapper below
                // wraps this container's parser.
                JsonParser globalJsonParser = GlobalServiceContainer.INSTANCE.getJsonParser();
                DataUsageProvider dataUsageProvider = this.context.getDataUsageProvider();
                Serializer serializer = this.context.getSerializer();
                ServiceContainer container = this.context;
                if (container.dailyReportBuilder == null) {
                    DailyStatsStore dailyStatsStore = container.getDailyStatsStore();
                    TimeSource builderTimeSource = container.getTimeSource();
                    ConfigRepository configRepository = container.getConfigRepository();
                    // The aggregator has its own field, so any other code reading dailyAggregator
                    // on this container sees the instance the builder uses.
                    if (container.dailyAggregator == null) {
                        container.dailyAggregator = new DailyAggregator();
                    }
                    DailyAggregator dailyAggregator = container.dailyAggregator == null ? null : container.dailyAggregator;
                    container.dailyReportBuilder = new DailyReportBuilder(dailyStatsStore, builderTimeSource, configRepository, dailyAggregator);
                }
                DailyReportBuilder dailyReportBuilder = container.dailyReportBuilder == null ? null : container.dailyReportBuilder;
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                JsonParser jsonParser = this.context.getJsonParser();
                JsonMapper jsonMapper = new JsonMapper(jsonParser);
                // The static API level and both JSON sources are passed alongside the cached
                // report builder.
                task = new DailyTask(permissionChecker, versionInfo, apiLevel, timeSource, telephonyProvider,
                        connectivityProvider, globalJsonParser, dataUsageProvider, serializer, dailyReportBuilder,
                        executionLogger, jsonMapper, configDefaults);
                break;
            }
            // The IP provider is the cached one from getIpInfoProvider; the database and address
            // provider come from container getters.
            case PUBLIC_IP: {
                IpInfoProvider ipInfoProvider = getIpInfoProvider();
                TimeSource timeSource = this.context.getTimeSource();
                Database database = this.context.getDatabase();
                ConfigDefaults configDefaults = getLogger();
                IpAddressProvider ipAddressProvider = this.context.getIpAddressProvider();
                task = new PublicIpTask(ipInfoProvider, timeSource, database, ipAddressProvider, configDefaults);
                break;
            }
            // Needs nothing but the shared ConfigDefaults.
            case REFLECTION: {
                ConfigDefaults configDefaults = getLogger();
                task = new ReflectionTask(configDefaults);
                break;
            }
            // A new TracerouteRunner is created for every traceroute task; nothing in this branch
            // caches it.
            case TRACEROUTE: {
                TimeSource timeSource = this.context.getTimeSource();
                TracerouteRunner tracerouteRunner = new TracerouteRunner();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                ConnectionSettings connectionSettings = this.context.getConnectionSettings();
                ConfigDefaults configDefaults = getLogger();
                task = new TracerouteTask(timeSource, tracerouteRunner, testOptions, speedHelper, networkInfo,
                        networkMonitor, connectionSettings, executionLogger, configDefaults);
                break;
            }
            // Trimming reads the database tables from the global container, not from this
            // factory's context.
            case TRIM_DATABASE_TABLES: {
                DatabaseTables databaseTables = GlobalServiceContainer.INSTANCE.getDatabaseTables();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                task = new TrimDatabaseTask(databaseTables, timeSource, configDefaults);
                break;
            }
            // Traffic statistics also come from the global container, while the time source comes
            // from this context.
            case LOW_DATA_TRANSFER: {
                TrafficStatsProvider trafficStatsProvider = GlobalServiceContainer.INSTANCE.getTrafficStatsProvider();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                task = new LowDataTransferTask(trafficStatsProvider, timeSource, configDefaults);
                break;
            }
            // Needs only the defaults, network monitor and time source.
            case SCHEDULER_INFO: {
                ConfigDefaults configDefaults = getLogger();
                NetworkMonitor networkMonitor = this.context.getNetworkMonitor();
                TimeSource timeSource = this.context.getTimeSource();
                task = new SchedulerInfoTask(configDefaults, networkMonitor, timeSource);
                break;
            }
            case THROUGHPUT_UPLOAD: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new ThroughputUploadTask(application, speedTestHelper, timeSource, configDefaults, testOptions,
                        speedHelper, networkInfo, executionLogger);
                break;
            }
            case THROUGHPUT_SERVER_RESPONSE: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                LocationRepository locationRepository = this.context.getLocationRepository();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new ThroughputServerResponseTask(application, speedTestHelper, timeSource, configDefaults,
                        testOptions, speedHelper, networkInfo, locationRepository, executionLogger);
                break;
            }
            // Receives the static API level alongside VersionInfo and the permission checker, as
            // the daily and Wi-Fi scan tasks do.
            case FLUSH_CONNECTION_INFO: {
                TimeSource timeSource = this.context.getTimeSource();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                ConfigDefaults configDefaults = getLogger();
                PermissionChecker permissionChecker = this.context.getPermissionChecker();
                VersionInfo versionInfo = this.context.getVersionInfo();
                int apiLevel = ServiceContainer.getApiLevel();
                task = new FlushConnectionInfoTask(timeSource, executionLogger, configDefaults, permissionChecker,
                        versionInfo, apiLevel);
                break;
            }
            case THROUGHPUT_ICMP: {
                Application application = this.context.getApplication();
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                getTestOptionsFactory();
                TestOptions testOptions = new TestOptions();
                SpeedHelper speedHelper = getSpeedHelper();
                NetworkInfo networkInfo = getNetworkInfo();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                task = new ThroughputIcmpTask(application, speedTestHelper, timeSource, configDefaults, testOptions,
                        speedHelper, networkInfo, executionLogger);
                break;
            }
            // The scanner, result mapper and information-element parser for Wi-Fi scans are each
            // cached on this container.
            case WIFI_SCAN: {
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                LocationRepository locationRepository = this.context.getLocationRepository();
                ConnectivityProvider connectivityProvider = this.context.getConnectivityProvider();
                VersionInfo versionInfo = this.context.getVersionInfo();
                PermissionChecker permissionChecker = this.context.getPermissionChecker();
                int apiLevel = ServiceContainer.getApiLevel();
                ExecutionLogger executionLogger = this.context.getExecutionLogger();
                ServiceContainer container = this.context;
                // The scanner wraps the container's WifiManager and is built once.
                if (container.wifiScanner == null) {
                    WifiManager wifiManager = container.getWifiManager();
                    container.wifiScanner = new WifiScanner(wifiManager);
                }
                WifiScanner wifiScanner = container.wifiScanner == null ? null : container.wifiScanner;
                // The mapper and parser fields are the same ones the WIFI_INFORMATION_ELEMENTS
                // case fills, so both task types share one instance of each.
                if (container.wifiScanResultMapper == null) {
                    container.wifiScanResultMapper = new WifiScanResultMapper();
                }
                WifiScanResultMapper wifiScanResultMapper = container.wifiScanResultMapper == null ? null : container.wifiScanResultMapper;
                if (container.informationElementParser == null) {
                    container.informationElementParser = new InformationElementParser();
                }
                InformationElementParser informationElementParser = container.informationElementParser == null ? null : container.informationElementParser;
                task = new WifiScanTask(timeSource, locationRepository, connectivityProvider, versionInfo,
                        permissionChecker, apiLevel, configDefaults, executionLogger, wifiScanner, wifiScanResultMapper,
                        informationElementParser);
                break;
            }
            case WIFI_INFORMATION_ELEMENTS: {
                VersionInfo versionInfo = this.context.getVersionInfo();
                TimeSource timeSource = this.context.getTimeSource();
                // Unlike WIFI_SCAN, this task receives the WifiManager directly rather than a
                // cached scanner.
                WifiManager wifiManager = this.context.getWifiManager();
                ServiceContainer container = this.context;
                if (container.wifiScanResultMapper == null) {
                    container.wifiScanResultMapper = new WifiScanResultMapper();
                }
                WifiScanResultMapper wifiScanResultMapper = container.wifiScanResultMapper == null ? null : container.wifiScanResultMapper;
                if (container.informationElementParser == null) {
                    container.informationElementParser = new InformationElementParser();
                }
                InformationElementParser informationElementParser = container.informationElementParser == null ? null : container.informationElementParser;
                ConfigDefaults configDefaults = getLogger();
                task = new WifiInformationElementsTask(versionInfo, timeSource, wifiManager, wifiScanResultMapper,
                        informationElementParser, configDefaults);
                break;
            }
            // Log sending combines per-request getters on this container with a log collector and
            // an upload policy cached on the global one.
            case SEND_MLVIS_LOGS: {
                Application application = this.context.getApplication();
                Storage storage = this.context.getStorage();
                ConnectionSettings connectionSettings = this.context.getConnectionSettings();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                ResultRepository resultRepository = this.context.getResultRepository();
                ServerClient serverClient = this.context.getServerClient();
                Database database = this.context.getDatabase();
                GlobalServiceContainer global = GlobalServiceContainer.INSTANCE;
                // The log collector, together with its reader and compressor, is built once on the
                // global container; getApplication is called separately for the collector and for
                // the reader.
                if (global.mlvisLogCollector == null) {
                    Application collectorApplication = global.getApplication();
                    ConfigRepository configRepository = global.getConfigRepository();
                    LogFileStore logFileStore = global.getLogFileStore();
                    DeviceInfo deviceInfo = global.getDeviceInfo();
                    if (global.logcatReader == null) {
                        Application readerApplication = global.getApplication();
                        global.logcatReader = new LogcatReader(readerApplication);
                    }
                    LogcatReader logcatReader = global.logcatReader == null ? null : global.logcatReader;
                    ConnectionSettings collectorSettings = global.getConnectionSettings();
                    if (global.logCompressor == null) {
                        global.logCompressor = new LogCompressor();
                    }
                    LogCompressor logCompressor = global.logCompressor == null ? null : global.logCompressor;
                    global.mlvisLogCollector = new MlvisLogCollector(collectorApplication, configRepository, logFileStore,
                            deviceInfo, logcatReader, collectorSettings, logCompressor);
                }
                MlvisLogCollector mlvisLogCollector = global.mlvisLogCollector == null ? null : global.mlvisLogCollector;
                // The upload policy is cached separately and is built from the global container's
                // log store, config repository, version info and connection settings.
                if (global.logUploadPolicy == null) {
                    LogFileStore logFileStore = global.getLogFileStore();
                    ConfigRepository configRepository = global.getConfigRepository();
                    VersionInfo versionInfo = global.getVersionInfo();
                    ConnectionSettings policySettings = global.getConnectionSettings();
                    global.logUploadPolicy = new LogUploadPolicy(logFileStore, configRepository, versionInfo, policySettings);
                }
                LogUploadPolicy logUploadPolicy = global.logUploadPolicy == null ? null : global.logUploadPolicy;
                // The task is given its own type constant explicitly, as buildResultSender does
                // for the uploader.
                TestType taskType = TestType.SEND_MLVIS_LOGS;
                task = new SendMlvisLogsTask(application, storage, resultRepository, connectionSettings, timeSource,
                        serverClient, database, mlvisLogCollector, logUploadPolicy, configDefaults, taskType);
                break;
            }
            // HTTP HEAD latency needs only the shared speed-test helper, the time source and the
            // defaults.
            case HTTP_HEAD_LATENCY: {
                SpeedTestHelper speedTestHelper = getSpeedTestHelper();
                TimeSource timeSource = this.context.getTimeSource();
                ConfigDefaults configDefaults = getLogger();
                task = new HttpHeadLatencyTask(speedTestHelper, timeSource, configDefaults);
                break;
            }
            // Reached only for an enum constant with no case above, so adding a new TestType
            // without a case here makes createTask throw for it.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Every path that reaches this line has assigned task, because each case assigns it before
        // breaking and the default throws.
        return task;
    }

    /**
     * Returns the throughput helper cached on the container; on the first call it is built from
     * the database and telephony provider getters.
     */
    public final ThroughputHelper getThroughputHelper() {
        ServiceContainer container = this.context;
        if (container.throughputHelper == null) {
            container.throughputHelper = new ThroughputHelper(container.getDatabase(), container.getTelephonyProvider());
        }
        ThroughputHelper throughputHelper = container.throughputHelper;
        return throughputHelper == null ? null : throughputHelper;
    }

    /**
     * Builds a new SpeedHelper on every call, unlike the other getters here, so each task gets its
     * own instance over the container's adapter base and thread factory.
     */
    public final SpeedHelper getSpeedHelper() {
        ServiceContainer container = this.context;
        return new SpeedHelper(container.getAdapterBase(), container.getThreadFactory());
    }

    /**
     * Picks the SIM a measurement is attributed to. In selection mode 1 it returns the registry
     * entry for the default data subscription id. Otherwise it scans the registered SIMs and
     * returns the first whose data state is connected, or null when none is.
     */
    public final SimCard findActiveSim() {
        // The config repository is cast to ConfigRepositoryImpl to reach its settings tree, so
        // another implementation throws ClassCastException here. Any other mode value, for example
        // 0 or 2, falls through to the scan.
        if (((ConfigRepositoryImpl) this.context.getConfigRepository()).settings.measurementSettings.simSettings.selectionMode == 1) {
            return this.context.getSimRegistry().getSim(this.context.getSubscriptionProvider().getDefaultDataSubscriptionId());
        }
        // The scan follows the map's own iteration order, so when two SIMs are connected the one
        // iterated first wins.
        Iterator iterator = this.context.getSimRegistry().sims.values().iterator();
        while (iterator.hasNext()) {
            SimCard sim = (SimCard) iterator.next();
            Integer dataState = null;
            // A SIM without a TelephonyManager leaves dataState null and is skipped. A
            // SecurityException from getDataState is caught and discarded with the same result, so
            // one unreadable SIM does not stop the search.
            try {
                TelephonyManager telephonyManager = sim.telephonyManager;
                if (telephonyManager != null) {
                    dataState = telephonyManager.getDataState();
                }
            } catch (SecurityException e) {
            }
            // 2 is TelephonyManager.DATA_CONNECTED
            if (dataState != null && dataState.intValue() == 2) {
                return sim;
            }
        }
        // Reached when no SIM reports a connected data state, including when the registry is
        // empty. getNetworkInfo and the VIDEO case pass this null on into NetworkInfo and
        // VideoNetworkInfo.
        return null;
    }

    /**
     * Returns the IP info provider cached on the container. On the first call it builds an IP
     * lookup client from the HTTP client factory, caches that client too, and combines it with the
     * config repository and task scheduler.
     */
    public final IpInfoProvider getIpInfoProvider() {
        ServiceContainer container = this.context;
        if (container.ipInfoProvider == null) {
            ConfigRepository configRepository = container.getConfigRepository();
            if (container.ipLookupClient == null) {
                HttpClientFactory httpClientFactory = container.getHttpClientFactory();
                container.ipLookupClient = new IpLookupClient(httpClientFactory);
            }
            IpLookupClient ipLookupClient = container.ipLookupClient == null ? null : container.ipLookupClient;
            TaskScheduler taskScheduler = container.getTaskScheduler();
            container.ipInfoProvider = new IpInfoProvider(configRepository, ipLookupClient, taskScheduler);
        }
        IpInfoProvider ipInfoProvider = container.ipInfoProvider;
        return ipInfoProvider == null ? null : ipInfoProvider;
    }

    /**
     * Makes sure a TestOptionsFactory exists on the container and returns it; the callers in this
     * class use it only for that effect.
     */
    public final TestOptionsFactory getTestOptionsFactory() {
        ServiceContainer container = this.context;
        if (container.testOptionsFactory == null) {
            container.testOptionsFactory = new TestOptionsFactory();
        }
        TestOptionsFactory testOptionsFactory = container.testOptionsFactory;
        return testOptionsFactory == null ? null : testOptionsFactory;
    }

    /**
     * Returns the container's cached ConfigDefaults, creating it on the first call; every task
     * built here receives this same object.
     */
    public final ConfigDefaults getLogger() {
        ServiceContainer container = this.context;
        if (container.configDefaults == null) {
            container.configDefaults = new ConfigDefaults();
        }
        ConfigDefaults configDefaults = container.configDefaults;
        return configDefaults == null ? null : configDefaults;
    }

    /**
     * IpHelper takes no constructor arguments and is created once per container.
     */
    public final IpHelper getIpHelper() {
        ServiceContainer container = this.context;
        if (container.ipHelper == null) {
            container.ipHelper = new IpHelper();
        }
        IpHelper ipHelper = container.ipHelper;
        return ipHelper == null ? null : ipHelper;
    }

    /**
     * Builds network information for a task. The monitor chain (cell monitor, SIM info, type
     * resolver, connection types) is cached on the container, but each call returns a new
     * NetworkInfo with the SIM findActiveSim picks at that moment.
     */
    public final NetworkInfo getNetworkInfo() {
        ServiceContainer container = this.context;
        if (container.cellMonitor == null) {
            if (container.simInfo == null) {
                ConfigRepository configRepository = container.getConfigRepository();
                // Shares cellTypeResolver and connectionTypes with the CORE branch, so those parts
                // are built once whichever path needs them first.
                if (container.cellTypeResolver == null) {
                    if (container.connectionTypes == null) {
                        container.connectionTypes = new ConnectionTypes(container.getVersionInfo());
                    }
                    ConnectionTypes connectionTypes = container.connectionTypes == null ? null : container.connectionTypes;
                    VersionInfo versionInfo = container.getVersionInfo();
                    ConfigFlags configFlags = container.getConfigFlags();
                    container.cellTypeResolver = new CellTypeResolver(connectionTypes, versionInfo, configFlags);
                }
                CellTypeResolver cellTypeResolver = container.cellTypeResolver == null ? null : container.cellTypeResolver;
                container.simInfo = new SimInfo(configRepository, cellTypeResolver);
            }
            SimInfo simInfo = container.simInfo == null ? null : container.simInfo;
            // The monitor is built around the cached SimInfo, so the SimInfo read below is the
            // same object on every call.
            container.cellMonitor = new CellMonitor(simInfo);
        }
        CellMonitor cellMonitor = container.cellMonitor == null ? null : container.cellMonitor;
        SimCard activeSim = findActiveSim();
        // Only the monitor's SimInfo is used; cellMonitor has just been built or found, so this
        // dereference is never on null.
        SimInfo simInfo = cellMonitor.simInfo;
        return new NetworkInfo(activeSim, simInfo);
    }

    /**
     * The permission helper is built once from the container's connection settings.
     */
    public final PermissionHelper getPermissionHelper() {
        ServiceContainer container = this.context;
        if (container.permissionHelper == null) {
            container.permissionHelper = new PermissionHelper(container.getConnectionSettings());
        }
        PermissionHelper permissionHelper = container.permissionHelper;
        return permissionHelper == null ? null : permissionHelper;
    }

    /**
     * Returns the speed-test helper, building it on the first call from twenty-two constructor
     * arguments. Several arguments are cached in their own container fields; the rest are new
     * objects that are captured only at that first build.
     */
    public final SpeedTestHelper getSpeedTestHelper() {
        ServiceContainer container = this.context;
        if (container.speedTestHelper == null) {
            Application application = container.getApplication();
            ConnectivityProvider connectivityProvider = container.getConnectivityProvider();
            // The cellular collector takes the default SIM's TelephonyManager when it is first
            // built and keeps that reference.
            if (container.cellularInfoCollector == null) {
                // getDefaultSim() is dereferenced directly, so a null result here would throw
                // NullPointerException before anything is cached.
                TelephonyManager telephonyManager = container.getTelephonyProvider().getDefaultSim().telephonyManager;
                Application collectorApplication = container.getApplication();
                ConnectivityProvider collectorConnectivity = container.getConnectivityProvider();
                VersionInfo versionInfo = container.getVersionInfo();
                HttpClientFactory httpClientFactory = container.getHttpClientFactory();
                PermissionChecker permissionChecker = container.getPermissionChecker();
                container.cellularInfoCollector = new CellularInfoCollector(collectorApplication, telephonyManager,
                        collectorConnectivity, versionInfo, httpClientFactory, permissionChecker);
            }
            CellularInfoCollector cellularInfoCollector = container.cellularInfoCollector == null ? null : container.cellularInfoCollector;
            // The server selector needs a device identifier, which is cached in its own field and
            // derived from getDeviceInfo.
            if (container.serverSelector == null) {
                AdapterBase adapterBase = container.getAdapterBase();
                if (container.deviceIdentifier == null) {
                    DeviceInfo deviceInfo = container.getDeviceInfo();
                    container.deviceIdentifier = new DeviceIdentifier(deviceInfo);
                }
                DeviceIdentifier deviceIdentifier = container.deviceIdentifier == null ? null : container.deviceIdentifier;
                HttpClientFactory httpClientFactory = container.getHttpClientFactory();
                container.serverSelector = new ServerSelector(adapterBase, deviceIdentifier, httpClientFactory);
            }
            ServerSelector serverSelector = container.serverSelector == null ? null : container.serverSelector;
            Database database = container.getDatabase();
            // A second read of the default SIM's TelephonyManager, passed to the helper itself,
            // separate from the one stored in the cellular collector.
            TelephonyManager telephonyManager = container.getTelephonyProvider().getDefaultSim().telephonyManager;
            VersionInfo versionInfo = container.getVersionInfo();
            // The random generator is cached on the container, so any other code reading
            // randomGenerator sees the instance this helper holds.
            if (container.randomGenerator == null) {
                container.randomGenerator = new RandomGenerator();
            }
            RandomGenerator randomGenerator = container.randomGenerator == null ? null : container.randomGenerator;
            DeviceInfo deviceInfo = container.getDeviceInfo();
            PermissionChecker permissionChecker = container.getPermissionChecker();
            ThreadFactory threadFactory = container.getThreadFactory();
            // The server list provider and the server config provider are separate cached objects
            // built over the same ServerListStore and ConfigRepository.
            if (container.serverListProvider == null) {
                container.serverListProvider = new ServerListProvider(container.getServerListStore(), container.getConfigRepository());
            }
            ServerListProvider serverListProvider = container.serverListProvider == null ? null : container.serverListProvider;
            if (container.serverConfigProvider == null) {
                ServerListStore serverListStore = container.getServerListStore();
                ConfigRepository configRepository = container.getConfigRepository();
                container.serverConfigProvider = new ServerConfigProvider(serverListStore, configRepository);
            }
            ServerConfigProvider serverConfigProvider = container.serverConfigProvider == null ? null : container.serverConfigProvider;
            // The result parser wraps the container's JsonParser and is cached in its own field.
            if (container.resultParser == null) {
                JsonParser jsonParser = container.getJsonParser();
                container.resultParser = new ResultParser(jsonParser);
            }
            ResultParser resultParser = container.resultParser == null ? null : container.resultParser;
            // Each of the four result serializers wraps the container's Serializer. They, the
            // response parser and the samplers are new objects, but as parts of the cached helper
            // they are created only once per container.
            Serializer downloadSerializer = container.getSerializer();
            DownloadResultSerializer downloadResultSerializer = new DownloadResultSerializer(downloadSerializer);
            Serializer uploadSerializer = container.getSerializer();
            UploadResultSerializer uploadResultSerializer = new UploadResultSerializer(uploadSerializer);
            Serializer latencySerializer = container.getSerializer();
            LatencyResultSerializer latencyResultSerializer = new LatencyResultSerializer(latencySerializer);
            Serializer throughputSerializer = container.getSerializer();
            ThroughputResultSerializer throughputResultSerializer = new ThroughputResultSerializer(throughputSerializer);
            JsonParser jsonParser = container.getJsonParser();
            JsonMapper jsonMapper = new JsonMapper(jsonParser);
            ResponseParser responseParser = new ResponseParser(jsonMapper);
            DownloadSampler downloadSampler = new DownloadSampler();
            UploadSampler uploadSampler = new UploadSampler();
            LatencySampler latencySampler = new LatencySampler();
            // Arguments go in positional constructor order: the upload sampler comes before the
            // download sampler, and the samplers sit between the download and throughput result
            // serializers.
            container.speedTestHelper = new SpeedTestHelper(application, connectivityProvider, cellularInfoCollector,
                    serverSelector, database, telephonyManager, versionInfo, randomGenerator, deviceInfo,
                    permissionChecker, threadFactory, serverListProvider, serverConfigProvider, resultParser,
                    responseParser, downloadResultSerializer, uploadSampler, downloadSampler, latencySampler,
                    throughputResultSerializer, uploadResultSerializer, latencyResultSerializer);
        }
        SpeedTestHelper speedTestHelper = container.speedTestHelper;
        return speedTestHelper == null ? null : speedTestHelper;
    }
}
