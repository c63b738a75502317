/*
 * Drives the folders screen under Robolectric against a media store built from a temporary folder.
 * It covers rows and their order, the list/grid toggle, refresh, search, the storage permission
 * flow, menu intents, the banners, opening a folder's videos, and the return path that starts the
 * floating service. Each test builds its files in @Before and registers the store over them before
 * launching. The helpers read rows from whichever sub-layout is visible and wait for the swipe
 * spinner to stop as the sign that loading has finished.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.R;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_service.hdplay_FloatNotification;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_videoplayer.PlaybackSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersScreenTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private hdplayVideoFolders_activity activity;

    @Before
    public void mediaStore() throws Exception {
        // viewMode is a static field, so a toggle in one test would otherwise carry into the next
        // and start it in grid mode.
        PlaybackSettings.viewMode = 0;
        // Camera is newer; as text its timestamp would sort before Movies'.
        video("Movies/a.mp4", 900000000L);
        video("Movies/b.mkv", 900000000L);
        video("Camera/c.mp4", 1700000000L);
        video("Camera/d.mp4", 1700000000L);
        video("Camera/e.3gp", 1700000000L);
        File gone = video("Gone/old.mp4", 1800000000L);
        // The provider scans storage only when it is registered, so this must come after the files
        // are created. Deleting Gone afterwards leaves it listed in the store with no file behind
        // it, and no expected row includes Gone.
        ScreenHost.mediaStore(storage.getRoot());
        gone.delete();
        // Granted here so most tests load at once; the permission tests deny it again before
        // launching.
        shadowOf(app).grantPermissions(STORAGE);
    }

    private File video(String path, long seconds) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The value is in milliseconds, and the provider divides by 1000: 900000000 seconds goes
        // in as 900000000000 and comes back as 900000000 in date_modified.
        file.setLastModified(seconds * 1000);
        return file;
    }

    private void launch() throws Exception {
        activity = Robolectric.buildActivity(hdplayVideoFolders_activity.class).setup().get();
        waitForLoad();
    }

    private void waitForLoad() throws Exception {
        // ScreenHost pumps the main looper while waiting, so results the background load posts
        // there get applied.
        ScreenHost.waitUntil(() -> !activity.swipeRefresh.isRefreshing());
    }

    /** Each row as shown: the visible sub-layout's name and count. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler().getChildCount(); i++) {
            View row = recycler().getChildAt(i);
            // Each row holds both a list and a grid sub-layout; the visible one decides which
            // title and count ids are read, and the grid ids end in 1.
            boolean list = row.findViewById(R.id.llListView).getVisibility() == View.VISIBLE;
            rows.add(text(row, list ? R.id.gallery_title : R.id.gallery_title1) + " | "
                    + text(row, list ? R.id.gallery_count : R.id.gallery_count1));
        }
        return rows;
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    private android.support.v7.widget.RecyclerView recycler() {
        return activity.findViewById(R.id.galleryFolderGridView);
    }

    private int toggleIcon() {
        // Returns the drawable resource the first menu item's icon was built from, which the
        // toggle swaps.
        return shadowOf(activity.optionsMenu.getItem(0).getIcon()).getCreatedFromResId();
    }

    private void deleteFolder(String name) {
        // Deletes only the files and leaves the directory; for a missing folder listFiles returns
        // null and this loop throws. The media store still lists the deleted files.
        for (File file : new File(storage.getRoot(), name).listFiles()) {
            file.delete();
        }
    }

    @Test
    public void launchShowsTitleAndOneRowPerFolderNewestFirst() throws Exception {
        launch();
        assertEquals(app.getString(R.string.app_name), activity.toolbar.getTitle().toString());
        // Camera's 1700000000 is above Movies' 900000000, so Camera comes first, and list rows
        // show the count as "N Files".
        assertEquals(Arrays.asList("Camera | 3 Files", "Movies | 2 Files"), rows());
    }

    @Test
    public void viewToggleSwitchesListAndGridAndSwapsIcon() throws Exception {
        launch();
        assertEquals(R.drawable.ic_grid_layout, toggleIcon());
        shadowOf(activity).clickMenuItem(R.id.itemViewChange);
        // The click posts work to the main looper, and idling runs it before the layout is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlaybackSettings.viewMode);
        // Grid mode uses three spans and the grid sub-layout, whose count text reads "N Videos"
        // instead of "N Files".
        assertEquals(3, ((GridLayoutManager) recycler().getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.ic_list, toggleIcon());
        assertEquals(Arrays.asList("Camera | 3 Videos", "Movies | 2 Videos"), rows());
        shadowOf(activity).clickMenuItem(R.id.itemViewChange);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlaybackSettings.viewMode);
        assertFalse(recycler().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_grid_layout, toggleIcon());
    }

    @Test
    public void refreshItemAndPullDropDeletedFolders() throws Exception {
        launch();
        // The store still lists Movies' files, so the row can only drop if the reload looks past
        // the store to the files themselves.
        deleteFolder("Movies");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        waitForLoad();
        assertEquals(Arrays.asList("Camera | 3 Files"), rows());
        deleteFolder("Camera");
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter
        // for it; calling onRefresh directly acts as a user's pull.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.swipeRefresh, "mListener");
        pull.onRefresh();
        waitForLoad();
        assertEquals(0, rows().size());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        launch();
        SearchView search = (SearchView) activity.optionsMenu.findItem(R.id.search).getActionView();
        // Android runs performFiltering on the filter's own thread (Robolectric runs it inline),
        // so it must leave the shown rows for publishResults to replace on the UI thread.
        ReflectionHelpers.callInstanceMethod(activity.folderAdapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "cAM"));
        assertEquals(2, activity.folderAdapter.getItemCount());
        // Passing submit false still fires the text-change callback. Filtering finishes
        // asynchronously, hence the wait on the row count, and the mixed-case "cAM" matching
        // Camera shows that case is ignored.
        search.setQuery("cAM", false);
        ScreenHost.waitUntil(() -> rows().size() == 1);
        assertEquals(Arrays.asList("Camera | 3 Files"), rows());
        search.setQuery("", false);
        ScreenHost.waitUntil(() -> rows().size() == 2);
        assertEquals(2, rows().size());
    }

    @Test
    public void missingPermissionIsRequestedAndDenialsAnswered() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        launch();
        // With the permission missing at launch, the screen requests it with code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // Three answers in turn. Denied while a rationale is due gives an explanatory dialog.
        // Denied with none due gives a toast and no adapter. Granted lets loading proceed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Need Storage Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        activity.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertNull(activity.folderAdapter);

        activity.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForLoad();
        assertEquals(2, rows().size());
    }

    @Test
    public void afterDontAskAgainSettingsOpenAndGrantThereLoads() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        // A true preference stored under the permission's own name marks it as asked before. With
        // that set and no grant, launch shows a dialog whose positive button leads to the app's
        // settings page.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(STORAGE, true).commit();
        launch();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        // The settings intent carries package:<app package>, and its result comes back under
        // request code 101, after which the screen loads once the permission is held.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.intent.getData());
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        waitForLoad();
        assertEquals(2, rows().size());
    }

    @Test
    public void shareMoreAppsAndRateStartTheirIntents() throws Exception {
        launch();
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        shadowOf(activity).clickMenuItem(R.id.share);
        // Share goes through a chooser; the send intent itself is the chooser's EXTRA_INTENT,
        // carrying the store page as text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.more_apps);
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("/store/apps/developer?id="));

        // No store app handles market:, so Rate falls back to the web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedFacebookBannerFallsBackToHiddenAdMob() throws Exception {
        launch();
        View container = activity.findViewById(R.id.banner_container);
        // The first banner's load reports an error through the main looper, which launch's wait
        // has already run. The container ends hidden, and the AdMob banner is created, fails the
        // same way and is hidden too.
        assertTrue(((android.view.ViewGroup) container).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, container.getVisibility());
        assertNotNull(activity.adMobBanner);
        assertEquals(View.GONE, activity.adMobBanner.getVisibility());
    }

    private hdplay_VideosGridView_activity openRow(int position, int clickTarget, String folder) {
        // clickTarget must be the tap target of the sub-layout the current mode shows: llMain in
        // list mode, llMain1 in grid mode.
        recycler().getChildAt(position).findViewById(clickTarget).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, open.requestCode);
        assertEquals(folder, open.intent.getStringExtra("name"));
        // The videos screen is built from the very intent the folders screen started, so the
        // folder it queries is that intent's "name" extra.
        return Robolectric.buildActivity(hdplay_VideosGridView_activity.class, open.intent).setup().get();
    }

    @Test
    public void tappingARowOpensThatFoldersVideosInListAndGridMode() throws Exception {
        launch();
        hdplay_VideosGridView_activity videos = openRow(0, R.id.llMain, "Camera");
        assertEquals("Camera", videos.getTitle().toString());
        assertEquals(3, hdplay_VideosGridView_activity.videoList.size());
        // Names come back sorted by _display_name, so c.mp4 leads Camera's three videos.
        assertEquals("c.mp4", hdplay_VideosGridView_activity.videoList.get(0).get("name"));
        assertEquals(1, ((GridView) videos.findViewById(R.id.videoGrid)).getNumColumns());

        shadowOf(activity).clickMenuItem(R.id.itemViewChange);
        shadowOf(Looper.getMainLooper()).idle();
        videos = openRow(1, R.id.llMain1, "Movies");
        assertEquals(Arrays.asList("a.mp4", "b.mkv"), Arrays.asList(
                hdplay_VideosGridView_activity.videoList.get(0).get("name"), hdplay_VideosGridView_activity.videoList.get(1).get("name")));
        assertEquals(2, hdplay_VideosGridView_activity.videoList.size());
        // The toggle's viewMode of 1 reaches this screen through the shared preference, giving
        // three columns instead of one.
        assertEquals(3, ((GridView) videos.findViewById(R.id.videoGrid)).getNumColumns());
    }

    @Test
    public void returnReloadsAndFirstRunWaitsForOverlayPermission() throws Exception {
        launch();
        Intent open = openRow(0, R.id.llMain, "Camera").getIntent();
        deleteFolder("Movies");
        ShadowSettings.setCanDrawOverlays(false);
        // receiveResult matches the intent to the earlier request 200, so the screen handles it as
        // the return from the videos screen: it reloads and drops the deleted Movies folder.
        shadowOf(activity).receiveResult(open, 0, null);
        waitForLoad();
        assertEquals(Arrays.asList("Camera | 3 Files"), rows());
        // Without overlay permission nothing is started and isFirstRun stays at its default of
        // true, so the next return tries again.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFirstRun", true));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(open, 0, null);
        waitForLoad();
        // Once overlays are allowed, the floating service starts and isFirstRun is stored as
        // false.
        assertEquals(hdplay_FloatNotification.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFirstRun", true));

        hdplay_FloatNotification service = Robolectric.setupService(hdplay_FloatNotification.class);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The overlay is the most recently added view in the window manager.
        TextView floating = (TextView) windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(app.getString(R.string.app_name), floating.getText().toString());
        floating.performClick();
        assertEquals(hdplayVideoFolders_activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // onDestroy removes the view that onCreate added.
        service.onDestroy();
        assertFalse(windows.getViews().contains(floating));
    }
}
