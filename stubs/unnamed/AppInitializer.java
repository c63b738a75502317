// Stand-in for the SDK the screen initialises at start; it has nothing to set up here.
package unnamed;

import android.app.Activity;

public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
