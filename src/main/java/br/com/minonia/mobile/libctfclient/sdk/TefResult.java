package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Informações do retorno da transação do App Minonia Mobile Checkout.
 */
public final class TefResult implements Parcelable {

	/**
	 * This holds the Intent the result was created from and is parcelled as the first field.
	 */
	private Intent intent;

	/**
	 * Status do retorno.
	 */
	private String status;
	
	/**
	 * Identificador da transação.
	 */
	private long transactionID;

	/**
	 * Número da Transação.
	 */
	private int transactionNumber;
	
	/**
	 * Versão da SDK.
	 */
	private int sdkVersion;
	
	/**
	 * Indica se a transação é uma consulta.
	 */
	private boolean searchTransaction;
	
	/**
	 * Identificador da transação consultada.
	 */
	private Long searchTransactionID;
	
	/**
	 * Token do terminal.
	 */
	private String token;
	
	/**
	 * Terminal.
	 */
	private String terminal;

	/**
	 * Código de Retorno da Resposta da Transação.
	 */
	private int returnCode = -1;
	
	/**
	 * Valor da transação.
	 */
	private BigDecimal amount;

	/**
	 * Texto para o Display
	 */
	private String[] display;

	/**
	 * NSU da Autorizadora.
	 */
	private Long authorizerNsu;

	/**
	 * Código de resposta da autorizadora.
	 */
	private String responseCode;

	/**
	 * Código do erro.
	 */
	private String errorCode;

	/**
	 * Número do cartão.
	 */
	private String cardNumber;

	/**
	 * NSU do CTF.
	 */
	private Integer nsuCTF;

	/**
	 * Código de Autorização.
	 */
	private String approvalCode;

	/**
	 * Número de Parcelas.
	 */
	private Integer installments;

	/**
	 * Bandeira do cartão.
	 */
	private String brand;

	/**
	 * Versão resumida do comprovante de venda.
	 */
	private String[] abbreviatedReceipt;

	/**
	 * Comprovante de venda do cliente.
	 */
	private String[] customerSalesReceipt;

	/**
	 * Comprovante de venda da loja.
	 */
	private String[] storeSalesReceipt;

	/**
	 * Data e hora no padrão DDMMAAHHmmss.
	 */
	private String transactionDateTime;

	/**
	 * Nome do Adquirente
	 */
	private String acquirer;

	/**
	 * Código da Autorizadora.
	 */
	private String authorizerCode;

	/**
	 * Nome da Autorizadora.
	 */
	private String authorizerName;

	/**
	 * Código de Autorização formado pelo terminal, nsuCTF e data, separados por traços.
	 */
	private String minoniaAuthorizationCode;

	/**
	 * Dados adicionais da transação.
	 */
	private String additionalData;

	/**
	 * Dados Complementares.
	 */
	private String complementaryData;

	/**
	 * Resultado da transação de pagamento.
	 */
	private TefResult paymentResult;

	/**
	 * Telefone.
	 */
	private MinoniaPhone minoniaPhone;

	/**
	 * Confirmação automática da transação.
	 */
	private boolean automaticConfirmation;

	/**
	 * Confirmação remota da transação.
	 */
	private boolean remoteConfirmation;

	/**
	 * Comércios multi-EC.
	 */
	private List<MinoniaMerchantMultiEC> minoniaMerchantMultiECS;
	
	/**
	 * Comprovantes para reimpressão.
	 */
	private List<MinoniaReceipt> reprints;
	
	/**
	 * Identificação do Terminal MultiEC.
	 */
	private String identifierMultiEC;

	/**
	 * Data de Agendamento.
	 */
	private Date scheduledDate;
	
	/**
	 * Status do participante da promoção.
	 */
	private int statusParticipantePromocao;

	/**
	 * Identificador da transação PIX.
	 */
	private String transactionIdPix;

	/**
	 * PSP recebedor.
	 */
	private String receiverPSP;

	/**
	 * Identificação do pagamento do split de pagamento.
	 */
	private String splitPagamentoPaymentID;

	/**
	 * Identificador da transação de marketplace do split de pagamento.
	 */
	private String splitPagamentoMktTransactionID;

	/**
	 * This formatter is shared by all instances and used by dateToString and dateFromString. Only
	 * ddMMyyyy is kept, so the time of day in scheduledDate does not survive a parcel round trip.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

	/**
	 * Cria um novo objeto de resposta a partir da {@link Intent} de retorno.
	 * 
	 * @param intent
	 *            - Intent do retorno da transação.
	 * */
	protected TefResult(Intent intent) {
		// Only the Intent is stored here, and all other fields stay at their defaults. returnCode
		// starts at -1, so a result that is never filled counts as a failure.
		this.intent = intent;
	}	

	/*
	 * Chamada a nível interno para preenchimento das parcelas.
	 */
	protected void setInstallments(int installments) {
		this.installments = installments;
	}

	/**
	 * Cria um código de autorização que pode ser impresso em um comprovante de
	 * venda.
	 * 
	 * A string é composta por terminal da loja + '-' + nsuCTF da operação + '-'
	 * + data (ddMMyy).
	 * 
	 * @return Código de autorização, ou null se não puder ser montado
	 */
	public String getMinoniaAuthorizationCode() {

		//Valida e somente monta o MinoniaAuthorizationCode em casos de sucesso e em um primeiro momento.
		if (minoniaAuthorizationCode == null &&
				getReturnCode() == 0 &&
				getTerminal()   != null &&
				getNsuCTF()     != null &&
				getTransactionDateTime() != null) {

			// The code is built once and cached. Later calls return the cached value even if the
			// terminal, nsuCTF or date change afterwards.
			try {

				// O nsuCTF é completado com zeros à esquerda até 6 dígitos.
				SimpleDateFormat format = new SimpleDateFormat("ddMMyyHHmmss");
				// transactionDateTime is parsed as ddMMyyHHmmss and then reformatted as ddMMyy.
				// For well-formed input, this keeps only the date part and drops the time.
				Date transactionDate = format.parse(getTransactionDateTime());
				format.applyPattern("ddMMyy");

				String dateModified = format.format(transactionDate);
				// %06d pads to six digits, so 42 becomes "000042". Values with more than six
				// digits are not truncated.
				String nsu = String.format("%06d", getNsuCTF());

				// The result is terminal, NSU and date joined by hyphens, for example "T1-000042-"
				// followed by the six date digits.
				minoniaAuthorizationCode = String.format("%s-%s-%s", getTerminal(), nsu, dateModified);

			} catch (Exception ignored) {
				// Data inválida: o código não é montado.
			}
		}

		// This is null when the result was not successful, when the terminal, NSU or date is
		// missing, or when the date fails to parse. A later call retries, because only a non-null
		// value is cached.
		return minoniaAuthorizationCode;
	}

	/**
	 * Cria uma requisição para uma nova transação a partir desta, mantendo a
	 * configuração de confirmação automática e remota.
	 * 
	 * @param operation
	 *            - Código da transação.
	 * @return Requisição preenchida, ou null se esta transação não teve
	 *         sucesso
	 */
	private LibCTFClient.IntentBuilder nextTransaction(int operation) {
		// Only a successful result (return code 0) can start the next transaction.
		if (getReturnCode() != 0) {
			return null;
		}

		// The same rule as in TefRequest applies: the number is incremented only when remote
		// confirmation is off.
		int nextTransactionNumber = getTransactionNumber();
		if (!isRemoteConfirmation()) {
			// Sem confirmação remota, o número da transação é incrementado aqui
			nextTransactionNumber = nextTransactionNumber + 1;
		}

		// The ignore flag is set last, so the confirmation values copied from this result are
		// written before the setters are frozen.
		return LibCTFClient.IntentBuilder.from(operation).
				setTransactionNumber(nextTransactionNumber).
				setAutomaticConfirmation(isAutomaticConfirmation()).
				setRemoteConfirmation(isRemoteConfirmation()).
				setIgnoreConfigConfirmation(true);
	}
	
	/**
	 * Converte uma {@link Date} para {@link String} no formato ddMMyyyy.
	 * 
	 * @return Data formatada, ou null se a data for nula
	 */
	private String dateToString(Date someDate) {
		// A null date is written as a null string, and dateFromString turns that back into null.
		if (someDate == null) {
			return null;
		}
		return dateFormat.format(someDate);
	}
	
	/**
	 * Converte uma {@link String} no formato ddMMyyyy para {@link Date}.
	 * 
	 * @return Data, ou null se a string for nula ou inválida
	 */
	private Date dateFromString(String someDate) {
		if (someDate == null) {
			return null;
		}

		try {
			// Any parse failure makes scheduledDate null instead of throwing while the object is
			// being read from a Parcel.
			return dateFormat.parse(someDate);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format. The Parcel constructor must read exactly the
		// same sequence of types and fields, or every later field is read misaligned.
		dest.writeParcelable(this.intent, flags);
		dest.writeString(this.status);
		dest.writeLong(this.transactionID);
		dest.writeInt(this.sdkVersion);
		// The boolean is stored as a single byte, with 1 for true and 0 for false.
		dest.writeByte(this.searchTransaction ? (byte) 1 : (byte) 0);
		// writeValue keeps null for the boxed Long, Integer and List-like fields, unlike writeLong
		// or writeInt.
		dest.writeValue(this.searchTransactionID);
		dest.writeString(this.token);
		dest.writeString(this.terminal);
		dest.writeInt(this.transactionNumber);
		dest.writeInt(this.returnCode);
		// BigDecimal has no Parcel type of its own, so it is sent through Java serialization.
		dest.writeSerializable(this.amount);
		dest.writeStringArray(this.display);
		dest.writeValue(this.authorizerNsu);
		dest.writeString(this.responseCode);
		dest.writeString(this.errorCode);
		dest.writeString(this.cardNumber);
		dest.writeValue(this.nsuCTF);
		dest.writeString(this.approvalCode);
		dest.writeValue(this.installments);
		dest.writeString(this.brand);
		dest.writeStringArray(this.abbreviatedReceipt);
		dest.writeStringArray(this.customerSalesReceipt);
		dest.writeStringArray(this.storeSalesReceipt);
		dest.writeString(this.transactionDateTime);
		dest.writeString(this.acquirer);
		dest.writeString(this.authorizerCode);
		dest.writeString(this.authorizerName);
		dest.writeString(this.additionalData);
		// A nested TefResult is written recursively. A null value is written as null.
		dest.writeParcelable(this.paymentResult, flags);
		dest.writeParcelable(this.minoniaPhone, flags);
		dest.writeByte(this.automaticConfirmation ? (byte) 1 : (byte) 0);
		dest.writeByte(this.remoteConfirmation ? (byte) 1 : (byte) 0);
		dest.writeString(this.minoniaAuthorizationCode);
		dest.writeTypedList(this.minoniaMerchantMultiECS);
		dest.writeTypedList(this.reprints);
		dest.writeString(this.identifierMultiEC);
		// The date is sent as a ddMMyyyy string through the shared formatter.
		dest.writeString(this.dateToString(this.scheduledDate));
		dest.writeString(this.transactionIdPix);
		dest.writeString(this.receiverPSP);
		dest.writeString(this.splitPagamentoPaymentID);
		dest.writeString(this.splitPagamentoMktTransactionID);
		dest.writeString(this.complementaryData);
	}

	/**
	 * Recria o objeto a partir de um {@link Parcel}.
	 */
	protected TefResult(Parcel in) {
		// Fields are read in the same positional sequence as writeToParcel writes them, and each
		// read must use the matching type.
		this.intent = in.readParcelable(Intent.class.getClassLoader());
		this.status = in.readString();
		this.transactionID = in.readLong();
		this.sdkVersion = in.readInt();
		this.searchTransaction = in.readByte() != 0;
		// readValue returns null when null was written, so the cast to Long stays null-safe.
		this.searchTransactionID = (Long) in.readValue(Long.class.getClassLoader());
		this.token = in.readString();
		this.terminal = in.readString();
		this.transactionNumber = in.readInt();
		this.returnCode = in.readInt();
		this.amount = (BigDecimal) in.readSerializable();
		this.display = in.createStringArray();
		this.authorizerNsu = (Long) in.readValue(Long.class.getClassLoader());
		this.responseCode = in.readString();
		this.errorCode = in.readString();
		this.cardNumber = in.readString();
		this.nsuCTF = (Integer) in.readValue(Integer.class.getClassLoader());
		this.approvalCode = in.readString();
		this.installments = (Integer) in.readValue(Integer.class.getClassLoader());
		this.brand = in.readString();
		this.abbreviatedReceipt = in.createStringArray();
		this.customerSalesReceipt = in.createStringArray();
		this.storeSalesReceipt = in.createStringArray();
		this.transactionDateTime = in.readString();
		this.acquirer = in.readString();
		this.authorizerCode = in.readString();
		this.authorizerName = in.readString();
		this.additionalData = in.readString();
		// The class loader is needed so the nested Parcelable can be rebuilt from the Parcel.
		this.paymentResult = in.readParcelable(TefResult.class.getClassLoader());
		this.minoniaPhone = in.readParcelable(MinoniaPhone.class.getClassLoader());
		this.automaticConfirmation = in.readByte() != 0;
		this.remoteConfirmation = in.readByte() != 0;
		this.minoniaAuthorizationCode = in.readString();
		this.minoniaMerchantMultiECS = in.createTypedArrayList(MinoniaMerchantMultiEC.CREATOR);
		this.reprints = in.createTypedArrayList(MinoniaReceipt.CREATOR);
		this.identifierMultiEC = in.readString();
		// An invalid or null string gives a null date here instead of throwing an exception.
		this.scheduledDate = this.dateFromString(in.readString());
		this.transactionIdPix = in.readString();
		this.receiverPSP = in.readString();
		this.splitPagamentoPaymentID = in.readString();
		this.splitPagamentoMktTransactionID = in.readString();
		this.complementaryData = in.readString();
	}

	/**
	 * Android uses this CREATOR to rebuild instances from a Parcel. It must stay public, static
	 * and named CREATOR.
	 */
	public static final Creator<TefResult> CREATOR = new Creator<TefResult>() {
		@Override
		public TefResult createFromParcel(Parcel source) {
			return new TefResult(source);
		}

		@Override
		public TefResult[] newArray(int size) {
			return new TefResult[size];
		}
	};

	/**
	 * Versão resumida do comprovante de venda.
	 * 
	 * @return Comprovante resumido
	 */
	public String[] getAbbreviatedReceipt() {
		return abbreviatedReceipt;
	}

	/**
	 * Nome do Adquirente.
	 * 
	 * @return Nome do Adquirente
	 */
	public String getAcquirer() {
		return acquirer;
	}

	/**
	 * Dados adicionais da transação.
	 * 
	 * @return Dados adicionais
	 */
	public String getAdditionalData() {
		return additionalData;
	}

	/**
	 * Valor da Transação.
	 * 
	 * @return {@link BigDecimal}
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Código de Autorização.
	 * 
	 * @return Código de Autorização
	 */
	public String getApprovalCode() {
		return approvalCode;
	}

	/**
	 * Código da Autorizadora.
	 * 
	 * @return Código da Autorizadora
	 */
	public String getAuthorizerCode() {
		return authorizerCode;
	}

	/**
	 * Nome da Autorizadora.
	 * 
	 * @return Nome da Autorizadora
	 */
	public String getAuthorizerName() {
		return authorizerName;
	}

	/**
	 * NSU (Número Sequencial Único) da Autorizadora.
	 * 
	 * <p>
	 * Este campo pode ser nulo.<br>
	 * 
	 * @return NSU da Autorizadora
	 */
	public Long getAuthorizerNsu() {
		return authorizerNsu;
	}

	public List<MinoniaMerchantMultiEC> getMinoniaMerchantMultiECS() {
		return minoniaMerchantMultiECS;
	}

	/**
	 * Bandeira do cartão.
	 * 
	 * @return Bandeira do cartão
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * Número do Cartão.
	 * 
	 * @return Número do Cartão
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	public String getComplementaryData() {
		return complementaryData;
	}

	/**
	 * Comprovante de venda do cliente.
	 * 
	 * @return Comprovante de venda do cliente
	 */
	public String[] getCustomerSalesReceipt() {
		return customerSalesReceipt;
	}

	/**
	 * Texto para o Display
	 */
	public String[] getDisplay() {
		return display;
	}

	/**
	 * Código do erro.
	 * 
	 * @return Código do erro
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Obtém a identificação retornada do Terminal MultiEC.
	 * 
	 * @return Identificação retornada do Terminal MultiEC
	 */
	public String getIdentifierMultiEC() {
		return identifierMultiEC;
	}

	/**
	 * Número de Parcelas.
	 * 
	 * @return Parcelas
	 */
	public Integer getInstallments() {
		return installments;
	}

	public Intent getIntent() {
		return intent;
	}

	/**
	 * NSU do CTF.
	 * 
	 * @return NSU do CTF
	 */
	public Integer getNsuCTF() {
		return nsuCTF;
	}

	public TefResult getPaymentResult() {
		return paymentResult;
	}

	public String getReceiverPSP() {
		return receiverPSP;
	}

	public List<MinoniaReceipt> getReprints() {
		return reprints;
	}

	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * Código de retorno da transação.
	 * 
	 * @return Código de retorno, 0 em caso de sucesso.
	 */
	public int getReturnCode() {
		// 0 means success. The default of -1 is kept until setReturnCode is called.
		return returnCode;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}
	
	protected int getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Obtém o identificador da transação consultada.
	 * 
	 * @return Identificador da transação consultada
	 */
	public Long getSearchTransactionID() {
		return searchTransactionID;
	}

	public String getSplitPagamentoMktTransactionID() {
		return splitPagamentoMktTransactionID;
	}

	public String getSplitPagamentoPaymentID() {
		return splitPagamentoPaymentID;
	}

	/**
	 * Status dado pela operação.
	 * 
	 * @return Status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Status do participante da promoção.
	 * 
	 * @return Status do participante da promoção
	 */
	public int getStatusParticipantePromocao() {
		return statusParticipantePromocao;
	}

	/**
	 * Comprovante de venda da loja.
	 * 
	 * @return Comprovante de venda da loja
	 */
	public String[] getStoreSalesReceipt() {
		return storeSalesReceipt;
	}

	/*
	 * Telefone.
	 */
	public MinoniaPhone getTelephone() {
		return minoniaPhone;
	}

	/**
	 * Terminal.
	 * 
	 * @return Terminal
	 */
	public String getTerminal() {
		return terminal;
	}

	/**
	 * Retorna o Token do Terminal.
	 * 
	 * @return Token do Terminal
	 */
	protected String getToken() {
		return token;
	}

	/**
	 * Data e hora da transação, no padrão DDMMAAHHmmss.
	 * 
	 * @return Data e hora da transação
	 */
	public String getTransactionDateTime() {
		// The format is ddMMyyHHmmss. getMinoniaAuthorizationCode depends on this format and
		// returns null if parsing fails.
		return transactionDateTime;
	}

	/**
	 * Identificador da transação.
	 * 
	 * @return Identificador da transação
	 */
	public long getTransactionID() {
		return transactionID;
	}

	/**
	 * Obtém o identificador da transação PIX.
	 *
	 * @return identificador PIX da transação
	 */
	public String getTransactionIdPix() {
		return transactionIdPix;
	}	

	public int getTransactionNumber() {
		return transactionNumber;
	}

	/*
	 * Indica se a confirmação da transação é automática.
	 */
	public boolean isAutomaticConfirmation() {
		return automaticConfirmation;
	}

	/*
	 * Indica se a confirmação da transação é remota.
	 */
	public boolean isRemoteConfirmation() {
		return remoteConfirmation;
	}

	/*
	 * Indica se a transação é uma consulta.
	 */
	public boolean isSearchTransaction() {
		return searchTransaction;
	}

	protected void setAbbreviatedReceipt(String[] abbreviatedReceipt) {
		this.abbreviatedReceipt = abbreviatedReceipt;
	}

	protected void setAcquirer(String acquirer) {
		this.acquirer = acquirer;
	}

	protected void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Informa o valor da transação.
	 * 
	 * @param amount
	 *            Valor da Transação
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	protected void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	protected void setAuthorizerCode(String authorizerCode) {
		this.authorizerCode = authorizerCode;
	}

	public void setAuthorizerName(String authorizerName) {
		this.authorizerName = authorizerName;
	}

	protected void setAuthorizerNsu(Long authorizerNsu) {
		this.authorizerNsu = authorizerNsu;
	}

	/**
	 * Informa se a confirmação da transação foi automática.
	 * 
	 * @param automaticConfirmation
	 *            - Confirmação automática
	 */
	protected void setAutomaticConfirmation(boolean automaticConfirmation) {
		this.automaticConfirmation = automaticConfirmation;
	}

	protected void setMinoniaMerchantMultiECS(List<MinoniaMerchantMultiEC> minoniaMerchantMultiECS) {
		this.minoniaMerchantMultiECS = minoniaMerchantMultiECS;
	}

	protected void setBrand(String brand) {
		this.brand = brand;
	}

	protected void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setComplementaryData(String complementaryData) {
		this.complementaryData = complementaryData;
	}

	protected void setCustomerSalesReceipt(String[] customerSalesReceipt) {
		this.customerSalesReceipt = customerSalesReceipt;
	}

	protected void setDisplay(String[] display) {
		this.display = display;
	}

	protected void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	protected void setIdentifierMultiEC(String identifierMultiEC) {
		this.identifierMultiEC = identifierMultiEC;
	}

	/**
	 * This should be set before the first call to getMinoniaAuthorizationCode. After the code is
	 * cached, a new value is not reflected in it.
	 */
	protected void setNsuCTF(Integer nsuCTF) {
		this.nsuCTF = nsuCTF;
	}

	protected void setPaymentResult(TefResult paymentResult) {
		this.paymentResult = paymentResult;
	}

	public void setReceiverPSP(String receiverPSP) {
		this.receiverPSP = receiverPSP;
	}

	/**
	 * Informa se a confirmação da transação é remota.
	 * 
	 * @param remoteConfirmation como boolean
	 */
	protected void setRemoteConfirmation(boolean remoteConfirmation) {
		this.remoteConfirmation = remoteConfirmation;
	}

	protected void setReprints(List<MinoniaReceipt> reprints) {
		this.reprints = reprints;
	}

	protected void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	protected void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	protected void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Informa se a transação é uma consulta.
	 * 
	 * @param searchTransaction
	 *            Informar se é operação de consulta
	 */
	protected void setSearchTransaction(boolean searchTransaction) {
		this.searchTransaction = searchTransaction;
	}

	protected void setSearchTransactionID(Long searchTransactionID) {
		this.searchTransactionID = searchTransactionID;
	}

	public void setSplitPagamentoMktTransactionID(String splitPagamentoMktTransactionID) {
		this.splitPagamentoMktTransactionID = splitPagamentoMktTransactionID;
	}

	public void setSplitPagamentoPaymentID(String splitPagamentoPaymentID) {
		this.splitPagamentoPaymentID = splitPagamentoPaymentID;
	}

	protected void setStatus(String status) {
		this.status = status;
	}

	public void setStatusParticipantePromocao(int statusParticipantePromocao) {
		this.statusParticipantePromocao = statusParticipantePromocao;
	}

	protected void setStoreSalesReceipt(String[] storeSalesReceipt) {
		this.storeSalesReceipt = storeSalesReceipt;
	}

	public void setTelephone(MinoniaPhone minoniaPhone) {
		this.minoniaPhone = minoniaPhone;
	}

	protected void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/**
	 * Preenche o token do terminal.
	 * 
	 * @param token
	 *            - Token do terminal
	 */
	protected void setToken(String token) {
		this.token = token;
	}

	/**
	 * {@code transactionDateTime} de acordo com o padrão {@code DDMMAAHHmmss}.
	 * 
	 * @param transactionDateTime
	 *            - Data da Transação
	 */
	protected void setTransactionDateTime(String transactionDateTime) {
		// Changing this after the authorization code has been built does not change that code.
		this.transactionDateTime = transactionDateTime;
	}

	/**
	 * Informa o identificador da transação.
	 * 
	 * @param transactionID
	 *            - ID da Transação
	 */
	protected void setTransactionID(long transactionID) {
		this.transactionID = transactionID;
	}

	public void setTransactionIdPix(String transactionIdPix) {
		this.transactionIdPix = transactionIdPix;
	}

	protected void setTransactionNumber(int transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
}
