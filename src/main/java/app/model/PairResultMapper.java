/*
 * Keeps a pair's Boolean unchanged and replaces its place list with the model's filterByQuery
 * result for the stored query.
 */
package app.model;

import android.util.Pair;

import java.util.List;

import app.data.Place;
import io.reactivex.functions.Function;

public final class PairResultMapper implements Function<Pair<Boolean, List<Place>>, Pair<Boolean, List<Place>>> {
    public final MainModel model;
    public final String query;

    public PairResultMapper(MainModel model, String query) {
        this.model = model;
        this.query = query;
    }

    @Override
    public Pair<Boolean, List<Place>> apply(Pair<Boolean, List<Place>> p) {
        return new Pair<>(p.first, model.filterByQuery(p.second, query));
    }
}
