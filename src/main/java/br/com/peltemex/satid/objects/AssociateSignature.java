/*
 * Signature-association reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class AssociateSignature extends BaseResponse{
    public AssociateSignature(String[] str){
        super(str);
    }

    public AssociateSignature(){
        super();
    }
}
