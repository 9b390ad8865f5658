/*
 * Drives MainActivity's search screen under Robolectric against the sample region database. Setup
 * installs the database and builds the activity. It waits until the main model holds 25
 * attractions and 5 menus, then clicks the search button and keeps the fragment that opens. find
 * clears the fragment's result list, feeds it a query and waits until a new list appears. The
 * tests check text, coordinate, address and Russian queries, that a one-letter query yields
 * nothing, and that picking a place or a category updates history, markers, camera and the
 * category bar.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import app.data.Place;
import app.ui.fragments.SearchFragment;
import app.util.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MainActivity activity;
    SearchFragment search;

    @Before
    public void openSearch() throws Exception {
        Sample.installDatabase();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These counts match the installed sample database; until returns without failing after
        // its 200 rounds, so a load that falls short shows up only as a later failed assertion.
        Sample.until(() -> activity.mainModel.attractions.size() == 25 && activity.mainModel.menus.size() == 5);
        activity.findViewById(R.id.main_search).performClick();
        Sample.until(() -> activity.controller.findSearch() != null);
        search = activity.controller.findSearch();
    }

    List<Place> find(String query) {
        // Clearing the list first lets the wait below tell this query's results from the previous
        // list; without it the wait would end at once.
        search.historyPlaces = null;
        search.onQueryTextChange(query);
        Sample.until(() -> search.historyPlaces != null);
        return search.historyPlaces;
    }

    @Test
    public void searchFindsPlacesAndShowsThePickedOne() {
        // Before any query the list shows 5 entries, the same number as the menus loaded in setup.
        assertEquals(5, search.adapter.getCount());
        List<Place> forts = find("fort");
        assertTrue(forts.size() >= 5);
        for (Place p : forts) {
            assertTrue(p.name.toLowerCase().contains("fort"));
        }
        ListView list = search.getView().findViewById(R.id.search_fragment_lv);
        // Position 1 picks the second result, so forts.get(1) is expected as the newest history
        // entry and as the camera target.
        list.performItemClick(null, 1, 0);
        Place picked = forts.get(1);
        Sample.until(() -> !search.isAdded());
        assertEquals(picked.uid, AppData.getHistory()[0].uid);
        // 26 is one more than the 25 attractions loaded in setup.
        assertEquals(26, activity.map.getMarkers().size());
        assertEquals(picked.lat, activity.map.getCameraPosition().target.getLatitude(), 0);
    }

    @Test
    public void coordinatesAddressesAndShortQueries() {
        // Submitting a one-letter query must leave the fragment open.
        search.searchView.setQuery("o", true);
        assertTrue(search.isAdded());
        List<Place> coordinate = find("15.4989, 73.8278");
        // The coordinate entry is read from the end of the result list.
        assertEquals(15.4989, coordinate.get(coordinate.size() - 1).lat, 0);
        assertEquals(73.8278, coordinate.get(coordinate.size() - 1).lng, 0);
        List<Place> addresses = find("ourem");
        assertTrue(addresses.get(0).name.contains("Ourem"));
        search.historyPlaces = null;
        search.onQueryTextChange("o");
        // A condition that never holds runs all 200 rounds of about 50 ms each, so a null list
        // after roughly 10 s shows that the one-letter query produced no results.
        Sample.until(() -> false);
        assertEquals(null, search.historyPlaces);
    }

    @Test
    public void russianPhrasesCommaDecimalsAndNoMatch() {
        AppData.savePref("saved_lang", "ru");
        List<Place> forts = find("форт");
        assertTrue(forts.size() >= 5);
        assertTrue(forts.get(0).name.startsWith("Форт"));
        // Comma decimals separated by a space must still parse, here as the first result.
        List<Place> coordinate = find("15,4989 73,8278");
        assertEquals(73.8278, coordinate.get(0).lng, 0);
        assertTrue(find("zzzz").isEmpty());
    }

    @Test
    public void pickingACategoryShowsItsBarAndAttractions() {
        ListView list = search.getView().findViewById(R.id.search_fragment_lv);
        // Clicking position 1 before any query picks a category: the bar titled Forts, with 5
        // markers, all of them places whose tid is 5.
        list.performItemClick(null, 1, 0);
        Sample.until(() -> activity.mainModel.filteredAttractions != null);
        assertEquals(View.VISIBLE, activity.controller.categoryToolbar.getVisibility());
        assertEquals("Forts", activity.controller.categoryTitle.getText().toString());
        assertEquals(5, activity.map.getMarkers().size());
        for (Place p : activity.mainModel.filteredAttractions) {
            assertEquals(5, p.tid);
        }
    }
}
