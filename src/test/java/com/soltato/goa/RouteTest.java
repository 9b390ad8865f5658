/*
 * Tests route planning over the sample database. Setup unpacks graph_65.zip into the files
 * directory, clears the RouteHolder singleton's currentRoute and alternateRoute, and waits for 25
 * attractions. generate presses the generate button and returns the resulting toast text. The
 * tests cover a missing start, picking the start on the map with car and walking results in
 * kilometres and miles, the location permission flow, a missing destination and a point the graph
 * can't reach.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import android.view.View;
import android.widget.ListView;

import app.map.overlay.AppLog;
import app.map.overlay.RouteHolder;
import app.ui.fragments.RouteFragment;
import app.ui.fragments.SearchFragment;
import app.util.AppData;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.soltato.goa.myobjects.Route;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    MainActivity activity;

    @Before
    public void openMainScreenWithTheGraph() throws Exception {
        Sample.installDatabase();
        // The routing graph is unpacked into the files directory before the activity starts.
        AppLog.unzip(new File(Sample.DATA, "files/65/graph_65.zip"), MyApplication.instance.getFilesDir().getCanonicalPath());
        // The singleton lives beyond a single activity, so both endpoints are cleared to keep one
        // test's values out of the next.
        RouteHolder.getInstance().currentRoute = null;
        RouteHolder.getInstance().alternateRoute = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sample.until(() -> activity.mainModel.attractions.size() == 25);
    }

    String generate(RouteFragment route) {
        // Old toasts are cleared so the wait only sees the one this click produces.
        ShadowToast.reset();
        route.getView().findViewById(R.id.routes_generate).performClick();
        Sample.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aRouteFromAPlaceToAPointPickedOnTheMapIsDrawnForWalkAndCar() {
        // The route opens with this place as the only endpoint, so generating reports that the
        // start is empty.
        activity.openRoute(new Route(15.4958, 73.8261, "Panaji Market"));
        Sample.until(() -> activity.controller.findRoute() != null && activity.controller.findRoute().isAdded());
        RouteFragment route = activity.controller.findRoute();
        assertEquals(activity.getString(R.string.from_is_empty), generate(route));

        route.getView().findViewById(R.id.routes_drawer_from).performClick();
        Sample.until(() -> activity.controller.findSearch() != null && activity.controller.findSearch().isAdded());
        SearchFragment search = activity.controller.findSearch();
        // Picking on the map closes the search, and the next map click becomes the start, shown
        // with five decimals.
        search.getView().findViewById(R.id.search_listview_header_pick_on_map).performClick();
        Sample.until(() -> !search.isAdded());
        activity.map.performClick(new LatLng(15.4966, 73.8319));
        Sample.until(() -> activity.controller.findRoute().isAdded());
        route = activity.controller.findRoute();
        assertEquals("15.49660, 73.83190", route.fromButton.getText().toString());

        // The first result is for the car: 1.3 km in 2 minutes; [.,] accepts either decimal
        // separator.
        String car = generate(route);
        assertTrue(car, car.matches("1[.,]3 km, 2 min"));
        assertEquals(1, activity.map.getPolylines().size());
        // The single polyline has more than two points, so it follows the graph rather than
        // joining the ends directly.
        assertTrue(activity.map.getPolylines().get(0).getPoints().size() > 2);

        activity.controller.showRoute();
        Sample.until(() -> activity.controller.findRoute().isAdded());
        ShadowToast.reset();
        // is_mil is set before walking mode is chosen, so the result is 0.6 mi in 12 minutes.
        AppData.saveBoolean("is_mil", true);
        activity.controller.findRoute().getView().findViewById(R.id.routes_drawer_walk).performClick();
        Sample.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("0[.,]6 mi, 12 min"));
    }

    @Test
    public void myLocationAsksForThePermissionThenFillsTheStart() {
        activity.openPicker(true);
        Sample.until(() -> activity.controller.findSearch() != null && activity.controller.findSearch().isAdded());
        View myLocation = activity.controller.findSearch().getView().findViewById(R.id.search_listview_header_my_location);
        ((ListView) activity.controller.findSearch().getView().findViewById(R.id.search_fragment_lv)).performItemClick(null, 0, 0);
        assertTrue(activity.controller.findSearch().isAdded());
        // Without the permission the click only requests fine location and leaves the start empty.
        myLocation.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(RouteHolder.getInstance().currentRoute);

        // With the permission granted and a last known GPS fix set, the same click fills the start
        // from that fix and opens the route.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(15.4966);
        location.setLongitude(73.8319);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        myLocation.performClick();
        Sample.until(() -> activity.controller.findRoute() != null && activity.controller.findRoute().isAdded());
        assertEquals(73.8319, RouteHolder.getInstance().currentRoute.lng, 0);
    }

    @Test
    public void noDestinationAndPointsOutsideTheGraph() {
        // Only the start is set, so generating reports that the destination is empty.
        RouteHolder.getInstance().currentRoute = new Route(15.4958, 73.8261, "Panaji Market");
        activity.controller.showRoute();
        Sample.until(() -> activity.controller.findRoute() != null && activity.controller.findRoute().isAdded());
        assertEquals(activity.getString(R.string.to_is_empty), generate(activity.controller.findRoute()));

        // A destination at 10, 10 lies outside the graph, so no route is found and the progress
        // bar ends hidden.
        RouteHolder.getInstance().alternateRoute = new Route(10, 10, "far away");
        assertEquals(activity.getString(R.string.no_route), generate(activity.controller.findRoute()));
        assertEquals(View.GONE, activity.controller.progressBar.getVisibility());
    }
}
