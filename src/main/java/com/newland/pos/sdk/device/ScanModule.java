/*
 * Wraps the platform ScanUtil scanner. Its direct calls map ScanUtil's 1 to 0 and anything else to
 * -1. A background mode also exists: initData creates the Handler, then startScan runs Scan on a
 * new thread, which calls doScan until a result starts with "S" and retries on "F". The thread
 * posts SCAN_SUCC, SCAN_FAIL or SCAN_CANCEL. The Handler then notifies the ScanListener, or
 * restarts the scan after a failure. The scanner, handler, thread, result and running flag are
 * static, so every ScanModule instance shares them.
 */
package com.newland.pos.sdk.device;

import android.content.Context;
import android.newland.scan.ScanUtil;
import android.os.Handler;
import android.os.Message;

import com.newland.pos.sdk.interfaces.ScanListener;
import com.newland.pos.sdk.util.LoggerUtils;

public class ScanModule
{



	/** 设备 **/
	private static ScanUtil scanUtil;

	/** 事件监听处理**/
	private ScanListener scanListener;

	/**
	 * 构造方法
	 */
	public ScanModule(Context mContext, ScanListener scanListener)
	{
		LoggerUtils.d("111 ScanModule->0");
		// The field is static even when assigned through this, so each new ScanModule replaces the
		// scanner for all instances.
		this.scanUtil = new ScanUtil( mContext );
		LoggerUtils.d("111 ScanModule->1");
		// The background path calls scanListener on success and on cancel, so it needs a non-null
		// listener.
		if (scanListener != null)
		{
			this.scanListener = scanListener;
		}
	}

	/**
	 * 扫码器设备初始化
	 * @return 0 成功，-1 失败
	 */
	public int ScanInit()
	{
		// ScanUtil reports success as 1, which is mapped to 0 here.
		if ( 1 == scanUtil.init())
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

	
	/**
	 * 扫码器设备初始化
	 * @param soundflag 声音标志
	 * @param vibratorflag 振动标志
	 * @param percent 扫码百分比
	 * @param isfullscreen 是否全屏
	 * @return 0 成功，-1 失败
	 */
	public int ScanInit(int soundflag, int vibratorflag, int percent, boolean isfullscreen)
	{
		if ( 1 == scanUtil.init(soundflag, vibratorflag, percent, isfullscreen))
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}


	public int setModeContinuous(int nIntervalTime, int nCount)
	{

		if ( 1 == scanUtil.setModeContinuous( nIntervalTime,  nCount))
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * 打开扫码，并获取扫描数据
	 * @return 扫描结果
	 */
	public String DoScan()
	{
		return (String) scanUtil.doScan();
	}

	/**
	 * 结束扫码
	 */
	public void stopScan()
	{
		scanUtil.stopScan();
	}

	/**
	 * 释放扫码器
	 */
	public void relese()
	{
		scanUtil.relese();
	}

	private static Handler handler;
	private static Thread scanThread;
	private static String scanResult;
	private static boolean isScaning = true;

	private class MSG
	{
		private static final int SCAN_SUCC = 0;				// 扫描成功
		private static final int SCAN_FAIL = 1;				// 扫描失败，重新扫描
		private static final int SCAN_TIMEOUT = 2;			// 扫描超时
		private static final int SCAN_CANCEL = 3;				// 取消扫描
	}

	public void initData()
	{
		// The init result only decides which log line prints. The handler is created whatever init
		// returns.
		int ret = this.scanUtil.init();
		if (ret == 0)
		{
			LoggerUtils.d("scan____init fail");
		}
		LoggerUtils.d("scan____init succ");
		// new Handler() binds to the calling thread's Looper, so initData must run on a thread
		// that has one, and before startScan.
		handler = getCardReadHandler();
	}



	private  void Scan()
	{
		// cancelScan clears the flag, but the flag is checked only between doScan calls.
		while (isScaning)
		{
			scanResult = (String) scanUtil.doScan();

			LoggerUtils.d("scan____once");
			if (scanResult == null)
			{
				// A null result posts SCAN_FAIL and ends this thread. The handler then starts a
				// fresh thread, so scanning repeats until success or cancel.
				handler.sendEmptyMessage(MSG.SCAN_FAIL);
				return;
			}

			// The first character decides the outcome: "S" is success, "F" retries in the loop,
			// and anything else cancels. An empty result throws from substring and ends in
			// onScanCancel through startScan's catch.
			if (scanResult.substring(0, 1).equals("S"))
			{
				LoggerUtils.d(scanResult);
				LoggerUtils.d("scan____succ");
				
				handler.sendEmptyMessage(MSG.SCAN_SUCC);
				break;
			}
			else if(scanResult.substring(0, 1).equals("F"))
			{
				//扫描重试
			}
			else
			{
				handler.sendEmptyMessage(MSG.SCAN_CANCEL);
				return;
			}
		}
		LoggerUtils.d("scan____end");
	}

	public  void startScan()
	{
		// Dropping the reference does not stop a thread that is still running Scan.
		if (scanThread != null)
		{
			scanThread = null;
		}
		isScaning = true;
		// Cleared before the new thread starts, so getScanResult returns null until the next
		// result arrives.
		scanResult = null;
		scanThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Scan();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // An exception in the loop reports cancel straight from the scan thread, not
                    // through the Handler.
                    ScanModule.this.scanListener.onScanCancel();
                }
            }
        };
		scanThread.start();
	}

	private Handler getCardReadHandler()
	{
		LoggerUtils.d("111 ScanModule->2.1");
		return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                LoggerUtils.d("scan msg:" + msg.what);
                switch (msg.what)
                {

                    case (MSG.SCAN_SUCC):
                    {
                        LoggerUtils.d("SCAN_SUCC");
                        isScaning = false;
                        ScanModule.this.scanListener.onScanSucess();
                        break;
                    }

                    case (MSG.SCAN_FAIL):
                    {
                        LoggerUtils.d("SCAN_FAIL");
                        // Both failure and timeout start a new scan thread, with no limit on the
                        // number of retries.
                        startScan();
                        break;
                    }

                    case (MSG.SCAN_TIMEOUT):
                    {
                        LoggerUtils.d("SCAN_TIMEOUT");
                        startScan();
                        break;
                    }

                    case (MSG.SCAN_CANCEL):
                    {
                        LoggerUtils.d("SCAN_CANCEL");
                        // The flag is cleared before the listener is notified.
                        cancelScan();
                        ScanModule.this.scanListener.onScanCancel();
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        };
	}

	public void cancelScan()
	{
		isScaning = false;
	}

	public String getScanResult()
	{
		// Returns the raw doScan string, including its leading status character.
		return scanResult;
	}
}
