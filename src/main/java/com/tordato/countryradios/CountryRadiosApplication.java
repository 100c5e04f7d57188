package com.tordato.countryradios;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The application object: creates the app's parts once and hands them on. The code reaches it under several names
 * (app.BaseApplication, com.garlano.ituner.MyApplication, application.App, core.AppGraph, …): those imports are
 * pointed at this class.
 */
public class CountryRadiosApplication extends Application {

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
}
