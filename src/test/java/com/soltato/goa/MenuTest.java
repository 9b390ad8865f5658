/*
 * Tests MenuFragment opened from the main screen over the sample Goa database. openMenu waits for
 * the 25 attractions, presses the menu button and keeps the fragment and its list; click shifts
 * rows by one for the list's header. The tests cover the four menu entries and the close button,
 * the saved-maps list where regions are removed or chosen, and the settings for units and
 * language.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.fragments.MenuFragment;
import app.ui.fragments.SettingsFragment;
import app.util.AppData;

import com.soltato.goa.myobjects.RegionItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Kept so the recreated activity can be read after the language changes.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MenuFragment menu;
    ListView list;

    @Before
    public void openMenu() throws Exception {
        Sample.installDatabase();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Sample.until(() -> activity.mainModel.attractions.size() == 25);
        activity.findViewById(R.id.main_menu).performClick();
        menu = activity.controller.findMenu();
        list = menu.menuList;
    }

    void click(int row) {
        // Position 0 is the list header, so data row n sits at n + 1; for the same reason the
        // tests subtract one from getCount.
        list.performItemClick(null, row + 1, 0);
        Sample.until(() -> true);
    }

    @Test
    public void theMenuEntries() {
        // Four entries besides the header.
        assertEquals(4, menu.menuList.getAdapter().getCount() - 1);
        // The first entry starts an ACTION_SENDTO mail intent whose subject carries the active
        // region id 65.
        click(0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:info@company.example?subject=Question%20about%20map%20(65)"));
        // The third entry starts an ACTION_VIEW intent.
        click(2);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // After the second entry the list still has four rows, and the close button only sets mode
        // to 1 and leaves the menu attached.
        click(1);
        assertEquals(4, list.getAdapter().getCount() - 1);
        menu.getView().findViewById(R.id.menu_close).performClick();
        assertEquals(1, menu.mode);
        assertTrue(menu.isAdded());
        // The fourth entry opens settings, and a later close then removes the menu.
        click(3);
        assertTrue(activity.controller.findSettings().isAdded());
        menu.getView().findViewById(R.id.menu_close).performClick();
        assertFalse(menu.isAdded());
    }

    /**
     * Builds a saved region with just the fields the saved list reads.
     */
    static RegionItem city(String id, String name, boolean removed) {
        RegionItem item = new RegionItem();
        item.id = id;
        item.name = name;
        item.isRemoved = removed;
        return item;
    }

    @Test
    public void savedMapsAreChosenAndRemoved() throws Exception {
        // Karnataka is saved as removed, so only Goa and Mumbai are listed: two rows after the
        // header.
        AppData.saveCity(city("66", "Karnataka", true));
        AppData.saveCity(city("65", "Goa", false));
        AppData.saveCity(city("69", "Mumbai", false));
        // An empty map file for Mumbai lets the test see whether removal deletes it.
        File map = new File(activity.getFilesDir(), "map_69.sqlite");
        map.createNewFile();
        menu.headerView.findViewById(R.id.menu_header_saved).performClick();
        assertEquals(2, list.getAdapter().getCount() - 1);

        // Position 2 is the second data row, Mumbai.
        list.getAdapter().getView(2, null, list).findViewById(R.id.rsaved_city_item_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button keeps both the row and the map file.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertTrue(map.exists());

        // The positive button deletes the map file and closes the menu.
        list.getAdapter().getView(2, null, list).findViewById(R.id.rsaved_city_item_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sample.until(() -> !map.exists());
        assertFalse(map.exists());
        // Mumbai is still the third saved city but flagged isRemoved, so removal keeps the entry
        // and sets the flag.
        assertTrue(AppData.getSavedCities()[2].isRemoved);
        assertFalse(menu.isAdded());

        activity.findViewById(R.id.main_menu).performClick();
        MenuFragment again = activity.controller.findMenu();
        again.headerView.findViewById(R.id.menu_header_saved).performClick();
        // Only Goa is left in the list.
        assertEquals(1, again.menuList.getAdapter().getCount() - 1);
        // Gokarna is saved after the list was built, so showSavedRegions is called to rebuild it.
        AppData.saveCity(city("70", "Gokarna", false));
        again.showSavedRegions();
        // The current dialog is kept so the wait below can tell when a new one appears.
        Dialog removeDialog = ShadowDialog.getLatestDialog();
        // Position 2 is now Gokarna; choosing it makes 70 the active region and relabels the
        // button.
        again.menuList.performItemClick(null, 2, 0);
        assertEquals("70", AppData.getActiveAppId());
        Sample.until(() -> activity.controller.regionButton.getText().toString().equals("Gokarna"));
        assertEquals("Gokarna", activity.controller.regionButton.getText().toString());
        Sample.until(() -> ShadowDialog.getLatestDialog() != removeDialog);
        // Gokarna has no database yet, so its download is offered with size "2.5", and the chips
        // and menus left from Goa are cleared.
        assertEquals(activity.getString(R.string.download_offer, "2.5"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(new File(AppData.getDbFolder(), "goa_70.db").exists());
        assertEquals(0, activity.controller.categoryChips.getChildCount());
        Sample.until(() -> activity.mainModel.menus.isEmpty());
        assertTrue(activity.mainModel.menus.isEmpty());
    }

    @Test
    public void settingsSaveUnitsAndLanguage() {
        // The fourth entry opens settings.
        click(3);
        SettingsFragment settings = activity.controller.findSettings();
        RadioGroup units = settings.getView().findViewById(R.id.preferences_radio_group);
        // Each radio choice writes is_mil at once; the fallbacks are the opposite of the expected
        // values, so both results come from stored writes.
        units.check(R.id.preferences_radio_group_miles);
        assertTrue(AppData.getBooleanPref("is_mil", false));
        units.check(R.id.preferences_radio_group_km);
        assertFalse(AppData.getBooleanPref("is_mil", true));

        Spinner spinner = settings.getView().findViewById(R.id.preferences_spinner);
        // Position 1 of the spinner stores "ru" in saved_lang and recreates the activity, which
        // the controller then returns with the search button in Russian.
        spinner.setSelection(1);
        Sample.until(() -> "ru".equals(AppData.getStringPref("saved_lang", "")));
        MainActivity recreated = controller.get();
        assertEquals("ru", AppData.getStringPref("saved_lang", ""));
        assertEquals("Поиск", ((android.widget.Button) recreated.findViewById(R.id.main_search)).getText().toString());
    }
}
