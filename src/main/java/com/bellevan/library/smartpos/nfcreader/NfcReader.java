/*
 * Wraps a remote NFC reader service so an app can poll for contactless cards and then run
 * card-specific operations for M1, Felica, DESFire, Mifare Ultralight EV1/C, NFC Type 1 tags and
 * MifarePlus. Each call fetches IServiceManager from ServiceManager, wraps its reader binder as
 * INfcReader, and packs its arguments into a byte buffer for a multiplexed service method
 * (mifareCard, mifarePlusOp, nfcType1TagCard or desfireTransmit) that takes a numeric operation
 * selector. The result comes back as an int status or, for the open methods, through a callback;
 * when the binder is unavailable, when a RemoteException occurs, and when the device model is 1,
 * the methods return distinct fixed codes. The class tracks no card session itself, so it does not
 * enforce any order between opening, exchanging and closing. Multi-byte values are packed
 * big-endian for M1 and MifarePlus values, but little-endian for Ultralight EV1 counters and
 * DESFire offsets and lengths.
 */
package com.bellevan.library.smartpos.nfcreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.nfcreader.INfcReader;
import com.bellevan.apiservice.aidl.nfcreader.OnNfcReaderListener;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * NFC读卡器：非接触式卡/M1/Felica/DESFire/Mifare Ultralight/MifarePlus/NFC标签
 */
public class NfcReader {
    /**
     * DESFire command bytes are kept here as ints and cast to byte as each packet is built; values
     * above 0x7F, such as 0xBD, become negative bytes, but the bit pattern sent is the same.
     */
    static private final int MDES_TRANS_TIMEOUT		= 0x1000;
    /**
     * These two are the single-byte commands that desFireComfirmCancel sends: 0xC7 to commit and
     * 0xA7 to abort.
     */
    static private final int MDES_COMMIT_TRANS		= 0xC7;
    static private final int MDES_ABORT_TRANS		= 0xA7;
    // response
    static private final int MDES_CMD_STATUS_SUCCESS= 0x00;
    //APDU
    static private final int MDES_CMD_SEL_APP	= 0x5A;
    /**
     * Selected by desFireValueFileOp through commMode: 0 sends this credit byte, 2 the
     * limited-credit byte and 1 the debit byte.
     */
    static private final int MDES_CMD_DF_FILE_OP_FLAG_CREDIT = 0x0c;
    static private final int MDES_CMD_Limited_DF_FILE_OP_FLAG_CREDIT = 0x1c;
    static private final int MDES_CMD_DF_FILE_OP_FLAG_DEBIT = 0xdc;
    static private final int MDES_CMD_DELETE_APP    = 0xda;
    /**
     * desFireWriteFile sends WRITE_DATA for commMode 0 and WRITE_RECORD for commMode 1;
     * desFireReadFile picks READ_DATA or READ_RECORD the same way.
     */
    static private final int MDES_CMD_WRITE_DATA    = 0x3d;
    static private final int MDES_CMD_WRITE_RECORD  = 0x3b;
    static private final int MDES_CMD_READ_DATA     = 0xbd;
    static private final int MDES_CMD_READ_RECORD   = 0xbb;
    static private final int MDES_CMD_GET_AIDS      = 0x6a;
    static private final int MDES_CMD_GET_FIDS      = 0x6f;
    static private final int MDES_CMD_GET_KEY_SET   = 0x45;
    static private final int MDES_CMD_GET_KEY_VERSION = 0x64;
    static private final int MDES_CMD_GET_VERSION = 0x60;
    static private final int MDES_CMD_GET_FILE_SET= 0xf5;
    static private final int MDES_CMD_DELETE_FILE= 0xdf;
    static private final int MDES_CMD_GET_VALUE = 0x6c;
    static private final int MDES_CMD_CLEAR_RECORD = 0xeb;
    static private final int MDES_CMD_CHANG_KEY_SET = 0x54;

    /* iso14443 authentication cmd */
    static private final int MDES_CMD_AUTH_AES = 0xaa;
    static private final int MDES_CMD_AUTH_LEGACY = 0x0a;
    static private final int MDES_CMD_AUTH_ISO = 0x1a;
    static private final int MDES_CMD_AbortTransaction = 0xa7;
    static private final int MDES_CMD_CommitTransaction = 0xc7;
    static private final int MDES_CMD_PROCESS = 0xaf;

    /**
     * Shared process-wide instance, created lazily by getInstance under the class lock.
     */
    static private NfcReader instance = null;
    /**
     * The only state an instance holds; each call passes it to ServiceManager.getServiceManager to
     * reach the service again instead of caching the binder.
     */
    Context context;

    /**
     * 获取NfcReader对象
     *
     * @param context app的context
     * @return NFC读卡器对象
     */
    public static NfcReader getInstance(Context context){
        // Locking on the class makes the check-and-create step atomic, so two threads calling at
        // once cannot build two instances.
        synchronized (NfcReader.class){
            // The service check runs on every call, so this returns null while the check fails,
            // even when an instance was created earlier.
            if (!ServiceManager.checkServiceManager(context)){
                return null;
            }
            // Only the first successful call stores its Context; later calls get the same object
            // and their context argument is ignored.
            if (null == instance){
                instance = new NfcReader(context);
            }
            return instance;
        }
    }

    private NfcReader(Context context){
        this.context = context;
    }

    /**
     * 打开卡片
     * @param timeout 寻卡超时时间
     * @param callback 回调接口，异常或寻卡成功时回调
     */
    public void openCard(int timeout, final OnNfcReaderCallback callback){
        // On device model 1 this returns without calling the callback, unlike openFelica and
        // openCardEx, which report 21.
        if (ServiceManager.getDeviceModel() == 1){
            return;
        }
        // With no callback there is no way to report a result, so nothing is started.
        if  (null == callback){
            return;
        }
        try{
            // A negative timeout is reported through the callback as error 1 before any service
            // lookup.
            if (timeout < 0) {
                callback.onError(1);
                return;
            }
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return;
            }
            // The reader binder is wrapped each time, so a reconnected service is picked up on the
            // next call.
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                callback.onError(-536674303);
                return;
            }
            // The service answers asynchronously through this listener stub, which forwards the
            // ATR or error code unchanged to the caller's callback on whatever thread the service
            // uses.
            iNfcReader.openCard(timeout, new OnNfcReaderListener.Stub() {
                @Override
                public void onCardATR(byte[] arr) throws RemoteException {
                    callback.onCardATR(arr);
                }

                @Override
                public void onError(int i) throws RemoteException {
                    callback.onError(i);
                }
            });
        }
        catch (RemoteException e){
            e.printStackTrace();
            // Any RemoteException while reaching the service or starting the poll is turned into
            // this fixed code on the callback.
            callback.onError(-536674302);
        }
    }

    /**
     * 打开felica卡
     * @param timeout 寻卡超时时间
     * @param systemCode
     * @param requestCode
     * @param callback  回调接口，异常或寻卡成功时回调
     */
    public void openFelica(int timeout, int systemCode, int requestCode, final OnNfcReaderCallback callback){
        // The null-callback check comes first here, so a device-model-1 rejection can still be
        // reported through the callback.
        if (null == callback){
            return;
        }
        if (ServiceManager.getDeviceModel() == 1){
            callback.onError(21);
            return ;
        }
        if (timeout < 0) {
            callback.onError(1);
            return;
        }
        try{
            IServiceManager serviceManager= ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                callback.onError(-536674303);
                return;
            }
            // systemCode and requestCode are passed to the service untouched; the listener mirrors
            // the one in openCard.
            iNfcReader.openFelica(timeout, systemCode, requestCode, new OnNfcReaderListener.Stub() {
                @Override
                public void onCardATR(byte[] arr) throws RemoteException {
                    callback.onCardATR(arr);
                }

                @Override
                public void onError(int i) throws RemoteException {
                    callback.onError(i);
                }
            });
        }
        catch (RemoteException e){
            e.printStackTrace();
            callback.onError(-536674302);
        }
    }

    /**
     * 打开非接会话
     * @param timeout 寻卡超时时间，单位：s
     * @param callback  回调接口，异常或寻卡成功时回调
     */
    public void openCardEx(final int timeout, final OnNfcPollingCallback callback){
        // The callback is required because every outcome, including success, is delivered through
        // it.
        if (null == callback){
            return;
        }
        if(ServiceManager.getDeviceModel() == 1){
            callback.onError(21);
            return ;
        }

        // Polling blocks on the service, so it runs on a new thread; onSuccess and onError are
        // therefore called on that worker thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The timeout check runs inside the worker, so even this argument error
                    // reaches the callback from the background thread.
                    if (timeout < 0) {
                        callback.onError(1);
                        return;
                    }
                    IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                    if (serviceManager == null) {
                        return;
                    }
                    INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());

                    if (null == iNfcReader) {
                        callback.onError(-536674303);
                        return;
                    }
                    // 1024-byte receive buffer; recvLen carries the capacity in and the length
                    // actually filled back out.
                    byte[] recvBuf = new byte[1024];
                    int[] recvLen = new int[1];
                    recvLen[0] = 1024;

                    // Seconds are converted to milliseconds here, so a timeout of 5 asks the
                    // service to poll for 5000 ms.
                    int ret = iNfcReader.ISO14443_Polling(timeout * 1000, recvBuf, recvLen);
                    // A reply of 16 bytes or less is rejected even when ret is 0; in that case the
                    // callback receives 18, as the synchronous variant returns.
                    if (ret != 0 || recvLen[0] <= 16) {
                        callback.onError(ret != 0 ? ret : 18);
                        return;
                    }

                    // The reply is a run of eight entries tagged 0x01 to 0x08, each a tag byte, a
                    // length byte and that many value bytes; eight empty entries take exactly 16
                    // bytes, which is why the earlier length check wants more than 16.
                    ISO14443_PollingInfo info = new ISO14443_PollingInfo();
                    // 依次解析 tag(1字节) + 长度(1字节) + 数据
                    int index = 0;
                    // Tags must appear in exact order 0x01 through 0x08; any byte that is not the
                    // expected tag at the current position stops parsing with error 4.
                    for (byte tag = 0x01; tag < 0x09; tag++) {
                        if (recvBuf[index] != tag) {
                            callback.onError(4);
                            return;
                        }
                        // Masking with 0xFF reads the length as 0 to 255 rather than a negative
                        // Java byte.
                        int leng = recvBuf[index + 1] & 0xFF;
                        // A zero-length entry leaves the matching field of info unset and only
                        // skips its two header bytes.
                        if (0 != leng) {
                            byte[] value = new byte[leng];
                            System.arraycopy(recvBuf, index + 2, value, 0, leng);
                            switch (tag) {
                                case 0x01:
                                    info.setATQA(value);
                                    break;
                                case 0x02:
                                    info.setSAK(value);
                                    break;
                                case 0x03:
                                    info.setUID(value);
                                    break;
                                case 0x04:
                                    info.setATS(value);
                                    break;
                                case 0x05:
                                    info.setATQB(value);
                                    break;
                                case 0x06:
                                    info.setPUPI(value);
                                    break;
                                case 0x07:
                                    info.setATTRIBResp(value);
                                    break;
                                case 0x08:
                                    // Only the first value byte is used as the card type, even if
                                    // the entry is longer.
                                    info.setType(value[0]);
                                    break;
                                default:
                                    callback.onError(4);
                                    return;
                            }
                            // Worked trace: 01 02 44 00 gives ATQA 44 00 and index 4; 02 01 08
                            // gives SAK 08 and index 7; a 4-byte UID entry moves it to 13; four
                            // empty entries reach 21; a 1-byte type entry ends at 24.
                            index += leng;
                        }
                        // The two header bytes are skipped for every entry, whether or not it
                        // carried a value.
                        index += 2;
                        // After each entry before the last, at least one more byte must remain to
                        // hold the next tag; otherwise error 18. The final tag is exempt because
                        // nothing follows it.
                        if (index > recvLen[0] - 1 && tag != 0x08) {
                            callback.onError(18);
                            return;
                        }
                    }
                    // Success is reported only after all eight entries were read; each earlier
                    // error path returns before this.
                    callback.onSuccess(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A RemoteException from the lookup or the poll is mapped to the same fixed
                    // code used by the other methods.
                    callback.onError(-536674302);
                }
            }
        }).start();
    }

    /**
     * 打开非接会话（同步）
     * @param timeout 寻卡超时时间，单位：ms
     * @param info 卡片信息
     * @return 0：成功；其他：失败
     */
    public int openCardExSyn(int  timeout, ISO14443_PollingInfo info) {

        // This synchronous form returns codes instead of using a callback and blocks the calling
        // thread for up to the timeout.
        if(ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // The caller supplies the result object; a null one is rejected with 1 before the service
        // is contacted.
        if (null == info){
            return 1;
        }

        if (timeout < 0) {
            return 1;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return -536674303;
            }
            byte[] recvBuf = new byte[1024];
            int[] recvLen = new int[1];
            recvLen[0] = 1024;

            // Unlike openCardEx, the timeout is not multiplied, so passing 5000 here matches
            // passing 5 to openCardEx.
            int ret = iNfcReader.ISO14443_Polling(timeout, recvBuf, recvLen);
            // Same parsing rules as openCardEx; the timeout here is already in milliseconds. A
            // short reply with ret 0 returns 18 and leaves info unfilled.
            if(ret != 0)
                return ret;
            if(recvLen[0] <= 16)
                return 18;
            // 依次解析 tag(1字节) + 长度(1字节) + 数据
            int index = 0;
            // Parsing follows the same tag order and rules as openCardEx; since setters run as
            // each entry is read, an error at a later tag returns with info already partly filled.
            for (byte tag = 0x01; tag < 0x09; tag++) {
                if (recvBuf[index] != tag)
                    return 4;
                int leng = recvBuf[index + 1] & 0xFF;
                if (0 != leng) {
                    byte[] value = new byte[leng];
                    System.arraycopy(recvBuf, index + 2, value, 0, leng);
                    switch (tag) {
                        case 0x01:
                            info.setATQA(value);
                            break;
                        case 0x02:
                            info.setSAK(value);
                            break;
                        case 0x03:
                            info.setUID(value);
                            break;
                        case 0x04:
                            info.setATS(value);
                            break;
                        case 0x05:
                            info.setATQB(value);
                            break;
                        case 0x06:
                            info.setPUPI(value);
                            break;
                        case 0x07:
                            info.setATTRIBResp(value);
                            break;
                        case 0x08:
                            info.setType(value[0]);
                            break;
                        default:
                            return 4;
                    }
                    index += leng;
                }
                index += 2;

                // Error 18 means the reply ended before tag 0x08 was reached; values already
                // stored in info stay there.
                if (index > recvLen[0] - 1 && tag != 0x08) {
                    return 18;
                }
            }
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    /**
     * 关闭读卡器
     *
     * @return 0：成功；其他：失败
     */
    public int close() {
        // Returns 21 on device model 1 without contacting the service; mifarePowerOff reaches the
        // same close call.
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        try{
            IServiceManager serviceManager= ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                return -536674303;
            }
            // The service's own return value is passed through, so 0 and any other code come
            // straight from it.
            nRet = iNfcReader.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /*
     * 交换felica数据
     * @param timeout 超时时间
     * @param sendData 发送数据
     * @param dataLen 发送数据长度
     * @param recvData 接收数据
     * @param recvDataLen 接收数据长度
     * @return 0：成功；其他：失败
    */
    public int felicaSendApdu(int timeout,byte[]sendData,int dataLen,byte[] recvData,int recvDataLen[]){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // timeout and both receive arguments are checked; sendData is handed to the service
        // without a null check.
        if (timeout < 0 || null == recvDataLen || null == recvData) {
            return 1;
        }
        int nRet;
        try{
            IServiceManager serviceManager= ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                return -536674303;
            }

            // recvData and recvDataLen are filled by the service call; the caller must size
            // recvData for the largest expected reply.
            nRet = iNfcReader.felicaSendApduCustomer(timeout, sendData, dataLen, recvData, recvDataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 检查会话通道是否存在
     * @return true：存在；false：不存在
     */
    public boolean isExist(){
        if (ServiceManager.getDeviceModel() == 1){
            return false;
        }
        boolean exist = false;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return false;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return false;
                }

            // A select result of 0 is the only case reported as true; a RemoteException is logged
            // and also yields false.
            int ret = iNfcReader.select();
            if (ret == 0){
                exist = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * 取消非接寻卡
     */
    public void cancel() {
        if (ServiceManager.getDeviceModel() == 1){
            return;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return;
            }

            // Stops a pending poll; failures are only logged because the method returns nothing.
            iNfcReader.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 传送Apdu
     *
     * @param sendData 发送数据
     * @param dataLen 发送数据长度
     * @param recvData 接收数据
     * @param recvDataLen 接收数据长度
     * @return 0：成功；其他：失败
     */
    public int sendApduCustomer(byte[] sendData, int dataLen, byte[] recvData, int[] recvDataLen) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // Only the receive arguments are checked; the send data and its length go to the service
        // as given.
        if (null == recvDataLen || null == recvData) {
            return 1;
        }
        int nRet;
        try{
            IServiceManager serviceManager= ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                return -536674303;
            }

            // The service fills recvData and sets recvDataLen[0] to the reply length.
            nRet = iNfcReader.sendApduCustomer(sendData, dataLen, recvData, recvDataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * M1卡密钥认证
     *
     * @param blockNo 块号
     * @param key 密钥
     * @param userID M1卡UID
     * @return 0 认证成功 其它 认证失败
     */
    public int mifareAuthentication(int blockNo, MifareKey key, byte[] userID){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // The key must be exactly 6 bytes; a null key or any other length returns 1 before a
        // packet is built.
        if (null == key || key.getAbValue().length != 6) {
            return 1;
        }
        int nRet=0;
        if(key.getAbValue().length != 6)
            return 1;
        byte[] inputData = new byte[512];
        // Key type A is sent as 0x60 and any other type as 0x61 in the first byte of the packet.
        if (key.geteType() == MifareKey.MifareKeyType.MifareKey_A)
            inputData[0] = 0x60;
        else
            inputData[0] = 0x61;
        System.arraycopy(key.getAbValue(), 0, inputData, 1, key.getAbValue().length);
        // Packet layout is key-type byte, 6 key bytes, block number, UID length, UID; with a
        // 4-byte UID the total is 1+6+2+4 = 13 bytes.
        int inputLen=1+key.getAbValue().length;
        // blockNo and the UID length are each cast to one byte, so values above 255 keep only
        // their low 8 bits.
        inputData[inputLen]=(byte)blockNo;
        inputData[inputLen+1]=(byte)userID.length;
        inputLen+=2;
        System.arraycopy(userID, 0, inputData, inputLen, userID.length);
        inputLen+=userID.length;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // Operation 0 of mifareCard; the reply goes into throwaway buffers, so the caller
            // learns only the status code.
            nRet = iNfcReader.mifareCard(0, inputData, inputLen, new byte[1024], new int[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 读取M1卡块
     *
     * @param blockNo 块号
     * @param outData 卡块数据
     * @param outDataLen 卡块数据长度
     * @return 0 读取成功 其它 读取失败
     */
    public int mifareBlockRead(int blockNo, byte[] outData, int[] outDataLen){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inputData = new byte[512];
        // Operation 1 sends just the one block-number byte; the block data comes back in outData
        // and its length in outDataLen[0].
        inputData[0]=(byte)blockNo;

        IServiceManager serviceManager;
        try {
            serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader){
                return -536674303;
            }
            // outData and outDataLen are passed straight to the service, so the caller must size
            // outData for a full block.
            nRet = iNfcReader.mifareCard(1, inputData, 1, outData, outDataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 写卡块
     *
     * @param blockNo 块号
     * @param inData 卡块数据
     * @return 0 写成功 其它 写失败
     */
    public int mifareBlockWrite(int blockNo, byte[] inData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] InData = new byte[512];
        InData[0] = (byte)blockNo;
        // Packet is the block number followed by all of inData, so a 16-byte block sends 17 bytes;
        // inData longer than 511 bytes would not fit the 512-byte buffer.
        System.arraycopy(inData, 0, InData, 1, inData.length);
        int nInDataLenTmp = 1;
        nInDataLenTmp+=inData.length;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // Operation 2 writes the block; any reply data is discarded.
            nRet = iNfcReader.mifareCard(0x02, InData, nInDataLenTmp, new byte[1024], new int[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 钱包减值
     *
     * @param blockNo 块号
     * @param decValue 减数
     * @return 0 操作成功 其它 操作失败
     */
    public int mifareDecrement(int blockNo,int decValue) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inData = new byte[512];
        inData[0] = (byte)blockNo;
        // The amount is packed big-endian after the block number: decValue 300 (0x12C) becomes 00
        // 00 01 2C, giving a 5-byte packet.
        inData[1] = (byte)((decValue >> 24) & 0xFF);
        inData[2] = (byte)((decValue >> 16) & 0xFF);
        inData[3] = (byte)((decValue >> 8) & 0XFF);
        inData[4] = (byte)(decValue & 0xFF);
        int nInDataLen = 5;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader){
                    return -536674303;
                }

            // Operation 5 decrements the value; mifareIncrement builds the same layout for
            // operation 4.
            nRet = iNfcReader.mifareCard(5, inData, nInDataLen, new byte[1024], new int[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 钱包传输
     *
     * @param blockNo 块号
     * @return 0 操作成功 其它 操作失败
     */
    public int mifareTransfer(int blockNo) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inData = new byte[512];
        inData[0] = (byte)blockNo;
        int nInDataLen = 1;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // Operation 7 takes just the block number and is the same operation mifareRestore
            // sends for its target block.
            nRet = iNfcReader.mifareCard(7, inData, nInDataLen, new byte[1024], new int[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 钱包加值
     *
     * @param blockNo 块号
     * @param addValue 加数
     * @return 0 操作成功 其它 操作失败
     */
    public int mifareIncrement(int blockNo,int addValue){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inData = new byte[512];
        inData[0] = (byte)blockNo;
        // Same big-endian packing as mifareDecrement: addValue 1000 (0x3E8) becomes 00 00 03 E8.
        inData[1] = (byte)((addValue >> 24) & 0xFF);
        inData[2] = (byte)((addValue >> 16) & 0xFF);
        inData[3] = (byte)((addValue >> 8) & 0XFF);
        inData[4] = (byte)(addValue & 0xFF);
        int nInDataLen = 5;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return -536674303;
            }

            // Operation 4 increments the value block; the status is returned unchanged.
            nRet = iNfcReader.mifareCard(4, inData, nInDataLen, new byte[1024], new int[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 钱包复位
     *
     * @param fromBlockNo 源块号
     * @param toBlockNo 目标块号
     * @return 0 操作成功 其它 操作失败
     */
    public int mifareRestore(int fromBlockNo,int toBlockNo) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // Starting with the RemoteException code means a failure in either remote call returns
        // that code, since the catch block does not set one.
        int nRet=-536674302;
        byte[] nInData = new byte[512];
        byte[] nOutData = new byte[512];
        int[] nOutDataLen = new int[1];
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            nInData[0] = (byte)fromBlockNo;
            // Step one sends operation 6 with the source block; the second step runs only when
            // this returns 0.
            nRet = iNfcReader.mifareCard(6, nInData, 1, nOutData, nOutDataLen);
            if (nRet != 0)
                return nRet;
            // Step two reuses the same buffer with the target block and sends operation 7, the
            // operation mifareTransfer uses.
            nInData[0] = (byte)toBlockNo;
            nRet = iNfcReader.mifareCard(7, nInData, 1, nOutData, nOutDataLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 关闭M1卡
     *
     * @return 0 成功 其它 失败
     */
    public int mifarePowerOff(){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return -536674303;
            }

            // Calls the same service close as close(); both methods have the same effect.
            nRet = iNfcReader.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * M1卡上电
     *
     * @return 0 成功 其它 失败
     */
    public int mifarePowerOn() {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = 0;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // powerOn's status is returned as is.
            nRet = iNfcReader.powerOn();
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 发送GetVersion命令
     *
     * @param outData 状态数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_GetVersion(BytesTypeValue outData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // Starting with the RemoteException code lets the catch path return it without setting
        // nRet again; the same pattern recurs in the Ultralight EV1 methods below.
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] recvData = new byte[512];
        int[] recvLen = new int[1];
        if (null == outData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Operation 8 sends no input bytes; inData is passed only to satisfy the call.
            nRet = iNfcReader.mifareCard(8, inData, 0, recvData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            // Exactly 8 reply bytes are required; any other length returns 18 and leaves outData
            // unchanged.
            if (recvLen[0] != 8)
                return 18;
            byte[] data = new byte[recvLen[0]];
            System.arraycopy(recvData, 0, data, 0, recvLen[0]);
            outData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 快速读Mifare ultralight EV1卡
     *
     * @param nStartAddr 起始地址
     * @param nEndAddr 结束地址
     * @param outData 状态数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_FastRead(int nStartAddr, int nEndAddr, BytesTypeValue outData)
    {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] recvData = new byte[512];
        int[] recvLen = new int[1];
        if (null == outData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Start and end addresses are sent as one byte each, so values above 255 keep only
            // their low 8 bits.
            inData[0] = (byte)nStartAddr;
            inData[1] = (byte)nEndAddr;
            nRet = iNfcReader.mifareCard(9, inData, 2, recvData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            // The reply is trimmed to the length reported by the service and stored in outData
            // only when the status was success.
            byte[] data = new byte[recvLen[0]];
            System.arraycopy(recvData, 0, data, 0, recvLen[0]);
            outData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 写Mifare ultralight EV1块存储
     *
     * @param nAddr 地址
     * @param inData 待写入的数据
     * @param nInDataLen 待写入的数据长度
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_c_BlockData(int nAddr, byte[] inData, int nInDataLen)
    {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inDataZ512 = new byte[512];
        byte[] recvData = new byte[512];
        int[] recvLen = new int[1];
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Packet is the address byte followed by the first nInDataLen bytes of inData.
            inDataZ512[0]=(byte)nAddr;
            System.arraycopy(inData, 0, inDataZ512, 1, nInDataLen);
            // Operation 10 sends nInDataLen + 1 bytes, for example 5 for a 4-byte page; the reply
            // buffers are ignored.
            nRet = iNfcReader.mifareCard(10, inDataZ512, nInDataLen + 1, recvData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 读Mifare ultralight EV1计数器数据
     *
     * @param nCounterNo 计数器编号
     * @param outData 数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_ReadCnt(int nCounterNo, IntTypeValue outData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] recvData = new byte[512];
        int[] recvLen = new int[1];
        // Only counters 0, 1 and 2 are accepted; anything else, or a null result holder, returns
        // -536674301 before any service call.
        if (null == outData || nCounterNo < 0 || nCounterNo > 2){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            inData[0] = (byte)nCounterNo;
            nRet = iNfcReader.mifareCard(11, inData, 1, recvData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            // The counter reply must be exactly 3 bytes; otherwise 18 is returned and outData is
            // left unchanged.
            if (recvLen[0] != 3)
                return 18;
            // The three bytes are read little-endian: 10 27 00 gives 0x10 + 0x27 × 0x100 = 16 +
            // 9984 = 10000.
            int value = (recvData[0] & 0xFF) + (recvData[1] & 0xFF) * 0x100 + (recvData[2] & 0xFF) * 0x10000;
            outData.setData(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 写Mifare ultralight EV1计数器
     *
     * @param nCounterNo 计数器编号
     * @param nCount 数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_IncrementValue(int nCounterNo,int nCount){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[]outData = new byte[512];
        int[] nOutDataLen = new int[1];
        // The counter number is range-checked the same way as in mifare_ul_ev1_ReadCnt.
        if (nCounterNo < 0 || nCounterNo > 2) {
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            inData[0]=(byte)nCounterNo;
            // nCount goes out little-endian in three bytes followed by a zero byte; 1000 (0x3E8)
            // becomes E8 03 00 00, and bits above 24 are dropped.
            inData[1] = (byte)(nCount & 0xFF);
            inData[2] = (byte)((nCount >> 8) & 0xFF);
            inData[3] = (byte)((nCount >> 16) & 0xFF);
            inData[4] = (byte)0x00;
            // Operation 12 with the 5-byte packet of counter number plus four value bytes; the
            // reply is not used.
            nRet = iNfcReader.mifareCard(12, inData, 5, outData, nOutDataLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 用密码认证Mifare ultralight EV1卡
     *
     * @param password 卡密码
     * @param recvData 状态数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_PwdAuth(byte[] password,BytesTypeValue recvData ){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inData = new byte[512];
        byte[] rbuff = new byte[512];
        int[] nOutDataLen = new int[1];
        if (null == recvData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // password must not be null; its whole length is sent.
            System.arraycopy(password, 0, inData, 0, password.length);
            // Operation 13; on success the reply, trimmed to nOutDataLen[0] bytes, is stored in
            // recvData.
            nRet = iNfcReader.mifareCard(13, inData, password.length, rbuff, nOutDataLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            byte[] data = new byte[nOutDataLen[0]];
            System.arraycopy(rbuff, 0, data, 0, nOutDataLen[0]);
            recvData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Unlike most Ultralight EV1 methods, this one sets the RemoteException code
            // explicitly, because nRet starts at 0.
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 读签名
     *
     * @param outData 签名数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_ReadSign(BytesTypeValue outData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] recvData = new byte[512];
        int[] recvLen = new int[1];
        if (null == outData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // Operation 14 takes no input; the signature bytes come back in recvData and are
            // copied out only on success.
            nRet = iNfcReader.mifareCard(14, inData, 0, recvData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            byte[] data = new byte[recvLen[0]];
            System.arraycopy(recvData, 0, data, 0, recvLen[0]);
            outData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 检测Mifare ultralight EV1卡撕裂事件
     *
     * @param recvData 状态数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_CheckTearingEvent(BytesTypeValue recvData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] outData = new byte[512];
        int[] recvLen = new int[1];
        if (null == recvData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            // Operation 15 takes no input; its reply is copied into recvData only when the status
            // is success.
            nRet = iNfcReader.mifareCard(15, inData, 0, outData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            byte[] data = new byte[recvLen[0]];
            System.arraycopy(outData, 0, data, 0, recvLen[0]);
            recvData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Mifare ultralight EV1卡校验密码
     *
     * @param nonce 随机数据
     * @param key 卡密钥
     * @param recvData 状态数据
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_ev1_Vcsl(byte[] nonce, byte[] key, BytesTypeValue recvData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=-536674302;
        byte[] inData = new byte[512];
        byte[] outData = new byte[512];
        int[] recvLen = new int[1];
        if (null == recvData){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // nonce and key are concatenated in that order; a 4-byte nonce and 16-byte key give a
            // 20-byte packet.
            System.arraycopy(nonce, 0, inData, 0, nonce.length);
            int len = nonce.length;
            System.arraycopy(key, 0, inData, len, key.length);
            len += key.length;
            // Operation 16 sends the combined length, and the reply is copied out only on success.
            nRet = iNfcReader.mifareCard(16, inData, len, outData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
            byte[] data = new byte[recvLen[0]];
            System.arraycopy(outData, 0, data, 0, recvLen[0]);
            recvData.setData(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * Mifare ultralight C 卡密码验证
     *
     * @param key 卡密码
     * @return 0 操作成功 其它 操作失败
     */
    public int mifare_ul_c_Authenticate(byte[] key){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet=0;
        byte[] inData = new byte[512];
        byte[] outData = new byte[512];
        int[] recvLen = new int[1];
        if (null == key){
            return -536674301;
        }
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }

            System.arraycopy(key, 0, inData, 0, key.length);
            // Operation 17 sends the whole key as given; the method checks only for null, not the
            // key length.
            nRet = iNfcReader.mifareCard(17, inData, key.length, outData, recvLen);
            if (nRet != MDES_CMD_STATUS_SUCCESS)
                return nRet;
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 检测设备是否有NFC读卡模块
     *
     * @return 0：存在NFC读卡模块；其它：不存在nfc读卡模块
     */
    public int checkNFCCardreader() {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        // No reader call is made: 0 only means the service manager and reader binder could be
        // obtained.
        int nRet=0;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet=-536674302;
        }
        return nRet;
    }

    /**
     * DESFire卡密钥认证
     *
     * @param nKeyNo 密钥索引号
     * @param key 密钥
     * @param keylen 密钥长度
     * @param curencyKeyType 密钥类型
     * @return 0 认证成功 其它 认证失败
     */
    public int desFireAuthenticate(int nKeyNo,byte[]key,int keylen,int curencyKeyType){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // All four arguments are forwarded unchanged; the key is not checked against keylen
            // here.
            nRet = iNfcReader.desfireAuthenticate(nKeyNo, key, keylen, curencyKeyType);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * 发送APDU命令
     *
     * @param sendData 待发送数据
     * @param dataLen 待发送数据长度
     * @param recvData 接收数据
     * @param recvLen 接收数据长度
     * @param tcURI
     * @param direct
     * @return 0 成功
     */
    public int desFireTransmit(byte[] sendData,int dataLen,byte[] recvData,int []recvLen, int tcURI,int direct){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // tcURI and direct go to the service unchanged; the DESFire helpers below pass 0 or
            // 0x10 for tcURI and 1 for direct.
            nRet = iNfcReader.desfireTransmit(sendData, dataLen, recvData, recvLen, tcURI, direct);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    public int desFireTransmit(byte[] sendData,int dataLen,BytesTypeValue recvData, int tcURI,int direct){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        if (null == recvData){
            return 1;
        }
        int nRet = -536674302;
        try {
            // This overload collects the reply in a 256-byte buffer and copies only the reported
            // length into recvData, and only when the status is 0.
            byte[] rbuff = new byte[256];
            int []nOutDataLen = new int[1];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return -536674303;
            }
            nRet = iNfcReader.desfireTransmit(sendData, dataLen, rbuff, nOutDataLen, tcURI, direct);
            // On a nonzero status recvData is left as it was.
            if (nRet == 0) {
                byte[] data = new byte[nOutDataLen[0]];
                System.arraycopy(rbuff, 0, data, 0, nOutDataLen[0]);
                recvData.setData(data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * DESFire选应用
     *
     * @param appid 应用ID
     * @param appIdLen 应用ID长度
     * @param resp 应用信息
     * @return 0 成功
     */
    public int desFireSelApp(byte[] appid,int appIdLen,DesFireResponse resp ) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        byte[] sbuff= new byte[128];
        byte[] rbuff = new byte[1024];
        int[] outLen = new int[1];
        // Packet is 0x5A followed by appIdLen bytes of appid; a 3-byte application ID gives a
        // 4-byte packet.
        sbuff[0] = (byte)MDES_CMD_SEL_APP;
        System.arraycopy(appid, 0, sbuff, 1, appIdLen);
        int res = desFireTransmit(sbuff,appIdLen + 1, rbuff, outLen, 0, 1);
        if (res != 0)
            return res;
        // The first reply byte is stored as the card state; the rest of the reply is not kept.
        // resp must be non-null.
        resp.setCardState(rbuff[0]);
        return 0;
    }

    /**
     * DESFire卡信息查询
     *
     * @param command 命令
     * @param configVer
     * @param resp 返回应用信息
     * @return 0 成功
     */
    public int desFireGetInfo(int command,int configVer,DesFireResponse resp) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int res;
        byte[] sbuff = new byte[128];
        byte[] rbuff = new byte[1024];
        int[] outLen = new int[1];;
        int sLen = 0;
        // command indexes map to the byte values of MDES_CMD_GET_VERSION, GET_AIDS,
        // GET_KEY_VERSION, GET_KEY_SET, GET_FIDS and GET_FILE_SET; indexes 2 and 5 also append
        // configVer as a second byte.
        switch (command) {
            case 0:
                sbuff[0] = 0x60;
                sLen = 1;
                break;
            case 1:
                sbuff[0] = 0x6a;
                sLen = 1;
                break;
            case 2:
                sbuff[0] = 0x64;
                sbuff[1] = (byte)configVer;
                sLen = 2;
                break;
            case 3:
                sbuff[0] = 0x45;
                sLen = 1;
                break;
            case 4:
                sbuff[0] = 0x6F;
                sLen = 1;
                break;
            case 5:
                sbuff[0] = (byte)0xf5;
                sbuff[1] = (byte)configVer;
                sLen = 2;
                break;
            default:
                break;
        }
        // Uses the array overload with tcURI 0 and direct 1, the same settings as desFireSelApp.
        res = desFireTransmit(sbuff, sLen, rbuff, outLen, 0, 1);
        if (res != 0)
            return res;
        // Stores both the first reply byte as card state and a copy of the whole reply trimmed to
        // outLen[0] bytes.
        resp.setCardState(rbuff[0]);
        byte[] resbuf = new byte[outLen[0]];
        System.arraycopy(rbuff, 0, resbuf, 0, outLen[0]);
        resp.setRespData(resbuf);
        return 0;
    }

    /**
     * 对文件数据内容进行读取
     *
     * @param commMode 操作模式 0:读数据  1：读记录
     * @param fileIdx 文件号
     * @param offset 偏移地址
     * @param length 数据长度
     * @param resp 返回文件信息
     * @return 0 成功
     */
    public int desFireReadFile(int commMode,int fileIdx,int offset,int length,DesFireResponse resp) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        int sLen = 0;
        byte[] sbuff = new byte[128];
        byte[] rbuff = new byte[256];
        int[] outLen = new int[1];
        // commMode 0 sends the read-data byte and commMode 1 the read-record byte.
        if (commMode == 0) {
            sbuff[0]= (byte)MDES_CMD_READ_DATA;
            sLen = 1;
        }
        else if (commMode == 1) {
            sbuff[0]= (byte)MDES_CMD_READ_RECORD;
            sLen = 1;
        }
        // After the command byte come the file number, the offset in three little-endian bytes and
        // the length in three little-endian bytes, 8 bytes in all; file 1, offset 0x120 and length
        // 32 give BD 01 20 01 00 20 00 00 for commMode 0.
        sbuff[sLen++] = (byte)fileIdx;
        sbuff[sLen++] = (byte)(offset & 0xff);
        sbuff[sLen++] = (byte)((offset >> 8) & 0xff);
        sbuff[sLen++] = (byte)((offset >> 16) & 0xff);

        sbuff[sLen++] = (byte)(length & 0xff);
        sbuff[sLen++] = (byte)((length >> 8) & 0xff);
        sbuff[sLen++] = (byte)((length >> 16) & 0xff);
        // This is the only DESFire helper that passes tcURI 0x10; the reply is collected in a
        // 256-byte buffer.
        nRet = desFireTransmit(sbuff, sLen, rbuff, outLen, 0x10, 1);
        if (nRet != 0)
            return nRet;

        // As in desFireGetInfo, the first reply byte becomes the card state and the full reply is
        // kept as the response data.
        resp.setCardState(rbuff[0]);
        byte[] resbuf = new byte[outLen[0]];
        System.arraycopy(rbuff, 0, resbuf, 0, outLen[0]);
        resp.setRespData(resbuf);

        return 0;
    }

    /**
     * 对文件数据内容进行写入
     *
     * @param commMode  操作模式 0:写数据  1：写记录
     * @param fileIdx 文件号
     * @param offset 偏移地址
     * @param length 数据长度
     * @param data 数据内容
     * @param resp 返回文件信息
     * @return 0 成功
     */
    public int desFireWriteFile(int commMode,int fileIdx,int offset,int length,byte[] data,DesFireResponse resp) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int sLen = 0;
        int nRet;
        byte[] sbuff = new byte[512];
        byte[] rbuff = new byte[256];
        int[] outLen = new int[1];
        if (commMode == 0) {
            sbuff[0]=(byte)MDES_CMD_WRITE_DATA;
            sLen = 1;
        } else if (commMode == 1) {
            sbuff[0]=(byte)MDES_CMD_WRITE_RECORD;
            sLen = 1;
        }
        sbuff[sLen++] = (byte)fileIdx;
        sbuff[sLen++] = (byte)(offset & 0xff);
        sbuff[sLen++] = (byte)((offset >> 8) & 0xff);
        sbuff[sLen++] = (byte)((offset >> 16) & 0xff);

        sbuff[sLen++] = (byte)(length & 0xff);
        sbuff[sLen++] = (byte)((length >> 8) & 0xff);
        sbuff[sLen++] = (byte)((length >> 16) & 0xff);
        // The data follows the 8-byte header, so the packet is 8 + data.length bytes; the 512-byte
        // buffer leaves room for up to 504 data bytes.
        System.arraycopy(data, 0, sbuff, sLen, data.length);
        sLen += data.length;
        // Only the first reply byte is kept as the card state; nothing else from the reply is
        // returned.
        nRet = desFireTransmit(sbuff, sLen, rbuff, outLen, 0, 0x01);
        if (nRet != 0)
            return nRet;
        resp.setCardState(rbuff[0]);
        return 0;
    }

    /**
     * 对钱包文件进行操作
     *
     * @param commMode  操作模式 0:贷记 1:借记 2：限制贷记
     * @param fileIdx 文件号
     * @param data 数据
     * @param dataLen 数据长度
     * @param resp 返回文件信息
     * @return 0 成功
     */
    public int desFireValueFileOp(int commMode,int fileIdx,byte[] data,int dataLen,DesFireResponse resp) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet, sLen = 0;
        byte[] sbuff = new byte[512];
        byte[] rbuff = new byte[256];
        int[] outLen = new int[1];
        // commMode 0 selects the credit byte, 1 the debit byte and 2 the limited-credit byte.
        if (commMode == 0) {
            sbuff[0]=(byte)MDES_CMD_DF_FILE_OP_FLAG_CREDIT;
            sLen = 1;
        } else if (commMode == 1) {
            sbuff[0]=(byte)MDES_CMD_DF_FILE_OP_FLAG_DEBIT;
            sLen = 1;
        } else if (commMode == 2) {
            sbuff[0]=(byte)MDES_CMD_Limited_DF_FILE_OP_FLAG_CREDIT;
            sLen = 1;
        }
        // The file number follows the command byte, so the packet sent is 2 + dataLen bytes.
        sbuff[sLen++]=(byte)fileIdx;
        System.arraycopy(data, 0, sbuff, sLen, data.length);
        sLen += dataLen;

        nRet = desFireTransmit(sbuff, sLen, rbuff, outLen, 0, 0x01);
        if (nRet != 0)
            return nRet;

        resp.setCardState(rbuff[0]);
        return 0;
    }

    /**
     * 确认或放弃交易
     *
     * @param commitOrNot true:确认 false:放弃
     * @param resp 文件信息
     * @return 0 成功
     */
    public int desFireComfirmCancel(boolean commitOrNot, DesFireResponse resp) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet;
        byte[] sbuff= new byte[512];
        byte[] rbuff= new byte[256];
        int[] outLen =new int[1];
        // true sends the commit byte, false the abort byte, as a one-byte packet.
        if (commitOrNot)
            sbuff[0] = (byte)MDES_COMMIT_TRANS;
        else
            sbuff[0] = (byte)MDES_ABORT_TRANS;
        // The card state is set only when the transmit returns 0; otherwise resp is left untouched
        // and the code is returned.
        nRet = desFireTransmit(sbuff, 1, rbuff, outLen, 0, 0x01);
        if (nRet == 0) {
            resp.setCardState(rbuff[0]);
        }
        return nRet;
    }

    /**
     * 读NFC Type 1标签卡UID
     *
     * @param arr Uid
     * @return 0：成功 其它：失败
     */
    public int nfcType1TagReadId(BytesTypeValue arr){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Operation 0 of nfcType1TagCard takes no input; the UID is copied into arr only on
            // success.
            nRet = iNfcReader.nfcType1TagCard(0, sendBuf, 0, recvBuf, recvLen);
            if (nRet == 0) {
                byte[] pbuf = new byte[recvLen[0]];
                System.arraycopy(recvBuf, 0, pbuf, 0, recvLen[0]);
                arr.setData(pbuf);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 读NFC Type 1标签卡的一个字节
     *
     * @param addr 地址
     * @param arr 输入参数-返回卡片信息
     * @return 0：成功 其它：失败
     */
    public int nfcType1TagReadByte(int addr,BytesTypeValue arr){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            sendBuf[0] = (byte)addr;
            // Operation 1 sends the address as one byte, so addresses above 255 keep only their
            // low 8 bits.
            nRet = iNfcReader.nfcType1TagCard(1, sendBuf, 1, recvBuf, recvLen);
            if (nRet == 0) {
                byte[] pbuf = new byte[recvLen[0]];
                System.arraycopy(recvBuf, 0, pbuf, 0, recvLen[0]);
                arr.setData(pbuf);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 读NFC Type 1标签卡内的所有字节
     *
     * @param arr 输入参数-返回卡片信息
     * @return 0：成功 其它：失败
     */
    public int nfcType1TagReadAll(BytesTypeValue arr){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Operation 2 reads the whole tag into a 256-byte buffer, and only the reported length
            // is copied out.
            nRet = iNfcReader.nfcType1TagCard(2, sendBuf, 0, recvBuf, recvLen);
            if (nRet == 0) {
                byte[] pbuf = new byte[recvLen[0]];
                System.arraycopy(recvBuf, 0, pbuf, 0, recvLen[0]);
                arr.setData(pbuf);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * 写NFC Type 1标签卡数据
     *
     * @param addr 地址
     * @param arr 待写入数据
     * @return 0：成功 其它：失败
     */
    public int nfcType1TagWrite(int addr,byte[] arr){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            sendBuf[0] = (byte)addr;
            System.arraycopy(arr, 0, sendBuf, 1, arr.length);
            // Operation 3 sends the address byte followed by all of arr; the reply is not used.
            nRet = iNfcReader.nfcType1TagCard(3, sendBuf, arr.length + 1, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * MifarePlus卡验证命令
     *
     * @param sectorNr 扇区号
     * @param KeyBlockNr 密钥区块
     * @param WhichKeyMifarePlus 密钥类型
     * @param MFPlusKey 密钥
     * @return 0：成功 其它：失败
     */
    public int mifarePlusAuthentication(int sectorNr,int KeyBlockNr,int WhichKeyMifarePlus,byte[] MFPlusKey){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = 0;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Packet is sector, key block, key type, then the key bytes, so a 16-byte key gives 3
            // + 16 = 19 bytes.
            sendBuf[0] = (byte)sectorNr;
            sendBuf[1] = (byte)KeyBlockNr;
            sendBuf[2] = (byte)WhichKeyMifarePlus;
            System.arraycopy(MFPlusKey, 0, sendBuf, 3, MFPlusKey.length);
            // Operation 0 of mifarePlusOp; the reply is discarded and only the status returned.
            nRet = iNfcReader.mifarePlusOp(0, sendBuf, 3 + MFPlusKey.length, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * MifarePlus写卡块命令
     *
     * @param sectorNr 扇区号
     * @param BlockNr 区块号
     * @param nLength 长度
     * @param blockData 区块数据
     * @return 0：成功 其它：失败
     */
    public int  mifarePlusWriteData(int sectorNr,int BlockNr,int nLength,byte[] blockData){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = 0;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // nLength is sent as its own header byte, but the number of data bytes sent is
            // blockData.length.
            sendBuf[0] = (byte)sectorNr;
            sendBuf[1] = (byte)BlockNr;
            sendBuf[2] = (byte)nLength;
            System.arraycopy(blockData, 0, sendBuf, 3, blockData.length);
            // Operation 2 writes the block; the packet is 3 + blockData.length bytes.
            nRet = iNfcReader.mifarePlusOp(2, sendBuf, 3 + blockData.length, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * MifarePlus读卡块命令
     *
     * @param sectorNr 扇区号
     * @param BlockNr 区块号
     * @param nMFPlusKeyType
     * @param nMFPlusKeyNr
     * @param arr 卡片信息
     * @return 0：成功 其它：失败
     */
    public int mifarePlusReadData(int sectorNr,int BlockNr,int nMFPlusKeyType,int nMFPlusKeyNr ,BytesTypeValue arr){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            sendBuf[0] = (byte)sectorNr;
            sendBuf[1] = (byte)BlockNr;
            sendBuf[2] = (byte)nMFPlusKeyType;
            sendBuf[3] = (byte)nMFPlusKeyNr;
            // Operation 1 sends the 4-byte header of sector, block, key type and key number; the
            // data is copied into arr only on success.
            nRet=iNfcReader.mifarePlusOp(1, sendBuf, 4, recvBuf, recvLen);
            if (nRet == 0) {
                byte[] pbuf = new byte[recvLen[0]];
                System.arraycopy(recvBuf, 0, pbuf, 0, recvLen[0]);
                arr.setData(pbuf);
                return 0;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * MifarePlus读余额命令
     *
     * @param sectorNr 扇区号
     * @param BlockNr 区块号
     * @param nMFPlusKeyType 密钥类型
     * @param nMFPlusKeyNr 密钥编号
     * @param intTypeValue 余额
     * @return 0：成功 其它：失败
     */
    public int mifarePlusReadBalance(int sectorNr, int BlockNr, int nMFPlusKeyType, int nMFPlusKeyNr, IntTypeValue intTypeValue) {
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            sendBuf[0] = (byte)sectorNr;
            sendBuf[1] = (byte)BlockNr;
            sendBuf[2] = (byte)nMFPlusKeyType;
            sendBuf[3] = (byte)nMFPlusKeyNr;
            nRet=iNfcReader.mifarePlusOp(3, sendBuf, 4, recvBuf, recvLen);
            if (nRet == 0) {
                // The balance is read big-endian from the first four reply bytes: 00 00 03 E8
                // gives 1000. Since this is int arithmetic, a first byte of 0x80 or more wraps to
                // a negative value.
                int balance = (recvBuf[0] & 0xFF) * 0x1000000 + (recvBuf[1] & 0xFF) * 0x10000 + (recvBuf[2] & 0xFF) * 0x100 + (recvBuf[3] & 0xFF);
                intTypeValue.setData(balance);
                return 0;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    /**
     * MifarePlus卡加值命令
     *
     * @param sectorNr 扇区号
     * @param BlockNr 区块号
     * @param addValue 加值数目
     * @return 0：成功 其它：失败
     */
    public int mifarePlusIncrement(int sectorNr, int BlockNr, int addValue) {
        if (ServiceManager.getDeviceModel() == 1) {
            return 21;
        }
        int nRet = 0;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                return -536674303;
            }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
            if (null == iNfcReader) {
                return -536674303;
            }
            sendBuf[0]=(byte)sectorNr;
            sendBuf[1]=(byte)BlockNr;
            // The amount is packed big-endian after the sector and block bytes, giving a 6-byte
            // packet; 500 becomes 00 00 01 F4.
            sendBuf[2]=(byte)((addValue >> 24) &0xFF);
            sendBuf[3]=(byte)((addValue >> 16) &0xFF);
            sendBuf[4]=(byte)((addValue >> 8) &0xFF);
            sendBuf[5]=(byte)(addValue&0xFF);
            // Operation 9 increments; mifarePlusDecrement builds the same layout for operation 10.
            nRet = iNfcReader.mifarePlusOp(9, sendBuf, 6, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * MifarePlus卡扣值命令
     *
     * @param sectorNr 扇区号
     * @param BlockNr 区块号
     * @param decValue 扣值数目
     * @return 0：成功 其它：失败
     */
    public int mifarePlusDecrement(int sectorNr,int BlockNr,int decValue){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = 0;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            sendBuf[0]=(byte)sectorNr;
            sendBuf[1]=(byte)BlockNr;
            sendBuf[2]=(byte)((decValue >> 24) &0xFF);
            sendBuf[3]=(byte)((decValue >> 16) &0xFF);
            sendBuf[4]=(byte)((decValue >> 8) &0xFF);
            sendBuf[5]=(byte)(decValue&0xFF);
            // Operation 10 decrements; as with the increment, no reply data is returned.
            nRet = iNfcReader.mifarePlusOp(10, sendBuf, 6, recvBuf, recvLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            nRet = -536674302;
        }
        return nRet;
    }

    /**
     * MifarePlus卡GetVersion命令
     *
     * @param bytesTypeValue 版本数据
     * @return 0：成功 其它：失败
     */
    public int mifarePlusGetVersion(BytesTypeValue bytesTypeValue){
        if (ServiceManager.getDeviceModel() == 1){
            return 21;
        }
        int nRet = -536674302;
        try {
            byte[] recvBuf = new byte[256];
            int[] recvLen = new int[1];
            byte[] sendBuf = new byte[256];
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
                if (serviceManager == null) {
                    return -536674303;
                }
            INfcReader iNfcReader = INfcReader.Stub.asInterface(serviceManager.getNfcReader());
                if (null == iNfcReader) {
                    return -536674303;
                }
            // Operation 11 sends no input bytes.
            nRet=iNfcReader.mifarePlusOp(11, sendBuf, 0, recvBuf, recvLen);
            if (nRet == 0){
                // Only the first reply byte is kept, whatever length the service reports.
                byte b[] = {recvBuf[0]};
                bytesTypeValue.setData(b);
                return 0;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return nRet;
    }
}
