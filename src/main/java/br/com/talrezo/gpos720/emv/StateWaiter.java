/*
 * Singleton holding the current kernel step under its own monitor. setState stores a step and
 * wakes every thread in waitFor. The checks compare steps by EmvState declaration order.
 */
package br.com.talrezo.gpos720.emv;

/**
 * Current step of the kernel run, shared by the plug calls and the kernel callbacks, which wait on
 * each other through it.
 */
public final class StateWaiter {
    private static final StateWaiter instance = new StateWaiter();
    private EmvState state = EmvState.EMV_STATE_APP_INITIAL;

    private StateWaiter() {
    }

    public static StateWaiter getInstance() {
        return instance;
    }

    public synchronized void reset() {
        setState(EmvState.EMV_STATE_APP_INITIAL);
    }

    public synchronized void setState(EmvState newState) {
        state = newState;
        notifyAll();
    }

    public synchronized boolean hasLeft(EmvState s) {
        return state.compareTo(s) > 0;
    }

    public synchronized boolean hasNotReached(EmvState s) {
        return state.compareTo(s) < 0;
    }

    /**
     * Waits at most timeout ms until the step s (or a later one) is reached; returns whether it was.
     */
    public synchronized boolean waitFor(EmvState s, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        long left = timeout;
        // notifyAll fires on every setState, not only when s is reached, so each wake rechecks and
        // recomputes left against the fixed deadline. A timeout of 0 or less returns at once, and
        // wait(0) is never called.
        while (hasNotReached(s) && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting. The return still reports whether
                // the step was reached.
                Thread.currentThread().interrupt();
                break;
            }
            left = end - System.currentTimeMillis();
        }
        return !hasNotReached(s);
    }
}
