// Stand-in for Google Analytics v3 MapBuilder.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds an event map. */
public class MapBuilder {
    private final Map<String, String> map = new HashMap<String, String>();

    /** An event; a null value stays null. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder b = new MapBuilder();
        // The library keys these as hit parameters like &ec and also sets &t=event.
        b.map.put("category", category);
        b.map.put("action", action);
        b.map.put("label", label);
        b.map.put("value", value == null ? null : "" + value);
        return b;
    }

    /** The built map. */
    public Map<String, String> build() {
        return map;
    }
}
