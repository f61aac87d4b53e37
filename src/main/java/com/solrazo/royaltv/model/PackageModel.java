/*
 * Package with an id and name from short JSON keys, parcelled as an int followed by a String.
 * isSelected stays out of the Parcel, so a rebuilt copy starts false.
 */
package com.solrazo.royaltv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageModel implements Parcelable {

    @SerializedName("i")
    public int packageId;

    @SerializedName("n")
    public String packageName;

    public boolean isSelected = false;

    /**
     * The read order, int then String, mirrors writeToParcel.
     */
    protected PackageModel(Parcel in) {
        packageId = in.readInt();
        packageName = in.readString();
    }

    public static final Creator<PackageModel> CREATOR = new Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel in) {
            return new PackageModel(in);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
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
