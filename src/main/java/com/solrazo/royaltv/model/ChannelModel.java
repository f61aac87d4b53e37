/*
 * Channel entry filled by Gson from single-letter JSON keys and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor handle the same five fields in the
 * same order. isFavorite and isSelected are not written to the Parcel, so a copy rebuilt from one
 * starts with both false.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelModel implements Parcelable {

    @SerializedName("i")
    public int channelId;

    @SerializedName("p")
    public int packageId;

    @SerializedName("n")
    public String channelName;

    @SerializedName("u")
    public String url;

    @SerializedName("s")
    public int sequence;

    /**
     * Client-side flags with no short JSON key and no place in the Parcel.
     */
    public boolean isFavorite = false;
    public boolean isSelected = false;

    /**
     * Reads must follow writeToParcel exactly: int, int, String, String, int. Changing one side
     * alone shifts every later field.
     */
    protected ChannelModel(Parcel in) {
        channelId = in.readInt();
        packageId = in.readInt();
        channelName = in.readString();
        url = in.readString();
        sequence = in.readInt();
    }

    /**
     * Android finds this public static field to rebuild instances and arrays; each rebuild goes
     * through the protected Parcel constructor.
     */
    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) {
            return new ChannelModel(in);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeInt(packageId);
        dest.writeString(channelName);
        dest.writeString(url);
        dest.writeInt(sequence);
    }
}
