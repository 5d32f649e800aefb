/*
 * Reads EMV and proprietary TLV tags from the payment SDK's contactless kernel and reshapes some
 * of them into fixed formats for callers. getEMVTag is the single path to the SDK: it formats the
 * tag number as hex, asks mEMVOptV2.getTlv for the encoded TLV, strips the tag and length header
 * and copies the value into the caller's buffer. getPropTag sends derived values (expiry date,
 * label, kernel mode, AMEX tracks) to private helpers, each built on getEMVTag calls. The SDK
 * handle is a static field set by the constructor, so an instance must exist before any read, and
 * all instances share the last handle given. Every lookup signals absence with -0x56.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import android.os.RemoteException;

import java.util.Arrays;

import sunmi.paylib.SunmiPayKernel;

/**
 * Leitura de Tags EMV e proprietarias do kernel contactless.
 */
public class HCLESS_Tag {

    /* CONTACTLESS GLOBAIS */
    public static final int HCCLESTAG_KRNTYPE           = 0x00DF14;

    /* Estrutura de configuração de Kernel */
    public static final int HCLESSTAG_KRNCONFIG                 = 0xDF811B;
    /**
     * Single-bit masks (0x10, 0x20, 0x40, 0x80), so several can be ORed into one configuration
     * value and tested one at a time with &.
     */
    public static final int KRNCFNSUP_RRP                       = 0x00000010;   // RRP
    public static final int KRNCFNSUP_ONDEVICECARDHOLDER        = 0x00000020;   // OnDeviceCardholder
    public static final int KRNCFNSUP_ONLYMAGSTRIPE             = 0x00000040;   // OnlyMagStripe
    public static final int KRNCFNSUP_ONLYEMV                   = 0x00000080;   // OnlyEMV

    /* Tags entregues para indicação de Redução de UX */
    public final static int HCLESSTAGTAG_MC_USRIFREQDATA        = 0xdf8116;
    public final static int HCLESSTAG_MC_CARD_INPUT_CAPAB       = 0xdf8117;
    public final static int HCLESSTAG_CVMREQ                    = 0xdf8118; // CVM Required
    public final static int HCLESSTAG_NOCVMREQ                  = 0xdf8119; // NO CVM Required

    public final static int HCLESSTAG_TRM_ISSAUTHDATA           = 0x000091;

    public final static int HCLESSTAG_APPVERSION                = 0x9f6d;

    public final static int HCLESSTAG_MC_OUTCOME_PS             = 0xdf8129;

    /**
     * Same number as the two constants below, so all three names read exactly the same tag;
     * because the values are equal, no two of them can be case labels in one switch.
     */
    public final static int HCLESSTAG_MC_3RD_PARTYDATA          = 0x009f6e;
    public final static int HCLESSTAG_VS_FFI                    = 0x009f6e;
    public final static int HCLESSTAG_AE_ENHANCED_TRM_CAPAB     = 0x009f6e;
    /**
     * Same number as HCLESSTAG_APPVERSION; getCtlsMode reads it through this name on kernel 7.
     */
    public final static int HCLESSTAG_AE_TRM_CAPAB              = 0x009f6d;

    public final static int HCLESSTAG_AE_TRM_TRN_CAPAB = 0x009F70;

    public final static int HCLESSTAG_CARD_PROC_REQ = 0x009F71;

    /**
     * PROPRIETARIO  - PROPRIETARIO
     */
    protected final static int HCLESSTAG_PROP_DPAS_CTLSMODE = 0x9F7D;
    /**
     * getCtlsMode and checkTrack1 read the first byte of this tag on kernel 1: 1 and 2 select
     * different mode codes, and 2 also suppresses Track 1.
     */
    protected final static int HCLESSTAG_PROP_MC_CTLSMODE   = 0xDF8178;
    protected final static int HCLESSTAG_PROP_SWAB          = 0xDF817F;
    /**
     * Read only on kernel 7 by the AMEX track helpers, which skip the leading byte of the value.
     */
    protected final static int HCLESSTAG_PROP_AE_TRK1       = 0xDF8173;
    protected final static int HCLESSTAG_PROP_AE_TRK2       = 0xDF8174;

    /**
     * Paypass - Mastercard
     */
    public final static int HCLESSTAG_MC_SEC_CAPAB          = 0xDF811F;     // PAYPASS - Mastercard
    public final static int HCLESSTAG_FLRLIM                = 0xDF8123;
    public final static int HCLESSTAG_TACDEF                = 0xDF8120;
    public final static int HCLESSTAG_TACDEN                = 0xDF8121;
    public final static int HCLESSTAG_TACONL                = 0xDF8122;
    public final static int HCLESSTAG_TRNLIM                = 0xDF8124;
    public final static int HCLESSTAG_TRNLIM_MOB            = 0xDF8125;
    public final static int HCLESSTAG_CVMLIM                = 0xDF8126;

    /* Retornado pelo KNL de acordo com o resultado */
    public final static int HCLESSTAG_ONLRES                = 0x00DF8E02;

    public final static int HCLESSTAG_MC_ERR_INDICATION     = 0x00dF8115;
    public final static int HCLESSTAG_TTQ       = 0x9F66;

    public final static int HCLESSTAG_VS_CTQ = 0x9f6c;

    /**
     * getExpDate falls back to this tag for the expiry date, and getPropTag routes it to the AMEX
     * Track 2 reader.
     */
    protected final static int HCLESSTAG_TRK2               = 0x57; // Track 2 Equivalent Data
    /**
     * Expiry as three BCD bytes YY MM DD; getExpDate rebuilds the same layout from Track 2 when
     * this tag is absent.
     */
    protected final static int HCLESSTAG_EXPDATE            = 0x5f24; // Data de Expiração

    //PROPRIETARIO - JCB
    public final static int HCLESSTAG_SUPAMOUNTZERO         = 0x00DF13;
    public final static int HCLESSTAG_SECOND_TAP            = 0x00DFD1;
    public final static int HCLESSTAG_JCB_CVSTATUS          = 0x9f50;

    /* Tags EMV TERMINAL */
    protected final static int HTAG_AIP        = 0x82; // Application Interchange Profile
    protected final static int HTAG_AMOUNT_BIN = 0x81; // Amount Authorised (Binary)
    protected final static int HTAG_AMOUNT_N   = 0x9f02; // Amount Authorised (Numeric)
    protected final static int HTAG_AMOUNTOTH_N = 0x9f03; // Amount Other (Numeric)
    protected final static int HTAG_APPLABEL = 0x50; // Application Label
    protected final static int HTAG_APPPREFNAME = 0x9f12; // Application Preferred Name
    protected final static int HTAG_ARC = 0x8a; // Authorisation Response Code
    protected final static int HTAG_AUTHCODE = 0x89; // Authorisation Code
    /**
     * HTAG_AID_TERM and HTAG_TRM_AID are equal, so either name reads the same tag.
     */
    protected final static int HTAG_AID_TERM   = 0x9f06; // Application Identifier (Terminal)
    protected final static int HTAG_TRM_AID    = 0x9f06; // Application Identifier (Terminal)
    protected final static int HTAG_CAPPVERNUM = 0x9f08; // Application Version Number (Card)
    protected final static int HTAG_TAPPVERNUM = 0x9f09; // Application Version Number (Terminal)
    protected final static int HTAG_CVMRESULTS            = 0x9f34; // CVM Results
    protected final static int HTAG_CAPK                  = 0x1f01;
    protected final static int HTAG_CAPKIDX               = 0x8f; // Certification Authority Public Key Index
    protected final static int HTAG_CRYPTOINFO            = 0x9f27; // Cryptogram Information Data
    protected final static int HTAG_DDOLDEF               = 0x1f02; // DDOL Default
    protected final static int HTAG_TDOLDEF               = 0x1f03; // TDOL Default
    protected final static int HTAG_DFNAME                = 0x84; // Applicate File Name (DF Name)
    protected final static int HTAG_EXCEPFILE             = 0x1f97; // Exception File
    /**
     * When present with first byte 1, getLabelExt prefers 9F12 over tag 50.
     */
    protected final static int HTAG_ISSCODETBLIDX         = 0x9f11; // Issuer Code Table Index
    protected final static int HTAG_ISSAUTHDATA           = 0x91; // Issuer Authentication Data
    protected final static int HTAG_ISSSCRPT1             = 0x71; // Issuer Script Template 1
    protected final static int HTAG_ISSSCRPT2             = 0x72; // Issuer Script Template 2
    protected final static int HTAG_LABEL_EXT             = 0x1f0c;
    protected final static int HTAG_MAXTPBRS              = 0x1f05; // Maximum TPBR Count
    protected final static int HTAG_TPBRS                 = 0x1f06; // TPBRS
    protected final static int HTAG_TACDEF                = 0x1f07; // TAC Default
    protected final static int HTAG_TACDEN                = 0x1f08; // TAC Denial
    protected final static int HTAG_TACONL                = 0x1f09; // TAC Online
    protected final static int HTAG_TVBRS                 = 0x1f0a; // TVBRS
    protected final static int HTAG_MECH_ONLINE           = 0x1f99; // Offline/Online Mechanism Template
    protected final static int HTAG_NO_RISKMAN            = 0x1f98; // Offline/Online Risk Mgt Mechanism Template
    protected final static int HTAG_MERCHCATCODE          = 0x9f15; // Merchant Category Code
    protected final static int HTAG_MERCHID               = 0x9f16; // Merchant Identifier
    protected final static int HTAG_NAME_LOCATION         = 0x9f4e; // Merchant Name and Location
    protected final static int HTAG_PDOL                  = 0x9f38; // PDOL
    protected final static int HTAG_PINTRYCOUNTER         = 0x9f17; // PIN Try Counter
    protected final static int HTAG_SCRIPTRES             = 0x9f5b; // Script Results
    protected final static int HTAG_TCC                   = 0x9f53; // Transaction Cetegory Constant
    protected final static int HTAG_TRMCOUNTRY            = 0x9f1a; // Terminal Country Code
    protected final static int HTAG_TRMID                 = 0x9f1c; // Terminal Identification
    protected final static int HTAG_TRMRISKMGTDAT         = 0x9f1d; // Terminal Risk Management Data
    protected final static int HTAG_ADDTRMCAP             = 0x9f40; // Additional Terminal Capabilities
    protected final static int HTAG_ACQUIRERID            = 0x9f01; // Acquirer Identification
    protected final static int HTAG_TERMCAPAB             = 0x9f33; // Terminal Capabilities
    protected final static int HTAG_TRMTYPE               = 0x9f35; // Terminal Type
    protected final static int HTAG_TRNDATE               = 0x9A; // Transaction Date
    protected final static int HTAG_TRNTIME               = 0x9f21; // Transaction Time
    protected final static int HTAG_TRNCURRCODE           = 0x5f2a; // Transaction Currency Code
    protected final static int HTAG_TRNCURREXP            = 0x5f36; // Transaction Currency Exponent
    protected final static int HTAG_TRNTYPE               = 0x9C; // Transaction Type
    protected final static int HTAG_TRNSEQCOUNT           = 0x9F41; // Transaction Sequence Count
    /**
     * Leading zeros do not reach the SDK: getEMVTag formats with %02X, so this becomes "56", a
     * one-byte tag.
     */
    protected final static int HTAG_TRK1                  = 0x0056; // Track 1 Data
    protected final static int HTAG_FLOORLIMIT            = 0x9f1b; // Terminal Floor Limit

    /**
     * Static, so every instance reads through the handle stored by the most recent constructor; it
     * must be set by building an instance before any read.
     */
    static private SunmiPayKernel sdk;

    protected HCLESS_Tag( SunmiPayKernel sdk )
    {
        // Assigns the shared static field, replacing the handle for instances that already exist
        // as well.
        HCLESS_Tag.sdk = sdk;
    }


    /**
     * @brief  Funcao para obter uma determinada Tag EMV do controlador EMV.
     * @param  EMV_Tag Codigo da Tag EMV a ser lida.
     * @param  pCHAVE  Valor da Tag lida.
     * @param  nKrn    Kernel atual do Payment System.
     * @return Retorna o tamanho do campo da Tag lida ou -0x56 se nao encontrada.
     */
    protected int getEMVTag( int EMV_Tag, byte[] pCHAVE, int nKrn )
    {
        // Receives the raw TLV from getTlv (tag bytes, length byte(s), value); its 300 bytes bound
        // how much can ever be copied out.
        byte[] value = new byte[300];
        int len;
        int iLen;

        // Uppercase hex with no leading zeros, e.g. 0x5F24 becomes "5F24" and 0xDF8178 becomes
        // "DF8178"; len is the tag's byte count (2 and 3), which locates the length byte.
        String tagValue = String.format("%02X", EMV_Tag);
        len = (tagValue.length()/2);

        // On kernel 1, Track 1 is refused before the SDK is asked when checkTrack1 reports that
        // DF8178 forbids it.
        if ( EMV_Tag == HTAG_TRK1 && nKrn == 1 ) // PayPass
        {
            // Trata Retorno de FALHA, caso a Tag DF8178 = 2
            if( checkTrack1() == false ) // Checa se a trilha 1 deve ser retornada para MasterCard EMV CTLS.
            {
                return -0x56;
            }
        }

        try
        {
            // Returns the number of TLV bytes written into value; a RemoteException counts as zero
            // bytes, so the call falls through to not-found.
            iLen = sdk.mEMVOptV2.getTlv( nKrn, tagValue, value );
        }
        catch (RemoteException e)
        {
            iLen = 0;
            e.printStackTrace();
        }

        // Needs the tag, one length byte and at least one value byte; e.g. a reply of only 5F 24
        // 03 gives 3 - 2 = 1 and is reported missing.
        if( (iLen -len) < 2 )
        {
            return -0x56;
        }

        // Pula a tag e o byte de tamanho (mais um byte se o tamanho estiver no formato longo)
        int iOffset = len+1;

        // A set high bit marks long-form length, and one more byte is skipped before the value;
        // e.g. 9F 12 81 xx puts the value at offset 4.
        if( (value[len] & 0x80) > 0 )
        {
            iOffset ++;
        }

        // Bounded by what the SDK wrote, by the 300-byte buffer and by the caller's array, so an
        // undersized pCHAVE is truncated without error. Example: 5F 24 03 25 12 31 gives iLen 6,
        // offset 3 and 3 bytes copied.
        int iCopyLen = Math.min( Math.min( iLen, value.length ) - iOffset, pCHAVE.length );

        System.arraycopy( value, iOffset, pCHAVE, 0, iCopyLen );

        return iCopyLen;
    }

    /**
     * Routes tags whose value must be derived, not read directly, to the helper that builds it,
     * and passes that helper's length or -0x56 straight through; any other tag yields -0x56
     * without touching the SDK.
     */
    protected int getPropTag( int EMV_Tag, byte[] pCHAVE, int nKrn )
    {
        int iLen;

        switch (EMV_Tag) {
            case HCLESSTAG_EXPDATE:
                iLen = getExpDate( pCHAVE, nKrn );
                break;

            case HTAG_LABEL_EXT:
                iLen = getLabelExt(nKrn, pCHAVE);
                break;

            case HCCLESTAG_KRNTYPE:
                iLen = getCtlsMode(nKrn, pCHAVE);
                break;

            case HTAG_TRK1:
                iLen = getTrk1Magstripe(pCHAVE, nKrn );
                break;

            case HCLESSTAG_TRK2:
                iLen = getTrk2Magstripe(pCHAVE, nKrn );
                break;

            default:
                iLen = -0x56;
                break;
        }

        return iLen;
    }

    /**
     * Converts a packed BCD byte to decimal, e.g. 0x12 gives 1*10 + 2 = 12; used for the month and
     * year bytes of an expiry date.
     */
    private static int bcdToDec(byte bcd) {
        return (bcd / 0x10) * 10 + (bcd % 0x10);
    }


    /**
     * Writes into byte 2 of a BCD YY MM DD date the last day of month MM, also in BCD. Months 4,
     * 6, 9 and 11 get 0x30; February gets 0x29 or 0x28 by the Gregorian leap rule applied to
     * 2000+YY; every other value, including an out-of-range month, gets 0x31. Example: 0x24 0x02
     * gives year 2024, divisible by 4 and not by 100, so 0x29.
     */
    private static void CalcDiaVencto(byte[] straValidadeCartao) {

        int x = bcdToDec(straValidadeCartao[1]);

        switch (x) {
            case 4:
            case 6:
            case 9:
            case 11:
                straValidadeCartao[2] = (byte) 0x30; // Tem 30 DIAS
                break;

            case 2:
                x = bcdToDec(straValidadeCartao[0]) + 2000;

                if (((x % 400) == 0) || (x % 4 == 0 && (x % 100 != 0))) {
                    straValidadeCartao[2] = (byte) 0x29; // Ano BiSexto
                } else {
                    straValidadeCartao[2] = (byte) 0x28; // Ano NAO BiSexto
                }

                break;

            default:
                straValidadeCartao[2] = (byte) 0x31; // Tem 31 DIAS
        }
    }


    /**
     * Produces the card expiry as three BCD bytes YY MM DD in the caller's buffer, which must hold
     * at least three bytes. Tag 5F24 is tried first. Only on kernel 2, and only if that read
     * fails, is the date rebuilt from tag 57, with the day set to the end of the month.
     */
    private int getExpDate(byte[] pbuffVencCartao, int nKrn ) {
        int iRet;
        byte[] buffExpDate = new byte[300];

        iRet = getEMVTag( HCLESSTAG_EXPDATE, pbuffVencCartao, nKrn );

        if (iRet < 1 && nKrn == 2) { //Se nao encontar na Tag 5f24 procura pela [57] EXPDATE.

            iRet = getEMVTag( HCLESSTAG_TRK2, buffExpDate, nKrn);

            if(iRet >= 1)
            {
                int iFound = 0;
                int i = 0;

                // Scans packed Track 2 for the field separator; i+2 < iRet keeps both following
                // bytes inside the data read. Digits 0 to 9 never have both the 0x8 and 0x4 bits
                // set, so only a D or F nibble passes either mask.
                for ( ; i + 2 < iRet; i++)
                {
                    // Separator in the low nibble, so the next two bytes are already aligned YY
                    // and MM; e.g. 5D 25 12 gives YY 0x25 and MM 0x12.
                    if ( (buffExpDate[i] & 0x000D) == 0x000D) { // Separador: [0xD] / [0xDD]
                        pbuffVencCartao[0] = buffExpDate[i + 1];        // YY
                        pbuffVencCartao[1] = buffExpDate[i + 2];        // MM
                        iFound = 3;
                        break;
                    } else if ( (buffExpDate[i] & 0x00D0) == 0x00D0) { // Separador: [0xDD]
                        pbuffVencCartao[0] = (byte) ((buffExpDate[i] & 0x0F) << 4);          // MS Nibble YY
                        pbuffVencCartao[0] |= (byte) ((buffExpDate[i + 1] & 0xF0) >> 4);     // LS Nibble YY
                        pbuffVencCartao[1] = (byte) ((buffExpDate[i + 1] & 0x0F) << 4);      // MS Nibble MM;
                        pbuffVencCartao[1] |= (byte) ((buffExpDate[i + 2] & 0xF0) >> 4);     // LS Nibble MM;
                        iFound = 3;
                        break;
                    }
                }

                // Three on success, zero when no separator was found, which becomes not-found
                // below.
                iRet = iFound;

                if (iRet > 0) {
                    CalcDiaVencto(pbuffVencCartao);   // Manual para calcular o Dias do Vencimento do Cartao.
                }
            }
        }

        // Covers a failed 5F24 read on any kernel other than 2 as well as a failed Track 2 scan.
        if (iRet < 1) {
            iRet = -0x56; // PP_NAO_ENCONTRADO
        }

        return iRet;
    }


    /**
     * Reads DF8178 from kernel 1 and answers whether Track 1 may be returned: false only when its
     * first byte is 2, and true when the tag is absent. getEMVTag calls this method, and it calls
     * getEMVTag in turn, but with tag DF8178, so the Track 1 branch is not entered again.
     */
    private boolean checkTrack1() {
        byte[] aux = new byte[12];
        boolean checked = true;
        int len;

        len = getEMVTag( HCLESSTAG_PROP_MC_CTLSMODE, aux, 1 );

        if ( len > 0 )
        {
            HCLESS_Log.show( "TAG DF8178" );
            HCLESS_Log.show( "dataLen = [%d]", len );
            HCLESS_Log.show( "dataValue = [%s]", HCLESS_Util.bytes2HexStr(aux) );

            if( aux[0] == 0x2 ) // Neste caso a trilha 1 NAO deve ser retornada.
            {
                HCLESS_Log.show("TRILHA 1 PARA EMV CTLS N\u00c3\u0192O DEVE SER RETORNADA");
                checked = false;
            }
        }
        else
        {
            HCLESS_Log.show( "TAG DF8178 - NOT FOUND" );
        }

        return checked;
    }

    /**
     * Builds a display label of at least 16 bytes: 9F12 when 9F11 is present with first byte 1,
     * otherwise tag 50, right-padded with spaces. pCHAVE must hold at least 16 bytes for the
     * padding loop.
     */
    private int getLabelExt(int nKrn, byte[] pCHAVE )
    {
        int len;
        byte[] usandoCartera = new byte[4];

        if ( getEMVTag( HTAG_ISSCODETBLIDX, usandoCartera, nKrn ) > 0 && usandoCartera[0] == 1 ) // 9F11 presente e igual a 1: eh carteira
        {
            HCLESS_Log.show("Using 9F12");

            len = getEMVTag( HTAG_APPPREFNAME, pCHAVE, nKrn ); // 9f12
            if ( len > 0 )
            {
                HCLESS_Log.show( "TAG 9F12 = [%s]", HCLESS_Util.bytes2HexStr(pCHAVE) );
            }
            else
            {
                HCLESS_Log.show( "TAG 9F12 - NOT FOUND" );
            }
        }
        else
        {
            // Forces the fallback to tag 50 below.
            len = 0;
        }

        if(len < 1) // Nao achou 9F12 ou nao era carteira, entao pega o 0x50
        {
            len = getEMVTag( HTAG_APPLABEL, pCHAVE, nKrn ); //50
            if ( len <  1 )
            {
                HCLESS_Log.show( "TAG 50 - NOT FOUND" );
                return -0x56;
            }

            HCLESS_Log.show( "TAG 50 = [%s]", HCLESS_Util.bytes2HexStr(pCHAVE) );
        }

        // Preenchendo pCHAVE com espacos de len ate 16
        for ( ; len<16; len++ )
        {
            // Pads from the end of the label up to index 15 and returns the padded length; e.g. a
            // 4-byte label fills indices 4 to 15 with 0x20 and returns 16, while a label longer
            // than 16 is returned unpadded.
            pCHAVE[len] = 0x20;
        }

        return len;
    }


    /**
     * Reduces the kernel number plus one or two card tags to a single mode byte in ret[0] and
     * returns 1; -0x56 means the mode could not be decided. Kernel 1 uses DF8178, kernel 7 uses
     * AIP and 9F6D, kernel 9 only checks whether 9F7D exists, and any other kernel gives
     * not-found.
     */
    private int getCtlsMode(int nKrn, byte[] ret )
    {
        byte[] tag = new byte[12];
        int len;

        switch (nKrn)
        {
            case 1: // PayPass
                HCLESS_Log.show( "HCCLESTAG_KRNTYPE - OP_PAYPASS" );
                len = getEMVTag( HCLESSTAG_PROP_MC_CTLSMODE, tag, nKrn ); // DF8178 Presente no MC

                if ( len > 0 ) // Encontrou
                {
                    HCLESS_Log.show( "TAG DF8178" );
                    HCLESS_Log.show( "dataLen = [%d]", len );
                    HCLESS_Log.show( "dataValue = [%s]", HCLESS_Util.bytes2HexStr(tag) );

                    // Only the values 2 and 1 decide a mode; any other first byte breaks out to
                    // -0x56.
                    if( tag[0] == 2 )
                    {
                        HCLESS_Log.show("[HCLESS_KNL_MC_MCHIP]");
                        ret[0] = 0x34;
                        return 1;
                    }
                    else if( tag[0] == 1 )
                    {
                        HCLESS_Log.show("[HCLESS_KNL_MC_MAGSTR]");
                        ret[0] = 0x33;
                        return 1;
                    }
                }
                else
                {
                    HCLESS_Log.show( "TAG DF8178 - NOT FOUND" );
                }
                break;
            case 7: // AMEX
                HCLESS_Log.show( "HCCLESTAG_KRNTYPE - OP_AE" );

                byte[] AIP = new byte[4];
                len = getEMVTag( HTAG_AIP, AIP, nKrn ); // TAG 82 - AIP

                if ( len > 0 )
                {
                    HCLESS_Log.show("TAG 82 = [%s]", HCLESS_Util.bytes2HexStr(AIP));

                    // With bit 0x80 of AIP byte 2 clear, the mode is settled at once as 0x35 and
                    // 9F6D is never read.
                    if ((AIP[1] & 0x80) != 128)
                    {
                        HCLESS_Log.show("[HCLESS_KNL_AMEX_MAGSTR] #2");
                        ret[0] = 0x35;
                        return 1;
                    }
                    byte[] AE_CAPAB = new byte[4];
                    len = getEMVTag( HCLESSTAG_AE_TRM_CAPAB, AE_CAPAB, nKrn ); // TAG 9F6D
                    if ( len > 0 )
                    {
                        HCLESS_Log.show("TAG 9F6D = [%s]", HCLESS_Util.bytes2HexStr(AE_CAPAB));

                        // The three branches below all give 0x36 and together mean: bit 0x80 set,
                        // except when 0x40 is clear and 0x08 is set. Anything else falls to 0x35;
                        // e.g. byte 0x88 has 0x80 and 0x08 set but 0x40 clear, so it gives 0x35.
                        if ((AE_CAPAB[0] & 0x80) == 128 && (AE_CAPAB[0] & 0x40) != 64 && (AE_CAPAB[0] & 8) != 8)
                        {
                            HCLESS_Log.show("[HCLESS_KNL_AMEX_EMV] #1");
                            ret[0] = 0x36;
                            return 1;
                        }
                        else if ((AE_CAPAB[0] & 0x80) == 128 && (AE_CAPAB[0] & 0x40) == 64 && (AE_CAPAB[0] & 8) != 8)
                        {
                            HCLESS_Log.show("[HCLESS_KNL_AMEX_EMV] #2");
                            ret[0] = 0x36;
                            return 1;
                        }
                        else if ((AE_CAPAB[0] & 0x80) == 128 && (AE_CAPAB[0] & 0x40) == 64 && (AE_CAPAB[0] & 8) == 8)
                        {
                            HCLESS_Log.show("[HCLESS_KNL_AMEX_EMV] #3");
                            ret[0] = 0x36;
                            return 1;
                        }

                        HCLESS_Log.show("[HCLESS_KNL_AMEX_MAGSTR] #1");
                        ret[0] = 0x35;
                        return 1;
                    }

                    // AIP was found but 9F6D is missing, which leaves the mode undecided.
                    HCLESS_Log.show("TAG 9F6D = [not found]");
                    break;
                }
                HCLESS_Log.show("TAG 82 = [not found]");
                break;

            case 9: // DPAS
                HCLESS_Log.show( "HCCLESTAG_KRNTYPE - OP_DPAS" );

                len = getEMVTag( HCLESSTAG_PROP_DPAS_CTLSMODE, tag, nKrn ); // 9F7D

                // Presence alone decides the mode here; the value is only logged.
                if ( len > 0 ) // Encontrou
                {
                    HCLESS_Log.show( "TAG 9F7D " );
                    HCLESS_Log.show( "dataLen = [%d]", len );
                    HCLESS_Log.show( "dataValue = [%s]", HCLESS_Util.bytes2HexStr(tag) );

                    HCLESS_Log.show("[HCLESS_KNL_DPAS_MAGSTR]");
                    ret[0] = 0x38;
                    return 1;
                }
                else
                {
                    HCLESS_Log.show( "TAG 97FD - NOT FOUND" );
                    HCLESS_Log.show("[HCLESS_KNL_DPAS_EMV]");
                    ret[0] = 0x39;
                    return 1;
                }
        }


        return -0x56;
    }


    /**
     * Track 1 comes only from kernel 7, read from DF8173 with its first byte dropped, so the
     * returned length is the read length minus one. A missing tag returns getEMVTag's -0x56
     * unchanged, and other kernels get -0x56 directly. pCHAVE must be large enough for the copy,
     * since arraycopy is not bounded by its size.
     */
    private int getTrk1Magstripe(byte[] pCHAVE, int nKrn )
    {
        if ( nKrn == 7 ) // AMEX
        {
            byte[] aux = new byte[100];
            int len = getEMVTag( HCLESSTAG_PROP_AE_TRK1, aux, nKrn );

            if ( len > 0 )
            {
                len = len - 1;
                System.arraycopy( aux, 1, pCHAVE, 0, len );
                HCLESS_Log.show( "TAG 56 - OP_AE - value = [%s] iLen = [%d]", HCLESS_Util.bytes2HexStr(pCHAVE), len );
            }
            else
            {
                HCLESS_Log.show( "TAG 56 - OP_AE - NOT FOUND" );
            }

            return len;
        }

        return -0x56;
    }


    /**
     * On kernel 7, turns DF8174 into Track 2 bytes. The value's first and last bytes are dropped,
     * the rest is read as a character string, padded with 'F' to an even length and handed to
     * HCLESS_Util.hexStr2Bytes; that output is written into pCHAVE and its length returned. A
     * value of two bytes or fewer skips conversion and returns the read length as is.
     */
    private int getTrk2Magstripe(byte[] pCHAVE, int nKrn )
    {
        if ( nKrn == 7 ) // AMEX
        {

            byte[] aux = new byte[100];
            int len = getEMVTag( HCLESSTAG_PROP_AE_TRK2, aux, nKrn );

            if ( len > 2 )
            {
                HCLESS_Log.show( "TAG 57 - OP_AE - value aux = [%s] iLen = [%d]", HCLESS_Util.bytes2HexStr(aux), len );
                // Starting at index 1 with length len-2 skips the first byte and leaves out the
                // last; e.g. a 9-byte value yields 7 characters.
                int iLen = len - 2;
                System.arraycopy( aux, 1, pCHAVE, 0, iLen );

                // Decodes the copied bytes with the platform default charset.
                String s = new String( Arrays.copyOf(pCHAVE, iLen) );

                HCLESS_Log.show("TAG 57 - OP_AE - auxString = [%s] auxString.Len = [%d], iLen = [%d]", s, s.length(), iLen);

                // An odd character count gets a trailing F, e.g. "1234D25" becomes "1234D25F", so
                // the string has an even length before the hex conversion.
                if ( (s.length() % 2) != 0 )
                {
                    s = s.concat("F");
                    iLen = len - 1;
                }

                HCLESS_Log.show("TAG 57 - OP_AE - auxString ajustada = [%s] auxString.Len = [%d], iLen = [%d]", s, s.length(), iLen);
                byte[] aux2 = HCLESS_Util.hexStr2Bytes(s);
                // Overwrites the start of pCHAVE, where the character form was staged.
                System.arraycopy( aux2, 0, pCHAVE, 0, aux2.length );
                HCLESS_Log.show( "TAG 57 - OP_AE - aux2 = [%s] aux2.length = [%d]", HCLESS_Util.bytes2HexStr(aux2), aux2.length );

                // The returned length is the converted byte count, not the character count.
                len = aux2.length;
                HCLESS_Log.show( "TAG 57 - OP_AE - value = [%s] iLen = [%d]", HCLESS_Util.bytes2HexStr(pCHAVE), len );
            }
            else
            {
                HCLESS_Log.show( "TAG 57 - OP_AE - NOT FOUND" );
            }

            return len;
        }

        return -0x56;
    }
}
