package com.tordato.countryradios;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.media.MediaBrowserServiceCompat;
import backend.BackendServer;
import backend.Catalogue;
import com.garlano.ituner.media.service2.MediaService2;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import standin.StreamServer;

/**
 * The start command (README): in Robolectric, the host here, starts the manifest's application class and its
 * LAUNCHER activity as a device does, keeps the activity resumed, and writes a PNG of the screen under target/.
 * The backend and the stations' streams are the stand-ins in stubs/, on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StreamServer streams = new StreamServer(0).start();
        for (backend.Station station : Catalogue.Companion.standard().getStations()) {
            streams.addStream("/station/" + station.getId(), 220 + 20 * (int) (station.getId() % 20), 600,
                    station.getName() + " - Live");
        }
        BackendServer server = BackendServer.Companion.start(streams.url(""));
        System.setProperty("countryradios.api.url", server.getBaseUrl());

        Application app = RuntimeEnvironment.getApplication();
        // Android creates a bound service when a client binds it; Robolectric needs the host to hand it the binder.
        MediaService2 service = Robolectric.buildService(MediaService2.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService2.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 80; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            // Android runs the services the app starts; in Robolectric the host does.
            Intent started;
            while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Class<? extends android.app.Service> serviceClass =
                        Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class);
                Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " is resumed; screenshot written to " + png);
    }
}
