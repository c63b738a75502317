/*
 * Runs the app's launcher screen under Robolectric over a real folder of videos and reports what
 * it shows: the toolbar title, one line per folder row and a PNG of the whole window. The media
 * store has to be registered before the activity starts, because it scans storage when it is
 * created.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: mvn -B test -Dtest=FoldersLauncher -Dvideos=FOLDER launches the app over FOLDER. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldersLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Throws NullPointerException when -Dvideos is missing, because File rejects a null path.
        ScreenHost.mediaStore(new File(System.getProperty("videos")));
        // Granted up front so the screen loads at once instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so whichever activity is declared as
        // launcher is the one exercised.
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // Loading counts as done once the swipe spinner stops; ScreenHost gives up after 500 waits
        // of 10 ms, about five seconds.
        ScreenHost.waitUntil(() -> !swipe.isRefreshing());

        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.galleryFolderGridView);
        // Only rows the RecyclerView has laid out are its children, so folders below the first
        // screenful are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.gallery_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.gallery_count)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist there. PNG is lossless, so the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/folders.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/folders.png");
    }
}
