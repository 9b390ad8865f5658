package app.map.overlay;

import app.data.Place;
import app.util.AppData;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.soltato.goa.myobjects.MyMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The markers on the map: the attractions shown, the favourites and the places found by a search.
 */
public class MapMarkerController {
    private static final Random RANDOM = new Random();
    public final MapboxMap map;
    public final List<MyMarker> markers = new ArrayList<>();
    public List<Place> foundPlaces = new ArrayList<>();

    public MapMarkerController(MapboxMap map) {
        this.map = map;
    }

    /** A uid for a place that is not in the database (a coordinate, an address): always negative. */
    public static int randomId() {
        return -1 - RANDOM.nextInt(Integer.MAX_VALUE);
    }

    public void showPlaces(List<Place> attractions) {
        for (MyMarker myMarker : markers) {
            map.removeMarker(myMarker.marker);
        }
        markers.clear();
        List<Place> places = new ArrayList<>(attractions);
        places.addAll(Arrays.asList(AppData.getFavorites()));
        places.addAll(foundPlaces);
        for (Place place : places) {
            MyMarker myMarker = new MyMarker(place);
            myMarker.marker = map.addMarker(new MarkerOptions().position(new LatLng(place.lat, place.lng)).title(place.name));
            markers.add(myMarker);
        }
    }

    /** The place of a marker, null for a marker this controller didn't add. */
    public Place placeOf(Marker marker) {
        for (MyMarker myMarker : markers) {
            if (myMarker.marker == marker) {
                return myMarker;
            }
        }
        return null;
    }
}
