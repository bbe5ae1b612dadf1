// Stand-in for Google Analytics v3 EasyTracker: logs, sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;
import java.util.*;

/** Logs events and keeps them. */
public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private final List<Map<String, String>> sent = new ArrayList<>();

    /** The single instance. */
    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs and keeps an event. */
    public void send(Map<String, String> event) {
        // Only logs and stores; the library's EasyTracker dispatches it to Google Analytics.
        Log.i("EasyTracker", "" + event);
        sent.add(event);
    }

    /** Events sent so far. */
    public List<Map<String, String>> getSent() {
        return sent;
    }
}
