/*
 * Activation-code change reply holding only BaseResponse's common fields.
 */
package br.com.peltemex.satid.objects;

public class ChangeActivateCode extends BaseResponse {

    public ChangeActivateCode(String[] str) {
        super(str);
    }

    public ChangeActivateCode() {
        super();
    }
}
