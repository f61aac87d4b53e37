/*
 * Declares the backend endpoints as Retrofit calls. Every one is a POST whose parameters travel as
 * query-string pairs from the given map rather than in a request body, and each reply is parsed
 * into its matching model.
 */
package com.solrazo.royaltv.api;

import com.solrazo.royaltv.api.response.ChannelListResponse;
import com.solrazo.royaltv.api.response.MovieListResponse;
import com.solrazo.royaltv.model.MovieRatingModel;
import com.solrazo.royaltv.model.SeriesModel;
import com.solrazo.royaltv.model.SeriesRatingModel;
import com.solrazo.royaltv.model.StatusModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    @POST("register.php")
    Call<StatusModel> registerDevice(@QueryMap HashMap<String, String> params);

    @POST("ch.php")
    Call<ChannelListResponse> fetchChannels(@QueryMap HashMap<String, String> params);

    @POST("vod.php")
    Call<MovieListResponse> fetchVod(@QueryMap HashMap<String, String> params);

    /**
     * Unlike the channel and VOD replies, the series reply is a bare JSON array rather than an
     * object holding packages.
     */
    @POST("series2.php")
    Call<ArrayList<SeriesModel>> fetchSeries(@QueryMap HashMap<String, String> params);

    /**
     * imdb.php serves both movie and series lookups; the fragments tell them apart by sending
     * t=VOD or t=SERIES in the map, with the title in n.
     */
    @POST("imdb.php")
    Call<MovieRatingModel> fetchMovieRating(@QueryMap HashMap<String, String> params);

    @POST("imdb.php")
    Call<SeriesRatingModel> fetchSeriesRating(@QueryMap HashMap<String, String> params);

    @POST("player.php")
    Call<StatusModel> fetchPlayer(@QueryMap HashMap<String, String> params);

}
