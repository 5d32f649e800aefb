/*
 * Routes replies from the SAT device to application listeners. receiveMessage takes a reply's
 * message kind and its already-split fields, clears the processing flag on the SATiD singleton,
 * and hands the fields to one private sendOn method for that kind. Each of those methods builds a
 * result or error object from the fields and calls the per-kind listener first, then the catch-all
 * OnSATiDResponseAllListeners. Each call sits in its own try, so a throwing listener or a failing
 * parse is logged without stopping the other call. Connection status changes take the same
 * two-step path through sendOnChangeConnection, and the listeners live in plain fields that the
 * setters replace and the getters read.
 */
package br.com.peltemex.satid.communication;

import android.util.Log;

import br.com.peltemex.satid.SATiD;
import br.com.peltemex.satid.communication.ISATiDListeners.OnActivateSatListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnAssociateSignatureListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnBlockSatListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnCancelLastSaleListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnChangeActivateCodeListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnChangeConnectionListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnConfigNetworkInterfaceListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnConsultOperationalStatusListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnConsultSatListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnConsultSessionIdListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnIcpCertificateListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnLogsListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnSATiDResponseAllListeners;
import br.com.peltemex.satid.communication.ISATiDListeners.OnSendSalesDataListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnTestEndOfEndListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnUnlockSatListener;
import br.com.peltemex.satid.communication.ISATiDListeners.OnUpdateSoftwareListener;
import br.com.peltemex.satid.enums.EnumMessages;
import br.com.peltemex.satid.enums.EnumSatStatus;
import br.com.peltemex.satid.objects.ActivateSat;
import br.com.peltemex.satid.objects.AssociateSignature;
import br.com.peltemex.satid.objects.BlockSat;
import br.com.peltemex.satid.objects.CancelLastSale;
import br.com.peltemex.satid.objects.ChangeActivateCode;
import br.com.peltemex.satid.objects.ConfigNetworkInterface;
import br.com.peltemex.satid.objects.ConsultOperationalStatus;
import br.com.peltemex.satid.objects.ConsultSat;
import br.com.peltemex.satid.objects.ConsultSessionId;
import br.com.peltemex.satid.objects.IcpCertificate;
import br.com.peltemex.satid.objects.Logs;
import br.com.peltemex.satid.objects.ResponseError;
import br.com.peltemex.satid.objects.ResponseSaleError;
import br.com.peltemex.satid.objects.SendSalesData;
import br.com.peltemex.satid.objects.TestEndOfEnd;
import br.com.peltemex.satid.objects.UnlockSat;
import br.com.peltemex.satid.objects.UpdateSoftware;

/**
 * Only receiveMessage and sendOnChangeConnection start notifications, and both are protected, so
 * they are meant to be driven from inside the class hierarchy; every public member here just
 * stores or returns a listener.
 */
public class SATiDListenerController extends SATiDSendController {

    /**
     * Each field holds at most one listener for one reply kind. Null means nobody is told about
     * that kind, and a later setter call replaces the earlier listener instead of adding a second.
     */
    private OnActivateSatListener onActivateSat;
    private OnIcpCertificateListener onIcpCertificate;
    private OnSendSalesDataListener onSendSalesData;
    private OnCancelLastSaleListener onCancelLastSale;
    private OnConsultSatListener onConsultSat;
    private OnTestEndOfEndListener onTestEndOfEnd;
    private OnConsultOperationalStatusListener onConsultOperationalStatus;
    private OnConsultSessionIdListener onConsultSessionId;
    private OnAssociateSignatureListener onAssociateSignature;
    private OnConfigNetworkInterfaceListener onConfigNetworkInterface;
    private OnUpdateSoftwareListener onUpdateSoftware;
    private OnLogsListener onLogs;
    private OnBlockSatListener onBlockSat;
    private OnUnlockSatListener onUnlockSat;
    private OnChangeActivateCodeListener onChangeActivateCode;
    /**
     * Catch-all listener. Every dispatch method and the connection path call it after the per-kind
     * listener, so an app can register this single object instead of many separate ones.
     */
    private OnSATiDResponseAllListeners onResponseAllListeners;
    /**
     * Fed only by sendOnChangeConnection with EnumSatStatus values, never by receiveMessage.
     */
    private OnChangeConnectionListener onChangeConnection;

    /***
     * Notifies the connection listeners of a new connection status with the device
     */
    protected void sendOnChangeConnection(EnumSatStatus status) {
        // The specific listener runs first. An exception here is printed and logged, but because
        // it is caught inside this block the catch-all below still receives the same status.
        if (onChangeConnection != null){
            try {
                onChangeConnection.status(status);
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnChangeConnectionListener not called");
            }
        }

        // Called with the same status object as the specific listener. Its catch only logs, with
        // no stack trace.
        if (onResponseAllListeners != null){
            try {
                onResponseAllListeners.status(status);
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnChangeConnectionListener not called");
            }
        }
    }

    /**
     * Call onActivateSat or onErrorActivateSat listener methods when response message to ACTIVATE_SAT is received
     */
    private void sendOnActivateSatListener(String[] splits) {
        // Skipped entirely when no per-kind listener is set. The catch-all below does not depend
        // on this branch.
        if (onActivateSat != null){
            try {
                // Activation replies with five or fewer fields count as errors. A reply split into
                // 5 fields becomes a ResponseError, and one with 6 or more becomes an ActivateSat.
                // A null array throws at splits.length, and the catch below logs it.
                if (splits.length <= 5)
                    onActivateSat.onErrorActivateSat(new ResponseError(splits));
                else
                    onActivateSat.onActivateSat(new ActivateSat(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnActivateSatListener not called");
            }
        }

        if (onResponseAllListeners != null){
            // The length test runs again and a new object is built, so the catch-all never shares
            // the instance given to onActivateSat. A failed construction in the first block does
            // not prevent this one.
            try {
                if (splits.length <= 5)
                    onResponseAllListeners.onErrorActivateSat(new ResponseError(splits));
                else
                    onResponseAllListeners.onActivateSat(new ActivateSat(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnActivateSatListener not called");
            }
        }
    }

    /**
     * Call onIcpCertificate listener methods when response message to ICP_CERTIFICATE is received
     */
    private void sendOnIcpCertificateListener(String[] splits) {
        // No length check here: every ICP_CERTIFICATE reply goes to the success callback, so any
        // error content must be read inside IcpCertificate or by the listener. If construction
        // throws, the catch logs and the listener is not called.
        if (onIcpCertificate != null){
            try {
                onIcpCertificate.onIcpCertificate(new IcpCertificate(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnIcpCertificateListener not called");
            }
        }

        if (onResponseAllListeners != null){
            // Builds its own IcpCertificate from the same fields rather than reusing the one
            // above.
            try {
                onResponseAllListeners.onIcpCertificate(new IcpCertificate(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnIcpCertificateListener not called");
            }
        }
    }

    /**
     * Call onSendSalesData or onErrorSendSalesData listener methods when response message to SEND_SALES_DATA is received
     */
    private void sendOnSendSalesDataListener(String[] splits) {
        if (onSendSalesData != null){
            try {
                // Sales replies use a cut-off one field higher than activation. 6 fields give a
                // ResponseSaleError, and 7 or more give a SendSalesData.
                if (splits.length <= 6)
                    onSendSalesData.onErrorSendSalesData(new ResponseSaleError(splits));
                else
                    onSendSalesData.onSendSalesData(new SendSalesData(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnSendSalesDataListener not called");
            }
        }

        if (onResponseAllListeners != null){
            try {
                // Same six-field cut-off for the catch-all, again with a freshly built object.
                if (splits.length <= 6)
                    onResponseAllListeners.onErrorSendSalesData(new ResponseSaleError(splits));
                else
                    onResponseAllListeners.onSendSalesData(new SendSalesData(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnSendSalesDataListener not called");
            }
        }
    }

    /**
     * Call onCancelLastSale or onErrorCancelLastSale listener methods when response message to CANCEL_LAST_SALE is received
     */
    private void sendOnCancelLastSaleListener(String[] splits) {
        if (onCancelLastSale != null){
            try {
                // Cancellation replies share the sales cut-off and error type: 6 fields give a
                // ResponseSaleError, and 7 give a CancelLastSale.
                if (splits.length <= 6)
                    onCancelLastSale.onErrorCancelLastSale(new ResponseSaleError(splits));
                else
                    onCancelLastSale.onCancelLastSale(new CancelLastSale(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnCancelLastSaleListener not called");
            }
        }

        if (onResponseAllListeners != null){
            try {
                // Repeats the six-field decision for the catch-all, so both listeners always take
                // the same branch for one reply.
                if (splits.length <= 6)
                    onResponseAllListeners.onErrorCancelLastSale(new ResponseSaleError(splits));
                else
                    onResponseAllListeners.onCancelLastSale(new CancelLastSale(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnCancelLastSaleListener not called");
            }
        }
    }

    /**
     * Call onConsultSat listener methods when response message to CONSULT_SAT is received
     */
    private void sendOnConsultSatListener(String[] splits) {
        // Every CONSULT_SAT reply is passed as a ConsultSat, with no error split.
        if (onConsultSat != null){
            try {
                onConsultSat.onConsultSat(new ConsultSat(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnConsultSatListener not called");
            }
        }

        if (onResponseAllListeners != null){
            try {
                // Separate ConsultSat instance for the catch-all.
                onResponseAllListeners.onConsultSat(new ConsultSat(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnConsultSatListener not called");
            }
        }
    }

    /**
     * Call onTestEndOfEnd or onErrorTestEndOfEnd listener methods when response message to TEST_END_OF_END is received
     */
    private void sendOnTestEndOfEndListener(String[] splits) {
        if (onTestEndOfEnd != null){
            try {
                // Same 6-field cut-off as sales, but errors here are built as ResponseError, not
                // ResponseSaleError. For example, 6 fields call onErrorTestEndOfEnd and 7 call
                // onTestEndOfEnd.
                if (splits.length <= 6)
                    onTestEndOfEnd.onErrorTestEndOfEnd(new ResponseError(splits));
                else
                    onTestEndOfEnd.onTestEndOfEnd(new TestEndOfEnd(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnTestEndOfEndListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Same decision repeated for the catch-all listener.
                if (splits.length <= 6)
                    onResponseAllListeners.onErrorTestEndOfEnd(new ResponseError(splits));
                else
                    onResponseAllListeners.onTestEndOfEnd(new TestEndOfEnd(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnTestEndOfEndListener not called");
            }
        }
    }

    /**
     * Call onConsultOperationalStatus listener methods when response message to CONSULT_OPERATIONAL_STATUS is received
     */
    private void sendOnConsultOperationalStatusListener(String[] splits) {
        // No error branch: whatever comes back for CONSULT_OPERATIONAL_STATUS is handed to
        // ConsultOperationalStatus.
        if (onConsultOperationalStatus != null){
            try {
                onConsultOperationalStatus.onConsultOperationalStatus(new ConsultOperationalStatus(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnConsultOperationalStatusListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Catch-all receives its own ConsultOperationalStatus built from the same fields.
                onResponseAllListeners.onConsultOperationalStatus(new ConsultOperationalStatus(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnConsultOperationalStatusListener not called");
            }
        }
    }

    /**
     * Call onConsultSessionId listener methods when response message to CONSULT_SESSION_ID is received
     */
    private void sendOnConsultSessionIdListener(String[] splits) {
        // No length test; the whole reply goes to ConsultSessionId.
        if (onConsultSessionId != null){
            try {
                onConsultSessionId.onConsultSessionId(new ConsultSessionId(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnConsultSessionIdListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Second, independent ConsultSessionId for the catch-all.
                onResponseAllListeners.onConsultSessionId(new ConsultSessionId(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnConsultSessionIdListener not called");
            }
        }
    }

    /**
     * Call onAssociateSignature listener methods when response message to ASSOCIATE_SIGNATURE is received
     */
    private void sendOnAssociateSignatureListener(String[] splits) {
        // Every ASSOCIATE_SIGNATURE reply goes to the success callback as an AssociateSignature.
        if (onAssociateSignature != null){
            try {
                onAssociateSignature.onAssociateSignature(new AssociateSignature(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnAssociateSignatureListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Catch-all gets a fresh AssociateSignature; a throw in the block above has no
                // effect here.
                onResponseAllListeners.onAssociateSignature(new AssociateSignature(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnAssociateSignatureListener not called");
            }
        }
    }

    /**
     * Call onConfigNetworkInterface listener methods when response message to CONFIG_NETWORK_INTERFACE is received
     */
    private void sendOnConfigNetworkInterfaceListener(String[] splits) {
        // No error split for network configuration replies.
        if (onConfigNetworkInterface != null){
            try {
                onConfigNetworkInterface.onConfigNetworkInterface(new ConfigNetworkInterface(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnConfigNetworkInterfaceListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Separate ConfigNetworkInterface instance for the catch-all.
                onResponseAllListeners.onConfigNetworkInterface(new ConfigNetworkInterface(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnConfigNetworkInterfaceListener not called");
            }
        }
    }

    /**
     * Call onUpdateSoftware listener methods when response message to UPDATE_SOFTWARE is received
     */
    private void sendOnUpdateSoftwareListener(String[] splits) {
        // Every UPDATE_SOFTWARE reply becomes an UpdateSoftware, with no length check.
        if (onUpdateSoftware != null){
            try {
                onUpdateSoftware.onUpdateSoftware(new UpdateSoftware(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnUpdateSoftwareListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Catch-all receives its own UpdateSoftware.
                onResponseAllListeners.onUpdateSoftware(new UpdateSoftware(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnUpdateSoftwareListener not called");
            }
        }
    }

    /**
     * Call onLogs or onErrorLogs listener methods when response message to LOGS is received
     */
    private void sendOnLogsListener(String[] splits) {
        if (onLogs != null){
            try {
                // Logs use the five-field cut-off, like activation: 5 fields call onErrorLogs, and
                // 6 or more call onLogs with a Logs object.
                if (splits.length <= 5)
                    onLogs.onErrorLogs(new ResponseError(splits));
                else
                    onLogs.onLogs(new Logs(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnLogsListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Same five-field test decides the catch-all branch.
                if (splits.length <= 5)
                    onResponseAllListeners.onErrorLogs(new ResponseSaleError(splits));
                else
                    onResponseAllListeners.onLogs(new Logs(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnLogsListener not called");
            }
        }
    }

    /**
     * Call onBlockSat listener methods when response message to BLOCK_SAT is received
     */
    private void sendOnBlockSatListener(String[] splits) {
        if (onBlockSat != null){
            try {
                // Every BLOCK_SAT reply is passed as a BlockSat, with no error branch.
                onBlockSat.onBlockSat(new BlockSat(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnBlockSatListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Independent BlockSat built for the catch-all.
                onResponseAllListeners.onBlockSat(new BlockSat(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnBlockSatListener not called");
            }
        }
    }

    /**
     * Call onUnlockSat listener methods when response message to UNLOCK_SAT is received
     */
    private void sendOnUnlockSatListener(String[] splits) {
        if (onUnlockSat != null){
            try {
                // No length check; every UNLOCK_SAT reply becomes an UnlockSat.
                onUnlockSat.onUnlockSat(new UnlockSat(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnUnlockSatListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Catch-all gets its own UnlockSat from the same fields.
                onResponseAllListeners.onUnlockSat(new UnlockSat(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnUnlockSatListener not called");
            }
        }
    }

    /**
     * Call onChangeActivateCode listener methods when response message to CHANGE_ACTIVATE_CODE is received
     */
    private void sendOnChangeActivateCodeListener(String[] splits) {
        if (onChangeActivateCode != null){
            try {
                // Every CHANGE_ACTIVATE_CODE reply is passed as a ChangeActivateCode.
                onChangeActivateCode.onChangeActivateCode(new ChangeActivateCode(splits));
            } catch (Exception e){
                e.printStackTrace();
                Log.d(SATiD.TAG, "OnChangeActivateCodeListener not called");
            }
        }

        if (onResponseAllListeners !=null){
            try {
                // Last catch-all dispatch; as elsewhere, a throw here is logged and swallowed, so
                // receiveMessage returns normally.
                onResponseAllListeners.onChangeActivateCode(new ChangeActivateCode(splits));
            } catch (Exception e){
                Log.d(SATiD.TAG, "OnChangeActivateCodeListener not called");
            }
        }
    }

    /**
     * Call one of listeners methods when response message is received
     */
    protected void receiveMessage(EnumMessages message, String[] splits) {
        // A null kind returns before the flag is cleared, so the processing state stays as it was.
        if (message == null) return;
        // The reply has arrived, so the port is free again. This is cleared before the listeners
        // run: a listener wakes the caller waiting on its reply, and that caller may send the next
        // command at once (AssociarAssinatura does), which must not find the port still busy.
        SATiD.getInstance().setProcessing(false);
        // Kinds are compared with equals along a fixed chain, so at most one branch runs. A kind
        // that matches none of them has still cleared the processing flag above but notifies no
        // listener. The splits array is handed on unchanged.
        if (message.equals(EnumMessages.ACTIVATE_SAT)) {
            sendOnActivateSatListener(splits);
        } else if (message.equals(EnumMessages.ICP_CERTIFICATE)) {
            sendOnIcpCertificateListener(splits);
        } else if (message.equals(EnumMessages.SEND_SALES_DATA)) {
            sendOnSendSalesDataListener(splits);
        } else if (message.equals(EnumMessages.CANCEL_LAST_SALE)) {
            sendOnCancelLastSaleListener(splits);
        } else if (message.equals(EnumMessages.CONSULT_SAT)) {
            sendOnConsultSatListener(splits);
        } else if (message.equals(EnumMessages.TEST_END_OF_END)) {
            sendOnTestEndOfEndListener(splits);
        } else if (message.equals(EnumMessages.CONSULT_OPERATIONAL_STATUS)) {
            sendOnConsultOperationalStatusListener(splits);
        } else if (message.equals(EnumMessages.CONSULT_SESSION_ID)) {
            sendOnConsultSessionIdListener(splits);
        } else if (message.equals(EnumMessages.ASSOCIATE_SIGNATURE)) {
            sendOnAssociateSignatureListener(splits);
        } else if (message.equals(EnumMessages.CONFIG_NETWORK_INTERFACE)) {
            sendOnConfigNetworkInterfaceListener(splits);
        } else if (message.equals(EnumMessages.UPDATE_SOFTWARE)) {
            sendOnUpdateSoftwareListener(splits);
        } else if (message.equals(EnumMessages.LOGS)) {
            sendOnLogsListener(splits);
        } else if (message.equals(EnumMessages.BLOCK_SAT)) {
            sendOnBlockSatListener(splits);
        } else if (message.equals(EnumMessages.UNLOCK_SAT)) {
            sendOnUnlockSatListener(splits);
        } else if (message.equals(EnumMessages.CHANGE_ACTIVATE_CODE)) {
            sendOnChangeActivateCodeListener(splits);
        }
    }

    /**
     * Getters return whatever the matching setter last stored, or null if none was set. They
     * create no defaults.
     */
    public OnActivateSatListener getOnActivateSat() {
        return onActivateSat;
    }

    public OnAssociateSignatureListener getOnAssociateSignature() {
        return onAssociateSignature;
    }

    public OnBlockSatListener getOnBlockSat() {
        return onBlockSat;
    }

    public OnCancelLastSaleListener getOnCancelLastSale() {
        return onCancelLastSale;
    }

    public OnChangeActivateCodeListener getOnChangeActivateCode() {
        return onChangeActivateCode;
    }

    public OnChangeConnectionListener getOnChangeConnection() {
        return onChangeConnection;
    }

    public OnConfigNetworkInterfaceListener getOnConfigNetworkInterface() {
        return onConfigNetworkInterface;
    }

    public OnConsultOperationalStatusListener getOnConsultOperationalStatus() {
        return onConsultOperationalStatus;
    }

    public OnConsultSatListener getOnConsultSat() {
        return onConsultSat;
    }

    public OnConsultSessionIdListener getOnConsultSessionId() {
        return onConsultSessionId;
    }

    public OnIcpCertificateListener getOnIcpCertificate() {
        return onIcpCertificate;
    }

    public OnLogsListener getOnLogs() {
        return onLogs;
    }

    /**
     * Returns the catch-all listener, or null, independently of the per-kind slots.
     */
    public OnSATiDResponseAllListeners getOnResponseAllListeners() {
        return onResponseAllListeners;
    }

    public OnSendSalesDataListener getOnSendSalesData() {
        return onSendSalesData;
    }

    public OnTestEndOfEndListener getOnTestEndOfEnd() {
        return onTestEndOfEnd;
    }

    public OnUnlockSatListener getOnUnlockSat() {
        return onUnlockSat;
    }

    public OnUpdateSoftwareListener getOnUpdateSoftware() {
        return onUpdateSoftware;
    }

    /**
     * These listeners are called when response message to messages is received
     */
    public void setOnActivateSatListener(OnActivateSatListener onActivateSat) {
        // Passing null clears the slot, after which activation replies reach only the catch-all,
        // if one is set.
        this.onActivateSat = onActivateSat;
    }

    public void setOnAssociateSignatureListener(OnAssociateSignatureListener onAssociateSignature) {
        this.onAssociateSignature = onAssociateSignature;
    }

    public void setOnBlockSatListener(OnBlockSatListener onBlockSat) {
        this.onBlockSat = onBlockSat;
    }

    public void setOnCancelLastSaleListener(OnCancelLastSaleListener onCancelLastSale) {
        this.onCancelLastSale = onCancelLastSale;
    }

    public void setOnChangeActivateCodeListener(OnChangeActivateCodeListener onChangeActivateCode) {
        this.onChangeActivateCode = onChangeActivateCode;
    }

    /**
     * Stores the listener that sendOnChangeConnection calls. Note this setter's name has no
     * Listener suffix, unlike the others.
     */
    public void setOnChangeConnection(OnChangeConnectionListener onChangeConnection) {
        this.onChangeConnection = onChangeConnection;
    }

    /**
     * Replacing a listener takes effect for the next reply dispatched through receiveMessage.
     */
    public void setOnConfigNetworkInterfaceListener(OnConfigNetworkInterfaceListener onConfigNetworkInterface) {
        this.onConfigNetworkInterface = onConfigNetworkInterface;
    }

    public void setOnConsultOperationalStatusListener(OnConsultOperationalStatusListener onConsultOperationalStatus) {
        this.onConsultOperationalStatus = onConsultOperationalStatus;
    }

    public void setOnConsultSatListener(OnConsultSatListener onConsultSat) {
        this.onConsultSat = onConsultSat;
    }

    public void setOnConsultSessionIdListener(OnConsultSessionIdListener onConsultSessionId) {
        this.onConsultSessionId = onConsultSessionId;
    }

    /**
     * Its listener only ever receives success callbacks, since the ICP dispatch has no error
     * branch.
     */
    public void setOnIcpCertificateListener(OnIcpCertificateListener onIcpCertificate) {
        this.onIcpCertificate = onIcpCertificate;
    }

    /**
     * This listener gets both onLogs and onErrorLogs, chosen by the five-field cut-off.
     */
    public void setOnLogsListener(OnLogsListener onLogs) {
        this.onLogs = onLogs;
    }

    /**
     * If set, this listener is called after all listeners of messages
     */
    public void setOnSATiDResponseAllListeners(OnSATiDResponseAllListeners onResponseAllListeners) {
        // Setting this does not remove any per-kind listener. Both are called for each reply, the
        // per-kind one first.
        this.onResponseAllListeners = onResponseAllListeners;
    }

    /**
     * One listener receives both SendSalesData results and ResponseSaleError errors for
     * SEND_SALES_DATA replies.
     */
    public void setOnSendSalesDataListener(OnSendSalesDataListener onSendSatOn) {
        this.onSendSalesData = onSendSatOn;
    }

    /**
     * Gets onTestEndOfEnd or onErrorTestEndOfEnd, chosen by the six-field cut-off.
     */
    public void setOnTestEndOfEndListener(OnTestEndOfEndListener onTestEndOfEnd) {
        this.onTestEndOfEnd = onTestEndOfEnd;
    }

    /**
     * Stored listener is called for every UNLOCK_SAT reply, with no error callback.
     */
    public void setOnUnlockSatListener(OnUnlockSatListener onUnlockSat) {
        this.onUnlockSat = onUnlockSat;
    }

    /**
     * Stored listener is called for every UPDATE_SOFTWARE reply through
     * sendOnUpdateSoftwareListener.
     */
    public void setOnUpdateSoftwareListener(OnUpdateSoftwareListener onUpdateSoftware) {
        this.onUpdateSoftware = onUpdateSoftware;
    }
}
