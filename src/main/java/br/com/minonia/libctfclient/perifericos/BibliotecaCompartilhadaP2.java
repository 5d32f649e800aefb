/*
 * Adapts a callback-based pinpad component to the polling interface of BibliotecaCompartilhada,
 * and draws its PIN keypad and messages through an Android activity. init stores the activity, the
 * display callback and a prompt text, and it must run before connect, which builds mPPComp from
 * the activity's application context. Each start method clears pinpadCallback and hands mPPComp a
 * lambda that stores the component's asynchronous response there. The matching poll method
 * (getCard, goOnChip, getPin, removeCard, checkEvent) reads that field and reports PP_PROCESSING
 * until a response arrives. The inherited abortar flag is set by connect and abort and cleared by
 * the start methods; while it is set, each poll method builds a PP_CANCEL response of its own.
 */
package br.com.minonia.libctfclient.perifericos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import br.com.minonia.libctfclient.perifericos.model.FinishChipParameter;
import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardData;
import br.com.minonia.libctfclient.perifericos.smartpos.keyboard.KeyboardP2Dialog;
import br.com.minonia.libctfclient.util.FileUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.libctfclient.util.StringUtil;
import br.com.minonia.model.constants.EMVResponseCode;
import br.com.talrezo.bcgetnet.BCGetnetImpl;

import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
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
import com.dalvivo.bcgetnetinterfaces.interfaces.BC;
import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks;
import com.dalvivo.bcgetnetinterfaces.response.BCResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves both as the library seen by callers and as the Callbacks listener passed to the component
 * in connect, so that onShowMenu, onShowMessage, onDrawPin and onShowPinEntry are invoked by the
 * component while an operation runs.
 */
public class BibliotecaCompartilhadaP2 extends BibliotecaCompartilhada implements Callbacks {
    /**
     * Static, so it is shared by every instance. It is set by init and set to null by closeSerial,
     * and connect, createButtonPos and onDrawPin read it without a null check.
     */
    private static Activity activity;
    private static MenuPinpadCallback menuPinpadCallback;
    /**
     * Latest response from the component, written from its callback lambdas and read by the poll
     * methods. A null value means no result yet, and the poll methods set it back to null only on
     * PP_OK, so other results are reported again on each poll.
     */
    private BCResponse pinpadCallback;

    /**
     * The keypad dialog drawn for PIN entry. onDrawPin replaces it, goOnChip dismisses it and sets
     * it to null, and getPin dismisses it but keeps the reference.
     */
    private KeyboardP2Dialog keyboardDialog;

    private BC mPPComp;
    /**
     * Transaction amount in cents as a digit string, used for the "VALOR" line. Its default "000"
     * keeps Double.parseDouble in getValorSenha from receiving an empty string.
     */
    private String valorGoOnChipGetPin = "000";
    private boolean pinEntry = true;
    /**
     * Text that display refuses to forward. While it is null, display forwards nothing.
     */
    private static String prompt;
    /**
     * Holds the arguments of startFinishChip until finishChip sends them, and a null value there
     * yields PP_INVCALL.
     */
    private FinishChipParameter finishChipParameter = null;
    /**
     * Message id that onShowMessage treats as "show the parameter text directly".
     */
    private final static int LOCAL_MESSAGE_PINPAD = -1;

    /**
     * Three-letter command codes. They are compared with BCResponse.getCommand() and used to tag
     * the cancel or error responses this class builds itself.
     */
    protected enum CMD {
        GETPIN("GPN"), REMOVECARD("RMC"), GETCARD("GCR"), GOONCHIP("GOC");

        String value;

        CMD(String value) {
            this.value = value;
        }
    }

    /**
     * Must run before any operation. It stores the static context used by the callbacks and by
     * connect, and it refreshes the keymap file.
     */
    public static void init(Activity activity, MenuPinpadCallback menuPinpadCallback, String prompt) {
        BibliotecaCompartilhadaP2.activity = activity;
        BibliotecaCompartilhadaP2.menuPinpadCallback = menuPinpadCallback;
        BibliotecaCompartilhadaP2.prompt = prompt;

        setKeyMap(activity);
    }

    /**
     * Appends the amount in reais to the message. For example "INFORME A SENHA" with "1234" parses
     * to 1234 / 100 = 12.34 and becomes "INFORME A SENHA\nVALOR: R$ 12,34" in the pt-BR currency
     * format. A non-numeric amount makes parseDouble throw.
     */
    private static String getValorSenha(String message, String valorGoOnChipGetPin) {
        return String.format("%s\nVALOR: %s", message, NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format((Double.parseDouble(valorGoOnChipGetPin) / 100)));
    }

    /**
     * Copies the asset "p2keymap.dat" to "keymap.dat" in the app's files directory on each init,
     * overwriting any earlier copy. Any exception, for example a missing asset, is caught and
     * ignored so that init still completes.
     */
    private static void setKeyMap(Context context) {
        try {
            InputStream stream = context.getAssets().open("p2keymap.dat");
            File f = new File(context.getFilesDir(), "keymap.dat");
            FileOutputStream outputStream = new FileOutputStream(f);
            FileUtil.copyFile(stream, outputStream);
            stream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
        }

    }

    /**
     * The component's abort notification is only logged, and pinpadCallback and abortar are not
     * touched here.
     */
    @Override
    public void onAbort() {
        logger.info("onAbort");
    }

    /**
     * Compared with the port text in closeSerial. Only the port "100" releases the component, the
     * activity and the pending response.
     */
    private static final String VERSION_OK = "100";

    /**
     * Builds a LayoutMenu from the component's items and returns the choice through menuResult,
     * either at once or later from the UI callback.
     */
    @Override
    public void onShowMenu(int titleId, String titleParameter, String[] items,
                           MenuResult menuResult) {
        logger.info("onShowMenu -> \ntitleId[" + titleId + "]\ntitleParameter[" + titleParameter + "]\n");
        // Layout do menu
        LayoutMenu layoutMenu = new LayoutMenu();
        String tittle = getMessage(titleId);
        if (tittle != null) {
            layoutMenu.setTitulo(new String[]{tittle});
        }
        // Adiciona os itens do menu
        for (int indice = 0; indice < items.length; indice++) {
            logger.info("onShowMenu -> items[" + indice + "] = " + items[indice]);
            ItemMenu item = new ItemMenu(items[indice]);
            layoutMenu.addItem(item);
        }

        // A single item is accepted without showing the menu, with PP_OK and index 0.
        if (items.length == 1) {
            menuResult.setResult(EMVResponseCode.PP_OK.getId(), 0);
        } else {
            MenuPinpadCallback.MenuResultPinpad menuResultPinpad = new MenuPinpadCallback.MenuResultPinpad() {
                @Override
                public void setResult(int indice) {
                    logger.info("onShowMenu -> indice selecionado = " + indice);
                    // The UI reports a 0-based index and the component receives it 1-based.
                    // Picking the second row (indice 1) sends 2.
                    menuResult.setResult(EMVResponseCode.PP_OK.getId(), indice + 1);
                }

                @Override
                public void cancel() {
                    logger.info("onShowMenu -> cancelado");
                    menuResult.setResult(EMVResponseCode.PP_CANCEL.getId(), -1);
                }
            };
            menuPinpadCallback.onShowMenuPinpad(layoutMenu, menuResultPinpad);
        }
    }

    /**
     * Turns a component message id into display text. Id 0 is acknowledged without display, and
     * ids 2, 3 and 14 are resolved but never shown.
     */
    @Override
    public int onShowMessage(int msg_id, String parameter) {
        logger.info("onShowMessage -> msg_id[" + msg_id + "] parameter[" + parameter + "]");
        // Shows the raw parameter and then continues into the general path below, where
        // getMessage(-1) is null and so msg becomes the parameter.
        if (msg_id == LOCAL_MESSAGE_PINPAD) {
            menuPinpadCallback.onDisplayPinpad(displayPinFormat(parameter));
        } else if (msg_id == 0) {
            return EMVResponseCode.PP_OK.getId();
        }

        String msg = getMessage(msg_id);
        if (parameter != null) {
            // Id 7 with parameter "2" gives "SENHA INCORRETA,\nrestam 2 tentativas". For other ids
            // a parameter is used only when the id has no text of its own.
            if (msg_id == 7)
                msg += ",\nrestam " + parameter + " tentativas";
            else if (msg == null)
                msg = parameter;
        }

        // When an id has no text and the parameter is null, msg stays null and nothing is
        // displayed.
        if (msg_id != 2 && msg_id != 3 && msg_id != 14) {
            if (msg_id == 15) {
                // Id 15 gets the saved amount appended, for example "INFORME A SENHA\nVALOR: R$
                // 0,00" while the amount is still "000".
                msg = getValorSenha(msg, valorGoOnChipGetPin);
            }
            if (msg != null) {
                menuPinpadCallback.onDisplayPinpad(displayPinFormat(msg));
            }
        }
        logger.info("onShowMessage -> msg[" + msg + "] parameter[" + parameter + "]");
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Called by the component on its own thread. It blocks until the UI thread has shown a new
     * keypad, then returns the screen rectangles of its 13 keys so the component can map touches
     * to digits.
     */
    @Override
    public ArrayList<ButtonPos> onDrawPin(long lPan) {
        logger.info("onDrawPin -> param[" + lPan + "]");
        // Puts the PIN prompt with amount and an empty digit count on the display before the
        // keypad appears.
        onShowPinEntry("", 0, 0);
        // The dialog is created asynchronously: until then keyboardDialog is null or still holds the
        // previous dialog, which the wait below skips.
        final KeyboardP2Dialog anterior = keyboardDialog;
        // Runs on the UI thread. Any previous dialog is dismissed first, so only one keypad is
        // shown.
        activity.runOnUiThread(() -> {
            if (keyboardDialog != null) {
                keyboardDialog.dismiss();
                keyboardDialog = null;
            }
            keyboardDialog = new KeyboardP2Dialog();
            FragmentTransaction ft = (((AppCompatActivity) activity).getSupportFragmentManager()).
                    beginTransaction();
            keyboardDialog.show(ft, KeyboardP2Dialog.TAG);
        });

        KeyboardData keyboardData = null;
        if (keyboardDialog != null && keyboardDialog != anterior) {
            keyboardData = keyboardDialog.getKeyboardData();
        }
        // Polls every 100 ms with no timeout, until the UI thread has created the dialog and laid it out.
        while (keyboardData == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                logger.error("erro aguardando bind dos botoes");
            }
            keyboardData = keyboardDialog == null || keyboardDialog == anterior ? null : keyboardDialog.getKeyboardData();
        }

        // An extra 200 ms passes after the keyboard data becomes available and before the button
        // rectangles are read.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            logger.error("erro aguardando slep do teclado");
        }

        // Ten digit keys plus clear, cancel and enter, each paired with the function the component
        // assigns to touches inside it.
        ArrayList<ButtonPos> buttons = new ArrayList<>();
        buttons.add(createButtonPos(ButtonPos.Function.KEY_0, keyboardData.btn0));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_1, keyboardData.btn1));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_2, keyboardData.btn2));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_3, keyboardData.btn3));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_4, keyboardData.btn4));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_5, keyboardData.btn5));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_6, keyboardData.btn6));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_7, keyboardData.btn7));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_8, keyboardData.btn8));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_9, keyboardData.btn9));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_CLR, keyboardData.btnClear));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_ESC, keyboardData.btnCancel));
        buttons.add(createButtonPos(ButtonPos.Function.KEY_ENTER, keyboardData.btnConfirm));

        return buttons;
    }

    /**
     * Called by the component as PIN digits change. It redraws the dot string for numDigits and
     * the prompt line, and it always answers PP_OK.
     */
    @Override
    public int onShowPinEntry(String message, long amount, int numDigits) {

        logger.info("onShowPinEntry -> msg[" + message + "] amount[" + amount + "] numDigits[" + numDigits + "]");
        String msgPin = message;
        // Because pinEntry stays true, the prompt becomes "INFORME A SENHA" plus the amount. A
        // positive amount is used as cents, and otherwise the amount saved by GoOnChip or GetPIN is
        // used.
        if (pinEntry) {
            msgPin = getValorSenha(getMessage(15), amount > 0 ? "" + amount : valorGoOnChipGetPin);
        } else if (msgPin.contains("*")) {
            msgPin = "";
        }

        // numDigits is turned into the masked string shown inside the keypad dialog. With no
        // dialog this step does nothing.
        onShowDisplayPin(StringUtil.toDotPassword(numDigits));

        menuPinpadCallback.onDisplayPinpad(displayPinFormat(msgPin));
        return EMVResponseCode.PP_OK.getId();
    }

    private void onShowDisplayPin(String dotPasswords) {
        if (keyboardDialog != null)
            keyboardDialog.updateDigit(dotPasswords);
    }

    /**
     * Converts a button's visible rectangle to the coordinates reported to the component. The
     * keypad height from the current dialog is subtracted from the decor view height, and the
     * difference shifts the top and bottom. For example, a decor height of 1920 and a keyboard
     * height of 1900 give sizeFix 20, so a button top at 500 is sent as 520. keyboardDialog must
     * be non-null when this runs.
     */
    private Callbacks.ButtonPos createButtonPos(Callbacks.ButtonPos.Function typeButton, Button button) {
        int sizeFix = activity.getWindow().getDecorView().getHeight() - keyboardDialog.getKeyboardData().keyboardHeight;
        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        return new Callbacks.ButtonPos(new Point(rect.left, rect.top + sizeFix), new Point(rect.right, rect.bottom + sizeFix), typeButton);
    }

    /**
     * Releases mPPComp, the shared activity and any pending response only when the port equals
     * VERSION_OK. Any other port changes nothing, and SERIAL_OK is returned either way.
     */
    @Override
    public int closeSerial(char[] szPort) {
        String port = new String(szPort);
        if (port.equals(VERSION_OK)) {
            if (mPPComp != null) {
                mPPComp = null;
            }
            if (activity != null) {
                activity = null;
            }
            if (pinpadCallback != null) {
                pinpadCallback = null;
            }
        }
        return SERIAL_OK;
    }

    /**
     * Builds the component on first use. Later calls return SERIAL_OK without reconnecting.
     */
    @Override
    protected int openSerialLocal() {
        if (mPPComp == null)
            return this.openSerial(null, 0, null);
        return SERIAL_OK;
    }

    @Override
    public int openSerial(char[] szPort, int cmode, char[] szOpenParam) {
        return connect();
    }

    /**
     * Creates the component with this object as its Callbacks. Setting abortar makes the poll
     * methods report PP_CANCEL until a start method clears it.
     */
    private int connect() {
        mPPComp = BCGetnetImpl.build(activity.getApplicationContext(), this);
        abortar = true;
        return SERIAL_OK;
    }

    /**
     * Byte-level serial I/O is not used because all traffic goes through mPPComp, so receiving
     * always fails here and the other frame helpers further down do nothing.
     */
    @Override
    protected int recebeByte(int timeoutMili) {
        return SERIAL_ERROR;
    }

    /**
     * A zero from mPPComp.open() means success. The open parameter "0200" then yields PP_NOSEC
     * instead of PP_OK. On failure the method waits 200 ms before reporting PP_NOTOPEN.
     */
    @Override
    public int open(char[] szOpenParam) {
        int con = mPPComp.open();
        if (con == 0) {
            String versao = new String(szOpenParam);
            if (versao.equals("0200")) {
                return EMVResponseCode.PP_NOSEC.getId();
            }
            return EMVResponseCode.PP_OK.getId();
        } else {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                logger.error("erro no processamento do sleep do openSerial");
            }
            return EMVResponseCode.PP_NOTOPEN.getId();
        }
    }

    @Override
    public int close(char[] szPort, char[] szOpenParam) {
        mPPComp.close();
        return EMVResponseCode.PP_OK.getId();
    }

    /**
     * Same pattern as the info queries below: the component's result code is copied, output is
     * stored only for code 0 with non-empty text, and any exception becomes PP_COMMERR.
     */
    @Override
    public SaidaGetDUKPTEMV getDUKPT(char[] szPort, char[] szInput) {
        SaidaGetDUKPTEMV saidaGetDUKPTEMV = new SaidaGetDUKPTEMV();
        try {
            BCResponse bcResponse = mPPComp.getDukpt(new String(szInput));
            saidaGetDUKPTEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetDUKPTEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetDUKPTEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetDUKPTEMV;
    }

    @Override
    public SaidaGetInfoEMV getInfo(char[] szPort, char[] szInput) {
        SaidaGetInfoEMV saidaGetInfoEMV = new SaidaGetInfoEMV();
        try {
            // szInput is ignored and info group "00" is requested every time.
            BCResponse bcResponse = mPPComp.getInfo("00");
            saidaGetInfoEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetInfoEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetInfoEMV;
    }

    @Override
    public SaidaGetTimeStampEMV getTimeStamp(char[] szPort, char[] szInput) {
        SaidaGetTimeStampEMV saidaGetTimeStampEMV = new SaidaGetTimeStampEMV();
        try {
            BCResponse bcResponse = mPPComp.getTimeStamp(new String(szInput));
            saidaGetTimeStampEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetTimeStampEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetTimeStampEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetTimeStampEMV;
    }

    @Override
    public DadosGetInfoRedeEMV getInfoRedeEMV(int infoRede, char[] szPort) {
        DadosGetInfoRedeEMV dadosGetInfoRedeEMV = new DadosGetInfoRedeEMV();
        try {
            // Pads single digits to two characters, so infoRede 3 is sent as "03" and 12 as "12".
            BCResponse bcResponse = mPPComp.getInfo(infoRede < 10 ? "0" + infoRede : infoRede + "");
            dadosGetInfoRedeEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                dadosGetInfoRedeEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            dadosGetInfoRedeEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return dadosGetInfoRedeEMV;
    }

    @Override
    public SaidaGetInfoVisanetEMV getInfoVisanet(char[] szPort) {
        SaidaGetInfoVisanetEMV saidaGetInfoVisanetEMV = new SaidaGetInfoVisanetEMV();
        try {
            // Fixed info group "03".
            BCResponse bcResponse = mPPComp.getInfo("03");
            saidaGetInfoVisanetEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoVisanetEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetInfoVisanetEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetInfoVisanetEMV;
    }

    @Override
    public SaidaGetInfoRedecardEMV getInfoRedecard(char[] szPort) {
        SaidaGetInfoRedecardEMV saidaGetInfoRedecardEMV = new SaidaGetInfoRedecardEMV();
        try {
            // Fixed info group "02".
            BCResponse bcResponse = mPPComp.getInfo("02");
            saidaGetInfoRedecardEMV.setRetorno(bcResponse.getResultCode());
            if (bcResponse.getResultCode() == 0 && bcResponse.getOutput().length() > 0) {
                saidaGetInfoRedecardEMV.setRespostaDLL(bcResponse.getOutput());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetInfoRedecardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetInfoRedecardEMV;
    }

    /**
     * Starts card reading. The message gets cancelTypeTransaction appended when the stored
     * preference marks a cancellation.
     */
    @Override
    public int startGetCard(char[] szPort, char[] szInput) {
        String msg = new String(szInput);
        if (PrefsUtil.getIsCancelation(activity.getApplicationContext())) {
            msg += cancelTypeTransaction;
        }
        // A previous GETCARD that ended in PP_TABEXP is aborted in the component before a new read
        // starts.
        if (pinpadCallback != null && pinpadCallback.getCommand().equals(CMD.GETCARD.value) &&
                pinpadCallback.getResultCode() == EMVResponseCode.PP_TABEXP.getId()) {
            mPPComp.abort();
        }
        pinpadCallback = null;
        int ret = mPPComp.getCard(msg, pinpadCallback -> this.pinpadCallback = pinpadCallback);
        abortar = false;
        // These codes are returned to the caller as they are.
        if (ret == EMVResponseCode.PP_COMMERR.getId() ||
                ret == EMVResponseCode.PP_NOTOPEN.getId() ||
                ret == EMVResponseCode.PP_PORTERR.getId() ||
                ret == EMVResponseCode.PP_INVPARM.getId() ||
                ret == EMVResponseCode.PP_OK.getId()) {
        } else {
            // Any other start code is stored as a GETCARD response and PP_OK is returned. For
            // example a start code of PP_TABEXP is reported by the next getCard poll, and the next
            // startGetCard then aborts first.
            pinpadCallback = new BCResponse(CMD.GETCARD.value, "", EMVResponseCode.getEnumByKey(ret).getId());
            ret = EMVResponseCode.PP_OK.getId();
        }
        return ret;
    }

    /**
     * Poll for the result of startGetCard. Without a response it waits 1 s and reports
     * PP_PROCESSING.
     */
    @Override
    public SaidaGetCardEMV getCard(char[] szPort) {
        SaidaGetCardEMV saidaGetCardEMV = new SaidaGetCardEMV();
        if (abortar) {
            pinpadCallback = new BCResponse(CMD.GETCARD.value, "", EMVResponseCode.PP_CANCEL.getId());
        }
        saidaGetCardEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        // Bypass is switched on at each poll, and validIsPinByPass can revise it once the card
        // type is known. startGoOnChip later reads the result through isPinByPass.
        setPinByPass(true);

        try {
            if (pinpadCallback == null) {
                saidaGetCardEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                saidaGetCardEMV.setRetorno(pinpadCallback.getResultCode());
                // Code 2 is a notification. Its text goes to msgNotify, the return value stays 2,
                // and the response is kept.
                if (pinpadCallback.getResultCode() == 2) {
                    saidaGetCardEMV.setMsgNotify(pinpadCallback.getOutput());
                } else if (pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                    if (pinpadCallback.getOutput() != null && pinpadCallback.getOutput().length() > 0) {
                        // The component's card data gets a leading "0" before it is stored as the
                        // DLL response, and getTipoCartao reads from that.
                        saidaGetCardEMV.setRespostaDLL("0" + pinpadCallback.getOutput());
                        validIsPinByPass(saidaGetCardEMV.getTipoCartao());
                    }
                    // Only a successful result is consumed. Errors stay stored and are returned by
                    // every later poll until a start method clears them.
                    pinpadCallback = null;
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetCardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetCardEMV;
    }

    @Override
    public int startGenericCmd(char[] szPort, char[] szInput) {
        return EMVResponseCode.PP_COMMERR.getId();
    }

    /**
     * Always answers PP_INVCALL without contacting the component.
     */
    @Override
    public SaidaGenericCmdEMV genericCmd(char[] szPort) {
        // Generic commands are not supported by the component, so no output is returned.
        return null;
    }

    @Override
    public SaidaDefineWKPANEMV defineWKPAN(char[] szPort, char[] szInput) {
        SaidaDefineWKPANEMV saidaDefineWKPANEMV = new SaidaDefineWKPANEMV();
        saidaDefineWKPANEMV.setRetorno(EMVResponseCode.PP_INVCALL.getId());
        return saidaDefineWKPANEMV;
    }

    /**
     * Starts waiting for a pinpad event. The component's response replaces pinpadCallback when it
     * arrives.
     */
    @Override
    public int startCheckEvent(char[] szPort, char[] szInput) {
        pinpadCallback = null;
        return mPPComp.checkEvent(new String(szInput), pinpadCallback -> {
            this.pinpadCallback = pinpadCallback;
        });
    }

    /**
     * Returns the stored event without clearing it, so repeated polls see the same event until the
     * next startCheckEvent. With no event it waits 200 ms and reports PP_PROCESSING with empty
     * data.
     */
    @Override
    public SaidaCheckEventEMV checkEvent(char[] szPort) {
        if (pinpadCallback != null) {
            return new SaidaCheckEventEMV(pinpadCallback.getResultCode(), pinpadCallback.getOutput().toCharArray());
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            logger.error("Erro no sleep do checkEvent " + e.getMessage());
        }
        return new SaidaCheckEventEMV(EMVResponseCode.PP_PROCESSING.getId().intValue(), "".toCharArray());
    }

    @Override
    public int testSerial(char[] szPort, char[] szModel) {
        return 0;
    }

    /**
     * Every received buffer is accepted as valid.
     */
    @Override
    protected boolean validaCRC16(byte[] bufRx) {
        return true;
    }

    /**
     * Passes the table-load header to the component unchanged and maps exceptions to PP_COMMERR.
     */
    @Override
    public int tableLoadInit(char[] szPort, char[] szInput) {
        String tableInit = new String(szInput);
        int ret;
        try {
            ret = mPPComp.tableLoadInit(tableInit);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ret = EMVResponseCode.PP_COMMERR.getId();
        }
        return ret;
    }

    /**
     * True when the record contains any of five fixed hex substrings.
     */
    private boolean isDiscoveryKernel(String recordP2) {
        return recordP2.contains("A0000004942010") || recordP2.contains("A0000004941010")
                || recordP2.contains("A00000000305076010") || recordP2.contains("A00000000305076020")
                || recordP2.contains("A0000000250100");
    }

    /**
     * Opens the component if needed, converts the record with the inherited tableHandle and sends
     * it. When opening fails the result stays PP_NOTOPEN.
     */
    @Override
    public int tableLoadRec(char[] szPort, char[] szInput) {
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        if (openSerialLocal() == SERIAL_OK) {
            String inputRecord1 = tableHandle(szInput);

            logger.info("tableLoadRec input = [" + inputRecord1 + "]");

            try {

                ret = mPPComp.tableLoadRec(inputRecord1);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }
        }
        logger.info("tableLoadRec ret = [" + ret + "]");
        return ret;
    }

    @Override
    public int tableLoadEnd(char[] szPort) {
        int ret;
        try {
            ret = mPPComp.tableLoadEnd();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ret = EMVResponseCode.PP_COMMERR.getId();
        }
        return ret;
    }

    /**
     * Clearing the stored response after resuming makes the next getCard poll wait for a new
     * callback instead of repeating the old result.
     */
    @Override
    public int resumeGetCard(char[] szPort) {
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
     * Clears any pending response and asks the component to abort only when an operation is
     * running, which is when abortar is false.
     */
    @Override
    public int abort(char[] szPort) {
        this.pinpadCallback = null;
        int ret = EMVResponseCode.PP_OK.getId();
        boolean necessitaDelay = false;
        for (int contTentativas = 0; contTentativas < 3; contTentativas++) {
            ret = EMVResponseCode.PP_OK.getId();

            try {
                // When abortar is already set, the component is not called and PP_OK is returned
                // on the first pass.
                if (!abortar) {
                    mPPComp.abort();
                    necessitaDelay = true;
                }
                abortar = true;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                ret = EMVResponseCode.PP_COMMERR.getId();
            }

            // The first pass without an exception ends the method. Only a throwing mPPComp.abort()
            // reaches the 400 ms wait and a further pass, and since abortar is set true at the end
            // of the loop, that pass skips the component and returns PP_OK.
            if (ret == EMVResponseCode.PP_OK.getId())
                return ret;

            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                logger.error("erro no sleep do PP_Abort");
            }

            if (abortar) {
                if (necessitaDelay) {
                    abortar = false;
                    return EMVResponseCode.PP_OK.getId();
                }
            }
            abortar = true;
        }
        return ret;
    }

    @Override
    public int checkPinpad(char[] szPort, char[] szModel) {
        return 0;
    }

    @Override
    public SaidaGetEMVData getEMVData(char[] szPort, char[] szTags, int lenTags) {
        return null;
    }

    /**
     * Forwards a message to the display only when a prompt is set, the message differs from it
     * ignoring case, and it contains at least one digit. For example "VALOR 10,00" is shown, while
     * "AGUARDE", which has no digits, is not.
     */
    @Override
    public int display(char[] szPort, char[] szMsg) {
        if (openSerialLocal() == SERIAL_OK) {
            String message = new String(szMsg);
            if (BibliotecaCompartilhadaP2.prompt != null &&
                    !message.equalsIgnoreCase(BibliotecaCompartilhadaP2.prompt) &&
                    message.replaceAll("\\D+", "").length() > 0) {
                menuPinpadCallback.onDisplayPinpad(displayOriginalPinFormat(message));
            }
        }
        return EMVResponseCode.PP_OK.getId();
    }

    @Override
    public int displayEx(char[] szPort, char[] szControl, int cmode) {
        return 0;
    }

    @Override
    public int displayImage(char[] szPort, char[] szImage, char[] szZones, byte[] szProtection, int nMode) {
        return 0;
    }

    @Override
    public int removeImage(char[] szPort, char[] szRemove) {
        return 0;
    }

    /**
     * Starts waiting for card removal. A blank or all-space input falls back to "RETIRE O CARTAO",
     * and when the component cannot be opened, PP_OK is returned without starting anything.
     */
    @Override
    public int startRemoveCard(char[] szPort, char[] szInput) {
        int ret = EMVResponseCode.PP_OK.getId();
        pinpadCallback = null;
        if (openSerialLocal() == SERIAL_OK) {
            String message = new String(szInput).trim();

            if (message.length() == 0) {
                message = "RETIRE O CARTAO";
            }

            ret = mPPComp.removeCard(message, pinpadCallback -> this.pinpadCallback = pinpadCallback);
            abortar = false;
        }
        return ret;
    }

    /**
     * Unlike getCard, a code-2 notification is reported as PP_NOTIFY with its text. Without a
     * response the method waits TIMEOUT_NOTIFY and reports PP_PROCESSING.
     */
    @Override
    public SaidaRemoveCardEMV removeCard(char[] szPort) {
        SaidaRemoveCardEMV saidaRemoveCardEMV = new SaidaRemoveCardEMV();
        if (abortar) {
            pinpadCallback = new BCResponse(CMD.REMOVECARD.value, "", EMVResponseCode.PP_CANCEL.getId());
        }
        saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        try {
            if (pinpadCallback == null) {
                saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (pinpadCallback.getResultCode() == 2) {
                    saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaRemoveCardEMV.setMsgNotify(pinpadCallback.getOutput().toCharArray());
                } else {
                    // Non-notify results return the code the component returned.
                    saidaRemoveCardEMV.setRetorno(pinpadCallback.getResultCode());
                    if (pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (pinpadCallback.getOutput() != null && pinpadCallback.getOutput().length() > 0) {
                            saidaRemoveCardEMV.setRespostaDLL(pinpadCallback.getOutput());
                        }
                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaRemoveCardEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaRemoveCardEMV;
    }

    /**
     * The result starts as PP_COMMERR, so a failed open, a null response or an exception all end
     * with that code. Output is stored only on PP_OK.
     */
    @Override
    public SaidaEncryptBufferEMV encryptBuffer(char[] szPort, char[] szInput) {
        int ret = EMVResponseCode.PP_COMMERR.getId();
        SaidaEncryptBufferEMV saidaEncryptBufferEMV = new SaidaEncryptBufferEMV();
        if (openSerialLocal() == SERIAL_OK) {
            String inputEncrypt = new String(szInput);
            try {
                BCResponse response = mPPComp.encryptBuffer(inputEncrypt);
                if (response != null) {
                    ret = response.getResultCode();
                    if (ret == EMVResponseCode.PP_OK.getId()) {
                        saidaEncryptBufferEMV.setRespostaDLL(response.getOutput());
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                saidaEncryptBufferEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
            }
        }
        // This runs after the catch block as well, so the value of ret is what the caller sees.
        saidaEncryptBufferEMV.setRetorno(ret);
        return saidaEncryptBufferEMV;
    }

    /**
     * Starts chip processing. The amount is kept for PIN prompts, and the value, tags and input
     * are joined and sent in that order.
     */
    @Override
    public int startGoOnChip(char[] szPort, char[] szValor, char[] szTags, char[] szInput) {
        // szValor must hold at least 12 chars or arraycopy throws. For example "000000001000" is
        // kept and shown as R$ 10,00.
        char[] szAmount = new char[12];
        System.arraycopy(szValor, 0, szAmount, 0, szAmount.length);
        valorGoOnChipGetPin = new String(szAmount);
        pinpadCallback = null;
        String serializado = new String(szValor) + new String(szTags) + new String(szInput);
        boolean hasPinByPass = isPinByPass();
        logger.info("isPinByPass[" + hasPinByPass + "]");
        // Bypass state comes from the last getCard poll through setPinByPass and validIsPinByPass.
        mPPComp.setPinBypassEnable(hasPinByPass);
        int ret = mPPComp.goOnChip(serializado, pinpadCallback -> this.pinpadCallback = pinpadCallback);
        if (ret == 0) {
            pinEntry = true;
        }
        abortar = false;
        return ret;
    }

    /**
     * Poll for the result of startGoOnChip, with the same PROCESSING and NOTIFY handling as
     * removeCard.
     */
    @Override
    public SaidaGoOnChipEMV goOnChip(char[] szPort) {
        SaidaGoOnChipEMV saidaGoOnChipEMV = new SaidaGoOnChipEMV();
        if (abortar) {
            pinpadCallback = new BCResponse(CMD.GOONCHIP.value, "", EMVResponseCode.PP_CANCEL.getId());
        }
        saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        try {
            if (pinpadCallback == null) {
                saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (pinpadCallback.getResultCode() == 2) {
                    saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaGoOnChipEMV.setMsgNotify(pinpadCallback.getOutput());
                } else {
                    saidaGoOnChipEMV.setRetorno(pinpadCallback.getResultCode());
                    // Any final result closes the keypad and drops the reference, so a later
                    // onDrawPin builds a new dialog.
                    if (keyboardDialog != null) {
                        keyboardDialog.dismiss();
                        keyboardDialog = null;
                    }
                    if (pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (pinpadCallback.getOutput() != null && pinpadCallback.getOutput().length() > 0) {
                            saidaGoOnChipEMV.setRespostaDLL(pinpadCallback.getOutput());
                        }
                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGoOnChipEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGoOnChipEMV;
    }


    /**
     * Starts PIN capture. The PIN input is passed to the component as a whole, and the amount is
     * taken from its display area.
     */
    @Override
    public int startGetPIN(char[] szPort, char[] szPIN) {
        pinpadCallback = null;
        String menssagem = new String(szPIN);
        char[] valor = new char[32];
        // szPIN must hold at least 93 chars, because 32 chars from offset 61 are copied.
        System.arraycopy(szPIN, 61, valor, 0, valor.length);
        String s = new String(valor);
        // Only digits are kept: "VALOR: 12,34" gives "1234", and text without digits falls back to
        // "000".
        valorGoOnChipGetPin = s.replaceAll("\\D+", "");
        if (valorGoOnChipGetPin.isEmpty()) {
            valorGoOnChipGetPin = "000";
        }
        int ret = mPPComp.getPIN(menssagem, pinpadCallback -> this.pinpadCallback = pinpadCallback);
        if (ret == 0) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                logger.error("erro no sleep da startGoOnChip");
            }
            s = s.toUpperCase();
            // Text holding both "SENHA" and "VALOR" is left to the callbacks to draw with the
            // amount. Any other text is shown as it is after a 400 ms pause.
            if (s.contains("SENHA") && s.contains("VALOR")) {
                pinEntry = true;
            } else {
                menuPinpadCallback.onDisplayPinpad(displayOriginalPinFormat(s));
            }
        }
        abortar = false;
        return ret;
    }

    /**
     * Poll for the result of startGetPIN. A final result dismisses the keypad, but only PP_OK
     * clears the stored response.
     */
    @Override
    public SaidaGetPinEMV getPin(char[] szPort) {
        SaidaGetPinEMV saidaGetPinEMV = new SaidaGetPinEMV();
        if (abortar) {
            pinpadCallback = new BCResponse(CMD.GETPIN.value, "", EMVResponseCode.PP_CANCEL.getId());
        }
        saidaGetPinEMV.setRetorno(EMVResponseCode.PP_OK.getId());
        try {
            if (pinpadCallback == null) {
                saidaGetPinEMV.setRetorno(EMVResponseCode.PP_PROCESSING.getId());
                try {
                    Thread.sleep(TIMEOUT_NOTIFY);
                } catch (InterruptedException e) {
                    logger.error("Erro no sleep do PP_PROCESSING");
                }
            } else {
                if (pinpadCallback.getResultCode() == 2) {
                    saidaGetPinEMV.setRetorno(EMVResponseCode.PP_NOTIFY.getId());
                    saidaGetPinEMV.setMsgNotify(pinpadCallback.getOutput());
                } else {
                    saidaGetPinEMV.setRetorno(pinpadCallback.getResultCode());
                    if (keyboardDialog != null) {
                        keyboardDialog.dismiss();
                    }
                    if (pinpadCallback.getResultCode() == EMVResponseCode.PP_OK.getId()) {
                        if (pinpadCallback.getOutput() != null && pinpadCallback.getOutput().length() > 0) {
                            saidaGetPinEMV.setRespostaDLL(pinpadCallback.getOutput());
                        }
                        pinpadCallback = null;
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            saidaGetPinEMV.setRetorno(EMVResponseCode.PP_COMMERR.getId());
        }
        return saidaGetPinEMV;
    }

    /**
     * Only stores the arguments and never contacts the component. The work happens in the next
     * finishChip call.
     */
    @Override
    public int startFinishChip(char[] szInput, char[] szTags, char[] szOut) {
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        finishChipParameter = null;
        if (openSerialLocal() == SERIAL_OK) {
            finishChipParameter = new FinishChipParameter(szInput, szTags, szOut);
            ret = EMVResponseCode.PP_OK.getId();
        }
        return ret;
    }

    /**
     * Sends the input followed by the tags saved by startFinishChip. When startFinishChip has not
     * run, the result is PP_INVCALL, and when the component cannot be opened, PP_NOTOPEN.
     */
    @Override
    public SaidaFinishChipEMV finishChip(char[] szPort) {
        int ret = EMVResponseCode.PP_NOTOPEN.getId();
        SaidaFinishChipEMV saidaFinishChipEMV = new SaidaFinishChipEMV();
        if (finishChipParameter != null) {
            if (openSerialLocal() == SERIAL_OK) {
                String input = new String(finishChipParameter.getSzInput());
                String tags = new String(finishChipParameter.getSzTags());
                try {
                    BCResponse response = mPPComp.finishChip(input.concat(tags));
                    if (response != null) {
                        ret = response.getResultCode();
                        if (ret == EMVResponseCode.PP_OK.getId()) {
                            saidaFinishChipEMV.setRespostaDLL(response.getOutput());
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    ret = EMVResponseCode.PP_COMMERR.getId();
                }
            }
            saidaFinishChipEMV.setRetorno(ret);
        } else {
            logger.info("finishChipParameter == null => Nao foi chamada startFinishChip");
            saidaFinishChipEMV.setRetorno(EMVResponseCode.PP_INVCALL.getId());
        }
        return saidaFinishChipEMV;
    }

    /**
     * The serial frame helpers below are empty because no serial link is used.
     */
    @Override
    protected void cleanSerial() {
    }

    @Override
    protected void enviaNAK() {
    }

    @Override
    protected void enviaACK() {
    }

    @Override
    protected int enviarBuffer(byte[] buffer) {
        return SERIAL_OK;
    }

    /**
     * Menus, tracks and clear data are not provided by this class, and these calls return null or
     * 0.
     */
    @Override
    public SaidaPromptMenu promptMenu(char[] szPort, char[] szMenu, int cmode) {
        return null;
    }

    @Override
    public SaidaGetTracks getTracks(char[] szPort, char[] szInput, int cmode) {
        return null;
    }

    @Override
    public SaidaGetClearData getClearData(char[] szPort) {
        return null;
    }

    @Override
    public SaidaGetCardQualidade getCardQualidade(char[] szPort) {
        return null;
    }

    @Override
    public int startGetClearData(char[] szPort, char[] szInput, int cmode) {
        return 0;
    }

    /**
     * Timeouts passed here are ignored, and the sleeps in this class use their own values.
     */
    @Override
    public void setPPTimeoutExt(char[] szPort, int nTimeoutIdle, int nTimeoutEMV,
                                int nTimeoutGetCard, int nTimeoutGetPIN) {
    }

    /**
     * No alert dialog is shown, and false is returned.
     */
    @Override
    public boolean onShowAlertDialog(int timeout, boolean start) {
        return false;
    }

    /**
     * Maps component message ids 1 to 15 to fixed Portuguese display text. Any other id gives
     * null, which onShowMenu skips and onShowMessage replaces with its parameter when one is
     * given.
     */
    private static String getMessage(int msgId) {
        String message = null;
        switch (msgId) {
            case 1:
                message = "PROCESSANDO...";
                break;
            case 2:
                message = "INSIRA OU PASSE O CARTAO";
                break;
            case 3:
                message = "APROXIME, INSIRA\nOU PASSE O CARTAO";
                break;
            case 4:
                message = "SELECIONAR";
                break;
            case 5:
                message = "SELECIONADO";
                break;
            case 6:
                message = "INVALID_APP";
                break;
            case 7:
                message = "SENHA INCORRETA";
                break;
            case 8:
                message = "INFORME A SENHA\nULTIMA TENTATIVA";
                break;
            case 9:
                message = "SENHA BLOQUEADO";
                break;
            case 10:
                message = "SENHA VERIFICADA";
                break;
            case 11:
                message = "CARTAO BLOQUEADO";
                break;
            case 12:
                message = "RETIRE O CARTAO";
                break;
            case 13:
                message = "ATUALIZANDO TABELAS";
                break;
            case 14:
                message = "REGISTRO ATUALIZADO";
                break;
            case 15:
                message = "INFORME A SENHA";
                break;
        }
        return message;
    }
}
