package app.ui.fragments;

import android.content.DialogInterface;

/**
 * "No" on the remove dialog: the saved maps list stays as it is.
 */
public class RemoveCancelListener implements DialogInterface.OnClickListener {
    public final MenuFragment menuFragment;

    public RemoveCancelListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog is closed; no region or map is removed.
        dialog.dismiss();
    }
}
