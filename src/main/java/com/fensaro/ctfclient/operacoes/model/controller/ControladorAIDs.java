/*
 * Collects AID records from table-load lines into lists grouped by application type, skipping
 * networks listed as unsupported by the pinpad. addLinhaCargaTabelas filters lines and delegates
 * fixed-offset parsing and type remapping to buildAidByLinhaCarga. It then either adds a new AID
 * or attaches it as a similar entry to the stored one with the same application id. getMapAIDs
 * exposes the accumulated map itself.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ControladorAIDs {
	private static final String TABELA_PARAMETROS_X_AID = "1";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private List<String> redesPPNoApplication;
	
	public static String getRedeTabela(String linha) {
		// Returns characters 4 and 5 only for lines longer than 42 whose character 3 is "1": a
		// line starting "0011AB" yields "AB", and anything else yields null.
		if(linha != null && linha.length() > 42 && linha.substring(3,4).equals(TABELA_PARAMETROS_X_AID)) {
			return linha.substring(4,6);
		}
		return null;
	}

	public ControladorAIDs(List<String> redesPPNoApplication) {
		this.redesPPNoApplication = redesPPNoApplication;
	}

	private Map<String, List<Aid>> mapListAIDs = new HashMap<>();
    
	public void addLinhaCargaTabelas(String linha, boolean prioritario) {
		// Requiring more than 175 characters guarantees that the contactless flag at offset 166
		// and the limit at offsets 167 to 174 can be read. Shorter lines, and lines whose
		// character 3 is not "1", are ignored silently.
		if(linha != null && linha.length() > 175 && linha.substring(3,4).equals(TABELA_PARAMETROS_X_AID)) {
			Aid aidLinha = buildAidByLinhaCarga(linha, prioritario);

			// The lookup key is the type after buildAidByLinhaCarga has remapped it, so types
			// folded together share one list.
			List<Aid> listAID = mapListAIDs.get(aidLinha.getTipoAplicacao());

			if(listAID == null) {
				logger.trace("Inicializando lista de tipo de aplicação para " + aidLinha.getTipoAplicacao());
				listAID = new LinkedList<>();
				mapListAIDs.put(aidLinha.getTipoAplicacao(), listAID);
			}

			if(!listAID.contains(aidLinha)) {
				logger.trace("Lista de tipo de aplicação não contem o AID");
				if(!redesPPNoApplication.contains(aidLinha.getRede())) {
					listAID.add(aidLinha);
					logger.info("AID adicionado: " + aidLinha.getApplicationId() + " do tipo: " + CardApplicationTypeEnum.getEnumByCode(aidLinha.getTipoAplicacao()));
				}else{
					logger.info("AID nao suportado pelo pinpad:   " + aidLinha.getApplicationId());
				}
			}
			else {
				logger.trace("Lista de tipo de aplicação contem o AID");
				if(aidLinha.getRede()!=null && aidLinha.getIndice()!=null) {
					logger.trace("adicionado rede/indice como similar do AID");
					// Optional.get throws NoSuchElementException if contains matched but no stored
					// AID has an equal application id.
					Aid aid = listAID.stream().filter(e -> e.getApplicationId().equals(aidLinha.getApplicationId())).findFirst().get();
					IdRedeIndiceTabela idredeIndice = aidLinha.convertToIdRedIndTab();

					aid.addAidSimilar(aidLinha);
					logger.info("AID já inserido " + aidLinha.getApplicationId() + " - indice/rede " + idredeIndice.getIdRedIndTab() + " adicionado como similar");
				}else{
					logger.info("AID já inserido " + aidLinha.getApplicationId() + " - indice/rede parcialmente presente ou ausente");
				}
				logger.debug("idRedeIndice ignorado - rede=" + aidLinha.getRede() + " indice=" + aidLinha.getIndice() + ", aid=" + aidLinha.getApplicationId());
			}
		}
	}

	private Aid buildAidByLinhaCarga(String linhaCarga, boolean prioritario) {
		String rede = linhaCarga.substring(4, 6);
		String indice = linhaCarga.substring(6, 8);
		// The length field counts bytes and the id is hex text, hence the doubling: "07" gives 14
		// characters read from offset 10 to 23.
		int tamAppId = Integer.parseInt(linhaCarga.substring(8, 10)) * 2;
		String appId = linhaCarga.substring(10, 10+tamAppId);
		Aid aid = new Aid(rede, indice, appId);
		aid.setPrioritario(prioritario);
		aid.setRede(rede);
		aid.setIndice(indice);
		aid.setApplicationId(appId);
		aid.setTipoAplicacao(linhaCarga.substring(42, 44));
		// Any character other than '0' or a space at offset 166 marks the AID as contactless. Both
		// limits start at zero and stay there when not read.
		aid.setContactless(linhaCarga.charAt(166)!='0' && linhaCarga.charAt(166)!=' ');
		aid.setLimiteTransacionalContactless(new BigDecimal(0));
		aid.setLimiteTransacionalContactlessMobile(new BigDecimal(0));
		logger.trace("Verifica se o AID é contactless");
		if(aid.isContactless()) {
			logger.trace("AID é contactless");
			String limiteContactless = linhaCarga.substring(167,175);

			if(!limiteContactless.contains(" ")) {
				logger.trace("Realizou o setLimiteTransacionalContactless");
				// The eight characters are hex, so "00001388" becomes 5000. A limit containing any
				// space is left at zero.
				aid.setLimiteTransacionalContactless(new BigDecimal(Long.parseLong(limiteContactless, 16)));
			}

			// The mobile limit exists only on lines of exactly 340 characters, at offsets 331 to
			// 338.
			if(linhaCarga.length() == 340) {
				String limiteContactlessMobile = linhaCarga.substring(331,339);
				logger.trace("Validando se linhacarga tem contactless");
				if(!limiteContactlessMobile.contains(" ")) {
					logger.trace("Realizou o setLimiteTransacionalContactlessMobile");
					aid.setLimiteTransacionalContactlessMobile(new BigDecimal(Long.parseLong(limiteContactlessMobile, 16)));
				}
			}
		}

		// Private label is folded into credit, and coin acceptor or CDC and purchase with
		// withdrawal are folded into debit or voucher, before the type becomes the map key.
		if(aid.getTipoAplicacao().equals(CardApplicationTypeEnum.PRIVATE_LABEL.getCode())) {
			logger.debug("Substituindo AID tipo: " + aid.getTipoAplicacao()+ " pelo tipo: " + CardApplicationTypeEnum.CREDIT.getCode());
			aid.setTipoAplicacao(CardApplicationTypeEnum.CREDIT.getCode());
		}
		else if(aid.getTipoAplicacao().equals(CardApplicationTypeEnum.COIN_ACCEPTOR_OR_CDC.getCode()) ||
				aid.getTipoAplicacao().equals(CardApplicationTypeEnum.PURCHASE_AND_WITHDRAWAL.getCode()))
		{
			logger.debug("Substituindo AID tipo: " + aid.getTipoAplicacao()+ " pelo tipo: " + CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode());
			aid.setTipoAplicacao(CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode());
		}

		logger.debug("Terminou de ser processado o AID " + aid.getApplicationId());
		return aid;
	}

	public Map<String, List<Aid>> getMapAIDs() {
		return mapListAIDs;
	}
}
