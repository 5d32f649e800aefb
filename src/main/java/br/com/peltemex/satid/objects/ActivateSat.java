/*
 * Activation reply parser: BaseResponse's array constructor dispatches to the override here, which
 * also stores field index 5 as the CSR.
 */
package br.com.peltemex.satid.objects;

public class ActivateSat extends BaseResponse {

    private String CSR;

    public ActivateSat(String[] str){
        super(str);
    }

    public ActivateSat(){
        super();
        CSR = "";
    }

    @Override
    public void serializeResponse(String[] str){
        super.serializeResponse(str);
        // Needs at least six fields; a shorter array throws ArrayIndexOutOfBoundsException.
        CSR = str[5];
    }

    public String getCSR() {
        return CSR;
    }

    public void setCSR(String CSR) {
        this.CSR = CSR;
    }
}
