/*
 * Logs a route build failure with its stack trace and passes null to showRoute, so the view shows
 * no route.
 */
package app.model;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class RouteErrorHandler implements Consumer<Throwable> {
    public final MainModel model;

    public RouteErrorHandler(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(Throwable e) {
        Log.e("MainModel", "Route build error", e);
        model.view.showRoute(null);
    }
}
