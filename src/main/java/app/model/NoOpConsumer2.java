package app.model;

import io.reactivex.functions.Consumer;

/**
 * Ignores the value; used where a subscriber is required but nothing needs to happen.
 */
public final class NoOpConsumer2 implements Consumer<Boolean> {

    @Override
    public void accept(Boolean b) {

    }
}
