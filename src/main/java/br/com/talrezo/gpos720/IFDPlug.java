package br.com.talrezo.gpos720;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;

import java.util.Arrays;

/**
 * Hal IFD implementation class.
 */
public class IFDPlug {
    
    private static Atr icAtr;
    private static Atr sam1Atr;
    private static Atr sam2Atr;
    private static final AppLog log = new AppLog( "IFDPlug" );
    private static final SvrHelper svrHelper = SvrHelper.getInstance();
    
    private static final ApduCache[] slots = new ApduCache[3];
    
    static {
        for (int i = 0; i < 3; i++) {
            slots[i] = new ApduCache();
        }
    }
    
    private IFDPlug() {
    }
    
    public static int power( int handle, int action ) {
        int ret;
        BytesTypeValue atr = new BytesTypeValue();
        
        switch ( action ) {
            case 0: // power up the card
            case 1: // WARM Reset
                switch ( handle ) {
                    case 1: //ICC slot
                        icAtr = null;
                        ret = svrHelper.getIcReader().reset( atr );
                        if (ret == 0) {
                            icAtr = new Atr( atr.getData(), atr.getData().length );
                            log.traceHex( "ICC ATR", atr.getData(), atr.getData().length );
                        }
                        break;
                    case 2: //SAM1
                        sam1Atr = null;
                        ret = svrHelper.getPSamReader().reset( 1, atr );
                        if (ret == 0) {
                            sam1Atr = new Atr( atr.getData(), atr.getData().length );
                            log.traceHex( "SAM1 ATR", atr.getData(), atr.getData().length );
                        }
                        break;
                    case 3: //SAM2
                        sam2Atr = null;
                        ret = svrHelper.getPSamReader().reset( 2, atr );
                        if (ret == 0) {
                            sam2Atr = new Atr( atr.getData(), atr.getData().length );
                            log.traceHex( "SAM2 ATR", atr.getData(), atr.getData().length );
                        }
                        
                        break;
                    default:
                        log.trace( "default: handle [{}]", handle );
                        return -8;
                }
                // trace
                log.trace( "reset ret = {}", ret );
                break;
            case 2: // power down the card
                switch ( handle ) {
                    case 1: //ICC slot
                        icAtr = null;
                        ret = svrHelper.getIcReader().close();
                        break;
                    case 2: //SAM1
                        sam1Atr = null;
                        ret = svrHelper.getPSamReader().close( 1 );
                        break;
                    case 3: //SAM2
                        sam2Atr = null;
                        ret = svrHelper.getPSamReader().close( 2 );
                        break;
                    default:
                        log.trace( "default: handle [{}]", handle );
                        return -8;
                }
                // trace
                log.trace( "power down ret = {}", ret );
                break;
            default:
                log.trace( "default: action [{}]", action );
                return -8;
        }
        return translateStatus( ret );
    }
    
    public static int transmit( int handle, byte[] datain, int[] dataoutLen, byte[] dataout, char flags ) {
        int ret = -8;
        if (handle <= 0 || handle > 3) return -8;
        Atr atr = null;
        switch ( handle ) {
            case 1:
                atr = icAtr;
                break;
            case 2:
                atr = sam1Atr;
                break;
            case 3:
                atr = sam2Atr;
                break;
        }
        if (atr == null) return -92;

        // Decide from the ATR's protocol indication whether responses may be cached.
        ApduCache slot = slots[handle - 1];
        boolean cacheChecked = true;
        if (atr.length >= 2 && (atr.data[0] == 0x3B || atr.data[0] == 0x3F)) {
            byte t0 = atr.data[1];
            int idx = ((t0 & 0x10) != 0) ? 3 : 2;
            if (idx < atr.length) {
                if ((t0 & 0x20) != 0) idx++;
                if (idx < atr.length) {
                    if ((t0 & 0x40) != 0) idx++;
                    if (idx < atr.length && (t0 & 0x80) != 0) {
                        cacheChecked = ((atr.data[idx] & 1) == 0);
                    }
                }
            }
        }
        slot.ready = cacheChecked;
        slot.fromCard = (flags == '\u0001');

        // Serve a cache hit directly when eligible
        if (slot.cached && slot.ready && !slot.fromCard) {
            slot.cached = false;
            if (Arrays.equals( datain, slot.cachedHeader ) && dataout.length >= slot.cachedLength) {
                System.arraycopy( slot.cachedResponse, 0, dataout, 0, slot.cachedLength );
                dataoutLen[0] = slot.cachedLength;
                return 0;
            }
        }

        switch ( handle ) {
            case 1:
                ret = svrHelper.getIcReader().sendApduCustomer( datain, datain.length, dataout, dataoutLen );
                log.trace( "sendAPDU = {}", ret );
                ret = translateStatus( ret );
                break;
            case 2:
                ret = svrHelper.getPSamReader().sendApduCustomer( 1, datain, datain.length, dataout, dataoutLen );
                log.trace( "sendAPDU = {}", ret );
                ret = translateStatus( ret );
                break;
            case 3:
                ret = svrHelper.getPSamReader().sendApduCustomer( 2, datain, datain.length, dataout, dataoutLen );
                log.trace( "sendAPDU = {}", ret );
                ret = translateStatus( ret );
                break;
            default:
                log.trace( "default: handle [{}]", handle );
                break;
        }
        if (ret < 0) {
            return ret;
        }

        int inLen = datain.length;
        int outLen = dataoutLen[0];

        if (!slot.ready || slot.fromCard) {
            slot.cached = false;
            return 0;
        }

        if (outLen < 2 || outLen > slot.cachedResponse.length || outLen > dataout.length) {
            slot.cached = false;
            return 0;
        }

        System.arraycopy( dataout, 0, slot.cachedResponse, 0, outLen );
        slot.cachedLength = outLen;

        if (inLen == 5) {
            byte le = datain[4];
            int bodyLen = outLen - 2;
            if (le != bodyLen && dataout[bodyLen] == (byte)0x90 && dataout[outLen - 1] == (byte)0x00) {
                slot.cachedStatus[0] = 108;
                slot.cachedStatus[1] = (byte)bodyLen;
                slot.cachedHeader[0] = datain[0];
                slot.cachedHeader[1] = datain[1];
                slot.cachedHeader[2] = datain[2];
                slot.cachedHeader[3] = datain[3];
                slot.cachedHeader[4] = slot.cachedStatus[1];
                slot.cached = true;
            }
        }
        // A reply of a status word alone other than 9000 (a card error) is passed on as it is.
        if (inLen > 5 && (outLen > 2 || (dataout[0] == (byte)0x90 && dataout[1] == 0x00))) {
            slot.cachedStatus[0] = 97;
            slot.cachedStatus[1] = (byte)(outLen - 2);
            slot.cachedHeader[0] = 0;
            slot.cachedHeader[1] = (byte)0xC0;
            slot.cachedHeader[2] = 0;
            slot.cachedHeader[3] = 0;
            slot.cachedHeader[4] = slot.cachedStatus[1];
            slot.cached = true;
        }
        if (!(slot.cached && slot.ready && !slot.fromCard)) {
            slot.cached = false;
            return 0;
        }
        if (slot.cached && slot.ready && !slot.fromCard) {
            Arrays.fill( dataout, (byte)0 );
            Arrays.fill( dataoutLen, 0 );
            System.arraycopy( slot.cachedStatus, 0, dataout, 0, 2 );
            dataoutLen[0] = 2;
        }
        return 0;
    }

    public static int getCapabilities( int handle, int tag, int[] lenOut, byte[] valueOut ) {
        IntTypeValue result;
        int ret = 0;
        switch ( tag ) {
            case 0x0305: // ATR of the slot
                lenOut[0] = 0;
                switch ( handle ) {
                    case 1:
                        if (icAtr != null) {
                            System.arraycopy( icAtr.data, 0, valueOut, 0, icAtr.length );
                            lenOut[0] = icAtr.length;
                        }
                        break;
                    case 2:
                        if (sam1Atr != null) {
                            System.arraycopy( sam1Atr.data, 0, valueOut, 0, sam1Atr.length );
                            lenOut[0] = sam1Atr.length;
                        }
                        break;
                    case 3:
                        if (sam2Atr != null) {
                            System.arraycopy( sam2Atr.data, 0, valueOut, 0, sam2Atr.length );
                            lenOut[0] = sam2Atr.length;
                        }
                        break;
                    default:
                        log.trace( "default: handle [{}]", handle );
                        return -8;
                }
                break;
            case 0x0300: // card presence in the slot
                result = new IntTypeValue();
                valueOut[0] = 0;
                lenOut[0] = 1;
                switch ( handle ) {
                    case 1:
                        ret = svrHelper.getIcReader().getCardStatus( result );
                        break;
                    case 2:
                        ret = svrHelper.getPSamReader().getCardStatus( 1, result );
                        log.trace( "SAM1 ret = {} result = {}", ret, result.getData() );
                        break;
                    case 3:
                        ret = svrHelper.getPSamReader().getCardStatus( 2, result );
                        log.trace( "SAM2 ret = {} result = {}", ret, result.getData() );
                        break;
                    default:
                        log.trace( "default: handle [{}]", handle );
                        return -8;
                }
                if (ret == 0 && result.getData() > 0) {
                    valueOut[0] = 1;
                }
                break;
            default:
                log.trace( "default: tag [{}]", tag );
                return -8;
        }
        return translateStatus( ret );
    }
    
    private static int translateStatus( int status ) {
        int newStatus = -92;
        switch ( status ) {
            case 0:
                return 0;
            case 80:
                newStatus = -94;
                break;
            case 81:
            case 82:
                newStatus = -93;
                break;
            case 135: // 0x87
            case 262: // 0x0106
            case 32777: // 0x8009
                newStatus = -10;
                break;
        }
        // trace
        log.trace( "translateStatus - in [{}] - out [{}]", status, newStatus );
        return newStatus;
    }
    
    static final class ApduCache {

        boolean fromCard;
        boolean cached;
        int cachedLength; // size of data in cachedResponse
        final byte[] cachedHeader = new byte[5]; // APDU expected to fetch the cached response
        final byte[] cachedResponse = new byte[260]; // cached response from card
        final byte[] cachedStatus = new byte[2]; // status word returned in place of the response
        boolean ready = true; // false when the ATR rules out caching
    }
    
    static final class Atr {

        final byte[] data = new byte[64];
        final int length;

        Atr( byte[] src, int len ) {
            length = Math.max( 0, Math.min( Math.min( len, src.length ), data.length ) );
            System.arraycopy( src, 0, data, 0, length );
        }
    }
}
