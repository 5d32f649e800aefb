package br.com.minonia.android.jnilibs;

public final class R {

  private R() {}

}
