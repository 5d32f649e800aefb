/*
 * Singleton with the current transaction's error, CVM and online results. The fields are volatile,
 * so a write on one thread is seen by readers on another, and reset zeroes them between
 * transactions.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.AppLog;

/**
 * Outcome of the current transaction: error code (0 while none), CVM result and online result.
 */
public final class TransResult {
    private static final TransResult instance = new TransResult();
    private final AppLog log = new AppLog(TransResult.class.getSimpleName());
    public volatile int errorCode;
    public volatile int cvmResult;
    public volatile int onlineResult;

    private TransResult() {
    }

    public static TransResult getInstance() {
        return instance;
    }

    public void reset() {
        errorCode = 0;
        cvmResult = 0;
        onlineResult = 0;
    }

    /**
     * Records the library's error code for a failure the service reported as serviceError.
     */
    public void setError(int serviceError, int code) {
        log.trace("setError :: service = {} code = {}", serviceError, code);
        // Only code is stored; serviceError is just logged.
        errorCode = code;
    }
}
