/*
 * Sends an operator-list query (operation "4S") to the TEF API and saves the returned list in the
 * terminal's persisted data. The terminal identity and the opening date come from the caller's
 * input when it is given, or else from the client configuration and the current time. Only a zero
 * return code updates the stored data, and the list is placed in a slot chosen by the authorizer
 * type. The request and response built by the last call stay in the entrada and saida fields for
 * the getters to return.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.DadoPersistencia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.util.Date;

public class ControladorTransacaoPersistencia {

	/**
	 * Request sent by the last executaConsultaOperadoras call; it stays null until that call or
	 * setEntrada runs.
	 */
	private EntradaApiTefC entrada;
	
	private SaidaApiTefC saida;
	
	private static final String OPERACAO_CONSULTA_OPERADORAS = "4S";
	
	/**
	 * tipoAutorizadoraConsulta picks the list to update. Any value other than "3", "4", "8" or "A"
	 * still sends the query and saves the stored data back unchanged.
	 */
	public void executaConsultaOperadoras(EntradaCTFClientCtrl entradaOperacaoDadoOrigem, String tipoAutorizadoraConsulta) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
		entradaApiTefC.setOperacao(OPERACAO_CONSULTA_OPERADORAS);

		Apitef apitefC = ControladorApitefC.newInstancia();

		IdentTerminal identTerminal;

		Date dataAbertura;

		ConfCTFClient configParametros = ControladorConfCTFClient.getInstance().getConfig();
		// With no origin input the identity comes from the establishment, store and terminal in
		// the configuration, and the current time stands in for the opening date.
		if (entradaOperacaoDadoOrigem != null) {
			identTerminal = entradaOperacaoDadoOrigem.getIdentTerminal();
			dataAbertura = entradaOperacaoDadoOrigem.getDataAbertura();
		} else {
			identTerminal = new IdentTerminal(configParametros.getEstabelecimento(),
					configParametros.getLoja(),
					configParametros.getTerminal());
			dataAbertura = new Date();
		}

		IdentApiTefC apitefIdentificacao = new IdentApiTefC();
		apitefIdentificacao.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
		apitefIdentificacao.setNumeroLoja(identTerminal.getLoja());
		apitefIdentificacao.setNumeroPdv(identTerminal.getTerminal());

		entradaApiTefC.setDataCliente(dataAbertura);

		entradaApiTefC.setTimeoutCtf(15);
		// The client date and the timestamp share the same Date object.
		entradaApiTefC.setTimestamp(dataAbertura);


		apitefIdentificacao.setNumeroSites(String.valueOf(configParametros.getNumeroSites()));
		apitefIdentificacao.setQuantidadeVias(configParametros.getQuantidadeVias());

		entradaApiTefC.setTipoAutorizadora(tipoAutorizadoraConsulta);

		SaidaApiTefC saidaApiTefC = apitefC.solicitacao(apitefIdentificacao, entradaApiTefC);

		// Any non-zero return skips persistence, but the request and response are still kept in
		// the fields below.
		if (saidaApiTefC.getRetorno() == 0) {
			ControladorPersistencia controladorPersistencia = ControladorPersistencia.getInstance();
			DadosPersistencia dadosPersistencia;
			// If reading the stored data throws ExcecaoApiAc, an empty DadosPersistencia is used
			// instead. The save below then writes an object that holds only this list.
			try {
				dadosPersistencia = controladorPersistencia.getDadosPersistencia(identTerminal);
			} catch (ExcecaoApiAc e) {
				dadosPersistencia = new DadosPersistencia();
			} 

			// The authorizer's date marks when the list was updated; a missing date falls back to
			// the local time.
			Date horarioAtualizacao = saidaApiTefC.getDataAutorizadora();
			if(horarioAtualizacao == null) {
				horarioAtualizacao = new Date();
			}
			if ("3".equals(tipoAutorizadoraConsulta)) {
				dadosPersistencia.setListOperadorasValeGas(new DadoPersistencia<>(saidaApiTefC.getOperadoras(), horarioAtualizacao));
			} else if ("4".equals(tipoAutorizadoraConsulta)) {
				dadosPersistencia.setListOperadorasTelefonia(new DadoPersistencia<>(saidaApiTefC.getOperadoras(), horarioAtualizacao));
			} else if ("8".equals(tipoAutorizadoraConsulta)) {
				// Type "8" reads getOperadorasRecarga, while the other three types read
				// getOperadoras.
				dadosPersistencia.setListaOperadorasRecarga(new DadoPersistencia<>(saidaApiTefC.getOperadorasRecarga(), horarioAtualizacao));
			} else if ("A".equals(tipoAutorizadoraConsulta)) {
				dadosPersistencia.setListOperadorasPrepagoDigital(new DadoPersistencia<>(saidaApiTefC.getOperadoras(), horarioAtualizacao));
			}
			controladorPersistencia.persistirDados(identTerminal, dadosPersistencia);
		}

		// These fields are set only at the end, so an exception from solicitacao or persistirDados
		// leaves their earlier values in place.
		entrada = entradaApiTefC;
		saida = saidaApiTefC;		
	}

	public EntradaApiTefC getEntrada() {
		return entrada;
	}

	public SaidaApiTefC getSaida() {
		return saida;
	}

	public void setEntrada(EntradaApiTefC entrada) {
		this.entrada = entrada;
	}

	public void setSaida(SaidaApiTefC saida) {
		this.saida = saida;
	}
}
