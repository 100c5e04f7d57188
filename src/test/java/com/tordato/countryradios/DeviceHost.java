package com.tordato.countryradios;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import androidx.media.MediaBrowserServiceCompat;
import com.garlano.ituner.media.service2.MediaService2;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What Android does for the app and Robolectric leaves to its host: creating the manifest's content providers,
 * running the services the app starts, and handing a client the binder of the media service it binds.
 */
public final class DeviceHost {
    private DeviceHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void createProviders() throws Exception {
        Application app = app();
        // A new process: the shared view-model factory (a static) must not keep an earlier test's application.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                .getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                    .create(info);
        }
    }

    public static MediaService2 bindMediaService() {
        Application app = app();
        MediaService2 service = Robolectric.buildService(MediaService2.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService2.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** Lets time pass on the main looper in steps, running each service the app starts meanwhile. */
    public static void run(Duration duration) throws Exception {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            Intent started;
            while ((started = Shadows.shadowOf(app()).getNextStartedService()) != null) {
                Class<? extends Service> serviceClass =
                        Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
            }
        }
    }
}
