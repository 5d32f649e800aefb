/*
 * Full-screen PIN keypad that hands its button layout to the secure module's virtual PIN pad and
 * lets the native layer collect the PIN. On resume, initData measures or computes each key's
 * screen area and registers the areas with NDK_SecVppTpInit. startGetPin then starts native PIN
 * entry and a background thread that polls for key events. That thread echoes digits as asterisks,
 * records the outcome and PIN bytes on the shared PasswordBean, wakes the waiter and finishes the
 * activity. setPasswordInfo must be called before the activity resumes.
 */
package br.com.dranomex.bc.pin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import br.com.dranomex.bc.R;

import com.newland.ndk.NdkApiManager;
import com.newland.pos.sdk.bean.PasswordBean;
import com.newland.pos.sdk.common.TransConst;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;
import com.newland.pos.sdk.util.StringUtils;

public class PinFragment extends Activity {

    /**
     * These fields are static so that setPasswordInfo can configure the instance before it starts;
     * every instance shares them.
     */
    private static boolean isOffline;
    private static  PasswordBean passwordBean;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate( savedInstanceState );
        setContentView(R.layout.pin_keyboard);
        ndkApiManager = NdkApiManager.getNdkApiManager();
        LoggerUtils.d("PinFragment.onCreate");
    }

    NdkApiManager ndkApiManager;

    /**
     * Origin used to place digits 1 to 9 on a three-column grid. The computed areas replace what
     * was measured from those buttons.
     */
    final int X0 = 95;
    final int Xn = 624;
    final int Y0 = 780;
    final int Yn = 1265;

    /**
     * Cell size of that grid. Each computed area covers exactly one cell and ends one pixel before
     * the next cell.
     */
    final int BUTTON_WIDTH = 176;
    final int BUTTON_HEIGHT = 97;

    private PinButtons num_pad[] = new PinButtons[10];
    private PinButtons func_pad[] = new PinButtons[10];
    private int cooridnate[] = new int[80];

    private EditText editText;

    /**
     * Pairs a keypad button with the rectangle, given by its top-left and bottom-right corners,
     * that the secure pad is told belongs to that key.
     */
    private class PinButtons{
        public int[] topLeft  = new int[2];
        public int[] bottomRight = new int[2];

        public Button viewButton;

        public PinButtons(Button b){
            viewButton = b;
            viewButton.getLocationOnScreen(topLeft);
            // This overwrites the screen position just read, so the window-relative position is
            // the one kept.
            viewButton.getLocationInWindow(topLeft);
            bottomRight[0] = topLeft[0] + viewButton.getWidth();
            bottomRight[1] = topLeft[1] + viewButton.getHeight();
        }

        /**
         * Packs the rectangle as four 16-bit little-endian values: left, top, right, bottom. For
         * example, left 271 (0x010F) becomes bytes 0x0F, 0x01, and any coordinate above 65535
         * loses its high bits.
         */
        public byte[] getCoordinates(){
            byte[] result = new byte[8];
            result[0] = (byte) (topLeft[0] & 0xFF);
            result[1] = (byte) ((topLeft[0] >> 8) & 0xFF);
            result[2] = (byte) (topLeft[1] & 0xFF);
            result[3] = (byte) ((topLeft[1] >> 8) & 0xFF);
            result[4] = (byte) (bottomRight[0] & 0xFF);
            result[5] = (byte) ((bottomRight[0] >> 8) & 0xFF);
            result[6] = (byte) (bottomRight[1] & 0xFF);
            result[7] = (byte) ((bottomRight[1] >> 8) & 0xFF);
            return result;
        }

        public void setCoordinates(int[] c){
            // An empty array keeps the area measured from the button in the constructor.
            if(c.length == 0){
                return;
            }
            System.arraycopy(c,0,topLeft,0,2);
            System.arraycopy(c,2,bottomRight,0,2);
        }
    }

    void initData()	{
        // Holds ten digit areas of 8 bytes each, with digit i at offset i*8.
        byte[] func_pad_byte = new byte[80];
        editText = (EditText) findViewById( R.id.password_field );

        Button button = (Button) findViewById(R.id.t9_key_0);
        num_pad[0] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_1);
        num_pad[1] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_2);
        num_pad[2] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_3);
        num_pad[3] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_4);
        num_pad[4] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_5);
        num_pad[5] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_6);
        num_pad[6] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_7);
        num_pad[7] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_8);
        num_pad[8] =  new PinButtons(button);
        button = (Button) findViewById(R.id.t9_key_7);
        num_pad[9] =  new PinButtons(button);

        int nx = 0;
        int ny = 0;
        // nx counts columns 0 to 2 and ny counts rows, so key i sits at column (i-1)%3 and row
        // (i-1)/3. For example, key 5 gets (271,877) to (446,973).
        for(int i=1;i<=9;i++){
            num_pad[i].setCoordinates(new int[]
                    { nx*BUTTON_WIDTH+X0,ny*BUTTON_HEIGHT+Y0,(nx+1)*BUTTON_WIDTH+X0-1,(ny+1)*BUTTON_HEIGHT+Y0-1 });
            if(nx == 2){
                nx = 0;
                ny++;
            }else{
                nx++;
            }
        }

        // Digit 0 lies outside the computed grid and keeps the area measured from its button, as
        // do the three function keys below.
        num_pad[0].setCoordinates(new int[]{});

        button = (Button) findViewById(R.id.t9_key_cancel);
        func_pad[0] =new PinButtons(button);
        func_pad[0].setCoordinates( new int[]{});
        button = (Button) findViewById(R.id.t9_key_backspace);
        func_pad[1] = new PinButtons(button);
        func_pad[1].setCoordinates( new int[]{});
        button = (Button) findViewById(R.id.t9_key_enter);
        func_pad[2] = new PinButtons(button);
        func_pad[2].setCoordinates( new int[]{});

        for(int i=0; i<10;i++){
            byte[] btn = num_pad[i].getCoordinates();
            System.arraycopy(btn,0,func_pad_byte,i*8,8);
        }

        // Each function key entry: 4-byte key code followed by its 8-byte area
        byte[] tp_pad = new byte[36];
        // Cancel, backspace and enter get codes 27, 10 and 13, written low byte first.
        tp_pad[0] =  27;
        tp_pad[1] =  0x00;
        tp_pad[2] =  0x00;
        tp_pad[3] =  0x00;
        System.arraycopy(func_pad[0].getCoordinates(),0,tp_pad,4,8);
        tp_pad[12] =  10;
        tp_pad[13] =  0x00;
        tp_pad[14] =  0x00;
        tp_pad[15] =  0x00;
        System.arraycopy(func_pad[1].getCoordinates(),0,tp_pad,16,8);
        tp_pad[24] =  13;
        tp_pad[25] =  0x00;
        tp_pad[26] =  0x00;
        tp_pad[27] =  0x00;
        System.arraycopy(func_pad[2].getCoordinates(),0,tp_pad,28,8);

        // This runs before startGetPin in onResume, so the areas are registered before entry
        // begins; its return code is not checked.
        ndkApiManager.getSecN().NDK_SecVppTpInit(func_pad_byte,tp_pad,null);
    }

    /**
     * Key event codes that the native layer reports in pinstatus[0] while polling.
     */
    private class PINSTATUS
    {
        private static final int SEC_VPP_KEY_PIN	  =0x00;
        private static final int SEC_VPP_KEY_BACKSPACE=0x01;
        private static final int SEC_VPP_KEY_CLEAR	  =0x02;
        private static final int SEC_VPP_KEY_ENTER	  =0x03;
        private static final int SEC_VPP_KEY_ESC	  =0x04;
        private static final int SEC_VPP_KEY_NULL	  =0x05;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is re-registered and PIN entry restarted on every resume, not only the first.
        initData();
        startGetPin(isOffline);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoggerUtils.d("PinFragment.onStart");
    }

    public static void setPasswordInfo(PasswordBean passwordBean, boolean isOffline){
        PinFragment.passwordBean = passwordBean;
        PinFragment.isOffline = isOffline;
    }

    public void startGetPin(boolean isoffline){
        byte[] sCardno = new byte[20];
        int method = -1;
        int ret;

        // With a PAN, the PAN's bytes replace the zero-filled buffer; without one, method 1 keeps
        // the 20 zero bytes. Any other mode returns before the polling thread starts, so the wait
        // object is never notified and the activity stays open.
        switch (passwordBean.getPinInputMode()){
            case PINTYPE_WITH_PAN:
                method = 0;
                sCardno = passwordBean.getPan().getBytes();
                break;
            case PINTYPE_WITHOUT_PAN:
                method = 1;
                break;
            default:
                return;

        }

        // Offline entry passes getPINPK() instead of the card number.
        if( isOffline){
            ret = PublicLibJNIService.jnigetpinoffline(  method, passwordBean.getPINPK(),
                    passwordBean.getPinMaxLen(), passwordBean.getPinMinLen());
        }else{
            ret = PublicLibJNIService.jnigetpin(  method, sCardno,
                    passwordBean.getPinMaxLen(), passwordBean.getPinMinLen());
        }

        // A failure to start is recorded, but polling still begins, and a later result can
        // overwrite this FAIL.
        if( ret!=0 ){
            passwordBean.setStepResult(TransConst.StepResult.FAIL);
        }

        final Activity activity = PinFragment.this;

        new Thread() {
            @Override
            public void run() {
                int pinstatus[] = new int[1];
                byte[] pin = new byte[16];
                int ret = -1;

                boolean isContinuePin = true;
                while (isContinuePin) {

                    // Each poll fills pin and pinstatus. A non-zero return ends polling, with -3
                    // recorded as TIME_OUT and anything else as FAIL.
                    ret = PublicLibJNIService.jnigetpinresult(pin, pinstatus);

                    if (ret != 0) {
                        if (ret == -3) {
                            passwordBean.setStepResult(TransConst.StepResult.TIME_OUT);
                        } else {
                            passwordBean.setStepResult(TransConst.StepResult.FAIL);
                        }
                        break;
                    } else {
                        switch (pinstatus[0]) {
                            case PINSTATUS.SEC_VPP_KEY_PIN:
                                // Views are changed only through runOnUiThread. The field shows at
                                // most getPinMaxLen() asterisks and never the digits themselves.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (editText.getText().length() < passwordBean.getPinMaxLen()) {
                                            editText.append( "*");
                                        }
                                    }
                                });
                                break;
                            case PINSTATUS.SEC_VPP_KEY_CLEAR:
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        editText.setText("");
                                    }
                                });
                                break;
                            case PINSTATUS.SEC_VPP_KEY_BACKSPACE:
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (editText.getText().length() > 0) {
                                            // The mask is rebuilt through StringUtils.fill one
                                            // character shorter, since the field holds only
                                            // asterisks.
                                            editText.setText(StringUtils.fill("", "*", editText.getText().length() - 1, false));
                                        }
                                    }
                                });
                                break;
                            case PINSTATUS.SEC_VPP_KEY_ENTER:
                                passwordBean.setStepResult(TransConst.StepResult.SUCCESS);
                                // The 16-byte PIN buffer, as hex, becomes the bean's PIN.
                                passwordBean.setPin(BytesUtils.bytesToHex(pin));
                                isContinuePin = false;
                                break;
                            case PINSTATUS.SEC_VPP_KEY_ESC:
                                passwordBean.setStepResult(TransConst.StepResult.BACK);
                                isContinuePin = false;
                                break;
                            case PINSTATUS.SEC_VPP_KEY_NULL:
                                break;
                            // An unknown status stops polling without setting a step result,
                            // leaving whatever was set before.
                            default:
                                isContinuePin = false;
                                break;
                        }

                        try{
                            // Waits 100 ms between successful polls; error returns leave the loop
                            // before reaching this point.
                            sleep(100);
                        }catch(Exception e){}
                    }
                }

                // notify() requires holding the wait object's monitor, otherwise Java throws
                // IllegalMonitorStateException. The notify releases the caller blocked on that
                // object once the result is set.
                synchronized (passwordBean.getWaitObj()){
                    try{
                        passwordBean.getWaitObj().notify();
                    } catch(Exception e){
                    }
                }
                // The keypad closes after every exit from the loop.
                activity.finish();
            }
        }.start();

    }
}
