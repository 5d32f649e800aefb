/*
 * Adapts an asynchronous pinpad component (Pinpad) to the start-then-poll interface of
 * BibliotecaCompartilhada, and sends the component's display, PIN and menu callbacks to a static
 * MenuPinpadCallback. The start methods (startGetCard, startCheckEvent, startRemoveCard,
 * startGoOnChip, startGetPIN) clear the shared pinpadCallback field and give the component a
 * lambda that stores the final PinpadOutput there. Each matching poll method sleeps and answers
 * PP_PROCESSING while that field is null, and reports the stored result once it is filled.
 * Synchronous commands such as getInfo, defineWKPAN, table loading, encryptBuffer and finishChip
 * call the component directly and turn any exception into PP_COMMERR. init must run first, because
 * the Context and UI callback are static; connect (directly or through openSerial/openSerialLocal)
 * must run before open and the other commands.
 */
package br.com.minonia.libctfclient.perifericos;

import android.content.Context;
import android.content.Intent;

import br.com.minonia.libctfclient.perifericos.model.FinishChipParameter;
import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.model.constants.EMVResponseCode;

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
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BibliotecaCompartilhadaIngenico extends BibliotecaCompartilhada implements PinpadCallbacks {
    /**
     * Component built by connect. It is null before the first connect and again after closeSerial,
     * which is why openSerialLocal rebuilds it on demand.
     */
    private Pinpad mPPComp;

    /**
     * Latest result of an asynchronous command. Start methods reset it to null and their lambdas
     * fill it; poll methods read it and clear it only after a PP_OK result. abort, resumeGetCard
     * and closeSerial also reset it. A synthetic PinpadOutput carrying PP_CANCEL or PP_TABEXP is
     * placed here to force what the next poll reports.
     */
    private PinpadOutput pinpadCallback;
    /**
     * Set by init and shared by all instances; used for the preference lookup in startGetCard, for
     * building the component in connect and for the broadcast in configKeyboardPin.
     */
    private static Context context;

    /**
     * Arguments saved by startFinishChip and used by finishChip. Null means startFinishChip was
     * not called or could not prepare the component, and finishChip then answers PP_INVCALL.
     */
    FinishChipParameter finishChipParameter = null;
    /**
     * Static UI sink set by init. onShowMessage, onShowPinEntry and onShowMenu call it without a
     * null check, so init must come before any command that can raise these callbacks.
     */
    private static MenuPinpadCallback menuPinpadCallback;

    /**
     * Amount in cents as a digit string, appended to PIN prompts. startGoOnChip stores the first
     * 12 characters of its amount; startGetPIN stores the digits of its amount field, falling back
     * to "000".
     */
    private static String valorGoOnChipGetPin = "000";

    /**
     * Adds an amount line to a prompt: valor is parsed as cents and divided by 100, then formatted
     * with the pt-BR currency instance, so "000000001250" becomes 12.5 and is shown as R$ 12,50. A
     * valor with non-numeric characters makes parseDouble throw NumberFormatException.
     */
    private static String getValorSenha(String s, String valor) {
        final NumberFormat fmt = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        double value = Double.parseDouble(valor) / 100;
        return String.format("%s\nVALOR: %s", s, fmt.format(value));
    }
    /**
     * Status callback from the component: turns msg_id into text with getMessage, appends the
     * parameter, and forwards the text to the UI unless the id is one that is only logged. Every
     * path returns PP_OK. Id 0 is only logged.
     */
    @Override
    public int onShowMessage(int msg_id, String parameter) {
        if (msg_id == 0) {
            logger.info("onShowMessage -> msg_id["+ msg_id +"] parameter["+ parameter +"]");
            return EMVResponseCode.PP_OK.getId();
        }
        boolean toSleep = false;
        String msg = getMessage(msg_id);

        // With a parameter, id 7 becomes a retry-count message and schedules a pause; a known id
        // gets the parameter on a second line; an unknown id shows the parameter alone. Example:
        // id 7 with "2" gives "SENHA INCORRETA,\nrestam 2 tentativas".
        if (parameter != null) {
            if (msg_id == 7) {
                toSleep = true;
                msg = msg +  ",\nrestam " + parameter + " tentativas";
            } else if (msg != null){
                msg = msg + "\n" + parameter;
            } else {
                msg = parameter;
            }
        }

        // these messages are only logged, not shown
        if (msg_id==2 || msg_id==3 || msg_id == 14 || msg_id == 12) {
            logger.info("onShowMessage -> msg[" + msg + "] parameter[" + parameter + "]");
            return EMVResponseCode.PP_OK.getId();
        }

        // Id 15 is the PIN prompt, so the amount saved by startGoOnChip or startGetPIN is appended
        // as a currency line.
        if (msg_id == 15) {
            msg = getValorSenha(msg, valorGoOnChipGetPin);
        }

        // An unknown id with no parameter leaves msg null, and nothing is sent to the UI.
        if (msg != null) {
            menuPinpadCallback.onDisplayPinpad(displayPinFormat(msg));
        }

        // Blocks the callback thread for 2 seconds after the wrong-PIN message is shown, which
        // delays the component's next step by that time.
        if (toSleep) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                logger.error("erro no sleep do onShowMessage");
            }
        }

        logger.info("onShowMessage -> msg[" + msg + "] parameter[" + parameter + "]");
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Called when the component opens its PIN screen; builds the prompt text and sends it to the
     * UI, returning PP_OK.
     */
    @Override
    public int onShowPinEntry(String msg, long amount, int numDigits) {
        logger.info("onShowPinEntry -> msg[" + msg + "] amount[" + amount + "] numDigits[" + numDigits + "]");

        String bsMsg = msg;
        // The library gives no message for the PIN of a chip card: the amount prompt is shown.
        if (msg == null || (msg.toUpperCase().contains("SENHA") && msg.toUpperCase().contains("VALOR"))) {
            // A positive amount argument is used as cents; otherwise the amount saved by
            // startGoOnChip or startGetPIN is used. Example: amount 1500 is shown as R$ 15,00
            // under the message for id 15.
            String valor = "";
            if (amount > 0) valor = valor + amount;
            else {
                valor = valorGoOnChipGetPin;
            }
            bsMsg = getValorSenha(getMessage(15), valor);
        }

        menuPinpadCallback.onDisplayPinpad(displayPinFormat(bsMsg));
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Only logs; cancellation on this side is driven through abort and the abortar flag, not
     * through this callback.
     */
    @Override
    public void onAbort() {
        logger.info("onAbort");
    }

    /**
     * Builds a LayoutMenu from the component's options and hands it to the UI; the choice goes
     * back to the component through menuResult when the UI calls setResult or cancel. A single
     * option is answered at once with index 0 and the menu is not shown. Cancel is reported as
     * PP_CANCEL with index -1.
     */
    @Override
    public void onShowMenu(int titleId, String titleParameter, String[] strings, PinpadCallbacks.MenuResult menuResult) {
        logger.info("onShowMenu -> \ntitleId[" + titleId + "]\ntitleParameter[" + titleParameter + "]\n");

        LayoutMenu menu = new LayoutMenu();

        String title = getMessage(titleId);

        // An unknown title id leaves the menu without a title.
        if(title != null) {
            menu.setTitulo(new String[]{title});
        }

        for (int i = 0; i < strings.length; i++) {
            logger.info("onShowMenu -> items[" + i + "] = " + strings[i]);
            menu.addItem(new ItemMenu(strings[i]));
        }

        if (strings.length == 1) {
            menuResult.setResult(EMVResponseCode.PP_OK.getId(), 0);
        } else {
            MenuPinpadCallback.MenuResultPinpad resultPinpad = new MenuPinpadCallback.MenuResultPinpad() {
                @Override
                public void setResult(int i) {
                    menuResult.setResult(EMVResponseCode.PP_OK.getId(), i);
                }

                @Override
                public void cancel() {
                    menuResult.setResult(EMVResponseCode.PP_CANCEL.getId(), -1);
                }
            };

            menuPinpadCallback.onShowMenuPinpad(menu, resultPinpad);
        }
    }

    /**
     * Sends the PIN-entry skin settings as a broadcast through the static context, so init must
     * have supplied a context. startGoOnChip and startGetPIN call it before starting the component
     * command that may open the PIN screen.
     */
    private void configKeyboardPin() {
        Intent intentSettings = new Intent("com.landicorp.pinpad.pinentry.server.SET_SKIN");
        intentSettings.putExtra("disorder", false);
        intentSettings.putExtra("skin_name", "SKIN_MINONIA");
        intentSettings.putExtra("show_input", true);
        intentSettings.putExtra("dim_amount",0);
        context.sendBroadcast(intentSettings);
    }

    /**
     * Builds the component when mPPComp is null (first use or after closeSerial). Both branches
     * report SERIAL_OK, since connect returns SERIAL_OK unless Pinpad.build throws.
     */
    @Override
    protected int openSerialLocal() {
        if (mPPComp == null)
            return openSerial(null, 0, null);

        return SERIAL_OK;
    }

    /**
     * The device name, baud rate and value are ignored; there is no serial line here, only the
     * component built by connect.
     */
    @Override
    public int openSerial(char[] deviceName, int baudRate, char[] aValor) {
        return connect();
    }

    /**
     * Builds a new component from the static context and three options, registering this object as
     * the PinpadCallbacks receiver for messages, PIN screens and menus. Each call replaces
     * mPPComp; the component is not opened here, so open must follow.
     */
    public int connect() {
        Map<String, Object> vars = new HashMap<>();
        vars.put("context", context);
        vars.put("clss-ms-disabled", true);
        vars.put("extended-aid-table", true);
        mPPComp = Pinpad.build(vars, this);
        return SERIAL_OK;
    }

    /**
     * The byte-level serial hooks of the base class have nothing to do here: receiving reports
     * SERIAL_ERROR, sending reports SERIAL_OK, CRC checks pass and ACK, NAK and cleanup are empty.
     */
    @Override
    protected int recebeByte(int timeoutCaracter) {
        return SERIAL_ERROR;
    }

    /**
     * Opens the component; curPort carries a version string. On success, version "0200" is
     * answered with PP_NOSEC instead of 0. On failure it waits 200 ms and returns PP_NOTOPEN.
     * mPPComp must already be built, since it is used without a check.
     */
    @Override
    public int open(char[] curPort) {
        logger.info("versao = [" + new String(curPort) + "]");
        int ret = mPPComp.open();
        if(ret == 0) {
            if (new String(curPort).equals("0200")) {
                logger.info("ret = [" + EMVResponseCode.PP_NOSEC.getId() + "]");
                return EMVResponseCode.PP_NOSEC.getId();
            }
            logger.info("ret = [" + EMVResponseCode.PP_OK.getId() + "]");
            return 0;
        }
        try {
            Thread.sleep(200L);
        } catch (Exception e) {
            logger.error("erro no processamento do sleep do openSerial");
        }

        logger.info("ret = [" + EMVResponseCode.PP_NOTOPEN.getId() + "]");
        return EMVResponseCode.PP_NOTOPEN.getId();
    }

    @Override
    protected int enviarBuffer(byte[] buffer) {
        return SERIAL_OK;
    }

    @Override
    protected boolean validaCRC16(byte[] vecBuffer) {
        return true;
    }

    @Override
    protected void enviaACK() {
        // not implemented
    }

    @Override
    protected void enviaNAK() {
        // not implemented
    }

    @Override
    protected void cleanSerial() {
        // not implemented
    }

    /**
     * Completes the message to 32 characters with spaces through BCUtil.complete, shows it, then
     * closes the component. The return is PP_OK whatever display or close report.
     */
    @Override
    public int close(char[] curPort, char[] input) {
        logger.info("input = [" + new String(input) + "] versao = [" + new String(curPort) + "]");
        String buffer = BCUtil.complete(new String(input), 32, ' ', false);
        int ret = EMVResponseCode.PP_OK.getId();
        mPPComp.display(buffer);
        mPPComp.close();
        logger.info("ret = [" + ret + "]");
        return ret;
    }

    /**
     * Synchronous query: the component's result code is copied, and the output is stored only when
     * the code is PP_OK and the output is non-empty. Any exception, including one from an output
     * of null, ends as PP_COMMERR.
     */
    @Override
    public SaidaGetDUKPTEMV getDUKPT(char[] curPort, char[] input) {
        SaidaGetDUKPTEMV saida = new SaidaGetDUKPTEMV();
        logger.info("input = [" + new String(input) + "] versao = [" + new String(curPort) + "]");
        try {
            PinpadOutput pinpadOutput = mPPComp.getDUKPT(new String(input));
            saida.setRetorno(pinpadOutput.getResultCode());
            logger.info("ret = [" + pinpadOutput.getResultCode() + "]");
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {
                saida.setRespostaDLL(pinpadOutput.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saida;
    }

    /**
     * Same request and result mapping as getDUKPT, with the output also written to the log.
     */
    @Override
    public SaidaGetTimeStampEMV getTimeStamp(char[] curPort, char[] input) {
        SaidaGetTimeStampEMV saida = new SaidaGetTimeStampEMV();
        logger.info("input = [" + new String(input) + "] versao = [" + new String(curPort) + "]");
        try {
            PinpadOutput pinpadOutput = mPPComp.getTimeStamp(new String(input));
            saida.setRetorno(pinpadOutput.getResultCode());
            logger.info("ret = [" + pinpadOutput.getResultCode() + "]");
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {
                logger.info("output = [" + pinpadOutput.getOutput() + "]");
                saida.setRespostaDLL(pinpadOutput.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saida;
    }

    /**
     * The input is only logged; the component is asked for info group "00" in every call.
     */
    @Override
    public SaidaGetInfoEMV getInfo(char[] curPort, char[] input) {
        SaidaGetInfoEMV saida = new SaidaGetInfoEMV();
        logger.info("input = [" + new String(input) + "] versao = [" + new String(curPort) + "]");
        try {
            PinpadOutput pinpadOutput = mPPComp.getInfo("00");
            saida.setRetorno(pinpadOutput.getResultCode());
            logger.info("ret = [" + pinpadOutput.getResultCode() + "]");
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {
                logger.info("output = [" + pinpadOutput.getOutput() + "]");
                saida.setRespostaDLL(pinpadOutput.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saida;
    }

    @Override
    public DadosGetInfoRedeEMV getInfoRedeEMV(int flag, char[] curPort) {
        DadosGetInfoRedeEMV saida = new DadosGetInfoRedeEMV();

        try {
            String f;
            // Formats flag as two digits for getInfo: 3 becomes "03", 12 stays "12", and a
            // negative flag such as -1 gives "0-1".
            if (flag >= 10) {
                f = "" + flag;
            }else {
                f = "0" + flag;
            }
            PinpadOutput pinpadOutput = mPPComp.getInfo(f);
            saida.setRetorno(pinpadOutput.getResultCode());
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {
                saida.setRespostaDLL(pinpadOutput.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    @Override
    public SaidaGetInfoVisanetEMV getInfoVisanet(char[] curPort) {
        SaidaGetInfoVisanetEMV saida = new SaidaGetInfoVisanetEMV();

        try {
            // Requests info group "03"; a non-empty PP_OK output is patched before it is stored.
            PinpadOutput pinpadOutput = mPPComp.getInfo("03");
            saida.setRetorno(pinpadOutput.getResultCode());
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {

                String out = pinpadOutput.getOutput();
                // If the characters at positions 40 and 41 are "0 ", the space at 41 becomes '0',
                // so "0 " turns into "00". An output shorter than 42 characters throws
                // StringIndexOutOfBoundsException, which the catch turns into PP_COMMERR.
                if (out.substring(40, 42).equals("0 ")) {
                    char[] chars = out.toCharArray();
                    chars[41] = '0';
                    out = String.valueOf(chars);
                }
                saida.setRespostaDLL(out);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    @Override
    public SaidaGetInfoRedecardEMV getInfoRedecard(char[] curPort) {
        SaidaGetInfoRedecardEMV saida = new SaidaGetInfoRedecardEMV();
        try {
            // Requests info group "02" and applies the same patch at positions 40 and 41 as
            // getInfoVisanet.
            PinpadOutput pinpadOutput = mPPComp.getInfo("02");
            saida.setRetorno(pinpadOutput.getResultCode());
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {

                String out = pinpadOutput.getOutput();
                if (out.substring(40, 42).equals("0 ")) {
                    char[] chars = out.toCharArray();
                    chars[41] = '0';
                    out = String.valueOf(chars);
                }

                saida.setRespostaDLL(out);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saida;
    }

    /**
     * Starts the asynchronous card read. When the cancellation preference is set,
     * cancelTypeTransaction is appended to the input. A previous read left in the PP_TABEXP state
     * is aborted first, and the lambda stores the result for getCard to poll.
     */
    @Override
    public int startGetCard(char[] curPort, char[] input) {
        int ret;
        String startGCR = new String(input);
        boolean isCancelation = PrefsUtil.getIsCancelation(context.getApplicationContext());
        if (isCancelation) {
            startGCR = startGCR + cancelTypeTransaction;
        }

        logger.info("input = [" + startGCR + "] versao = [" + new String(curPort) + "] isCancel = [" + isCancelation + "]");

        // Only a GCR result carrying PP_TABEXP triggers the component abort; that is the state the
        // expired-table branch below leaves behind.
        if (pinpadCallback != null && pinpadCallback.getCommand().equals("GCR") &&
                pinpadCallback.getResultCode() == EMVResponseCode.PP_TABEXP.getId().intValue()){

            mPPComp.abort(); // envia cancelamento para a operação de GCR caso a mesma esteja com erro encerrar a transação.
        }

        // Clears any earlier result so getCard answers PP_PROCESSING until the component calls
        // back.
        pinpadCallback = null;

        ret = mPPComp.getCard(startGCR, (PinpadOutput pinpadOutput) -> BibliotecaCompartilhadaIngenico.this.pinpadCallback = pinpadOutput);
        logger.info("ret = [" + ret + "]");
        //gambiarra Tabela Expirada.
        if(ret == EMVResponseCode.PP_TABEXP.getId()){
            // The caller sees PP_OK, while a synthetic GCR result with PP_TABEXP is stored, so the
            // next getCard poll reports PP_TABEXP and the next startGetCard aborts the pending
            // read.
            ret = EMVResponseCode.PP_OK.getId();
            this.pinpadCallback = new PinpadOutput("GCR", EMVResponseCode.PP_TABEXP.getId());
        }

        // Clears the abort request; abort sets this flag, and a set flag makes getCard report
        // PP_CANCEL.
        abortar = false;

        return ret;
    }

    /**
     * Poll for startGetCard. With no result it sleeps 1 s and returns PP_PROCESSING. Code 2 is
     * passed through with the output as the notify message. PP_OK with output stores "0" followed
     * by the output and passes the card type to validIsPinByPass. The field is cleared after
     * PP_OK, while other codes stay and are repeated on each poll.
     */
    @Override
    public SaidaGetCardEMV getCard(char[] curPort) {
        SaidaGetCardEMV saida = new SaidaGetCardEMV();
        logger.info("versao = [" + new String(curPort) + "]");
        if (abortar) {
            this.pinpadCallback = new PinpadOutput("GCR", EMVResponseCode.PP_CANCEL.getId());
        }

        saida.setRetorno(EMVResponseCode.PP_OK.getId());
        // Bypass is reset to allowed on every poll before validIsPinByPass sees the card type;
        // startGoOnChip later reads isPinByPass to set the component's bypass-allowed property.
        setPinByPass(true);
        try {
            if (this.pinpadCallback == null) {
                saida.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                saida.setRetorno(pinpadCallback.getResultCode());
                if(this.pinpadCallback.getResultCode() == 2) {
                    saida.setMsgNotify(this.pinpadCallback.getOutput());
                } else {
                    if(this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if(this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            logger.info("getOutput: [" + this.pinpadCallback.getOutput().length() + " chars]");
                            saida.setRespostaDLL("0" + this.pinpadCallback.getOutput());
                            validIsPinByPass(saida.getTipoCartao());
                        }

                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        logger.info("ret = [" + saida.getRetorno() + "]");
        return saida;
    }

    @Override
    public SaidaDefineWKPANEMV defineWKPAN(char[] curPort, char[] input) {
        String temp = new String(input);
        SaidaDefineWKPANEMV saida = new SaidaDefineWKPANEMV();

        try {
            PinpadOutput pinpadOutput = mPPComp.defineWKPAN(temp);
            saida.setRetorno(pinpadOutput.getResultCode());
            if (pinpadOutput.getResultCode() == EMVResponseCode.PP_OK.getId() && pinpadOutput.getOutput().length() > 0) {
                saida.setRespostaDLL(pinpadOutput.getOutput());
            }
        } catch (Exception e) {
            logger.error("defineWKPAN error: " + e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    /**
     * Starts asynchronous event monitoring; the lambda stores the result that checkEvent returns.
     */
    @Override
    public int startCheckEvent(char[] curPort, char[] input) {
        pinpadCallback = null;
        return mPPComp.checkEvent(new String(input), (PinpadOutput pinpadOutput) -> BibliotecaCompartilhadaIngenico.this.pinpadCallback = pinpadOutput);
    }

    /**
     * Returns the stored result without clearing it, so once filled every poll repeats it until a
     * start method, abort, resumeGetCard or closeSerial resets the field. With no result it sleeps
     * 200 ms and returns PP_PROCESSING with an empty output.
     */
    @Override
    public SaidaCheckEventEMV checkEvent(char[] curPort) {
        if (pinpadCallback != null) {
            return new SaidaCheckEventEMV(pinpadCallback.getResultCode(), pinpadCallback.getOutput().toCharArray());
        }

        try {
            Thread.sleep(200L);
        } catch (Exception e) {
            logger.error("Erro no sleep do checkEvent " + e.getMessage());
        }

        return new SaidaCheckEventEMV(EMVResponseCode.PP_PROCESSING.getId(), "".toCharArray());
    }

    /**
     * Begins a table load with the input unchanged. Unlike tableLoadRec it does not call
     * openSerialLocal, so mPPComp must already exist.
     */
    @Override
    public int tableLoadInit(char[] curPort, char[] input) {
        int ret;
        String buffer = new String(input);

        try {
            ret = mPPComp.tableLoadInit(buffer);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ret = EMVResponseCode.PP_COMMERR.getId();
        }

        return ret;
    }

    /**
     * Makes sure the component exists, then converts each record with tableHandle from the base
     * class before sending it. Returns PP_NOTOPEN if the component is not ready.
     */
    @Override
    public int tableLoadRec(char[] curPort, char[] input) {
        int ret;
        ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal() == SERIAL_OK) {
            String buffer = tableHandle(input);
            logger.info("tableLoadRec input = [" + buffer + "]");
            try {
                ret = mPPComp.tableLoadRec(buffer);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
        }

        logger.info("tableLoadRec ret = [" + ret + "]");
        return ret;
    }

    /**
     * Closes the table load started by tableLoadInit; an exception becomes PP_COMMERR.
     */
    @Override
    public int tableLoadEnd(char[] curPort) {
        int ret;
        try {
            ret = mPPComp.tableLoadEnd();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ret = EMVResponseCode.PP_COMMERR.getId();
        }

        logger.info("tableLoadEnd ret = [" + ret + "]");
        return ret;
    }

    /**
     * Resumes a paused card read and clears the stored result so getCard waits for the new
     * callback; if the call throws, the field keeps its value.
     */
    @Override
    public int resumeGetCard(char[] curPort) {
        int ret;
        try {
            ret = mPPComp.resumeGetCard();
            pinpadCallback = null;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ret = EMVResponseCode.PP_COMMERR.getId();
        }

        return ret;
    }

    /**
     * Requests cancellation. If abortar is not yet set, it is only set, and the next poll of
     * getCard, removeCard, goOnChip or getPin reports PP_CANCEL. The component's abort is called
     * only when abortar is already set. If that call throws, it waits 400 ms and retries,
     * returning PP_COMMERR after 3 failed attempts.
     */
    @Override
    public int abort(char[] curPort) {
        int count = 0;
        int ret;
        boolean canceled = false;
        pinpadCallback = null;

        do {
            ret = EMVResponseCode.PP_OK.getId();

            try {
                if (abortar) {
                    mPPComp.abort();
                    canceled = true;
                }
                abortar = true;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }

            if (ret == EMVResponseCode.PP_OK.getId()) {
                break;
            }

            try {
                Thread.sleep(400L);
            } catch (InterruptedException e) {
                logger.error("erro no sleep do PP_Abort");
            }

            if (!(abortar && canceled)) {
                abortar = true;
                ++count;
                continue;
            }

            abortar = false;
            ret = EMVResponseCode.PP_OK.getId();
            break;
        } while (count < 3);

        return ret;
    }

    /**
     * Completes the input to 32 characters with spaces and shows it; returns PP_NOTOPEN if the
     * component is not ready.
     */
    @Override
    public int display(char[] curPort, char[] input) {
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        logger.info("display input = [" + new String(input) + "] versao = [" + new String(curPort) + "]");
        if (openSerialLocal() == SERIAL_OK) {
            String buffer = BCUtil.complete(new String(input), 32, ' ', false);
            try {
                ret = mPPComp.display(buffer);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
        }
        return ret;
    }

    /**
     * Starts the asynchronous remove-card prompt. The input is trimmed and cut to 32 characters,
     * so a 40-character text keeps its first 32; empty input gets the default prompt. The lambda
     * stores the result for removeCard.
     */
    @Override
    public int startRemoveCard(char[] curPort, char[] input) {

        int ret = EMVResponseCode.PP_OK.getId();

        pinpadCallback = null;
        if (openSerialLocal() == SERIAL_OK) {
            String s = new String(input).trim();
            if (s.trim().length() > 32) {
                s = s.substring(0, 32);
            } else if(s.length() == 0){
                s = "RETIRE O CARTAO";
            }
            ret = mPPComp.removeCard(s, (PinpadOutput pinpadOutput) -> BibliotecaCompartilhadaIngenico.this.pinpadCallback = pinpadOutput);
            abortar = false;
        }

        return ret;
    }

    /**
     * Poll for startRemoveCard: a set abort flag becomes a PP_CANCEL result; no result sleeps
     * TIMEOUT_NOTIFY and returns PP_PROCESSING; code 2 becomes PP_NOTIFY with the output as
     * message; PP_OK stores non-empty output and clears the field.
     */
    @Override
    public SaidaRemoveCardEMV removeCard(char[] curPort) {
        SaidaRemoveCardEMV saida = new SaidaRemoveCardEMV();
        if (abortar) {
            this.pinpadCallback = new PinpadOutput("RMC", EMVResponseCode.PP_CANCEL.getId());
        }

        saida.setRetorno(EMVResponseCode.PP_OK.getId());

        try {
            if (this.pinpadCallback == null) {
                saida.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (this.pinpadCallback.getResultCode() == 2) {
                    saida.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saida.setMsgNotify(this.pinpadCallback.getOutput().toCharArray());
                } else {

                    // Non-notify results return the code the component returned.
                    saida.setRetorno(this.pinpadCallback.getResultCode());

                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saida.setRespostaDLL(this.pinpadCallback.getOutput());
                        }

                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    /**
     * Synchronous encryption. ret starts as PP_COMMERR, so a null output, an exception or a
     * component that is not ready all end as PP_COMMERR; the final setRetorno overrides the one in
     * the catch with the same value.
     */
    @Override
    public SaidaEncryptBufferEMV encryptBuffer(char[] curPort, char[] input) {
        int ret = EMVResponseCode.PP_COMMERR.getId();
        SaidaEncryptBufferEMV saida = new SaidaEncryptBufferEMV();

        if (openSerialLocal() == SERIAL_OK) {
            String buf = new String(input);
            PinpadOutput pinpadOutput;
            try {
                pinpadOutput = mPPComp.encryptBuffer(buf);
                if (pinpadOutput != null) {

                    ret = pinpadOutput.getResultCode();
                    if (ret == EMVResponseCode.PP_OK.getId()) {
                        saida.setRespostaDLL(pinpadOutput.getOutput());
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
            }
        }

        saida.setRetorno(ret);
        return saida;
    }

    @Override
    public int startGetClearData(char[] curPort, char[] entrada, int tamanho) {
        return 0;
    }

    @Override
    public SaidaGetClearData getClearData(char[] curPort) {
        return null;
    }

    /**
     * Starts asynchronous chip processing. The first 12 characters of szAmount become the amount
     * for PIN prompts; an szAmount shorter than 12 throws IndexOutOfBoundsException before the
     * component is called. The component receives amount, other amount and tag list joined into
     * one string.
     */
    @Override
    public int startGoOnChip(char[] versao, char[] szAmount, char[] szOtherAmount, char[] szTagList) {
        configKeyboardPin();

        char[] valor = new char[12];

        System.arraycopy(szAmount, 0, valor, 0, valor.length);

        valorGoOnChipGetPin = new String(valor);
        pinpadCallback = null;
        String buffer = new String(szAmount) + new String(szOtherAmount) + new String(szTagList);
        boolean isPinByPass = isPinByPass();
        logger.info("isPinByPass["+ isPinByPass +"]");

        // Bypass is set on every goOnChip call to match the current card.
        if (isPinByPass) {
            logger.info("isPinByPass!");
        }
        // Passes the flag computed during getCard polling, so getCard must have read the card
        // before this start.
        mPPComp.setProperties("bypass-allowed", isPinByPass);

        int ret = mPPComp.goOnChip(buffer, (PinpadOutput pinpadOutput) ->
                BibliotecaCompartilhadaIngenico.this.pinpadCallback = pinpadOutput);

        abortar = false;
        return ret;
    }

    /**
     * Poll for startGoOnChip, with the same rules as removeCard: abort flag gives PP_CANCEL, no
     * result gives PP_PROCESSING after TIMEOUT_NOTIFY, code 2 gives PP_NOTIFY, and PP_OK clears
     * the stored result.
     */
    @Override
    public SaidaGoOnChipEMV goOnChip(char[] curPort) {
        SaidaGoOnChipEMV saida = new SaidaGoOnChipEMV();
        if (abortar) {
            this.pinpadCallback = new PinpadOutput("GOC", EMVResponseCode.PP_CANCEL.getId());
        }

        saida.setRetorno(EMVResponseCode.PP_OK.getId());

        try {
            if (this.pinpadCallback == null) {
                saida.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (this.pinpadCallback.getResultCode() == 2) {
                    saida.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saida.setMsgNotify(this.pinpadCallback.getOutput());
                } else {

                    saida.setRetorno(this.pinpadCallback.getResultCode());

                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saida.setRespostaDLL(this.pinpadCallback.getOutput());
                        }

                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    /**
     * Starts asynchronous PIN entry with the full input unchanged. The 32 characters from index 61
     * are kept as the prompt amount after removing non-digits, so "  000000001500" plus blanks
     * gives "000000001500". An input shorter than 93 characters throws IndexOutOfBoundsException.
     */
    @Override
    public int startGetPIN(char[] curPort, char[] input) {
        pinpadCallback = null;

        String buf = new String(input);

        configKeyboardPin();

        char[] var = new char[32];
        System.arraycopy(input, 61, var, 0, 32);
        valorGoOnChipGetPin = new String(var);
        valorGoOnChipGetPin = valorGoOnChipGetPin.replaceAll("\\D+","");
        // A field with no digits would leave an empty string, which getValorSenha cannot parse, so
        // "000" is used.
        if (valorGoOnChipGetPin.isEmpty()) {
            valorGoOnChipGetPin = "000";
        }

        int ret = mPPComp.getPIN(buf, (PinpadOutput pinpadOutput) ->
                BibliotecaCompartilhadaIngenico.this.pinpadCallback = pinpadOutput);

        abortar = false;

        return ret;
    }

    /**
     * Poll for startGetPIN, with the same rules as goOnChip; on PP_OK the output is stored as the
     * response and the field is cleared.
     */
    @Override
    public SaidaGetPinEMV getPin(char[] curPort) {

        SaidaGetPinEMV saida = new SaidaGetPinEMV();
        if (abortar) {
            this.pinpadCallback = new PinpadOutput("GPN", EMVResponseCode.PP_CANCEL.getId());
        }

        saida.setRetorno(EMVResponseCode.PP_OK.getId());

        try {
            if (this.pinpadCallback == null) {
                saida.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (this.pinpadCallback.getResultCode() == 2) {
                    saida.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saida.setMsgNotify(this.pinpadCallback.getOutput());
                } else {

                    saida.setRetorno(this.pinpadCallback.getResultCode());

                    if (this.pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (this.pinpadCallback.getOutput() != null && this.pinpadCallback.getOutput().length() > 0) {
                            saida.setRespostaDLL(this.pinpadCallback.getOutput());
                        }

                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saida.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }

        return saida;
    }

    /**
     * Only stores the arguments; the component work happens synchronously in finishChip. If the
     * component is not ready, finishChipParameter stays null and finishChip answers PP_INVCALL.
     */
    @Override
    public int startFinishChip(char[] curPort, char[] szInput, char[] szTags) {
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        finishChipParameter = null;
        if (openSerialLocal() == SERIAL_OK) {
            finishChipParameter = new FinishChipParameter(curPort, szInput, szTags);
            ret = EMVResponseCode.PP_OK.getId();
        }
        return ret;
    }

    /**
     * Sends the saved input and tags to the component and waits for its answer. The saved
     * parameters are not cleared, so a second call repeats the same request.
     */
    @Override
    public SaidaFinishChipEMV finishChip(char[] curPort) {

        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        SaidaFinishChipEMV saida = new SaidaFinishChipEMV();

        if (finishChipParameter == null) {
            logger.info("finishChipParameter == null => Nao foi chamada startFinishChip");
            saida.setRetorno(EMVResponseCode.PP_INVCALL.getId());
            return saida;
        }

        if (openSerialLocal() == SERIAL_OK) {
            String buf = new String(finishChipParameter.getSzInput());
            String tags = new String(finishChipParameter.getSzTags());
            PinpadOutput pinpadOutput = null;
            try {
                pinpadOutput = mPPComp.finishChip(buf, tags);
                if (pinpadOutput != null) {
                    ret = pinpadOutput.getResultCode();
                    if (ret == EMVResponseCode.PP_OK.getId()) {
                        saida.setRespostaDLL(pinpadOutput.getOutput());
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
        }

        saida.setRetorno(ret);
        return saida;
    }

    @Override
    public int removeImage(char[] curPort, char[] aValor) {
        return 0;
    }

    @Override
    public int checkPinpad(char[] curPort, char[] aValor) {
        return 0;
    }

    /**
     * Drops the component reference and the stored result; the next openSerialLocal builds a new
     * component through connect.
     */
    @Override
    public int closeSerial(char[] curPort) {
        if(mPPComp != null) {
            mPPComp = null;
        }
        pinpadCallback = null;
        return 0;
    }

    @Override
    public int displayImage(char[] curPort, char[] aValor, char[] aValor1, byte[] aValor2, int anInt) {
        return 0;
    }

    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] curPort) {
        return null;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] curPort, char[] aValor, int anInt) {
        return null;
    }

    @Override
    public SaidaGetTracks getTracks(char[] curPort, char[] aValor, int anInt) {
        return null;
    }

    @Override
    public SaidaPromptMenu promptMenu(char[] curPort, char[] aValor, int anInt) {
        return null;
    }

    @Override
    public void setPPTimeoutExt(char[] curPort, int anInt, int anInt1, int anInt2, int anInt3) {

    }

    @Override
    public int displayEx(char[] curPort, char[] aValor, int anInt) {
        return 0;
    }

    @Override
    public int testSerial(char[] curPort, char[] aValor) {
        return 0;
    }

    /**
     * Maps message ids 1 to 15 to display text; any other id gives null, which onShowMessage
     * treats as no text and onShowMenu as no title.
     */
    private static String getMessage(int msgId) {
        switch (msgId){
            case 1: return "PROCESSANDO...";
            case 2: return "INSIRA OU PASSE O CARTAO";
            case 3: return "APROXIME, INSIRA\nOU PASSE O CARTAO";
            case 4: return "SELECIONAR";
            case 5: return "SELECIONADO";
            case 6: return "INVALID_APP";
            case 7: return "SENHA INCORRETA";
            case 8: return "INFORME A SENHA,\nULTIMA TENTATIVA";
            case 9: return "SENHA BLOQUEADO";
            case 10: return "SENHA VERIFICADA";
            case 11: return "CARTAO BLOQUEADO";
            case 12: return "RETIRE O CARTAO";
            case 13: return "ATUALIZANDO TABELAS";
            case 14: return "REGISTRO ATUALIZADO";
            case 15: return "INFORME A SENHA";
        }
        return null;
    }

    /**
     * Stores the Android Context and UI callback in static fields shared by all instances. It must
     * be called before connect, startGetCard, configKeyboardPin or any callback from the
     * component, since these use the fields without null checks.
     */
    public static void init(Context context, MenuPinpadCallback menuPinpadCallback) {
        BibliotecaCompartilhadaIngenico.context = context;
        BibliotecaCompartilhadaIngenico.menuPinpadCallback = menuPinpadCallback;
    }
}
