/*
 * Static helpers for fixed-width text: hex and nibble encodings of bytes and chars, padding,
 * centring and truncating strings, and formatting numbers with thousands and decimal separators.
 * The padding routines funnel into completaString, which the numeroToString overloads,
 * csiBigDecToString and the completeNumberZERO and completeString helpers all reuse. Both
 * numeroToString families share the same three-digit block grouping. sprintf is a self-contained
 * printf-style formatter over a varargs array, and objectToString dumps fields by reflection.
 * Every field is a static final constant, so calls share no mutable state and need no order.
 */
package com.fensaro.ctfclient.tools.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil {
   public static final String REGEX_NUMERICO = "[0-9]";
   private static final String DEFAULT_SEPARATOR = ",";
   /**
    * Passed as tp to the int-flag numeroToString overloads; any other value there, ARREDONDA
    * included, selects rounding.
    */
   public static final int TRUNCAMENTO = 1;
   public static final int ARREDONDA = 2;
   public static final int ESQUERDA = 3;
   public static final int DIREITA = 4;
   /**
    * Aliases used as the padding flag of completaString: only COMPLETAR_ESQUERDA pads on the left,
    * and any other int pads on the right.
    */
   public static final int COMPLETAR_ESQUERDA = ESQUERDA;
   public static final int COMPLETAR_DIREITA = DIREITA;

   private StringUtil() {
   }

   /**
    * String.trim strips every leading and trailing char up to U+0020, a different set from the
    * Character.isWhitespace test used by lTrim and rTrim.
    */
   public static String allTrim(String originalString) {
      return originalString.trim();
   }

   /**
    * Each char is narrowed to its low 8 bits, so chars up to U+00FF map one-to-one and higher ones
    * lose their upper byte.
    */
   public static byte[] asciiToByteArray(String initialStr) {
      char[] charac = initialStr.toCharArray();
      byte[] bytes = new byte[charac.length];

      for(int x = 0; x < charac.length; ++x) {
         bytes[x] = (byte)charac[x];
      }

      return bytes;
   }

   public static String byteArrayToSpacedHexStr(byte[] b) {
      StringBuilder s = new StringBuilder();
      byte[] array = b;
      int length = b.length;

      for(int i = 0; i < length; ++i) {
         byte b1 = array[i];
         // Each byte becomes two uppercase digits plus a space; the final trim drops the trailing
         // space, so {0x0A, 0xFF} gives "0A FF".
         s.append(String.format("%02X ", b1));
      }

      return s.toString().trim();
   }

   /**
    * Unlike the spaced variant, null input returns null rather than failing.
    */
   public static String byteArrayToHexString(byte[] b) {
      if (b == null) {
         return null;
      } else {
         StringBuilder s = new StringBuilder();
         byte[] array = b;
         int length = b.length;

         for(int i = 0; i < length; ++i) {
            byte b1 = array[i];
            s.append(String.format("%02X", b1));
         }

         return s.toString();
      }
   }

   public static String charArrayToHexString(char[] c) {
      StringBuilder s = new StringBuilder();
      if (c != null && c.length != 0) {
         char[] array = c;
         int length = c.length;

         for(int i = 0; i < length; ++i) {
            char c1 = array[i];
            // The char is narrowed to a byte first; Formatter prints a negative byte in its
            // unsigned two-digit form, so 'é' (0xE9) gives "E9".
            s.append(String.format("%02X", (byte)c1));
         }
      }

      return s.toString();
   }

   /**
    * Same per-char narrowing as charArrayToHexString; null or empty input yields an empty string.
    */
   public static String StringArrayToHexString(String str) {
      StringBuilder s = new StringBuilder();
      if (str != null && str.length() != 0) {
         char[] c = str.toCharArray();
         char[] array = c;
         int length = c.length;

         for(int i = 0; i < length; ++i) {
            char c1 = array[i];
            s.append(String.format("%02X", (byte)c1));
         }
      }

      return s.toString();
   }

   public static char[] byteArrayToCharArray(byte[] bytes) {
      char[] chars;
      try {
         // ISO-8859-1 maps every byte value to the char with the same code, so this round-trips
         // with stringToByteArray; a null array throws inside the try and yields an empty array.
         chars = (new String(bytes, "ISO-8859-1")).toCharArray();
      } catch (Exception e) {
         chars = new char[0];
      }

      return chars;
   }

   public static byte[] stringToByteArray(String str) {
      byte[] bytes;
      try {
         // A null string fails inside the try and comes back as an empty array; chars outside
         // ISO-8859-1 become the charset's replacement byte.
         bytes = str.getBytes("ISO-8859-1");
      } catch (Exception e) {
         bytes = new byte[0];
      }

      return bytes;
   }

   // Hex digits A-F are written as the characters ':' through '?'
   public static String nibbleToHexString(byte[] b) {
      StringBuilder s = new StringBuilder();

      for(int i = 0; i < b.length; ++i) {
         s.append(String.format("%02X", b[i]));
      }

      // Example: {0x1A, 0xF0} formats to "1AF0" and becomes "1:?0".
      String strHex = s.toString();
      strHex = strHex.replace('A', ':');
      strHex = strHex.replace('B', ';');
      strHex = strHex.replace('C', '<');
      strHex = strHex.replace('D', '=');
      strHex = strHex.replace('E', '>');
      strHex = strHex.replace('F', '?');
      return strHex;
   }

   /**
    * Reverses nibbleToHexString; an odd-length input gets '?' appended, which reads as a low
    * nibble of F, so "1" becomes "1?" and decodes to 0x1F.
    */
   public static byte[] hexStringToNibble(String S) {
      int len = S.length();
      if (len % 2 != 0) {
         S = S + "?";
         ++len;
      }

      // len already includes any added pad char, so data holds exactly one byte per pair.
      byte[] data = new byte[len / 2];
      S = S.replace(':', 'A');
      S = S.replace(';', 'B');
      S = S.replace('<', 'C');
      S = S.replace('=', 'D');
      S = S.replace('>', 'E');
      S = S.replace('?', 'F');

      for(int i = 0; i < len; i += 2) {
         int first = Character.digit(S.charAt(i), 16);
         int second = Character.digit(S.charAt(i + 1), 16);
         // High nibble shifted up 4 and added to the low one: "3<" reads as 3 and C, giving 0x3C.
         data[i / 2] = (byte)((first << 4) + second);
      }

      return data;
   }

   /**
    * Pads with spaces on both sides up to size; an odd gap puts the extra space on the right, so
    * "ab" with size 5 gives " ab  ". Input already at or over size comes back unchanged.
    */
   public static String centraliza(String data, int size) {
      int fator_tam = size - data.length();
      if (fator_tam >= 0) {
         if (fator_tam % 2 == 1) {
            data = data + " ";
            --fator_tam;
         }

         while(fator_tam > 0) {
            data = " " + data + " ";
            fator_tam -= 2;
         }
      }

      return data;
   }

   /**
    * Any padding value other than COMPLETAR_ESQUERDA pads on the right.
    */
   public static String completaString(String str, int sizeOfString, char complete, int padding) {
      return completaString(str, sizeOfString, complete, padding == COMPLETAR_ESQUERDA);
   }

   public static String completaString(String str, int sizeOfString, char complete, boolean leftSide) {
      // Only lengthens: a string already at or past sizeOfString is returned as is, never cut.
      while(str.length() < sizeOfString) {
         if (leftSide) {
            str = complete + str;
         } else {
            str = str + complete;
         }
      }

      return str;
   }

   /**
    * padding is the minimum fill width, so the gap between the two strings must be at least that.
    * Example: "AB", "CD", totalLength 8, fill '.', padding 2 gives gap 4 and "AB....CD".
    */
   public static String padMiddle(String initialString, String endString, int totalLength, char complete, int padding) {
      if (padding < 0) {
         throw new IllegalArgumentException("Tamanho m\u00ednimo de preenchimento deve ser maior ou igual a zero");
      } else {
         int gap = totalLength - initialString.length() - endString.length();
         if (gap < 0) {
            throw new IllegalArgumentException("Tamanho inv\u00e1lido de strings para preenchimento central");
         } else if (gap < padding) {
            throw new IllegalArgumentException(String.format("Tamanho de preenchimento menor que o m\u00ednimo (padding=%d, min=%d)", gap, padding));
         } else {
            StringBuilder sb = new StringBuilder(initialString);
            sb.append(StringUtils.repeat(complete, gap));
            sb.append(endString);
            return sb.toString();
         }
      }
   }

   /**
    * Builds a string of num copies of car; num 0 gives an empty string.
    */
   public static String copia(char car, int num) {
      int i = 0;

      char[] car_vet;
      for(car_vet = new char[num]; i < num; car_vet[i++] = car) {
         ;
      }

      return new String(car_vet);
   }

   /**
    * num 0 or less leaves the buffer empty and returns "".
    */
   public static String copia(String str, int num) {
      StringBuffer str_saida = new StringBuffer();

      for(int i = 0; i < num; ++i) {
         str_saida.append(str);
      }

      return str_saida.toString();
   }

   public static int count(char ch, String str) {
      int num_ch = 0;

      for(int i = 0; i < str.length(); ++i) {
         if (str.charAt(i) == ch) {
            ++num_ch;
         }
      }

      return num_ch;
   }

   /**
    * Doubles every occurrence of car, e.g. a quote in "a'b" gives "a''b".
    */
   public static String duplicaChar(char car, String str) {
      int i = 0;

      while(i < str.length()) {
         int charCount = i + 1;
         if (str.charAt(i) == car) {
            if (charCount != str.length()) {
               // Inserts a second copy right after position i; advancing i by 2 steps past both
               // copies so the inserted char is not doubled again.
               str = str.substring(0, charCount) + str.substring(i);
            } else {
               // At the last position there is no tail to rejoin, so the extra copy is appended.
               str = str + car;
            }

            i += 2;
         } else {
            i = charCount;
         }
      }

      return str;
   }

   /**
    * Drops leading chars for which Character.isWhitespace is true; an all-blank string gives "".
    */
   public static String lTrim(String str) {
      int i;
      for(i = 0; i < str.length() && Character.isWhitespace(str.charAt(i)); ++i) {
         ;
      }

      String strEdt;
      for(strEdt = ""; i < str.length(); strEdt = strEdt + str.charAt(i++)) {
         ;
      }

      return strEdt;
   }

   /**
    * tp equal to TRUNCAMENTO truncates; any other value rounds.
    */
   public static String numeroToString(int numero, int casas_decimais, int tamanho, String separador_decimal, String separador_milhar, int tp) {
      return numeroToString(numero, casas_decimais, tamanho, separador_decimal, separador_milhar, tp == TRUNCAMENTO);
   }

   /**
    * numero is scaled by 10^casas_decimais, so its decimal digits are all zeros; the integer
    * digits are grouped in threes with separador_milhar and the whole is left-padded with zeros to
    * tamanho, the minus sign counting toward it.
    */
   public static String numeroToString(int numero, int casas_decimais, int tamanho, String separador_decimal, String separador_milhar, boolean truncamento) {
      int negativo;
      if (numero < 0.0D) {
         negativo = 1;
      } else {
         negativo = 0;
      }

      if (negativo != 0) {
         numero = -numero;
      }

      // divisor is 10 to the power casas_decimais; casas_decimais 0 leaves it at 1.
      long divisor = 1L;

      for(int i = 0; i < casas_decimais; ++i) {
         divisor *= 10L;
      }

      // numero times divisor is kept in a long, so a large numero does not overflow;
      // the truncation and rounding below act on an integer and change nothing.
      long num_escalado = numero * divisor;
      long num_arredondado;
      if (truncamento) {
         num_arredondado = Math.round(Math.floor(num_escalado));
      } else {
         num_arredondado = Math.round((double)num_escalado);
      }

      // For a scaled value of 1234567 with 2 decimals, separators "," and ".": the decimal part
      // is 67 and the integer part 12345, giving "12.345,67".
      long num_parte_decimal = num_arredondado % divisor;
      String num_parte_inteira_str = "";
      // Left-pads the decimal digits to casas_decimais; with 0 decimals, "0" is cut to an empty
      // string below but separador_decimal is still appended.
      String num_parte_decimal_str = completaString("" + num_parte_decimal, casas_decimais, '0', COMPLETAR_ESQUERDA);
      if (num_parte_decimal_str.length() > casas_decimais) {
         num_parte_decimal_str = num_parte_decimal_str.substring(0, casas_decimais);
      }

      long num_parte_inteira = num_arredondado / divisor;
      int comprimento_individual_bloco = 3 + separador_milhar.length();

      // Builds the integer part from the low end, three digits per pass; the do-while emits "0"
      // for a zero integer part.
      do {
         long ultimos_tres_digitos = num_parte_inteira % 1000L;
         String bloco = ultimos_tres_digitos + separador_milhar;
         // Only blocks with higher digits still ahead are zero-padded to three digits; the leading
         // block keeps its natural width. For 1005 and ".": 5 becomes "005.", then 1 gives
         // "1.005.".
         if (num_parte_inteira >= 1000L) {
            while(bloco.length() < comprimento_individual_bloco) {
               bloco = "0" + bloco;
            }
         }

         num_parte_inteira_str = bloco + num_parte_inteira_str;
         num_parte_inteira /= 1000L;
      } while(num_parte_inteira > 0L);

      // Every block carries a trailing separator, so the last one is cut off here.
      num_parte_inteira_str = num_parte_inteira_str.substring(0, num_parte_inteira_str.length() - separador_milhar.length());
      // One position is reserved for the minus sign, added after the zero padding: -1234 with 2
      // decimals, tamanho 10, "," and "." gives "1.234,00", padded to "01.234,00", then
      // "-01.234,00". Longer results are not cut.
      String retorno = completaString(num_parte_inteira_str + separador_decimal + num_parte_decimal_str, negativo != 0 ? tamanho - 1 : tamanho, '0', COMPLETAR_ESQUERDA);
      String resultado = retorno;
      if (negativo != 0) {
         resultado = "-" + retorno;
      }

      return resultado;
   }

   /**
    * tp equal to TRUNCAMENTO truncates; any other value rounds.
    */
   public static String numeroToString(CSIBigDecimal number, int casas_decimais, int tamanho, String separador_decimal, String separador_milhar, int tp) {
      return numeroToString(number, casas_decimais, tamanho, separador_decimal, separador_milhar, tp == TRUNCAMENTO);
   }

   /**
    * Same layout as the int version, but the decimal digits come from the value: its absolute
    * value is shifted casas_decimais places right and converted to long, and the sign is re-added
    * after padding.
    */
   public static String numeroToString(CSIBigDecimal number, int casas_decimais, int tamanho, String separador_decimal, String separador_milhar, boolean truncamento) {
      CSIBigDecimal base_decimal = CSIBigDecimal.getZero();
      CSIBigDecimal num_abs = number;
      boolean negativo = false;
      if (number.lesser(base_decimal)) {
         num_abs = number.negative();
         negativo = true;
      }

      long divisor = 1L;

      for(int i = 0; i < casas_decimais; ++i) {
         divisor *= 10L;
      }

      long num_arredondado;
      if (truncamento) {
         num_arredondado = num_abs.movePointRight(casas_decimais).longValue();
      } else {
         // CSIBigDecimal.ARREDONDA is the BigDecimal ROUND_HALF_UP code; the truncating branch drops the
         // extra digits through longValue.
         num_arredondado = num_abs.setScale(casas_decimais, CSIBigDecimal.ARREDONDA).movePointRight(casas_decimais).longValue();
      }

      // From here the grouping and padding match the int overload step for step; a scaled value of
      // 123450 with 2 decimals splits into decimal part 50 and integer part 1234.
      long num_parte_decimal = num_arredondado % divisor;
      String num_parte_inteira_str = "";
      String num_parte_decimal_str = completaString("" + num_parte_decimal, casas_decimais, '0', COMPLETAR_ESQUERDA);
      if (num_parte_decimal_str.length() > casas_decimais) {
         num_parte_decimal_str = num_parte_decimal_str.substring(0, casas_decimais);
      }

      long num_parte_inteira = num_arredondado / divisor;
      int comprimento_individual_bloco = 3 + separador_milhar.length();

      do {
         long ultimos_tres_digitos = num_parte_inteira % 1000L;
         String bloco = ultimos_tres_digitos + separador_milhar;
         if (num_parte_inteira >= 1000L) {
            while(bloco.length() < comprimento_individual_bloco) {
               bloco = "0" + bloco;
            }
         }

         num_parte_inteira_str = bloco + num_parte_inteira_str;
         num_parte_inteira /= 1000L;
      } while(num_parte_inteira > 0L);

      num_parte_inteira_str = num_parte_inteira_str.substring(0, num_parte_inteira_str.length() - separador_milhar.length());
      String retorno = completaString(num_parte_inteira_str + separador_decimal + num_parte_decimal_str, negativo ? tamanho - 1 : tamanho, '0', COMPLETAR_ESQUERDA);
      String resultado = retorno;
      if (negativo) {
         resultado = "-" + retorno;
      }

      return resultado;
   }

   /**
    * Removes every occurrence of ch by repeated search and splice; a string without ch comes back
    * unchanged.
    */
   public static String removeChar(String str, char ch) {
      for(int index = str.indexOf("" + ch); index != -1; index = str.indexOf("" + ch)) {
         str = str.substring(0, index) + str.substring(index + 1);
      }

      return str;
   }

   public static String reverse(String str) {
      StringBuffer str_saida = new StringBuffer(str);
      return str_saida.reverse().toString();
   }

   public static String rTrim(String str) {
      // bp is decremented in the test, and each trailing whitespace char is cut off before the
      // next check; an all-blank string ends as "".
      for(int bp = str.length(); bp > 0 && Character.isWhitespace(str.charAt(--bp)); str = str.substring(0, bp)) {
         ;
      }

      return str;
   }

   // printf-style formatter supporting %d, %f, %s, %c, %x and %X with flags, width and precision
   public static String sprintf(String format, Object... args) {
      StringBuffer out = new StringBuffer();
      int p = 0;
      int arg = 0;

      // p walks the format; arg indexes the next unused argument, advanced by each conversion and
      // by each '*' width or precision.
      while(p < format.length()) {
         char ch = format.charAt(p);
         if (ch != '%') {
            out.append(ch);
            ++p;
            continue;
         }

         int pos = p + 1;
         // "%%" emits one literal percent sign and consumes no argument.
         if (format.charAt(pos) == '%') {
            out.append('%');
            p = pos + 1;
            continue;
         }

         ch = format.charAt(pos);
         boolean sign = false;
         boolean ladjust = false;
         // Only one flag is read, either '+' (force a sign on d and f) or '-' (left-justify).
         if (ch == '+') {
            pos = p + 2;
            ch = format.charAt(pos);
            sign = true;
         } else if (ch == '-') {
            pos = p + 2;
            ch = format.charAt(pos);
            ladjust = true;
         }

         boolean lz = false;
         int width;
         // A leading '0' in the width sets zero padding; the zero also counts as a digit, so "05"
         // parses as width 5.
         if (Character.isDigit(ch)) {
            lz = ch == '0';
            for(width = 0; Character.isDigit(ch); ch = format.charAt(pos)) {
               width = width * 10 + ch - 48;
               ++pos;
            }
         } else {
            width = -1;
         }

         // '*' takes the width from the next argument, which must be an Integer.
         if (ch == '*') {
            width = (Integer)args[arg];
            ++pos;
            ch = format.charAt(pos);
            ++arg;
         }

         int precision;
         // A '.' with no digits after it means precision 0; no '.' leaves -1 so each conversion
         // applies its own default.
         if (ch == '.') {
            ++pos;
            ch = format.charAt(pos);
            if (ch == '*') {
               precision = (Integer)args[arg];
               ++pos;
               ch = format.charAt(pos);
               ++arg;
            } else if (Character.isDigit(ch)) {
               for(precision = 0; Character.isDigit(ch); ch = format.charAt(pos)) {
                  precision = precision * 10 + ch - 48;
                  ++pos;
               }
            } else {
               precision = 0;
            }
         } else {
            precision = -1;
         }

         // A length modifier 'l' or 'L' is skipped and has no effect.
         if (ch == 'l' || ch == 'L') {
            ++pos;
            ch = format.charAt(pos);
         }

         // p moves past the conversion char; an unrecognised one produces no output and consumes
         // no argument.
         p = pos + 1;
         if (ch == 'X' || ch == 'x') {
            int toupper;
            if (ch == 'X') {
               // 65 and 97 are the codes of 'A' and 'a', the base for digits 10 to 15.
               toupper = 65;
            } else {
               toupper = 97;
            }

            int n = (Integer)args[arg++];
            if (precision == -1) {
               precision = 1;
            }

            // A negative value, or zero with precision 0, writes nothing for this conversion.
            if (n == 0 && precision == 0 || n < 0) {
               continue;
            }

            String s = "";
            if (n == 0) {
               s = "0";
            }

            // Digits are prepended from the least significant; e.g. 255 with "%04X" gives "FF",
            // then zero padding makes "00FF".
            while(n > 0) {
               int rem = n % 16;
               if (rem < 10) {
                  s = rem + s;
               } else {
                  s = (char)(rem + toupper - 10) + s;
               }

               n /= 16;
            }

            while(s.length() < precision) {
               s = "0" + s;
            }

            while(s.length() < width) {
               if (ladjust) {
                  s = s + " ";
               } else if (lz) {
                  s = "0" + s;
               } else {
                  s = " " + s;
               }
            }

            out.append(s);
         } else if (ch == 'f') {
            double n;
            try {
               // Any Number is accepted; anything else is cast to CSIBigDecimal.
               n = ((Number)args[arg]).doubleValue();
            } catch (ClassCastException e) {
               n = ((CSIBigDecimal)args[arg]).doubleValue();
            }

            ++arg;
            if (precision == -1) {
               precision = 6;
            }

            boolean negative;
            if (n < 0.0D) {
               negative = true;
            } else {
               negative = false;
            }

            if (negative) {
               n = -n;
            }

            String num_str;
            if (negative) {
               num_str = "-";
            } else if (sign) {
               num_str = "+";
            } else {
               num_str = "";
            }

            int precision_aux;
            // Rounding: the value is scaled up by 10^precision, 0.5 is added and it is scaled
            // back, so the floor-based digit extraction below rounds half up; e.g. 2.5 with
            // precision 0 becomes 3.0 and prints "3".
            for(precision_aux = 0; precision_aux < precision; ++precision_aux) {
               n *= 10.0D;
            }

            n += 0.5D;

            for(precision_aux = 0; precision_aux < precision; ++precision_aux) {
               n /= 10.0D;
            }

            String s = "" + Math.round(Math.floor(n));
            if (precision != 0) {
               s = s + ".";

               double t;
               // Fraction digits are produced one at a time by multiplying the remaining fraction
               // by 10 and taking its floor.
               for(n -= Math.floor(n); precision > 0; n = t - Math.round(Math.floor(t))) {
                  t = n * 10.0D;
                  s = s + Math.round(Math.floor(t));
                  --precision;
               }
            }

            // The sign is kept outside s and width includes it, so zero padding lands between sign
            // and digits.
            int padding = width - num_str.length();
            while(s.length() < padding) {
               if (ladjust) {
                  s = s + " ";
               } else if (lz) {
                  s = "0" + s;
               } else {
                  s = " " + s;
               }
            }

            out.append(num_str + s);
         } else if (ch == 's') {
            // Precision truncates the string; the '0' flag is ignored and only spaces pad.
            String s = (String)args[arg++];
            if (precision != -1 && s.length() > precision) {
               s = s.substring(0, precision);
            }

            while(s.length() < width) {
               if (ladjust) {
                  s = s + " ";
               } else {
                  s = " " + s;
               }
            }

            out.append(s);
         } else if (ch == 'c') {
            // Accepts a Character, or a Number or CSIBigDecimal used as a char code.
            Object value = args[arg++];
            char c;
            if (value instanceof Character) {
               c = (Character)value;
            } else {
               int code;
               try {
                  code = ((Number)value).intValue();
               } catch (ClassCastException e) {
                  code = ((CSIBigDecimal)value).intValue();
               }

               c = (char)code;
            }

            out.append(c);
         } else if (ch == 'd') {
            long n;
            try {
               n = ((Number)args[arg]).longValue();
            } catch (ClassCastException e) {
               n = ((CSIBigDecimal)args[arg]).longValue();
            }

            ++arg;
            if (precision == -1) {
               precision = 1;
            }

            // Zero with an explicit precision of 0 prints nothing.
            if (n == 0L && precision == 0) {
               continue;
            }

            boolean negative;
            if (n < 0L) {
               negative = true;
            } else {
               negative = false;
            }

            if (negative) {
               n = -n;
            }

            String num_str;
            if (negative) {
               num_str = "-";
            } else if (sign) {
               num_str = "+";
            } else {
               num_str = "";
            }

            String s;
            // Precision sets the minimum digit count, filled with leading zeros.
            for(s = "" + n; s.length() < precision; s = "0" + s) {
               ;
            }

            // Example: "%+05d" with 42 gives sign "+", padding 4, s "0042" and output "+0042".
            int padding = width - num_str.length();
            while(s.length() < padding) {
               if (ladjust) {
                  s = s + " ";
               } else if (lz) {
                  s = "0" + s;
               } else {
                  s = " " + s;
               }
            }

            out.append(num_str + s);
         }
      }

      return out.toString();
   }

   /**
    * Replaces every anterior char with novo in one pass; other chars are untouched.
    */
   public static String trocaChar(String str, char anterior, char novo) {
      StringBuffer out = new StringBuffer(str);

      for(int i = 0; i < str.length(); ++i) {
         if (out.charAt(i) == anterior) {
            out.setCharAt(i, novo);
         }
      }

      return out.toString();
   }

   /**
    * Parsing through BigInteger drops leading zeros, so "00720" gives "720" and "000" gives "0";
    * text that is not an integer throws NumberFormatException.
    */
   public static String zerosEsquerda(String str) {
      BigInteger bi = new BigInteger(str);
      return bi.toString();
   }

   /**
    * Left-pads the decimal text of number with zeros to tamanho, or keeps only its first tamanho
    * chars when longer, so 12345 with tamanho 3 gives "123".
    */
   public static String completeNumberZERO(long number, int tamanho) {
      String numberStr = String.valueOf(number);
      boolean fillLeft = true;
      char fillChar = '0';
      return wrappedCompleteChar(numberStr, tamanho, fillChar, fillLeft);
   }

   /**
    * A null input is written as the text "null", then space-padded on the right or cut to tamanho.
    */
   public static String completeStringCHAR(String caractere, int tamanho) {
      return caractere != null ? wrappedCompleteChar(caractere, tamanho, ' ', false) : wrappedCompleteChar("null", tamanho, ' ', false);
   }

   /**
    * Like completeStringCHAR but zero-padded on the left; a null input also becomes "null".
    */
   public static String completeStringZERO(String numero, int tamanho) {
      return numero != null ? wrappedCompleteChar(numero, tamanho, '0', true) : wrappedCompleteChar("null", tamanho, '0', true);
   }

   /**
    * casasInteiras is the total digit count, decimals included; when it does not exceed
    * casasDecimais the result is an empty string.
    */
   public static String csiBigDecToString(CSIBigDecimal csiBigDecimal, int casasInteiras, int casasDecimais) {
      if (csiBigDecimal == null) {
         return "null";
      } else {
         String result = "";
         String parteDecimalStr = "";
         if (casasInteiras > casasDecimais) {
            // Splits the value's text at '.'; for "12.3456" with casasInteiras 6 and casasDecimais
            // 2 the fraction becomes "34", the integer part "0012", and the result "0012.34".
            StringTokenizer procura = new StringTokenizer(csiBigDecimal.toString(), ".");
            String parteInteiraStr = procura.nextToken();

            int len;
            for(; procura.hasMoreTokens(); parteDecimalStr = parteDecimalStr.substring(0, len)) {
               parteDecimalStr = procura.nextToken();
               len = parteDecimalStr.length();
               if (len >= casasDecimais) {
                  len = casasDecimais;
               }
            }

            // The fraction is right-padded with zeros, so a value with no '.' still gets
            // casasDecimais zeros.
            parteDecimalStr = completaString(parteDecimalStr, casasDecimais, '0', false);
            int quantidadeInteirosPermitidos = casasInteiras - casasDecimais;
            if (parteInteiraStr.length() <= quantidadeInteirosPermitidos) {
               parteInteiraStr = completaString(parteInteiraStr, quantidadeInteirosPermitidos, '0', true);
            } else {
               // An integer part that is too long keeps its leftmost digits, dropping the
               // low-order ones.
               parteInteiraStr = parteInteiraStr.substring(0, quantidadeInteirosPermitidos);
            }

            result = parteInteiraStr + "." + parteDecimalStr;
            return result;
         } else {
            return result;
         }
      }
   }

   /**
    * Strings at or past tamanho are cut to their first tamanho chars; shorter ones are padded.
    */
   private static String wrappedCompleteChar(String numeroStr, int tamanho, char fillChar, boolean fillLeft) {
      return numeroStr.length() < tamanho ? completaString(numeroStr, tamanho, fillChar, fillLeft) : numeroStr.substring(0, tamanho);
   }

   public static String toString(String[] arrayString) {
      return toString(arrayString, ",");
   }

   /**
    * Joins with separador between items only; null or empty input gives "".
    */
   public static String toString(String[] arrayString, String separador) {
      String resultadoStr = "";
      if (arrayString != null && arrayString.length > 0) {
         for(int x = 0; x < arrayString.length; ++x) {
            resultadoStr = resultadoStr + arrayString[x];
            if (x < arrayString.length - 1) {
               resultadoStr = resultadoStr + separador;
            }
         }
      }

      return resultadoStr;
   }

   public static String[] splitPorTamanho(String qualquer, int tamanho) {
      // Returns null unless the length is a whole multiple of tamanho and at least tamanho; e.g.
      // "ABCDEF" with 2 gives {"AB", "CD", "EF"}.
      if (qualquer != null && qualquer.length() >= tamanho && qualquer.length() % tamanho == 0) {
         int partes = qualquer.length() / tamanho;
         String[] resultado = new String[partes];
         int indexResultado = 0;

         for(int i = 0; i < partes; ++i) {
            int inicio = indexResultado * tamanho;
            indexResultado = i + 1;
            int fim = indexResultado * tamanho;
            resultado[i] = qualquer.substring(inicio, fim);
         }

         return resultado;
      } else {
         return null;
      }
   }

   public static boolean isEmpty(CharSequence cs) {
      return cs == null || cs.length() == 0;
   }

   /**
    * Joins the two with a comma, e.g. "E01" and "text" give "E01,text".
    */
   public static String getMessage(String errorCode, String message) {
      return toString(new String[]{errorCode, message});
   }

   public static String bareClassName(String name) {
      int dot = name.lastIndexOf('.');
      // Keeps the text after the last dot unless the dot is the final char, so "java.lang.String"
      // gives "String" and "pkg." stays as is.
      if (dot >= 0 && dot < name.length() - 1) {
         name = name.substring(dot + 1);
      }

      return name;
   }

   public static String bareClassName(Class<?> clazz) {
      return bareClassName(clazz.getName());
   }

   public static String objectToString(Object object) {
      if (object == null) {
         return "{\n\t<null>\n}\n";
      } else {
         StringBuffer result = new StringBuffer("{\n");

         try {
            // getDeclaredFields lists only the runtime class's own fields, not inherited ones;
            // static fields are skipped.
            Field[] fields = object.getClass().getDeclaredFields();
            int length = fields.length;

            for(int i = 0; i < length; ++i) {
               Field field = fields[i];
               if (!Modifier.isStatic(field.getModifiers())) {
                  // setAccessible lets private fields be read; each is printed as a tab-indented
                  // "(Type) name = |value|" line.
                  field.setAccessible(true);
                  Object value = field.get(object);
                  result.append(String.format("\t(%s) %s = |%s|\n", bareClassName(field.getType().getName()), field.getName(), value == null ? "null" : value.toString()));
               }
            }
         } catch (Throwable e) {
            // Any failure ends the listing with an error line after the fields already written;
            // the closing brace is still added.
            result.append(String.format("\t<error '%s'>\n", e.getMessage()));
         }

         return result.append("}\n").toString();
      }
   }

   /**
    * Returns the last ultimos chars of the text; null, empty or blank input gives "".
    */
   public static String retornaStringDigitada(String cartaoInteiro, int ultimos) {
      return StringUtils.isNotBlank(cartaoInteiro) ? cartaoInteiro.substring(cartaoInteiro.length() - ultimos) : "";
   }
}
