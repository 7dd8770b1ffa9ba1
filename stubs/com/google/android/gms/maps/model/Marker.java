// Stand-in for Google Play services' map (see README): a marker, shown by its image view.
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final String id;
    private final String title;
    private final LatLng position;
    private final ImageView image;

    public Marker(String id, String title, LatLng position, ImageView image) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        image.setImageBitmap(icon == null ? null : icon.bitmap);
    }
}
