/*
 * Bridges a host's JSON command channel to the Yumi interstitial and video ad SDK. The constructor
 * or a later onResume starts a delayed main-thread initialization. That step builds one ADInfo per
 * enabled ad type from the yumiad_params config and attaches SDK listeners. exec answers has_ad
 * directly. For get_ad, it records the request and its reply target in the matching ADInfo before
 * showing the ad on the UI thread. SDK listener events then rewrite that same request JSON with an
 * event name and ret code and send it back through service_callback, so one get_ad can yield
 * several replies such as showed, click and close.
 */
package com.eq4096.up.yumiad;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.eq4096.up.core.IPlugin2;
import com.eq4096.up.core.UP;
import com.eq4096.up.core.service;
import com.eq4096.up.core.service_callback;
import com.eq4096.up.debug.debug;
import com.yumi.android.sdk.ads.publish.YumiInterstitial;
import com.yumi.android.sdk.ads.publish.YumiMedia;
import com.yumi.android.sdk.ads.publish.YumiSettings;
import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class YumiadPlugin extends IPlugin2 {

    /**
     * Initialization state read by init_ad and onResume. 0 means not started or failed, and is
     * retried on the next resume; 2 means the init task is posted but has not run; 1 means
     * finished or deliberately skipped.
     */
    int init_flag = 0;
    private static final int POSITION_TOP    = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final int POSITION_TOP_LEFT    = 2;
    private static final int POSITION_TOP_RIGHT = 3;
    private static final int POSITION_BOTTOM_LEFT    = 4;
    private static final int POSITION_BOTTOM_RIGHT  = 5;
    /**
     * Parsed yumiad_params, supplying appid, channel, version, auto, debug and the per-type enable
     * flags; stays null when the setting is empty.
     */
    JSONObject config;
    /**
     * Per-type state created by the init task; get_ad also creates interstitial_info or video_info
     * if it is still null.
     */
    ADInfo banner_info;
    ADInfo interstitial_info;
    ADInfo video_info;
    public YumiadPlugin(){
        try {
            // An empty or absent yumiad_params leaves config null and init_flag 0; the init task
            // then throws on config and resets the flag, so every resume retries.
            String s = service.config.optString("yumiad_params", "");
            if (!"".equals(s)) {
                config = new JSONObject(s);
                // c1 equal to 0 marks initialization as done without running it, so neither this
                // constructor nor onResume will load any ads.
                if (service.config.optInt("c1", 0) == 0) {
                    init_flag = 1;
                }else {
                    // Without an activity yet, init_flag stays 0 and onResume starts
                    // initialization later.
                    if (UP.act != null)
                        init_ad();
                }
            }
        }catch (Exception e){
        }

    }
    /**
     * Cached descriptor returned by getInfo.
     */
    String info;
    /**
     * Does nothing unless init_flag is 0. The work is posted to the main looper with a 50 ms delay
     * so the SDK objects are built on the UI thread. init_flag becomes 2 right after posting, so a
     * second call before the task runs does not post it again.
     */
    public void init_ad()throws Exception{
        if(init_flag == 0) {
            Handler mainhandler = new Handler(Looper.getMainLooper());
            mainhandler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    try {
                        debug.out("aaaaaaaad_config="+config.toString());

                        if(config.optBoolean("debug",false)==true){
                            YumiSettings.startDebugging(UP.act, config.getString("appid"));
                        }

                        // getBoolean throws when banner, interstitial or video is missing, which
                        // skips the remaining types and resets init_flag to 0 in the outer catch.
                        if (config.getBoolean("banner")) {
                            try {
                                // init_ad has no banner branch, so banner_info only holds an
                                // ADInfo with a null ad, and has_ad for banner answers -2.
                                banner_info = new ADInfo();
                                init_ad("banner", banner_info);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        if(config.getBoolean("interstitial")) {
                            try {
                                // A fresh ADInfo replaces any one get_ad created earlier, dropping
                                // the request and callback stored on it.
                                interstitial_info = new ADInfo();
                                init_ad("interstitial", interstitial_info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(config.getBoolean("video")){
                            try {
                                video_info = new ADInfo();
                                debug.out("aaaaaaaaaaaaaavideo");
                                init_ad("video", video_info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        init_flag = 1;
                    }catch (Exception e){
                        e.printStackTrace();
                        // Back to 0 so the next onResume posts the task again.
                        init_flag = 0;
                    }
                }
            }, 50);
            init_flag = 2;
        }
    }

    /**
     * Creates the SDK object for type and starts loading it only when ad.ad is still null, so
     * repeated calls never create a second one. Types other than interstitial and video fall
     * through without effect. appid, channel and version must exist in config, or getString throws
     * to the caller.
     */
    public void init_ad(String type,final ADInfo ad)throws Exception{
         if("interstitial".equals(type)&&ad.ad==null){
            // auto defaults to true when absent from config.
            YumiInterstitial mInterstitialAd = new YumiInterstitial(UP.act, config.getString("appid"), config.optBoolean("auto", true));
             mInterstitialAd.setChannelID(config.getString("channel"));
             mInterstitialAd.setVersionName(config.getString("version"));
             // Each event writes ret and event into ad.req, the same JSONObject exec received, so
             // the caller's method, type and code come back with every reply. Replies go to the
             // stored get_ad callback, or to UP.client when none is set.
             mInterstitialAd.setInterstitialEventListener(new IYumiInterstititalListener(){
                 /**
                  * 当插屏广告弹窗弹出时调用。
                  */
                 public void onInterstitialExposure() {
                     debug.out( "onInterstitialExposure");
                     // Without a pending get_ad request the exposure is not reported.
                     if(ad.req!=null){
                         try {
                             JSONObject req = ad.req;
                             req.put("ret", 0);
                             req.put("event", "showed");
                             // Clears an error left by an earlier notready or failed reply on this
                             // same object.
                             req.remove("error");
                             if(ad.callback != null){
                                 service_callback.callback(ad.callback, req.toString(), 0);
                             }else {
                                 service_callback.callback(UP.client, req.toString(), 0);
                             }
                         }catch (Exception e){
                             e.printStackTrace();
                         }
                     }
                 }

                 /**
                  * 当插屏广告准备成功后调用，此后可以展示广告。
                  */
                 public void onInterstitialPrepared() {
                     try {
                         debug.out( "onInterstitialPrepared");
                         // has_ad and get_ad for interstitial rely on this flag rather than asking
                         // the SDK.
                         ad.ready = true;
                         // If no get_ad has arrived yet, a synthetic get_ad ready message with
                         // code "0" and an empty action is sent to UP.client, so the host learns
                         // an interstitial can be shown.
                         if(ad.req == null){
                             JSONObject req = new JSONObject();
                             req.put("method", "get_ad");
                             req.put("code", "0");
                             req.put("type", "interstitial");
                             req.put("event", "ready");
                             req.put("ret", 0);
                             req.put("action","");
                             service_callback.callback(UP.client, req.toString(), 0);
                         }else {
                             JSONObject req = ad.req;
                             req.put("ret", 0);
                             req.put("event", "ready");
                             req.remove("error");
                             if(ad.callback != null){
                                 service_callback.callback(ad.callback, req.toString(), 0);
                             }else {
                                 service_callback.callback(UP.client, req.toString(), 0);
                             }
                         }
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }

                 /**
                  * 当插屏广告调用失败准备时，会回调此接口。
                  */
                 public void onInterstitialPreparedFailed(LayerErrorCode errMsg) {
                     debug.out( "onInterstitialPreparedFailed"+errMsg);
                     // A failed load clears ready and immediately requests another load. It then
                     // reports ret -2 with the SDK error code to the pending caller, if any.
                     ad.ready = false;
                     ((YumiInterstitial)ad.ad).requestYumiInterstitial();
                     if(ad.req!=null){
                         try {
                             JSONObject req = ad.req;
                             req.put("ret", -2);
                             req.put("event", "failed");
                             req.put("error", errMsg);
                             if(ad.callback != null){
                                 service_callback.callback(ad.callback, req.toString(), -2);
                             }else {
                                 service_callback.callback(UP.client, req.toString(), -2);
                             }
                         }catch (Exception e){
                             e.printStackTrace();
                         }
                     }
                 }

                 /**
                  * 当插屏广告弹窗被关闭时调用。
                  */
                 public void onInterstitialClosed() {
                     debug.out( "onInterstitialClosed");
                     // After closing, ready stays false until the next onInterstitialPrepared, and
                     // a new load starts at once.
                     ad.ready = false;
                     ((YumiInterstitial)ad.ad).requestYumiInterstitial();
                     if(ad.req!=null){
                         try {
                             JSONObject req = ad.req;
                             req.put("ret", 0);
                             req.put("event", "close");
                             if(ad.callback != null){
                                 service_callback.callback(ad.callback, req.toString(), 0);
                             }else {
                                 service_callback.callback(UP.client, req.toString(), 0);
                             }
                         }catch (Exception e){
                             e.printStackTrace();
                         }
                     }
                 }

                 /**
                  * 当插屏广告弹出窗口点击后调用。
                  */
                 public void onInterstitialClicked() {
                     debug.out( "onInterstitialClicked");
                     if(ad.req!=null){
                         try {
                             JSONObject req = ad.req;
                             req.put("ret", 0);
                             req.put("event", "click");
                             if(ad.callback != null){
                                 service_callback.callback(ad.callback, req.toString(), 0);
                             }else {
                                 service_callback.callback(UP.client, req.toString(), 0);
                             }
                         }catch (Exception e){
                             e.printStackTrace();
                         }
                     }
                 }
             });
             mInterstitialAd.requestYumiInterstitial();
             // ad.ad is stored only after the first load request; exec treats a null interstitial
             // as not ready.
             ad.ad = mInterstitialAd;
        }else if("video".equals(type)&&ad.ad==null){
             debug.out( "init media1111111111111");
             YumiMedia media = new YumiMedia(UP.act, config.getString("appid"));
             ad.ad = media;
             debug.out( "init media");
             media.setChannelID(config.getString("channel"));
             media.setVersionName(config.getString("version"));
             // Video events reply only to ad.callback, with no UP.client fallback, and each sends
             // the request JSON with ret 0. Readiness is not tracked here but asked of the SDK
             // through isMediaPrepared.
             media.setMediaEventListner(new IYumiMediaListener(){

                 /**
                  * 当视屏广告被关闭时调用。
                  */
                 public void onMediaClosed() {
                     try{
                         debug.out( "yumiad onMediaClosed");
                         // Before any video get_ad, ad.req is null and the put throws into the
                         // catch.
                         ad.req.put("ret", 0);
                         ad.req.put("event", "close");
                         ad.req.remove("error");
                         service_callback.callback(ad.callback, ad.req.toString(), 0);
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }

                 /**
                  * 当视屏广告完规定播放时间或用户手动关闭广告后调用，调用此接口表示可以给用户奖励。
                  */
                 public void onMediaIncentived() {
                     try{
                         debug.out( "yumiad onMediaIncentived");
                         ad.req.put("ret", 0);
                         ad.req.put("event", "finish");
                         ad.req.remove("error");
                         service_callback.callback(ad.callback, ad.req.toString(), 0);
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }

                 /**
                  * 当视频广告开始播放时调用。
                  */
                 public void onMediaExposure() {
                     try {
                         debug.out( "yumiad onMediaExposure");
                         ad.req.put("ret", 0);
                         ad.req.put("event", "showed");
                         ad.req.remove("error");
                         service_callback.callback(ad.callback, ad.req.toString(), 0);
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }

                 /**
                  * 当视频广告被点击时调用。
                  */
                 public void onMediaClicked() {
                     try {
                         debug.out( "yumiad onMediaClicked");
                         ad.req.put("ret", 0);
                         ad.req.put("event", "click");
                         ad.req.remove("error");
                         service_callback.callback(ad.callback, ad.req.toString(), 0);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             });
             // Starts the first load; has_ad requests again later whenever the video is not
             // prepared.
             media.requestYumiMedia();
         }
    }

    /**
     * Describes the plugin to the host: its name, the methods it lists as supported and the ad
     * types. If building the JSON throws, the previously cached string is returned, which is null
     * on the first call.
     */
    public String getInfo(){
        try{
            JSONObject obj = new JSONObject();
            obj.put("name", "YUMIAD");
            JSONArray supporttype = new JSONArray();
            supporttype.put("banner");
            supporttype.put("interstitial");
            supporttype.put("video");
            JSONArray support = new JSONArray();
            support.put("start_app");
            support.put("exit_game");
            support.put("get_ad");
            support.put("has_ad");
            obj.put("support", support);
            obj.put("supporttype", supporttype);
            info = obj.toString();
            debug.out("YumiadPlugin getinfo");
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Only gives info a new FrameLayout on UP.act as its container; the layout is not attached to
     * any view here, and config is not read.
     */
    public void createviewgroup(ADInfo info,final JSONObject config){
        FrameLayout view = new FrameLayout(UP.act);
        info.container = view;
    }
    //最近一次get_ad请求及其回调
    JSONObject req;
    /**
     * Reply target of that latest get_ad; the listeners use the per-type ADInfo.callback instead.
     */
    Object reply;
    /**
     * Handles one JSON command from the host. Commands whose type is not banner, interstitial or
     * video, or whose method is neither has_ad nor get_ad, get no reply. A missing type or code,
     * or src that is not JSON, throws into the catch, which sends an error reply instead.
     */
    public void exec(String src, final Object reply){
        try {
            final JSONObject json = new JSONObject(src);
            String method = json.optString("method", "unknow");
            debug.out("yumiad src===" + src);
            String type = json.getString("type");
            if ("banner".equals(type) || "interstitial".equals(type)||"video".equals(type)) {
                String code = json.getString("code");
                int ret = 0;
                // has_ad answers synchronously on the calling thread. For example, a video whose
                // media exists but is not prepared gives ret -2 and triggers a new load, so a
                // later has_ad can return 0; banner always gives -2.
                if ("has_ad".equals(method)) {
                    ret = -2;
                    if("interstitial".equals(type)&&interstitial_info!=null&&interstitial_info.ad != null&&interstitial_info.ready == true){
                        ret=0;
                    }else if("video".equals(type)&&video_info!=null&&video_info.ad != null ){
                        YumiMedia media = (YumiMedia) video_info.ad;
                        if(media != null&&media.isMediaPrepared()){
                            ret=0;
                        }else if(media != null){
                            media.requestYumiMedia();
                        }else {
                            debug.out("media==========null");
                        }

                    }
                    json.put("ret", ret);
                    service_callback.callback(reply, json.toString(), ret);
                } else if ("get_ad".equals(method)) {
                    // Saved before posting to the UI thread; a later get_ad replaces these.
                    req=json;
                    this.reply=reply;
                    // Showing and replying run on the UI thread, so exec returns before any get_ad
                    // reply. Exceptions inside are only printed and send nothing.
                    UP.act.runOnUiThread(new Runnable(){
                        public void run(){
                            try {
                                // A banner get_ad matches neither branch and gets no reply.
                                if ("interstitial".equals(type)) {
                                    debug.out("interstitial show");
                                    if (interstitial_info == null) interstitial_info = new ADInfo();
                                    // Binds this request and reply target to the ad, so the
                                    // listener's showed, click and close events reach this caller.
                                    interstitial_info.req = json;
                                    interstitial_info.callback = reply;
                                    YumiInterstitial interstitial = (YumiInterstitial) interstitial_info.ad;
                                    // Not ready means no ad yet or ready false, and gives an
                                    // immediate ret -2 with error yumiad notready. That error key
                                    // stays on the stored request until a listener removes it.
                                    if (interstitial != null && interstitial_info.ready == true) {
                                        interstitial.showInterstitial(false);
                                    } else {
                                        json.put("error", "yumiad notready");
                                        json.put("ret", -2);
                                        service_callback.callback(reply, json.toString(), -2);
                                    }
                                }else if ("video".equals(type)) {
                                    if (video_info == null) video_info = new ADInfo();
                                    video_info.req = json;
                                    video_info.callback = reply;
                                    YumiMedia media = (YumiMedia) video_info.ad;
                                    // Readiness comes from the SDK here, unlike the interstitial
                                    // ready flag.
                                    if (media != null && media.isMediaPrepared()) {
                                        media.showMedia();
                                    } else {
                                        json.put("error", "yumiad notready");
                                        json.put("ret", -2);
                                        service_callback.callback(reply, json.toString(), -2);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                // The command is parsed again so the error reply carries the caller's fields. A
                // pay command is also renamed to pay_result, with exception as order and orderId.
                JSONObject json = new JSONObject(src);
                String method = json.optString("method", "unknow");
                if("pay".equals(method)){
                    json.put("method","pay_result");
                    json.put("order","exception");
                    json.put("orderId","exception");
                }
                json.put("error", "yumiad exception");
                json.put("ret", -2);
                service_callback.callback(reply, json.toString(), -2);
            }catch (Exception e2){
                // Reached when src is not valid JSON; for example, src abc fails both parses and
                // this fixed reply is sent.
                service_callback.callback(reply, "{\"error\":\"yumiad exception\",\"ret\":-2}", -2);
            }
        }
    }
    /**
     * Retries initialization on every resume while init_flag is 0. This covers a constructor that
     * ran without an activity and an init task that failed.
     */
    public void onResume(String src,Object reply){
        try{
            if(init_flag == 0) {
                init_ad();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onPause(String src,Object reply){
    }
    public void onDestroy(String src,Object reply){
        try{
            if(banner_info!=null){
                if(banner_info.ad != null){

                }
            }else if(interstitial_info!=null){
                if(interstitial_info.ad != null){

                }
            }else if(video_info!=null){
                if(video_info.ad != null){

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onNewIntent(String src,Object reply){
    }

    public void onActivityResult(String src,Object reply){
    }

}
