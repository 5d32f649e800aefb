/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** The payment a POS is asked to make. */
public class PaymentRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int productCode;
    private BigDecimal amount;
    private String documentNumber;
    private Integer installments;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setInstallments(Integer installments) {
        this.installments = installments;
    }
}
