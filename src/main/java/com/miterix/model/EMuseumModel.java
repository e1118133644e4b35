/*
 * Wraps a status string and a list of MuseumDataModel entries, both filled by Gson.
 */
package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EMuseumModel {

    /**
     * Named _return because return is a Java keyword; the annotation still maps it to the JSON key
     * return.
     */
    @SerializedName("return")
    @Expose
    private String _return;
    @SerializedName("data")
    @Expose
    private List<MuseumDataModel> data = null;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String _return) {
        this._return = _return;
    }

    public List<MuseumDataModel> getData() {
        return data;
    }

    public void setData(List<MuseumDataModel> data) {
        this.data = data;
    }

}
