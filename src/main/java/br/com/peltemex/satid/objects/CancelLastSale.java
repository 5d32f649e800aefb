/*
 * Cancellation reply using the sale field layout parsed by BaseSales.
 */
package br.com.peltemex.satid.objects;

public class CancelLastSale extends BaseSales {

    public CancelLastSale(String[] str) {
        super(str);
    }

    public CancelLastSale() {
        super();
    }
}
