package dordalix.freeplayer.bestvideoplayer.hdvideoplayer.videoplayer.mx_app_util;

import java.util.Comparator;
import java.util.HashMap;

/** Orders folder maps by the number stored under key: descending for "dsc", ascending otherwise. */
public class SortComparator implements Comparator<HashMap<String, String>> {

    private final String key;
    private final boolean descending;

    public SortComparator(String key, String order) {
        this.key = key;
        this.descending = "dsc".equals(order);
    }

    @Override
    public int compare(HashMap<String, String> a, HashMap<String, String> b) {
        int result = Long.compare(Long.parseLong(a.get(key)), Long.parseLong(b.get(key)));
        return descending ? -result : result;
    }
}
