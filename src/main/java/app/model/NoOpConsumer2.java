/*
 * Ignores the Boolean it receives; the shared INSTANCE serves any subscriber that needs no action.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer2 implements Consumer<Boolean> {
    public static final NoOpConsumer2 INSTANCE = new NoOpConsumer2();

    @Override
    public void accept(Boolean b) {

    }
}
