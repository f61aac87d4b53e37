package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for libvlc's Media: keeps the uri and the options added to it, and plays nothing.
 */
public class Media {
    private final Uri uri;
    public final ArrayList<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
    }
}
