package com.dalvivo.bcgetnetinterfaces.response;

/**
 * Classe BCResponse para receber a resposta dos métodos da classe BC
 */
public class BCResponse {

    /**
     * Fields are package-private and set only by the constructor; outside the package the response
     * is read-only through its getters.
     */
    String command;
    String output;
    int    result;

    /**
     *  Cria a resposta a ser usada como retorno
     *  @param command comado recebido
     *  @param output retorno a ser pego pelo presenter
     *  @param result código já tratado para chamada na view
     */
    public BCResponse(String command, String output, int result){
        // No null checks are made, so command and output may come back null from the getters.
        this.command = command;
        this.output = output;
        this.result = result;
    }

    /**
     * @return o comando
     */
    public String getCommand(){
        return  command;
    }

    /**
     * @return o output
     */
    public String getOutput(){
        return output;
    }

    /**
     * @return o código de reposta em forma de int
     */
    public int getResultCode(){
        return result;
    }

}
