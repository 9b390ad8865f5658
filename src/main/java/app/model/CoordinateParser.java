/*
 * Parses a "lat lng" or "lat, lng" string into one Place and appends it to the incoming list. Text
 * before the first space is the latitude and the rest is the longitude, with decimal commas turned
 * into dots. Both halves go through Double.parseDouble, and a place named with four-decimal
 * coordinates is added only when both parse.
 */
package app.model;

import java.util.List;
import java.util.Locale;

import app.data.Place;
import app.map.overlay.MapMarkerController;
import io.reactivex.functions.Function;

public final class CoordinateParser implements Function<List<Place>, List<Place>> {
    public final MainModel model;
    public final String coordinates;

    public CoordinateParser(MainModel model, String coordinates) {
        this.model = model;
        this.coordinates = coordinates;
    }

    @Override
    public List<Place> apply(List<Place> places) {
        // Replacing ", " first keeps the separator apart from decimal commas: "12,5, 30,1" becomes
        // "12,5 30,1", and the halves later become "12.5" and " 30.1".
        char[] charArray = coordinates.replaceAll(", ", " ").toCharArray();
        String parsedLat = "";
        String parsedLng = "";
        boolean coordinatesStart = false;
        for (char theChar : charArray) {
            // Once a space has been seen the flag stays set, so the space and every later
            // character go into the longitude. For "1 2 3" that gives " 2 3", which fails to
            // parse.
            if (theChar == ' ') {
                coordinatesStart = true;
            }
            if (!coordinatesStart) {
                parsedLat += theChar;
                parsedLat = parsedLat.replaceAll(",", ".");
            } else {
                parsedLng += theChar;
                parsedLng = parsedLng.replaceAll(",", ".");
            }
        }
        // NaN marks a failed parse, so any real coordinate, -1 too, is kept.
        double lat = Double.NaN;
        try {
            lat = Double.parseDouble(parsedLat);
        } catch(NumberFormatException ignored) { }
        double lng = Double.NaN;
        try {
            // Double.parseDouble trims whitespace, so the leading space kept in parsedLng does no
            // harm.
            lng = Double.parseDouble(parsedLng);
        } catch(NumberFormatException ignored) { }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            Place place = new Place();
            place.lat = lat;
            place.lng = lng;
            place.uid = MapMarkerController.randomId();
            // The name is formatted with the device locale, so its decimal mark can differ from
            // the dot used in parsing.
            place.name = String.format(Locale.getDefault(), "%.4f, %.4f", lat, lng);
            places.add(place);
        }
        return places;
    }
}
