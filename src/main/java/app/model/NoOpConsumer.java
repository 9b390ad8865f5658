package app.model;

/**
 * Shared consumer for results that need no handling.
 */
public final class NoOpConsumer implements c.a.j.b_2 {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    // The result is ignored.
    @Override
    public final void a(Object object) {
    }
}
