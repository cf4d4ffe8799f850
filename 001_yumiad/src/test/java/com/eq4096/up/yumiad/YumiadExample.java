package com.eq4096.up.yumiad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BiConsumer;

/**
 * Does the UP host's part, under Robolectric: reads the service config (-Dconfig, a JSON file) and
 * the requests (-Drequests, one JSON request a line), starts the plug-in, hands it each request and
 * prints every reply in order. Left out of the test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class YumiadExample {
    private static final Duration AFTER_EACH = Duration.ofSeconds(6);

    @Test
    public void run() throws Exception {
        // The plug-in starts nothing while UP.act is null, so the activity is set before the
        // plug-in is made.
        UP.act = Robolectric.buildActivity(Activity.class).setup().get();
        UP.client = printer("UP.client");
        service.config = new JSONObject(Files.readString(Paths.get(System.getProperty("config"))));
        YumiadPlugin plugin = new YumiadPlugin();
        // A null reply is dropped by service_callback, so the resume gives no output of its own.
        plugin.onResume("", null);
        System.out.println("getInfo: " + plugin.getInfo());
        // Robolectric's main looper runs posted tasks only when idled, so the ready notice shows
        // up here.
        shadowOf(Looper.getMainLooper()).idleFor(AFTER_EACH);
        for (String request : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            // Blank lines in the requests file are skipped, not sent.
            if (!request.isBlank()) {
                System.out.println("exec: " + request);
                plugin.exec(request, printer("reply"));
                shadowOf(Looper.getMainLooper()).idleFor(AFTER_EACH);
            }
        }
    }

    private static BiConsumer<String, Integer> printer(String to) {
        return (data, ret) -> System.out.println("  " + to + " (ret " + ret + "): " + data);
    }
}
