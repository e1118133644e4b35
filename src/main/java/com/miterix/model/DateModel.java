/*
 * Carries thirteen string values that Gson reads from the JSON keys named in each annotation, with
 * plain getters and setters and no checks or conversions. Every field is a String, so values that
 * look numeric, such as month, year or day, come back as text and a caller must parse them itself;
 * a key missing from the JSON leaves its field null.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateModel {

    @SerializedName("language")
    @Expose
    private String language;
    /**
     * Kept as the raw text from fulldate; nothing here splits it into the separate month, year and
     * day fields.
     */
    @SerializedName("fulldate")
    @Expose
    private String fulldate;
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * The Java name differs from the JSON key day_word; any rename must keep the annotation value,
     * or that key will no longer be filled.
     */
    @SerializedName("day_word")
    @Expose
    private String dayWord;
    @SerializedName("tithi")
    @Expose
    private String tithi;
    @SerializedName("naksatra")
    @Expose
    private String naksatra;
    @SerializedName("chandra")
    @Expose
    private String chandra;
    /**
     * Mapped from txt_detail; as with day_word, the annotation and not the field name decides
     * which key is read.
     */
    @SerializedName("txt_detail")
    @Expose
    private String txtDetail;
    /**
     * Read from special_day; when the JSON omits the key the getter returns null, so callers
     * should check before use.
     */
    @SerializedName("special_day")
    @Expose
    private String specialDay;
    @SerializedName("savant")
    @Expose
    private String savant;
    @SerializedName("sane")
    @Expose
    private String sane;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFulldate() {
        return fulldate;
    }

    public void setFulldate(String fulldate) {
        this.fulldate = fulldate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayWord() {
        return dayWord;
    }

    public void setDayWord(String dayWord) {
        this.dayWord = dayWord;
    }

    public String getTithi() {
        return tithi;
    }

    public void setTithi(String tithi) {
        this.tithi = tithi;
    }

    public String getNaksatra() {
        return naksatra;
    }

    public void setNaksatra(String naksatra) {
        this.naksatra = naksatra;
    }

    public String getChandra() {
        return chandra;
    }

    public void setChandra(String chandra) {
        this.chandra = chandra;
    }

    public String getTxtDetail() {
        return txtDetail;
    }

    public void setTxtDetail(String txtDetail) {
        this.txtDetail = txtDetail;
    }

    public String getSpecialDay() {
        return specialDay;
    }

    public void setSpecialDay(String specialDay) {
        this.specialDay = specialDay;
    }

    public String getSavant() {
        return savant;
    }

    public void setSavant(String savant) {
        this.savant = savant;
    }

    public String getSane() {
        return sane;
    }

    public void setSane(String sane) {
        this.sane = sane;
    }

}
