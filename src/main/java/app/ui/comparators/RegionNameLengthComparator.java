package app.ui.comparators;

import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Orders regions by name length, shortest first; equal lengths compare as 0, so their relative
 * order depends on the sort used.
 */
public class RegionNameLengthComparator implements Comparator {

    public RegionNameLengthComparator(ChangeRegionActivity changeRegionActivity) {
    }

    @Override
    public int compare(Object o1, Object o2) {

        // Raw Comparator: a non-RegionItem argument throws ClassCastException, and a null name
        // throws NullPointerException.
        RegionItem r1 = (RegionItem) o1;
        RegionItem r2 = (RegionItem) o2;
        return Integer.compare(r1.name.length(), r2.name.length());
    }
}
