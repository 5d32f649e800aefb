/*
 * The constructor overwrites entries of the message map obtained from Language with short
 * upper-case texts, and each put replaces any value already held for that key. Many texts fit the
 * 20 columns of Formatter.MAX_COLS; "SOLICITE VERIF SALDO" is exactly 20. Longer ones would be
 * split by Formatter.formatMsgDisplayFisico at the last space within 20 characters. For example,
 * "TRANSACAO NEGADA LIGUE EMISSOR" has that space at index 16, which gives "TRANSACAO NEGADA" and
 * "LIGUE EMISSOR".
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.Map;

public class DisplayFisicoCSILanguage extends Language {

	public DisplayFisicoCSILanguage() {
		super();
		
		// The map from the superclass is filled in place; nothing is returned or kept by this
		// class.
		Map<MessageEnum, String> messages = super.getMessages();
		
		messages.put(MessageEnum.CAPCODBAR_TITLE, "COD BARRAS - BLOCO ");
		messages.put(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION, "DATA VENCIMENTO INV");
		messages.put(MessageEnum.CAPENDEST_TITLE, "END ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPIDETEC_TITLE, "IDENT DO TECNICO?");
		messages.put(MessageEnum.CAPINFADI_INVALID_DATA, "DADOS DIG NAO CONF");
		
		messages.put(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA, "VALOR MIN PARC INV");
		messages.put(MessageEnum.CAPTELEST_TITLE, "TEL ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPTIPFINDEB_TITLE, "TIPO FINANCIAMENTO");
		messages.put(MessageEnum.CAPTIPGAR_TITLE, "TIPO GARANTIA");
		messages.put(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO, "VALOR PARC INVALIDO");
		messages.put(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION, "VALOR DOCUMENTO INV");
		// One sentence is spread over two keys, each within 20 characters ("VL ENTRADA MAIOR OU"
		// is 19), so each fits one 20-column line.
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO1, "VL ENTRADA MAIOR OU");
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO2, "IGUAL VL VENDA");
		messages.put(MessageEnum.CAPVALPAR_VALOR_INVALIDO, "VALOR PARCELA INV");
		messages.put(MessageEnum.ENV2M_ATUALIZANDO, "ATUALIZANDO TABELAS");
		// In this group and the ENVTRABAITEC and ENVTRAECO groups, the first two keys carry text
		// and the third is an empty string. At 24 characters this first line is over 20, so
		// Formatter would split it at index 11 into "SOLICITANDO" and "AUTORIZACAO,".
		messages.put(MessageEnum.ENVTRA_SOLICITACAO1, "SOLICITANDO AUTORIZACAO,");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO3, "");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO1, "ENVIANDO BAIXA OS,");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO3, "");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO1, "ENVIANDO COMUNICACAO");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO2, "AGUARDE...");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO3, "");
		messages.put(MessageEnum.EXEINIDIA_INICIO_DIA, "INICIALIZANDO...");
		messages.put(MessageEnum.EXIDADCAN_DADOS_OPERACAO, "DADOS OPERACAO CANC");
		messages.put(MessageEnum.EXIINFSAL_DISPLAY, "SOLICITE VERIF SALDO");
		messages.put(MessageEnum.EXIMENDIN_TITLE, "SELECIONE O PRODUTO");
		messages.put(MessageEnum.EXIMENDIN_INVALID_PRODUCT, "OPERACAO NAO PERMIT");
		// Several keys share the 19-character "OPERACAO NAO PERMIT", while
		// LEITIPFINIAT_OPERATION_NOT_ALLOWED below uses the full 22-character phrase.
		messages.put(MessageEnum.LEICONDADEMV_OPERACAO_NAO_PERMITIDA, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEICAR_TITLE, "INSIRA OU PASSE CARTAO");
		// This text carries its own line break and padding spaces; Formatter turns '#' into a
		// space but leaves '\n' as it is.
		messages.put(MessageEnum.LEICAR_TITLE1, "   INSIRA OU    \n PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE2, "INSIRA O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_TYPED, "DIGITE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS1, "APROX, INSIRA OU PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS2, "");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS3, "APROX, INSIRA OU\n PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2, "");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEITIPFINCRE_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.LEITIPFINPREAUT_TITLE, "INFORME TIPO FINANC");
		messages.put(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA, "OPERACAO NAO PERMIT");
		messages.put(MessageEnum.VENCAR_NOT_VALID, "DATA VENC INVALIDA");
		
		messages.put(MessageEnum.REMCAR_TRANS_NAO_APROV, "TRANSACAO NAO ACEITA");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO, "TRANS NAO AUT CARTAO");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR, "TRANSACAO NEGADA LIGUE EMISSOR");
		messages.put(MessageEnum.REMCAR_OPER_DATAERR, "ERRO LEIT, TENTE NOV");
		messages.put(MessageEnum.REMCAR_OPER_PINPAD_BUSY, "PIN.OCUP.TENTE NOV");
		messages.put(MessageEnum.REMCAR_OPER_SAM_ERROR, "PROB.M.SAM.HELP DESK");
		messages.put(MessageEnum.REMCAR_OPER_CARD_ERROR, "CART.C/ERRO/MAL INSE");
		messages.put(MessageEnum.REMCAR_OPER_INVALID_MODE, "MODO INV.PAS.CARTAO");
		messages.put(MessageEnum.REMCAR_OPER_NO_BALANCE, "SALDO INSUF.MOEDEIRO");
		messages.put(MessageEnum.REMCAR_OPER_LIM_EXCEEDED, "EXCE.LIMITE P/ TRANS");
		
		messages.put(MessageEnum.CAPOPETELCREDIG_TITLE, "OPERADORA CREDITO D.");
		
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3, "AGUARDE...");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3, "AGUARDE...");
		
		messages.put(MessageEnum.EXECONOPE_TITLE, "CONS. OPERADORADORAS");
		
		messages.put(MessageEnum.EXICARCHIP_ERROR, "UTILIZAR CARTAO CHIP");
		messages.put(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR, "MODO INV.PAS.CARTAO");
		
		
		messages.put(MessageEnum.CAPNUMPARPLAPAG_TITLE, "NUM PARC/PLANO PGTO");
		
		messages.put(MessageEnum.SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA3, "AGUARDE...");
		
		// This text is 31 characters long. Through Formatter, the last space within 20 characters
		// is at index 15, so it splits into "ERRO DE LEITURA" and "TENTE NOVAMENTE".
		messages.put(MessageEnum.ERROR_MCDATA, "ERRO DE LEITURA TENTE NOVAMENTE");
		
		messages.put(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEITIPFINIAT_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		
		messages.put(MessageEnum.EXIDADATIVCARPRE, "DADOS DO CARTAO PRE-PAGO");
		messages.put(MessageEnum.EXIDADORECCARTAO, "DADOS DE RECARGA DO CARTAO");
		
		messages.put(MessageEnum.LEICAPTIPFINCRECEL_TITLE, "INFORME TIPO FINANC");
	}
	
}
