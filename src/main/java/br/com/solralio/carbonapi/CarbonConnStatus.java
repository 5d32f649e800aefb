/*
 * Holds the connected or disconnected state that a connection attempt reports, and pushes each new
 * value from setStatus to the registered listener, if there is one.
 */
package br.com.solralio.carbonapi;

public class CarbonConnStatus {
  private IStatusListener mIStatusListener;
  
  private Status mConnStatus;
  
  protected CarbonConnStatus(boolean connected) {
    this.mConnStatus = connected ? Status.STATUS_CONNECTED : Status.STATUS_DISCONNECTED;
  }
  
  /**
   * The value is stored before the listener runs, so a listener that calls getStatus sees the new
   * state. With no listener the change is silent.
   */
  protected void setStatus(Status status) {
    this.mConnStatus = status;
    if (this.mIStatusListener != null)
      this.mIStatusListener.onStatusChanged(status); 
  }
  
  public Status getStatus() {
    return this.mConnStatus;
  }
  
  public void setStatusListener(IStatusListener listener) {
    this.mIStatusListener = listener;
  }
  
  public static interface IStatusListener {
    void onStatusChanged(CarbonConnStatus.Status status);
  }
  
  public static enum Status {
    STATUS_CONNECTED, STATUS_DISCONNECTED;
  }
}
