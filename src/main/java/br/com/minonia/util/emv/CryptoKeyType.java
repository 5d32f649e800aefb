package br.com.minonia.util.emv;

/**
 * Maps each key type to the one-character protocol code it carries.
 */
public enum CryptoKeyType {
  DATA("1"), PIN("0");
  
  private final String protocol;
  
  private CryptoKeyType(String protocol) {
    this.protocol = protocol;
  }

  public String getProtocol() {
    return protocol;
  }
  
}
