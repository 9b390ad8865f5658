/*
 * Shows the name and description of one place in the language given in its arguments, followed by
 * three clickable attribution links built in code. The arguments carry "lang" and a parcelable
 * list "pois". The first entry whose lang equals the requested one is displayed, and both texts
 * are left blank if nothing matches or the list is absent. The host is cast to DetailListener in
 * onAttach, and the close button reports through it.
 */
package app.ui.fragments;

import app.util.AppData;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.soltato.goa.R;

import app.data.Place;
import app.log.ErrorLog;
import app.map.overlay.AppLog;

import java.util.List;

public class DetailFragment extends Fragment implements View.OnClickListener {

    public DetailListener listener;
    public LinearLayout container;
    /**
     * Used as zero for the left and right margins of the link views.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Stays "en" only when the fragment has no arguments bundle at all.
     */
    public String lang = "en";
    public List<Place> pois;

    public interface DetailListener {
        void onDetailClosed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup groupView, Bundle bundle) {
        View view = inflater.inflate(R.layout.detail, groupView, false);
        TextView title = view.findViewById(R.id.detail_title);
        TextView desc = view.findViewById(R.id.detail_description);
        container = view.findViewById(R.id.detail_container);
        View closeButton = view.findViewById(R.id.detail_close);
        closeButton.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the bundle has no "lang" key, lang becomes null. No entry's equals call then
            // matches, so the title and description stay blank.
            lang = arguments.getString("lang");
            pois = arguments.getParcelableArrayList("pois");
        }

        Place p = null;
        // The loop stops at the first match, so when several entries share a language only the
        // earliest one is shown.
        if (pois != null) {
            for (Place ip : pois) {
                if (ip.lang.equals(lang)) {
                    p = ip;
                    break;
                }
            }
        }


        if (p != null) {
            title.setText(p.name);
            desc.setText(p.desc);
        } else {
            title.setText("");
            desc.setText("");
        }

        // LinkMovementMethod is what makes a tap on the anchor produced by Html.fromHtml open the
        // link; without it the text only looks like a link.
        TextView tv1 = new TextView(getContext());
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setLinksClickable(true);
        tv1.setText(Html.fromHtml("<a href=\"http://www.openstreetmap.org/copyright\">© OpenStreetMap contributors</a>"));
        tv1.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The margin values pass through AppData.dpToPx. The first link gets 16 on top and 8
        // below, the middle one 8 and 8, and the last one 8 on top and 32 below, which leaves
        // space at the end of the container.
        lp1.setMargins(AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(16), AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(8));
        container.addView(tv1, lp1);

        TextView tv2 = new TextView(getContext());
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        tv2.setLinksClickable(true);
        tv2.setText(Html.fromHtml("<a href=\"http://www.wikipedia.org/\">Wikipedia.org</a>"));
        tv2.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp2.setMargins(AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(8), AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(8));
        container.addView(tv2, lp2);

        TextView tv3 = new TextView(getContext());
        tv3.setMovementMethod(LinkMovementMethod.getInstance());
        tv3.setLinksClickable(true);
        tv3.setText(Html.fromHtml("<a href=\"http://creativecommons.org/licenses/by-sa/3.0/\">Creative Commons Attribution-Share Alike 3.0</a>"));
        tv3.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp3.setMargins(AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(8), AppData.dpToPx(DEFAULT_VALUE), AppData.dpToPx(32));
        container.addView(tv3, lp3);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, the error is only logged and listener stays null, so the close
            // button has no one to report to.
            listener = (DetailListener) context;
        } catch (ClassCastException e) {
            ErrorLog.record(e.getLocalizedMessage());
            AppLog.log("Protocol is null", "DetailFragment");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_close:
                listener.onDetailClosed();
                break;
        }
    }
}
