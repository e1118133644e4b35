/*
 * Holds one photo path string read by Gson, and implements Serializable so an instance can be
 * written with Java serialization.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoModel implements Serializable{
    @SerializedName("photopath")
    @Expose
    private String photopath;

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

}
