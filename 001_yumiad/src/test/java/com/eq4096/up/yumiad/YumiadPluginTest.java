/*
 * Drives YumiadPlugin as the UP host would: host() sets UP.act and UP.client, create sets
 * service.config and builds the plug-in, and run advances Robolectric's paused main looper so the
 * ad classes' posted callbacks fire. Unasked notices land in notices as event names, while replies
 * pass through reply into replies. exec clears replies first, so events() covers only what
 * followed the latest request. The timings asserted come from the ad classes' posts: 1000 ms to
 * fail an offline load, 5000 ms before a shown ad closes itself.
 */
package com.eq4096.up.yumiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The plug-in's jobs, driven as the UP host drives it, with the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class YumiadPluginTest {
    /**
     * It lacks its closing brace so create can append keys: create(1, ",debug:true") yields
     * {...,video:true,debug:true}, and org.json reads the single quotes and bare keys leniently.
     */
    private static final String PARAMS =
            "{appid:'app1',channel:'c1',version:'1.0',banner:false,interstitial:true,video:true";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** The events of the notices to UP.client, and the replies to requests. */
    private final List<String> notices = new ArrayList<>();
    private final List<JSONObject> replies = new ArrayList<>();
    /** Keeps each reply, once its ret argument is seen to match the ret in its data. */
    private final BiConsumer<String, Integer> reply = (data, ret) -> {
        JSONObject json = parse(data);
        // optInt gives 0 when data has no ret, so such a reply must come with ret 0; data is the
        // message on failure.
        assertEquals(data, json.optInt("ret"), (int) ret);
        replies.add(json);
    };

    @Before
    public void host() {
        UP.act = activity;
        // UP.act and UP.client are static, so they are reset before every test; a notice with no
        // event records an empty string.
        UP.client = (BiConsumer<String, Integer>) (data, ret) -> notices.add(parse(data).optString("event"));
    }

    /**
     * Android's org.json throws a checked JSONException, which the reply lambdas can't throw, so
     * it becomes a failure that shows the bad data.
     */
    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            throw new AssertionError(data, e);
        }
    }

    /**
     * The config must be set before the constructor, since the tests expect a start from
     * construction alone while UP.act is set.
     */
    private YumiadPlugin create(int c1, String moreParams) throws Exception {
        service.config = new JSONObject().put("c1", c1).put("yumiad_params", PARAMS + moreParams + "}");
        return new YumiadPlugin();
    }

    /**
     * Runs only the main-looper tasks due within millis; a 1000 ms failure post needs a run of at
     * least 1000.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns a reply only if one came during exec itself, else null; later replies still collect
     * in replies until the next exec.
     */
    private JSONObject exec(YumiadPlugin plugin, String method, String type) throws Exception {
        replies.clear();
        plugin.exec(new JSONObject().put("method", method).put("type", type).put("code", "0").toString(), reply);
        return replies.isEmpty() ? null : replies.get(0);
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (JSONObject json : replies) {
            // Event wins over error: {ret:-2,event:'failed',error:'NO_NETWORK'} gives "-2 failed",
            // and a reply with only error 'yumiad notready' gives "-2 yumiad notready".
            events.add(json.optInt("ret") + " " + json.optString("event", json.optString("error")));
        }
        return events;
    }

    private static void offline(Context context) {
        // With no active network, the ad's load posts its NO_NETWORK failure after 1000 ms instead
        // of preparing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startNoticesReadyAfterDelayOnlyWhenC1IsSet() throws Exception {
        create(1, "");
        // Ready must come after 40 ms but by 60 ms.
        run(40);
        assertEquals(List.of(), notices);
        run(20);
        assertEquals(List.of("ready"), notices);
        assertTrue(ShadowLog.getLogsForTag("YumiSettings").isEmpty());

        notices.clear();
        // With c1 0 nothing is noticed, even after onResume and a full second.
        create(0, "").onResume("", null);
        run(1000);
        assertEquals(List.of(), notices);
    }

    @Test
    public void startWaitsForAnActivityUntilResume() throws Exception {
        UP.act = null;
        YumiadPlugin plugin = create(1, "");
        run(1000);
        assertEquals(List.of(), notices);

        UP.act = activity;
        plugin.onResume("", null);
        // Two resumes must still give just one ready.
        plugin.onResume("", null);
        run(100);
        assertEquals(List.of("ready"), notices);
    }

    @Test
    public void debugStartsTheSdksDebugging() throws Exception {
        create(1, ",debug:true");
        run(100);
        assertEquals("debugging started for appid app1", ShadowLog.getLogsForTag("YumiSettings").get(0).msg);
    }

    @Test
    public void getInfoNamesWhatItSupports() throws Exception {
        JSONObject info = new JSONObject(create(1, "").getInfo());
        assertEquals("YUMIAD", info.getString("name"));
        assertEquals("[\"start_app\",\"exit_game\",\"get_ad\",\"has_ad\"]", info.getJSONArray("support").toString());
        assertEquals("[\"banner\",\"interstitial\",\"video\"]", info.getJSONArray("supporttype").toString());
    }

    @Test
    public void hasAdAnswersReadyOnlyForPreparedAds() throws Exception {
        YumiadPlugin plugin = create(1, "");
        assertEquals(-2, exec(plugin, "has_ad", "interstitial").getInt("ret"));
        run(100);
        assertEquals(0, exec(plugin, "has_ad", "interstitial").getInt("ret"));
        assertEquals(0, exec(plugin, "has_ad", "video").getInt("ret"));
        // PARAMS turns banner off, so it never answers ready.
        assertEquals(-2, exec(plugin, "has_ad", "banner").getInt("ret"));
    }

    /** Starts the plug-in, asks it for an ad of type, taps the ad shown and lets it close itself. */
    private YumiadPlugin getAdAndTap(String type) throws Exception {
        YumiadPlugin plugin = create(1, "");
        run(100);
        exec(plugin, "get_ad", type);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        run(6000);
        return plugin;
    }

    @Test
    public void getAdInterstitialReportsShowedClickAndClose() throws Exception {
        getAdAndTap("interstitial");
        assertEquals(List.of("0 showed", "0 click", "0 close", "0 ready"), events());
    }

    @Test
    public void getAdVideoReportsShowedFinishOnceAndCloseThenLoadsAgainOnHasAd() throws Exception {
        YumiadPlugin plugin = getAdAndTap("video");
        // finish comes from the ad running its whole time despite the tap; unlike the
        // interstitial, no ready follows the close.
        assertEquals(List.of("0 showed", "0 click", "0 finish", "0 close"), events());

        // The first has_ad after a show answers -2, and the video is ready again within 100 ms.
        assertEquals(-2, exec(plugin, "has_ad", "video").getInt("ret"));
        run(100);
        assertEquals(0, exec(plugin, "has_ad", "video").getInt("ret"));
    }

    @Test
    public void offlineGetAdAnswersNotReadyThenFailedForTheInterstitial() throws Exception {
        offline(activity);
        YumiadPlugin plugin = create(1, "");
        run(100);
        assertEquals("yumiad notready", exec(plugin, "get_ad", "video").getString("error"));
        // Both get_ad calls answer notready at once; this exec clears the video's reply, so the
        // two events are the interstitial's notready and, a second later, its failed load.
        exec(plugin, "get_ad", "interstitial");
        run(1000);
        assertEquals(List.of("-2 yumiad notready", "-2 failed"), events());
        assertEquals("NO_NETWORK", replies.get(1).getString("error"));
        assertEquals(List.of(), notices);
    }

    @Test
    public void unreadableRequestsAnswerException() throws Exception {
        YumiadPlugin plugin = create(1, "");
        // A request with no type, one with no code, and text that isn't JSON must each give the
        // same exception reply.
        for (String src : new String[] {"{method:'has_ad',code:'0'}", "{method:'has_ad',type:'video'}", "not json"}) {
            replies.clear();
            plugin.exec(src, reply);
            assertEquals(List.of("-2 yumiad exception"), events());
        }
        replies.clear();
        // A failed pay answers in pay_result form, with order and orderId set to exception.
        plugin.exec("{method:'pay'}", reply);
        JSONObject pay = replies.get(0);
        assertEquals("pay_result", pay.getString("method"));
        assertEquals("exception", pay.getString("order"));
        assertEquals("exception", pay.getString("orderId"));
        assertEquals("yumiad exception", pay.getString("error"));
    }
}
