/*
 * Keeps two static caches: a map from keys to remote resource URLs, and a lazily loaded listing of
 * the assets root. downloadResources fetches each distinct URL into the app files directory under
 * the URL's last path segment. getImageResource later loads a Drawable from that same local name,
 * so a file is found only after the download has run.
 */
package pt.drabevik.android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ImageResources {

    private static List<String> resourcesList = null;

    private static HashMap<String, String> resources;

    /**
     * Returns null when the key is absent from the map. A value ".../img/logo.png" resolves to
     * filesDir + "/logo.png", and Drawable.createFromPath may also return null if that file is
     * missing.
     */
    public static Drawable getImageResource(Context context, String filename) {

        Drawable res = null;
        if(getResourceList().get(filename) != null) {
            String resourcePath = getResourceList()
                    .get(filename)
                    .substring(getResourceList()
                            .get(filename)
                            .lastIndexOf("/")+1);
            res = Drawable.createFromPath(context.getFilesDir().getPath() + "/" + resourcePath);
        }

        return res;
    }

    /**
     * The asset listing is read once and cached. A failed listing returns false and leaves the
     * cache null, so the next call retries.
     */
    public static boolean inAssets(AssetManager am, String resourcePath) {
        if(getResourcesList() == null) {
            try {
                String[] list = am.list("");
                setResourcesList(Arrays.asList(list));
            } catch (IOException e) {
                return false;
            }
        }

        return getResourcesList().contains(resourcePath);
    }

    public static void downloadResources(Context context) {
        Log.i("parseSearch", "Resource download started...");
        long startTime = System.nanoTime();

        HashMap<String, String> resources = getResourceList();

        ArrayList<String> added = new ArrayList<>();
        // Several keys may share a URL, and the added list makes sure each URL is downloaded only
        // once.
        for(String resourcePath : resources.values()) {
            if (!added.contains(resourcePath)) {
                String filename = resourcePath.substring(resourcePath.lastIndexOf("/")+1);
                Utils.DownloadFromUrl(context, resourcePath, filename);
                added.add(resourcePath);
            }
        }

        long stopTime = System.nanoTime();
        // Integer division truncates to whole seconds, so a 1.8 s run logs 1s.
        Log.i(Globals.LOGGING_TAG, "Resource download finished:"+(stopTime-startTime)/1000000000+"s");
    }

    /**
     * Creates the map lazily, so callers never get null here, unlike getResources, which returns
     * the raw field.
     */
    public static HashMap<String,String> getResourceList() {
        if(resources == null) {
            resources = new HashMap<>();
        }
        return resources;
    }

    public static List<String> getResourcesList() {
        return resourcesList;
    }

    public static void setResourcesList(List<String> resourcesList) {
        ImageResources.resourcesList = resourcesList;
    }

    public static HashMap<String, String> getResources() {
        return resources;
    }

    public static void setResources(HashMap<String, String> resources) {
        ImageResources.resources = resources;
    }
}
