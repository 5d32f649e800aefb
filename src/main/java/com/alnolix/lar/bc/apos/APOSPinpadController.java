/*
 * Wraps a remote pinpad service for PIN entry, data encryption and offline PIN verification. The
 * constructor fills default region and KAP properties from the device's first KAP. init must
 * succeed before encrypt, ksn, kcv, online or offline, because it opens the pinpad handle and
 * picks the key slot they all use. enableSecure swaps the protect strategy that secure() and
 * encrypt apply to data. PinFacade sits between the pinpad service and the caller's listener: it
 * drives UI callbacks, fills presence, PIN and KSN holders, and translates error codes. Each
 * ending path stops card-removal observation, and removed() flags the removal and aborts, so a
 * later cancel is reported as error 1.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.USDKDescriber;
import com.alnolix.lar.apos.sal.KeyMapper;
import com.alnolix.lar.apos.sal.KeyMapperCommon;
import com.alnolix.lar.apos.sal.MKSKSecure;
import com.alnolix.lar.apos.sal.RSASecure;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.apos.chip.ICCardRemovalExternalThread;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.util.DukptDeriver;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.alnolix.lar.larlib.secure.SecureMode;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.emv.CAPublicKey;
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult;
import com.brirara.apiservice.aidl.pinpad.DESMode;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.OfflinePinVerify;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;
import com.brirara.apiservice.aidl.pinpad.PinPublicKey;
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class APOSPinpadController implements Abortable, ICCardRemovalExternalThread.CardRemovalObserver{

	private static final Logger LOG = LoggerFactory.getLogger(APOSPinpadController.class);
	/**
	 * Sent as "param" in both pin-entry bundles; a "pin-timeout" property adds a separate
	 * "timeout" entry instead of replacing this one.
	 */
	private static final int TIMEOUT = 60;

	private final Pinpad owner;
	private final KeyMapper mKeyMapper;
	/**
	 * Used only to generate the 16-byte working key in the RSA enableSecure.
	 */
	private final Random rand;

	private final DukptDeriver dukptDeriver = new DukptDeriver();

	private UPinpad pinpad = null;
	/**
	 * Set by init to the key location id, then moved to the working-key slot once an MKSK working
	 * key loads successfully.
	 */
	private int index;
	/**
	 * Stays NOTHING, so data passes through the pass-through strategy, until an enableSecure call
	 * succeeds.
	 */
	private SecureMode secure = SecureMode.NOTHING;
	/**
	 * Values 2 and 3 take the DUKPT paths in encrypt and ksn; 0 and 1 take the DES and KCV paths.
	 */
	private int mode;
	private KeyMapperCommon.KeyLocation keyLocation;
	/**
	 * Read by PinFacade.onCancel, which reports error 1 instead of a plain cancel once this is
	 * set.
	 */
	public boolean cardRemoved = false;
	private PinpadCallbacks mCallbacks;
	private final Map<String, Object> mProperties;
	/**
	 * Holds a pending extra configuration together with reactionMode; both are cleared only after
	 * the configuration reaches the pinpad.
	 */
	private Bundle pinEntryExtraConfig;
	private boolean reactionMode;
	private ICCardRemovalExternalThread icCardPublisher;


	/**
	 * Mutates the caller's properties map, adding "region" and "kap" only where they are absent. A
	 * RemoteException is only logged, so construction never fails.
	 */
	APOSPinpadController(Pinpad owner, Map<String, Object> properties, KeyMapper mKeyMapper, PinpadCallbacks callbacks) {
		mCallbacks = callbacks;
		mProperties = properties;
		this.mKeyMapper = mKeyMapper;
		this.owner = owner;
		rand = new SecureRandom();
		try {
			List<KAPId> kapIdList = DeviceHelper.me().getDeviceManager().getAppKapIdList();
			if (kapIdList.size() > 0) {
				LOG.trace("KAPs available: {}", kapIdList);

				// With several KAPs, only the first supplies the defaults.
				final KAPId kapId = kapIdList.get(0);

				if (!properties.containsKey("region")) {
					LOG.trace("Property {} not present, setting default to {}", "region", kapId.getRegionId());
					properties.put("region", kapId.getRegionId());
				}

				if (!properties.containsKey("kap")) {
					LOG.trace("Property {} not present, setting default to {}", "kap", kapId.getKapNum());
					properties.put("kap", kapId.getKapNum());
				}
			} else {
				LOG.warn("No KAPs available");
			}
		} catch (final RemoteException e) {
			LOG.error("APOSPinpadController: ", e);
		}
	}


	private static byte[] sequenceNumber() {
		return (new SimpleDateFormat("ddMMyyyyS", Locale.US)).format(new Date()).getBytes();
	}

	/**
	 * Returns the bytes start..end inclusive, preceded by a 0 when withZero is set. For example,
	 * range(4, 12, true) gives 10 bytes: 0, 4, 5, ... 12. If end is below start - 1 and withZero
	 * is off, the size is negative and allocation throws.
	 */
	private static byte[] range(int start, int end, boolean withZero) {
		byte[] array = new byte[end - start + 1 + (withZero ? 1 : 0)];
		int cur = 0;
		if (withZero) {
			array[cur] = 0;
			cur++;
		}
		for (int i = start; i <= end; i++, cur++) {
			array[cur] = (byte) i;
		}
		return array;
	}

	/**
	 * Returns 0 on success, 42 for an unsupported mode, a missing key or a failed load, 16 on a
	 * remote failure, and 11 for a working key of the wrong size. Note the argument order
	 * (encrypted, usage, mode); enableSecure passes 2 as encrypted.
	 */
	int init(int encrypted, int usage, int mode, byte[] workingKey) {
		this.mode = mode;
		LOG.debug("Asking for key [{} {} {}]", usage, encrypted, mode);

		if (mode == 0 || mode == 2) {
			LOG.trace("DES is not supported");
			return 42;
		}

		// Closes the previous handle first, so that every init works on a freshly opened pinpad.
		if (pinpad != null) {
			LOG.info("init: pinpad is not null");
			try {
				boolean success = pinpad.close();
				LOG.debug("closing previous pinpad {}", success);
			} catch (final RemoteException e) {
				LOG.error("init (close): ", e);
				return 16;
			}
		}

		// On failure the field becomes null, and abort then returns false.
		pinpad = mKeyMapper.pinpad(usage, encrypted, mode);
		if (pinpad == null) {
			LOG.info("init: pinpad is null");
			LOG.error("Key [{} {} {}] does not exists in KeyMapper", usage, encrypted == 1 ? "DADOS" : "PIN", mode == 1 ? "MKSK 3DES" : "DUKPT 3DES");
			return 42;
		} else {
			LOG.info("init: pinpad is not null");
			try {
				boolean success = pinpad.open();
				LOG.debug("open pinpad {}", success);
			} catch (final RemoteException e) {
				LOG.error("init (open): ", e);
				return 16;
			}
			try {
				final IntValue v = new IntValue(-1);
				boolean success = pinpad.getKapMode(v);
				LOG.debug("pinpad.getKapMode = {}", success);
				// A KAP mode other than 1 is only logged, and init continues.
				if (v.getData() != 1) {
					LOG.error("pinpad is not in WorkMode, mode is {}", v.getData());
				}
			} catch (final RemoteException e) {
				LOG.error("pinpad.getKapMode: ", e);
				return 16;
			}
		}


		// keyLocation is kept because the DUKPT derivation in encrypt needs it.
		keyLocation = mKeyMapper.location(usage, encrypted, mode);
		index = keyLocation.id;

		try {
			// An id of -1 means there is no slot, and the check short-circuits before calling
			// isKeyExist.
			boolean exist = index != -1 && pinpad.isKeyExist(index);
			if (exist) {
				// only MKSK keys take a working key
				if (mode == 0 || mode == 1) {
					// keyUsage is 2 for unencrypted usage and 4 otherwise. A null working key
					// returns success, with index left on the master key slot.
					int keyUsage = encrypted == 0 ? 2 : 4;
					if (workingKey == null) {
						return 0;
					}
					if (workingKey.length != 16) {
						LOG.error("init (mksk wm): working key with wrong size");
						return 11;
					}
					try {
						if (!pinpad.loadEncKey(keyUsage, index, mKeyMapper.workingKey(encrypted), workingKey, null)) {
							LOG.error("init: problem loading key. Err: {}", pinpad.getLastError());
							return 42;
						}
						// index points to the working-key slot only after the load has succeeded.
						index = mKeyMapper.workingKey(encrypted);
					} catch (final RemoteException e) {
						LOG.error("init (mksk load): ", e);
						return 16;
					}
				}
			} else {
				LOG.error("init: key {} does *not* exists in Secure Area", index);
				return 42;
			}
		} catch (final RemoteException e) {
			LOG.error("init: ", e);
			return 16;
		}

		return 0;
	}

	/**
	 * The flag is reduced to 0 or 1, and data goes through the current secure strategy before
	 * encryption. DUKPT modes advance the KSN before every call, so each call uses a new KSN. A
	 * property chooses between the derived PIN key and encryptMagTrack. On failure the method logs
	 * the device error and returns null. It needs a successful init, because it uses pinpad, index
	 * and keyLocation.
	 */
	byte[] encrypt(byte[] data, int encrypt) throws RemoteException {

		encrypt = encrypt == 0 ? 0 : 1;
		pinpad.setKeyAlgorithm('T');

		byte[] block = secure(data);

		byte[] pinBlock;
		if (mode == 2 || mode == 3) {
			pinpad.increaseDukptKsn(index);
			if (owner.getPropertiesBoolean("dukpt_key_for_pin_derivation", false))
				pinBlock = dukptDeriver.encryptWithDeriveDUKPTPinKey(index, block, keyLocation, pinpad);
			else {
				pinBlock = pinpad.encryptMagTrack(encrypt, index, block);
			}
		} else {
			DESMode desMode = new DESMode((byte) 0, (byte) encrypt);
			pinBlock = pinpad.calculateDes(index, desMode, null, block);
		}

		if (pinBlock == null) {
			LOG.error("encrypt err {}", pinpad.getLastError());
		}

		return pinBlock;
	}

	/**
	 * Same derivation as in encrypt, but with the caller's slot, location and handle instead of
	 * this controller's fields.
	 */
	byte[] encryptWithDeriveDUKPTPinKey(int keyId, byte[] block, KeyMapperCommon.KeyLocation keyLocation, UPinpad pinpad) throws RemoteException {
		return dukptDeriver.encryptWithDeriveDUKPTPinKey(keyId, block, keyLocation, pinpad);
	}


	/**
	 * Calls init with encrypted as the usage argument and 2 as the encrypted argument. Only on
	 * success is secure replaced by an MKSKSecure bound to the opened handle; otherwise the init
	 * code is returned and the mode is unchanged.
	 */
	int enableSecure(int encrypted, int mode, byte[] workingKey) {
		int ret = init(2, encrypted, mode, workingKey);
		if (ret == 0) {
			LOG.info("Changed to Secure Mode");
			secure = MKSKSecure.build(pinpad);
		}
		return ret;
	}

	/**
	 * Wraps a fresh random 16-byte key in a 128-byte block and encrypts it with raw RSA
	 * (NoPadding) using the given modulus and exponent. The caller receives the ciphertext while
	 * the plain key becomes the RSASecure key. Any failure returns null and leaves secure
	 * unchanged.
	 */
	byte[] enableSecure(byte[] mod, byte[] exp) {
		byte[] wpak = new byte[16];
		byte[] wkpan = new byte[128];
		rand.nextBytes(wpak);
		// block layout: 'T' '1', sequence number, hex key, '0' padding, 'X'
		for (int i = 2 + 9 + 32; i < wkpan.length - 1; i++) {
			wkpan[i] = '0';
		}

		// Index 0 holds 'T' and index 1 holds '1'. Indexes 2 to 10 hold the sequence number, 11 to
		// 42 the hex key, and the loop above filled 43 to 126 with '0'. Index 127 holds 'X'.
		wkpan[0] = 'T';
		wkpan[1] = '1';
		// Only the first 9 formatted characters are copied: day, month, four-digit year and the
		// leading digit of the unpadded milliseconds.
		System.arraycopy(sequenceNumber(), 0, wkpan, 2, 9);
		// 16 random bytes encode to exactly 32 hex characters, filling indexes 11 to 42.
		System.arraycopy(BytesUtil.bytes2HexString(wpak).getBytes(), 0, wkpan, 2 + 9, 32);
		wkpan[wkpan.length - 1] = 'X';

		byte[] block;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");

			PublicKey publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(new BigInteger(1, mod), new BigInteger(1, exp)));

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			block = cipher.doFinal(wkpan);
		} catch (Exception e) {
			LOG.error("enableSecure (encrypting wkpan): ", e);
			return null;
		}

		LOG.info("Changed to Secure Mode");
		secure = RSASecure.build(wpak);

		return block;
	}

	/**
	 * Delegates to the current strategy: pass-through until secure mode is enabled, then MKSK or
	 * RSA.
	 */
	byte[] secure(byte[] data) {
		return secure.protect(data);
	}

	String secure(String data, boolean isTrack) {
		return secure.protect(data, isTrack);
	}

	/**
	 * DUKPT modes read the current KSN of the selected slot; other modes return a 10-byte zero
	 * array.
	 */
	byte[] ksn() throws RemoteException {
		final byte[] buff = new byte[10];
		if (mode == 2 || mode == 3) {
			return pinpad.getDukptCurKsn(index);
		}

		return buff;
	}

	/**
	 * MKSK modes compute the KCV of the index slot, which is the working key if one was loaded;
	 * other modes return a 10-byte zero array.
	 */
	byte[] kcv() throws RemoteException {
		byte[] buff = new byte[10];
		if (mode == 0 || mode == 1) {
			buff = pinpad.calcKCV(index);
		}
		return buff;
	}

	void online(int min, int max, PinFacade listener, String block, boolean bypassAllowed) throws RemoteException {

		// Normalizes the PAN block to 16 hex characters: longer input keeps its last 16, and
		// shorter input is left-padded with '0'. For example, "1234" becomes "0000000000001234",
		// which converts to 8 bytes.
		if (block.length() > 16) {
			block = block.substring(block.length() - 16, block.length());
		} else if (block.length() < 16) {
			block = String.format(Locale.US, "%16s", block).replace(' ', '0');
		}

		Bundle bundle = new Bundle();

		int reactValue = getReactModeValue(reactionMode);

		bundle.putInt("reactionMode", reactValue);
		bundle.putBoolean("isOnline", true);

		bundle.putByteArray("panBlock", BytesUtil.hexString2Bytes(block));
		bundle.putInt("param", TIMEOUT);
		bundle.putByteArray("pinLimit", range(min, max, bypassAllowed));
		if (mProperties.containsKey("pinBlockFormat")) {
			Object o = mProperties.get("pinBlockFormat");
			if (o != null) {
				// The property must hold a Byte, and "pin-timeout" must hold an Integer; any other
				// type throws ClassCastException.
				byte blkFormat = (Byte) o;
				bundle.putInt("pinBlockFormat", blkFormat);
			}
		}
		if (mProperties.containsKey("pin-timeout")) {
			Object o = mProperties.get("pin-timeout");
			if (o != null) {
				bundle.putInt("timeout", (Integer) o);
			}
		}
		LOG.info("startPinEntry({})", bundle);
		// Entry runs on the index slot chosen by init; results arrive asynchronously through the
		// PinFacade.
		pinpad.startPinEntry(index, bundle, listener);
	}

	/**
	 * Sets bit 5 (32) when cancel_key_exit is on. Sets bit 31 in reaction mode, after first
	 * pushing the pending extra configuration. With both on, the value is 0x80000020.
	 */
	private int getReactModeValue(boolean b) {
		int reactValue = 0;
		if (owner.getPropertiesBoolean("cancel_key_exit", false)) {
			reactValue |= 32;
		}
		if (b) {
			setPinEntryExtraConfig();
			reactValue |= 1 << 31;
		}
		return reactValue;
	}

	/**
	 * Bypass permission comes from the "bypass-allowed" property; the shorter overload also fixes
	 * the PIN length to 4..12.
	 */
	void online(int min, int max, PinFacade listener, String block) throws RemoteException {
		online(min, max, listener, block, owner.getPropertiesBoolean("bypass-allowed", false));
	}

	void online(PinFacade listener, String block) throws RemoteException {
		online(4, 12, listener, block);
	}

	/**
	 * Same PIN length limits and timeouts as online, but with no PAN block, online flag or block
	 * format.
	 */
	void offline(PinFacade listener) throws RemoteException {
		boolean bypassAllowed = owner.getPropertiesBoolean("bypass-allowed", false);

		Bundle bundle = new Bundle();

		int reactValue = getReactModeValue(reactionMode);

		bundle.putInt("reactionMode", reactValue);

		bundle.putInt("param", TIMEOUT);
		bundle.putByteArray("pinLimit", range(4, 12, bypassAllowed));
		if (mProperties.containsKey("pin-timeout")) {
			Object o = mProperties.get("pin-timeout");
			if (o != null) {
				bundle.putInt("timeout", (Integer) o);
			}
		}
		LOG.info("startOfflinePinEntry({})", bundle);
		pinpad.startOfflinePinEntry(bundle, listener);
	}

	/**
	 * For type 1, the CA public key fields are copied into the pin key; any other type is forced
	 * to 0 and sends an empty key. The status words are always copied. An APDU code of -26 or -25
	 * is stored as result 0, yet the method returns true only when the code is exactly 0.
	 */
	boolean verify(int type, byte[] mPin, CAPublicKey mPublicKey, OfflinePinVerifyResult mVerify) throws RemoteException {
		PinPublicKey key = new PinPublicKey();
		byte apdu;
		if (type == 1) {
			key.setRid(mPublicKey.getRid());
			key.setExp(mPublicKey.getExp());
			key.setExpiredDate(mPublicKey.getExpDate());
			key.setHash(mPublicKey.getHash());
			key.setHasHash(mPublicKey.getHashFlag());
			key.setIndex(mPublicKey.getIndex());
			key.setMod(mPublicKey.getMod());
		} else {
			type = 0;
		}
		OfflinePinVerify mOfflinePinVerify = new OfflinePinVerify((byte) type, 0, (byte) 0, mPin);
		PinVerifyResult pinVerifyResult = new PinVerifyResult();
		boolean ret = pinpad.verifyOfflinePin(mOfflinePinVerify, key, pinVerifyResult);
		LOG.trace("verifyOfflinePin: {}, {}", ret, USDKDescriber.describeObject(pinVerifyResult));
		apdu = pinVerifyResult.getAPDURet();
		mVerify.setSW(pinVerifyResult.getSW1(), pinVerifyResult.getSW2());
		if (apdu == -26 || apdu == -25) {
			mVerify.setResult(0);
		} else {
			mVerify.setResult(apdu);
		}
		return apdu == 0;
	}

	/**
	 * Cancels the entry, closes the handle and clears it, so the next init opens a fresh one.
	 * Returns false when there is no handle, or on a remote error, in which case the handle is
	 * kept.
	 */
	@Override
	public boolean abort() {
		if (pinpad == null) {
			return false;
		}

		LOG.info("abort: pinpad is not null");
		try {
			pinpad.cancelPinEntry(1);
			pinpad.close();
			pinpad = null;
			LOG.info("abort: pinpad is null");
			return true;
		} catch (final RemoteException e) {
			LOG.error("stop: ", e);
			return false;
		}
	}

	/**
	 * Construction immediately shows message 15 and the initial pin-entry screen with command 0.
	 */
	static class PinFacade extends OnPinEntryListener.Stub {

		private final OnPinEntryListener listener;
		private final String message;
		private final long amount;
		private final DataHex pin;
		private final DataHex ksn;
		/**
		 * Receives "0" when the confirmation carries data and "1" when it does not.
		 */
		private final DataNumber presence;
		private final APOSPinpadController controller;

		public PinFacade(APOSPinpadController controller, String message, long amount, DataNumber presence, DataHex pin, DataHex ksn, OnPinEntryListener listener) {
			super();
			this.controller = controller;
			this.listener = listener;
			this.message = message;
			this.amount = amount;
			this.presence = presence;
			this.pin = pin;
			this.ksn = ksn;

			controller.mCallbacks.onShowMessage(15, null);
			controller.mCallbacks.onShowPinEntry(message, amount, 0);
		}

		public PinFacade(APOSPinpadController controller, String message, long amount, DataHex pin, DataHex ksn, OnPinEntryListener listener) {
			this(controller, message, amount, null, pin, ksn, listener);
		}

		public PinFacade(APOSPinpadController controller, long amount, DataNumber presence, DataHex pin, DataHex ksn, OnPinEntryListener listener) {
			this(controller, null, amount, presence, pin, ksn, listener);
		}

		public PinFacade(APOSPinpadController controller, long amount, DataNumber presence, OnPinEntryListener listener) {
			this(controller, null, amount, presence, null, null, listener);
		}

		/**
		 * A nonzero callback result ends the entry: that value goes to the listener as an error,
		 * observation stops, and the pinpad is aborted.
		 */
		@Override
		public void onInput(int command, int buffer) {
			int result = controller.mCallbacks.onShowPinEntry(message, amount, command);
			if (result == 0) {
				try {
					listener.onInput(command, buffer);
				} catch (final RemoteException e) {
					LOG.error("onlinePin#onInput", e);
				}
			} else {
				try {
					listener.onError(result);
				} catch (final RemoteException e) {
					LOG.error("onlinePin#onInput", e);
				}
				controller.pinEntryFinished();
				controller.abort();
			}
		}

		/**
		 * Maps device errors to caller codes: 65281 becomes 12, 38 becomes 44, and everything else
		 * becomes 40. Observation then stops and the pinpad is aborted.
		 */
		@Override
		public void onError(int error) {
			LOG.debug("PinFacade#onError() called with: error = [" + error + "]");
			if (error == 65281) {
				error = 12;
			} else if (error == 38) {
				error = 44;
			} else {
				error = 40;
			}
			try {
				listener.onError(error);
			} catch (final RemoteException e) {
				LOG.error("onlinePin#onError", e);
			}
			controller.pinEntryFinished();
			controller.abort();
		}

		/**
		 * The PIN and KSN holders are filled only when hasData is false; the PIN comes from the
		 * data bytes, or is empty when data is null. Observation stops before the listener is
		 * told.
		 */
		@Override
		public void onConfirm(byte[] data, boolean hasData) {
			String pin = data == null ? "" : BytesUtil.fromBytes(data);
			if (presence != null) {
				if (hasData) {
					presence.overrideBytes(BytesUtil.toBytes("0"));
				} else {
					presence.overrideBytes(BytesUtil.toBytes("1"));
				}
			}
			if (!hasData) {
				if (this.pin != null) {
					this.pin.overrideBytes(BytesUtil.toBytes(pin));
				}
				if (this.ksn != null) {
					try {
						this.ksn.putString(BytesUtil.bytes2HexString(controller.ksn()));
					} catch (final RemoteException e) {
						LOG.error("onlinePin#onConfirm: ", e);
					}
				}
			}

			controller.pinEntryFinished();

			try {
				listener.onConfirm(data, hasData);
			} catch (final RemoteException e) {
				LOG.error("onlinePin#onConfirm: ", e);
			}
		}

		/**
		 * Does not abort the pinpad. After a card removal, the listener gets error 1 instead of
		 * onCancel.
		 */
		@Override
		public void onCancel() {
			LOG.debug("PinFacade#onCancel() called");
			controller.pinEntryFinished();

			try {
				if (controller.cardRemoved) {
					listener.onError(1);
				} else {
					listener.onCancel();
				}
			} catch (final RemoteException e) {
				LOG.error("onlinePin#onCancel");
			}
		}
	}

	/**
	 * Pushes the pending configuration once, then clears it along with reactionMode, even if the
	 * device returned false. After a RemoteException both are kept, so the next entry retries.
	 * Does nothing without a handle or a pending configuration.
	 */
	public void setPinEntryExtraConfig() {
		LOG.info("setPinEntryExtraConfig: pinEntryExtraConfig={}", pinEntryExtraConfig);
		boolean isOk = false;
		if (pinpad == null) {
			LOG.info("setPinEntryExtraConfig: pinpad is null");
		} else if (pinEntryExtraConfig != null) {
			try {
				isOk = pinpad.setPinEntryExtraConfig(pinEntryExtraConfig);
				reactionMode = false;
				pinEntryExtraConfig = null;
			} catch (final RemoteException e) {
				LOG.error("setPinEntryExtraConfig: RemoteException", e);
			}
		}
		LOG.info("setPinEntryExtraConfig: success={}", isOk);
	}

	/**
	 * A non-null bundle arms reaction mode for the next online or offline entry; null disarms it.
	 */
	public void setVisualImpairedParameters(Bundle parameters) {
		LOG.info("setVisualImpairedParameters: bundle={}", parameters);
		if (parameters == null) {
			reactionMode = false;
		} else {
			reactionMode = true;
		}
		pinEntryExtraConfig = parameters;
		LOG.info("setVisualImpairedParameters: reactionMode={}", reactionMode);
	}

	/**
	 * Called on card removal: sets the flag and aborts, so a running entry is cancelled and then
	 * reported as error 1.
	 */
	@Override
	public void removed() {
		LOG.debug("removed() called");
		cardRemoved = true;
		abort();
	}

	@Override
	public void setPublisher(ICCardRemovalExternalThread publisher) {
		LOG.debug("setPublisher() called with: publisher = [" + publisher + "]");
		this.icCardPublisher = publisher;
	}

	/**
	 * Stops the card-removal publisher, if one was set; every PinFacade ending path calls this.
	 */
	private void pinEntryFinished() {
		LOG.debug("pinEntryFinished() called");
		if (icCardPublisher != null) {
			icCardPublisher.stopObserving();
		}
	}

}
