// Stand-in for the Yumi ads SDK, an ad service that can't be had here: why a load failed.
package com.yumi.android.sdk.ads.publish.enumbean;

public enum LayerErrorCode {
    NO_NETWORK
}
