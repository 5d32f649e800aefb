/*
 * Sends the QR-code transaction request. It fills the API input with the QR hash and server
 * timeout from the previous output, sets barcode entry mode and picks the operation code from the
 * operation type, and for credit types also from the plan. The request goes through the process's
 * API object, its output replaces the context's output, and the return code decides between
 * SUCCESS and ERROR. Operation types outside the matched credit and debit ones return ERROR
 * without sending anything.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;

public class MicQrCodeTransaction extends MicAbstractBase
{

    public static final String SUCCESS = "SUCCESS";

    public static final String ERROR = "ERROR";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal
    {
        EntradaApiTefC entradaApiTefC = this.contexto.getEntradaApiTefC();
        // Both values are read from the previous output, so an earlier QR-code query must have
        // left its output in the context.
        entradaApiTefC.setQrcodeHash(this.contexto.getSaidaApiTefC()
                                                  .getQrcodeHash());
        entradaApiTefC.setTimeoutCtf(this.contexto.getSaidaApiTefC()
                                                  .getTimeOutCTF());
        entradaApiTefC.setModoEntrada(ModoEntrada.CODIGO_DE_BARRAS);

        // This value must be non-null, because every branch calls equals on it.
        String tipoOperacao = this.contexto.getTipoOperacao();

        if (tipoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())
            || tipoOperacao.equals(OperationEnum.OP_CREDITO.getDescription()))
        {

            // Only ADMINISTRADORA and LOJISTA get their own codes, and any other plan value falls
            // to the AVISTA code.
            switch (this.contexto.getPlano())
            {
                case ADMINISTRADORA:
                    entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue());
                    break;

                case LOJISTA:
                    entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue());
                    break;

                default:
                    entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_AVISTA.getValue());
                    break;
            }

        }
        else if (tipoOperacao.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription()))
        {
            // OP_CRED_PARC_SEM_JUROS shares the code that the credit branch uses for a LOJISTA
            // plan.
            entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_LOJISTA.getValue());

        }
        else if (tipoOperacao.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription()))
        {
            // OP_CRED_PARC_COM_JUROS shares the code that the credit branch uses for an
            // ADMINISTRADORA plan.
            entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA.getValue());
            
        }
        else if (tipoOperacao.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())
                 || tipoOperacao.equals(OperationEnum.OP_DEBITO.getDescription()))
        {

            entradaApiTefC.setOperacao(ConstantesApiCtf.CONSULTA_QR_CODE_DEBITO.getValue());
        }
        else
        {
            // Unmatched types such as a cancellation are logged and end with ERROR before any
            // request, and the context output keeps its previous value.
            this.logger.error("Não foi possível setar a operação [".concat(tipoOperacao)
                                                                   .concat("]"));
            return ERROR;
        }

        SaidaApiTefC saida = processo.getApitef()
                                     .solicitacao(this.contexto.getIdentApiTefC(), entradaApiTefC);
        // The output is stored before the return code is checked, so later steps can read it even
        // after an ERROR.
        this.contexto.setSaidaApiTefC(saida);

        // Any non-zero return code counts as ERROR, and only 0 gives SUCCESS.
        if (saida.getRetorno() != 0)
        {
            return ERROR;
        }
        else
        {
            return SUCCESS;
        }
    }
}
