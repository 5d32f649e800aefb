/*
 * Unlock reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class UnlockSat extends BaseResponse {

    public UnlockSat(String[] str){
        super(str);
    }

    public UnlockSat(){
        super();
    }
}
