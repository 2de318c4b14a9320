/*
 * Holds the app's custom map permission name as a string constant.
 */
package pt.drabevik.android.portugalacessivel;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "pt.drabevik.android.portugalacessivel.permission.MAPS_RECEIVE";
    }
}
