/*
 * Copies optional fields from the integration input into the next CTF input, each only when its
 * own control flag is set. Subcomercio data arrives as one positional string; getSubComercio cuts
 * it into fields, and a parse failure becomes an integration error and ERROR_AC. Supervisor and
 * operator IDs and the plan number are copied only inside the subcomercio branch. With no
 * integration input the result is NOT_REQUIRED; otherwise it is SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.SubComercio;
import com.fensaro.ctfclient.excecoes.ExcecaoDadoSubComercioInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.SubComercioEnum;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro operação para expor o formate de campos de entrada da integracao
 * para entrada da ctf
 *
 */
public class MicFormataCamposIntegracao extends MicAbstractBase {
    public final static String SUCCESS = "SUCCESS";
    public final static String NOT_REQUIRED = "NOT_REQUIRED";
    public final static String ERROR_AC = "ERROR_AC";

    public String execute(Process proc) throws ExcecaoNaoLocal {
        // Without integration input nothing is copied, and the CTF input keeps whatever it already
        // holds.
        if (entradaIntegracao == null) {
            return NOT_REQUIRED;
        }
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
        if (entradaIntegracao.isSoftDescriptorCtrl()) {
            logger.info("Software descriptor enviado pela AC: ({})", entradaIntegracao.getSoftDescriptor());
            entradaApiTefC.setSoftDescriptor(entradaIntegracao.getSoftDescriptor());
        }
        if (entradaIntegracao.isMccCtrl()) {
            logger.info("MCC enviado pela AC: ({})", entradaIntegracao.getMcc());
            entradaApiTefC.setMcc(entradaIntegracao.getMcc());
        }
        if (entradaIntegracao.isWalletUtilizadoCtrl()) {
            logger.info("Wallet utilizado enviado pela AC: ({})", entradaIntegracao.getWalletUtilizado());
            entradaApiTefC.setWalletUtilizado(entradaIntegracao.getWalletUtilizado());
        }
        if (entradaIntegracao.isIdentificadorWalletCtrl()) {
            logger.info("Identificador Wallet enviado pela AC: ({})", entradaIntegracao.getIdentificadorWallet());
            entradaApiTefC.setIdentificadorWallet(entradaIntegracao.getIdentificadorWallet());
        }
        if (entradaIntegracao.isAptoTratarDccCtrl()) {
            logger.info("Apto tratar DCC enviado pela AC: ({})", entradaIntegracao.isAptoTratarDcc());
            entradaApiTefC.setAptoTratarDcc(entradaIntegracao.isAptoTratarDcc());
        }
        // On a subcomercio parse failure the method returns at once, so the supervisor, operator
        // and plan fields below are not copied, while the fields set above stay set.
        if (entradaIntegracao.isConfigSubComercioCtrl()) {
            try {
                entradaApiTefC.setSubComercio(getSubComercio());
            } catch (ExcecaoDadoSubComercioInvalido ex) {
                logger.error("nao foi possivel recuperar dados do subcomercio. {}", ex.getMessage());
                setIntegrationError(CodigoErroIntegracaoEnum.ERRO_DADOS_SUBCOMERCIO, ex.getComplemento());
                return ERROR_AC;
            }
            // These three copies depend on the subcomercio flag as well as their own flag; with it
            // off they are never applied.
            if (entradaIntegracao.isMatriculaSupervisorCtrl()) {
                entradaApiTefC.setMatriculaSupervisor(entradaIntegracao.getMatriculaSupervisor());
            }
            if (entradaIntegracao.isMatriculaOperadorCtrl()) {
                entradaApiTefC.setMatriculaOperador(entradaIntegracao.getMatriculaOperador());
            }
            if (entradaIntegracao.isNumeroPlanoCtrl()) {
                entradaApiTefC.setCodigoPlano(entradaIntegracao.getNumeroPlano());
            }

        }
        return SUCCESS;
    }

    /**
     * Reads the fields in a fixed order, moving posInicial to the previous posFinal each time. ID
     * and city are trimmed, and CNPJ, state and CEP are taken as they are. Street, company name
     * and trade name each follow a numeric length prefix, and everything after the trade name
     * becomes the phone.
     */
    private SubComercio getSubComercio() throws ExcecaoDadoSubComercioInvalido {
        String configSubComercio = entradaIntegracao.getConfigSubComercio();
        int posInicial = 0;
        int posFinal = 0;
        int tamanhoCampo;
        int tamanhoCamposVariaveis = 0;
        SubComercio subComercio = new SubComercio();
        try {
            posFinal = SubComercioEnum.ID.getTamanho();
            subComercio.setId(configSubComercio.substring(posInicial, posFinal).trim());
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.CNPJ.getTamanho();
            subComercio.setCnpj(configSubComercio.substring(posInicial, posFinal));
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.LOGRADOURO.getTamanho();
            // The prefix gives the field's length: if it reads 12, the next 12 characters become
            // the street, and 12 is added to the running variable total used for error reporting.
            tamanhoCampo = Integer.parseInt(configSubComercio.substring(posInicial, posFinal));
            tamanhoCamposVariaveis += tamanhoCampo;
            posInicial = posFinal;
            posFinal = posInicial + tamanhoCampo;
            subComercio.setLogradouro(configSubComercio.substring(posInicial, posFinal));
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.CIDADE.getTamanho();
            subComercio.setCidade(configSubComercio.substring(posInicial, posFinal).trim());
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.ESTADO.getTamanho();
            subComercio.setEstado(configSubComercio.substring(posInicial, posFinal));
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.CEP.getTamanho();
            subComercio.setCep(configSubComercio.substring(posInicial, posFinal));
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.RAZAO_SOCIAL.getTamanho();
            tamanhoCampo = Integer.parseInt(configSubComercio.substring(posInicial, posFinal));
            tamanhoCamposVariaveis += tamanhoCampo;
            posInicial = posFinal;
            posFinal = posInicial + tamanhoCampo;
            subComercio.setRazaoSocial(configSubComercio.substring(posInicial, posFinal));
            posInicial = posFinal;
            posFinal = posInicial + SubComercioEnum.NOME_FANTASIA.getTamanho();
            tamanhoCampo = Integer.parseInt(configSubComercio.substring(posInicial, posFinal));
            tamanhoCamposVariaveis += tamanhoCampo;
            posInicial = posFinal;
            posFinal = posInicial + tamanhoCampo;
            subComercio.setNomeFantasia(configSubComercio.substring(posInicial, posFinal));
            // The phone has no width of its own; it takes the rest of the string, which may be
            // empty.
            subComercio.setTelefone(configSubComercio.substring(posFinal));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            logger.error("", e);
            // identifica o campo cuja leitura falhou pela posicao final alcancada
            int i = tamanhoCamposVariaveis;
            for (SubComercioEnum subCom : SubComercioEnum.values()) {
                i += subCom.getTamanho();
                if (i == posFinal) {
                    throw new ExcecaoDadoSubComercioInvalido(subCom.getDescricao(), inter.getMessage(MessageEnum.FORCAMINT_ERRO_SUBCOMERCIO), e.getMessage());
                }
            }
        }

        return subComercio;
    }
}
