package app.map.overlay;

import android.content.Context;

import com.graphhopper.GraphHopper;
import com.graphhopper.routing.util.EncodingManager;

import java.io.File;

/**
 * Holds the GraphHopper instance of the active region, loaded from filesDir/graph_<id>. CH is
 * off, so every request (car or foot, algorithm astarbi) runs on the plain graph.
 */
public class Router {
    public final Context context;
    public GraphHopper hopper;

    public Router(Context context) {
        this.context = context;
        load();
    }

    /** (Re)loads the graph, closing any earlier instance; false leaves hopper null. */
    public boolean load() {
        if (hopper != null) {
            hopper.close();
            hopper = null;
        }
        File folder = new File(context.getFilesDir(), AppConfig.graphFolder());
        // GraphHopper would create a missing folder (lock file), so check first.
        if (!folder.isDirectory()) {
            return false;
        }
        GraphHopper gh = new GraphHopper().forMobile();
        gh.setEncodingManager(EncodingManager.create("car,foot"));
        gh.setCHEnabled(false);
        try {
            if (gh.load(folder.getAbsolutePath())) {
                hopper = gh;
                return true;
            }
        } catch (RuntimeException e) {
            // a broken or incompatible graph counts as missing
        }
        gh.close();
        return false;
    }
}
