/*
 * Episode entry filled by Gson and moved between components as a Parcelable. Its name, image and
 * video URL come from short keys, while the two ids carry no annotation. All five of these are
 * parcelled in the same order by writeToParcel and the Parcel constructor. isSelected is left out
 * of the Parcel and comes back false.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EpisodeModel implements Parcelable {

    /**
     * Unlike the string fields it has no short-key annotation, yet it is parcelled first.
     */
    public int episodeId;

    public int seasonId;

    /**
     * The "" default can be replaced by null, since readString returns null when a null was
     * written.
     */
    @SerializedName("n")
    public String episodeName = "";

    @SerializedName("i")
    public String episodeImageUrl = "";

    @SerializedName("u")
    public String videoUrl = "";

    public boolean isSelected = false;

    /**
     * The order must match writeToParcel: int, int, then three Strings.
     */
    protected EpisodeModel(Parcel in) {
        episodeId = in.readInt();
        seasonId = in.readInt();
        episodeName = in.readString();
        episodeImageUrl = in.readString();
        videoUrl = in.readString();
    }

    public static final Creator<EpisodeModel> CREATOR = new Creator<EpisodeModel>() {
        @Override
        public EpisodeModel createFromParcel(Parcel in) {
            return new EpisodeModel(in);
        }

        @Override
        public EpisodeModel[] newArray(int size) {
            return new EpisodeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(episodeId);
        dest.writeInt(seasonId);
        dest.writeString(episodeName);
        dest.writeString(episodeImageUrl);
        dest.writeString(videoUrl);
    }
}
