/*
 * Obtains a QR code from the server for a card transaction and stores it as an image for the
 * terminal. execute returns FILLED at once when the last output already has a QR hash. Otherwise
 * it gathers pinpad data, sets an operation-specific transaction code on the input, runs the
 * inherited flow, then renders the returned QR text with the process's generator and persists the
 * image. Missing QR text gives ERROR whatever the inherited result was, while present text returns
 * that result after saving.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Consulta o QR Code da transacao e persiste a imagem gerada.
 */
public class MicQueryQrCode extends MicAbstractTrataRetornoPadrao
{

    public static final String ERROR = "ERROR";

    public static final String SUCCESS = "SUCCESS";

    public static final String FILLED = "FILLED";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal
    {
        SaidaApiTefC ultimaSaida = this.contexto.getSaidaApiTefC();
        // A non-empty hash from an earlier query is reused, so repeated passes do not ask the
        // server for a new code.
        if (ultimaSaida != null && !StringUtil.isEmpty(ultimaSaida.getQrcodeHash()))
        {
            logger.debug("Reutilizando o hash para o QR Code " + ultimaSaida.getQrcodeHash());
            return FILLED;
        }

        
        try {
            // Pinpad errors only produce a warning.
            this.setPinpadData(processo, ModoEntrada.CODIGO_DE_BARRAS);
        } catch (ExcecaoPerifericos e) {
            logger.warn("Nao foi possivel coletar todos os dados do pinpad: " + e.getMessage());
        }
        
        // This code is set on the input before the inherited flow runs, in addition to the
        // CONSULTA_QR_CODE value that getCodigoTransacao returns.
        this.contexto.getEntradaApiTefC().setCodigoTransacao(this.getCodigoTransacaoQrCode());
        
        String resultado = super.execute(processo);
        String qrcodeData = this.contexto.getSaidaApiTefC().getQrcodeImageString();
        // The check reads the output present after the inherited flow, and null or empty text ends
        // with ERROR and no image.
        if (StringUtil.isEmpty(qrcodeData))
        {
            this.logger.error("Erro ao gerar o QR Code: subcampo 0513 vazio ou ausente");
            return ERROR;
        }
        else
        {
            QrCodeGenerator generator = processo.getqrCodeGenerator();
            byte[] qrCode = generator.createQrCode(qrcodeData);
            this.saveQrCodeImage(qrCode);
            // The inherited result is returned even when it is not SUCCESS, provided QR text came
            // back.
            return resultado;
        }
    }

    /**
     * Unlike MicQrCodeTransaction, OP_CREDITO always gets the AVISTA code whatever the plan,
     * cancellation has its own code, and only the generic debit type is matched. Unmatched types
     * return null, which execute sets on the input as is.
     */
    private String getCodigoTransacaoQrCode() {
        String tipoOperacao = this.contexto.getTipoOperacao();
        
        if (tipoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription()))
        {
            // For generic credit the plan decides: ADMINISTRADORA and LOJISTA have their own
            // codes, and anything else falls to AVISTA.
            switch (this.contexto.getPlano())
            {
                case ADMINISTRADORA:
                    return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();

                case LOJISTA:
                    return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
                    
                default:
                    return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
            }
        } else if (tipoOperacao.equals(OperationEnum.OP_CREDITO.getDescription()))
        {
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue();
        } else if (tipoOperacao.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription()))
        {
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue();
        } else if (tipoOperacao.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription()))
        {
            return ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue();
        } else if (tipoOperacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription()))
        {
            return ConstantesApiCtf.CONSULTA_QR_CODE_CANCELAMENTO.getValue();
        } else if (tipoOperacao.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription()))
        {
            return ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue();
        } else {
            return null;
        }
    }
    
    /**
     * A persistence failure is logged and not rethrown, so execute's result never depends on
     * whether the image was saved.
     */
    void saveQrCodeImage(byte[] qrCodeImage)
    {
        try
        {
            IdentTerminal identTerminal = this.getIdentTerminal();
            ControladorPersistencia.getInstance()
                                   .saveQrCodeImage(identTerminal, qrCodeImage);
            logger.info("PNG do QR Code persistido com sucesso");
        }
        catch (ExcecaoApiAc e)
        {
            logger.error("Erro ao salvar QR Code: " + e.getMessage());
        }
    }

    @Override
    protected String getCodigoTransacao(Process processo)
    {
        return ConstantesApiCtf.CONSULTA_QR_CODE.getValue();
    }

}
