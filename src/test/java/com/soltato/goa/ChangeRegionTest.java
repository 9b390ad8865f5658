/*
 * Tests ChangeRegionActivity against the sample map server and local storage. The first test lists
 * seven regions, filters them by search text, then picks Goa and checks that it becomes the active
 * and saved region, that MainActivity is started with its size and that a SelectedRegion event is
 * reported. The second points the app at an address where nothing answers and expects an alert
 * with the list restored. The third marks Goa removed and expects its database, map file and
 * picture folder to be deleted when the screen opens.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.myobjects.RegionItem;
import com.yandex.metrica.YandexMetrica;

import app.util.AppData;

import java.io.File;

import mapserver.MapDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeRegionTest {
    @Test
    public void pickingARegionSavesItAndOpensItsMap() throws Exception {
        MapDataServer server = Sample.server();
        ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        RegionItem[] all = activity.regions;
        // The sample server lists seven regions, and the first row shows its size as "12.5 Mb".
        assertEquals(7, all.length);
        View row = activity.adapter.getView(0, null, activity.listView);
        assertEquals("12.5 Mb", ((TextView) row.findViewById(R.id.region_item_size)).getText().toString());

        // Matching ignores case: "go" puts "Goa" first, and every name that stays contains "go"
        // once lowercased.
        activity.onQueryTextChange("go");
        assertEquals("Goa", activity.adapter.regions[0].name);
        for (RegionItem r : activity.adapter.regions) {
            assertTrue(r.name.toLowerCase().contains("go"));
        }
        int filtered = activity.adapter.regions.length;
        // Shortening the query from "go" to "g" has to leave the same number of sample regions
        // showing.
        activity.onQueryTextChange("g");
        assertEquals(filtered, activity.adapter.regions.length);
        // An empty query brings back all seven regions.
        activity.onQueryTextChange("");
        assertEquals(7, activity.adapter.regions.length);

        // "goa" leaves Goa alone at position 0, so the click below selects it.
        activity.onQueryTextChange("goa");
        shadowOf(activity.listView).performItemClick(0);
        // The next activity is started only after the selection has been processed off the test
        // thread, so the test waits until one is queued.
        Sample.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        server.stop();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The size extra is 12.5, the same figure shown as "12.5 Mb" in the first row.
        assertEquals(12.5, next.getDoubleExtra("size", 0), 0.001);
        // The chosen region is stored three ways: the active id "65", the active name "Goa" and
        // the first entry of the saved cities.
        assertEquals("65", AppData.getActiveAppId());
        assertEquals("Goa", AppData.getStringPref("active_app_name", ""));
        assertEquals("65", AppData.getSavedCities()[0].id);
        // The most recent reported event is SelectedRegion, with attributes given as JSON that
        // maps "en" to the region id.
        String[] event = YandexMetrica.reportedEvents.get(YandexMetrica.reportedEvents.size() - 1);
        assertEquals("SelectedRegion", event[0]);
        assertEquals("{\"en\":\"65\"}", event[1]);
    }

    @Test
    public void withTheServerDownTheListComesBackWithAnAlert() {
        // Sets the goa.server property to a loopback port where no server is expected to answer,
        // so the region request fails.
        System.setProperty("goa.server", "http://127.0.0.1:9");
        ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        shadowOf(activity.listView).performItemClick(0);
        Sample.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the failure the list is visible again, the progress bar is gone and no other
        // activity was started.
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRegionMarkedRemovedHasItsFilesDeletedWhenTheScreenOpens() throws Exception {
        // installDatabase supplies goa_65.db, one of the three things that must be deleted.
        Sample.installDatabase();
        RegionItem goa = new RegionItem();
        goa.id = "65";
        // A saved city with isRemoved set is what the screen looks for to delete a region's files
        // when it opens.
        goa.isRemoved = true;
        AppData.saveCity(goa);
        File pics = new File(MyApplication.instance.getFilesDir(), "65/690");
        pics.mkdirs();
        File map = new File(MyApplication.instance.getFilesDir(), "map_65.sqlite");
        map.createNewFile();
        File db = MyApplication.instance.getDatabasePath("goa_65.db");
        Robolectric.buildActivity(ChangeRegionActivity.class).setup();
        // The wait covers only the database and the picture folder, and the map file is checked
        // once they are gone.
        Sample.until(() -> !db.exists() && !pics.exists());
        assertFalse(db.exists());
        assertFalse(map.exists());
        assertFalse(pics.exists());
    }
}
