/*
 * Lets one thread block in lock until another thread calls unlock or the timeout passes; the
 * atomic flag marks that a waiter exists.
 */
package engine.android.util.extra;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncLock {

    private final AtomicBoolean isLock = new AtomicBoolean();

    public SyncLock() {
    }

    public void lock() {
        this.lock(0);
    }

    public void lock(long timeout) {
        // Only the first caller waits; a lock call made while another thread is already waiting
        // returns at once.
        if (isLock.compareAndSet(false, true)) {
            try {
                synchronized (this) {
                    if (!isLock.get()) {
                        // unlock already ran; nothing to wait for.
                    } else if (timeout <= 0) {
                        this.wait();
                    } else {
                        this.wait(timeout);
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                // The flag is cleared on wake-up, timeout or interrupt, so a later lock can wait
                // again.
                isLock.set(false);
            }
        }
    }

    public void unlock() {
        // An unlock with no waiter does nothing and is not remembered.
        if (isLock.compareAndSet(true, false)) {
            synchronized (this) {
                this.notifyAll();
            }
        }
    }

}
