package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.map.overlay.DatabaseInitializer;
import app.data.ListMenuItem;
import app.data.Place;

import com.soltato.goa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions adapter that shows menus when non-null and falls back to places when it is
 * null.
 */
public class ActionBarSearchAdapter extends BaseAdapter {

    public Context context;
    public List<Place> places;
    public List<ListMenuItem> menus;

    public ActionBarSearchAdapter(Context context) {
        // The database is initialized before any search data is used, on every construction.
        DatabaseInitializer.initialize();
        this.places = new ArrayList<>();
        this.menus = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both lists start empty rather than null, so the places branch is used only after menus is
        // set to null.
        return menus != null ? menus.size() : places.size();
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
            row = layoutInflater.inflate(R.layout.action_bar_search, parent, false);
        } else {
            row = convertView;
        }
        TextView textView = row.findViewById(R.id.action_bar_search_tv);
        ImageView iconView = row.findViewById(R.id.action_bar_search_icon);
        // The icon tells the kind of row: a folder for a menu, a place pin for a place.
        if (menus != null) {
            textView.setText(ListMenuItem.getName(menus.get(position)));
            iconView.setImageDrawable(context.getDrawable(R.drawable.ic_folder_open_black_24dp));
        } else {
            textView.setText(places.get(position).name);
            iconView.setImageDrawable(context.getDrawable(R.drawable.ic_place_black_24dp));
        }

        return row;
    }
}
