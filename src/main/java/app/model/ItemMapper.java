package app.model;

import app.map.overlay.DownloadTracker;

/**
 * Maps the fetched text to whether the server answered: true when it sent a body.
 */
public final class ItemMapper implements io.reactivex.functions.Function<String, Boolean> {
    public final DownloadTracker loader;

    public ItemMapper(DownloadTracker loader) {
        this.loader = loader;
    }

    @Override
    public Boolean apply(String body) {
        return !body.isEmpty();
    }
}
