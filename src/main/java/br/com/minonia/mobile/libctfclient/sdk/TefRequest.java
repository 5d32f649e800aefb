package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Intent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Informações para a chamada do Minonia Mobile Checkout.
 * 
 * <p>
 * Os dados da requisição são guardados como extras de uma {@link Intent},
 * obtida através do método {@link #build()}.
 */
public class TefRequest implements Constants {

	/**
	 * Every request value is stored as an extra on this Intent, so build() returns the same object
	 * that the setters filled. Setting the same key again overwrites the earlier value.
	 */
	private Intent intent = new Intent("br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT");
	/**
	 * When true, setAutomaticConfirmation and setRemoteConfirmation leave the Intent untouched.
	 * This freezes the confirmation values copied from the previous transaction.
	 */
	private boolean ignoreConfigConfirmation;

	/**
	 * Inicia uma requisição para a operação informada, com número de
	 * transação 1, confirmação automática habilitada (<b>true</b>) e
	 * confirmação remota desabilitada.
	 * 
	 * @param operation
	 *            - Código da transação
	 * @return Objeto TefRequest com a operação preenchida.
	 */
	public static TefRequest from(int operation) {
		// The defaults are transaction number 1, automatic confirmation on, remote confirmation
		// off and SDK version 2. Callers change them afterwards with the setters.
		TefRequest tefRequest = new TefRequest();
		tefRequest.setOperation(operation);
		tefRequest.setTransactionNumber(1);
		tefRequest.setAutomaticConfirmation(true);
		tefRequest.setRemoteConfirmation(false);
		// This value is written on every request created through from(), because both from()
		// overloads and nextTransaction go through here.
		tefRequest.setSDKVersion(2);
		return tefRequest;
	}

	/**
	 * Solicita o inicio de uma transação, informando se a confirmação será
	 * automática.
	 * 
	 * @param operation
	 *            - Código da transação
	 * @param automaticConfirmation
	 *            - Informe se a confirmação deve ser automática.
	 * @return - Objeto TefRequest com a operação preenchida.
	 */
	public static TefRequest from(int operation, boolean automaticConfirmation) {
		// Calling from(operation) first applies all the defaults, and only then is automatic
		// confirmation replaced. The flag is still false at this point, so the setter does write.
		TefRequest tefRequest = from(operation);
		tefRequest.setAutomaticConfirmation(automaticConfirmation);
		return tefRequest;
	}

	/**
	 * Cria uma requisição de transação a partir desta, mantendo a
	 * configuração de confirmação automática e remota.
	 * 
	 * @param operation
	 *            - Código da transação
	 * @return Objeto TefRequest com a operação preenchida para a nova
	 *         transação.
	 */
	private TefRequest nextTransaction(int operation) {
		// With remote confirmation, the number is carried over unchanged. Without it, the number
		// is incremented here, so 5 becomes 6.
		int nextTransactionNumber = getTransactionNumber();
		if (!isRemoteConfirmation()) {
			// Sem confirmação remota, o número da transação é incrementado aqui
			nextTransactionNumber = nextTransactionNumber + 1;
		}

		// setIgnoreConfigConfirmation(true) must come last. The two confirmation setters before it
		// still write, but any later call to them on the returned request is ignored.
		return from(operation)
				.setTransactionNumber(nextTransactionNumber)
				.setAutomaticConfirmation(isAutomaticConfirmation())
				.setRemoteConfirmation(isRemoteConfirmation())
				.setIgnoreConfigConfirmation(true);
	}

	/**
	 * Obtem o número da transação.
	 * 
	 * @return Número da transação, ou 0 se não informado
	 */
	protected int getTransactionNumber() {
		// If no number was ever set, this returns 0. In that case nextTransaction would produce 1
		// without remote confirmation.
		return intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 0);
	}

	/**
	 * Informa o número sequencial desta transação.
	 * 
	 * @param transactionNumber
	 *            - Número Sequencial desta Transação
	 * @return Objeto TefRequest com o número de sequencial preenchido
	 */
	protected TefRequest setTransactionNumber(int transactionNumber) {
		// This is the only key read back by this class, through getTransactionNumber.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", transactionNumber);
		return this;
	}

	/*
	 * Informa a versão da SDK.
	 */
	protected TefRequest setSDKVersion(int sdkVersion) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK", sdkVersion);
		return this;
	}

	/**
	 * Informa o tipo de operação de uma transação.
	 * 
	 * @param operation
	 *            - Código da transação.
	 * @return Objeto {@link TefRequest} com a operação preenchida.
	 */
	private TefRequest setOperation(int operation) {
		// This is private, so the operation code can only be set through the from() factories.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", operation);
		return this;
	}

	/**
	 * Informa o valor da transação.
	 * 
	 * <p>
	 * O valor é arredondado para duas casas decimais e enviado em centavos.
	 * 
	 * @param amount
	 *            - Valor desta Transação
	 * 
	 * @return Objeto de {@link TefRequest} com o valor preenchido
	 */
	public TefRequest setAmount(BigDecimal amount) {
		// ROUND_HALF_UP to two places happens before the shift. For example, 10.005 becomes 10.01
		// and is sent as "1001". A null amount throws NullPointerException.
		amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
		// After setScale(2), movePointRight(2) gives scale 0. toString therefore prints plain
		// integer cents with no exponent or decimal point. For example, 7.5 is sent as "750" and
		// -1.5 as "-150".
		String stringToCTF = amount.movePointRight(2).toString();
		// The value is sent as a String, not as a number.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", stringToCTF);
		return this;
	}

	/**
	 * Informa o número de parcelas da transação.
	 * 
	 * @param installments
	 *            - Número de Parcelas
	 * @return Objeto de {@link TefRequest} com as parcelas preenchidas.
	 * 
	 */
	public TefRequest setInstallments(int installments) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", installments);
		return this;
	}

	/**
	 * Informe a data em que ocorreu a transação original. É enviado no
	 * formato DDMMAA.
	 * 
	 * @param someDate
	 *            - Data de Referência
	 * @return Objeto de {@link TefRequest} com a data de referência
	 */
	public TefRequest setDateOfOriginalTransation(Date someDate) {
		// A new formatter is created on every call. It uses the default time zone and a two-digit
		// year, so the output is always six characters.
		SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
		// A null date throws here, and the extra is then not written.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_REFERENCIA", format.format(someDate));
		return this;
	}

	/**
	 * Informe o NSU do CTF gerado na autorização original.
	 * 
	 * @param nsuCTF
	 * @return Objeto de {@link TefRequest} com o nsu do CTF
	 */
	public TefRequest setNsuCTF(int nsuCTF) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", nsuCTF);
		return this;
	}

	/**
	 * Indica se a confirmação da transação é automática.
	 * 
	 * @return Confirmação automática, <b>true</b> se não informada
	 */
	protected boolean isAutomaticConfirmation() {
		// The default of true matches the default that from() writes explicitly.
		return intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA",
				Boolean.TRUE);
	}

	/**
	 * Informa como deve ser processada a confirmação da transação.
	 * 
	 * <p>
	 * Não tem efeito quando a configuração de confirmação é ignorada.
	 * 
	 * @param automaticConfirmation
	 *            Confirmação da Transação
	 */
	public TefRequest setAutomaticConfirmation(boolean automaticConfirmation) {
		// When the flag is set, the call returns this and changes nothing, so chained calls keep
		// working silently.
		if (!ignoreConfigConfirmation) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA",
					automaticConfirmation);
		}
		return this;
	}

	/**
	 * Indica se deve ser utilizada a confirmação remota das transações.
	 * 
	 * @return Confirmação remota, <b>false</b> se não informada
	 */
	protected boolean isRemoteConfirmation() {
		// If the extra is absent, this returns false, which means not remote. nextTransaction then
		// increments the transaction number.
		return intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA",
				Boolean.FALSE);
	}

	/**
	 * Informe verdadeiro para que a confirmação da transação seja feita no
	 * servidor remoto.
	 * 
	 * <p>
	 * Não tem efeito quando a configuração de confirmação é ignorada.
	 * 
	 * @param remoteConfirmation
	 *            Confirmação remota.
	 */
	public TefRequest setRemoteConfirmation(boolean remoteConfirmation) {
		// This follows the same guard as setAutomaticConfirmation. When the flag is set, the
		// previous remote setting stays.
		if (!ignoreConfigConfirmation) {
			intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", remoteConfirmation);
		}
		return this;
	}

	/**
	 * Informa o id de uma transação anterior.
	 * 
	 * @param transactionID
	 *            - ID da Transação
	 * @return Objeto de {@link TefRequest} com o id da transação
	 */
	protected TefRequest setTransactionID(long transactionID) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.ID", transactionID);
		return this;
	}

	/**
	 * Informa se a requisição é uma consulta de transação.
	 * 
	 * @param searchTransaction
	 *            - Consulta de transação
	 * @return Objeto de {@link TefRequest} com a consulta informada
	 */
	protected TefRequest setSearchTransaction(boolean searchTransaction) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", searchTransaction);
		return this;
	}

	/**
	 * Informa um token customizado para ser utilizado na transação.
	 * 
	 * @param token
	 *            - Token do terminal.
	 * @return Objeto de {@link TefRequest} com o token preenchido.
	 */
	public TefRequest setToken(String token) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TOKEN", token);
		return this;
	}

	/**
	 * Informa o código da tabela a ser utilizada.
	 * 
	 * @param tableCode
	 *            - Código da Tabela
	 * @return Objeto de {@link TefRequest} com o código da tabela preenchido
	 */
	public TefRequest setTableCode(int tableCode) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TABELA", tableCode);
		return this;
	}

	/**
	 * Informa a quantidade de ciclos de uma transação.
	 * 
	 * @param cycles
	 *            - Número de Ciclos
	 * @return Objeto de {@link TefRequest} com a quantidade de ciclos
	 *         preenchida
	 */
	public TefRequest setCycles(int cycles) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_CICLOS", cycles);
		return this;
	}

	/**
	 * Informa o número do plano.
	 * 
	 * @param plan
	 *            - Número do Plano
	 * @return Objeto de {@link TefRequest} com o plano preenchido
	 */
	public TefRequest setPlan(String plan) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_PLANO", plan);
		return this;
	}

	/**
	 * Informa o número do item.
	 * 
	 * @param iten
	 *            - Número do Item
	 * @return Objeto de {@link TefRequest} com o item preenchido
	 */
	public TefRequest setIten(String iten) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_ITEM", iten);
		return this;
	}

	/**
	 * Força a orientação paisagem, removendo a orientação retrato forçada.
	 * 
	 * @return Objeto de {@link TefRequest} com a orientação paisagem
	 */
	public TefRequest setLandscape() {
		// Only one forced orientation extra exists at any time. Setting landscape removes
		// portrait, and setPortrait does the reverse, so the last call wins.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE", true);
		intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT");
		return this;
	}

	/**
	 * Força a orientação retrato, removendo a orientação paisagem forçada.
	 * 
	 * @return Objeto de {@link TefRequest} com a orientação retrato
	 */
	public TefRequest setPortrait() {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT", true);
		intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE");
		return this;
	}

	/**
	 * Informa o soft descriptor da transação.
	 * 
	 * @param softDescriptor
	 * @return Objeto de {@link TefRequest} com o soft descriptor preenchido
	 */
	public TefRequest setSoftDescriptor(String softDescriptor) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_SOFT_DESCRIPTOR", softDescriptor);
		return this;
	}

	/**
	 * Informa o MCC do estabelecimento.
	 * 
	 * @param mcc
	 *            - Valor do MCC.
	 * @return Objeto de {@link TefRequest} com o valor do MCC incluso.
	 */
	public TefRequest setMcc(String mcc) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_MCC", mcc);
		return this;
	}

	/**
	 * Informa os dados do subcomércio.
	 * 
	 * @param subMerchant
	 *            - Dados do subcomércio
	 * @return Objeto de {@link TefRequest} com o subcomércio preenchido
	 */
	public TefRequest setSubMerchant(SubMerchant subMerchant) {
		// The SubMerchant object is put on the Intent as an extra.
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SUB_COMERCIO", subMerchant);
		return this;
	}	

	/**
	 * Informa a forma de identificação para o pagamento de fatura.
	 * 
	 * @param identifierWay
	 *            - Forma de identificação da fatura
	 * @return Objeto de {@link TefRequest} com a forma de identificação da
	 *         fatura
	 */
	public TefRequest setIdentifierWayInvoicePayment(int identifierWay) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA", identifierWay);
		return this;
	}

	/**
	 * Informa o número do cartão.
	 * 
	 * @param cardNumber
	 *            - Número do cartão.
	 * @return Objeto de {@link TefRequest} com o número do cartão preenchido
	 */
	public TefRequest setCardNumber(String cardNumber) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO", cardNumber);
		return this;
	}

	/**
	 * Informa a forma de pagamento de contas.
	 * 
	 * @param wayPayment
	 *            - Forma de pagamento
	 * @return - Objeto de {@link TefRequest} com a forma de pagamento
	 *         preenchida
	 */
	public TefRequest setWayPayment(int wayPayment) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_PAGAMENTO_CONTAS", wayPayment);
		return this;
	}

	/**
	 * Informa o modo de entrada do código de barras.
	 * 
	 * @param barCodeInputMode
	 *            - Modo de Entrada
	 * @return Objeto de {@link TefRequest} com o modo de entrada do código de
	 *         barras
	 */
	public TefRequest setBarCodeInputMode(int barCodeInputMode) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.MODO_ENTRADA_CODIGO_BARRAS", barCodeInputMode);
		return this;
	}

	/**
	 * Informa o código de barras.
	 * 
	 * @param barCode
	 *            - Código de barras
	 * @return Objeto de {@link TefRequest} com o código de barras inserido
	 */
	public TefRequest setBarCode(String barCode) {
		intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_BARRAS", barCode);
		return this;
	}

	/**
	 * Retorna a {@link Intent} com os dados da requisição.
	 * 
	 * @return Intent da requisição
	 */
	protected Intent build() {
		// The live Intent is returned, not a copy. Setters called after build() still change what
		// that Intent carries.
		return intent;
	}

	/**
	 * Indica se a configuração de confirmação do TefRequest deve ser ignorada.
	 * 
	 * @return <b>true</b> se a configuração de confirmação é ignorada
	 */
	protected boolean isIgnoreConfigConfirmation() {
		return ignoreConfigConfirmation;
	}

	/**
	 * Informa para ignorar a configuração de confirmação do TefRequest.
	 */
	protected TefRequest setIgnoreConfigConfirmation(boolean ignoreConfigConfirmation) {
		// This is ignored until the next confirmation setter call. It does not undo values already
		// written.
		this.ignoreConfigConfirmation = ignoreConfigConfirmation;
		return this;
	}
}
