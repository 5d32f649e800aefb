package br.com.minonia.libctfclient.util

object StringUtil {
    /**
     * Utility function that generates a password in dotcode format
     *
     * @param numDigits Number of password characters that should be generated in dotcode
     * @return password in dotcode formatString
     */
    @JvmStatic
    fun toDotPassword(numDigits: Int): String {
        // ●=U+25CF
        return (1..numDigits).joinToString("") { "\u25CF" }
    }
}
