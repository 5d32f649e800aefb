/*
 * Plain holder that PinpadConnection.abecsGetResp fills and ConexaoPPComp copies into an
 * AbecsGetRespOutput.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response;

/**
 * Response of an ABECS command: return code and the response data.
 */
public class ResponseResult {
    public int resultCode;
    public byte[] data;
}
