/*
 * Season details read from full-word JSON keys such as "id" and "cover_big", and carried as a
 * Parcelable. Strings and ints are interleaved, so writeToParcel and the Parcel constructor must
 * keep the same sequence: String, int, int, String, String, int, String, String. isSelected is not
 * parcelled and resets to false.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeasonDetailModel implements Parcelable {

    @SerializedName("air_date")
    public String airDate = "";

    @SerializedName("episode_count")
    public int episodeCount;

    /**
     * The JSON key "id" maps to seasonId.
     */
    @SerializedName("id")
    public int seasonId;

    @SerializedName("name")
    public String seasonName = "";

    @SerializedName("overview")
    public String overview = "";

    @SerializedName("season_number")
    public int seasonNumber;

    @SerializedName("cover")
    public String cover = "";

    @SerializedName("cover_big")
    public String coverBig = "";

    public boolean isSelected = false;

    /**
     * An int read where a String was written would misalign every later field, so both methods
     * must change together.
     */
    protected SeasonDetailModel(Parcel in) {
        airDate = in.readString();
        episodeCount = in.readInt();
        seasonId = in.readInt();
        seasonName = in.readString();
        overview = in.readString();
        seasonNumber = in.readInt();
        cover = in.readString();
        coverBig = in.readString();
    }

    public static final Creator<SeasonDetailModel> CREATOR = new Creator<SeasonDetailModel>() {
        @Override
        public SeasonDetailModel createFromParcel(Parcel in) {
            return new SeasonDetailModel(in);
        }

        @Override
        public SeasonDetailModel[] newArray(int size) {
            return new SeasonDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airDate);
        dest.writeInt(episodeCount);
        dest.writeInt(seasonId);
        dest.writeString(seasonName);
        dest.writeString(overview);
        dest.writeInt(seasonNumber);
        dest.writeString(cover);
        dest.writeString(coverBig);
    }
}
