package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 首页轮播活动: Photo is the full image URL, Url the page opened on a tap.
 */
public class EventItem {

    private String Photo;

    private String Url;

    public EventItem(JSONObject json) {
        Photo = JSONUtils.getString(json, "Photo", "");
        Url = JSONUtils.getString(json, "Url", "");
    }

    public String getPhoto() {
        return Photo;
    }

    public String getUrl() {
        return Url;
    }
}
