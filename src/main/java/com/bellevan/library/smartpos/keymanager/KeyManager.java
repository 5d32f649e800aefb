/*
 * Wraps the device key-manager service behind one process-wide instance. Each public method checks
 * its arguments, gets the IServiceManager from ServiceManager, binds IKeyManager (or IKeyManagerDb
 * for the named-key cipher calls), makes one remote call and copies any output from an RPC holder
 * into the caller's holder. Results are int codes with 0 for success. Argument checks, a missing
 * service and the device-model gate all return before any remote call. Several overloads pack a
 * 4-bit version and an 8-bit id into one key index before calling the same service method. The
 * ECDH exchange is the only part that does cryptography locally: it verifies the host, agrees a
 * secret, derives a key and loads it through loadSymKey.
 */
package com.bellevan.library.smartpos.keymanager;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.crypto.RsaKeyPair;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntArrayValue;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.apiservice.aidl.keymanager.IKeyManager;
import com.bellevan.apiservice.aidl.keymanager.IKeyManagerDb;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntArrayTypeValue;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.BytesUtils;
import com.bellevan.library.smartpos.util.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/**
 * @brief Manages keys through the key manager service.
 */
public class KeyManager {

    /**
     * Shared instance, created by the first getInstance call that passes the service check; reads
     * and writes happen only under the KeyManager class lock in getInstance.
     */
    private static KeyManager instance = null;
    /**
     * Context from the call that created the instance; every method uses it to look up the service
     * manager, and contexts passed to later getInstance calls are ignored.
     */
    Context context;

    /**
     * Private so that getInstance is the only way to build the object, which keeps a single
     * context for the process.
     */
    private KeyManager(Context context) {
        this.context = context;
    }

    /**
     * Locks on the class so that two threads calling at once cannot both see a null instance and
     * build two objects.
     */
    public static KeyManager getInstance(Context context) {
        synchronized (KeyManager.class) {
            // Runs on every call, not just the first, so this can return null even after an
            // instance has been created; callers must null-check every result.
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                // Built lazily and kept for the life of the process; nothing in this class clears
                // it.
                instance = new KeyManager(context);
            }
            return instance;
        }
    }

    /**
     * @brief Load symmetric key to device
     * @param keyType type of key to be loaded
     * @param srckeyIndex index of the source key used for decryption of the loaded key
     * @param destKeyUsage purpose of the symmetric key
     * @param destKeyIndex key index to be loaded
     * @param keyData encrypted or plain key data
     * @param keyLen length of the key data
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    @Deprecated
    public int loadSymKey(int keyType, int srckeyIndex, int destKeyUsage, int destKeyIndex,
            byte[] keyData, int keyLen, BytesTypeValue kcv) {
        // Device model 1 makes the method return 21 before any argument is examined; almost every
        // public method in this class opens with the same gate.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        // Every rejected argument returns the same code -536674301, so a caller cannot tell which
        // check failed; keyData must be non-null because its length is read directly.
        if (kcv == null) {
            return -536674301;
        }
        if (keyData.length == 0) {
            return -536674301;
        }
        if (keyLen == 0) {
            return -536674301;
        }

        // Starting value of the result; since the RemoteException catch only prints the trace,
        // this is what the caller gets when the remote call throws.
        int ret = -536674302;
        // A missing service manager or key-manager binder both give -536674303, so the two cases
        // look the same to the caller.
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            // The service writes into its own BytesValue, and the caller's holder is filled only
            // on success, so after a failure kcv still holds whatever it held before.
            BytesValue kcvForRpc = new BytesValue();
            // getKeyManager hands back a binder, and Stub.asInterface turns it into the
            // IKeyManager proxy; a null result is treated like a missing service.
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // destKeyIndex goes to the service untouched, whereas the version/id overload builds
            // the index itself before making the same call.
            ret = keyManager.loadSymKey(keyType, srckeyIndex, destKeyUsage, destKeyIndex,
                    keyData, keyLen, kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load symmetric key to device.
     * @param keyType type of key to be loaded
     * @param srckeyIndex index of the source key used for decryption of the loaded key
     * @param destKeyUsage purpose of the symmetric key
     * @param destKeyVersion key version ranging from 0 to 15.
     * @param destKeyId key id to be loaded. Range: 0 ~ 255
     * @param keyData encrypted or plain key data
     * @param keyLen length of the key data
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    public int loadSymKey(int keyType, int srckeyIndex, int destKeyUsage, int destKeyVersion,
            int destKeyId, byte[] keyData, int keyLen, BytesTypeValue kcv) {
        // Apart from the two range checks and the index packing, this overload follows the same
        // path as the deprecated one above.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }
        // Ids up to 255 fit in 8 bits and versions up to 15 fit in 4 bits, so the packed index
        // always stays within 12 bits, at most 4095.
        if (destKeyId > 255 || destKeyId < 0) {
            return -536674301;
        }
        if (destKeyVersion > 15 || destKeyVersion < 0) {
            return -536674301;
        }
        if (keyData.length == 0) {
            return -536674301;
        }
        if (keyLen == 0) {
            return -536674301;
        }

        // Version goes in the high bits and id in the low eight; for example version 3 and id 17
        // give 3<<8 = 768, OR 17 = 785 (0x311), and version 0 with id 0 gives 0.
        int keyIndex = (destKeyVersion << 8) | destKeyId;

        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            BytesValue kcvForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The packed keyIndex fills the service argument that the deprecated overload fills
            // with a raw destKeyIndex.
            ret = keyManager.loadSymKey(keyType, srckeyIndex, destKeyUsage, keyIndex, keyData,
                    keyLen, kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load symmetric key to device
     * @param keyType type of key to be loaded
     * @param srckeyIndex index of the source key used for decryption of the loaded key
     * @param destKeyUsage purpose of the symmetric key
     * @param destKeyIndex key index to be loaded
     * @param keyData encrypted or plain key data
     * @param keyLen length of the key data
     * @param kcv receives the first 3 bytes of the key check value; at least 3 bytes long
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    @Deprecated
    public int loadSymKey(int keyType, int srckeyIndex, int destKeyUsage, int destKeyIndex,
            byte[] keyData, int keyLen, byte[] kcv) {
        // Same flow as the holder-based overload, but the KCV goes into a caller-owned array and
        // the catch takes any Exception rather than only RemoteException.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        // Allocated before the argument checks, so it is created even when the method returns
        // early.
        BytesValue kcvForRpc = new BytesValue();
        // A kcv shorter than 3 bytes returns 7, a different code from the -536674301 used for the
        // other argument checks; kcv must not be null.
        if (kcv.length < 3) {
            return 0x07;
        }
        if (keyData.length == 0) {
            return -536674301;
        }
        if (keyLen == 0) {
            return -536674301;
        }

        try {
            // Here the service lookup sits inside the try, so a failure during the lookup is
            // caught as well and ret stays at its starting value.
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            ret = keyManager.loadSymKey(keyType, srckeyIndex, destKeyUsage, destKeyIndex, keyData,
                    keyLen,
                    kcvForRpc);
            if (ret == 0) {
                // Only the first three bytes of the service KCV are copied; any bytes of kcv past
                // index 2 keep their old values.
                System.arraycopy(kcvForRpc.getData(), 0, kcv, 0, 3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load symmetric key to device
     * @param keyType type of key to be loaded
     * @param srckeyIndex index of the source key used for decryption of the loaded key
     * @param destKeyUsage purpose of the symmetric key
     * @param destKeyVersion key version ranging from 0 to 15.
     * @param destKeyId key id to be loaded. Range: 0 ~ 255
     * @param keyData encrypted or plain key data
     * @param keyLen length of the key data
     * @param kcv receives the first 3 bytes of the key check value; at least 3 bytes long
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    public int loadSymKey(int keyType, int srckeyIndex, int destKeyUsage, int destKeyVersion, int destKeyId,
            byte[] keyData, int keyLen, byte[] kcv) {
        // Array-output counterpart of the version/id overload; it runs the range checks after the
        // length checks, so a short kcv is reported first.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }

        int ret = -536674302;
        BytesValue kcvForRpc = new BytesValue();
        // The short-array check comes first and returns 7; a kcv of length 3 or more passes.
        if (kcv.length < 3) {
            return 0x07;
        }
        if (keyData.length == 0) {
            return -536674301;
        }
        if (keyLen == 0) {
            return -536674301;
        }
        // The same 0..255 and 0..15 ranges as the holder overload keep the packed index within 12
        // bits.
        if (destKeyId > 255 || destKeyId < 0) {
            return -536674301;
        }
        if (destKeyVersion > 15 || destKeyVersion < 0) {
            return -536674301;
        }

        // Example: version 15 and id 255 give 15<<8 = 3840, OR 255 = 4095, the largest index this
        // packing can produce.
        int keyIndex = (destKeyVersion << 8) | destKeyId;

        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            ret = keyManager.loadSymKey(keyType, srckeyIndex, destKeyUsage, keyIndex, keyData,
                    keyLen,
                    kcvForRpc);
            if (ret == 0) {
                // The caller's array receives three bytes only when the service returned 0; on
                // failure it is left untouched.
                System.arraycopy(kcvForRpc.getData(), 0, kcv, 0, 3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Receive a TR-31 key block and load it into the key management module
     * @param TR31 TR-31 format data as the key block
     * @param tr31_lengh Length of the TR-31 data input
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    @Deprecated
    public int loadTr31Key(byte[] TR31, int tr31_lengh, BytesTypeValue kcv) {
        // Loads a whole TR-31 key block in one remote call, leaving the block and its header for
        // the service to parse.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        // TR31 must be non-null, and both an empty array and a zero length return -536674301
        // before the service is contacted.
        if (TR31.length == 0) {
            return -536674301;
        }
        if (tr31_lengh == 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);

        if (serviceManager == null) {
            return -536674303;
        }
        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Fresh RPC holder, so nothing from an earlier call can leak into kcv.
            BytesValue tr31Kcv = new BytesValue();
            // The declared length is passed as given and is not compared with TR31.length here.
            ret = keyManager.loadTr31Key(TR31, tr31_lengh, tr31Kcv);
            if (ret == 0) {
                // kcv is written only when the service accepts the block.
                kcv.setData(tr31Kcv.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * @brief Loads an RSA Public Key to a specific RSA key index
     * @param keyType unused; the service is always called with key type 11
     * @param pubkeyAddr Which key slot to save the RSA pub key
     * @param nbits Modulus bit length
     * @param pubkeyHex The key data to be fed
     * @param modulusOffset modulus offset passed to the service
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    public int loadRsaPubKey(int keyType, int pubkeyAddr, int nbits, byte[] pubkeyHex, int modulusOffset) {
        // The keyType argument is ignored: the service always receives key type 11.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;

        // Lookup and binding happen inside the try, so a RemoteException from getKeyManager also
        // ends at the starting value of ret.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The bit-length check runs only after the service has been found, so a missing
            // service is reported ahead of a bad length. For example 1025 leaves remainder 1 and
            // is rejected, while 1024 and 2048 pass.
            if (nbits % 8 == 1) {
                return -536674301;
            }

            // pubkeyHex and modulusOffset go to the service unchecked; the service decides where
            // the modulus starts in the data.
            ret = keyManager.loadRsaPubKey(11, pubkeyAddr, nbits, pubkeyHex, modulusOffset);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * @deprecated This interface is deprecated.
     * @brief Load DUKPT IPEK to DUKPT IPEK slot
     * @param keyType unused; the service is always called with key usage 1
     * @param srckeyIndex Index of source key used for IPEK decryption
     * @param ipekIndex The IPEK index to be stored
     * @param keyLen The key length passed to the service
     * @param ipek The IPEK data
     * @param ksn The KSN of the DUKPT IPEK; at least 10 bytes, bytes 7 to 9 are modified.
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    @Deprecated
    public int loadDukptIpek(int keyType, int srckeyIndex, int ipekIndex, int keyLen, byte[] ipek,
            byte[] ksn, BytesTypeValue kcv) {
        // The KSN counter is reset in the caller's own array before the load, so the caller sees
        // the changed KSN afterwards.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        // ipek and ksn must be non-null and non-empty; a KSN shorter than 10 bytes passes this
        // check but fails at the counter reset below.
        if (ipek.length == 0) {
            return -536674301;
        }
        if (ksn.length == 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            BytesValue kcvForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyType is ignored and the service always receives usage 1.
            int keyUsage = 1;

            // Reset the KSN counter bits before loading
            ksn[7] = (byte) (ksn[7] & 0xE0);
            // Masking byte 7 with 0xE0 keeps its top three bits and clears the low five; then
            // bytes 8 and 9 become 00 01, so the low 21 bits across bytes 7 to 9 equal 1. Example:
            // byte 7 = 0x3F turns into 0x20, and bytes 7 to 9 then read 20 00 01. This runs before
            // the remote call, so the array stays modified even if the load fails.
            ksn[8] = (byte) (0x00);
            ksn[9] = (byte) (0x01);

            // keyLen goes in the fourth argument; the version/id overload sends its packed index
            // in the same position.
            ret = keyManager.loadDukptIpek(keyUsage, srckeyIndex, ipekIndex, keyLen, ipek, ksn,
                    kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load DUKPT IPEK to DUKPT IPEK slot
     * @param keyType unused; the service is always called with key usage 1
     * @param srckeyIndex Index of source key used for IPEK decryption
     * @param ipekIndex The IPEK index to be stored
     * @param keyVersion The key version. Range: 0 ~ 15
     * @param keyId The key id that you want to assign for this key. Range: 0 ~ 255
     * @param ipek The IPEK data
     * @param ksn The KSN of the DUKPT IPEK; at least 10 bytes, bytes 7 to 9 are modified.
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    public int loadDukptIpek(int keyType, int srckeyIndex, int ipekIndex, int keyVersion, int keyId, byte[] ipek, byte[] ksn,
            BytesTypeValue kcv) {
        // Same counter reset and flow as the deprecated overload, but the key is addressed by a
        // packed version and id instead of a key length.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        if (ipek.length == 0) {
            return -536674301;
        }
        if (ksn.length == 0) {
            return -536674301;
        }
        // The range checks make sure the packed index below fits in 12 bits.
        if (keyId > 255 || keyId < 0) {
            return -536674301;
        }
        if (keyVersion > 15 || keyVersion < 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            // Example: version 2 and id 5 give 2<<8 = 512, OR 5 = 517.
            int keyIndex = (keyVersion << 8) | keyId;
            BytesValue kcvForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            // Reset the KSN counter bits before loading
            ksn[7] = (byte) (ksn[7] & 0xE0);
            ksn[8] = (byte) (0x00);
            ksn[9] = (byte) (0x01);

            // Usage is fixed at 1, and the packed index goes in the position the deprecated
            // overload fills with keyLen.
            ret = keyManager.loadDukptIpek(1, srckeyIndex, ipekIndex, keyIndex, ipek, ksn,
                    kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load DUKPT IPEK to DUKPT IPEK slot
     * @param keyType unused; the service is always called with key usage 1
     * @param srckeyIndex Index of source key used for IPEK decryption
     * @param ipekIndex The IPEK index to be stored
     * @param ipek The IPEK data
     * @param ksn The KSN of the DUKPT IPEK.
     * @param kcv receives the key check value
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    @Deprecated
    public int loadDukptIpek(int keyType, int srckeyIndex, int ipekIndex, byte[] ipek, byte[] ksn,
            BytesTypeValue kcv) {
        // Unlike the other two overloads, this one leaves the KSN untouched and sends it to the
        // service exactly as given.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        if (ipek.length == 0) {
            return -536674301;
        }
        if (ksn.length == 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            BytesValue kcvForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            // 0 is sent in the fourth position, where the other overloads pass keyLen or the
            // packed index.
            ret = keyManager.loadDukptIpek(1, srckeyIndex, ipekIndex, 0, ipek, ksn,
                    kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Export the KSN of the selected DUKPT IPEK group.
     * @param keyUsage unused; the service is always called with key usage 1
     * @param groupIndex The DUKPT group index
     * @param ksn The KSN of the DUKPT IPEK.
     * @return 0 Success \n
     *         otherwise error code
     */
    public int exportDukptKsn(int keyUsage, int groupIndex, BytesTypeValue ksn) {
        // The keyUsage argument is ignored.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (ksn == null) {
            return -536674301;
        }

        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            // Separate RPC holder, so ksn changes only when the export succeeds.
            BytesValue ksnForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The service is always called with usage 1, whatever the caller passed.
            ret = keyManager.exportDukptKsn(1, groupIndex, ksnForRpc);
            if (ret == 0) {
                ksn.setData(ksnForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief increase KSN counter of the DUKPT IPEK (as specified by groupIndex) by 1
     * @param keyUsage unused; the service is always called with key usage 1
     * @param groupIndex The DUKPT group index
     * @return 0: success\n
     *         otherwise error code
     */
    public int increaseKSN(int keyUsage, int groupIndex) {
        // A single remote call with no local state; the counter it advances is the one the IPEK
        // loaders reset to 1.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Usage is fixed at 1, and groupIndex is passed through unchecked.
            ret = keyManager.increaseKSN(1, groupIndex);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief generate a new RSA key pair and load it to a specific index in the internal Key Manager module
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx Target index of RSA key
     * @param modulusBits specify key bit length to be generated. Allowed values are 1024 / 2048
     * @param rsaOut The object to receive the RSA key pair: {bits, modulus, public exponent}
     * @return 0 Success \n
     *         otherwise error code
     */
    public int genRsaKeyPair(int keyType, int keyIdx, int modulusBits, RsaKeyPairType rsaOut) {
        // rsaOut must be non-null; it receives only public components, while the private key stays
        // in the service.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (rsaOut == null) {
            return -536674301;
        }

        int ret = -536674302;
        // RsaKeyPair is the service's parcel type; its fields are copied into the caller's
        // RsaKeyPairType after a successful call.
        RsaKeyPair rsaForRpc = new RsaKeyPair();

        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Only 1024 and 2048 are accepted. This check runs after the service lookup, so a
            // missing service is reported ahead of an invalid size.
            if (modulusBits != 1024 && modulusBits != 2048) {
                return -536674301;
            }
            // keyType is ignored and 11 is always sent.
            ret = keyManager.genRsaKeyPair(11, keyIdx, modulusBits,
                    rsaForRpc);

            if (ret == 0) {
                // The three fields are copied one by one, and only on success, so a failed call
                // leaves rsaOut as it was.
                rsaOut.setmBits(rsaForRpc.getmBits());
                rsaOut.setmModulus(rsaForRpc.getmModulus());
                rsaOut.setmPubExp(rsaForRpc.getmPubExp());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief get RSA key components from a specific RSA key index
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx Source index of RSA key
     * @param rsaOut The object to receive the RSA key pair: {bits, modulus, public exponent}
     * @return 0 Success\n
     *         otherwise error code
     */
    public int readRsaKey(int keyType, int keyIdx, RsaKeyPairType rsaOut) {
        // Reads the same three public components that genRsaKeyPair returns, for a key already
        // stored at keyIdx.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }

        if (rsaOut == null) {
            return -536674301;
        }

        int ret = -536674302;
        RsaKeyPair rsaForRpc = new RsaKeyPair();
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Key type is fixed at 11 regardless of the keyType argument.
            ret = keyManager.readRsaKey(11, keyIdx, rsaForRpc);

            if (ret == 0) {
                // rsaOut is filled only when the read succeeds.
                rsaOut.setmBits(rsaForRpc.getmBits());
                rsaOut.setmModulus(rsaForRpc.getmModulus());
                rsaOut.setmPubExp(rsaForRpc.getmPubExp());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Get the key check value of the current installed key.
     * @param keyType type of the key
     * @param keyIndex key index
     * @param kcv The buffer provided to retrieve the key check.
     * @return 0: Success\n
     *         otherwise error code
     */
    public int getKeyKCV(int keyType, int keyIndex, BytesTypeValue kcv) {
        // Unlike the RSA methods, keyType is passed to the service as given.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue kcvFromRpc = new BytesValue();
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyType and keyIndex are not range-checked here; the service validates them.
            ret = keyManager.getKeyKCV(keyType, keyIndex, kcvFromRpc);
            if (ret == 0) {
                kcv.setData(kcvFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief load an RSA key pair to Key Manager in plain text
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx Target index of RSA key
     * @param nBits specify RSA key bit length to be provided
     * @param e Public Exponent of this RSA key
     * @param eLen length value passed to the service with the public exponent
     * @param n Modulus of this RSA key
     * @param d Private Exponent of this RSA key
     * @param p 1st Prime Factor of modulus
     * @param q 2nd Prime Factor of modulus
     * @param k Coefficient (1/q) mod p
     * @return 0: Success\n
     *         otherwise error code
     */
    public int loadRsaKeyPair(int keyType, int keyIdx, int nBits,
            byte[] e,
            int eLen,
            byte[] n,
            byte[] d,
            byte[] p,
            byte[] q,
            byte[] k) {
        // Only nBits is checked locally; e, n, d, p, q and k go to the service without length or
        // null checks.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }

        int ret = -536674302;

        try {
            // The service lookup is inside the try, so any RemoteException from binding ends at
            // the starting code.
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // This is the same remainder check as loadRsaPubKey and likewise runs after the
            // service lookup; for example 2048 passes and 2049 returns -536674301.
            if (nBits % 8 == 1) {
                return -536674301;
            }
            // keyType is ignored and 11 is sent; eLen is passed as given and not compared with
            // e.length.
            ret = keyManager.loadRsaKeyPair(11, keyIdx, nBits, e, eLen, n, d, p, q, k);

        } catch (RemoteException e1) {
            // The catch variable is named e1 because e already names the public-exponent
            // parameter.
            e1.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief request installed keys of a key type
     * @param keyType type of the keys to list
     * @param ids receives the installed key ids
     * @return 0: Success, ids contains information about installed keys\n
     *         otherwise error code
     */
    public int getInstalledKey(int keyType, IntArrayTypeValue ids) {
        // keyType is passed through, and ids receives the list only on success.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (ids == null) {
            return -536674301;
        }

        int ret = -536674302;
        // IntArrayValue is the RPC-side holder; its array goes into the caller's IntArrayTypeValue
        // through setmData.
        IntArrayValue idsForRpc = new IntArrayValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            ret = keyManager.getInstalledKey(keyType, idsForRpc);

            if (ret == 0) {
                // The array is handed over as the service returned it; an empty array is a valid
                // result meaning no keys of this type.
                ids.setmData(idsForRpc.getmData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief encrypt plain text with RSA public key
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx key index for the selected RSA key
     * @param plainData Plain text to be encrypted.
     * @param plerLef Length of the plain text.
     * @param pading padding method
     * @param enData receives the encrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int rsaEncryptByIndex(int keyType, int keyIdx, byte[] plainData, int plerLef, int pading,
            BytesTypeValue enData) {
        // plainData must be non-null and non-empty, and plerLef must not be 0; other lengths go
        // through unchecked.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (enData == null) {
            return -536674301;
        }

        if (plainData.length == 0) {
            return -536674301;
        }
        if (plerLef == 0) {
            return -536674301;
        }

        int ret = -536674302;
        // The holder is kept apart from enData, so enData is written only on success.
        BytesValue enDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Key type is forced to 11, and the padding method is passed through for the service
            // to interpret.
            ret = keyManager.rsaEncryptByIndex(11, keyIdx, plainData, plerLef, pading,
                    enDataFromRpc);

            if (ret == 0) {
                enData.setData(enDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief decrypt cipher text with RSA private key
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx key index for the selected RSA key.
     * @param encData Encrypted Data to be decrypted.
     * @param encLeg Length of the Encrypted Data.
     * @param pading padding method
     * @param depData receives the decrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int rsaDecryptByIndex(int keyType, int keyIdx, byte[] encData, int encLeg, int pading,
            BytesTypeValue depData) {
        // The decrypt counterpart of rsaEncryptByIndex, with the same argument checks and the same
        // forced key type.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (depData == null) {
            return -536674301;
        }
        if (encData.length == 0) {
            return -536674301;
        }
        if (encLeg == 0) {
            return -536674301;
        }

        int ret = -536674302;
        // The decrypted output stays in this holder until the call returns 0.
        BytesValue deDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Key type 11 is always sent, whatever keyType holds.
            ret = keyManager.rsaDecryptByIndex(11, keyIdx, encData, encLeg, pading,
                    deDataFromRpc);

            if (ret == 0) {
                depData.setData(deDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief RSA public key operation -- encryption with public key
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx Source index of RSA key.
     * @param plainData Plain text to be encrypted
     * @param plerLef Length of plain text.
     * @param pading padding method
     * @param enData receives the output
     * @return 0 Success\n
     *         otherwise error code
     */
    public int rsaPublicKeyOperationByIndex(int keyType, int keyIdx, byte[] plainData, int plerLef, int pading,
            BytesTypeValue enData) {
        // Makes the same remote call as rsaEncryptByIndex but without its empty-input checks, so
        // an empty plainData or a zero length goes to the service.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (enData == null) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue enDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // This uses the service's rsaEncryptByIndex method, not a separate
            // public-key-operation method.
            ret = keyManager.rsaEncryptByIndex(11, keyIdx, plainData, plerLef, pading,
                    enDataFromRpc);

            if (ret == 0) {
                enData.setData(enDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief RSA private key operation -- decryption with private key
     * @param keyType unused; the service is always called with key type 11
     * @param keyIdx Source index of RSA key.
     * @param encData Encrypted data to be decrypted
     * @param encLeg Length of encrypted data.
     * @param pading padding method
     * @param depData receives the output
     * @return 0 Success\n
     *         otherwise error code
     */
    public int rsaPrivateKeyOperationByIndex(int keyType, int keyIdx, byte[] encData, int encLeg, int pading,
            BytesTypeValue depData) {
        // Makes the same remote call as rsaDecryptByIndex, but skips the checks on encData and
        // encLeg.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (depData == null) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue deDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // This is the service's rsaDecryptByIndex, with key type 11.
            ret = keyManager.rsaDecryptByIndex(11, keyIdx, encData, encLeg, pading,
                    deDataFromRpc);

            if (ret == 0) {
                depData.setData(deDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief calculate a MAC with the key at the given index
     * @param keyType type of the key
     * @param keyIndex key index
     * @param keyUsage purpose of the key
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param data data to be processed
     * @param dataLen length of the data
     * @param macMode MAC mode
     * @param padding padding mode
     * @param mac receives the MAC
     * @return 0 Success\n
     *         otherwise error code
     */
    public int macByIndex(int keyType, int keyIndex, int keyUsage, byte[] iv, int ivLen,
            byte[] data, int dataLen, int macMode, int padding, BytesTypeValue mac) {
        // Only mac, data and dataLen are checked here; iv may be anything the service accepts,
        // including null.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (mac == null) {
            return -536674301;
        }
        if (data.length == 0) {
            return -536674301;
        }
        if (dataLen == 0) {
            return -536674301;
        }

        // The MAC is collected here first and copied to mac only when the service returns 0.
        BytesValue macFromRpc = new BytesValue();
        int ret = -536674302;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Every argument is forwarded as given, so the MAC mode and padding values are
            // interpreted entirely by the service.
            ret = keyManager.macByIndex(keyType, keyIndex, keyUsage, iv, ivLen, data, dataLen,
                    macMode, padding, macFromRpc);
            if (ret == 0) {
                mac.setData(macFromRpc.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief encrypt data with the key at the given index
     * @param keyType type of the key
     * @param keyIndex key index
     * @param keyUsage purpose of the key
     * @param cipherMode cipher mode
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param data data to be encrypted
     * @param dataLen length of the data
     * @param padding padding mode
     * @param output receives the encrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int symEncryptByIndex(int keyType, int keyIndex, int keyUsage, int cipherMode,
            byte[] iv, int ivLen, byte[] data, int dataLen, int padding, BytesTypeValue output) {
        // No device-model gate here: unlike most methods, this one and symDecryptByIndex reach the
        // service on device model 1 as well.
        if (output == null) {
            return -536674301;
        }
        if (data.length == 0) {
            return -536674301;
        }
        if (dataLen == 0) {
            return -536674301;
        }

        BytesValue outputFromRpc = new BytesValue();
        int ret = -536674302;
        // The service lookup sits inside the try, so RemoteException from binding is caught like
        // one from the cipher call.
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyType, keyIndex, keyUsage, cipherMode and padding are all forwarded unchanged;
            // output is filled only on success.
            ret = keyManager.symEncryptByIndex(keyType, keyIndex, keyUsage, cipherMode, iv, ivLen,
                    data, dataLen, padding, outputFromRpc);
            if (ret == 0) {
                output.setData(outputFromRpc.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief decrypt data with the key at the given index
     * @param keyType type of the key
     * @param keyIndex key index
     * @param keyUsage purpose of the key
     * @param cipherMode cipher mode
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param data data to be decrypted
     * @param dataLen length of the data
     * @param padding padding mode
     * @param output receives the decrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int symDecryptByIndex(int keyType, int keyIndex, int keyUsage, int cipherMode,
            byte[] iv, int ivLen, byte[] data, int dataLen, int padding, BytesTypeValue output) {
        // This mirrors symEncryptByIndex, with no device-model gate and the same three argument
        // checks.
        if (output == null) {
            return -536674301;
        }
        if (data.length == 0) {
            return -536674301;
        }
        if (dataLen == 0) {
            return -536674301;
        }

        BytesValue outputFromRpc = new BytesValue();
        int ret = -536674302;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Same argument order as the encrypt call; only the service method differs.
            ret = keyManager.symDecryptByIndex(keyType, keyIndex, keyUsage, cipherMode, iv, ivLen,
                    data, dataLen, padding, outputFromRpc);
            if (ret == 0) {
                output.setData(outputFromRpc.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief decrypt data with a named key through the key database service
     * @param srcIndex index passed to the service
     * @param keyname key name, must be 8 characters long
     * @param destIndex key index
     * @param keyMod key work mode
     * @param cipValue The encrypted data.
     * @param cipLength the length of the encrypted data
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param buff receives the decrypted data
     * @param buffLen receives the length of the decrypted data at index 0
     * @return 0 Success \n
     *         otherwise error code
     */
    public int symDecryptByIndex(int srcIndex, String keyname, int destIndex, int keyMod,
            byte[] cipValue, int cipLength, byte[] iv, int ivLen, byte[] buff, int[] buffLen) throws RemoteException {
        // keyname must be exactly 8 characters; null or any other length returns -536805375, which
        // differs from the -536674301 used elsewhere for bad arguments.
        if(keyname == null || keyname.length() != 8){
            return -536805375;
        }
        // No device-model gate and no try: a RemoteException is declared, not caught, so callers
        // must handle it themselves.
        IServiceManager serviceManager = ServiceManager.getServiceManager(this.context);
        if (serviceManager == null) {
            return -536674303;
        }
        // This path uses the key database interface; a null interface returns -536674300, whereas
        // a missing key manager returns -536674303.
        IKeyManagerDb keyManagerDb =
                IKeyManagerDb.Stub.asInterface(serviceManager.getKeyManagerDb());
        if (keyManagerDb == null) {
            return -536674300;
        }
        BytesValue output = new BytesValue();
        int enc = 1; // 1 selects decryption
        // A single service method handles both directions, chosen by enc; keyMod and destIndex are
        // forwarded as given.
        int ret = keyManagerDb.dataEnDecryptEx(srcIndex, enc, keyname, destIndex, keyMod,
                cipValue, cipLength, iv, ivLen, output);
        if( ret == 0 ) {
            byte[] decData = output.getData();
            // Output larger than buff returns -536805369 and leaves buff and buffLen untouched
            // even though the service succeeded. Example: 24 bytes of output do not fit a 16-byte
            // buff; with a 32-byte buff the first 24 bytes are overwritten and the last 8 keep
            // their old values.
            if( decData.length > buff.length ){
                return -536805369;
            }
            System.arraycopy(decData, 0, buff, 0, decData.length);
            // buffLen must have at least one element, and the length is reported through index 0
            // only.
            buffLen[0] = decData.length;
        }
        return ret;
    }

    /**
     * @brief encrypt data with a named key through the key database service
     * @param srcIndex index passed to the service
     * @param keyname key name, must be 8 characters long
     * @param srckeyIndex key index
     * @param padding key work mode
     * @param plainData The plain data.
     * @param dataLen the length of the plain data
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param buff receives the encrypted data
     * @param buffLen receives the length of the encrypted data at index 0
     * @return 0 Success \n
     *         otherwise error code
     */
    public int symEncryptByIndex(int srcIndex, String keyname, int srckeyIndex, int padding, byte[] plainData, int dataLen, byte[] iv, int ivLen, byte[] buff, int[] buffLen) throws RemoteException {
        // Encrypting twin of the named-key decrypt above, with the same 8-character key-name rule,
        // the same error codes and the same RemoteException propagation.
        if(keyname == null || keyname.length() != 8){
            return -536805375;
        }
        IServiceManager serviceManager = ServiceManager.getServiceManager(this.context);
        if (serviceManager == null) {
            return -536674303;
        }
        // The same database interface as the decrypt path; null returns -536674300.
        IKeyManagerDb keyManagerDb =
                IKeyManagerDb.Stub.asInterface(serviceManager.getKeyManagerDb());
        if (keyManagerDb == null) {
            return -536674300;
        }
        BytesValue output = new BytesValue();
        int enc = 0; // 0 selects encryption
        // srckeyIndex and padding take the positions that the decrypt overload fills with
        // destIndex and keyMod.
        int ret = keyManagerDb.dataEnDecryptEx(srcIndex, enc, keyname, srckeyIndex, padding,
                plainData, dataLen, iv, ivLen, output);
        if( ret == 0 ) {
            byte[] encData = output.getData();
            // An oversized result returns -536805369 without copying. For example 32 bytes of
            // ciphertext need a buff of at least 32; padding can make the output longer than
            // dataLen.
            if( encData.length > buff.length ){
                return -536805369;
            }
            System.arraycopy(encData, 0, buff, 0, encData.length);
            // buffLen[0] receives the real output length, which may be less than buff.length.
            buffLen[0] = encData.length;
        }
        return ret;
    }

    /**
     * @brief set Group Name for key injection
     * @param groupName the group name
     * @return 0 Success \n
     *         otherwise error code
     */
    public int setKeyGroupName(String groupName){
        // groupName is forwarded unchecked, so null or empty values are left for the service to
        // judge.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }
        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The service result is returned directly; ret is reached only when the remote call
            // throws.
            return keyManager.setKeyGroupName(groupName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief load a symmetric key and verify it against a key check value
     * @param keyType type of the key
     * @param keyUsage purpose of the key
     * @param keyVersion key version
     * @param keyId key id
     * @param keyComData the key data
     * @param keyComLength length of the key data
     * @param keyData the key check data
     * @param keyLength length of the key check data
     * @return 0 Success \n
     *         otherwise error code
     */
    @Deprecated
    public int loadSymKeyWithKCV(int keyType, int keyUsage, int keyVersion, int keyId,
            byte[] keyComData, int keyComLength, byte[] keyData, int keyLength) {
        // Unlike the newer overload, this one does no range check on keyVersion or keyId.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        // keyComData must be non-null and non-empty; keyData and keyLength are not checked here.
        if (keyComData.length == 0) {
            return -536674301;
        }
        if (keyComLength == 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager = IKeyManager.Stub
                    .asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Version and id are sent as two separate ints in the third and fourth positions.
            ret = keyManager.loadSymKeyWithKCV(keyType, keyUsage, keyVersion, keyId, keyComData, keyComLength,
                    keyData, keyLength);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief load a symmetric key and verify it against a key check value
     * @param keyType type of the key
     * @param keyUsage purpose of the key
     * @param keyIndex index value passed to the service
     * @param keyVersion ranging from 0 to 15.
     * @param keyId key id ranging from 0 to 255.
     * @param keyComData the key data
     * @param keyComLength length of the key data
     * @param keyData the key check data
     * @param keyLength length of the key check data
     * @return 0 Success \n
     *         otherwise error code
     */
    public int loadSymKeyWithKCV(int keyType, int keyUsage, int keyIndex, int keyVersion, int keyId,
                                 byte[] keyComData, int keyComLength, byte[] keyData, int keyLength) {
        // Adds range checks and index packing on top of the deprecated overload's flow.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (keyComData.length == 0) {
            return -536674301;
        }
        if (keyComLength == 0) {
            return -536674301;
        }
        // Ids must be 0..255 and versions 0..15 so that the packing below cannot overflow into
        // other bits.
        if (keyId > 255 || keyId < 0) {
            return -536674301;
        }
        if (keyVersion > 15 || keyVersion < 0) {
            return -536674301;
        }

        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            // Example: version 1 and id 2 give 1<<8 = 256, OR 2 = 258.
            int keyVersionId = (keyVersion << 8) | keyId;
            IKeyManager keyManager = IKeyManager.Stub
                    .asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyIndex goes where the deprecated overload sends keyVersion, and the packed
            // version/id goes where it sends keyId.
            ret = keyManager.loadSymKeyWithKCV(keyType, keyUsage, keyIndex, keyVersionId, keyComData, keyComLength,
                    keyData, keyLength);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief delete key
     * @param keyType type of key
     * @param keyIndex same as index of loadkey
     * @return 0: Success\n
     *         otherwise error code
     */
    public int deleteKeyByIndex(int keyType, int keyIndex) {
        // keyIndex must use the same numbering the key was loaded with; for version/id loads that
        // is the packed value.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        try {
            // Lookup and call share a catch for any Exception, so any failure returns the starting
            // code.
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The service result is returned unchanged, including for an index that holds no key.
            ret = keyManager.deleteKeyByIndex(keyType, keyIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief delete all keys
     * @return 0: Success\n
     *         otherwise error code
     */
    public int deleteAllKey() {
        // Removes every key through one remote call, with no filter and no confirmation step.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // The return value comes straight from the service; after a thrown exception it is the
            // starting code.
            ret = keyManager.deleteAllKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief check if key is loaded or not
     * @param keyType type of key
     * @param keyIndex same as index of loadkey
     * @return the key status reported by the service, or an error code
     */
    public int getKeyStatus(int keyType, int keyIndex) {
        // The raw service value is returned, so status values share the int range with the error
        // codes returned by the early exits.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int ret = -536674302;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyType and keyIndex are forwarded unchecked.
            ret = keyManager.getKeyStatus(keyType, keyIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief load a TR-31 key block to the given index
     * @param keySet key set
     * @param serviceId service id
     * @param keyType type of the key
     * @param tr31Data The TR31 data to be fed
     * @param tr31Leg the TR31 data length
     * @param kcv receives the key check value
     * @return 0 Success \n
     *         otherwise error code
     */
    public int loadTr31KeyByIndex(int keySet, int serviceId, int keyType, byte[] tr31Data, int tr31Leg, BytesTypeValue kcv) {
        // tr31Data must be non-null and non-empty; keySet, serviceId and keyType are passed
        // through to the service as given.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (tr31Data.length == 0) {
            return -536674301;
        }
        if (tr31Leg == 0) {
            return -536674301;
        }
        int ret = -536674302;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Fresh holder for the KCV; the caller's kcv is written only after the service accepts
            // the block.
            BytesValue tr31Kcv = new BytesValue();
            // tr31Leg is not compared with tr31Data.length here.
            ret = keyManager.loadTr31KeyByIndex(keySet, serviceId, keyType, tr31Data, tr31Leg, tr31Kcv);
            if (ret == 0) {
                kcv.setData(tr31Kcv.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // Key agreement
    private final static String ALGO_EC = "EC";
    /**
     * Named curve passed to ECGenParameterSpec, so device keys are on secp521r1.
     */
    private final static String EC_CURVES = "secp521r1";

    /**
     * Signature algorithm for the sign and verify helpers; the ECDH exchange verifies with
     * SIGN_ALGORITHM instead.
     */
    private final static String ALGO_ECDSA = "SHA512withECDSA";
    /**
     * Key agreement algorithm name given to KeyAgreement.getInstance.
     */
    private final static String ALGO_ECDH = "ECDH";
    private final static String ALGO_AES = "AES";

    /**
     * SHA-256 ECDSA; the host signature checked in exchangeKeyWithECDH must be made with this
     * algorithm, not with ALGO_ECDSA.
     */
    private final static String SIGN_ALGORITHM = "SHA256withECDSA";

    /**
     * Creates a fresh secp521r1 key pair on every call, so each exchange uses a new device key.
     */
    private static KeyPair generateKeyPair() throws GeneralSecurityException {
        ECGenParameterSpec ecSpec = new ECGenParameterSpec(EC_CURVES);
        KeyPairGenerator ecdhKeyGen = KeyPairGenerator.getInstance(ALGO_EC);
        ecdhKeyGen.initialize(ecSpec);
        return ecdhKeyGen.generateKeyPair();
    }

    /**
     * Signs inputData with ALGO_ECDSA; an unsupported algorithm or unusable key throws
     * GeneralSecurityException to the caller.
     */
    private static byte[] sign(PrivateKey privateKey, byte[] inputData) throws GeneralSecurityException {
        Signature sig = Signature.getInstance(ALGO_ECDSA);
        sig.initSign(privateKey);
        sig.update(inputData);
        return sig.sign();
    }

    /**
     * Returns false for a signature that does not match, while a malformed signature or unusable
     * key throws instead.
     */
    private static boolean verify(PublicKey publicKey, byte[] inputData, byte[] signBytes)
            throws GeneralSecurityException {
        Signature sig = Signature.getInstance(ALGO_ECDSA);
        sig.initVerify(publicKey);
        sig.update(inputData);
        return sig.verify(signBytes);
    }

    /**
     * @brief derive a key block protection key with ECDH and load it
     * @param str_poskey X.509 encoded EC public key of the host
     * @param randon_token 8-byte random token of the host
     * @param str_ecdsa signature over the host public key and token
     * @param srcKeyIndex source key index used when loading the derived key
     * @param keyUsage usage of the derived key; also selects its length
     * @param ecdh_Key receives the encoded device public key
     * @param random receives the 8-byte device random token
     * @param serialNo receives the device serial number
     * @return 0 Success \n
     *         otherwise error code
     */
    public int exchangeKeyWithECDH(byte[] str_poskey, byte[] randon_token, byte[] str_ecdsa,
                                   int srcKeyIndex, int keyUsage, BytesTypeValue ecdh_Key,
                                   BytesTypeValue random, BytesTypeValue serialNo) {

        // Every checked security exception below is mapped to -536674302 by the outer catch, so a
        // bad key encoding, a failed agreement and a missing algorithm all look the same.
        try {
            if (ServiceManager.getDeviceModel() == 1) {
                return 21;
            }
            // str_poskey must be an X.509 SubjectPublicKeyInfo encoding of an EC key, or
            // generatePublic throws InvalidKeySpecException.
            X509EncodedKeySpec posEncodedKeySpec = new X509EncodedKeySpec(str_poskey);

            KeyFactory kf = KeyFactory.getInstance(ALGO_EC);
            PublicKey posECPublicKey = kf.generatePublic(posEncodedKeySpec);

            // The signed message is the re-encoded host key followed by the token: with an N-byte
            // encoding the buffer is N+8 bytes and the token starts at offset N. randon_token
            // needs at least 8 bytes, and only the first 8 are used.
            byte[] posdata = new byte[posECPublicKey.getEncoded().length + 8];
            System.arraycopy(posECPublicKey.getEncoded(), 0,
                    posdata, 0, posECPublicKey.getEncoded().length);
            System.arraycopy(randon_token, 0,
                    posdata, posECPublicKey.getEncoded().length, 8);

            // Verify the signature over the host public key and token
            LogUtil.i("FTSDK", " ===> Step: Verify the signature");
            // The signature is checked with the very key the host sent, so it ties the token to
            // that key.
            Signature byteEntity = Signature.getInstance(SIGN_ALGORITHM);
            byteEntity.initVerify(posECPublicKey);
            byteEntity.update(posdata);
            boolean b_result = byteEntity.verify(str_ecdsa);
            LogUtil.d("FTSDK", " ==> Verify Result:" + b_result);
            // A failed check returns -536674301 before any device key is generated or any output
            // is written.
            if (!b_result) {
                return -536674301;
            }

            // Generate the device EC key pair
            LogUtil.i("FTSDK", " ===> Step: Generate Device EC P-521 keypair");
            // The private key exists only in this method, is used once for the agreement below,
            // and is then dropped.
            KeyPair keyPair = generateKeyPair();
            PrivateKey privateKey = keyPair.getPrivate();
            PublicKey publicKey = keyPair.getPublic();
            // ecdh_Key is written here, before the later steps, so it holds the new public key
            // even if the serial lookup or the load fails afterwards.
            ecdh_Key.setData(publicKey.getEncoded());
            LogUtil.d("FTSDK", " ==> PublicKey:" + BytesUtils.bytesToString(publicKey.getEncoded()));

            // Generate another 8-byte random token
            LogUtil.i("FTSDK", " ===> Step: Generate 8-byte Host Random Token");
            // SecureRandom fills the 8-byte device token that is mixed into the derivation and
            // returned to the caller through random.
            SecureRandom rand = new SecureRandom();
            byte[] _randon1_token = new byte[8];

            rand.nextBytes(_randon1_token);
            random.setData(_randon1_token);
            LogUtil.d("FTSDK", " ==> Random Token:" + BytesUtils.bytesToString(_randon1_token));

            // Calculate shared secret Z
            LogUtil.i("FTSDK", " ===> Step: SDK Calculate shared secret Z ");
            // One-phase ECDH: initialise with the device private key, then finish with the host
            // public key, marking it as the last phase.
            KeyAgreement ecdhKeyAgreement = KeyAgreement.getInstance(ALGO_ECDH);
            ecdhKeyAgreement.init(privateKey);
            ecdhKeyAgreement.doPhase(posECPublicKey, true);
            // The AES-named SecretKey is only a carrier here; its encoded bytes are the shared
            // secret Z used below.
            SecretKey secretKeyNPub = ecdhKeyAgreement.generateSecret(ALGO_AES);

            // Derive the key as SHA-256(Z || 00000001 || host token || device token)
            LogUtil.i("FTSDK", " ===> Step: SDK Create keying input and derive an AES-256 key");
            // With Z of L bytes the buffer is L+20: Z at 0, the 4-byte counter 00 00 00 01 at L,
            // the host token at L+4 and the device token at L+12, ending at L+20.
            byte[] kdkinput = new byte[secretKeyNPub.getEncoded().length + 20];
            System.arraycopy(secretKeyNPub.getEncoded(), 0,
                    kdkinput, 0, secretKeyNPub.getEncoded().length);
            System.arraycopy(BytesUtils.hexStringToBytes("00000001"), 0,
                    kdkinput, secretKeyNPub.getEncoded().length, 4);
            System.arraycopy(randon_token, 0,
                    kdkinput, secretKeyNPub.getEncoded().length + 4, 8);
            System.arraycopy(_randon1_token, 0,
                    kdkinput, secretKeyNPub.getEncoded().length + 12, 8);
            // SHA-256 always gives 32 bytes, so kbpk is 32 bytes long whatever the curve or the
            // token values.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] kbpk = digest.digest(kdkinput);

            LogUtil.v("FTSDK", " ===> SDK Send:PublicKey + Token + SN");

            // Length in bytes of the key to be loaded, by key usage
            int keylength = 32;

            // The load length is picked from keyUsage: 2 and 4 give 16, 3 and 5 give 24, and
            // anything else keeps 32. For example usage 3 loads with length 24 while usage 7 uses
            // 32, and the full 32-byte kbpk is always passed.
            switch (keyUsage) {
                case 2: {
                    keylength = 16;
                    break;
                }
                case 3: {
                    keylength = 24;
                    break;
                }
                case 4: {
                    keylength = 16;
                    break;
                }
                case 5: {
                    keylength = 24;
                    break;
                }
                default: {
                    break;
                }
            }
            // The service is looked up only after the local crypto work, so a missing service is
            // reported after ecdh_Key and random have been filled.
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IDevice device = null;
            try {
                // A RemoteException here is printed and leaves device null, which then returns
                // -536674303.
                device = IDevice.Stub.asInterface(serviceManager.getDevice());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (device == null) {
                return -536674303;
            }
            try {
                // getBytes uses the platform default charset. If the remote call throws, serialNo
                // is left as it was and the method still goes on to load the key.
                serialNo.setData(device.getSerialNumber().getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The key check value from the load is collected here but not passed back to the
            // caller.
            BytesTypeValue kcv = new BytesTypeValue();
            // This calls the version/id overload with key type 9 and version 0 and id 0, so the
            // packed index is 0; srcKeyIndex and keyUsage come from the caller.
            int ret = loadSymKey(9, srcKeyIndex, keyUsage, 0, 0, kbpk, keylength, kcv);
            if (ret != 0) {
                // The failing service code is logged in hex and returned unchanged.
                LogUtil.e("FTSDK", String.format(" ==> loadSymKey(KBPK) fail errCode =0x%x\n", ret));
                return ret;

            } else {
                LogUtil.e("FTSDK", " ==> loadSymKey(KBPK)  Success \n");
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // This maps any checked crypto failure to the same code the other methods keep when a
            // remote call throws.
            return -536674302;
        }

        // Reached only when the signature check, key generation, derivation and load all
        // succeeded.
        return 0;
    }

    /**
     * @brief load DUKPT AES key
     * @param keyType unused; the service is always called with key usage 1
     * @param groupIndex group index
     * @param slotIndex index value passed to the service
     * @param keyVersion Version number. ranging from 0 to 15.
     * @param keyId The key id that you want to assign for this key. Range: 0 ~ 255
     * @param ipek The IPEK data
     * @param ksn The KSN; must be 12 bytes long, bytes 8 to 11 are modified.
     * @param kcv receives the key check value
     * @return 0 Success \n
     *         otherwise error code
     */
    public int loadDukptAES(int keyType, int groupIndex, int slotIndex, int keyVersion,
            int keyId, byte[] ipek, byte[] ksn, BytesTypeValue kcv) {

        // keyType is ignored and usage 1 is always sent; groupIndex and slotIndex go through as
        // given.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        // Both arrays must be non-null and non-empty; the exact KSN length is enforced only after
        // the service has been found.
        if (ipek.length == 0) {
            return -536674301;
        }
        if (ksn.length == 0) {
            return -536674301;
        }

        if (keyId > 255 || keyId < 0) {
            return -536674301;
        }
        if (keyVersion > 15 || keyVersion < 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            // Example: version 4 and id 10 give 4<<8 = 1024, OR 10 = 1034.
            int keyIndex = (keyVersion << 8) | keyId;
            BytesValue kcvForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            // Reset the KSN counter before loading
            if (ksn.length != 12) {
                // Only a 12-byte KSN is accepted, and because this runs after the service lookup,
                // a missing service is reported first.
                return -536674301;
            }
            // Bytes 8 to 11 become 00 00 00 01, so the last 32 bits of the KSN equal 1 while bytes
            // 0 to 7 are kept; the caller's array is changed in place before the call.
            ksn[8] = (byte) (0x00);
            ksn[9] = 0x00;
            ksn[10] = 0x00;
            ksn[11] = 0x01;

            // The packed index and the reset KSN go to the service together, and kcv is filled
            // only on success.
            ret = keyManager.loadDukptAES(1, groupIndex, slotIndex, keyIndex, ipek, ksn,
                    kcvForRpc);
            if (ret == 0) {
                kcv.setData(kcvForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief load DUKPT AES key and verify it against a key check value
     * @param keyType unused; the service is always called with key usage 1
     * @param groupIndex group index
     * @param slotIndex index value passed to the service
     * @param keyVersion Version number. ranging from 0 to 15.
     * @param keyId The key id that you want to assign for this key. Range: 0 ~ 255
     * @param ipek The IPEK data
     * @param ksn The KSN; must be 12 bytes long, bytes 8 to 11 are modified.
     * @param kcv the expected key check value
     * @param kcvLen length of the key check value
     * @return 0 Success \n
     *         otherwise error code
     */
    public int loadDukptAES_WithKCV(int keyType, int groupIndex, int slotIndex, int keyVersion,
                            int keyId, byte[] ipek, byte[] ksn, byte[] kcv, int kcvLen) {

        // There is no output here: kcv is input for the service to check against, and the result
        // code alone reports the outcome.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }

        if (ipek.length == 0) {
            return -536674301;
        }
        if (ksn.length == 0) {
            return -536674301;
        }

        if (keyId > 255 || keyId < 0) {
            return -536674301;
        }
        if (keyVersion > 15 || keyVersion < 0) {
            return -536674301;
        }
        int ret = -536674302;
        try {
            // The same packing as loadDukptAES: for example version 0 and id 200 give 200.
            int keyIndex = (keyVersion << 8) | keyId;
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            // Reset the KSN counter before loading
            if (ksn.length != 12) {
                return -536674301;
            }
            // This is the same in-place reset as loadDukptAES, leaving a counter value of 1 in the
            // last four bytes.
            ksn[8] = (byte) (0x00);
            ksn[9] = 0x00;
            ksn[10] = 0x00;
            ksn[11] = 0x01;

            // kcv and kcvLen are forwarded unchecked, so the service decides how much of kcv to
            // compare.
            ret = keyManager.loadDukptAES_WithKCV(1, groupIndex, slotIndex, keyIndex, ipek, ksn, kcv, kcvLen);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Export the KSN of the selected DUKPT AES group.
     * @param groupIndex The DUKPT group index
     * @param ksn The KSN of the DUKPT key.
     * @return 0 Success \n
     *         otherwise error code
     */
    public int DukptAES_exportKsn(int groupIndex, BytesTypeValue ksn) {
        // Unlike exportDukptKsn, there is no key-usage argument; only the group index goes to the
        // service.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (ksn == null) {
            return -536674301;
        }

        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            BytesValue ksnForRpc = new BytesValue();
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // ksn is written only after a successful export, so on failure it keeps its previous
            // content.
            ret = keyManager.DukptAES_exportKsn(groupIndex, ksnForRpc);
            if (ret == 0) {
                ksn.setData(ksnForRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief encrypt data with a DUKPT AES key
     * @param keyType unused; the service is always called with key type 1
     * @param groupIndex DUKPT group index
     * @param keyIndex key index
     * @param keyUsage key usage
     * @param mode cipher mode
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param plainText data to be encrypted
     * @param plainLen length of the data
     * @param padding padding mode
     * @param enData receives the encrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int DukptAES_EncryptByIndex(int keyType, int groupIndex, int keyIndex, int keyUsage, int mode,
            byte[] iv, int ivLen, byte[] plainText, int plainLen, int padding, BytesTypeValue enData) {
        // The checks match rsaEncryptByIndex: enData must be non-null, and plainText must be
        // non-empty with a nonzero length.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (enData == null) {
            return -536674301;
        }

        if (plainText.length == 0) {
            return -536674301;
        }
        if (plainLen == 0) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue enDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Key type is fixed at 1, and groupIndex, keyIndex, keyUsage, mode and padding are
            // forwarded as given.
            ret = keyManager.DukptAES_EncryptByIndex(1, groupIndex, keyIndex, keyUsage, mode, iv, ivLen,
                    plainText, plainLen, padding, enDataFromRpc);

            if (ret == 0) {
                enData.setData(enDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief decrypt data with a DUKPT AES key
     * @param keyType unused; the service is always called with key type 1
     * @param groupIndex DUKPT group index
     * @param keyIndex key index
     * @param keyUsage key usage
     * @param mode cipher mode
     * @param iv initial value
     * @param ivLen length of the initial value
     * @param cipher data to be decrypted
     * @param cipherLen length of the data
     * @param padding padding mode
     * @param depData receives the decrypted data
     * @return 0 Success\n
     *         otherwise error code
     */
    public int DukptAES_DecryptByIndex(int keyType, int groupIndex, int keyIndex, int keyUsage, int mode,
            byte[] iv, int ivLen, byte[] cipher, int cipherLen, int padding, BytesTypeValue depData) {
        // The decrypt twin of DukptAES_EncryptByIndex, with the same checks applied to the
        // ciphertext.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (depData == null) {
            return -536674301;
        }
        if (cipher.length == 0) {
            return -536674301;
        }
        if (cipherLen == 0) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue deDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Same fixed key type 1; depData is written only when the service returns 0.
            ret = keyManager.DukptAES_DecryptByIndex(1, groupIndex, keyIndex, keyUsage, mode, iv, ivLen,
                    cipher, cipherLen, padding, deDataFromRpc);

            if (ret == 0) {
                depData.setData(deDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief calculate a MAC with a DUKPT AES key
     * @param keyType unused; the service is always called with key type 1
     * @param groupIndex DUKPT group index
     * @param keyIndex key index
     * @param keyUsage key usage
     * @param iv The initial value
     * @param ivLen length of the initial value
     * @param data The data to be processed
     * @param dataLength The length of the data
     * @param aesMode MAC mode
     * @param mac receives the MAC
     * @return 0  Success \n
     *         otherwise error code
     */
    public int DukptAES_macByIndex(int keyType, int groupIndex, int keyIndex, int keyUsage, byte[] iv,
            int ivLen, byte[] data, int dataLength, int aesMode, BytesTypeValue mac) {
        // mac must be non-null and data must be non-empty with a nonzero dataLength; iv goes
        // through unchecked.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (mac == null) {
            return -536674301;
        }

        if (data.length == 0) {
            return -536674301;
        }
        if (dataLength == 0) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue enDataFromRpc = new BytesValue();

        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // Key type 1 is always sent; aesMode and the other parameters are passed to the
            // service unchanged.
            ret = keyManager.DukptAES_macByIndex(1, groupIndex, keyIndex, keyUsage, iv, ivLen,
                    data, dataLength, aesMode, enDataFromRpc);

            if (ret == 0) {
                mac.setData(enDataFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Load symmetric key to device under RSA asymmetric encryption
     * @param keyType type of key to be loaded
     * @param destKeyIdx key index to be loaded
     * @param keyUsage purpose of the symmetric key
     * @param destKeyVersion version of key index to be stored
     * @param keyData Encrypted symmetric key to be loaded
     * @param keyLen Length of data
     * @param keyHex key data; must not be empty
     * @param rsaKeyIdx value passed to the service; must not be 0
     * @param encParam parameter for cipher algorithm
     * @param rsaKeyLen length value passed to the service
     * @param pad_method RSA padding method
     * @return 0 Load key success.\n
     *         otherwise error code
     */
    public int loadRsaEncryptedSymKey(int keyType, int destKeyIdx, int keyUsage,
                                      int destKeyVersion, byte[] keyData, int keyLen, byte[] keyHex,
                                      int rsaKeyIdx, byte[]encParam, int rsaKeyLen, int pad_method) {
        // Only keyHex and rsaKeyIdx are checked here; keyData, encParam and the lengths are
        // forwarded untouched.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (keyHex.length == 0) {
            return -536674301;
        }
        // rsaKeyIdx 0 is refused locally with -536674301 before the service is contacted.
        if (rsaKeyIdx == 0) {
            return -536674301;
        }
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager = IKeyManager.Stub
                    .asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyType and destKeyVersion are passed as given, with no version/id packing as in the
            // loadSymKey overloads.
            ret = keyManager.loadRsaEncryptedSymKey(keyType, destKeyIdx, keyUsage, destKeyVersion,
                    keyData, keyLen, keyHex, rsaKeyIdx, encParam, rsaKeyLen, pad_method);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief Export symmetric key from device under RSA asymmetric encryption.
     * @param keyType Source type of symmetric key to be exported
     * @param srcKeyIdx Source index of symmetric key to be exported
     * @param keyUsage Purpose of the symmetric key to be exported
     * @param wrappingKeyData The public RSA key used for encryption
     * @param rsaKeyLen length value passed to the service
     * @param encParam parameter data for the cipher algorithm
     * @param encParamLen length of the parameter data
     * @param padMethod padding method passed to the service
     * @param output receives the output data
     * @param padding Type of key value inserted into the encrypted data
     * @return 0: Export data success\n
     *         otherwise error code
     */
    public int reEncryptSymKey(int keyType, int srcKeyIdx, int keyUsage,
                               byte[] wrappingKeyData, int rsaKeyLen, byte[] encParam, int encParamLen,
                               int padMethod, BytesTypeValue output, int padding) {
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        // No local argument checks at all: every value, including the wrapping key data and
        // lengths, is left for the service to validate.
        int ret = -536674302;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager = IKeyManager.Stub
                    .asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }

            // The wrapped key is collected here and copied to output only when the service returns
            // 0.
            BytesValue tempOut = new BytesValue();
            // The service method name starts with a capital R, unlike the public wrapper's name.
            ret = keyManager.ReEncryptSymKey(keyType, srcKeyIdx, keyUsage, wrappingKeyData, rsaKeyLen,
                    encParam, encParamLen, padMethod, tempOut, padding);
            if (ret == 0) {
                output.setData(tempOut.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @brief read KCV value of the AES key in specific key location
     * @param keyType type of the key
     * @param keyIdx key index
     * @param keyUsage Key usage of the selected key index
     * @param kcv receives the key check value
     * @return 0 Success\n
     *         otherwise error code
     */
    public int getAesKeyKCV(int keyType, int keyIdx, int keyUsage, BytesTypeValue kcv) {
        // kcv must be non-null; keyType, keyIdx and keyUsage are forwarded unchanged.
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        if (kcv == null) {
            return -536674301;
        }

        int ret = -536674302;
        BytesValue kcvFromRpc = new BytesValue();
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) {
            return -536674303;
        }

        try {
            IKeyManager keyManager =
                    IKeyManager.Stub.asInterface(serviceManager.getKeyManager());
            if (keyManager == null) {
                return -536674303;
            }
            // keyUsage is sent together with the type and index, unlike getKeyKCV, which takes
            // only type and index.
            ret = keyManager.getAesKeyKCV(keyType, keyIdx, keyUsage, kcvFromRpc);
            if (ret == 0) {
                kcv.setData(kcvFromRpc.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
