package com.fensaro.ctfclient.tools.util.codigobarras;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Classe que trata de derivacoes do modulo 11 para codigos de barra do tipo
 * geral.
 * 
 * 
 */
public class CodGeral extends Codigo {

    // ---------------------------------------------------------------
    // serialVersionUID
    // ---------------------------------------------------------------
    private static final long serialVersionUID = 5942982975780897863L;

    // ---------------------------------------------------------------
    // Construtores
    // ---------------------------------------------------------------
    public CodGeral(String codigo) throws ExcecaoDigitoInvalido, ExcecaoCodigoInvalido {
        // The superclass constructor already calls setCodigo through dynamic dispatch, so the
        // second call strips zeros from an already-stripped value.
        super(codigo);
        setCodigo(codigo);
        setDigitoVerificador();
    }

    @Override
    public boolean equals(Object objeto) {
        if (objeto instanceof CodGeral) {
            return super.equals(objeto);
        }
        return false;
    }

    // ---------------------------------------------------------------
    // Métodos de calculo
    // ---------------------------------------------------------------
    /**
     * Calcula o digito verificador de acordo com o Modulo 11 (derivacao geral). A
     * String passada sera normalizada com zeros a esquerda para um tamanho de dez
     * unidades.
     * 
     * @param codigoSemDV
     *            Código sem o digito verificador
     * @return Dígito verificador
     */
    public String calculaDigito(String codigoSemDV) {
        String codigo = codigoSemDV.trim();
        int digito = 0;
        // Completa a string com zeros à esquerda
        codigo = StringUtil.completaString(codigo, 10, '0', true);
        // Caso a string tenha um tamanho diferente de 10 algarismos finaliza o
        // calculo
        if (codigo.length() != 10) {
            return null;
        }
        int[] algarismos = new int[10];
        int soma = 0;
        // Converte a String em um vetor de inteiros
        for (int i = 0; i < 10; i++) {
            // Subtracting 48, the code of '0', turns each ASCII digit into its value; non-digits
            // give out-of-range values without an error.
            algarismos[i] = codigo.charAt(i) - 48;
        }
        soma = (algarismos[9] * 2) + (algarismos[8] * 3) + (algarismos[7] * 4) +
                (algarismos[6] * 5) + (algarismos[5] * 6) + (algarismos[4] * 7) +
                (algarismos[3] * 8) + (algarismos[2] * 9) + (algarismos[1] * 2) +
                (algarismos[0] * 3);
        // Multiplying by 10 before the modulo gives sum*10 mod 11; sum 23 gives 230 % 11 = 10, and
        // the digit becomes 0.
        soma = soma * 10;
        digito = soma % 11;
        // Remainder 0 maps to 1 and 10 maps to 0, so the result is always one digit.
        if (digito == 0) {
            digito = 1;
        }
        if (digito == 10) {
            digito = 0;
        }
        return new Integer(digito).toString();
    }

    // ---------------------------------------------------------------
    // Setters
    // ---------------------------------------------------------------
    /**
     * @see Codigo#setCodigo(java.lang.String)
     */
    protected void setCodigo(String codigo) throws ExcecaoCodigoInvalido {
        codigo = codigo.trim();
        // retira os possiveis 0 a esquerda
        int i = 0;
        // An all-zero code runs past the end and throws StringIndexOutOfBoundsException; a blank
        // code fails at index 0.
        while (codigo.charAt(i) == '0') {
            i++;
        }
        super.setCodigo(codigo.substring(i));
    }

    /**
     * @throws ExcecaoDigitoInvalido
     * @see Codigo#setDigitoVerificador(java.lang.String)
     */
    protected void setDigitoVerificador() throws ExcecaoDigitoInvalido {
        String strDigito = calculaDigito(codigo);
        if (strDigito == null || strDigito.equals("")) {
            throw new ExcecaoDigitoInvalido();
        }
        super.setDigitoVerificador(strDigito);
    }

    /**
     * @see Codigo#setDigitoVerificador(java.lang.String)
     */
    protected void setDigitoVerificador(String digito) throws ExcecaoDigitoInvalido {
        super.setDigitoVerificador(digito);
    }

    // ---------------------------------------------------------------
    // Implementacao Codigo
    // ---------------------------------------------------------------
    /**
     * @see Codigo#validaDigito()
     */
    protected boolean validaDigito() {
        String codigoAuxiliar = StringUtil.completaString(codigo, 10, '0', true);
        // A digit that is not exactly one character is rejected before comparing.
        if (codigoAuxiliar.length() != 10 || // NOSONAR
                digitoVerificador.length() != 1)
            return false;
        return digitoVerificador.equals("" + calculaDigito(codigoAuxiliar));
    }

    public void touch() {
    }
}
