package com.alnolix.lar.bc.util;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.sal.KeyMapperCommon;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DukptDeriver {
   /**
    * Logger responsible for managing the published log messages.
    */
   private static final Logger LOG = LoggerFactory.getLogger(DukptDeriver.class);

   /**
    * Encrypt data with a DUKPT-derived key
    *
    * @param keyIndex key id of the DUKPT key to derive from
    * @param track2   Track 2 data
    * @return encrypted data, or <code>null</code> on failure
    */
   public byte[] encryptWithDeriveDUKPTPinKey(int keyIndex, byte[] track2, KeyMapperCommon.KeyLocation keyLocation, UPinpad pinpad) throws RemoteException {
      // Checked before any slot is allocated, so nothing needs releasing on APOS.
      if (DeviceUtils.isAPOSDevice()) {
         throw new UnsupportedOperationException("Not available for APOS");
      }

      KeyHandle keyHandle = new KeyHandle(
            new KAPId(keyLocation.region, keyLocation.kap),
            1,
            keyIndex
      );

      // Target handle for the derived key, in the same region and KAP as the source key, index 0.
      KeyHandle newKeyHandle = new KeyHandle(
            new KAPId(keyLocation.region, keyLocation.kap),
            1, 0);

      // A temporary slot must be reserved for the derived key before deriveUkptKey can write to
      // it.
      int result = pinpad.allocTmpKeySlot(newKeyHandle);
      if (result != 0) {
         LOG.error("allocTmpKeySlot fail ");
         return null;
      }

      final char ING_KA_SCHEME_DATA = 'T';
      final char ING_KA_SCHEME_NONCE = 'E';
      KeyCfg cfgTDK = new KeyCfg((byte) 32, ING_KA_SCHEME_DATA, ING_KA_SCHEME_NONCE, (byte) 0, (byte) 78);

      Bundle keyDeriveData = new Bundle();
      keyDeriveData.putInt("KeyType", 0);
      keyDeriveData.putInt("KeyLen", 16);
      BytesValue ksn = new BytesValue();
      // On success ksn is filled by the device; it is not returned to the caller.
      try {
         result = pinpad.deriveUkptKey('\f', keyHandle, keyDeriveData, cfgTDK, newKeyHandle, ksn);
         // The slot from allocTmpKeySlot is freed in the finally block on every path, including
         // this early return.
         if (result != 0) {
            LOG.error(String.format("deriveUkptKey(cfgTDK = %s, keyId = %s) fail", cfgTDK.toString(), newKeyHandle.getKeyId()));
            return null;
         }

         byte padding_flags = 0;
         // The result is returned even if it is null, after the temporary slot is freed.
         return pinpad.encryptMagTrackByKeyHandle(padding_flags, newKeyHandle, track2);
      } finally {
         pinpad.freeTmpKeySlot(newKeyHandle);
      }
   }
}
