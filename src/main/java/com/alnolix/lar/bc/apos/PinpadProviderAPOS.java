/*
 * Adapts the generic Pinpad contract to a payment device reached through a bound service held by
 * DeviceHelper, and hands each pinpad command to one of several controllers created in open().
 * init() wraps the callbacks and the returned instance in logging and protector proxies, open()
 * binds the service and builds the table, PIN, card, event and chip controllers, and close() or a
 * service disconnection discards them. Most commands return 15 until open() succeeds, parse
 * fixed-width text input with larlib Format objects, and answer with a numeric code or a
 * PinpadOutput tagged with a three-letter command name. Transactions are expected to run getCard,
 * then goOnChip and getPIN, then finishChip and removeCard, and the one-shot 'pin-extra-config'
 * property is consumed between getCard and PIN entry.
 */
package com.alnolix.lar.bc.apos;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.sal.KeyMapper;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.chip.ICCardRemovalExternalThread;
import com.alnolix.lar.bc.apos.emv.UEMVWrapper;
import com.alnolix.lar.bc.common.TableController;
import com.alnolix.lar.bc.common.log.PinpadCallbacksLoggerProxy;
import com.alnolix.lar.bc.common.log.PinpadLoggerProxy;
import com.alnolix.lar.bc.common.protection.PinpadCallbacksProtectorProxy;
import com.alnolix.lar.bc.common.protection.PinpadProtectorProxy;
import com.alnolix.lar.bc.util.DeviceUtils;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.TLVDataList;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.RepeatedField;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.data.StringValue;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.alnolix.lar.larlib.format.FixedField.field;

/**
 * Pinpad implementation for Ingenico APOS devices.
 */
public class PinpadProviderAPOS extends Pinpad implements ServiceConnection {

    /**
     * Shared by all instances; proxy wrappers log separately through PinpadLoggerProxy and
     * PinpadCallbacksLoggerProxy.
     */
    private static final Logger LOG = LoggerFactory.getLogger("PinpadProviderAPOS");

    /**
     * Module names passed to GetEMVKernelVersion.getModuleNameAndVersion by getKernelVersions(),
     * one per output field in the same order as the Format there.
     */
    public static final String EMV_ALL_FUNC = "EMV_ALL_FUNC";
    public static final String EMV_INTERACT = "EMV_INTERACT";
    public static final String EMV_PURE = "EMV_PURE";
    public static final String EMV_UNIONPAY = "EMV_UPI";
    public static final String EMV_AMEX = "EMV_AMEX";
    public static final String EMV_DISCOVER = "EMV_DISCOVER";
    public static final String EMV_JCB = "EMV_JCB";
    public static final String EMV_CONTACT = "EMV_CONTACT";
    public static final String EMV_VISA = "EMV_VISA";
    public static final String EMV_MASTERCARD = "EMV_MASTERCARD";
    public static final String EMV_CPACE = "EMV_CPACE";
    public static final String EMV_EFTPOS = "EMV_EFTPOS";
    public static final String EMV_RUPAY = "EMV_RUPAY";
    public static final String EMV_PAGO = "EMV_PAGO";

    /**
     * Guard for almost every command: false until open() finishes building the controllers, and
     * reset by close() and onServiceDisconnected().
     */
    private boolean isOpen;

    /**
     * Android context taken from the "context" property in init(); required, and later handed to
     * the TableController.
     */
    private Context mContext;
    /**
     * Built lazily on the first open() and kept across close/open cycles, so it keeps the
     * properties seen at that first open.
     */
    private KeyMapper km;
    /**
     * Recreated on each open(); shared with the card controller and read directly by genericCmd
     * sub-command "03" to gather EMV tags.
     */
    private UEMVWrapper ew;

    // Pinpad controllers.
    private TableController table;
    private APOSChipController chip;
    private APOSCardController card;
    private APOSPinpadController pin;
    private APOSEventController event;


    /**
     * Card-removal observer that removeCard() and finishChip(String) stop when it is non-null; no
     * code here assigns it.
     */
    private ICCardRemovalExternalThread removal;

    @Override
    protected Pinpad init(Map<String, Object> properties, PinpadCallbacks pinpadCallbacks) {
        LOG.trace("PinpadProviderAPOS.init({}, {})", properties, pinpadCallbacks);

        pinpadCallbacks = PinpadCallbacksProtectorProxy.wrap(PinpadCallbacksLoggerProxy.wrap(pinpadCallbacks));
        super.init(properties, pinpadCallbacks);

        if ((mContext = (Context) properties.get("context")) == null)
            throw new IllegalArgumentException("context");
        DeviceHelper.me().addConnectionListener(this);
        DeviceHelper.me().init(mContext);

        return PinpadProtectorProxy.wrap(PinpadLoggerProxy.wrap(this));
    }

    @Override
    public boolean check() {
        Map<String, Object> properties = getProperties();
        if(properties != null && properties.get("device-type") != null) {
            int deviceType = (int) properties.get("device-type");

            if (deviceType == 1) {
                return true;
            } else if (deviceType == 2) {
                return false;
            }
        }

        LOG.trace("PinpadProviderAPOS.check(): Build.MODEL = [{}]", Build.MODEL);
        return DeviceUtils.isAPOSDevice() || DeviceUtils.isAXIUMDevice();
    }

    @Override
    public int open() {
        if (isOpen)
            return 14;
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("open() cannot be called in main thread.");
        }

        if(! DeviceHelper.me().bindService())
            return 12;

        // Only devices not recognised by isAPOSDevice() are checked; they must report a non-empty
        // "EMVL2AuthInfo" JSON array. A missing key or invalid JSON raises JSONException and also
        // yields 40.
        if (!DeviceUtils.isAPOSDevice()) {
            // AXIUM specific: EMV kernels installation check.
            StringValue authInfo = new StringValue();
            try {
                DeviceHelper.me().getSetting().getEMVAuthInfo(2, authInfo);
                JSONArray emvAuthInformation = new JSONObject(authInfo.toString()).getJSONArray("EMVL2AuthInfo");
                if (emvAuthInformation != null && emvAuthInformation.length() == 0) {
                    LOG.error("open error: no kernels found. Please verified if this device has installed the NGA kernel package.");
                    return 40;
                }
            } catch (RemoteException | JSONException e) {
                LOG.error("open error: no kernels found. Please verified if this device has installed the NGA kernel package. " + e.getMessage());
                return 40;
            }
        }

        // Construction order matters: the PIN controller must exist before the card and event
        // controllers, which take it as a dependency, and the card controller also needs ew and
        // table.
        km = km != null ? km : new KeyMapper(this.getProperties());

        ew = new UEMVWrapper();
        table = new TableController(this.mContext, this.getCallbacks());
        pin = new APOSPinpadController(this, this.getProperties(), km,  this.getCallbacks());
        card = new APOSCardController(this,this.ew, this.table, pin, this.getCallbacks());
        event = new APOSEventController(this, pin, this.getCallbacks());
        chip = new APOSChipController();

        isOpen = true;

        return 0;
    }

    @Override
    public int close() {
        if (!isOpen)
            return 15;

        if(card!=null){card.abort();}
        if(pin!=null){pin.abort();}
        if(event!=null){event.abort();}
        if(chip!=null){chip.abort();}

        if (table != null) {table.stop();}

        DeviceHelper.me().unbindService();

        card = null;
        table = null;
        pin = null;
        event = null;
        chip = null;

        isOpen = false;
        return 0;
    }

    @Override
    public int close(String finalText) {
        int ret = display(finalText);
        if (ret != 0)
            return ret;
        else
            return close();
    }

    @Override
    public void abort() {
        if (card != null && card.abort()) {
            this.getCallbacks().onAbort();
        }

        if (pin != null && pin.abort()) {
            this.getCallbacks().onAbort();
        }

        if (event != null && event.abort()) {
            this.getCallbacks().onAbort();
        }

        if (chip != null && chip.abort()) {
            this.getCallbacks().onAbort();
        }
    }

    @Override
    public int display(String message) {
        if (!isOpen)
            return 15;
        if(message.length()<16){
            this.getCallbacks().onShowMessage(0, (message ));
        }
        else {
            String to1st  = message.substring(0,16);
            String  to2nd = message.substring(16,message.length());
            this.getCallbacks().onShowMessage(0, (to1st + "\n" + to2nd ));

        }
        return 0;
    }

    @Override
    public int displayEx(String message) {
        if (!isOpen)
            return 15;

        message = message.substring(3, message.length()); // skips the first three characters.
        this.getCallbacks().onShowMessage(0, message);

        return 0;
    }

    @Override
    public int checkEvent(String input, PinpadOutputHandler handler) {
        if (!isOpen)
            return 15;

        return event.check(input, handler);
    }

    @Override
    public PinpadOutput encryptBuffer(String input) {
        if (!isOpen)
            return new PinpadOutput("ENB", 15);

        boolean isHexData = input.startsWith("3");
        DataNumber inputKeyGroup = DataNumber.N(1);
        DataNumber inputKeyIndex = DataNumber.N(2);
        DataNumber inputEncryptionMode = DataNumber.N(1);
        DataHex inputIv = DataHex.H(32);
        DataHex inputData = DataHex.H(isHexData ? 512 : 16);

        Format inputFormatASCIIData = new Format(
                field(inputKeyGroup),
                field(inputKeyIndex),
                field(inputEncryptionMode),
                SizedField.fieldHexDynamic(inputData));

        Format inputFormatCommon = new Format(
                field(inputKeyGroup),
                field(inputKeyIndex),
                field(inputIv),
                field(inputData));

        Format inputFormat = isHexData ? inputFormatASCIIData : inputFormatCommon;
        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("encryptBuffer (param problems): ", ex);
            return new PinpadOutput("ENB", 11);
        }

        {
            int initRes;
            // Usage 1 initialises the PIN controller for data encryption; the key group is passed
            // in the keyType position.
            if ((initRes = pin.init(1, inputKeyIndex.getInt(), inputKeyGroup.getInt() /*keyType*/,
                    inputIv.getHex())) != 0) {
                LOG.debug("encryptBuffer: APOSPinpadController error, returning " + initRes);
                return new PinpadOutput("ENB", initRes);
            }
        }

        byte encryptedData[];
        try {
            int mode = isHexData ? inputEncryptionMode.getInt() : 0;
            encryptedData = pin.encrypt(inputData.getHex(), mode);
            if (encryptedData == null) {
                LOG.error("encryptBuffer didn't returned any data");
                return new PinpadOutput("ENB", 40);
            }
        } catch (RemoteException ex) {
            LOG.error("encryptBuffer: ", ex);
            return new PinpadOutput("ENB", 16);
        }

        // Builds output.
        DataHex outputKSN = DataHex.H(20);
        DataHex outputData = DataHex.H(isHexData ? 512 : 16);
        outputData.putHex(encryptedData);

        Format outputFormat;
        // The hex layout answers with a 20-digit KSN followed by length-prefixed ciphertext, while
        // the fixed layout answers with just the 16 hex digits of ciphertext.
        if(isHexData){
            try{
                outputFormat = new Format(
                        field(outputKSN.putHex(pin.ksn())),
                        SizedField.fieldHexDynamic(outputData));
            } catch (RemoteException ex) {
                LOG.error("encryptBuffer: ", ex);
                return new PinpadOutput("ENB", 16);
            }

        }else{
            outputFormat = new Format(field(outputData));

        }
        return new PinpadOutput("ENB", outputFormat.toString(), 0);
    }

    @Override
    public PinpadOutput getInfo(String input) {
        int             model;

        if (!isOpen)
            return new PinpadOutput("GIN", 15);


        {   // Parses input data and validate it.
            if (input.length() != 2)
                return new PinpadOutput("GIN", 11);
            try {
                model = Integer.parseInt(input);
            } catch (Exception ex) {
                LOG.error("getInfo (parsing input): ", ex);
                return new PinpadOutput("GIN", 11);
            }
        }

        String emvKernelVersion = "";
        try {
            // Read before branching so a kernel query failure returns 16 for every model; only
            // model 2 uses this value.
            emvKernelVersion = GetEMVKernelVersion.getEMVKernelVersion();
        } catch (Exception ex) {
            LOG.error("getInfo (build output): ", ex);
            return new PinpadOutput("GIN", 16);
        }


        Format outputFormat;
        if(!(model==0x0 ||model>0x9)){
            DataAlphaNumeric outputModel = DataAlphaNumeric.A(20);
            DataAlphaNumeric outputSN = DataAlphaNumeric.A(13).putString("006.13 240115");
            DataAlphaNumeric outputFirmwareVersion = DataAlphaNumeric.A(7);
            DataNumber reserved = DataNumber.N(2).putInt(00);
            switch (model) {
                case 0x1:
                    outputModel.putString("AMERICAN EXPRESS");
                    outputFirmwareVersion.putString("1.06a03");
                    break;
                case 0x2:
                    outputModel.putString("REDECARD");
                    outputFirmwareVersion.putString("1.07b01");
                    break;
                case 0x3:{
                    DataAlphaNumeric outputName = DataAlphaNumeric.A(6).putString("CIELO");
                    DataAlphaNumeric outputEMV = DataAlphaNumeric.A(4).putString(GetEMVKernelVersion.getEMVKernelVersion().substring(0, 4));
                    DataAlphaNumeric outputCTLS = DataAlphaNumeric.A(4).putString(GetEMVKernelVersion.getCtlsKernelVersion());
                    DataAlphaNumeric outputMasterCardMode = DataAlphaNumeric.A(3).putString(GetEMVKernelVersion.getCtlsKernelMasterCardPaypassVersion());
                    DataAlphaNumeric outputVisaMode = DataAlphaNumeric.A(3).putString(GetEMVKernelVersion.getCtlsKernelVisaPayWayeVersion());
                    DataAlphaNumeric outputVisaPassMode = DataAlphaNumeric.A(13).putString("006.13 240115");
                    DataAlphaNumeric outputAmex = DataAlphaNumeric.A(6).putString("108a01");
                    DataAlphaNumeric hvt = DataAlphaNumeric.A(1);
                    // The one-character field is "T" when PIN controller initialisation with usage
                    // 0, key 1 and type 3 succeeds, and a space otherwise; the controller stays
                    // initialised after this call.
                    if(pin.init(0,1,3,null) != 0){
                        hvt.putString(" ");
                    }else{
                        hvt.putString("T");
                    }
                    DataNumber hevy = DataNumber.N(2).putInt(00);
                    outputFormat = new Format(
                            field(outputName, ' '),
                            field(outputEMV, ' '),
                            field(outputCTLS, ' '),
                            field(outputMasterCardMode, ' '),
                            field(outputVisaMode, ' '),
                            field(outputVisaPassMode, ' '),
                            field(outputAmex, ' '),
                            field(hvt, ' '),
                            field(hevy, ' '));
                    return new PinpadOutput("GIN", outputFormat.toString(), 0);
                }

                case 0x4:
                    outputModel.putString("OTHER");
                    outputFirmwareVersion.putString("");
                    break;
                case 0x5:
                    outputModel.putString("GETNET");
                    outputFirmwareVersion.putString("");
                    break;
                case 0x6:
                    outputModel.putString("ELAVON");
                    outputFirmwareVersion.putString("");
                    break;
                case 0x7:
                    outputModel.putString("FirstData");
                    outputFirmwareVersion.putString("108a01");
                    break;
                case 0x8:
                    outputModel.putString("STONE");
                    outputFirmwareVersion.putString("");
                    break;
                case 0x9:
                    outputModel.putString("Global Payments");
                    outputFirmwareVersion.putString("");
                    break;
                default:
                    return new PinpadOutput("GIN", 11);
            }
            // Model 2 overwrites the label set in the switch with the EMV kernel version followed
            // by six spaces, and the A(20) field bounds the result.
            if(model==2){
                outputModel.putString(emvKernelVersion+"      ");
            }
            outputFormat = new Format(
                    field(outputModel, ' '),
                    field(outputSN, ' '),
                    field(outputFirmwareVersion, ' '),
                    field('0', reserved));
        }else{
            DataAlphaNumeric outputModel        = DataAlphaNumeric.A(20).putString("INGENICO"),
                    outputSN           = DataAlphaNumeric.A(19),
                    outputProfile      = DataAlphaNumeric.A(1).putString("C"),
                    outputFirmwareVersion       = DataAlphaNumeric.A(20),
                    outputCRC          = DataAlphaNumeric.A(4).putString("1.08"),
                    outputFirmwareDate = DataAlphaNumeric.A(16).putString("006.13 240115"),
                    outputReserved     = DataAlphaNumeric.A(20);
            // The Format is assembled before three fields are filled from the device info, and it
            // is only rendered by toString at the end. The field named outputSN receives the
            // model, outputReserved the serial number and outputFirmwareVersion the firmware
            // version; a RemoteException returns 16.
            outputFormat = new Format(
                    field(outputModel, ' '),
                    field(outputSN, ' '),
                    field(outputProfile),
                    field(outputFirmwareVersion, ' '),
                    field(outputCRC, ' '),
                    field(outputFirmwareDate, ' '),
                    field(outputReserved, ' '));
            try {
                outputSN.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getModel());
                outputReserved.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getSerialNo());
                outputFirmwareVersion.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getFirmwareVersion());
            } catch (RemoteException ex) {
                LOG.error("getInfo (build output): ", ex);
                return new PinpadOutput("GIN", 16);
            }
        }
        return new PinpadOutput("GIN", outputFormat.toString(), 0);
    }

    @Override
    public int getPIN(String input, final PinpadOutputHandler outputHandler) {
        int ret = 0;

        if (!isOpen)
            return 15;

        // Parses input data and validate it.
        DataNumber inputKeyGroup = DataNumber.N(1);
        DataNumber inputKeyId = DataNumber.N(2);
        DataHex inputIv = DataHex.H(32);
        DataAlphaNumeric inputPan = DataAlphaNumeric.A(19);
        RepeatedField inputMessagesAboutTransaction =
                new RepeatedField(
                        DataNumber.N(1),
                        new Format(
                                field(DataNumber.N(2), "min"),
                                field(DataNumber.N(2), "max"),
                                field(DataAlphaNumeric.A(32), "msg")));

        final Format inputFormat = new Format(
                field(inputKeyGroup),
                field(inputKeyId),
                field(inputIv),
                SizedField.fieldWithSize(inputPan, ' '),
                inputMessagesAboutTransaction);

        // output stuff
        final DataHex outputPinBlock = DataHex.H(16);
        final DataHex outputKSN = DataHex.H(20);
        final Format outputFormat = new Format(
                field(outputPinBlock, '0'),
                field(outputKSN, '0'));

        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("getPIN (param problems): ", ex);
            return 11;
        }

        List<?> messages = inputMessagesAboutTransaction.getFields();
        if (messages.size() != 1) {
            LOG.error("getPIN: Invalid num of messages. Only one message field must be provided.");
            return 11;
        }

        {   //Initializes the APOSPinpadController in online mode.

            // Usage 0 selects online PIN mode. Unlike encryptBuffer, the IV is converted from its
            // string form with hexString2Bytes.
            if ((ret = pin.init(
                    0,
                    inputKeyId.getInt(),
                    inputKeyGroup.getInt() /*keyType*/,
                    BytesUtil.hexString2Bytes(inputIv.getString()))) != 0) {
                LOG.debug("getPIN: APOSPinpadController error, returning " + ret);
                return ret;
            }
        }

        final int result;
        {   // Prepares the pinpad for online pin reading.
            Format msgFmt = (Format) messages.get(0);
            int minLength = ((DataNumber) msgFmt.getFieldById("min").getData()).getInt();
            int maxLength = ((DataNumber) msgFmt.getFieldById("max").getData()).getInt();
            String msg = msgFmt.getFieldById("msg").getData().getString();
            String pan = inputPan.getString();

            // Applies the visually impaired PIN entry parameters, if set, before launching the PIN entry
            handleVisualImpairedParameters();

            int error = 0;
            try {
                // The facade receives the pin-block and KSN fields so onConfirm can render them as
                // 16 and 20 hex digits zero-padded. Cancel reports 13, and device errors pass
                // their own code through as the GPN result. The PAN is passed through pin.secure
                // before use, and card.amount() supplies the amount shown during entry.
                pin.online(minLength, maxLength , new APOSPinpadController.PinFacade(
                        this.pin,
                        msg,
                        this.card.amount(),
                        outputPinBlock,
                        outputKSN,
                        new OnPinEntryListener.Stub() {     // Pin entry listener.
                            @Override
                            public void onInput(int key, int len) {
                                // Not necessary.
                            }

                            @Override
                            public void onConfirm(byte[] ksnBinary, boolean willAutoDisconnect) {
                                outputHandler.onPinpadResult(new PinpadOutput("GPN", outputFormat.toString(),0));
                            }

                            @Override
                            public void onCancel() {
                                outputHandler.onPinpadResult(new PinpadOutput("GPN", 13));
                            }

                            @Override
                            public void onError(int errorCode) {
                                outputHandler.onPinpadResult(new PinpadOutput("GPN", errorCode));
                            }
                        }), pin.secure(pan,false), false);
            } catch (RemoteException ex) {
                LOG.error("getPIN: ", ex);
                error = 16;
            }

            result = error;
        }

        return result;
    }

    @Override
    public int removeCard(String input, PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;
        if(removal!=null){removal.stopObserving();}
        return event.remove(input, outputHandler);
    }

    @Override
    public int getCard(String input, PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;

        Map<String, Object> properties = this.getProperties();
        if(properties != null && properties.get("pin-extra-config") != null) {
            LOG.warn("'pin-extra-config' previously wrong set. It should be set after getCard() and before goOnChip() or getPIN()");
            properties.put("pin-extra-config", null);
            pin.setVisualImpairedParameters(null);
        }

        return card.get(input, outputHandler);
    }

    @Override
    public int resumeGetCard() {
        if (!isOpen)
            return 15;

        return card.resume();
    }

    @Override
    public int goOnChip(String input, PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;

        // Applies the visually impaired PIN entry parameters, if set, before launching the PIN entry
        handleVisualImpairedParameters();

        int ret =  card.chip(input, outputHandler);

        // Observes the card when PIN entry must stop on card removal
        checkCardStatus();

        return ret;
    }

    /**
     * One-shot: a Bundle under 'pin-extra-config' is passed to the PIN controller and the property
     * set to null so it cannot be applied twice. Values that are not Bundles are ignored and left
     * in place.
     */
    private void handleVisualImpairedParameters() {
        LOG.info("handleVisualImpairedParameters: ");

        Map<String, Object> properties = this.getProperties();
        if(properties != null) {
            Object objPinExtraConfig = properties.get("pin-extra-config");
            if (objPinExtraConfig != null && objPinExtraConfig instanceof Bundle) {
                Bundle bundlePinExtraConfig = (Bundle)objPinExtraConfig;

                LOG.info("handleVisualImpairedParameters: 'pin-extra-config' is set. bundlePinExtraConfig=" + bundlePinExtraConfig);
                pin.setVisualImpairedParameters(bundlePinExtraConfig);
                properties.put("pin-extra-config", null); /** the parameter can be applied only one time */
                return;
            }
        }

        LOG.info("handleVisualImpairedParameters: not set");
    }

    @Override
    public int goOnChip(String amountAuthorized, String amountOther, String reserved, PinpadOutputHandler outputHandler) {
        String input = amountAuthorized +
                (amountOther == null ? "000" : amountOther) +
                (reserved == null ? "000" : reserved);
        return goOnChip(input, outputHandler);
    }

    @Override
    public PinpadOutput finishChip(String input) {
        if (!isOpen)
            return new PinpadOutput("FNC", 15);
        if(removal!=null){removal.stopObserving();}
        return card.finish(input);
    }

    @Override
    public PinpadOutput finishChip(String onlineResult, String scriptResult) {
        return finishChip(onlineResult + (scriptResult == null ? "000" : scriptResult));
    }

    @Override
    public int finishChip(String onlineResult, PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;

        int res = card.finish(onlineResult, outputHandler);
        LOG.debug("finishChip() returned: [{}]", res);
        return res;
    }

    @Override
    public PinpadOutput getDUKPT(String input) {
        if (!isOpen)
            return new PinpadOutput("GDU", 15);

        DataNumber inputKeyId                     = DataNumber.N(1),
                inputKeyGroup                    = DataNumber.N(2);
        Format inputFormat      = new Format(
                field(inputKeyId),
                field(inputKeyGroup));

        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("getDUKPT (param problems): ", ex);
            return new PinpadOutput("GDU", 11);
        }


        int keyType = inputKeyId.getInt();
        int keyGroup = inputKeyGroup.getInt();
        int initRes;
        if ((initRes = pin.init(0, keyGroup, keyType, null)) != 0) {
            LOG.debug("getDUKPT: APOSPinpadController error, returning " + initRes);

            return new PinpadOutput("GDU", initRes);
        }

        byte[] keyInfo = null;
        try {
            switch (keyType) {
                case 2:
                case 3:
                    keyInfo = pin.ksn();
                    break;
                case 0:
                case 1:
                    keyInfo = pin.kcv();
                    break;
            }

            if (keyInfo == null) {
                LOG.error("getDUKPT: key data is null");
                return new PinpadOutput("GDU", 40);
            }
            Format outputFormat = new Format(field(DataHex.H(20).putHex(keyInfo), '0'));
            return new PinpadOutput("GDU", outputFormat.toString(), 0);
        } catch (RemoteException ex) {
            LOG.error("getDUKPT (ksn):", ex);
            return new PinpadOutput("GDU", 16);
        }
    }

    @Override
    public PinpadOutput getTimeStamp(String input) {
        if (!isOpen)
            return new PinpadOutput("GTS", 15);

        return new PinpadOutput("GTS", table.timestamp(input), 0);
    }

    @Override
    public int tableLoadInit(String input) {
        if (!isOpen)
            return 15;

        return table.init(input);
    }

    @Override
    public int tableLoadRec(String input) {
        if (!isOpen)
            return 15;

        return table.load(input);
    }

    @Override
    public int tableLoadEnd() {
        if (!isOpen)
            return 15;

        return table.end();
    }

    @Override
    public PinpadOutput defineWKPAN(String input) {
        if (!isOpen)
            return new PinpadOutput("DWK", 15);



        boolean hasEncryption = input.startsWith("1"); // Check if key is encrypted or plain.
        DataNumber inputKeyId = DataNumber.N(1);
        DataNumber inputKeyGroup = DataNumber.N(2);
        DataHex inputKey = DataHex.H(32);
        Format inputFormatEnc0 = new Format(
                field(DataNumber.N(1)),
                field(inputKeyId),
                field(inputKeyGroup),
                field(inputKey));

        DataHex inputKeyPlain = DataHex.H(256);
        DataHex inputKcvPlain = DataHex.H(6);
        Format inputFormatEnc1 = new Format(
                field(DataNumber.N(1)),
                field(inputKeyPlain),
                field(inputKcvPlain));

        Format inputFormat = hasEncryption ? inputFormatEnc0 : inputFormatEnc1;
        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("defineWKPAN (param problems): ", ex);
            return new PinpadOutput("DWK", 11);
        }

        PinpadOutput ret;
        if (hasEncryption)
            ret = new PinpadOutput("DWK", pin.enableSecure(
                    inputKeyGroup.getInt(),
                    inputKeyId.getInt(),
                    inputKey.getHex()));
        else  {
            byte[] kcv = pin.enableSecure(inputKeyPlain.getHex(), inputKcvPlain.getHex());

            if (kcv != null)
                ret = new PinpadOutput("DWK", BytesUtil.bytes2HexString(kcv), 0);
            else
                ret = new PinpadOutput("DWK", 40);
        }
        card.enableSecure();
        event.enableSecure();
        return ret;
    }

    @Override
    public int genericCmd(String input, final PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;

        boolean isResCheckKeyCmd = input.startsWith("02");
        DataNumber inputKsnRequest = DataNumber.N(2), inputLength = DataNumber.N(3);
        DataAlphaNumeric inputSubCommand = DataAlphaNumeric.A(2);
        DataNumber inputKeyType = DataNumber.N(1);
        DataNumber inputKeyUsage = DataNumber.N(1);
        DataNumber inputKeyIdBegin = DataNumber.N(2);
        DataNumber inputKeyIdEnd = DataNumber.N(2);

        // Parsed before the request is validated, so every input needs digits at positions 2 to 4.
        // The tag list takes the declared length minus the two sub-command characters; for example
        // "03008..." leaves 6 hex digits, and a length below 2 makes DataHex reject the size,
        // returning 11.
        final int stringLength = Integer.parseInt(input.substring(2, 5));
        final DataHex inputTagList;
        try {
            inputTagList = DataHex.H(stringLength - 2);
        } catch (IllegalArgumentException ex) {
            LOG.error(String.format(Locale.getDefault(), "genericCmd (tag list length - %d): ", stringLength), ex);
            return 11;
        }

        final Format inputFormatCmd02 = new Format(
                field(inputKsnRequest),
                field(inputLength),
                field(inputSubCommand),
                field(inputKeyType),
                field(inputKeyUsage),
                field(inputKeyIdBegin),
                field(inputKeyIdEnd));

        final Format inputFormatCmd03 = new Format(
                field(inputKsnRequest),
                field(inputLength),
                field(inputSubCommand),
                field(inputTagList));

        Format inputFormat = isResCheckKeyCmd ? inputFormatCmd02 : inputFormatCmd03;
        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("genericCmd (param problems): ", ex);
            return 11;
        }

        Runnable run = null;
        if (inputKsnRequest.getString().equals("02")) {
            run = new Runnable() {

                @Override
                public void run() {
                    String outputAvailableKeys = "";
                    DataNumber outputAvailableKeysSize = DataNumber.N(3);
                    DynamicField outputAvailabeKeysDynamicData = new DynamicField(outputAvailableKeysSize, false);
                    final Format outputFormat = new Format(
                            outputAvailabeKeysDynamicData);

                    // Tests each id from begin to end inclusive, appending '1' when init succeeds
                    // and '0' otherwise, and aborts after each probe so the next init starts
                    // fresh. Example: ids 01 to 03 with only 1 and 3 present give "101" and a
                    // length of 3.
                    for (int id = inputKeyIdBegin.getInt(); id <= inputKeyIdEnd.getInt(); ++id) {
                        int res;
                        res = pin.init(inputKeyUsage.getInt(),
                                id,
                                inputKeyType.getInt(),
                                null);
                        outputAvailableKeys += res == 0 ? '1' : '0';

                        pin.abort();
                    }
                    outputAvailableKeysSize.putInt(outputAvailableKeys.length());
                    ((DataAlphaNumeric)outputAvailabeKeysDynamicData.build().getData()).putString(outputAvailableKeys);
                    outputHandler.onPinpadResult(new PinpadOutput("GEN", outputFormat.toString(), 0));
                }
            };
        } else if (inputKsnRequest.getString().equals("03")) {
            run = new Runnable() {

                @Override
                public void run() {
                    // Tags can only be read during a card transaction; outside one the handler
                    // receives code 10. An empty tag list is passed as an empty list.
                    if (card.inTransaction()) {
                        List tagList = inputTagList.getString().isEmpty() ?
                                new LinkedList<>() :
                                TLVDataList.tagList(inputTagList.getHex());

                        String emvData = ew.processTags(tagList);
                        // Prefixes the data with its length as three digits, for example 12
                        // characters of tag data become "012" followed by the data.
                        String ret = String.format(Locale.US, "%03d%s", emvData.length(), emvData);
                        outputHandler.onPinpadResult(new PinpadOutput("GEN", ret, 0));
                    } else {
                        outputHandler.onPinpadResult(new PinpadOutput("GEN", 10));
                    }
                }
            };
        }

        if (run == null)
            return 18;

        new Thread(run).start();

        return 0;
    }

    @Override
    public int ownerLock1(String s) {
        return 17;
    }

    @Override
    public int ownerLock2(PinpadOutputHandler outputHandler) {
        return 17;
    }

    @Override
    public int ownerLock3(String s) {
        return 17;
    }

    @Override
    public int getKey(PinpadOutputHandler outputHandler) {
        return 17;
    }

    @Override
    public int chipDirect(String input, PinpadOutputHandler outputHandler) {
        if (!isOpen)
            return 15;


        // Input/Output stuff.
        DataNumber inputControlFlags      = DataNumber.N(1),
                inputCommandNumber    = DataNumber.N(1);
        DynamicField inputDynamicData      = new DynamicField(DataNumber.N(3));
        DataNumber inputOutputParams      = DataNumber.N(1);
        DataAlphaNumeric inputOutputMask        = DataAlphaNumeric.A(32);
        Format inputFormat = new Format(
                field(inputControlFlags),
                field(inputCommandNumber),
                inputDynamicData,
                field('0', inputOutputParams),
                field(inputOutputMask, ' '));

        try {
            inputFormat.feed(input);
        } catch (Exception ex) {
            LOG.error("chipDirect (param problems): ", ex);
            return 11;
        }

        // Init chip.
        int result;
        if ((result = chip.select(inputControlFlags.getInt())) != 0)
            return result;

        // Execute on chip.
        chip.execute(inputCommandNumber,
                inputDynamicData,
                outputHandler);

        return 0;
    }

    @Override
    public int changeParameter(String input) {
        if (!isOpen)
            return 15;

        return card.change(input);
    }





    @Override
    public PinpadOutput getKernelVersions() {
        if (!isOpen)
            return new PinpadOutput("GKV", 15);
        try{
        // output stuff
        DataAlphaNumeric outALL = DataAlphaNumeric.A(16);
        DataAlphaNumeric outVISA = DataAlphaNumeric.A(16);
        DataAlphaNumeric outMAST = DataAlphaNumeric.A(16);
        DataAlphaNumeric outAMEX = DataAlphaNumeric.A(16);
        DataAlphaNumeric outDISC = DataAlphaNumeric.A(16);
        DataAlphaNumeric outJCB = DataAlphaNumeric.A(16);
        DataAlphaNumeric outUPI = DataAlphaNumeric.A(16);
        DataAlphaNumeric outPURE = DataAlphaNumeric.A(16);
        DataAlphaNumeric outCONT = DataAlphaNumeric.A(16);
        DataAlphaNumeric outEFTP = DataAlphaNumeric.A(16);
        DataAlphaNumeric outINTERACT = DataAlphaNumeric.A(16);
        DataAlphaNumeric outCPACE = DataAlphaNumeric.A(16);
        DataAlphaNumeric outRUPAY = DataAlphaNumeric.A(16);
        DataAlphaNumeric outPagoBrasil = DataAlphaNumeric.A(16);

        Format outputFormat = new Format(
        SizedField.fieldWithSize(outALL,' '),
        SizedField.fieldWithSize(outVISA,' '),
        SizedField.fieldWithSize(outMAST,' '),
        SizedField.fieldWithSize(outAMEX,' '),
        SizedField.fieldWithSize(outDISC,' '),
        SizedField.fieldWithSize(outJCB,' '),
        SizedField.fieldWithSize(outUPI,' '),
        SizedField.fieldWithSize(outPURE,' '),
        SizedField.fieldWithSize(outCONT,' '),
        SizedField.fieldWithSize(outEFTP,' '),
        SizedField.fieldWithSize(outINTERACT,' '),
        SizedField.fieldWithSize(outCPACE,' '),
        SizedField.fieldWithSize(outRUPAY,' '),
        SizedField.fieldWithSize(outPagoBrasil,' '));

        outALL.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_ALL_FUNC, 16));
        outVISA.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_VISA, 16));
        outMAST.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_MASTERCARD, 16));
        outAMEX.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_AMEX, 16));
        outDISC.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_DISCOVER, 16));
        outJCB.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_JCB, 16));
        outUPI.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_UNIONPAY, 16));
        outPURE.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_PURE, 16));
        outCONT.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_CONTACT, 16));
        outEFTP.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_EFTPOS, 16));
        outINTERACT.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_INTERACT, 16));
        outCPACE.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_CPACE, 16));
        outRUPAY.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_RUPAY, 16));
        outPagoBrasil.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_PAGO, 16));

        return new PinpadOutput("GKV", outputFormat.toString(), 0);
        } catch (Exception ex) {
            LOG.error("getKernelVersions (build output): ", ex);
            return new PinpadOutput("GKV", 16);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        LOG.info("Device Manager service connected!!!");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LOG.error("Device Manager service disconnected!!!");

        // Service disconnected: unbinds the service, drops the controllers and marks the pinpad as closed.

        DeviceHelper.me().unbindService();

        card = null;
        table = null;
        pin = null;
        event = null;
        chip = null;

        isOpen = false;

    }


    /**
     * Registers the PIN controller as the card observer only when 'stop-pin-entry' is Boolean
     * true, so removing the card can stop PIN entry. Missing or non-Boolean values count as false,
     * and the properties map must not be null.
     */
    public void checkCardStatus(){
        Object stopPinEntryValue = this.getProperties().get("stop-pin-entry");
        boolean stopPinEntry = stopPinEntryValue instanceof Boolean ? (Boolean)stopPinEntryValue : false;
        if(stopPinEntry){
            card.setICCardObserver(pin);
        }
    }

}
