/*
 * Holds one set of print formatting settings (text layout, barcode, QR code, reverse and
 * double-strike flags, code and font type) and carries them between Android components as a
 * Parcelable. The constructor and setDefaultAttributes fill every field from the DEF_ constants;
 * clone makes a field-by-field copy, and applyHashMapValues overrides fields from a map keyed by
 * the KEY_ strings. merge overlays onto one instance only those fields of another that differ from
 * their defaults. writeToParcel and CREATOR.createFromParcel must write and read the same 25
 * values in the same order, or every value after the first mismatch lands in the wrong field.
 */
package com.jalmetro.AP80.printerlibrary.format;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 打印属性实体类，可通过Parcel传递
 */
public class PrinterAttributes implements Parcelable {

    /**
     * HORIZONTAL/VERTICAL and ABOVE/BELOW reuse the values 1 and 2, so a bare int cannot tell
     * which of the two groups it came from.
     */
    public static final int HORIZONTAL = 1;	//水平对齐方式
    public static final int VERTICAL = 2;	//垂直对齐方式
    public static final int ABOVE = 1;	//数据上置
    public static final int BELOW = 2;	//数据下置

    /**
     * All 25 instance fields below are handled one by one in setDefaultAttributes, clone,
     * applyHashMapValues, createFromParcel, merge, toString and writeToParcel, so a new field must
     * be added to each of them.
     */
    private int mAlign;								// 对齐方式
    private int mTextSize;							// 文字大小
    private int mTypeface;							// 文字类型
    private int mMarginLeft;						// 左边距
    private int mMarginRight;						// 右边距
    private int mMarginTop;							// 上边距
    private int mMarginBottom;						// 下边距
    private int mLinespace;							// 行间距
    private int mWeight;							// 文本加粗
    private int mPaperwidth;						// 打印纸的宽度
    private int mUnderline;							// 下划线
    /**
     * Although these two are floats, applyHashMapValues takes only Integer values, so through the
     * map they can only be set to whole numbers.
     */
    private float mTextScaleX;					// 文字横向放大
    private float mLetterSpacing;					// 字母间隔的增减

    private int mBarcodeAlign;					//条码对齐方式
    private int mBarcodeWidth;					//条码宽度
    private int mBarcodeHeight;					//条码高度
    private int mBarcodeHRIPOS;					//条码数字位置
    private int mBarcodeFormat;					//条码数字字体

    private int mQRCodeSize;						//二维码大小
    private int mQRCodeError;						//二维码纠错等级
    private int mQRCodeSave;						//二维码储存模式

    /**
     * Both flags cross the Parcel and the map as ints, where only 1 means true and any other value
     * means false.
     */
    private boolean mReverse;						//反显
    private boolean mDStrike;						//双重打印

    private int mCodeType;							//编码类型
    private int mFontType;							//字体类型

    /**
     * Lookup keys for applyHashMapValues, one per field. Callers should pass these constants
     * rather than retyped literals, since a key whose text differs in any character is simply
     * ignored.
     */
    public static final String KEY_ALIGN = "key_attributes_align";
    public static final String KEY_TEXTSIZE = "key_attributes_textsize";
    public static final String KEY_TYPEFACE = "key_attributes_typeface";
    public static final String KEY_MARGINLEFT = "key_attributes_marginleft";
    public static final String KEY_MARGINRIGHT = "key_attributes_marginright";
    public static final String KEY_MARGINTOP = "key_attributes_margintop";
    public static final String KEY_MARGINBOTTOM = "key_attributes_marginbottom";
    public static final String KEY_LINESPACE = "key_attributes_linespace";
    public static final String KEY_WEIGHT = "key_attributes_weight";
    public static final String KEY_PAPERWIDTH = "key_attributes_paperwidth";
    public static final String KEY_UNDERLINE = "key_attributes_underline";
    public static final String KEY_TEXTSCALEX = "key_attributes_textscalex";
    public static final String KEY_LETTERSPACING = "key_attributes_letterspacing";

    public static final String KEY_BARALIGN = "key_attributes_baraligh";
    public static final String KEY_BARWIDTH = "key_attributes_barwidth";
    public static final String KEY_BARHEIGHT = "key_attributes_barheight";
    public static final String KEY_BARHRIPOS = "key_attributes_barhripos";
    public static final String KEY_BARFORMAT = "key_attributes_barformat";

    public static final String KEY_QRSIZE = "key_attributes_qrsize";
    public static final String KEY_QRERROR = "key_attributes_qrerror";
    public static final String KEY_QRSAVE = "key_attributes_qrsave";

    public static final String KEY_REVERSE = "key_attributes_reverse";
    public static final String KEY_DOUBLESTRIKE = "key_attributes_doublestrike";

    public static final String KEY_CODETABLE = "key_attributes_codetable";
    public static final String KEY_FONT_TYPE = "key_font_type";

    /**
     * Values set by setDefaultAttributes. merge also compares against them, treating a value equal
     * to its default as "not set" and leaving the other instance's value in place.
     */
    private static final int DEF_PRINTER_ATTRIBUTES_ALIGN = 0;
    public static final int DEF_PRINTER_ATTRIBUTES_TYPEFACE = 0;
    public static final int DEF_PRINTER_ATTRIBUTES_TEXTSIZE = 24;
    private static final int DEF_PRINTER_ATTRIBUTES_WEIGHT = 1;
    private static final int DEF_PRINTER_ATTRIBUTES_PAPERWIDTH = 576;
    private static final int DEF_PRINTER_ATTRIBUTES_UNDERLINE = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_MARGINLEFT = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_MARGINRIGHT = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_MARGINTOP = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_MARGINBOTTOM = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_LINESPACE = 4;
    private static final float DEF_PRINTER_ATTRIBUTES_LETTERSPACING = 0f;
    private static final float DEF_PRINTER_ATTRIBUTES_TEXTSCALEX = 1.0f;

    private static final int DEF_PRINTER_ATTRIBUTES_BARCODE_ALIGN = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_BARCODE_WIDTH = 2;
    private static final int DEF_PRINTER_ATTRIBUTES_BARCODE_HEIGHT = 162;
    private static final int DEF_PRINTER_ATTRIBUTES_BARCODE_HRIPOS = 0;
    private static final int DEF_PRINTER_ATTRIBUTES_BARCODE_FORMAT = 8;

    public static final int DEF_PRINTER_ATTRIBUTES_QRCODE_SIZE = 4;
    public static final int DEF_PRINTER_ATTRIBUTES_QRCODE_ERROR = 0;
    public static final int DEF_PRINTER_ATTRIBUTES_QRCODE_SAVE = 0;

    private static final int DEF_PRINTER_ATTRIBUTES_CODE_TYPE = 3;	//默认编码类型
    private static final int DEF_PRINTER_ATTRIBUTES_FONT_TYPE = 0;	//默认字体类型


    /**
     * Every new instance starts from the defaults, so a freshly built object is already valid for
     * printing and for merge.
     */
    public PrinterAttributes() {
        setDefaultAttributes();
    }
    /**
     * 复制属性；参数为null时返回默认属性
     *
     * @param m_PrinterAttributes
     * @return
     */
    public static PrinterAttributes clone(PrinterAttributes m_PrinterAttributes)
    {
        // A new instance is always returned, never the argument itself; with a null argument it is
        // left at its defaults.
        PrinterAttributes printerAttributes=new PrinterAttributes();
        if(m_PrinterAttributes!=null)
        {
            // Each field is copied through its getter and setter. All of them are primitives, so
            // later changes to the copy do not affect the original.
            printerAttributes.setTextSize(								// 文字大小
                    m_PrinterAttributes.getTextSize());
            printerAttributes.setAlign(									// 对齐方式
                    m_PrinterAttributes.getAlign());
            printerAttributes.setTypeface(								// 文字类型
                    m_PrinterAttributes.getTypeface());
            printerAttributes.setMarginLeft(							// 左边距
                    m_PrinterAttributes.getMarginLeft());
            printerAttributes.setMarginRight(							// 右边距
                    m_PrinterAttributes.getMarginRight());
            printerAttributes.setMarginTop(								// 上边距
                    m_PrinterAttributes.getMarginTop());
            printerAttributes.setMarginBottom(							// 下边距
                    m_PrinterAttributes.getMarginBottom());
            printerAttributes.setLinespace(								// 行间距
                    m_PrinterAttributes.getLinespace());
            printerAttributes.setWeight(								// 文字粗细
                    m_PrinterAttributes.getWeight());
            printerAttributes.setPaperwidth(							// 打印纸的宽度
                    m_PrinterAttributes.getPaperwidth());
            printerAttributes.setUnderline(								// 下划线
                    m_PrinterAttributes.getUnderline());
            printerAttributes.setTextScaleX(							// 水平放大系数
                    m_PrinterAttributes.getTextScaleX());
            printerAttributes.setLetterSpacing(							// 字母间隔
                    m_PrinterAttributes.getLetterSpacing());
            printerAttributes.setBarcodeAlign(							// 条码对齐方式
                    m_PrinterAttributes.getBarcodeAlign());
            printerAttributes.setBarcodeWidth(							// 条码宽度
                    m_PrinterAttributes.getBarcodeWidth());
            printerAttributes.setBarcodeHeight(							// 条码高度
                    m_PrinterAttributes.getBarcodeHeight());
            printerAttributes.setBarcodeHRIPOS(							// 条码HRI位置
                    m_PrinterAttributes.getBarcodeHRIPOS());
            printerAttributes.setBarcodeFormat(							// 条码数字字体
                    m_PrinterAttributes.getBarcodeFormat());
            printerAttributes.setQRCodeSize(							// 二维码大小
                    m_PrinterAttributes.getQRCodeSize());
            printerAttributes.setQRCodeError(							// 二维码纠错等级
                    m_PrinterAttributes.getQRCodeError());
            printerAttributes.setQRCodeSave(							// 二维码储存模式
                    m_PrinterAttributes.getQRCodeSave());
            // The flags are copied as they are, so false in the source yields false in the copy,
            // unlike merge.
            printerAttributes.setPrinterReverse(
                    m_PrinterAttributes.getPrinterReverse());				// 反显
            printerAttributes.setPrinterDoubleStrike(
                    m_PrinterAttributes.getPrinterDoubleStrike());			// 双重打印
            printerAttributes.setPrinterCodeType(
                    m_PrinterAttributes.getPrinterCodeType());				// 编码类型
            printerAttributes.setPrinterFontType(
                    m_PrinterAttributes.getPrinterFontType());				// 字体类型
        }
        return printerAttributes;
    }

    /**
     * Overwrites only the fields whose keys are present and leaves the rest unchanged. For
     * example, a map holding just KEY_TEXTSIZE=32 changes mTextSize from 24 to 32 and nothing
     * else.
     */
    public void applyHashMapValues(Map<String, Integer> map) {
        // A null map is a no-op, so the current values stay as they are.
        if(map==null)
        {
            return;
        }
        // All assignments share one try block. Any exception stops processing at that key: fields
        // assigned before it keep their new values, and the keys after it are not applied.
        try {
            if (map.containsKey(KEY_ALIGN)) {	//对齐方式
                // The Integer from the map is auto-unboxed. A key that is present with a null
                // value throws a NullPointerException here, which is caught below.
                mAlign = map.get(KEY_ALIGN);
            }
            if (map.containsKey(KEY_TEXTSIZE)) {	//设置文字大小
                mTextSize = map.get(KEY_TEXTSIZE);
            }
            if (map.containsKey(KEY_TYPEFACE)) {	//文字类型
                mTypeface = map.get(KEY_TYPEFACE);
            }
            if (map.containsKey(KEY_MARGINLEFT)) {	//左边距
                mMarginLeft = map.get(KEY_MARGINLEFT);
            }
            if (map.containsKey(KEY_MARGINRIGHT)) {	//右边距
                mMarginRight = map.get(KEY_MARGINRIGHT);
            }
            if (map.containsKey(KEY_MARGINTOP)) {	//上边距
                mMarginTop = map.get(KEY_MARGINTOP);
            }
            if (map.containsKey(KEY_MARGINBOTTOM)) {	//下边距
                mMarginBottom = map.get(KEY_MARGINBOTTOM);
            }
            if (map.containsKey(KEY_LINESPACE)) {	//行间距
                mLinespace = map.get(KEY_LINESPACE);
            }
            if (map.containsKey(KEY_WEIGHT)) {	//字体加粗
                mWeight = map.get(KEY_WEIGHT);
            }
            if (map.containsKey(KEY_PAPERWIDTH)) {	//纸张宽度
                mPaperwidth = map.get(KEY_PAPERWIDTH);
            }
            if (map.containsKey(KEY_UNDERLINE)) {	//下划线
                mUnderline = map.get(KEY_UNDERLINE);
            }
            if (map.containsKey(KEY_TEXTSCALEX)) {	//文字横向放大
                // The int is widened to float, e.g. 2 becomes 2.0f; a fractional scale such as
                // 1.5f cannot be set this way.
                mTextScaleX = map.get(KEY_TEXTSCALEX);
            }
            if (map.containsKey(KEY_LETTERSPACING)) {	//字体间隔
                // Widened like the scale above, e.g. -1 becomes -1.0f.
                mLetterSpacing = map.get(KEY_LETTERSPACING);
            }
            if (map.containsKey(KEY_BARALIGN)) {	//条码对齐方式
                mBarcodeAlign = map.get(KEY_BARALIGN);
            }
            if (map.containsKey(KEY_BARWIDTH)) {	//条码宽度
                mBarcodeWidth = map.get(KEY_BARWIDTH);
            }
            if (map.containsKey(KEY_BARHEIGHT)) {	//条码高度
                mBarcodeHeight = map.get(KEY_BARHEIGHT);
            }
            if (map.containsKey(KEY_BARHRIPOS)) {	//条码数字位置
                mBarcodeHRIPOS = map.get(KEY_BARHRIPOS);
            }
            if (map.containsKey(KEY_BARFORMAT)) {	//条码数字字体
                mBarcodeFormat = map.get(KEY_BARFORMAT);
            }
            if (map.containsKey(KEY_QRSIZE)) {	//二维码大小
                mQRCodeSize = map.get(KEY_QRSIZE);
            }
            if (map.containsKey(KEY_QRERROR)) {	//二维码纠错等级
                mQRCodeError = map.get(KEY_QRERROR);
            }
            if (map.containsKey(KEY_QRSAVE)) {	//二维码储存模式
                mQRCodeSave = map.get(KEY_QRSAVE);
            }
            if (map.containsKey(KEY_REVERSE)) {	//反显
                // Only 1 sets the flag: 1 gives true, while 0, 2 or -1 give false.
                mReverse = map.get(KEY_REVERSE)==1;
            }
            if (map.containsKey(KEY_DOUBLESTRIKE)){	//双重打印
                mDStrike = map.get(KEY_DOUBLESTRIKE)==1;
            }
            if (map.containsKey(KEY_CODETABLE)){	//编码类型
                // KEY_CODETABLE sets mCodeType, which getPrinterCodeType returns.
                mCodeType = map.get(KEY_CODETABLE);
            }
            if (map.containsKey(KEY_FONT_TYPE)){	//字体类型
                mFontType = map.get(KEY_FONT_TYPE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; the two must stay in lockstep.
     */
    public static final Creator<PrinterAttributes> CREATOR = new Creator<PrinterAttributes>()
    {
        @Override
        public PrinterAttributes[] newArray(int size)
        {
            // The array's elements start out null, as Parcelable.Creator callers expect.
            return new PrinterAttributes[size];
        }
        @Override
        public PrinterAttributes createFromParcel(Parcel source)
        {
            // Starts from a default instance, but every field is then overwritten from the Parcel,
            // so none of the defaults survives.
            PrinterAttributes ontApiParam=new PrinterAttributes();
            // Reads in the same order writeToParcel writes: 11 ints, 2 floats, 5 barcode ints, 3
            // QR ints, 2 flag ints, then code type and font type.
            ontApiParam.setTextSize(source.readInt());						// 文字大小
            ontApiParam.setAlign(source.readInt());							// 对齐方式
            ontApiParam.setTypeface(source.readInt());						// 文字类型
            ontApiParam.setMarginLeft(source.readInt());					// 左边距
            ontApiParam.setMarginRight(source.readInt());					// 右边距
            ontApiParam.setMarginTop(source.readInt());						// 上边距
            ontApiParam.setMarginBottom(source.readInt());					// 下边距
            ontApiParam.setLinespace(source.readInt());						// 行间距
            ontApiParam.setWeight(source.readInt());						// 粗细
            ontApiParam.setPaperwidth(source.readInt());					// 打印纸的宽度
            ontApiParam.setUnderline(source.readInt());						// 下划线
            // Values 12 and 13 are floats. Reading them with readInt would misread their bits and
            // shift nothing, but the values would be wrong.
            ontApiParam.setTextScaleX(source.readFloat());					// 缩放,1.0f为原始
            ontApiParam.setLetterSpacing(source.readFloat());				// 字母间隔

            ontApiParam.setBarcodeAlign(source.readInt());					// 条码对齐方式
            ontApiParam.setBarcodeWidth(source.readInt());					// 条码宽度
            ontApiParam.setBarcodeHeight(source.readInt());					// 条码高度
            ontApiParam.setBarcodeHRIPOS(source.readInt());					// 条码数字位置
            ontApiParam.setBarcodeFormat(source.readInt());					// 条码数字字体

            ontApiParam.setQRCodeSize(source.readInt());					// 二维码大小
            ontApiParam.setQRCodeError(source.readInt());					// 二维码纠错等级
            ontApiParam.setQRCodeSave(source.readInt());					// 二维码储存模式

            // Booleans arrive as ints; only 1 becomes true, matching the 1/0 that writeToParcel
            // writes.
            ontApiParam.setPrinterReverse(source.readInt()==1);				// 反显
            ontApiParam.setPrinterDoubleStrike(source.readInt()==1);		// 双重打印
            ontApiParam.setPrinterCodeType(source.readInt());				// 编码类型
            ontApiParam.setPrinterFontType(source.readInt());				// 字体

            return ontApiParam;
        }
    };

    /**
     * Copies into source every field of target that differs from its default, and keeps source's
     * value wherever target holds the default. With source.textSize=32 and target.textSize=24 (the
     * default), the result keeps 32; with target.textSize=30, it becomes 30. A target therefore
     * cannot reset a field of source back to its default.
     */
    public static PrinterAttributes merge(PrinterAttributes source, PrinterAttributes target)
    {
        // A null target returns source unchanged (even if source is null). Otherwise source must
        // be non-null as soon as any target field differs from its default.
        if(target!=null)
        {
            if(target.getTextSize()!=DEF_PRINTER_ATTRIBUTES_TEXTSIZE) //默认字体大小
            {
                source.setTextSize(target.getTextSize());
            }
            if(target.getAlign()!=DEF_PRINTER_ATTRIBUTES_ALIGN) //默认对齐方式
            {
                source.setAlign(target.getAlign());
            }
            if(target.getTypeface()!=DEF_PRINTER_ATTRIBUTES_TYPEFACE) //默认字體
            {
                source.setTypeface(target.getTypeface());
            }
            if(target.getMarginLeft()!=DEF_PRINTER_ATTRIBUTES_MARGINLEFT) //默认左边距
            {
                source.setMarginLeft(target.getMarginLeft());
            }
            if(target.getMarginRight()!=DEF_PRINTER_ATTRIBUTES_MARGINRIGHT) //默认右边距
            {
                source.setMarginRight(target.getMarginRight());
            }
            if(target.getMarginTop()!=DEF_PRINTER_ATTRIBUTES_MARGINTOP) //默认上边距
            {
                source.setMarginTop(target.getMarginTop());
            }
            if(target.getMarginBottom()!=DEF_PRINTER_ATTRIBUTES_MARGINBOTTOM) //默认下边距
            {
                source.setMarginBottom(target.getMarginBottom());
            }
            // The line spacing default is 4, so a target holding 4 never overrides source's
            // spacing.
            if(target.getLinespace()!=DEF_PRINTER_ATTRIBUTES_LINESPACE)
            {
                source.setLinespace(target.getLinespace());
            }
            if(target.getWeight()!=DEF_PRINTER_ATTRIBUTES_WEIGHT) //默认粗细
            {
                source.setWeight(target.getWeight());
            }
            if(target.getPaperwidth()!=DEF_PRINTER_ATTRIBUTES_PAPERWIDTH) //默认打印纸的宽度
            {
                source.setPaperwidth(target.getPaperwidth());
            }
            if(target.getUnderline()!=DEF_PRINTER_ATTRIBUTES_UNDERLINE) //默认下划线
            {
                source.setUnderline(target.getUnderline());
            }
            // The floats are compared exactly: a target scale of 1.0f is skipped, while 1.0001f is
            // copied.
            if(target.getTextScaleX()!=DEF_PRINTER_ATTRIBUTES_TEXTSCALEX) //默认文字放大
            {
                source.setTextScaleX(target.getTextScaleX());
            }
            if(target.getLetterSpacing()!=DEF_PRINTER_ATTRIBUTES_LETTERSPACING) //默认字间隔
            {
                source.setLetterSpacing(target.getLetterSpacing());
            }
            if(target.getBarcodeAlign()!=DEF_PRINTER_ATTRIBUTES_BARCODE_ALIGN)
            {
                source.setBarcodeAlign(target.getBarcodeAlign());
            }
            if(target.getBarcodeWidth()!=DEF_PRINTER_ATTRIBUTES_BARCODE_WIDTH)
            {
                source.setBarcodeWidth(target.getBarcodeWidth());
            }
            if(target.getBarcodeHeight()!=DEF_PRINTER_ATTRIBUTES_BARCODE_HEIGHT)
            {
                source.setBarcodeHeight(target.getBarcodeHeight());
            }
            if(target.getBarcodeHRIPOS()!=DEF_PRINTER_ATTRIBUTES_BARCODE_HRIPOS)
            {
                source.setBarcodeHRIPOS(target.getBarcodeHRIPOS());
            }
            if(target.getBarcodeFormat()!=DEF_PRINTER_ATTRIBUTES_BARCODE_FORMAT)
            {
                source.setBarcodeFormat(target.getBarcodeFormat());
            }
            if(target.getQRCodeSize()!=DEF_PRINTER_ATTRIBUTES_QRCODE_SIZE)
            {
                source.setQRCodeSize(target.getQRCodeSize());
            }
            if(target.getQRCodeError()!=DEF_PRINTER_ATTRIBUTES_QRCODE_ERROR)
            {
                source.setQRCodeError(target.getQRCodeError());
            }
            if(target.getQRCodeSave()!=DEF_PRINTER_ATTRIBUTES_QRCODE_SAVE)
            {
                source.setQRCodeSave(target.getQRCodeSave());
            }
            // Only true carries over. A target with reverse off cannot clear reverse on source,
            // and the same holds for double strike below.
            if(target.getPrinterReverse())	//反显
            {
                source.setPrinterReverse(target.getPrinterReverse());
            }
            if(target.getPrinterDoubleStrike())	//双重打印
            {
                source.setPrinterDoubleStrike(target.getPrinterDoubleStrike());
            }
            // Code type 3 is the default here, so a target holding 3 leaves source's code type
            // untouched.
            if(target.getPrinterCodeType()!=DEF_PRINTER_ATTRIBUTES_CODE_TYPE)//编码类型
            {
                source.setPrinterCodeType(target.getPrinterCodeType());
            }
            if(target.getPrinterFontType()!=DEF_PRINTER_ATTRIBUTES_FONT_TYPE)//字体类型
            {
                source.setPrinterFontType(target.getPrinterFontType());
            }
        }
        // source itself is changed and returned, not a copy; use clone on it first if the original
        // must be kept.
        return source;
    }

    @Override
    public String toString() {
        // Produces "PrinterAttributes:" followed by name=value; pairs in Parcel order, e.g.
        // "PrinterAttributes:mTextSize=24;mAlign=0;...".
        return new StringBuffer("PrinterAttributes:")
                .append("mTextSize="+mTextSize+";")
                .append("mAlign="+mAlign+";")
                .append("mTypeface="+mTypeface+";")
                .append("mMarginLeft="+mMarginLeft+";")
                .append("mMarginRight="+mMarginRight+";")
                .append("mMarginTop="+mMarginTop+";")
                .append("mMarginBottom="+mMarginBottom+";")
                .append("mLinespace="+mLinespace+";")
                .append("mWeight="+mWeight+";")
                .append("mPaperwidth="+mPaperwidth+";")
                .append("mUnderline="+mUnderline+";")
                .append("mTextScaleX="+mTextScaleX+";")
                .append("mLetterSpacing="+mLetterSpacing+";")
                .append("mBarcodeAlign="+mBarcodeAlign+";")
                .append("mBarcodeWidth="+mBarcodeWidth+";")
                .append("mBarcodeHeight="+mBarcodeHeight+";")
                .append("mBarcodeHRIPOS="+mBarcodeHRIPOS+";")
                .append("mBarcodeFormat="+mBarcodeFormat+";")
                .append("mQRCodeSize="+mQRCodeSize+";")
                .append("mQRCodeError="+mQRCodeError+";")
                .append("mQRCodeSave="+mQRCodeSave+";")
                .append("mReverse="+mReverse+";")
                .append("mDStrike="+mDStrike+";")
                .append("mCodeType="+mCodeType+";")
                .append("mFontType="+mFontType+";")
                .toString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel carries no file descriptors or other special objects.
        return 0;
    }

    public int getAlign() {
        return mAlign;
    }

    public int getBarcodeAlign() {
        return mBarcodeAlign;
    }

    public int getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public int getBarcodeHRIPOS() {
        return mBarcodeHRIPOS;
    }

    public int getBarcodeHeight() {
        return mBarcodeHeight;
    }

    public int getBarcodeWidth() {
        return mBarcodeWidth;
    }

    public float getLetterSpacing() {
        return mLetterSpacing;
    }

    public int getLinespace() {
        return mLinespace;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getPaperwidth() {
        return mPaperwidth;
    }

    /**
     * Returns the value set through KEY_CODETABLE, setPrinterCodeType or the Parcel.
     */
    public int getPrinterCodeType() {
        return mCodeType;
    }

    /**
     * Backed by mDStrike, which is written to the Parcel as 1 or 0.
     */
    public boolean getPrinterDoubleStrike() {
        return mDStrike;
    }

    public int getPrinterFontType() {
        return mFontType;
    }

    /**
     * Backed by mReverse, which crosses the Parcel and the map as 1 for true.
     */
    public boolean getPrinterReverse() {
        return mReverse;
    }

    public int getQRCodeError() {
        return mQRCodeError;
    }

    public int getQRCodeSave() {
        return mQRCodeSave;
    }

    public int getQRCodeSize() {
        return mQRCodeSize;
    }

    public float getTextScaleX() {
        return mTextScaleX;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTypeface() {
        return mTypeface;
    }

    public int getUnderline() {
        return mUnderline;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setAlign(int align) {
        this.mAlign = align;
    }

    public void setBarcodeAlign(int mBarcodeAlign) {
        this.mBarcodeAlign = mBarcodeAlign;
    }

    public void setBarcodeFormat(int mBarcodeFormat) {
        this.mBarcodeFormat = mBarcodeFormat;
    }

    public void setBarcodeHRIPOS(int mBarcodeHRIPOS) {
        this.mBarcodeHRIPOS = mBarcodeHRIPOS;
    }

    public void setBarcodeHeight(int mBarcodeHeight) {
        this.mBarcodeHeight = mBarcodeHeight;
    }

    public void setBarcodeWidth(int mBarcodeWidth) {
        this.mBarcodeWidth = mBarcodeWidth;
    }

    /**
     * Public, so it can also reset an existing instance. It restores all 25 fields, including the
     * two flags, which have no DEF_ constant and are set to false directly.
     */
    public void setDefaultAttributes()
    {
        mTextSize = DEF_PRINTER_ATTRIBUTES_TEXTSIZE;			// 默认文字大小
        mAlign = DEF_PRINTER_ATTRIBUTES_ALIGN;					// 默认对齐方式
        mTypeface = DEF_PRINTER_ATTRIBUTES_TYPEFACE;			// 默认正常类型
        mMarginLeft = DEF_PRINTER_ATTRIBUTES_MARGINLEFT;		// 左边距
        mMarginRight = DEF_PRINTER_ATTRIBUTES_MARGINRIGHT;		// 右边距
        mMarginTop = DEF_PRINTER_ATTRIBUTES_MARGINTOP;			// 上边距
        mMarginBottom = DEF_PRINTER_ATTRIBUTES_MARGINBOTTOM;	// 下边距
        mLinespace = DEF_PRINTER_ATTRIBUTES_LINESPACE;			// 默认行间距
        mWeight = DEF_PRINTER_ATTRIBUTES_WEIGHT;				// 默认粗细
        mPaperwidth = DEF_PRINTER_ATTRIBUTES_PAPERWIDTH;		// 打印纸的宽度
        mUnderline = DEF_PRINTER_ATTRIBUTES_UNDERLINE;			// 下划线
        mTextScaleX = DEF_PRINTER_ATTRIBUTES_TEXTSCALEX;		// 缩放,1.0f为原始
        mLetterSpacing = DEF_PRINTER_ATTRIBUTES_LETTERSPACING;	// 字母间隔

        mBarcodeAlign = DEF_PRINTER_ATTRIBUTES_BARCODE_ALIGN;	// 条码对齐方式
        mBarcodeWidth = DEF_PRINTER_ATTRIBUTES_BARCODE_WIDTH;	// 条码宽度
        mBarcodeHeight = DEF_PRINTER_ATTRIBUTES_BARCODE_HEIGHT;	// 条码高度
        mBarcodeHRIPOS = DEF_PRINTER_ATTRIBUTES_BARCODE_HRIPOS;	// 条码数字位置
        mBarcodeFormat = DEF_PRINTER_ATTRIBUTES_BARCODE_FORMAT;	// 条码数字字体

        mQRCodeSize = DEF_PRINTER_ATTRIBUTES_QRCODE_SIZE;		// 二维码大小
        mQRCodeError = DEF_PRINTER_ATTRIBUTES_QRCODE_ERROR;		// 二维码纠错等级
        mQRCodeSave = DEF_PRINTER_ATTRIBUTES_QRCODE_SAVE;		// 二维码储存模式

        // merge and the map treat false as the resting state of both flags, so these must stay
        // false for a default instance.
        mReverse = false;	//反显
        mDStrike = false;	//双重打印
        mCodeType = DEF_PRINTER_ATTRIBUTES_CODE_TYPE;	//编码类型
        mFontType = DEF_PRINTER_ATTRIBUTES_FONT_TYPE;	//字体类型
    }

    public void setLetterSpacing(float letterSpacing) {
        this.mLetterSpacing = letterSpacing;
    }

    public void setLinespace(int linespace) {
        this.mLinespace = linespace;
    }

    public void setMarginBottom(int marginBottom) {
        this.mMarginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.mMarginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.mMarginTop = marginTop;
    }

    public void setPaperwidth(int paperwidth) {
        this.mPaperwidth = paperwidth;
    }

    public void setPrinterCodeType(int codeType) {
        this.mCodeType = codeType;
    }

    public void setPrinterDoubleStrike(boolean mDStrike) {
        this.mDStrike = mDStrike;
    }

    public void setPrinterFontType(int fontType) {
        this.mFontType = fontType;
    }

    public void setPrinterReverse(boolean mReverse) {
        this.mReverse = mReverse;
    }

    public void setQRCodeError(int QRCodeError) {
        this.mQRCodeError = QRCodeError;
    }

    public void setQRCodeSave(int QRCodeSave) {
        this.mQRCodeSave = QRCodeSave;
    }

    public void setQRCodeSize(int QRCodeSize) {
        this.mQRCodeSize = QRCodeSize;
    }

    public void setTextScaleX(float textScaleX) {
        this.mTextScaleX = textScaleX;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTypeface(int typeface) {
        this.mTypeface = typeface;
    }

    public void setUnderline(int underline) {
        this.mUnderline = underline;
    }

    public void setWeight(int weight) {
        this.mWeight = weight;
    }

    /**
     * Writes the fields in the exact order createFromParcel reads them. Reordering, adding or
     * removing a line here without the matching change there shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The first eleven values are ints, starting with text size and alignment.
        dest.writeInt(mTextSize);			// 文字大小
        dest.writeInt(mAlign);				// 对齐方式
        dest.writeInt(mTypeface);			// 文字类型
        dest.writeInt(mMarginLeft);			// 左边距
        dest.writeInt(mMarginRight);		// 右边距
        dest.writeInt(mMarginTop);			// 上边距
        dest.writeInt(mMarginBottom);		// 下边距
        dest.writeInt(mLinespace);			// 行间距
        dest.writeInt(mWeight);				// 粗细
        dest.writeInt(mPaperwidth);			// 打印纸的宽度
        dest.writeInt(mUnderline);			// 下划线
        // Values 12 and 13 use writeFloat, matching readFloat on the receiving side.
        dest.writeFloat(mTextScaleX);		// 缩放,1.0f为原始
        dest.writeFloat(mLetterSpacing);	// 字母间隔

        dest.writeInt(mBarcodeAlign);		// 条码对齐方式
        dest.writeInt(mBarcodeWidth);		// 条码宽度
        dest.writeInt(mBarcodeHeight);		// 条码高度
        dest.writeInt(mBarcodeHRIPOS);		// 条码数字位置
        dest.writeInt(mBarcodeFormat);		// 条码数字字体

        dest.writeInt(mQRCodeSize);			// 二维码大小
        dest.writeInt(mQRCodeError);		// 二维码纠错等级
        dest.writeInt(mQRCodeSave);			// 二维码储存模式

        // Booleans are encoded as 1 for true and 0 for false, since createFromParcel treats only 1
        // as true.
        dest.writeInt(mReverse?1:0);		// 反显
        dest.writeInt(mDStrike?1:0);		// 双重打印
        dest.writeInt(mCodeType);			// 编码类型
        dest.writeInt(mFontType);			// 字体类型
    }
}
