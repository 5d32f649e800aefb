/*
 * Undoes every pending transaction persisted for the current terminal, starting from the last
 * stored entry, and reports SUCESS or FAIL. The Contexto singleton provides the shared request and
 * the terminal identity. Each persisted DadosConfirmacaoDesfazimento is copied onto that single
 * request object before its undo call, and entries whose undo succeeds are removed from the store.
 * Only the response of the last call made is placed in the context, and it alone decides the
 * result.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.PersistService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Micro Operação de desfazimento de todas as transações pendentes do terminal.
 */
public class MicDesfazimentoOperacaoGeral {
    public static final String SUCESS = "SUCESS";
    public static final String FAIL = "FAIL";

    /**
     * Replaced with the process's logger at the start of every execute; being static, the field is
     * shared by all instances.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process process) {
        logger = process.getLoggerFactory().getLogger(CTFClientCore.class);

        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        IdentApiTefC identApiTefC = Contexto.getContexto().getIdentApiTefC();
        IdentTerminal terminal = new IdentTerminal(identApiTefC.getNumeroEstabelecimento(),
                identApiTefC.getNumeroLoja(), identApiTefC.getNumeroPdv());
        SaidaApiTefC saidaApiTefC = null;
        DadosConfirmacaoDesfazimento desfazimento = null;
        try {
            Collection<Object> objectCollection = PersistService.getInstance().loadAll(terminal);

            // A null or empty store produces a synthetic response with return 0, so callers
            // reading the context see success.
            if (objectCollection != null && !objectCollection.isEmpty()) {
                List<DadosConfirmacaoDesfazimento> dadosConfirmacaoDesfazimentoList =
                        getDadosConfirmacaoDesfazimentoList(objectCollection);

                int numeroTransacaoGeral = 0;
                // Walks the list backwards and sends i + 1 as the transaction number rather than
                // the stored one; with three entries the requests carry 3, then 2, then 1.
                for (int i = dadosConfirmacaoDesfazimentoList.size() - 1; i >= 0; i--) {
                    numeroTransacaoGeral = i + 1;

                    desfazimento = dadosConfirmacaoDesfazimentoList.get(i);

                    entradaApiTefC.setOperacao(desfazimento.getOperacao());
                    entradaApiTefC.setNumeroTransacao(numeroTransacaoGeral);

                    entradaApiTefC.setDataCliente(desfazimento.getDataCliente());
                    entradaApiTefC.setNumeroSeriePin(desfazimento.getNumeroSeriePin());

                    entradaApiTefC.setTimeoutCtf(desfazimento.getTimeout());
                    entradaApiTefC.setTimestamp(desfazimento.getTimestamp());
                    // Because one request object is reused across iterations, a missing response
                    // type is cleared explicitly so the previous entry's value does not carry
                    // over.
                    if (desfazimento.getTipoResposta() != null && !desfazimento.getTipoResposta().equals("")) {
                        entradaApiTefC.setTipoResposta(desfazimento.getTipoResposta().charAt(0));
                    } else {
                        entradaApiTefC.setTipoResposta((String) null);
                    }
                    entradaApiTefC.setDadosFinaisChip(desfazimento.getDadosFinaisChip());
                    entradaApiTefC.setIssuerScriptResult(desfazimento.getIssuerScriptResult());
                    // Unlike the single undo, the expiration date is copied even when null, and
                    // the reason code is 11 instead of 1.
                    entradaApiTefC.setApplicationExpirationDate(desfazimento.getApplicationExpirationDate());
                    entradaApiTefC.setMotivoDesfazimento(11);

                    saidaApiTefC = process.getApitef().desfazimento(identApiTefC, entradaApiTefC);

                    // Only successful undos are removed, keyed by the stored transaction number;
                    // entries that failed stay persisted for a later run.
                    if (saidaApiTefC.getRetorno() == 0) {
                        logger.debug("defazimento da transação " + desfazimento.getNumeroTransacao()
                                + " para o terminal " + terminal + " realizada com sucesso.");
                        PersistService.getInstance()
                                .remove(Integer.toString(desfazimento.getNumeroTransacao()), terminal);
                    }

                }

                Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

                // The outcome depends only on the last response, the one for list index 0. An
                // earlier failure does not change the result, although its entry stays stored.
                if (saidaApiTefC.getRetorno() != 0) {
                    // At this point numeroTransacaoGeral holds 1 and desfazimento is the index-0
                    // entry, so the message names that entry.
                    logger.error("não foi possível desfazer a transação " + numeroTransacaoGeral + " ("
                            + desfazimento.getNumeroTransacao()
                            + ") para o terminal " + terminal + ". verifique os arquivos de controle da Apiwebctf.");
                    return FAIL;
                } else {
                    return SUCESS;
                }
            } else {
                saidaApiTefC = new SaidaApiTefC();
                saidaApiTefC.setRetorno(0);
                Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

                return SUCESS;
            }
        } catch (ExcecaoApiAc excecaoApiAc) {
            logger.error(String.format("Nao foi possivel recuperar os dados da transacao para realizar o desfazimento total no terminal %s: %s",
                    terminal, excecaoApiAc.getMessage()));
            return FAIL;
        }
    }

    /**
     * Treats the loaded collection as a list without copying it. The result of loadAll must be a
     * List at runtime, and element types are checked only when execute reads each entry.
     */
    private List<DadosConfirmacaoDesfazimento> getDadosConfirmacaoDesfazimentoList(Collection<Object> objectCollection)
            throws ExcecaoApiAc {
        List<DadosConfirmacaoDesfazimento> dadosConfirmacaoDesfazimentoList = null;
        try {
            if (objectCollection != null) {
                dadosConfirmacaoDesfazimentoList = (List<DadosConfirmacaoDesfazimento>) (List) objectCollection;
            } else {
                dadosConfirmacaoDesfazimentoList = new ArrayList<DadosConfirmacaoDesfazimento>(
                        (List<DadosConfirmacaoDesfazimento>) (List) objectCollection);
            }

        } catch (ClassCastException e) {
            logger.error("Não foi possível realizar o cast do objeto para um Filter: " + e.getMessage());
            throw new ClassCastException(e.getCause().getMessage());
        }
        return dadosConfirmacaoDesfazimentoList;
    }
}
