/*
 * Runs a background worker that drains the shared IminPrintUtils.printQueueList, sending each
 * queued PrintBean to the printer by its type and then removing it. The run loop calls
 * processQueue whenever busy is false, and processQueue and printJob call each other until the
 * queue is empty. At that point the worker sleeps 50 ms, clears busy and notifies the
 * QueueListener. interrupt stops the loop and empties the queue.
 */
package com.galvedex.print.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.galvedex.print.bean.PrintBean;
import com.galvedex.print.trans.TransManager;
import com.galvedex.printerlib.Callback;
import com.galvedex.printerlib.IminPrintUtils;
import com.galvedex.printerlib.interfaces.PrintResultCallback;
import com.galvedex.printerlib.print.PrintUtils;
import com.galvedex.printerlib.util.BytesUtil;

import java.util.Collections;
import java.util.List;

public class PrintThread extends Thread implements Callback {

  public static final String TAG = "IminPrintUtils_Thread";
  /**
   * Set only by the USB byte send and the bitmap prints, starting at -1 and never reset, so type 2
   * or SPI byte jobs leave the previous value.
   */
  public int lastResult = -1;

  public Context context;

  public TransManager printHelper;

  /**
   * True while a drain is in progress so run does not start another; cleared only once
   * processQueue finds the queue empty.
   */
  public boolean busy = false;
  public boolean running = true;

  public PrintBean currentJob;

  public PrintBean nextJob;
  public PrintThread.QueueListener queueListener;

  public int printStatus = 0;


  public PrintThread(Context context) {
    this.context = context;
    Log.d(TAG, "线程初始化 =====");
    // This registration is what lets callback update printStatus.
    IminPrintUtils.getInstance(context).setmCallBack(this);

  }

  private void printJob(PrintBean job, int statusUsb) {
    int jobType = job.getType();
    // Types -1 and 1 send raw bytes, 2 only stores the given status in IminPrintUtils.statusUsb,
    // 26 prints one bitmap and 39 a list; any other type prints nothing but is still removed
    // below.
    switch (jobType) {
      case -1:
      case 1: { //byte
        byte[] cmd = job.getBytes();
        if (cmd != null) {
          Log.d(TAG, "printbyte 发送打印指令 sendCommonCmd ==> " + cmd.length);
          Log.d(TAG, "发送打印指令 sendCommonCmd cmd ==> " + BytesUtil.bytesToHex(cmd));
            if (IminPrintUtils.connectType == IminPrintUtils.PrintConnectType.USB.getValue()) {
                lastResult = job.getUsbPrinter().sendData(cmd, cmd.length);
            } else {
                PrintUtils.getInstance().printSPISelfBytePrint(cmd);
            }
        }
      }
      break;
      case 2: {
        IminPrintUtils.statusUsb = statusUsb;
      }
      break;
      case 26: {
        Log.d(TAG, "打印图片 打印图片 printBitmap 3===》" + job.getAlignment());
        Bitmap bitmap = job.getBitmap();
        lastResult = IminPrintUtils.getInstance(context).printerBitmaps(Collections.singletonList(bitmap), job.getAlignment());
      }
      break;
      case 39: {

        List<Bitmap> bitmapList = job.getBitmapList();
        lastResult = IminPrintUtils.getInstance(context).printerBitmaps(bitmapList, job.getAlignment());
      }
      break;
    }
    Log.d(TAG, "开始遍历队列并打印 printQueueList.size() rrr 执行移除功能=====剩余打印数据" + " " + " result==" + lastResult + "   ");

    // processQueue only peeks, so without this removal the same job would be printed again on the
    // next pass.
    IminPrintUtils.printQueueList.remove(job);

    Log.d(TAG, "开始遍历队列并打印 printQueueList.size() rrr 执行移除功能=====剩余打印数据" + IminPrintUtils.printQueueList.size());
    // Recursing here means one drain keeps printing until the queue is empty before control
    // returns to run.
    processQueue();

  }

  private void processQueue() {

        if (IminPrintUtils.printQueueList != null && IminPrintUtils.printQueueList.size() > 0) {

            Log.d(TAG, "开始遍历队列并打印 printQueueList.size() 待打印数据的大小 aaa =====" + IminPrintUtils.printQueueList.size());
            busy = true;
            currentJob = IminPrintUtils.printQueueList.peek();
            if (currentJob != null) {
              Log.d(TAG, "开始遍历队列并打印 printQueueList.size() 待打印数据的大小 eee =====" + IminPrintUtils.printQueueList.size() + "   " + ",发送打印类型：  " + currentJob.getType());

              if (IminPrintUtils.connectType == IminPrintUtils.PrintConnectType.USB.getValue()) {
            printJob(currentJob, 0);
              } else {
            Log.d(TAG, " setmCallBack 打印机状态  1111 ==》:" + printStatus + " , PrintThread== " + " " + PrintUtils.getPrintStatus());
                // USB jobs always get status 0; other jobs get the current PrintUtils status,
                // which a type 2 job copies into IminPrintUtils.statusUsb.
                printJob(currentJob, PrintUtils.getPrintStatus());
              }
            }
        } else {

      try {
        // With an empty queue every pass waits 50 ms, so run polls about every 50 ms and
        // transQueueFinish fires on each idle poll, not once per batch.
        Thread.sleep(50);
      } catch (InterruptedException e) {
        Log.e(TAG, "...InterruptedException" + e.getMessage());
        e.printStackTrace();
      }
      busy = false;
            if (queueListener != null) {
              queueListener.transQueueFinish();
            }
    }

  }

  @Override
  public void run() {
    Looper.prepare();
    try {
      while (running) {
        if (!busy) {
          processQueue();
        }

      }

    } catch (Exception e) {
      Log.e(TAG, " print exception ...." + e.getMessage());
    }
    // Reached only after running turns false or an exception leaves the loop.
    Looper.loop();

  }

  /**
   * 释放  线程
   */
  public void release() {
    if (printHelper != null) {
      printHelper.stopThread();
      printHelper = null;
    }
  }

  @Override
  public void callback(int status) {
    printStatus = status;
    Log.d(TAG, " setmCallBack 打印机状态==》:" + status + " , PrintThread== " + " " + PrintUtils.getPrintStatus());
  }

  @Override
  public void interrupt() {

    // The run loop exits after its current pass; pending jobs are dropped, and super.interrupt
    // wakes a thread sleeping in processQueue.
    running = false;
    IminPrintUtils.printQueueList.clear();
    super.interrupt();
    Log.d(TAG, "开始遍历队列并打印 interrupt rrr 执行移除功能=====");
  }

  public void ensureHelper() {
    // sendResult does nothing until this has run; release stops the helper and clears it.
    if (printHelper == null) {
      printHelper = TransManager.getInstance();
    }
  }

  public void sendResult(PrintResultCallback retCallback, boolean success) {
    if (printHelper != null) {
      printHelper.handleTrans(retCallback, success);
    }
  }

  public void setQueueListener(PrintThread.QueueListener listener) {
    this.queueListener = listener;
  }

  //printer queue
  public interface QueueListener {
    void transQueueFinish();

    /**
     * Queue error.
     */
    void transQueueException();
  }
}
