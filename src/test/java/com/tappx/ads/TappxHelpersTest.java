package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TappxHelpersTest {

    @Test
    public void adConfigKeepsRealAdSizesAndMarksOutOfRangeOnes() {
        AdConfig3 config = new AdConfig3();
        config.setWidth(320);
        config.setHeight(250);
        config.setSize("300x250");
        assertEquals(320, config.getWidth());
        assertEquals(250, config.getHeight());
        assertTrue(config.isMrect());
        config.setWidth(-4);
        config.setHeight(5000);
        assertEquals(-1, config.getWidth());
        assertEquals(-1, config.getHeight());
    }

    @Test
    public void httpFetcherReturnsBodyOnOkAndCodeOtherwise() throws Exception {
        // Local server: /echo/<text> answers 200 with the text on two lines, anything else 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean ok = path.startsWith("/echo/");
            byte[] body = (ok ? path.substring(6) + "\n" + path.length() : "no such page").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Bundle ok = HttpFetcher.fetch(base + "/echo/hello");
            assertEquals(ok.getString("ERROR"), "hello11", ok.getString("HTML"));
            assertEquals("", ok.getString("ERROR"));

            Bundle missing = HttpFetcher.fetch(base + "/gone");
            assertEquals("", missing.getString("HTML"));
            assertEquals("HttpCode=404", missing.getString("ERROR"));
            assertEquals("HttpCode=404", missing.getString("HTTP_CODE"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Bundle refused = HttpFetcher.fetch("http://127.0.0.1:" + closedPort + "/echo/x");
        assertEquals("", refused.getString("HTML"));
        assertTrue(refused.getString("ERROR").endsWith("\n"));
    }

    @Test
    public void macroKeysPrintAsTheirTokens() {
        assertEquals("[ERRORCODE][CONTENTPLAYHEAD][CACHEBUSTING][ASSETURI]",
                "[" + MacroKey.ERROR_CODE + "][" + MacroKey.CONTENT_PLAYHEAD + "][" + MacroKey.CACHE_BUSTING
                        + "][" + MacroKey.ASSET_URI + "]");
    }

    @Test
    public void privacyFlagIsStoredInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PrivacyPrefs prefs = new PrivacyPrefs(context.getSharedPreferences("tappx", Context.MODE_PRIVATE));
        assertFalse(prefs.isPrivacyLimited());
        prefs.setPrivacyLimited(true);
        assertTrue(new PrivacyPrefs(context.getSharedPreferences("tappx", Context.MODE_PRIVATE)).isPrivacyLimited());
    }

    @Test
    public void urlHandlerTakesTappxUrlsOnly() {
        List<String> calls = new ArrayList<>();
        NavigationHandler.NavigationListener listener = new NavigationHandler.NavigationListener() {
            @Override
            public void onNoFill() {
                calls.add("noFill");
            }

            @Override
            public void onLoadFinished() {
                calls.add("loaded");
            }
        };
        TappxUrlHandler handler = new TappxUrlHandler();
        assertTrue(handler.handleUrl("tappx://noFillAd", listener));
        assertTrue(handler.handleUrl("TAPPX://LoadFinished", listener));
        assertTrue(handler.handleUrl("tappx://somethingElse", listener));
        assertFalse(handler.handleUrl("https://noFillAd", listener));
        assertEquals(List.of("noFill", "loaded"), calls);
    }

    @Test
    public void truncateCutsAt256AndDropsBlank() {
        assertEquals(256, StringUtils.truncate("x".repeat(300)).length());
        assertEquals("short", StringUtils.truncate("short"));
        assertNull(StringUtils.truncate("   "));
        assertNull(StringUtils.truncate(null));
    }

    @Test
    public void repeatingTaskTicksAtOnceThenEveryIntervalUntilCancelled() {
        List<Long> ticks = new ArrayList<>();
        RepeatingTask task = new RepeatingTask(new Handler(Looper.getMainLooper())) {
            @Override
            public void onTick() {
                ticks.add(SystemClock.uptimeMillis());
            }
        };
        task.schedule(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(3, ticks.size());
        task.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, ticks.size());
    }

    @Test
    public void clickDetectorFiresOnReleaseOnly() {
        List<String> clicks = new ArrayList<>();
        ClickDetector detector = new ClickDetector();
        detector.setListener(() -> clicks.add("click"));
        detector.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        detector.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0));
        assertEquals(1, clicks.size());
    }

    @Test
    public void networkChecksFollowPermissionAndActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkStateChecker checker = new NetworkStateChecker(app);
        // Without the permission the check cannot be made, so requests may go ahead.
        assertTrue(checker.hasNetworkAccess());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertFalse(checker.hasNetworkAccess());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("21407");
        shadowOf(tm).setSimOperatorName("  ");
        shadowOf(tm).setNetworkCountryIso("es");
        NetworkDetails details = NetworkDetails.NetworkDetailsProvider.getInstance(app).getNetworkDetails();
        assertEquals("WIFI", details.networkType);
        assertEquals("21407", details.simOperator);
        assertNull(details.simOperatorName);
        assertEquals("es", details.networkCountryCode);
    }
}
