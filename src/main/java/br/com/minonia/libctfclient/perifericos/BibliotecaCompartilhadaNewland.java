/*
 * Adapts a callback-driven terminal library, reached through the BC object, to the polling pinpad
 * interface inherited from BibliotecaCompartilhada. Each start method clears pinpadCallback and
 * launches a device operation with a lambda that stores the resulting BCResponse. The matching
 * poll method sleeps and reports PP_PROCESSING until that response arrives. The removal, chip, PIN
 * and card polls clear the response once it ends with PP_OK, and the inherited abortar flag set by
 * abort makes them substitute a PP_CANCEL response. The device object is built lazily by
 * openSerialLocal through connect, which needs init to have supplied the activity first. The
 * Callbacks methods drive on-screen PIN, menu and message display through the static
 * MenuPinpadCallback and a KeyboardDialog.
 */
package br.com.minonia.libctfclient.perifericos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import br.com.minonia.libctfclient.perifericos.model.FinishChipParameter;
import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardData;
import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardDialog;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.dranomex.bc.BC;
import br.com.dranomex.bc.BCResponse;
import br.com.dranomex.bc.Callbacks;

import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class BibliotecaCompartilhadaNewland extends BibliotecaCompartilhada implements Callbacks {

    private static final String TAG = "NEWLAND";
    /**
     * Title id that onShowMessage treats as a raw message to show as given; it lies outside the 1
     * to 15 range mapped by getMessage.
     */
    private static final int LOCAL_MESSAGE_PINPAD = -1;

    /**
     * Static and set only by init. connect needs it to build the device object, and onDrawPin
     * casts it to AppCompatActivity to show the keyboard and read window sizes.
     */
    private static Activity activity;
    private BC mPPComp;

    /**
     * Receives every screen update and menu. It is set by init, and display, onShowMessage and the
     * PIN methods dereference it without a null check.
     */
    private static MenuPinpadCallback menuPinpadCallback;

    /**
     * Message that display never forwards; while it is null, display forwards nothing at all.
     */
    private static String prompt;
    /**
     * Latest response of the running device operation, written by the callback lambdas or by
     * synthetic cancel and table responses; null means the operation is still processing.
     */
    private BCResponse pinpadCallback;
    /**
     * Amount in cents as a digit string, used in PIN prompts; it is "000" when startGetPIN finds
     * no digits.
     */
    private String valorGoOnChipGetPin = "000";
    /**
     * When true, onShowPinEntry replaces the device text with the PIN prompt plus the amount.
     */
    private boolean pinEntry = true;
    private KeyboardDialog keyboardDialog;
    /**
     * Parameters saved by startFinishChip and read by finishChip; null makes finishChip refuse
     * with PP_INVCALL.
     */
    private FinishChipParameter finishChipParameter = null;

    /**
     * Command codes attached to synthetic responses, so startGetCard can tell which operation a
     * stored response belongs to.
     */
    protected enum CMD {
        GETPIN("GPN"),
        REMOVECARD("RMC"),
        GETCARD("GCR"),
        GOONCHIP("GOC");

        String value;
        CMD(String value) {
            this.value = value;
        }
    }

    /**
     * Treats strAmount as cents: "1050" parses to 1050, which divided by 100 gives 10.5 and is
     * appended in Brazilian currency format under msg. A non-numeric string throws
     * NumberFormatException.
     */
    private static String getValorSenha(final String msg, final String strAmount) {
        double moneyAmount = Double.parseDouble(strAmount) / 100.0;
        final NumberFormat brlFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        return String.format("%s\nVALOR: %s", msg, brlFormat.format(moneyAmount));
    }

    /**
     * Only szType is sent to the device; szInput is ignored.
     */
    @Override
    public int startCheckEvent(char[] szInput, char[] szType) {
        pinpadCallback = null;

        return mPPComp.checkEvent(new String(szType), pinpadCallback -> {
            this.pinpadCallback = pinpadCallback;
        });
    }

    /**
     * Returns the stored response if there is one, without clearing it. Otherwise it waits 200 ms
     * and reports PP_PROCESSING so the caller polls again.
     */
    @Override
    public SaidaCheckEventEMV checkEvent(char[] szOutput) {
        if (pinpadCallback != null) {
            return new SaidaCheckEventEMV(this.pinpadCallback.getResultCode(), this.pinpadCallback.getOutput().toCharArray());
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e(TAG, "Erro no sleep do checkEvent " + e.getMessage());
        }

        return new SaidaCheckEventEMV(EMVResponseCode.PP_PROCESSING.getId(), "".toCharArray());
    }

    /**
     * Not preceded by openSerialLocal, so with no device object the call throws, and the exception
     * is reported as PP_COMMERR, the same as in tableLoadEnd.
     */
    @Override
    public int tableLoadInit(char[] szInput, char[] szType) {
        int retorno;
        String type = new String(szType);

        try {
            retorno = mPPComp.tableLoadInit(type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            retorno = EMVResponseCode.PP_COMMERR.getId();
        }
        return retorno;
    }

    /**
     * Unlike the init and end steps, this connects first and returns PP_NOTOPEN when the device
     * object cannot be built.
     */
    @Override
    public int tableLoadRec(char[] szInput, char[] szSizeTables) {
        int retorno = EMVResponseCode.PP_NOTOPEN.getId();

        if (this.openSerialLocal() == SERIAL_OK) {
            String tables = new String(szSizeTables);
            try {
                retorno = mPPComp.tableLoadRec(tables);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                retorno = EMVResponseCode.PP_COMMERR.getId();
            }
        }

        return retorno;
    }

    @Override
    public int tableLoadEnd(char[] szOutput) {
        int retorno;

        try {
            retorno = mPPComp.tableLoadEnd();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            retorno = EMVResponseCode.PP_COMMERR.getId();
        }
        return retorno;
    }

    @Override
    public int resumeGetCard(char[] szInput) {
        int retorno;

        try {
            retorno = mPPComp.resumeGetCard();
            // Drops the previous response after resuming, so the next getCard poll waits for a
            // fresh callback instead of rereading the old one.
            pinpadCallback = null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            retorno = EMVResponseCode.PP_COMMERR.getId();
        }
        return retorno;
    }

    /**
     * The first call, with abortar false, only sets the flag, which makes the next poll of a
     * running operation report PP_CANCEL. When the flag is already set, it calls the device abort.
     * If that call throws, it waits 400 ms and retries, and it returns PP_COMMERR after three
     * failed attempts.
     */
    @Override
    public int abort(char[] szInput) {
        pinpadCallback = null;
            int count = 0;
            int retorno;
            boolean chamada2XAbort = false;
            do {
                retorno = EMVResponseCode.PP_OK.getId();
                try {
                    if (abortar) {
                        mPPComp.abort();
                        chamada2XAbort = true;
                    }

                    abortar = true;
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    retorno = EMVResponseCode.PP_COMMERR.getId();
                }

                if (retorno == EMVResponseCode.PP_OK.getId()) {
                    return retorno;
                }

                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    logger.error("erro no sleep do PP_Abort");
                }

                if (abortar && chamada2XAbort) {
                    abortar = false;
                    return EMVResponseCode.PP_OK.getId();
                }
                abortar = true;
                count++;
            } while (count < 3);

        return retorno;
    }

    /**
     * Only a message that differs from prompt, ignoring case, and contains at least one digit is
     * sent to the screen. The result is always PP_OK.
     */
    @Override
    public int display(char[] szInput, char[] szMessage) {
        if (openSerialLocal() == SERIAL_OK) {
            final String msg = new String(szMessage);

            if (prompt != null && !msg.equalsIgnoreCase(prompt)) {
                // Keeps only decimal digits, so the length test below passes only when the message
                // contains a digit.
                String onlyUTF16 = msg.replaceAll("\\D+","");

                if (onlyUTF16.length() > 0) {
                    menuPinpadCallback.onDisplayPinpad(displayOriginalPinFormat(msg));
                }
            }

        }

        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * The timeout values are accepted and ignored.
     */
    @Override
    public void setPPTimeoutExt(char[] szInput, int iDisp, int iGet, int iGolChip, int iFinChip) {
    }

    @Override
    public int startRemoveCard(char[] szInput, char[] szMessage) {
        int retorno = EMVResponseCode.PP_OK.getId();
        pinpadCallback = null;
        if (this.openSerialLocal() == SERIAL_OK) {
            String msg = new String(szMessage).trim();
            // A message that is blank after trimming is replaced by the default removal text.
            msg = msg.length() == 0 ? "RETIRE O CARTAO" : msg;
            retorno = mPPComp.removeCard(msg, pinpadCallback -> {
                this.pinpadCallback = pinpadCallback;
            });
            // Clearing abortar after the start keeps an earlier abort request from cancelling this
            // new operation on its first poll; the chip, PIN and card starts do the same.
            abortar = false;
        }

        return retorno;
    }

    @Override
    public SaidaRemoveCardEMV removeCard(char[] szOutput) {
        SaidaRemoveCardEMV saidaRemoveCardEMV = new SaidaRemoveCardEMV();

        // A pending abort overrides any device response with a synthetic PP_CANCEL, which the code
        // below then reports.
        if (abortar) {
            this.pinpadCallback = new BCResponse(CMD.REMOVECARD.value, "", EMVResponseCode.PP_CANCEL.getId());
        }

        saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_OK.getId());

        try {
            if (this.pinpadCallback == null) {
                saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    // TIMEOUT_NOTIFY, inherited, sets the pace of the caller's polling while the
                    // device is still working.
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Erro no sleep do PP_PROCESSING");
                }

                return saidaRemoveCardEMV;
            } else {
                // Result code 2 is treated as an in-progress notification: its output becomes the
                // notify message, and the response is kept until the device replaces it.
                if (this.pinpadCallback.getResultCode() == 2) {
                    saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaRemoveCardEMV.setMsgNotify(this.pinpadCallback.getOutput().toCharArray());
                } else {
                    saidaRemoveCardEMV.setRetorno(this.pinpadCallback.getResultCode());
                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saidaRemoveCardEMV.setRespostaDLL(this.pinpadCallback.getOutput());
                        }
                        // Only a PP_OK result is cleared. An error code stays stored and is
                        // reported again on every later poll until a start method resets it.
                        this.pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaRemoveCardEMV;
    }

    /**
     * Makes one synchronous device call and copies the output only on PP_OK. A null response or a
     * failed connection leaves PP_COMMERR.
     */
    @Override
    public SaidaEncryptBufferEMV encryptBuffer(char[] szInput, char[] szOrigem) {
        int resultado = EMVResponseCode.PP_COMMERR.getId();
        SaidaEncryptBufferEMV saidaEncryptBufferEMV = new SaidaEncryptBufferEMV();
        if (this.openSerialLocal() == SERIAL_OK) {
            String origem = new String(szOrigem);
            try {
                BCResponse result = mPPComp.encryptBuffer(origem);

                if (result != null) {
                    resultado = result.getResultCode();

                    if (resultado == EMVResponseCode.PP_OK.getId()) {
                        saidaEncryptBufferEMV.setRespostaDLL(result.getOutput());
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                saidaEncryptBufferEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
            }
        }
        // Overrides the value set in the catch block with resultado, which is still PP_COMMERR in
        // that case.
        saidaEncryptBufferEMV.setRetorno(resultado);

        return saidaEncryptBufferEMV;
    }

    @Override
    public int startGoOnChip(char[] szOperation, char[] szAmount, char[] szOutras,  char[] szTABs) {
        char[] output = new char[12];
        // Requires szAmount to hold at least 12 characters; those first 12 are kept as the amount
        // for PIN prompts.
        System.arraycopy(szAmount, 0, output, 0, 12);
        this.valorGoOnChipGetPin = new String(output);

        pinpadCallback = null;
        String msg = new String(szAmount) + new String(szOutras) + new String(szTABs);

        // The inherited bypass setting is set by getCard, which sets it to true and then calls
        // validIsPinByPass with the card type. The device receives it before amount, other data
        // and tables are sent concatenated.
        boolean ppPinByPassEnabled = isPinByPass();
        logger.info("isPinByPass[" + ppPinByPassEnabled+"]");
        mPPComp.setPinBypassEnable(ppPinByPassEnabled);
        int retono = mPPComp.goOnChip(msg, pinpadCallback -> {
            this.pinpadCallback = pinpadCallback;
        });

        // A zero result means the operation started, which enables the amount prompt in
        // onShowPinEntry.
        if (retono == 0) {
            pinEntry = true;
        }

        abortar = false;
        return retono;
    }

    /**
     * Follows the same poll pattern as removeCard. In addition, any final result dismisses the
     * on-screen PIN keyboard and forgets it, so the next onDrawPin starts with a new dialog.
     */
    @Override
    public SaidaGoOnChipEMV goOnChip(char[] szOutput) {
        SaidaGoOnChipEMV saidaGoOnChipEMV = new SaidaGoOnChipEMV();

        if (abortar) {
            this.pinpadCallback = new BCResponse(CMD.GOONCHIP.value, "", EMVResponseCode.PP_CANCEL.getId());
        }

        saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        try {
            if (this.pinpadCallback == null) {
                saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Erro no sleep do PP_PROCESSING");
                }
                return saidaGoOnChipEMV;
            } else {
                if (this.pinpadCallback.getResultCode() == 2) {
                    saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaGoOnChipEMV.setMsgNotify(this.pinpadCallback.getOutput());
                } else {
                    saidaGoOnChipEMV.setRetorno(this.pinpadCallback.getResultCode());
                    if (keyboardDialog != null) {
                        keyboardDialog.dismiss();
                        keyboardDialog = null;
                    }
                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saidaGoOnChipEMV.setRespostaDLL(this.pinpadCallback.getOutput());
                        }
                        this.pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGoOnChipEMV;
    }

    @Override
    public int startGetPIN(char[] szInput, char[] szMessage) {
        pinpadCallback = null;

        final String message = new String(szMessage);
        char[] output = new char[31 + 1];
        // Requires szMessage to hold at least 93 characters. The 32 characters from index 61 hold
        // the amount text, and its digits become the stored amount; for example, "VALOR 12,50"
        // gives "1250".
        System.arraycopy(szMessage, 61, output, 0, 31 + 1);
        final String amount = new String(output);
        final String amountDigits = amount.replaceAll("\\D+","");
        this.valorGoOnChipGetPin = amountDigits.isEmpty() ? "000" : amountDigits;
        int resultCode = mPPComp.getPIN(message, pinpadCallback -> {
            this.pinpadCallback = pinpadCallback;
        });
        // After a successful start it waits 400 ms. If the amount text asks for SENHA and VALOR,
        // onShowPinEntry builds the prompt; otherwise the text itself is shown in PIN format.
        if (resultCode == 0) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                Log.e(TAG, "erro no sleep da startGoOnChip");
            }
            final String messageUTF8 = amount.toUpperCase();
            if (messageUTF8.contains("SENHA") && messageUTF8.contains("VALOR")) {
                pinEntry = true;
            } else {
                menuPinpadCallback.onDisplayPinpad(displayOriginalPinFormat(messageUTF8));
            }
        }
        abortar = false;
        return resultCode;
    }

    /**
     * Follows the same poll pattern. A final result dismisses the keyboard dialog but keeps the
     * reference; onDrawPin later dismisses that reference again and replaces it.
     */
    @Override
    public SaidaGetPinEMV getPin(char[] szOutput) {
        SaidaGetPinEMV saidaGetPinEMV = new SaidaGetPinEMV();

        if (abortar) {
            this.pinpadCallback = new BCResponse(CMD.GETPIN.value, "", EMVResponseCode.PP_CANCEL.getId());
        }

        saidaGetPinEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        try {
            if (this.pinpadCallback == null) {
                saidaGetPinEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Erro no sleep do PP_PROCESSING");
                }
                return saidaGetPinEMV;
            } else {
                if (this.pinpadCallback.getResultCode() == 2) {
                    saidaGetPinEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaGetPinEMV.setMsgNotify(this.pinpadCallback.getOutput());
                } else {
                    saidaGetPinEMV.setRetorno(this.pinpadCallback.getResultCode());
                    if (keyboardDialog != null) {
                        keyboardDialog.dismiss();
                    }
                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saidaGetPinEMV.setRespostaDLL(this.pinpadCallback.getOutput());
                        }
                        this.pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetPinEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetPinEMV;
    }

    /**
     * Passes the device's masked entry text to the keyboard dialog when one exists.
     */
    private void onShowDisplayPin(String message) {
        if (keyboardDialog != null) {
            keyboardDialog.updateDigit(message);
        }
    }

    /**
     * Called by the device as digits are typed, and by onDrawPin. With pinEntry set, it shows
     * "INFORME A SENHA" plus the amount; for example, 2500 is shown as 25,00 in reais. Otherwise
     * it forwards the message only when the message has no '*', and shows an empty text when it
     * does. The raw message always goes to the keyboard dialog.
     */
    @Override
    public int onShowPinEntry(String message, long amount, int numDigits) {
        Log.i(TAG, "onShowPinEntry -> msg["+message+"] amount["+amount+"] numDigits["+numDigits+"]");
        String msg = "";
        if (pinEntry) {
            msg = getMessage(15);
            // A positive amount from the device takes precedence. Otherwise the amount saved
            // by startGoOnChip or startGetPIN is used.
            msg = getValorSenha(msg, amount > 0 ? amount + "" : valorGoOnChipGetPin);
        } else {
            if (!message.contains("*")) {
                msg = message;
            }
        }
        onShowDisplayPin(message);
        menuPinpadCallback.onDisplayPinpad(displayPinFormat(msg));

        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Only stores the three buffers, after making sure the device object exists; the device work
     * happens later in finishChip.
     */
    @Override
    public int startFinishChip(char[] szInput, char[] szTABs, char[] szOutras) {
        int retorno = EMVResponseCode.PP_NOTOPEN.getId();

        finishChipParameter = null;

        if (this.openSerialLocal() == SERIAL_OK) {
            finishChipParameter = new FinishChipParameter(szInput, szTABs, szOutras);
            retorno = EMVResponseCode.PP_OK.getId();
        }

        return retorno;
    }

    @Override
    public SaidaFinishChipEMV finishChip(char[] szOutput) {
        int resultado = EMVResponseCode.PP_NOTOPEN.getId();
        SaidaFinishChipEMV saidaFinishChipEMV = new SaidaFinishChipEMV();
        // Without a prior successful startFinishChip this answers PP_INVCALL. The saved parameters
        // are not cleared afterwards, so a repeated finishChip sends the same data again.
        if (finishChipParameter == null) {
            logger.info("finishChipParameter == null => Nao foi chamada startFinishChip");
            saidaFinishChipEMV.setRetorno(EMVResponseCode.PP_INVCALL.getId());

            return saidaFinishChipEMV;
        }

        if (this.openSerialLocal() == SERIAL_OK) {
            String szInput = new String(finishChipParameter.getSzInput());
            String szTABs = new String(finishChipParameter.getSzTags());

            try {
                // Only szInput and the tags are sent; szOutras is stored but not read here.
                BCResponse result = mPPComp.finishChip(szInput.concat(szTABs));

                if (result != null) {
                    resultado = result.getResultCode();

                    if (resultado == EMVResponseCode.PP_OK.getId()) {
                        saidaFinishChipEMV.setRespostaDLL(result.getOutput());
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                resultado = EMVResponseCode.PP_COMMERR.getId();
            }
        }

        saidaFinishChipEMV.setRetorno(resultado);
        return saidaFinishChipEMV;
    }

    @Override
    public int startGetCard(char[] szInput, char[] szMessage) {
        final String message = new String(szMessage);

        // If the last response is the synthetic table-expired marker from an earlier start, the
        // pending device operation is aborted before a new one begins.
        if (this.pinpadCallback != null
                && this.pinpadCallback.getCommand().equals(CMD.GETCARD.value)
                && this.pinpadCallback.getResultCode() == EMVResponseCode.PP_TABEXP.getId()) {
            mPPComp.abort();
        }

        this.pinpadCallback = null;
        int resultado =  mPPComp.getCard(message, pinpadCallback -> {
            this.pinpadCallback = pinpadCallback;
        });

        // A table-expired result is reported to the caller as a successful start. The expiry is
        // delivered instead by the first getCard poll, through a synthetic response.
        if (resultado == EMVResponseCode.PP_TABEXP.getId()) {
            resultado = EMVResponseCode.PP_OK.getId();
            this.pinpadCallback = new BCResponse(CMD.GETCARD.value, "", EMVResponseCode.PP_TABEXP.getId());
        }

        abortar = false;
        return resultado;
    }

    @Override
    public SaidaGetCardEMV getCard(char[] szOutput) {
        SaidaGetCardEMV saidaGetCardEMV = new SaidaGetCardEMV();

        if (abortar) {
            this.pinpadCallback = new BCResponse(CMD.GETCARD.value, "", EMVResponseCode.PP_CANCEL.getId());
        }

        saidaGetCardEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        // The pin bypass setting is reset to true on every poll, before the card type is known.
        setPinByPass(true);
        try {
            if (this.pinpadCallback == null) {
                saidaGetCardEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Erro no sleep do PP_PROCESSING");
                }
                return saidaGetCardEMV;
            } else {
                // Unlike the other polls, code 2 is returned unchanged here rather than mapped to
                // PP_NOTIFY.
                saidaGetCardEMV.setRetorno(this.pinpadCallback.getResultCode());
                if (this.pinpadCallback.getResultCode() == 2) {
                    saidaGetCardEMV.setMsgNotify(this.pinpadCallback.getOutput());
                } else {
                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            // A "0" is put before the device output before it is stored. The card
                            // type read back from the stored data then decides the pin bypass
                            // setting for the next startGoOnChip.
                            saidaGetCardEMV.setRespostaDLL("0" + this.pinpadCallback.getOutput());
                            validIsPinByPass(saidaGetCardEMV.getTipoCartao());
                        }
                        this.pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetCardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetCardEMV;
    }

    /**
     * Makes one synchronous call with szMessage and copies the output only for code 0 with
     * non-empty text. A null response or null output throws and becomes PP_COMMERR.
     */
    @Override
    public SaidaGetDUKPTEMV getDUKPT(char[] szOutput, char[] szMessage) {
        SaidaGetDUKPTEMV saidaGetDUKPTEMV = new SaidaGetDUKPTEMV();
        try {
            BCResponse bcResponse = mPPComp.getDukpt(new String(szMessage));

            saidaGetDUKPTEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetDUKPTEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetDUKPTEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetDUKPTEMV;
    }

    /**
     * Ignores both buffers and always requests info "00".
     */
    @Override
    public SaidaGetInfoEMV getInfo(char[] szInput, char[] szOutput) {
        SaidaGetInfoEMV saidaGetInfoEMV = new SaidaGetInfoEMV();
        try {
            BCResponse bcResponse = mPPComp.getInfo("00");

            saidaGetInfoEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetInfoEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetInfoEMV;
    }

    /**
     * Sends the current contents of szOutput as the request.
     */
    @Override
    public SaidaGetTimeStampEMV getTimeStamp(char[] szInput, char[] szOutput) {
        SaidaGetTimeStampEMV saidaGetTimeStampEMV = new SaidaGetTimeStampEMV();
        try {
            BCResponse bcResponse = mPPComp.getTimeStamp(new String(szOutput));

            saidaGetTimeStampEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetTimeStampEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetTimeStampEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetTimeStampEMV;
    }

    /**
     * Always answers PP_INVCALL without contacting the device.
     */
    @Override
    public SaidaDefineWKPANEMV defineWKPAN(char[] szInput, char[] szMessage) {
        SaidaDefineWKPANEMV saidaDefineWKPANEMV = new SaidaDefineWKPANEMV();

        saidaDefineWKPANEMV.setRetorno(EMVResponseCode.PP_INVCALL.getId());

        return saidaDefineWKPANEMV;
    }

    @Override
    public DadosGetInfoRedeEMV getInfoRedeEMV(int iDado, char[] szOutput) {
        DadosGetInfoRedeEMV dadosGetInfoRedeEMV = new DadosGetInfoRedeEMV();
        try {
            // Pads iDado to two digits: 5 becomes "05", while 12 stays "12".
            BCResponse bcResponse = mPPComp.getInfo(iDado < 10 ? "0" + iDado : "" + iDado);

            dadosGetInfoRedeEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                dadosGetInfoRedeEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            dadosGetInfoRedeEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return dadosGetInfoRedeEMV;
    }

    @Override
    public SaidaGetInfoVisanetEMV getInfoVisanet(char[] szOutput) {
        SaidaGetInfoVisanetEMV saidaGetInfoVisanetEMV = new SaidaGetInfoVisanetEMV();
        try {
            // Uses the fixed request code "03"; the next method uses "02". Output is copied only
            // on code 0.
            BCResponse bcResponse = mPPComp.getInfo("03");

            saidaGetInfoVisanetEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoVisanetEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetInfoVisanetEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetInfoVisanetEMV;
    }

    @Override
    public SaidaGetInfoRedecardEMV getInfoRedecard(char[] szOutput) {
        SaidaGetInfoRedecardEMV saidaGetInfoRedecardEMV = new SaidaGetInfoRedecardEMV();
        try {
            BCResponse bcResponse = mPPComp.getInfo("02");

            saidaGetInfoRedecardEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoRedecardEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            saidaGetInfoRedecardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saidaGetInfoRedecardEMV;
    }

    /**
     * The byte-level serial hooks do nothing, since the device is reached through the library
     * object. Sending reports success and receiving reports SERIAL_ERROR.
     */
    @Override
    protected int enviarBuffer(byte[] buffer) {


        return SERIAL_OK;
    }

    @Override
    protected int recebeByte(int timeout) {
        return SERIAL_ERROR;
    }

    /**
     * Uses mPPComp directly, so openSerialLocal or openSerial must already have built it. A
     * successful open in mode "0200" answers PP_NOSEC; any nonzero device result becomes
     * PP_NOTOPEN.
     */
    @Override
    public int open(char[] szMode) {
        int resultado;
        resultado = mPPComp.open();
        if(resultado == 0){
            if (new String(szMode).equals("0200")) {
                return EMVResponseCode.PP_NOSEC.getId();
            }
            return EMVResponseCode.PP_OK.getId();
        } else {
            return EMVResponseCode.PP_NOTOPEN.getId();
        }
    }

    /**
     * Closes the device and drops the object, so the next openSerialLocal builds a new one.
     */
    @Override
    public int close(char[] szOutput, char[] szMessage) {
        mPPComp.close();
        mPPComp = null;
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Drops the device object and any pending response without calling close on the device.
     */
    @Override
    public int closeSerial(char[] szOutput) {
        mPPComp = null;
        pinpadCallback = null;
        return 0;
    }

    /**
     * This method and checkPinpad report success without checking anything.
     */
    @Override
    public int testSerial(char[] szInput, char[] szOutput) {
        return 0;
    }

    @Override
    public int checkPinpad(char[] szOutput, char[] szMessage) {
        return 0;
    }

    /**
     * Only logs the event; cancellation reaches the polls through abortar instead.
     */
    @Override
    public void onAbort() {
        Log.i(TAG, "onAbort");
    }

    @Override
    public void onShowMenu(int titleId, String titleParameter, String[] items, final MenuResult menuResult) {
        Log.i(TAG, "onShowMenu -> \ntitleId[" + titleId + "]\ntitleParameter[" + titleParameter + "]\n");

        LayoutMenu layoutMenu = new LayoutMenu();
        // An unknown title id gives null, and the menu is then shown without a title.
        String title = getMessage(titleId);
        if (title != null) {
            layoutMenu.setTitulo(new String[]{title});
        }

        for (int i=0; i < items.length; i++) {
            Log.i(TAG, "onShowMenu -> items["+i+"] = " + items[i]);
            layoutMenu.addItem(new ItemMenu(items[i]));
        }

        // A single item is chosen as index 0 without showing the menu.
        if (items.length == 1) {
            menuResult.setResult(EMVResponseCode.PP_OK.getId(), 0);
        } else {
            final MenuPinpadCallback.MenuResultPinpad menuResultPinpad = new MenuPinpadCallback.MenuResultPinpad() {
                @Override
                public void setResult(int i) {
                    menuResult.setResult(EMVResponseCode.PP_OK.getId(), i);
                }

                @Override
                public void cancel() {
                    // A cancel is reported as PP_CANCEL with index -1.
                    menuResult.setResult(EMVResponseCode.PP_CANCEL.getId(), -1);
                }
            };

            menuPinpadCallback.onShowMenuPinpad(layoutMenu, menuResultPinpad);
        }
    }

    /**
     * Shows nothing and always returns false.
     */
    @Override
    public boolean onShowAlertDialog(int titleId, boolean showOk) {
        return false;
    }

    @Override
    public int onShowMessage(int titleId, String message) {
        Log.i(TAG, "onShowMessage -> msg_id["+titleId+"] parameter["+message+"]");

        // A LOCAL_MESSAGE_PINPAD message is displayed here and then also goes through the generic
        // path below, where the missing title makes the message itself the text. Title 0 shows
        // nothing.
        if (titleId == LOCAL_MESSAGE_PINPAD) {
            menuPinpadCallback.onDisplayPinpad(displayPinFormat(message));
        } else if (titleId == 0) {
            return EMVResponseCode.PP_OK.getId();
        }

        String messageShow = getMessage(titleId);
        if (message != null) {
            // For title 7 the parameter is the number of remaining tries: "2" gives "SENHA
            // INCORRETA,\nrestam 2 tentativas".
            if (titleId == 7) {
                messageShow += ",\nrestam " + message + " tentativas";
            } else if (messageShow != null) {
                messageShow += "\n" + message;
            } else {
                messageShow = message;
            }
        }

        // Titles 2, 3 and 14 are never displayed, and title 15 gets the stored amount appended. A
        // null title with a null message shows nothing.
        if (titleId != 2 && titleId != 3 && titleId != 14) {
            if (titleId == 15) {
                messageShow = getValorSenha(messageShow, this.valorGoOnChipGetPin);
            }

            if (messageShow != null) {
                menuPinpadCallback.onDisplayPinpad(displayPinFormat(messageShow));
            }
        }

        Log.i(TAG, "onShowMessage -> msg["+messageShow+"] parameter["+message+"]");
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Builds the on-screen PIN keyboard and returns where each key is, so that touches can be
     * mapped to keys.
     */
    @Override
    public ArrayList<ButtonPos> onDrawPin(long amount) {

        Log.i(TAG, "onDrawPin -> param[" + amount +"]");
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
            keyboardDialog = null;
        }

        // With 0, onShowPinEntry shows the stored amount, whatever its number of digits.
        onShowPinEntry("", 0, 0);

        keyboardDialog = new KeyboardDialog();
        // The dialog is shown on the UI thread while this method keeps running on the calling
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FragmentTransaction ft = ((AppCompatActivity)activity).getSupportFragmentManager().beginTransaction();
                keyboardDialog.show(ft, KeyboardDialog.TAG);
            }
        });

        // waits until the dialog has laid out its buttons
        KeyboardData keyboardData = keyboardDialog.getKeyboardData();
        // The loop has no time limit; it ends only when the dialog reports its keyboard data.
        while (keyboardData == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(TAG, "erro aguardando bind dos botoes");
            }

            keyboardData = keyboardDialog.getKeyboardData();
        }

        // Allows the layout another 200 ms before the button positions are read.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e(TAG, "erro aguardando slep do teclado");
        }

        // The order is fixed: indexes 0 to 9 are the digits, 10 is clear, 11 is cancel and 12 is
        // confirm.
        ArrayList<ButtonPos> values = new ArrayList<>();
        values.add(0, createButtonPos(ButtonPos.Function.KEY_0, keyboardData.btn0));
        values.add(1, createButtonPos(ButtonPos.Function.KEY_1, keyboardData.btn1));
        values.add(2, createButtonPos(ButtonPos.Function.KEY_2, keyboardData.btn2));
        values.add(3, createButtonPos(ButtonPos.Function.KEY_3, keyboardData.btn3));
        values.add(4, createButtonPos(ButtonPos.Function.KEY_4, keyboardData.btn4));
        values.add(5, createButtonPos(ButtonPos.Function.KEY_5, keyboardData.btn5));
        values.add(6, createButtonPos(ButtonPos.Function.KEY_6, keyboardData.btn6));
        values.add(7, createButtonPos(ButtonPos.Function.KEY_7, keyboardData.btn7));
        values.add(8, createButtonPos(ButtonPos.Function.KEY_8, keyboardData.btn8));
        values.add(9, createButtonPos(ButtonPos.Function.KEY_9, keyboardData.btn9));
        values.add(10, createButtonPos(ButtonPos.Function.KEY_CLR, keyboardData.btnClear));
        values.add(11, createButtonPos(ButtonPos.Function.KEY_ESC, keyboardData.btnCancel));
        values.add(12, createButtonPos(ButtonPos.Function.KEY_ENTER, keyboardData.btnConfirm));

        return values;
    }

    /**
     * Shifts the button's visible rectangle down by the window height minus the keyboard height.
     * For example, with a height of 1920 and a keyboard of 800, a top edge of 100 becomes 1220.
     */
    private ButtonPos createButtonPos(ButtonPos.Function function, Button button) {
        final View decorView = activity.getWindow().getDecorView();

        final int tecladoYPos = decorView.getHeight() - keyboardDialog.getKeyboardData().keyboardHeight;

        Rect buttonPosRect = new Rect();
        button.getGlobalVisibleRect(buttonPosRect);

        return new ButtonPos(new Point(buttonPosRect.left, buttonPosRect.top + tecladoYPos),
                new Point(buttonPosRect.right, buttonPosRect.bottom + tecladoYPos), function);
    }

    /**
     * These queries return null, and the start and image calls below return 0 without contacting
     * the device.
     */
    @Override
    public SaidaGetClearData getClearData(char[] bufOutput) {
        return null;
    }

    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] bufOutput) {
        return null;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] szInput, char[] szMessage, int iDado) {
        return null;
    }

    @Override
    public SaidaGetTracks getTracks(char[] szInput, char[] szMessage, int iDado) {
        return null;
    }

    @Override
    public SaidaPromptMenu promptMenu(char[] szInput, char[] szJanTypes, int iTimeout) {
        return null;
    }

    @Override
    public int startGetClearData(char[] bufInput, char[] bufType, int iSel) {
        return 0;
    }

    @Override
    public int displayImage(char[] bufName, char[] szInput, char[] bufType, byte[] bufCompress, int iSizeImage) {
        return 0;
    }

    @Override
    public int displayEx(char[] szInput, char[] szMessage2, int iPosicao2) {
        return 0;
    }

    @Override
    public int removeImage(char[] szInput, char[] bufOptions) {
        return 0;
    }

    /**
     * Builds the device object on first use and reports SERIAL_OK when it already exists.
     */
    @Override
    protected int openSerialLocal() {
        return mPPComp == null ? openSerial(null, 0, null) : SERIAL_OK;
    }

    /**
     * Port, speed and options are ignored.
     */
    @Override
    public int openSerial(char[] port, int speed, char[] opt) {
        return connect(1);
    }

    /**
     * The framing hooks are empty and the CRC check always passes, since no raw serial data is
     * handled here.
     */
    @Override
    protected void enviaNAK() {

    }

    @Override
    protected boolean validaCRC16(byte[] bufferResposta) {
        return true;
    }

    @Override
    protected void cleanSerial() {

    }

    @Override
    protected void enviaACK() {

    }


    /**
     * Returns SERIAL_OK only when it builds a new object, which registers this instance as the
     * callbacks receiver. With no activity, or with an object already present, it returns
     * SERIAL_ERROR. typeConnection is not read.
     */
    private int connect(int typeConnection) {
        int retorno = SERIAL_ERROR;

        if (activity != null) {
            Context context = activity.getApplicationContext();

            if (context != null) {
                if (mPPComp == null) {
                    mPPComp = BC.build(context, BibliotecaCompartilhadaNewland.this);
                    retorno = SERIAL_OK;
                }
            }
        }

        return retorno;
    }

    /**
     * Maps title ids 1 to 15 to display text. Any other id, including 0 and -1, gives null, which
     * callers treat as having no title.
     */
    private static String getMessage(final int titleId) {
        switch (titleId) {
            case 1:
                return "PROCESSANDO...";
            case 2:
                return "INSIRA OU PASSE O CARTAO";
            case 3:
                return "APROXIME, INSIRA\nOU PASSE O CARTAO";
            case 4:
                return "SELECIONAR";
            case 5:
                return "SELECIONADO";
            case 6:
                return "INVALID_APP";
            case 7:
                return "SENHA INCORRETA";
            case 8:
                return "INFORME A SENHA\nULTIMA TENTATIVA";
            case 9:
                return "SENHA BLOQUEADO";
            case 10:
                return "SENHA VERIFICADA";
            case 11:
                return "CARTAO BLOQUEADO";
            case 12:
                return "RETIRE O CARTAO";
            case 13:
                return "ATUALIZANDO TABELAS";
            case 14:
                return "REGISTRO ATUALIZADO";
            case 15:
                return "INFORME A SENHA";
            default:
                return null;
        }
    }

    /**
     * Must be called before connect can build the device. The values are static, so every instance
     * shares them, and each later call replaces them.
     */
    public static void init(Activity activity, MenuPinpadCallback menuPinpadCallback, String prompt) {
        BibliotecaCompartilhadaNewland.activity = activity;
        BibliotecaCompartilhadaNewland.menuPinpadCallback = menuPinpadCallback;
        BibliotecaCompartilhadaNewland.prompt = prompt;
    }
}
