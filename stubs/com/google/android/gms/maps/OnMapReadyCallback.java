// Stand-in for Google Maps' OnMapReadyCallback: SupportMapFragment.getMapAsync calls it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
