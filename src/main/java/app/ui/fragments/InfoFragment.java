/*
 * Shows one place in a bottom sheet: its title, a description with one button per language, a
 * photo from app storage, an attribution link, and actions to route, copy, edit and save or remove
 * it as a favorite. onCreateView binds the views, adds two link views to the sheet, then fills
 * items from the arguments. A uid is looked up in favorites and then in history, and if it is in
 * neither the host is asked to load it. A latLng builds a coordinate-only place. updateContent
 * renders the entry picked by chooseItem, and the fields items, isSaved and selectedLang carry
 * state between the render, click and save paths. The host activity must implement InfoListener,
 * because onAttach casts the context to it.
 */
package app.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.data.Place;
import app.map.overlay.AppLog;
import app.map.overlay.DatabaseInitializer;
import app.util.AppData;
import app.log.ErrorLog;

import com.soltato.goa.R;
import com.soltato.goa.myobjects.Route;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class InfoFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final int UNSET_VALUE = 0;
    /**
     * Comes from the sheet layout in onCreateView and reports state changes to sheetCallback.
     */
    public BottomSheetBehavior sheetBehavior;

    /**
     * Entries for one place, one per language. Null until onCreateView finds the place, and it
     * stays null when the host is asked to load it.
     */
    public List<Place> items;
    public TextView titleView;
    public ImageView photoView;
    public Button moreButton;
    public LinearLayout sheetLayout;
    /**
     * True when the shown place is in favorites. It decides the save button's look and whether a
     * save click adds or removes the place.
     */
    public boolean isSaved;
    public TextView saveButton, editButton;
    public InfoListener listener;

    /**
     * Last language chosen by a button or by a page change. It is passed to showMore and starts as
     * "en".
     */
    public String selectedLang = "en";

    public HorizontalScrollView langScroll;
    public TextView descText;
    public TextView osmLink, wikiLink;

    /**
     * Finds the description by comparing languages case-insensitively and takes the first match,
     * leaving it empty if none match. The button tags hold each entry's raw lang and are compared
     * case-sensitively. So selectLanguage("DE") shows the "de" text but leaves the "de" button at
     * half opacity.
     */
    public final void selectLanguage(String lang) {
        selectedLang = lang;
        String desc = "";
        for (Place it : items) {
            if (it.lang.toLowerCase().equals(lang.toLowerCase())) {
                desc = it.desc;
                break;
            }
        }
        descText.setText(desc);
        for (Button button : langButtons) {
            button.setAlpha(button.getTag().equals(lang) ? 1.f : 0.5f);
        }
    }

    public ArrayList<Button> langButtons = new ArrayList<>();
    public LinearLayout langButtonContainer;

    /**
     * Does nothing until both the place list and the views exist. This covers a call before
     * onCreateView and the case where the place is still being loaded by the host.
     */
    public final void updateContent() {
        if (items == null || titleView == null) return;
        Place item = chooseItem(items);
        titleView.setText(item.name);
        // With a description the language row, text, more button and Wikipedia credit are shown.
        // Without one only the OpenStreetMap attribution is shown.
        if (item.desc != null && !item.desc.equals("")) {
            langScroll.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            // Old buttons are cleared first, so that calling this again from onResume does not add
            // duplicates.
            langButtonContainer.removeAllViews();
            langButtons.clear();
            // add buttons
            for (Place it: items) {
                // Only real languages get buttons. Entries tagged "default" or "translit" can
                // still be shown through chooseItem, but they have no button.
                if (it.lang.toLowerCase().equals("default") ||
                        it.lang.toLowerCase().equals("translit"))
                    continue;
                Button button = new Button(getContext());
                button.setBackground(getContext().getDrawable(R.drawable.btn));
                button.setTag(it.lang);
                button.setText(it.lang.toUpperCase());
                button.setOnClickListener(new LangButtonListener(this));
                langButtons.add(button);
                langButtonContainer.addView(button);
            }
            // Runs after the buttons are rebuilt, so the opacity pass reaches the new buttons and
            // the chosen entry's text is shown.
            selectLanguage(item.lang);

            osmLink.setVisibility(View.GONE);
            wikiLink.setVisibility(View.VISIBLE);

        } else {
            langScroll.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);

            osmLink.setVisibility(View.VISIBLE);
            wikiLink.setVisibility(View.GONE);
        }

        // load photo
        File folderWithImage = new File(getContext().getFilesDir(), AppData.getActiveAppId());
        // For example, uid 42 resolves to <filesDir>/<activeAppId>/690/42.jpg.
        String imagePath = "690/" + item.uid + ".jpg";
        File imageFile = new File(folderWithImage, imagePath);
        if (imageFile.exists()) {
            // Picasso decodes the file in the background and fills photoView when it is done. No
            // callback is given.
            Picasso.get()
                    .load(imageFile).into(photoView, null);
            photoView.setVisibility(View.VISIBLE);
        } else {
            photoView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info, container, false);
        photoView = view.findViewById(R.id.info_iv);
        titleView = view.findViewById(R.id.info_title);
        view.findViewById(R.id.info_copy).setOnClickListener(this);
        sheetLayout = view.findViewById(R.id.info_bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(sheetLayout);
        sheetBehavior.setBottomSheetCallback(sheetCallback);
        langButtonContainer = view.findViewById(R.id.info_lang_btns);
        descText = view.findViewById(R.id.info_text);
        saveButton = view.findViewById(R.id.info_save);
        saveButton.setOnClickListener(this);
        editButton = view.findViewById(R.id.info_edit);
        editButton.setOnClickListener(this);
        langScroll = view.findViewById(R.id.info_hor_sv);
        moreButton = view.findViewById(R.id.info_more_button);
        moreButton.setOnClickListener(this);

        // Built in code and appended at the end of the sheet, after the inflated content. It stays
        // hidden until updateContent shows it.
        osmLink = new TextView(getContext());
        osmLink.setVisibility(View.GONE);
        osmLink.setMovementMethod(LinkMovementMethod.getInstance());
        osmLink.setLinksClickable(true);
        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes a tap open
        // it.
        osmLink.setText(
                Html.fromHtml("<a href=\"http://www.openstreetmap.org/copyright\">" +
                        "\u00A9 OpenStreetMap contributors</a>"));
        osmLink.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams osmLinkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        osmLinkParams.setMargins(
                AppData.dpToPx(16),
                AppData.dpToPx(16),
                AppData.dpToPx(16),
                AppData.dpToPx(16));
        sheetLayout.addView(osmLink, osmLinkParams);

        wikiLink = new TextView(getContext());
        wikiLink.setVisibility(View.GONE);
        wikiLink.setMovementMethod(LinkMovementMethod.getInstance());
        wikiLink.setLinksClickable(true);
        wikiLink.setText(
                Html.fromHtml("<a href=\"http://www.wikipedia.org/\">" +
                        "Wikipedia.org</a>"));
        wikiLink.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams wikiLinkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        wikiLinkParams.setMargins(
                AppData.dpToPx(16),
                AppData.dpToPx(16),
                AppData.dpToPx(16),
                AppData.dpToPx(16));
        sheetLayout.addView(wikiLink, wikiLinkParams);

        view.findViewById(R.id.info_route).setOnClickListener(this);
        view.findViewById(R.id.info_edit).setOnClickListener(this);
        view.findViewById(R.id.info_close).setOnClickListener(this);

        // The arguments decide the source. With no latLng the uid is looked up in favorites and
        // then in the search history. With latLng a bare coordinate place is built.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing.
            int itemID = bundle.getInt("uid");
            LatLng latLng = bundle.getParcelable("latLng");
            if (latLng == null) {
                boolean found = false;
                // Set to true in advance and cleared below if the uid is not among the favorites.
                isSaved = true;
                for (Place item : AppData.getFavorites()) {
                    if (item.uid == itemID) {
                        found = true;
                        break;
                    }
                }
                List<Place> list = null;
                if (!found) {
                    // then look the uid up in the search history
                    for (Place item : AppData.getHistory()) {
                            if (item.uid == itemID) {
                            found = true;
                            break;
                        }
                    }
                    isSaved = false;
                    // The place is in neither list. The early render is a no-op while items is
                    // null, the save button shows "save", and the host is asked to fetch the
                    // place.
                    if (!found) {
                        updateContent();
                        updateSaveButton();
                        listener.loadItem(itemID);
                        return view;
                    } else {
                        // A second pass keeps just the matching history entry as a one-item list.
                        // The same is done for favorites in the other branch.
                        for (Place it : AppData.getHistory()) {
                            if (it.uid == itemID) {
                                list = new ArrayList<>();
                                list.add(it);
                                break;
                            }
                        }
                    }
                } else {
                    for (Place it : AppData.getFavorites()) {
                        if (it.uid == itemID) {
                            list = new ArrayList<>();
                            list.add(it);
                            break;
                        }
                    }
                }
                items = list;
            } else {
                // For example, latitude 15.49893 and longitude 73.82784 give the name "15.4989,
                // 73.8278". A locale with comma decimals gives "15,4989, 73,8278".
                isSaved = false;
                items = new ArrayList<>();
                Place place = new Place();
                place.lat = latLng.getLatitude();
                place.lng = latLng.getLongitude();
                place.uid = itemID;
                place.name = String.format(Locale.getDefault(), "%.4f, %.4f",
                        latLng.getLatitude(), latLng.getLongitude());
                items.add(place);
            }
            updateContent();
        }
        // The button is drawn once the arguments have set isSaved, and again after a save click.
        updateSaveButton();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement InfoListener, the error is logged and listener stays
            // null.
            listener = (InfoListener) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log(
                    "Protocol is null",
                    "InfoFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders again on every resume, so that places filled into items after creation appear.
        updateContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_route:
                // The sheet is closed first. Then a route target is built from the chosen entry's
                // coordinates and name.
                listener.closeSheet();
                Place item = chooseItem(items);
                Route route = new Route(item.lat, item.lng, item.name);
                listener.openRoute(route);
                break;
            case R.id.info_close:
                listener.closeSheet();
                break;
            case R.id.info_copy:
                ClipboardManager clipboard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("my_clip", titleView.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getContext().getString(R.string.copied),
                        Toast.LENGTH_LONG).show();
                break;
            case R.id.info_edit:
                listener.openEditor(chooseItem(items));
                break;
            case R.id.info_more_button:
                listener.showMore(items, selectedLang);
                break;
            case R.id.info_save:
                // Saving marks the chosen entry as a favorite and adds it. Removing drops every
                // favorite whose uid matches the first entry, then writes the remaining list back
                // as JSON.
                if (!isSaved) {
                    Place it = chooseItem(items);
                    it.isFavorite = true;
                    AppData.addFavorite(it);
                } else {
                    int uid = items.get(0).uid;
                    Place[] favorites = AppData.getFavorites();
                    List<Place> remaining = new ArrayList<>(Arrays.asList(favorites));
                    Iterator<Place> iterator = remaining.iterator();
                    while (iterator.hasNext()) {
                        Place element = iterator.next();
                        if (element.uid == uid) {
                            iterator.remove();
                        }
                    }
                    AppData.saveFavorites(new Gson().toJson(remaining));
                }
                // The flag is flipped only after storage is updated. Then the host is told and the
                // button is redrawn from the new value.
                isSaved = !isSaved;
                listener.onEditSaved();
                updateSaveButton();
                break;
        }
    }

    /**
     * When the sheet is swiped fully hidden, the host is told through closeSheet.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                listener.closeSheet();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The page position is used as an index into items, so pages must be in the same order as the
     * entries.
     */
    @Override
    public void onPageSelected(int position) {
        selectedLang = items.get(position).lang;
    }

    /**
     * A single entry is returned whatever its language. Otherwise the first entry matching the
     * language code is returned, then the first "en" entry, then the first entry, and null when
     * the list is empty. For example, with [de, en, ru] the code "ru" gives ru and the code "fr"
     * gives en.
     */
    public final Place chooseItem(List<Place> items) {
        if (items == null) return null;
        if (items.size() != 1) {
            String curLang = DatabaseInitializer.getLanguageCode();
            for (Place it : items)
                if (it.lang.equals(curLang))
                    return it;
            for (Place it : items)
                if (it.lang.equals("en"))
                    return it;
            if (items.size() > 0)
                return items.get(0);
            else
                return null;
        } else {
            return items.get(0);
        }
    }

    /**
     * A saved place shows a filled bookmark, the remove label and the edit button. An unsaved one
     * shows an outline bookmark, the save label and no edit button.
     */
    public final void updateSaveButton() {
        if (isSaved) {
            saveButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getContext().getDrawable(R.drawable.ic_bookmark_black_24dp),
                    null,
                    null
            );
            saveButton.setText(getString(R.string.remove));
            editButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getContext().getDrawable(R.drawable.ic_bookmark_border_black_24dp),
                    null,
                    null
            );
            saveButton.setText(getString(R.string.save));
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Actions the fragment hands to its host activity.
     */
    public interface InfoListener {
        void openEditor(Place place);

        void closeSheet();

        void onEditSaved();

        void showMore(List<Place> items, String lang);

        void loadItem(int id);

        void openRoute(Route route);
    }
}
