// Stand-in for Google Maps' GoogleMap. It draws no map: each added marker is a row of its icon, title
// and snippet, and a tap on a row is a tap on that marker's info window. Once my-location is enabled,
// a my-location button above the rows calls its listener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final LinearLayout rows;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private Button myLocationButton;

    GoogleMap(LinearLayout rows) {
        this.rows = rows;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        LinearLayout row = new LinearLayout(rows.getContext());
        ImageView icon = new ImageView(rows.getContext());
        icon.setImageResource(options.getIcon().getResourceId());
        TextView text = new TextView(rows.getContext());
        text.setText(marker.getTitle() + (marker.getSnippet() == null ? "" : "\n" + marker.getSnippet()));
        row.addView(icon);
        row.addView(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        rows.addView(row);
        return marker;
    }

    /** Removes every marker; the my-location button stays. */
    public void clear() {
        int first = myLocationButton == null ? 0 : 1;
        rows.removeViews(first, rows.getChildCount() - first);
    }

    /** There is no map to move. */
    public void moveCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && myLocationButton == null) {
            myLocationButton = new Button(rows.getContext());
            myLocationButton.setText("我的位置");
            myLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myLocationButtonClickListener != null) {
                        myLocationButtonClickListener.onMyLocationButtonClick();
                    }
                }
            });
            rows.addView(myLocationButton, 0);
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }
}
