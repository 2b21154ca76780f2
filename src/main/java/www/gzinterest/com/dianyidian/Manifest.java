/*
 * Holds two custom permission names as string constants. Each is prefixed with the app's package
 * name, so it differs from permissions that other apps declare.
 */
package www.gzinterest.com.dianyidian;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "www.gzinterest.com.dianyidian.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE=
                "www.gzinterest.com.dianyidian.permission.MAPS_RECEIVE";
    }
}
