/*
 * Edits the name and coordinates of the place held in poi. poi must be set before the fragment
 * resumes, because onResume copies its name, lat and lng into the inputs. Save parses both
 * coordinates. On success it writes them and the name back into poi, marks it as a favourite,
 * stores it through AppData.addFavorite, hides the keyboard, and tells the host first that it was
 * saved and then that it closed. On failure the error goes on the offending field, and typing into
 * that field clears it again. editListener is not assigned in this class, so the creator must set
 * it before any click.
 */
package app.ui.fragments;

import app.util.AppData;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.soltato.goa.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.data.Place;

public class EditFragment extends Fragment implements View.OnClickListener {

    public interface EditListener {
        void onEditClosed();
        void onEditSaved();
    }

    public TextInputEditText nameInput, latInput, lngInput;
    public TextInputLayout latLayout, lngLayout;
    public Place poi;

    public EditListener editListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_save:
                TextInputLayout errorLayout = null;
                String errorMessage = null;

                // Latitude is checked before longitude. When both are wrong, only the latitude
                // error shows; the longitude error appears on the next save.
                if (latInput.getText() == null) {
                    errorLayout = latLayout;
                    errorMessage =  "Latitude is empty";
                } else {
                    Double lat = parseCoordinate(latInput.getText().toString());
                    if (lat == null) {
                        errorLayout = latLayout;
                        errorMessage = "Wrong latitude";
                    } else {
                        Double lng = parseCoordinate(lngInput.getText().toString());
                        if (lng == null) {
                            errorLayout = lngLayout;
                            errorMessage = "Wrong longitude";
                        } else {
                            // poi is changed in place before being stored, so any other holder of
                            // the same object sees the new values even before the host is told.
                            poi.lat = lat;
                            poi.lng = lng;
                            poi.isFavorite = true;
                            poi.name = nameInput.getText().toString();
                            AppData.addFavorite(poi);
                            AppData.hideKeyboard(getActivity());

                            // The host hears onEditSaved before onEditClosed.
                            editListener.onEditSaved();
                            editListener.onEditClosed();
                        }
                    }
                }
                if (errorLayout != null)
                    errorLayout.setError(errorMessage);

                break;

            case R.id.edit_close:
                editListener.onEditClosed();
                break;
        }
    }

    /**
     * Returns whatever Double.parseDouble accepts, with no range limit: "91" gives 91.0 and "NaN"
     * gives NaN. An empty or non-numeric string makes it throw; the exception is logged and null
     * is returned, which onClick treats as a wrong coordinate.
     */
    public final Double parseCoordinate(String s) {
        Double result = null;
        try {
            result = Double.parseDouble(s);
        } catch (Exception e) {
            Log.e("EditFragment", e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so text typed before the fragment was paused is replaced by poi's
        // current values.
        nameInput.setText(poi.name);
        latInput.setText(String.valueOf(poi.lat));
        lngInput.setText(String.valueOf(poi.lng));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit, container, false);

        view.findViewById(R.id.edit_save).setOnClickListener(this);
        view.findViewById(R.id.edit_close).setOnClickListener(this);

        nameInput = view.findViewById(R.id.edit_name);

        latInput = view.findViewById(R.id.edit_lat);
        // The watcher uses latLayout, which is assigned just below. That is early enough, because
        // the first text change comes from setText in onResume.
        latInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                latLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        latLayout = view.findViewById(R.id.edit_lat_layout);

        lngInput = view.findViewById(R.id.edit_lng);
        // Clears any longitude error as soon as the field changes, including the change made by
        // setText in onResume.
        lngInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lngLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lngLayout = view.findViewById(R.id.edit_lng_layout);

        return view;
    }
}
