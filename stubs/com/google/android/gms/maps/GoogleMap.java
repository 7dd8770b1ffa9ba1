// Stand-in for Google Play services' map (see README). Its view stands for the map: each marker
// shows as an image of its icon, placed around the camera's target at the camera's zoom, with its
// title as content description. A click on a marker goes to the marker-click listener, a click
// elsewhere to the map-click listener, and a drag to the camera-move-started listener.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private int markerCount;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(Context context) {
        view = new MapView(context);
        view.setBackgroundColor(0xFFE5E3DF);
        view.setOnClickListener(v -> {
            // A tap anywhere reports the camera's target, whereas the library reports the tapped
            // point.
            if (onMapClickListener != null) onMapClickListener.onMapClick(cameraPosition.target);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView image = new ImageView(view.getContext());
        image.setContentDescription(options.getTitle());
        Marker marker = new Marker("m" + markerCount++, options.getTitle(), options.getPosition(), image);
        marker.setIcon(options.getIcon());
        image.setTag(marker);
        image.setOnClickListener(v -> {
            // The return value is ignored here; in the library, false also centers the camera on
            // the marker and opens its info window.
            if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
        });
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        view.requestLayout();
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once with no animation, unlike the library.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Throws SecurityException when turned on without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** Returns whether the style is a JSON array, as a map style is. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Lays each marker out at its position, 256 dp to 360 degrees at zoom 0, as a map tile. */
    final class MapView extends FrameLayout {
        MapView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && onCameraMoveStartedListener != null) {
                // Fires on each move event and leaves the camera where it is, whereas a drag in
                // the library pans the camera.
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            double scale = 256 * Math.pow(2, cameraPosition.zoom) / 360 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LatLng position = ((Marker) child.getTag()).getPosition();
                int x = (int) ((right - left) / 2 + (position.longitude - cameraPosition.target.longitude) * scale) - child.getMeasuredWidth() / 2;
                // Latitude scales linearly here, not by the Mercator projection the library uses.
                int y = (int) ((bottom - top) / 2 - (position.latitude - cameraPosition.target.latitude) * scale) - child.getMeasuredHeight();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }
}
