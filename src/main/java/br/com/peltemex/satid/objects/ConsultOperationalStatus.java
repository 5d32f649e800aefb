/*
 * Operational-status reply: after the common fields, every position from index 5 on is rejoined
 * with '|' into a single conteudoRetorno string.
 */
package br.com.peltemex.satid.objects;

import android.text.TextUtils;

import java.util.Arrays;

public class ConsultOperationalStatus extends BaseResponse {

    private String conteudoRetorno;

    public ConsultOperationalStatus(String[] str){
        super(str);
    }

    public ConsultOperationalStatus(){
        super();
        conteudoRetorno = "";
    }

    @Override
    public void serializeResponse(String[] str){
        super.serializeResponse(str);
        // Skipped below six fields, and on the array path conteudoRetorno then stays null. Seven
        // fields join indexes 5 and 6 as "a|b".
        if(str.length >= 6) {
            conteudoRetorno = TextUtils.join("|", Arrays.asList(str).subList(5, str.length));
        }
    }

    public String getConteudoRetorno() {
        return conteudoRetorno;
    }
}
