package app.model;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.soltato.goa.MainActivity;
import com.soltato.goa.activities.ChangeRegionActivity;

/**
 * Handles the connection check result on the region change screen.
 */
public final class ConnectionResultHandler implements c.a.j.b_2 {
    public final ConnectionPresenter presenter;
    public final double size;

    @Override
    public final void a(Object object) {
        Boolean connected = (Boolean) object;
        boolean failed = !connected;
        ChangeRegionActivity activity = (ChangeRegionActivity) presenter.callback;
        // On failure the content is shown again with an alert, so the user stays on this screen.
        if (failed) {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.GONE);
            a.b.c.c_2.a_2 builder = new a.b.c.c_2.a_2(activity);
            AlertController.b_2 params = builder.a_5;
            params.f = "Check you internet connection";
            params.g = "OK";
            params.h = null;
            builder.d();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("size", size);
            activity.startActivity(intent);
            // Clears the whole task so that back does not return to region selection.
            activity.finishAffinity();
        }
    }

    public ConnectionResultHandler(ConnectionPresenter presenter, double size) {
        this.presenter = presenter;
        this.size = size;
    }
}
