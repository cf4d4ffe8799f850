/*
 * Holds one ad type's shared state: the SDK ad object, the pending get_ad request and its reply
 * target, and a ready flag that the listeners set and request handling reads.
 */
package com.eq4096.up.yumiad;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class ADInfo {
    //窗口
    public ViewGroup container;
    //广告参数
    public JSONObject config;
    //自己的广告参数
    public JSONObject adconfig;
    //当前广告
    public Object ad;
    //最大次数
    public int max;
    //窗口上的广告计数器A
    public int count_a;
    //窗口上的广告计数器B
    public int count_b;
    //当前广告请求
    public JSONObject req;
    //广告系统的callback,如果有请求，用这个
    public Object callback;

    public boolean ready = false;
    public void destroy(){
        container.setVisibility(View.GONE);
    }
}
