/*
 * Defines a static catalog of key names, edit-mask patterns and field descriptors. Plain String
 * constants name the keys and the masks, and the masks are then passed into TipoCampo instances,
 * each pairing a numeric code string with a description and one mask. Each descriptor is built
 * once during class initialization and is read only through its getters. TipoCampo identity rests
 * on the code alone, so two descriptors declared with the same code compare equal even when their
 * masks differ.
 */
package com.fensaro.ctfclient.info.constantes;

/**
 * Constantes a serem utilizadas pelo Api Ac
 */
public class ConstantesApiAc {
	
	/**
	 * TECLAS
	 */
	public static final String TECLA_ENTRA = "ENTRA";
	/**
	 * Key values are plain strings: ENTRA and VOLTA carry no prefix, while TECLA_ESQUERDA and
	 * TECLA_DIREITA repeat the TECLA_ prefix inside their value. Comparisons should therefore go
	 * through these constants rather than through text built from the constant names.
	 */
	public static final String TECLA_VOLTA = "VOLTA";
	public static final String TECLA_ESQUERDA = "TECLA_ESQUERDA";
	public static final String TECLA_DIREITA = "TECLA_DIREITA";
	/**
	 * Numeric keys run from "0" to "15" as decimal strings, so keys 10 to 15 are two characters
	 * long and a single-character comparison cannot match them.
	 */
	public static final String TECLA_0 = "0";
	public static final String TECLA_1 = "1";
	public static final String TECLA_2 = "2";
	public static final String TECLA_3 = "3";
	public static final String TECLA_4 = "4";
	public static final String TECLA_5 = "5";
	public static final String TECLA_6 = "6";
	public static final String TECLA_7 = "7";
	public static final String TECLA_8 = "8";
	public static final String TECLA_9 = "9";
	public static final String TECLA_10 = "10";
	public static final String TECLA_11 = "11";
	public static final String TECLA_12 = "12";
	public static final String TECLA_13 = "13";
	public static final String TECLA_14 = "14";
	public static final String TECLA_15 = "15";
	public static final String TECLA_S = "S";
	public static final String TECLA_N = "N";
	public static final String TECLA_ABORT = "ABORT";
	public static final String TECLA_AUTOSKIP = "AUTOSKIP";
	 
	/**
	 * TIPO DE CAMPOS
	 */
	protected static final String MASCARA_ALFA_1CARACTER = "@";
	/**
	 * Alpha masks are the '@' symbol repeated. For example, MASCARA_ALFA_2CARACTERES is two
	 * symbols and backs CAP_BLOCO_ENDERENCO.
	 */
	protected static final String MASCARA_ALFA_2CARACTERES = "@@";
	protected static final String MASCARA_ALFA_3CARACTERES = "@@@";
	protected static final String MASCARA_ALFA_4CARACTERES = "@@@@";
	protected static final String MASCARA_ALFA_5CARACTERES = "@@@@@";
	protected static final String MASCARA_ALFA_6CARACTERES = "@@@@@@";
	protected static final String MASCARA_ALFA_8CARACTERES = "@@@@@@@@";
	protected static final String MASCARA_ALFA_10CARACTERES = "@@@@@@@@@@";
	protected static final String MASCARA_ALFA_11CARACTERES = "@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_12CARACTERES = "@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_20CARACTERES = "@@@@@@@@@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_30CARACTERES = "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_34CARACTERES = "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_40CARACTERES = "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_50CARACTERES = "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	protected static final String MASCARA_ALFA_80CARACTERES = "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@";
	/**
	 * '&' appears only in the two case-sensitive masks and in the inline mask of CAP_CTF_HOST.
	 * This 20-symbol one is used by CAP_AUT_PASSWORD.
	 */
	protected static final String MASCARA_CASE_SENSITIVE_20CARACTERES = "&&&&&&&&&&&&&&&&&&&&";

	/**
	 * Unlike its siblings, this mask is private, so only this class can reference it.
	 * CAP_AUT_LOGIN is its sole use.
	 */
	private static final String MASCARA_CASE_SENSITIVE_40CARACTERES = "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&";
	/**
	 * Numeric masks repeat 'Z'. The widths defined are 1 to 6, 8 to 15, 19, 32 and 48, so a field
	 * needing 7 or 16 to 18 positions would need its own constant.
	 */
	protected static final String MASCARA_1DIGITO = "Z";
	protected static final String MASCARA_2DIGITOS = "ZZ";
	protected static final String MASCARA_3DIGITOS = "ZZZ";
	protected static final String MASCARA_4DIGITOS = "ZZZZ";
	protected static final String MASCARA_5DIGITOS = "ZZZZZ";
	protected static final String MASCARA_6DIGITOS = "ZZZZZZ";
	protected static final String MASCARA_8DIGITOS = "ZZZZZZZZ";
	protected static final String MASCARA_9DIGITOS = "ZZZZZZZZZ";
	protected static final String MASCARA_10DIGITOS = "ZZZZZZZZZZ";
	protected static final String MASCARA_11DIGITOS = "ZZZZZZZZZZZ";
	protected static final String MASCARA_12DIGITOS = "ZZZZZZZZZZZZ";
	protected static final String MASCARA_13DIGITOS = "ZZZZZZZZZZZZZ";
	protected static final String MASCARA_14DIGITOS = "ZZZZZZZZZZZZZZ";
	protected static final String MASCARA_15DIGITOS = "ZZZZZZZZZZZZZZZ";
	protected static final String MASCARA_19DIGITOS = "ZZZZZZZZZZZZZZZZZZZ";

	protected static final String MASCARA_32DIGITOS = "ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ";

	protected static final String MASCARA_48DIGITOS = "ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ";

	/**
	 * The empty mask is given to four descriptors: CAP_CARTAO, CAP_INFORMACOES_ADICIONAIS_VAZIA,
	 * CAP_LEITURA_PIN and CAP_GENERIC_COMMAND. For these, getMascaraEdicao yields a zero-length
	 * string.
	 */
	protected static final String MASCARA_VAZIA = "";

	/* -- Mascara de telefones -- */
	protected static final String MASCARA_DDD_TELEFONE = "(ZZ)ZZZZ-ZZZZ";
	/**
	 * Phone masks embed literal parentheses and a hyphen around the Z positions. The form above
	 * has 2 plus 8 positions and this one has 2 plus 9, which is the only difference between them.
	 */
	protected static final String MASCARA_DDD_TELEFONE_9DIGITOS = "(ZZ)ZZZZZ-ZZZZ";

	// MASCARA DE VALOR
	protected static final String MASCARA_MONETARIA = "Z.ZZZ.ZZZ.ZZ9,99";
	/**
	 * Monetary masks group with '.' and end in ',' followed by two positions. Counting Z and 9
	 * symbols, MASCARA_MONETARIA has 10 before the comma and 2 after, while this one has 4 plus 2,
	 * giving the 6 in its name.
	 */
	protected static final String MASCARA_MONETARIA_6DIGITOS = "Z.ZZ9,99";
	/**
	 * Here 3 + 3 + 2 integer positions plus 2 after the comma give the 8 in the name.
	 * CAP_TAXA_SERVICO, CAP_TAXA_EMBARQUE and CAP_VALOR_1PARCELA share it.
	 */
	protected static final String MASCARA_MONETARIA_8DIGITOS = "ZZZ.ZZ9,99";

	// MASCARA DE TIPO DE DADOS
	protected static final String MASCARA_DDMMAA = "#D9#D9//#M9#M9//#A9#A9";
	/**
	 * Date masks write each position as a '#' token with a letter and a '9', and separate the
	 * parts with a doubled slash, the same '//' used in MASCARA_CNPJ. This variant appends a group
	 * after a space that reuses the #M9 token after the colon, so the letter alone does not tell
	 * its parts apart. Only CAP_DATA_BAIXA_TECNICA uses it.
	 */
	protected static final String MASCARA_DDMMAA_HHMM = "#D9#D9//#M9#M9//#A9#A9 #H9#H9:#M9#M9";

	/**
	 * The month/year masks have no #D9 tokens. The MMAAAA form has four #A9 tokens instead of two
	 * and backs CAP_DATA_EMISSAO_CARTAO, while CAP_DATA_VENCIMENTO_CARTAO uses this two-token
	 * form.
	 */
	protected static final String MASCARA_EMPTY_MMAA = "#M9#M9//#A9#A9";

	protected static final String MASCARA_EMPTY_MMAAAA = "#M9#M9//#A9#A9#A9#A9";

	// MASCARA DE CNPJ
	protected static final String MASCARA_CNPJ = "ZZ.ZZZ.ZZZ//ZZZZ-ZZ";

	/**
	 * Static fields initialize in textual order, and every mask constant used by the descriptors
	 * below is declared above them, so each TipoCampo receives its mask when the class loads.
	 * CAP_CTF_HOST is the only descriptor here that passes an inline '&' literal instead of a
	 * named mask.
	 */
	public final static TipoCampo CAP_CTF_HOST = new TipoCampo("7904", "CAP_CTF_HOST", "&&&&&&&&&&&&&&&&&&&");
	/**
	 * The PIN mask mixes '@' positions with a literal hyphen. MASCARA_CODIGO_PIN_TRANSF_DOMEST on
	 * the next line repeats the same literal rather than being referenced here, so changing one
	 * leaves the other unchanged.
	 */
	public final static TipoCampo CAP_CODIGO_PIN = new TipoCampo("7284", "CAP_CODIGO_PIN", "@@@@@@@@-@@");
	public static final String MASCARA_CODIGO_PIN_TRANSF_DOMEST = "@@@@@@@@-@@";
	/**
	 * Contains two entries, TECLA_ENTRA then TECLA_VOLTA. The final modifier fixes only the array
	 * reference, not its elements.
	 */
	public static final String[] TODAS_TECLAS = { TECLA_ENTRA, TECLA_VOLTA };

	/**
	 * Every descriptor from here through CAP_VALOR_UNIT_PROD_FROTA shares MASCARA_MONETARIA. That
	 * includes CAP_QTD_PROD_FROTA, so that quantity also gets two positions after the comma.
	 */
	public static final TipoCampo CAP_VALOR_TRANSACAO = new TipoCampo("7005", "VALOR TRANSACAO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_ENTRADA = new TipoCampo("7035", "VALOR_ENTRADA", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_SAQUE = new TipoCampo("7038", "VALOR_SAQUE", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_DESCONTO = new TipoCampo("7109", "VALOR_DESCONTO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_ACRESCIMO = new TipoCampo("7110", "VALOR_ACRESCIMO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_DOCUMENTO = new TipoCampo("7112", "VALOR_DOCUMENTO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_PARCELA = new TipoCampo("7150", "VALOR_PARCELA", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_CANCELAMENTO = new TipoCampo("7179", "VALOR_CANCELAMENTO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_CREDITO_DIGITAL = new TipoCampo("7359", "CAP_CREDITO_DIGITAL", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_PAGAMENTO = new TipoCampo("7934", "VALOR_PAGAMENTO", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_MULTA = new TipoCampo("7936", "CAP_VALOR_MULTA", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_JUROS = new TipoCampo("7937", "CAP_VALOR_JUROS", MASCARA_MONETARIA);
	public static final TipoCampo CAP_QTD_PROD_FROTA = new TipoCampo("7940", "CAP_QTD_PROD_FROTA", MASCARA_MONETARIA);
	public static final TipoCampo CAP_VALOR_UNIT_PROD_FROTA = new TipoCampo("7941", "CAP_VALOR_UNIT_PROD_FROTA", MASCARA_MONETARIA);
	/**
	 * CAP_QUANTIDADE_AUTO takes the 6-position monetary mask instead: 4 positions before the comma
	 * and 2 after.
	 */
	public static final TipoCampo CAP_QUANTIDADE_AUTO = new TipoCampo("7911", "QUANTIDADE_AUTO", MASCARA_MONETARIA_6DIGITOS);
	public static final TipoCampo CAP_TAXA_SERVICO = new TipoCampo("7034", "TAXA_SERVICO", MASCARA_MONETARIA_8DIGITOS);
	public static final TipoCampo CAP_TAXA_EMBARQUE = new TipoCampo("7047", "TAXA_EMBARQUE", MASCARA_MONETARIA_8DIGITOS);
	public static final TipoCampo CAP_VALOR_1PARCELA = new TipoCampo("7339", "VALOR_1PARCELA", MASCARA_MONETARIA_8DIGITOS);
	/**
	 * These seven descriptors, codes 7037 through 7909, all share the one-position
	 * MASCARA_1DIGITO.
	 */
	public static final TipoCampo CAP_TIPO_GARANTIA = new TipoCampo("7037", "TIPO_GARANTIA", MASCARA_1DIGITO);
	public static final TipoCampo CAP_QUESTIONAMENTO_SALDO = new TipoCampo("7341", "QUESTIONAMENTO_SALDO_VOUCHER", MASCARA_1DIGITO);
	public static final TipoCampo CAP_DECISAO_COMPRA_SAQUE = new TipoCampo("7342", "DECISAO_COMPRA_SAQUE", MASCARA_1DIGITO);
	public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL4 = new TipoCampo("7349", "CODIGO_BARRAS_TITULO_BL4",MASCARA_1DIGITO);
	public static final TipoCampo CAP_QUESTIONAMENTO_TRANS_PENDENTE = new TipoCampo("7358", "QUESTIONAMENTO_TRANS_PENDENTE",MASCARA_1DIGITO);
	public static final TipoCampo CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL = new TipoCampo("7425","CAP_QUESTIONA_PAGAMENTO_VALOR_PARCIAL",MASCARA_1DIGITO);
	public static final TipoCampo CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION = new TipoCampo("7909","CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION",MASCARA_1DIGITO);
	public static final TipoCampo CAP_NSU_CTF_CANCELAMENTO = new TipoCampo("7012", "NSU_CTF_CANCELAMENTO",MASCARA_6DIGITOS);
	public static final TipoCampo CAP_CVV2 = new TipoCampo("7039", "CVV2", MASCARA_5DIGITOS);
	public static final TipoCampo CAP_CTF_PORTA = new TipoCampo("7905", "CAP_CTF_PORTA", MASCARA_5DIGITOS);
	public static final TipoCampo CAP_QUANTIA_ITENS = new TipoCampo("7913", "QUANTIA_ITENS", MASCARA_5DIGITOS);
	public static final TipoCampo CAP_NUMERO_PARCELAS = new TipoCampo("7008", "NUMERO PARCELAS", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_NUMERO_CICLO = new TipoCampo("7190", "NUMERO_CICLO", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_NUMERO_PLANO = new TipoCampo("7228", "NUMERO_PLANO", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_NUMERO_ITEM_RAMO = new TipoCampo("7229", "NUMERO_ITEM_RAMO", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_SERVICO_CONVENIO_COMBUSTIVEL = new TipoCampo("7243", "SERVICO_CONVENIO_COMBUSTIVEL", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_NUMERO_PREMIOS = new TipoCampo("7386", "CAP_NUMERO_PREMIOS",MASCARA_2DIGITOS);
	/**
	 * Two descriptors carry the DDD_TELEFONE description with different codes and widths: 7907
	 * here with two positions and 7336 with three. Looking them up by description cannot tell them
	 * apart.
	 */
	public static final TipoCampo CAP_DDD_TELEFONE_2_DIGITOS = new TipoCampo("7907", "DDD_TELEFONE", MASCARA_2DIGITOS);
	public static final TipoCampo CAP_NUMERO_PRACA = new TipoCampo("7028", "NUMERO_PRACA", MASCARA_3DIGITOS);
	public static final TipoCampo CAP_DDD_TELEFONE = new TipoCampo("7336", "DDD_TELEFONE", MASCARA_3DIGITOS);
	public static final TipoCampo CAP_CEP_ENDERENCO = new TipoCampo("7321", "CEP_ENDERECO", MASCARA_8DIGITOS);
	public static final TipoCampo CAP_NUMERO_CONTA_CORRENTE = new TipoCampo("7334", "NUMERO_CONTA_CORRENTE", MASCARA_8DIGITOS);
	/**
	 * CAP_CARTAO and CAP_CARTAO_DIGITADO share code 7006, so equals and hashCode treat them as the
	 * same field. In a HashSet only whichever is added first is kept, even though this one has an
	 * empty mask and the other has 19 positions.
	 */
	public static final TipoCampo CAP_CARTAO = new TipoCampo("7006", "CARTAO", MASCARA_VAZIA);
	/**
	 * Code 7338 is also used by CAP_INFORMACOES_ADICIONAIS with a one-position alpha mask, so the
	 * two are equal as TipoCampo values.
	 */
	public static final TipoCampo CAP_INFORMACOES_ADICIONAIS_VAZIA = new TipoCampo("7338", "INFORMACOES_ADICIONAIS", MASCARA_VAZIA);
	public static final TipoCampo CAP_LEITURA_PIN = new TipoCampo("7357", "CAP_LEITURA_PIN", MASCARA_VAZIA);
	public static final TipoCampo CAP_GENERIC_COMMAND = new TipoCampo("7360", "CAP_GENERIC_COMMAND", MASCARA_VAZIA);
	public static final TipoCampo CAP_NUMERO_BANCO = new TipoCampo("7023", "NUMERO_BANCO", MASCARA_4DIGITOS);
	public static final TipoCampo CAP_NUMERO_AGENCIA = new TipoCampo("7024", "NUMERO_AGENCIA", MASCARA_4DIGITOS);
	public static final TipoCampo CAP_4ULTIMOS_DIGITOS = new TipoCampo("7324", "4ULTIMOS_DIGITOS", MASCARA_4DIGITOS);
	public static final TipoCampo CAP_NUMERO_CHEQUE = new TipoCampo("7021", "NUMERO_CHEQUE", MASCARA_12DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL1 = new TipoCampo("7351", "CODIGO_BARRAS_CONVENIO_BL1", MASCARA_12DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL2 = new TipoCampo("7352", "CODIGO_BARRAS_CONVENIO_BL2",  MASCARA_12DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL3 = new TipoCampo("7353", "CODIGO_BARRAS_CONVENIO_BL3",  MASCARA_12DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_CONVENIO_BL4 = new TipoCampo("7354", "CODIGO_BARRAS_CONVENIO_BL4",  MASCARA_12DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK = new TipoCampo("7908", "CODIGO_BARRAS_CARTAO_PREPAGO_BLACKHAWK",  MASCARA_32DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS = new TipoCampo("7344", "CODIGO_BARRAS", MASCARA_48DIGITOS);
	public static final TipoCampo CAP_CODIGO_BARRAS_TITULO_BL5 = new TipoCampo("7350", "CODIGO_BARRAS_TITULO_BL5",  MASCARA_14DIGITOS);
	public static final TipoCampo CAP_CPF_CNPJ = new TipoCampo("7931", "CPF_CNPJ",  MASCARA_14DIGITOS);
	/**
	 * CAP_TELEFONE and CAP_TELEFONE_9_DIGITOS differ only in code, 7337 versus 7404, and both use
	 * the nine-position mask with no parentheses. CAP_DDD_TELEFONE_9_DIGITOS also uses the
	 * TELEFONE description.
	 */
	public static final TipoCampo CAP_TELEFONE = new TipoCampo("7337", "TELEFONE",  MASCARA_9DIGITOS);
	public static final TipoCampo CAP_TELEFONE_9_DIGITOS = new TipoCampo("7404", "TELEFONE",  MASCARA_9DIGITOS);
	public static final TipoCampo CAP_CARTAO_DIGITADO = new TipoCampo("7006", "CARTAO_DIGITADO", MASCARA_19DIGITOS);
	public static final TipoCampo CAP_CODIGO_PROMOCAO = new TipoCampo("7912", "CODIGO_PROMOCAO", MASCARA_19DIGITOS);
	public static final TipoCampo CAP_CNPJ = new TipoCampo("7238", "CNPJ", MASCARA_CNPJ);
	public static final TipoCampo CAP_AUT_CNPJ = new TipoCampo("7919", "CAP_AUT_CNPJ",MASCARA_CNPJ);
	public final static TipoCampo CAP_DATA_VENCIMENTO_CARTAO = new TipoCampo("7010", "DATA_VENCIMENTO_CARTAO", MASCARA_EMPTY_MMAA);
	public final static TipoCampo CAP_DATA_EMISSAO_CARTAO = new TipoCampo("7191", "DATA_EMISSAO_CARTAO", MASCARA_EMPTY_MMAAAA);
	public final static TipoCampo CAP_DATA_CHEQUE = new TipoCampo("7022", "DATA_CHEQUE", MASCARA_DDMMAA);
	public final static TipoCampo CAP_TELEFONE_FIXO = new TipoCampo("7236", "TELEFONE_FIXO",MASCARA_10DIGITOS);
	public final static TipoCampo CAP_DATA_AGENDAMENTO = new TipoCampo("7094", "DATA_AGENDAMENTO", MASCARA_DDMMAA);
	public final static TipoCampo CAP_DATA_1_PARCELA = new TipoCampo("7097", "DATA_1_PARCELA", MASCARA_DDMMAA);
	public final static TipoCampo CAP_DATA_VENCIMENTO_DOCUMENTO = new TipoCampo("7108", "DATA_VENCIMENTO_DOCUMENTO",MASCARA_DDMMAA);
	public final static TipoCampo CAP_DATA_TRANSACAO_ORIGINAL = new TipoCampo("7161", "DATA_TRANSACAO_ORIGINAL",MASCARA_DDMMAA);
	public final static TipoCampo CAP_DATA_NASCIMENTO_CLIENTE = new TipoCampo("7403", "CAP_DATA_NASCIMENTO_CLIENTE",MASCARA_DDMMAA);
	public final static TipoCampo CAP_DATA_BAIXA_TECNICA = new TipoCampo("7327", "DATA_BAIXA_TECNICA", MASCARA_DDMMAA_HHMM);
	public final static TipoCampo CAP_NUM_TERMINAL_ORIGINAL = new TipoCampo("7927", "CAP_NUM_TERMINAL_ORIGINAL",MASCARA_ALFA_8CARACTERES);
	/**
	 * Code 7229 duplicates CAP_NUMERO_ITEM_RAMO, which has two positions while this one has
	 * eleven. The code-only equality makes them interchangeable as set or map keys.
	 */
	public final static TipoCampo CAP_NUMERO_ITEM = new TipoCampo("7229", "NUMERO_ITEM",MASCARA_11DIGITOS);
	public final static TipoCampo CAP_CPF = new TipoCampo("7335", "CPF",MASCARA_11DIGITOS);
	public final static TipoCampo CAP_CODIGO_BARRAS_TITULO_BL1 = new TipoCampo("7346", "CODIGO_BARRAS_TITULO_BL1",MASCARA_11DIGITOS);
	public final static TipoCampo CAP_CODIGO_BARRAS_TITULO_BL2 = new TipoCampo("7347", "CODIGO_BARRAS_TITULO_BL2",MASCARA_11DIGITOS);
	public final static TipoCampo CAP_CODIGO_BARRAS_TITULO_BL3 = new TipoCampo("7348", "CODIGO_BARRAS_TITULO_BL3",MASCARA_11DIGITOS);
	public final static TipoCampo CAP_CARTAO_PREPAGO_DIGITAL = new TipoCampo("7938", "CAP_CARTAO_PREPAGO_DIGITAL",MASCARA_13DIGITOS);
	public final static TipoCampo CAP_INFORMACOES_ADICIONAIS = new TipoCampo("7338", "INFORMACOES_ADICIONAIS",MASCARA_ALFA_1CARACTER);
	public final static TipoCampo CAP_BLOCO_ENDERENCO = new TipoCampo("7320","BLOCO_ENDERECO", MASCARA_ALFA_2CARACTERES);
	public final static TipoCampo CAP_CODIGO_PDV = new TipoCampo("7903","CAP_CODIGO_PDV", MASCARA_ALFA_3CARACTERES);
	public final static TipoCampo CAP_CODIGO_LOJA = new TipoCampo("7902","CAP_CODIGO_LOJA", MASCARA_ALFA_4CARACTERES);
	public final static TipoCampo CAP_CODIGO_PLANO = new TipoCampo("7482","CAP_CODIGO_PLANO", MASCARA_ALFA_4CARACTERES);
	public final static TipoCampo CAP_COMPLEMENTO_ENDERECO = new TipoCampo("7319","COMPLEMENTO_ENDERECO", MASCARA_ALFA_5CARACTERES);
	public final static TipoCampo CAP_IDENTIFICACAO_TECNICO = new TipoCampo("7330","IDENTIFICACAO_TECNICO", MASCARA_ALFA_5CARACTERES);
	public final static TipoCampo CAP_CODIGO_EMPRESA = new TipoCampo("7901","CAP_CODIGO_EMPRESA", MASCARA_ALFA_5CARACTERES);
	public final static TipoCampo CAP_CODIGO_APROVACAO = new TipoCampo("7095","CODIGO_APROVACAO", MASCARA_ALFA_6CARACTERES);
	public final static TipoCampo CAP_NUMERO_ENDERECO = new TipoCampo("7318","NUMERO_ENDERECO", MASCARA_ALFA_6CARACTERES);
	public final static TipoCampo CAP_CODIGO_PRE_AUTORIZACAO = new TipoCampo("7343","CODIGO_PRE_AUTORIZACAO", MASCARA_ALFA_6CARACTERES);
	/**
	 * Code 7321 is shared with CAP_CEP_ENDERENCO, which uses the 8-position 'Z' mask. This '@'
	 * form compares equal to it.
	 */
	public final static TipoCampo CAP_CEP_ENDERENCO_ALFA = new TipoCampo("7321", "CEP_ENDERECO", MASCARA_ALFA_8CARACTERES);
	public final static TipoCampo CAP_CODIGO_OCORRENCIA = new TipoCampo("7326", "CODIGO_OCORRENCIA", MASCARA_ALFA_8CARACTERES);
	public final static TipoCampo CAP_NUMERO_OS = new TipoCampo("7332", "NUMERO_OS", MASCARA_ALFA_8CARACTERES);
	public final static TipoCampo CAP_USUARIO_PDV = new TipoCampo("7400", "USUARIO_PDV", MASCARA_ALFA_10CARACTERES);
	public final static TipoCampo CAP_AUT_ATIVACAO_MULTIEC = new TipoCampo("7926", "CAP_AUT_ATIVACAO_MULTIEC",MASCARA_ALFA_10CARACTERES);
	public final static TipoCampo CAP_CODIGO_VOUCHER_CTAH = new TipoCampo("7247", "CODIGO_VOUCHER_CTAH", MASCARA_ALFA_11CARACTERES);
	public final static TipoCampo CAP_NSU_AUTORIZADORA = new TipoCampo("7081", "NSU_AUTORIZADORA", MASCARA_ALFA_12CARACTERES);
	public final static TipoCampo CAP_RG = new TipoCampo("7235", "RG", MASCARA_ALFA_12CARACTERES);
	public final static TipoCampo CAP_CODIGO_DESBLOQUEIO = new TipoCampo("7434","CAP_CODIGO_DESBLOQUEIO", MASCARA_ALFA_12CARACTERES);
	public final static TipoCampo CAP_PINPAD_PROMPT = new TipoCampo("7493", "MENSAGEM_DO_PINPAD", MASCARA_ALFA_30CARACTERES);
	public final static TipoCampo CAP_PINPAD_PORTA = new TipoCampo("7906", "CAP_PINPAD_PORTA", MASCARA_ALFA_30CARACTERES);
	public final static TipoCampo CAP_INSTITUICAO_FINANCEIRA = new TipoCampo("7928","CAP_INSTITUICAO_FINANCEIRA", MASCARA_ALFA_30CARACTERES);
	public final static TipoCampo CAP_CMC7 = new TipoCampo("7323", "CMC7", MASCARA_ALFA_34CARACTERES);
	public final static TipoCampo CAP_ENDERECO = new TipoCampo("7317", "ENDERECO", MASCARA_ALFA_40CARACTERES);
	public final static TipoCampo CAP_NOME_CLIENTE = new TipoCampo("7401", "NOME_CLIENTE", MASCARA_ALFA_40CARACTERES);
	/**
	 * Login and password use the '&' masks rather than the '@' masks used by the other text
	 * fields. This one is the private 40-symbol mask, and CAP_AUT_PASSWORD uses the 20-symbol one.
	 */
	public static final TipoCampo CAP_AUT_LOGIN = new TipoCampo("7917", "CAP_AUT_LOGIN",MASCARA_CASE_SENSITIVE_40CARACTERES);
	public final static TipoCampo CAP_BENEFICIARIO_RAZAO_SOCIAL = new TipoCampo("7930","CAP_BENEFICIARIO_RAZAO_SOCIAL", MASCARA_ALFA_50CARACTERES);
	public final static TipoCampo CAP_SACADOR_RAZAO_SOCIAL = new TipoCampo("7932","CAP_SACADOR_RAZAO_SOCIAL", MASCARA_ALFA_50CARACTERES);
	public final static TipoCampo CAP_PAGADOR_RAZAO_SOCIAL = new TipoCampo("7933","CAP_PAGADOR_RAZAO_SOCIAL", MASCARA_ALFA_50CARACTERES);
	public final static TipoCampo CAP_BENEFICIARIO_NOME_FANTASIA = new TipoCampo("7929","CAP_BENEFICIARIO_NOME_FANTASIA", MASCARA_ALFA_80CARACTERES);
	public final static TipoCampo CAP_MATRICULA_OPERADOR = new TipoCampo("7217", "MATRICULA_OPERADOR", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_MATRICULA_SUPERVISOR = new TipoCampo("7225", "MATRICULA_SUPERVISOR", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_DOCUMENTO_DEPOSITANTE = new TipoCampo("7282", "CAP_DOCUMENTO_DEPOSITANTE", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_DOCUMENTO_BENEFICIARIO = new TipoCampo("7283", "CAP_DOCUMENTO_BENEFICIARIO", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_BAIRRO_ENDERENCO = new TipoCampo("7322", "BAIRRO_ENDERECO", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_CODIGO_CARGA = new TipoCampo("7325", "CODIGO_CARGA", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_ENDERECO_ESTABELECIMENTO = new TipoCampo("7328", "ENDERECO_ESTABELECIMENTO",  MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_ESP_CREDENCIADA = new TipoCampo("7329", "ESP_CREDENCIADA", MASCARA_ALFA_20CARACTERES);
	public final static TipoCampo CAP_NOME_ESTABELECIMENTO = new TipoCampo("7331", "NOME_ESTABELECIMENTO", MASCARA_ALFA_20CARACTERES);
	public static final TipoCampo CAP_AUT_PASSWORD = new TipoCampo("7918", "CAP_AUT_PASSWORD",MASCARA_CASE_SENSITIVE_20CARACTERES);
	public final static TipoCampo CAP_CODIGO_CLIENTE = new TipoCampo("7402", "CODIGO_CLIENTE", MASCARA_15DIGITOS);
	public final static TipoCampo CAP_TELEFONE_ESTABELECIMENTO = new TipoCampo("7333", "TELEFONE_ESTABELECIMENTO", MASCARA_DDD_TELEFONE);
	public final static TipoCampo CAP_TELEFONE_MOVEL = new TipoCampo("7237", "TELEFONE_MOVEL", MASCARA_DDD_TELEFONE_9DIGITOS);
	/**
	 * Reuses the mask of CAP_TELEFONE_MOVEL under its own code, 7405, with the TELEFONE
	 * description.
	 */
	public final static TipoCampo CAP_DDD_TELEFONE_9_DIGITOS = new TipoCampo("7405", "TELEFONE", MASCARA_DDD_TELEFONE_9DIGITOS);


	/**
	 * Holds one field's code, description and edit mask in final fields. Equality and hashing look
	 * only at codigo, so descricao and mascaraEdicao never affect lookups in sets or maps. Being a
	 * static nested class, it is created without a ConstantesApiAc instance.
	 */
	public static class TipoCampo {
		private final String codigo;
		private final String descricao;
		private final String mascaraEdicao;

		/**
		 * Stores the arguments as given, with no checks. A null codigo is still handled by
		 * hashCode and equals.
		 */
		public TipoCampo(String codigo, String descricao, String mascaraEdicao) {
			this.codigo = codigo;
			this.descricao = descricao;
			this.mascaraEdicao = mascaraEdicao;
		}

		@Override
		public int hashCode() {
			// With a single field, the result is 31 * 1 + codigo.hashCode(), or 31 for a null
			// code. For "7006", that is 31 + 1686175 = 1686206, shared by both descriptors with
			// that code.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((codigo == null) ? 0 : codigo.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class comparison means an instance of a TipoCampo subclass never equals a
			// plain TipoCampo, even with the same code, which keeps equals symmetric.
			if (getClass() != obj.getClass())
				return false;
			TipoCampo other = (TipoCampo) obj;
			// Two null codes count as equal, and a null code never equals a non-null one. This
			// matches hashCode, which maps a null code to 0 before adding 31.
			if (codigo == null) {
				if (other.codigo != null)
					return false;
			} else if (!codigo.equals(other.codigo))
				return false;
			return true;
		}

		@Override
		public String toString() {
			// Unlike equals, this text includes all three fields, so two equal descriptors such as
			// the two 7006 entries print differently.
			return "TipoCampo{" +
					"codigo='" + codigo + '\'' +
					", descricao='" + descricao + '\'' +
					", mascaraEdicao='" + mascaraEdicao + '\'' +
					'}';
		}

		/**
		 * Returns the four-digit string, such as "7006"; this is the only value that equals and
		 * hashCode consult.
		 */
		public String getCodigo() {
			return codigo;
		}

		public String getDescricao() {
			return descricao;
		}

		/**
		 * Returns the empty string for descriptors built with MASCARA_VAZIA, and null only if the
		 * constructor was given null.
		 */
		public String getMascaraEdicao() {
			return mascaraEdicao;
		}
	}

}
