package com.tordato.countryradios;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import backend.BackendServer;
import backend.Catalogue;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        // each station's stream is titled with the first song of its playlist (the backend knows it), else as live
        for (backend.Station station : Catalogue.Companion.standard().getStations()) {
            streams.addStream("/station/" + station.getId(), 220 + 20 * (int) (station.getId() % 20), 600,
                    station.getPlaylist().isEmpty() ? station.getName() + " - Live"
                            : station.getPlaylist().get(0).getFirst() + " - " + station.getPlaylist().get(0).getSecond());
        }
        BackendServer server = BackendServer.start(streams);
        System.setProperty("countryradios.api.url", server.getBaseUrl());

        Application app = DeviceHost.app();
        DeviceHost.createProviders();
        DeviceHost.bindMediaService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        DeviceHost.run(Duration.ofSeconds(8));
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
