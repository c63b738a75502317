package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util;

import android.app.Activity;

public class ActivityTransition {

    /** The transition played as the videos screen opens. */
    public static void apply(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
