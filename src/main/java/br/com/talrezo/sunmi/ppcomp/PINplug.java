/*
 * Drives PIN entry and key operations on a payment terminal's pinpad service through the
 * SunmiPayKernel's PinPadOptV2 and SecurityOptV2 handles. getPIN validates its arguments and
 * configures the prompt text, the working key and a PinPadConfigV2. It then starts the pinpad and
 * blocks on a one-slot queue until a listener callback or abort() posts a confirm, cancel or error
 * outcome, which getPINOutcome maps to a return code. For each capture, a background thread polls
 * PPCompImplementation.checkCancel and calls abort() when it reports a cancel. All state is static
 * and shared, and the class lock orders pinpad start, abort and listener callbacks so that each
 * capture yields at most one outcome.
 */
package br.com.talrezo.sunmi.ppcomp;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TipoNotificacao;
import br.com.talrezo.sunmi.ppcomp.ppcomp_p2.R;

import com.sunmi.pay.hardware.aidlv2.bean.PinPadConfigV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadDataV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadTextConfigV2;
import com.sunmi.pay.hardware.aidlv2.pinpad.PinPadListenerV2;
import com.sunmi.pay.hardware.aidlv2.pinpad.PinPadOptV2;
import com.sunmi.pay.hardware.aidlv2.security.SecurityOptV2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.paylib.SunmiPayKernel;



public class PINplug {
	/**
	 * Lazily created by getInstance; every other member is static, so the instance only serves
	 * getKeyboardOrder.
	 */
	private static PINplug INSTANCE;

	/**
	 * Outcome codes posted to mSyncQ and switched on in getPINOutcome; a timed-out poll is mapped
	 * to -1, which matches none of them.
	 */
	private static final int OUTCOME_CONFIRM	= 0;
	
	private static final int OUTCOME_CANCEL		= 1;
	
	private static final int OUTCOME_ERROR		= 2;
	
	/**
	 * Key slot that saveCipherTextKey writes the unwrapped working key into, and that encryptData
	 * and init then use for encryption or PIN keying.
	 */
	private static int mWKKeyIndex;
	
	/**
	 * Loop condition of the cancel-watcher thread; abort() or getPINOutcome clears it to stop that
	 * thread.
	 */
	private static boolean mCheckCancel;
	
	/**
	 * Set by abort() and checked by getPIN under the class lock right before initPinPad, so an
	 * abort that arrives before the pinpad starts still ends the capture with -402.
	 */
	private static boolean mAbortGetPin;
	
	/**
	 * Eight-byte online PIN block written by onConfirm and copied to the caller's pinBlock on a
	 * confirmed online entry; init zeroes it so no earlier block carries into a new capture.
	 */
	private static byte[] pinCipher = new byte[8];
	
	/**
	 * One-slot hand-off from the listener and abort() to the thread waiting in getPINOutcome; an
	 * offer on a full queue is dropped, so only the first outcome counts, and init clears the
	 * queue before each capture.
	 */
	private static ArrayBlockingQueue<Integer> mSyncQ = new ArrayBlockingQueue<Integer>(1);
	
	/**
	 * Set by onConfirm when the entry ended without a PIN block; getPINOutcome turns this into
	 * -409.
	 */
	private static boolean mBypassed;
	
	/**
	 * Key order returned by the most recent initPinPad call.
	 */
	private static String mKeyboardOrder = "1234567890";
	
	private static File mKeymap;
	
	/**
	 * Last code from onError, stored before OUTCOME_ERROR is offered so getPINOutcome can read it
	 * after taking the outcome.
	 */
	private static int mPinError;
	
	/**
	 * Prompt text as the caller gave it, before line splitting; it is echoed to the UI
	 * notifications.
	 */
	private static String mPinCbkMsg = "";
	

	/**
	 * A value of 1 selects a custom on-screen layout described by mPinpadLayout as JSON; both are
	 * set by setPinpadType.
	 */
	private static int mPinpadType = 0;
	private static String mPinpadLayout = "";

	/**
	 * Remaining offline attempts shown at capture start; -1 means none were set, so nothing is
	 * shown.
	 */
	private static int remainingTries = -1;
	private static Context mContext;

	/**
	 * True from initPinPad until the first callback or abort; every outcome offer checks and
	 * clears it, so one capture yields at most one outcome.
	 */
	private static boolean gfPinpadStarted = false;
	/**
	 * Holds whether the caller allows bypass; when it is false, a bypassed entry makes getPIN
	 * restart the capture.
	 */
	private static boolean gfIsByPass      = false;
	private static boolean gfIsByPass_BC   = false;

	/**
	 * Double-checked creation under the class lock.
	 */
	public static PINplug getInstance() {
		PINPlugLog.show("</PINplug.getInstance>");
		if (INSTANCE == null) {
			synchronized (PINplug.class) {
				if (INSTANCE == null) {
					INSTANCE = new PINplug();
				}
			}
		}
		return INSTANCE;
	}

	
	/**
	 * Returns 0 with pinBlock (8 bytes) and, for DUKPT, ksn filled. It returns -8 or -406 from
	 * checkParam, -7 when init or a service call fails, -402 on abort or cancel, and -400, -403 or
	 * -406 mapped from a pinpad error. It returns -409 only when bypass is allowed and the entry
	 * was bypassed. The calling thread blocks until an outcome arrives or the timeout plus 2 s
	 * passes.
	 */
	public static int getPIN(byte[] mensagem, boolean isDUKPT, String pan, int keyIndex, int minLen, int maxLen, boolean isBypass,
							 boolean isOffline, boolean isRandom, int timeoutSec, byte[] workingKey, byte[] pinBlock, byte[] ksn) {
		PINPlugLog.show("<PINplug.getPIN>");
		PINPlugLog.setLevel('+');
		PINPlugLog.show("mensagem   = [%s]", new String(mensagem, StandardCharsets.ISO_8859_1));
		PINPlugLog.show("isDUKPT    = [%s]", isDUKPT ? "TRUE" : "FALSE");
		PINPlugLog.show("pan        = [%s]", pan);
		PINPlugLog.show("keyIndex   = [%d]", keyIndex);
		PINPlugLog.show("minLen     = [%d]", minLen);
		PINPlugLog.show("maxLen     = [%d]", maxLen);
		PINPlugLog.show("isBypass   = [%s]", isBypass ? "TRUE" : "FALSE");
		PINPlugLog.show("isOffline  = [%s]", isOffline ? "TRUE" : "FALSE");
		PINPlugLog.show("isRandom   = [%s]", isRandom ? "TRUE" : "FALSE");
		PINPlugLog.show("timeoutSec = [%d]", timeoutSec);
		PINPlugLog.show("workingKey = [%s]", bytes2HexStr(workingKey));

		// Validation runs before init, so the PAN is known to hold 13 to 19 characters by the time
		// init cuts it.
		int ret = checkParam(isDUKPT, keyIndex, timeoutSec, minLen, maxLen, pan, isOffline);
		if (ret != 0) {
			PINPlugLog.show("checkParam Error - [%d]", ret);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.getPIN>");
			return ret;
		}

		PinPadConfigV2 pinPadCfg = new PinPadConfigV2();

		// Reset before init starts the cancel watcher, so an abort left over from a previous
		// capture does not end this one.
		mAbortGetPin = false;
		gfIsByPass = isBypass;
		gfIsByPass_BC = false;

		ret = init(mensagem, isDUKPT, pan, keyIndex, minLen, maxLen, isBypass, isOffline, isRandom, timeoutSec, workingKey, pinPadCfg);
		if (ret != 0) {
			PINPlugLog.setLevel('-');
			PINPlugLog.show("init Error - [%d]", ret);
			PINPlugLog.show("</PINplug.getPIN>");
			Log.d("BCSunMi v1.40","getPIN - init()=[" + ret + "]");
			// Any init failure reaches the caller as -7, whatever code init returned.
			return -7;
		}
		try {
			PINPlugLog.show("getPinPadOptV2().initPinPad");
			// The watcher thread started in init may already have called abort().
			if ( mAbortGetPin ) {
				Log.d("BCSunMi v1.40","getPIN - mAbortGetPin 1");
				return -402;
			}

			// Offline captures show the remaining attempts as two digits, so 3 becomes "03";
			// otherwise an empty string is sent.
			if (UI.getInterface() != null) {
				String tmp = "";
				if (isOffline && remainingTries > -1)
					tmp = String.format("%02d", remainingTries);
				UI.getInterface().mensagemNotificacao(tmp, TipoNotificacao.DSP_INICIA_PIN);
				}
			pinPadCfg.setPinPadType(mPinpadType);
			Log.d("BCSunMi v1.40","setPinPadType - (" + mPinpadType + ")");

			// True only on the first pass, so restarts after a disallowed bypass skip the start
			// notifications.
			boolean isInicioCaptura = true;
			do {
				PINPlugLog.show("getPinPadOptV2().initPinPad (%s)", (isInicioCaptura?"TRUE":"FALSE"));
				mBypassed = false;

				// The abort flag is checked and the pinpad started under the same lock abort()
				// takes. An abort therefore lands either before initPinPad, returning here, or
				// after gfPinpadStarted is set, cancelling the running entry.
				synchronized (PINplug.class) {
					if (mAbortGetPin) {
						if (UI.getInterface() != null)
							UI.getInterface().mensagemNotificacao(mPinCbkMsg, TipoNotificacao.DSP_ENCERRA_PIN);

						// Leaves no stale outcome in the queue for the next capture.
						mSyncQ.clear();
						Log.d("BCSunMi v1.40","getPIN - mAbortGetPin 2");
						return -402;
					}

					Log.d("BCSunMi v1.40","getPIN - initPinPad(0)...");
					mKeyboardOrder = getPinPadOptV2().initPinPad(pinPadCfg, mPinPadListener);
					Log.d("BCSunMi v1.40","getPIN - initPinPad(1)");
					PINPlugLog.show("getPinPadOptV2().initPinPad - KB order = [%s]", (mKeyboardOrder != null ? mKeyboardOrder : ""));

					// The custom layout is applied after initPinPad, and only when mPinpadType is
					// 1.
					importPinPadData(mPinpadLayout);
					gfPinpadStarted = true;
				}

				if (UI.getInterface() != null && isInicioCaptura) {
					NotificacaoCapturaPin notificacaoCapturaPin = new NotificacaoCapturaPin();
					notificacaoCapturaPin.informaMensagemCapturaPin(mPinCbkMsg);
					notificacaoCapturaPin.informaQuantidadeDigitosPin(0);

					PINPlugLog.show("UI.getInterface().notificacaoCapturaPin");
					UI.getInterface().notificacaoCapturaPin(notificacaoCapturaPin);
					}

				if (UI.getListener() != null && isInicioCaptura) {
					PINPlugLog.show("UI.getListener().pindata");
					UI.getListener().pindata(mPinCbkMsg, 0);
				}

				// Blocks until the listener or abort() posts an outcome or the wait times out.
				ret = getPINOutcome(pinBlock, ksn, pinPadCfg);
				PINPlugLog.show("getPINOutcome - [%s][%d]", (gfIsByPass ? "TRUE" : "FALSE"), ret);

				// A bypass that is not allowed restarts the capture
				if (gfIsByPass || ret != -409) break;


				isInicioCaptura = false;

			} while (true);

			PINPlugLog.show("getPINOutcome - isBypass=[%s],ret=[%d]", (gfIsByPass ? "TRUE" : "FALSE"), ret);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.getPIN>");
			// The end notification goes out on every normal exit from the loop, whatever the
			// result.
			if (UI.getInterface() != null)
				UI.getInterface().mensagemNotificacao(mPinCbkMsg, TipoNotificacao.DSP_ENCERRA_PIN);
			return ret;

		}catch (RemoteException | InterruptedException | NullPointerException ex) {
			// NullPointerException is caught as well, for example from a null service handle; all
			// three kinds are reported as -7.
			ex.printStackTrace();
			PINPlugLog.show("getPinPadOptV2().initPinPad or getPINOutcome - Exception");
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.getPIN>");
			return -7;
		}
	}

	
	/**
	 * Copies the current 10-byte DUKPT KSN of keyIndex into ksn, which must hold at least 10
	 * bytes. Returns -8 for an index outside 0..99, and -406 when the service fails or throws.
	 */
	public static int getKeyInfo(boolean isDUKPT, int keyIndex, byte[] ksn) {
		PINPlugLog.show("<PINplug.getKeyInfo>");
		PINPlugLog.setLevel('+');
		PINPlugLog.show("keyIndex   = [%d]", keyIndex);

		if (keyIndex < 0 || keyIndex > 99) {
			PINPlugLog.show("Invalid Key Index - [%d]", keyIndex);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.getKeyInfo>");
			return -8;
		}

		try {
			// The KSN is read into a temporary buffer so that ksn is written only on success.
			byte[] tmp = new byte[10];
			int ret = getSecurityOptV2().dukptCurrentKSN(keyIndex, tmp);
			if (ret != 0) {
				PINPlugLog.show("dukptCurrentKSN Error - [%d]", ret);
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.getKeyInfo>");
				return -406;
			} else
				System.arraycopy(tmp, 0, ksn, 0, 10);
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
			PINPlugLog.show("dukptCurrentKSN - Exception");
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.getKeyInfo>");
			return -406;
		}

		PINPlugLog.show("KSN        = [%s]", bytes2HexStr(ksn));

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.getKeyInfo>");
		return 0;
	}

	
	/**
	 * Encrypts the first inLen bytes of input into output. It uses the DUKPT key at keyIndex, or
	 * workingKey after unwrapping it under keyIndex. ECB passes mode 0 and no IV; otherwise mode 1
	 * is used with an eight-byte zero IV. Returns -406 when the key is absent, -7 on any service
	 * failure and 0 on success.
	 */
	public static int encryptData(boolean isDUKPT, int keyIndex, byte[] workingKey, byte[] input, byte[] output, byte[] ksn, int inLen,
								  boolean isECB) {
		PINPlugLog.show("<PINplug.encryptData>");
		PINPlugLog.setLevel('+');
		PINPlugLog.show("isDUKPT    = [%s]", isDUKPT ? "TRUE" : "FALSE");
		PINPlugLog.show("keyIndex   = [%d]", keyIndex);
		PINPlugLog.show("isECB      = [%s]", isECB ? "TRUE" : "FALSE");
		PINPlugLog.show("input      = [%s]", bytes2HexStr(input));
		PINPlugLog.show("inLen      = [%d]", inLen);
		PINPlugLog.show("workingKey = [%s]", bytes2HexStr(workingKey));
		PINPlugLog.show("IV         = [%s]", isECB ? "NULL (fixo)" : "ZERADO (Fixo)");

		// Key system 1 is checked for DUKPT and 0 otherwise, the same values init passes to
		// setKeySystem.
		if (checkKey(keyIndex, isDUKPT ? 1 : 0) != 0) {
			PINPlugLog.show("NO Key - keyIndex = [%d]", keyIndex);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.encryptData>");
			return -406;
		}

		int ivMode  = isECB ? 0 : 1;
		byte[]  iv  = isECB ? null : new byte[8];
		// The copy limits the data to inLen bytes, so input must hold at least that many.
		byte[]  tmp = new byte[inLen];

		System.arraycopy(input, 0, tmp, 0, inLen);

		try {
			if (isDUKPT) {
				int ret = getSecurityOptV2().dataEncryptDukptEx(3, keyIndex, tmp, ivMode, iv, output);
				if (ret != 0) {
					PINPlugLog.show("dataEncryptDukptEx Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.encryptData>");
					return -7;
				} else
					PINPlugLog.show("dataEncryptDukptEx - output = [%s]", bytes2HexStr(output));

				// The KSN is read before it is incremented, so the returned ksn is the one used
				// for this encryption and the next call gets a fresh key.
				ret = getSecurityOptV2().dukptCurrentKSN(keyIndex, ksn);
				if (ret != 0) {
					PINPlugLog.show("dukptCurrentKSN Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.encryptData>");
					return -7;
				} else
					PINPlugLog.show("dukptCurrentKSN - KSN = [%s]", bytes2HexStr(ksn));

				ret = getSecurityOptV2().dukptIncreaseKSN(keyIndex);
				if (ret != 0) {
					PINPlugLog.show("dukptIncreaseKSN Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.encryptData>");
					return -7;
				} else
					PINPlugLog.show("dukptIncreaseKSN - KSN Increased");

				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.encryptData>");

			}
			else {
				// Here the working key is saved with type 6, unlike type 3 for PIN entry in init,
				// and always into mWKKeyIndex, the slot the next call encrypts with.
				int ret = saveCipherTextKey(keyIndex, workingKey, 6);
				if (ret != 0) {
					PINPlugLog.show("Save WK Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.encryptData>");
					return -7;
				}

				ret = getSecurityOptV2().dataEncrypt(mWKKeyIndex, tmp, ivMode, iv, output);
				if (ret != 0) {
					PINPlugLog.show("dataEncrypt Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.encryptData>");
					return -7;
				} else
					PINPlugLog.show("dataEncrypt - output = [%s]", bytes2HexStr(output));

				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.encryptData>");
				}
		}
		catch (RemoteException ex) {
			ex.printStackTrace();
			PINPlugLog.show("encryptData - Exception");
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.encryptData>");
			return -7;
		}

		return 0;
	}

	
	// Each keymap.dat record: logical index (2 digits), slot (1), key type (1), physical index (2)
	private static int keyMap(int wkKeyIndex, int keyType, int slotNo) {
		// Maps a logical key index to a physical one by scanning keymap.dat for the first record
		// whose index, slot and key type all match. For example, the record "051012" maps index 5,
		// slot 1, type 0 to physical index 12. Without the file the logical index is returned
		// unchanged; with the file but no match, the result is -406.
		PINPlugLog.show("<PINplug.keyMap>");
		PINPlugLog.show("KeyMap Record - (%d, %d, %d)", wkKeyIndex, slotNo, keyType);

		PINPlugLog.setLevel('+');

		mKeymap = PPCompImplementation.getFile("keymap.dat");
		if (mKeymap == null) {
			PINPlugLog.show("KeyMap not Found");
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.keyMap>");
			return  wkKeyIndex;
		}

		// Result when the file exists but no record matches or reading fails.
		int retKeyIndex = -406;

		try {
			BufferedReader fh = new BufferedReader(new FileReader(mKeymap));

			String line = "";
			int i = 0;
			PINPlugLog.show("<KeyMap Records>");
			PINPlugLog.setLevel('+');
			while ((line = fh.readLine()) != null ) {
				PINPlugLog.show("KeyMap Record - %02d - [%s]", i, line);
				int rKeyIndex = Integer.parseInt(line.substring(0, 2));
				int rSlotNo = Integer.parseInt(line.substring(2, 3));
				int rKeyType = Integer.parseInt(line.substring(3, 4));
				if ( (rKeyIndex == wkKeyIndex) && (rSlotNo == slotNo) && (rKeyType == keyType) ) {
					retKeyIndex = Integer.parseInt(line.substring(4, 6));
					PINPlugLog.show("<KeyMap Record Match>");
					PINPlugLog.setLevel('+');
					PINPlugLog.show("Phisical Index = [%d]", retKeyIndex);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</KeyMap Record Match>");
					break;
				}
				else
					i += 1;
			}
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</KeyMap Records>");
		}
		catch (IOException ex ) {
			ex.printStackTrace();
			PINPlugLog.show("Read KeyMap Exception..");
		}

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.keyMap>");
		return 	retKeyIndex;
	}

	
	/**
	 * Returns -8 for a timeout outside 0..60 s or for min and max that break 0 <= min <= max <=
	 * 12. Online captures also get -8 for a PAN length outside 13..19 or a key index outside
	 * 0..99, and -406 when the key is absent. Offline captures skip the PAN and key checks, so pan
	 * is not read. Otherwise the result is 0.
	 */
	private static int checkParam(boolean isDUKPT, int keyIndex, int timeoutSec, int min, int max, String pan, boolean isOffline) {
		PINPlugLog.show("<PINplug.checkParam>");
		PINPlugLog.setLevel('+');
		if (timeoutSec < 0 || timeoutSec > 60) {
			PINPlugLog.show("Invalid Timeout (0 - 60) - [%d]", timeoutSec);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.checkParam>");
			return -8;
		}

		if(min < 0 || min > max || max > 12) {
			PINPlugLog.show("Invalid MIN / MAX LEN - min = [%d] - max = [%d]", min, max);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.checkParam>");
			return -8;
		}

		// Thirteen is the shortest length for which init's substring(len - 13, len - 1) is valid.
		if (!isOffline && (pan.length() < 13 || pan.length() > 19) ) {
			PINPlugLog.show("Invalid PAN Lenght (13 - 19) - PAN = [%s] - Len = [%d]", pan, pan.length());
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.checkParam>");
			return -8;
		}

		if (!isOffline  & (keyIndex < 0 || keyIndex > 99)) {
			PINPlugLog.show("Invalid Key Index - [%d]", keyIndex);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.checkParam>");
			return -8;
		}

		if (!isOffline && checkKey(keyIndex, isDUKPT ? 1 : 0) != 0) {
			PINPlugLog.show("NO Key - keyIndex = [%d]", keyIndex);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.checkParam>");
			return -406;
		}

		PINPlugLog.show("Check Params OK!");

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.checkParam>");
		return 0;
	}

	
	/**
	 * Prepares one capture: clears the outcome queue, PIN block, error code and bypass flag,
	 * starts the cancel watcher, sets the prompt text and fills pinPadCfg. Returns the
	 * configPINText code, or -7 when saving the working key fails.
	 */
	private static int init(byte[] mensagem, boolean isDUKPT, String pan, int keyIndex, int min, int max, boolean isBypass, boolean isOffline,
							boolean isRandom, int timeoutSec, byte[] wkCipher, PinPadConfigV2 pinPadCfg) {
		PINPlugLog.show("<PINplug.init>");
		PINPlugLog.setLevel('+');
		mSyncQ.clear();

		Arrays.fill(pinCipher, (byte) 0);
		mPinError = 0;

		mBypassed = false;

		// The watcher starts before the prompt is configured, so a cancel is caught even during
		// setup; it runs until getPINOutcome or abort() clears mCheckCancel.
		checkCancel();

		int ret = configPINText(mensagem);
		if (ret != 0) {
			PINPlugLog.show("configPINText Error - [%d]", ret);
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.init>");
			return ret;
		}

		if ((!isOffline) && (!isDUKPT)) {
			try {
				// Online non-DUKPT entry unwraps the working key under keyIndex into mWKKeyIndex,
				// and the pinpad is then pointed at that slot instead of keyIndex.
				ret = saveCipherTextKey(keyIndex, wkCipher, 3);
				if (ret != 0) {
					PINPlugLog.show("Save WK Error - [%d]", ret);
					PINPlugLog.setLevel('-');
					PINPlugLog.show("</PINplug.init>");
					return -7;
				}
				keyIndex = mWKKeyIndex;
			} catch (RemoteException e) {
				e.printStackTrace();
				PINPlugLog.show("Save WK Error - Exception");
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.init>");
			}
		}

		if (!isOffline) {
			pinPadCfg.setKeySystem( (isDUKPT) ? 1 : 0 );
			pinPadCfg.setPinKeyIndex(keyIndex);
			// Takes the 12 PAN digits before the last one, as ISO format 0 PIN blocks use; for a
			// 16-digit PAN this is substring(3, 15).
			pinPadCfg.setPan( pan.substring(pan.length() - 13, pan.length() - 1).getBytes(StandardCharsets.US_ASCII) );
		}

		pinPadCfg.setMinInput(min);
		pinPadCfg.setMaxInput(max);

		// Converts seconds to milliseconds, so 30 becomes 30000; getPINOutcome adds 2000 to this
		// value for its wait.
		pinPadCfg.setTimeout(timeoutSec * 1000);

		// 1 marks offline PIN and 0 online; getPINOutcome fills pinBlock and ksn only when this is
		// 0.
		pinPadCfg.setPinType((isOffline ? 1 : 0));

		pinPadCfg.setSupportbypass(isBypass);
		// Passing isRandom as true asks the pinpad for a key layout that is not in numeric order.
		pinPadCfg.setOrderNumKey(!isRandom);

		PINPlugLog.show("Init - setSupportbypass(%s)", isBypass ? "TRUE" : "FALSE");
		PINPlugLog.show("Init - setPinPadType=(%d)", mPinpadType);
		PINPlugLog.show("Init OK!");

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.init>");
		return 0;
	}

	
	/**
	 * Waits for one outcome and maps it. Confirm gives 0, or -409 when bypassed; cancel gives
	 * -402; an error gives -400, -406 or -403; no outcome in time gives -7. A 30 s timeout waits
	 * up to 32000 ms.
	 */
	private static int getPINOutcome(byte[] pinBlock, byte[] ksn, PinPadConfigV2 pinPadCfg) throws InterruptedException, RemoteException {
		PINPlugLog.show("<PINplug.getPINOutcome>");
		PINPlugLog.setLevel('+');
		PINPlugLog.show("Waiting for outcome ...");

		Integer result = mSyncQ.poll(pinPadCfg.getTimeout() + 2000, TimeUnit.MILLISECONDS);
		int ret;

		// The watcher keeps running only after a bypass the caller does not allow, because getPIN
		// will then restart the capture.
		if ((gfIsByPass) || (!mBypassed)) {
			PINPlugLog.show("getPINOutcome - gfIsByPass=[%s],mBypassed=[%s]", (gfIsByPass ? "TRUE" : "FALSE"), (mBypassed ? "TRUE" : "FALSE"));
			mCheckCancel = false;
		}

		// A timed-out poll returns null; -1 routes it to the default case.
		if (result == null)
			result = -1;

		switch (result) {
			case OUTCOME_CONFIRM: {
				PINPlugLog.show("<OUTCOME_CONFIRM>");
                PINPlugLog.setLevel('+');
				PINPlugLog.show("PIN Bypassed           = [%s]", (mBypassed ? "TRUE" : "FALSE"));
                if (mBypassed) {
                    PINPlugLog.setLevel('-');
                    PINPlugLog.show("</OUTCOME_CONFIRM>");
                    PINPlugLog.setLevel('-');
                    PINPlugLog.show("</PINplug.getPINOutcome>");
                    return -409;
                }

				// Offline entries return 0 without touching pinBlock or ksn.
				if (pinPadCfg.getPinType() == 0) {
				    System.arraycopy(pinCipher, 0, pinBlock,  0, 8);
					PINPlugLog.show("PIN Criptografado      = [%s]", bytes2HexStr(pinCipher));
					if (pinPadCfg.getKeySystem() == 1) {
						// The KSN is read before it is incremented, so the caller gets the KSN
						// that encrypted this PIN block.
						ret = getSecurityOptV2().dukptCurrentKSN(pinPadCfg.getPinKeyIndex(), ksn);
						if (ret != 0) {
							PINPlugLog.show("dukptCurrentKSN Error - [%d]", ret);
							PINPlugLog.setLevel('-');
							PINPlugLog.show("</OUTCOME_CONFIRM>");
							PINPlugLog.setLevel('-');
							PINPlugLog.show("</PINplug.getPINOutcome>");
							return -7;
						} else
							PINPlugLog.show("dukptCurrentKSN - KSN  = [%s]", bytes2HexStr(ksn));

						ret = getSecurityOptV2().dukptIncreaseKSN(pinPadCfg.getPinKeyIndex());
						if (ret != 0) {
							PINPlugLog.show("dukptIncreaseKSN Error - [%d]", ret);
							PINPlugLog.setLevel('-');
							PINPlugLog.show("</OUTCOME_CONFIRM>");
							PINPlugLog.setLevel('-');
							PINPlugLog.show("</PINplug.getPINOutcome>");
							return -7;
						} else
							PINPlugLog.show("dukptIncreaseKSN - KSN Increased");
					}
				}

                ret = 0;

				PINPlugLog.setLevel('-');
				PINPlugLog.show("</OUTCOME_CONFIRM>");
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.getPINOutcome>");
				break;
			}
			case OUTCOME_CANCEL: {
				PINPlugLog.show("</OUTCOME_CANCEL>");
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.getPINOutcome>");
				ret = -402;
				break;
			}
			case OUTCOME_ERROR: {
				PINPlugLog.show("<OUTCOME_ERROR>");
				PINPlugLog.setLevel('+');
				PINPlugLog.show("Error = [%d]", mPinError);
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</OUTCOME_ERROR>");
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.getPINOutcome>");
				// On any pinpad error, the KSN of the configured key index is advanced before the
				// code is mapped.
				getSecurityOptV2().dukptIncreaseKSN(pinPadCfg.getPinKeyIndex());
				// Error codes are translated as follows: -60001 becomes -400, -20003, -3020 and
				// -3004 become -406, and anything else becomes -403.
				switch (mPinError) {
					case -60001:
						ret = -400;
						break;

					case -20003:
					case -3020:
					case -3004:
						ret = -406;
						break;

					default:
						ret = -403;
				}
				break;
			}
			default:
				PINPlugLog.show("</OUTCOME_UNKNOWN>");
				PINPlugLog.setLevel('-');
				PINPlugLog.show("</PINplug.getPINOutcome>");
				ret = -7;
		}
		return ret;
	}

	
	/**
	 * Runs on the watcher thread and holds the class lock throughout, so getPIN cannot start the
	 * pinpad and listener callbacks wait while the cancel is issued. If the pinpad is running,
	 * gfPinpadStarted is cleared first so any onCancel triggered by cancelInputPin posts nothing,
	 * and abort() posts the single OUTCOME_CANCEL itself. If the pinpad has not started, only the
	 * flag is set and getPIN returns -402 before initPinPad.
	 */
	private static void abort() {
		synchronized (PINplug.class) {
			mAbortGetPin = true;
			mCheckCancel = false;

			PINPlugLog.show("</PINplug.abort - getPinPadOptV2().cancelInputPin() -syncQ offer OUTCOME_CANCEL>");
			try {
				if (gfPinpadStarted) {
					gfPinpadStarted = false;
					try {
						// The 300 ms pause happens with the lock held, so callbacks arriving in
						// that window wait until it is released.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getPinPadOptV2().cancelInputPin();
					Log.d("BCSunMi v1.40","getPIN - cancelInputPin(abort,OUT)");
					PINPlugLog.show("</PINplug.abort - getPinPadOptV2().cancelInputPin() !!!");
					mSyncQ.offer(OUTCOME_CANCEL);
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
				PINPlugLog.show("getPinPadOptV2().cancelInputPin() - Exception");
				if (gfPinpadStarted)
					mSyncQ.offer(OUTCOME_CANCEL);
			}
		}
	}

	/**
	 * Starts a thread that checks PPCompImplementation.checkCancel every 100 ms while mCheckCancel
	 * holds, and calls abort() when it reports true; abort() clears the flag, so the thread stops
	 * after one abort.
	 */
	private static void checkCancel() {
		mCheckCancel = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mCheckCancel) {
					if (PPCompImplementation.checkCancel()) {

						abort();
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				PINPlugLog.show("</PINplug.checkCancel> - Stopped");
			}
		}).start();

		PINPlugLog.show("</PINplug.checkCancel> - Started");
	}


	/**
	 * Stores wkCipher, encrypted under the key at keyIndex, as a key of the given type in slot
	 * mWKKeyIndex, with no check value and the algorithm argument 1 that the log labels 3DES.
	 * Returns the service result, where 0 means success.
	 */
	private static int saveCipherTextKey(int keyIndex, byte[] wkCipher, int type) throws RemoteException {
		PINPlugLog.show("<PINplug.saveCipherTextKey>");
		PINPlugLog.setLevel('+');
		PINPlugLog.show("type       = [%d]", type);
		PINPlugLog.show("WorkingKey = [%s]", bytes2HexStr(wkCipher));
		PINPlugLog.show("checkValue = [%s]", "NULL (Fixo)");
		PINPlugLog.show("algType    = [%s]", "KEY_ALG_TYPE_3DES (fixo)");
		PINPlugLog.show("Index      = [%d]", keyIndex);

		int ret = getSecurityOptV2().saveCiphertextKey(type, wkCipher, null, keyIndex, 1, mWKKeyIndex);
		PINPlugLog.show("Retorno    = [%d]", ret);

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.saveCipherTextKey>");

		return ret;
	}

	
	/**
	 * The ISO-8859-1 decoded text is kept raw for UI notifications, while the pinpad gets it split
	 * after 16 characters; for example, 20 characters become 16, a newline and 4. The same text
	 * serves the online, offline and offline re-entry prompts. Returns -7 if the service throws.
	 */
	private static int configPINText(byte[] mensagem) {
		String pinMsg = new String(mensagem, StandardCharsets.ISO_8859_1);

		PINPlugLog.show("<PINplug.configPINText>");
		PINPlugLog.setLevel('+');
		mPinCbkMsg = pinMsg;
		PINPlugLog.show("RawText    = [%s]", pinMsg);

		if (pinMsg.length() > 16) {
			PINPlugLog.show("Linha 1    = [%s]", pinMsg.substring(0, 16));
			PINPlugLog.show("Linha 2    = [%s]", pinMsg.substring(16));

			pinMsg = pinMsg.substring(0, 16) + '\n' + pinMsg.substring(16);
		}

		PinPadTextConfigV2 pinText = new PinPadTextConfigV2();
		pinText.inputPin = pinMsg;
		pinText.inputOfflinePin = pinMsg;
		pinText.reinputOfflinePinFormat = pinMsg;

		// Without a context the pinpad is silent (1); with one, a true beep_on gives 0.
		int silent = 1;
		if (mContext != null)
			silent = mContext.getResources().getBoolean(R.bool.beep_on) ? 0 : 1;

		Bundle bnd = new Bundle();
		bnd.putInt("silent", silent);
		PINPlugLog.show("silent=[%d]", silent);
		Log.d("BCSunMi v1.40","silent=[" + silent + "]");

		// longPressToClear is 0 when clean_all_pin_data is true and 1 when it is false, and 0
		// without a context.
		int longPressToClear = 0;
		if (mContext != null)
			longPressToClear = mContext.getResources().getBoolean(R.bool.clean_all_pin_data) ? 0 : 1;

		bnd.putInt("longPressToClear", longPressToClear);
		PINPlugLog.show("longPressToClear=[%d]", longPressToClear);
		Log.d("BCSunMi v1.40","longPressToClear=[" + longPressToClear + "]");

		// cancelToClear is 1 only with a context whose cancel_clear flag is true.
		int cancelToClear = ((mContext != null) && (mContext.getResources().getBoolean(R.bool.cancel_clear)) ? 1 : 0);
		bnd.putInt("cancelToClear", cancelToClear);
		Log.d("BCSunMi v1.40","cancelToClear=[" + cancelToClear + "]");

		try {
			getPinPadOptV2().setPinPadText(pinText);
			getPinPadOptV2().setPinPadMode(bnd);
			PINPlugLog.show("getPinPadOptV2().setPinPadText()");
		}
		catch(RemoteException ex) {
			ex.printStackTrace();
			PINPlugLog.show("getPinPadOptV2().setPinPadText() - Exception");
			PINPlugLog.setLevel('-');
			PINPlugLog.show("</PINplug.configPINText>");
			return -7;
		}

		PINPlugLog.setLevel('-');
		PINPlugLog.show("</PINplug.configPINText>");
		return 0;
	}

	/**
	 * Asks the service for the key's 4-byte check value and returns the service result, where 0
	 * means the key exists; returns -7 when the call throws.
	 */
	private static int checkKey(int keyIndex, int keySystem) {
		int ret = -7;

		try {
			byte[] checkValue = new byte[4];

			ret = getSecurityOptV2().getKeyCheckValue(keySystem, keyIndex, checkValue);
			PINPlugLog.show("<PINplug.checkKey - Index = [%d] - keySystem = [%d] - ret = [%d]", keyIndex, keySystem, ret);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * The handles are read from the kernel singleton on every call rather than cached.
	 */
	private static PinPadOptV2 getPinPadOptV2() {
		return SunmiPayKernel.getInstance().mPinPadOptV2;
	}

	private static SecurityOptV2 getSecurityOptV2() {
		return SunmiPayKernel.getInstance().mSecurityOptV2;
	}

	/**
	 * Type 1 is stored only together with a non-empty layout, and type 1 with an empty layout
	 * leaves the earlier settings as they were. Any other type resets the type to 0 but keeps the
	 * old layout string, which importPinPadData then ignores.
	 */
	public static void setPinpadType(int pinpadType, String layoutInfo) {
		if (pinpadType == 1) {
			PINPlugLog.show("</setPinpadType [%d]>", pinpadType);
			if (! layoutInfo.isEmpty() ) {
				PINPlugLog.show("</layoutInfo.isEmpty [%d]>", pinpadType);
				mPinpadType = pinpadType;
				mPinpadLayout = layoutInfo;
				}
			}
		else
			mPinpadType = 0;
	}

	/**
	 * Builds the layout from the JSON integers numX to clos plus one keymapN entry per key, for N
	 * from 0 to rows*clos-1; rows 4 and clos 3 need keymap0 to keymap11. A missing or non-integer
	 * field stops the import with nothing sent, and getPIN continues without it.
	 */
	private static void importPinPadData(String jsonString) {
		if ((mPinpadType != 1) || jsonString.isEmpty())
			return;

		PinPadDataV2 pinPadData = new PinPadDataV2();

		PINPlugLog.show("</importPinPadData - layoutInfo = [%s]>", jsonString);

		try {
			JSONObject jObject  = new JSONObject(jsonString);

			pinPadData.numX = jObject.getInt("numX");
			pinPadData.numY = jObject.getInt("numY");
			pinPadData.numW = jObject.getInt("numW");
			pinPadData.numH = jObject.getInt("numH");
			pinPadData.lineW = jObject.getInt("lineW");
			pinPadData.cancelX = jObject.getInt("cancelX");
			pinPadData.cancelY = jObject.getInt("cancelY");
			pinPadData.cancelW = jObject.getInt("cancelW");
			pinPadData.cancelH = jObject.getInt("cancelH");
			pinPadData.rows = jObject.getInt("rows");
			pinPadData.clos = jObject.getInt("clos");

			for (int i =0; i < pinPadData.rows * pinPadData.clos; i++)
				pinPadData.keyMap[i] = (byte) jObject.getInt(String.format(Locale.US, "keymap%d", i));

			getPinPadOptV2().importPinPadData(pinPadData);
			}
		catch (JSONException | RemoteException ex) {
			ex.printStackTrace();
			PINPlugLog.show("</importPinPadData - Exception>");
			}
	}

	/**
	 * Callbacks from the pinpad service. Each completion callback takes the class lock, posts an
	 * outcome only while gfPinpadStarted is true and then clears it, so a late or repeated
	 * callback is dropped.
	 */
	private static PinPadListenerV2 mPinPadListener = new PinPadListenerV2.Stub() {
		
		// Reports the number of digits typed so far to both UI sinks, along with the prompt.
		@Override
		public void onPinLength(int i) throws RemoteException {
			PINPlugLog.show("mPinPadListener - onPinLength - [%d]", i);

			if (UI.getInterface() != null) {
				NotificacaoCapturaPin notificacaoCapturaPin = new NotificacaoCapturaPin();
				notificacaoCapturaPin.informaMensagemCapturaPin(mPinCbkMsg);
				notificacaoCapturaPin.informaQuantidadeDigitosPin(i);

				PINPlugLog.show("mPinPadListener - UI.getInterface().notificacaoCapturaPin");
				UI.getInterface().notificacaoCapturaPin(notificacaoCapturaPin);
			}

			if (UI.getListener() != null) {
				UI.getListener().pindata(mPinCbkMsg, i);
			}
		}

		// A block consisting of a single zero byte is stored as a zeroed pinCipher; any other
		// block must have at least 8 bytes, of which the first 8 are kept.
		@Override
		public void onConfirm(int i, byte[] bytes) throws RemoteException {
			synchronized (PINplug.class) {
				if (bytes != null) {
					if (TextUtils.equals("00", bytes2HexStr(bytes)))
						Arrays.fill(pinCipher, (byte) 0);
					else
						System.arraycopy(bytes, 0, pinCipher, 0, 8);

					PINPlugLog.show("mPinPadListener - onConfirm - Status = [%d] - pinCipher = [%s]", i, bytes2HexStr(pinCipher));
					Log.d("BCSunMi v1.40","mPinPadListener - onConfirm - Status = [" + i + "]");
				}
				else {
					// No PIN block: status 0 or 1 means the PIN entry was bypassed
					if ((i == 0) || (i == 1))
						mBypassed = true;

					PINPlugLog.show("mPinPadListener - onConfirm - Status = [%d] - bypassed = [%s]", i, (mBypassed ? "TRUE" : "FALSE"));
					Log.d("BCSunMi v1.40","mPinPadListener - onConfirm - Status = [" + i + "] - bypassed = [" + mBypassed + "]");
					}

				if (gfPinpadStarted)
					mSyncQ.offer(OUTCOME_CONFIRM);

				gfPinpadStarted = false;
				}
			}

		@Override
		public void onCancel() throws RemoteException {
			synchronized (PINplug.class) {
				PINPlugLog.show("mPinPadListener - onCancel");
				Log.d("BCSunMi v1.40","mPinPadListener - onCancel");

				if (gfPinpadStarted)
					mSyncQ.offer(OUTCOME_CANCEL);

				gfPinpadStarted = false;
			}
		}

		@Override
		public void onError(int i) throws RemoteException {

			synchronized (PINplug.class) {
				PINPlugLog.show("mPinPadListener - onError - [%d]", i);
				Log.d("BCSunMi v1.40","mPinPadListener - onError - [" + i + "]");

				// The code is stored before the outcome is offered, so getPINOutcome sees it when
				// it wakes.
				mPinError = i;

				if (gfPinpadStarted)
					mSyncQ.offer(OUTCOME_ERROR);

				gfPinpadStarted = false;
			}
		}
	};



	
	/**
	 * Formats each byte as two uppercase hex digits, so {0x0A, 0xF3} gives "0AF3"; an empty array
	 * gives "".
	 */
	private static String bytes2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		String tmp;
		
		for (byte b : bytes) {
			// Masking with 0xFF avoids sign extension, which would otherwise turn 0xF3 into
			// "fffffff3".
			tmp = Integer.toHexString( b & 0xFF );
			if ( tmp.length() == 1 )
				sb.append( "0" );
				
			sb.append( tmp );
		}

		return sb.toString().toUpperCase();
	}

	
	/**
	 * Without a context, configPINText falls back to its defaults for the beep and clear options.
	 */
	public static void setContext(Context context) {
		mContext = context;
	}
	
	public static void setPinBypass(boolean b) {
		gfIsByPass_BC = b;
	}

	/**
	 * The value is shown only for offline captures, and only when it is 0 or more.
	 */
	public static void setPinpadRetry(int ret) {
		remainingTries = ret;
	}
	
	/**
	 * Returns the order from the most recent initPinPad call, or "1234567890" before any capture.
	 */
	public String getKeyboardOrder() {
		return mKeyboardOrder;
	}

	/**
	 * Indents nested log lines: setLevel('+') adds a tab and '-' removes one, so the calls must
	 * pair; '-' with no level left throws StringIndexOutOfBoundsException.
	 */
	static private class PINPlugLog {
		private static StringBuilder logLevel = new StringBuilder();
		
		static void setLevel(char c) {
			if (c == '+')
				logLevel.append('\t');
				
			if (c == '-')
				logLevel.deleteCharAt(0);
		}
		
		static protected void showHex(String fmt, byte[] data, int attrib) {
		}
		
		static protected void show(String fmt, Object... args) {
		}
	}
}
