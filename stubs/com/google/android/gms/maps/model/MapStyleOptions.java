// Stand-in for Google Play services' map (see README): a map style as its JSON text.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.util.Scanner;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** Throws Resources.NotFoundException when there is no such raw resource. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId), "UTF-8")) {
            return new MapStyleOptions(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        }
    }

    public String getJson() {
        return json;
    }
}
