/*
 * Loads pinpad tables for the card reader. It uses a same-day cache when it can; otherwise it
 * sends repeated 2M requests to the TEF API until a reply no longer asks for more. Each successful
 * reply's table strings are split into records and appended per table code, and the reply's index
 * feeds the next request. Repeated failures flag the reader and CMOSPinPad to redo the load and
 * return ERRO. The final table map is handed to the process and, on Android integration outside
 * POS TEF Digital, cached in slot 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.cache1f.Cache1FUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.SubField;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MicEnvio2M extends MicAbstractBase {

	public static final String ERRO = "ERRO";

	public static final String SUCESS = "SUCESS";

	public MicEnvio2M() {
		super();
	}

	public String execute(Process parProcess) throws ExcecaoNaoLocal {
		// The process must implement ICargaTabelasPinpad; any other Process fails here with
		// ClassCastException.
		ICargaTabelasPinpad processo = (ICargaTabelasPinpad) parProcess;
		ControladorPerifericos perifericos = processo.getPerifericos();
		perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO)));


		// Obtem o leitor de cartoes
		ILeitorCartaoHandler leitor;
		try {
			leitor = perifericos.getLeitorCartao();
			Objects.requireNonNull(leitor);
		} catch (Exception exc) {
			logger.error("Nao foi possivel carregar o leitor de cartoes: " + exc.getMessage(), exc);
			return ERRO;
		}

		// Verifica cache
		try {
			Map<String, List<String>> cache = CMOSPinPad.getInstance().getCacheCargaTabelas(0);
			if (cache != null) {
				// The first eight characters of the timestamp are parsed as ddMMyyyy. A shorter
				// value or a non-date value throws, is caught below, and leads to a fresh load.
				String timestamp = CMOSPinPad.getInstance().getTimeStamp(0);
				// Valida a data do timestamp
				if (timestamp != null) {
					SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
					Date data1 = formato.parse(timestamp.substring(0, 8));
					Date data2 = new Date();
					// The cache is used only when DateUtil.equalsData reports that date and now as
					// equal and the reader is not flagged with CARGA_TABELA_SOLICITADA.
					// MicEnvioCargaTabelaGetCard sets that flag to force a reload.
					if (DateUtil.equalsData(data1, data2) && leitor.getSolicitaCargaTabelas() != LeitorCartao.CARGA_TABELA_SOLICITADA) {
						// valido, seta no CTF para utilizar
						logger.info("cache de tabelas valido.");
						processo.setConteudoTabelas(cache);
						SaidaApiTefC saida = new SaidaApiTefC();
						saida.setRetorno(0);
						contexto.setSaidaApiTefC(saida);
						return SUCESS;
					}
				}
			}
		} catch (Exception exc) {
			// Any failure while checking the cache is only logged, so execution goes on to the
			// full load.
			logger.warn("nao foi possivel validar cache da carga de tabelas. " + exc.getMessage());
		}

		// Atualiza tabelas
		PerifericoEventHandler.setActive(false);
		Map<String, List<String>> listTabPinPad = new HashMap<String, List<String>>();
		EntradaApiTefC parametrosEntrada = new EntradaApiTefC();
		parametrosEntrada.setNumeroTransacao(0);
		if (config.isIntegracaoAndroid() && config.getTimeOutDefault() > 0) {
			parametrosEntrada.setTimeoutCtf(config.getTimeOutDefault());
		} else {
			parametrosEntrada.setTimeoutCtf(15);
		}
		GetInfo dadosGetInfo = contexto.getDadosGetInfo();
		if (dadosGetInfo != null) {
			parametrosEntrada.setFabricantePinpad(dadosGetInfo.getFabricante());
			parametrosEntrada.setModeloHardware(dadosGetInfo.getModeloHardware());
			parametrosEntrada.setVersaoFirmwarePinpad(dadosGetInfo.getVersaoFirmware());
			parametrosEntrada.setVersaoEspecificacao(dadosGetInfo.getVersaoEspecificao());
			parametrosEntrada.setVersaoAplicacaoBasica(dadosGetInfo.getVersaoAplicacao());
			parametrosEntrada.setNumeroSeriePin(dadosGetInfo.getNumeroSerie());
		}
		parametrosEntrada.setDataCliente(processo.getStartProcess());
		parametrosEntrada.setOperacao("2M");
		int rede = leitor.getRedeAdquirente();
		parametrosEntrada.setCodigoRedeAdquirenteChip(rede);
		// The first request starts at index 0 with network code "00"; each successful reply then
		// replaces the index.
		parametrosEntrada.setCodigoRedeCargaTabelaPin("00");
		parametrosEntrada.setIndiceCargaTabelaPin(0);
		parametrosEntrada.setFlagCargaTabela(true);
		parametrosEntrada.setTipoBibliotecaPinpad(1);
		try {
			// This overwrites the specification version copied from GetInfo above, so the value
			// read from the pinpad wins. If reading it fails, the method returns ERRO before any
			// request is sent.
			parametrosEntrada.setVersaoEspecificacao(perifericos.getPinpad().getInfo().getVersaoEspecificacao());
		} catch (ExcecaoPerifericos exc) {
			logger.error("Erro ao ler informacoes do pinpad: " + exc.getMessage());
			return ERRO;
		}
		if (config.isMultiEC()) {
			parametrosEntrada.setMultiEC(config.isMultiEC());
			parametrosEntrada.setCodigoGrupoMultiEC(config.getCodigoGrupoMultiEC());
		}

		// Comandos sequenciais ate termino da carga

		boolean fim = false;
		// countTentativas grows only on success and is shown on the display. countErros counts
		// consecutive failures and is reset by each success.
		int countTentativas = 1;
		int countErros = 0;
		do {

			perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENV2M_ATUALIZANDO) + " (" + countTentativas + ")"));
			SaidaApiTefC retorno = processo.getApitef().solicitacao(contexto.getIdentApiTefC(), parametrosEntrada);
			contexto.setSaidaApiTefC(retorno);

			// Verifica retorno
			if (retorno.getRetorno() != 0) {
				// Apos 3 novas tentativas com erro, solicita refazer a carga e aborta
				if(countErros >= 3) {
					// Reached on the fourth consecutive failed request: failures one to three
					// raise countErros to 3, and the next failure finds countErros >= 3. The
					// tables collected so far are not handed to the process.
					CMOSPinPad.getInstance().refazerCargaTabelas(rede);
					leitor.setSolicitaCargaTabelas(LeitorCartao.ERRO_SOLICITA_CARGA_TABELA);
					contexto.atualizaEntradaApiTefC(parametrosEntrada);
					return ERRO;
				}

				logger.warn("Erro na tentativa de carga de tabelas. Efetuando tentativa " + (countErros+1) + " de 3.");
				countErros++;
			} else {
				// Atualiza dados
				fim = !retorno.isSolicitaCargaTabela();
				// The four table fields are handled the same way. A non-blank field is split into
				// records and appended to the list already stored under its SubField code, or
				// stored as a new list.
				if (!retorno.getTabela1Pin().trim().isEmpty()) {
					if (listTabPinPad.containsKey(SubField.TAB1_PIN.getCode())) {
						listTabPinPad.get(SubField.TAB1_PIN.getCode()).addAll(converteDadosTabelaPin(retorno.getTabela1Pin()));
					} else {
						listTabPinPad.put(SubField.TAB1_PIN.getCode(), converteDadosTabelaPin(retorno.getTabela1Pin()));
					}
				}
				if (!retorno.getTabela2Pin().trim().isEmpty()) {
					if (listTabPinPad.containsKey(SubField.TAB2_PIN.getCode())) {
						listTabPinPad.get(SubField.TAB2_PIN.getCode()).addAll(converteDadosTabelaPin(retorno.getTabela2Pin()));
					} else {
						listTabPinPad.put(SubField.TAB2_PIN.getCode(), converteDadosTabelaPin(retorno.getTabela2Pin()));
					}
				}
				if (!retorno.getTabela3Pin().trim().isEmpty()) {
					if (listTabPinPad.containsKey(SubField.TAB3_PIN.getCode())) {
						listTabPinPad.get(SubField.TAB3_PIN.getCode()).addAll(converteDadosTabelaPin(retorno.getTabela3Pin()));
					} else {
						listTabPinPad.put(SubField.TAB3_PIN.getCode(), converteDadosTabelaPin(retorno.getTabela3Pin()));
					}
				}
				if (!retorno.getTabela1PinSegundaLeitura().trim().isEmpty()) {
					if (listTabPinPad.containsKey(SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode())) {
						listTabPinPad.get(SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode()).addAll(converteDadosTabelaPin(retorno.getTabela1PinSegundaLeitura()));
					} else {
						listTabPinPad.put(SubField.TAB1_PIN_SEGUNDA_LEITURA.getCode(), converteDadosTabelaPin(retorno.getTabela1PinSegundaLeitura()));
					}
				}

				// Atualiza parametros
				parametrosEntrada.setIndiceCargaTabelaPin(retorno.getIndiceTabelaPinpad());
				parametrosEntrada.setCodigoRedeCargaTabelaPin("00");
				// A successful step clears the failure count, so the retry limit applies to each
				// step and not to the whole load.
				countTentativas++;
				countErros = 0;
			}
		} while (!fim);

		/** Grava no cache */
		if(config.isIntegracaoAndroid() && !config.isIntegracaoPOSTefDigital()) {
			CMOSPinPad.getInstance().setCacheCargaTabelas(0, listTabPinPad);
        }

		// Seta tabelas
		processo.setConteudoTabelas(listTabPinPad);

		Cache1FUtil.limparCache1F(null, Cache1FUtil.isCache1fHabilitado());

		return SUCESS;

	}

	/**
	 * @param dadosTabelaPin data
	 * @return <b>List</b> list converter dados tabela pin
	 */
	public List<String> converteDadosTabelaPin(String dadosTabelaPin) {
		// Each record starts with a 4-digit count of the characters that follow it, then a 3-digit
		// data length that counts itself; the kept item is that length plus the data. For
		// "0010007ABCDxyz", tamInfo is 10 and tamDados is 7, so the item is "007ABCD". The next
		// record would start at 4 + 10 = 14, which ends the loop. A null input gives an empty
		// list.
		List<String> resultado = new ArrayList<String>();
		if (dadosTabelaPin == null) {
			return resultado;
		}
		// Le tamanho do campo a copiar
		int posicao = 0;
		while (posicao < dadosTabelaPin.length()) {
			// Obtem o tamanho
			String strTamInfo = dadosTabelaPin.substring(posicao, posicao + 4);
			posicao += 4;
			String strTamDados = dadosTabelaPin.substring(posicao, posicao + 3);
			int tamInfo = Integer.parseInt(strTamInfo);
			int tamDados = Integer.parseInt(strTamDados);
			// O item copiado inclui o proprio campo de tamanho dos dados
			resultado.add(dadosTabelaPin.substring(posicao, posicao + tamDados));
			posicao += tamInfo;
		}
		return resultado;
	}

}
