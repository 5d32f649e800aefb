/*
 * Robolectric routes Sat's native calls here: until a non-negative descriptor is pushed each
 * answers an error line for its session, then the SatFiscal found under "fd:" plus the descriptor
 * answers.
 */
package stubs.shadows;

import br.com.altania.sat.Sat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.dispositivos.SatFiscal;

/**
 * Stand-in for the native library dllsatjava (JNI, not in the tree): a Robolectric shadow of the
 * native methods of {@link Sat} that the app calls. The library drives the SAT over the USB file
 * descriptor that SatInitializer hands it; here the SAT is the stand-in {@link SatFiscal}, reached
 * once a descriptor was pushed. The parameters follow the order in which the app passes them
 * (session, activation code, data), which is the SAT specification's order.
 */
@Implements(Sat.class)
public class ShadowSat {
    private static volatile int descritor = -1;

    /** The desktop copy-out of the library: nothing to load. */
    @Implementation
    protected static void loadLibrary() {
    }

    @Implementation
    protected static void pushDeviceDescriptor(int valor) {
        descritor = valor;
    }

    @Implementation
    protected static String consultarSat(int numero) {
        if (descritor < 0) return semDispositivo(numero);
        return sat().consultarSat(numero);
    }

    @Implementation
    protected static String enviarDadosVenda(int numero, String codigoAtivacao, String dadosVenda) {
        if (descritor < 0) return semDispositivo(numero);
        return sat().enviarDadosVenda(numero, codigoAtivacao, dadosVenda);
    }

    @Implementation
    protected static String cancelarUltimaVenda(int numero, String codigoAtivacao, String chave, String dadosCancelamento) {
        if (descritor < 0) return semDispositivo(numero);
        return sat().cancelarUltimaVenda(numero, codigoAtivacao, chave, dadosCancelamento);
    }

    private static SatFiscal sat() {
        return SatFiscal.dispositivo("fd:" + descritor);
    }

    private static String semDispositivo(int numero) {
        return numero + "|99999|Dispositivo SAT não encontrado.||";
    }
}
