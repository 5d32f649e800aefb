/*
 * Reads the model, USB bus, port, serial, and JSON or text forms of one SAT device from a native
 * object, with each getter passing the stored pointer to its native function.
 */
package br.com.altania.sat;

/**
 * Information about a SAT device, backed by a native object.
 */
public final class SatDeviceInfo {
  private static native String do_getDeviceModel(long jarg1);

  private static native short do_getBus(long jarg1);

  private static native short do_getPort(long jarg1);

  private static native String do_getSerial(long jarg1);

  private static native String do_asJson(long jarg1);

  private static native String do_toString(long jarg1);

  private static native long init();

  private static native void do_delete(long jarg1);

  /**
   * Native pointer, set by init or adopted from Sat.getDeviceInfo, and zeroed by delete.
   */
  long mNativeObj;

  protected SatDeviceInfo() {
    mNativeObj = init();
  }

  public final String getDeviceModel() {
    return do_getDeviceModel(mNativeObj);
  }

  public final short getBus() {
    return do_getBus(mNativeObj);
  }

  public final short getPort() {
    return do_getPort(mNativeObj);
  }

  public final String getSerial() {
    return do_getSerial(mNativeObj);
  }

  public final String asJson() {
    return do_asJson(mNativeObj);
  }

  public final String toString() {
    return do_toString(mNativeObj);
  }

  /**
   * Frees the native object once and zeroes the handle, so later calls, including the one from
   * finalize, skip the free.
   */
  public synchronized void delete() {
    if (mNativeObj != 0) {
      do_delete(mNativeObj);
      mNativeObj = 0;
    }
  }

  protected void finalize() throws Throwable {
    try {
      this.delete();
    } finally {
      super.finalize();
    }
  }

  /**
   * Takes ownership of a pointer returned by native code; the marker only tells this overload
   * apart from the no-argument one.
   */
  SatDeviceInfo(InternalPointerMarker marker, long cPtr) {
    super();
    mNativeObj = cPtr;
  }
}
