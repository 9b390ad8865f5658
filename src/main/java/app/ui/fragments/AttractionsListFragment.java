/*
 * Shows the places supplied by the host activity in a searchable list. On creation it pulls them
 * through AttractionsListener.getPois and shows them sorted by rating. Two or more typed
 * characters filter them by case-insensitive name match, and clearing or closing the search brings
 * back the rating order. pois holds the full set, while filteredPois is the list handed to the
 * adapter and the one that row positions index into. A row tap closes the list and passes the
 * chosen place to the host.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.soltato.goa.R;

import app.data.Place;
import app.log.ErrorLog;
import app.map.overlay.AppLog;
import app.ui.adapters.AttractionsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttractionsListFragment extends Fragment
        implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, SearchView.OnCloseListener,
        View.OnClickListener {

    public List<Place> pois;
    public List<Place> filteredPois = new ArrayList<>();
    public AttractionsListener listener;
    public AttractionsAdapter adapter;

    public interface AttractionsListener {

        void onListClosed();

        void onPoiSelected(Place poi);

        List<Place> getPois();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attractions_list, container, false);
        view.findViewById(R.id.attractions_list_close).setOnClickListener(this);

        SearchView searchView = view.findViewById(R.id.attractions_list_search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(this);
        searchView.requestFocus();

        ListView attractionsLv = view.findViewById(R.id.attractions_list_lv);
        attractionsLv.setOnItemClickListener(this);
        adapter = new AttractionsAdapter(getContext());
        attractionsLv.setAdapter(adapter);

        // listener comes from onAttach, so the host activity must implement AttractionsListener
        // before this line runs.
        pois = listener.getPois();
        sortByRating();

        return view;
    }

    /**
     * Copies pois into a new list, so the in-place clear in onQueryTextChange never empties pois
     * itself.
     */
    public final void sortByRating() {
        filteredPois =  new ArrayList<>(pois);
        // The comparator ranks a null rating below any number, and reverseOrder flips it, so
        // ratings 3, null, 5 end up as 5, 3, null: highest first, unrated last.
        Collections.sort(filteredPois, Collections.reverseOrder(new Comparator<Place>() {
            @Override
            public int compare(Place lhs, Place rhs) {
                Integer l = lhs.rating;
                Integer r = rhs.rating;

                if (l == null && r == null) {
                    return 0;
                } else if (r == null) {
                    return 1;
                } else if (l == null) {
                    return -1;
                } else {
                    return l.compareTo(r);
                }
            }
        }));
        adapter.attractions = filteredPois;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle the submit in its default way.
        if (query.isEmpty())
            sortByRating();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A single character leaves the list as it is. From two characters on, filteredPois is
        // refilled in place in the order of pois, not by rating. For example, "ba" keeps a place
        // named "Basilica".
        if (newText.length() >= 2) {
            filteredPois.clear();
            for (Place p : pois) {
                if (p.name.toLowerCase().contains(newText.toLowerCase())) {
                    filteredPois.add(p);
                }
            }
            adapter.attractions = filteredPois;
            adapter.notifyDataSetChanged();
        }

        // Deleting the query back to nothing restores the full list sorted by rating.
        if (newText.isEmpty()) sortByRating();

        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour of clearing and
        // collapsing.
        sortByRating();

        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an AttractionsListener only gets a log entry here, and listener stays
        // null.
        try {
            listener = (AttractionsListener) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log("Protocol is null", "AttractionsListFragment");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to filteredPois because that is the adapter's list. The host hears
        // onListClosed before onPoiSelected.
        Place poi = filteredPois.get(position);
        listener.onListClosed();
        listener.onPoiSelected(poi);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attractions_list_close:
                listener.onListClosed();
                break;
        }
    }
}
