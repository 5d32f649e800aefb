package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Esta classe representa detalhes do registro de Correspondente Bancario.
 */
public class CorrespondenteBancario {

  /**
   * Formato da string de Correspondente para entrada
   */
  public static final String MONTA_ENTRADA_CB_FORMAT_STR = "%d%s%02d";

  /**
   * String de autenticacao
   */
  private String autenticacao;

  /**
   * String de cedente
   */
  private String cedente;

  /**
   * Data contabil
   */
  private Date dataContabil;

  /**
   * Campo de preenchimento
   */
  private String filler;

  /**
   * Numero de convenio
   */
  private String numeroConvenio;

  /**
   * Indica se o pagamento e com cartao da propria loja
   */
  private boolean pagamentoCartaoProprio;

  /**
   * Indica se o pagamento e com cheque
   */
  private boolean pagamentoCheque;

  /**
   * Indica se o pagamento e com cheque banco
   */
  private boolean pagamentoChequeBanco;

  /**
   * Indica se o pagamento e pago com um cartao de credito
   */
  private boolean pagamentoCredito;

  /**
   * Indica se o pagamento e pago com cartao debito
   */
  private boolean pagamentoDebito;

  /**
   * Indica se o pagamento e pago em dinheiro
   */
  private boolean pagamentoDinheiro;

  /**
   * Valor devido
   */
  private BigDecimal valorDevido;

  /**
   * Valor original
   */
  private BigDecimal valorOriginal;

  /**
   * Cria um Correspondente Bancario a partir de uma string
   * 
   * @param stringCorrespondenteBancario
   * @return um Correspondente Bancario com as informacoes de stringCorrespondenteBancario
   */
  public static CorrespondenteBancario createCorrespondenteBancario(String stringCorrespondenteBancario) {
    // Fixed-width record of at least 116 characters; shorter or null input returns null, and
    // characters past 116 are ignored.
    if (stringCorrespondenteBancario != null && stringCorrespondenteBancario.length() >= 116) {
      CorrespondenteBancario correspondenteBancario = new CorrespondenteBancario();

      // Layout: 0-40 cedente, 40-46 date, 46-54 payment flags, 54-71 convenio, 71-83 amount due,
      // 83-95 original amount, 95-100 filler, 100-116 authentication.
      correspondenteBancario.setCedente(stringCorrespondenteBancario.substring(0, 40).trim());

      String dataContabil = stringCorrespondenteBancario.substring(40, 46);
      Date correspondenteBancarioDataContabilDate = null;
      try {
        // Six digits read as yyMMdd, for example "240315" for the fifteenth of March; an
        // unparsable value leaves the date null.
        correspondenteBancarioDataContabilDate = new SimpleDateFormat("yyMMdd").parse(dataContabil);
      } catch (ParseException e) {
        /* Apenas retorna null para a data do
         * correspondente bancário em caso de exceção
         */
      }
      correspondenteBancario.setDataContabil(correspondenteBancarioDataContabilDate);

      // Eight flag characters, of which only the first six are read; only '1' means true and any
      // other character means false.
      char[] formasPagamento = stringCorrespondenteBancario.substring(46, 54).toCharArray();
      correspondenteBancario.setPagamentoDinheiro(formasPagamento[0] == '1' ? true : false);
      correspondenteBancario.setPagamentoCheque(formasPagamento[1] == '1' ? true : false);
      correspondenteBancario.setPagamentoChequeBanco(formasPagamento[2] == '1' ? true : false);
      correspondenteBancario.setPagamentoDebito(formasPagamento[3] == '1' ? true : false);
      correspondenteBancario.setPagamentoCredito(formasPagamento[4] == '1' ? true : false);
      /* O caracter 5 informa se pode ser paga com cartões do
       * próprio estabelecimento, sendo TRUE representado por 1
         */
      correspondenteBancario.setPagamentoCartaoProprio(formasPagamento[5] == '1' ? true : false);

      correspondenteBancario.setNumeroConvenio(stringCorrespondenteBancario.substring(54, 71).trim());

      // Blank or non-numeric amounts become null rather than zero; the text is parsed as-is, so
      // "000000012345" gives 12345 with no implied decimal places.
      String valorDevido = stringCorrespondenteBancario.substring(71, 83).trim();
      BigDecimal correspondenteBancariogetValorDevido = null;
      if (valorDevido.length() > 0) {
        try {
          correspondenteBancariogetValorDevido = new BigDecimal(valorDevido);
        } catch (NumberFormatException e) {
          /* Apenas retorna null para o
           * valor devido pelo correspondente bancário em caso de
           * exceção
           */
        }
      }
      correspondenteBancario.setValorDevido(correspondenteBancariogetValorDevido);

      String valorOriginal = stringCorrespondenteBancario.substring(83, 95).trim();
      BigDecimal correspondenteBancariogetValorOriginal = null;
      if (valorOriginal.length() > 0) {
        try {
          correspondenteBancariogetValorOriginal = new BigDecimal(valorOriginal);
        } catch (NumberFormatException e) {
          /* Apenas retorna null para o valor original pago pelo
           * correspondente bancário em caso de exceção
           */
        }
      }
      correspondenteBancario.setValorOriginal(correspondenteBancariogetValorOriginal);

      correspondenteBancario.setFiller(stringCorrespondenteBancario.substring(95, 100).trim());

      correspondenteBancario.setAutenticacao(stringCorrespondenteBancario.substring(100, 116).trim());

      return correspondenteBancario;
    }
    return null;
  }

  /**
   * Monta a string para entrada cb
   * 
   * @param menuCodBarras - Chave do formato do codigo de barras
   * @param savedCodigoBarras - Codigo de barras para consulta
   * @param menuCodMoeda - codigo do menu de moeda
   * @return entradaCb
   */
  public static String montaEntrada(int menuCodBarras, String savedCodigoBarras, int menuCodMoeda) {
    // Looks up the barcode format by its menu key and delegates.
    return montaEntrada(FormatoCodigoBarrasEnum.getObterEnumPorChave(menuCodBarras), savedCodigoBarras, menuCodMoeda);
  }

  /**
   * Monta a string para entrada cb
   *
   * @param fcbe - Formato do codigo de barras
   * @param savedCodigoBarras - Codigo de barras para consulta
   * @param menuCodMoeda - codigo do menu de moeda
   * @return entradaCb
   */
  public static String montaEntrada(FormatoCodigoBarrasEnum fcbe, String savedCodigoBarras, int menuCodMoeda) {
    String cbFormatado = savedCodigoBarras;
    // Only formats with validation enabled are padded to 48 characters; longer codes, or formats
    // without validation, pass through unchanged.
    if (savedCodigoBarras.length() < 48 && fcbe.isValidacaoCodHabilitada()) {
      cbFormatado = StringUtil.completaString(savedCodigoBarras, 48, '0', StringUtil.COMPLETAR_ESQUERDA);
    }
    // Format id, then the barcode, then the currency code in two digits; for example id 1, code
    // "123" and currency 5 give "11235" when not padded.
    return String.format(MONTA_ENTRADA_CB_FORMAT_STR, fcbe.getId(), cbFormatado, menuCodMoeda);
  }

  public static CorrespondenteBancario getStringCorrespondenteBancario(
      CorrespondenteBancario correspondenteBancario) {
    return null;
  }

  public String getAutenticacao() {
    return autenticacao;
  }

  public String getCedente() {
    return cedente;
  }

  public Date getDataContabil() {
    return dataContabil;
  }

  public String getFiller() {
    return filler;
  }

  public String getNumeroConvenio() {
    return numeroConvenio;
  }

  public BigDecimal getValorDevido() {
    return valorDevido;
  }

  public BigDecimal getValorOriginal() {
    return valorOriginal;
  }

  public boolean isPagamentoCartaoProprio() {
    return pagamentoCartaoProprio;
  }

  public boolean isPagamentoCheque() {
    return pagamentoCheque;
  }

  public boolean isPagamentoChequeBanco() {
    return pagamentoChequeBanco;
  }

  public boolean isPagamentoCredito() {
    return pagamentoCredito;
  }

  public boolean isPagamentoDebito() {
    return pagamentoDebito;
  }

  public boolean isPagamentoDinheiro() {
    return pagamentoDinheiro;
  }

  public void setAutenticacao(String autenticacao) {
    this.autenticacao = autenticacao;
  }

  public void setCedente(String cedente) {
    this.cedente = cedente;
  }

  public void setDataContabil(Date dataContabil) {
    this.dataContabil = dataContabil;
  }

  public void setFiller(String filler) {
    this.filler = filler;
  }

  public void setNumeroConvenio(String numeroConvenio) {
    this.numeroConvenio = numeroConvenio;
  }

  public void setPagamentoCartaoProprio(boolean pagamentoCartaoProprio) {
    this.pagamentoCartaoProprio = pagamentoCartaoProprio;
  }

  public void setPagamentoCheque(boolean pagamentoCheque) {
    this.pagamentoCheque = pagamentoCheque;
  }

  public void setPagamentoChequeBanco(boolean pagamentoChequeBanco) {
    this.pagamentoChequeBanco = pagamentoChequeBanco;
  }

  public void setPagamentoCredito(boolean pagamentoCredito) {
    this.pagamentoCredito = pagamentoCredito;
  }

  public void setPagamentoDebito(boolean pagamentoDebito) {
    this.pagamentoDebito = pagamentoDebito;
  }

  public void setPagamentoDinheiro(boolean pagamentoDinheiro) {
    this.pagamentoDinheiro = pagamentoDinheiro;
  }

  public void setValorDevido(BigDecimal valorDevido) {
    this.valorDevido = valorDevido;
  }

  public void setValorOriginal(BigDecimal valorOriginal) {
    this.valorOriginal = valorOriginal;
  }

}
