package c.a.n;

import c.a.b_2;
import c.a.k.j.d_2;

import f.b.c_2;

/**
 * Serializes signals to a: calls from several threads reach it one at a time, and nothing is
 * delivered after an error or completion. c_4 is true while one thread is emitting, d holds what
 * others handed in meanwhile, and e marks a terminal event as seen.
 */
public final class a_2<T> implements b_2<T>, c_2 {
    public final f.b.b_2<? super T> a;
    public c_2 b_4;
    public boolean c_4;
    public c.a.k.j.a_2<Object> d;
    public volatile boolean e;

    public a_2(f.b.b_2<? super T> actualSubscriber) {
        this.a = actualSubscriber;
    }

    @Override
    public void b(c_2 s) {
        if (c.a.k.i.c_2.g(this.b_4, s)) {
            this.b_4 = s;

            // a gets this wrapper rather than s, so its requests and cancel pass through a(long)
            // and cancel().
            a.b(this);
        }
    }

    @Override
    public void d(T t) {
        // Unlocked check on the volatile flag for the common case, repeated under the lock before
        // anything changes.
        if (this.e) {
            return;
        }

        // A null item cancels upstream and is turned into an error signal instead of being passed
        // on.
        if (t == null) {
            b_4.cancel();

            c(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (this.e) {
                return;
            }
            // Another thread is emitting: queue the item for it to deliver, and never call a
            // concurrently.
            if (c_4) {
                c.a.k.j.a_2<Object> q = d;
                if (q == null) {
                    q = new c.a.k.j.a_2<Object>(4);
                    d = q;
                }
                q.a(t);
                return;
            }
            c_4 = true;
        }

        // Delivered outside the lock, so other threads queue instead of blocking, and a reentrant
        // call from a on this thread queues too.
        a.d(t);

        // deliver what was queued meanwhile, until the queue is empty or a terminal event went out
        boolean terminated;
        do {
            c.a.k.j.a_2<Object> q;
            synchronized (this) {
                q = d;
                terminated = false;
                // c_4 is cleared under the same lock as the empty check; otherwise an item queued
                // in between would never be delivered.
                if (q == null) {
                    c_4 = false;
                    return;
                }
                d = null;
            }

            f.b.b_2<? super T> subscriber = a;
            Object[] chunk = q.a;
            drain:
            while (chunk != null) {
                // The bound 4 matches the capacity every queue here is created with.
                for (int index = 0; index < 4; index++) {
                    Object item = chunk[index];
                    if (item == null) {
                        break;
                    }
                    if (item == d_2.COMPLETE) {
                        subscriber.onComplete();
                        terminated = true;
                    } else if (!(item instanceof d_2.a_2)) {
                        if (item instanceof d_2.b_2) {
                            subscriber.b(null);
                        } else {
                            subscriber.d((T) item);
                        }
                    } else {
                        subscriber.c(((d_2.a_2) item).a);
                        terminated = true;
                    }
                    if (terminated) {
                        break drain;
                    }
                }
                // the last slot links to the next chunk
                chunk = (Object[]) chunk[4];
            }
        } while (!terminated);
    }

    @Override
    public void c(Throwable t) {
        // Errors arriving after a terminal event are handed to b.d.a.b.b.b_2.E instead of a.
        if (this.e) {
            b.d.a.b.b.b_2.E(t);
            return;
        }

        boolean reportError;
        synchronized (this) {
            if (this.e) {
                reportError = true;
            } else {
                reportError = false;
                // e is set at once so later calls stop, and the emitting thread delivers the
                // error.
                if (c_4) {
                    this.e = true;
                    c.a.k.j.a_2<Object> q = d;
                    if (q == null) {
                        q = new c.a.k.j.a_2<>(4);
                        d = q;
                    }
                    // the error takes the first slot of the queue
                    q.a[0] = new d_2.a_2(t);
                    return;
                }
                this.e = true;

                // c_4 stays true, so no later call starts a drain after the error.
                c_4 = true;
            }
        }

        if (reportError) {
            b.d.a.b.b.b_2.E(t);
            return;
        }

        a.c(t);
    }

    @Override
    public void onComplete() {
        if (this.e) {
            return;
        }
        synchronized (this) {
            if (this.e) {
                return;
            }
            // e is left false here; items queued after the marker are never delivered, since the
            // drain stops at it.
            if (c_4) {
                c.a.k.j.a_2<Object> q = d;
                if (q == null) {
                    q = new c.a.k.j.a_2<Object>(4);
                    d = q;
                }
                q.a(d_2.COMPLETE);
                return;
            }
            e = true;
            c_4 = true;
        }

        a.onComplete();
    }

    @Override
    public void a(long n) {
        // b(...) must have stored a subscription first, otherwise this throws
        // NullPointerException.
        this.b_4.a(n);
    }

    @Override
    public void cancel() {
        this.b_4.cancel();
    }
}
