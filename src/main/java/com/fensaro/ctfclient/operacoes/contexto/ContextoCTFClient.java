/*
 * Holds the mutable state of one client context in a single object: three API objects passed to
 * the constructor, plus many flags, codes, amounts, messages and lists that other code reads and
 * writes through plain getters and setters. The constructor sets the starting values. resetCartao
 * clears the card fields on this object and on the current EntradaApiTefC. setListAID fills two
 * lists from one input. The EntradaApiTefC reference can be swapped with atualizaEntradaApiTefC,
 * and resetCartao always writes to the object held at the moment it is called, so the order of
 * those two calls decides which input object is cleared. Nothing here is synchronized, so sharing
 * one instance between threads needs outside coordination.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.Aid;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.model.Cupom;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.model.GetInfo;
import com.fensaro.ctfclient.operacoes.model.PinInfo;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * One large state bag with no validation in its setters: any value, including null for object
 * fields, is stored as given, and each getter returns the stored reference itself.
 */
public class ContextoCTFClient {

	/**
	 * The only final field, so it cannot be replaced after construction, unlike the entrada and
	 * saida references.
	 */
	private final IdentApiTefC identApiTefC;
	/**
	 * Can be replaced by atualizaEntradaApiTefC; resetCartao and getEntradaApiTefC always use the
	 * current reference, so it must be non-null before resetCartao runs or that call throws
	 * NullPointerException.
	 */
	private EntradaApiTefC entradaApiTefC;
	/**
	 * Read by isCartaoNaoDigitado; starts null because the constructor never sets it, and
	 * resetCartao puts it back to null.
	 */
	private com.fensaro.ctfclient.operacoes.constantes.Cartao cartao;
	private String codigoAutorizadora;
	private int codigoInstituicaoFinanceira;
	private String codigoVanAlfa;
	private int codigoVan;
	/**
	 * Starts at -1 in the constructor rather than Java's default 0, so 0 stored here comes from an
	 * explicit setErrorCode call.
	 */
	private int errorCode;
	private String nomeAutorizadora;
	private String nomeCliente;
	private String nomeInstituicaoFinanceira;
	private String nomeVan;
	private int statusLeituraCartao;
	private String tipoOperadora;
	/**
	 * Filled in the constructor with a localized default text; it stays that string until
	 * setRemoveCardMessage replaces it.
	 */
	private String removeCardMessage;
	/**
	 * Both prepaid limits start null and stay null until set, so readers must check for null
	 * before comparing amounts.
	 */
	private BigDecimal valorMinimoPrePago;
	private BigDecimal valorMaximoPrePago;
	private BigDecimal valorCartaoPrePagoVariavel;
	private BigDecimal valorDescontoMonetario;
	private int tipoPagamento;
	private int tipoConta;
	/**
	 * Stored by reference with no copy, so changes made through the list returned by getParcelas
	 * are seen by every other reader.
	 */
	private List<TaxaJuroParcela> parcelas;
	private String tipoOperacao;
	private String capturaDadoPinpad;
	private String mensagemPinpad;
	private String mensagemOperador;
	private Plano plano;
	private int operacao;
	private Date dataVencimento;
	/**
	 * Primitive flag that getCardQualidade returns boxed as Boolean; that getter therefore never
	 * returns null.
	 */
	private boolean isCardQualidade;
	private Date dataAutorizadora;
	private int tentativasGetCard;
	private String lastInputData;
	private boolean novaLeituraCartao;
	private int modoEntradaCodigoBarrasCartaoPrepago;
	private DadosDCC dadosDccConfirmado;
	private String codigoTransacaoOriginal;
	private Date cancelledTransactionDate;
	private String userCancelMessage;
	private String pixTransactionId;
	private String pixReceiverPSP;
	private SaidaApiTefC saidaApiTefC;
	private SaidaApiTefC saidaConsulta;
	private boolean aceitaDataTransacaoVazia;
	private boolean aceitaNsuTransacaoOriginalVazio;
	private boolean aceitaValorTransacaoVazio;
	/**
	 * Derived from listAID by setListAID, which keeps the two lists the same size and order;
	 * setting this list directly through setListIdRedeIndTab leaves listAID unchanged, so the two
	 * can then differ.
	 */
	private List<IdRedeIndiceTabela> listIdRedeIndTab;
	/**
	 * Holds the exact list object passed to setListAID; later changes to that list are not carried
	 * into listIdRedeIndTab.
	 */
	private List<Aid> listAID;
	private EntradaCTFClientCtrl entradaIntegracao;
	private PinInfo pinInfo;
	private CodigoErroIntegracao erroIntegracao;
	/**
	 * Starts as AmountType.FINANCIAL, so it has a value even if setTrnAmountType is never called.
	 */
	private AmountType trnAmountType;
	private String finishChipMessage;
	private boolean transacaoGenerica;
	private boolean transacaoSemCartao;
	private boolean quatroUltimosDigCapturados;
	private boolean subfluxoCreditoCelular;
	private boolean bit62;
	private GetInfo dadosGetInfo;
	private boolean transacaoSemLog;
	private boolean telefoneConfirmado;
	private boolean valorDocumentoCapturado;
	private boolean confirmaValorDocumento;
	private boolean confirmaDataVencimento;
	private boolean dataVencimentoCapturado;
	/**
	 * Starts at 1, not 0, so block counting that reads this before any setNumeroBloco call begins
	 * from 1.
	 */
	private int numeroBloco;
	private boolean confirmaVencimentoCorBan;
	private boolean vencimentoCorBanCapturado;
	private boolean subProcessConsulta;
	private boolean pinpadPOSTefRemoto;
	private int modoIntegracaoPOSTef;
	private int tipoImpressao;
	private DadosBaixaTecnicaManual baixaTecnicaManual;
	private CorrespondenteBancario correspondenteBancario;
	/**
	 * Array stored and returned by reference; writing into the returned array changes the state
	 * held here.
	 */
	private int[] opcoesImpressao;
	private Cupom cupomCliente;
	private Cupom cupomLojista;
	private int ordemCapturaInformacaoAdicional;
	private boolean convenioCombustivelPosAutorizado;
	private String hashCartao;
	private List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis;
	private ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel;
	private int repeticaoAtualCapturaServicos;
	private boolean desabilitaContactlessProximaLeitura;
	private boolean consultaObrigatoria;
	private boolean corbanExecutaSubfluxos;
	private boolean subFluxoConsulta;
	/**
	 * Declared as Object, so any caller that reads it must cast it to the type it expects and
	 * handle null, the starting value.
	 */
	private Object subProcess;
	private boolean manualConfigOverride;
	private ProdutoSimulacaoCrediario produtoSimulacaoCrediarioSelecionado;
	/**
	 * The only boolean field that the constructor sets to true; every other boolean starts false,
	 * either by explicit assignment or by Java's default.
	 */
	private boolean fluxoEmv;
	private String tagsMandatorias;

	/**
	 * Most assignments here repeat Java's defaults (false, 0, null). The ones that change behavior
	 * are errorCode -1, numeroBloco 1, fluxoEmv true, tipoOperacao as the empty string,
	 * trnAmountType FINANCIAL and the localized removeCardMessage. Fields not named here, such as
	 * cartao, plano or bit62, keep Java defaults. The three API objects are stored as given,
	 * without null checks.
	 */
	public ContextoCTFClient(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		this.valorMinimoPrePago = null;
		this.valorMaximoPrePago = null;
		this.errorCode = -1;
		// The message lookup runs once, through the InternacionalizacaoUtil singleton, at
		// construction time; getRemoveCardMessage returns this stored string and does not look it
		// up again.
		this.removeCardMessage = InternacionalizacaoUtil.getInstance()
				.getMessage(MessageEnum.REMCAR_PINPAD_REMOVE_DEFAULT);

		this.isCardQualidade = false;
		this.fluxoEmv = true;
		this.novaLeituraCartao = false;
		this.finishChipMessage = null;
		this.listIdRedeIndTab = null;
		this.listAID = null;
		// Empty string instead of null, so code calling String methods on getTipoOperacao does not
		// get a NullPointerException until someone stores null through setTipoOperacao.
		this.tipoOperacao = "";
		this.tipoOperadora = null;
		this.tipoConta = 0;
		this.tentativasGetCard = 0;
		this.transacaoGenerica = false;
		this.transacaoSemCartao = false;
		this.subfluxoCreditoCelular = false;
		this.quatroUltimosDigCapturados = false;
		this.transacaoSemLog = false;
		this.telefoneConfirmado = false;
		this.valorDocumentoCapturado = false;
		this.confirmaValorDocumento = false;
		this.confirmaDataVencimento = false;
		this.dataVencimentoCapturado = false;
		this.numeroBloco = 1;
		this.confirmaVencimentoCorBan = false;
		this.vencimentoCorBanCapturado = false;
		this.subProcessConsulta = false;
		this.pinpadPOSTefRemoto = false;
		this.manualConfigOverride = false;
		this.modoIntegracaoPOSTef = 0;
		this.tipoImpressao = 0;
		this.baixaTecnicaManual = null;
		this.correspondenteBancario = null;
		this.opcoesImpressao = null;
		this.cupomCliente = null;
		this.cupomLojista = null;
		this.ordemCapturaInformacaoAdicional = 0;
		this.tipoPagamento = 0;
		this.convenioCombustivelPosAutorizado = false;
		this.hashCartao = null;
		this.listProdutosConvenioCombustivelDisponiveis = null;
		this.servicoAgrupadorConvenioCombustivel = null;
		this.repeticaoAtualCapturaServicos = 0;
		this.desabilitaContactlessProximaLeitura = false;
		this.consultaObrigatoria = false;
		this.corbanExecutaSubfluxos = false;
		this.subFluxoConsulta = false;
		this.subProcess = null;

		// The three references are assigned after the defaults, so none of the assignments above
		// depends on them.
		this.identApiTefC = identApiTefC;
		this.entradaApiTefC = entradaApiTefC;
		this.saidaApiTefC = saidaApiTefC;
		this.trnAmountType = AmountType.FINANCIAL;
		this.aceitaDataTransacaoVazia = false;
		this.aceitaNsuTransacaoOriginalVazio = false;
		this.aceitaValorTransacaoVazio = false;
	}

	/**
	 * Clears the card state in two places: this object's cartao and the card fields of the current
	 * EntradaApiTefC. On the entrada, numeric fields go to -1, object fields go to null, the entry
	 * mode goes to the INDEFINIDO id and fallbackDigitado goes to false. Context fields such as
	 * hashCartao, nomeCliente, dataVencimento, statusLeituraCartao, tentativasGetCard and
	 * novaLeituraCartao are left as they are. If atualizaEntradaApiTefC ran earlier, only the new
	 * entrada is cleared, not the one it replaced.
	 */
	public void resetCartao() {
		// Clearing cartao first means isCartaoNaoDigitado returns false from here on, even if a
		// later entrada setter throws.
		this.setCartao(null);
		// The entry mode gets the id of INDEFINIDO instead of null, because the setter takes that
		// id value.
		entradaApiTefC.setModoEntrada(ModoEntrada.INDEFINIDO.getId());
		// -1 is used here and on the other numeric card fields below because the setters take
		// primitive-style values that cannot be null.
		entradaApiTefC.setStatusChip(-1);
		entradaApiTefC.setTipoCartao(-1);
		entradaApiTefC.setIssuerCountryCode(-1);
		entradaApiTefC.setWFlags(null);
		entradaApiTefC.setTrilha1(null);
		entradaApiTefC.setInfo(null);
		entradaApiTefC.setTrilha1Criptografada(null);
		entradaApiTefC.setTrilha2Criptografada(null);
		entradaApiTefC.setPAN(null);
		entradaApiTefC.setCartaoCriptografado(null);
		entradaApiTefC.setNumeroAplicacao(null);
		entradaApiTefC.setIndiceAid(null);
		entradaApiTefC.setCodigoRedeAdquirenteChip(-1);
		entradaApiTefC.setCardSequenceNumber(-1);
		entradaApiTefC.setTipoAplicacaoChip(-1);
		entradaApiTefC.setApplicationExpirationDate(null);
		entradaApiTefC.setApplicationLabel(null);
		entradaApiTefC.setDadosRedeAdquirente(null);
		// Clears the name only on the entrada object; this context's own nomeCliente field keeps
		// its value.
		entradaApiTefC.setNomeCliente(null);
		entradaApiTefC.setCvv2(null);
		// Boolean flag, so it is reset to false rather than to a -1 or null marker.
		entradaApiTefC.setFallbackDigitado(false);
		entradaApiTefC.setAplicacaoCriptografada(null);
		entradaApiTefC.setTipoAutorizadora(null);
		entradaApiTefC.setDataVencimento(null);
		entradaApiTefC.setCartaoSeguro(null);
		entradaApiTefC.setAidSelecionado(null);
	}

	/**
	 * Returns true only when cartao is one of the four constants CHIP, MAGNETICO, CONTACTLESS_EMV
	 * or CONTACTLESS_TARJA, compared by identity with ==. A null cartao matches none of them, so
	 * after resetCartao or right after construction this returns false, and any other Cartao value
	 * also gives false.
	 */
	public boolean isCartaoNaoDigitado() {
		return this.getCartao() == com.fensaro.ctfclient.operacoes.constantes.Cartao.CHIP
				|| this.getCartao() == com.fensaro.ctfclient.operacoes.constantes.Cartao.MAGNETICO
				|| this.getCartao() == com.fensaro.ctfclient.operacoes.constantes.Cartao.CONTACTLESS_EMV
				|| this.getCartao() == com.fensaro.ctfclient.operacoes.constantes.Cartao.CONTACTLESS_TARJA;
	}

	/**
	 * Boxes the primitive flag as Boolean, so the result is never null; the paired setter is
	 * setCardQualidade(boolean).
	 */
	public Boolean getCardQualidade() {
		return isCardQualidade;
	}

	/**
	 * Keeps listAID and listIdRedeIndTab in step: null clears both, otherwise each Aid is
	 * converted with convertToIdRedIndTab into a new list in the same order. For example, three
	 * AIDs give three entries, and entry i comes from AID i. An empty input gives an empty derived
	 * list.
	 */
	public void setListAID(List<Aid> listAID) {
		if (listAID == null) {
			this.setListIdRedeIndTab(null);
			this.listAID = null;
		} else {
			// The argument is built before setListIdRedeIndTab runs, so if the conversion of an
			// AID throws, or a null element causes a NullPointerException, neither field is
			// changed.
			this.setListIdRedeIndTab(
					listAID.stream().map(aid -> aid.convertToIdRedIndTab()).collect(Collectors.toList()));
			// The caller's list is stored by reference, and only after the derived list is in
			// place.
			this.listAID = listAID;
		}
	}

	/**
	 * Swaps the input object that getEntradaApiTefC and resetCartao use from now on; the replaced
	 * object is no longer reachable through this context.
	 */
	public void atualizaEntradaApiTefC(EntradaApiTefC entradaApiTefC) {
		this.entradaApiTefC = entradaApiTefC;
	}

	public DadosBaixaTecnicaManual getBaixaTecnicaManual() {
		return baixaTecnicaManual;
	}

	public Date getCancelledTransactionDate() {
		return cancelledTransactionDate;
	}

	public String getCapturaDadoPinpad() {
		return capturaDadoPinpad;
	}

	public Cartao getCartao() {
		return cartao;
	}

	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}

	public int getCodigoInstituicaoFinanceira() {
		return codigoInstituicaoFinanceira;
	}

	public String getCodigoTransacaoOriginal() {
		return codigoTransacaoOriginal;
	}

	public int getCodigoVan() {
		return codigoVan;
	}

	public String getCodigoVanAlfa() {
		return codigoVanAlfa;
	}

	public CorrespondenteBancario getCorrespondenteBancario() {
		return correspondenteBancario;
	}

	public Cupom getCupomCliente() {
		return cupomCliente;
	}

	public Cupom getCupomLojista() {
		return cupomLojista;
	}

	public DadosDCC getDadosDccConfirmado() {
		return dadosDccConfirmado;
	}

	public GetInfo getDadosGetInfo() {
		return dadosGetInfo;
	}

	public Date getDataAutorizadora() {
		return dataAutorizadora;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	/**
	 * Returns the entrada most recently set by the constructor or by atualizaEntradaApiTefC; there
	 * is no plain setter for this field.
	 */
	public EntradaApiTefC getEntradaApiTefC() {
		return entradaApiTefC;
	}

	public EntradaCTFClientCtrl getEntradaIntegracao() {
		return entradaIntegracao;
	}

	public CodigoErroIntegracao getErroIntegracao() {
		return erroIntegracao;
	}

	/**
	 * Returns -1 until setErrorCode is called, because the constructor starts this field at -1.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public String getFinishChipMessage() {
		return finishChipMessage;
	}

	public String getHashCartao() {
		return hashCartao;
	}

	public IdentApiTefC getIdentApiTefC() {
		return identApiTefC;
	}

	public String getLastInputData() {
		return lastInputData;
	}

	/**
	 * Returns the same list object given to setListAID, or null if null was given or nothing was
	 * set.
	 */
	public List<Aid> getListAID() {
		return listAID;
	}

	public List<IdRedeIndiceTabela> getListIdRedeIndTab() {
		return listIdRedeIndTab;
	}

	public List<ProdutoConvenioCombustivel> getListProdutosConvenioCombustivelDisponiveis() {
		return listProdutosConvenioCombustivelDisponiveis;
	}

	public String getMensagemOperador() {
		return mensagemOperador;
	}

	public String getMensagemPinpad() {
		return mensagemPinpad;
	}

	public int getModoEntradaCodigoBarrasCartaoPrepago() {
		return modoEntradaCodigoBarrasCartaoPrepago;
	}

	public int getModoIntegracaoPOSTef() {
		return modoIntegracaoPOSTef;
	}

	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public String getNomeInstituicaoFinanceira() {
		return nomeInstituicaoFinanceira;
	}

	public String getNomeVan() {
		return nomeVan;
	}

	/**
	 * Returns 1 unless setNumeroBloco changed it, because the constructor starts the count at 1
	 * rather than 0.
	 */
	public int getNumeroBloco() {
		return numeroBloco;
	}

	/**
	 * Returns the stored array itself, so writing into the result changes this context's state.
	 */
	public int[] getOpcoesImpressao() {
		return opcoesImpressao;
	}

	public int getOperacao() {
		return operacao;
	}

	public int getOrdemCapturaInformacaoAdicional() {
		return ordemCapturaInformacaoAdicional;
	}

	public List<TaxaJuroParcela> getParcelas() {
		return parcelas;
	}

	public PinInfo getPinInfo() {
		return pinInfo;
	}

	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	public Plano getPlano() {
		return plano;
	}

	public ProdutoSimulacaoCrediario getProdutoSimulacaoCrediarioSelecionado() {
		return produtoSimulacaoCrediarioSelecionado;
	}

	/**
	 * Returns the localized default text fetched in the constructor until setRemoveCardMessage
	 * stores another value.
	 */
	public String getRemoveCardMessage() {
		return removeCardMessage;
	}

	public int getRepeticaoAtualCapturaServicos() {
		return repeticaoAtualCapturaServicos;
	}

	/**
	 * Main output object, kept separate from saidaConsulta; the two are set and read
	 * independently.
	 */
	public SaidaApiTefC getSaidaApiTefC() {
		return saidaApiTefC;
	}

	/**
	 * Second SaidaApiTefC slot, null until setSaidaConsulta is called, because the constructor
	 * never fills it.
	 */
	public SaidaApiTefC getSaidaConsulta() {
		return saidaConsulta;
	}

	public ProdutoConvenioCombustivel getServicoAgrupadorConvenioCombustivel() {
		return servicoAgrupadorConvenioCombustivel;
	}

	public int getStatusLeituraCartao() {
		return statusLeituraCartao;
	}

	/**
	 * The result is typed Object and starts null, so callers must cast it and check for null.
	 */
	public Object getSubProcess() {
		return subProcess;
	}

	public String getTagsMandatorias() {
		return tagsMandatorias;
	}

	public int getTentativasGetCard() {
		return tentativasGetCard;
	}

	public int getTipoConta() {
		return tipoConta;
	}

	public int getTipoImpressao() {
		return tipoImpressao;
	}

	/**
	 * Returns the empty string by default, not null, because the constructor sets it that way.
	 */
	public String getTipoOperacao() {
		return tipoOperacao;
	}

	public String getTipoOperadora() {
		return tipoOperadora;
	}

	public int getTipoPagamento() {
		return tipoPagamento;
	}

	/**
	 * FINANCIAL unless setTrnAmountType stores another value, which may be null because the setter
	 * does not check.
	 */
	public AmountType getTrnAmountType() {
		return trnAmountType;
	}

	public String getUserCancelMessage() {
		return userCancelMessage;
	}

	public BigDecimal getValorCartaoPrePagoVariavel() {
		return valorCartaoPrePagoVariavel;
	}

	public BigDecimal getValorDescontoMonetario() {
		return valorDescontoMonetario;
	}

	public BigDecimal getValorMaximoPrePago() {
		return valorMaximoPrePago;
	}

	public BigDecimal getValorMinimoPrePago() {
		return valorMinimoPrePago;
	}

	public boolean isAceitaDataTransacaoVazia() {
		return aceitaDataTransacaoVazia;
	}

	public boolean isAceitaNsuTransacaoOriginalVazio() {
		return aceitaNsuTransacaoOriginalVazio;
	}

	public boolean isAceitaValorTransacaoVazio() {
		return aceitaValorTransacaoVazio;
	}

	public boolean isBit62() {
		return bit62;
	}

	public boolean isConfirmaDataVencimento() {
		return confirmaDataVencimento;
	}

	public boolean isConfirmaValorDocumento() {
		return confirmaValorDocumento;
	}

	public boolean isConfirmaVencimentoCorBan() {
		return confirmaVencimentoCorBan;
	}

	public boolean isConsultaObrigatoria() {
		return consultaObrigatoria;
	}

	public boolean isConvenioCombustivelPosAutorizado() {
		return convenioCombustivelPosAutorizado;
	}

	public boolean isCorbanExecutaSubfluxos() {
		return corbanExecutaSubfluxos;
	}

	public boolean isDataVencimentoCapturado() {
		return dataVencimentoCapturado;
	}

	public boolean isDesabilitaContactlessProximaLeitura() {
		return desabilitaContactlessProximaLeitura;
	}

	/**
	 * True by default; this is the only boolean getter whose starting value is true.
	 */
	public boolean isFluxoEmv() {
		return fluxoEmv;
	}

	public boolean isManualConfigOverride() {
		return manualConfigOverride;
	}

	public boolean isNovaLeituraCartao() {
		return novaLeituraCartao;
	}

	public boolean isPinpadPOSTefRemoto() {
		return pinpadPOSTefRemoto;
	}

	public boolean isQuatroUltimosDigCapturados() {
		return quatroUltimosDigCapturados;
	}

	public boolean isSubFluxoConsulta() {
		return subFluxoConsulta;
	}

	public boolean isSubProcessConsulta() {
		return subProcessConsulta;
	}

	public boolean isSubfluxoCreditoCelular() {
		return subfluxoCreditoCelular;
	}

	public boolean isTelefoneConfirmado() {
		return telefoneConfirmado;
	}

	public boolean isTransacaoGenerica() {
		return transacaoGenerica;
	}

	public boolean isTransacaoSemCartao() {
		return transacaoSemCartao;
	}

	public boolean isTransacaoSemLog() {
		return transacaoSemLog;
	}

	public boolean isValorDocumentoCapturado() {
		return valorDocumentoCapturado;
	}

	public boolean isVencimentoCorBanCapturado() {
		return vencimentoCorBanCapturado;
	}

	public void setAceitaDataTransacaoVazia(boolean aceitaDataTransacaoVazia) {
		this.aceitaDataTransacaoVazia = aceitaDataTransacaoVazia;
	}

	public void setAceitaNsuTransacaoOriginalVazio(boolean aceitaNsuTransacaoOriginalVazio) {
		this.aceitaNsuTransacaoOriginalVazio = aceitaNsuTransacaoOriginalVazio;
	}

	public void setAceitaValorTransacaoVazio(boolean aceitaValorTransacaoVazio) {
		this.aceitaValorTransacaoVazio = aceitaValorTransacaoVazio;
	}

	public void setBaixaTecnicaManual(DadosBaixaTecnicaManual baixaTecnicaManual) {
		this.baixaTecnicaManual = baixaTecnicaManual;
	}

	public void setBit62(boolean bit62) {
		this.bit62 = bit62;
	}

	public void setCancelledTransactionDate(Date cancelledTransactionDate) {
		this.cancelledTransactionDate = cancelledTransactionDate;
	}

	public void setCapturaDadoPinpad(String capturaDadoPinpad) {
		this.capturaDadoPinpad = capturaDadoPinpad;
	}

	public void setCardQualidade(boolean isCardQualidade) {
		this.isCardQualidade = isCardQualidade;
	}

	/**
	 * Stores the card type that isCartaoNaoDigitado checks; passing null has the same effect on
	 * that check as resetCartao, but leaves the entrada fields as they are.
	 */
	public void setCartao(Cartao cartao) {
		this.cartao = cartao;
	}

	public void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}

	public void setCodigoInstituicaoFinanceira(int codigoInstituicaoFinanceira) {
		this.codigoInstituicaoFinanceira = codigoInstituicaoFinanceira;
	}

	public void setCodigoTransacaoOriginal(String codigoTransacaoOriginal) {
		this.codigoTransacaoOriginal = codigoTransacaoOriginal;
	}

	public void setCodigoVan(int codigoVan) {
		this.codigoVan = codigoVan;
	}

	public void setCodigoVanAlfa(String codigoVanAlfa) {
		this.codigoVanAlfa = codigoVanAlfa;
	}

	public void setConfirmaDataVencimento(boolean confirmaDataVencimento) {
		this.confirmaDataVencimento = confirmaDataVencimento;
	}

	public void setConfirmaValorDocumento(boolean confirmaValorDocumento) {
		this.confirmaValorDocumento = confirmaValorDocumento;
	}

	public void setConfirmaVencimentoCorBan(boolean confirmaVencimentoCorBan) {
		this.confirmaVencimentoCorBan = confirmaVencimentoCorBan;
	}

	public void setConsultaObrigatoria(boolean consultaObrigatoria) {
		this.consultaObrigatoria = consultaObrigatoria;
	}

	public void setConvenioCombustivelPosAutorizado(boolean convenioCombustivelPosAutorizado) {
		this.convenioCombustivelPosAutorizado = convenioCombustivelPosAutorizado;
	}

	public void setCorbanExecutaSubfluxos(boolean corbanExecutaSubfluxos) {
		this.corbanExecutaSubfluxos = corbanExecutaSubfluxos;
	}

	public void setCorrespondenteBancario(CorrespondenteBancario correspondenteBancario) {
		this.correspondenteBancario = correspondenteBancario;
	}

	public void setCupomCliente(Cupom cupomCliente) {
		this.cupomCliente = cupomCliente;
	}

	public void setCupomLojista(Cupom cupomLojista) {
		this.cupomLojista = cupomLojista;
	}

	public void setDadosDccConfirmado(DadosDCC dadosDccConfirmado) {
		this.dadosDccConfirmado = dadosDccConfirmado;
	}

	public void setDadosGetInfo(GetInfo dadosGetInfo) {
		this.dadosGetInfo = dadosGetInfo;
	}

	public void setDataAutorizadora(Date dataAutorizadora) {
		this.dataAutorizadora = dataAutorizadora;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setDataVencimentoCapturado(boolean dataVencimentoCapturado) {
		this.dataVencimentoCapturado = dataVencimentoCapturado;
	}

	public void setDesabilitaContactlessProximaLeitura(boolean desabilitaContactlessProximaLeitura) {
		this.desabilitaContactlessProximaLeitura = desabilitaContactlessProximaLeitura;
	}

	public void setEntradaIntegracao(EntradaCTFClientCtrl entradaIntegracao) {
		this.entradaIntegracao = entradaIntegracao;
	}

	public void setErroIntegracao(CodigoErroIntegracao erroIntegracao) {
		this.erroIntegracao = erroIntegracao;
	}

	/**
	 * Any int is accepted, including -1, the starting value, so callers cannot tell a reset to -1
	 * from the initial state.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFinishChipMessage(String finishChipMessage) {
		this.finishChipMessage = finishChipMessage;
	}

	public void setFluxoEmv(boolean fluxoEmv) {
		this.fluxoEmv = fluxoEmv;
	}

	public void setHashCartao(String hashCartao) {
		this.hashCartao = hashCartao;
	}

	public void setLastInputData(String lastInputData) {
		this.lastInputData = lastInputData;
	}

	/**
	 * Sets the derived list alone, without touching listAID; setListAID calls this to keep the
	 * pair in step.
	 */
	public void setListIdRedeIndTab(List<IdRedeIndiceTabela> listIdRedeIndTab) {
		this.listIdRedeIndTab = listIdRedeIndTab;
	}

	public void setListProdutosConvenioCombustivelDisponiveis(
			List<ProdutoConvenioCombustivel> listProdutosConvenioCombustivelDisponiveis) {
		this.listProdutosConvenioCombustivelDisponiveis = listProdutosConvenioCombustivelDisponiveis;
	}

	public void setManualConfigOverride(boolean manualConfigOverride) {
		this.manualConfigOverride = manualConfigOverride;
	}

	public void setMensagemOperador(String mensagemOperador) {
		this.mensagemOperador = mensagemOperador;
	}

	public void setMensagemPinpad(String mensagemPinpad) {
		this.mensagemPinpad = mensagemPinpad;
	}

	public void setModoEntradaCodigoBarrasCartaoPrepago(int modoEntradaCodigoBarrasCartaoPrepago) {
		this.modoEntradaCodigoBarrasCartaoPrepago = modoEntradaCodigoBarrasCartaoPrepago;
	}

	public void setModoIntegracaoPOSTef(int modoIntegracaoPOSTef) {
		this.modoIntegracaoPOSTef = modoIntegracaoPOSTef;
	}

	public void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public void setNomeInstituicaoFinanceira(String nomeInstituicaoFinanceira) {
		this.nomeInstituicaoFinanceira = nomeInstituicaoFinanceira;
	}

	public void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}

	public void setNovaLeituraCartao(boolean novaLeituraCartao) {
		this.novaLeituraCartao = novaLeituraCartao;
	}

	public void setNumeroBloco(int numeroBloco) {
		this.numeroBloco = numeroBloco;
	}

	/**
	 * The array is kept by reference, so later writes by the caller into the same array show up in
	 * getOpcoesImpressao.
	 */
	public void setOpcoesImpressao(int[] opcoesImpressao) {
		this.opcoesImpressao = opcoesImpressao;
	}

	public void setOperacao(int operacao) {
		this.operacao = operacao;
	}

	public void setOrdemCapturaInformacaoAdicional(int ordemCapturaInformacaoAdicional) {
		this.ordemCapturaInformacaoAdicional = ordemCapturaInformacaoAdicional;
	}

	public void setParcelas(List<TaxaJuroParcela> parcelas) {
		this.parcelas = parcelas;
	}

	public void setPinInfo(PinInfo pinInfo) {
		this.pinInfo = pinInfo;
	}

	public void setPinpadPOSTefRemoto(boolean pinpadPOSTefRemoto) {
		this.pinpadPOSTefRemoto = pinpadPOSTefRemoto;
	}

	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
	}

	public void setPlano(Plano plano) {
		this.plano = plano;
	}

	public void setProdutoSimulacaoCrediarioSelecionado(
			ProdutoSimulacaoCrediario produtoSimulacaoCrediarioSelecionado) {
		this.produtoSimulacaoCrediarioSelecionado = produtoSimulacaoCrediarioSelecionado;
	}

	public void setQuatroUltimosDigCapturados(boolean quatroUltimosDigCapturados) {
		this.quatroUltimosDigCapturados = quatroUltimosDigCapturados;
	}

	/**
	 * Replaces the localized default from the constructor; the default is not fetched again, so it
	 * is lost until the caller stores it again.
	 */
	public void setRemoveCardMessage(String removeCardMessage) {
		this.removeCardMessage = removeCardMessage;
	}

	public void setRepeticaoAtualCapturaServicos(int repeticaoAtualCapturaServicos) {
		this.repeticaoAtualCapturaServicos = repeticaoAtualCapturaServicos;
	}

	public void setSaidaApiTefC(SaidaApiTefC saidaApiTefC) {
		this.saidaApiTefC = saidaApiTefC;
	}

	public void setSaidaConsulta(SaidaApiTefC saidaConsulta) {
		this.saidaConsulta = saidaConsulta;
	}

	public void setServicoAgrupadorConvenioCombustivel(
			ProdutoConvenioCombustivel servicoAgrupadorConvenioCombustivel) {
		this.servicoAgrupadorConvenioCombustivel = servicoAgrupadorConvenioCombustivel;
	}

	public void setStatusLeituraCartao(int statusLeituraCartao) {
		this.statusLeituraCartao = statusLeituraCartao;
	}

	public void setSubFluxoConsulta(boolean subFluxoConsulta) {
		this.subFluxoConsulta = subFluxoConsulta;
	}

	/**
	 * Accepts any object, or null, with no type check; readers must know which type was stored.
	 */
	public void setSubProcess(Object subProcess) {
		this.subProcess = subProcess;
	}

	public void setSubProcessConsulta(boolean subProcessConsulta) {
		this.subProcessConsulta = subProcessConsulta;
	}

	public void setSubfluxoCreditoCelular(boolean subfluxoCreditoCelular) {
		this.subfluxoCreditoCelular = subfluxoCreditoCelular;
	}

	public void setTagsMandatorias(String tagsMandatorias) {
		this.tagsMandatorias = tagsMandatorias;
	}

	public void setTelefoneConfirmado(boolean telefoneConfirmado) {
		this.telefoneConfirmado = telefoneConfirmado;
	}

	/**
	 * Plain store with no bounds check, so the value is whatever the caller passes; resetCartao
	 * does not reset it.
	 */
	public void setTentativasGetCard(int tentativasGetCard) {
		this.tentativasGetCard = tentativasGetCard;
	}

	public void setTipoConta(int tipoConta) {
		this.tipoConta = tipoConta;
	}

	public void setTipoImpressao(int tipoImpressao) {
		this.tipoImpressao = tipoImpressao;
	}

	/**
	 * Storing null here removes the empty-string default set by the constructor, and
	 * getTipoOperacao will then return null.
	 */
	public void setTipoOperacao(String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public void setTipoOperadora(String tipoOperadora) {
		this.tipoOperadora = tipoOperadora;
	}

	public void setTipoPagamento(int tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public void setTransacaoGenerica(boolean transacaoGenerica) {
		this.transacaoGenerica = transacaoGenerica;
	}

	public void setTransacaoSemCartao(boolean transacaoSemCartao) {
		this.transacaoSemCartao = transacaoSemCartao;
	}

	public void setTransacaoSemLog(boolean transacaoSemLog) {
		this.transacaoSemLog = transacaoSemLog;
	}

	/**
	 * Overrides the FINANCIAL default; null is stored as given.
	 */
	public void setTrnAmountType(AmountType trnAmountType) {
		this.trnAmountType = trnAmountType;
	}

	public void setUserCancelMessage(String userCancelMessage) {
		this.userCancelMessage = userCancelMessage;
	}

	public void setValorCartaoPrePagoVariavel(BigDecimal valorCartaoPrePagoVariavel) {
		this.valorCartaoPrePagoVariavel = valorCartaoPrePagoVariavel;
	}

	public void setValorDescontoMonetario(BigDecimal valorDescontoMonetario) {
		this.valorDescontoMonetario = valorDescontoMonetario;
	}

	public void setValorDocumentoCapturado(boolean valorDocumentoCapturado) {
		this.valorDocumentoCapturado = valorDocumentoCapturado;
	}

	/**
	 * No check against valorMinimoPrePago is made here, so a maximum below the minimum is stored
	 * as given.
	 */
	public void setValorMaximoPrePago(BigDecimal valorMaximoPrePago) {
		this.valorMaximoPrePago = valorMaximoPrePago;
	}

	/**
	 * Stored as given, null included; the constructor starts it at null, so an unset minimum and
	 * an explicit null look the same to readers.
	 */
	public void setValorMinimoPrePago(BigDecimal valorMinimoPrePago) {
		this.valorMinimoPrePago = valorMinimoPrePago;
	}

	public void setVencimentoCorBanCapturado(boolean vencimentoCorBanCapturado) {
		this.vencimentoCorBanCapturado = vencimentoCorBanCapturado;
	}

}
