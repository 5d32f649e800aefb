/*
 * Base type for EMV pinpad drivers: concrete subclasses supply the device calls declared abstract
 * here, such as events, chip finish, keys, tracks and display. This class keeps the
 * per-transaction state that callers set and read between those calls: risk flags, amounts,
 * acquirer, currency, tags and the host response code. It also owns vecDados, a list of
 * PIN-request items that addDadoSolicitaPin fills, resetParms empties and isParmsPedidoValido
 * checks. habilita(int) records which element to read before calling the no-argument habilita(),
 * and displayWaitMessage sends the wait message to the subclass display.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.model.constants.EMVDadosPin;
import br.com.minonia.model.constants.TipoTransacaoEfetuada;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Pin;
import com.fensaro.ctfclient.tools.devices.constants.TiposCriptografiaPin;

import java.util.Objects;
import java.util.Vector;

/**
 * Implementacoes especificas para o EMV.
 * 
 */
public abstract class PinEMV extends Pin implements TiposCriptografiaPin
{
	protected String versao;
	protected boolean capturaSenha;
	/**
	 * Holds the PIN-request items. It is typed as Object, but isParmsPedidoValido casts the first
	 * element to DadoSolicitaPin, so only such items should be added. It is created with the
	 * object and never reassigned here.
	 */
	protected Vector<Object> vecDados = new Vector<Object>();
	protected int cmdLeitura;
	private boolean constaListaNegra;
	private boolean gerencRisco;
	private int maxTargetPerc;
	private int targetPercBiasedRandomSelection;
	private String thresholdValueBiasedRandomSelection;
	/**
	 * Boxed: both currency fields stay null until their setters are called.
	 */
	private Integer transactionCurrencyExponent;
	private Integer transactionCurrencyCode;
	/**
	 * The three read-tag fields are written together by setReadTagParameters and tested together
	 * by hasReadTagData.
	 */
	private Integer readTagNetwork;
	private Integer readTagFunction;
	private String termFloorLimit;
	private String readTagIndex;
	private String campo55;
	private String dadosRestantes;
	private int idRedeAdquirente;
	private boolean obrigaTransacaoOnline;
	private long novoValorTransacao;
	private long parcelaValorTransacao;
	private boolean reqPINTabelasServTEF;
	private int tipoEmissor;
	private String authRespCode;
	private int comunicacaoHost;
	private String bufferGenericCommand;
	private String tags;
	private String tagsOpt;
	private TipoTransacaoEfetuada tipoTransacaoEfetuada;

	public abstract int changeParameter(String string) throws ExcecaoPerifericos;

	public abstract SaidaCheckEventEMV checkEvent() throws ExcecaoPerifericos;

	public abstract boolean containsKey(int master, CryptoKeyType type, int index) throws ExcecaoPerifericos, ExcecaoNaoLocal;

	public abstract SaidaFinishChipEMV finishChip() throws ExcecaoPerifericos;

	public String getAuthRespCode()
	{
		return authRespCode;
	}
	
	public String getBufferGenericCommand()
	{
		return bufferGenericCommand;
	}
	
	public String getCampo55()
	{
		return campo55;
	}

	public abstract String getCardQualidade() throws ExcecaoPerifericos;

	public abstract SaidaGetClearData getClearData() throws ExcecaoPerifericos;

	public int getComunicacaoHost()
	{
		return comunicacaoHost;
	}

	public boolean getConstaListaNegra()
	{
		return constaListaNegra;
	}

	public String getDadosRestantes()
	{
		return dadosRestantes;
	}

	public boolean getGerencRisco()
	{
		return gerencRisco;
	}

	public abstract String getDUKPT(int indiceChaveEmv, int param) throws ExcecaoPerifericos;

	public int getIdRedeAdquirente()
	{
		return idRedeAdquirente;
	}

	public abstract SaidaGetInfoEMV getInfo() throws ExcecaoPerifericos;

	public abstract DadosGetInfoRedeEMV getInfoRedeEMV(int indiceMessages) throws ExcecaoPerifericos;

	public abstract SaidaGetInfoRedecardEMV getInfoRedecard() throws ExcecaoPerifericos;

	public abstract SaidaGetInfoVisanetEMV getInfoVisanet() throws ExcecaoPerifericos;

	public int getMaxTargetPerc()
	{
		return maxTargetPerc;
	}

	public long getNovoValorTransacao()
	{
		return novoValorTransacao;
	}

	public boolean getObrigaTransacaoOnline()
	{
		return obrigaTransacaoOnline;
	}

	public long getParcelaValorTransacao()
	{
		return parcelaValorTransacao;
	}

	/**
	 * Returns the live vector, not a copy, so items a caller adds or removes are the ones
	 * isParmsPedidoValido later checks.
	 */
	public Vector<Object> getParmsPedido()
	{
		return vecDados;
	}

	public boolean getReqPINTabelasServTEF()
	{
		return reqPINTabelasServTEF;
	}

	public Integer getTagFunction()
	{
		return readTagFunction;
	}

	public String getTagIndex()
	{
		return readTagIndex;
	}
	
	public Integer getTagNetwork()
	{
		return readTagNetwork;
	}

	public String getTags()
	{
		return tags;
	}

	public String getTagsOpt()
	{
		return tagsOpt;
	}

	public int getTargetPercBiasedRandomSelection()
	{
		return targetPercBiasedRandomSelection;
	}
	
	public String getTermFloorLimit()
	{
		return termFloorLimit;
	}
	
	public String getThresholdValueBiasedRandomSelection()
	{
		return thresholdValueBiasedRandomSelection;
	}

	public abstract String getTimeStampTabelas() throws ExcecaoPerifericos;
	
	public int getTipoEmissor()
	{
		return tipoEmissor;
	}

	public TipoTransacaoEfetuada getTipoTransacaoEfetuada()
	{
		return this.tipoTransacaoEfetuada;
	}
	
	public Integer getTransactionCurrencyCode()
	{
		return transactionCurrencyCode;
	}	
	
	public Integer getTransactionCurrencyExponent()
	{
		return transactionCurrencyExponent;
	}
	
	public void setTransactionCurrencyCode(Integer transactionCurrencyCode)
	{
		this.transactionCurrencyCode = transactionCurrencyCode;
	}

	public void setTransactionCurrencyExponent(Integer transactionCurrencyExponent)
	{
		this.transactionCurrencyExponent = transactionCurrencyExponent;
	}	
	
	/**
	 * Order matters: cmdLeitura is assigned first, so the no-argument habilita() already sees the
	 * new element during its call.
	 */
	public void habilita(int elementoParaLeitura) throws ExcecaoPerifericos
	{
		this.cmdLeitura = elementoParaLeitura;	
		habilita();
	}

	public abstract SaidaGetTracks getTracks(String string, Integer offset, Integer tamanho, String expectedTypes, byte[] dados1, byte[] dados2, byte[] dados3, Integer indiceLeituraDados) throws ExcecaoPerifericos;

	/**
	 * True only after setReadTagParameters has stored a non-null indexList. Network and function
	 * are boxed from ints there, so after that call only a null index can leave this false.
	 */
	public boolean hasReadTagData()
	{
		return readTagIndex != null && readTagNetwork != null && readTagFunction != null;
	}

	/**
	 * Qual o status da captura do pin
	 * 
	 */
	public boolean isCapturaSenha()
	{
		return capturaSenha;
	}

	
	public abstract boolean isLeitura();

	
	/**
	 * Aguarda remocao do cartao na operacao chamada
	 * 
	 */
	public abstract void removeCard(String mensagemDisplay) throws ExcecaoPerifericos;
	
	/**
	 * Empties vecDados in place. After this, isParmsPedidoValido returns false until a new item is
	 * added.
	 */
	public void resetParms()
	{
		this.vecDados.clear();
	}
	
	public void setAuthRespCode(String responseCode)
	{
		this.authRespCode = responseCode;
	}
	
	public void setBufferGenericCommand(String buffer)
	{
		this.bufferGenericCommand = buffer;
	}
	
	public void setCampo55(String campo55)
	{
		this.campo55 = campo55;
	}

	public void setCapturaSenha(boolean capturaSenha)
	{
		this.capturaSenha = capturaSenha;
	}

	public void setComunicacaoHost(int comunicacaoHost)
	{
		this.comunicacaoHost = comunicacaoHost;
	}
	
	public void setConstaListaNegra(boolean isStatusRetorno)
	{
		this.constaListaNegra = isStatusRetorno;
	}
	
	public void setDadosRestantes(String dadosRestantes)
	{
		this.dadosRestantes = dadosRestantes;
	}

	public void setGerencRisco(boolean gerencRisco)
	{
		this.gerencRisco = gerencRisco;
	}
	
	public void setIdRedeAdquirente(int idRedeAdquirente)
	{
		this.idRedeAdquirente = idRedeAdquirente;
	}

	public void setMaxTargetPerc(int maxTargetPerc)
	{
		this.maxTargetPerc = maxTargetPerc;
	}

	public abstract void setMsgDisplay(String msgDisplay) throws ExcecaoPerifericos;

	public void setNovoValorTransacao(long novoValorTransacao)
	{
		this.novoValorTransacao = novoValorTransacao;
	}

	public void setObrigaTransacaoOnline(boolean obrigaTransacaoOnline)
	{
		this.obrigaTransacaoOnline = obrigaTransacaoOnline;
	}

	public void setParcelaValorTransacao(long parcelaValorTransacao)
	{
		this.parcelaValorTransacao = parcelaValorTransacao;
	}
	
	public void setReadTagParameters(int networkId, int indexFlag, String indexList)
	{
		this.readTagNetwork = networkId;
		this.readTagFunction = indexFlag;
		this.readTagIndex = indexList;
	}

	public void setReqPINTabelasServTEF(boolean reqPINTabelasServTEF)
	{
		this.reqPINTabelasServTEF = reqPINTabelasServTEF;
	}

	public void setTags(String tags)
	{
		this.tags = tags;
	}

	public void setTagsOpt(String tagsOpt)
	{
		this.tagsOpt = tagsOpt;
	}
	
	public void setTargetPercBiasedRandomSelection(int targetPerc)
	{
		this.targetPercBiasedRandomSelection = targetPerc;
	}

	public void setTermFloorLimit(String termFloorLimit)
	{
		this.termFloorLimit = termFloorLimit;
	}

	public void setThresholdValueBiasedRandomSelection(String value)
	{
		this.thresholdValueBiasedRandomSelection = value;
	}

	public abstract void setTimeoutEsperaGetKey(Integer timeoutEsperaGetKey);
	
	public void setTipoEmissor(int tipoEmissor)
	{
		this.tipoEmissor = tipoEmissor;
	}

	public void setTipoTransacaoEfetuada(TipoTransacaoEfetuada tipoTransacaoEfetuada)
	{
		this.tipoTransacaoEfetuada = tipoTransacaoEfetuada;
	}

	public abstract int startCheckEvent() throws ExcecaoPerifericos;
	
	/**
	 * Fetches the wait message through getMsgAguardo and passes it to the subclass through
	 * setMsgDisplay; any ExcecaoPerifericos from the display reaches the caller.
	 */
	public void displayWaitMessage() throws ExcecaoPerifericos
	{
		this.setMsgDisplay( getMsgAguardo() );
	}
	
	/**
	 * Adiciona uma copia do item de mensagem no display ao vetor
	 *
	 */
	public void addDadoSolicitaPin(DadoSolicitaPin dadoPedido) {
		// Builds a new DadoSolicitaPin from the caller's five values, so later changes to
		// dadoPedido do not alter the stored item. A null dadoPedido throws NullPointerException
		// before anything is added.
		DadoSolicitaPin dadoSolicitaPinLocal = new DadoSolicitaPin(dadoPedido.getTamMin(),
				dadoPedido.getTamMax(), dadoPedido.getMsgPinpad(), dadoPedido.getMsgDisplay(), dadoPedido.getIndiceMensagem());
		vecDados.add(dadoSolicitaPinLocal);

	}
	
	public boolean isParmsPedidoValido() {
		// Only the first item is examined. The result is false for an empty list, a null first
		// item, or a first item whose message index maps to EMVDadosPin.IND_NON_EXIST. A first
		// item of another type throws ClassCastException.
		if (vecDados == null || vecDados.isEmpty() 
				|| Objects.isNull(vecDados.get(0)) 
				|| EMVDadosPin.getEnumByKey(((DadoSolicitaPin)vecDados.get(0)).getIndiceMensagem()).equals(EMVDadosPin.IND_NON_EXIST)) {
			return false;
		}
		return true;
	}
	
}
