package app.model;

/**
 * Removes the stored map of one region when applied; the input is ignored.
 */
public final class StringLookupMapper implements c.a.j.c_2 {
    public final MainModel model;
    public final String regionId;

    @Override
    public final Object apply(Object object) {
        return model.mapManager.removeMap(regionId);
    }

    public StringLookupMapper(MainModel model, String regionId) {
        this.model = model;
        this.regionId = regionId;
    }
}
