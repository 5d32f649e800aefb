/*
 * Translates a numeric pinpad return code into the library's CodigosRetorno. parseCodigoRetorno
 * first resolves the integer to a Retornos constant through Retornos.getByInt and then switches on
 * that constant. Many codes map one to one, but several fold into ERRO_INTERNO, so callers cannot
 * tell those apart afterwards.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.RetornoHelper.Retornos;

public class RetornoPinpad {


    /**
     * Static and stateless: the result depends only on the Retornos constant that getByInt returns
     * for the given integer.
     */
    public static CodigosRetorno parseCodigoRetorno(Integer codigoRetorno) {

        CodigosRetorno retorno;

        Retornos retornos = Retornos.getByInt(codigoRetorno);

        switch (retornos) {
            case PP_OK:
            // An already-open result counts as success, so a second open call reports OK just like
            // the first.
            case PP_ALREADYOPEN:
                retorno = CodigosRetorno.OK;
                break;

            case PP_INVCALL:
                retorno = CodigosRetorno.CHAMADA_INVALIDA;
                break;

            case PP_INVPARM:
                retorno = CodigosRetorno.PARAMETRO_INVALIDO;
                break;

            // PP_TIMEOUT has its own TIMEOUT result, unlike PP_COMMTOUT, which falls into
            // ERRO_INTERNO below.
            case PP_TIMEOUT:
                retorno = CodigosRetorno.TIMEOUT;
                break;

            case PP_CANCEL:
                retorno = CodigosRetorno.OPERACAO_CANCELADA;
                break;

            case PP_NOTOPEN:
                retorno = CodigosRetorno.PINPAD_NAO_INICIALIZADO;
                break;

            // PP_EXECERR shares ERRO_INTERNO with the six-code group below, with UNKNOWN and with
            // the default branch.
            case PP_EXECERR:
                retorno = CodigosRetorno.ERRO_INTERNO;
                break;

            case PP_INVMODEL:
                retorno = CodigosRetorno.MODELO_INVALIDO;
                break;

            case PP_NOFUNC:
                retorno = CodigosRetorno.OPERACAO_NAO_SUPORTADA;
                break;

            case PP_TABEXP:
                retorno = CodigosRetorno.TABELAS_EXPIRADAS;
                break;

            case PP_TABERR:
                retorno = CodigosRetorno.ERRO_GRAVACAO_TABELAS;
                break;

            // The six codes from PP_PORTERR to PP_INTERR all give ERRO_INTERNO, so a caller sees
            // no difference between them and PP_EXECERR.
            case PP_PORTERR:
            case PP_COMMERR:
            case PP_UNKNOWNSTAT:
            case PP_RSPERR:
            case PP_COMMTOUT:
            case PP_INTERR:
                retorno = CodigosRetorno.ERRO_INTERNO;
                break;

            case PP_MCDATAERR:
                retorno = CodigosRetorno.ERRO_LEITURA_CARTAO_MAG;
                break;

            case PP_ERRPIN:
                retorno = CodigosRetorno.CHAVE_PIN_AUSENTE;
                break;

            case PP_NOCARD:
                retorno = CodigosRetorno.CARTAO_AUSENTE;
                break;

            case PP_PINBUSY:
                retorno = CodigosRetorno.PINPAD_OCUPADO;
                break;

            case PP_SAMINV:
                retorno = CodigosRetorno.SAM_INVALIDO;
                break;

            case PP_NOSAM:
                retorno = CodigosRetorno.SAM_AUSENTE;
                break;

            case PP_SAMERR:
                retorno = CodigosRetorno.ERRO_MODULO_SAM;
                break;

            case PP_DUMBCARD:
                retorno = CodigosRetorno.CARTAO_MUDO;
                break;

            case PP_ERRCARD:
                retorno = CodigosRetorno.ERRO_COMUNICACAO_CARTAO;
                break;

            case PP_INVAMOUNT:
                retorno = CodigosRetorno.VALOR_INVALIDO;
                break;

            case PP_ERRMAXAID:
                retorno = CodigosRetorno.EXCEDE_CAPACIDADE_AID;
                break;

            case PP_ERRCARDBLOCKED:
                retorno = CodigosRetorno.CARTAO_BLOQUEADO;
                break;

            // PP_CARDERRSTRUCT and PP_CARDINVDATA collapse into one result.
            case PP_CARDERRSTRUCT:
            case PP_CARDINVDATA:
                retorno = CodigosRetorno.CARTAO_COM_DADOS_INVALIDOS;
                break;

            case PP_CARDINVALIDAT:
                retorno = CodigosRetorno.CARTAO_INVALIDADO;
                break;

            case PP_CARDPROBLEMS:
                retorno = CodigosRetorno.CARTAO_COM_PROBLEMAS;
                break;

            case PP_CARDAPPNAV:
                retorno = CodigosRetorno.CARTAO_SEM_APLICACAO;
                break;

            case PP_CARDAPPNAUT:
                retorno = CodigosRetorno.APLICACAO_NAO_UTILIZADA;
                break;

            case PP_ERRFALLBACK:
                retorno = CodigosRetorno.ERRO_FALLBACK;
                break;

            // From here to PP_CTLSSIFCHG, each PP_CTLSS code maps to its own CodigosRetorno value.
            case PP_CTLSSMULTIPLE:
                retorno = CodigosRetorno.MULTIPLOS_CTLSS;
                break;

            case PP_CTLSSCOMMERR:
                retorno = CodigosRetorno.ERRO_COMUNICACAO_CTLSS;
                break;

            case PP_CTLSSINVALIDAT:
                retorno = CodigosRetorno.CTLSS_INVALIDADO;
                break;

            case PP_CTLSSPROBLEMS:
                retorno = CodigosRetorno.CTLSS_COM_PROBLEMAS;
                break;

            case PP_CTLSSAPPNAV:
                retorno = CodigosRetorno.CTLSS_SEM_APLICACAO;
                break;

            case PP_CTLSSAPPNAUT:
                retorno = CodigosRetorno.CTLSS_APLICACAO_NAO_SUPORTADA;
                break;

            case PP_CTLSSONDEVICE:
                retorno = CodigosRetorno.CTLSS_DISPOSITIVO_EXTERNO;
                break;

            case PP_CTLSSIFCHG:
                retorno = CodigosRetorno.CTLSS_MUDA_INTERFACE;
                break;

            // UNKNOWN and the default branch both give ERRO_INTERNO. The default catches any
            // Retornos constant that has no case here, so a constant added to Retornos falls back
            // to an internal error until it gets its own case.
            case UNKNOWN:
                retorno = CodigosRetorno.ERRO_INTERNO;
                break;
            default:
                retorno = CodigosRetorno.ERRO_INTERNO;
        }


        return retorno;
    }

}
