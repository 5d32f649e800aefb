/*
 * Writes to one printer output stream in two ways: text through an OutputStreamWriter in the given
 * charset, and raw bytes straight to the stream.
 */
package com.galvedex.print.output;

import com.galvedex.print.log.LogUtil2;
import com.galvedex.printerlib.IminPrintUtils;
import com.galvedex.printerlib.util.BytesUtil;
import com.galvedex.printerlib.util.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class PrinterStream {
  public OutputStreamWriter writer = null;
  public OutputStream stream = null;
  public PrinterStream(OutputStream os, String charset)
    throws IOException
  {
    this.writer = new OutputStreamWriter(os, charset);

    this.stream = os;
  }

  public void initPrinter() throws IOException {
    // Sends ESC then '@' (bytes 27 and 64), flushed at once.
    this.writer.write(27);
    this.writer.write(64);
    this.writer.flush();
  }

  public void writeText(String value) throws IOException {
    this.writer.write(value);
    // Flushing after each write pushes buffered text out before any later raw bytes, since both
    // paths share one stream.
    this.writer.flush();
  }

  public void writeBytes(byte[] value) throws IOException {
    // Unlike sendBytes, this neither flushes nor catches IOException.
    this.stream.write(value);
  }

  public void sendBytes(byte[] value) {

    // When logging is on, each send's hex is appended to a per-date file; write failures are only
    // printed.
    if(IminPrintUtils.isOpenLog == 1){
      LogUtil2.writeLog(LogUtil2.logDir, "Blue_print_" + Utils.getCurrentDate()+".txt", Utils.getCurrentTime() + "--->: " + BytesUtil.bytesToHex(value) + "\n");

    }
    try {
      this.stream.write(value);
      this.stream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
