/*
 * Certificate reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class IcpCertificate extends BaseResponse {
    public IcpCertificate(String[] str){
        super(str);
    }

    public IcpCertificate(){
        super();
    }
}
