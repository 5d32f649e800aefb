/*
 * End-to-end test reply: besides the common fields, it reads the CF-e Base64 file, timestamp,
 * fiscal document number and query key from indexes 5 to 8, each only when the array reaches it.
 */
package br.com.peltemex.satid.objects;

public class TestEndOfEnd extends BaseResponse {

    private String arquivoCFeBase64;
    private String timeStamp;
    private String numDocFiscal;
    private String chaveConsulta;

    public TestEndOfEnd(String[] str){
        super(str);
    }

    public TestEndOfEnd(){
        super();
        arquivoCFeBase64 = "";
        timeStamp = "";
        numDocFiscal = "";
        chaveConsulta = "";
    }

    @Override
    public void serializeResponse(String[] str){
        super.serializeResponse(str);
        // Fields the array does not reach stay null on the array path, because the no-arg defaults
        // do not run there.
        if(str.length >= 6)
            arquivoCFeBase64 = str[5];
        if(str.length >= 7)
            timeStamp = str[6];
        if(str.length >= 8)
            numDocFiscal = str[7];
        if(str.length >= 9)
            chaveConsulta = str[8];
    }
}
