package com.tordato.countryradios;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import android.os.Bundle;

import com.garlano.ituner.media.service2.dependencies.playable.PlayableResolver;
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import history.Playable;
import model.PodcastEpisode;
import model.Station;

import java.util.Collections;

import app.analytics.AnalyticsEventLogger;
import app.analytics.AnalyticsEvents;
import app.billing.BillingProvider;
import app.billing.GoogleBillingProvider;
import app.consent2.BaseConsentManager;
import app.consent2.ConsentManager;
import com.garlano.coreprovider.analytics.FirebaseAnalyticsRepository;
import onboardingstate.OnboardingProgress;
import preferences.SessionStats;
import remotesettings.RemoteSettings;
import tabtracking.TabTracker;

/**
 * The application object: creates the app's parts once and hands them on. The code reaches it under several names
 * (app.BaseApplication, com.garlano.ituner.MyApplication, application.App, core.AppGraph, …): those imports are
 * pointed at this class.
 */
public class CountryRadiosApplication extends Application
        implements androidx.work.Configuration.Provider, PlayableResolver.Provider {

    public static CountryRadiosApplication instance;

    public static CountryRadiosApplication getInstance() {
        return instance;
    }

    public static CountryRadiosApplication instance() {
        return instance;
    }

    public static CountryRadiosApplication get() {
        return instance;
    }

    private RemoteSettings remoteSettings;
    private SessionStats sessionStats;
    private TabTracker tabTracker;
    private BillingProvider billing;
    private BaseConsentManager consent;
    private AnalyticsEvents analytics;
    private volatile boolean premium;
    private com.tordato.countryradios.screens.splash.StartupRefresher startupRefresher;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OnboardingProgress.INSTANCE.init(this);
        getSessionStats().startSession();
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(new com.garlano.ituner.usagetracker.AppUsageTrackerLifecycleObserver(new com.garlano.ituner.usagetracker.AppUsageTrackerModule(this)));
        getBillingManager().initialize(owned -> premium = owned);
        // Before any screen asks it about consent; the app has no ad unit groups.
        app.location.LocationAdsManager.INSTANCE.configure(getString(R.string.banner_ad_unit_id), "",
                new app.autostart.HuaweiAutostartPolicy(this), app.flags.FeatureFlags.resolveAdsMode(this));
        startAlarms();
        // The consent info is preloaded once, with the first activity the app shows.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                getConsentManager().preload(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized com.tordato.countryradios.screens.splash.StartupRefresher getStartupRefresher() {
        if (startupRefresher == null) {
            startupRefresher = new com.tordato.countryradios.screens.splash.StartupRefresher(this);
        }
        return startupRefresher;
    }

    /** What the media service plays for a media id: the station's or the episode's stream, from the local stores. */
    @Override
    public PlayableResolver getPlayableResolver() {
        return new PlayableResolver() {
            @Override
            public ResolvedPlayable resolve(String mediaId) {
                Playable item = getPlayableContentRepository().getPlayable(mediaId);
                String stream = item instanceof Station ? ((Station) item).getStreamUrl()
                        : item instanceof PodcastEpisode ? ((PodcastEpisode) item).getMediaUrl() : null;
                if (stream == null) {
                    return null;
                }
                Long radioId = item instanceof Station ? ((Station) item).getId() : null;
                return new ResolvedPlayable(mediaId, item.getTitle(), item.getSubTitle(null), item.getImageURL(), stream, radioId, item);
            }

            /** The backend's song for the station, when what it says the station plays is this title. */
            @Override
            public Long songId(long radioId, String rawMetadata) {
                APIResponse.Metadata answer = API.metadata(Collections.singletonList(radioId));
                if (answer == null || answer.getRadiosMetadata() == null) {
                    return null;
                }
                for (APIResponse.RadioMetadata song : answer.getRadiosMetadata()) {
                    if (song.getRadioId() == radioId && !song.getNoMetadataAvailable()
                            && rawMetadata.equals(song.getMetadata())) {
                        return song.getItunesSongId();
                    }
                }
                return null;
            }

            @Override
            public void setFavorite(String mediaId, boolean favorite) {
                getPlayableContentRepository().setFavorite(mediaId, favorite);
            }
        };
    }

    /** WorkManager is initialised on first use with the default configuration. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    /** Premium only once the store has confirmed the pro purchase; an unreachable store leaves it unpaid. */
    public boolean isPremium() {
        return premium;
    }

    public synchronized BillingProvider getBillingManager() {
        if (billing == null) {
            billing = new GoogleBillingProvider(this, Collections.singletonList("pro_upgrade"),
                    getString(R.string.billing_public_key));
        }
        return billing;
    }

    public synchronized BaseConsentManager getConsentManager() {
        if (consent == null) {
            consent = new ConsentManager(this);
        }
        return consent;
    }

    public synchronized AnalyticsEvents getAnalyticsManager() {
        if (analytics == null) {
            analytics = new AnalyticsEventLogger(Collections.singletonList(new FirebaseAnalyticsRepository(this)));
        }
        return analytics;
    }

    public synchronized RemoteSettings getRemoteSettings() {
        if (remoteSettings == null) {
            remoteSettings = new RemoteSettings(this);
        }
        return remoteSettings;
    }

    public synchronized SessionStats getSessionStats() {
        if (sessionStats == null) {
            sessionStats = new SessionStats(this);
        }
        return sessionStats;
    }

    public synchronized TabTracker getTabTracker() {
        if (tabTracker == null) {
            tabTracker = new TabTracker(this);
        }
        return tabTracker;
    }

    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTelevision() {
        UiModeManager uiMode = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public boolean isAndroidTV() {
        return isTelevision() || getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // data layer
    private database.Database database;
    private com.garlano.ituner.repositories.PlayableContentRepository playableContentRepository;

    /** The app's local store (catalogue, and the greenDAO tables of its DaoSession), opened on first use. */
    public synchronized database.Database getDatabase() {
        if (database == null) {
            database = new database.Database(this);
        }
        return database;
    }

    public dao.DaoSession getDaoSession() {
        return getDatabase().getDaoSession();
    }

    /** Where favourites and recents are kept: the DaoSession. */
    public dao.DaoSession getDataSource() {
        return getDaoSession();
    }

    public synchronized com.garlano.ituner.repositories.PlayableContentRepository getPlayableContentRepository() {
        if (playableContentRepository == null) {
            playableContentRepository = new com.garlano.ituner.repositories.PlayableContentRepository(getDatabase());
        }
        return playableContentRepository;
    }

    // screens
    public BillingProvider getBillingProvider() {
        return getBillingManager();
    }

    public BillingProvider billingProvider() {
        return getBillingManager();
    }

    public BillingProvider billing() {
        return getBillingManager();
    }

    public AnalyticsEvents getAnalyticsEvents() {
        return getAnalyticsManager();
    }

    public AnalyticsEvents analyticsEvents() {
        return getAnalyticsManager();
    }

    public AnalyticsEvents analytics() {
        return getAnalyticsManager();
    }

    public com.garlano.ituner.repositories.hometabs.HomeTabsRepository getHomeTabsRepository() {
        return com.garlano.ituner.repositories.hometabs.HomeTabsRepository.getShared();
    }

    public com.garlano.ituner.ad.AdManager adManager() {
        return com.garlano.ituner.ad.AdManager.INSTANCE;
    }

    public app.layout.ListingConfig listingConfig() {
        return new app.layout.ListingConfig(this);
    }

    // screens2
    private store.RecentsStore recentsStore;

    /** The first-session click notes of the settings and the search. */
    public synchronized store.RecentsStore recentsStore() {
        if (recentsStore == null) {
            recentsStore = new store.RecentsStore(this);
        }
        return recentsStore;
    }

    public store.RecentsStore listings() {
        return recentsStore();
    }

    public AnalyticsEvents getAnalytics() {
        return getAnalyticsManager();
    }

    public preferences.AppPreferences getPreferences() {
        return new preferences.AppPreferences(this);
    }

    public dao.DaoSession playerStore() {
        return getDaoSession();
    }

    public static remotesettings.RemoteSettings configStore() {
        return getInstance().getRemoteSettings();
    }

    // preferences
    /** The alarm at start: the channel of its notices, then ExactAlarmHelper's start hook (the alarm set again, no stale alarm, or the prompt). */
    private void startAlarms() {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            getSystemService(android.app.NotificationManager.class).createNotificationChannel(new android.app.NotificationChannel(
                    "DEFAULT_NOTIFICATION_CHANNEL", getString(R.string.default_notification_channel),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        com.garlano.ituner.utils.ExactAlarmHelper.INSTANCE.onApplicationCreated2(this);
    }
}
