package com.melbelix.fatcoupon.home.bean;

import com.google.gson.JsonElement;

/** Reply of GET api/android/home. */
public class HomeNewDataBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
