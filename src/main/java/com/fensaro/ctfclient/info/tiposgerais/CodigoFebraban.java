package com.fensaro.ctfclient.info.tiposgerais;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoStringInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.codigobarras.CalculadorDigito;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;

/**
 * Código febraban. A linha digitável tem 4 grupos de 11 posições + 1 de DAC.
 * Sem os DACs, o código de 44 posições contém produto, segmento, indicador de
 * valor de referência, dígito verificador geral, valor de referência (11
 * posições) e os dados da empresa credora.
 * <p>
 * Para o segmento "6" a empresa é identificada pelo CGC (8 posições); para os
 * demais, por um código de empresa de 4 posições. O restante é o campo de uso
 * da empresa.
 */
public class CodigoFebraban extends CodigoBarras {

    /**
     * Position is 1-based: the general check digit is the fourth character, at index 3.
     */
    protected static final int POSICAO_DVG = 4;

    protected static final String SEGMENTO_CGC = "6";

    protected static final String SEGMENTO_BANCO = "9";

    /** Tamanho do código de barras */
    protected static final int TAMANHO_CODIGO = 44;

    protected static final int TAMANHO_GRUPO = 11;

    protected static final int TAMANHO_VALOR = 11;

    protected static final int TAMANHO_EMPRESA_FEBRABAN = 4;

    protected static final int TAMANHO_EMPRESA_CGC = 8;

    /**
     * The comma-separated list is never used by the code shown here.
     */
    protected static final String SEGMENTO_FEBRABAN = "1,2,3,4,5";

    private static final long serialVersionUID = -1001406866058852773L;

    private static final MinoniaLogger logger = CTFClientCore
            .getMinoniaLoggerFactory().getLogger(CodigoFebraban.class);

    /**
     * Valida um grupo de 12 dígitos (11 + DAC) pelo módulo 10: percorre o
     * grupo da direita para a esquerda multiplicando por 2,1,2,1..., soma os
     * algarismos dos produtos e compara (10 - soma % 10) % 10 com o DAC.
     */
    public static void validaDigitoGrupo(String grupo)
            throws ExcecaoDigitoInvalido {

        logger.trace("validaDigitoGrupo: grupo: " + grupo);

        int dac = 0;

        // A group is 11 data digits plus its DAC; any other length is rejected before the digits
        // are read.
        if (grupo.length() != TAMANHO_GRUPO + 1)
            throw new ExcecaoDigitoInvalido();

        String campo = grupo.substring(0, TAMANHO_GRUPO);
        String validaDAC = grupo.substring(TAMANHO_GRUPO);

        logger.debug("campo: " + campo);
        logger.debug("validaDAC: " + validaDAC);

        // da direita para a esquerda, multiplicando por 2,1,2,1 e assim sucessivamente...
        for (int contador = campo.length(), multiplicador = 2; contador > 0; contador--) {
            // A non-digit character throws NumberFormatException, not ExcecaoDigitoInvalido.
            int produtoDigito = new Integer(campo.substring(contador - 1,
                    contador));
            logger
                    .debug("produtoDigito = new Integer(campo.substring(contador - 1, contador)): "
                            + produtoDigito);

            produtoDigito *= multiplicador;
            logger.debug("produtoDigito *= multiplicador: " + produtoDigito);

            // Adds the digits of the product; for example 7*2=14 adds 4+1=5.
            dac += (produtoDigito % 10) + (produtoDigito / 10);
            logger.debug("dac += (produtoDigito % 10) + (produtoDigito / 10): "
                    + dac);

            // Switches the multiplier between 2 and 1: 2%2+1=1, then 1%2+1=2.
            multiplicador = (multiplicador % 2) + 1;
            logger.debug("multiplicador = (multiplicador % 2) + 1: "
                    + multiplicador);
        }
        // The outer %10 maps a sum ending in 0 to DAC 0 instead of 10; a sum of 23 gives DAC 7.
        dac = (10 - (dac % 10)) % 10;

        logger.debug("dac = (10 - (dac % 10)) % 10: " + dac);
        if (validaDAC.equals(dac + "") == false) {
            logger.error("ExcecaoDigitoInvalido");
            throw new ExcecaoDigitoInvalido();
        }
    }

    public static void validaDigitoGeral(String codigo)
            throws ExcecaoDigitoInvalido {
        // The general digit is checked on the 44-character code with the group DACs already
        // removed.
        if (codigo.length() != TAMANHO_CODIGO)
            throw new ExcecaoDigitoInvalido();
        String campo, digitoInformado;
        String digitoCalculado;

        // The check digit itself is left out of the calculation; positions 1-3 and 5-44 give 43
        // characters.
        campo = codigo.substring(0, POSICAO_DVG - 1)
                + codigo.substring(POSICAO_DVG, codigo.length());
        digitoInformado = codigo.substring(POSICAO_DVG - 1, POSICAO_DVG);

        // The validation indicator is read from the full code, so it must be called before any
        // digits are removed.
        int indicadorValidacao = CodigoBarrasUtil.capturaIndicativoValidacao(codigo);

        try {
            // indicadores 8 e 9 usam módulo 11; os demais, módulo 10
            if (indicadorValidacao == 8 || indicadorValidacao == 9) {
                digitoCalculado = CalculadorDigito
                        .calculaDigitoModulo11Geral(campo);
            } else {
                digitoCalculado = CalculadorDigito
                        .calculaDigitoModulo10(campo);
            }
        }catch (ExcecaoCodigoInvalido e) {
            throw new ExcecaoDigitoInvalido(
                    "ExcecaoCodigoInvalido levantado, indicador validação: "
                            + indicadorValidacao
                            + ", original message: " + e.getMessage());
        }
        if (!digitoInformado.equals(digitoCalculado + ""))
            throw new ExcecaoDigitoInvalido();
    }

    /**
     * Cria o código a partir da linha digitável, validando os DACs dos grupos
     * e o dígito verificador geral.
     * 
     * @param codigoBarras linha digitável de 48 posições, sem prefixo ou
     *                sufixo algum.
     * @throws ExcecaoCodigoInvalido Caso o código tenha tamanho inválido, algum
     *                 dígito verificador não confira ou os dados sejam inválidos.
     */

    public CodigoFebraban(String codigoBarras) throws ExcecaoCodigoInvalido {
        geraCodigoBarras(codigoBarras);
    }

    public CodigoFebraban(char produto, char indVRef, char dvg,
            String valorRef, String segmento, String usoEmpresa,
            String cgcEmpresa, String codigoEmpresa) throws ExcecaoStringInvalido {

        setProduto(produto);
        setIndicadorValRef(indVRef);
        setDigitoVerificador(dvg);
        setValorReferencia(valorRef);
        super.setSegmento(segmento);

        if (this.getSegmento().equals(SEGMENTO_CGC))
            this.setEmpresaCredora(new EmpresaCGC(cgcEmpresa, usoEmpresa));
        else
            this.setEmpresaCredora(new EmpresaCodNormal(codigoEmpresa,
                    usoEmpresa));
    }

    private char digitoVerificador;

    private EmpresaCredora empresaCredora;

    private char indicadorValRef;

    private char produto;

    private String valorReferencia;

    public void geraCodigoBarras(String codigoBarras)
    throws ExcecaoCodigoInvalido {

        // The input must be 4 groups of 12 digits, 48 characters in all.
        if (codigoBarras == null || codigoBarras.length() != (TAMANHO_GRUPO + 1) * 4)
            throw new ExcecaoCodigoInvalido();

        String campo = "";

        try {
            // Runs over the 48-character input in steps of 12 and stops once 44 positions have
            // been passed, which covers the four groups.
            // indicadores 8 e 9 usam módulo 11 também nos DACs dos grupos
            char indicador = codigoBarras.charAt(2);
            for (int posicao = 0; posicao < TAMANHO_GRUPO * 4;) {

                String grupo = codigoBarras.substring(posicao, posicao
                        + TAMANHO_GRUPO + 1);
                if (indicador == '8' || indicador == '9') {
                    CodigoBarrasUtil.validaBlocoParcialConvenio(codigoBarras, posicao / (TAMANHO_GRUPO + 1) + 1);
                } else {
                    validaDigitoGrupo(grupo);
                }

                // Keeps only the 11 data digits and drops the DAC, so campo ends up with 44
                // digits.
                grupo = codigoBarras.substring(posicao, posicao + TAMANHO_GRUPO);
                campo += grupo;

                posicao += TAMANHO_GRUPO + 1;
            }

            validaDigitoGeral(campo);

            setProduto(campo.charAt(0));
            // This calls the validating setter, so a segment missing from the bundle is also
            // rejected here.
            setSegmento(campo.substring(1, 2));
            setIndicadorValRef(campo.charAt(2));
            setDigitoVerificador(campo.charAt(3));
            // Characters 5-15 hold the 11-digit reference value.
            setValorReferencia(campo.substring(4, 15));

            EmpresaCredora empresa;

            // For segment "6", index 15-22 is the 8-digit CGC and 23-43 is the use field;
            // otherwise 15-18 is the 4-digit code and 19-43 is the 25-character use field.
            if (getSegmento().equals(SEGMENTO_CGC))
                empresa = new EmpresaCGC(campo.substring(
                        TAMANHO_EMPRESA_FEBRABAN + 11,
                        TAMANHO_EMPRESA_FEBRABAN + TAMANHO_EMPRESA_CGC + 11), campo
                        .substring(TAMANHO_EMPRESA_FEBRABAN + TAMANHO_EMPRESA_CGC
                                + 11, TAMANHO_GRUPO * 4));
            else
                empresa = new EmpresaCodNormal(campo.substring(
                        TAMANHO_EMPRESA_FEBRABAN + 11,
                        TAMANHO_EMPRESA_FEBRABAN * 2 + 11), campo.substring(
                        TAMANHO_EMPRESA_FEBRABAN * 2 + 11, TAMANHO_GRUPO * 4));

            setEmpresaCredora(empresa);
            return;

        } catch (Exception e) {
            // Every failure, including a DAC mismatch, a bad segment or a runtime error, is
            // reported as ExcecaoCodigoInvalido, and the cause is lost.
            throw new ExcecaoCodigoInvalido();
        }
    }

    public char getDigitoVerificador() {
        return digitoVerificador;
    }

    /**
     * @return a empresa credora, cujo tipo depende do segmento do código.
     */
    public EmpresaCredora getEmpresaCredora() {
        return empresaCredora;
    }

    public char getIndicadorValRef() {
        return indicadorValRef;
    }

    public char getProduto() {
        return produto;
    }

    /**
     * Tipo do código de barras: febraban.
     */
    public int getTipoCodigo() {
        return TIPO_CODIGO_FEBRABAN;
    }

    /**
     * Retorna o campo valor_ref do código de barras como String, sem alterar o
     * conteúdo e sem arredondamentos.
     */
    public String getValorReferencia() {
        return valorReferencia;
    }

    /**
     * Seta o dígito verificador do código de barras.
     */
    public void setDigitoVerificador(char digitoVerificador) {
        this.digitoVerificador = digitoVerificador;
    }

    public void setEmpresaCredora(EmpresaCredora empresaBancaria) {
        this.empresaCredora = empresaBancaria;
    }

    public void setIndicadorValRef(char indicadorValRef) {
        this.indicadorValRef = indicadorValRef;
    }

    public void setProduto(char produto) {
        this.produto = produto;
    }

    /**
     * Seta o valor de referência.
     */
    public void setValorReferencia(String valorReferencia) {
        this.valorReferencia = valorReferencia;
    }

}
