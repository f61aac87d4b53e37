/*
 * Gson target for the vod.php reply, pairing movie packages with movies; either list stays null
 * when its key is missing from the JSON.
 */
package com.solrazo.royaltv.api.response;

import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.model.MoviePackageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieListResponse {
    @SerializedName("packages")
    public ArrayList<MoviePackageModel> packages;
    @SerializedName("movies")
    public ArrayList<MovieModel> movies;
}
