/*
 * Checks MainActivity's map screen over the sample Goa database: 25 attraction markers and four
 * category chips, a chip narrowing the markers and restoring them when unchecked, marker clicks
 * and a long click retitling the info sheet, a dialog offering another region when the camera
 * rests outside Goa, and the download offer shown when the active region has no database.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltato.goa.activities.ChangeRegionActivity;

import app.util.AppData;

import com.google.android.material.chip.Chip;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void theMapShowsTheAttractionsAndTheChipsFilterThem() throws Exception {
        Sample.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Markers and chips are both waited for before either is counted.
        Sample.until(() -> activity.map.getMarkers().size() == 25 && activity.controller.categoryChips.getChildCount() == 4);
        assertEquals(25, activity.map.getMarkers().size());
        assertEquals(4, activity.controller.categoryChips.getChildCount());

        // Checking the second chip must leave a nonempty subset of the 25 markers.
        Chip chip = (Chip) activity.controller.categoryChips.getChildAt(1);
        chip.setChecked(true);
        Sample.until(() -> activity.map.getMarkers().size() < 25);
        int filtered = activity.map.getMarkers().size();
        assertTrue(filtered > 0 && filtered < 25);
        // Unchecking the same chip brings all 25 markers back.
        chip.setChecked(false);
        Sample.until(() -> activity.map.getMarkers().size() == 25);
        assertEquals(25, activity.map.getMarkers().size());

        Marker marker = activity.map.getMarkers().get(0);
        activity.map.performMarkerClick(marker);
        // The info fragment, its title view and the title text may show up at different times, so
        // all three are tested before the text is compared.
        Sample.until(() -> activity.controller.findInfo() != null && activity.controller.findInfo().titleView != null
                && marker.getTitle().equals(activity.controller.findInfo().titleView.getText().toString()));
        assertEquals(marker.getTitle(), activity.controller.findInfo().titleView.getText().toString());

        Marker second = activity.map.getMarkers().get(1);
        // A click on a second marker while the sheet is open must be consumed and retitle the same
        // sheet.
        assertTrue(activity.map.performMarkerClick(second));
        Sample.until(() -> second.getTitle().equals(activity.controller.findInfo().titleView.getText().toString()));
        assertEquals(second.getTitle(), activity.controller.findInfo().titleView.getText().toString());
        // A long click on an arbitrary point titles the sheet with its coordinates at four
        // decimals; the expected text is formatted with the default locale, as the decimal
        // separator depends on it.
        activity.map.performLongClick(new LatLng(15.4989, 73.8278));
        Sample.until(() -> true);
        assertEquals(String.format(Locale.getDefault(), "%.4f, %.4f", 15.4989, 73.8278),
                activity.controller.findInfo().titleView.getText().toString());
    }

    @Test
    public void theCameraRestingInAnotherRegionOffersTheSmallestOne() throws Exception {
        Sample.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sample.until(() -> activity.map != null);
        // With the camera at this point inside Goa, no dialog appears.
        activity.moveCamera(15.49, 73.82, 12);
        Sample.until(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the camera to this point further south must bring up a dialog whose message names
        // Gokarna.
        activity.moveCamera(14.55, 74.32, 12);
        Sample.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Gokarna"));
        // Accepting the offer opens ChangeRegionActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sample.until(() -> true);
        assertEquals(ChangeRegionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheDatabaseTheDownloadOfThePresetRegionIsOffered() {
        // Region 65 is active but its database isn't installed.
        Sample.activeRegion();
        AppData.savePref("active_app_name", "Gokarna");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved name says Gokarna, yet the region button reads "Goa", so the label doesn't
        // come from "active_app_name".
        assertEquals("Goa", activity.controller.regionButton.getText().toString());
        Sample.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The offer text is the download_offer string filled with the size "12.5".
        assertEquals(activity.getString(R.string.download_offer, "12.5"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The download toolbar stays hidden until the offer is accepted.
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
    }
}
