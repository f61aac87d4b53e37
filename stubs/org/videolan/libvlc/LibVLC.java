package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for libvlc's LibVLC (the served libvlc AAR loads native libraries and exits the JVM
 * without them). It only keeps the context and options it was made with.
 */
public class LibVLC {
    public final Context context;
    public final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    public void release() {
    }
}
