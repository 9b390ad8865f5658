/*
 * Orders regions by name length, shortest first: a four-letter name sorts before a six-letter one,
 * and equal lengths compare as 0, so a stable sort keeps their input order.
 */
package app.ui.comparators;

import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.myobjects.RegionItem;

import java.util.Comparator;

public class RegionNameLengthComparator implements Comparator<RegionItem> {

    public RegionNameLengthComparator(ChangeRegionActivity changeRegionActivity) {
    }

    @Override
    public int compare(RegionItem r1, RegionItem r2) {
        // A null name throws NullPointerException.
        return Integer.compare(r1.name.length(), r2.name.length());
    }
}
