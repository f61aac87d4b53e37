/*
 * Holds one movie entry from the server's JSON and passes it between screens as a Parcelable. Only
 * the four decoded fields cross the parcel, and they are written and read as three strings
 * followed by one int.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Movie entry decoded from single-letter JSON keys. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
public class MovieModel implements Parcelable {

    @SerializedName("n")
    public String movieName;

    @SerializedName("i")
    public String imgUrl;

    @SerializedName("u")
    public String movieUrl;

    /**
     * MovieActivity.getMoviesByType matches on this value to group movies under a package.
     */
    @SerializedName("p")
    public int packageId;

    /**
     * Local UI state, not parcelled.
     */
    public boolean isSelected = false;

    /**
     * Since isSelected is not read here, a copy rebuilt from a parcel starts with false.
     */
    protected MovieModel(Parcel in) {
        movieName = in.readString();
        imgUrl = in.readString();
        movieUrl = in.readString();
        packageId = in.readInt();
    }

    /**
     * Android finds this static field by its name to rebuild movies, and arrays of movies, from a
     * parcel.
     */
    public static final Creator<MovieModel> CREATOR = new Creator<MovieModel>() {
        @Override
        public MovieModel createFromParcel(Parcel in) {
            return new MovieModel(in);
        }

        @Override
        public MovieModel[] newArray(int size) {
            return new MovieModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieName);
        dest.writeString(imgUrl);
        dest.writeString(movieUrl);
        dest.writeInt(packageId);
    }
}
