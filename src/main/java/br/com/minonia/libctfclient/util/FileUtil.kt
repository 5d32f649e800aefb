/*
 * Copies all remaining bytes from an input stream to an output stream, 1024 at a time, and leaves
 * both streams open.
 */
package br.com.minonia.libctfclient.util

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtil {
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(1024)
        do {
            val bytesRead = input.read(buffer)
            if (bytesRead == -1) break
            // Writes only the bytes actually read, since the last chunk is often short.
            output.write(buffer, 0, bytesRead)
        } while (true)
    }
}
