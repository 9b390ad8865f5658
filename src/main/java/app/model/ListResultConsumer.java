package app.model;

import java.util.List;

import app.data.Place;
import io.reactivex.functions.Consumer;

/**
 * Stores the filtered places on the model without checking them.
 */
public final class ListResultConsumer implements Consumer<List<Place>> {
    public final MainModel model;

    public ListResultConsumer(MainModel model) {
        this.model = model;
    }

    @Override
    public void accept(List<Place> places) {
        model.filteredAttractions = places;
    }
}
