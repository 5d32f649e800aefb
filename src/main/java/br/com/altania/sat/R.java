package br.com.altania.sat;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int androidx_startup = 0x7f100020;
  }
}
