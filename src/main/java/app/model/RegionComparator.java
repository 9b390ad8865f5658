package app.model;

import com.soltato.goa.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Orders regions that contain a point: the smallest, the most precise, first.
 */
public final class RegionComparator implements Comparator<RegionItem> {
    public final MainModel model;

    public RegionComparator(MainModel model) {
        this.model = model;
    }

    @Override
    public int compare(RegionItem r1, RegionItem r2) {
        return Double.compare(area(r1), area(r2));
    }

    private static double area(RegionItem r) {
        // Area in squared degrees, e.g. south 10, north 12, west 20, east 25 give 2 × 5 = 10,
        // which sorts before larger regions.
        return (r.boundNorth - r.boundSouth) * (r.boundEast - r.boundWest);
    }
}
