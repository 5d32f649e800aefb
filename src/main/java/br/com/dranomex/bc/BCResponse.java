/*
 * Carries one command's text, its output text and an integer result code, all set by the
 * constructor and read through getters.
 */
package br.com.dranomex.bc;

public class BCResponse {

    String command;
    String output;
    int result;


    public BCResponse(String cmd, String output, int result) {
        command = cmd;
        this.output = output;
        this.result = result;
    }

    public String getCommand() {
        return command;
    }
    public String getOutput() {
        return output;
    }
    public int getResultCode () {
        return result;
    }
}
