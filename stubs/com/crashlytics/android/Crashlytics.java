package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting library's Crashlytics kit (not served). It reports nothing.
 */
public class Crashlytics {
}
