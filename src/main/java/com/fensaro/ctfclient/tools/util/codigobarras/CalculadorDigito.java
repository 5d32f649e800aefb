/*
 * Computes and checks check digits for numeric codes with two schemes: a modulo 10 scheme with
 * weights alternating 2 and 1, and modulo 11 schemes with weights cycling from 2 to 9, both
 * starting at the rightmost digit. The modulo 11 position helpers cut the digit out of the code
 * and delegate to calculaDigitoModulo11Bloco. The line validator splits a 47-character line into
 * fields and checks them with both schemes. The older calculaDigito delegates to CodigoBarras and
 * CodGeral instead. Bad input is reported mainly through ExcecaoCodigoInvalido and
 * ExcecaoDigitoInvalido.
 */
package com.fensaro.ctfclient.tools.util.codigobarras;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Classe que calcula digitos verificadores para determinar um codigo valido.
 */
public class CalculadorDigito {
    /**
     * These are the accepted values for the tipo argument of calculaDigito, and any other value
     * makes it return "0".
     */
    public static final String EAN13 = "EAN13";
    public static final String MODULO11 = "MODULO11";
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CalculadorDigito.class);

    /**
     * EAN13 uses the CodigoBarras weights 3 and 1. MODULO11 builds a CodGeral, whose constructor
     * strips leading zeros and rejects codes that do not fit in 10 digits, so any exception from
     * it is returned here as null.
     */
    @Deprecated
    public static String calculaDigito(String codigo, String tipo) {
        if (tipo.equals(EAN13)) {
            return new CodigoBarras(codigo).calculaDigito(codigo);
        } else if (tipo.equals(MODULO11)) {
            try {
                return new CodGeral(codigo).calculaDigito(codigo);
            } catch (Exception e) {
                return null;
            }
        }
        return "0";
    }

    /**
     * Weights start at 2 on the rightmost digit and alternate with 1, and the digits of each
     * product are added, so 9*2=18 counts as 9. Example "79": 9*2=18 gives 9, 7*1 gives 7, the sum
     * is 16 and the digit is (10-6)%10 = 4. A non-digit character, including a surrounding space,
     * raises NumberFormatException, which is not caught here.
     */
    public static String calculaDigitoModulo10(String codigo) throws ExcecaoCodigoInvalido {
        if (codigo == null || codigo.trim().length() == 0) {
            throw new ExcecaoCodigoInvalido();
        }

        int soma = 0;
        for (int i = codigo.length(), multiplicador = 2; i > 0; i--) {
            int algarismo = new Integer(codigo.substring(i - 1, i)).intValue();
            int produtoParcial = multiplicador * algarismo;
            int somaProdutos = (produtoParcial % 10) + (produtoParcial / 10);
            soma += somaProdutos;
            // (m % 2) + 1 flips 2 to 1 and 1 to 2.
            multiplicador = (multiplicador % 2) + 1;
        }

        // The outer % 10 turns a sum already divisible by 10 into digit 0 instead of 10.
        int digito = (10 - (soma % 10)) % 10;
        logger.debug("calculaDigitoModulo10: digito: {}", digito);
        return "" + digito;
    }

    /**
     * Removes the character at the 1-based posicaoDV and passes the rest to
     * calculaDigitoModulo11Bloco with peso as the validation type, so peso must be 1 or 2.
     * Example: "12345" with posicaoDV 3 becomes "1245". A posicaoDV below 1 makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String calculaDigitoModulo11(String codigo, int posicaoDV, int peso) throws ExcecaoCodigoInvalido {
        logger.debug("calculaDigitoModulo11: codigo: {}, posicao: {}, tipoConta: {}", codigo, posicaoDV, peso);
        if (codigo == null || // NOSONAR
                codigo.trim().length() == 0 || posicaoDV > codigo.trim().length()) {
            throw new ExcecaoCodigoInvalido();
        }

        String codigoSemDigito = codigo.substring(0, posicaoDV - 1) + codigo.substring(posicaoDV);
        logger.debug("calculaDigitoModulo11: codigoSemDigito: {}", codigoSemDigito);
        return calculaDigitoModulo11Bloco(codigoSemDigito, peso);
    }

    /**
     * Reads the stored digit at posicaoDV and compares it as text with the recomputed one, so a
     * stored non-digit character always ends in ExcecaoDigitoInvalido.
     */
    public static void validaDigitoModulo11(String codigo, int posicaoDV, int peso)
            throws ExcecaoCodigoInvalido, ExcecaoDigitoInvalido {
        logger.debug("validaDigitoModulo11: Codigo: {}, Posicao: {}, Tipo Conta: {}", codigo, posicaoDV, peso);
        if (codigo == null || // NOSONAR
                codigo.trim().length() == 0 || posicaoDV > codigo.trim().length()) {
            throw new ExcecaoCodigoInvalido();
        }

        String digito = codigo.substring(posicaoDV - 1, posicaoDV);
        String digitoCalculado = CalculadorDigito.calculaDigitoModulo11(codigo, posicaoDV, peso);
        logger.debug("validaDigitoModulo11: digitoCalculado: {}, digitoLido: {}", digitoCalculado, digito);
        if (!digitoCalculado.equals(digito)) {
            throw new ExcecaoDigitoInvalido();
        }
    }

    /**
     * Expects at least 48 characters, read as four consecutive 12-character blocks that each end
     * with the modulo 10 digit of their first 11 characters. A shorter code makes substring throw.
     */
    @Deprecated
    public static void validaModulo10(String codigo) throws ExcecaoDigitoInvalido {
        if (codigo == null || codigo.trim().length() == 0) {
            throw new ExcecaoDigitoInvalido();
        }

        int beginIndex = 0;
        String digitoCalculado = "";
        for (int i = 1; i < 5; i++) {
            int endIndex = beginIndex + 12;
            String bloco = codigo.substring(beginIndex, endIndex);
            String digito = bloco.substring(bloco.length() - 1);
            // If the calculation throws, digitoCalculado keeps the previous block's value (empty
            // on the first block), and the comparison below decides the result.
            try {
                digitoCalculado = CalculadorDigito.calculaDigitoModulo10(bloco.substring(0, bloco.length() - 1));
            } catch (ExcecaoCodigoInvalido e) {
                CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class)
                        .warn(String.format("Erro em CalculadorDigito.validaModulo10(%s): %s",
                                codigo, e.getMessage()));
            }
            if (!digito.equals(digitoCalculado)) {
                throw new ExcecaoDigitoInvalido();
            }
            beginIndex = endIndex;
        }
    }

    /**
     * Weights run 2, 3, ..., 9 from the rightmost digit and then restart at 2. Example "123":
     * 3*2+2*3+1*4 = 16, resto 5, digit 11-5 = 6. A resto of 0 or 1 would give 11 or 10, and both
     * are mapped to 0. Non-digit characters become ExcecaoCodigoInvalido.
     */
    public static String calculaDigitoModulo11Geral(String codigo) throws ExcecaoCodigoInvalido {
        if (codigo == null || codigo.trim().length() == 0) {
            throw new ExcecaoCodigoInvalido();
        }

        int digitoCalculado;
        try {
            int soma = 0;
            for (int i = codigo.length(), multiplicador = 2; i > 0; i--) {
                int algarismo = new Integer(codigo.substring(i - 1, i)).intValue();

                soma += algarismo * multiplicador;

                if (multiplicador == 9) {
                    multiplicador = 2;
                } else {
                    multiplicador++;
                }
            }
            int resto = soma % 11;
            if ((11 - resto) >= 10 || (11 - resto) == 0) {
                digitoCalculado = 0;
            } else {
                digitoCalculado = 11 - resto;
            }
        } catch (NumberFormatException e) {
            throw new ExcecaoCodigoInvalido();
        }
        logger.debug("calculaDigitoModulo11Geral: digitoCalculado: {}", digitoCalculado);
        return "" + digitoCalculado;
    }

    /**
     * Uses the same 2-to-9 weights as calculaDigitoModulo11Geral, and types 1 and 2 differ only in
     * how the remainder maps to a digit. Any other type throws IllegalArgumentException, which the
     * catch below does not intercept.
     */
    public static String calculaDigitoModulo11Bloco(String codigo, int tipoValidacao)
            throws ExcecaoCodigoInvalido {
        if (codigo == null || codigo.trim().length() == 0) {
            throw new ExcecaoCodigoInvalido();
        }
        int digitoCalculado;
        try {
            int soma = 0;
            for (int i = codigo.length(), multiplicador = 2; i > 0; i--) {
                int algarismo = new Integer(codigo.substring(i - 1, i)).intValue();
                soma += algarismo * multiplicador;
                if (multiplicador == 9) {
                    multiplicador = 2;
                } else {
                    multiplicador += 1;
                }
            }
            // 1: titulo, 2: convenio
            if (tipoValidacao == 1) {
                // Type 1 turns results 10 and 11 (remainders 1 and 0) into 1. Example: a sum of 16
                // gives 16%11 = 5, so the digit is 6.
                digitoCalculado = 11 - (soma % 11);
                if (digitoCalculado >= 10 || digitoCalculado == 0) {
                    digitoCalculado = 1;
                }
            } else if (tipoValidacao == 2) {
                // Type 2 gives 0 for remainders 0 and 1, gives 1 for remainder 10, and gives 11
                // minus the remainder otherwise. Example: a single "5" gives 5*2 = 10, remainder
                // 10, digit 1.
                int resto = soma % 11;
                if (resto == 0 || resto == 1) {
                    digitoCalculado = 0;
                } else if (resto == 10) {
                    digitoCalculado = 1;
                } else if (resto > 1) {
                    digitoCalculado = 11 - resto;
                } else {
                    digitoCalculado = resto;
                }
            } else {
                throw new IllegalArgumentException(
                        "Utilizar CodigoBarrasUtil.VALIDAR_TITULO ou CodigoBarrasUtil.VALIDAR_CONVENIO");
            }
        } catch (NumberFormatException e) {
            throw new ExcecaoCodigoInvalido();
        }
        logger.debug("calculaDigitoModulo11Bloco: digitoCalculado: {}", digitoCalculado);
        return "" + digitoCalculado;
    }

    /**
     * Accepts up to 47 characters and pads shorter input to 47 with '0' through
     * StringUtil.completaString before slicing fixed positions.
     */
    @Deprecated
    public static void validaLinhaDigitavel(String linhaDig) throws ExcecaoCodigoInvalido {
        String campoLivre;
        if (linhaDig.length() > 47) {
            throw new ExcecaoCodigoInvalido();
        }
        linhaDig = StringUtil.completaString(linhaDig, 47, '0',
                false);

        // The fields are characters 0-8 with their check digit at 9, 10-19 with their check at 20,
        // 21-30 with their check at 31, the general digit at 32, and 33-46 as the final block.
        String digito1 = linhaDig.substring(0, 9);
        String digito2 = linhaDig.substring(10, 20);
        String digito3 = linhaDig.substring(21, 31);
        String digito4 = linhaDig.substring(33);
        // Rebuilds a 43-character sequence from the first 4 characters, the 14-character final
        // block, characters 4-8, and then the second and third fields. Its type 1 modulo 11 digit
        // must equal position 32.
        campoLivre = digito1.substring(0, 4) + digito4 + linhaDig.substring(4, digito1.length());

        campoLivre = campoLivre + digito2;
        campoLivre = campoLivre + digito3;

        // A mismatch in any one of the four digits rejects the whole line.
        if (!CalculadorDigito.calculaDigitoModulo11Bloco(campoLivre, 1)
                .equals(linhaDig.substring(32, 33)) ||
                !linhaDig.substring(9, 10).equals(
                        CalculadorDigito.calculaDigitoModulo10(digito1)) ||
                !linhaDig.substring(20, 21).equals(
                        CalculadorDigito.calculaDigitoModulo10(digito2)) ||
                !linhaDig.substring(31, 32).equals(
                        CalculadorDigito.calculaDigitoModulo10(digito3))) {
            throw new ExcecaoCodigoInvalido();
        }
    }
}
