/*
 * Lists regions by name beside a size in megabytes, reading a RegionItem array given at
 * construction and reusing rows through convertView.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltato.goa.R;
import com.soltato.goa.myobjects.RegionItem;

public class RegionAdapter extends BaseAdapter {
    public Context context;
    public RegionItem[] regions;

    public RegionAdapter(Context context, RegionItem[] regions) {
        this.context = context;
        // The array is stored as given, not copied; a null array makes getCount throw
        // NullPointerException.
        this.regions = regions;
    }

    @Override
    public int getCount() {
        return regions.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        if (convertView == null) {
            row = layoutInflater.inflate(R.layout.region_item, parent, false);
        } else {
            row = convertView;
        }
        TextView textView = row.findViewById(R.id.region_item_tv);
        TextView sizeView = row.findViewById(R.id.region_item_size);
        // A region whose zipSizeMb is 120 shows its name here and "120 Mb" in the size view, the
        // number printed as String.valueOf gives it, with no rounding.
        textView.setText(regions[position].name);
        // Size label appends " Mb" to the region's s_mb.zipSizeMb value.
        sizeView.setText(String.valueOf(regions[position].s_mb.zipSizeMb) + " Mb");
        return row;
    }
}
