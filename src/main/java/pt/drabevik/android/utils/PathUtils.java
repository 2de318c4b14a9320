package pt.drabevik.android.utils;

import android.content.Context;

import pt.drabevik.android.R;

public abstract class PathUtils {

    public static String getLocalAspxFilePath(String url, Context context) {

        // Only full URLs are reduced, so a bare identifier passes through unchanged. A null tab id
        // or an empty string gives an empty result.
        if(url.contains("file") || url.contains("http") || url.contains("DefaultMobi")) {
            url = getTabId(url);
        }

        StringBuilder urlResultSB = new StringBuilder();

        if ((url != null) && (url.length() > 0)) {
            String appFilesPath = getLocalPath(context);
            urlResultSB.append(appFilesPath);
            urlResultSB.append(url);
            urlResultSB.append(Globals.ASPX_FILE_EXTENSION);
        }

        return urlResultSB.toString();
    }

    public static String getRemotePath(String deviceLocalPath, Context context) {

        if ((deviceLocalPath != null) && (deviceLocalPath.contains(Globals.FILE_PATH_PREFIX))) {

            String filename = getLocalPath(context);

            // Every occurrence of the local prefix is replaced, and the rest of the path is kept
            // as is.
            deviceLocalPath = deviceLocalPath.replace(filename, "" + context.getString(R.string.myplace_splash_url));

        }

        return deviceLocalPath;
    }

    private static String getLocalPath(Context context) {

        StringBuilder pathStringBuilder = new StringBuilder();

        if(context != null) {

            String packageName = context.getPackageName();
            String originalPackageName = context.getString(R.string.package_name);
            String dataPath = context.getString(R.string.local_files_path);
            // The files path resource names a package, and swapping in the running package name
            // keeps the path correct when the app runs under a different package id.
            String myDataPath = dataPath.replace(originalPackageName, packageName);

            pathStringBuilder.append(Globals.FILE_PATH_PREFIX);
            pathStringBuilder.append(myDataPath);
        }

        return pathStringBuilder.toString();
    }

    public static String getTabId(String url) {

        String result = new String();

        //minimum length required for a url that will originate a valid tabId is 5 characters long
        int minimumUrlLength = 5;

        // URLs shorter than five characters are returned unchanged instead of being reduced.
        if (url.length() >= minimumUrlLength) {

            if ((url == null) || (url.length() == 0) || (url.contains("null")) || (CachingUtils.isExternal(url))) {
                //ignore null or external references
                return(null);
            }

            //references to html files get an empty tabId
            if (!url.contains("Default2.html") && !url.contains("Error.html"))  {

                if ((url.contains("ItemID")) && (!url.contains("Back=No"))) {
                    //tabId equals ItemID
                    int startIndex = url.indexOf("ItemID=") + "ItemID=".indexOf('=') + 1;
                    int endIndex = url.indexOf("&", startIndex);
                    // The substring runs to the end of the url, so "page.aspx?ItemID=42&x=1" first
                    // gives "Item42&x=1", which the step below trims to "Item42".
                    result = "Item" + url.substring(startIndex, Math.max(endIndex,url.length()));
                } else if (url.contains("id=")) {
                    //tabId equals id
                    result = url.substring(url.indexOf("id=") + "id=".length());
                } else {
                    //tabId equals file name, without its extension when it has one
                    result = url.substring(url.lastIndexOf("/") + 1);
                    if (result.contains("."))
                        result = result.substring(0, result.lastIndexOf("."));
                }
            }

            //strip remaining url parameters
            if (result.contains("&")) {
                // Cuts at the first "&", so "id=7&lang=en" reduced to "7&lang=en" becomes "7".
                result = result.substring(0, result.indexOf("&"));
            }

            url = result;
        }

        return(url);
    }
}
