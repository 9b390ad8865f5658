/*
 * Asks the view to refresh after a step finishes; the Boolean result itself is not used.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class ViewRefreshConsumer implements Consumer<Boolean> {
    public final MainModel model;

    public ViewRefreshConsumer(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(Boolean result) {
        model.view.refresh();
    }
}
