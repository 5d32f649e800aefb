/*
 * Builds and sends a prize-redemption request. It copies the customer document, promotion code and
 * pickup code from the integration input onto the TEF API input. It also sets a fixed operation
 * code and one fixed product entry. The reply is then stored in the context, and any nonzero
 * return gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicResgatePremiosShell {

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    public String execute(com.fensaro.ctfclient.operacoes.Process process) {

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entradaApiTef = Contexto.getContexto().getEntradaApiTefC();

        // The operation code and the product entry are constants, and do not depend on the
        // integration input.
        entradaApiTef.setOperacao("7Z");
        entradaApiTef.setCpf(entradaIntegracao.getDocumento());
        entradaApiTef.setListaProdutos(new String[]{"01|90||||"});
        entradaApiTef.setCodigoPromocao(entradaIntegracao.getCodigoPromocao());
        entradaApiTef.setCodigoRetirada(entradaIntegracao.getCodigoRetirada());

        SaidaApiTefC saida = process.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entradaApiTef);
        // Stored before the return check, so a failed reply is still available to the steps that
        // follow.
        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) return ERROR;

        return SUCCESS;
    }
}
