/*
 * Receives the payment kernel's callbacks through the SunMi EMV listener stub and passes each one
 * to the static stage classes. Application selection and card-number confirmation go to
 * HEMVSelect, PIN and go-online requests go to HEMVProcess, and the final result code goes to
 * HEMVProcess or HEMVCompletion. The flags those methods set end the polling loops in each stage's
 * execute method. Signature, certificate and data-exchange requests are answered at once with
 * status 0.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.bean.EMVCandidateV2;
import com.sunmi.pay.hardware.aidlv2.emv.EMVListenerV2;

import java.util.List;

public class EMVListener extends EMVListenerV2.Stub {
    @Override
    public void onWaitAppSelect(List<EMVCandidateV2> appNameList,
                                boolean isFirstSelect) {
        HEMVSelect.kernelSetCandidateList(appNameList, isFirstSelect);
    }

    @Override
    public void onAppFinalSelect(String aid) throws RemoteException {
        HEMVSelect.kernelSetAppSelected(aid);
    }

    @Override
    public void onConfirmCardNo(String cardNo) {
        HEMVSelect.kernelInitiateWasMade(cardNo);
    }

    @Override
    public void onRequestShowPinPad(int pintype, int remainTime) {
        HEMVProcess.kernelRequestPIN(pintype, remainTime);
    }

    @Override
    public void onRequestSignature() throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onRequestSignature");
        // Answers the kernel straight away with status 0; no signature is captured here.
        SunMi.sdk.mEMVOptV2.importSignatureStatus(0);
    }

    @Override
    public void onCertVerify(int certType, String certInfo) throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onCertVerify - certType: %d, certInfo: %s", certType, certInfo);
        // The certificate is only logged; the kernel always gets status 0 back.
        SunMi.sdk.mEMVOptV2.importCertStatus(0);
    }

    @Override
    public void onOnlineProc() {
        HEMVLog.show("@ SunMi CBK - onOnlineProc - kernelRequestGoOnline");
        HEMVProcess.kernelRequestGoOnline();
    }

    @Override
    public void onCardDataExchangeComplete() throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onCardDataExchangeComplete - ");
        SunMi.sdk.mEMVOptV2.importDataExchangeStatus(0);
    }

    /**
     * Routes the kernel's final result code to the process or completion stage.
     * Any other code switches the card off and is kept as the last error.
     * @param result result code returned by the kernel
     * @param message descriptive message returned by the kernel
     */
    @Override
    public void onTransResult(int result, String message) throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onTransResult - code: %d, desc: %s", result, message);

        switch(result) {
            // Codes 5 and 6 come after the online stage. They set the completion outcome and
            // kernelFinished, which ends the wait loop in HEMVCompletion.execute.
            case 5:
                HEMVCompletion.kernelTransApproved();
                HEMVCompletion.kernelFinished();
                HEMVRetCode.setLastErrorCode(0, message);
                break;
            case 6:
                HEMVCompletion.kernelTransRefuse();
                HEMVCompletion.kernelFinished();
                HEMVRetCode.setLastErrorCode(0, message);
                break;
            // Codes 2 and 1 end the first stage. kernelRequestOffline ends the wait loop in
            // HEMVProcess.execute, and the approve or refuse flag decides result[1] there.
            case 2:
                HEMVProcess.kernelTransRefuse();
                HEMVProcess.kernelRequestOffline();
                HEMVRetCode.setLastErrorCode(0, message);
                break;
            case 1:
                HEMVProcess.kernelTransApproved();
                HEMVProcess.kernelRequestOffline();
                HEMVRetCode.setLastErrorCode(0, message);
                break;
            // Code 0 only marks completion as finished and sets neither outcome flag, so
            // HEMVCompletion.getTRNResult reports denied unless a flag was already set.
            case 0:
                HEMVCompletion.kernelFinished();
                HEMVRetCode.setLastErrorCode(0, message);
                break;
            default:
                // Any other code is an error: the IC card is switched off before the code is
                // stored.
                SunMi.sdk.mReadCardOptV2.cardOff(AidlConstants.CardType.IC.getValue());
                HEMVLog.show("@ SunMi CBK - onTransResult - cardOff");

                // For -4000, both stages are marked refused, so both execute methods replace the
                // error code with 0 and report a denial instead.
                if(result == -4000) {
                    HEMVProcess.kernelTransRefuse();
                    HEMVCompletion.kernelTransRefuse();
                }
                // A nonzero last error is what ends the wait loops in both HEMVProcess.execute and
                // HEMVCompletion.execute.
                HEMVRetCode.setLastErrorCode(result, message);
        }


    }

    @Override
    public void onConfirmationCodeVerified() throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onConfirmationCodeVerified - ");
        HEMVCompletion.kernelFinished();
    }

    @Override
    public void onRequestDataExchange(String s) throws RemoteException{
        HEMVLog.show("@ SunMi CBK - onRequestDataExchange - cardNo: %s", s);
    }

    @Override
    public void onTermRiskManagement() throws RemoteException {
        HEMVLog.show("@ SunMi CBK - onTermRiskManagement - nothing");
    }
}
