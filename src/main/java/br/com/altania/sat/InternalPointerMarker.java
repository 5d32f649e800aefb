package br.com.altania.sat;

/**
 * Marker passed to constructors that wrap a pointer already allocated by
 * native code.
 *
 * This is used to differentiate from overloaded method calls.
 */
enum InternalPointerMarker {
  /**
   * The only value; the constructor's extra parameter exists just to select the pointer-adopting
   * overload.
   */
  RAW_PTR,
}
