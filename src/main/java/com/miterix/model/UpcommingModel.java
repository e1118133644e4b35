/*
 * Holds one record of eight String fields filled by Gson from the keys in the annotations, with
 * plain getters and setters and no conversion or validation; a key absent from the JSON leaves its
 * field null.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcommingModel {

    /**
     * Read from mahotsav_code as text, so a numeric code in the JSON still comes back as a String.
     */
    @SerializedName("mahotsav_code")
    @Expose
    private String mahotsavCode;
    @SerializedName("mahotsav_name")
    @Expose
    private String mahotsavName;
    @SerializedName("mahotsav_desc")
    @Expose
    private String mahotsavDesc;
    /**
     * coverImg and coverImgPath arrive under separate keys and are stored independently; nothing
     * here builds one value from the other.
     */
    @SerializedName("cover_img")
    @Expose
    private String coverImg;
    @SerializedName("cover_img_path")
    @Expose
    private String coverImgPath;
    /**
     * Read from mahotsav_dt as raw text; no date parsing happens here, so year and month below are
     * separate keys rather than values derived from it.
     */
    @SerializedName("mahotsav_dt")
    @Expose
    private String mahotsavDt;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("month")
    @Expose
    private String month;

    public String getMahotsavCode() {
        return mahotsavCode;
    }

    public void setMahotsavCode(String mahotsavCode) {
        this.mahotsavCode = mahotsavCode;
    }

    public String getMahotsavName() {
        return mahotsavName;
    }

    public void setMahotsavName(String mahotsavName) {
        this.mahotsavName = mahotsavName;
    }

    public String getMahotsavDesc() {
        return mahotsavDesc;
    }

    public void setMahotsavDesc(String mahotsavDesc) {
        this.mahotsavDesc = mahotsavDesc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    public String getMahotsavDt() {
        return mahotsavDt;
    }

    public void setMahotsavDt(String mahotsavDt) {
        this.mahotsavDt = mahotsavDt;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

}
