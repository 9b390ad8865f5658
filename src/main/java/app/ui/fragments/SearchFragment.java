package app.ui.fragments;

import app.util.AppData;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.ui.adapters.ActionBarSearchAdapter;
import app.data.ListMenuItem;
import app.data.Place;
import app.log.ErrorLog;
import app.map.overlay.AppLog;
import app.map.overlay.RouteHolder;

import com.google.gson.Gson;
import com.soltato.goa.R;
import com.soltato.goa.myobjects.Route;
import com.mapbox.android.core.permissions.PermissionsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Search screen; the list shows either menus (menuResults set, historyPlaces null) or recent
 * places (historyPlaces set, menuResults null), never both.
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener, SearchView.OnCloseListener, AdapterView.OnItemClickListener {

    public ActionBarSearchAdapter adapter;
    public SearchHost host;
    public List<Place> historyPlaces = new ArrayList<>();
    public List<ListMenuItem> menuResults = new ArrayList<>();
    public SearchView searchView;
    public boolean hasHeader = false;
    public boolean isRoute = false;

    // Interface to the owning activity
    public interface SearchHost {
        void finishSearch();
        void requestSuggestions(String query);

        List<ListMenuItem> getMenus();
        void openMenu(String id, String name);

        void showPlaces(List<Place> places);

        void pickOnMap();

        void requestLocationPermission();

        Location getLastLocation();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int listPosition, long id) {
        // The route header takes list position 0, so item indices shift down by one when it is
        // shown.
        int position = listPosition;
        if (hasHeader)
            position--;
        // The header row itself, outside its buttons, picks nothing.
        if (position < 0)
            return;

        AppData.hideKeyboard(getActivity());
        // Outside header processing
        if (menuResults != null) { //No search and no header
            ListMenuItem mi = menuResults.get(position);
            host.openMenu(mi.mid, ListMenuItem.getName(mi));
        } else {
            if (historyPlaces == null)
                return;

            Place p = historyPlaces.get(position);
            // On route or plain search
            if (isRoute) {
                RouteHolder rh = RouteHolder.getInstance();
                Route routePoint = new Route(p.lat, p.lng, p.name);
                // routeIndex 1 fills the current route point; any other value fills the alternate
                // one.
                if (rh.routeIndex == 1)
                    rh.currentRoute = routePoint;
                else
                    rh.alternateRoute = routePoint;
            } else {
                String history = AppData.getHistoryJson();
                Gson gson = new Gson();
                List<Place> placeList;
                if (history.isEmpty())
                    placeList = new ArrayList<>();
                else
                    placeList = new ArrayList<>(Arrays.asList(gson.fromJson(history, Place[].class)));

                // Drops any earlier entry with the same uid, so the place is stored once and moves
                // to the end as the newest.
                Iterator<Place> it = placeList.iterator();
                while (it.hasNext()) {
                    Place pp = it.next();
                    if (pp.uid.equals(p.uid))
                        it.remove();
                }

                placeList.add(p);
                String placesJson = gson.toJson(placeList);
                // History is stored per key built from "history_" plus the active app id, as a JSON
                // array of places.
                AppData.savePref("history_" + AppData.getActiveAppId(), placesJson);

                List<Place> places = new ArrayList<>();
                places.add(p);
                host.showPlaces(places);
            }
            searchView.setQuery("", false);
        }
        host.finishSearch();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query.isEmpty()) {
            showMenusIfNoHeader();
            return false;
        }

        // Submitting shows the recent places list only when one is loaded; with none, the search
        // stays open.
        if (historyPlaces != null && historyPlaces.size() != 0) {
            host.showPlaces(historyPlaces);
            searchView.setQuery("", false);
            host.finishSearch();
        }

        return false;
    }

    @Override
    public boolean onClose() {
        showMenusIfNoHeader();
        return false;
    }

    // Shows all the menus unless the route header is shown.
    public final void showMenusIfNoHeader() {
        if (!hasHeader) {
            menuResults = host.getMenus();
            historyPlaces = null;
            adapter.menus = menuResults;
            adapter.places = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike showMenusIfNoHeader, this replaces the list even when a header is shown.
     */
    public final void showMenus() {
        menuResults = host.getMenus();
        historyPlaces = null;
        adapter.menus = menuResults;
        adapter.places = null;
        adapter.notifyDataSetChanged();
    }

    // Called when the fragment is associated with its owner activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the host activity has implemented the interface.
        try {
            // A host that does not implement SearchHost leaves host null, and later callbacks that
            // use it will throw.
            host = (SearchHost) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log("Protocol is null", "SearchFragment");
        }
    }

    // Called when the Fragment is visible to the user.
    @Override
    public void onResume() {
        super.onResume();
    }

    // Called when the fragment should create its View object hierarchy,
    // either dynamically or via XML layout inflation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Are we on route?
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the argument or bundle is absent.
            Serializable flag = bundle.getSerializable("isRoute");
            if (flag != null) {
                isRoute = (Boolean) flag;
            }
        }

        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        searchView = rootView.findViewById(R.id.search_fragment_search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(this);
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard right away, since the search view already has focus.
        imm.toggleSoftInput(0, 0);

        rootView.findViewById(R.id.search_fragment_close).setOnClickListener(this);

        // LIST
        ListView searchResultsList = rootView.findViewById(R.id.search_fragment_lv);
        adapter = new ActionBarSearchAdapter(getContext());
        searchResultsList.setAdapter(adapter);
        searchResultsList.setOnItemClickListener(this);

        // Recently chosen places
        Place[] recentPlaces = AppData.getHistory();
        // Recent places are listed only in route mode; plain search starts from the menu list.
        if (recentPlaces.length != 0)
            if (isRoute) {
                historyPlaces = Arrays.asList(recentPlaces);
                menuResults = null;
                adapter.menus = null;
                adapter.places = historyPlaces;
                adapter.notifyDataSetChanged();
            }

        if (isRoute) {
            hasHeader = true;
            // List view header (My location and Pick on map)
            View header = inflater.inflate(R.layout.search_listview_header, null, false);
            header.findViewById(R.id.search_listview_header_my_location).setOnClickListener(this);
            header.findViewById(R.id.search_listview_header_pick_on_map).setOnClickListener(this);
            searchResultsList.addHeaderView(header);
        }
        else {
            hasHeader = false;
            showMenus();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.search_listview_header_pick_on_map) {
            host.pickOnMap();
        } else
        if (id == R.id.search_listview_header_my_location) {
            // Without permission, the request is made and the search stays open, so the user can
            // tap again after granting.
            if (PermissionsManager.areLocationPermissionsGranted(getContext())) {
                Location lastLocation = host.getLastLocation();
                // With no known location, nothing is set and the search stays open.
                if (lastLocation != null) {
                    RouteHolder rh = RouteHolder.getInstance();
                    // The label is the coordinates to five decimals, e.g. "15.49890, 73.82780".
                    Route routePoint = new Route(lastLocation.getLatitude(), lastLocation.getLongitude(),
                            String.format(Locale.getDefault(), "%.5f, %.5f", lastLocation.getLatitude(), lastLocation.getLongitude())
                    );
                    if (rh.routeIndex == 1)
                        rh.currentRoute = routePoint;
                    else
                        rh.alternateRoute = routePoint;
                } else
                    return;
            } else {
                host.requestLocationPermission();
                return;
            }
        } else
        if (id == R.id.search_fragment_close) {
            searchView.setQuery("", false);
        } else
            return;

        host.finishSearch();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Suggestions are requested only from two characters up; one character does nothing.
        if (newText.length() >= 2) {
            host.requestSuggestions(newText);
        }

        if (newText.isEmpty()) {
            showMenusIfNoHeader();
        }

        return false;
    }
}
