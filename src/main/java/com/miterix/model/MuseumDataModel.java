/*
 * Represents one element of the data list in EMuseumModel, with titles and descriptions in eng_
 * and guj_ variants, an image path, two date strings and a status, all kept as raw Strings from
 * Gson. Nothing here chooses between the two variants; a caller picks the getter it needs. A key
 * absent from the JSON leaves its field null.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MuseumDataModel {

    /**
     * Read from mid as text; Gson also accepts a JSON number here and stores its digits as a
     * String.
     */
    @SerializedName("mid")
    @Expose
    private String mid;
    @SerializedName("eng_title")
    @Expose
    private String engTitle;
    @SerializedName("eng_description")
    @Expose
    private String engDescription;
    @SerializedName("guj_title")
    @Expose
    private String gujTitle;
    @SerializedName("guj_description")
    @Expose
    private String gujDescription;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    /**
     * Read from c_date; the accessors are named getCDate and setCDate, with a capital C.
     */
    @SerializedName("c_date")
    @Expose
    private String cDate;
    @SerializedName("update_date")
    @Expose
    private String updateDate;
    /**
     * Kept as the raw status string; no set of allowed values is enforced here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getEngTitle() {
        return engTitle;
    }

    public void setEngTitle(String engTitle) {
        this.engTitle = engTitle;
    }

    public String getEngDescription() {
        return engDescription;
    }

    public void setEngDescription(String engDescription) {
        this.engDescription = engDescription;
    }

    public String getGujTitle() {
        return gujTitle;
    }

    public void setGujTitle(String gujTitle) {
        this.gujTitle = gujTitle;
    }

    public String getGujDescription() {
        return gujDescription;
    }

    public void setGujDescription(String gujDescription) {
        this.gujDescription = gujDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCDate() {
        return cDate;
    }

    public void setCDate(String cDate) {
        this.cDate = cDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
