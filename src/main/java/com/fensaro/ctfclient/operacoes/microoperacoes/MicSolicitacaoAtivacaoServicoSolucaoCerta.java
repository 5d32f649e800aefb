/*
 * Sends a Solucao Certa service activation request. execute sets the operation code and both
 * promotional-platform flags on the shared input. It shows the sending message unless this is a
 * resend of a host denial, tries a pinpad message and sends the request. The output is stored in
 * the context, and on success extra fields are filled for customer printing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoAtivacaoServicoSolucaoCerta extends MicAbstractBase{

    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";


    /* (non-Javadoc)
     * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractBase#execute(com.fensaro.ctfclient.operacoes.Process)
     */
    @Override
    public String execute(Process process) throws ExcecaoNaoLocal{

        ControladorPerifericos perifericos = process.getPerifericos();

        EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();

        // getCodigoTransacao throws before anything is displayed or sent when the context's
        // operation type is not the Solucao Certa activation.
        entradaApiTef.setOperacao(this.getCodigoTransacao());

        // Informa o (SiTef) se AC suporta PlataformaPromocional
        entradaApiTef.setAcSuportaPlataformaPromocional(this.config.isAcSuportaPlataformaPromocional());

        // Informa que o cliente suporta PlataformaPromocional
        entradaApiTef.setClientSuportaPlataformaPromocional(true);

        // Exibe a mensagem de envio somente quando nao e reenvio de negada host
        if (contexto.getSaidaApiTefC().isReenvioNegadaHost() == false) {
            LayoutDisplay layoutDisplay = new LayoutDisplay();
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            layoutDisplay.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            perifericos.imprimeDisplay(layoutDisplay);
        }
        
        // Unlike the display message, the pinpad message is attempted on every call, resends
        // included.
        tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));

        SaidaApiTefC saidaApiTefC = process.getApitef().solicitacao(this.contexto.getIdentApiTefC(), entradaApiTef);
        this.contexto.setSaidaApiTefC(saidaApiTefC);


        // result starts as SUCCESS and changes only when the return is nonzero.
        String result = SUCCESS;
        
        if (saidaApiTefC.getRetorno() != 0){
            result = ERROR;
            logger.info("Resposta autorizadora: "+saidaApiTefC.getCodigoRespostaAutorizadora());
        }else {
            // Preenche campos adicionais para impressao ao cliente
            VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
        }
        
        return result;
    }

    /**
     * @throws IllegalStateException Gerada quando nao condiz com a constante do getTipoOperacao
     * @return "GH" quando a operacao for OP_ATIVACAO_SERVICO_SOLUCAO_CERTA
     */
    protected String getCodigoTransacao() throws IllegalStateException{

        String tipoOperacao = this.contexto.getTipoOperacao();

        String result;

        // Because equals is called on the constant, a null operation type also throws.
        if (!OperationEnum.OP_ATIVACAO_SERVICO_SOLUCAO_CERTA.getDescription().equals(tipoOperacao)){
            throw new IllegalStateException("Codigo da transação não encotrada");
        }else {
            //Para solucao certa o tipo transacao e sempre GH
            result = "GH";
        }

        return result;
    }


}
