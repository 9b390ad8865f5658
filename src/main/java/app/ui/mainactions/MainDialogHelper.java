/*
 * Builds the main screen's three offer dialogs on the activity, each with a positive button that
 * hands off to its own listener and a negative button that only closes. confirm sends an accepted
 * update to the model.
 */
package app.ui.mainactions;

import androidx.appcompat.app.AlertDialog;

import app.ui.main.ChangeRegionListener;

import com.soltato.goa.MainActivity;
import com.soltato.goa.R;
import com.soltato.goa.myobjects.RegionItem;

/**
 * The main screen's dialogs: the download offer, the update offer and the offer of another region.
 */
public class MainDialogHelper {
    public final MainActivity activity;

    public MainDialogHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void showDownloadOffer(double sizeMb) {
        // For example, a size of 12.5 becomes the text "12.5" in the download_offer message.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.download_offer, String.valueOf(sizeMb)))
                .setPositiveButton(R.string.download, new ShowLoadingDialogListener(activity))
                .setNegativeButton(R.string.later, new NoOpDialogListener(activity))
                .show();
    }

    public void showUpdateOffer() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_offer)
                .setPositiveButton(R.string.download, new RefreshDialogListener(activity))
                .setNegativeButton(R.string.later, new NoOpDialogListener(activity))
                .show();
    }

    public void showRegionOffer(RegionItem region) {
        // The region fills the message text, but the yes listener receives only the activity's
        // controller and not the region.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.other_region, region.name))
                .setPositiveButton(R.string.yes, new ChangeRegionListener(activity.controller))
                .setNegativeButton(R.string.no, new NoOpDialogListener(activity))
                .show();
    }

    /** The update offer accepted: the newer map is downloaded. */
    public void confirm() {
        activity.mainModel.updateMap();
    }
}
