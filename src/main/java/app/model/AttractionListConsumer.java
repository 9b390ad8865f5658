/*
 * Takes loaded attractions and replaces the model's list only when the result is non-empty, so an
 * empty load keeps the old list; the view is asked to refresh either way.
 */
package app.model;

import java.util.List;

import app.data.Place;
import io.reactivex.functions.Consumer;

public final class AttractionListConsumer implements Consumer<List<Place>> {
    public final MainModel model;

    public AttractionListConsumer(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(List<Place> places) {
        if (places.size() != 0) {
            model.attractions = places;
        }
        model.view.refreshAttractions();
    }
}
