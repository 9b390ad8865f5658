/*
 * Builds the main map screen and acts as the view for the model and the listener for every overlay
 * fragment. onCreate wires the controller, dialog helper, offline map manager and model, registers
 * a receiver for download broadcasts and requests the Mapbox map asynchronously. When the map
 * arrives, onMapReady installs the marker, click and camera listeners and shows the region, so map
 * and markers stay null until then and every user of them checks. Fragments are added to one
 * container and found again through the controller. Route ends pass through the RouteHolder
 * singleton, and pickingOnMap carries the pick mode from search to the next map click.
 */
package com.soltato.goa;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.data.ListMenuItem;
import app.data.Place;
import app.data.WikiCategoryName;
import app.map.overlay.AppLog;
import app.map.overlay.DatabaseInitializer;
import app.map.overlay.DownloadTracker;
import app.map.overlay.MapMarkerController;
import app.map.overlay.OfflineMapManager;
import app.map.overlay.RouteHolder;
import app.map.overlay.Router;
import app.model.MainModel;
import app.ui.fragments.AttractionsListFragment;
import app.ui.fragments.DetailFragment;
import app.ui.fragments.EditFragment;
import app.ui.fragments.InfoFragment;
import app.ui.fragments.MenuFragment;
import app.ui.fragments.RouteFragment;
import app.ui.fragments.SearchFragment;
import app.ui.fragments.SettingsFragment;
import app.ui.main.MainController;
import app.ui.mainactions.MainDialogHelper;
import app.util.AppData;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.graphhopper.GHResponse;
import com.graphhopper.PathWrapper;
import com.graphhopper.util.shapes.GHPoint3D;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.myobjects.RegionItem;
import com.soltato.goa.myobjects.Route;
import com.soltato.goa.receivers.DownloadManagerReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: the map of the active region with its attractions, the category chips and
 * bar, the download bar, and the fragments of the menu, search, route and places over it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        DownloadManagerReceiver.DownloadHost, MainModel.MainView,
        AttractionsListFragment.AttractionsListener, InfoFragment.InfoListener,
        DetailFragment.DetailListener, EditFragment.EditListener, SearchFragment.SearchHost,
        RouteFragment.RouteListener, MenuFragment.MenuListener, SettingsFragment.SettingsHost {
    public MainModel mainModel;
    public OfflineMapManager offlineMapManager;
    public View downloadToolbar;
    public MainDialogHelper dialogHelper;
    public MainController controller;
    public DownloadManagerReceiver receiver;
    public MapboxMap map;
    public MapMarkerController markers;
    /**
     * The single polyline of the current route; showRoute removes it before drawing a new one, so
     * at most one route is on the map.
     */
    public Polyline routeLine;
    /**
     * Set by pickOnMap and cleared by the next map click, which uses that click as a route point.
     */
    public boolean pickingOnMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The controller and the dialog helper exist before mainModel.open(), because the view
        // callbacks here (refresh, onError) use them.
        controller = new MainController(this);
        downloadToolbar = findViewById(R.id.main_download_toolbar);
        dialogHelper = new MainDialogHelper(this);
        offlineMapManager = new OfflineMapManager(this, new DownloadTracker(this), new Router(this));
        mainModel = new MainModel(this, this, offlineMapManager);
        // These buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.main_menu, R.id.main_search, R.id.main_list, R.id.main_route,
                R.id.main_category_close, R.id.main_region_change}) {
            findViewById(id).setOnClickListener(this);
        }
        mainModel.open();
        controller.regionButton.setText(regionName());

        receiver = new DownloadManagerReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"sqlite_downloaded", "graph_downloaded", "pics_downloaded",
                "big_pics_downloaded", "map_downloaded", "my_download_error"}) {
            filter.addAction(action);
        }
        // From Android 13 the receiver is registered as not exported, so it accepts only
        // broadcasts sent within the app; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        ((MapView) findViewById(R.id.main_map)).getMapAsync(this::onMapReady);
        // An activity opened from the update notification offers the update at once.
        if (getIntent().getBooleanExtra("is_from_notification", false)) {
            dialogHelper.showUpdateOffer();
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate. Clearing the model's disposables disposes
        // its pending work, so results no longer call back into this destroyed activity.
        unregisterReceiver(receiver);
        mainModel.disposables.clear();
        super.onDestroy();
    }

    // base context for localized names, as ChangeRegionActivity does
    @Override
    public void attachBaseContext(Context newBase) {
        // Resources resolve in the app's chosen language; onLanguageChanged recreates the
        // activity, which runs this again with the new code.
        super.attachBaseContext(AppLog.wrapContext(newBase, DatabaseInitializer.getLanguageCode()));
    }

    /** The active region's name in the regions file, else its saved name, else its id. */
    public String regionName() {
        RegionItem region = mainModel.activeRegion;
        return region != null ? region.name : AppData.getStringPref("active_app_name", AppData.getActiveAppId());
    }

    public void onMapReady(MapboxMap mapboxMap) {
        map = mapboxMap;
        // Markers depend on the map, so refreshAttractions draws nothing before this point.
        markers = new MapMarkerController(map);
        map.setOnMarkerClickListener(this::onMarkerClick);
        map.addOnMapClickListener(this::onMapClick);
        // A long press opens the info sheet for a bare point, with an id from randomId and the
        // pressed position.
        map.addOnMapLongClickListener(point -> showInfo(MapMarkerController.randomId(), point));
        // Each time the camera stops, the model looks up the region under the camera target and
        // hands it to offerRegion.
        map.addOnCameraIdleListener(() -> mainModel.findRegion(map.getCameraPosition().target, this::offerRegion));
        showRegion();
    }

    /** The camera on the middle of the active region, and its attractions on the map. */
    public void showRegion() {
        if (mainModel.bounds != null) {
            // The center is the mean of the corner coordinates: for a north-east corner (15.8,
            // 74.3) and a south-west corner (14.9, 73.7), the camera goes to (15.35, 74.0) at zoom
            // 10.
            moveCamera((mainModel.bounds.getNorthEast().getLatitude() + mainModel.bounds.getSouthWest().getLatitude()) / 2,
                    (mainModel.bounds.getNorthEast().getLongitude() + mainModel.bounds.getSouthWest().getLongitude()) / 2, 10);
        }
        refreshAttractions();
    }

    public void moveCamera(double lat, double lng, double zoom) {
        // Calls can come before onMapReady, and they are ignored until then.
        if (map != null) {
            map.setCameraPosition(new CameraPosition(new LatLng(lat, lng), zoom));
        }
    }

    /** Shows the place in the info sheet; a sheet already open is made again for it. */
    public boolean showInfo(int uid, LatLng latLng) {
        // When controller.showInfo returns false, a sheet is already open. Detaching and attaching
        // it rebuilds its view, and commitNow does this before returning.
        if (!controller.showInfo(uid, latLng)) {
            InfoFragment info = controller.findInfo();
            getSupportFragmentManager().beginTransaction().detach(info).attach(info).commitNow();
        }
        // Returning true marks the marker click or long press as handled.
        return true;
    }

    public boolean onMarkerClick(Marker marker) {
        Place place = markers.placeOf(marker);
        // A marker with no Place is not handled here, so the map's default behavior runs. A
        // negative uid passes the marker's position, while other uids pass null and are resolved
        // by uid.
        return place != null && showInfo(place.uid, place.uid < 0 ? marker.getPosition() : null);
    }

    public boolean onMapClick(LatLng point) {
        // Outside pick mode the click is not consumed.
        if (!pickingOnMap) {
            return false;
        }
        pickingOnMap = false;
        // The label has five decimals in the device locale, e.g. "15.49123, 73.82777"; in locales
        // that use decimal commas the digits read "15,49123".
        setRoutePoint(new Route(point.getLatitude(), point.getLongitude(),
                String.format(Locale.getDefault(), "%.5f, %.5f", point.getLatitude(), point.getLongitude())));
        controller.showRoute();
        return true;
    }

    public void setRoutePoint(Route route) {
        RouteHolder holder = RouteHolder.getInstance();
        // Route index 1 fills currentRoute, and any other index fills alternateRoute.
        if (holder.routeIndex == 1) {
            holder.currentRoute = route;
        } else {
            holder.alternateRoute = route;
        }
    }

    /** Offers the region the camera rests in, when it is another one. */
    public void offerRegion(RegionItem region) {
        // An empty id means the camera rests in no known region. The active region is never
        // offered.
        if (!region.id.isEmpty() && !region.id.equals(AppData.getActiveAppId())) {
            dialogHelper.showRegionOffer(region);
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        // commitNow adds the fragment synchronously, so onClick can use the new menu's menuList
        // right after this call.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .add(R.id.main_fl, fragment, tag).commitNow();
    }

    public void removeFragment(Fragment fragment) {
        AppData.hideKeyboard(this);
        if (fragment != null) {
            // Removal is allowed after state is saved, and the keyboard is hidden first. A null
            // fragment changes nothing.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_menu) {
            MenuFragment menu = new MenuFragment();
            addFragment(menu, "menu_tag");
            // The header is inflated only after addFragment, because menuList exists only once the
            // fragment's view is created. attachToRoot is false because addHeaderView attaches it.
            View header = getLayoutInflater().inflate(R.layout.menu_header, menu.menuList, false);
            header.findViewById(R.id.menu_header_change).setOnClickListener(menu);
            header.findViewById(R.id.menu_header_saved).setOnClickListener(menu);
            menu.menuList.addHeaderView(header);
            menu.headerView = header;
        } else if (id == R.id.main_search) {
            controller.showSearch(false);
        } else if (id == R.id.main_list || id == R.id.main_category_search) {
            controller.showAttractionsList();
        } else if (id == R.id.main_route) {
            controller.showRoute();
        } else if (id == R.id.main_category_close) {
            controller.hideCategoryToolbar();
            controller.setChipsVisibility(View.VISIBLE);
            // Clearing the filter makes shownAttractions fall back to the full attractions list.
            mainModel.filteredAttractions = null;
            refreshAttractions();
        } else if (id == R.id.main_region_change) {
            startActivity(new Intent(this, ChangeRegionActivity.class));
        }
    }

    // ===== MainModel.MainView =====

    public List<Place> shownAttractions() {
        // A null filtered list means no category or menu filter is active.
        return mainModel.filteredAttractions != null ? mainModel.filteredAttractions : mainModel.attractions;
    }

    @Override
    public void refreshAttractions() {
        if (markers != null) {
            markers.showPlaces(shownAttractions());
        }
    }

    /** The category chips in the current language, and the region's name. */
    @Override
    public void refresh() {
        controller.hideProgressBar();
        controller.regionButton.setText(regionName());
        // The chips are rebuilt from scratch on each refresh, only for categories in the current
        // language. Each chip's checked state comes from selectedCatIds, so selections survive the
        // rebuild.
        controller.categoryChips.removeAllViews();
        String lang = DatabaseInitializer.getLanguageCode();
        for (WikiCategoryName category : mainModel.categories) {
            if (!lang.equals(category.lang)) {
                continue;
            }
            Chip chip = new Chip(this);
            chip.setText(category.title);
            chip.setCheckable(true);
            chip.setChecked(mainModel.selectedCatIds.contains(category.catid));
            // The listener is attached after setChecked, so setting the starting state does not
            // refilter.
            chip.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                if (checked) {
                    mainModel.selectedCatIds.add(category.catid);
                } else {
                    mainModel.selectedCatIds.remove(category.catid);
                }
                mainModel.filterByCategories();
            });
            controller.categoryChips.addView(chip);
        }
    }

    @Override
    public void showRoute(GHResponse response) {
        // The old line is removed before checking the response, so a failed route leaves no stale
        // line on the map.
        if (routeLine != null) {
            map.removePolyline(routeLine);
            routeLine = null;
        }
        if (response == null || response.hasErrors()) {
            controller.showToast(getString(R.string.no_route));
            return;
        }
        PathWrapper path = response.getBest();
        List<LatLng> points = new ArrayList<>();
        for (GHPoint3D point : path.getPoints()) {
            points.add(new LatLng(point.lat, point.lon));
        }
        routeLine = map.addPolyline(new PolylineOptions().addAll(points));
        boolean isMil = AppData.getBooleanPref("is_mil", false);
        // Distance in meters is divided by 1609.344 for miles or 1000 for kilometers, and time in
        // milliseconds by 60000 and rounded: 12500 m and 900000 ms read as 12.5 km and 15 min, or
        // about 7.77 mi.
        double distance = path.getDistance() / (isMil ? 1609.344 : 1000);
        controller.showToast(getString(R.string.route_summary, distance,
                getString(isMil ? R.string.mi : R.string.km), Math.round(path.getTime() / 60000.0)));
    }

    @Override
    public Bundle getState() {
        // Holds the camera target under "target" once the map exists; before that the bundle is
        // empty.
        Bundle state = new Bundle();
        if (map != null) {
            state.putParcelable("target", map.getCameraPosition().target);
        }
        return state;
    }

    /** The region's offline data is missing: offers its download. */
    @Override
    public void onError() {
        // The offer is shown only while the download bar is hidden. The size comes from the
        // intent's "size" extra, then the active region's zip size, or 0 when there is no region.
        if (downloadToolbar.getVisibility() != View.VISIBLE) {
            RegionItem region = mainModel.activeRegion;
            dialogHelper.showDownloadOffer(getIntent().getDoubleExtra("size", region != null ? region.s_mb.zipSizeMb : 0));
        }
    }

    // ===== DownloadManagerReceiver =====

    public void onDbDownloadResult() {
        // The offline state is checked again before the model reloads.
        offlineMapManager.isOfflineReady();
        mainModel.reload();
    }

    public void cancelDownloadState() {
        downloadToolbar.setVisibility(View.GONE);
        // Both the stored download id and the download type are reset to 0.
        AppData.saveDownloadId(0L);
        AppData.saveDownloadType(0);
    }

    // ===== AttractionsListFragment =====

    @Override
    public void onListClosed() {
        removeFragment(controller.findAttractionsList());
    }

    @Override
    public void onPoiSelected(Place poi) {
        // Zoom 15 is closer than the zoom 10 used for a whole region.
        moveCamera(poi.lat, poi.lng, 15);
        // A null position lets the info sheet resolve the place by its uid.
        showInfo(poi.uid, null);
    }

    @Override
    public List<Place> getPois() {
        return shownAttractions();
    }

    // ===== InfoFragment =====

    @Override
    public void openEditor(Place place) {
        EditFragment editFragment = new EditFragment();
        editFragment.poi = place;
        editFragment.editListener = this;
        addFragment(editFragment, "edit_tag");
    }

    @Override
    public void closeSheet() {
        controller.removeInfo();
    }

    @Override
    public void onEditSaved() {
        refreshAttractions();
    }

    @Override
    public void showMore(List<Place> items, String lang) {
        Bundle args = new Bundle();
        args.putString("lang", lang);
        args.putParcelableArrayList("pois", new ArrayList<>(items));
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(args);
        addFragment(detailFragment, "detail_tag");
    }

    @Override
    public void loadItem(int id) {
        mainModel.loadItem(id, items -> {
            InfoFragment info = controller.findInfo();
            // The result is applied only if the sheet is still open and at least one item came
            // back.
            if (info != null && !items.isEmpty()) {
                info.items = items;
                info.updateContent();
            }
        });
    }

    @Override
    public void openRoute(Route route) {
        // Unlike setRoutePoint, this always fills alternateRoute, whatever the route index.
        RouteHolder.getInstance().alternateRoute = route;
        controller.showRoute();
    }

    // ===== DetailFragment, EditFragment =====

    @Override
    public void onDetailClosed() {
        removeFragment(controller.findDetail());
    }

    @Override
    public void onEditClosed() {
        removeFragment(controller.findEdit());
    }

    // ===== SearchFragment =====

    @Override
    public void finishSearch() {
        SearchFragment search = controller.findSearch();
        // isRoute is read before removal. The route drawer reopens unless map picking began, in
        // which case onMapClick reopens it after the pick.
        boolean isRoute = search != null && search.isRoute;
        removeFragment(search);
        if (isRoute && !pickingOnMap) {
            controller.showRoute();
        }
    }

    @Override
    public void requestSuggestions(String query) {
        mainModel.search(query, places -> {
            SearchFragment search = controller.findSearch();
            if (search != null) {
                // Clearing the menu results leaves the adapter showing only the place suggestions.
                search.historyPlaces = places;
                search.menuResults = null;
                search.adapter.menus = null;
                search.adapter.places = places;
                search.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public List<ListMenuItem> getMenus() {
        return mainModel.menus;
    }

    @Override
    public void openMenu(String id, String name) {
        controller.showCategory(name);
        controller.setChipsVisibility(View.GONE);
        mainModel.showMenu(id);
    }

    @Override
    public void showPlaces(List<Place> places) {
        // The camera goes to the first place, so the list is expected to hold at least one place.
        markers.foundPlaces = new ArrayList<>(places);
        refreshAttractions();
        moveCamera(places.get(0).lat, places.get(0).lng, 15);
    }

    @Override
    public void pickOnMap() {
        pickingOnMap = true;
    }

    @Override
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4654);
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The GPS fix is preferred, with the network fix as a fallback; both may be null.
        return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    // ===== RouteFragment =====

    @Override
    public void showError(String message) {
        controller.showToast(message);
    }

    @Override
    public void closeDrawer() {
        controller.removeRoute();
    }

    @Override
    public void openPicker(boolean fullUI) {
        // The fullUI flag is not read. The route drawer closes and search opens in route mode, and
        // finishSearch brings the drawer back.
        controller.removeRoute();
        controller.showSearch(true);
    }

    @Override
    public void refreshRoute() {
        RouteHolder holder = RouteHolder.getInstance();
        // The model builds a route only once both ends are set.
        if (holder.currentRoute != null && holder.alternateRoute != null) {
            mainModel.buildRoute();
        }
    }

    // ===== MenuFragment =====

    @Override
    public void close() {
        removeFragment(controller.findMenu());
    }

    @Override
    public void openSettings() {
        addFragment(new SettingsFragment(), "settings_tag");
    }

    /** Brings the screen to the newly active region: its graph, bounds, data and markers. */
    @Override
    public void onRegionChosen() {
        // The graph and offline state are checked again for the new region. Removing "size" makes
        // onError fall back to the new region's own size.
        offlineMapManager.isGraphValid();
        offlineMapManager.isOfflineReady();
        getIntent().removeExtra("size");
        // Categories are cleared before open, so refresh builds chips only from what open loads.
        mainModel.categories.clear();
        mainModel.open();
        refresh();
        // Without a map, showRegion is left to onMapReady.
        if (map != null) {
            showRegion();
        }
    }

    /** Marks the saved region removed and removes its map and data from the device. */
    @Override
    public void setRegionSaved(String regionId, boolean navigateToMap) {
        // Every saved entry with a matching id is flagged. The whole array is then written back as
        // JSON under "saved_cities" before the model removes the region's files.
        RegionItem[] cities = AppData.getSavedCities();
        for (RegionItem city : cities) {
            if (city.id.equals(regionId)) {
                city.isRemoved = true;
            }
        }
        AppData.savePref("saved_cities", new Gson().toJson(cities));
        mainModel.removeRegion(regionId);
    }

    // ===== SettingsFragment =====

    @Override
    public void onCloseSettings() {
        removeFragment(controller.findSettings());
    }

    @Override
    public void onLanguageChanged() {
        // Recreating the activity runs attachBaseContext again, so texts and chips appear in the
        // new language.
        recreate();
    }
}
