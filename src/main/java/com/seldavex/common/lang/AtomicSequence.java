package com.seldavex.common.lang;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Variant of #{@link AtomicInteger} what having methods can monitoring declared threshold and make some action when objective value is equals the declared threshold in listener. 
 *
 */
public class AtomicSequence {
    
    final static Logger logger = LoggerFactory.getLogger(AtomicSequence.class);

    AtomicInteger number;
    /**
     * Used only together with trigger. A trigger without a listener makes invoke fail, and that
     * failure is swallowed like any listener error.
     */
    Invokable<AtomicInteger, Integer> listener;
    Flag<AtomicInteger> trigger;
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public AtomicSequence(int initialValue) {
        number = new AtomicInteger(initialValue);
    }

    public static AtomicSequence create() {
        return AtomicSequence.of(0);
    }

    public static AtomicSequence of(int initialValue) {
        return new AtomicSequence(initialValue);
    }

    /**
     * This method specifies listener that will be executed if objective value is equals threshold.
     * 
     * @param threshold value that will trigger listener
     * @param listener event monitor triggered by the threshold. Its result becomes the new value of this object
     * 
     * @return Modified instance of this
     */
    public AtomicSequence listener(final int threshold, Invokable<AtomicInteger, Integer> listener) {
        // Fires whenever the value becomes equal to the threshold through set, increase or
        // decrease.
        listener(new Flag<AtomicInteger>() {
            @Override
            public boolean is(AtomicInteger atomicNumber) {
                return threshold == atomicNumber.get();
            }
        }, listener);
        return this;
    }

    /**
     * This method specifies listener that will be executed if objective value is equals threshold.
     * 
     * @param trigger method will be called as current value of declared object changed
     * @param listener event monitor triggered by the threshold. Its result becomes the new value of this object
     * 
     * @return Modified instance of this
     */
    public AtomicSequence listener(Flag<AtomicInteger> trigger, Invokable<AtomicInteger, Integer> listener) {
        setTrigger(trigger);
        setListener(listener);
        return this;
    }

    public Invokable<AtomicInteger, Integer> getListener() {
        return listener;
    }

    public void setListener(Invokable<AtomicInteger, Integer> listener) {
        this.listener = listener;
    }

    public Flag<AtomicInteger> getTrigger() {
        return trigger;
    }

    public void setTrigger(Flag<AtomicInteger> trigger) {
        this.trigger = trigger;
    }

    /**
     * Readers wait while a writer, including its listener call, holds the write lock.
     */
    public int get() {
        try {
            lock.readLock().lock();

            return number.get();
        } finally {
            lock.readLock().unlock();
        }
    }

    public void set(int newValue) {
        try {
            lock.writeLock().lock();

            number.set(newValue);
            checkEvent();
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void checkEvent() {
        // Runs under the write lock held by the caller, so no reader sees the value before the
        // listener replaces it.
        if (trigger != null && trigger.is(number))
            try {
                // The listener receives the live AtomicInteger, not a copy of its value.
                Integer result = listener.invoke(number);
                logger.trace("Resetting AtomicInteger value from {{}}, to {{}} with the result of invocation of the listener", number.get(), result);
                // The new value is not checked against the trigger again, so one change fires the
                // listener at most once. A null result fails to unbox and leaves the value
                // unchanged.
                number.set(result);

            } catch (Throwable e) {
                // Listener failures are logged only at trace level and keep the value that
                // triggered them.
                logger.trace("Exception occurred during executing listener", e);
            }
    }

    public int decrease() {
        try {
            lock.writeLock().lock();

            // Returns the value before any listener reset. With threshold 10 and a listener
            // returning 0, increase from 9 returns 10 while get() then returns 0.
            int result = number.decrementAndGet();
            checkEvent();
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int increase() {
        try {
            lock.writeLock().lock();

            int result = number.incrementAndGet();
            checkEvent();
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public String toString() {
        try {
            lock.readLock().lock();
            return number.toString();
        } finally {
            lock.readLock().unlock();
        }
    }

    public int intValue() {
        try {
            lock.readLock().lock();
            return number.intValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    public long longValue() {
        try {
            lock.readLock().lock();
            return number.longValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    public float floatValue() {
        try {
            lock.readLock().lock();
            return number.floatValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    public double doubleValue() {
        try {
            lock.readLock().lock();
            return number.doubleValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    public byte byteValue() {
        try {
            lock.readLock().lock();
            return number.byteValue();
        } finally {
            lock.readLock().unlock();
        }
    }

    public short shortValue() {
        try {
            lock.readLock().lock();
            return number.shortValue();
        } finally {
            lock.readLock().unlock();
        }
    }

}
