/*
 * Season holding a title and its episode list. Parcelling nests each EpisodeModel through
 * writeTypedList and createTypedArrayList with EpisodeModel.CREATOR. A null list is written as a
 * marker and read back as null, so null survives the round trip.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeasonModel implements Parcelable {

    /**
     * The two ids have no short-key annotation but are parcelled ahead of the title.
     */
    public int seasonId;

    public int seriesId;

    @SerializedName("t")
    public String seasonTitle = "";

    @SerializedName("e")
    public ArrayList<EpisodeModel> episodeArrayList;

    public boolean isSelected = false;

    protected SeasonModel(Parcel in) {

        seasonId = in.readInt();
        seriesId = in.readInt();
        seasonTitle = in.readString();
        // Rebuilds the list with EpisodeModel.CREATOR, so each episode keeps its own field order.
        episodeArrayList = in.createTypedArrayList(EpisodeModel.CREATOR);
    }

    public static final Creator<SeasonModel> CREATOR = new Creator<SeasonModel>() {
        @Override
        public SeasonModel createFromParcel(Parcel in) {
            return new SeasonModel(in);
        }

        @Override
        public SeasonModel[] newArray(int size) {
            return new SeasonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seasonId);
        dest.writeInt(seriesId);
        dest.writeString(seasonTitle);
        dest.writeTypedList(episodeArrayList);
    }
}
