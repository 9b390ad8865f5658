/*
 * Dialog button listener that does nothing on a click, so pressing that button just lets the
 * dialog close.
 */
package app.ui.mainactions;

import android.content.DialogInterface;

import com.soltato.goa.MainActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
