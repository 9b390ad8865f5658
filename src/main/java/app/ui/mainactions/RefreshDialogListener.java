/*
 * Forwards a dialog button click to the activity's dialogHelper.confirm(), whichever dialog and
 * button fired it; the activity's dialogHelper must be set before the click.
 */
package app.ui.mainactions;

import android.content.DialogInterface;

import com.soltato.goa.MainActivity;

public class RefreshDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RefreshDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogHelper.confirm();
    }
}
