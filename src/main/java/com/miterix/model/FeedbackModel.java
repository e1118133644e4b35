package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a feedback; the stored feedback's id, 0 or more on success.
 */
public class FeedbackModel {

    @SerializedName("id")
    @Expose
    private int id = -1;

    public int getId() {
        return id;
    }

}
