/*
 * Shows a menu of text labels with one icon per row, reusing rows through convertView. Labels come
 * from the public menuItems array, but icons are fixed by position in getView, so label order and
 * icon order have to be kept in step by hand.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltato.goa.R;

public class MenuAdapter extends BaseAdapter {

    public Context context;
    /**
     * Empty by default, so the menu has no rows until a caller assigns an array.
     */
    public String[] menuItems = new String[]{};

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the array length, so six entries give six rows, each with its own
        // icon case.
        return menuItems.length;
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
            row = layoutInflater.inflate(R.layout.menu_item, parent, false);
        } else {
            row = convertView;
        }
        TextView textView = row.findViewById(R.id.menu_item_tv);
        textView.setText(menuItems[position]);
        ImageView iconView = row.findViewById(R.id.menu_item_iv);
        // Icons depend on position alone: item 0 gets the email icon, 3 the settings icon and 5
        // the save icon. Moving a label in menuItems without moving its case here pairs it with
        // the wrong icon. Positions above 5 match no case, so their ImageView keeps whatever
        // drawable it already had.
        switch (position) {
            case 0:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_email_black_24dp));
                break;
            case 1:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_info_black_24dp));
                break;
            case 2:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_report_black_24dp));
                break;
            case 3:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_settings_black_24dp));
                break;
            case 4:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_downward_black_24dp));
                break;
            case 5:
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_save_black_24dp));
                break;
        }
        return row;
    }
}
