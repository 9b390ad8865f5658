/*
 * Reports any error in the main stream to the view through onError; the Throwable itself is not
 * used.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class MainErrorHandler implements Consumer<Throwable> {
    public final MainModel model;

    public MainErrorHandler(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(Throwable e) {
        model.view.onError();
    }
}
