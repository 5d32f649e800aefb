/*
 * Batches queued print items into transactions and sends each one to a printer as a single
 * combined command stream. handleTrans wraps the pending beans in a TransBlock, appends it to the
 * shared static transaction list, and calls sendTransData2Printer. That method drains the head
 * transaction into commandBuffer as raw bytes or as scaled, aligned bitmaps, adds a trailing
 * command, sends the bytes over SPI or USB and asks for a print result. On success the result
 * callback sends the next transaction, so transactions go out one at a time in list order; on
 * failure a copy of the beans goes back to the head of the list. TransWorker is a separate loop
 * guarded by lock that hands a transaction's beans to IminPrintUtils.printQueueList and waits for
 * notifyWorker between transactions.
 */
package com.galvedex.print.trans;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.galvedex.print.bean.PrintBean;
import com.galvedex.print.bean.TransBlock;
import com.galvedex.print.extra.PrintExtra;
import com.galvedex.print.port.ComPort;
import com.galvedex.print.status.PrinterStatusHub;
import com.galvedex.print.status.PrinterStatusListener;
import com.galvedex.printerlib.Callback;
import com.galvedex.printerlib.IminPrintUtils;
import com.galvedex.printerlib.interfaces.PrintResultCallback;
import com.galvedex.printerlib.print.PrintUtils;
import com.galvedex.printerlib.util.BmpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public class TransManager {
    /**
     * Pause in milliseconds that TransWorker takes after each transaction before it checks the
     * list again.
     */
    public static final long SLEEP_MS = 5L;
    // 事务列表缓存
    public static List<TransBlock> transList;
    /**
     * Gets one reference to pendingBeans for each addTrans call, so it grows in step with the
     * transactions added that way.
     */
    public static List<Object> queueRefs;
    /**
     * Beans collected for the next transaction; handleTrans copies them into a new TransBlock and
     * then clears this queue.
     */
    public Queue<PrintBean> pendingBeans = new LinkedList<>();
    /**
     * When false, the first successful result does not reach the caller's callback; the success
     * path then sets it to true, so later successes are reported.
     */
    public boolean handleFlag;
    public final int INVALID_INDEX = -1;
    public boolean threadRunning = false;
    public TransWorker worker;
    public String logTag = "TransManager";
    public Queue<PrintBean> printQueue;
    /**
     * Shared byte accumulator for one transaction; sendTransData2Printer fills it, sends it and
     * clears it before waiting for the result.
     */
    public Vector<Byte> commandBuffer = null;
    public TransListener transListener;
    /**
     * currentTrans is the head transaction being sent; printTrans holds a copy of its beans so the
     * job can be put back if the print fails.
     */
    public TransBlock currentTrans, printTrans;

    /**
     * Both lists are static, so each new instance replaces the lists that every other instance and
     * getTransList see.
     */
    public TransManager() {
        transList = new ArrayList<>();
        queueRefs = new ArrayList<>();
        if (commandBuffer == null) {
            commandBuffer = new Vector<>(4096, 1024);
        }
    }

    /**
     * Creates the single instance lazily while holding the class lock, so concurrent first calls
     * build only one manager.
     */
    public static TransManager getInstance() {
        synchronized (TransManager.class) {
            if (instance == null) {
                instance = new TransManager();
            }
        }
        return instance;
    }

    public static TransManager instance = null;

    /**
     * Monitor for TransWorker: the worker holds it while it handles a transaction and waits on it
     * until notifyWorker is called.
     */
    public Object lock = new Object();

    public static List getTransList() {
        return transList;
    }

    /**
     * 工作线程
     */
    public class TransWorker implements Runnable {
        /**
         * Loops while threadRunning is set and handles only the head transaction each pass. When
         * the list is found empty it clears the flag, leaves the loop, clears the list and calls
         * transListener.transDestroy.
         */
        @Override
        public void run() {
            Log.d(logTag, "======事务处理线程启动=====");
            while (isThreadRunning()) {
                synchronized (lock) {
                    if (!isTransListEmpty()) {
                        Log.d(logTag, "======事务队列长度=== " + getTransCount());
                        TransBlock t = getTransByIndex(0);

                        // 事务为空则不处理
                        if (t == null) {
                            continue;
                        }

                        PrintBean printBean;
                        // Moves every bean from the transaction into the shared print queue and
                        // empties the transaction as it goes.
                        while ((printBean = t.getPrintBeans().peek()) != null) {
                            IminPrintUtils.printQueueList.offer(printBean);
                            t.getPrintBeans().remove(printBean);
                        }

                        Log.d(logTag, "run: getCheckResultCommand");
                        // On a result the callback drops this transaction and calls run() again on
                        // the callback's thread, which starts another loop over the list.
                        IminPrintUtils.getInstance(IminPrintUtils.mContext).getPrintResult(new Callback() {
                            @Override
                            public void callback(int status) {
                                Log.d(logTag, "callback: status= " + status);
                                removeTrans(t);
                                TransWorker.this.run();
                            }
                        });

                        Log.d(logTag, "run: wait wait");
                        try {
                            // Blocks until notifyWorker wakes the monitor; lock is released while
                            // waiting.
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.e(logTag, "run:InterruptedException " + e.getMessage());
                        }

                        Log.d(logTag, "run: getPrintStatus= " + PrintUtils.getPrintStatus());
                        // A print status of 0 also removes the transaction; removeTrans does
                        // nothing if the callback already removed it.
                        if (PrintUtils.getPrintStatus() == 0) {
                            removeTrans(t);
                        }

                        try {
                            Thread.sleep(SLEEP_MS);
                        } catch (InterruptedException e) {
                            Log.e(logTag, "run: InterruptedException " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        Log.d(logTag, "======事务队列长度===" + getTransCount());
                        setThreadRunning(false);
                        break;
                    }
                }
            }

            getTransList().clear();
            if (transListener != null) {
                transListener.transDestroy();
            }
            Log.d(logTag, "======TransManager====线程结束====");
        }
    }

    /**
     * 事务监听接口
     */
    public interface TransListener {

        /**
         * Receives the beans of a transaction to print.
         */
        void doTrans(Queue<PrintBean> printBeans);

        /**
         * Called once after the worker loop ends and the transaction list has been cleared.
         */
        void transDestroy();
    }

    /**
     * 获取事务列表大小
     */
    private int getTransCount() {
        return transList.size();
    }

    /**
     * 判断事务列表是否为空
     */
    private boolean isTransListEmpty() {
        return transList.isEmpty();
    }

    /**
     * Sends only the head of the list; the next transaction is started from the result callback,
     * not by a loop here. An empty list returns at once.
     */
    private void sendTransData2Printer() {
        if (isTransListEmpty()) {
            Log.d(logTag, "sendTransData2Printer else 事务队列长度===" + getTransCount());
            return;
        }

        Log.d(logTag, "sendTransData2Printer ======事务队列长度=== " + getTransCount());
        //取第一个事务
        currentTrans = getTransByIndex(0);
        //用于create一个新的block
        printTrans = new TransBlock();

        // A transaction that is null or has no beans is discarded without output, and nothing more
        // is sent in this call.
        if (null == currentTrans || null == currentTrans.getPrintBeans() || currentTrans.getPrintBeans().size() <= 0) {
            removeTrans(currentTrans);
            return;
        }

        // The retry block keeps the caller's callback and a copy of the bean order, because the
        // loop below empties currentTrans.
        printTrans.setCallback(currentTrans.getCallback());
        PrintBean bean;

        printQueue = new LinkedList<>();
        for (PrintBean printBean : currentTrans.getPrintBeans()) {
            printQueue.offer(printBean);

        }
        //把缓存队列放到block里面。
        if (printQueue.size() > 0) {
            printTrans.setPrintBeans(printQueue);
        }

        Log.d(logTag, "sendTransData2Printer: getPrintBeans size" + currentTrans.getPrintBeans().size());

        while ((bean = currentTrans.getPrintBeans().peek()) != null) {
            byte[] bs;
            // Types 0x1a and 0x27 are rendered as images, 0x1a from one bitmap and 0x27 from a
            // list; every other type adds its data bytes as they are.
            if (bean.getType() != 0x1a && bean.getType() != 0x27) {
                bs = bean.getData();
                for (int i = 0; i < bs.length; i++) {
                    commandBuffer.add(bs[i]);
                }
            } else {
                List<Bitmap> bitmaps;
                if (bean.getType() == 0x1a) {
                    bitmaps = Collections.singletonList(bean.getBitmap());
                } else {
                    bitmaps = bean.getBitmaps();
                }
                int printMode = bean.getAlign();
                //按对齐方式设置图片左边距
                for (int m = 0; m < bitmaps.size(); m++) {
                    Bitmap bitmap2 = bitmaps.get(m);
                    int oldWidth = bitmap2.getWidth();
                    int printWidth = IminPrintUtils.getBitmapWidth();
                    //--------把8的整数倍宽度除以图像宽度后乘以图像高度得到新的高度
                    int widht8 = ((printWidth + 7) / 8) * 8;
                    // Keeps the aspect ratio at the rounded width: a 600x300 bitmap with a width
                    // of 384 gets a height of 384*300/600 = 192.
                    int newHeight = widht8 * bitmap2.getHeight() / bitmap2.getWidth();
                    // Only bitmaps wider than the print width are scaled; narrower ones keep their
                    // size and are placed by the margin below.
                    if (oldWidth > printWidth) {
                        //-----图像宽于打印宽度时，缩放到8的整数倍宽度
                        bitmap2 = Bitmap.createScaledBitmap(bitmap2, widht8, newHeight, true);
                    }
                    int marginLeft = 0;
                    // Align 0 or -1 prints flush left, 1 centres and 2 right-aligns; with a width
                    // of 384 and a 200-pixel bitmap, centring gives (384-200)/2 = 92.
                    if (printMode == 0 || printMode == -1) {
                        marginLeft = 0;
                    } else if (1 == printMode) {
                        marginLeft = (IminPrintUtils.getBitmapWidth() - bitmap2.getWidth()) / 2;
                    } else if (2 == printMode) {
                        marginLeft = IminPrintUtils.getBitmapWidth() - bitmap2.getWidth();
                    }

                    // The margin command is emitted before each bitmap, so every image in a 0x27
                    // list is placed on its own.
                    addCommandBytes(buildLeftMarginCommand(marginLeft));
                    bs = BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(bitmap2), bitmap2.getWidth(), bitmap2.getHeight());
                    addCommandBytes(bs);
                }
            }
            //添加单条PrintBean后从事务中移除该PrintBean
            currentTrans.getPrintBeans().remove(bean);
        }

        // The bytes from getCutCommand close every transaction's stream, after all beans.
        byte[] cutCommand = getCutCommand();
        for (int i = 0; i < cutCommand.length; i++) {
            commandBuffer.add(cutCommand[i]);
        }

        byte[] allCommands = toByteArray(commandBuffer);
        Log.d(logTag, "sendTransData2Printer: tranCommands= " + commandBuffer.size() + ", connectType= " + IminPrintUtils.connectType + ", allCommands= " + allCommands.length);
        int len = allCommands.length;
        // Only SPI and USB connections send from here; the combined condition reduces to a USB
        // check, and other connection types send nothing from this method.
        if (IminPrintUtils.connectType == IminPrintUtils.PrintConnectType.SPI.getValue()) {
            PrintUtils.getInstance().printSPISelfBytePrint(allCommands);
        } else if (IminPrintUtils.connectType != IminPrintUtils.PrintConnectType.BLUETOOTH.getValue()
                && IminPrintUtils.connectType == IminPrintUtils.PrintConnectType.USB.getValue()) {
            IminPrintUtils.getUsbPrinter().c(allCommands, allCommands.length);
        }

        // Cleared right after sending so the next transaction starts from an empty buffer.
        commandBuffer.clear();
        Log.d(logTag, "sendTransData2Printer: tranCommands size= " + commandBuffer.size());


        IminPrintUtils util = IminPrintUtils.getInstance(IminPrintUtils.mContext);
        // Final copies let the callback work on this transaction even if currentTrans and
        // printTrans change before the result arrives.
        final TransBlock sentTrans = currentTrans;
        final TransBlock retryTrans = printTrans;

        util.getPrintResult(new Callback() {
            @Override
            public void callback(int result) {
                Log.d(logTag, "sendTransData2Printer callback: result= " + result + ", flag= " + handleFlag + ", status= " + PrintUtils.getPrintStatus());
                PrintResultCallback printResultCallback = sentTrans.getCallback();
                // 0x30 is the only result handled as success; any other value takes the failure
                // path.
                if (result == 0x30) {
                    if (null != printResultCallback && handleFlag) {
                        printResultCallback.printResult(0x30);
                    }
                    if (!handleFlag) {
                        handleFlag = true;
                    }

                    // On success the retry copy is emptied, since it will not be used again.
                    if (null != retryTrans) {
                        //如果非空的话
                        retryTrans.setCallback((PrintResultCallback) null);
                        retryTrans.setPrintBeans((Queue) null);
                    }
                    removeTrans(sentTrans);
                    // Sends the next transaction, which chains the whole list one job per result
                    // callback.
                    sendTransData2Printer();
                } else {
                    if (printResultCallback != null) {
                        printResultCallback.printResult(-1);
                    }

                    // The failed original is removed and the retry copy, which holds the same
                    // beans and callback, goes in at index 0 so it is the next one sent.
                    removeTrans(sentTrans);
                    //打印失败时把事务放回列表头部，等待重新打印
                    addCacheTrans(retryTrans);
                    if (null != retryTrans && retryTrans.getPrintBeans() != null) {
                        Log.d(logTag, "callback: " + retryTrans.getPrintBeans().size());
                    }
                    PrinterStatusHub.getInstance().checkStatus(new PrinterStatusListener() {

                        @Override
                        public void printerStatus(int status) {
                            Log.d(logTag, "printerStatus: status= " + status);
                            // The job is committed again only when transPrint is set and the
                            // status is 0, after a one-second pause on the status callback's
                            // thread.
                            if (IminPrintUtils.transPrint && status == 0) {
                                SystemClock.sleep(1000);
                                IminPrintUtils.getInstance(IminPrintUtils.mContext).commitBuffer(null, true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取指定位置事务
     */
    private TransBlock getTransByIndex(int pos) {
        // Any non-negative index goes straight to List.get, so callers must check that the list is
        // not empty; a negative index returns null.
        if (pos > -1) {
            return transList.get(pos);
        }
        return null;
    }

    /**
     * Accepts 0 to 255, the range of one unsigned byte.
     */
    private void checkByteRange(int value) throws IllegalArgumentException {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("Parameter invalid " + value);
        }
    }

    /**
     * Removes the first element equal to t; null or a block that is not in the list leaves the
     * list unchanged.
     */
    private void removeTrans(TransBlock t) {
        Log.d(logTag, "removeTrans: " + transList.contains(t));
        if (transList.contains(t)) {
            transList.remove(t);
        }
    }

    /**
     * Copies the boxed bytes in order; a null or empty vector gives a zero-length array.
     */
    private byte[] toByteArray(Vector<Byte> list) {
        if (list != null && list.size() >= 1) {
            byte[] buffers = new byte[list.size()];
            for (int i = 0; i < list.size(); i++) {
                buffers[i] = list.get(i);
            }
            return buffers;
        }
        return new byte[0];
    }

    public void stopThread() {
        setThreadRunning(false);
    }

    /**
     * Adds a transaction and records pendingBeans in queueRefs, so the two lists grow together.
     */
    private void addTrans(TransBlock t) {
        Log.d(logTag, "addTrans: ");
        transList.add(t);
        queueRefs.add(pendingBeans);
    }

    private void requestStop() {
        stopThread();
    }

    /**
     * Splits the margin into high and low bytes, for example 300 gives nH 1 and nL 44. Values
     * outside 0 to 65535 make checkByteRange throw IllegalArgumentException.
     */
    public byte[] buildLeftMarginCommand(int margin) {
        int nH = margin >> 8;
        int nL = margin & 0xff;
        checkByteRange(nH);
        checkByteRange(nL);
        // USB counts only when the com port is open and ComPort.enabled is set, and Bluetooth only
        // when its print utility exists.
        if (IminPrintUtils.PrintConnectType.USB.getValue() == IminPrintUtils.connectType && IminPrintUtils.getmComPort() != null && IminPrintUtils.getmComPort().isAberta() && ComPort.enabled) {
            return toBytes(0x1D, 0x4C, nL, nH);
        } else if (IminPrintUtils.PrintConnectType.SERIAL.getValue() == IminPrintUtils.connectType) {
            return toBytes(0x1D, 0x4C, nL, nH);
        } else if (IminPrintUtils.PrintConnectType.BLUETOOTH.getValue() == IminPrintUtils.connectType && IminPrintUtils.getBluetoothPrintUtil() != null) {
            return toBytes(0x1D, 0x4C, nL, nH);
        } else if (IminPrintUtils.PrintConnectType.SPI.getValue() == IminPrintUtils.connectType) {
            return toBytes(0x1D, 0x4C, nL, nH);
        } else {
            // For any other connection state no margin command is built; addCommandBytes skips a
            // null array.
            return null;
        }
    }

    /**
     * Keeps only the low 8 bits of each int, so 0x1D stays 0x1D and 300 would become 44.
     */
    private byte[] toBytes(int... i) {
        byte[] result = new byte[i.length];
        for (int j = 0; j < i.length; j++) {
            result[j] = (byte) i[j];
        }
        return result;
    }

    private void addCommandBytes(byte[] arrayData) {
        if (null == arrayData) {
            Log.d(logTag, "addArrayToCommand: array is null");
            return;
        }

        for (int i = 0; i < arrayData.length; i++) {
            commandBuffer.add(arrayData[i]);
        }
    }

    private byte[] getCutCommand() {
        byte[] cutmode = {0x1D, 0x72, 0x01};

        return cutmode;
    }

    /**
     * Wakes one thread waiting on lock, which is how TransWorker moves past its wait.
     */
    public void notifyWorker() {
        synchronized (lock) {
            lock.notify();
        }
    }

    private boolean isThreadRunning() {
        return threadRunning;
    }

    private void setThreadRunning(boolean running) {
        threadRunning = running;
    }

    public void runOnUi(Activity mActivity, Runnable r) {
        if (mActivity != null) {
            mActivity.runOnUiThread(r);
        }
    }

    /**
     * 把事务放回事务列表头部
     */
    private void addCacheTrans(TransBlock t) {
        Log.d(logTag, "addCacheTrans: mTransList  obj is not null " + (null != t) + " ,has obj = " + transList.contains(t));
        // Ignores null and blocks already in the list, so a retry copy is never queued twice.
        if (t == null || transList.contains(t)) {
            return;
        }
        transList.add(0, t);
    }

    /**
     * Builds one transaction from pendingBeans and starts sending; with no pending beans no block
     * is added, but the send is still attempted for anything already in the list.
     */
    public void handleTrans(PrintResultCallback callback, boolean flag) {

        Log.d(logTag, "handleTrans: " + pendingBeans.size());
        handleFlag = flag;

        Queue<PrintBean> queue = new LinkedList();
        // The fixed bean from createDefaultBean goes first, and only when there are beans to
        // print.
        if (pendingBeans.size() > 0) {
            queue.offer(createDefaultBean());
        }

        for (PrintBean bean : pendingBeans) {
            queue.offer(bean);
        }

        if (queue.size() > 0) {

            // The new block goes to the end of the list, so it prints after any transaction
            // already waiting.
            TransBlock transBlock = new TransBlock();
            transBlock.setPrintBeans(queue);
            transBlock.setCallback(callback);
            transList.add(transBlock);
            //添加完需要清空缓冲区
            pendingBeans.clear();
        }

        startTransThread();
    }

    /**
     * Holds three fixed command bytes with align -1 and no extra, which the image path would treat
     * as left-aligned.
     */
    private PrintBean createDefaultBean() {
        PrintBean printBean = new PrintBean();
        byte[] clearCache = new byte[]{0x1d, 0x00, 0x21};
        printBean.setData(clearCache);
        printBean.setAlign(-1);
        printBean.setExtra((PrintExtra) null);
        return printBean;
    }

    /**
     * Starts sending on the calling thread; it does not start a TransWorker.
     */
    private void startTransThread() {
        Log.d(logTag, "startTransThread: ");
        sendTransData2Printer();
    }

    public void setTransListener(TransListener listener) {
        transListener = listener;
    }
}
