/*
 * Copies the Solução Certa identifier from the integration input into the ApiTefC input when the
 * integration flag marks it as sent. Otherwise it records an ERRO_AC integration error and returns
 * ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicLeituraIdentificacaoSolucaoCerta {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR_AC = "ERROR_AC";
    private static final String MSG_ERROR_AC = "IDENTIFICACAO SOLUCAO CERTA NAO ENVIADO";
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public MicLeituraIdentificacaoSolucaoCerta() {
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process process) {
        ContextoCTFClient contexto = Contexto.getContexto();
        EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        // The control flag, not the identifier value, decides the outcome; a flagged but empty
        // identifier is still copied and returns SUCCESS.
        if (entradaIntegracao.isIdentificacaoSolucaoCertaCtrl()) {
            entradaApiTefC.setIdentificacaoSolucaoCerta(entradaIntegracao.getIdentificacaoSolucaoCerta());
            return SUCCESS;
        } else {
            logger.error("Identificador solução certa não enviado no campo 104");
            Contexto.getContexto()
            .setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AC, MSG_ERROR_AC));
            return ERROR_AC;
        }
    }
}
