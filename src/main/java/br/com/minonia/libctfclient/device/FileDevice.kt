/*
 * Keeps one work root shared by the whole process and hands out the bin and logs subdirectories
 * beneath it, creating them on each request.
 */
package br.com.minonia.libctfclient.device

import android.content.Context
import java.io.File

/**
 * Work directories of the SDK on the device: bin (engine work files and receipts) and logs. Both paths end with the
 * separator, so callers append file names directly. Until setDefaultWorkdir is called they sit under the temp dir.
 */
object FileDevice {

    private var workdir: File = File(System.getProperty("java.io.tmpdir"), "ctfclient")

    /**
     * Only later getBin and getLogs calls see the new root; paths already returned still point
     * under the temp dir.
     */
    fun setDefaultWorkdir(context: Context) {
        workdir = context.filesDir
    }

    fun getBin(): String = dir("bin")

    fun getLogs(): String = dir("logs")

    private fun dir(name: String): String {
        val dir = File(workdir, name)
        // mkdirs runs on every call, so the directory is recreated if it was deleted between
        // calls.
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }
}
