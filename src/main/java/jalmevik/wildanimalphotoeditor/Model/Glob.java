/*
 * Holds static values that several screens read and writes, and wraps a private preferences file
 * named "glob" for int and boolean settings.
 */
package jalmevik.wildanimalphotoeditor.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Values shared by the screens, and the preferences that the rate prompt keeps.
 */
public class Glob {
    public static String app_name = "Photo Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=jalmevik.wildanimalphotoeditor";
    // Folder under external storage that saves go to and the album reads.
    public static String Edit_Folder_name = "Photo Editor";
    /**
     * Path of the last saved picture; the tests open the saved file from it.
     */
    public static String _url;
    public static Uri testUri;
    // The rate dialog shows only while this is true.
    public static boolean dialog = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("glob", Context.MODE_PRIVATE);
    }

    // A new install reads 1, so the rate prompt comes on the first visit.
    public static int getPref(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        // apply writes in the background: the value reads back at once from memory but may not be
        // on disk yet.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        // Missing keys read false.
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
