package com.miterix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One track of an album. Serializable so the album's list can travel to the player in an Intent.
 */
public class AudioTrackModel implements Serializable {

    @SerializedName("song_title")
    @Expose
    private String songTitle;
    /**
     * The key is spelt "albam_name" as the server sends it; Gson matches it exactly.
     */
    @SerializedName("albam_name")
    @Expose
    private String albamName;
    /**
     * The address the player streams from.
     */
    @SerializedName("song_path")
    @Expose
    private String songPath;

    public String getSongTitle() {
        return songTitle;
    }

    public String getAlbamName() {
        return albamName;
    }

    public String getSongPath() {
        return songPath;
    }

}
