/*
 * Plain holder that PinpadConnection.abecsFinishExec fills and ConexaoPPComp copies into an
 * AbecsFinishExecOutput.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.response;

/**
 * Result of an ABECS command execution: return code and, for code 2, the message.
 */
public class FinishExecResult {
    public int resultCode;
    public String message;
}
