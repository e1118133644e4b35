/*
 * Holds one album or event record as Gson reads it, with fourteen String fields covering names,
 * codes, descriptions, several date forms, cover images and a gallery count. Any key that a given
 * response lacks is left null, so a caller must expect only some of the fields to be filled. The
 * accessors do nothing beyond storing and returning each value.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoAlbumModel {

    @SerializedName("year")
    @Expose
    private String year;
    /**
     * Keeps the JSON key as its Java name, so its accessors are getEvent_date and setEvent_date,
     * unlike the camel-case getters of the other fields.
     */
    @SerializedName("event_date")
    @Expose
    private String event_date;
    @SerializedName("event_name")
    @Expose
    private String eventName;
    /**
     * Same pattern as event_date: the accessors are getGallery_name and setGallery_name.
     */
    @SerializedName("gallery_name")
    @Expose
    private String gallery_name;
    @SerializedName("event_code")
    @Expose
    private String eventCode;
    @SerializedName("event_desc")
    @Expose
    private String eventDesc;
    /**
     * Read from event_dt, a key separate from event_date and date; the class stores each as given
     * and does not reconcile them.
     */
    @SerializedName("event_dt")
    @Expose
    private String eventDt;
    /**
     * Read from event_dt_code, which is distinct from event_code.
     */
    @SerializedName("event_dt_code")
    @Expose
    private String eventDtCode;
    @SerializedName("month")
    @Expose
    private String month;
    /**
     * galleryCoverImg and galleryCoverImgPath come from separate keys and are stored
     * independently; nothing here combines them.
     */
    @SerializedName("gallery_cover_img")
    @Expose
    private String galleryCoverImg;
    @SerializedName("gallery_cover_img_path")
    @Expose
    private String galleryCoverImgPath;
    @SerializedName("event_cover_img")
    @Expose
    private String eventCoverImg;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * A count held as a String; callers that need a number must parse it and handle null or
     * non-numeric text.
     */
    @SerializedName("tot_gallery")
    @Expose
    private String totGallery;

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventDt() {
        return eventDt;
    }

    public void setEventDt(String eventDt) {
        this.eventDt = eventDt;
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

    public String getGalleryCoverImg() {
        return galleryCoverImg;
    }

    public void setGalleryCoverImg(String galleryCoverImg) {
        this.galleryCoverImg = galleryCoverImg;
    }

    public String getGalleryCoverImgPath() {
        return galleryCoverImgPath;
    }

    public void setGalleryCoverImgPath(String galleryCoverImgPath) {
        this.galleryCoverImgPath = galleryCoverImgPath;
    }

    public String getEventCoverImg() {
        return eventCoverImg;
    }

    public void setEventCoverImg(String eventCoverImg) {
        this.eventCoverImg = eventCoverImg;
    }

    public String getTotGallery() {
        return totGallery;
    }

    public void setTotGallery(String totGallery) {
        this.totGallery = totGallery;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEventDtCode() {
        return eventDtCode;
    }

    public void setEventDtCode(String eventDtCode) {
        this.eventDtCode = eventDtCode;
    }

    public String getGallery_name() {
        return gallery_name;
    }

    public void setGallery_name(String gallery_name) {
        this.gallery_name = gallery_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }
}
