/*
 * Common superclass for the app's screens; adds nothing to AppCompatActivity.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
