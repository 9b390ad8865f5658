/*
 * Covers the attractions list, the info sheet and the editor over the sample database, with
 * MainActivity opened and its 25 attractions loaded before each test. The list is sorted by rating
 * with unrated places last, filtered by search text and closes when a place opens its info sheet.
 * The info sheet offers language buttons, copies the name, saves and removes a favourite, opens
 * details in the chosen language and keeps the save label in step with the shown place. The editor
 * rejects a non-numeric latitude and saves a valid favourite as a new marker.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;


import app.data.Place;
import app.ui.fragments.AttractionsListFragment;
import app.ui.fragments.DetailFragment;
import app.ui.fragments.EditFragment;
import app.ui.fragments.InfoFragment;
import app.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    MainActivity activity;

    @Before
    public void openMainScreen() throws Exception {
        Sample.installDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sample.until(() -> activity.mainModel.attractions.size() == 25);
    }

    @Test
    public void theListIsSortedByRatingFiltersAndOpensAPlace() {
        activity.findViewById(R.id.main_list).performClick();
        Sample.until(() -> activity.controller.findAttractionsList() != null);
        AttractionsListFragment list = activity.controller.findAttractionsList();
        List<Place> shown = list.adapter.attractions;
        assertEquals(25, shown.size());
        // rating is an Integer that may be null; a null after anything passes, but a rated place
        // after a null fails, so ratings run from highest to lowest with unrated places last.
        for (int i = 1; i < shown.size(); i++) {
            Integer before = shown.get(i - 1).rating;
            Integer after = shown.get(i).rating;
            assertTrue(after == null || (before != null && before >= after));
        }
        // The last place is unrated, so the sample data includes at least one null rating.
        assertNull(shown.get(24).rating);

        // Every place left contains "fo" once lowercased.
        list.onQueryTextChange("fo");
        for (Place p : list.adapter.attractions) {
            assertTrue(p.name.toLowerCase().contains("fo"));
        }
        Place first = list.adapter.attractions.get(0);
        ListView listView = list.getView().findViewById(R.id.attractions_list_lv);
        // Here position 0 is the first place; this list has no header row.
        listView.performItemClick(null, 0, 0);
        // items is set once the info sheet has loaded the place's entries.
        Sample.until(() -> activity.controller.findInfo() != null && activity.controller.findInfo().items != null);
        assertFalse(list.isAdded());
        assertEquals(first.name, activity.controller.findInfo().titleView.getText().toString());
    }

    @Test
    public void theInfoSheetShowsLanguagesCopiesSavesAndShowsDetails() {
        Place place = activity.mainModel.attractions.get(0);
        activity.controller.showInfo(place.uid, null);
        Sample.until(() -> activity.controller.findInfo() != null && activity.controller.findInfo().items != null
                && activity.controller.findInfo().items.size() > 1);
        InfoFragment info = activity.controller.findInfo();
        assertEquals(place.name, info.titleView.getText().toString());
        // No button is made for the "default" or "translit" entries, and at least two language
        // buttons remain.
        for (Button b : info.langButtons) {
            assertFalse(b.getTag().equals("default") || b.getTag().equals("translit"));
        }
        assertTrue(info.langButtons.size() >= 2);
        Button ru = null;
        for (Button b : info.langButtons) {
            if (b.getTag().equals("ru")) {
                ru = b;
            }
        }
        // The Russian button must exist; after the click the description equals the desc of the
        // "ru" entry.
        ru.performClick();
        String ruDesc = info.descText.getText().toString();
        for (Place p : info.items) {
            if (p.lang.equals("ru")) {
                assertEquals(p.desc, ruDesc);
            }
        }

        // The copy button puts the place name on the clipboard.
        info.getView().findViewById(R.id.info_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(place.name, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Save toggles: one favourite with the label Remove, then none with the label Save again.
        info.saveButton.performClick();
        assertEquals(1, AppData.getFavorites().length);
        assertEquals(activity.getString(R.string.remove), info.saveButton.getText().toString());
        info.saveButton.performClick();
        assertEquals(0, AppData.getFavorites().length);
        assertEquals(activity.getString(R.string.save), info.saveButton.getText().toString());

        // The detail page opens in the language last chosen, "ru", with the same description.
        info.moreButton.performClick();
        DetailFragment detail = activity.controller.findDetail();
        assertEquals("ru", detail.lang);
        assertEquals(ruDesc, ((TextView) detail.getView().findViewById(R.id.detail_description)).getText().toString());
        detail.getView().findViewById(R.id.detail_close).performClick();
        assertFalse(detail.isAdded());

        // The place is saved again; the other unsaved place shows Save, switching back shows
        // Remove, and the edit button stays visible.
        info.saveButton.performClick();
        Place other = activity.mainModel.attractions.get(1);
        activity.onPoiSelected(other);
        Sample.until(() -> other.name.equals(info.titleView.getText().toString()));
        assertEquals(other.name, info.titleView.getText().toString());
        assertEquals(activity.getString(R.string.save), info.saveButton.getText().toString());
        activity.onPoiSelected(place);
        assertEquals(activity.getString(R.string.remove), info.saveButton.getText().toString());
        assertEquals(View.VISIBLE, info.editButton.getVisibility());
    }

    @Test
    public void editingRejectsABadLatitudeAndSavesAFavourite() {
        Place place = activity.mainModel.attractions.get(0);
        activity.openEditor(place);
        EditFragment edit = activity.controller.findEdit();
        // "abc" isn't a number, so saving sets "Wrong latitude" on the field and stores nothing.
        edit.latInput.setText("abc");
        edit.getView().findViewById(R.id.edit_save).performClick();
        assertEquals("Wrong latitude", edit.latLayout.getError().toString());
        assertEquals(0, AppData.getFavorites().length);

        // Valid values are saved as a favourite with these exact name and coordinates, the editor
        // closes and a 26th marker appears.
        edit.nameInput.setText("My place");
        edit.latInput.setText("15.5");
        edit.lngInput.setText("73.9");
        edit.getView().findViewById(R.id.edit_save).performClick();
        Place saved = AppData.getFavorites()[0];
        assertEquals("My place", saved.name);
        assertEquals(15.5, saved.lat, 0);
        assertEquals(73.9, saved.lng, 0);
        assertFalse(edit.isAdded());
        assertEquals(26, activity.map.getMarkers().size());
    }
}
