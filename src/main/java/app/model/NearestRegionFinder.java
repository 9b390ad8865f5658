package app.model;

import com.soltato.goa.myobjects.RegionItem;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the region for a point; an empty RegionItem means none was found.
 */
public final class NearestRegionFinder implements io.reactivex.functions.Function<LatLng, RegionItem> {
    public final MainModel model;

    @Override
    public final RegionItem apply(LatLng point) {
        RegionItem item;
        if (model.bounds != null && model.regions != null && point != null) {
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();
            ArrayList<RegionItem> list = new ArrayList<>();
            // Regions that contain the point, unless the point lies inside the current bounds
            for (RegionItem region : model.regions) {
                // Regions matter only when the point is outside the current bounds; each region
                // is tested against its west, south, east and north edges.
                if ((!(model.bounds.getNorthEast().getLongitude() > longitude)
                        || !(longitude > model.bounds.getSouthWest().getLongitude())
                        || !(latitude > model.bounds.getSouthWest().getLatitude())
                        || !(latitude < model.bounds.getNorthEast().getLatitude())) && region.boundSouth < latitude
                        && latitude < region.boundNorth && longitude > region.boundWest && longitude < region.boundEast) {
                    list.add(region);
                }
            }
            // Several matches are ordered by RegionComparator and the first is taken; zero matches
            // give an empty item.
            if (list.size() > 1) {
                Collections.sort(list, new RegionComparator(model));
            } else if (list.size() != 1) {
                return new RegionItem();
            }
            item = list.get(0);
        } else {
            item = new RegionItem();
        }
        return item;
    }

    public NearestRegionFinder(MainModel model) {
        this.model = model;
    }
}
