/*
 * Session query reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class ConsultSessionId extends BaseResponse{
    public ConsultSessionId(String[] str){
        super(str);
    }

    public ConsultSessionId(){
        super();
    }
}
