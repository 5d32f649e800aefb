/*
 * Maps a numeric info code to a string. Some values come from the device service reached through
 * SvrHelper, and others are fixed text. Codes without a case leave the empty string, and each
 * result is traced before it is returned.
 */
package br.com.talrezo.gpos720;

import android.os.RemoteException;

/**
 * Hal Info implementation class.
 */
public class Info {
    
    private static final AppLog log = new AppLog( "Info" );
    
    private Info() {
    }
    
    public static String getInfo( int info ) {
        // Stays empty for any code without a matching case.
        String value = "";
        switch ( info ) {
            case 32770:
                value = SvrHelper.getInstance().getDevice().getHardwareVersion();
                break;
            case 32772:
                value = "Alvonia";
                break;
            case 32774:
                // Keeps the 20 characters from index 7 up to 27. A version string shorter than 27
                // characters throws StringIndexOutOfBoundsException.
                value = SvrHelper.getInstance().getDevice().getSecureFirmwareVersion().substring( 7, 27 );
                break;
            case 32769:
                try {
                    value = SvrHelper.getInstance().getDevice().getCustomerSN();
                } catch (RemoteException e) {
                    value = "";
                }
                break;
            case 32771:
                // Yields "GPOS720;1024MB".
                value = String.format( 
                        "%s;1024MB", "GPOS720" );
                break;
            case 32776:
            case 32777:
            case 32778:
                // "%3s" pads only values shorter than three characters, so "1.42" passes unchanged
                // and all three codes return the same text.
                value = String.format( "%3s-%s", "1.42", "240716" );
                break;
            case 32784:
                // Looks up the version by the enum's label and casts the result to String.
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.EMV.label );
                break;
            case 32785:
                // Unlike the neighbouring cases, this one reads the system modules version lookup
                // instead of the kernel one.
                value = (String) SvrHelper.getInstance().getDevice().getSystemModulesVersion().get( EmvKernel.PCDSW.label );
                break;
            case 32786:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.PAYPASS.label );
                break;
            case 32787:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.PAYWAVE.label );
                break;
            case 32788:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.EXPRESSPAY.label );
                break;
            case 32789:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.DISCOVER.label );
                break;
            case 32790:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.PURE.label );
                break;
            case 32792:
                value = (String) SvrHelper.getInstance().getDevice().getEMVKernelNameVersion().get( EmvKernel.UNIONPAY.label );
                break;
        }
        // trace
        log.trace( "getInfo :: info = [{}] value = [{}]", info, value );
        return value;
    }
    
    /**
     * Each label is the key used to find a component's version in the device's lookups.
     */
    enum EmvKernel {
        
        EMV( "EMV" ),
        ENTRYPOINT( "EntryPoint" ),
        PAYPASS( "PayPass" ),
        PAYWAVE( "PayWave" ),
        EXPRESSPAY( "ExpressPay" ),
        DISCOVER( "D-PAS/ZIP" ),
        PURE( "pure" ),
        UNIONPAY( "qUICS" ),
        PCDSW( "F20-PCD-SW" );
        final String label;
        
        EmvKernel( String l ) {
            label = l;
        }
    }
}
