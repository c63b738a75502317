/*
 * Lists the device folders that hold videos, found through the MediaStore video table, as a list
 * or a grid that can be filtered by name, and opens a folder's video screen when a row is tapped.
 * onCreate sets up the toolbar and the banner ads, then runs the storage permission flow; only
 * once write-storage permission is held does startFolderLoad run a LoadFoldersTask, whose result
 * replaces folderList and rebuilds the adapter through setViewMode. The view mode lives in the
 * shared PlaybackSettings.viewMode, which the adapter reads when binding and the menu reads to
 * pick the toggle icon. Request code 100 is the permission prompt, 101 the app settings screen and
 * 200 the folder's video screen, and each path back can start a new load.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.R;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_service.hdplay_FloatNotification;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util.ActivityTransition;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util.FolderUtils;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util.SortComparator;
import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_videoplayer.PlaybackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AppInitializer;

public class hdplayVideoFolders_activity extends BaseActivity {

    /**
     * Holds the task started by the permission path or by a return from the video screen; swipe
     * and menu refreshes start their own tasks without storing them here.
     */
    private LoadFoldersTask loadTask;

    private RecyclerView recyclerView;


    public SwipeRefreshLayout swipeRefresh;


    public Toolbar toolbar;

    /**
     * Both fields refer to the default preferences; permissionPrefs stores a flag keyed by the
     * permission name, recording that the permission has been asked for before.
     */
    private SharedPreferences preferences, permissionPrefs;


    /**
     * Read from the isFirstRun key with a default of true; it is cleared in onActivityResult once
     * the float notification service has been started.
     */
    private boolean isFirstRun;
    /**
     * The unfiltered folder list handed to each new adapter; every finished load replaces this
     * reference with the task's own list.
     */
    private ArrayList<HashMap<String, String>> folderList = new ArrayList<>();

    /**
     * Set on any folder tap; onActivityResult reacts to request code 200 only while this is true.
     */
    private boolean returnedFromVideos = false;
    private int clickedPosition = 0;

    private boolean openedSettings = false;
    /**
     * The list the adapter counts and binds; the adapter constructor points it at the full list,
     * and the filter replaces it with the matching subset.
     */
    public ArrayList<HashMap<String, String>> displayedFolders = new ArrayList<>();
    /**
     * Number of columns used when the view mode is anything other than 0.
     */
    int gridSpan = 3;
    public boolean isRefreshing = false;
    public ArrayList<HashMap<String, String>> folderBackup = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppInitializer.getInstance().init(this);
            setContentView(R.layout.hdplay_video_folders_grid);
            toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

            }
            swipeRefresh = findViewById(R.id.swipeRefresh);

            recyclerView = findViewById(R.id.galleryFolderGridView);
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            permissionPrefs = PreferenceManager.getDefaultSharedPreferences(this);


            // Defaults to true, so the first-run step in onActivityResult runs until it has
            // succeeded once.
            this.isFirstRun = this.preferences.getBoolean("isFirstRun", true);

            folderList = new ArrayList<>();

            // Either starts the folder load at once, when permission is already granted, or defers
            // it to a dialog, the system prompt or the settings screen and their callbacks.
            requestStoragePermission();
            // The banner is added to a container that stays hidden until onAdLoaded shows it; on
            // an error the container is hidden again and loadAdMob tries the second banner.
            facebookBanner = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            final LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(facebookBanner);
            adContainer.setVisibility(View.GONE);
            facebookBanner.loadAd();
            facebookBanner.setAdListener(new AbstractAdListener(){
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    adContainer.setVisibility(View.GONE);
                    loadAdMob();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    adContainer.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so fields assigned after the
            // failing step, such as swipeRefresh or recyclerView, can stay null.
            e.printStackTrace();
        }
    }

    /**
     * Second banner, used only after the first one reports an error; it becomes visible only when
     * it loads and is hidden again if it fails.
     */
    private void loadAdMob() {
        adMobBanner = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adMobBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adMobBanner.setVisibility(View.GONE);
            }
        });
    }

    com.google.android.gms.ads.AdView adMobBanner;
  AdView facebookBanner;

    /**
     * When permission is missing there are three paths: if the system offers a rationale, a dialog
     * re-requests with code 100; else, if the stored flag shows an earlier request, a dialog sends
     * the user to the app settings with code 101; otherwise the permission is requested directly.
     * For example, on a first launch the flag is false and no rationale is offered, so the direct
     * request runs; if the request is later refused for good, the next launch finds the flag set
     * and takes the settings path.
     */
    public void requestStoragePermission() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(hdplayVideoFolders_activity.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                    builder.show();
                } else if (permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                    //Previously Permission Request was cancelled with 'Dont Ask Again',
                    // Redirect to Settings after showing Information about why you need the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission.");
                    builder.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.cancel();
                        openedSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                    builder.show();
                } else {
                    // just request the permission
                    ActivityCompat.requestPermissions(this, new
                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                }

                // Written after whichever branch ran, so every later call treats the permission as
                // already asked for; commit writes synchronously before the method returns.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                editor.commit();

            } else {
                // Permission is already held, so loading starts without any dialog.
                startFolderLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFolderLoad();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission");
                    builder.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(hdplayVideoFolders_activity.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                    builder.show();
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The swipe listener is installed only here, so pull-to-refresh starts a load only once
     * permission has been confirmed; each swipe starts a new task that is separate from loadTask.
     */
    private void startFolderLoad() {
        try {
            this.loadTask = new LoadFoldersTask();
            this.loadTask.execute();
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new LoadFoldersTask().execute();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads folder rows off the UI thread into the task's own list, then hands it to folderList
     * and rebuilds the list view on the UI thread.
     */
    private class LoadFoldersTask extends AsyncTask<String, String, String> {

        /**
         * Created on the UI thread in onPreExecute and filled in the background, then handed over
         * whole in onPostExecute, so the adapter never sees a list that is still being filled.
         */
        private ArrayList<HashMap<String, String>> loadedFolders;

        protected String doInBackground(String... params) {
            return loadFolders(params);
        }

        protected void onPostExecute(String result) {
            // Only the reference is swapped; the previous list stays with any adapter that still
            // holds it until setViewMode builds a new one.
            folderList = loadedFolders;
            onFolderListLoaded(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadedFolders = new ArrayList<>();
            // Turns the spinner on; onFolderListLoaded turns it off, and the refresh menu item
            // checks it to avoid starting a second load.
            swipeRefresh.setRefreshing(true);
        }

        protected String loadFolders(String... params) {

            try {
                // The selection closes the WHERE clause early so that rows are grouped by folder
                Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "date_modified"}, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
                // A null cursor skips the loop and leaves the list empty.
                while (cur != null && cur.moveToNext()) {
                    try {
                        String bucketPath = cur.getString(cur.getColumnIndexOrThrow("_data"));
                        String bucketDisplayName = cur.getString(cur.getColumnIndexOrThrow("bucket_display_name"));
                        // A folder is kept only when the file path returned for its row still
                        // exists on disk.
                        if (new File(bucketPath).exists()) {
                            String timestampModified = cur.getString(cur.getColumnIndexOrThrow("date_modified"));
                            // The video count is looked up by the folder's display name, once for
                            // each folder row.
                            String countOfVideos = FolderUtils.getVideoCount(getApplicationContext(), bucketDisplayName);
                            // The adapter later reads the album_name, path and date keys from
                            // these maps.
                            loadedFolders.add(FolderUtils.createFolderMap(bucketDisplayName, bucketPath, timestampModified, countOfVideos, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cur != null) {
                    cur.close();
                }
                // Sorted with SortComparator given the key timestamp and the order dsc.
                Collections.sort(loadedFolders, new SortComparator("timestamp", "dsc"));
                // The result string is always empty and onFolderListLoaded does not read it; the
                // loaded data travels through the task's loadedFolders field.
                return "";
            } catch (Exception e2) {
                // Rows added before the exception stay in loadedFolders and are still handed to
                // folderList by onPostExecute.
                e2.printStackTrace();
                return "";
            }
        }

        /**
         * Stops the spinner and rebuilds the adapter in the current mode; the new adapter starts
         * from the full list, so an earlier search filter no longer narrows what is shown.
         */
        protected void onFolderListLoaded(String result) {

            try {
                swipeRefresh.setRefreshing(false);
                setViewMode(PlaybackSettings.viewMode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the mode globally and picks the layout manager: 0 gives a vertical list, and any
     * other value gives a grid of gridSpan columns. It always builds a new adapter, because each
     * row picks its list or grid sub-layout from the mode at bind time. A null folderList leaves
     * the view unchanged.
     */
    public void setViewMode(int viewMode) {
        try {
            if (folderList != null) {
                PlaybackSettings.viewMode = viewMode;
                if (PlaybackSettings.viewMode == 0) {
                    LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(verticalLayoutManager);
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(this, gridSpan));
                }
                recyclerView.setHasFixedSize(true);
                folderAdapter = new FolderAdapter(this, folderList);
                recyclerView.setAdapter(folderAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept so that onOptionsItemSelected and onActivityResult can change the toggle icon; it is
     * null until onCreateOptionsMenu has run.
     */
    Menu optionsMenu;
    FolderAdapter folderAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.folder_menu, menu);
            optionsMenu = menu;
            MenuItem searchItem = menu.findItem(R.id.search);
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    if (folderAdapter != null) {
                        // The Filter runs its matching on a worker thread and publishes the
                        // results back on the UI thread.
                        folderAdapter.getFilter().filter(query);
                    }
                    // Returning false leaves the SearchView's default handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {

                    return false;
                }

            });


            // Expanding and collapsing both set the same primary colour; returning true lets the
            // action view open and close.
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {

                    // Do something when expanded

                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    return true; // Return true to expand action view
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Do something when collapsed

                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    return true; // Return true to collapse action view
                }
            });

            // Relies on the view-change item being the first item in folder_menu: list mode shows
            // the grid icon and grid mode shows the list icon.
            if (PlaybackSettings.viewMode == 0) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_layout));

            } else {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                try {
                    // Shares a store link built from this app's package name, as plain text
                    // through a chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Via:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                break;


            case R.id.rate:
                try {
                    // Tries the market scheme first and falls back to the web store page when no
                    // app can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.itemViewChange:

                // Flips between mode 0 and mode 1 and sets the icon to the mode that a further tap
                // would give; any mode other than 0 switches back to 0.
                if (PlaybackSettings.viewMode == 0) {
                    setViewMode(1);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));

                } else {
                    setViewMode(0);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_layout));
                }


                break;

            case R.id.refresh:
                if (swipeRefresh != null) {
                    // Starts a load only while the spinner is off, so menu refreshes do not
                    // overlap a load that is already running.
                    if (!swipeRefresh.isRefreshing()) {
                        new LoadFoldersTask().execute();

                    }

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 200 && this.returnedFromVideos) {
            if (PlaybackSettings.viewMode == 0) {
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_grid_layout));


            } else {
                optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_list));
            }
            this.loadTask = new LoadFoldersTask();
            this.loadTask.execute();

            if (this.isFirstRun && !isServiceRunning(hdplay_FloatNotification.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        onFirstRunComplete(this);
                        this.preferences.edit().putBoolean("isFirstRun", false).apply();
                    }
                } else {
                    onFirstRunComplete(this);
                    this.preferences.edit().putBoolean("isFirstRun", false).apply();
                }
            }
        }

        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                startFolderLoad();
            }
        }
        // super is called after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Compares class names against the running services the ActivityManager lists; a null manager
     * counts as not running.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the float notification service through the given activity rather than through this
     * one.
     */
    public void onFirstRunComplete(Activity activity) {
        activity.startService(new Intent(activity, hdplay_FloatNotification.class));
    }

    /**
     * Binds displayedFolders, while allFolders keeps the full list passed in, which is the same
     * list object as folderList.
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> implements Filterable {

        /**
         * Starts at -1 so that row 0 animates; a row animates only when its position is higher
         * than any bound before, so scrolling back up does not animate again.
         */
        private int lastAnimatedPosition = -1;

        private ArrayList<HashMap<String, String>> allFolders = new ArrayList<>();
        private Activity activity;

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence text) {
                    String newText = text.toString().toLowerCase();
                    ArrayList<HashMap<String, String>> filtered;

                    if (newText.isEmpty()) {
                        filtered = allFolders;
                    } else {
                        ArrayList<HashMap<String, String>> searchoutput = new ArrayList<>();
                        for (int i = 0; i < allFolders.size(); i++) {
                            if (allFolders.get(i).get("album_name").toLowerCase().contains(newText)) {
                                searchoutput.add(allFolders.get(i));
                            }

                        }
                        filtered = searchoutput;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence text, FilterResults filterResults) {
                    displayedFolders = (ArrayList<HashMap<String, String>>) filterResults.values;
                    // Replacing displayedFolders and notifying rebinds every row, so the positions
                    // captured in click listeners match the filtered list.
                    notifyDataSetChanged();
                }
            };
            return filter;
        }

        /**
         * Both lists are assigned the passed reference, so displayedFolders and allFolders start
         * out as the same object.
         */
        public FolderAdapter(Activity activity, ArrayList<HashMap<String, String>> folders) {
            this.activity = activity;
            displayedFolders = folders;
            allFolders = folders;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hdplay_video_folders_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {
                if (PlaybackSettings.viewMode == 0) {
                    holder.llListView.setVisibility(View.VISIBLE);
                    holder.llGridView.setVisibility(View.GONE);
                    String albumName = displayedFolders.get(position).get("album_name");
                    String countOfVideo = displayedFolders.get(position).get("date");
                    holder.galleryTitle.setText(albumName);
                    holder.galleryCount.setText(countOfVideo.replace("Videos", "Files"));
                    String thumbnailpath = displayedFolders.get(position).get("path");

                    Glide.with(activity)
                            .load(new File(thumbnailpath))
                            .into(holder.galleryImage);
                    holder.llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the folder only while the shown list is no longer than the
                            // full list; it clears the shared static video list first, so the next
                            // screen starts empty, then sends the album name with request code
                            // 200.
                            if (displayedFolders != null && (displayedFolders.size() <= allFolders.size())) {
                                PlaybackSettings.prepare(activity);

                                returnedFromVideos = true;
                                clickedPosition = position;
                                hdplay_VideosGridView_activity.videoList = new ArrayList<>();
                                Intent intent = new Intent(hdplayVideoFolders_activity.this, hdplay_VideosGridView_activity.class);
                                intent.putExtra("name", displayedFolders.get(position).get("album_name"));
                                startActivityForResult(intent, 200);
                                ActivityTransition.apply(hdplayVideoFolders_activity.this);
                            }
                        }
                    });
                } else {
                    holder.llListView.setVisibility(View.GONE);
                    holder.llGridView.setVisibility(View.VISIBLE);
                    String albumName = displayedFolders.get(position).get("album_name");
                    String countOfVideo = displayedFolders.get(position).get("date");
                    holder.galleryTitle1.setText(albumName);
                    holder.galleryCount1.setText(countOfVideo);
                    String thumbnailpath = displayedFolders.get(position).get("path");
                    Glide.with(activity)
                            .load(new File(thumbnailpath))
                            .into(holder.galleryImage);
                    holder.llMain1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (displayedFolders != null && (displayedFolders.size() <= allFolders.size())) {
                                PlaybackSettings.prepare(activity);
                                returnedFromVideos = true;
                                clickedPosition = position;
                                hdplay_VideosGridView_activity.videoList = new ArrayList<>();
                                Intent intent = new Intent(hdplayVideoFolders_activity.this, hdplay_VideosGridView_activity.class);
                                intent.putExtra("name", displayedFolders.get(position).get("album_name"));
                                startActivityForResult(intent, 200);
                                ActivityTransition.apply(hdplayVideoFolders_activity.this);
                            }
                        }
                    });
                }
                // Runs in both modes after binding; a bind exception is printed and skips the
                // animation.
                animateItem(holder.itemView, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so an empty search result shows no rows.
            return displayedFolders.size();
        }

        /**
         * One row layout holds both the list and the grid sub-layouts, and each bind hides one of
         * them according to the view mode.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llGridView, llListView, llMain, llMain1;
            RelativeLayout viewPlace;
            ImageView galleryImage;
            TextView galleryTitle, galleryCount, galleryTitle1, galleryCount1;

            ViewHolder(View view) {
                super(view);
                llGridView = view.findViewById(R.id.llGridView);
                llListView = view.findViewById(R.id.llListView);
                llMain = view.findViewById(R.id.llMain);
                viewPlace = view.findViewById(R.id.view_place);
                galleryImage = view.findViewById(R.id.galleryImage);
                galleryCount = view.findViewById(R.id.gallery_count);
                galleryTitle = view.findViewById(R.id.gallery_title);
                llMain1 = view.findViewById(R.id.llMain1);
                galleryCount1 = view.findViewById(R.id.gallery_count1);
                galleryTitle1 = view.findViewById(R.id.gallery_title1);
            }
        }


        /**
         * Plays the slide-in only for positions beyond lastAnimatedPosition and then records the
         * position.
         */
        private void animateItem(View view, int position) {
            if (position > lastAnimatedPosition) {
                // The bounce is an interpolator, so it drives a slide-in rather than being one.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                animation.setInterpolator(getApplicationContext(), android.R.anim.bounce_interpolator);
                view.startAnimation(animation);
                lastAnimatedPosition = position;
            }

        }
    }
}
