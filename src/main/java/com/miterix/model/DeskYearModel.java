/*
 * Describes one year entry with counts read by Gson; totPage is an Integer, so a missing key gives
 * null rather than zero, and unboxing it to int then throws NullPointerException.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeskYearModel {

    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("tot_page")
    @Expose
    private Integer totPage;
    /**
     * Unlike totPage, this count stays a String.
     */
    @SerializedName("tot_row")
    @Expose
    private String totRow;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getTotPage() {
        return totPage;
    }

    public void setTotPage(Integer totPage) {
        this.totPage = totPage;
    }

    public String getTotRow() {
        return totRow;
    }

    public void setTotRow(String totRow) {
        this.totRow = totRow;
    }

}
