/*
 * Builds one in-memory table from MessageEnum keys to the Portuguese text shown to the operator
 * and on the pinpad. The constructor fills the whole table, and getMessage reads it back. A
 * superclass constructor runs before a subclass body, so a subclass can call getMessages, put its
 * own text over any key, and every later getMessage call sees that text. Many prompts are split
 * across several numbered keys (TITLE1/TITLE2, SOLICITACAO1 to 3), each fetched on its own. Many
 * pinpad-bound values are padded so that each 16-character row holds one line of text.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared abstract with no abstract members, so it is never instantiated directly. Each concrete
 * subclass starts from the full default table built here and can adjust entries through
 * getMessages.
 */
public abstract class Language {

    /**
     * Lookup table from key to display text. The reference is final, but the HashMap stays mutable
     * through getMessages, so its contents are settled only once every subclass constructor has
     * finished. Iteration follows HashMap hashing, not the order of the put calls below.
     */
    private final Map<MessageEnum, String> messages;
    /**
     * Shared text stored under every key in the block marked further down and under a few keys
     * elsewhere. It is public and static, so callers can compare a lookup result against it with
     * equals to tell those keys apart from keys with their own wording.
     */
    public static final String IMPLEMENTAR_MSG = "IMPLEMENTAR MSG";

    /**
     * Fills the table with one put per key. The order of the calls matters only if a key appears
     * twice: HashMap.put replaces the earlier value, so the later line wins without any warning. A
     * MessageEnum constant that never appears here has no entry at all, and getMessage returns
     * null for it.
     */
    public Language() {
        // A plain HashMap is created before any put. It is never copied or wrapped, so getMessages
        // hands out this same instance.
        messages = new HashMap<>();

        // Several unrelated keys map to the same waiting text. They are separate entries, so
        // overriding one in a subclass leaves the others unchanged.
        messages.put(MessageEnum.ENVIO1F_TITLE, "AGUARDE...");
        messages.put(MessageEnum.ENVIO1G_TITLE, "AGUARDE...");
        messages.put(MessageEnum.PROCESS_PINPAD_TITLE, "AGUARDE...");
        // One prompt split across two keys: TITLE1 holds the first half and TITLE2 the rest.
        // Rewording it means editing both entries together so the two halves still read as one
        // sentence.
        messages.put(MessageEnum.CAP4ULTDIG_TITLE1, "DIGITE 4 ULTIMOS");
        messages.put(MessageEnum.CAP4ULTDIG_TITLE2, "DIGITOS");
        messages.put(MessageEnum.CAP4ULTDIG_ERRO_NOT_VALID, "CARTAO INVALIDO");
        // CAPAUTCAN_TITLE and CAPCODAUT_TITLE carry different prefixes (NUM. versus NSU.) despite
        // similar key names. Each label must be edited on its own key.
        messages.put(MessageEnum.CAPAUTCAN_TITLE, "NUM. AUT. ORIG:");
        messages.put(MessageEnum.CAPBAI_TITLE, "BAIRRO");
        messages.put(MessageEnum.CAPBLO_TITLE, "BLOCO");
        messages.put(MessageEnum.CAPCEP_TITLE, "CEP");
        messages.put(MessageEnum.CAPCEP_ERROR, "CEP INVALIDO");
        messages.put(MessageEnum.CAPCODAUT_TITLE, "NSU. AUT. ORIG:");
        messages.put(MessageEnum.CAPCODAUT_ERROR, "COD. AUT. INVALIDO");
        messages.put(MessageEnum.CAPCODPREAUT_TITLE, "COD. PRE-AUTORIZACAO:");
        messages.put(MessageEnum.CAPCODPREAUT_ERROR, "PRE-AUTORIZACAO INVALIDA");
        messages.put(MessageEnum.CAPCODBAR_TITLEALT, "CODIGO DE BARRAS");
        messages.put(MessageEnum.CAPCODCAR_TITLE, "CODIGO CARGA/VERSAO?");
        messages.put(MessageEnum.CAPCODOCO_TITLE, "CODIGO OCORRENCIA?");
        // Security-code group: a title, a reason prompt, two reason choices numbered by the
        // suffixes 1 and 2, and a length error. Each menu choice has its own key.
        messages.put(MessageEnum.CVV_CODIGO_SEGURANCA, "COD. SEGURANCA");
        messages.put(MessageEnum.CVV_TITLE_MOTIVO, "DIGITE O MOTIVO");
        messages.put(MessageEnum.CVV_ITEM_MOTIVO1, "ILEGIVEL");
        messages.put(MessageEnum.CVV_ITEM_MOTIVO2, "NAO POSSUI");
        messages.put(MessageEnum.CVV_INVALID_LENGTH, "VALOR INVALIDO");
        messages.put(MessageEnum.CAPCOM_TITLE, "CONJUNTO/APTO");
        // The value ends with a space, so anything concatenated directly after it stays one space
        // apart. Trimming this string would join the two.
        messages.put(MessageEnum.CAPCOMSAQ_TITLE, "SAQUE ");
        messages.put(MessageEnum.CAPCPF_TITLE, "CPF");
        messages.put(MessageEnum.CAPCPF_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPCUPTRA_ERROR, "CUPOM NAO ENCONTRADO");
        // Date, deadline and invalid-date texts for the first-installment step. The same DATA
        // INVALIDA text recurs under many other _ERROR and INVALID_DATE keys, each a separate
        // entry.
        messages.put(MessageEnum.CAPDAT1PAR_TITLE, "DATA 1a PARC.");
        messages.put(MessageEnum.CAPDAT1PAR_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDAT1PAR_EXCEDE_PRAZO, "EXCEDE PRAZO");
        // Two titles for the same date step, a plain TITLE and a TITLE_CANCEL with different
        // wording. Both share the invalid-date and deadline keys that follow.
        messages.put(MessageEnum.CAPDATAGE_TITLE, "BOM PARA");
        messages.put(MessageEnum.CAPDATAGE_TITLE_CANCEL, "DATA PRE-DATADO");
        messages.put(MessageEnum.CAPDATAGE_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATAGE_EXCEDE_PRAZO, "EXCEDE PRAZO");
        messages.put(MessageEnum.CAPDATHORBAITEC_TITLE, "DATA BAIXA TECNICA:");
        messages.put(MessageEnum.CAPDATHORBAITEC_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATREIMP_TITLE, "DIGITE TRANS ORIG:");
        messages.put(MessageEnum.CAPDATREIMP_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATTRA_TITLE, "DIGITE A DATA TRANS ORIG:");
        messages.put(MessageEnum.CAPDATTRA_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPDATVEN_TITLE, "DATA VENCIMENTO");
        messages.put(MessageEnum.CAPDATVEN_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPEND_TITLE, "ENDERECO");
        messages.put(MessageEnum.CAPEPSCRE_TITLE, "EPS E CREDENCIADA?");
        messages.put(MessageEnum.CAPINFADI_INVALID_SIZE, "INFORMACAO INVALIDA");
        messages.put(MessageEnum.CAPINFADI_INVALID_TELEPHONE, "TELEFONE INVALIDO");
        messages.put(MessageEnum.CAPINFADI_INVALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.CAPINFADI_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPINFADI_INVALID_NUMBER, "VALOR INVALIDO");
        messages.put(MessageEnum.CAPINFADI_INVALID_ALFANUMBER, "VALOR INVALIDO");
        messages.put(MessageEnum.CAPNOMEST_TITLE, "NOME DO ESTABELECIMENTO?");
        messages.put(MessageEnum.CAPNSUTRA_TITLE, "NUMERO DO DOC:");
        messages.put(MessageEnum.CAPNSUTRA_INVALID_NSU, "NSU INVALIDO");
        // The minimum length appears only as the literal 6 inside this text. Nothing in this class
        // ties it to a numeric constant, so the wording must be edited by hand if the accepted
        // length changes.
        messages.put(MessageEnum.CAPNSUTRA_INVALID_LENGTH, "TAM MINIMO 6 DIGITOS");
        messages.put(MessageEnum.CAPNUM_TITLE, "NUMERO");
        messages.put(MessageEnum.CAPNUMCIC_TITLE, "NUMERO DE CICLOS A PULAR?");
        messages.put(MessageEnum.CAPNUMITE_TITLE, "NUMERO DO ITEM?");
        messages.put(MessageEnum.CAPNUMOS_TITLE, "NUMERO DA OS?");
        // Installment-count prompt with two errors, one for an invalid count and one for exceeding
        // the allowed count. The minimum-installment-value error for the same step is stored
        // further down with the shared constant.
        messages.put(MessageEnum.CAPNUMPAR_TITLE, "NUMERO PARCELAS?");
        messages.put(MessageEnum.CAPNUMPAR_NR_PARC_INVALIDO, "NR PARC INVALIDO");
        messages.put(MessageEnum.CAPNUMPAR_EXCEDE_PARCELA, "EXCEDE PARCELAS");
        messages.put(MessageEnum.CAPNUMPLA_TITLE, "NUMERO DO PLANO?");
        messages.put(MessageEnum.CAPTIPGAR_INVALID_TRANSACTION, "TRANSACAO INVALIDA");
        messages.put(MessageEnum.CAPTIPGAR_VENDA_GARANTIDA, "VENDA GARANTIDA");
        messages.put(MessageEnum.CAPVAL1PAR_1PARCELA, "VALOR 1a PARC.?");
        messages.put(MessageEnum.CAPVAL1PAR_VALOR, "VALOR");

        // Three-entry print menu: a title plus the last-receipt and other-receipt options.
        messages.put(MessageEnum.CAPTIPIMP_TITLE, "SELECIONE IMPRESSAO");
        messages.put(MessageEnum.CAPTIPIMP_ULTIMO_COMPROVANTE, "ULTIMO COMPROVANTE");
        messages.put(MessageEnum.CAPTIPIMP_OUTRO_COMPROVANTE, "OUTRO COMPROVANTE");

        // Two payment-type menus share the same title text. CAPTIPPAG has two options and
        // CAPTIPPAGDIN has six. Equal labels such as DINHEIRO and DEBITO are still separate keys,
        // so renaming an option means editing it in both menus.
        messages.put(MessageEnum.CAPTIPPAG_TITLE, "TIPO DO PAGAMENTO");
        messages.put(MessageEnum.CAPTIPPAG_PAGAMENTO_DINHEIRO, "DINHEIRO");
        messages.put(MessageEnum.CAPTIPPAG_PAGAMENTO_DEBITO, "DEBITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_TITLE, "TIPO DO PAGAMENTO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DINHEIRO, "DINHEIRO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE, "CHEQUE");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO, "CHEQUE BANCO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DEBITO, "DEBITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CREDITO, "CREDITO");
        messages.put(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO, "CARTAO PROPRIO");

        // Surcharge title with fine and interest labels, followed by the cancel-value, discount
        // and document-value titles.
        messages.put(MessageEnum.CAPVALACR_TITLE, "ACRESCIMO");
        messages.put(MessageEnum.CAPVALACR_MULTA, "MULTA");
        messages.put(MessageEnum.CAPVALACR_JUROS, "JUROS");
        messages.put(MessageEnum.CAPVALCAN_TITLE, "VALOR CANCELAMENTO");
        messages.put(MessageEnum.CAPVALDES_TITLE, "DESCONTO");
        messages.put(MessageEnum.CAPVALDOC_TITLE, "VALOR DOCUMENTO");
        messages.put(MessageEnum.CAPVALDOC_DOC_VALUE, "VALOR");
        // Unlike most values, this one contains an accented character (Ã), as do the DCC value
        // title, the offline pre-validation error and one pinpad survey prompt. The map returns
        // each string exactly as written, accents included.
        messages.put(MessageEnum.CAPVALDOC_VALOR_NAO_INFORMADO, "VALOR NÃO INFORMADO");
        // The down-payment prompt is split into a question key (ENTRADA?) and a value-label key
        // (VALOR). Both are fetched separately.
        messages.put(MessageEnum.CAPVALENT_ENTRADA, "ENTRADA?");
        messages.put(MessageEnum.CAPVALENT_VALOR, "VALOR");

        messages.put(MessageEnum.CAPVALPAR_VALOR_ENTRADA, "VALOR DA PARCELA");
        // Another request wait text, equal in content to the ENVIO and HABGOONCHI titles but
        // stored under its own key.
        messages.put(MessageEnum.ENV1FREI_REQUEST, "AGUARDE...");

        // Error texts for flow steps. The two FLUXO_NOT_FOUND keys hold identical text under
        // different prefixes.
        messages.put(MessageEnum.EXEFLUCANGEN_ERROR, "ERROR");
        messages.put(MessageEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND, "FLUXO NAO ENCONTRADO");
        messages.put(MessageEnum.EXIDADCAN_OPERACAO_CANCELADA, "OPERACAO CANCELADA");
        messages.put(MessageEnum.EXIMENDIN_FLUXO_NOT_FOUND, "FLUXO NAO ENCONTRADO");

        messages.put(MessageEnum.HABGOONCHI_TITLE, "AGUARDE...");

        // Card-reading errors. MST_ERRO_READ_CARD1 and 2 form one two-part message (read error,
        // try again). The fallback message says the fallback card differs from the original.
        messages.put(MessageEnum.LEICAR_CARTAO_INVALIDO, "CARTAO INVALIDO");
        messages.put(MessageEnum.MST_ERRO_VALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.MST_ERRO_READ_CARD1, "ERRO DE LEITURA");
        messages.put(MessageEnum.MST_ERRO_READ_CARD2, "TENTE NOVAMENTE");
        messages.put(MessageEnum.MST_ERRO_COMM1, "VERIFIQUE PINPAD");
        messages.put(MessageEnum.MSG_ERRO_FALLBACK, "CARTAO DE FALLBACK DIFERE DO ORIGINAL");

        // PIN wait texts. LEIPIN_TITLE and LEISEN_SENHA hold equal strings. LEIPIN_ERRO ends with
        // a space so whatever is appended after it stays separated.
        messages.put(MessageEnum.LEIPIN_TITLE, "AGUARDE A SENHA");
        messages.put(MessageEnum.LEIPIN_ERRO, "ERRO ");
        messages.put(MessageEnum.LEISEN_SENHA, "AGUARDE A SENHA");
        // Boarding-fee and service-fee prompts. Both VALOR values carry two trailing spaces. The
        // service-fee excess message is stored twice: split across EXCEDE_TAXA1 and 2, and whole
        // under EXCEDE_TAXA_SERVICO.
        messages.put(MessageEnum.LEITAXEMB_TAXA_EMBARQUE, "TAXA DE EMBARQUE?");
        messages.put(MessageEnum.LEITAXEMB_TAXA_EMBARQUE_VALOR, "VALOR  ");
        messages.put(MessageEnum.LEITAXEMB_TAXA_EXCEDIDA, "EXCEDE TAXA");
        messages.put(MessageEnum.LEITAXSER_TAXA_SERVICO, "TAXA DE SERVICO?");
        messages.put(MessageEnum.LEITAXSER_TAXA_SERVICO_VALOR, "VALOR  ");
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA1, "EXCEDE");
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA2, "TAXA SERVICO");
        messages.put(MessageEnum.LEITAXSER_EXCEDE_TAXA_SERVICO, "EXCEDE TAXA SERVICO");

        // Financing-type menu labels, repeated per flow prefix. LEITIPFINCRE, LEITIPFINCREPRILAB,
        // LEITIPFINIAT, LEICAPTIPFINCRECEL and LEITIPFINPREAUT each hold their own copy of A VISTA
        // and the administrator and store options, with short forms (PARCELADO versus FINANC.)
        // differing between prefixes. Their TITLE and OPERATION_NOT_ALLOWED keys sit further down
        // with the shared constant.
        messages.put(MessageEnum.LEITIPFINCRE_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_ADMINISTRADORA, "PARCELADO ADM.");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_FINANCIADO_LOJISTA, "PARCELADO LOJA");
        messages.put(MessageEnum.LEITIPFINCRE_MENU_PARCELADO, "PARCELADO");

        messages.put(MessageEnum.LEITIPFINCRE_MENU_CREDIARIO, "CREDIARIO");
        messages.put(MessageEnum.LEITIPFINCREPRILAB_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINCREPRILAB_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINIAT_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINIAT_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEITIPFINIAT_MENU_FINANCIADO_LOJISTA, "FINANC. LOJA");

        messages.put(MessageEnum.LEICAPTIPFINCRECEL_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEICAPTIPFINCRECEL_MENU_ADMINISTRADORA, "FINANC. ADM.");
        messages.put(MessageEnum.LEICAPTIPFINCRECEL_MENU_FINANCIADO_LOJISTA, "FINANC. LOJA");

        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_AVISTA, "A VISTA");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_APRAZO, "A PRAZO");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_LOJISTA, "FINANC. LOJA");
        messages.put(MessageEnum.LEITIPFINPREAUT_MENU_ADMINISTRADORA, "FINANC. ADM.");
        // Transaction-value titles. The DCC variant names the currency as BRL and uses accented
        // characters.
        messages.put(MessageEnum.LEIVAL_TITLE, "VL DA TRANSACAO:");
        messages.put(MessageEnum.LEIVAL_DCC_TITLE, "VL EM REAIS (BRL) DA TRANSAÇÃO:");

        messages.put(MessageEnum.LEIVALACR_TITLE, "VL DE ACRESCIMO:");
        messages.put(MessageEnum.LEIVALDES_TITLE, "VL DE DESCONTO:");

        // Generic transaction menu with credit, debit and other-transactions entries.
        messages.put(MessageEnum.MENTRAGEN_OPCAO_CREDITO_GENERICO, "CREDITO GENERICO");
        messages.put(MessageEnum.MENTRAGEN_OPCAO_DEBITO_GENERICO, "DEBITO GENERICO");
        messages.put(MessageEnum.MENTRAGEN_OPCAO_OUTRAS_TRANSACOES, "OUTRAS TRANSACOES");

        // Query wait message split across two keys: CONSULTANDO first, then the waiting text.
        messages.put(MessageEnum.SOLCONAVS_SOLICITACAO1, "CONSULTANDO,");
        messages.put(MessageEnum.SOLCONAVS_SOLICITACAO2, "AGUARDE...");
        messages.put(MessageEnum.SOLCONCDC_SOLICITACAO, "AGUARDE...");
        messages.put(MessageEnum.SOLREI_REQUEST, "AGUARDE...");
        // Barcode validation errors: an invalid code, and a document already read.
        messages.put(MessageEnum.VALCODBAR_ERRO_COD_INVALIDO, "CODIGO INVALIDO");
        messages.put(MessageEnum.VALCODBAR_ERRO_DOC_JA_LIDO, "DOCUMENTO JA LIDO");
        messages.put(MessageEnum.VALVALCAN_INVALID_VALUE, "VALOR INVALIDO");
        // Card-expiry step with title, invalid-date and expired-card texts. The issue-date title
        // follows, and its invalid-date text is under EMICAR_NOT_VALID_DATE further down.
        messages.put(MessageEnum.VENCAR_TITLE, "VALIDADE");
        messages.put(MessageEnum.VENCAR_NOT_VALID_DATE, "DATA INVALIDA");
        messages.put(MessageEnum.VENCAR_CARTAO_VENCIDO, "CARTAO VENCIDO");
        messages.put(MessageEnum.EMISSAOCAR_TITLE, "EMISSAO");
        // Card-removal outcomes start here. From this point most REMCAR keys come in pairs: an
        // OPER key holding one continuous line, and a PINPAD key with the same meaning laid out in
        // 16-character rows.
        messages.put(MessageEnum.REMCAR_TRANS_APROVADA, "TRANSACAO ACEITA");
        messages.put(MessageEnum.REMCAR_OPER_CONECT_PINPAD_ERROR, "ERRO CONECTE PINPAD");
        messages.put(MessageEnum.REMCAR_OPER_PINPAD_ERROR, "ERRO PINPAD");
        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED, "CARTAO REMOVIDO");

        // Chip-update outcomes, with the not-complete message split across _1 and _2.
        // REMCAR_PINPAD_UPDATE_NOT_COMPLETE holds only the first half.
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_1, "ATUALIZACAO NAO CONCLUIDA");
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_NOT_COMPLETE_2, "TENTE NOVAMENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_UPDATE_NOT_COMPLETE, "ATUALIZACAO NAO CONCLUIDA");

        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_1, "CARTAO RETIRADO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_REMOVED_CHIP_UPDATE_2, "ATUALIZACAO NAO CONCLUIDA");
        messages.put(MessageEnum.REMCAR_OPER_CHIP_UPDATE_FINISHED, "ATUALIZACAO CONCLUIDA COM SUCESSO");
        messages.put(MessageEnum.REMCAR_OPER_INVALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_BLOCKED, "CARTAO BLOQUEADO");
        messages.put(MessageEnum.REMCAR_OPER_CARD_EXPIRED, "CARTAO VENCIDO");
        messages.put(MessageEnum.REMCAR_OPER_INVALIDATED_CARD, "CARTAO INVALIDADO");
        messages.put(MessageEnum.REMCAR_OPER_NAUT_CARD, "CARTAO NAO ACEITO");
        // OPER fallback text. Its pinpad counterpart, REMCAR_PINPAD_FALLBACK, appears further down
        // with different wording (remove and swipe the card).
        messages.put(MessageEnum.REMCAR_OPER_FALLBACK, "CARTAO COM PROB. PASSE O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_COMM_ERROR, "ERRO DE COMUNICACAO COM O CARTAO");
        // The concatenation adds no space on purpose. The first piece is exactly 16 characters
        // (ERRO 4, space, COMUNICACAO 11), so the string reads as two 16-character rows: ERRO
        // COMUNICACAO, then COM O CARTAO. Inserting a space would push every later character one
        // column right.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_COMM_ERROR, "ERRO COMUNICACAO" + "COM O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT, "CARTAO INVALIDADO USE CHIP/TARJA");
        // Same row layout. CART. INVALIDADO is 5+1+10=16 characters, so USE CHIP/TARJA starts the
        // second row. The shortened CART. keeps the first row within 16.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT, "CART. INVALIDADO" + "USE CHIP/TARJA");
        // Each _TOP key holds only the first line of the matching two-line message, on both the
        // OPER and PINPAD sides.
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_INVALIDAT_TOP, "CARTAO INVALIDADO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_INVALIDAT_TOP, "CART. INVALIDADO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS, "CARTAO INVALIDO, USE CHIP/TARJA");
        // Here the first piece is CARTAO INVALIDO plus one trailing space, 6+1+8+1=16 characters,
        // so the row break falls again at the concatenation point.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS, "CARTAO INVALIDO " + "USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_PROBLEMS_TOP, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_PROBLEMS_TOP, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_NAV, "MODO INVALIDO, USE CHIP/TARJA");
        // Padding is used instead of a separator. MODO INVALIDO is 13 characters, and the three
        // leading spaces of the second piece bring the first row to 16. The NAO ACEITO entry below
        // does the same with 10 characters plus six spaces.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV, "MODO INVALIDO" + "   USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_NAV_TOP, "MODO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_NAV_TOP, "MODO INVALIDO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT, "NAO ACEITO, USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT, "NAO ACEITO" + "      USE CHIP/TARJA");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_APP_N_AUT_TOP, "NAO ACEITO");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_APP_N_AUT_TOP, "NAO ACEITO");
        // Three pieces totalling 28 characters. The first 16 hold VERIFIQUE O with spaces on both
        // sides, and the remaining 12 hold TELEFONE after four spaces. The OPER counterpart that
        // follows is one long unpadded sentence.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLS_EXT_CVM, "  " + " VERIFIQUE O" + "      TELEFONE");
        messages.put(MessageEnum.REMCAR_OPER_CTLS_EXT_CVM, "O PORTADOR DEVE DIGITAR A SENHA NO DISPOSITIVO MOVEL E REAPROXIMAR DO PIN-PAD");
        messages.put(MessageEnum.REMCAR_OPER_CART_INVAL, "CARTAO INVALIDO OU COM ERRO");
        messages.put(MessageEnum.REMCAR_PINPAD_CART_INVAL, "CARTAO INVALIDO OU COM ERRO");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_MULTIPLE, "MAIS DE UM CARTAO APRESENTADO");
        // The two pieces total 32 characters, two full rows. MAIS DE UM sits inside the first 16,
        // and CARTAO is surrounded by spaces in the second 16, so both lines appear centred.
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_MULTIPLE, "   MAIS DE UM        "
                + "CARTAO     ");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS, "TRS. NAO ACEITA, USE CHIP");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS, "TRS. NAO ACEITA" + "     USE CHIP");
        messages.put(MessageEnum.REMCAR_OPER_CTLSS_TOP, "TRS. NAO ACEITA");
        messages.put(MessageEnum.REMCAR_PINPAD_CTLSS_TOP, "TRS. NAO ACEITA");
        // OPERACAO plus eight spaces fills the first 16-character row, leaving CANCELADA on the
        // second.
        messages.put(MessageEnum.REMCAR_PINPAD_CANCEL, "OPERACAO        CANCELADA");
        messages.put(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT, "     RETIRE        "
                + " O CARTAO    ");
        // ERRO DE LEITURA with its trailing space is exactly 16 characters, so TENTE NOVAMENTE
        // begins the second row. The CARTAO COM ERRO entry below is built the same way.
        messages.put(MessageEnum.REMCAR_PINPAD_DATAERR, "ERRO DE LEITURA "
                + "TENTE NOVAMENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_REMOVED, "CARTAO REMOVIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_ERROR, "CARTAO COM ERRO "
                + "OU MAL INSERIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_INVALID_CARD, "CARTAO INVALIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_BLOCKED, "CARTAO BLOQUEADO");
        messages.put(MessageEnum.REMCAR_PINPAD_CARD_EXPIRED, "CARTAO VENCIDO");
        messages.put(MessageEnum.REMCAR_PINPAD_INVALIDATED_CARD, "CARTAO INVALIDADO");
        // Here the first piece is 14 characters and the second opens with three spaces. The row
        // break falls two spaces into the second piece, leaving PASSE O CARTAO on row two after
        // one leading space.
        messages.put(MessageEnum.REMCAR_PINPAD_INVALID_MODE, " MODO INVALIDO"
                + "   PASSE O CARTAO");
        messages.put(MessageEnum.REMCAR_PINPAD_NAUT_CARD, "   CARTAO NAO        ACEITO");
        messages.put(MessageEnum.REMCAR_PINPAD_NO_BALANCE, "SALDO INSUFICIENTE");
        messages.put(MessageEnum.REMCAR_PINPAD_LIM_EXCEEDED, "EXCEDE LIMITE "
                + " POR TRANSACAO");
        // RETIRE E PASSE plus a space is 15 characters. The leading space of the next piece makes
        // 16, so O CARTAO starts row two.
        messages.put(MessageEnum.REMCAR_PINPAD_FALLBACK, "RETIRE E PASSE "
                + " O CARTAO");
        messages.put(MessageEnum.REMCAR_OPER_REMOVE_DEFAULT, "RETIRE O CARTAO");
        messages.put(MessageEnum.REMCAR_PINPAD_SAM_ERROR, "");
        // The over-limit amount text is identical for the OPER and PINPAD keys. At 34 characters
        // it is not arranged into 16-character rows.
        messages.put(MessageEnum.REMCAR_OPER_AMOUNT_INV, "VALOR DA TRANSACAO ACIMA DO LIMITE");
        messages.put(MessageEnum.REMCAR_PINPAD_AMOUNT_INV, "VALOR DA TRANSACAO ACIMA DO LIMITE");

        // Phone capture: a DDD title and a phone prompt, plus two errors (confirmation and phone
        // number) that share the same text. A confirmation request follows under EXICONTEL.
        messages.put(MessageEnum.CAPDDD_TITLE, "DDD");
        messages.put(MessageEnum.CAPTELPIN_TITLE, "INFORME O TELEFONE");
        messages.put(MessageEnum.CAPTELPIN_CONFIRMACAO_INVALIDA, "TELEFONE INVALIDO");
        messages.put(MessageEnum.CAPTELPIN_TELEFONE_INVALIDO, "TELEFONE INVALIDO");
        messages.put(MessageEnum.EXICONTEL_MSG_CONFIRMACAO, "SOLICITE CONFIRMACAO");
        // Mobile top-up labels. VALOR and ATE end in R$, with nothing after the currency sign.
        // BONUS also ends in R$ and begins with a space and a dash, so it reads as a continuation
        // of the text before it.
        messages.put(MessageEnum.CAPVALCREDIG_OPERADORA, "OPERADORA");
        messages.put(MessageEnum.CAPVALCREDIG_VALORES, "VALORES:");
        messages.put(MessageEnum.CAPVALCREDIG_VALORES_VARIAVEIS, "VALORES VARIAVEIS:");
        messages.put(MessageEnum.CAPVALCREDIG_VALOR, "R$");
        messages.put(MessageEnum.CAPVALCREDIG_BONUS, " - BONUS = R$");
        messages.put(MessageEnum.CAPVALCREDIG_ATE, "ATE R$");
        messages.put(MessageEnum.CAPVALCREDIG_VALOR_COMPRA, "VALOR DE COMPRA");
        // CMC7 title, then payment-data titles and a prompt asking for confirmation on the pinpad.
        messages.put(MessageEnum.CAPCMC7_TITLE, "CMC7");
        messages.put(MessageEnum.EXIDADCORBAN_TITLE, "DADOS DO PAGAMENTO:");
        messages.put(MessageEnum.EXIDADCORBAN_CONFIRMAR_TITLE, "SOLICITE CONFIRMACAO NO PINPAD");

        // Cheque and document capture titles: date, bank, branch, account, cheque number and
        // clearing. A CPF/CNPJ choice follows, with a title and a validation error for CNPJ, then
        // RG and phone titles.
        messages.put(MessageEnum.CAPDATCHE_TITLE, "DATA DO CHEQUE");
        messages.put(MessageEnum.CAPDATCHE_ERROR, "DATA INVALIDA");
        messages.put(MessageEnum.CAPBAN_TITLE, "BANCO");
        messages.put(MessageEnum.CAPAGE_TITLE, "AGENCIA");
        messages.put(MessageEnum.CAPCONCOR_TITLE, "CONTA CORRENTE");
        messages.put(MessageEnum.CAPNUMCHE_TITLE, "NUMERO DO CHEQUE");
        messages.put(MessageEnum.CAPPRA_TITLE, "COMPENSACAO");
        messages.put(MessageEnum.CAPTIPDOC_TITLE, "TIPO DO DOCUMENTO");
        messages.put(MessageEnum.CAPTIPDOC_CPF, "CPF");
        messages.put(MessageEnum.CAPTIPDOC_CNPJ, "CNPJ");
        messages.put(MessageEnum.CAPCNP_TITLE, "CNPJ");
        messages.put(MessageEnum.CAPCNP_INVALID_CNPJ, "CNPJ INVALIDO");
        messages.put(MessageEnum.CAPRG_TITLE, "RG");
        messages.put(MessageEnum.CAPTEL_TITLE, "TELEFONE");

        // Account-opening date title with its own invalid-date error, separate from the other date
        // errors that share this text.
        messages.put(MessageEnum.CAPDATABECON_TITLE, "ABERTURA CONTA");
        messages.put(MessageEnum.CAPDATABECON_INVALID_DATE, "DATA INVALIDA");

        messages.put(MessageEnum.CAPPROVALGAS_TITLE, "SELECIONE O PRODUTO");

        // Holder-information menu with phone and CPF options. The OPERADORA title recurs under
        // several distinct keys.
        messages.put(MessageEnum.CAPOPETEL_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPTIPINFPORTEL_TITLE, "INFORMACAO DO PORTADOR");
        messages.put(MessageEnum.CAPTIPINFPORTEL_TELEFONE, "TELEFONE");
        messages.put(MessageEnum.CAPTIPINFPORTEL_CPF, "CPF");

        messages.put(MessageEnum.CAPOPEVALGAS_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPMATSUP_TITLE, "MATRICULA SUPERVISOR");

        messages.put(MessageEnum.CAPPRA1APAR_TITLE, "PRIMEIRA PARCELA");
        // These yes/no prompts carry the numbered choice inside the text: five leading spaces,
        // then [1] - SIM or [2] - NAO. The same two strings repeat under the COMPRASAQUE keys,
        // each stored separately.
        messages.put(MessageEnum.QUEVOUSALPAR_TITLE, "CONFIRMA PAGAMENTO PARCIAL?");
        messages.put(MessageEnum.QUEVOUSALPAR_PERMITE, "     [1] - SIM");
        messages.put(MessageEnum.QUEVOUSALPAR_NEGA, "     [2] - NAO");
        messages.put(MessageEnum.COMPRASAQUE_TITLE, "COMFIRMAR APENAS A COMPRA?");
        messages.put(MessageEnum.COMPRASAQUE_PERMITE, "     [1] - SIM");
        messages.put(MessageEnum.COMPRASAQUE_NEGA, "     [2] - NAO");

        // Original and discounted value labels, stored as two keys so each can be followed by its
        // own amount.
        messages.put(MessageEnum.EXIVALRESMON_VALOR_ORIGINAL, "VALOR ORIGINAL:");
        messages.put(MessageEnum.EXIVALRESMON_VALOR_COM_DESCONTO, "VALOR COM DESCONTO:");

        // Redeem-quantity step. The zero error is split across VALOR_ZERO1 and 2, and the
        // over-quantity error across EXCEDE1 to EXCEDE4, which read in order as one sentence.
        messages.put(MessageEnum.CAPNUMPRE_QUANTIDADE, "QUANTIDADE:");
        messages.put(MessageEnum.CAPNUMPRE_RESGATAR, "RESGATAR?");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_ZERO1, "VALOR INFORMADO NAO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_ZERO2, "PODE SER ZERO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE1, "VALOR INFORMADO");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE2, "SUPERIOR A");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE3, "QUANTIDADE");
        messages.put(MessageEnum.CAPNUMPRE_VALOR_EXCEDE4, "DISPONIVEL");

        // No-prize message in three parts numbered _1 to _3, followed by a single-key redemption
        // failure.
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_1, "NAO HA PREMIACAO");
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_2, "CONSULTE");
        messages.put(MessageEnum.EXIMENRESPRE_NAO_HA_PREMIACAO_3, "REGULAMENTO");
        messages.put(MessageEnum.EXIMENRESPRE_RESGATE_NAO_EFETUADO, "RESGATE NAO EFETUADO");

        // The text holds four segments separated by '#': SOLICITE AO, CLIENTE A, CONFIRMACAO DO,
        // RESGATE NO PINPAD. Splitting on '#' yields those four pieces, so any rewording must keep
        // the separators in place.
        messages.put(MessageEnum.CONRESPRE_TITLE_TELA, "SOLICITE AO#CLIENTE A#CONFIRMACAO DO#RESGATE NO PINPAD");
        // Two-option delivery menu under its own title, then service-type prompts and a
        // voucher-code title.
        messages.put(MessageEnum.CAPPOS_TITLE, "LICENCIAMENTO DETRAN");
        messages.put(MessageEnum.CAPPOS_DETRAN, "RETIRAR NO DETRAN");
        messages.put(MessageEnum.CAPPOS_CORREIO, "RECEBER PELO CORREIO");
        messages.put(MessageEnum.CAPSERVICO_FUEL_CONTROL_TITLE, "INFORME O TIPO DE SERVICO");
        messages.put(MessageEnum.CAPCODIGO_SERVICO_FUEL_CONTROL, "CODIGO DO SERVICO");
        messages.put(MessageEnum.CAPVOU_TITLE, "CODIGO VOUCHER");

        // Late-days confirmation split across TITLE1 (CONFIRME:) and TITLE2.
        messages.put(MessageEnum.EXIDIAATRCON_TITLE1, "CONFIRME:");
        messages.put(MessageEnum.EXIDIAATRCON_TITLE2, "DIAS EM ATRASO");

        // Financing-parameter titles for fine, daily interest, fee value and monthly rate. Fixed
        // and mobile phone titles follow, then a two-option menu for paying by card or barcode.
        messages.put(MessageEnum.CAPVALMUL_TITLE, "DIGITE O VALOR DA MULTA");
        messages.put(MessageEnum.CAPVALMORDIA_TITLE, "DIGITE O VALOR DA MORA DIARIA");
        messages.put(MessageEnum.CAPTAC_TITLE, "VALOR DO TAC");
        messages.put(MessageEnum.CAPTAXJUROS_TITLE, "TAXA DE JUROS MENSAL");
        messages.put(MessageEnum.CAPTELFIX_TITLE, "TELEFONE FIXO");
        messages.put(MessageEnum.CAPTELMOV_TITLE, "TELEFONE MOVEL");
        messages.put(MessageEnum.CAPIDEPAG_TITLE, "PAGAR COM:");
        messages.put(MessageEnum.CAPIDEPAG_CARTAO, "CARTAO");
        messages.put(MessageEnum.CAPIDEPAG_CODIGO_BARRAS, "CODIGO DE BARRAS");

        // Password change uses separate prompts for entering and for confirming the new password.
        messages.put(MessageEnum.CAPMUDSEN_NOVA_SENHA, "INFORME NOVA SENHA");
        messages.put(MessageEnum.CAPMUDSEN_CONFIRMA_NOVA_SENHA, "CONFIRME NOVA SENHA");

        messages.put(MessageEnum.VERCHAPIN_TITLE, "AGUARDE...");

        // Mileage and litres titles, the issue-date error, and customer code and name titles. A
        // two-option consultation-type menu follows.
        messages.put(MessageEnum.CAPQUI_TITLE, "QUILOMETRAGEM");
        messages.put(MessageEnum.CAPLITABA_TITLE, "LITROS ABASTECIDOS?");
        messages.put(MessageEnum.EMICAR_NOT_VALID_DATE, "DATA DE EMISSAO INVALIDA");
        messages.put(MessageEnum.CAPUSUPDV_TITLE, "CODIGO USUARIO");
        messages.put(MessageEnum.CAPNOMCLI_TITLE, "NOME CLIENTE");
        messages.put(MessageEnum.CAPCODCLI_TITLE, "CODIGO CLIENTE");
        messages.put(MessageEnum.CAPTIPCONSPC_TITLE, "TIPO CONSULTA SPC");
        messages.put(MessageEnum.CAPTIPCONSPC_CONSULTA_AUTOMATICA, "AUTOMATICA");
        messages.put(MessageEnum.CAPTIPCONSPC_CONSULTA_MANDATORIA, "MANDATORIA");

        messages.put(MessageEnum.CAPDATNASCLI_TITLE, "DATA NASCIMENTO");
        messages.put(MessageEnum.CAPDATNASCLI_ERROR, "DATA INVALIDA");

        // Key-injection texts. EXIMENINJDUK splits its completion message across TITLE1 and
        // TITLE2. The LEIINJCHADUK error text begins with NA, a fragment rather than a full
        // sentence.
        messages.put(MessageEnum.INJCHADUK_TITLE, "INJECAO DE CHAVES");
        messages.put(MessageEnum.EXIMENINJDUK_TITLE1, "INJECAO DE CHAVES");
        messages.put(MessageEnum.EXIMENINJDUK_TITLE2, "TRANS. COMPLETADA");
        messages.put(MessageEnum.LEIINJCHADUK_ERRO_INJECAO, "NA INJECAO DE CHAVES");

        // Depositor and beneficiary document titles, with one invalid-document error and a
        // PIN-code title.
        messages.put(MessageEnum.CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE, "DOC. DEPOSITANTE");
        messages.put(MessageEnum.CAPBENEFICIARIO_DOMESTICA_TITLE, "DOC. BENEFICIARIO");
        messages.put(MessageEnum.CAPBENEFICIARIO_DOMESTICA_INVALID, "DOCUMENTO INVALIDO");
        messages.put(MessageEnum.CAPCODIGO_PIN_TITLE, "CODIGO PIN");

        // Prepaid-card barcode capture: two titles and three errors (minimum size, typing not
        // allowed, use the magnetic stripe). A fuelling-operation menu with two options follows.
        messages.put(MessageEnum.CAPCODBARCATPRE_TITLE, "CODIGO DE BARRAS");
        messages.put(MessageEnum.CAPCARTPRE_TITLE, "CODIGO DE BARRAS / TARJA CARTAO");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_TAMANHO_MINIMO, "CODIGO DE BARRAS INVALIDO");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_DIGITACAO_NAO_PERMITIDA, "DIGITACAO NAO PERMITIDA");
        messages.put(MessageEnum.CAPCODBARCATPRE_ERRO_TARJA, "UTILIZE A TARJA MAGNETICA");
        messages.put(MessageEnum.CAPOPEABA_TITLE, "OPERACAO ABASTECIMENTO");
        messages.put(MessageEnum.CAPOPEABA_PRE_VALIDACAO, "PRE-VALIDACAO");
        messages.put(MessageEnum.CAPOPEABA_PAGAMENTO, "PAGAMENTO");

        // Pump selection and product titles, with an error for when no service was chosen.
        messages.put(MessageEnum.CAPBOMCOM_TITLE, "SELECIONE BOMBA");
        messages.put(MessageEnum.CAPPROCONCOM_TITLE, "COMBUSTIVEL / SERVICO");
        messages.put(MessageEnum.CAPPROCONCOM_ERRO_PRODUTO, "NENHUM SERVICO SELECIONADO");

        // Pump-controller errors, from a generic error to state-specific ones. Two of them, the
        // ready-select-payment message and the offline pre-validation message, are each split into
        // parts 1 and 2; the offline one contains an accented É.
        messages.put(MessageEnum.RECINFABA_ERROR_DEFAULT, "ERRO CONTROLADOR BOMBAS");
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO, "ABASTECIMENTO AINDA NAO REALIZADO");
        messages.put(MessageEnum.RECINFABA_ERROR_ABASTECENDO, "AUTORIZACAO EM ABASTECIMENTO");
        messages.put(MessageEnum.RECINFABA_ERROR_BLOQUEADO, "BOMBA BLOQUEADA");
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1, "ABASTECIMENTO PRONTO, SELECIONAR");
        messages.put(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2, "PAGAMENTO");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO, "PRE-VALIDACAO INEXISTENTE");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1, "FUSION OFFLINE, PRÉ-VALIDACAO");
        messages.put(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2, "INVALIDA");

        // Redo-authorization question with separate SIM and NAO option keys.
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE, "BOMBA AUTORIZADA, REFAZER AUTORIZ?");
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM, "SIM");
        messages.put(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO, "NAO");

        // Undo-request wait text in three parts, SOLICITACAO1 to 3.
        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO1, "SOLICITANDO");
        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO2, "DESFAZIMENTO");
        messages.put(MessageEnum.SOLDESPREVAL_SOLICITACAO3, "AGUARDE...");

        // Customer-identification type menu with a title and two options.
        messages.put(MessageEnum.CAPTIPIDEDOT_TITLE, "TIPO IDENTIFICACAO CLIENTE");
        messages.put(MessageEnum.CAPTIPIDEDOT_CPF, "CPF");
        messages.put(MessageEnum.CAPTIPIDEDOT_CARTAO_DOTZ, "CARTAO DOTZ");

        // Promotion and quantity titles. CAPQUAAUT_TITLE and CAP_QTD_PROD_FROTA_TITLE hold
        // identical text but remain distinct keys.
        messages.put(MessageEnum.CAPCODPRO_TITLE, "CODIGO PROMOCAO");
        messages.put(MessageEnum.CAPQUAITE_TITLE, "QUANTIA ITENS");
        messages.put(MessageEnum.CAPQUAAUT_TITLE, "INF. QUANTIDADE:");
        messages.put(MessageEnum.CAP_QTD_PROD_FROTA_TITLE, "INF. QUANTIDADE:");
        messages.put(MessageEnum.CAP_VALOR_UNIT_PROD_FROTA_TITLE, "INF. VALOR:");

        // LEICONDADEMV has real text for its title but the shared IMPLEMENTAR_MSG constant for its
        // not-allowed key. A lookup of that second key therefore compares equal to the constant.
        messages.put(MessageEnum.LEICONDADEMV_TITLE, "AGUARDE...");
        messages.put(MessageEnum.LEICONDADEMV_OPERACAO_NAO_PERMITIDA, IMPLEMENTAR_MSG);

        messages.put(MessageEnum.DESOPETRACOR_TENTE_NOVAMENTE, "TENTE_NOVAMENTE...");

        // Terminal authentication form labels: title, login, password, store CNPJ, activation code
        // and store code.
        messages.put(MessageEnum.CAPAUTENTICADOR_TITLE, "AUTENTICACAO DO TERMINAL");
        messages.put(MessageEnum.CAPAUTENTICADOR_LOGIN, "LOGIN");
        messages.put(MessageEnum.CAPAUTENTICADOR_PW, "SENHA");
        messages.put(MessageEnum.CAPAUTENTICADOR_CNPJ, "CNPJ DA LOJA.");
        messages.put(MessageEnum.CAPAUTENTICADOR_ATIVACAO_MULTIEC, "CODIGO ATIVACAO");
        messages.put(MessageEnum.CAPAUTENTICADOR_LOJA, "CODIGO DA LOJA");

        // Sale-mode menu with remote and local options, then member-registration and
        // original-terminal titles.
        messages.put(MessageEnum.CAPPOSTES_TITLE, "MODO DE VENDA");
        messages.put(MessageEnum.CAPPOSTES_REMOTO, "REMOTO");
        messages.put(MessageEnum.CAPPOSTES_LOCAL, "LOCAL");
        messages.put(MessageEnum.CAPMATASS_TITLE, "MATRICULA ASSOCIADO");
        messages.put(MessageEnum.CAPNUMTERORI_TITLE, "NUM TERMINAL ORIGINAL");

        // Bill-payment party fields. CAPABSCPFCNP holds two errors, one per document type.
        // Beneficiary, drawer and payer each get their own CPF/CNPJ title, and each also has a
        // company-name title.
        messages.put(MessageEnum.CAPINSFIN_TITLE, "INSTITUICAO FINANCEIRA");
        messages.put(MessageEnum.CAPBENNOMFAN_TITLE, "NOME BENEFICIARIO");
        messages.put(MessageEnum.CAPBENRAZSOC_TITLE, "RAZAO SOCIAL BENEFICIARIO");
        messages.put(MessageEnum.CAPABSCPFCNP_INVALID_CPF, "CPF INVALIDO");
        messages.put(MessageEnum.CAPABSCPFCNP_INVALID_CNPJ, "CNPJ INVALIDO");
        messages.put(MessageEnum.CAPBENCPFCNP_TITLE, "CPF/CNPJ BENEFICIARIO");
        messages.put(MessageEnum.CAPSACCPFCNP_TITLE, "CPF/CNPJ SACADOR");
        messages.put(MessageEnum.CAPPAGCPFCNP_TITLE, "CPF/CNPJ PAGADOR");
        messages.put(MessageEnum.CAPSACRAZSOC_TITLE, "RAZAO SOCIAL SACADOR");
        messages.put(MessageEnum.CAPPAGRAZSOC_TITLE, "RAZAO SOCIAL PAGADOR");
        messages.put(MessageEnum.CAPVALPAG_TITLE, "VALOR PAGAMENTO");
        messages.put(MessageEnum.EXIDADCONCORBAN_TITLE, "DADOS DA CONSULTA:");

        // Customer-identification menu: a title plus phone and CPF options.
        messages.put(MessageEnum.CAPTIPIDE4ALL_TITLE, "IDENTIFICACAO CLIENTE");
        messages.put(MessageEnum.CAPTIPIDE4ALL_TELEFONE, "TELEFONE");
        messages.put(MessageEnum.CAPTIPIDE4ALL_CPF, "CPF");

        messages.put(MessageEnum.CAPCODDES_TITLE, "CODIGO DESBLOQUEIO");

        // Operator title and digital prepaid card title.
        messages.put(MessageEnum.CAPOPEPREDIG_TITLE, "OPERADORA");
        messages.put(MessageEnum.CAPCARPREDIG_TITLE, "CARTAO PREPAGO DIGITAL");

        // Credit-simulation yes/no questions and a cancel-confirmation question. None of them
        // carries the [1]/[2] numbering used by the other question entries.
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_IMPRIMIR, "IMPRIMIR?");
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_CONTRATAR, "CONTRATAR?");
        messages.put(MessageEnum.SIMULACAO_CREDIARIO_PERGUNTA_NOVA_SIMULACAO, "NOVA SIMULACAO?");
        messages.put(MessageEnum.PERGUNTA_OPERACAO_CANCELADA, "OPERACAO CANCELADA?");

        messages.put(MessageEnum.ENV1FCST_REQUEST, "AGUARDE...");

        // Split-payment errors: a products total above the transaction value, and an empty product
        // list.
        messages.put(MessageEnum.SPLIT_PGTO_VALRO_PRODUTOS_MAIOR_VALOR_TRANSACAO, "VALOR PRODUTOS INVALIDO!");
        messages.put(MessageEnum.SPLIT_PGTO_EMPTY_PRODUTOS, "PRODUTOS INVALIDO!");

        messages.put(MessageEnum.FORCAMINT_ERRO_SUBCOMERCIO, "DADO SUBCOMERCIO INVALIDO");

        messages.put(MessageEnum.CAPTURA_MATRICULA_OPERADOR_TITLE, "CODIGO DO FUNCIONARIO");

        messages.put(MessageEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE");

        // Result texts, one key per APIWEBCT response outcome, from approval through
        // communication, encryption and integration errors. TEF_DEFAULT holds a generic error
        // text. The CACHE_1F value is padded to 20 characters, with two spaces before and three
        // after TENTE NOVAMENTE.
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_DEFAULT, "ERRO APIWEBCTF");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_OK, "TRANSACAO APROVADA");
        messages.put(MessageEnum.APIWEBCT_RESP_TMOUT, "TENTE DE NOVO-TO");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_N_INIC, "TEF NAO INICIALIZADO");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_EXCD_LIMITE, "TRANSACAO EXCEDE LIMITE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PARAM, "ERRO NOS PARAMETROS");
        messages.put(MessageEnum.APIWEBCT_RESP_NAO_AUT, "TRANSACAO NAO AUTORIZADA");
        messages.put(MessageEnum.APIWEBCT_RESP_TEF_ABORT, "TRANSACAO CANCELADA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PER, "ERRO NOS PERIFERICOS");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_PRT, "ERRO NA IMPRESSORA FISCAL");
        messages.put(MessageEnum.APIWEBCT_RESP_OFF_LINE, "AUTORIZADORA OFF-LINE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_COMUNIC, "ERRO DE COMUNICACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CTF, "ERRO NO CTF");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_INTERTEF, "ERRO INTERTEF");
        messages.put(MessageEnum.APIWEBCT_RESP_BIT_MORE, "EXISTE TRANSACAO A CONFIRMAR");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_FORMAT, "ERRO DE FORMATACAO COMPROVANTE");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CRIPT, "ERRO DE CRIPTOGRAFIA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_MSG, "ERRO DE FORMATACAO DA MENSAGEM");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_RECONF, "ERRO DE INTEGRACAO: CONFIRMACAO INVALIDA");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_DADOSINV, "DADOS INVALIDOS DA INTEGRACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CLIENT, "ERRO CTFCLIENT");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CLIENTPIN, "ERRO PINPAD");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_INTEGRA, "ERRO INTEGRACAO");
        messages.put(MessageEnum.APIWEBCT_RESP_ERRO_CACHE_1F, "  TENTE NOVAMENTE   ");

        // Pinpad data confirmation: the question, a not-confirmed text and a user-cancel text. The
        // cancel text equals EXIDADCAN_OPERACAO_CANCELADA but is a separate entry.
        messages.put(MessageEnum.CAPDADOPINPAD_CONFIRMA, "CONFIRMA?");
        messages.put(MessageEnum.CAPDADOPINPAD_USUARIO_NAO_CONFIRMOU, "USUARIO NAO CONFIRMOU");
        messages.put(MessageEnum.CAPDADOPINPAD_USER_CANCEL, "OPERACAO CANCELADA");


        //TODO: Implementar mensagem
        messages.put(MessageEnum.CAPCODBAR_TITLE, IMPLEMENTAR_MSG);
        // Every key from here through ERROR_MCDATA maps to the same IMPLEMENTAR_MSG reference. All
        // of them return equal strings that compare equal to the constant, and giving one its own
        // text means changing only that put's value.
        messages.put(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPENDEST_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPIDETEC_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPINFADI_INVALID_DATA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTELEST_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPFINDEB_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPTIPGAR_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPVALPAR_VALOR_INVALIDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENV2M_ATUALIZANDO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRA_SOLICITACAO3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.ENVTRAECO_SOLICITACAO3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXEINIDIA_INICIO_DIA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIDADCAN_DADOS_OPERACAO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIINFSAL_DISPLAY, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIMENDIN_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIMENDIN_INVALID_PRODUCT, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_TYPED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCRE_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINCREPRILAB_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINIAT_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINPREAUT_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.VENCAR_NOT_VALID, IMPLEMENTAR_MSG);

        // Transaction-refusal keys on the REMCAR side. Unlike most REMCAR keys above, which have
        // their own text, these map to the shared constant.
        messages.put(MessageEnum.REMCAR_TRANS_NAO_APROV, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR, IMPLEMENTAR_MSG);

        // Five of these OPER keys (data error, card error, invalid mode, no balance, limit
        // exceeded) have PINPAD counterparts above with real text. The OPER keys themselves return
        // the shared constant.
        messages.put(MessageEnum.REMCAR_OPER_DATAERR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_PINPAD_BUSY, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_SAM_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_CARD_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_INVALID_MODE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_NO_BALANCE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.REMCAR_OPER_LIM_EXCEEDED, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPOPETELCREDIG_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);

        // Further operation, prepaid-activation, chip-error and consultation keys that all share
        // the constant, the consultation ones split into three parts.
        messages.put(MessageEnum.EXECONOPE_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIDADATIVCARPRE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXIDADORECCARTAO, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXICARCHIP_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.CAPNUMPARPLAPAG_TITLE, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA1, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA2, IMPLEMENTAR_MSG);
        messages.put(MessageEnum.SOLICITACAO_CONSULTA3, IMPLEMENTAR_MSG);

        messages.put(MessageEnum.ERROR_MCDATA, IMPLEMENTAR_MSG);

        // Operator-side prompts for pinpad data capture, one key per identifier, each value a
        // single plain line. The PINPAD_ block below repeats most of them in row layout. The plain
        // DDD, TELEFONE, DDD_TELEFONE, CPF, RG, ULT_4_DIG and COD_SEG label keys here have no
        // PINPAD_ twin.
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NON_EXIST, "IDENTIFICADOR NAO EXISTE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DDD, "DIGITE O DDD");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_DDD, "REDIGITE O DDD");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DDD, "DDD");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_TELEFONE, "DIGITE O TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_TELEFONE, "REDIGITE O TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_TELEFONE, "TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DDD_TELEFONE, "DIGITE DDD+TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_DDD_TELEFONE, "REDIGITE DDD+TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DDD_TELEFONE, "DDD TELEFONE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_CPF, "INFORME O CPF");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_CPF, "REDIGITE O CPF");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_CPF, "CPF");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_RG, "DIGITE O RG");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_RG, "REDIGITE O RG");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_RG, "RG");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_ULT_4_DIG, "DIGITE OS 4 ULTIMOS DIGITOS");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_ULT_4_DIG, "ULTIMOS 4 DIGITOS");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_COD_SEG, "DIGITE CODIGO DE SEGURANCA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_COD_SEG, "CODIGO SEGURANCA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_CNPJ, "DIGITE O CNPJ");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_REDIGITE_CNPJ, "REDIGITE O CNPJ");
        // The DATA_DDMA key holds the text (DDMM), and the DD, MM, AA and AAAA keys each ask for a
        // single date part.
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMMAAAA, "DIGITE A DATA (DDMMAAAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMMAA, "DIGITE A DATA (DDMMAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMA, "DIGITE A DATA (DDMM)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_DD, "DIGITE O DIA (DD)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_MM, "DIGITE O MES (MM)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_AA, "DIGITE O ANO (AA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_AAAA, "DIGITE O ANO (AAAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMMAAAA, "DATA DE NASCIMENTO (DDMMAAAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMMAA, "DATA DE NASCIMENTO (DDMMAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMM, "DATA DE NASCIMENTO (DDMM)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_DIA_NASCIMENTO_DD, "DIA DO NASCIMENTO (DD)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_MES_NASCIMENTO_MM, "MES DO NASCIMENTO (MM)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_ANO_NASCIMENTO_AA, "ANO DO NASCIMENTO (AA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_ANO_NASCIMENTO_AAAA, "ANO DO NASCIMENTO (AAAA)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_IDENTIFICACAO, "DIGITE IDENTIFICACAO");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_CODIGO_FIDELIDADE, "CODIGO DE FIDELIDADE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_MESA, "NUMERO DA MESA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_QUANTIDADE_PESSOAS, "QUANTIDADE DE PESSOAS");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_QUANTIDADE, "DIGITE QUANTIDADE");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_BOMBA, "NUMERO DA BOMBA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_VAGA, "NUMERO DA VAGA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_GUICHE_CAIXA, "NUMERO DO GUICHE/CAIXA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_CODIGO_VENDEDOR, "CODIGO DO VENDEDOR");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_GARCOM, "CODIGO DO GARCOM");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NOTA_ATENDIMENTO, "NOTA DO ATENDIMENTO");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_NOTA_FISCAL, "NUMERO DA NOTA FISCAL");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_COMANDA, "NUMERO DA COMANDA");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_PLACA_VEICULO, "PLACA DO VEICULO");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_QUILOMETRAGEM, "DIGITE QUILOMETRAGEM");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_QUILOMETRAGEM_INICIAL, "QUILOMETRAGEM INICIAL");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_QUILOMETRAGEM_FINAL, "QUILOMETRAGEM FINAL");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_PORCENTAGEM, "DIGITE PORCENTAGEM");
        // The rating prompts state the accepted range 0 a 10 only inside the text. Nothing here
        // enforces it.
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_PESQUISA_SATISFACAO, "PESQUISA DE SATISFACAO (0 a 10)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_AVALIE_ATENDIMENTO_O_A_10, "AVALIE ATENDIMENTO (0 a 10)");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_TOKEN, "DIGITE O TOKEN");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_DIGITE_NUMERO_CARTAO, "DIGITE NUMERO DO CARTAO");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_NUMERO_PARCELAS, "NUMERO DE PARCELAS");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_CODIGO_PLANO, "CODIGO DO PLANO");
        messages.put(MessageEnum.OPE_EMV_DADOS_PIN_IND_CODIGO_PRODUTO, "CODIGO DO PRODUTO");

        // PINPAD
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NON_EXIST, "IDENTIFICADOR"
                + "   NAO EXISTE");
        // Pinpad variants follow 16-character rows. Short prompts such as DIGITE O DDD (12
        // characters) fit one row unpadded, and longer ones pad their first line to exactly 16.
        // The NON_EXIST entry just above does this with IDENTIFICADOR (13) plus the three leading
        // spaces of its second piece.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DDD, "DIGITE O DDD");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_DDD, "REDIGITE O DDD");
        // DIGITE O is 8 characters followed by 8 spaces, so TELEFONE opens the second row.
        // REDIGITE O (10) takes 6 spaces for the same effect, and the DDD+TELEFONE pair below pads
        // DIGITE (6) and REDIGITE (8) to 16 in the same way.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_TELEFONE, "DIGITE O        TELEFONE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_TELEFONE, "REDIGITE O      TELEFONE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DDD_TELEFONE, "DIGITE          DDD+TELEFONE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_DDD_TELEFONE, "REDIGITE        DDD+TELEFONE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_CPF, "INFORME O CPF");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_CPF, "REDIGITE O CPF");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_RG, "DIGITE O RG");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_RG, "REDIGITE O RG");
        // DIGITE OS 4 (11 characters) plus 5 spaces reaches 16, leaving ULTIMOS DIGITOS (15) for
        // the second row. The security-code prompt pads DIGITE CODIGO (13) with 3.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_ULT_4_DIG, "DIGITE OS 4     ULTIMOS DIGITOS");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_COD_SEG, "DIGITE CODIGO   DE SEGURANCA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_CNPJ, "DIGITE O CNPJ");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_REDIGITE_CNPJ, "REDIGITE O CNPJ");
        // These date prompts pad DIGITE A DATA (13) with 3 spaces and DIGITE O DIA, MES or ANO
        // (12) with 4, so the format hint in parentheses always starts the second row.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMMAAAA, "DIGITE A DATA   (DDMMAAAA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMMAA, "DIGITE A DATA   (DDMMAA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_DDMA, "DIGITE A DATA   (DDMM)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_DD, "DIGITE O DIA    (DD)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_MM, "DIGITE O MES    (MM)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_AA, "DIGITE O ANO    (AA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_AAAA, "DIGITE O ANO    (AAAA)");
        // DATA NASCIMENTO plus one space is exactly 16 characters, so these pinpad texts omit the
        // DE that the operator texts include. ANO NASCIMENTO (14) takes two spaces to end its row
        // at the same place.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMMAAAA, "DATA NASCIMENTO (DDMMAAAA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMMAA, "DATA NASCIMENTO (DDMMAA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DATA_NASCIMENTO_DDMM, "DATA NASCIMENTO (DDMM)");
        // DIA DO, MES DO and ANO DO (6 characters) get 10 spaces each, so NASCIMENTO and the
        // format hint start row two.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_DIA_NASCIMENTO_DD, "DIA DO          NASCIMENTO (DD)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_MES_NASCIMENTO_MM, "MES DO          NASCIMENTO (MM)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_ANO_NASCIMENTO_AA, "ANO DO          NASCIMENTO (AA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_ANO_NASCIMENTO_AAAA, "ANO NASCIMENTO  (AAAA)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_IDENTIFICACAO, "DIGITE          IDENTIFICACAO");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_CODIGO_FIDELIDADE, "CODIGO DE       FIDELIDADE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_MESA, "NUMERO DA MESA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_QUANTIDADE_PESSOAS, "QUANTIDADE DE   PESSOAS");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_QUANTIDADE, "DIGITE          QUANTIDADE");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_BOMBA, "NUMERO DA BOMBA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_VAGA, "NUMERO DA VAGA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_GUICHE_CAIXA, "NUMERO DO       GUICHE/CAIXA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_CODIGO_VENDEDOR, "CODIGO DO       VENDEDOR");
        // CODIGO DO GARCOM and PLACA DO VEICULO are each exactly 16 characters, so each fills one
        // row with no padding.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_GARCOM, "CODIGO DO GARCOM");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NOTA_ATENDIMENTO, "NOTA DO         ATENDIMENTO");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_NOTA_FISCAL, "NUMERO DA NOTA  FISCAL");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_COMANDA, "NUMERO DA       COMANDA");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_PLACA_VEICULO, "PLACA DO VEICULO");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_QUILOMETRAGEM, "DIGITE          QUILOMETRAGEM");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_QUILOMETRAGEM_INICIAL, "QUILOMETRAGEM   INICIAL");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_QUILOMETRAGEM_FINAL, "QUILOMETRAGEM   FINAL");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_PORCENTAGEM, "DIGITE          PORCENTAGEM");
        // At 31 characters with no padding, this prompt and the AVALIE ATENDIMENTO one below (27)
        // do not follow the row layout. This one also carries accented characters (Ç, Ã) that its
        // operator-side counterpart lacks.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_PESQUISA_SATISFACAO, "PESQUISA DE SATISFAÇÃO (0 a 10)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_AVALIE_ATENDIMENTO_O_A_10, "AVALIE ATENDIMENTO (0 a 10)");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_TOKEN, "DIGITE O TOKEN");
        // There is no space at the join because DIGITE NUMERO DO is exactly 16 characters, so
        // CARTAO becomes row two.
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_DIGITE_NUMERO_CARTAO, "DIGITE NUMERO DO"
                + "CARTAO");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_NUMERO_PARCELAS, "NUMERO DE       PARCELAS");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_CODIGO_PLANO, "CODIGO DO PLANO");
        messages.put(MessageEnum.PINPAD_EMV_DADOS_PIN_IND_CODIGO_PRODUTO, "CODIGO DO       PRODUTO");

        // Data-definition errors: minimum size out of bounds, maximum size out of bounds, and
        // minimum above maximum.
        messages.put(MessageEnum.DADINV_TAMANHO_MINIMO_DADO_FORA_DOS_LIMITES, "TAMANHO MINIMO DO TIPO DE DADO INVALIDO");
        messages.put(MessageEnum.DADINV_TAMANHO_MAXIMO_DADO_FORA_DOS_LIMITES, "TAMANHO MAXIMO DO TIPO DE DADO INVALIDO");
        messages.put(MessageEnum.DADINV_TAMANHO_MINIMO_SUPERIOR_AO_MAXIMO, "VALOR MINIMO E MAXIMO INVALIDOS");

        messages.put(MessageEnum.OPEERR_OPERACAO_NAO_PERMITIDA, "OPERACAO_NAO_PERMITIDA");

        // Mensagens de Erros do Pinpad
        messages.put(MessageEnum.PINPERR_ERRO_CONECTE_PINPAD, "999 - ERRO CONECTE PINPAD");

        // tabela de nome de transacoes
        messages.put(MessageEnum.TRANSNAME_OP_DESFAZIMENTO, "DESFAZIMENTO                  ");
        // Transaction-name table. Values are padded with trailing spaces to 30 characters: CREDITO
        // QRCODE PARC SEM JUROS is 29 plus one space, and CREDITO QRCODE VISTA is 20 plus ten.
        // Trimming a value yields the bare name.
        messages.put(MessageEnum.TRANSNAME_OP_DEBITO, "DEBITO A VISTA                ");

        // Two keys share the VOUCHER name. Below, each typed (DIGITADO) credit, pre-authorization
        // or capture variant shares the name of its non-typed counterpart, so the stored name
        // alone does not tell them apart.
        messages.put(MessageEnum.TRANSNAME_OP_VOUCHER, "VOUCHER                       ");
        messages.put(MessageEnum.TRANSNAME_OP_DEB_VOUCHER, "VOUCHER                       ");

        messages.put(MessageEnum.TRANSNAME_OP_QR_CODE_DEBITO, "DEBITO QR CODE                ");
        messages.put(MessageEnum.TRANSNAME_OP_CREDITO, "CREDITO A VISTA               ");

        messages.put(MessageEnum.TRANSNAME_OP_CRED_PARC_SEM_JUROS, "CREDITO PAR.S/JUROS           ");
        messages.put(MessageEnum.TRANSNAME_OP_CRED_PARC_COM_JUROS, "CREDITO PAR.C/JUROS           ");

        messages.put(MessageEnum.TRANSNAME_OP_CRED_DIGITADO, "CREDITO A VISTA               ");
        messages.put(MessageEnum.TRANSNAME_OP_CRED_DIGITADO_PARC_SEM_JUROS, "CREDITO PAR.S/JUROS           ");
        messages.put(MessageEnum.TRANSNAME_OP_CRED_DIGITADO_PARC_COM_JUROS, "CREDITO PAR.C/JUROS           ");

        messages.put(MessageEnum.TRANSNAME_OP_PRE_AUT_CRED, "PRE-AUTOR.CREDITO             ");
        messages.put(MessageEnum.TRANSNAME_OP_PRE_AUT_LOJISTA, "PRE-AUTOR.CRED.PARC           ");

        messages.put(MessageEnum.TRANSNAME_OP_PRE_AUT_CRED_DIGITADO, "PRE-AUTOR.CREDITO             ");

        messages.put(MessageEnum.TRANSNAME_OP_CONFIRMACAO_PRE_AUT, "CAPTURA PRE-AUTOR .           ");
        messages.put(MessageEnum.TRANSNAME_OP_CONFIRMACAO_PRE_AUT_DIGITADO, "CAPTURA PRE-AUTOR .           ");

        messages.put(MessageEnum.TRANSNAME_OP_QR_CODE_CREDITO_VIST, "CREDITO QRCODE VISTA          ");
        messages.put(MessageEnum.TRANSNAME_OP_QR_CODE_CREDITO_PARC_LOJA, "CREDITO QRCODE PARC SEM JUROS ");
        messages.put(MessageEnum.TRANSNAME_OP_QR_CODE_CREDITO_PARC_ADM, "CREDITO QRCODE PARC COM JUROS ");
        messages.put(MessageEnum.TRANSNAME_OP_CONFIRMACAO, "CONFIRMACAO                   ");
        messages.put(MessageEnum.TRANSNAME_OP_CANCELAMENTO_GENERICO, "CANCELAMENTO                  ");

        // Tabela Tipo de Operacao administrativa
        messages.put(MessageEnum.TIPOPEADM_OP_OPERACOES_ADMINISTRATIVAS, "OPERACOES ADMINISTRATIVAS");
        // Administrative-operation menu. The key just above holds the heading, and each key here
        // holds one unpadded option label, unlike the fixed-width transaction names.
        messages.put(MessageEnum.TIPOPEADM_OP_CANCELAMENTO, "CANCELAMENTO");
        messages.put(MessageEnum.TIPOPEADM_OP_CONSULTA_CDC, "CONSULTA CDC");
        messages.put(MessageEnum.TIPOPEADM_OP_VOUCHER, "VOUCHER");
        messages.put(MessageEnum.TIPOPEADM_OP_CAPTURA_AUTORIZACAO, "CAPTURA-AUTORIZACAO");
        messages.put(MessageEnum.TIPOPEADM_OP_RECARGA_CELULAR, "RECARGA CELULAR");
        messages.put(MessageEnum.TIPOPEADM_OP_REIMPRESSAO, "REIMPRESSAO");
        messages.put(MessageEnum.TIPOPEADM_OP_CONSULTA_SALDO, "CONSULTA SALDO");
        messages.put(MessageEnum.TIPOPEADM_OP_RESGATE_DE_PREMIO, "RESGATE DE PREMIO");
        messages.put(MessageEnum.TIPOPEADM_OP_COMUNICACAO_FUSION, "COMUNICACAO FUSION");
        messages.put(MessageEnum.TIPOPEADM_OP_VALE_GAS, "VALE GAS");
        messages.put(MessageEnum.TIPOPEADM_OP_MENU_EXTRATO_RESGATE_FACIL, "EXTRATO RESGATE FACIL");
        messages.put(MessageEnum.TIPOPEADM_OP_CONSULTA_FIDELIDADE_MILHAS, "CONSUL. FIDELIDADE MILHAS");
        messages.put(MessageEnum.TIPOPEADM_OP_CASH_PREMMIA, "PAG DINHEIRO PREMMIA");
        messages.put(MessageEnum.TIPOPEADM_OP_RESGATE_BR_PREMMIA, "RESGATE BR PREMIA");
        messages.put(MessageEnum.TIPOPEADM_OP_CONSULTA_PIX, "CONSULTA PIX");
        messages.put(MessageEnum.TIPOPEADM_OP_CONSULTA_STATUS_TRANSACAO, "CONSULTA STATUS TRANSACAO");
        messages.put(MessageEnum.TIPOPEADM_OP_AUTO, "AUTO");

        // The final put is for a key that also maps to the shared constant. Because it is last, it
        // would override any earlier put of the same key.
        messages.put(MessageEnum.LEICAPTIPFINCRECEL_TITLE, IMPLEMENTAR_MSG);// Title
    }

    /**
     * Returns the text stored for the key, including any value a subclass put through getMessages.
     * A constant with no entry, or a null argument, yields null rather than an exception, and that
     * null reaches the caller unchanged.
     */
    public String getMessage(MessageEnum me) {
        return messages.get(me);
    }

    /**
     * Hands subclasses the live map itself, not a copy, so a put here replaces the text for every
     * later getMessage call. Iterating it gives entries in hash order, not in the order the
     * constructor added them.
     */
    protected Map<MessageEnum, String> getMessages() {
        return messages;
    }

}
