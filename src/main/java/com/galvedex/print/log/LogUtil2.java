/*
 * It appends text to a named file, creating the folder first. logDir gives a folder under external
 * storage.
 */
package com.galvedex.print.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log em arquivo dos dados enviados à impressora.
 */
public class LogUtil2 {

  /**
   * The field is public and not final, and its value is computed once when the class loads.
   */
  public static String logDir = Environment.getExternalStorageDirectory().getPath() + "/PrinterLog/";

  /** Acrescenta o texto ao arquivo nome da pasta dir. */
  public static void writeLog(String dir, String nome, String texto) {
    File pasta = new File(dir);
    // The result of mkdirs is not checked. If the folder is missing, opening the file fails and
    // the error only goes to Android's log.
    pasta.mkdirs();
    // The second argument opens the file in append mode, so repeated calls add to the end of the
    // file.
    try (FileWriter w = new FileWriter(new File(pasta, nome), true)) {
      w.write(texto);
    } catch (IOException e) {
      Log.e("LogUtil2", "writeLog: " + e.getMessage());
    }
  }
}
