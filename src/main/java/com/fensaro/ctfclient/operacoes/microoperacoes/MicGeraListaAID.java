/*
 * Builds the list of card applications (AIDs) that the pinpad will use and stores it in the
 * context with setListAID. execute returns UNNECESSARY for typed operations, when no pinpad is
 * available, or when the operation needs no pinpad tables. It returns SUCCESS without rebuilding
 * anything when getListIdRedeIndTab is already non-null, and ERROR when the AID controller or its
 * map is null. Otherwise it takes either the list for the operation's card application or the
 * concatenation of every list in the map.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;

import java.util.ArrayList;
import java.util.List;

public class MicGeraListaAID extends MicAbstractBase {
	
	public static final String 												ERROR = "ERROR";
	public static final String 												UNNECESSARY = "UNNECESSARY";
	public static final String 												SUCCESS = "SUCCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		if (TransactionOperationRules.isTypedOperation() || tryGetPin(process) == null || !TransactionOperationRules.requiresPinpadTables()) {
			return UNNECESSARY;
		}
		if (contexto.getListIdRedeIndTab() != null) {
			logger.info("Reutilizando lista AID já definida no contexto");
			return SUCCESS;
		}

		ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(getIdentTerminal());

		// A null application type means the operation covers several applications or has no
		// confirmed one, and this selects the merge-all branch.
		CardApplicationTypeEnum cardApplicationType = getCardApplicationType();
		boolean cardApplicationUndefined = false;

		if (cardApplicationType == null) {
			logger.info("Aplicação do cartão definida como múltiplo ou não confirmada");
			cardApplicationUndefined = true;
		} else {
			logger.info("Cartão identificado como " + "aplicação de " + cardApplicationType.getDescription());
		}

		if (controladorAIDsGetCard == null || controladorAIDsGetCard.getMapAid() == null) {
			logger.error("Não foi possível gerar a Lista de AID's. Erro: controladorAIDsGetCard "
					+ "ou controladorAIDsGetCard.getMapAid() está nulo!");
			return ERROR;
		}

		List<Aid> listAID;
		// All map values are appended in the map's iteration order, and duplicate entries across
		// lists are kept.
		if (cardApplicationUndefined) {
			listAID = new ArrayList<>();
			for (List<Aid> getCardListAID : controladorAIDsGetCard.getMapAid().values()) {
				listAID.addAll(getCardListAID); 																	
			}
		} else {
			// Map.get returns null when the application code has no entry, and that null list is
			// still stored with SUCCESS.
			listAID = controladorAIDsGetCard.getMapAid().get(cardApplicationType.getCode());
		}

		contexto.setListAID(listAID);
		return SUCCESS;
	}
	
	private CardApplicationTypeEnum getCardApplicationType() {
		return OperationEnum.getEnumByDescription(contexto.getTipoOperacao()).getApplication();
	}

}
