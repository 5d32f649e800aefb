/*
 * Runs one background thread that sends request frames to the pinpad through AcessoDiretoPinpad
 * and parses the bytes it returns, handing results to ITaskSendReceiveCallback objects. Callers
 * get the singleton and call send(), which stores the data, queues the callback and wakes the
 * worker; run() writes the data, then polls for reply bytes and feeds them through a byte-level
 * state machine. Both methods synchronize on the instance, so mData, mNewData and mResponseList
 * are only touched under that monitor. A request gets ack(), any number of notification() calls
 * and one final callback(); only one request is in flight, except that a single 0x18 byte is
 * always accepted and fails every pending request.
 */
package br.com.talrezo.bcgetnet.tasks;

import android.os.Build;

import br.com.talrezo.bcgetnet.InterfaceUsuario;
import br.com.talrezo.sunmi.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.GestaoBibliotecaPinpad;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class TaskSendReceive implements Runnable {

    private static volatile TaskSendReceive instance = null;
    /**
     * Evaluated once at class load from the device model name; it only changes how long run()
     * keeps reading after a 0x18 is sent.
     */
    private static boolean mExternalPinpad = ((Build.MODEL != null) && Build.MODEL.startsWith("E")) ? true : false;

    private AcessoDiretoPinpad                  mAcessoDireto;
    /**
     * Callbacks awaiting a final response, oldest first; send() keeps it at one entry except when
     * a 0x18 is queued on top.
     */
    private ArrayList<ITaskSendReceiveCallback> mResponseList = new ArrayList<>();
    private byte[]                              mData;
    /**
     * Handshake between send() and run(): true means mData has not yet been written to the pinpad.
     */
    private Boolean                             mNewData = false;

    public static TaskSendReceive getInstance() {
        if (instance == null) {
            synchronized (TaskSendReceive.class) {
                if (instance == null) {
                    instance = new TaskSendReceive();
                }
            }
        }
        return instance;
    }

    /**
     * If the pinpad library cannot be found the exception is only printed and mAcessoDireto stays
     * null; the worker thread runs run() on this instance and so shares its monitor with send().
     */
    private TaskSendReceive() {
        try {
            mAcessoDireto =
                    GestaoBibliotecaPinpad.obtemInstanciaAcessoDiretoPinpad(InterfaceUsuario.getInstance());
        } catch (BibliotecaPinpadNaoEncontradaExcecao e) {
            e.printStackTrace();
        }

        new Thread(this).start();
    }

    /**
     *
     * @param   callback
     * @return  True if send successful
     */
    public Boolean send(ITaskSendReceiveCallback callback) {
        synchronized (this) {
            // While a callback is still queued, any request other than the single byte 0x18 is
            // refused with false.
            if (!mResponseList.isEmpty()) {
                if (callback.getData().length == 1) {
                    // WDT or cancel can interrupt any operation
                    if (callback.getData()[0] != 0x18)
                        return false;
                } else {
                    return false;
                }
            }

            mData = callback.getData();

            // Appended even for a 0x18, so the cancel request is itself failed with status 13
            // along with the request it interrupts.
            mResponseList.add(callback);

            mNewData = true;

            if (mData.length == 1) {
                byte data = mData[0];
            }

            // notify if the thread is waiting
            notify();

            return true;
        }
    }

    @Override
    public void run() {
        // buffer takes raw chunks from the pinpad; data gathers one frame's payload between 0x16
        // and 0x17, capped at 4096 bytes.
        byte            buffer[] = new byte[4096];
        byte            data[] = new byte[4096];
        int             len, dataLen = 0;
        int             notEncryLen = 0;
        // Parser state lives across reads, so a frame split over several recebeResposta calls is
        // reassembled; notEncryLen counts the two bytes after 0x17.
        Boolean         receiving = false, lastEtx = false;
        Boolean         prefixChecked = false;
        Boolean         isNotification = false;
        while (true) {
            synchronized (this) {
                try {
                    // wait() releases the monitor so send() can enter; with nothing pending the
                    // thread sleeps until notified, otherwise it wakes every 10 ms to poll.
                    if (mResponseList.isEmpty()) {
                        wait();
                    } else {
                        wait(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mNewData) {
                    mAcessoDireto.enviaComando(mData, mData.length);
                    mNewData = false;
                    
                    if (mData.length == 1) {
                        // reseting from WDT or canceled
                        if(mData[0] == 0x18) {
                            // The pinpad's answer to a cancel is read and discarded: one read with
                            // 50, then, when the model flag is false and nothing arrived, up to
                            // eight reads with 25 until one returns data.
                            len = mAcessoDireto.recebeResposta(buffer,50);
                            if (!mExternalPinpad && len <= 0) {
                                for (int i = 0; i < 8; i++) {
                                    len = mAcessoDireto.recebeResposta(buffer, 25);
                                    if(len > 0) break;
                                }
                            }

                            // fail every pending request
                            for (int i = mResponseList.size() - 1; i >=0 ; i--) {
                                // Every pending callback, newest first, gets an empty response and
                                // status 13; the parser is then reset so a half-received frame is
                                // not joined to the next reply.
                                mResponseList.get(i).callback(new byte[0], 13);
                            }
                            mResponseList.clear();
                            receiving = lastEtx = false;
                            prefixChecked = false;
                            isNotification = false;
                            dataLen = notEncryLen = 0;
                        }

                    }
                }

                if (mResponseList.isEmpty())
                    continue;

                len = mAcessoDireto.recebeResposta(buffer, 100);
                if(len <= 0)
                    continue;

                for (int i = 0; i < len; i++) {
                    // Tested before the control bytes because the two bytes after 0x17 can take
                    // any value, including 0x16 or 0x06, and must be counted, not interpreted.
                    if (lastEtx == true) {
                        // two CRC bytes follow the ETX
                        notEncryLen++;
                        if (notEncryLen == 2) {
                            if (!mResponseList.isEmpty()) {
                                if(!isNotification) {
                                    // Removing the head callback ends that request, so send() will
                                    // accept the next one.
                                    ITaskSendReceiveCallback sendReceiveCallback = mResponseList.remove(0);
                                    // status is the three ASCII digits at offset 3
                                    int status = (data[3] - 48) * 100 +
                                                 (data[4] - 48) * 10 +
                                                 (data[5] - 48);
                                    // For example payload bytes '0','1','2' at offsets 3 to 5 give
                                    // 0*100 + 1*10 + 2 = 12; the callback gets a copy of exactly
                                    // dataLen bytes.
                                    sendReceiveCallback.callback(Arrays.copyOf(data, dataLen), status);
                                } else {
                                    // A notification leaves the head callback queued because its
                                    // request still awaits a final response; ISO-8859-1 maps each
                                    // byte to one char.
                                    ITaskSendReceiveCallback sendReceiveCallback = mResponseList.get(0);
                                    sendReceiveCallback.notification(new String(Arrays.copyOf(data, dataLen), StandardCharsets.ISO_8859_1));
                                }
                            }
                            notEncryLen = dataLen = 0;
                            receiving = lastEtx = false;
                            prefixChecked = false;
                            isNotification = false;
                        }
                    } else if (buffer[i] == 0x16) {
                        receiving = true;
                        dataLen = 0;
                    } else if (buffer[i] == 0x06) {
                        // 0x06 goes to the head request via ack() and is never stored in the
                        // frame, even mid-frame.
                        if (!mResponseList.isEmpty()) {
                            ITaskSendReceiveCallback sendReceiveCallback = mResponseList.get(0);
                            sendReceiveCallback.ack();
                        }
                    } else if (buffer[i] == 0x17) {
                        if (receiving == true)
                            lastEtx = true;
                    } else if (receiving) {
                        // On overflow receiving becomes false, so the rest of that frame, its 0x17
                        // included, is ignored until the next 0x16.
                        if (dataLen >= data.length) {
                            // frame does not fit the receive buffer, discard it
                            receiving = false;
                            prefixChecked = false;
                            isNotification = false;
                            dataLen = 0;
                            continue;
                        }
                        System.arraycopy(buffer, i, data, dataLen, 1);
                        dataLen++;
                        // The prefix is checked once, when the third payload byte arrives; frames
                        // starting with NTM are marked as notifications.
                        if (dataLen >= 3) {
                            if (!prefixChecked) {
                                try {
                                    if(new String(Arrays.copyOf(data, dataLen), "UTF-8").startsWith("NTM")) {
                                        isNotification = true;
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                prefixChecked = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The worker thread calls ack(), notification() and callback() while holding the
     * TaskSendReceive monitor.
     */
    public interface ITaskSendReceiveCallback {
        void callback(byte[] response, int status);
        void notification(String notification);
        void ack();
        byte[] getData();
    }
}
