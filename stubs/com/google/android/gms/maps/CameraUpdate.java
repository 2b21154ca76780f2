// Stand-in for Google Maps' CameraUpdate: with no map drawn, it carries nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
