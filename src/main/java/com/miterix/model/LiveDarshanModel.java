/*
 * Wraps the JSON object under key success as a LiveDarshanUrlModel; the field stays null when that
 * key is absent.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveDarshanModel {

    @SerializedName("success")
    @Expose
    private LiveDarshanUrlModel success;

    public LiveDarshanUrlModel getSuccess() {
        return success;
    }

    public void setSuccess(LiveDarshanUrlModel success) {
        this.success = success;
    }

}
