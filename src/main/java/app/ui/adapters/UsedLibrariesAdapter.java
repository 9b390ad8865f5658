/*
 * Shows a fixed list of libraries, each row pairing a name with its license text, taken from two
 * parallel arrays indexed by position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltato.goa.R;

public class UsedLibrariesAdapter extends BaseAdapter {

    public Context context;
    /**
     * The row count comes from this array alone, so libraryTexts needs at least as many entries; a
     * fifth name without a fifth text throws ArrayIndexOutOfBoundsException when that row is
     * drawn.
     */
    public String[] libraryNames = {"Graphhopper", "Picasso", "RxJava2", "OkHttp"};
    /**
     * Each text belongs to the name at the same index, so adding, removing or reordering a library
     * means editing both arrays together.
     */
    public String[] libraryTexts = {"graphhopper/graphhopper is licensed under the Apache License 2.0",
            "Copyright 2013 Square, Inc. Licensed under the Apache License, Version 2.0 (the \"License\")",
            "Copyright 2015 The RxAndroid authors. Licensed under the Apache License, Version 2.0 (the \"License\")",
            "Copyright 2019 Square, Inc. Licensed under the Apache License, Version 2.0 (the \"License\")"};

    public UsedLibrariesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return libraryNames.length;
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
        // Reused rows need no reset, since both text views are overwritten on every bind.
        if (convertView == null) {
            row = layoutInflater.inflate(R.layout.used_libraries, parent, false);
        } else {
            row = convertView;
        }
        TextView libName = row.findViewById(R.id.used_libraries_title);
        TextView libDescription = row.findViewById(R.id.used_libraries_text);
        libName.setText(libraryNames[position]);
        libDescription.setText(libraryTexts[position]);
        return row;
    }
}
