// Stand-in for the Yumi ads SDK, an ad service that can't be had here: an interstitial's events.
package com.yumi.android.sdk.ads.publish.listener;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;

public interface IYumiInterstititalListener {
    void onInterstitialExposure();

    void onInterstitialPrepared();

    void onInterstitialPreparedFailed(LayerErrorCode error);

    void onInterstitialClosed();

    void onInterstitialClicked();
}
