/*
 * Runs a 5N consultation after a GetCard error. When the reply asks for it, flags the pinpad and
 * the card reader so that tables are reloaded. The start-of-day setting decides whether the
 * consultation runs: 0 disables it, 1 runs it for every error, and 2 runs it only for error codes
 * in the configured list. The attempt counter kept in the context limits later calls once no card
 * is known.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

/**
 * Micro comando de carga de tabelas por erros de GetCard
 * 
 */
public class MicEnvioCargaTabelaGetCard extends MicAbstractEnvioConsulta {
	
	public static final String CARGA_TABELA_GETCARD = "CARGA_TABELA_GETCARD";

	public MicEnvioCargaTabelaGetCard() {
		super();
	}

	@Override
    protected String getOperacao() {
        return "5N";
    }

    public String execute(Process parProcess) throws ExcecaoNaoLocal {
    	int tentativasGetCard = contexto.getTentativasGetCard();
    	String retorno = "UNECESSARY";
        // Evaluated as (tentativas >= 1 and no card) or (card that is neither CHIP nor
        // CONTACTLESS_EMV). With 0 attempts and no card the consultation proceeds; with 1 attempt
        // and no card it is skipped.
        if (tentativasGetCard >= 1 && contexto.getCartao() == null || isCartaoDiferenteDeChipOuContactLessEmv()) {
        	return "UNECESSARY";
        }
        // Obtem informacoes do terminal
        IdentTerminal ident = createIdentTerminal();
        DadosInicioDia dadosInicio = ControladorInicioDia.getInstance().getDadosInicioDia(ident);
        // Verifica flag de habilitacao
        if (dadosInicio.getCargaTabelaGetCard() == 0) {
            return "UNECESSARY";
        }
        // Consulta para todos os erros (1) ou somente para os erros configurados (2)
        if (dadosInicio.getCargaTabelaGetCard() == 1 || dadosInicio.getCargaTabelaGetCard() == 2
                && dadosInicio.getErrosCargaTabelaGetcard().contains(String.valueOf(contexto.getErrorCode()))) {
            // Runs the shared 5N consultation; its result is returned only when the reply code is
            // nonzero.
            String retornoConsulta = super.execute(parProcess);
            SaidaApiTefC saida = contexto.getSaidaConsulta();
            if (saida.getRetorno() == 0) {
            	// Confere se necessita gerar carga de tabelas
				if (saida.isSolicitaCargaTabela()) {
					// If a successful reply does not request a load, the result stays
					// "UNECESSARY".
					retorno = solicitarCargaTabelas(parProcess);
	            }
            } else {
                retorno = retornoConsulta;
            }
        }
        // The counter is incremented only after the start-of-day flag passes, whether or not the
        // error code matched.
        contexto.setTentativasGetCard(contexto.getTentativasGetCard() + 1);
        return retorno;
    }

    protected String solicitarCargaTabelas(Process parProcess) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = parProcess.getPerifericos();
		// Solicita carga de tabelas
		try {
			ILeitorCartaoHandler leitor = perifericos.getLeitorCartao();
			if (leitor != null) {
                logger.info("NECESSITA REALIZAR CARGA DE TABELA - Carga de tabelas erros GetCard");
                CMOSPinPad.getInstance().solicitarCargaTabelas(0);
				leitor.setSolicitaCargaTabelas(LeitorCartao.CARGA_TABELA_SOLICITADA);
			}
			// Returned even when no reader is available, in which case nothing is flagged. Setting
			// CARGA_TABELA_SOLICITADA on the reader makes MicEnvio2M ignore its same-day table
			// cache.
			return CARGA_TABELA_GETCARD;
		} catch (ExcecaoPerifericos exc) {
			logger.error("Nao foi possivel solicitar a carga de tabelas: " + exc.getMessage());
			return "ERROR";
		}
	}

	protected IdentTerminal createIdentTerminal() {
		IdentTerminal ident;
        // With multi-EC and an integration input, that input's terminal identity is used;
        // otherwise establishment, store and terminal come from the configuration.
        if (entradaIntegracao != null && config.isMultiEC()) {
            ident = entradaIntegracao.getIdentTerminal();
        } else {
            ident = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
        }
		return ident;
	}
	
	protected boolean isCartaoDiferenteDeChipOuContactLessEmv() {
		Cartao cartao = contexto.getCartao();
		return cartao != null && (cartao != Cartao.CHIP && cartao != Cartao.CONTACTLESS_EMV);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
	    // Debit gives "10", credit "12", compensation slip payment "E6" and agreement payment
	    // "E7". Any other operation type falls back to "00".
	    if (OperationEnum.OP_DEBITO_GENERICO.getDescription().equals(contexto.getTipoOperacao())) {
	        return "10";
        } else if (OperationEnum.OP_CREDITO_GENERICO.getDescription().equals(contexto.getTipoOperacao())) {
	        return "12";
        } else if (OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription().equals(contexto.getTipoOperacao())) {
            return "E6";
        } else if (OperationEnum.OP_PGTO_CONVENIO.getDescription().equals(contexto.getTipoOperacao())) {
	        return "E7";
        }
	    return "00";
    }
}
