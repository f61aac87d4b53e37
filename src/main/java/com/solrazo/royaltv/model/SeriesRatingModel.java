/*
 * Series details from full-word JSON keys with a nested list of SeasonDetailModel under "seasons".
 * Four strings are parcelled in order, followed by the list through writeTypedList. The
 * constructor reads the list back with SeasonDetailModel.CREATOR, and a null list round-trips as
 * null.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeriesRatingModel implements Parcelable {

    @SerializedName("genre")
    public String genre = "";

    @SerializedName("plot")
    public String plot = "";

    @SerializedName("cast")
    public String cast = "";

    @SerializedName("rating")
    public String rating = "";

    /**
     * Each element is parcelled by SeasonDetailModel's own writeToParcel.
     */
    @SerializedName("seasons")
    public ArrayList<SeasonDetailModel> seasonDetailList;

    protected SeriesRatingModel(Parcel in) {
        genre = in.readString();
        plot = in.readString();
        cast = in.readString();
        rating = in.readString();
        // The list is read last because writeToParcel writes it last.
        seasonDetailList = in.createTypedArrayList(SeasonDetailModel.CREATOR);
    }

    public static final Creator<SeriesRatingModel> CREATOR = new Creator<SeriesRatingModel>() {
        @Override
        public SeriesRatingModel createFromParcel(Parcel in) {
            return new SeriesRatingModel(in);
        }

        @Override
        public SeriesRatingModel[] newArray(int size) {
            return new SeriesRatingModel[size];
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
        dest.writeString(rating);
        dest.writeTypedList(seasonDetailList);
    }
}
