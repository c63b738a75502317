package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashMap;

public class FolderUtils {

    /** The count text a folder row shows: "N Videos", counted in the media store. */
    public static String getVideoCount(Context context, String bucketDisplayName) {
        int count = 0;
        Cursor cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "bucket_display_name = ?", new String[]{bucketDisplayName}, null);
        if (cur != null) {
            count = cur.getCount();
            cur.close();
        }
        return count + " Videos";
    }

    /** One folder row: "date" holds the count text the row shows, "timestamp" the sort key. */
    public static HashMap<String, String> createFolderMap(String album, String path, String timestamp, String count, String unused) {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_name", album);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", count);
        return map;
    }
}
