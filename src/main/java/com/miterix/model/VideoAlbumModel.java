/*
 * Gson fills the four fields from the JSON keys named in their annotations. A key missing from the
 * JSON leaves its field null, and the fields are only read through the getters.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video; the URL is its YouTube link.
 */
public class VideoAlbumModel {

    @SerializedName("video_name")
    @Expose
    private String videoName;
    @SerializedName("video_dt")
    @Expose
    private String videoDt;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("video_desc")
    @Expose
    private String videoDesc;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoDt() {
        return videoDt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

}
