/*
 * On a dialog button click, shows the activity's download toolbar and then asks mainModel to load
 * the current AppConfig, so the toolbar is already visible when loading starts.
 */
package app.ui.mainactions;

import android.content.DialogInterface;
import android.view.View;

import app.map.overlay.AppConfig;

import com.soltato.goa.MainActivity;

public class ShowLoadingDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ShowLoadingDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadToolbar.setVisibility(View.VISIBLE);
        activity.mainModel.load(AppConfig.current());
    }
}
