package com.soltato.goa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppData;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import mapserver.MapDataServer;

/** Region 65's sample data where the app keeps it, the map data server stand-in, and waiting. */
final class Sample {
    /**
     * This path is relative to the working directory, so the tests must run from the project root.
     */
    static final File DATA = new File("stubs/data");

    /** Region 65 active, and the manifest's content provider installed as the host would. */
    static void activeRegion() {
        // Picasso gets its context from this provider, and Robolectric installs providers only
        // when asked.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.soltato.goa.com.squareup.picasso");
        AppData.savePref("active_app_id", "65");
        AppData.savePref("active_app_name", "Goa");
        // "empty.db" is used only to reach the databases folder. The stored value ends with a
        // slash.
        AppData.savePref("db_folder", MyApplication.instance.getDatabasePath("empty.db").getParent() + "/");
    }

    static void installDatabase() throws IOException {
        activeRegion();
        File db = MyApplication.instance.getDatabasePath("goa_65.db");
        db.getParentFile().mkdirs();
        // REPLACE_EXISTING gives each test the unchanged sample database, even if an earlier test
        // wrote to it.
        Files.copy(new File(DATA, "files/65/goa_65.db").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static MapDataServer server() throws IOException {
        // Port 0 lets the system choose a free port, so the URL has to be read back from the
        // server.
        MapDataServer server = MapDataServer.start(DATA, 0);
        System.setProperty("goa.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, background work included (10 s at most). */
    static void until(BooleanSupplier condition) {
        // 200 rounds of 50 ms give at most 10 s. On timeout it returns quietly, and the caller's
        // asserts report the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This last idle runs what the final background step posted to the main thread before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
