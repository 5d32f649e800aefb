package com.fensaro.ctfclient.tools.devices.emvfull;

import com.fensaro.ctfclient.tools.devices.emv.DadosGetInfoRedeEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaCheckEventEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaChipDirectEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaDefineWKPANEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaFinishChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGenericCmdEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetCardQualidade;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetClearData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetDUKPTEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetEMVData;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoRedecardEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetPinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTimeStampEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetTracks;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGoOnChipEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaPromptMenu;
import com.fensaro.ctfclient.tools.devices.emv.SaidaRemoveCardEMV;

/**
 * Classe abstrata que define os comandos da biblioteca compartilhada do pinpad
 */
public abstract class BibliotecaCompartilhadaHandler {
    
    /**
     * Este comando é utilizado para abortar o comando em andamento no PinPad.
     * @return Código de Retorno
     */
    public abstract int abort(char[] strRet);
    
    /**
     * Permite alteração de alguns parâmetros de dentro da DLL.
     * @param strRet - Código de Retorno
     * @param str - Parâmetro a ser alterado
     * @return Código de Retorno
     */
    public abstract int changeParameter(char[] strRet, char[] str);
    
    /**
     * Este comando é utilizado para verificar os eventos do PinPad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados
     */
    public abstract SaidaCheckEventEMV checkEvent(char[] strRet);
    
    /**
     * Este comando inicia/reinicia a aplicação no PinPad.
     * 
     * @param strRet - Código de Retorno
     * @param version - Versão do PinPad
     * @return Código de Retorno
     */
    public abstract int checkPinpad(char[] strRet, char[] version);
    
    /**
     * Este comando e utilizado para enviar comandos diretos ao chip.
     * @param strRet - Código de Retorno
     * @param extraData - Reservado (não utilizado)
     * @return Código de retorno se positivo o SW1SW2 do cartão (caso responda).
     */
    @Deprecated
    public abstract SaidaChipDirectEMV chipDirect(char[] strRet, char[] extraData);
    
    /**
     * Este comando é utilizado para fechar a conexão com o PinPad
     * @param strRet - Código de Retorno
     * @return Código de retorno
     */
    public abstract int close(char[] strRet, char[] version);
    
    /**
     * Fecha um determinado canal de comunicação do pinpad
     * @param strRet - Código de Retorno
     * @return Código de retorno
     */
    public abstract int closeSerial(char[] strRet);
    
    /** 
     * O ClearPAN deve ser enviado para a função para montar o WorkKey e o PAN.
     * @param strRet - Código de Retorno
     * @param strHexStringClearPAN - ClearPAN
     * @return Código de Retorno
     */
    public abstract SaidaDefineWKPANEMV defineWKPAN(char[] strRet,char[] strHexStringClearPAN);
    
    /**
     * O comando display tem como objetivo mostrar dados no  
     * visor do PinPad.  
     * @param strRet - Código de Retorno
     * @param strDisplay - Dados a serem exibidos
     * @return Código de Retorno
     */
    public abstract int display(char[] strRet, char[] strDisplay);
    
    /** Esta função é utilizada para mostrar uma mensagem no visor do PinPad.
     * @param strRet - Código de Retorno
     * @param strDisplay - Mensagem para mostrar no display
     * @param timeout - Tempo em segundos
     * @return Código de Retorno
     */
    public abstract int displayEx(char[] strRet, char[] strDisplay, int timeout);
    
    /**
     * Este comando é utilizado para mostrar uma imagem no visor do PinPad.
     * @param strRet - Código de Retorno
     * @param strReserved – Reservado
     * @param filename - Nome do arquivo da imagem
     * @return Código de Retorno
     */
    public abstract int displayImage(char[] strRet, char[] strReserved,
            char[] filename, byte[] xSize, int ySize);
    
    /**
     * Este comando configura os tempos de comunicação com o PinPad.
     * @param strRet - Código de Retorno
     * @param modTimeOut - Modo de Timeout
     */
    @Deprecated
    public abstract void setPPTimeout(char[] strRet, int modTimeOut, int time2OK, 
            int time2Next);
    
    /**
     * Este comando configura os tempos de uma transaçãlo realizada pelo Pinpad.
     * @param strRet - Código de Retorno
     * @param modTimeOut - Modo de Timeout
     * @param timeoutEntreCaracteres - Tempo em milisegundos que será dado para receber cada caractere.
     * @param timeoutEntreComandos - Tempo em milisegundos que será dado para enviar o próximo comando.
     * @param timeoutAbort - Tempo máximo que deve ser aguardado na confirmação de um comando Abort.
     */
    public abstract void setPPTimeoutExt(char[] strRet, int modTimeOut, int timeoutEntreCaracteres, 
            int timeoutEntreComandos, int timeoutAbort);
    
    /**
     * Este comando é utilizado para finalizar o Chip na relação entre   
     * SECOM e o Pinpad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract SaidaFinishChipEMV finishChip(char[] strRet);

    /**
     * Inicia o envio de um comando genérico ao PinPad.
     */
    public abstract int startGenericCmd(char[] strRet,
            char[] strExternalCommand);

    /**
     * Obtém o resultado do comando genérico enviado ao PinPad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados
     */
    public abstract SaidaGenericCmdEMV genericCmd(char[] strRet);

    /**
     * Este comando é utilizado para finalizar o Chip na relação entre   
     * SECOM e o Pinpad.
     * @param strRet - Código de retorno
     * @param strReserved - Reservado
     * @param cardInfo - Card Info
     * @return Código de Retorno
     */
    public abstract int startFinishChip(char[] strRet, 
            char[] strReserved, char[] cardInfo);
    
    /**
     * Este é o primeiro comando executado quando uma transação EMV é iniciada.
     * Neste comando é enviado dados de valor transacionado ou que identifique o tipo de transação.
     * @param strRet - Código de Retorno
     * @param strTransactionDataEx - Dados da transação
     * @return Código de Retorno
     */
    public abstract int startGetCard(char[] strRet,
            char[] strTransactionDataEx);
    
    /**
     * Esta função e utilizada para informar o Card ao PinPad, caso ele seja reconhecido.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados do cartão
     */
    public abstract SaidaGetCardEMV getCard(char[] strRet);

    /**
     * Obtém os dados de qualidade da leitura do cartão.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados
     */
    public abstract SaidaGetCardQualidade getCardQualidade(char[] strRet);
    
    /**
     * Inicia a verificação de eventos no PinPad.
     * @param strRet - Código de Retorno 
     * @param strTrnsactionDataEx - Dados da transação
     * @return Código de Retorno 
     */     
    public abstract int startCheckEvent(char[] strRet,
            char[] strTrnsactionDataEx);
    
    /**
	  * Este é o primeiro comando executado quando uma GetPIN é iniciada. 
	  * Informações de valor transacionado ou que identifique o tipo de transação.
     * @param strRet - Código de Retorno 
     * @param strTrnsactionDataEx - Dados da transação
     * @return Código de Retorno 
	  */
    public abstract int startGetPIN(char[] strRet,
            char[] strTrnsactionDataEx);
    
    /**
     * O GERENCIADOR pode checar o que aconteceu com o PIN digitado, por meio desta função.
     * @param strRet - Código de Retorno
     * @return Código de Retorno ou OBJETO com Dados (nano, pinKSN, pinBlock, macKSN, mac)
     */
    public abstract SaidaGetPinEMV getPin(char[] strRet);
    
    /**
     * Este e o ultimo comando executado quando uma transacao EMV e iniciada, e este comando ira
     * verificar se o Host autorizou, ou nao, a transacao.
     * @param strRet - Código de Retorno
     * @param strTrnsactionDataEx - Dados da transação
     * @param strResponseCode - Código de resposta do Host
     * @param strScript - Script do Host
     * @return Código de Retorno
     */
    public abstract int startGoOnChip(char[] strRet,
            char[] strTrnsactionDataEx, char[] strResponseCode, char[] strScript);
    
   /**
	 * Obtém o resultado do comando StartGoOnChip.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
	 */
    public abstract SaidaGoOnChipEMV goOnChip(char[] strRet);

   /**
     * Inicia a remoção do cartão.
     * @param strRet - Código de Retorno
     * @param strReserved - Reservado
     * @return Código de Retorno
     */
    public abstract int startRemoveCard(char[] strRet,
            char[] strReserved);
    
    /**
     * Obtém o resultado da remoção do cartão.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract SaidaRemoveCardEMV removeCard(char[] strRet);

    /**
     * Obtém a tecla lida no PinPad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract int getKey(char[] strRet);
    
    /**
     * Inicia a leitura de uma tecla no PinPad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract int startGetKey(char[] strRet);

    /**
     * Obtém os dados DUKPT do PinPad.
     * @param strRet - Código de Retorno
     * @param strReserved - Reservado
     * @return Código de Retorno
     */
    public abstract SaidaGetDUKPTEMV getDUKPT(char[] strRet,
            char[] strReserved);

    /**
     * Este comando é utilizado para obter os parâmetros de interesse da API, através do segundo 
     * argumento, e retornar os dados através do primeiro argumento.   
     * @param strRet - Código de Retorno
     * @param strRequest - Dados que serão retornados.
     * @return Código de Retorno
     */
    public abstract SaidaGetInfoEMV getInfo(char[] strRet, char[] strRequest);
    
    /**
     * Este comando é utilizado para obter informações das redes cadastradas na aplicação, através do índice de uma rede.
     * @param strRequest - Índice da rede cadastrada
     * @param strRet - Código de Retorno
     * @return Dados da rede
     */
    public abstract DadosGetInfoRedeEMV getInfoRedeEMV(int strRequest, char[] strRet);
    
    /**
     * Este comando é utilizado para obter informações da Redecard.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados (MaxListName, MaxListItemSize, MaxListItemQuantity,  ListName, ListItem)
     */
    public abstract SaidaGetInfoRedecardEMV getInfoRedecard(char[] strRet);
    
    /**
     * Este comando é utilizado para obter informações da Visanet.
     * @param strRet - Código de Retorno
     * @return Código de Retorno + Dados
     */
    public abstract SaidaGetInfoVisanetEMV getInfoVisanet(char[] strRet);

    /**
     * Retoma a leitura do cartão.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    @Deprecated //Função Obsoleta
    public abstract int resumeGetCard(char[] strRet);
    
    /**
     * Este métodos permite que o gerente da operação envie um comando para a linha de comunicação.
     * @param strRet - Código de Retorno
     * @param strTrnsactionDataEx - Dados do comando
     * @return Código de Retorno
     */
    @Deprecated
    public abstract int testSerial(char[] strRet,
            char[] strTrnsactionDataEx);
    
    /**
     * Este métodos permite o gerente da operação enviar o menu de opções para o PinPad exibir.
     * @param strRet - Código de Retorno
     * @param strTrnsactionDataEx - Bloco de Dados para o Menu
     * @param time - Tempo para mostrar o menu
     * @return Código de Retorno
     */
    @Deprecated
    public abstract SaidaPromptMenu promptMenu(char[] strRet,
            char[] strTrnsactionDataEx,
        	int time);

    /**
     * Abre a conexão com o PinPad.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract int open(char[] strRet);
    
    /**
     * Abre a porta serial de comunicação com o PinPad.
     * @param strRet - Código de Retorno 
     * @param port - Porta COM
     * @param stopbits - Configuração da porta
     * @return Código de Retorno
     */
    public abstract int openSerial(char[] strRet,
            int port, char[] stopbits);
    
    /**
     * Inicia a obtenção de dados em claro no PinPad.
     * @param strRet - Código de Retorno
     * @param TransactionDataEx - Dados da transação
     * @return Código de Retorno
     */
    public abstract int startGetClearData(char[] strRet,
            char[] TransactionDataEx, int isValid);
    
    /**
     * Obtém os dados em claro lidos no PinPad.
     * @param strRet - Código de Retorno + Dados em Clear Data
     * @return Código de Retorno + Dados
     */
    public abstract SaidaGetClearData getClearData(char[] strRet);
    
    /**
     * Remove uma imagem do PinPad.
     * @param strRet - Código de Retorno
     * @param filename - nome do arquivo da imagem
     * @return Código de Retorno
     */
    public abstract int removeImage(char[] strRet, char[] filename);
    
    /**
     * Comando para atualização das tabelas EMV.
     * @param strRet - Código de Retorno
     * @param nExtData - Reservada
     * @return Código de Retorno
     */
    public abstract int tableLoadInit(char[] strRet, char[] nExtData);
    
    /**
     * Comando para atualização das tabelas EMV.
     * @param strRet - Código de Retorno
     * @param strTransData - Registro da tabela
     * @return Código de Retorno
     */
    public abstract int tableLoadRec(char[] strRet, char[] strTransData);
    
    /**
     * Comando para atualização das tabelas EMV.
     * @param strRet - Código de Retorno
     * @return Código de Retorno
     */
    public abstract int tableLoadEnd(char[] strRet);
    
    /**
     * Este método tem por objetivo criptografar o buffer passado como parâmetro.
     * @param strRet - Código de Retorno
     * @param strInBuf - Buffer de dados de entrada a ser criptografado.
     * @return Código de retorno + Buffer de dados de saida ja criptografados.
     */
    public abstract SaidaEncryptBufferEMV encryptBuffer(char[] strRet, char[] strInBuf);

    
    /**
     * Este método tem por objetivo criptografar o buffer passado como parâmetro.
     * @param strRet - Código de Retorno
     * @param lenBufOut - Tamanho do buffer de saida.
     * @param lenInitVec - Tamanho do IV a ser utilizado na criptografia.
     * @param strInitVector - Vetor de inicialização.
     * @param strInBuf - Buffer de dados de entrada a ser criptografado.
     * @return Código de retorno + Buffer de dados de saida ja criptografados.
     */
    public abstract SaidaEncryptBufferEMV encryptBuffer2(char[] strRet, int lenBufOut,
            int lenInitVec, char[] strInitVector,
            char[] strInBuf);

    
    /**
	  * Obtém as trilhas do cartão.
     * @param strRet - Código de retorno
     * @param flow - Tipo de fluxo
     * @param size - Tamanho buffer de trilhas
     * @return Código de Retorno + Trilhas
	  */
    public abstract SaidaGetTracks getTracks(char[] strRet, char[] flow, int size);
    
    /**
	  * Obtém o time stamp do PinPad.
     * @param strRet - Código de retorno
     * @param strProcCode - Código do serviço solicitado
     * @return Código de Retorno + Time stamp
	  */
    public abstract SaidaGetTimeStampEMV getTimeStamp(char[] strRet,
            char[] strProcCode);

    /**
     * Este comando e utilizado para solicitar dados a serem informados pelo operador no PinPad , caso requerido.
     * @param strRet - Código de Retorno
     * @param strCardRes - Dados da solicitação
     * @return Código de Retorno + Dados
     */
    @Deprecated
    public abstract SaidaGetEMVData getEMVData(char[] strRet, char[] strCardRes, 
            int uiSizeOut);
    
}
