/*
 * Gson target for the ch.php reply: a JSON object whose packages and channels arrays fill the two
 * lists, which stay null when their key is absent.
 */
package com.solrazo.royaltv.api.response;

import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.model.PackageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelListResponse {
    @SerializedName("packages")
    public ArrayList<PackageModel> packages;
    @SerializedName("channels")
    public ArrayList<ChannelModel> channels;
}
