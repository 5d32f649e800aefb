/*
 * Log-retrieval reply that stores field index 5 as logs, so it needs at least six fields.
 */
package br.com.peltemex.satid.objects;

public class Logs extends BaseResponse {
    private String logs;

    public Logs(String[] str){
        super(str);
    }

    public Logs(){
        super();
        logs = "";
    }

    @Override
    public void serializeResponse(String[] str){
        super.serializeResponse(str);
        logs = str[5];
    }
}
