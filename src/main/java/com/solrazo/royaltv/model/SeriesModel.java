package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Series entry from short JSON keys whose "s" key holds seasons, each with episodes. Parcelling
 * therefore nests three levels through writeTypedList and createTypedArrayList. isSelected is not
 * parcelled.
 */
public class SeriesModel implements Parcelable {

    @SerializedName("n")
    public String seriesName = "";

    /**
     * Filled from key "c", defaults to 0, and is not tied to the size of seasonArrayList.
     */
    @SerializedName("c")
    public int count = 0;

    @SerializedName("i")
    public int seriesId = 0;

    @SerializedName("p")
    public String imageUrl = "";

    public boolean isSelected = false;

    @SerializedName("s")
    public ArrayList<SeasonModel> seasonArrayList;

    /**
     * Order: String, int, int, String, then the typed season list, mirroring writeToParcel.
     */
    protected SeriesModel(Parcel in) {
        seriesName = in.readString();
        count = in.readInt();
        seriesId = in.readInt();
        imageUrl = in.readString();
        seasonArrayList = in.createTypedArrayList(SeasonModel.CREATOR);
    }

    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesName);
        dest.writeInt(count);
        dest.writeInt(seriesId);
        dest.writeString(imageUrl);
        dest.writeTypedList(seasonArrayList);
    }
}
