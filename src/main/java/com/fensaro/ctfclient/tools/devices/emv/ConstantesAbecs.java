/*
 * Defines fixed identifiers as static values: three-letter command names as Strings, and two-char
 * tag arrays grouped by their first char. The first char is 0x00 for the SPE_ tags and 0x80 for
 * the PP_ tags up to PP_CARDEXP. The values 0x90, 0x91, 0x92 and 0x93 each open a run of one
 * hundred indexed tags. Three nested enums wrap the 0x90, 0x91 and 0x92 runs, so an index can be
 * picked by constant, ordinal or name instead of by field name. There is no instance state and no
 * call order to keep; every value is built once when the class is first initialized and shared by
 * all users.
 */
package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Every field is static final, so each command string and tag array exists once per class loader
 * and is reached by class name. The 0x93 run has no enum wrapper, so code reaches those tags only
 * through their PP_TABVERnn fields.
 */
public class ConstantesAbecs {

	/** Commands */
	public static final String CMD_DSI = "DSI";
	/**
	 * Each command name is a three-character String set from a literal, which makes it a
	 * compile-time constant. The compiler copies such values into every class that reads them, so
	 * a changed value takes effect there only after those classes are recompiled as well.
	 */
	public static final String CMD_GCD = "GCD";
	/**
	 * Command names are compared as Strings, so String.equals matches one by content while ==
	 * relies on literal interning; the two agree for literals but not for strings built at run
	 * time, for example from received data.
	 */
	public static final String CMD_GCX = "GCX";
	public static final String CMD_GOX = "GOX";
	public static final String CMD_FCX = "FCX";
	public static final String CMD_GTK = "GTK";
	public static final String CMD_CEX = "CEX";
	public static final String CMD_MNU = "MNU"; // Menu
	/**
	 * The command block holds seventeen names with no shared prefix or numbering, so adding one
	 * means only a new constant; nothing in this class lists or iterates them.
	 */
	public static final String CMD_GED = "GED";
	public static final String CMD_DMF = "DMF";
	public static final String CMD_LMF = "LMF";
	public static final String CMD_MLR = "MLR";
	public static final String CMD_MLE = "MLE";
	public static final String CMD_CLX = "CLX";
	public static final String CMD_EBX = "EBX";
	public static final String CMD_MLI = "MLI";
	public static final String CMD_GIX = "GIX";
	

	/**
	 * Tag values are char arrays of length two, not Strings. In the SPE_ group the first char is
	 * always 0x00, and the second counts up from 0x01; SPE_IDLIST holds the lowest second char,
	 * 0x01.
	 */
	public static final char SPE_IDLIST[] = {0x00, 0x01};
	/**
	 * Second char 0x02; the hex literal is widened to char without a cast because it fits the char
	 * range.
	 */
	public static final char SPE_MTHDPIN[] = {0x00, 0x02};
	public static final char SPE_MTHDDAT[] = {0x00, 0x03};
	/**
	 * Second char 0x04, closing the first four entries, 0x01 to 0x04, before the block under the
	 * existing heading continues at 0x05.
	 */
	public static final char SPE_TAGLIST[] = {0x00,0x04};
		
	/** Special Tag Characters */
	public static final char SPE_EMVDATA[] = {0x00,0x05};
	/**
	 * Second char 0x06, directly after SPE_EMVDATA at 0x05; the numbering runs on across the blank
	 * lines and headings.
	 */
	public static final char SPE_CEXOPT[] = {0x00,0x06};

	/**
	 * Second char 0x07; the blank lines around it separate groups in the source only and leave the
	 * numbering unbroken.
	 */
	public static final char SPE_TRACKS[] = {0x00, 0x07};
	
	/**
	 * Second char 0x08, opening four entries that run to SPE_MSGIDX at 0x0b.
	 */
	public static final char SPE_OPNDIG[] = {0x00, 0x08};
	public static final char SPE_KEYIDX[] = {0x00,0x09};
	public static final char SPE_WKENC[] = {0x00, 0x0a};
	/**
	 * Second char 0x0b, which is 11. The SPE_MSGIDX_ values further down reuse the same 0x00 first
	 * char and a second char from 0x01 to 0x0c.
	 */
	public static final char SPE_MSGIDX[] = {0x00,0x0b};
	
	/**
	 * Second char 0x0c, which is 12; it is also the last value used by the SPE_MSGIDX_ block
	 * below, so SPE_TIMEOUT and SPE_MSGIDX_TYPE_SEC_CODE hold equal contents.
	 */
	public static final char SPE_TIMEOUT[] = {0x00,0x0c};

	/**
	 * Second char 0x0d, which is 13, starting a five-entry run that ends at SPE_APPTYPE with 0x11.
	 */
	public static final char SPE_MINDIG[] = {0x00,0x0d};
	public static final char SPE_MAXDIG[] = {0x00,0x0e};
	/**
	 * Second char 0x0f, which is 15; the next entry, 0x10, is the first value above one hex digit.
	 */
	public static final char SPE_DATAIN[] = {0x00,0x0f};
	public static final char SPE_ACQREF[] = {0x00,0x10};
	/**
	 * Second char 0x11, which is 17; the list resumes with SPE_AIDLIST at 0x12 after the blank
	 * line.
	 */
	public static final char SPE_APPTYPE[] = {0x00, 0x11};
	
	/**
	 * Second char 0x12, which is 18, opening a run of eight entries that ends at SPE_FCXOPT with
	 * 0x19.
	 */
	public static final char SPE_AIDLIST[] = {0x00, 0x12}; 
	public static final char SPE_AMOUNT[] = {0x00, 0x13};
	/**
	 * Second char 0x14, which is 20; written in hex like all numeric second chars in this class.
	 */
	public static final char SPE_CASHBACK[] = {0x00, 0x14};
	public static final char SPE_TRNDATE[] = {0x00, 0x15};
	public static final char SPE_TRNTIME[] = {0x00, 0x16};
	/**
	 * Second char 0x17, which is 23, followed by 0x18 and 0x19 for the next two option tags.
	 */
	public static final char SPE_GCXOPT[] = {0x00, 0x17};
	public static final char SPE_GOXOPT[] = {0x00, 0x18};
	/**
	 * Second char 0x19, which is 25, the end of the run that began with SPE_AIDLIST.
	 */
	public static final char SPE_FCXOPT[] = {0x00, 0x19};
	
	/**
	 * From here the hex digits are uppercase, so 0x1A is 26. Letter case in a hex literal does not
	 * change its value, so 0x1A and 0x1a are the same char.
	 */
	public static final char SPE_TRMPAR[] = {0x00, 0x1A};
	public static final char SPE_DSPMSG[] = {0x00, 0x1B};
	
	/**
	 * Second char 0x1C, which is 28, opening five entries that run to SPE_MNUOPT at 0x20.
	 */
	public static final char SPE_ARC[] = {0x00, 0x1C};
	public static final char SPE_IVCBC[] = {0x00, 0x1D};
	public static final char SPE_MFNAME[] = {0x00, 0x1E};
	public static final char SPE_MFINFO[] = {0x00, 0x1F};
	/**
	 * Second char 0x20, which is 32; the same value appears as the literal ' ' in the indexed runs
	 * further down, for example in PP_KSNDESP32.
	 */
	public static final char SPE_MNUOPT[] = {0x00, 0x20};
	
	/**
	 * Second char 0x21, which is 33 and is the code of '!'. SPE_TRNCURR, declared after the
	 * message-index block, takes the next value, 0x22.
	 */
	public static final char SPE_TRNTYPE[] = {0x00,0x21};
	
	/**
	 * Second char 0x24, which is 36. No field in this class uses 0x23 as a second char after 0x00,
	 * so the SPE_ values run from 0x01 to 0x22 and then go on at 0x24.
	 */
	public static final char SPE_PBKMOD[] = {0x00, 0x24};
	/**
	 * Second char 0x25, which is 37, the highest SPE_ value in this class.
	 */
	public static final char SPE_PBKEXP[] = {0x00, 0x25};
	
	/* Message index values */
	public static final char SPE_MSGIDX_TYPE_DDD[] = {0x00, 0x01};
	/**
	 * These message-index values share the 0x00 first char and the 0x01 to 0x0c second chars of
	 * the SPE_ tags above, so SPE_MSGIDX_TYPE_DDD and SPE_IDLIST hold equal contents. They are
	 * still separate array objects: == between them is false, and a match by content needs
	 * java.util.Arrays.equals or a char-by-char check.
	 */
	public static final char SPE_MSGIDX_RETYPE_DDD[] = {0x00, 0x02};
	/**
	 * The block pairs its values: each TYPE entry has an odd second char and the RETYPE entry
	 * after it the next even one, for example 0x03 here and 0x04 on the next line.
	 */
	public static final char SPE_MSGIDX_TYPE_TELEPHONE[] = {0x00, 0x03};
	public static final char SPE_MSGIDX_RETYPE_TELEPHONE[] = {0x00, 0x04};
	public static final char SPE_MSGIDX_TYPE_DDD_TELEPHONE[] = {0x00, 0x05};
	public static final char SPE_MSGIDX_RETYPE_DDD_TELEPHONE[] = {0x00, 0x06};
	/**
	 * Second char 0x07, which is 7; the pairing goes on as 0x07 with 0x08 here and 0x09 with 0x0a
	 * for the RG entries below.
	 */
	public static final char SPE_MSGIDX_TYPE_CPF[] = {0x00, 0x07};
	public static final char SPE_MSGIDX_RETYPE_CPF[] = {0x00, 0x08};
	public static final char SPE_MSGIDX_TYPE_RG[] = {0x00, 0x09};
	public static final char SPE_MSGIDX_RETYPE_RG[] = {0x00, 0x0a};
	/**
	 * Second char 0x0b, which is 11. This entry and SPE_MSGIDX_TYPE_SEC_CODE at 0x0c have no
	 * RETYPE partner, so the pairing rule ends at 0x0a.
	 */
	public static final char SPE_MSGIDX_TYPE_LAST_4_DIG[] = {0x00, 0x0b};
	public static final char SPE_MSGIDX_TYPE_SEC_CODE[] = {0x00, 0x0c};
	
	/**
	 * Second char 0x22, which is 34, filling the value between SPE_TRNTYPE at 0x21 and SPE_PBKMOD
	 * at 0x24. Its place in the source does not follow numeric order.
	 */
	public static final char SPE_TRNCURR[] = {0x00,0x22};

	/* Pin Pad tags */
	public static final char PP_SERNUM[] = {0x80,0x01};
	/**
	 * The PP_ tags down to PP_CARDEXP all use 0x80 as first char. Since 0x80 is above 0x7F, a cast
	 * to byte gives -128, and widening that byte back to char without masking with 0xFF gives
	 * 0xFF80, not 0x80.
	 */
	public static final char PP_PARTNBR[] = {0x80,0x02};
	public static final char PP_MODEL[] = {0x80,0x03};
	public static final char PP_MNNAME[] = {0x80,0x04};
	public static final char PP_CAPAB[] = {0x80,0x05};
	/**
	 * Second char 0x06; the first PP_ block runs from 0x01 to 0x0A.
	 */
	public static final char PP_SOVER[] = {0x80,0x06};
	public static final char PP_SPECVER[] = {0x80,0x07};
	public static final char PP_MANVERS[] ={0x80,0x08};
	public static final char PP_APPVERS[] = {0x80,0x09};
	/**
	 * Second char 0x0A, which is 10, the last of the first PP_ block; PP_KRNLVER goes on at 0x10,
	 * so 0x0B to 0x0F are not used after 0x80 in this class.
	 */
	public static final char PP_GENVERS[] = {0x80,0x0A};
	/**
	 * Second char 0x10, which is 16, opening a seven-entry block that ends at PP_PUREVER with
	 * 0x16.
	 */
	public static final char PP_KRNLVER[] = {0x80,0x10};
	public static final char PP_CTLSVER[] = {0x80,0x11};
	public static final char PP_MCTLSVER[] = {0x80,0x12};
	public static final char PP_VCTLSVER[] = {0x80,0x13};
	public static final char PP_AECTLSVER[] = {0x80,0x14};
	public static final char PP_DPCTLSVER[] = {0x80,0x15};
	public static final char PP_PUREVER[] = {0x80,0x16};
	/**
	 * Second char 0x20, which is 32, opening a three-entry block that runs to PP_MFSUP at 0x22.
	 */
	public static final char PP_DSPTXTSZ[] = {0x80,0x20};
	public static final char PP_DSPGRSZ[] = {0x80,0x21};
	public static final char PP_MFSUP[] = {0x80,0x22};
	/**
	 * Second char 0x30, which is 48, opening a seven-entry block that ends at PP_DKPTTDESD with
	 * 0x36.
	 */
	public static final char PP_MKDESP[] = {0x80,0x30};
	public static final char PP_MKDESD[] = {0x80,0x31};
	public static final char PP_MKTDESP[] = {0x80,0x32};
	public static final char PP_MKTDESD[] = {0x80,0x33};
	public static final char PP_DKPTDESP[] = {0x80,0x34};
	public static final char PP_DKPTTDESP[] = {0x80,0x35};
	public static final char PP_DKPTTDESD[] = {0x80,0x36};
	/**
	 * Second char 0x40, which is 64, opening the largest PP_ block. Counting PP_KSN and the
	 * entries after it, this block runs without a gap from 0x40 to 0x5D.
	 */
	public static final char PP_EVENT[] = {0x80,0x40};
	public static final char PP_TRK1INC[] = {0x80,0x41};
	public static final char PP_TRK2INC[] = {0x80,0x42};
	public static final char PP_TRK3INC[] = {0x80,0x43};
	/**
	 * Second char 0x44, which is 68; the three track entries, 0x44 to 0x46, follow the three
	 * entries from 0x41 to 0x43.
	 */
	public static final char PP_TRACK1[] = {0x80,0x44};
	public static final char PP_TRACK2[] = {0x80,0x45};
	public static final char PP_TRACK3[] = {0x80,0x46};
	/**
	 * Second char 0x47, which is 71, starting three entries from 0x47 to 0x49 that follow the
	 * track entries.
	 */
	public static final char PP_TRK1KSN[] = {0x80,0x47};
	public static final char PP_TRK2KSN[] = {0x80,0x48};
	public static final char PP_TRK3KSN[] = {0x80,0x49};
	public static final char PP_ENCPAN[] = {0x80,0x4A};
	/**
	 * Second char 0x4B, which is 75. The next two lines leave the 0x40 block for 0x60 and 0x63
	 * before PP_KSN resumes at 0x4C.
	 */
	public static final char PP_ENCPANKSN[] = {0x80,0x4B};
	/**
	 * Second char 0x60, which is 96, declared out of numeric order between 0x4B and 0x4C.
	 */
	public static final char PP_DEVTYPE[] = {0x80,0x60};
	/**
	 * Second char 0x63, which is 99; 0x61 and 0x62 are not used after 0x80 in this class.
	 */
	public static final char PP_ENCKRAND[] = {0x80,0x63};
	/**
	 * Second char 0x4C, which is 76, taking the 0x40 block up again directly after PP_ENCPANKSN at
	 * 0x4B.
	 */
	public static final char PP_KSN[] = {0x80,0x4C};
	public static final char PP_VALUE[] = {0x80,0x4D};
	public static final char PP_DATAOUT[] = {0x80,0x4E};
	public static final char PP_CARDTYPE[] = {0x80,0x4F};
	public static final char PP_ICCSTAT[] = {0x80,0x50};
	public static final char PP_AIDTABINFO[] = {0x80,0x51};
	public static final char PP_PAN[] = {0x80,0x52};
	public static final char PP_PANSEQNO[] = {0x80,0x53};
	/**
	 * Second char 0x54, which is 84. Its name ends like SPE_EMVDATA, but its first char is 0x80,
	 * so the two arrays differ in content.
	 */
	public static final char PP_EMVDATA[] = {0x80,0x54};
	public static final char PP_CHNAME[] = {0x80,0x55};
	public static final char PP_GOXRES[] = {0x80,0x56};
	public static final char PP_PINBLK[] = {0x80,0x57};
	public static final char PP_FCXRES[] = {0x80,0x58};
	public static final char PP_ISRESULTS[] = {0x80,0x59};
	/**
	 * Second char 0x5A, which is 90; uppercase hex digits continue to the end of the block.
	 */
	public static final char PP_BIGRAND[] = {0x80,0x5A};
	public static final char PP_LABEL[] = {0x80,0x5B};
	public static final char PP_ISSCNTRY[] = {0x80,0x5C};
	/**
	 * Second char 0x5D, which is 93, the highest value in the 0x40 block and the last plain PP_
	 * tag before the indexed runs.
	 */
	public static final char PP_CARDEXP[] = {0x80,0x5D};
	public static final char PP_KSNDESP00[] = {'\u0090',0x00};
	/**
	 * For indexes 0 to 31 the second char is a hex literal equal to the index, so PP_KSNDESP01
	 * ends in 0x01 and PP_KSNDESP31 in 0x1F.
	 */
	public static final char PP_KSNDESP01[] = {'\u0090',0x01};
	public static final char PP_KSNDESP02[] = {'\u0090',0x02};
	public static final char PP_KSNDESP03[] = {'\u0090',0x03};
	public static final char PP_KSNDESP04[] = {'\u0090',0x04};
	public static final char PP_KSNDESP05[] = {'\u0090',0x05};
	public static final char PP_KSNDESP06[] = {'\u0090',0x06};
	public static final char PP_KSNDESP07[] = {'\u0090',0x07};
	public static final char PP_KSNDESP08[] = {'\u0090',0x08};
	public static final char PP_KSNDESP09[] = {'\u0090',0x09};
	/**
	 * Index 10 ends in 0x0A; the hex digit A stands for ten, so the field name and the literal
	 * agree even though they look different.
	 */
	public static final char PP_KSNDESP10[] = {'\u0090',0x0A};
	public static final char PP_KSNDESP11[] = {'\u0090',0x0B};
	public static final char PP_KSNDESP12[] = {'\u0090',0x0C};
	public static final char PP_KSNDESP13[] = {'\u0090',0x0D};
	public static final char PP_KSNDESP14[] = {'\u0090',0x0E};
	public static final char PP_KSNDESP15[] = {'\u0090',0x0F};
	public static final char PP_KSNDESP16[] = {'\u0090',0x10};
	public static final char PP_KSNDESP17[] = {'\u0090',0x11};
	public static final char PP_KSNDESP18[] = {'\u0090',0x12};
	public static final char PP_KSNDESP19[] = {'\u0090',0x13};
	/**
	 * Index 20 ends in 0x14, since 1×16 + 4 = 20.
	 */
	public static final char PP_KSNDESP20[] = {'\u0090',0x14};
	public static final char PP_KSNDESP21[] = {'\u0090',0x15};
	public static final char PP_KSNDESP22[] = {'\u0090',0x16};
	public static final char PP_KSNDESP23[] = {'\u0090',0x17};
	public static final char PP_KSNDESP24[] = {'\u0090',0x18};
	public static final char PP_KSNDESP25[] = {'\u0090',0x19};
	public static final char PP_KSNDESP26[] = {'\u0090',0x1A};
	public static final char PP_KSNDESP27[] = {'\u0090',0x1B};
	public static final char PP_KSNDESP28[] = {'\u0090',0x1C};
	public static final char PP_KSNDESP29[] = {'\u0090',0x1D};
	public static final char PP_KSNDESP30[] = {'\u0090',0x1E};
	public static final char PP_KSNDESP31[] = {'\u0090',0x1F};
	/**
	 * From index 32 the second char is written as a character literal. ' ' has code 0x20, which is
	 * 32, so the value still equals the index.
	 */
	public static final char PP_KSNDESP32[] = {'\u0090',' '};
	public static final char PP_KSNDESP33[] = {'\u0090','!'};
	/**
	 * The double quote needs no escape inside a char literal; its code is 0x22, which is 34.
	 */
	public static final char PP_KSNDESP34[] = {'\u0090','"'};
	public static final char PP_KSNDESP35[] = {'\u0090','#'};
	public static final char PP_KSNDESP36[] = {'\u0090','$'};
	public static final char PP_KSNDESP37[] = {'\u0090','%'};
	public static final char PP_KSNDESP38[] = {'\u0090','&'};
	/**
	 * The single quote must be escaped inside a char literal; '\'' has code 0x27, which is 39.
	 */
	public static final char PP_KSNDESP39[] = {'\u0090','\''};
	public static final char PP_KSNDESP40[] = {'\u0090','('};
	public static final char PP_KSNDESP41[] = {'\u0090',')'};
	public static final char PP_KSNDESP42[] = {'\u0090','*'};
	public static final char PP_KSNDESP43[] = {'\u0090','+'};
	public static final char PP_KSNDESP44[] = {'\u0090',','};
	public static final char PP_KSNDESP45[] = {'\u0090','-'};
	public static final char PP_KSNDESP46[] = {'\u0090','.'};
	public static final char PP_KSNDESP47[] = {'\u0090','/'};
	/**
	 * '0' is the digit character with code 0x30, which is 48, not the number zero, so this entry
	 * holds index 48 in its second char.
	 */
	public static final char PP_KSNDESP48[] = {'\u0090','0'};
	public static final char PP_KSNDESP49[] = {'\u0090','1'};
	public static final char PP_KSNDESP50[] = {'\u0090','2'};
	public static final char PP_KSNDESP51[] = {'\u0090','3'};
	public static final char PP_KSNDESP52[] = {'\u0090','4'};
	public static final char PP_KSNDESP53[] = {'\u0090','5'};
	public static final char PP_KSNDESP54[] = {'\u0090','6'};
	public static final char PP_KSNDESP55[] = {'\u0090','7'};
	public static final char PP_KSNDESP56[] = {'\u0090','8'};
	/**
	 * '9' has code 0x39, which is 57, the last digit character in the run.
	 */
	public static final char PP_KSNDESP57[] = {'\u0090','9'};
	public static final char PP_KSNDESP58[] = {'\u0090',':'};
	public static final char PP_KSNDESP59[] = {'\u0090',';'};
	public static final char PP_KSNDESP60[] = {'\u0090','<'};
	public static final char PP_KSNDESP61[] = {'\u0090','='};
	public static final char PP_KSNDESP62[] = {'\u0090','>'};
	public static final char PP_KSNDESP63[] = {'\u0090','?'};
	public static final char PP_KSNDESP64[] = {'\u0090','@'};
	/**
	 * 'A' has code 0x41, which is 65, matching the index in the field name.
	 */
	public static final char PP_KSNDESP65[] = {'\u0090','A'};
	public static final char PP_KSNDESP66[] = {'\u0090','B'};
	public static final char PP_KSNDESP67[] = {'\u0090','C'};
	public static final char PP_KSNDESP68[] = {'\u0090','D'};
	public static final char PP_KSNDESP69[] = {'\u0090','E'};
	public static final char PP_KSNDESP70[] = {'\u0090','F'};
	public static final char PP_KSNDESP71[] = {'\u0090','G'};
	public static final char PP_KSNDESP72[] = {'\u0090','H'};
	public static final char PP_KSNDESP73[] = {'\u0090','I'};
	public static final char PP_KSNDESP74[] = {'\u0090','J'};
	public static final char PP_KSNDESP75[] = {'\u0090','K'};
	public static final char PP_KSNDESP76[] = {'\u0090','L'};
	public static final char PP_KSNDESP77[] = {'\u0090','M'};
	public static final char PP_KSNDESP78[] = {'\u0090','N'};
	public static final char PP_KSNDESP79[] = {'\u0090','O'};
	public static final char PP_KSNDESP80[] = {'\u0090','P'};
	public static final char PP_KSNDESP81[] = {'\u0090','Q'};
	public static final char PP_KSNDESP82[] = {'\u0090','R'};
	public static final char PP_KSNDESP83[] = {'\u0090','S'};
	public static final char PP_KSNDESP84[] = {'\u0090','T'};
	public static final char PP_KSNDESP85[] = {'\u0090','U'};
	public static final char PP_KSNDESP86[] = {'\u0090','V'};
	public static final char PP_KSNDESP87[] = {'\u0090','W'};
	public static final char PP_KSNDESP88[] = {'\u0090','X'};
	public static final char PP_KSNDESP89[] = {'\u0090','Y'};
	/**
	 * 'Z' has code 0x5A, which is 90; the uppercase letters cover indexes 65 to 90.
	 */
	public static final char PP_KSNDESP90[] = {'\u0090','Z'};
	public static final char PP_KSNDESP91[] = {'\u0090','['};
	/**
	 * The backslash must be escaped; '\\' has code 0x5C, which is 92.
	 */
	public static final char PP_KSNDESP92[] = {'\u0090','\\'};
	public static final char PP_KSNDESP93[] = {'\u0090',']'};
	public static final char PP_KSNDESP94[] = {'\u0090','^'};
	public static final char PP_KSNDESP95[] = {'\u0090','_'};
	public static final char PP_KSNDESP96[] = {'\u0090','`'};
	/**
	 * 'a' has code 0x61, which is 97; lowercase 'a', 'b' and 'c' give the last three indexes.
	 */
	public static final char PP_KSNDESP97[] = {'\u0090','a'};
	public static final char PP_KSNDESP98[] = {'\u0090','b'};
	/**
	 * 'c' has code 0x63, which is 99 and closes the run. Index 100 would need 'd', and no field
	 * holds it.
	 */
	public static final char PP_KSNDESP99[] = {'\u0090','c'};

	public static final char PP_KSNTDESP00[] = {'\u0091',0x00};
	public static final char PP_KSNTDESP01[] = {'\u0091',0x01};
	public static final char PP_KSNTDESP02[] = {'\u0091',0x02};
	public static final char PP_KSNTDESP03[] = {'\u0091',0x03};
	public static final char PP_KSNTDESP04[] = {'\u0091',0x04};
	public static final char PP_KSNTDESP05[] = {'\u0091',0x05};
	public static final char PP_KSNTDESP06[] = {'\u0091',0x06};
	public static final char PP_KSNTDESP07[] = {'\u0091',0x07};
	public static final char PP_KSNTDESP08[] = {'\u0091',0x08};
	public static final char PP_KSNTDESP09[] = {'\u0091',0x09};
	/**
	 * Index 10 again ends in 0x0A, as in the other runs.
	 */
	public static final char PP_KSNTDESP10[] = {'\u0091',0x0A};
	public static final char PP_KSNTDESP11[] = {'\u0091',0x0B};
	public static final char PP_KSNTDESP12[] = {'\u0091',0x0C};
	public static final char PP_KSNTDESP13[] = {'\u0091',0x0D};
	public static final char PP_KSNTDESP14[] = {'\u0091',0x0E};
	public static final char PP_KSNTDESP15[] = {'\u0091',0x0F};
	public static final char PP_KSNTDESP16[] = {'\u0091',0x10};
	public static final char PP_KSNTDESP17[] = {'\u0091',0x11};
	public static final char PP_KSNTDESP18[] = {'\u0091',0x12};
	public static final char PP_KSNTDESP19[] = {'\u0091',0x13};
	public static final char PP_KSNTDESP20[] = {'\u0091',0x14};
	public static final char PP_KSNTDESP21[] = {'\u0091',0x15};
	public static final char PP_KSNTDESP22[] = {'\u0091',0x16};
	public static final char PP_KSNTDESP23[] = {'\u0091',0x17};
	public static final char PP_KSNTDESP24[] = {'\u0091',0x18};
	public static final char PP_KSNTDESP25[] = {'\u0091',0x19};
	public static final char PP_KSNTDESP26[] = {'\u0091',0x1A};
	public static final char PP_KSNTDESP27[] = {'\u0091',0x1B};
	public static final char PP_KSNTDESP28[] = {'\u0091',0x1C};
	public static final char PP_KSNTDESP29[] = {'\u0091',0x1D};
	public static final char PP_KSNTDESP30[] = {'\u0091',0x1E};
	public static final char PP_KSNTDESP31[] = {'\u0091',0x1F};
	/**
	 * From index 32 the character literals begin again; ' ' is 0x20, which is 32.
	 */
	public static final char PP_KSNTDESP32[] = {'\u0091',' '};
	public static final char PP_KSNTDESP33[] = {'\u0091','!'};
	public static final char PP_KSNTDESP34[] = {'\u0091','"'};
	public static final char PP_KSNTDESP35[] = {'\u0091','#'};
	public static final char PP_KSNTDESP36[] = {'\u0091','$'};
	public static final char PP_KSNTDESP37[] = {'\u0091','%'};
	public static final char PP_KSNTDESP38[] = {'\u0091','&'};
	/**
	 * '\'' is escaped as in the first run and has code 0x27, which is 39.
	 */
	public static final char PP_KSNTDESP39[] = {'\u0091','\''};
	public static final char PP_KSNTDESP40[] = {'\u0091','('};
	public static final char PP_KSNTDESP41[] = {'\u0091',')'};
	public static final char PP_KSNTDESP42[] = {'\u0091','*'};
	public static final char PP_KSNTDESP43[] = {'\u0091','+'};
	public static final char PP_KSNTDESP44[] = {'\u0091',','};
	public static final char PP_KSNTDESP45[] = {'\u0091','-'};
	public static final char PP_KSNTDESP46[] = {'\u0091','.'};
	public static final char PP_KSNTDESP47[] = {'\u0091','/'};
	/**
	 * '0' has code 0x30, which is 48, so the field name index and the char code agree here as
	 * well.
	 */
	public static final char PP_KSNTDESP48[] = {'\u0091','0'};
	public static final char PP_KSNTDESP49[] = {'\u0091','1'};
	public static final char PP_KSNTDESP50[] = {'\u0091','2'};
	public static final char PP_KSNTDESP51[] = {'\u0091','3'};
	public static final char PP_KSNTDESP52[] = {'\u0091','4'};
	public static final char PP_KSNTDESP53[] = {'\u0091','5'};
	public static final char PP_KSNTDESP54[] = {'\u0091','6'};
	public static final char PP_KSNTDESP55[] = {'\u0091','7'};
	public static final char PP_KSNTDESP56[] = {'\u0091','8'};
	public static final char PP_KSNTDESP57[] = {'\u0091','9'};
	public static final char PP_KSNTDESP58[] = {'\u0091',':'};
	public static final char PP_KSNTDESP59[] = {'\u0091',';'};
	public static final char PP_KSNTDESP60[] = {'\u0091','<'};
	public static final char PP_KSNTDESP61[] = {'\u0091','='};
	public static final char PP_KSNTDESP62[] = {'\u0091','>'};
	public static final char PP_KSNTDESP63[] = {'\u0091','?'};
	public static final char PP_KSNTDESP64[] = {'\u0091','@'};
	/**
	 * 'A' has code 0x41, which is 65.
	 */
	public static final char PP_KSNTDESP65[] = {'\u0091','A'};
	public static final char PP_KSNTDESP66[] = {'\u0091','B'};
	public static final char PP_KSNTDESP67[] = {'\u0091','C'};
	public static final char PP_KSNTDESP68[] = {'\u0091','D'};
	public static final char PP_KSNTDESP69[] = {'\u0091','E'};
	public static final char PP_KSNTDESP70[] = {'\u0091','F'};
	public static final char PP_KSNTDESP71[] = {'\u0091','G'};
	public static final char PP_KSNTDESP72[] = {'\u0091','H'};
	public static final char PP_KSNTDESP73[] = {'\u0091','I'};
	public static final char PP_KSNTDESP74[] = {'\u0091','J'};
	public static final char PP_KSNTDESP75[] = {'\u0091','K'};
	public static final char PP_KSNTDESP76[] = {'\u0091','L'};
	public static final char PP_KSNTDESP77[] = {'\u0091','M'};
	public static final char PP_KSNTDESP78[] = {'\u0091','N'};
	public static final char PP_KSNTDESP79[] = {'\u0091','O'};
	public static final char PP_KSNTDESP80[] = {'\u0091','P'};
	public static final char PP_KSNTDESP81[] = {'\u0091','Q'};
	public static final char PP_KSNTDESP82[] = {'\u0091','R'};
	public static final char PP_KSNTDESP83[] = {'\u0091','S'};
	public static final char PP_KSNTDESP84[] = {'\u0091','T'};
	public static final char PP_KSNTDESP85[] = {'\u0091','U'};
	public static final char PP_KSNTDESP86[] = {'\u0091','V'};
	public static final char PP_KSNTDESP87[] = {'\u0091','W'};
	public static final char PP_KSNTDESP88[] = {'\u0091','X'};
	public static final char PP_KSNTDESP89[] = {'\u0091','Y'};
	public static final char PP_KSNTDESP90[] = {'\u0091','Z'};
	public static final char PP_KSNTDESP91[] = {'\u0091','['};
	/**
	 * '\\' has code 0x5C, which is 92.
	 */
	public static final char PP_KSNTDESP92[] = {'\u0091','\\'};
	public static final char PP_KSNTDESP93[] = {'\u0091',']'};
	public static final char PP_KSNTDESP94[] = {'\u0091','^'};
	public static final char PP_KSNTDESP95[] = {'\u0091','_'};
	public static final char PP_KSNTDESP96[] = {'\u0091','`'};
	public static final char PP_KSNTDESP97[] = {'\u0091','a'};
	public static final char PP_KSNTDESP98[] = {'\u0091','b'};
	/**
	 * 'c' has code 0x63, which is 99, the last entry of the second run.
	 */
	public static final char PP_KSNTDESP99[] = {'\u0091','c'};

	public static final char PP_KSNTDESD00[] = {'\u0092',0x00};
	public static final char PP_KSNTDESD01[] = {'\u0092',0x01};
	public static final char PP_KSNTDESD02[] = {'\u0092',0x02};
	public static final char PP_KSNTDESD03[] = {'\u0092',0x03};
	public static final char PP_KSNTDESD04[] = {'\u0092',0x04};
	public static final char PP_KSNTDESD05[] = {'\u0092',0x05};
	public static final char PP_KSNTDESD06[] = {'\u0092',0x06};
	public static final char PP_KSNTDESD07[] = {'\u0092',0x07};
	public static final char PP_KSNTDESD08[] = {'\u0092',0x08};
	public static final char PP_KSNTDESD09[] = {'\u0092',0x09};
	/**
	 * Index 10 ends in 0x0A, which is 10.
	 */
	public static final char PP_KSNTDESD10[] = {'\u0092',0x0A};
	public static final char PP_KSNTDESD11[] = {'\u0092',0x0B};
	public static final char PP_KSNTDESD12[] = {'\u0092',0x0C};
	public static final char PP_KSNTDESD13[] = {'\u0092',0x0D};
	public static final char PP_KSNTDESD14[] = {'\u0092',0x0E};
	public static final char PP_KSNTDESD15[] = {'\u0092',0x0F};
	public static final char PP_KSNTDESD16[] = {'\u0092',0x10};
	public static final char PP_KSNTDESD17[] = {'\u0092',0x11};
	public static final char PP_KSNTDESD18[] = {'\u0092',0x12};
	public static final char PP_KSNTDESD19[] = {'\u0092',0x13};
	public static final char PP_KSNTDESD20[] = {'\u0092',0x14};
	public static final char PP_KSNTDESD21[] = {'\u0092',0x15};
	public static final char PP_KSNTDESD22[] = {'\u0092',0x16};
	public static final char PP_KSNTDESD23[] = {'\u0092',0x17};
	public static final char PP_KSNTDESD24[] = {'\u0092',0x18};
	public static final char PP_KSNTDESD25[] = {'\u0092',0x19};
	public static final char PP_KSNTDESD26[] = {'\u0092',0x1A};
	public static final char PP_KSNTDESD27[] = {'\u0092',0x1B};
	public static final char PP_KSNTDESD28[] = {'\u0092',0x1C};
	public static final char PP_KSNTDESD29[] = {'\u0092',0x1D};
	public static final char PP_KSNTDESD30[] = {'\u0092',0x1E};
	public static final char PP_KSNTDESD31[] = {'\u0092',0x1F};
	/**
	 * ' ' has code 0x20, which is 32, the first character-literal entry of this run.
	 */
	public static final char PP_KSNTDESD32[] = {'\u0092',' '};
	public static final char PP_KSNTDESD33[] = {'\u0092','!'};
	public static final char PP_KSNTDESD34[] = {'\u0092','"'};
	public static final char PP_KSNTDESD35[] = {'\u0092','#'};
	public static final char PP_KSNTDESD36[] = {'\u0092','$'};
	public static final char PP_KSNTDESD37[] = {'\u0092','%'};
	public static final char PP_KSNTDESD38[] = {'\u0092','&'};
	public static final char PP_KSNTDESD39[] = {'\u0092','\''};
	public static final char PP_KSNTDESD40[] = {'\u0092','('};
	public static final char PP_KSNTDESD41[] = {'\u0092',')'};
	public static final char PP_KSNTDESD42[] = {'\u0092','*'};
	public static final char PP_KSNTDESD43[] = {'\u0092','+'};
	public static final char PP_KSNTDESD44[] = {'\u0092',','};
	public static final char PP_KSNTDESD45[] = {'\u0092','-'};
	public static final char PP_KSNTDESD46[] = {'\u0092','.'};
	public static final char PP_KSNTDESD47[] = {'\u0092','/'};
	/**
	 * '0' has code 0x30, which is 48.
	 */
	public static final char PP_KSNTDESD48[] = {'\u0092','0'};
	public static final char PP_KSNTDESD49[] = {'\u0092','1'};
	public static final char PP_KSNTDESD50[] = {'\u0092','2'};
	public static final char PP_KSNTDESD51[] = {'\u0092','3'};
	public static final char PP_KSNTDESD52[] = {'\u0092','4'};
	public static final char PP_KSNTDESD53[] = {'\u0092','5'};
	public static final char PP_KSNTDESD54[] = {'\u0092','6'};
	public static final char PP_KSNTDESD55[] = {'\u0092','7'};
	public static final char PP_KSNTDESD56[] = {'\u0092','8'};
	public static final char PP_KSNTDESD57[] = {'\u0092','9'};
	public static final char PP_KSNTDESD58[] = {'\u0092',':'};
	public static final char PP_KSNTDESD59[] = {'\u0092',';'};
	public static final char PP_KSNTDESD60[] = {'\u0092','<'};
	public static final char PP_KSNTDESD61[] = {'\u0092','='};
	public static final char PP_KSNTDESD62[] = {'\u0092','>'};
	public static final char PP_KSNTDESD63[] = {'\u0092','?'};
	public static final char PP_KSNTDESD64[] = {'\u0092','@'};
	/**
	 * 'A' has code 0x41, which is 65.
	 */
	public static final char PP_KSNTDESD65[] = {'\u0092','A'};
	public static final char PP_KSNTDESD66[] = {'\u0092','B'};
	public static final char PP_KSNTDESD67[] = {'\u0092','C'};
	public static final char PP_KSNTDESD68[] = {'\u0092','D'};
	public static final char PP_KSNTDESD69[] = {'\u0092','E'};
	public static final char PP_KSNTDESD70[] = {'\u0092','F'};
	public static final char PP_KSNTDESD71[] = {'\u0092','G'};
	public static final char PP_KSNTDESD72[] = {'\u0092','H'};
	public static final char PP_KSNTDESD73[] = {'\u0092','I'};
	public static final char PP_KSNTDESD74[] = {'\u0092','J'};
	public static final char PP_KSNTDESD75[] = {'\u0092','K'};
	public static final char PP_KSNTDESD76[] = {'\u0092','L'};
	public static final char PP_KSNTDESD77[] = {'\u0092','M'};
	public static final char PP_KSNTDESD78[] = {'\u0092','N'};
	public static final char PP_KSNTDESD79[] = {'\u0092','O'};
	public static final char PP_KSNTDESD80[] = {'\u0092','P'};
	public static final char PP_KSNTDESD81[] = {'\u0092','Q'};
	public static final char PP_KSNTDESD82[] = {'\u0092','R'};
	public static final char PP_KSNTDESD83[] = {'\u0092','S'};
	public static final char PP_KSNTDESD84[] = {'\u0092','T'};
	public static final char PP_KSNTDESD85[] = {'\u0092','U'};
	public static final char PP_KSNTDESD86[] = {'\u0092','V'};
	public static final char PP_KSNTDESD87[] = {'\u0092','W'};
	public static final char PP_KSNTDESD88[] = {'\u0092','X'};
	public static final char PP_KSNTDESD89[] = {'\u0092','Y'};
	public static final char PP_KSNTDESD90[] = {'\u0092','Z'};
	public static final char PP_KSNTDESD91[] = {'\u0092','['};
	/**
	 * '\\' has code 0x5C, which is 92.
	 */
	public static final char PP_KSNTDESD92[] = {'\u0092','\\'};
	public static final char PP_KSNTDESD93[] = {'\u0092',']'};
	public static final char PP_KSNTDESD94[] = {'\u0092','^'};
	public static final char PP_KSNTDESD95[] = {'\u0092','_'};
	public static final char PP_KSNTDESD96[] = {'\u0092','`'};
	public static final char PP_KSNTDESD97[] = {'\u0092','a'};
	public static final char PP_KSNTDESD98[] = {'\u0092','b'};
	/**
	 * 'c' has code 0x63, which is 99, closing the third run.
	 */
	public static final char PP_KSNTDESD99[] = {'\u0092','c'};

	public static final char PP_TABVER00[] = {'\u0093',0x00};
	public static final char PP_TABVER01[] = {'\u0093',0x01};
	public static final char PP_TABVER02[] = {'\u0093',0x02};
	public static final char PP_TABVER03[] = {'\u0093',0x03};
	public static final char PP_TABVER04[] = {'\u0093',0x04};
	public static final char PP_TABVER05[] = {'\u0093',0x05};
	public static final char PP_TABVER06[] = {'\u0093',0x06};
	public static final char PP_TABVER07[] = {'\u0093',0x07};
	public static final char PP_TABVER08[] = {'\u0093',0x08};
	public static final char PP_TABVER09[] = {'\u0093',0x09};
	/**
	 * Index 10 ends in 0x0A, which is 10.
	 */
	public static final char PP_TABVER10[] = {'\u0093',0x0A};
	public static final char PP_TABVER11[] = {'\u0093',0x0B};
	public static final char PP_TABVER12[] = {'\u0093',0x0C};
	public static final char PP_TABVER13[] = {'\u0093',0x0D};
	public static final char PP_TABVER14[] = {'\u0093',0x0E};
	public static final char PP_TABVER15[] = {'\u0093',0x0F};
	public static final char PP_TABVER16[] = {'\u0093',0x10};
	public static final char PP_TABVER17[] = {'\u0093',0x11};
	public static final char PP_TABVER18[] = {'\u0093',0x12};
	public static final char PP_TABVER19[] = {'\u0093',0x13};
	public static final char PP_TABVER20[] = {'\u0093',0x14};
	public static final char PP_TABVER21[] = {'\u0093',0x15};
	public static final char PP_TABVER22[] = {'\u0093',0x16};
	public static final char PP_TABVER23[] = {'\u0093',0x17};
	public static final char PP_TABVER24[] = {'\u0093',0x18};
	public static final char PP_TABVER25[] = {'\u0093',0x19};
	public static final char PP_TABVER26[] = {'\u0093',0x1A};
	public static final char PP_TABVER27[] = {'\u0093',0x1B};
	public static final char PP_TABVER28[] = {'\u0093',0x1C};
	public static final char PP_TABVER29[] = {'\u0093',0x1D};
	public static final char PP_TABVER30[] = {'\u0093',0x1E};
	public static final char PP_TABVER31[] = {'\u0093',0x1F};
	/**
	 * ' ' has code 0x20, which is 32.
	 */
	public static final char PP_TABVER32[] = {'\u0093',' '};
	public static final char PP_TABVER33[] = {'\u0093','!'};
	public static final char PP_TABVER34[] = {'\u0093','"'};
	public static final char PP_TABVER35[] = {'\u0093','#'};
	public static final char PP_TABVER36[] = {'\u0093','$'};
	public static final char PP_TABVER37[] = {'\u0093','%'};
	public static final char PP_TABVER38[] = {'\u0093','&'};
	public static final char PP_TABVER39[] = {'\u0093','\''};
	public static final char PP_TABVER40[] = {'\u0093','('};
	public static final char PP_TABVER41[] = {'\u0093',')'};
	public static final char PP_TABVER42[] = {'\u0093','*'};
	public static final char PP_TABVER43[] = {'\u0093','+'};
	public static final char PP_TABVER44[] = {'\u0093',','};
	public static final char PP_TABVER45[] = {'\u0093','-'};
	public static final char PP_TABVER46[] = {'\u0093','.'};
	public static final char PP_TABVER47[] = {'\u0093','/'};
	/**
	 * '0' has code 0x30, which is 48.
	 */
	public static final char PP_TABVER48[] = {'\u0093','0'};
	public static final char PP_TABVER49[] = {'\u0093','1'};
	public static final char PP_TABVER50[] = {'\u0093','2'};
	public static final char PP_TABVER51[] = {'\u0093','3'};
	public static final char PP_TABVER52[] = {'\u0093','4'};
	public static final char PP_TABVER53[] = {'\u0093','5'};
	public static final char PP_TABVER54[] = {'\u0093','6'};
	public static final char PP_TABVER55[] = {'\u0093','7'};
	public static final char PP_TABVER56[] = {'\u0093','8'};
	public static final char PP_TABVER57[] = {'\u0093','9'};
	public static final char PP_TABVER58[] = {'\u0093',':'};
	public static final char PP_TABVER59[] = {'\u0093',';'};
	public static final char PP_TABVER60[] = {'\u0093','<'};
	public static final char PP_TABVER61[] = {'\u0093','='};
	public static final char PP_TABVER62[] = {'\u0093','>'};
	public static final char PP_TABVER63[] = {'\u0093','?'};
	public static final char PP_TABVER64[] = {'\u0093','@'};
	/**
	 * 'A' has code 0x41, which is 65.
	 */
	public static final char PP_TABVER65[] = {'\u0093','A'};
	public static final char PP_TABVER66[] = {'\u0093','B'};
	public static final char PP_TABVER67[] = {'\u0093','C'};
	public static final char PP_TABVER68[] = {'\u0093','D'};
	public static final char PP_TABVER69[] = {'\u0093','E'};
	public static final char PP_TABVER70[] = {'\u0093','F'};
	public static final char PP_TABVER71[] = {'\u0093','G'};
	public static final char PP_TABVER72[] = {'\u0093','H'};
	public static final char PP_TABVER73[] = {'\u0093','I'};
	public static final char PP_TABVER74[] = {'\u0093','J'};
	public static final char PP_TABVER75[] = {'\u0093','K'};
	public static final char PP_TABVER76[] = {'\u0093','L'};
	public static final char PP_TABVER77[] = {'\u0093','M'};
	public static final char PP_TABVER78[] = {'\u0093','N'};
	public static final char PP_TABVER79[] = {'\u0093','O'};
	public static final char PP_TABVER80[] = {'\u0093','P'};
	public static final char PP_TABVER81[] = {'\u0093','Q'};
	public static final char PP_TABVER82[] = {'\u0093','R'};
	public static final char PP_TABVER83[] = {'\u0093','S'};
	public static final char PP_TABVER84[] = {'\u0093','T'};
	public static final char PP_TABVER85[] = {'\u0093','U'};
	public static final char PP_TABVER86[] = {'\u0093','V'};
	public static final char PP_TABVER87[] = {'\u0093','W'};
	public static final char PP_TABVER88[] = {'\u0093','X'};
	public static final char PP_TABVER89[] = {'\u0093','Y'};
	public static final char PP_TABVER90[] = {'\u0093','Z'};
	public static final char PP_TABVER91[] = {'\u0093','['};
	/**
	 * '\\' has code 0x5C, which is 92.
	 */
	public static final char PP_TABVER92[] = {'\u0093','\\'};
	public static final char PP_TABVER93[] = {'\u0093',']'};
	public static final char PP_TABVER94[] = {'\u0093','^'};
	public static final char PP_TABVER95[] = {'\u0093','_'};
	public static final char PP_TABVER96[] = {'\u0093','`'};
	public static final char PP_TABVER97[] = {'\u0093','a'};
	public static final char PP_TABVER98[] = {'\u0093','b'};
	/**
	 * 'c' has code 0x63, which is 99, the last field of the fourth run and of the plain constants.
	 */
	public static final char PP_TABVER99[] = {'\u0093','c'};
	
	/**
	 * Maps each index of the 0x90 run to its tag array. KSNnn is built from PP_KSNDESPnn and the
	 * constants are declared in order 00 to 99, so ordinal() equals nn and equals the second char
	 * of getId(). Example: KSN65.ordinal() is 65 and KSN65.getId() is the array {0x90, 'A'}, where
	 * 'A' is 65. values()[n] returns KSNn for n from 0 to 99; any other n throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public enum KSNDESPin {
		/**
		 * Reading ConstantesAbecs.PP_KSNDESP00 while the enum is initialized first initializes the
		 * outer class if it has not been already. The outer class's static fields do not refer to
		 * this enum, so the arrays are already set when each constant is built.
		 */
		KSN00(ConstantesAbecs.PP_KSNDESP00),
		KSN01(ConstantesAbecs.PP_KSNDESP01),
		KSN02(ConstantesAbecs.PP_KSNDESP02),
		KSN03(ConstantesAbecs.PP_KSNDESP03),
		KSN04(ConstantesAbecs.PP_KSNDESP04),
		KSN05(ConstantesAbecs.PP_KSNDESP05),
		KSN06(ConstantesAbecs.PP_KSNDESP06),
		KSN07(ConstantesAbecs.PP_KSNDESP07),
		KSN08(ConstantesAbecs.PP_KSNDESP08),
		KSN09(ConstantesAbecs.PP_KSNDESP09),
		KSN10(ConstantesAbecs.PP_KSNDESP10),
		KSN11(ConstantesAbecs.PP_KSNDESP11),
		KSN12(ConstantesAbecs.PP_KSNDESP12),
		KSN13(ConstantesAbecs.PP_KSNDESP13),
		KSN14(ConstantesAbecs.PP_KSNDESP14),
		KSN15(ConstantesAbecs.PP_KSNDESP15),
		KSN16(ConstantesAbecs.PP_KSNDESP16),
		KSN17(ConstantesAbecs.PP_KSNDESP17),
		KSN18(ConstantesAbecs.PP_KSNDESP18),
		KSN19(ConstantesAbecs.PP_KSNDESP19),
		KSN20(ConstantesAbecs.PP_KSNDESP20),
		KSN21(ConstantesAbecs.PP_KSNDESP21),
		KSN22(ConstantesAbecs.PP_KSNDESP22),
		KSN23(ConstantesAbecs.PP_KSNDESP23),
		KSN24(ConstantesAbecs.PP_KSNDESP24),
		KSN25(ConstantesAbecs.PP_KSNDESP25),
		KSN26(ConstantesAbecs.PP_KSNDESP26),
		KSN27(ConstantesAbecs.PP_KSNDESP27),
		KSN28(ConstantesAbecs.PP_KSNDESP28),
		KSN29(ConstantesAbecs.PP_KSNDESP29),
		KSN30(ConstantesAbecs.PP_KSNDESP30),
		KSN31(ConstantesAbecs.PP_KSNDESP31),
		KSN32(ConstantesAbecs.PP_KSNDESP32),
		KSN33(ConstantesAbecs.PP_KSNDESP33),
		KSN34(ConstantesAbecs.PP_KSNDESP34),
		KSN35(ConstantesAbecs.PP_KSNDESP35),
		KSN36(ConstantesAbecs.PP_KSNDESP36),
		KSN37(ConstantesAbecs.PP_KSNDESP37),
		KSN38(ConstantesAbecs.PP_KSNDESP38),
		KSN39(ConstantesAbecs.PP_KSNDESP39),
		KSN40(ConstantesAbecs.PP_KSNDESP40),
		KSN41(ConstantesAbecs.PP_KSNDESP41),
		KSN42(ConstantesAbecs.PP_KSNDESP42),
		KSN43(ConstantesAbecs.PP_KSNDESP43),
		KSN44(ConstantesAbecs.PP_KSNDESP44),
		KSN45(ConstantesAbecs.PP_KSNDESP45),
		KSN46(ConstantesAbecs.PP_KSNDESP46),
		KSN47(ConstantesAbecs.PP_KSNDESP47),
		KSN48(ConstantesAbecs.PP_KSNDESP48),
		KSN49(ConstantesAbecs.PP_KSNDESP49),
		KSN50(ConstantesAbecs.PP_KSNDESP50),
		KSN51(ConstantesAbecs.PP_KSNDESP51),
		KSN52(ConstantesAbecs.PP_KSNDESP52),
		KSN53(ConstantesAbecs.PP_KSNDESP53),
		KSN54(ConstantesAbecs.PP_KSNDESP54),
		KSN55(ConstantesAbecs.PP_KSNDESP55),
		KSN56(ConstantesAbecs.PP_KSNDESP56),
		KSN57(ConstantesAbecs.PP_KSNDESP57),
		KSN58(ConstantesAbecs.PP_KSNDESP58),
		KSN59(ConstantesAbecs.PP_KSNDESP59),
		KSN60(ConstantesAbecs.PP_KSNDESP60),
		KSN61(ConstantesAbecs.PP_KSNDESP61),
		KSN62(ConstantesAbecs.PP_KSNDESP62),
		KSN63(ConstantesAbecs.PP_KSNDESP63),
		KSN64(ConstantesAbecs.PP_KSNDESP64),
		KSN65(ConstantesAbecs.PP_KSNDESP65),
		KSN66(ConstantesAbecs.PP_KSNDESP66),
		KSN67(ConstantesAbecs.PP_KSNDESP67),
		KSN68(ConstantesAbecs.PP_KSNDESP68),
		KSN69(ConstantesAbecs.PP_KSNDESP69),
		KSN70(ConstantesAbecs.PP_KSNDESP70),
		KSN71(ConstantesAbecs.PP_KSNDESP71),
		KSN72(ConstantesAbecs.PP_KSNDESP72),
		KSN73(ConstantesAbecs.PP_KSNDESP73),
		KSN74(ConstantesAbecs.PP_KSNDESP74),
		KSN75(ConstantesAbecs.PP_KSNDESP75),
		KSN76(ConstantesAbecs.PP_KSNDESP76),
		KSN77(ConstantesAbecs.PP_KSNDESP77),
		KSN78(ConstantesAbecs.PP_KSNDESP78),
		KSN79(ConstantesAbecs.PP_KSNDESP79),
		KSN80(ConstantesAbecs.PP_KSNDESP80),
		KSN81(ConstantesAbecs.PP_KSNDESP81),
		KSN82(ConstantesAbecs.PP_KSNDESP82),
		KSN83(ConstantesAbecs.PP_KSNDESP83),
		KSN84(ConstantesAbecs.PP_KSNDESP84),
		KSN85(ConstantesAbecs.PP_KSNDESP85),
		KSN86(ConstantesAbecs.PP_KSNDESP86),
		KSN87(ConstantesAbecs.PP_KSNDESP87),
		KSN88(ConstantesAbecs.PP_KSNDESP88),
		KSN89(ConstantesAbecs.PP_KSNDESP89),
		KSN90(ConstantesAbecs.PP_KSNDESP90),
		KSN91(ConstantesAbecs.PP_KSNDESP91),
		KSN92(ConstantesAbecs.PP_KSNDESP92),
		KSN93(ConstantesAbecs.PP_KSNDESP93),
		KSN94(ConstantesAbecs.PP_KSNDESP94),
		KSN95(ConstantesAbecs.PP_KSNDESP95),
		KSN96(ConstantesAbecs.PP_KSNDESP96),
		KSN97(ConstantesAbecs.PP_KSNDESP97),
		KSN98(ConstantesAbecs.PP_KSNDESP98),
		KSN99(ConstantesAbecs.PP_KSNDESP99);
		
		/**
		 * Holds the same array object as the matching outer field; the constructor stores the
		 * reference it is given without copying it.
		 */
		private final char[] id;

		/**
		 * Runs once per constant during the enum's static initialization; enum constructors are
		 * implicitly private, so no other code can create values.
		 */
		private KSNDESPin(char[] id) {
			this.id=id;
		}

		/**
		 * Returns the stored array itself, so getId() == ConstantesAbecs.PP_KSNDESPnn is true for
		 * the matching nn, and Arrays.equals against a received pair works as well.
		 */
		public char[] getId() {
			return id;
		}
	}
	
	/**
	 * Maps each index of the 0x91 run the same way, so ordinal() equals nn and equals the second
	 * char of getId(). Its constant names repeat those of KSNDESPin, but KSNDESPin.KSN05 and
	 * KSNTDESPin.KSN05 belong to different types. Importing both enums' constants by simple name
	 * would make KSN05 ambiguous.
	 */
	public enum KSNTDESPin {
		/**
		 * valueOf("KSN00") on this enum returns this constant; a name outside KSN00 to KSN99 makes
		 * valueOf throw IllegalArgumentException.
		 */
		KSN00(ConstantesAbecs.PP_KSNTDESP00),
		KSN01(ConstantesAbecs.PP_KSNTDESP01),
		KSN02(ConstantesAbecs.PP_KSNTDESP02),
		KSN03(ConstantesAbecs.PP_KSNTDESP03),
		KSN04(ConstantesAbecs.PP_KSNTDESP04),
		KSN05(ConstantesAbecs.PP_KSNTDESP05),
		KSN06(ConstantesAbecs.PP_KSNTDESP06),
		KSN07(ConstantesAbecs.PP_KSNTDESP07),
		KSN08(ConstantesAbecs.PP_KSNTDESP08),
		KSN09(ConstantesAbecs.PP_KSNTDESP09),
		KSN10(ConstantesAbecs.PP_KSNTDESP10),
		KSN11(ConstantesAbecs.PP_KSNTDESP11),
		KSN12(ConstantesAbecs.PP_KSNTDESP12),
		KSN13(ConstantesAbecs.PP_KSNTDESP13),
		KSN14(ConstantesAbecs.PP_KSNTDESP14),
		KSN15(ConstantesAbecs.PP_KSNTDESP15),
		KSN16(ConstantesAbecs.PP_KSNTDESP16),
		KSN17(ConstantesAbecs.PP_KSNTDESP17),
		KSN18(ConstantesAbecs.PP_KSNTDESP18),
		KSN19(ConstantesAbecs.PP_KSNTDESP19),
		KSN20(ConstantesAbecs.PP_KSNTDESP20),
		KSN21(ConstantesAbecs.PP_KSNTDESP21),
		KSN22(ConstantesAbecs.PP_KSNTDESP22),
		KSN23(ConstantesAbecs.PP_KSNTDESP23),
		KSN24(ConstantesAbecs.PP_KSNTDESP24),
		KSN25(ConstantesAbecs.PP_KSNTDESP25),
		KSN26(ConstantesAbecs.PP_KSNTDESP26),
		KSN27(ConstantesAbecs.PP_KSNTDESP27),
		KSN28(ConstantesAbecs.PP_KSNTDESP28),
		KSN29(ConstantesAbecs.PP_KSNTDESP29),
		KSN30(ConstantesAbecs.PP_KSNTDESP30),
		KSN31(ConstantesAbecs.PP_KSNTDESP31),
		KSN32(ConstantesAbecs.PP_KSNTDESP32),
		KSN33(ConstantesAbecs.PP_KSNTDESP33),
		KSN34(ConstantesAbecs.PP_KSNTDESP34),
		KSN35(ConstantesAbecs.PP_KSNTDESP35),
		KSN36(ConstantesAbecs.PP_KSNTDESP36),
		KSN37(ConstantesAbecs.PP_KSNTDESP37),
		KSN38(ConstantesAbecs.PP_KSNTDESP38),
		KSN39(ConstantesAbecs.PP_KSNTDESP39),
		KSN40(ConstantesAbecs.PP_KSNTDESP40),
		KSN41(ConstantesAbecs.PP_KSNTDESP41),
		KSN42(ConstantesAbecs.PP_KSNTDESP42),
		KSN43(ConstantesAbecs.PP_KSNTDESP43),
		KSN44(ConstantesAbecs.PP_KSNTDESP44),
		KSN45(ConstantesAbecs.PP_KSNTDESP45),
		KSN46(ConstantesAbecs.PP_KSNTDESP46),
		KSN47(ConstantesAbecs.PP_KSNTDESP47),
		KSN48(ConstantesAbecs.PP_KSNTDESP48),
		KSN49(ConstantesAbecs.PP_KSNTDESP49),
		KSN50(ConstantesAbecs.PP_KSNTDESP50),
		KSN51(ConstantesAbecs.PP_KSNTDESP51),
		KSN52(ConstantesAbecs.PP_KSNTDESP52),
		KSN53(ConstantesAbecs.PP_KSNTDESP53),
		KSN54(ConstantesAbecs.PP_KSNTDESP54),
		KSN55(ConstantesAbecs.PP_KSNTDESP55),
		KSN56(ConstantesAbecs.PP_KSNTDESP56),
		KSN57(ConstantesAbecs.PP_KSNTDESP57),
		KSN58(ConstantesAbecs.PP_KSNTDESP58),
		KSN59(ConstantesAbecs.PP_KSNTDESP59),
		KSN60(ConstantesAbecs.PP_KSNTDESP60),
		KSN61(ConstantesAbecs.PP_KSNTDESP61),
		KSN62(ConstantesAbecs.PP_KSNTDESP62),
		KSN63(ConstantesAbecs.PP_KSNTDESP63),
		KSN64(ConstantesAbecs.PP_KSNTDESP64),
		KSN65(ConstantesAbecs.PP_KSNTDESP65),
		KSN66(ConstantesAbecs.PP_KSNTDESP66),
		KSN67(ConstantesAbecs.PP_KSNTDESP67),
		KSN68(ConstantesAbecs.PP_KSNTDESP68),
		KSN69(ConstantesAbecs.PP_KSNTDESP69),
		KSN70(ConstantesAbecs.PP_KSNTDESP70),
		KSN71(ConstantesAbecs.PP_KSNTDESP71),
		KSN72(ConstantesAbecs.PP_KSNTDESP72),
		KSN73(ConstantesAbecs.PP_KSNTDESP73),
		KSN74(ConstantesAbecs.PP_KSNTDESP74),
		KSN75(ConstantesAbecs.PP_KSNTDESP75),
		KSN76(ConstantesAbecs.PP_KSNTDESP76),
		KSN77(ConstantesAbecs.PP_KSNTDESP77),
		KSN78(ConstantesAbecs.PP_KSNTDESP78),
		KSN79(ConstantesAbecs.PP_KSNTDESP79),
		KSN80(ConstantesAbecs.PP_KSNTDESP80),
		KSN81(ConstantesAbecs.PP_KSNTDESP81),
		KSN82(ConstantesAbecs.PP_KSNTDESP82),
		KSN83(ConstantesAbecs.PP_KSNTDESP83),
		KSN84(ConstantesAbecs.PP_KSNTDESP84),
		KSN85(ConstantesAbecs.PP_KSNTDESP85),
		KSN86(ConstantesAbecs.PP_KSNTDESP86),
		KSN87(ConstantesAbecs.PP_KSNTDESP87),
		KSN88(ConstantesAbecs.PP_KSNTDESP88),
		KSN89(ConstantesAbecs.PP_KSNTDESP89),
		KSN90(ConstantesAbecs.PP_KSNTDESP90),
		KSN91(ConstantesAbecs.PP_KSNTDESP91),
		KSN92(ConstantesAbecs.PP_KSNTDESP92),
		KSN93(ConstantesAbecs.PP_KSNTDESP93),
		KSN94(ConstantesAbecs.PP_KSNTDESP94),
		KSN95(ConstantesAbecs.PP_KSNTDESP95),
		KSN96(ConstantesAbecs.PP_KSNTDESP96),
		KSN97(ConstantesAbecs.PP_KSNTDESP97),
		KSN98(ConstantesAbecs.PP_KSNTDESP98),
		KSN99(ConstantesAbecs.PP_KSNTDESP99);

		/**
		 * Holds the array from the matching PP_KSNTDESPnn field by reference, as in the other
		 * enums.
		 */
		private final char[] id;

		/**
		 * Called once for each of the one hundred constants as the enum is initialized.
		 */
		private KSNTDESPin(char[] id) {
			this.id=id;
		}

		/**
		 * Returns that stored array, whose first char is always 0x91 and whose second char equals
		 * ordinal().
		 */
		public char[] getId() {
			return id;
		}
	}
	
	/**
	 * Maps each index of the 0x92 run to its PP_KSNTDESDnn array. As in the two enums above, KSNnn
	 * has ordinal nn, so values()[42] is KSN42, whose getId() is {0x92, '*'} and '*' has code
	 * 0x2A, which is 42.
	 */
	public enum KSNTDESDat {
		/**
		 * The ordinal rule depends on this order: inserting, removing or reordering a constant
		 * shifts every ordinal after it and breaks the match with the second char.
		 */
		KSN00(ConstantesAbecs.PP_KSNTDESD00),
		KSN01(ConstantesAbecs.PP_KSNTDESD01),
		KSN02(ConstantesAbecs.PP_KSNTDESD02),
		KSN03(ConstantesAbecs.PP_KSNTDESD03),
		KSN04(ConstantesAbecs.PP_KSNTDESD04),
		KSN05(ConstantesAbecs.PP_KSNTDESD05),
		KSN06(ConstantesAbecs.PP_KSNTDESD06),
		KSN07(ConstantesAbecs.PP_KSNTDESD07),
		KSN08(ConstantesAbecs.PP_KSNTDESD08),
		KSN09(ConstantesAbecs.PP_KSNTDESD09),
		KSN10(ConstantesAbecs.PP_KSNTDESD10),
		KSN11(ConstantesAbecs.PP_KSNTDESD11),
		KSN12(ConstantesAbecs.PP_KSNTDESD12),
		KSN13(ConstantesAbecs.PP_KSNTDESD13),
		KSN14(ConstantesAbecs.PP_KSNTDESD14),
		KSN15(ConstantesAbecs.PP_KSNTDESD15),
		KSN16(ConstantesAbecs.PP_KSNTDESD16),
		KSN17(ConstantesAbecs.PP_KSNTDESD17),
		KSN18(ConstantesAbecs.PP_KSNTDESD18),
		KSN19(ConstantesAbecs.PP_KSNTDESD19),
		KSN20(ConstantesAbecs.PP_KSNTDESD20),
		KSN21(ConstantesAbecs.PP_KSNTDESD21),
		KSN22(ConstantesAbecs.PP_KSNTDESD22),
		KSN23(ConstantesAbecs.PP_KSNTDESD23),
		KSN24(ConstantesAbecs.PP_KSNTDESD24),
		KSN25(ConstantesAbecs.PP_KSNTDESD25),
		KSN26(ConstantesAbecs.PP_KSNTDESD26),
		KSN27(ConstantesAbecs.PP_KSNTDESD27),
		KSN28(ConstantesAbecs.PP_KSNTDESD28),
		KSN29(ConstantesAbecs.PP_KSNTDESD29),
		KSN30(ConstantesAbecs.PP_KSNTDESD30),
		KSN31(ConstantesAbecs.PP_KSNTDESD31),
		KSN32(ConstantesAbecs.PP_KSNTDESD32),
		KSN33(ConstantesAbecs.PP_KSNTDESD33),
		KSN34(ConstantesAbecs.PP_KSNTDESD34),
		KSN35(ConstantesAbecs.PP_KSNTDESD35),
		KSN36(ConstantesAbecs.PP_KSNTDESD36),
		KSN37(ConstantesAbecs.PP_KSNTDESD37),
		KSN38(ConstantesAbecs.PP_KSNTDESD38),
		KSN39(ConstantesAbecs.PP_KSNTDESD39),
		KSN40(ConstantesAbecs.PP_KSNTDESD40),
		KSN41(ConstantesAbecs.PP_KSNTDESD41),
		KSN42(ConstantesAbecs.PP_KSNTDESD42),
		KSN43(ConstantesAbecs.PP_KSNTDESD43),
		KSN44(ConstantesAbecs.PP_KSNTDESD44),
		KSN45(ConstantesAbecs.PP_KSNTDESD45),
		KSN46(ConstantesAbecs.PP_KSNTDESD46),
		KSN47(ConstantesAbecs.PP_KSNTDESD47),
		KSN48(ConstantesAbecs.PP_KSNTDESD48),
		KSN49(ConstantesAbecs.PP_KSNTDESD49),
		KSN50(ConstantesAbecs.PP_KSNTDESD50),
		KSN51(ConstantesAbecs.PP_KSNTDESD51),
		KSN52(ConstantesAbecs.PP_KSNTDESD52),
		KSN53(ConstantesAbecs.PP_KSNTDESD53),
		KSN54(ConstantesAbecs.PP_KSNTDESD54),
		KSN55(ConstantesAbecs.PP_KSNTDESD55),
		KSN56(ConstantesAbecs.PP_KSNTDESD56),
		KSN57(ConstantesAbecs.PP_KSNTDESD57),
		KSN58(ConstantesAbecs.PP_KSNTDESD58),
		KSN59(ConstantesAbecs.PP_KSNTDESD59),
		KSN60(ConstantesAbecs.PP_KSNTDESD60),
		KSN61(ConstantesAbecs.PP_KSNTDESD61),
		KSN62(ConstantesAbecs.PP_KSNTDESD62),
		KSN63(ConstantesAbecs.PP_KSNTDESD63),
		KSN64(ConstantesAbecs.PP_KSNTDESD64),
		KSN65(ConstantesAbecs.PP_KSNTDESD65),
		KSN66(ConstantesAbecs.PP_KSNTDESD66),
		KSN67(ConstantesAbecs.PP_KSNTDESD67),
		KSN68(ConstantesAbecs.PP_KSNTDESD68),
		KSN69(ConstantesAbecs.PP_KSNTDESD69),
		KSN70(ConstantesAbecs.PP_KSNTDESD70),
		KSN71(ConstantesAbecs.PP_KSNTDESD71),
		KSN72(ConstantesAbecs.PP_KSNTDESD72),
		KSN73(ConstantesAbecs.PP_KSNTDESD73),
		KSN74(ConstantesAbecs.PP_KSNTDESD74),
		KSN75(ConstantesAbecs.PP_KSNTDESD75),
		KSN76(ConstantesAbecs.PP_KSNTDESD76),
		KSN77(ConstantesAbecs.PP_KSNTDESD77),
		KSN78(ConstantesAbecs.PP_KSNTDESD78),
		KSN79(ConstantesAbecs.PP_KSNTDESD79),
		KSN80(ConstantesAbecs.PP_KSNTDESD80),
		KSN81(ConstantesAbecs.PP_KSNTDESD81),
		KSN82(ConstantesAbecs.PP_KSNTDESD82),
		KSN83(ConstantesAbecs.PP_KSNTDESD83),
		KSN84(ConstantesAbecs.PP_KSNTDESD84),
		KSN85(ConstantesAbecs.PP_KSNTDESD85),
		KSN86(ConstantesAbecs.PP_KSNTDESD86),
		KSN87(ConstantesAbecs.PP_KSNTDESD87),
		KSN88(ConstantesAbecs.PP_KSNTDESD88),
		KSN89(ConstantesAbecs.PP_KSNTDESD89),
		KSN90(ConstantesAbecs.PP_KSNTDESD90),
		KSN91(ConstantesAbecs.PP_KSNTDESD91),
		KSN92(ConstantesAbecs.PP_KSNTDESD92),
		KSN93(ConstantesAbecs.PP_KSNTDESD93),
		KSN94(ConstantesAbecs.PP_KSNTDESD94),
		KSN95(ConstantesAbecs.PP_KSNTDESD95),
		KSN96(ConstantesAbecs.PP_KSNTDESD96),
		KSN97(ConstantesAbecs.PP_KSNTDESD97),
		KSN98(ConstantesAbecs.PP_KSNTDESD98),
		KSN99(ConstantesAbecs.PP_KSNTDESD99);

		/**
		 * Holds the array from the matching outer field by reference.
		 */
		private final char[] id;

		/**
		 * Runs once per constant during the enum's static initialization.
		 */
		private KSNTDESDat(char[] id) {
			this.id=id;
		}

		/**
		 * Returns the stored array, whose first char is always 0x92; == against the matching
		 * PP_KSNTDESDnn field is true because it is the same object.
		 */
		public char[] getId() {
			return id;
		}
	}
}
