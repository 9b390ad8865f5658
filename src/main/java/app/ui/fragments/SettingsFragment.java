package app.ui.fragments;

import app.util.AppData;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.log.ErrorLog;
import app.map.overlay.AppLog;
import app.map.overlay.DatabaseInitializer;

import com.soltato.goa.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Settings screen; changes to analytics, units and language are saved as soon as they are made.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public SettingsHost host; // Owner activity.

    // Interface to the owner activity.
    public interface SettingsHost {
        void onCloseSettings();

        void onLanguageChanged();
    }

    // Called when the fragment is associated with its owner activity.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the host activity has implemented the interface.
        try {
            // A host that does not implement SettingsHost leaves host null, and the close and
            // language callbacks will then throw.
            host = (SettingsHost) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log("Protocol is null", "SettingsFragment");
        }
    }

    // Called when the Fragment is visible to the user.
    @Override
    public void onResume() {
        super.onResume();
    }

    // Called to have the fragment instantiate its user interface view.
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout.
        View rootView = inflater.inflate(R.layout.preferences, container, false);
        // Analytics switch
        Switch switchView = rootView.findViewById(R.id.preferences_send_analytics);
        // Initial state, set before the listener so that showing it saves nothing
        switchView.setChecked(AppData.getBooleanPref("send_analytics", true));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean newState) {
                // Save state
                AppData.saveBoolean("send_analytics", newState);
                // Send it to the analytics service
                FirebaseAnalytics.getInstance(SettingsFragment.this.getContext()).setAnalyticsCollectionEnabled(newState);
            }
        });

        // Measure units
        RadioGroup radioGroup = rootView.findViewById(R.id.preferences_radio_group);
        // Initial state
        boolean isMil = AppData.getBooleanPref("is_mil", false);
        // Defaults to kilometres when nothing is saved.
        radioGroup.check(isMil ? R.id.preferences_radio_group_miles : R.id.preferences_radio_group_km);
        // Change event.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                boolean isMil = (id == R.id.preferences_radio_group_miles);
                AppData.saveBoolean("is_mil", isMil);
            }
        });

        // Clicks on the container are consumed and ignored, so taps on the background do not reach
        // views below.
        rootView.findViewById(R.id.preferences_container).setOnClickListener(this);

        // Languages
        Spinner spinner = rootView.findViewById(R.id.preferences_spinner);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.langs_array, android.R.layout.simple_spinner_item
        );
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Get current language
        String currentLocale = DatabaseInitializer.getLanguageCode();
        // locales_array is assumed to be parallel to langs_array: the same index means the same
        // language.
        String[] locales = getContext().getResources().getStringArray(R.array.locales_array);
        // An unknown current language falls back to the first entry.
        int selection = 0;
        for (int i = 0; i < locales.length; i++) {
            if(currentLocale.equals(locales[i])) {
                selection = i;
                break;
            }
        }
        // Passing false and attaching the listener only afterwards keeps the initial selection
        // from counting as a language change.
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(this);

        rootView.findViewById(R.id.settings_close).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into locales_array, which relies on the two arrays
        // having the same length and order.
        String[] locStrings = getContext().getResources().getStringArray(R.array.locales_array);
        // Save language.
        AppData.savePref("saved_lang", locStrings[position]);
        // Reset UI and the service.
        host.onLanguageChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    // Callbacks for buttons
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_close) {
            host.onCloseSettings();
        }
    }
}
