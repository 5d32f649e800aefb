/*
 * Converts between BigDecimal, Integer, boolean and enum values and the strings or ints stored in
 * a Parcel, and rounds amounts to four decimal places with HALF_DOWN. Each write helper has a
 * matching read helper that must be called in the same order on the same Parcel. Null values are
 * written as a null string, so the reader returns null again. A shared static locale chooses how
 * many fraction digits convertToString keeps.
 */
package com.solralio.utilities;

import android.os.Parcel;

import com.solralio.commerce.entities.ICpToJson;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ConversionUtility {

    private static final String TAG = "ConversionUtility";

    private static final int DECIMAL_SCALE = 4;
    private static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_DOWN;
    /**
     * MathContext takes a precision of four digits, not a scale; the four-place scale comes from
     * setScale in prepareBigDecimal.
     */
    public static final MathContext DEFAULT_DECIMAL_MATH_CONTEXT = new MathContext(DECIMAL_SCALE, ROUNDING_MODE);
    public static final BigDecimal DEFAULT_BIG_DECIMAL = new BigDecimal("0.0000", DEFAULT_DECIMAL_MATH_CONTEXT);
    /**
     * Read once when the class loads; setLocale changes it for every caller.
     */
    private static Locale sLocale = Locale.getDefault();

    public static BigDecimal parseAmount(String amt) {
        return amt != null ? prepareBigDecimal(new BigDecimal(amt)) : null;
    }

    public static BigDecimal parseAmount(double amt) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827… and is then rounded to 0.1000.
        return prepareBigDecimal(new BigDecimal(amt));
    }

    public static BigDecimal parseAmount(int amt) {
        return prepareBigDecimal(new BigDecimal(amt));
    }

    public static BigDecimal prepareBigDecimal(BigDecimal bigDecimal) {
        // Rounds to four places with HALF_DOWN, so 1.23456 becomes 1.2346 and 2.00005 becomes
        // 2.0000.
        return DEFAULT_BIG_DECIMAL.add(bigDecimal).setScale(DECIMAL_SCALE, ROUNDING_MODE);
    }

    public static void writeBigDecimalToParcel(BigDecimal value, Parcel dest) {
        if (value != null) {
            // The engineering string may hold an exponent, which new BigDecimal(String) in
            // readBigDecimalFromParcel accepts.
            dest.writeString(value.toEngineeringString());
        } else {
            dest.writeString(null);
        }
    }

    public static BigDecimal readBigDecimalFromParcel(Parcel in) {
        BigDecimal bigDecimal = null;
        String bigDecimalString = in.readString();
        // An empty or unparsable string yields null, the same as a value that was written as null.
        if (bigDecimalString != null && bigDecimalString.length() > 0) {
            try {
                bigDecimal = new BigDecimal(bigDecimalString);
            } catch (NumberFormatException ignored) {
            }
        }
        return bigDecimal;
    }

    public static void writeIntegerToParcel(Integer value, Parcel dest) {
        if (value != null) {
            dest.writeString(String.valueOf(value));
        } else {
            dest.writeString(null);
        }
    }

    public static Integer convertToInteger(BigDecimal bigDecimal) {
        if (bigDecimal != null) {
            // HALF_DOWN rounds 2.5 to 2 and 2.51 to 3 before intValue drops to an int.
            return bigDecimal.setScale(0, ROUNDING_MODE).intValue();
        } else {
            return null;
        }
    }

    public static String convertToString(BigDecimal bigDecimal) {
        String strVal = null;
        if (bigDecimal != null) {
            Currency currency = Currency.getInstance(getLocale());
            int fractionDigits = currency.getDefaultFractionDigits();
            // getDefaultFractionDigits returns -1 for pseudo-currencies, so it is clamped to zero
            // digits.
            if (fractionDigits < 0 ) {
                fractionDigits = 0;
            }
            // With two fraction digits, 1.235 becomes "1.23" under HALF_DOWN.
            strVal = bigDecimal.setScale(fractionDigits, ROUNDING_MODE).toPlainString();
        }
        return strVal;
    }

    public static Integer readIntegerFromParcel(Parcel in) {
        Integer value = null;
        String integerString = in.readString();
        if (integerString != null && integerString.length() > 0) {
            try {
                value = Integer.valueOf(integerString);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Unable to read integer from parcel.");
            }
        }
        return value;
    }

    public static void writeBoolToParcel(boolean value, Parcel dest) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolFromParcel(Parcel in) {
        // Any int other than 1 reads as false.
        return in.readInt() == 1;
    }

    public static <T extends Enum<T>> void writeEnumToParcel(Parcel dest, T value) {
        if (value != null) {
            String strVal = null;
            try {
                strVal = value.name();
            } catch (IllegalArgumentException ignored) {
            }
            try {
                dest.writeString(strVal);
            } catch (IllegalArgumentException ignored) {
                dest.writeString(null);
            }
        } else {
            dest.writeString(null);
        }
    }

    public static <T extends Enum<T>> T readEnumFromParcel(Parcel in, Class<T> enumType) {
        T ret = null;
        String strVal = in.readString();
        if (strVal != null) {
            // Enum.valueOf throws IllegalArgumentException if the name is not a constant of
            // enumType.
            ret = Enum.valueOf(enumType, strVal);
        }
        return ret;
    }

    public static <T extends Enum<T>> void writeEnumArrayToParcel(Parcel dest, T[] values) {
        if (values != null) {
            String[] strVal = new String[values.length];
            for (int ii = 0; ii < values.length; ++ii) {
                strVal[ii] = values[ii].name();
            }
            dest.writeStringArray(strVal);
        } else {
            dest.writeStringArray(null);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] readEnumArrayFromParcel(Parcel in, Class<T> enumType) {
        T[] values = null;
        String[] strVal = in.createStringArray();
        if (strVal != null) {
            // A generic array cannot be created directly, so the runtime enum class is used to
            // build it.
            values = (T[]) Array.newInstance(enumType, strVal.length);
            for (int ii = 0; ii < strVal.length; ++ii) {
                values[ii] = Enum.valueOf(enumType, strVal[ii]);
            }
        }
        return values;
    }

    public static <T extends ICpToJson> JSONArray buildListToCpJson(List<T> data) {
        JSONArray jsonList = null;
        // A null or empty list gives null, not an empty JSONArray.
        if (data != null && !data.isEmpty()) {
            jsonList = new JSONArray();
            for (T value : data) {
                jsonList.put(value.buildToCpJson());
            }
        }
        return jsonList;
    }

    public static Locale getLocale() {
        return sLocale;
    }

    public static void setLocale(Locale locale) {
        sLocale = locale;
    }
}
