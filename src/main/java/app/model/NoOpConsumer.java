/*
 * Shared stateless consumer that discards every value it receives.
 */
package app.model;

public final class NoOpConsumer implements io.reactivex.functions.Consumer<Object> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    // The result is ignored.
    @Override
    public final void accept(Object object) {
    }
}
