/*
 * Forwards each report call to an IReportManager proxy and turns a RemoteException into a result
 * instead of letting it escape. Each call logs its name at info level, then delegates. On failure,
 * generalErrorEvent logs a warning and builds a ReconciliationEvent with code -1 whose message is
 * the method name plus the exception text. The no-argument overloads forward a null id list to the
 * array versions.
 */
package com.solralio.commerce.payment.reports;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.solralio.commerce.Status;
import com.solralio.commerce.entities.Receipt;

import java.util.ArrayList;

public class ReportManager
        implements IReportManager
{
    public final static String ACQUIRER_RECONCILIATION_CAPABILITY = "ACQUIRER_RECONCILIATION_CAPABILITY";
    public final static String CLOSE_PERIOD_CAPABILITY = "CLOSE_PERIOD_CAPABILITY";
    public final static String PREVIOUS_RECONCILIATION_CAPABILITY = "PREVIOUS_RECONCILIATION_CAPABILITY";
    public final static String TERMINAL_RECONCILIATION_CAPABILITY = "TERMINAL_RECONCILIATION_CAPABILITY";
    public final static String TRANSACTION_QUERY_CAPABILITY = "TRANSACTION_QUERY_CAPABILITY";
    
    private static final String TAG = "ReportManager";

    public ReportManager(IReportManager proxy) {
        mProxy = proxy;
    }

    @Override
    public Status closePeriod() {
        logStart("closePeriod");

        try {
            return mProxy.closePeriod();
        }
        catch (RemoteException e) {
            // Example: a RemoteException with message "timeout" yields a ReconciliationEvent with
            // code -1 and message "closePeriod failed. timeout".
            return generalErrorEvent("closePeriod", e);
        }
    }

    public Status closePeriodAndReconcile() {
        return closePeriodAndReconcile(null);
    }

    @Override
    public Status closePeriodAndReconcile(int[] posAppIdList) {
        logStart("closePeriodAndReconcile");

        try {
            return mProxy.closePeriodAndReconcile(posAppIdList);
        }
        catch (RemoteException e) {
            return generalErrorEvent("closePeriodAndReconcile", e);
        }
    }

    @Override
    public Status getPreviousReconciliation(String reconciliationId) {
        // The id is built into the log tag, so a null id shows as
        // "getPreviousReconciliation(null)".
        String method = "getPreviousReconciliation("+reconciliationId+")";

        logStart(method);

        try {
            return mProxy.getPreviousReconciliation(reconciliationId);
        }
        catch (RemoteException e) {
            return generalErrorEvent(method, e);
        }
    }

    public Status reconcileWithAcquirer() {
        return reconcileWithAcquirer(null);
    }

    @Override
    public Status reconcileWithAcquirer(int[] posAppIdList) {
        logStart("reconcileWithAcquirer");

        try {
            return mProxy.reconcileWithAcquirer(posAppIdList);
        }
        catch (RemoteException e) {
            return generalErrorEvent("reconcileWithAcquirer", e);
        }
    }

    @Override
    public Status queryTransactions(TransactionQuery transactionQuery) {
        // getQueryId is read before the try, so transactionQuery must be non-null, or a
        // NullPointerException leaves this method uncaught.
        String method = "queryTransactions("+transactionQuery.getQueryId()+")";

        logStart(method);

        try {
            return mProxy.queryTransactions(transactionQuery);
        }
        catch (RemoteException e) {
            // Callers receive a ReconciliationEvent here too, so code reading the result must not
            // assume a TransactionQueryEvent.
            return generalErrorEvent(method,e);
        }
    }
    
    @Override
    public boolean isCapable(String capabilityName) {
        String method = "isCapable("+capabilityName+")";

        logStart(method);

        try {
            return mProxy.isCapable(capabilityName);
        }
        catch (RemoteException e) {
            // A remote failure is logged and reported as not capable; the event built for it is
            // discarded.
            generalErrorEvent(method, e);
        }
        return false;
    }

    @Override
    public IBinder asBinder() {
        return mProxy.asBinder();
    }

    private static void logStart(String tag) {
        Log.i(TAG,"SDK VFITS "+tag+".");
    }

    /**
     * Only the status (-1) and message are set; id, totals and report are left null.
     */
    private static ReconciliationEvent generalErrorEvent(String details) {
        int status = -1;
        String message = details;
        String reconciliationId = null;
        ArrayList<ReconciliationEvent.ReconciliationTotal> reconciliationTotals = null;
        Receipt report = null;

        return new ReconciliationEvent(status, message, reconciliationId, reconciliationTotals, report);
    }

    private static ReconciliationEvent generalErrorEvent(String method, Exception ex) {
        // Message format is the method text, then " failed. ", then the exception message, which
        // may itself be null.
        String details = method+" failed. "+ex.getMessage();
        Log.w(TAG, "SDK VFITS "+details);
        return generalErrorEvent(details);
    }

    private final IReportManager mProxy;
}
