/*
 * Lets the user pick a region: onCreate reads a language-specific regions JSON asset, drops
 * entries with a zero zip size, and shows the rest in a list with a search box. Typing filters
 * into filteredRegions, which the adapter shows and onItemClick indexes into, and clearing or
 * closing the search restores the full array. Choosing a region saves it with its id and name to
 * AppData, logs the choice, and starts a background download whose result goes to
 * ConnectionResultHandler. Background work runs through RxJava, with each subscription added to
 * the presenter's disposables.
 */
package com.soltato.goa.activities;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppData;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import app.map.overlay.AppConfig;
import app.map.overlay.AppLog;
import app.map.overlay.DatabaseInitializer;
import app.map.overlay.DownloadTracker;
import app.model.ConnectionResultHandler;
import app.model.ItemMapper;
import app.model.NoOpConsumer;
import app.model.RegionPresenter;
import app.model.RemovedRegionCleaner;
import app.model.UrlFetcher;
import app.ui.adapters.RegionAdapter;
import app.ui.comparators.RegionNameLengthComparator;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.soltato.goa.R;
import com.soltato.goa.myobjects.RegionItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChangeRegionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, RegionPresenter.RegionView, View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public RegionPresenter presenter;
    public ProgressBar progressBar;
    public RegionAdapter adapter;
    public ListView listView;
    /**
     * After onCreate this holds only entries with a non-zero zip size; it is the full list the
     * search falls back to.
     */
    public RegionItem[] regions;
    /**
     * Non-null only while a filter of two or more characters is shown, and then it is the same
     * array as adapter.regions.
     */
    public RegionItem[] filteredRegions;

    /**
     * Clearing filteredRegions is what makes onItemClick index into regions again, so it must
     * change together with adapter.regions.
     */
    public final void showAllRegions() {
        filteredRegions = null;
        adapter.regions = regions;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region);

        presenter = new RegionPresenter(this, this);
        listView = findViewById(R.id.region_lv);
        progressBar = findViewById(R.id.region_pb);

        String fileName = AppConfig.getRegionsFile(DatabaseInitializer.getLanguageCode());
        // read the regions json from the assets, lines joined with '\n'
        String regionTxt;
        // Declared outside the try so the finally block can close it; it stays null if opening the
        // asset fails.
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream stream = presenter.context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            // The flag puts '\n' only between lines, so lines "a" and "b" give "a\nb" with no
            // trailing newline.
            boolean firstLine = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
            }
            regionTxt = builder.toString();
        } catch (IOException e) {
            // An unreadable asset aborts onCreate with an unchecked exception instead of showing
            // an empty list.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Parses the whole text as a JSON array of RegionItem; the filter below then replaces this
        // array with only the kept entries.
        regions = new Gson().fromJson(regionTxt, RegionItem[].class);

        // keep only regions with a non-zero size
        List<RegionItem> regionsFiltered = new ArrayList<RegionItem>();
        for (RegionItem r : regions) {
            // Reads r.s_mb.zipSizeMb directly, so every parsed entry needs an s_mb object.
            if (r.s_mb.zipSizeMb != 0.0) {
                regionsFiltered.add(r);
            }
        }
        // The array is sized to the list so toArray fills it and returns that same array.
        regions = new RegionItem[regionsFiltered.size()];
        regions = regionsFiltered.toArray(regions);

        // search view for regions
        final SearchView searchView = findViewById(R.id.region_search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(this);
        // Focus plus toggleSoftInput opens the keyboard on entry when it is hidden; a toggle would
        // hide it if it were already shown.
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);

        adapter = new RegionAdapter(this, regions);
        // set the adapter for the list view
        listView.setAdapter(adapter);
        // set the item click listener
        listView.setOnItemClickListener(this);

        // background step of the presenter, its subscription kept in the presenter's disposables
        Observable<Boolean> prepareFlow = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io()).map(new RemovedRegionCleaner(presenter)).observeOn(AndroidSchedulers.mainThread());
        // Observable.just only triggers one run of RemovedRegionCleaner on the io scheduler; its
        // result goes to NoOpConsumer.INSTANCE.
        presenter.disposables.add(prepareFlow.subscribe(NoOpConsumer.INSTANCE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list is hidden and the progress bar shown before the download below starts.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String regionId;
        String regionName;
        // position indexes whichever array the adapter currently shows: after filtering to three
        // items, position 2 is filteredRegions[2], not regions[2].
        if (filteredRegions != null) {
            regionId = filteredRegions[position].id;
            regionName = filteredRegions[position].name;
        } else {
            regionId = regions[position].id;
            regionName = regions[position].name;
        }
        RegionItem city = filteredRegions != null ? filteredRegions[position] : regions[position];

        AppData.saveCity(city);
        AppData.savePref("active_app_id", regionId);
        AppData.savePref("active_app_name", regionName);
        AppData.hideKeyboard(ChangeRegionActivity.this);

        // Builds the event payload by hand as {"<language>":"<regionId>"}, for example
        // {"en":"12"}.
        AppLog.logEvent("SelectedRegion", "{\"" + Locale.getDefault().getLanguage() + "\":\"" + regionId + "\"}");

        // load the selected region through the presenter, the result goes to its handler
        String placesUrl = AppConfig.getPlacesUrl();
        // Captured from the chosen region and handed to ConnectionResultHandler with the download
        // result.
        double sizeMb = city.s_mb.zipSizeMb;
        DownloadTracker downloadTracker = new DownloadTracker(presenter.context);
        // On the io thread, placesUrl passes through UrlFetcher and then ItemMapper, which share
        // one DownloadTracker; the Boolean result is delivered on the main thread.
        Observable<Boolean> downloadFlow = Observable.just(placesUrl).subscribeOn(Schedulers.io()).map(new UrlFetcher(downloadTracker)).map(new ItemMapper(downloadTracker)).observeOn(AndroidSchedulers.mainThread());
        presenter.disposables.add(downloadFlow.subscribe(new ConnectionResultHandler(presenter, sizeMb)));
    }

    @Override
    public void onClick(View v) {
    }

    // query text changed: filter from two characters on, show all when cleared
    @Override
    public boolean onQueryTextChange(String newText) {
        // Case-insensitive substring match on names, so "mo" matches "Moscow"; a one-character
        // query meets neither branch and leaves the current list, including an earlier filter,
        // unchanged.
        if (newText.length() >= 2) {
            final List<RegionItem> filteredModelList = new ArrayList<>();
            for (RegionItem item : regions) {
                // toLowerCase uses the default locale for both the name and the query.
                String title = item.name.toLowerCase();
                if (title.contains(newText.toLowerCase())) {
                    filteredModelList.add(item);
                }
            }
            Collections.sort(filteredModelList, new RegionNameLengthComparator(this));
            filteredRegions = new RegionItem[filteredModelList.size()];
            filteredRegions = filteredModelList.toArray(filteredRegions);
            adapter.regions = filteredRegions;
            adapter.notifyDataSetChanged();
        }
        // Only an empty query restores the full list, since its length 0 never reaches the filter
        // branch.
        if (newText.isEmpty()) {
            showAllRegions();
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    // query submitted
    @Override
    public boolean onQueryTextSubmit(String query) {
        // A non-empty submit changes nothing here; filtering comes only from onQueryTextChange.
        if (query.isEmpty()) {
            showAllRegions();
        }
        return false;
    }

    // search view closed
    @Override
    public boolean onClose() {
        showAllRegions();
        return false;
    }

    // base context for localized name
    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the layout and strings used there come from
        // the context wrapped for the stored language code.
        super.attachBaseContext(AppLog.wrapContext(newBase, DatabaseInitializer.getLanguageCode()));
    }
}
