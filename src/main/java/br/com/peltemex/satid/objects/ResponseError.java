/*
 * Error reply holding only the common fields parsed by BaseResponse.
 */
package br.com.peltemex.satid.objects;

public class ResponseError extends BaseResponse {
    public ResponseError(String[] str) {
        super(str);
    }

    public ResponseError() {
        super();
    }
}
