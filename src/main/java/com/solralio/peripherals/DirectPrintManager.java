/*
 * Binds to the peripherals service's DirectPrintService and exposes its print and printer-lookup
 * calls. getInstance creates the manager, and the manager's constructor starts the bind. Callers
 * then either block on mLock until the connection arrives or receive onPrintServiceReady through
 * the listener. The connection callbacks, binderDied and the print methods share mPrinterService,
 * which is non-null only while connected, and every print or lookup call throws RuntimeException
 * when it is null.
 */
package com.solralio.peripherals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * Implements DeathRecipient so that onServiceConnected can link the binder, letting binderDied
 * clear the service if the remote process dies.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DirectPrintManager implements IBinder.DeathRecipient {

	public static final String PERIPHERALS_SERVICE_PACKAGE = "com.solralio.peripherals.service";
	public static final String PERIPHERALS_SERVICE_CLASS_NAME = "com.solralio.peripherals.service.DirectPrintService";

	private static final String TAG = DirectPrintManager.class.getSimpleName();
	private static final String NO_CONNECTION = "No connection to printer service";
	IDirectPrintService mPrinterService = null;
	// This latch is released once, on the first connection or when binding fails. Later reconnections do not reset it.
	CountDownLatch mLock = new CountDownLatch(1);
	// May be null when the caller waits synchronously, and every callback checks for null before
	// using it.
	DirectPrintServiceListener mListener;
	// Held weakly so the manager doesn't keep the Context alive. Once the Context is collected,
	// disconnect cannot unbind.
	protected WeakReference<Context> mContext;

	public interface DirectPrintServiceListener{
		void onPrintServiceReady();
		void onPrintServiceDisconnected();
		void onPrintServiceDied();
	}

	private DirectPrintManager(Context context, Intent intent, DirectPrintServiceListener listener) {
		mContext = new WeakReference<>(context);
		mListener = listener;
		Log.d(TAG, "Binding " + mServiceConnection);
		// mServiceConnection is already set here, because Java runs field initializers before the
		// constructor body regardless of where they appear in the class.
		boolean result = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Log.d(TAG, "result of bindService: " + result);
		// Releasing the latch on a failed bind stops a waiting getInstance from blocking forever.
		// getInstance then returns a manager whose service stays null.
		if (!result) {
			mLock.countDown();
		}
	}

	protected Context getContext() {
		return mContext.get();
	}

	// An interrupt ends the wait early without restoring the interrupt flag, so the caller may get
	// back a manager that is not yet connected.
	static void waitForServiceConnection(CountDownLatch lock) {
		try {
			lock.await();
		} catch (InterruptedException e) {
			Log.d(TAG, "Printer Service has been connected");
		}
	}

	// Synchronous requests block until the service is connected and must not come from the main thread
	public static DirectPrintManager getInstance(Context context, boolean waitForConnection, DirectPrintServiceListener listener) {
		// Returns null in two cases: an asynchronous request with no callback, or a blocking
		// request from the main thread.
		if (!waitForConnection && listener == null) {
			Log.e(TAG, "Asynchronous request, but no callback provided");
			return null;
		}
		// Android delivers ServiceConnection callbacks on the main thread, so blocking that thread
		// here would stop onServiceConnected from ever releasing the latch.
		if (waitForConnection && Looper.getMainLooper() == Looper.myLooper()) {
			Log.e(TAG, "Synchronous request from main loop");
			return null;
		}

		Intent intent = new Intent();
		intent.setComponent(new ComponentName(PERIPHERALS_SERVICE_PACKAGE, PERIPHERALS_SERVICE_CLASS_NAME));

		DirectPrintManager manager = new DirectPrintManager(context, intent, listener);
		if (waitForConnection) {
			waitForServiceConnection(manager.mLock);
			Log.d(TAG, "Returning from waitForServiceConnection");
		} else {
			Log.d(TAG, "Didn't wait for a connection, returning now...");
		}

		return manager;
	}


	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d(TAG, "Printer Service connected");
			mPrinterService = IDirectPrintService.Stub.asInterface(service);
			try {
				// If linking fails, the trace is printed and the connection still goes ahead, but
				// binderDied will not be called for this binder.
				service.linkToDeath(DirectPrintManager.this, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Released before the listener is called, so both a blocked getInstance and the
			// listener see mPrinterService already set.
			mLock.countDown();
			if (mListener != null) {
				mListener.onPrintServiceReady();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "Printer Service Disconnected");
			// Android keeps the binding and calls onServiceConnected again if the service
			// restarts, which restores the field.
			mPrinterService = null;
			if (mListener != null) {
				mListener.onPrintServiceDisconnected();
			}
		}
	};

	@Override
	public void binderDied() {
		Log.d(TAG, "Binder died");
		mPrinterService = null;
		if (mListener != null) {
			mListener.onPrintServiceDied();
		}
	}

	public void disconnect() {
		Log.d(TAG, "Unbinding " + mServiceConnection);
		Context context = getContext();
		if (context != null) {
			// Unbinds only while a service is connected, so after a disconnect or binder death
			// this call unbinds nothing.
			if (mPrinterService != null) {
				context.unbindService(mServiceConnection);
			}
		}
	}

	// Forwards to the service. A RemoteException from the call passes to the caller, while a
	// missing connection raises RuntimeException instead.
	public void printString(DirectPrintListener listener, String data, String name, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printString(listener, data, name, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	public void printBitmap(DirectPrintListener listener, Bitmap bitmap, String name, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printBitmap(listener, bitmap, name, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	public void printFileDescriptor(DirectPrintListener listener, ParcelFileDescriptor pfd, String name, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printFileDescriptor(listener, pfd, name, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	// Same as the overload above but passes null as the name.
	public void printString(DirectPrintListener listener, String data, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printString(listener, data, null, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	public void printBitmap(DirectPrintListener listener, Bitmap bitmap, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printBitmap(listener, bitmap, null, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	public void printFileDescriptor(DirectPrintListener listener, ParcelFileDescriptor pfd, int copies) throws RemoteException {
		if (mPrinterService != null) {
			mPrinterService.printFileDescriptor(listener, pfd, null, copies);
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	// Uses the same null check as the print methods, and the printer list comes from the service.
	public Printer[] getAvailablePrinters() throws RemoteException {
		if (mPrinterService != null) {
			return mPrinterService.getAvailablePrinters();
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	public Printer getDefaultPrinter() throws RemoteException {
		if (mPrinterService != null) {
			return mPrinterService.getDefaultPrinter();
		} else {
			throw new RuntimeException(NO_CONNECTION);
		}
	}

	// Callers subclass this and pass it to the print methods, and the service calls these methods
	// back with a job id.
	public abstract static class DirectPrintListener extends IDirectPrintListener.Stub {
		// These are your event callbacks.
		public abstract void started(String jobId) ;
		public abstract void block(String jobId, String reason);
		public abstract void complete(String jobId);
		public abstract void failed(String jobId, String reason);
		public abstract void cancel(String jobId);
	}
}
