/*
 * After a step finishes, checks whether offline data is ready and reports an error to the view
 * only when it is not.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class OfflineReadyCheck implements Consumer<Boolean> {
    public final MainModel model;

    public OfflineReadyCheck(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(Boolean b) {
        if (!model.offlineMapManager.isOfflineReady()) {
            model.view.onError();
        }
    }
}
