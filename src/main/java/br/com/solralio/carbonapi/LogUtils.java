/*
 * Renders a raw frame as printable text, masks fixed character ranges of it, and sends it to a
 * LogChannel. The command code at offset 7 of the rendered line picks the mask, and a regular
 * expression replaces the chosen ranges with asterisks. The nested classes hold pattern and
 * replacement pairs equal to those written inline.
 */
package br.com.solralio.carbonapi;

class LogUtils {
  private static String maskLog(String message) {
    // [ -~] matches one printable ASCII character from 0x20 to 0x7E, so an escaped byte such as
    // [1C] counts as four characters. If the line is shorter than the pattern needs, replaceAll
    // finds no match and returns the line unmasked.
    if (message.startsWith("CKE000", 7))
      return message.replaceAll("^([ -~]{19})[ -~]{76}([ -~]{2})[ -~]{37}([ -~]{3})[ -~]{104}([ -~]+)", "$1****************************************************************************$2*************************************$3********************************************************************************************************$4"); 
    if (message.startsWith("GCR000", 7))
      return message.replaceAll("^([ -~]{27})[ -~]{76}([ -~]{2})[ -~]{37}([ -~]{3})[ -~]{104}([ -~]{2})[ -~]{19}([ -~]{55})[ -~]{19}([ -~]+)", "$1****************************************************************************$2*************************************$3********************************************************************************************************$4*******************$5*******************$6"); 
    if (message.startsWith("GOC000", 7))
      return message.replaceAll("^([ -~]{22})[ -~]{16}([ -~]+)", "$1****************$2"); 
    // The GPN000 and ENB000 checks come before the shorter GPN and ENB prefixes, which would also
    // match them.
    if (message.startsWith("GPN000", 7))
      return message.replaceAll("^([ -~]{16})[ -~]{16}([ -~]+)", "$1****************$2"); 
    // The length guard alone does not make the pattern match. The pattern needs 50 kept
    // characters, 19 masked characters and at least one more, so lines of 23 to 69 characters pass
    // through unchanged.
    if (message.startsWith("GPN", 7) && message.length() > 22)
      return message.replaceAll("^([ -~]{50})[ -~]{19}([ -~]+)", "$1*******************$2"); 
    if (message.startsWith("ENB000", 7))
      return message.replaceAll("^([ -~]{16})[ -~]{16}([ -~]+)", "$1****************$2"); 
    if (message.startsWith("ENB", 7) && message.length() > 22)
      return message.replaceAll("^([ -~]{48})[ -~]{16}([ -~]+)", "$1****************$2"); 
    return message;
  }
  
  static void logMsg(byte[] data, int length, String prefix, LogChannel channel) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(prefix).append(":");
    for (int index = 0; index < length; index++) {
      byte value = data[index];
      // Bytes are signed, so 0x80 and above are negative and fall under value < 32. They are
      // written as two hex digits, such as [80].
      if (value < 32 || value > 126) {
        stringBuilder.append(String.format("[%02X]", value));
      } else {
        stringBuilder.append((char)value);
      } 
    } 
    // Unlike the CarbonStream version, every line is logged here after masking. Punctuation stays
    // literal in this rendering, so offsets differ between the two.
    channel.logToChannel(LogProvider.LogLevel.MESSAGE, maskLog(stringBuilder.toString()));
  }
  
  private static class CheckEventOutputMask {
    static final String pattern = "^([ -~]{19})[ -~]{76}([ -~]{2})[ -~]{37}([ -~]{3})[ -~]{104}([ -~]+)";
    
    static final String replacement = "$1****************************************************************************$2*************************************$3********************************************************************************************************$4";
  }
  
  private static class GetCardOutputMask {
    static final String pattern = "^([ -~]{27})[ -~]{76}([ -~]{2})[ -~]{37}([ -~]{3})[ -~]{104}([ -~]{2})[ -~]{19}([ -~]{55})[ -~]{19}([ -~]+)";
    
    static final String replacement = "$1****************************************************************************$2*************************************$3********************************************************************************************************$4*******************$5*******************$6";
  }
  
  private static class GoOnChipOutputMask {
    static final String pattern = "^([ -~]{22})[ -~]{16}([ -~]+)";
    
    static final String replacement = "$1****************$2";
  }
  
  private static class GetPinInputMask {
    static final String pattern = "^([ -~]{50})[ -~]{19}([ -~]+)";
    
    static final String replacement = "$1*******************$2";
  }
  
  private static class GetPinOutputMask {
    static final String pattern = "^([ -~]{16})[ -~]{16}([ -~]+)";
    
    static final String replacement = "$1****************$2";
  }
  
  private static class EncryptBufferInputMask {
    static final String pattern = "^([ -~]{48})[ -~]{16}([ -~]+)";
    
    static final String replacement = "$1****************$2";
  }
  
  private static class EncryptBufferOutputMask {
    static final String pattern = "^([ -~]{16})[ -~]{16}([ -~]+)";
    
    static final String replacement = "$1****************$2";
  }
}
