/*
 * Holds the one string read from key live_darshan_url; the value is stored as given, without
 * parsing or validation.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveDarshanUrlModel {

    @SerializedName("live_darshan_url")
    @Expose
    private String liveDarshanUrl;

    public String getLiveDarshanUrl() {
        return liveDarshanUrl;
    }

    public void setLiveDarshanUrl(String liveDarshanUrl) {
        this.liveDarshanUrl = liveDarshanUrl;
    }

}
