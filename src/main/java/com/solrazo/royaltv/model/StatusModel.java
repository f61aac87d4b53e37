package com.solrazo.royaltv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of register.php and player.php: 200 means accepted.
 */
public class StatusModel {

    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("statusDescription")
    public String statusDescription;
}
