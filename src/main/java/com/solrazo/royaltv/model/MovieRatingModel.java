/*
 * Descriptive movie details read from full-word JSON keys. The seven strings all default to "" and
 * are parcelled in declaration order by both writeToParcel and the Parcel constructor. A null
 * written for any field comes back as null rather than "".
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieRatingModel implements Parcelable {

    @SerializedName("genre")
    public String genre = "";

    @SerializedName("plot")
    public String plot = "";

    @SerializedName("cast")
    public String cast = "";

    @SerializedName("director")
    public String director = "";

    @SerializedName("releasedate")
    public String releaseDate = "";

    /**
     * The "rating" key lands in voteAverage and stays a String; nothing here parses it as a
     * number.
     */
    @SerializedName("rating")
    public String voteAverage = "";

    /**
     * Filled from the "youtube_trailer" key.
     */
    @SerializedName("youtube_trailer")
    public String youtubeUrl = "";

    /**
     * Seven readString calls in the same order as the seven writes below; inserting a field means
     * updating both sides at the same position.
     */
    protected MovieRatingModel(Parcel in) {
        genre = in.readString();
        plot = in.readString();
        cast = in.readString();
        director = in.readString();
        releaseDate = in.readString();
        voteAverage = in.readString();
        youtubeUrl = in.readString();
    }

    public static final Creator<MovieRatingModel> CREATOR = new Creator<MovieRatingModel>() {
        @Override
        public MovieRatingModel createFromParcel(Parcel in) {
            return new MovieRatingModel(in);
        }

        @Override
        public MovieRatingModel[] newArray(int size) {
            return new MovieRatingModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre);
        dest.writeString(plot);
        dest.writeString(cast);
        dest.writeString(director);
        dest.writeString(releaseDate);
        dest.writeString(voteAverage);
        dest.writeString(youtubeUrl);
    }
}
