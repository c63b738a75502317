/*
 * Lists the videos the media store files under one folder name, taken from the "name" extra.
 * onCreate queries the store and adds one path/name map per video to the static videoList. It then
 * binds each name to the platform's one-line item layout in a grid whose column count follows the
 * saved view mode.
 */
package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_activity;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The videos of one folder (extra "name"), one grid cell each. */
public class hdplay_VideosGridView_activity extends BaseActivity {

    /**
     * Each map holds the file's absolute path under "path" and its display name under "name"; the
     * adapter below shows this same list.
     */
    public static ArrayList<HashMap<String, String>> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdplay_videos_grid);
        String folder = getIntent().getStringExtra("name");
        setTitle(folder);
        // The folder name is bound as a selection argument, so quotes in it need no escaping; rows
        // come back sorted by _display_name.
        Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name"},
                "bucket_display_name = ?", new String[]{folder}, "_display_name");
        // query may return null, and then the loop is skipped and the grid shows no rows.
        while (cur != null && cur.moveToNext()) {
            HashMap<String, String> video = new HashMap<>();
            video.put("path", cur.getString(0));
            video.put("name", cur.getString(1));
            videoList.add(video);
        }
        if (cur != null) {
            cur.close();
        }
        GridView grid = findViewById(R.id.videoGrid);
        // viewMode as PlaybackSettings.prepare saved it: 0 list (one column), 1 grid (three).
        grid.setNumColumns(PreferenceManager.getDefaultSharedPreferences(this).getInt("viewMode", 0) == 0 ? 1 : 3);
        // Only the "name" key is shown, in text1 of each cell.
        grid.setAdapter(new SimpleAdapter(this, videoList, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
    }
}
