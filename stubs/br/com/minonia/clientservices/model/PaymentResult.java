/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** The result of a payment made on a POS. */
public class PaymentResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestId;
    private String cnpj;
    private String approvalCode;
    private String authorizerCode;
    private String errorCode;
    private String financialInstitutionCode;
    private String authorizerResponseCode;
    private int returnCode;
    private int transactionCode;
    private String transactionCodeCtf;
    private String vanCode;
    private String cpf;
    private String consumerReceipt;
    private String consumerReceiptReprint;
    private String companyReceipt;
    private String companyReceiptReprint;
    private String reducedReceipt;
    private String transactionDate;
    private String transactionDescription;
    private String display;
    private String documentNumber;
    private String consumerDocumentNumber;
    private Integer consumerDocumentType;
    private String transactionTime;
    private String logo;
    private String mac;
    private Integer integrationModel;
    private String authorizerName;
    private String cardBrand;
    private String financialInstitutionName;
    private String acquiringNetworkName;
    private String vanName;
    private String authorizerNsu;
    private Integer nsuCtf;
    private Integer installments;
    private Boolean remotePinpad;
    private Integer serviceTax;
    private String transactionTimestamp;
    private BigDecimal amount;

    public String getRequestId() {
        return requestId;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getAuthorizerCode() {
        return authorizerCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFinancialInstitutionCode() {
        return financialInstitutionCode;
    }

    public String getAuthorizerResponseCode() {
        return authorizerResponseCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getTransactionCode() {
        return transactionCode;
    }

    public String getTransactionCodeCtf() {
        return transactionCodeCtf;
    }

    public String getVanCode() {
        return vanCode;
    }

    public String getCpf() {
        return cpf;
    }

    public String getConsumerReceipt() {
        return consumerReceipt;
    }

    public String getConsumerReceiptReprint() {
        return consumerReceiptReprint;
    }

    public String getCompanyReceipt() {
        return companyReceipt;
    }

    public String getCompanyReceiptReprint() {
        return companyReceiptReprint;
    }

    public String getReducedReceipt() {
        return reducedReceipt;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionDescription() {
        return transactionDescription;
    }

    public String getDisplay() {
        return display;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getConsumerDocumentNumber() {
        return consumerDocumentNumber;
    }

    public Integer getConsumerDocumentType() {
        return consumerDocumentType;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getMac() {
        return mac;
    }

    public Integer getIntegrationModel() {
        return integrationModel;
    }

    public String getAuthorizerName() {
        return authorizerName;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getFinancialInstitutionName() {
        return financialInstitutionName;
    }

    public String getAcquiringNetworkName() {
        return acquiringNetworkName;
    }

    public String getVanName() {
        return vanName;
    }

    public String getAuthorizerNsu() {
        return authorizerNsu;
    }

    public Integer getNsuCtf() {
        return nsuCtf;
    }

    public Integer getInstallments() {
        return installments;
    }

    public Boolean getRemotePinpad() {
        return remotePinpad;
    }

    public Integer getServiceTax() {
        return serviceTax;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
