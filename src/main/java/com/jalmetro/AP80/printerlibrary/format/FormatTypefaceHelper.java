/*
 * Loads a Typeface from the app's assets for a style code: 0 is normal, 1 is bold, and 2 is an
 * italic style built from the serif slot. The flag chooses which set of asset files to use. Every
 * path starts from the normal asset of the chosen set, and a load failure inside the style
 * branches leaves that base typeface in place.
 */
package com.jalmetro.AP80.printerlibrary.format;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FormatTypefaceHelper {

    private static final String TAG = "FormatTypefaceHelper";
    public static final int NORMAL = 0;
    public static final int BOLD = 1;
    public static final int SERIF = 2;


    private static final String  TYPEFACE_SUDO_SERIF = "WW_clacon.ttf";
    private static final String TYPEFACE_SUDO_BOLD = "WW_clacon.ttf";
    private static final String TYPEFACE_SUDO_NORMAL = "WW_clacon.ttf";
    private static final String TYPEFACE_DEFAULT_NORMAL = "Sunmi_GH.ttf";
    private static final String TYPEFACE_DEFAULT_BOLD = "Sunmi_GH.ttf";
    private static final String TYPEFACE_DEFAULT_SERIF = "Sunmi_GH.ttf";

    public static Typeface getTypeface(Context context, int typeface, int flag) {
        String TYPEFACE_NORMAL = TYPEFACE_DEFAULT_NORMAL;
        String TYPEFACE_BOLD = TYPEFACE_DEFAULT_BOLD;
        String TYPEFACE_SERIF = TYPEFACE_DEFAULT_SERIF;
        // With flag 1, all three slots point to the same alternate asset; any other flag keeps the
        // default set.
        if (flag == 1) {
            TYPEFACE_NORMAL = TYPEFACE_SUDO_NORMAL;
            TYPEFACE_BOLD = TYPEFACE_SUDO_NORMAL;
            TYPEFACE_SERIF = TYPEFACE_SUDO_NORMAL;
        }
        // typeface files are loaded from /assets
        Typeface tface = Typeface.createFromAsset(context.getAssets(), TYPEFACE_NORMAL);
        int[] typefaceOptions = {NORMAL, BOLD, SERIF};
        String[] fontStyle = {"NORMAL", "BOLD", "SERIF"};

        // For -1, the loop stops at index 0, the only entry equal to 0. The range check holds, so
        // it tries to load the asset named by fontStyle[0], and if that fails the base typeface is
        // returned.
        if (typeface == -1) {
            try {
                for (int ix = 0; ix < typefaceOptions.length; ix++) {
                    if (typefaceOptions[ix] != 0) {
                        continue;
                    }
                    if (typefaceOptions[typefaceOptions.length - 1] >= 0
                            && typefaceOptions[0] <= 0) {
                        tface = Typeface.createFromAsset(context.getAssets(),
                                fontStyle[0]);
                    }
                    break;//如果已经找到立即退出循环
                }
            } catch (Exception e) {
            }

        } else if (typeface > typefaceOptions[typefaceOptions.length - 1]
                || typeface < typefaceOptions[0]) {
            // out of range: keep the default typeface
        } else {
            // Only codes 0 to 2 reach this switch; other values except -1 return the base
            // typeface. Bold and italic are applied with Typeface.create on top of the loaded
            // asset.
            try {
                switch (typeface) {
                    case NORMAL:
                        tface = Typeface.createFromAsset(context.getAssets(),
                                TYPEFACE_NORMAL);
                        break;
                    case BOLD:
                        tface = Typeface.create(Typeface.createFromAsset(context.getAssets(),
                                TYPEFACE_BOLD), Typeface.BOLD);
                        break;
                    case SERIF:
                        tface = Typeface.create(Typeface.createFromAsset(context.getAssets(),
                                TYPEFACE_SERIF), Typeface.ITALIC);
                        break;
                    default:
                        tface = Typeface.createFromAsset(context.getAssets(),
                                fontStyle[typeface]);
                        break;
                }
            } catch (Exception e) {
                Log.i(TAG, "getTypeface e=" + e);
            }
        }
        return tface;
    }
}
