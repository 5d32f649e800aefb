package com.dalvivo.bcgetnetinterfaces.interfaces;

import com.dalvivo.bcgetnetinterfaces.response.BCResponse;

/**
 * Interface da classe BC
 */
public interface BC {

    /**
     * Abre a conexão com a biblioteca BC. Este metodo precisa ser chamado primeiro em todos os casos.
     * @return  lembrar de implementar o int result,
     *          retorno positivo é sucesso e negativo erro
     */
    int open();

    /**
     * encerra a conexão com a biblioteca BC
     *
     */
    void close();

    /**
     * Método para cancelar qualquer operação em andamento
     */
    void abort();

    /**
     * Método que inicia a leitura do cartão
     * @param args String com os parâmetros desejados para esta rotina
     * @param outputCallback para ser usado e atualizar o output através da função onResult
     * @return  lembrar de implementar o int result,
     *          retorno positivo é sucesso e negativo erro,
     *          retorno PP_PROCESSING é sucesso
     */
    int getCard(String args, BCOutputCallback outputCallback);

    /**
     * metodo para continuar a leitura do cartão, porque em alguns modelos o primeiro getCard não termina a leitura
     *
     * @return  PP_PROCESSING é sucesso.
     *          PP_NOTIFY é para notificar durante o GetCard fazendo o recolhimento do cartão.
     *          PP_ERRPIN é quando houve algum erro durante o GetCard.
     *          retorno positivo é sucesso, PP_PROCESSING válido, PP_NOTIFY válido, PP_ERRPIN válido e negativo erro
     */
    int resumeGetCard();

    /**
     * ativa a habilitação de desabilitação synchronous
     *
     * @param enable
     * return nenhum
     */
    void setPinBypassEnable(boolean enable);

    /**
     * Método que inicia a remoção do cartão
     * @param args String com os parâmetros desejados para esta rotina
     * @param outputCallback para cancelar a operação usado anteriormente, retorna output através da função onResult
     * @return  result positivo é sucesso, PP_PROCESSING válido e negativo erro
     */
    int removeCard(String args, BCOutputCallback outputCallback);

    /**
     * Método para obter estado de execução da função. Tambem deve ser usado para aguardar a conclusão da função.
     * @param event  AVERBEGIN_CHIP para saber se o cartão foi detectado
     *               AVEREND_CHIP para saber se o cartão foi removido
     * @param outputCallback para ser usado e atualizar o output através da função onResult
     * @return lembrar de preencher result
     */
    int checkEvent(String event, BCOutputCallback outputCallback);

    /**
     * Método que inicia a validação do cartão
     * @param args String com os parâmetros desejados para esta rotina
     * @param outputCallback para ser usado e atualizar o output através da função onResult
     * @return  result positivo é sucesso, PP_PROCESSING válido e negativo erro
     */
    int goOnChip(String args, BCOutputCallback outputCallback);

    /**
     * Método que retorna os dados finais do EMV
     * @param args String com os parâmetros desejados para esta rotina
     * @return  usar os metodos getResultCode(), getOutput() e getCommand() de BCResponse para retornar os dados
     */
    BCResponse finishChip(String args);

    /**
     * Método que obtém o timestamp atual do sistema
     * @param args String com os parâmetros desejados para esta rotina
     * @return  usar os metodos getResultCode(), getOutput() e getCommand() de BCResponse para retornar os dados
     */
    BCResponse getTimeStamp(String args);

    /**
     * Função para fazer o download/upload de tabelas de EMV.
     * @param args String com os parâmetros desejados para esta rotina
     * @return  positivo é sucesso e negativo erro
     */
    int tableLoadInit(String args);

    /**
     * Função para fazer o download/upload de tabelas de EMV.
     * @param args String com os parâmetros desejados para esta rotina
     * @return  positivo é sucesso e negativo erro
     */
    int tableLoadRec(String args);

    /**
     * Função para fazer o download/upload de tabelas de EMV.
     * @return  positivo é sucesso e negativo erro
     */
    int tableLoadEnd();


    /**
     * Método que gerencia o teclado e display
     * @param args String com os parâmetros desejados para esta rotina
     * @param outputCallback para cancelar a operação usado anteriormente, retorna output através da função onResult
     * @return result positivo é sucesso, PP_PROCESSING válido e negativo erro
     */
    int getPIN(String args, BCOutputCallback outputCallback);

    /**
     * How to Get Information about the Device
     * Retorna informações sobre o dispositivo.
     * @param type: desejo passar num case sensitive, a função automaticamento PARA MAIUSCULO.
     * @return result:
     *         SN lê o número de série.
     *         VR lê a versão do dispositivo.
     *         MO lê o modelo do dispositivo.
     *         VBR lê a versão do SDK
     *         VPP lê a versão MPP10L
     */
    BCResponse getInfo(String type);

    /**
     * How to Get DUKPT tags
     *
     * Este comando é válido apenas para operações de injeção remota de chaves.
     *
     * Este comando definirá os parâmetros para injeção remota de chaves em cartões de trilha,
     * bem como o valor DUPKT MAC Key Serial Number (KSN).
     *
     * Não use esse parâmetro se houver necessidade de fazer injeção de chaves remotas apenas em transações do EMV.
     *
     * @param args
     * Exemplo de envio e resposta da TAG 93
     * {|abc|:TAG 93[KSN TAG 92][MAC TAG 90][PIN (VERIFICAR SE ESTÁ NA TAG 92, MAS AO ENVIER NA TAG 93)]
     * [KSN PED da estação] [MAC PED da estação ]|}
     * {|abc|:TAG 93|}
     * {|abc|:TAG 93[KSN TAG 92][MAC TAG 90]|}
     * {|abc|:TAG 93[00002000000000015043]|}
     *
     * Exemplo de envio e resposta da TAG MA
     * {|abc|:MA[MAC TAG90]|} para gerar um MAC com a KEY REMOTA.
     * Se não passarmos o MC teremos o MAC com a KEY MASTER.
     */
    BCResponse getDukpt(String args);

    /**
     * Comando para gerar um MAC com a KEY TAG 4D passada.
     * Se não passarmos o segundo parametro teremos o MAC com a KEY MASTER.
     * Se não passar o primeiro parâmetro não haverá MAC.
     *
     * Exemplo:
     * {|abc|:MC[HEX TAG 4D][MAC DATA TO GENERATED MAC]|}
     * //RESP
     * {|abc|:MC[MAC]|}
     *
     * "MAC DATA TO GENERATED MAC" é um dado que deve ser convertido para HEX. Se a tag 4D não for passada, será gerado usando a KEY MASTER.
     *
     * Pode ser usado para testar se o Recovery Fail (injeção de chaves foi sucedida). Passando o MC pode ser usado para testar way 3
     * (validar o modulo de segurança mandando um HEX da um buffer fixo ja que o device irá conferir, e pode ser a resposta salva no server)
     *
     * Importante documentar as tags 92 e 90 antes e depois de realizar injeção de chaves remotamente.
     */
    BCResponse encryptBuffer(String args);

}
