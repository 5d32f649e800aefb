/*
 * Declares a Binder remote interface whose methods are named for loading, querying, using and
 * deleting keys and client certificate files, each returning a status or value across a process
 * boundary. Stub.asInterface returns either the implementation living in this process or a Proxy
 * around a remote binder. Each Proxy method writes the interface token and its arguments into a
 * Parcel in a fixed order, calls transact with a fixed code, then reads an exception marker, the
 * result and, for holder arguments, a presence flag and the holder's fields. Stub.onTransact reads
 * the same fields in the same order, calls the implementation and writes the reply. A static
 * default implementation, registered at most once, answers proxy calls whose transact returns
 * false.
 */
package com.bellevan.apiservice.aidl.keymanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.crypto.RsaKeyPair;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntArrayValue;

import java.util.Map;

/**
 * 密钥管理服务
 */
public interface IKeyManager extends IInterface
{
    /**
     * 加载对称密钥
     *
     * @param keyType     密钥类型，参见{@link #loadSymKey}
     * @param keyIndex    密钥索引
     * @param keyUsage    密钥用途，参见{@link #loadSymKey}
     * @param keyVersion  密钥版本，参见{@link #loadSymKey}
     * @param encKeyValue 加密后的密钥值
     * @param encKeyLen   密钥值的长度
     * @return @link{EmvError}
     */
    int loadSymKey(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException;


    /**
     * The block and its length go out as separate values: writeByteArray sends the whole array
     * with its own length prefix, and tr31KeyBlockLength is an extra int that nothing on the
     * client side compares with the array size. kcv is output-only; its current contents are never
     * written to the Parcel, and the proxy refills it in place from the reply.
     */
    int loadTr31Key(byte[] tr31KeyBlock, int tr31KeyBlockLength, BytesValue kcv) throws RemoteException;

    /**
     * 加载RSA公钥
     * @param keyType           RSA公钥类型，固定为：0x90 明文传值
     * @param keyIndex          RSA公钥索引，固定为：0x00
     * @param keyUsage          密钥用法，固定为：0x10   keyUsage用于下载公钥的目的目前无法指定，传哪个值都是按均为公钥使用,
     *                          如果想指名密钥用法参考相关平台密钥管理类编写的解析类指定相对应的885密钥用法实现
     * @param pubKey            RSA公钥明文数据
     * @param pubKeyLength      RSA公钥长度, 单位：byte
     * @return @link{EmvError}
     * @throws RemoteException
     */
    int loadRsaPubKey(int keyType, int keyIndex, int keyUsage, byte[] pubKey, int pubKeyLength) throws RemoteException;


    /**
     * 加载派生dukpt
     *
     * @param loadMethod   DUKPT流程编号，参见{@link #loadDukptIpek}
     * @param keyIndex     密钥索引，参见{@link #loadDukptIpek}
     * @param keyVersion   DUKPT密钥版本，参见{@link #loadDukptIpek}
     * @param encPrivalKey 加密后的原始密钥数据
     * @param enckey       加密后的原始密钥数据
     * @param trackKsn     用于计算初始PIN的KSN
     * @return @link{EmvError}
     */
    int loadDukptIpek(int keyset, int loadMethod, int keyIndex, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKsn) throws RemoteException;

    /**
     * 导出DUKPT密钥ksn
     *
     * @param loadMethod DUKPT流程编号，参见{@link #loadDukptIpek}
     * @return 0 成功，其他 失败
     */
    int exportDukptKsn(int keyset, int loadMethod, BytesValue ksn) throws RemoteException;

    /**
     * ksn自增
     *
     * @param loadMethod DUKPT流程编号
     * @return error code
     * @throws RemoteException
     */
    int increaseKSN(int keyset, int loadMethod) throws RemoteException;

    /**
     * 生成RSA密钥对
     *
     * @param rsaKeyLength RSA密钥长度：1024 2048
     * @param keyUsage     密钥用法 0x10：公钥 0x20：私钥
     * @param keyIndex     密钥索引
     * @throws RemoteException
     */
    int genRsaKeyPair(int rsaKeyLength, int keyUsage, int keyIndex, RsaKeyPair out) throws RemoteException;

    /**
     * dump RSA密钥对
     *
     * @param keyIndex
     * @param keyUsage
     * @param out
     * @return
     * @throws RemoteException
     */
    int readRsaKey(int keyIndex, int keyUsage, RsaKeyPair out) throws RemoteException;

    /**
     * Only keyType and keyIndex cross the boundary. kcv is an output holder that the proxy fills
     * by calling readFromParcel on the caller's own object, so a null holder fails with a
     * NullPointerException after the remote call has already run.
     */
    int getKeyKCV(int keyType, int keyIndex, BytesValue kcv) throws RemoteException;

    /**
     * 加载RSA密钥对
     *
     * @param keyIndex   密钥索引
     * @param keyUsage   密钥用法
     * @param rsaKeyLen  RSA密钥长度
     * @param modulus    模数
     * @param pubExpo    公钥指数
     * @param primeP     p質数
     * @param primeQ     q質数
     * @param primeDp    dp
     * @param primeDq    dq
     * @param primeCoeff pq crt参数
     * @return 0 成功 其他失败
     * @throws RemoteException
     */
    int loadRsaKeyPair(int keyIndex,int keyUsage, int rsaKeyLen,byte[] modulus, int pubExpo, byte[] primeP, byte[] primeQ, byte[] primeDp, byte[] primeDq, byte[] primeCoeff) throws RemoteException;

    /**
     *  Retrieves the list of keys which are already installed.
     * @param keyType
     * @param outArray
     * @return
     * @throws RemoteException
     */
    int getInstalledKey(int keyType, IntArrayValue outArray) throws RemoteException;

    /**
     * inOff and inLen select a slice, but the whole inData array is marshalled. For example, a
     * 256-byte array with inOff 0 and inLen 128 still sends all 256 bytes plus the ints 0 and 128,
     * and the service alone decides to use only the first 128. outData is filled from the reply.
     */
    int rsaEncryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException;

    /**
     * Uses the same wire layout as rsaEncryptByIndex (two ints, the array, offset, length) under
     * its own transaction code, so a change to either signature must be mirrored in both the proxy
     * and the stub case.
     */
    int rsaDecryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException;

    /**
     * No input length is sent here, unlike the RSA calls: the service receives inData and extra as
     * whole arrays plus a start offset for each. The ten parameters travel in declaration order
     * except outData, which is output-only and filled from the reply.
     */
    int symEncryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException;

    /**
     * Wire layout identical to symEncryptByIndex; only the transaction code differs. Because all
     * the leading parameters are plain ints, swapping two of them on one side only would go
     * unnoticed by the compiler and by Binder.
     */
    int symDecryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException;

    /**
     * mode precedes macLen both in this signature and on the wire. Both are ints, so exchanging
     * their order on one side only would silently hand the service each value in the other's
     * place.
     */
    int macByIndex(int keyType, int keyIndex, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, int macLen, BytesValue outData) throws RemoteException;

    /**
     * groupName is sent with writeString and read with readString, so a null name crosses the
     * boundary as null and reaches the implementation unchanged rather than failing in the proxy.
     */
    int setKeyGroupName(String groupName) throws RemoteException;

    /**
     * Counterpart of loadSymKey in which the caller supplies the check value as an input array
     * with its own length int. Nothing but the status int comes back, so no holder is involved.
     */
    int loadSymKeyWithKCV(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, byte[] kcv, int kcvLen) throws RemoteException;

    /**
     * Sends the two ints and returns whatever int the service replies with.
     */
    int deleteKeyByIndex(int keyType, int keyIndex) throws RemoteException;

    /**
     * Carries no arguments beyond the interface token; the reply holds only the status int.
     */
    int deleteAllKey() throws RemoteException;

    /**
     * Wire order is keyType, the keyInfo array, then keyIndex, the same as the parameter order,
     * and the stub reads them back in that order.
     */
    int deleteKey(int keyType, byte[] keyInfo, int keyIndex) throws RemoteException;

    /**
     * The service's int is returned directly; nothing else is read from the reply.
     */
    int getKeyStatus(int keyType, int keyIndex) throws RemoteException;

    /**
     * The stub reads the third int into a local named keyArea and passes it in this keyUsage slot.
     * kcv is output-only and filled from the reply as for the other holder arguments.
     */
    int loadTr31KeyByIndex(int keyType, int keyIndex, int keyUsage, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException;

    /**
     *
     * @param keyIndex
     * @param emvTr31KeyUsage 0x10 : emv非对称私钥, 用于emv签名
     * @param keyVersion
     * @param encPrivalKey
     * @param enckey
     * @param trackKcv
     * @return
     * @throws RemoteException
     */
    int loadDukptAES(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKcv) throws RemoteException;
    /**
     * Shares its first six parameters and their wire order with loadDukptAES, but the check value
     * goes in as an array followed by its length instead of coming back in a holder, so the reply
     * holds only the status int.
     */
    int loadDukptAES_WithKCV(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, byte[] kcv, int kcvLen) throws RemoteException;

    /**
     * keySet is the only value sent; outKsn is output-only and must be non-null because the proxy
     * refills it in place.
     */
    int DukptAES_exportKsn(int keySet, BytesValue outKsn) throws RemoteException; // return error code

    /**
     * Ten of the eleven parameters are written in declaration order; outData is filled from the
     * reply. As with symEncryptByIndex, inData and extra are sent whole with only a start offset
     * for each, no length.
     */
    int DukptAES_EncryptByIndex(int keySet,int loadMethod, int keyIndex,int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException; // return error code

    /**
     * Same eleven-parameter wire layout as DukptAES_EncryptByIndex; only the transaction code
     * differs.
     */
    int DukptAES_DecryptByIndex(int keySet,int loadMethod, int keyIndex,int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException; // return error code

    /**
     * Has no pinBlockType or mode slot; macLen is the last int written before transact, and
     * outData receives the reply.
     */
    int DukptAES_macByIndex(int keySet,int loadMethod, int keyIndex,int dukptAlgoMode, byte[] inData, int inOff, byte[] extra, int extraOff, int macLen, BytesValue outData) throws RemoteException;

    /**
     * The stub reads the first int into a local named formatCode and the string with readString,
     * so a null CPE_JOSN arrives as null.
     */
    int saveTr31KeyInfo(int formatVersion, String CPE_JOSN) throws RemoteException; // formatCode:TR31版本号(0?二进制密钥,1?TDEA密钥,2?AES密钥,3?keyinfo)示例1

    /**
     * Takes no arguments. The service side writes its map with Parcel.writeMap and the proxy
     * rebuilds it with readHashMap, so keys and values must be types a Parcel can write, and the
     * returned map is raw-typed.
     */
    Map retrieveTr31KeyInfo() throws RemoteException;

    /**
     * The boolean result crosses the boundary as an int, 1 for true and 0 for false, and the proxy
     * turns any nonzero int back into true.
     */
    boolean managerClientCertFile(int opeAction, String certFileName, byte[] certFileData) throws RemoteException;

    /**
     * The array comes back through writeByteArray and createByteArray, which carry a length
     * prefix, so a null array from the service returns as null and an empty one as a zero-length
     * array.
     */
    byte[] getClientCertFile(String certFileName) throws RemoteException;

    /**
     * @param keyType 0x00
     * @param keyIndex
     * @param decKeyIndex
     * @param encKey
     * @param encKeyLen
     * @param iv
     * @param ivLen
     * @param kcv
     * @param kcvLen
     * @param mode
     * @return
     * @throws RemoteException
     */
    int loadRsaEncryptedSymKey(int keyType, int keyIndex, int decKeyIndex, int encKeyType, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, byte[] kcv, int kcvLen, int mode) throws RemoteException;

    /**
     *
     * @param outKeyType
     * @param outKeyIdx
     * @param inKeyIdx
     * @param encKey
     * @param encKeyLen
     * @param iv
     * @param ivLen
     * @param mode
     * @param reEncryptDataOut
     * @param reEncryptDataOutLen
     * @return
     * @throws RemoteException
     */
    int ReEncryptSymKey(int outKeyType, int outKeyIdx, int inKeyIdx, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, int mode, BytesValue reEncryptDataOut, int reEncryptDataOutLen) throws RemoteException;

    /**
     * The three ints are sent in declaration order and the service's int is returned directly.
     */
    int getKeyIndex(int inputKeyType, int keyUsage, int keyVersion) throws  RemoteException;

    /**
     * Like getKeyKCV with an extra keyUsage int; kcv is output-only and filled in place from the
     * reply.
     */
    int getAesKeyKCV(int keyType, int keyIndex, int keyUsage, BytesValue kcv) throws RemoteException;


    /**
     * Service-side base class: a concrete service extends it and supplies the interface methods,
     * and onTransact converts each incoming Parcel into one of those calls. It is itself the
     * Binder, so handing an instance to clients exposes this dispatch.
     */
    abstract class Stub extends android.os.Binder implements IKeyManager
    {
        /**
         * Token written first by every proxy call and checked by enforceInterface in every stub
         * case; asInterface also uses it to look up an implementation in this process. Both
         * processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.keymanager.IKeyManager";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus a running index from 0 to 36. The numbers
         * themselves cross the process boundary, so the client's proxy and the service's stub must
         * share this assignment; adding a method at the end as index 37 leaves every existing code
         * where it is.
         */
        static final int TRANSACTION_loadSymKey                      = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_loadTr31Key                     = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_loadRsaPubKey                   = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_loadDukptIpek                   = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_exportDukptKsn                  = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_increaseKSN                     = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_genRsaKeyPair                   = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_readRsaKey                      = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getKeyKCV                       = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_loadRsaKeyPair                  = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getInstalledKey                 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_rsaEncryptByIndex               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_rsaDecryptByIndex               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_symEncryptByIndex               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_symDecryptByIndex               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_macByIndex                      = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setKeyGroupName                 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_loadSymKeyWithKCV               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_deleteKeyByIndex                = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_deleteAllKey                    = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_deleteKey                       = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getKeyStatus                    = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_loadTr31KeyByIndex              = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_loadDukptAES                    = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_loadDukptAES_WithKCV            = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_DukptAES_exportKsn              = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_DukptAES_EncryptByIndex         = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_DukptAES_DecryptByIndex         = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_DukptAES_macByIndex             = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_saveTr31KeyInfo                 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_retrieveTr31KeyInfo             = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_managerClientCertFile           = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getClientCertFile               = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_loadRsaEncryptedSymKey          = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_ReEncryptSymKey                 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getKeyIndex                     = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
        /**
         * Highest code in use; any larger code reaching onTransact falls through to the default
         * case.
         */
        static final int TRANSACTION_getAesKeyKCV                    = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);


        public Stub()
        {

            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns
            // this instance, which lets asInterface hand same-process callers the object itself
            // with no Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder into an IKeyManager: null yields null, a binder whose local interface
         * is an IKeyManager yields that object directly, and any other binder is wrapped in a new
         * Proxy.
         */
        public static IKeyManager asInterface(android.os.IBinder obj)
        {

            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only when the
            // binder lives in this process and the descriptor matches; for a remote binder it
            // returns null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being cast and returned.
            if (((iin != null) && (iin instanceof IKeyManager)))
            {
                return ((IKeyManager) iin);
            }
            // A fresh Proxy is built on each call. Proxies keep no per-instance state besides the
            // binder, so several proxies for one binder behave the same.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {

            // The stub is its own binder, unlike Proxy, which returns the remote binder it wraps.
            return this;
        }

        /**
         * Dispatches on the transaction code. Each case reads arguments in exactly the order the
         * matching proxy method writes them, calls the implementation on this object, then writes
         * the reply; returning true tells Binder the code was handled. A mismatch in order between
         * a case and its proxy method does not fail loudly but hands values to the wrong
         * parameters.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {

            switch (code)
            {
                // Framework-defined code used to ask a binder for its descriptor; the reply is
                // just the descriptor string, with no exception marker or status.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                // Wire layout for loadSymKey: token, four ints, the encrypted key array, its
                // length int. The reply carries the status int and the returned check value.
                case TRANSACTION_loadSymKey:
                {
                    // Checks the token written by writeInterfaceToken; a parcel carrying a
                    // different token is rejected with a SecurityException before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyVersion = data.readInt();
                    // createByteArray allocates a new array sized from the length prefix that
                    // writeByteArray wrote, so the array's size is fixed by the sender and
                    // encKeyLen, read next, is just another int.
                    byte[] encKeyValue = data.createByteArray();
                    int encKeyLen = data.readInt();
                    // The caller's holder is never sent; a fresh BytesValue is made here for the
                    // implementation to fill and is marshalled back once the call returns.
                    BytesValue kcv = new BytesValue();
                    int result = this.loadSymKey(keyType, keyIndex, keyUsage, keyVersion, encKeyValue, encKeyLen, kcv);
                    // This marker must be written first: the proxy calls readException before
                    // anything else, and that call consumes it.
                    reply.writeNoException();
                    // After the marker the reply layout is status int, presence flag, then the
                    // holder's fields. This case always writes flag 1, so a proxy talking to this
                    // stub always copies the holder back.
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. The fields
                    // BytesValue writes here are exactly what its readFromParcel consumes in the
                    // proxy, so both methods must keep one layout.
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

                    return true;
                }
                // Reads the block array and then its length int, matching the proxy's order; the
                // locals are named encKeyValue and encKeyLen but correspond to the interface's
                // tr31KeyBlock and tr31KeyBlockLength.
                case TRANSACTION_loadTr31Key:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] encKeyValue = data.createByteArray();
                    int encKeyLen = data.readInt();
                    BytesValue kcv = new BytesValue();
                    int result = this.loadTr31Key(encKeyValue, encKeyLen, kcv);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // No holder in this call, so the reply ends after the status int and the proxy
                // reads nothing further.
                case TRANSACTION_loadRsaPubKey:
                {   data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    byte[] pubKey = data.createByteArray();
                    int pubKeyLength = data.readInt();
                    int result = this.loadRsaPubKey(keyType, keyIndex, keyUsage, pubKey, pubKeyLength);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reads four ints and then two arrays; trackKsn is created on this side and sent
                // back after the presence flag.
                case TRANSACTION_loadDukptIpek: {

                    data.enforceInterface(DESCRIPTOR);
                    int keyset = data.readInt();
                    int loadMethod = data.readInt();
                    int keyIndex = data.readInt();
                    int keyVersion = data.readInt();
                    byte encPrivalKey[] = data.createByteArray();
                    byte enckey[] = data.createByteArray();
                    BytesValue trackKsn = new BytesValue();
                    int result = this.loadDukptIpek(keyset, loadMethod, keyIndex, keyVersion, encPrivalKey, enckey, trackKsn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    trackKsn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Only keyset and loadMethod arrive; outKsn is always a new holder, so anything
                // the caller had put in its own holder never reaches the implementation.
                case TRANSACTION_exportDukptKsn: {

                    data.enforceInterface(DESCRIPTOR);
                    int keyset = data.readInt();
                    int loadMethod = data.readInt();
                    BytesValue outKsn = new BytesValue();
                    int result = this.exportDukptKsn(keyset, loadMethod, outKsn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    outKsn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reply is the status int alone; whatever the implementation changes is reported
                // to the caller only through that int.
                case TRANSACTION_increaseKSN: {

                    data.enforceInterface(DESCRIPTOR);
                    int keyset = data.readInt();
                    int loadMethod = data.readInt();
                    int result = this.increaseKSN(keyset, loadMethod);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The locals are named keyIndex, rsaKeyUsage and rsaKeyLength, yet they are read
                // in the proxy's write order (rsaKeyLength, keyUsage, keyIndex) and passed back in
                // the same positions. So each value still reaches the parameter of its own slot;
                // renaming these locals changes nothing, but reordering only the reads would.
                case TRANSACTION_genRsaKeyPair: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    int rsaKeyUsage = data.readInt();
                    int rsaKeyLength = data.readInt();
                    // The implementation fills this RsaKeyPair and it is written back whole with
                    // its own writeToParcel layout, which RsaKeyPair.readFromParcel on the proxy
                    // side must match.
                    RsaKeyPair out = new RsaKeyPair();
                    int result = this.genRsaKeyPair(keyIndex, rsaKeyUsage, rsaKeyLength, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reads index then usage, as the proxy writes them, and returns the key pair
                // holder after the presence flag.
                case TRANSACTION_readRsaKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    int rsaKeyUsage = data.readInt();
                    RsaKeyPair out = new RsaKeyPair();
                    int result = this.readRsaKey(keyIndex, rsaKeyUsage, out);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Two ints in, status plus the check value holder out.
                case TRANSACTION_getKeyKCV: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    BytesValue kcv = new BytesValue();
                    int result = this.getKeyKCV(keyType, keyIndex, kcv);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reads three ints, the modulus array, the public exponent as an int, then five
                // arrays. The exponent sits between arrays, so its slot must match the proxy
                // exactly; a common value such as 65537 fits easily in the int.
                case TRANSACTION_loadRsaKeyPair: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int rsaKeyLen = data.readInt();
                    byte modulus[] = data.createByteArray();
                    int pubExpo = data.readInt();
                    byte primeP[] = data.createByteArray();
                    byte primeQ[] = data.createByteArray();
                    byte primeDp[] = data.createByteArray();
                    byte primeDq[] = data.createByteArray();
                    byte primeCoeff[] = data.createByteArray();
                    int result = this.loadRsaKeyPair(keyIndex, keyUsage, rsaKeyLen, modulus, pubExpo, primeP,
                            primeQ, primeDp, primeDq, primeCoeff);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Reply holds only the status int, so all ten values of this call are inputs.
                    return true;
                }
                // The list comes back in an IntArrayValue created here and written after the
                // presence flag; the proxy then copies it into the caller's holder.
                case TRANSACTION_getInstalledKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    IntArrayValue intArrayValue = new IntArrayValue();
                    int result = this.getInstalledKey(keyType, intArrayValue);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    intArrayValue.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Calls the method without the this. qualifier the other cases use; it resolves to
                // the same implementation on this object.
                case TRANSACTION_rsaEncryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    int rsaUsage = data.readInt();
                    byte[] inData = data.createByteArray();
                    // inOff and inLen arrive as plain ints and are passed on as they are; any
                    // range handling against inData.length belongs to the implementation.
                    int inOff = data.readInt();
                    int inLen = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = rsaEncryptByIndex(keyIndex, rsaUsage, inData, inOff, inLen, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Same reads as the encrypt case under its own code; outData is created here and
                // sent back after the flag.
                case TRANSACTION_rsaDecryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    int rsaUsage = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    int inLen = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.rsaDecryptByIndex(keyIndex, rsaUsage, inData, inOff, inLen, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Local names differ from the interface: the ints read into keyUsage, mode and
                // deviceId are the proxy's pinBlockType, keyUsage and mode. They are passed on in
                // the same slot order, so the implementation receives each value in its declared
                // parameter.
                case TRANSACTION_symEncryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int mode = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] extra = data.createByteArray();
                    int extraOff = data.readInt();
                    // This ninth int is the value the proxy writes from its mode argument.
                    int deviceId = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.symEncryptByIndex(keyType, keyIndex, keyUsage, mode, inData, inOff, extra, extraOff,
                            deviceId, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reads slot for slot like the encrypt case; the third, fourth and ninth ints are
                // the proxy's pinBlockType, keyUsage and mode.
                case TRANSACTION_symDecryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int mode = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] extra = data.createByteArray();
                    int extraOff = data.readInt();
                    int deviceId = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.symDecryptByIndex(keyType, keyIndex, keyUsage, mode, inData, inOff, extra, extraOff,
                            deviceId, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The eighth and ninth ints are read into macLen and deviceId but hold the proxy's
                // mode and macLen; they are passed on in those same slots, so the implementation
                // still gets mode before macLen.
                case TRANSACTION_macByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] macData = data.createByteArray();
                    int macDataOff = data.readInt();
                    int macLen = data.readInt();
                    int deviceId = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.macByIndex(keyType, keyIndex, keyUsage, inData, inOff,
                            macData, macDataOff, macLen, deviceId, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // readString yields null if the proxy wrote a null name, and the implementation
                // receives that null.
                case TRANSACTION_setKeyGroupName: {
                    data.enforceInterface(DESCRIPTOR);
                    String groupName = data.readString();
                    int result = this.setKeyGroupName(groupName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Each array is followed by its length int, in the proxy's order: encKeyValue,
                // encKeyLen, kcv, kcvLen. Nothing is returned besides the status.
                case TRANSACTION_loadSymKeyWithKCV: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    int keyVersion = data.readInt();
                    byte[] encKeyValue = data.createByteArray();
                    int encKeyLen = data.readInt();
                    byte[] kcv = data.createByteArray();
                    int kcvLen = data.readInt();
                    int result = this.loadSymKeyWithKCV(keyType, keyIndex, keyUsage, keyVersion, encKeyValue, encKeyLen, kcv, kcvLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Two ints in, status int out.
                case TRANSACTION_deleteKeyByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int result = this.deleteKeyByIndex(keyType, keyIndex);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // No arguments follow the token; the implementation's status is the whole reply.
                case TRANSACTION_deleteAllKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.deleteAllKey();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reads keyType, the keyInfo array and then keyIndex, the same interleaving the
                // proxy writes.
                case TRANSACTION_deleteKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    byte[] keyInfo = data.createByteArray();
                    int keyIndex = data.readInt();
                    int result = this.deleteKey(keyType, keyInfo, keyIndex);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Status value returned directly; no holder follows.
                case TRANSACTION_getKeyStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int result = this.getKeyStatus(keyType, keyIndex);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The third int, read into keyArea, is the proxy's keyUsage argument and is passed
                // in that slot; kcv is a fresh holder sent back after the flag.
                case TRANSACTION_loadTr31KeyByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyArea = data.readInt();
                    byte[] encKeyValue = data.createByteArray();
                    int encKeyLen = data.readInt();
                    BytesValue kcv = new BytesValue();
                    int result = this.loadTr31KeyByIndex(keyType, keyIndex, keyArea, encKeyValue, encKeyLen, kcv);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Four ints, two arrays, then the kcv holder returned after the presence flag.
                case TRANSACTION_loadDukptAES: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyset = data.readInt();
                    int keyIndex = data.readInt();
                    int emvTr31KeyUsage = data.readInt();
                    int keyVersion = data.readInt();
                    byte encPrivalKey[] = data.createByteArray();
                    byte enckey[] = data.createByteArray();
                    BytesValue trackKcv = new BytesValue();
                    int result = this.loadDukptAES(keyset, keyIndex, emvTr31KeyUsage, keyVersion, encPrivalKey, enckey, trackKcv);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    trackKcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The check value comes in as an array plus length, so unlike loadDukptAES there
                // is no holder in the reply.
                case TRANSACTION_loadDukptAES_WithKCV: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyset = data.readInt();
                    int keyIndex = data.readInt();
                    int emvTr31KeyUsage = data.readInt();
                    int keyVersion = data.readInt();
                    byte encPrivalKey[] = data.createByteArray();
                    byte enckey[] = data.createByteArray();
                    byte kcv[] = data.createByteArray();
                    int kcvLen = data.readInt();
                    int result = this.loadDukptAES_WithKCV(keyset, keyIndex, emvTr31KeyUsage, keyVersion, encPrivalKey, enckey, kcv, kcvLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // keySet alone is read; a fresh outKsn is filled and sent back.
                case TRANSACTION_DukptAES_exportKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    int keySet = data.readInt();
                    BytesValue outKsn = new BytesValue();
                    int result = this.DukptAES_exportKsn(keySet, outKsn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    outKsn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The fifth int, read into mode, is the proxy's pinBlockType, and the tenth, read
                // into deviceId, is its mode; both are passed on in those slots.
                case TRANSACTION_DukptAES_EncryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keySet = data.readInt();
                    int loadMethod = data.readInt();
                    int keyIndex = data.readInt();
                    int dukptAlgoMode = data.readInt();
                    int mode = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] extra = data.createByteArray();
                    int extraOff = data.readInt();
                    int deviceId = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.DukptAES_EncryptByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, mode, inData, inOff,
                            extra, extraOff, deviceId, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Same slot mapping as the encrypt case: the locals mode and deviceId carry the
                // proxy's pinBlockType and mode.
                case TRANSACTION_DukptAES_DecryptByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keySet = data.readInt();
                    int loadMethod = data.readInt();
                    int keyIndex = data.readInt();
                    int dukptAlgoMode = data.readInt();
                    int mode = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] extra = data.createByteArray();
                    int extraOff = data.readInt();
                    int deviceId = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.DukptAES_DecryptByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, mode, inData, inOff,
                            extra, extraOff, deviceId, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Four ints, two array/offset pairs, then macLen; outData is created here and
                // returned after the flag.
                case TRANSACTION_DukptAES_macByIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int keySet = data.readInt();
                    int loadMethod = data.readInt();
                    int keyIndex = data.readInt();
                    int dukptAlgoMode = data.readInt();
                    byte[] inData = data.createByteArray();
                    int inOff = data.readInt();
                    byte[] macData = data.createByteArray();
                    int macDataOff = data.readInt();
                    int macLen = data.readInt();
                    BytesValue outData = new BytesValue();
                    int result = this.DukptAES_macByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, inData, inOff,
                            macData, macDataOff, macLen, outData);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The int is read into formatCode and passed in the interface's formatVersion
                // slot; a null string written by the proxy arrives as null.
                case TRANSACTION_saveTr31KeyInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int formatCode = data.readInt();
                    String CPE_JOSN = data.readString();
                    int result = this.saveTr31KeyInfo(formatCode, CPE_JOSN);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // writeMap writes each entry with Parcel's generic value writer, so a map holding
                // a type the Parcel cannot write fails here, after the implementation has already
                // run.
                case TRANSACTION_retrieveTr31KeyInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Map result = this.retrieveTr31KeyInfo();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                // The boolean goes back as the int 1 or 0, since the reply has no boolean slot in
                // this layout.
                case TRANSACTION_managerClientCertFile:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int openAction = data.readInt();
                    String certFileName = data.readString();
                    byte[] certFileData = data.createByteArray();
                    boolean result = this.managerClientCertFile(openAction, certFileName, certFileData);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The implementation's array is written with a length prefix; a null array is
                // written as null and read back as null.
                case TRANSACTION_getClientCertFile:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String certFileName = data.readString();
                    byte[] certFileData = this.getClientCertFile(certFileName);
                    reply.writeNoException();
                    reply.writeByteArray(certFileData);
                    return true;
                }
                // Eleven values in the proxy's order: four ints, then three array and length pairs
                // (encKey, iv, kcv), then mode. Only the status int is replied.
                case TRANSACTION_loadRsaEncryptedSymKey:{
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int decKeyIndex = data.readInt();
                    int encKeyType = data.readInt();
                    byte[] encKey = data.createByteArray();
                    int encKeyLen= data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen= data.readInt();
                    byte[] kcv = data.createByteArray();
                    int kcvLen = data.readInt();
                    int mode = data.readInt();
                    int result = this.loadRsaEncryptedSymKey(keyType, keyIndex, decKeyIndex, encKeyType, encKey, encKeyLen, iv, ivLen, kcv, kcvLen, mode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The output holder is created before the last int is read; that does not disturb
                // the wire order, because creating it reads nothing from data.
                case TRANSACTION_ReEncryptSymKey:{
                    data.enforceInterface(DESCRIPTOR);
                    int outKeyType = data.readInt();
                    int outKeyIdx = data.readInt();
                    int decKeyIdx = data.readInt();
                    byte[] encKey = data.createByteArray();
                    int encKeyLen= data.readInt();
                    byte[] iv = data.createByteArray();
                    int ivLen= data.readInt();
                    int mode = data.readInt();
                    BytesValue reEncryptData= new BytesValue();
                    // reEncryptDataLen is the last value the proxy writes, after mode, and it is
                    // an input while reEncryptData is output-only.
                    int reEncryptDataLen = data.readInt();
                    int result = this.ReEncryptSymKey(outKeyType, outKeyIdx ,decKeyIdx, encKey, encKeyLen, iv, ivLen, mode, reEncryptData, reEncryptDataLen);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    reEncryptData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Three ints in, the implementation's int out.
                case TRANSACTION_getKeyIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int inputKeyType = data.readInt();
                    int keyUsage = data.readInt();
                    int keyVersion = data.readInt();
                    int result = this.getKeyIndex(inputKeyType, keyUsage, keyVersion);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Like the getKeyKCV case with an extra keyUsage int; the kcv holder follows the
                // status and flag.
                case TRANSACTION_getAesKeyKCV: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    int keyIndex = data.readInt();
                    int keyUsage = data.readInt();
                    BytesValue kcv = new BytesValue();
                    int result = this.getAesKeyKCV(keyType, keyIndex, keyUsage, kcv);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1); // 令客户端调用 readFromParcel();
                    kcv.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                // Codes not listed here go to Binder.onTransact, which handles a few framework
                // codes and returns false for the rest; a false result reaches the proxy as a
                // false transact status.
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

        /**
         * Client-side implementation for a binder in another process. Every method follows one
         * pattern: obtain two Parcels, write the token and arguments, transact synchronously with
         * flags 0, fall back to the default implementation if transact returned false, otherwise
         * read the exception marker, the result and any holder, and recycle both Parcels in
         * finally.
         */
        static class Proxy implements IKeyManager
        {
            /**
             * Shared by every Proxy instance and read through Stub.getDefaultImpl after each
             * transact that returns false; Stub.setDefaultImpl fills it at most once.
             */
            public static IKeyManager sDefaultImpl;
            /**
             * The remote binder all calls go through; assigned only in the constructor.
             */
            private android.os.IBinder mRemote;

            /**
             * Only Stub.asInterface constructs proxies; the binder is kept as given.
             */
            Proxy(android.os.IBinder remote)
            {

                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {

                // Returns the wrapped remote binder, not this object, so the binder can be passed
                // on to other code.
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {

                // Reports the same token this proxy writes at the start of every call.
                return DESCRIPTOR;
            }

            /**
             * Writes four ints, the array and its length; kcv is not sent and is refilled from the
             * reply.
             */
            @Override
            public int loadSymKey(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException
            {

                // Parcels come from a pool through obtain and go back through recycle; the finally
                // block does that on every exit, including the early return to the default
                // implementation and any RemoteException from transact or readException.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Assigned only after a reply is read, so every path either returns early, throws,
                // or has set it before the final return.
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyVersion);
                    // writeByteArray writes a length prefix and the bytes, so the stub rebuilds an
                    // array of the same size; encKeyLen travels as a separate int and need not
                    // equal encKeyValue.length.
                    _data.writeByteArray(encKeyValue);
                    _data.writeInt(encKeyLen);
                    // Flags 0 makes this a blocking two-way call: the calling thread waits until
                    // the service has run the method and replied.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadSymKey, _data, _reply, 0);
                    // transact returns false when the receiving side reports the code as
                    // unhandled. With a default implementation registered the call is then
                    // answered locally, and kcv is passed to it unchanged.
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadSymKey(keyType, keyIndex, keyUsage, keyVersion, encKeyValue, encKeyLen, kcv);
                    }
                    // Rethrows an exception that the service side recorded in the reply; otherwise
                    // it consumes the no-exception marker so the next read is the status int.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Presence flag written by the stub before the holder's fields; a 0 would mean
                    // no fields follow, leaving kcv with its previous contents.
                    int c = _reply.readInt();
                    // kcv must be non-null here, since the returned fields are copied into the
                    // caller's own object rather than into a new one.
                    if (c != 0) { kcv.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Sends the block array and its length int, in that order; kcv comes back after the
             * status and presence flag.
             */
            @Override
            public int loadTr31Key(byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(encKeyValue);
                    _data.writeInt(encKeyLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadTr31Key, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadTr31Key(encKeyValue, encKeyLen, kcv);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { kcv.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The capitalised parameter names do not change the wire order: type, index, usage,
             * the key array, then its length. The reply is only the status int.
             */
            @Override
            public int loadRsaPubKey(int keyType, int keyIndex, int keyUsage, byte[] PubKey, int PubKeyLength) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(PubKey);
                    _data.writeInt(PubKeyLength);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadRsaPubKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadRsaPubKey(keyType, keyIndex, keyUsage, PubKey, PubKeyLength);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * trackKsn is not written; only four ints and two arrays go out, and the holder is
             * filled in place from the reply.
             */
            @Override
            public int loadDukptIpek(int keyset, int loadMethod, int keyIndex, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKsn) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyset);
                    _data.writeInt(loadMethod);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyVersion);
                    _data.writeByteArray(encPrivalKey);
                    _data.writeByteArray(enckey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadDukptIpek, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadDukptIpek(keyset, loadMethod, keyIndex, keyVersion, encPrivalKey, enckey, trackKsn);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { trackKsn.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends keyset and loadMethod only; ksn receives the reply's holder fields.
             */
            @Override
            public int exportDukptKsn(int keyset, int loadMethod, BytesValue ksn) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyset);
                    _data.writeInt(loadMethod);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_exportDukptKsn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().exportDukptKsn(keyset, loadMethod, ksn);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { ksn.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Two ints in, status out; no holder and no flag are read.
             */
            @Override
            public int increaseKSN(int keyset, int loadMethod) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyset);
                    _data.writeInt(loadMethod);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_increaseKSN, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().increaseKSN(keyset, loadMethod);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Writes rsaKeyLength, keyUsage, keyIndex in that order. For example,
             * genRsaKeyPair(2048, 0x10, 1, out) sends 2048, 0x10, 1, and although the stub reads
             * them into differently named locals, the implementation receives rsaKeyLength 2048,
             * keyUsage 0x10 and keyIndex 1.
             */
            @Override
            public int genRsaKeyPair(int rsaKeyLength, int keyUsage, int keyIndex, RsaKeyPair out) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rsaKeyLength);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyIndex);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_genRsaKeyPair, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().genRsaKeyPair(rsaKeyLength, keyUsage, keyIndex, out);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) {
                        // out is refilled in place, so the caller reads the result from the same
                        // object it passed in.
                        out.readFromParcel(_reply);
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Index then usage go out; out is filled from the reply when the flag is nonzero.
             */
            @Override
            public int readRsaKey(int keyIndex, int keyUsage, RsaKeyPair out) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readRsaKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().readRsaKey(keyIndex, keyUsage, out);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) {
                        out.readFromParcel(_reply);
                    }

                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Two ints out; kcv is refilled from the reply.
             */
            @Override
            public int getKeyKCV(int keyType, int keyIndex, BytesValue kcv) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyKCV, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getKeyKCV(keyType, keyIndex, kcv);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) {
                        kcv.readFromParcel(_reply);
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Nothing returns but the status int, so all ten values are inputs only.
             */
            @Override
            public int loadRsaKeyPair(int keyIndex, int keyUsage, int rsaKeyLen, byte[] modulus, int pubExpo, byte[] primeP, byte[] primeQ, byte[] primeDp, byte[] primeDq, byte[] primeCoeff) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(rsaKeyLen);
                    _data.writeByteArray(modulus);
                    // The exponent is a 4-byte int placed between the modulus and the prime
                    // arrays; the stub reads it in the same position.
                    _data.writeInt(pubExpo);
                    _data.writeByteArray(primeP);
                    _data.writeByteArray(primeQ);
                    _data.writeByteArray(primeDp);
                    _data.writeByteArray(primeDq);
                    _data.writeByteArray(primeCoeff);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadRsaKeyPair, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadRsaKeyPair(keyIndex, keyUsage, rsaKeyLen, modulus, pubExpo,
                                primeP, primeQ, primeDp, primeDq, primeCoeff);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The code constant is used unqualified here; it resolves to the same Stub field the
             * other methods name as Stub.TRANSACTION_*.
             */
            @Override
            public int getInstalledKey(int keyType, IntArrayValue outArray) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    boolean _status = mRemote.transact(TRANSACTION_getInstalledKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getInstalledKey(keyType,  outArray);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outArray.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int rsaEncryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeInt(rsaKeyUsage);
                    // The whole array is sent regardless of inOff and inLen; for example, a
                    // 1024-byte array with inOff 512 and inLen 256 marshals all 1024 bytes plus
                    // the ints 512 and 256.
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeInt(inLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rsaEncryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().rsaEncryptByIndex(keyIndex, rsaKeyUsage, inData, inOff, inLen, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
            return _result;
        }

            /**
             * Same layout as rsaEncryptByIndex under its own code; outData is refilled when the
             * presence flag is nonzero.
             */
            @Override
            public int rsaDecryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeInt(rsaKeyUsage);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeInt(inLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rsaDecryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().rsaDecryptByIndex(keyIndex, rsaKeyUsage, inData, inOff, inLen, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Wire order: keyType, keyIndex, pinBlockType, keyUsage, inData, inOff, extra,
             * extraOff, mode. The stub's local names for slots 3, 4 and 9 differ, but it passes
             * them back in these positions.
             */
            @Override
            public int symEncryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(pinBlockType);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    // extra is marshalled whole just like inData, with only its start offset; a
                    // null extra goes out as null and reaches the implementation as null.
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_symEncryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().symEncryptByIndex(keyType, keyIndex, pinBlockType, keyUsage, inData, inOff,
                                extra, extraOff, mode, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * Mirrors symEncryptByIndex field for field, under the decrypt code.
             */
            @Override
            public int symDecryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(pinBlockType);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_symDecryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().symDecryptByIndex(keyType, keyIndex, pinBlockType, keyUsage, inData, inOff,
                                extra, extraOff, mode, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * mode is written before macLen; the stub reads them into locals named macLen and
             * deviceId but keeps this slot order.
             */
            @Override
            public int macByIndex(int keyType, int keyIndex, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, int macLen, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(mode);
                    _data.writeInt(macLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_macByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().macByIndex(keyType, keyIndex, keyUsage, inData, inOff,
                                extra, extraOff, mode, macLen, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Only the string goes out; the status int comes back.
             */
            @Override
            public int setKeyGroupName(String groupName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setKeyGroupName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setKeyGroupName(groupName);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the encrypted key and the expected check value, each followed by its length
             * int; no holder is read back.
             */
            @Override
            public int loadSymKeyWithKCV(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, byte[] kcv, int kcvLen) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyVersion);
                    _data.writeByteArray(encKeyValue);
                    _data.writeInt(encKeyLen);
                    _data.writeByteArray(kcv);
                    _data.writeInt(kcvLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadSymKeyWithKCV, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadSymKeyWithKCV(keyType, keyIndex, keyUsage, keyVersion, encKeyValue, encKeyLen, kcv, kcvLen);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Type then index; status is the only reply value.
             */
            @Override
            public int deleteKeyByIndex(int keyType, int keyIndex)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteKeyByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().deleteKeyByIndex(keyType, keyIndex);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Even with no arguments the token is written, since the stub's enforceInterface
             * rejects a parcel without it.
             */
            @Override
            public int deleteAllKey()
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteAllKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().deleteAllKey();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the int, the array, then the int, matching the stub's reads.
             */
            @Override
            public int deleteKey(int keyType, byte[] keyInfo, int keyIndex)
                    throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeByteArray(keyInfo);
                    _data.writeInt(keyIndex);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deleteKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().deleteKey(keyType, keyInfo, keyIndex);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the service's int directly.
             */
            @Override
            public int getKeyStatus(int keyType, int keyIndex) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getKeyStatus(keyType, keyIndex);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * keyArea here fills the interface's keyUsage slot; kcv is refilled from the reply.
             */
            @Override
            public int loadTr31KeyByIndex(int keyType, int keyIndex, int keyArea, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyArea);
                    _data.writeByteArray(encKeyValue);
                    _data.writeInt(encKeyLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadTr31KeyByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadTr31KeyByIndex(keyType, keyIndex, keyArea, encKeyValue, encKeyLen, kcv);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { kcv.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Sends four ints and two arrays; trackKcv is filled in place from the reply.
             */
            @Override
            public int loadDukptAES(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKcv) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyset);
                    _data.writeInt(keyIndex);
                    _data.writeInt(emvTr31KeyUsage);
                    _data.writeInt(keyVersion);
                    _data.writeByteArray(encPrivalKey);
                    _data.writeByteArray(enckey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadDukptAES, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadDukptAES(keyset, keyIndex, emvTr31KeyUsage, keyVersion, encPrivalKey, enckey, trackKcv);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { trackKcv.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the same leading six values as loadDukptAES plus the check value array and its
             * length; no holder comes back.
             */
            @Override
            public int loadDukptAES_WithKCV(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, byte[] kcv, int kcvLen) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyset);
                    _data.writeInt(keyIndex);
                    _data.writeInt(emvTr31KeyUsage);
                    _data.writeInt(keyVersion);
                    _data.writeByteArray(encPrivalKey);
                    _data.writeByteArray(enckey);
                    _data.writeByteArray(kcv);
                    _data.writeInt(kcvLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadDukptAES_WithKCV, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().loadDukptAES_WithKCV(keyset, keyIndex, emvTr31KeyUsage, keyVersion, encPrivalKey, enckey, kcv, kcvLen);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * keySet alone goes out; outKsn receives the reply's holder fields.
             */
            @Override
            public int DukptAES_exportKsn(int keySet, BytesValue outKsn) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keySet);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_DukptAES_exportKsn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().DukptAES_exportKsn(keySet, outKsn);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outKsn.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Ten values are written in declaration order; the stub reads the fifth and tenth into
             * locals named mode and deviceId but keeps the slots.
             */
            @Override
            public int DukptAES_EncryptByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keySet);
                    _data.writeInt(loadMethod);
                    _data.writeInt(keyIndex);
                    _data.writeInt(dukptAlgoMode);
                    _data.writeInt(pinBlockType);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_DukptAES_EncryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().DukptAES_EncryptByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, pinBlockType,
                                inData, inOff, extra, extraOff, mode, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same ten-value layout as DukptAES_EncryptByIndex; only the transaction code differs.
             */
            @Override
            public int DukptAES_DecryptByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keySet);
                    _data.writeInt(loadMethod);
                    _data.writeInt(keyIndex);
                    _data.writeInt(dukptAlgoMode);

                    _data.writeInt(pinBlockType);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_DukptAES_DecryptByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().DukptAES_DecryptByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, pinBlockType,
                                inData, inOff, extra, extraOff, mode, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes four ints, two array and offset pairs, then macLen; outData is refilled from
             * the reply.
             */
            @Override
            public int DukptAES_macByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, byte[] inData, int inOff, byte[] extra, int extraOff, int macLen, BytesValue outData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keySet);
                    _data.writeInt(loadMethod);
                    _data.writeInt(keyIndex);
                    _data.writeInt(dukptAlgoMode);
                    _data.writeByteArray(inData);
                    _data.writeInt(inOff);
                    _data.writeByteArray(extra);
                    _data.writeInt(extraOff);
                    _data.writeInt(macLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_DukptAES_macByIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().DukptAES_macByIndex(keySet, loadMethod, keyIndex, dukptAlgoMode, inData, inOff,
                                extra, extraOff, macLen, outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { outData.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            /**
             * The int and the string are the only arguments; the status int is the only reply
             * value.
             */
            @Override
            public int saveTr31KeyInfo(int formatCode, String CPE_JOSN) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(formatCode);
                    _data.writeString(CPE_JOSN);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveTr31KeyInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().saveTr31KeyInfo(formatCode, CPE_JOSN);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * No arguments after the token; the reply after the exception marker is the map
             * itself.
             */
            @Override
            public Map retrieveTr31KeyInfo() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Map result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_retrieveTr31KeyInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().retrieveTr31KeyInfo();
                    }
                    _reply.readException();
                    // readHashMap uses this proxy class's class loader to rebuild Parcelable or
                    // Serializable values in the map, so their classes must be loadable through
                    // it.
                    result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * Sends the action int, the name and the file bytes; the reply is a single int read
             * back as a boolean.
             */
            @Override
            public boolean managerClientCertFile(int opeAction, String certFileName, byte[] certFileData) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Starts false and is replaced only once a reply is read; an exception from
                // transact or readException propagates instead of returning it.
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(opeAction);
                    _data.writeString(certFileName);
                    _data.writeByteArray(certFileData);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_managerClientCertFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().managerClientCertFile(opeAction, certFileName, certFileData);
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    // Any nonzero int counts as true, consistent with the stub writing 1 or 0.
                    result = (_result != 0);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public byte[] getClientCertFile(String certFileName) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Stays null unless a reply is read; the service's own null array also comes back
                // as null.
                byte[] result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(certFileName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getClientCertFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getClientCertFile(certFileName);
                    }
                    _reply.readException();
                    result = _reply.createByteArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * encKeystoreType fills the interface's encKeyType slot as the fourth int written.
             * Each array is followed by its length, then mode is last.
             */
            @Override
            public int loadRsaEncryptedSymKey(int keyType, int keyIndex, int decKeyIndex, int encKeystoreType, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, byte[] kcv, int kcvLen, int mode) throws RemoteException{
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(decKeyIndex);
                    _data.writeInt(encKeystoreType);
                    _data.writeByteArray(encKey);
                    _data.writeInt(encKeyLen);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(kcv);
                    _data.writeInt(kcvLen);
                    _data.writeInt(mode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadRsaEncryptedSymKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().loadRsaEncryptedSymKey(keyType, keyIndex, decKeyIndex, encKeystoreType, encKey, encKeyLen, iv, ivLen, kcv, kcvLen, mode);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                }finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * reEncryptDataOutLen is an input written after mode, while reEncryptDataOut is
             * output-only and filled from the reply.
             */
            @Override
            public int ReEncryptSymKey(int outKeyType, int outKeyIdx, int inKeyIdx, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, int mode, BytesValue reEncryptDataOut, int reEncryptDataOutLen) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(outKeyType);
                    _data.writeInt(outKeyIdx);
                    _data.writeInt(inKeyIdx);
                    _data.writeByteArray(encKey);
                    _data.writeInt(encKeyLen);
                    _data.writeByteArray(iv);
                    _data.writeInt(ivLen);
                    _data.writeInt(mode);
                    // The stub reads this int last, after creating its output holder.
                    _data.writeInt(reEncryptDataOutLen);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_ReEncryptSymKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().ReEncryptSymKey(outKeyType, outKeyIdx, inKeyIdx, encKey, encKeyLen, iv, ivLen, mode, reEncryptDataOut, reEncryptDataOutLen);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { reEncryptDataOut.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Three ints in declaration order; the service's int is returned directly.
             */
            @Override
            public int getKeyIndex(int inputKeyType, int keyUsage, int keyVersion) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputKeyType);
                    _data.writeInt(keyUsage);
                    _data.writeInt(keyVersion);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyIndex, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getKeyIndex(inputKeyType, keyUsage, keyVersion);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Three ints out; kcv is refilled from the reply when the flag is nonzero.
             */
            @Override
            public int getAesKeyKCV(int keyType, int keyIndex, int keyUsage, BytesValue kcv) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyUsage);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAesKeyKCV, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getAesKeyKCV(keyType, keyIndex, keyUsage, kcv);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    int c = _reply.readInt();
                    if (c != 0) { kcv.readFromParcel(_reply); }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

        }

        /**
         * Registers impl only when none is set yet and impl is non-null, and returns true just for
         * that first registration. Example: setDefaultImpl(a) returns true, then setDefaultImpl(b)
         * returns false and a stays in place; setDefaultImpl(null) always returns false.
         */
        public static boolean setDefaultImpl(IKeyManager impl)
        {

            if ((Proxy.sDefaultImpl == null) && (impl != null))
            {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the registered implementation or null; every proxy method checks it after a
         * false transact before reading the reply.
         */
        public static IKeyManager getDefaultImpl()
        {

            return Proxy.sDefaultImpl;
        }


    }

    /**
     * Implementation whose methods do no work: every int method returns 0, the map and array
     * methods return null, managerClientCertFile returns false and asBinder returns null. Holder
     * arguments are left untouched, so after a call through this class they hold whatever they
     * held before.
     */
    class Default implements IKeyManager
    {
        @Override
        public int loadSymKey(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException
        {
            // Returns 0 whatever the arguments, and kcv is not written.
            return 0;
        }

        @Override
        public int loadTr31Key(byte[] tr31KeyBlock, int tr31KeyBlockLength, BytesValue kcv) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadRsaPubKey(int keyType, int keyIndex, int keyUsage, byte[] pubKey, int pubKeyLength) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadDukptIpek(int keyset, int loadMethod, int keyIndex, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKsn) throws RemoteException
        {
            return 0;
        }

        @Override
        public int exportDukptKsn(int keyset, int loadMethod, BytesValue ksn) throws RemoteException
        {
            // The exportDukptKsn doc comment gives 0 as success; this returns 0 without writing
            // anything into ksn.
            return 0;
        }

        @Override
        public int increaseKSN(int keyset, int loadMethod) throws RemoteException
        {
            return 0;
        }

        @Override
        public int genRsaKeyPair(int rsaKeyLength, int keyUsage, int keyIndex, RsaKeyPair out) throws RemoteException
        {
            // out is left as the caller passed it.
            return 0;
        }

        @Override
        public int readRsaKey(int keyIndex, int keyUsage, RsaKeyPair out) throws RemoteException
        {
            return 0;
        }

        @Override
        public int getKeyKCV(int keyType, int keyIndex, BytesValue kcv) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadRsaKeyPair(int keyIndex, int keyUsage, int rsaKeyLen, byte[] modulus, int pubExpo, byte[] primeP, byte[] primeQ, byte[] primeDp, byte[] primeDq, byte[] primeCoeff) throws RemoteException
        {
            // The loadRsaKeyPair doc comment also gives 0 as success; no key material is read
            // here.
            return 0;
        }

        @Override
        public int getInstalledKey(int keyType, IntArrayValue outArray) throws RemoteException
        {
            // outArray is not filled, so it keeps its previous contents.
            return 0;
        }

        @Override
        public int rsaEncryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int rsaDecryptByIndex(int keyIndex, int rsaKeyUsage, byte[] inData, int inOff, int inLen, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int symEncryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int symDecryptByIndex(int keyType, int keyIndex, int pinBlockType, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int macByIndex(int keyType, int keyIndex, int keyUsage, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, int macLen, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int setKeyGroupName(String groupName) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadSymKeyWithKCV(int keyType, int keyIndex, int keyUsage, int keyVersion, byte[] encKeyValue, int encKeyLen, byte[] kcv, int kcvLen) throws RemoteException
        {
            return 0;
        }

        @Override
        public int deleteKeyByIndex(int keyType, int keyIndex) throws RemoteException
        {
            return 0;
        }

        @Override
        public int deleteAllKey() throws RemoteException
        {
            return 0;
        }

        @Override
        public int deleteKey(int keyType, byte[] keyInfo, int keyIndex) throws RemoteException
        {
            return 0;
        }

        @Override
        public int getKeyStatus(int keyType, int keyIndex) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadTr31KeyByIndex(int keyType, int keyIndex, int keyUsage, byte[] encKeyValue, int encKeyLen, BytesValue kcv) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadDukptAES(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, BytesValue trackKcv) throws RemoteException
        {
            return 0;
        }

        @Override
        public int loadDukptAES_WithKCV(int keyset, int keyIndex, int emvTr31KeyUsage, int keyVersion, byte[] encPrivalKey, byte[] enckey, byte[] kcv, int kcvLen) throws RemoteException
        {
            return 0;
        }

        @Override
        public int DukptAES_exportKsn(int keySet, BytesValue outKsn) throws RemoteException
        {
            return 0;
        }

        @Override
        public int DukptAES_EncryptByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int DukptAES_DecryptByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, int pinBlockType, byte[] inData, int inOff, byte[] extra, int extraOff, int mode, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int DukptAES_macByIndex(int keySet, int loadMethod, int keyIndex, int dukptAlgoMode, byte[] inData, int inOff, byte[] extra, int extraOff, int macLen, BytesValue outData) throws RemoteException
        {
            return 0;
        }

        @Override
        public int saveTr31KeyInfo(int formatVersion, String CPE_JOSN) throws RemoteException
        {
            return 0;
        }

        @Override
        public Map retrieveTr31KeyInfo() throws RemoteException
        {
            // A proxy that falls back to this class returns null to its caller instead of a map.
            return null;
        }

        @Override
        public boolean managerClientCertFile(int opeAction, String certFileName, byte[] certFileData) throws RemoteException
        {
            // false here is the same value a proxy reports when the service replies 0.
            return false;
        }

        @Override
        public byte[] getClientCertFile(String certFileName) throws RemoteException
        {
            // null is also what a proxy returns when the service sends a null array, so the caller
            // cannot tell the two apart by the result.
            return null;
        }

        @Override
        public int loadRsaEncryptedSymKey(int keyType, int keyIndex, int decKeyIndex, int encKeyType, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, byte[] kcv, int kcvLen, int mode) throws RemoteException
        {
            return 0;
        }

        @Override
        public int ReEncryptSymKey(int outKeyType, int outKeyIdx, int inKeyIdx, byte[] encKey, int encKeyLen, byte[] iv, int ivLen, int mode, BytesValue reEncryptDataOut, int reEncryptDataOutLen) throws RemoteException
        {
            // reEncryptDataOut is not filled, whatever reEncryptDataOutLen says.
            return 0;
        }

        @Override
        public int getKeyIndex(int inputKeyType, int keyUsage, int keyVersion) throws RemoteException
        {
            return 0;
        }

        @Override
        public int getAesKeyKCV(int keyType, int keyIndex, int keyUsage, BytesValue kcv) throws RemoteException
        {
            return 0;
        }

        @Override
        public IBinder asBinder()
        {
            // No binder backs this object, so code that needs a binder from it receives null.
            return null;
        }
    }

}
