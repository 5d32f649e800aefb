/*
 * Defines the numeric tags for SPE message fields and the contract every field object exposes: a
 * numeric ID, a data format, and minimum and maximum value sizes. SPEParse matches the tags it
 * decodes against getID() of the declared fields and writes getID() back as the tag when
 * serialising. SPEKeyField supplies generated IDs from 0x9100 upwards, outside both constant
 * ranges. Input tags run contiguously from 0x0001 to 0x0024. Output tags all carry the 0x8000 bit,
 * are listed out of numeric order and leave gaps.
 */
package br.com.dranomex.bc.parser;

public interface SPEFieldInterface {

    //Input
    int IN_IDLIST = 0x0001;
    /**
     * Every input tag is below 0x0100, so it fits the two hex digits that parseBlock reads for a
     * field tag.
     */
    int IN_MTHDPIN = 0x0002;
    int IN_MTHDDAT = 0x0003;
    int IN_TAGLIST = 0x0004;
    int IN_EMVDATA = 0x0005;
    int IN_CEXOPT = 0x0006;
    int IN_TRACKS = 0x0007;
    int IN_OPNDIG = 0x0008;
    int IN_KEYIDX = 0x0009;
    int IN_WKENC = 0x000A;
    int IN_MSGIDX = 0x000B;
    int IN_TIMEOUT = 0x000C;
    int IN_MINDIG = 0x000D;
    int IN_MAXDIG = 0x000E;
    int IN_DATAIN = 0x000F;
    int IN_ACQREF = 0x0010;
    int IN_APPTYPE = 0x0011;
    int IN_AIDLIST = 0x0012;
    int IN_AMOUNT = 0x0013;
    int IN_CASHBACK = 0x0014;
    int IN_TRNDATE = 0x0015;
    int IN_TRNTIME = 0x0016;
    int IN_GCXOPT = 0x0017;
    int IN_FCXOPT = 0x0018;
    int IN_TRMPAR = 0x0019;
    int IN_DSPMSG = 0x001A;
    int IN_ARC = 0x001B;
    int IN_IVCBC = 0x001C;
    int IN_MFNAME = 0x001D;
    int IN_MFINFO = 0x001E;
    int IN_MNUOPT = 0x001F;
    int IN_TRNTYPE = 0x0020;
    int IN_TRNCURR = 0x0021;
    int IN_PANMASK = 0x0022;
    int IN_PBKMOD = 0x0023;
    int IN_PBKEXP = 0x0024;

    //Output
    int OUT_SERNUM = 0x8001;
    int OUT_PARTNBR = 0x8002;
    int OUT_APPVERS = 0x8009;
    int OUT_GENVERS = 0x800A;
    int OUT_DSPGRSZ = 0x8021;
    int OUT_MFSUP = 0x8022;
    int OUT_KRNLVER = 0x8010;
    int OUT_CTLSVER = 0x8011;
    int OUT_MCTLSVER = 0x8012;
    int OUT_VCTLSVER = 0x8013;
    int OUT_AECTLSVER = 0x8014;
    int OUT_DPCTLSVER = 0x8015;
    int OUT_PUREVER = 0x8016;
    int OUT_MFNAME = 0x805E;
    int OUT_CHNAME = 0x8055;
    int OUT_MODEL = 0x8003;
    int OUT_MNNAME = 0x8004;
    int OUT_CAPAB = 0x8005;
    int OUT_SOVER = 0x8006;
    int OUT_SPECVER = 0x8007;
    int OUT_MANVERS = 0x8008;
    int OUT_DSPTXTSZ = 0x8020;
    int OUT_MKDESP = 0x8030;
    int OUT_MKDESD = 0x8031;
    int OUT_MKTDESP = 0x8032;
    int OUT_MKTDESD = 0x8033;
    int OUT_DKPTDESP = 0x8034;
    int OUT_DKPTTDESP = 0x8035;
    int OUT_DKPTTDESD = 0x8036;
    int OUT_EVENT = 0x8040;
    int OUT_TRK1INC = 0x8041;
    int OUT_TRK2INC = 0x8042;
    int OUT_TRK3INC = 0x8043;
    int OUT_TRACK1 = 0x8044;
    int OUT_TRACK2 = 0x8045;
    int OUT_TRACK3 = 0x8046;
    int OUT_TRK1KSN = 0x8047;
    int OUT_TRK2KSN = 0x8048;
    int OUT_TRK3KSN = 0x8049;
    int OUT_ENCPAN = 0x804A;
    int OUT_ENCPANKSN = 0x804B;
    int OUT_KSN = 0x804C;
    int OUT_VALUE = 0x804D;
    int OUT_DATAOUT = 0x804E;
    int OUT_CARDTYPE = 0x804F;
    int OUT_ICCSTAT = 0x8050;
    int OUT_AIDTABINFO = 0x8051;
    int OUT_PAN = 0x8052;
    int OUT_PANSEQNO = 0x8053;
    int OUT_EMVDATA = 0x8054;
    int OUT_GOXRES = 0x8056;
    int OUT_PINBLK = 0x8057;
    int OUT_FCXRES = 0x8058;
    int OUT_ISRESULTS = 0x8059;
    int OUT_BIGRAND = 0x805A;
    int OUT_LABEL = 0x805B;
    int OUT_ISSCNTRY = 0x805C;
    int OUT_CARDEXP = 0x805D;
    int OUT_DEVTYPE = 0x8060;
    int OUT_ENCKEY = 0x8061;
    int OUT_TLRMEM = 0x8062;
    int OUT_ENCKRAND = 0x8063;

    //ETC
    enum Format {
        /**
         * Each field declares one of these formats; the generated SPEKeyField lists use only B,
         * and SPEParamFactory can also build A.
         */
        A, //Alphanumeric
        H, //Hex
        N, //Numeric
        B, //Binary
        S,
        X
    }

    Format getFormat();

    int getID();

    /**
     * These are upper and lower bounds on a value's length, but neither the parsing nor the
     * serialising code in SPEParse checks values against them.
     */
    int getMaxSize();

    int getMinSize();

}
