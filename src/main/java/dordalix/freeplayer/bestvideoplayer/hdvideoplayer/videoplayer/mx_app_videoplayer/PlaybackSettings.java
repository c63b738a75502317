package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_videoplayer;

import android.app.Activity;
import android.preference.PreferenceManager;

public class PlaybackSettings {

    /** 0 list, 1 grid. */
    public static int viewMode = 0;

    /** Saves the shared settings where the videos screen reads them, just before it opens. */
    public static void prepare(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("viewMode", viewMode).apply();
    }
}
