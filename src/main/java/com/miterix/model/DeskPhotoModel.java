package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One photo. Each list fills one of the three path keys: "photo_path" for desk photos,
 * "photopath" for gallery and mahotsav photos, "img_path" for the mandir parisar.
 */
public class DeskPhotoModel implements Serializable {

    /**
     * Only one of the three keys is filled per list; the other two getters return null.
     */
    @SerializedName("photo_path")
    @Expose
    private String photoPath;
    @SerializedName("photopath")
    @Expose
    private String photopath;
    @SerializedName("img_path")
    @Expose
    private String img_path;

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotopath() {
        return photopath;
    }

    public String getImg_path() {
        return img_path;
    }

}
