/*
 * Runs as a started service that puts a text view with the app name on screen over other apps;
 * tapping it opens the folders screen. The view is added in onCreate and removed in onDestroy, so
 * it lasts as long as the service.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.TextView;

import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.R;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity.hdplayVideoFolders_activity;

/** A small floating view over other apps; tapping it opens the folders screen. */
public class hdplay_FloatNotification extends Service {

    private WindowManager windowManager;
    private TextView floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new TextView(this);
        floatView.setText(R.string.app_name);
        floatView.setBackgroundColor(getResources().getColor(R.color.colorFloat));
        floatView.setPadding(24, 24, 24, 24);
        // A service has no task of its own to start an activity in, so FLAG_ACTIVITY_NEW_TASK is
        // required here.
        floatView.setOnClickListener(v -> startActivity(new Intent(this, hdplayVideoFolders_activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY, because TYPE_PHONE is no
        // longer allowed for them. Either type needs the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and TRANSLUCENT lets the
        // window carry alpha.
        windowManager.addView(floatView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    @Override
    public void onDestroy() {
        // Without this the overlay would stay on screen after the service stops.
        windowManager.removeView(floatView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
