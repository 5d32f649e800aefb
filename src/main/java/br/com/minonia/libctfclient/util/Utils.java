/*
 * Fixed flags (isStandalone false, isHomologacao true) plus nested subclasses exposing
 * OperacaoUtil, CupomUtil and DeviceUtil statics through Utils.
 */
package br.com.minonia.libctfclient.util;

public class Utils {

    public static boolean isStandalone() {
        return false;
    }

    public static boolean isHomologacao() {
        return true;
    }

	public static class Operacao extends OperacaoUtil {

	}

    public static class Cupom extends CupomUtil {

    }

    public static class Device extends DeviceUtil {

    }

}
