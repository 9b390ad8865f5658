package app.ui.fragments;

import android.view.View;

/**
 * A language button of the info sheet: shows the description in the button's language.
 */
public class LangButtonListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public LangButtonListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each language button's tag must hold its language code as a String, else the cast
        // throws.
        fragment.selectLanguage((String) v.getTag());
    }
}
