package app.model;

/**
 * Removes the stored map of one region when applied; the input is ignored.
 */
public final class StringLookupMapper implements io.reactivex.functions.Function<Object, Object> {
    public final MainModel model;
    public final String regionId;

    @Override
    public final Object apply(Object object) {
        return model.offlineMapManager.removeMap(regionId);
    }

    public StringLookupMapper(MainModel model, String regionId) {
        this.model = model;
        this.regionId = regionId;
    }
}
