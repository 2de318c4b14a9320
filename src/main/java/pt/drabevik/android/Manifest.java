/*
 * Holds one custom permission name as a constant for code to reference.
 */
package pt.drabevik.android;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "pt.drabevik.android.permission.MAPS_RECEIVE";
    }
}
