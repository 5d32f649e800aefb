/*
 * Groups the string and integer codes the client library shares, in nested holder classes: receipt
 * identifiers, card brands, operation codes in two numbering schemes, transaction status codes,
 * date patterns, environment names, access levels and intent extra keys. Every member is a public
 * static final constant, so its value is inlined into callers at compile time, and changing one
 * means recompiling its users. The date-only pattern here is the one SaidaCTFClientConverter uses
 * to format the first-instalment date.
 */
package br.com.minonia.libctfclient;

import br.com.minonia.mobile.libctfclient.sdk.Constants;

public class Constantes {

  public static class App {

    public static final String NOME = "CTFClient Mobile";
    public static final String FORNECEDOR = "Minonia";
  }

  /**
   * Receipt identifiers, each a base name with a numeric suffix; CUPOMCTF runs from .1 to .6, with
   * the REIMP and REIMP_TEMP variants taking .3 to .6.
   */
  public static class Cupom {

    public static final String CLIENTE = "CUPOMCTF.1";
    public static final String CLIENTE_REIMP = "CUPOMCTF.3";
    public static final String ESTABELECIMENTO = "CUPOMCTF.2";
    public static final String ESTABELECIMENTO_REIMP = "CUPOMCTF.4";
    public static final String CUPOMS = "CUPOMS.1";


    public static final String REDUZIDO = "REDUZIDO.1";

    public static final String CLIENTE_REIMP_TEMP = "CUPOMCTF.5";
    public static final String ESTABELECIMENTO_REIMP_TEMP = "CUPOMCTF.6";
  }

  /**
   * Card brand names as upper-case strings, so comparisons against them are case-sensitive.
   */
  public static class Bandeira {

    public static final String VISA = "VISA";
    public static final String MASTERCARD = "MASTERCARD";
    public static final String ELECTRON = "ELECTRON";
    public static final String MAESTRO = "MAESTRO";
    public static final String ELO = "ELO";
    public static final String HIPERCARD = "HIPERCARD";
  }

  /**
   * Small integer operation kinds numbered 1 to 4.
   */
  public static class TipoOperacao {

    public static final int CREDITO = 1;
    public static final int DEBITO = 2;
    public static final int PRE_PAGO = 3;
    public static final int RECARGA = 4;
  }

  /**
   * Operation codes as two-character strings. Some mix a digit and a letter, such as 1E or 4F, so
   * Integer.parseInt would throw on them; compare them as text.
   */
  public static class OperacaoCTF {

    public static final String DEBITO = "10";
    public static final String DEBITO_PREDATADO = "20";

    public static final String CANCELAMENTO = "31";

    public static final String CREDITO = "12";

    public static final String CREDITO_LOJISTA = "21";
    public static final String CREDITO_ADMINISTRADORA = "22";

    public static final String CREDITO_DIGITADO = "24";
    public static final String CREDITO_DIGITADO_LOJISTA = "1E";
    public static final String CREDITO_DIGITADO_ADMINISTRADORA = "25";

    public static final String CONSULTA_FINANCIAMENTO = "4F";
    public static final String CONSULTA_FINANCIAMENTO_DIGITADO = "7C";

    public static final String RECARGA_TELEFONE_VALORES = "F4";
    public static final String RECARGA_TELEFONE_COMPRA = "F5";

    public static final String CONSULTA_OPERADORAS = "4S";

    public static final String VOUCHER = "6A";
    public static final String FUEL_CONTROL = "6G";
    public static final String INICIO_DIA = "2N";

    public static final String CDC_PARCELAS_AVISTA = "5A";
    public static final String CDC_SEM_PARCELAS_AVISTA = "5B";

    public static final String CARGA_TABELAS = "2M";
  }

  /**
   * Integer operation codes, a separate numbering from the string codes above. Entries with the
   * same name hold different values: for example, CREDITO is 112 here but "12" in OperacaoCTF.
   */
  public static class OperacaoCTFClient {

    public static final int CREDITO = 112;
    public static final int CREDITO_LOJISTA = 113;
    public static final int CREDITO_ADMINISTRADORA = 114;

    public static final int DEBITO = 101;
    public static final int DEBITO_PREDATADO = 103;
    public static final int VOUCHER = 106;
    public static final int CDC_PARCELAS_AVISTA = 108;
    public static final int CDC_SEM_PARCELAS_AVISTA = 109;
    public static final int INICIO_DIA = 225;
    public static final int FUEL_CONTROL = 255;

    public static final int CANCELAMENTO = 128;
    public static final int CANCELAMENTO_PRE_AUTORIZACAO = 134;

    public static final int PRE_AUTORIZACAO = 119;
    public static final int CONFIRMACAO_AUTORIZACAO = 132;

    public static final int CONSULTA_FINANCIAMENTO = 118;

    /**
     * Reprint of the last receipt, confirmation and undo use 12, 6 and 7, while every other entry
     * in this class lies between 101 and 423.
     */
    public static final int REIMPRESSAO_ULTIMO_COMPROVANTE = 12;

    public static final int CONFIRMACAO = 6;
    public static final int DESFAZIMENTO = 7;

    public static final int CREDITO_DIGITADO = 120;
    public static final int CREDITO_DIGITADO_LOJISTA = 121;
    public static final int CREDITO_DIGITADO_ADMINISTRADORA = 122;

    public static final int OUTRAS_TRANSACOES = 222;
    public static final int CREDITO_GENERICO = 223;
    public static final int DEBITO_GENERICO = 224;

    public static final int REIMPRESSAO_OUTROS_COMPROVANTES = 229;
    public static final int CARGA_TABELA = 400;

    public static final int CONFIRMACAO_NSU_CTF = 280;
    public static final int CONFIRMACAO_PRE_VENDA = 279;
    public static final int DESFAZIMENTO_NSU_CTF = 281;

    public static final int CONSULTA_TELEFONE = 283;
    public static final int OP_TESTE_COMUNICACAO_5N = 415;

    public static final int CONSULTA_PIX = 423;
    public static final int PAGAMENTO_PIX = 422;
    public static final int QRCODE_GENERICO = 420;
    public static final int PAGAMENTO_FATURA_CARTAO = 183;

    public static final int CONSULTA_ESTABELECIMENTOS_MULTI_EC = 329;


    public static final int RECARGA_TELEFONE = 174;

    public static final int DEBITO_PAGAMENTO_CARNE = 339;

    public static final int CONSULTA_FATURA_CARTAO_DETALHADA = 348;

    /* Raizen */
    public static final int CONSULTA_ADESAO_PROMOCAO_RAIZEN = 350;
    /**
     * Codes 350 to 353 form one group but are declared out of numeric order, with 352 before 351,
     * so check the values rather than their position when adding another.
     */
    public static final int ATUALIZACAO_PARTICIPANTE_RAIZEN = 352;
    public static final int GERA_BENEFICIO_PROMOCAO_RAIZEN  = 351;
    public static final int RESGATE_PROMOCAO_RAIZEN = 353;

  }


  /**
   * Transaction states as two-letter codes, compared as strings.
   */
  public static class StatusTransacao {

    public static final String APROVADA = "AP";
    public static final String CANCELADA = "CA";
    public static final String CONFIRMADA = "CF";
    public static final String DESFEITA = "DF";
    public static final String NEGADA = "NG";
    public static final String PENDENTE = "PD";
    public static final String EM_ANDAMENTO = "EA";
  }


  public static class Config {

    /**
     * Compact timestamp pattern of two-digit fields with no separators: day, month, two-digit
     * year, hour from 0 to 23, minute and second, twelve characters in all.
     */
    public static final String PATTERN_DATA = "ddMMyyHHmmss";
    /**
     * Date-only variant yielding six characters, used when putting dates into output intents.
     */
    public static final String PATTERN_DATA_REFERENCIA = "ddMMyy";

    public static final String HOMOLOGACAO = "homologacao";
    public static final String PRODUCAO = "producao";
  }

  public static class Seguranca {

    /**
     * Access-level codes: permit is 3 and deny is 0, so they are not a boolean 0/1 pair.
     */
    public static final int ACESSO_ADMINISTRATIVO = 1;

    public static final int NAO_PERMITIR = 0;
    public static final int PERMITIR = 3;
  }

  /**
   * Intent extra keys; implementing Constants puts these keys beside whatever that SDK interface
   * declares, all reachable through this one class.
   */
  public static class Extras implements Constants {

    public static final String REQUISICAO_INTERNA
        = "br.com.minonia.mobile.ctfclient.intent.extra.REQUISICAO_INTERNA";

    /**
     * The key string ends in CANCELAMENTO_ID, not TRANSACAO_ID, so senders and receivers must use
     * this constant or that exact text.
     */
    public static final String TRANSACAO_ID
        = "br.com.minonia.mobile.ctfclient.intent.extra.CANCELAMENTO_ID";

    public static final String DADOS_COMPLEMENTARES_TEF
        = "br.com.minonia.mobile.ctfclient.intent.extra.DADOS_COMPLEMENTARES_TEF";

    public static final String DESCRICAO_TRANSACAO
        = "br.com.minonia.mobile.ctfclient.intent.extra.DESCRICAO_TRANSACAO";

    public static final String CODIGO_TRANSACAO_CTF
        = "br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TRANSACAO_CTF";

    public static final String VISUALIZAR_ASSOCIACAO
            = "br.com.minonia.mobile.ctfclient.intent.extra.VISUALIZAR_ASSOCIACAO";
  }
}
