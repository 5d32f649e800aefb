/*
 * Collects the string keys for Intent extras, plus one action name, that pass through Intents in
 * this SDK. Most keys use the prefix br.com.minonia.mobile.ctfclient.intent.extra. followed by the
 * field name. A few use only the shorter ctfclient. prefix: first-installment date, split payment
 * and its IDs, Pix fields, authorizer name, reprint list and card-typing permission. So a key's
 * exact string cannot be derived from its field name and must be copied as written. As interface
 * fields they are all implicitly public static final, and MinoniaPayment implements this
 * interface, so each key can also be reached as a MinoniaPayment field. Changing a string breaks
 * any side that reads or writes the old key.
 */
package br.com.minonia.mobile.libctfclient.sdk;

/**
 * Contém as todas as chaves específicas da SDK
 *
 */
public interface Constants {

	/**
	 * The only entry under intent.action rather than intent.extra. It has the form of an Intent
	 * action name, not an extra key, so it does not belong in putExtra or getExtra calls the way
	 * the other constants do.
	 */
	public static final String CTFCLIENT_MAIN = "br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT";

	/**
	 * Informa o tipo de dispositivo PinPad a ser usado na transação
	 */
	public static final String DEVICE_TYPE = "br.com.minonia.mobile.ctfclient.intent.extra.DEVICE_TYPE";

	/**
	 * Exibe na interface a configuração do PinPad utilizado na transação
	 */
	public static final String DISPLAY = "br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY";

	/**
	 * Token de uso interno da aplicação
	 */
	public static final String TOKEN = "br.com.minonia.mobile.ctfclient.intent.extra.TOKEN";

	/**
	 * Número da transação, gerado pela aplicação servidora e retornado
	 * à aplicação cliente. Este número é utilizado para controle interno
	 * dos movimentos desta transação.
	 */
	public static final String NUM_TRANS = "br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS";

	/**
	 * Informa o código da rede utilizada
	 */
	public static final String REDE = "br.com.minonia.mobile.ctfclient.intent.extra.REDE";

	/**
	 * Indica a bandeira do cartão utilizado
	 */
	public static final String BANDEIRA = "br.com.minonia.mobile.ctfclient.intent.extra.BANDEIRA";

	/**
	 * Dados do cartão
	 */
	public static final String CARTAO = "br.com.minonia.mobile.ctfclient.intent.extra.CARTAO";

	/**
	 * Data da primeira parcela
	 */
	public static final String DATA_PRIMEIRA_PARCELA = "ctfclient.DATA_PRIMEIRA_PARCELA";

	/**
	 * @SplitPayments
	 * Dados do split de pagamento
	 */
	public static final String SPLIT_PAGAMENTO = "ctfclient.SPLIT_PAGAMENTO";

	/**
	 * Lista de produtos
	 */
	public static final String LISTA_PRODUTOS = "br.com.minonia.mobile.ctfclient.intent.extra.LISTA_PRODUTOS";

	/**
	 * Dados informados tais como código de barras, número do operador e afins
	 */
	public static final String DADOS_ADICIONAIS = "br.com.minonia.mobile.ctfclient.intent.extra.DADOS_ADICIONAIS";

	/**
	 * Valor da transação
	 */
	public static final String VALOR = "br.com.minonia.mobile.ctfclient.intent.extra.VALOR";

	/**
	 * Valor da parcela
	 */
	public static final String VALOR_PARCELA = "br.com.minonia.mobile.ctfclient.intent.extra.VALOR_PARCELA";

	/**
	 * Número do item
	 */
	public static final String NUMERO_ITEM = "br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_ITEM";

	/**
	 * Contem cupom do estabelecimento ( homologação )
	 */
	public static final String CUPOM_ESTABELECIMENTO = "br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO";

	/**
	 * Contem cupom do cliente ( homologação )
	 */
	public static final String CUPOM_CLIENTE = "br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE";

	/**
	 * @SplitPayments
	 * Contem ID do pagamento
	 */
	public static final String SPLIT_PAGAMENTO_PAYMENT_ID = "ctfclient.PAYMENT_ID";

	/**
	 * @SplitPayments
	 * Contem ID do marketplace no pagamento com split
	 */
	public static final String SPLIT_PAGAMENTO_MARKETPLACE_ID = "ctfclient.MARKETPLACE_ID";

	/**
	 * Data da transação ( homologação )
	 */
	public static final String DATA_HORA = "br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA";

	/**
	 * Data de referência do documento
	 */
	public static final String DATA_REFERENCIA = "br.com.minonia.mobile.ctfclient.intent.extra.DATA_REFERENCIA";

	/**
	 * [OPCIONAL] Código de promoção que irá dar direito ao usuário de possuir
	 * um desconto na conta
	 */
	public static final String CODIGO_PROMOCAO = "br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_PROMOCAO";

	/**
	 * [OPCIONAL] Informa se o usuário está participando ou não da promoção
	 */
	public static final String STATUS_PARTICIPANTE_PROMOCAO = "br.com.minonia.mobile.ctfclient.intent.extra.STATUS_PARTICIPANTE_PROMOCAO";

	/**
	 * [OPCIONAL] Modo de entrada do código de barras
	 */
	public static final String MODO_ENTRADA_CODIGO_BARRAS = "br.com.minonia.mobile.ctfclient.intent.extra.MODO_ENTRADA_CODIGO_BARRAS";

	/**
	 * [OPCIONAL] Informa se a emissão do cupom cliente do adquirente será impresso ou não
	 */
	public static final String CUPOM_CLIENTE_REIMPRESSAO = "br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE_REIMPRESSAO";

	/**
	 * [OPCIONAL] Informa se a emissão do cupom estabelecimento do adquirente será impresso ou não
	 */
	public static final String CUPOM_ESTABELECIMENTO_REIMPRESSAO = "br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO_REIMPRESSAO";

	/**
	 * Informa o identificador da consulta a ser realizada
	 */
	public static final String CONSULTA_ID = "br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID";

	/**
	 * Número de identificação do usuário em seu sistema, como por exemplo CPF,
	 * CNPJ, Numeração de VAN, etc.
	 */
	public static final String DOCUMENTO = "br.com.minonia.mobile.ctfclient.intent.extra.DOCUMENTO";

	/**
	 * Valor de entrada do consórcio para as consultas
	 */
	public static final String VALOR_ENTRADA = "br.com.minonia.mobile.ctfclient.intent.extra.VALOR_ENTRADA";

	/**
	 * Número do Plano do consórcio para as consultas
	 */
	public static final String NUMERO_PLANO = "br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_PLANO";

	/**
	 * Número de ciclos do consórcio
	 */
	public static final String NUMERO_CICLOS = "br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_CICLOS";

	/**
	 * Dados para o cancelamento:
	 */
	public static final String ID = "br.com.minonia.mobile.ctfclient.intent.extra.ID";

	/**
	 * Status da transação atual
	 */
	public static final String STATUS = "br.com.minonia.mobile.ctfclient.intent.extra.STATUS";

	/**
	 * Número da transação retornado pelo CTFClient
	 */
	public static final String NSU_CTF = "br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF";

	/**
	 * Número da transação retornado pela rede autorizadora
	 */
	public static final String NSU_AUTORIZADORA = "br.com.minonia.mobile.ctfclient.intent.extra.NSU_AUTORIZADORA";


	/**
	 * Autorizadora:
	 */
	public static final String AUTORIZADORA = "br.com.minonia.mobile.ctfclient.intent.extra.AUTORIZADORA";


	/**
	 * Código da transação
	 */
	public static final String COD_TRANSACAO = "br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO";

	/**
	 * @Pix
	 * Utilizado para informar transactionID utilizado na transação
	 */
	public static final String PIX_TRANSACTION_ID = "ctfclient.PIX_TRANSACTION_ID";

	/*
	 * Retorno
	 */

	/**
	 * Código aprovação.
	 */
	public static final String COD_APROVACAO = "br.com.minonia.mobile.ctfclient.intent.extra.COD_APROVACAO";

	/**
	 * Código da resposta da rede autorizadora
	 */
	public static final String COD_RESP_AUTORIZADORA = "br.com.minonia.mobile.ctfclient.intent.extra.COD_RESP_AUTORIZADORA";

	/**
	 * @Pix
	 * Utilizado para informar nome do PSP que recebeu transação
	 */
	public static final String PIX_RECEIVER_PSP = "ctfclient.PIX_RECEIVER_PSP";

	/**
	 * Código de erro em caso de falha.
	 */
	public static final String COD_ERRO = "br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO";

	/**
	 * Código de retorno.
	 */
	public static final String COD_RETORNO = "br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO";

	/**
	 * Dados customizados
	 */
	public static final String CUSTOM_DATA = "br.com.minonia.mobile.ctfclient.intent.extra.CUSTOM_DATA";

	/**
	 * Código de barras do documento que está gerando o pagamento
	 */
	public static final String CODIGO_BARRAS = "br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_BARRAS";

	/**
	 * Identificação do terminal
	 */
	public static final String TERMINAL = "br.com.minonia.mobile.ctfclient.intent.extra.TERMINAL";

	/**
	 * Código de retirada da carga que será reimpressa
	 */
	public static final String CODIGO_RETIRADA = "br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_RETIRADA";

	/**
	 * Código da tabela
	 */
	public static final String CODIGO_TABELA = "br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TABELA";

	/**
	 * (opcional) número de telefone móvel referente a uma reimpressão
	 */
	public static final String TELEFONE_MOVEL = "br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE_MOVEL";

	/**
	 * Forma identificação do pagamento para quando a operação permitir vários
	 * tipos de pagamento
	 */
	public static final String FORMA_IDENTIFICACAO_PAGAMENTO_FATURA = "br.com.minonia.mobile.ctfclient.intent.extra.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA";

	/**
	 * Forma pagamento indicada pelo usuário na hora do pagamento
	 */
	public static final String FORMA_PAGAMENTO_CONTAS = "br.com.minonia.mobile.ctfclient.intent.extra.FORMA_PAGAMENTO_CONTAS";

	/**
	 * Pagamento de serviço
	 */
	public static final String PAGAMENTO_SERVICO = "br.com.minonia.mobile.ctfclient.intent.extra.PAGAMENTO_SERVICO";

	/**
	 * Quantidade de parcelas padrão
	 */
	public static final String PARCELAS = "br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS";

	/**
	 * CPF do usuário
	 */
	public static final String CPF = "br.com.minonia.mobile.ctfclient.intent.extra.CPF";

	/**
	 * Telefone do usuário
	 */
	public static final String TELEFONE = "br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE";

	/**
	 * Indica se o cupom é reduzido
	 */
	public static final String CUPOM_REDUZIDO = "br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_REDUZIDO";

	/**
	 * Indica se tem uma confirmação automática
	 */
	public static final String CONFIRMACAO_AUTOMATICA = "br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA";

	/**
	 * Indica se tem uma confirmação remota
	 */
	public static final String CONFIRMACAO_REMOTA = "br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA";

	/**
	 * Indica o nome da autorizadora usada na transação
	 */
	public static final String NOME_AUTORIZADORA = "ctfclient.NOME_AUTORIZADORA";

	/**
	 * Lista de transações, útil para reimpressão e cancelamento de várias
	 * transações
	 */
	public static final String REPRINT_LIST = "ctfclient.REPRINT_LIST";

	/**
	 * Indica que a digitação vai ser permitida
	 */
	public static final String PERMITE_DIGITACAO = "ctfclient.PERMITE_DIGITACAO";

	/*
	 * @MultiEC
	 */
	public static final String IDENTIFICADOR_MULTI_EC = "br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC";

	/*
	 * @MultiEC
	 */
	public static final String LIST_MERCHANT_MULTI_EC = "br.com.minonia.mobile.ctfclient.intent.extra.LIST_MERCHANT_MULTI_EC";

	/**
	 * This key and the ones below carry no doc comment; each is the full extra prefix followed by
	 * exactly the field name.
	 */
	public static final String SC_MCC = "br.com.minonia.mobile.ctfclient.intent.extra.SC_MCC";

	public static final String SC_SOFT_DESCRIPTOR = "br.com.minonia.mobile.ctfclient.intent.extra.SC_SOFT_DESCRIPTOR";

	public static final String SUB_COMERCIO = "br.com.minonia.mobile.ctfclient.intent.extra.SUB_COMERCIO";

	public static final String OPT_IN_PROMOCAO = "br.com.minonia.mobile.ctfclient.intent.extra.OPT_IN_PROMOCAO";

	public static final String FLAG_CONSULTA = "br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA";

	/**
	 * A separate key from VALOR, so the two amounts travel as different extras on one Intent.
	 */
	public static final String VALOR_SAQUE = "br.com.minonia.mobile.ctfclient.intent.extra.VALOR_SAQUE";

	/**
	 * FORCE_PORTRAIT and FORCE_LANDSCAPE are independent keys, and nothing in this interface stops
	 * both from being set on the same Intent.
	 */
	public static final String FORCE_PORTRAIT = "br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT";

	/**
	 * Only the key name; nothing in the shown code fills it with BaseConfiguration.getSDKVersion.
	 */
	public static final String VERSAO_SDK = "br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK";

	public static final String FORCE_LANDSCAPE = "br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE";

}
