/*
 * Lists saved regions by name, each row with a remove icon that opens a confirmation dialog. The
 * callback must be a MenuFragment: the dialog is built from it, the yes button goes to
 * ConfirmClickListener with the region id, and the no button to RemoveCancelListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.fragments.ConfirmClickListener;
import app.ui.fragments.MenuFragment;
import app.ui.fragments.RemoveCancelListener;

import com.soltato.goa.R;
import com.soltato.goa.myobjects.RegionItem;

import java.util.ArrayList;

public class SavedCityAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<RegionItem> savedCities;
    /**
     * SavedCityCallback declares no methods, but the click handler casts this to MenuFragment, so
     * any other implementation throws ClassCastException on the first remove click.
     */
    public SavedCityCallback callback;

    public SavedCityAdapter(Context context, ArrayList<RegionItem> savedCities, SavedCityCallback callback) {
        this.context = context;
        this.callback = callback;
        this.savedCities = savedCities;
    }

    @Override
    public int getCount() {
        return savedCities.size();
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
            row = layoutInflater.inflate(R.layout.saved_city_item, parent, false);
        } else {
            row = convertView;
        }
        TextView textView = row.findViewById(R.id.saved_city_item_tv);
        textView.setText(savedCities.get(position).name);
        ImageView imageView = row.findViewById(R.id.rsaved_city_item_remove);
        // A new listener is set on every bind, so a reused row never keeps the handler of the
        // position it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and id are read when the icon is clicked, not when the row is bound, so
                // they come from whatever entry sits at this index at that moment.
                String name = savedCities.get(position).name;
                String id = savedCities.get(position).id;
                MenuFragment fragment = (MenuFragment) callback;
                // ask for confirmation before removing the saved city
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
                builder.setTitle("Remove " + name + " ?");
                builder.setPositiveButton(fragment.getString(R.string.yes), new ConfirmClickListener(fragment, id));
                builder.setNegativeButton(fragment.getString(R.string.no), new RemoveCancelListener(fragment));
                builder.show();
            }
        });

        return row;
    }


    public interface SavedCityCallback {}
}
