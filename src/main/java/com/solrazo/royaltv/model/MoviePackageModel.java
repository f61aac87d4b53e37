/*
 * Movie package with an id and name from short JSON keys, parcelled as an int followed by a
 * String. isSelected is a client-side flag that the Parcel leaves out, so rebuilt copies start
 * unselected.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoviePackageModel implements Parcelable {

    @SerializedName("i")
    public int packageId;

    @SerializedName("n")
    public String packageName;

    public boolean isSelected = false;

    /**
     * Reads the int and then the String, in the order writeToParcel writes them.
     */
    protected MoviePackageModel(Parcel in) {
        packageId = in.readInt();
        packageName = in.readString();
    }

    public static final Creator<MoviePackageModel> CREATOR = new Creator<MoviePackageModel>() {
        @Override
        public MoviePackageModel createFromParcel(Parcel in) {
            return new MoviePackageModel(in);
        }

        @Override
        public MoviePackageModel[] newArray(int size) {
            return new MoviePackageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
        dest.writeString(packageName);
    }
}
