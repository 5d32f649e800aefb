/*
 * Sends correspondent banking queries and payments for ficha de compensação and convênio. execute
 * first prepares the API input (due date and barcode data), then picks the transaction code from
 * the operation and payment types and stores it in a field before running the inherited send.
 * Afterwards it maps a 10/0203 exit to ERROR_CTF. On success it either copies query flags into the
 * context or overwrites the exit's amounts with those of an earlier query. setCodigoTransacao must
 * run before getCodigoTransacao and isPagamentoInicial, since both read the field it sets.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public class MicEnvio1FCorrespondenteBancario extends MicAbstractEnvio1F  {
    /**
     * Returned by execute in place of the inherited result when the exit carries return 10 and
     * error code 0203.
     */
    public static final String ERROR_CTF = "ERROR_CTF";
    /**
     * Set on each execute by setCodigoTransacao and null until then, so isPagamentoInicial would
     * throw if called first.
     */
    private String codigoTransacao;

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {

        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

        // Inside a query subprocess the whole step is skipped with UNECESSARY, without touching
        // the input or the code.
        if(!contexto.isSubProcessConsulta()){
            // A successful exit already paired with a 1F input operation means this send has
            // happened, so it is not repeated.
            if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0
                    && entradaApiTefC != null && "1F".equals(entradaApiTefC.getOperacao())) {
                return "UNECESSARY";
            }

            // When present, the correspondent banking due date replaces the general due date on
            // the input.
            if(entradaApiTefC != null && entradaApiTefC.getDataVencimentoCorBan() != null) {
                entradaApiTefC.setDataVencimento(entradaApiTefC.getDataVencimentoCorBan());
            }

            if (entradaApiTefC != null) {
                preparaCorrespondenteBancario(entradaApiTefC);
            }

            // Runs even with a null input, and throws IllegalStateException for an unlisted
            // operation type before any send.
            setCodigoTransacao();
        } else {
            return "UNECESSARY";
        }

        String retorno = super.execute(process);

        SaidaApiTefC saidaApiTefCAposExecucao = contexto.getSaidaApiTefC();

        // Checked before the success branch; in this case the inherited return value is discarded.
        if (saidaApiTefCAposExecucao != null && saidaApiTefCAposExecucao.getRetorno() == 10
                && "0203".equals(saidaApiTefCAposExecucao.getCodigoErro())) {
            return ERROR_CTF;
        }

        if (saidaApiTefCAposExecucao != null && saidaApiTefCAposExecucao.getRetorno() == 0) {
            // For E4, E5, E6 and E7 the server's flags on mandatory query and subflow execution go
            // into the context. The 2T, EY, 2P and EZ codes instead reuse the earlier query's
            // values.
            if (isPagamentoInicial()) {
                contexto.setConsultaObrigatoria(saidaApiTefCAposExecucao.isConsultaObrigatoria());
                contexto.setCorbanExecutaSubfluxos(saidaApiTefCAposExecucao.isCorbanExecutaSubfluxos());
            } else {
                setSaidaApiTefCFromConsultaCorban(saidaApiTefCAposExecucao);
            }
        }

        return retorno;
    }

    /**
     * Copies amount, surcharge and discount values and the capture flags from the earlier query
     * exit into the given exit, so the payment continues with the queried figures. With no earlier
     * query the exit is left as is and only a log line is written.
     */
    protected void setSaidaApiTefCFromConsultaCorban(SaidaApiTefC saida) {

        SaidaApiTefC saidaConsulta = contexto.getSaidaConsulta();

        if (saidaConsulta != null) {
            logger.info("Utilizando valores da Consulta CORBAN anterior");

            saida.setValorTransacao(saidaConsulta.getValorTransacao());
            saida.setCapturaAcrescimo(saidaConsulta.isCapturaAcrescimo());
            saida.setCapturaDesconto(saidaConsulta.isCapturaDesconto());
            saida.setValorDesconto(saidaConsulta.getValorDesconto());
            saida.setValorAcrescimo(saidaConsulta.getValorAcrescimo());
            saida.setValorTotalJaCalculado(saidaConsulta.isValorTotalJaCalculado());
            saida.setPermiteAlteracaoValorPagamentoCorban(saidaConsulta.isPermiteAlteracaoValorPagamentoCorban());

        } else {
            logger.info("Sem saída da consulta corban");
        }
    }

    /**
     * Query operations map straight to E4 (ficha de compensação) or E5 (convênio). Payments, with
     * or without query, depend on tipoPagamento: 4 gives 2T/2P, 5 gives EY/EZ and any other value
     * gives E6/E7. Example: a convênio payment with tipoPagamento 5 gets EZ. A null operation type
     * throws NullPointerException here.
     */
    protected void setCodigoTransacao() {

        String tipoOperacao = contexto.getTipoOperacao();

        if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())) {
            this.codigoTransacao = "E4";
        } else if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {
            this.codigoTransacao = "E5";
        } else {

            int tipoPagamento = contexto.getTipoPagamento();

            if (tipoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription()) ||
                    tipoOperacao.equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())) {
                if (tipoPagamento == 4) {
                    this.codigoTransacao = "2T";
                } else if (tipoPagamento == 5) {
                    this.codigoTransacao = "EY";
                } else {
                    this.codigoTransacao = "E6";
                }
            } else if (tipoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO.getDescription()) ||
                    tipoOperacao.equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription())) {

                if (tipoPagamento == 4) {
                    this.codigoTransacao = "2P";
                } else if (tipoPagamento == 5) {
                    this.codigoTransacao = "EZ";
                } else {
                    this.codigoTransacao = "E7";
                }

            } else {
                throw new IllegalStateException("Codigo da transação não encotrada");
            }

        }
    }

    /**
     * Builds the barcode payload from format, barcode and payment type. Payment types 4 and 5
     * store it as correspondent banking data, 1 and 2 store it as info, and any other type leaves
     * it unused.
     */
    protected void preparaCorrespondenteBancario(EntradaApiTefC entrada) {
        String dados = CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(),
                entrada.getCodigoBarras(), contexto.getTipoPagamento());

        if (contexto.getTipoPagamento() == 4 || contexto.getTipoPagamento() == 5) {
            entrada.setDadosCorrespondenteBancario(dados);
        } else {
            if (contexto.getTipoPagamento() == 1 || contexto.getTipoPagamento() == 2){
                entrada.setInfo(dados);
            }
        }
    }

    /**
     * True only for the E4 to E7 codes; codigoTransacao must already be set.
     */
    protected boolean isPagamentoInicial() {
        return codigoTransacao.equals("E4") || codigoTransacao.equals("E5") ||
                codigoTransacao.equals("E6") || codigoTransacao.equals("E7");
    }

    /**
     * Returns the code chosen by setCodigoTransacao during this execute, so it must not be called
     * before that.
     */
    @Override
    protected String getCodigoTransacao(Process process) {
        return codigoTransacao;
    }
}
