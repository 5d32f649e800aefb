package br.com.minonia.pattern;

import java.io.Serializable;

/**
 * Holds a reference to an object of type T.
 * 
 * @param <T> the type of the element holded by this entity.
 */
public final class Holder<T> implements Serializable {

  /** The serial version UID. */
  private static final long serialVersionUID = 1L;

  /** The value. */
  public T value;

  /**
   * Default constructor.
   */
  public Holder() {}

  /**
   * Constructor with an initial value.
   * 
   * @param value the value.
   */
  public Holder(T value) {
    // Stores the reference as given, including null; the public field can be reassigned later by
    // anyone holding this object.
    this.value = value;
  }
}
