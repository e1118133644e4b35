/*
 * Holds one parsed response with a result string, a DateModel under key "d" and a list of
 * PhotoModel under key "p"; Gson fills the fields by their serialized names and leaves any absent
 * key null.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyDarshanModel {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("d")
    @Expose
    private DateModel d;
    @SerializedName("p")
    @Expose
    private List<PhotoModel> p = null;

    public List<PhotoModel> getP() {
        return p;
    }

    public void setP(List<PhotoModel> p) {
        this.p = p;
    }

    public DateModel getD() {
        return d;
    }

    public void setD(DateModel d) {
        this.d = d;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
