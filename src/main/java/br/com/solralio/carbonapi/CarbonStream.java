/*
 * Wraps the terminal channel's file descriptor as a byte stream for sending and receiving frames.
 * The input and output streams are opened from the descriptor on first use. Every frame sent or
 * received is rendered as text and passed through maskLog before it reaches the log channel.
 * closeStream releases the streams and the descriptor; after that, sendData and receiveData throw
 * because the descriptor is null.
 */
package br.com.solralio.carbonapi;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.solralio.commerce.payment.TerminalChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

public class CarbonStream {
  private final String TAG = "CarbonStream";
  
  private LogChannel mLogChannel;
  
  private ParcelFileDescriptor mParcelFileDescriptor;
  
  private OutputStream mOutputStream;
  
  private InputStream mInputStream;
  
  CarbonStream(TerminalChannel channel, LogChannel logChannel) throws RemoteException {
    try {
      // On failure the descriptor stays null, and sendData and receiveData then throw IOException
      // instead of opening streams.
      this.mParcelFileDescriptor = channel.getStream();
    } catch (RemoteException remoteException) {
      remoteException.printStackTrace();
      this.mParcelFileDescriptor = null;
    } 
    this.mLogChannel = logChannel;
  }
  
  // Returns null for messages that carry sensitive data, otherwise the message itself.
  private String maskLog(String message) {
    // Offset 7 is counted in the rendered line, such as "TX:" plus the payload, so it falls on the
    // fifth rendered payload character. Each escaped byte takes four characters there. Any GPN or
    // ENB code at that offset also reaches the null return.
    if (!message.startsWith("CKE000", 7) && !message.startsWith("GCR000", 7) && !message.startsWith("GOC000", 7))
      if (message.startsWith("GPN", 7)) {
        if (!message.startsWith("GPN000", 7))
          message.length();
      } else if (message.startsWith("ENB", 7)) {
        if (!message.startsWith("ENB000", 7))
          message.length();
      } else {
        return message;
      }  
    return null;
  }
  
  private void logMsg(byte[] data, int length, String prefix) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(prefix).append(":");
    for (int index = 0; index < length; index++) {
      byte value = data[index];
      // Bytes are widened to code points, so only ASCII letters, digits and space stay literal.
      // Punctuation, control bytes and bytes 0x80 and up (which are negative) are written as [XX];
      // for example 0x02 becomes [02].
      if (Character.isLetterOrDigit(value) || Character.isSpaceChar(value)) {
        stringBuilder.append((char)value);
      } else {
        stringBuilder.append(String.format("[%02X]", value));
      } 
    } 
    String logLine = maskLog(stringBuilder.toString());
    if (logLine != null)
      this.mLogChannel.logToChannel(LogProvider.LogLevel.MESSAGE, logLine); 
  }
  
  void closeStream() throws IOException {
    if (this.mInputStream != null) {
      this.mInputStream.close();
      this.mInputStream = null;
    } 
    if (this.mOutputStream != null) {
      this.mOutputStream.flush();
      this.mOutputStream.close();
      this.mOutputStream = null;
    } 
    if (this.mParcelFileDescriptor != null) {
      this.mParcelFileDescriptor.close();
      this.mParcelFileDescriptor = null;
    } 
  }
  
  public void sendData(byte[] data, int length) throws IOException {
    this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "Entrando em sendData ");
    if (this.mParcelFileDescriptor == null) {
      this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "mParcelFileDescriptor == null");
      throw new IOException("Failed to get Stream");
    } 
    if (this.mOutputStream == null) {
      this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "mOutputStream == null, getting new instance");
      this.mOutputStream = TerminalChannel.getOutputStreamFromParceledDescriptor(this.mParcelFileDescriptor);
    } 
    logMsg(data, length, "TX");
    this.mOutputStream.write(data, 0, length);
  }
  
  public int receiveData(byte[] buffer, int timeout) throws IOException {
    this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "Entrando em receiveData ");
    if (this.mParcelFileDescriptor == null)
      throw new IOException("Failed to get Stream"); 
    if (this.mInputStream == null)
      this.mInputStream = TerminalChannel.getInputStreamFromParceledDescriptor(this.mParcelFileDescriptor); 
    // timeout is in milliseconds; for example, 3000 keeps polling for up to three seconds.
    long deadline = System.currentTimeMillis() + timeout;
    while (System.currentTimeMillis() < deadline) {
      // The read is limited to bytes already available, so it does not wait for data. With nothing
      // available, count is 0, read returns 0 and the loop polls again without sleeping.
      int count = Math.min(this.mInputStream.available(), buffer.length);
      int read = this.mInputStream.read(buffer, 0, count);
      if (read > 0) {
        logMsg(buffer, read, "RX");
        return read;
      } 
      // End of stream is only logged, and the loop keeps polling until the deadline.
      if (read < 0)
        this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "InputStream.read retuned " + String.format("%d", read)); 
    } 
    this.mLogChannel.logToChannel(LogProvider.LogLevel.INFO, "Rx timeout");
    throw new SocketTimeoutException("Read data timeout");
  }
}
