/*
 * Static entry points that callers use around a transaction to load, enable, fill, read and clear
 * the cache1f store. The enabled flag in Cache1F decides whether lookups and inserts happen.
 * inserirCache1F either stores the response or, when the operation does not qualify, only applies
 * the transaction's enable flag. The cache is used only for a generic query operation whose
 * OperationEnum permits cache1f. Tap-on-phone and multi-EC configurations never load or enable it.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.ApiWebCtfResponse;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import org.apache.commons.lang3.BooleanUtils;

public abstract class Cache1FUtil {

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Cache1FUtil.class);

    /**
     * Loads an existing file only; a missing file is logged at debug level and leaves the cache
     * unloaded with the flag still null.
     */
    public static void inicializaCache1F(ConfCTFClient config) {
        try {
            if (!config.isIntegracaoTapOnPhone() && !config.isMultiEC()) {
                Cache1F.getInstance();
            }
        } catch (ExcecaoNaoLocal e) {
            logger.error("inicializaCache1F :: Erro ao inicializar cache1F", e.getMessage());
        } catch (ExcecaoObjetoInexistente e) {
            logger.debug("inicializaCache1F :: Dados cache1f inexistente");
        }
    }

    /**
     * Null leaves the state unchanged and true creates or enables the instance. False goes through
     * limparCache1F, which clears only when the cache is currently enabled.
     */
    public static void habilitaCache1F(Boolean isHabilitaCache1F, ConfCTFClient config) {
        try {
            if (isHabilitaCache1F != null && !config.isIntegracaoTapOnPhone() && !config.isMultiEC()) {
                logger.info("habilitaCache1F :: isHabilitaCache1F: {}", isHabilitaCache1F);
                if (isHabilitaCache1F)
                    Cache1F.getInstance(true);
                else
                    Cache1FUtil.limparCache1F(null, false);
            }
        } catch (ExcecaoNaoLocal e) {
            logger.error("habilitaCache1F :: Não foi possivel iniciar ou habilitar cache1F", e);
        }
    }

    public static void inserirCache1F(final Boolean isTransacaoComCache1FHabilitado,
            final EntradaApiTefC entrada,
            final SaidaApiTefC saida,
            final Object operacao) {
        try {
            OperationEnum operacaoAtual = OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao());
            // These null checks also guarantee that both Booleans can be unboxed safely in the
            // else branch.
            if (Cache1F.isCache1fHabilitado() == null || isTransacaoComCache1FHabilitado == null
                    || !isOperacaoConsulta1F(entrada.getOperacao()) || !operacaoAtual.isPermiteCache1f()) {
                Cache1FUtil.habilitaCache1F(isTransacaoComCache1FHabilitado, ControladorConfCTFClient.getInstance().getConfig());

            } else {

                logger.debug("inserirCache1F :: isTransacaoComCache1FHabilitado: {}", isTransacaoComCache1FHabilitado);
                // A range already matching the card gets this result added to its buffer;
                // otherwise a new range is built from this response.
                if (Cache1F.isCache1fHabilitado() && isTransacaoComCache1FHabilitado) {
                    Range1F r = Cache1F.getInstance().buscaRange1F(entrada.getPAN(),
                            operacaoAtual.getApplication(),
                            entrada.getModoEntrada());
                    if (r != null) {
                        Cache1F.getInstance().atualizaBufferRange1F(r, entrada, saida, operacaoAtual, operacao);
                    } else {
                        Cache1F.getInstance().incluirRange1F(entrada, saida, operacaoAtual, operacao);
                    }
                } else {
                    Cache1FUtil.habilitaCache1F(isTransacaoComCache1FHabilitado, ControladorConfCTFClient.getInstance().getConfig());
                }

            }
        } catch (ExcecaoNaoLocal e) {
            logger.error("inserirCache1F :: Erro ao inserir buffer1F {}", e.getMessage());
        } catch (ExcecaoObjetoInexistente e) {
            logger.warn("inserirCache1F :: Dados cache1f inexistente {}", e.getMessage());
        }
    }


    /**
     * Returns the cached result for the entry's product code. It returns null when caching is off,
     * the entry does not ask for it, the operation does not qualify, no range matches or an error
     * occurs.
     */
    public static Object solicitaBufferCache1F(EntradaApiTefC entrada) {
        try {
            OperationEnum operacaoAtual = OperationEnum.getEnumByDescription(Contexto.getContexto().getTipoOperacao());
            if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado()) &&
                    BooleanUtils.isTrue(entrada.isHabilitaCache1F()) &&
                    isOperacaoConsulta1F(entrada.getOperacao()) &&
                    operacaoAtual.isPermiteCache1f()) {

                Range1F r = Cache1F.getInstance().buscaRange1F(entrada.getPAN(),
                        operacaoAtual.getApplication(),
                        entrada.getModoEntrada());
                if (r != null) {
                    String codigoProduto = entrada.getCodigoProduto() != null ?
                            String.valueOf(entrada.getCodigoProduto()) :
                            operacaoAtual.getApplication().getAlias();

                    return r.getBuffer1F().buscarBuffer1F(codigoProduto);
                }
            }
        } catch (ExcecaoNaoLocal e) {
            logger.error("solicitaBufferCache1F :: Erro ao buscar buffer cache1F", e);
        } catch (ExcecaoObjetoInexistente e) {
            logger.warn("solicitaBufferCache1F :: Dados cache1f inexistente {}", e.getMessage());
        }
        return null;
    }

    /**
     * Clears only while enabled, and then only when there is no response, the response carries the
     * id of ERRO_CACHE_1F, or the caller explicitly passes false. A null habilitarCache1f alone
     * never clears; when clearing happens, it is stored as the new flag.
     */
    public static void limparCache1F(SaidaApiTefC saida, Boolean habilitarCache1f) {
        if (BooleanUtils.isTrue(Cache1F.isCache1fHabilitado()) &&
                (saida == null ||
                        saida.getRetorno() == ApiWebCtfResponse.ERRO_CACHE_1F.getId() ||
                        BooleanUtils.isFalse(habilitarCache1f))) {
            Cache1F.limparCache1F(habilitarCache1f);
        }
    }

    private static boolean isOperacaoConsulta1F(String operacaoControlada) {
        return OperationEnum.OP_CONSULTA_GENERICA.getKeyCTF().equals(operacaoControlada);
    }

    /**
     * Returns the flag unchanged, including null when caching was never configured.
     */
    public static Boolean isCache1fHabilitado(){
        return Cache1F.isCache1fHabilitado() != null ? Cache1F.isCache1fHabilitado() : null;
    }

}
