/*
 * Runs a transaction screen: onCreate chooses a portrait or landscape layout, wires the message
 * display, capture field, image view, custom keyboard and OK/Cancel buttons, calls init with the
 * capture field, and registers a Bluetooth receiver that only logs connection events. The
 * remaining overrides drive that screen by changing text, showing or hiding views, rebuilding the
 * keyboard, or opening modal dialogs whose choices are reported back through Result or MenuResult.
 * The open QR code dialog is kept in alertQrCode so that a later call can dismiss it. onDestroy
 * unregisters the receiver that onCreate registered.
 */
package br.com.minonia.libctfclient.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.integration.ui.CustomViewCTFClientActivity;
import br.com.minonia.libctfclient.perifericos.TecladoCTFClient;
import br.com.minonia.libctfclient.perifericos.TecladoCallback;
import br.com.minonia.mobile.libctfclient.R;

import org.slf4j.Logger;

final public class CTFClientActivity extends CustomViewCTFClientActivity implements TecladoCallback {

    private TextView mDisplay;
    private EditText mCaptura;
    private ImageView mImageView;
    private View mKeyboardConfirmacao;
    private Button mOk;

    /**
     * Replaced with a new instance on every onShowDataCapture call and on every onShowKeyboard
     * call with show true, so hideCustomKeyboard always acts on the most recently built keyboard.
     */
    private TecladoCTFClient teclado;

    /**
     * Null until the first showQrCode; afterwards it holds the most recently created QR dialog,
     * even once that dialog is dismissed.
     */
    AlertDialog alertQrCode;

    Logger loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");

    /**
     * The device extra is read for every action, but it is only used in branches for per-device
     * events. The discovery-finished branch never touches it. Each event is logged twice, once to
     * the SDK logger and once to logcat.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                loggerSDK.info("[PinpadBluetooth] Device ["+device.getName()+":"+device.getAddress()+"] found");
                Log.i("PinpadBluetooth", "Device ["+device.getName()+":"+device.getAddress()+"] found");
            }
            else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                loggerSDK.info("[PinpadBluetooth] Device ["+device.getName()+":"+device.getAddress()+"] is now connected");
                Log.i("PinpadBluetooth", "Device ["+device.getName()+":"+device.getAddress()+"] is now connected");
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                loggerSDK.info("[PinpadBluetooth] Done searching");
                Log.i("PinpadBluetooth", "Done searching");
            }
            else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                loggerSDK.info("[PinpadBluetooth] Device ["+device.getName()+":"+device.getAddress()+"] is about to disconnect");
                Log.i("PinpadBluetooth", "Device ["+device.getName()+":"+device.getAddress()+"] is about to disconnect");
            }
            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                loggerSDK.info("[PinpadBluetooth] Device ["+device.getName()+":"+device.getAddress()+"] has disconnected");
                Log.i("PinpadBluetooth", "Device ["+device.getName()+":"+device.getAddress()+"] has disconnected");
            }
        }
    };

    /**
     * All four filters are registered against the same receiver in onCreate. ACTION_UUID has no
     * branch in onReceive, so those broadcasts arrive and are not logged.
     */
    IntentFilter filterC = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
    IntentFilter filterD = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    IntentFilter filterDR = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
    IntentFilter filterUUID = new IntentFilter(BluetoothDevice.ACTION_UUID);

    @Override
    protected void onDestroy() {
        // A single unregisterReceiver call removes every registration of mReceiver, covering all
        // four filters added in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {

            android.content.res.Configuration resConfig = getResources().getConfiguration();
            boolean forceLandscape = getIntent().hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE");
            boolean forcePortrait = getIntent().hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT");

            loggerSDK.info("resource.config.screen height = ["+resConfig.screenHeightDp+"] width = ["+resConfig.screenWidthDp+"] smallest =["+resConfig.smallestScreenWidthDp+"]");
            loggerSDK.info("resource.config orientation = ["+resConfig.orientation+"] touchscreen = ["+resConfig.touchscreen+"]");
            loggerSDK.info("FORCE_LANDSCAPE = ["+forceLandscape+"]");
            loggerSDK.info("FORCE_PORTRAIT = ["+forcePortrait+"]");

            // Portrait is chosen when forcePortrait is set, whatever else holds, or on a touch
            // screen narrower than 600dp without forceLandscape. For example, a 411dp touch phone
            // with no extras gets portrait, and an 800dp tablet gets landscape. With both extras
            // present, the first clause is false but forcePortrait still gives portrait.
            if ((resConfig.smallestScreenWidthDp < 600 && resConfig.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH && !forceLandscape)
                    || forcePortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setContentView(inflater.inflate(R.layout.activity_libctfclient_portrait, null));
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                setContentView(inflater.inflate(R.layout.activity_libctfclient_land, null));
            }
        } else {
            loggerSDK.error("layoutInflater == null");
        }

        setSupportActionBar(findViewById(R.id.toolbar));

        mDisplay = findViewById(R.id.display_textview);
        mDisplay.setText(getString(R.string.libctfclient_aguarde));

        mCaptura = findViewById(R.id.captura_edittext);
        mCaptura.setVisibility(View.GONE);

        mImageView = findViewById(R.id.imageView);

        // The keyboard starts with the numeric layout and is bound to the capture field before
        // init receives that field.
        teclado = new TecladoCTFClient(CTFClientActivity.this, CTFClientActivity.this, R.id.keyboard, R.xml.keyboard);
        teclado.registerEditText(R.id.captura_edittext);

        // The confirmation area and OK button may be absent from a layout, so every later use of
        // them checks for null first.
        mKeyboardConfirmacao = findViewById(R.id.keyboard_confirmacao);

        mOk = findViewById(R.id.ok_button);
        if (mOk != null) {
            // After onOk runs, the confirmation area is hidden, so the buttons disappear once a
            // choice is made.
            mOk.setOnClickListener(v -> {
                onOk();
                if (mKeyboardConfirmacao != null) {
                    mKeyboardConfirmacao.setVisibility(View.GONE);
                }
            });
        }

        Button mCancelar = findViewById(R.id.cancelar_button);
        if (mCancelar != null) {
            // The label is upper-cased with the default locale before it is shown.
            mCancelar.setText(getResources().getString(R.string.libctfclient_cancelar).toUpperCase());
            mCancelar.setOnClickListener(v -> {
                onCancel();
                if (mKeyboardConfirmacao != null) {
                    mKeyboardConfirmacao.setVisibility(View.GONE);
                }
            });
        }

        init(mCaptura);

        registerReceiver(mReceiver, filterC);
        registerReceiver(mReceiver, filterD);
        registerReceiver(mReceiver, filterDR);
        registerReceiver(mReceiver, filterUUID);

    }

    @Override
    public void onShowDisplay(String mensagem) {
        mDisplay.setText(mensagem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBindImageDataCapture(Drawable drawableImage) {

        // The base class handles the drawable first. This method then only updates the local image
        // view, if the layout has one.
        super.onBindImageDataCapture(drawableImage);

        if(mImageView != null){
            if(drawableImage != null){
                mImageView.setImageDrawable(drawableImage);
                mImageView.setVisibility(View.VISIBLE);
                // Showing an image also hides the custom keyboard. Passing a null input type is
                // fine because the hide branch never reads it.
                onShowKeyboard(false, null);
            }else{
                mImageView.setImageDrawable(null);
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showQrCode(Bitmap bitMap, String message, String messageQrCodeUP, String messageQrCodeDown) {
        try {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View qrcodeLayout = inflater.inflate(R.layout.dialog_qr_code, null);

            TextView textViewQrCodeMessageDown = qrcodeLayout.findViewById(R.id.textViewQrCodeMessageDown);
            TextView textViewQrCodeMessageUP = qrcodeLayout.findViewById(R.id.textViewMessageQrCodeUp);
            TextView textViewPinCode = qrcodeLayout.findViewById(R.id.textViewPinCode);
            ImageView imageQrCode = qrcodeLayout.findViewById(R.id.imageQrCode);

            imageQrCode.setImageBitmap(bitMap);

            // The upper line joins messageQrCodeDown, " R$ " and messageQrCodeUP in that order, so
            // "Total" and "10,00" give "Total R$ 10,00".
            textViewQrCodeMessageUP.setText(messageQrCodeDown+" R$ "+messageQrCodeUP);
            // A non-null message is shown as a code the user can type, after "digite". A null
            // message clears that line and ends the camera prompt with a full stop.
            if (message != null) {
                textViewQrCodeMessageDown.setText("Aproxime a câmera ou");
                textViewPinCode.setText("digite "+message);
            } else {
                textViewQrCodeMessageDown.setText("Aproxime a câmera.");
                textViewPinCode.setText("");
            }

            alerta.setView(qrcodeLayout);
            // The dialog cannot be cancelled by the user; closeQrCode must dismiss it. Each call
            // first dismisses an earlier dialog that is still open, then replaces alertQrCode.
            alerta.setCancelable(false);
            closeQrCode();
            alertQrCode = alerta.create();
            alertQrCode.show();
        }catch (Exception e){
            // Any failure while building the dialog is logged and swallowed. If it happens before
            // closeQrCode, the earlier dialog stays open.
            Log.e("CTFCLIENT", e.getMessage(), e);
        }

    }

    @Override
    public void closeQrCode() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if(alertQrCode != null && alertQrCode.isShowing())
            alertQrCode.dismiss();
    }

    @Override
    public void onShowDataCapture(boolean isAtivar) {
        // The numeric keyboard is rebuilt and re-bound on every call, whether the field is being
        // shown or hidden.
        teclado = new TecladoCTFClient(CTFClientActivity.this, CTFClientActivity.this, R.id.keyboard, R.xml.keyboard);
        teclado.registerEditText(R.id.captura_edittext);
        mCaptura.setVisibility(isAtivar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowMenu(final String[] header, final String[] itens, final MenuResult listener) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        StringBuilder stringHeader = new StringBuilder();

        // Lines are joined with newlines and no trailing one, so {"A","B"} becomes "A\nB". An
        // empty array still sets an empty custom title.
        if (header != null) {
            for (int i = 0; i < header.length; i++) {
                stringHeader.append(header[i]);
                if (i != header.length - 1) {
                    stringHeader.append("\n");
                }
            }
            TextView title = new TextView(this);

            // You Can Customise your Title here
            title.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 20, 0, 0);
            title.setPadding(20, 30, 0, 30);
            title.setLayoutParams(layoutParams);
            title.setText(stringHeader.toString());

            dialog.setCustomTitle(title);
        }
        // Because the dialog is not cancelable, the user can close it only by picking an item or
        // pressing Cancel, and both paths call the listener.
        dialog.setCancelable(false);

        // which is the zero-based index of the tapped entry in itens, passed straight to
        // setResult.
        dialog.setItems(itens, (dialog1, which) -> {

            listener.setResult(which);

            dialog1.dismiss();
        });

        dialog.setNegativeButton(getString(R.string.libctfclient_cancelar), (dialog12, which) -> {

            listener.cancel();

            dialog12.dismiss();
        });

        dialog.create().show();

    }

    @Override
    public void onShowQuestionAbort(String message, final Result result) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog can only be closed with Sim, which calls result.ok, or Não, which calls
        // result.cancel.
        dialog.setCancelable(false);
        dialog.setTitle(message);
        dialog.setPositiveButton(getString(R.string.libctfclient_sim), (dialog15, which) -> {

            result.ok();

            dialog15.dismiss();
        });
        dialog.setNegativeButton(getString(R.string.libctfclient_nao), (dialog1, which) -> {

            result.cancel();

            dialog1.dismiss();
        });
        dialog.create().show();
    }

    @Override
    public void onShowConfirmationButtons(boolean show, boolean activeOk, boolean activeCancel, final Result result) {

        // Layouts without the confirmation area ignore this call entirely.
        if (mKeyboardConfirmacao == null)
            return;

        if (show) {
            mKeyboardConfirmacao.setVisibility(View.VISIBLE);
            // Only the OK button's visibility follows activeOk. The cancel button keeps whatever
            // visibility it had.
            mOk.setVisibility(activeOk ? View.VISIBLE : View.GONE);
        } else {
            mKeyboardConfirmacao.setVisibility(View.GONE);
        }

    }

    @Override
    public void onShowKeyboard(boolean show, InputType inputType) {
        // Keyboard changes also depend on the confirmation area being present. Without it the call
        // returns before showing or hiding anything.
        if (mKeyboardConfirmacao == null)
            return;

        if (show) {
            // inputType must be non-null when show is true. alphaNumeric selects the alphabetic
            // layout, and any other value selects the numeric one.
            if(inputType.equals(InputType.alphaNumeric)){
                teclado = new TecladoCTFClient(CTFClientActivity.this, CTFClientActivity.this, R.id.keyboard, R.xml.keyboard_alpha);
                teclado.registerEditText(R.id.captura_edittext);
            }else{
                teclado = new TecladoCTFClient(CTFClientActivity.this, CTFClientActivity.this, R.id.keyboard, R.xml.keyboard);
                teclado.registerEditText(R.id.captura_edittext);
            }
            teclado.showCustomKeyboard(mCaptura);
        } else {
            teclado.hideCustomKeyboard();
        }

    }

    @Override
    public void onClean() {
        mDisplay.setText("");
        // Only visibility is reset. The drawable stays set on the image view until
        // onBindImageDataCapture replaces or clears it.
        mImageView.setVisibility(View.GONE);
    }

}
