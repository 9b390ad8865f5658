/*
 * Ignores the incoming flag and passes on the Bundle that the view's getState returns.
 */
package app.model;

import android.os.Bundle;

import io.reactivex.functions.Function;

public final class StateQueryMapper implements Function<Boolean, Bundle> {
    public final MainModel model;

    public StateQueryMapper(MainModel model) {
        this.model = model;
    }

    @Override
    public Bundle apply(Boolean b) {
        return model.view.getState();
    }
}
