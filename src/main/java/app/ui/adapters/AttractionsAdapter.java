/*
 * Fills a list of attractions, each row showing a place name and a photo. Rows are reused through
 * convertView; Picasso loads the photo from a stored file when one exists and from a bundled
 * placeholder otherwise.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.Place;
import app.util.AppData;

import com.squareup.picasso.Picasso;

import com.soltato.goa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttractionsAdapter extends BaseAdapter {
    public Context context;
    public List<Place> attractions;

    public AttractionsAdapter(Context context) {
        this.context = context;
        // Starts empty, so the list shows no rows until a caller fills this public list.
        this.attractions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return attractions.size();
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
            row = layoutInflater.inflate(R.layout.attractions_adapter, parent, false);
        } else {
            row = convertView;
        }
        TextView textView = row.findViewById(R.id.attractions_adapter_title);
        ImageView imageView = row.findViewById(R.id.attractions_adapter_icon);
        Place place = attractions.get(position);
        textView.setText(place.name);
        // Photos are looked up under the app files directory, in the active region's folder, then
        // the 690 subfolder, named by place uid with a .jpg extension.
        File mapFolder = new File(context.getFilesDir(), AppData.getActiveAppId());
        // For a place with uid 42, the path is <files dir>/<active app id>/690/42.jpg.
        File photoFile = new File(mapFolder, "690/" + place.uid + ".jpg");
        // The file is checked on every bind, so a photo stored later appears the next time the row
        // is drawn.
        if (photoFile.exists()) {
            // Each load targets this row's ImageView, so on a reused row it replaces whatever an
            // earlier position asked for.
            Picasso.get().load(photoFile).into(imageView, null);
        } else {
            // placeholder image when no photo is stored
            Picasso.get().load(R.drawable.no_image).into(imageView, null);
        }
        return row;
    }
}
