// Stand-in for the Yumi ads SDK, an ad service that can't be had here: an interstitial, shown as a
// blue view (see StandInAd).
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;

public class YumiInterstitial extends StandInAd {
    private IYumiInterstititalListener listener;

    /** The stand-in loads only when asked, so auto changes nothing. */
    public YumiInterstitial(Activity activity, String appid, boolean auto) {
        super(activity, 0xFF1E88E5);
    }

    public void setInterstitialEventListener(IYumiInterstititalListener listener) {
        this.listener = listener;
    }

    public void requestYumiInterstitial() {
        load();
    }

    /** The stand-in shows every interstitial the same way, whatever the flag. */
    public void showInterstitial(boolean flag) {
        show();
    }

    void onPrepared() {
        listener.onInterstitialPrepared();
    }

    void onFailed(LayerErrorCode error) {
        listener.onInterstitialPreparedFailed(error);
    }

    void onExposed() {
        listener.onInterstitialExposure();
    }

    void onClicked() {
        listener.onInterstitialClicked();
    }

    void onClosed() {
        listener.onInterstitialClosed();
    }
}
