/*
 * Ignores its input, asks the model's offline map manager to remove the given region, and returns
 * true after that call.
 */
package app.model;

public final class RegionDeleter implements io.reactivex.functions.Function<Boolean, Boolean> {
    public final MainModel model;
    public final String regionId;

    @Override
    public final Boolean apply(Boolean b) {
        model.offlineMapManager.removeRegion(regionId);
        return Boolean.TRUE;
    }

    public RegionDeleter(MainModel model, String regionId) {
        this.model = model;
        this.regionId = regionId;
    }
}
