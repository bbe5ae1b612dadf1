// Stand-in for Google Analytics v3 MapBuilder.
package com.google.analytics.tracking.android;

import java.util.*;

/** Builds an event map. */
public class MapBuilder extends HashMap<String, String> {

    /** An event; a null value stays null. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder b = new MapBuilder();
        b.put("category", category);
        b.put("action", action);
        b.put("label", label);
        b.put("value", value == null ? null : "" + value);
        return b;
    }

    /** The built map. */
    public Map<String, String> build() {
        return this;
    }
}
