/*
 * Runs the side menu in one ListView. The list swaps between three modes: the main menu, the saved
 * regions and the used-libraries list. onItemClick reads mode to decide what a tapped row means,
 * and the close button goes back to the main menu from a sub-list or closes the menu from the main
 * list. Choosing a saved region stores its id and name as preferences, then notifies the host and
 * closes. The host activity must implement MenuListener.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.map.overlay.AppLog;
import app.ui.adapters.MenuAdapter;
import app.ui.adapters.SavedCityAdapter;
import app.ui.adapters.UsedLibrariesAdapter;
import app.util.AppData;
import app.log.ErrorLog;

import com.soltato.goa.R;
import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.myobjects.RegionItem;

import java.util.ArrayList;

public class MenuFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, SavedCityAdapter.SavedCityCallback {
    
    public String[] menuTitles;
    /**
     * 1 is the main menu, 2 is saved regions and 3 is used libraries. It is set by showMenu,
     * showSavedRegions and the libraries branch.
     */
    public int mode;
    public ArrayList<RegionItem> regions;
    public ListView menuList;
    /**
     * When non-null, click positions are moved down by one, because a ListView header takes
     * position 0.
     */
    public View headerView;
    public MenuListener listener;
    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        menuList = view.findViewById(R.id.menu_lv);
        menuList.setOnItemClickListener(this);
        titleView = view.findViewById(R.id.menu_title);
        view.findViewById(R.id.menu_close).setOnClickListener(this);

        // This order sets the positions in onItemClick: 0 support, 1 used libraries, 2 privacy
        // policy and 3 settings.
        menuTitles = new String[]{
                getString(R.string.support),
                getString(R.string.used_libraries),
                getString(R.string.privacy_policy),
                getString(R.string.settings)
        };
        // Must come after titleView, menuList and menuTitles are set, because showMenu uses all
        // three.
        showMenu();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log(
                    "Protocol is null",
                    "MenuFragment");
        }
    }

    public final void showMenu() {
        mode = 1;
        titleView.setText(getString(R.string.menu));

        MenuAdapter adapter = new MenuAdapter(getContext());
        menuList.setAdapter(adapter);
        // Titles are given after the adapter is attached, so notifyDataSetChanged is needed to
        // draw them.
        adapter.menuItems = menuTitles;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (headerView != null)
            position--;
        if (mode == 1) {
            if (position == 4) {
                Intent intent = new Intent(getContext(), ChangeRegionActivity.class);
                startActivity(intent);
                listener.close();
            } else if (position == 5) {
                showSavedRegions();
            } else if (position == 0) {
                // The subject carries the active app id. Uri.encode percent-encodes it, so spaces
                // become %20 in the mailto URI.
                String subject = "Question about map (" + AppData.getActiveAppId() + ")";
                String uriText =
                        "mailto:" + "info@company.example" +
                                "?subject=" + Uri.encode(subject);
                uriText += "&body=" + Uri.encode("");
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(uriText));
                try{
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e){
                    // Shown when no installed app handles ACTION_SENDTO.
                    Toast.makeText(getContext(), "Error. No email client", Toast.LENGTH_LONG).show();
                }
            } else if (position == 1) {
                // Mode 3 has no branch in this method, so taps on library rows do nothing.
                mode = 3;
                titleView.setText(getString(R.string.used_libraries));
                UsedLibrariesAdapter adapter = new UsedLibrariesAdapter(getContext());
                menuList.setAdapter(adapter);
            } else if (position == 2) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://company.example/web/privacy.html"));
                startActivity(browserIntent);
            } else if (position == 3) {
                listener.openSettings();
            }
        } else if (mode == 2) {
            // The position indexes the filtered regions list, which is the same list given to the
            // adapter, so rows and entries line up.
            AppData.savePref("active_app_id", regions.get(position).id);
            AppData.savePref("active_app_name", regions.get(position).name);
            listener.onRegionChosen();
            listener.close();
        }
    }

    public final void showSavedRegions() {
        mode = 2;
        titleView.setText(getString(R.string.saved_maps));

        // Regions marked removed are dropped here, so the list and onItemClick both see only live
        // regions.
        RegionItem[] array = AppData.getSavedCities();
        regions = new ArrayList<>();
        for (RegionItem item : array)
            if (!item.isRemoved)
                regions.add(item);
        SavedCityAdapter adapter = new SavedCityAdapter(getContext(), regions, this);
        menuList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Collected so that listener.close is called in one place after the switch.
        boolean shouldClose = false;
        switch (v.getId()) {
            case R.id.menu_header_change:
                Intent intent = new Intent(getContext(), ChangeRegionActivity.class);
                startActivity(intent);
                shouldClose = true;
                break;
            case R.id.menu_header_saved:
                showSavedRegions();
                break;
            case R.id.menu_close:
                // In a sub-list the close button returns to the main menu, and only from the main
                // menu does it close.
                if (mode != 1) {
                    showMenu();
                } else {
                    shouldClose = true;
                }
        }
        if (shouldClose)
            listener.close();
    }

    /**
     * Actions the menu hands to its host activity.
     */
    public interface MenuListener {
        void close();
        void openSettings();
        void onRegionChosen();

        void setRegionSaved(String regionId, boolean navigateToMap);
    }
}
