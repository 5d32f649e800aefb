/*
 * SAT query reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class ConsultSat extends BaseResponse {
    public ConsultSat(String[] str){
        super(str);
    }
    public ConsultSat(){
        super();
    }
}
