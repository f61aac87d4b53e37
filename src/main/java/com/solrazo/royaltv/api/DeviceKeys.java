/*
 * Holds the string keys under which device details are sent as request parameters, such as
 * androidVersion, which maps to "androidversion".
 */
package com.solrazo.royaltv.api;

public final class DeviceKeys {

    public static String code = "code";
    public static String mac = "mac";
    public static String serial = "serial";
    public static String device = "device";
    public static String imei = "imei";
    public static String androidVersion = "androidversion";
    public static String model = "model";
    public static String modelTag = "modeltag";
    public static String android = "android";

}
