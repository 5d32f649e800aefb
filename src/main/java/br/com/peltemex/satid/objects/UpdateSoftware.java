/*
 * Software-update reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class UpdateSoftware extends BaseResponse {
    public UpdateSoftware(String[] str){
        super(str);
    }

    public UpdateSoftware(){
        super();
    }
}
