/*
 * Exposes the native SAT library to Java as static native calls. Most of them take the device
 * number and return the library's String response; others list, filter and configure devices or
 * switch connection modes. A static block loads the native library before any of these run, except
 * when the VM name is Dalvik, where SatInitializer.init loads it instead. Instances, like
 * SatDeviceInfo results, hold a raw native pointer in mNativeObj that delete frees at most once.
 */
package br.com.altania.sat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Optional;

public final class Sat extends SatInitializer {
  public static native String bloquearSat(int numero, String codigoAtivacao);

  public static native String desbloquearSat(int numero, String codigoAtivacao);

  public static native String trocarCodigoDeAtivacao(
      int numero, String codigoAtivacao, int opcao, String novoCodigo, String confNovoCodigo);

  public static native String ativarSat(
      int numero, int tipoCertificado, String cnpj, String codigo, int uf);

  public static native String enviarDadosVenda(int numero, String dadosVenda, String session);

  public static native String cancelarUltimaVenda(
      int numero, String chave, String dadosCancelamento, String session);

  public static native String atualizarSoftwareSat(int numero, String arquivo);

  public static native String extrairLogs(int numero, String sessao);

  public static native String associarAssinatura(
      int numero, String CNPJ, String assinaturaAC, String sessao);

  public static native String comunicarCertificadoIcpbrasil(
      int numero, String certificado, String sessao);

  public static native String consultarSat(int numero);

  public static native String consultarStatusOperacional(int numero, String sessao);

  public static native String consultarUltimaSessaoFiscal(int numero, String sessao);

  public static native String consultarNumeroSessao(int numero, String sessao, int numeroSessao);

  public static native int gerarNumeroSessao();

  public static native String configurarInterfaceDeRede(int numero, String dados, String codigo);

  public static native String testeFimAFim(int numero, String dados, String codigo);

  public static native SatDeviceInfo[] listAvailableSat();

  private static native long do_getDeviceInfo();

  public static native void pushDeviceDescriptor(int valor);

  public static native void enableContinuousConnection();

  public static native void disableContinuousConnection();

  public static native void enableProtocolCompression();

  public static native void disableProtocolCompression();

  public static native int filterSatSerialNumber(String val);

  public static native int filterSatUsb(long vendorId, long productId);

  public static native int clearFiltersSat();

  private static native long init();

  private static native void do_delete(long jarg1);

  /**
   * Native object address. Zero means there is no object or it was already freed, which delete
   * checks.
   */
  long mNativeObj;

  protected Sat() {
    mNativeObj = init();
  }

  /**
   * do_getDeviceInfo returns 0 when there is no device info, giving an empty Optional. Otherwise
   * the new SatDeviceInfo takes over the pointer and frees it in its own delete.
   */
  public static Optional<SatDeviceInfo> getDeviceInfo() {
    long cPtr = do_getDeviceInfo();
    return (cPtr != 0)
        ? Optional.of(new SatDeviceInfo(InternalPointerMarker.RAW_PTR, cPtr))
        : Optional.empty();
  }

  /**
   * Synchronized, and it zeroes the handle after freeing, so a second call or the later finalize
   * does not free the same native object again.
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
   * Adopts an existing native pointer instead of calling init. The marker only selects this
   * overload.
   */
  Sat(InternalPointerMarker marker, long cPtr) {
    super();
    mNativeObj = cPtr;
  }

  static {
    // When the VM name is Dalvik, the library is loaded by SatInitializer.init through
    // System.loadLibrary, so extraction from the classpath is skipped.
    if (!System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
      try {
        loadLibrary();
      } catch (IOException exception) {
        // Turning the IOException into this error makes class initialization fail, so no native
        // method can be reached afterwards.
        throw new ExceptionInInitializerError("Unable to load dllsatjava from the class loader");
      }
    }
  }

  /**
   * Picks the library file name from os.name, copies that classpath resource to a temporary file
   * and loads it by absolute path, since System.load needs a real file rather than a jar entry.
   */
  public static synchronized void loadLibrary() throws IOException {
    String arch = System.getProperty("os.name");
    String libName;
    if (arch.toLowerCase().contains("win")) {
      libName = "libdllsatjava.dll";
    } else {
      libName = "libdllsatjava.so";
    }

    InputStream nativeLibraryStream =
        Sat.class.getClassLoader().getResourceAsStream(libName);

    File tmp = File.createTempFile("lib", ".so");
    String tmpName = tmp.getAbsolutePath();

    Files.copy(nativeLibraryStream, Paths.get(tmpName), StandardCopyOption.REPLACE_EXISTING);
    System.load(tmpName);

    // The file stays on disk while loaded and is removed when the JVM exits.
    tmp.deleteOnExit();
  }
}
