/*
 * Ignores its input and returns whatever the model's offline map manager reports for removing the
 * map of the given region id.
 */
package app.model;

public final class MapDeleter implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final MainModel model;
    public final String regionId;

    @Override
    public final Boolean apply(Boolean b) {
        return model.offlineMapManager.removeMap(regionId);
    }

    public MapDeleter(MainModel model, String regionId) {
        this.model = model;
        this.regionId = regionId;
    }
}
