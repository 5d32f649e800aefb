/*
 * Fills the message map inherited from Language with fixed uppercase Portuguese texts, one per
 * MessageEnum key, when an instance is built. The constructor runs the Language constructor, takes
 * the map from getMessages() and calls put once per key, so every entry exists as soon as
 * construction returns. Since put replaces any value already held for a key, a text set here wins
 * over one stored earlier under the same key. Every value is a literal, so none depends on input.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

import java.util.Map;

public class JPanelLanguage extends Language {
	
	public JPanelLanguage() {
		super();
		// The map is fetched only after super() has run, so the Language constructor has finished
		// before any entry is written.
		Map<MessageEnum, String> messages = super.getMessages();
		messages.put(MessageEnum.CAPCODBAR_TITLE, "CODIGO DE BARRAS - BLOCO ");
		messages.put(MessageEnum.CAPDATVEN_INVALID_CONFIRMATION, "DATA DE VENCIMENTO INVALIDA");
		messages.put(MessageEnum.CAPENDEST_TITLE, "ENDERECO DO ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPIDETEC_TITLE, "IDENTIFICACAO DO TECNICO?");
		// Many keys share this same text, as others share the financing prompt; each key stores
		// its own entry, so editing one literal changes only that key.
		messages.put(MessageEnum.LEICONDADEMV_OPERACAO_NAO_PERMITIDA, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.CAPINFADI_INVALID_DATA, "OS DADOS DIGITADOS NAO CONFEREM");
		messages.put(MessageEnum.CAPNUMPAR_VALOR_MIN_PARCELA, "VALOR MINIMO DA PARCELA INVALIDO");
		messages.put(MessageEnum.CAPTELEST_TITLE, "TEL. DO ESTABELECIMENTO?");
		messages.put(MessageEnum.CAPTIPFINDEB_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.CAPTIPGAR_TITLE, "INFORME O TIPO DE GARANTIA");
		messages.put(MessageEnum.CAPVAL1PAR_VALOR_INVALIDO, "VALOR DA PARCELA INVALIDO");
		messages.put(MessageEnum.CAPVALDOC_INVALID_CONFIRMATION, "VALOR DO DOCUMENTO INVALIDO");
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO1,	"VL ENTRADA MAIOR IGUAL VL VENDA");
		messages.put(MessageEnum.CAPVALENT_VALOR_INVALIDO2, "");
		messages.put(MessageEnum.CAPVALPAR_VALOR_INVALIDO, "VALOR DA PARCELA INVALIDO");
		messages.put(MessageEnum.ENV2M_ATUALIZANDO, "ATUALIZANDO TABELAS");
		// Texts split over keys ending in 1, 2 and 3 are separate entries; rewording one part
		// leaves the other two untouched, so the parts must be kept in step by hand.
		messages.put(MessageEnum.ENVTRA_SOLICITACAO1, "SOLICITANDO");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO2, "AUTORIZACAO,");
		messages.put(MessageEnum.ENVTRA_SOLICITACAO3, "AGUARDE...");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO1, "ENVIANDO");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO2, "BAIXA DE OS,");
		messages.put(MessageEnum.ENVTRABAITEC_SOLICITACAO3, "AGUARDE...");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO1, "ENVIANDO");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO2, "COMUNICACAO,");
		messages.put(MessageEnum.ENVTRAECO_SOLICITACAO3, "AGUARDE...");
		messages.put(MessageEnum.EXEINIDIA_INICIO_DIA, "REALIZANDO INICIALIZACAO, AGUARDE");
		messages.put(MessageEnum.EXIDADCAN_DADOS_OPERACAO, "DADOS DA OPERACAO A SER CANCELADA");
		messages.put(MessageEnum.EXIINFSAL_DISPLAY, "SOLICITE VERIFICACAO DO SALDO");
		messages.put(MessageEnum.EXIMENDIN_TITLE, "SELECIONE O PRODUTO DESEJADO");
		messages.put(MessageEnum.EXIMENDIN_INVALID_PRODUCT,	"OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEICAR_TITLE, "INSIRA OU PASSE O CARTAO");
		// The leading and inner runs of spaces are part of the stored value; trimming or
		// collapsing them changes the text returned for this key.
		messages.put(MessageEnum.LEICAR_TITLE1, "   INSIRA OU     PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE2, "INSIRA O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_TYPED, "DIGITE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS1, "APROXIME, INSIRA");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS2, "OU PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS3, "APROX, INSIRA OU PASSE O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP1, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP2, "");
		messages.put(MessageEnum.LEICAR_TITLE_CONTACTLESS_TOP3, "APROXIME O CARTAO");
		messages.put(MessageEnum.LEITIPFINCRE_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEITIPFINCRE_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_OPERATION_NOT_ALLOWED,	"OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEITIPFINCREPRILAB_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.LEITIPFINIAT_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.LEITIPFINIAT_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.LEITIPFINPREAUT_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
		messages.put(MessageEnum.LEITIPFINPREAUT_OPERATION_NOT_ALLOWED, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA, "OPERACAO NAO PERMITIDA");
		messages.put(MessageEnum.VENCAR_NOT_VALID, "DATA DE VENCIMENTO INVALIDA");
		
		// Spaces inside and at the end of these literals are stored as written, so their exact
		// count matters to anything that compares or lays out the text.
		messages.put(MessageEnum.REMCAR_TRANS_NAO_APROV,
				" TRANSACAO NAO       ACEITA     ");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO,
				"TRANS. NAO AUT.   PELO CARTAO");
		messages.put(MessageEnum.REMCAR_TRANS_NAO_AUT_CARTAO_LIGUE_EMISSOR,
		"TRANSACAO NEGADA LIGUE EMISSOR  ");
		
		// The value is built by concatenation: "ERRO DE LEITURA," is 16 characters and the padding
		// 19, so "TENTE NOVAMENTE" begins at character index 35 of the stored string.
		messages.put(MessageEnum.REMCAR_OPER_DATAERR,
		"ERRO DE LEITURA,"
			+ "                   "//19space
			+ "TENTE NOVAMENTE");
		// Same layout as the entry above: the 15-character first part plus 20 spaces puts the
		// second part at index 35.
		messages.put(MessageEnum.REMCAR_OPER_PINPAD_BUSY,
		"PINPAD OCUPADO,"
			+ "                    "//20
			+ "TENTE NOVAMENTE");
		messages.put(MessageEnum.REMCAR_OPER_SAM_ERROR,
		"PROBL.MOD.SAM - LIGUE HELP DESK");
		// Two padded segments: 15 characters plus 20 spaces, then 16 plus 19, put the second part
		// at index 35 and the last at index 70; a change in word length needs the padding adjusted
		// to keep those offsets.
		messages.put(MessageEnum.REMCAR_OPER_CARD_ERROR,
		"CARTAO COM ERRO"
			+ "                    "//20space
			+ "OU MAL INSERIDO,"
			+ "                   "//19space
			+ "RETIRE E PASSE O CARTAO");
		messages.put(MessageEnum.REMCAR_OPER_INVALID_MODE,
		"MODO INVALIDO, PASSE O CARTAO");
		messages.put(MessageEnum.REMCAR_OPER_NO_BALANCE,
		"SALDO INSUFICIENTE NO MOEDEIRO");
		messages.put(MessageEnum.REMCAR_OPER_LIM_EXCEEDED,
		"EXCEDE LIMITE POR TRANSACAO");
		
		messages.put(MessageEnum.CAPOPETELCREDIG_TITLE, "OPERADORA DE CREDITO DIGITAL");
		
		// The SOLICITANDO / CONSULTA / AGUARDE... texts repeat under three key groups here and
		// below; each group is set separately.
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCREDIG_SOLICITACAO_CONSULTA3, "AGUARDE...");
		
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLCORBAN_SOLICITACAO_CONSULTA3, "AGUARDE...");
		
		messages.put(MessageEnum.EXECONOPE_TITLE, "CONSULTANDO OPERADORAS, AGUARDE");
		messages.put(MessageEnum.EXIDADATIVCARPRE, "DADOS DO CARTAO PRE-PAGO");
		messages.put(MessageEnum.EXIDADORECCARTAO, "DADOS DE RECARGA DO CARTAO");
		
		messages.put(MessageEnum.EXICARCHIP_ERROR, "UTILIZAR CARTAO COM CHIP");
		messages.put(MessageEnum.EXICARCHIP_MODO_INVALIDO_ERROR, "MODO INVALIDO, PASSE O CARTAO");
		messages.put(MessageEnum.CAPNUMPARPLAPAG_TITLE, "NUMERO PARCELAS/PLANO PGTO");
		
		messages.put(MessageEnum.SOLICITACAO_CONSULTA1, "SOLICITANDO");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA2, "CONSULTA");
		messages.put(MessageEnum.SOLICITACAO_CONSULTA3, "AGUARDE...");
		
		// Unlike REMCAR_OPER_DATAERR above, this key holds a similar text with single spaces and
		// no padding.
		messages.put(MessageEnum.ERROR_MCDATA, "ERRO DE LEITURA TENTE NOVAMENTE");
		messages.put(MessageEnum.LEICAPTIPFINCRECEL_TITLE, "INFORME O TIPO DE FINANCIAMENTO");
	}
}
