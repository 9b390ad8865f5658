package app.model;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs the region screen's background steps and keeps their subscriptions.
 */
public class RegionPresenter {
    public final Context context;
    public final RegionView callback;
    /**
     * Subscriptions of the screen's background steps are gathered here so they can be cleared
     * together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RegionPresenter(Context context, RegionView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The screen the presenter reports to.
     */
    public interface RegionView {
    }
}
