// Stand-in for the Yumi ads SDK, an ad service that can't be had here: a rewarded video's events.
package com.yumi.android.sdk.ads.publish.listener;

public interface IYumiMediaListener {
    void onMediaClosed();

    void onMediaIncentived();

    void onMediaExposure();

    void onMediaClicked();
}
