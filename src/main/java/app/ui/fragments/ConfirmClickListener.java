package app.ui.fragments;

import android.content.DialogInterface;

/**
 * "Yes" on the remove dialog: the saved region is removed, then the menu closes.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final String regionId;
    public final MenuFragment menuFragment;

    public ConfirmClickListener(MenuFragment menuFragment, String id) {
        this.menuFragment = menuFragment;
        this.regionId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuFragment.listener.setRegionSaved(regionId, true);
        menuFragment.listener.close();
    }
}
