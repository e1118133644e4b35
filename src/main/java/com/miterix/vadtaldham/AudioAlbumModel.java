/*
 * Gson fills both fields from the JSON keys named in their annotations. A key absent from the JSON
 * leaves its field null.
 */
package com.miterix.vadtaldham;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio album; its code selects the album's tracks.
 */
public class AudioAlbumModel {

    @SerializedName("albam_code")
    @Expose
    private String albamCode;
    @SerializedName("cover_img_path")
    @Expose
    private String coverImgPath;

    public String getAlbamCode() {
        return albamCode;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

}
