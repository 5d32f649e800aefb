/*
 * Sale-submission reply using the sale field layout parsed by BaseSales.
 */
package br.com.peltemex.satid.objects;

public class SendSalesData extends BaseSales {

    public SendSalesData(String[] str) {
        super(str);
    }

    public SendSalesData() {
        super();
    }
}
