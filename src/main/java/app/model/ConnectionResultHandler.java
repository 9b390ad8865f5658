/*
 * Handles the boolean outcome of a connection check for the region-change screen. On failure it
 * shows the region list again, hides the progress bar and opens an alert with an OK button. On
 * success it starts MainActivity with the chosen size and closes the task's activities.
 */
package app.model;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soltato.goa.MainActivity;
import com.soltato.goa.activities.ChangeRegionActivity;

public final class ConnectionResultHandler implements io.reactivex.functions.Consumer<Boolean> {
    public final RegionPresenter presenter;
    public final double size;

    @Override
    public final void accept(Boolean connected) {
        // Negating unboxes the argument, so a null value throws here.
        boolean failed = !connected;
        // presenter.callback must be a ChangeRegionActivity, or this cast throws.
        ChangeRegionActivity activity = (ChangeRegionActivity) presenter.callback;
        if (failed) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Check you internet connection");
            builder.setPositiveButton("OK", null);
            builder.show();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("size", size);
            activity.startActivity(intent);
            activity.finishAffinity();
        }
    }

    public ConnectionResultHandler(RegionPresenter presenter, double size) {
        this.presenter = presenter;
        this.size = size;
    }
}
