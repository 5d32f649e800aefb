/*
 * Sale error reply using the sale field layout parsed by BaseSales.
 */
package br.com.peltemex.satid.objects;

public class ResponseSaleError extends BaseSales {
    public ResponseSaleError(String[] str) {
        super(str);
    }

    public ResponseSaleError() {
        super();
    }
}
