/*
 * Holds the many values of a payment-terminal response in one mutable object. Each @SubCampo field
 * pairs a value with a four-digit subfield code, a size and a type, while unannotated fields hold
 * local state that is set through setters. Lists and tables are kept as raw strings, and getters
 * decode them into model objects on every call. They do this by walking an offset through
 * fixed-width slices or four-digit length prefixes, and a few setters write lists back in the same
 * layouts. Many getters depend on other fields: risk limits read zero unless isRisco, getProdutos
 * takes its block width from the multi flag, and several parsers switch layout on version fields,
 * so those fields must be filled before the parsers run. The constructor resets a number of fields
 * to values that differ from their initializers.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRespostaCTF;
import br.com.minonia.pattern.Holder;

import com.fensaro.ctfclient.apitef.annotation.FormatoBigDecimal;
import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.excecoes.TamanhoInvalidoEstabelecimentosMultiEcException;
import com.fensaro.ctfclient.apitef.model.CartaoPrepagoDigital;
import com.fensaro.ctfclient.apitef.model.ComunicacaoHost;
import com.fensaro.ctfclient.apitef.model.ConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.ConsultaValoresCreditoDigital;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosDCC;
import com.fensaro.ctfclient.apitef.model.DadosServicosFuelControl;
import com.fensaro.ctfclient.apitef.model.EstabelecimentoMultiEC;
import com.fensaro.ctfclient.apitef.model.IdRedeIndiceTabela;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.apitef.model.Produto;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoDotz;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.TipoAutorizadora;
import com.fensaro.ctfclient.apitef.model.ValorRecargaTelefone;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SaidaApiTefC {
	/**
	 * The FLUXO_ and NAO_CAPTURA constants match the values of captura_dados_chip that
	 * isFluxoEMVFull (1), isFluxoChipNaoEMV (2) and isFluxoEMVSemFinishChip (3) test with
	 * literals; isCapturaDadosChip is false only for 0.
	 */
	public static final int FLUXO_CHIP_NAO_EMV = 2;
	public static final int FLUXO_EMV_FULL = 1;
	public static final int FLUXO_EMV_SEM_FINISHCHIP = 3;
	public static final int NAO_CAPTURA_DADOS_CHIP = 0;
	/**
	 * getRedeMenuDinamico returns 3, the value of the third REDE_MENU_DINAMICO_ constant, whenever
	 * rede_menu_dinamico is zero or negative. The default of 0 therefore reads as that network.
	 */
	public static final int REDE_MENU_DINAMICO_AMEX = 1;
	public static final int REDE_MENU_DINAMICO_CIELO = 3;
	public static final int REDE_MENU_DINAMICO_REDECARD = 2;
	public static final String RESP_CTF_PAGAMENTO_PARCIAL = "01";
	/**
	 * This is the width of one record in lista_produtos when isMultiBandeira is true. Without the
	 * flag a record is 46 characters, because the trailing two-character brand code is absent.
	 */
	public static final int TAMANHO_BLOCO_MULTIBANDEIRAS = 48;
	/**
	 * These are values for tipo_abastecimento, which starts at -1, so getTipoAbastecimento reports
	 * -1 until a value is received.
	 */
	public static final int TIPO_ABASTECIMENTO_LITROS = 2;
	public static final int TIPO_ABASTECIMENTO_VALOR = 1;
	public static final int TIPO_PRODUTO_CONVENIO_COMBUSTIVEL = 3;

	/**
	 * canPrint = true appears on most fields but is left off card, key, track, PAN and personal
	 * data such as cartao, wk, panMascarado, nome_cli and the payer and beneficiary identifiers.
	 */
	@SubCampo(canPrint = true, codigo = "0481", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean capturaCodigoPlano;
	@SubCampo(canPrint = true, codigo = "0216", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean capturaMatriculaUser;
	@SubCampo(canPrint = true, codigo = "0453", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String codigoBandeiraCTF;
	/**
	 * A tamanho of 9999 marks a variable, long value; some fields such as 0369 omit tamanho
	 * altogether.
	 */
	@SubCampo(canPrint = true, codigo = "0562", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosCupom;
	@SubCampo(canPrint = true, codigo = "0559", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosDcc;
	@SubCampo(codigo = "0428", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dados_consulta_financiamento;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0161", tamanho = 8, tipo = Tipo.DATA)
	private Date data_trans;
	@SubCampo(canPrint = true, codigo = "0560", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String displayTemporizado;
	@SubCampo(canPrint = true, codigo = "0369", tipo = Tipo.ALFANUMERICO)
	private String expoenteChaveTerminal;
	@SubCampo(canPrint = true, codigo = "0431", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_ksn_dukpt_3des;
	@SubCampo(canPrint = true, codigo = "0430", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_ksn_dukpt_des;
	/**
	 * This is the wrapper Boolean with no initializer, so isHabilitaCache1F returns null, not
	 * false, until a value is stored.
	 */
	@SubCampo(canPrint = true, codigo = "0451", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean habilitaCache1F;
	@SubCampo(canPrint = true, codigo = "0479", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean habilitaFinanciamentoPreAut;
	@SubCampo(canPrint = true, codigo = "0375", tipo = Tipo.ALFANUMERICO)
	private String indiceChaveTerminal;
	@SubCampo(canPrint = true, codigo = "0368", tipo = Tipo.ALFANUMERICO)
	private String moduloChaveTerminal;
	@SubCampo(canPrint = true, codigo = "0357", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String nome_rede_adquirente;
	/**
	 * This field is scratch state for geraListProdutosConvenioCombustivel. After each call it
	 * holds how many characters that call consumed, so a parent call can skip past its nested
	 * dependents.
	 */
	private int offsetSubProdutos;
	@SubCampo(codigo = "0380", tipo = Tipo.ALFANUMERICO)
	private String panMascarado;
	@SubCampo(codigo = "0376", tipo = Tipo.ALFANUMERICO)
	private String panSeguroCriptDados;
	@SubCampo(codigo = "0379", tipo = Tipo.ALFANUMERICO)
	private String panSeguroPPGetPin;
	@SubCampo(canPrint = true, codigo = "0517", tipo = Tipo.ALFANUMERICO)
	private String pixReceiverPSP;
	@SubCampo(canPrint = true, codigo = "0516", tipo = Tipo.ALFANUMERICO)
	private String pixTransactionId;
	@SubCampo(canPrint = true, codigo = "0511", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String qrcodeHash;
	@SubCampo(codigo = "0513", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String qrcodeImageString;
	@SubCampo(codigo = "0512", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String qrcodePinpadCode;
	@SubCampo(canPrint = true, codigo = "0452", tamanho = 12, tipo = Tipo.ALFANUMERICO)
	private String rangeDeBins;
	@SubCampo(canPrint = true, codigo = "0029", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String sc29;
	@SubCampo(canPrint = true, codigo = "0080", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String sc80;
	@SubCampo(canPrint = true, codigo = "0552", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String status_transacao;
	@SubCampo(canPrint = true, codigo = "0196", tamanho = 1, tipo = Tipo.ENUM)
	private TipoAutorizadora tipo_aut;
	@SubCampo(codigo = "0378", tipo = Tipo.ALFANUMERICO)
	private String trilha1SeguraCriptDados;
	@SubCampo(codigo = "0377", tipo = Tipo.ALFANUMERICO)
	private String trilha2SeguraCriptDados;
	/**
	 * The logger is obtained for the core service class rather than this one, so errors logged
	 * here appear under that class's name.
	 */
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private char[] charNulo = new char[1];
	private int flag_matric_super = 0;
	private int flag_captura_cep_alfa = 0;
	private int via_cartao = 0;
	private int tipo_aprov = 0;
	private int cod_proc = 0;
	private int cod_if = 0;
	private BigDecimal valor_parcela = null;
	private BigDecimal saldo_cli = null;
	private BigDecimal val_trans_SC80 = null;
	private BigDecimal tx_juros = null;
	private String nome_if = null;
	private String cod_orig = null;
	private String cod_van = null;
	private String nome_van = null;
	private String nome_autorizadora = null;
	private String logomarca = null;
	/**
	 * wkey and wk both hold a working key. getWorkingkey returns wk when it is non-empty and falls
	 * back to wkey otherwise, and setWorkingkey chooses between them by length.
	 */
	private String wkey = "";
	private String data_venc_cart = "";
	private String dados_adicionais = null;
	private String bit62 = null;
	private String operadora_telefonia = "";
	private String ddd = null;
	private String telefone = null;
	private Date dataAutorizadora = null;
	private int CDC_PRE_habilitado = 0;
	/**
	 * This holds one flag character. isSenhaOpcional tests bit 0x40, isSenhaObrigatorio tests bits
	 * 0x30, and isPedeSenha is false only for '0' or a missing array.
	 */
	private char[] sol_senha = new char[1];
	private String valida_cart = null;
	private int num_trans = 0;
	private int cod_erro = 0;
	/**
	 * The default -1 is also applied again by the constructor through setRetorno(-1).
	 */
	private int ret = -1;
	/**
	 * getValorTransacao returns this value when set, otherwise val_trans_SC80, otherwise zero, so
	 * callers never receive null from it.
	 */
	@SubCampo(canPrint = true, codigo = "0005", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_trans = null;
	@SubCampo(codigo = "0009", tamanho = 19, tipo = Tipo.ALFANUMERICO)
	private String cartao = null;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(codigo = "0010", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc = null;
	@SubCampo(canPrint = true, codigo = "0011", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_autorizadora = null;
	@SubCampo(canPrint = true, codigo = "0012", tamanho = 6, tipo = Tipo.INTEIRO)
	private int nsu_doc_cancel = 0;
	@SubCampo(canPrint = true, codigo = "0015", tamanho = 3, tipo = Tipo.ALFANUMERICO)
	private String cod_resp = "";
	/**
	 * Installment limits: isPedePlanoAdministradora is true when max_parc_cj is above 1, and
	 * isPedePlanoLojista is true when max_parc_sj is above 1. With the defaults of 0, neither plan
	 * is asked for.
	 */
	private int max_parc_cj = 0;
	private int min_parc_cj = 0;
	private int max_parc_sj = 0;
	private int min_parc_sj = 0;
	private BigDecimal taxa_svc = null;
	/**
	 * The initial 1 makes isCompraSaque true until setCompraSaque(false) stores 0.
	 */
	private int flag_saque = 1;
	private int max_meses_agend = 0;
	private int flag_ciclos = 0;
	private int flag_cons_financ = 0;
	private String flag_cod_aut_dig = null;
	private String flag_cod_aut_mag = null;
	/**
	 * The boarding fee is held in hundredths. getTaxaEmbarque moves the decimal point two places
	 * left, so a stored 1500 reads as 15.00.
	 */
	private BigDecimal flag_taxa_emb = new BigDecimal(0);
	private BigDecimal min_valor_cd = new BigDecimal(0);
	private BigDecimal max_valor_cd = new BigDecimal(0);
	/**
	 * While this count is above 0, getValoresRecarga builds its list from the ten valorN_cd and
	 * bonusN_cd slots, unless valores_recarga has content, which takes precedence.
	 */
	private int qtd_valor_cd = 10;
	private BigDecimal valor1_cd = new BigDecimal(0);
	private BigDecimal valor2_cd = new BigDecimal(0);
	private BigDecimal valor3_cd = new BigDecimal(0);
	private BigDecimal valor4_cd = new BigDecimal(0);
	private BigDecimal valor5_cd = new BigDecimal(0);
	private BigDecimal valor6_cd = new BigDecimal(0);
	private BigDecimal valor7_cd = new BigDecimal(0);
	private BigDecimal valor8_cd = new BigDecimal(0);
	private BigDecimal valor9_cd = new BigDecimal(0);
	private BigDecimal valor10_cd = new BigDecimal(0);
	private int qtd_bonus_cd = 10;
	private BigDecimal bonus1_cd = new BigDecimal(0);
	private BigDecimal bonus2_cd = new BigDecimal(0);
	private BigDecimal bonus3_cd = new BigDecimal(0);
	private BigDecimal bonus4_cd = new BigDecimal(0);
	private BigDecimal bonus5_cd = new BigDecimal(0);
	private BigDecimal bonus6_cd = new BigDecimal(0);
	private BigDecimal bonus7_cd = new BigDecimal(0);
	private BigDecimal bonus8_cd = new BigDecimal(0);
	private BigDecimal bonus9_cd = new BigDecimal(0);
	private BigDecimal bonus10_cd = new BigDecimal(0);
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0030", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc_pre_aut = null;
	@SubCampo(canPrint = true, codigo = "0031", tamanho = 6, tipo = Tipo.INTEIRO)
	private int nsu_ctf = 0;
	@SubCampo(codigo = "0048", tamanho = 30, tipo = Tipo.ALFANUMERICO)
	private String nome_cli = null;
	/**
	 * The constructor replaces -1 with 0 through setIndiceTabelaPinpad.
	 */
	@SubCampo(canPrint = true, codigo = "0049", tamanho = 4, tipo = Tipo.INTEIRO)
	private int ind_tabpin = -1;
	/**
	 * Fields marked lista = true hold several entries concatenated. Several of them (the display
	 * groups, info_adic, prod_conv_farmacia and others) are decoded as blocks, each led by a
	 * four-digit length.
	 */
	@SubCampo(canPrint = true, codigo = "0050", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tab1_pin = "";
	@SubCampo(canPrint = true, codigo = "0051", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tab2_pin = "";
	@SubCampo(canPrint = true, codigo = "0052", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tab3_pin = "";
	/**
	 * isSolicitaCargaTabela is true only for 1 or 2.
	 */
	@SubCampo(canPrint = true, codigo = "0053", tamanho = 1, tipo = Tipo.INTEIRO)
	private int carga_pin = 0;
	@SubCampo(canPrint = true, codigo = "0055", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tab1_pin_segunda_leitura = "";
	@SubCampo(canPrint = true, codigo = "0056", tamanho = 2, tipo = Tipo.INTEIRO)
	private int rede_chip = 0;
	@SubCampo(canPrint = true, codigo = "0057", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String goOnChipMandatoryTags = null;
	@SubCampo(canPrint = true, codigo = "0058", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String goOnChipOptionalTags = null;
	@SubCampo(canPrint = true, codigo = "0060", tamanho = 1, tipo = Tipo.INTEIRO)
	private int metodo_cripto = 0;
	@SubCampo(canPrint = true, codigo = "0062", tamanho = 1, tipo = Tipo.INTEIRO)
	private int cripto_cartao = 0;
	/**
	 * This buffer is decoded by getConfirmacaoPositiva. Its layout depends on
	 * versao_conf_positiva.
	 */
	@SubCampo(canPrint = true, codigo = "0063", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String conf_positiva = "";
	@SubCampo(canPrint = true, codigo = "0073", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_emissor = 0;
	@SubCampo(canPrint = true, codigo = "0074", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String finishChipTags = "";
	@SubCampo(canPrint = true, codigo = "0076", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_estatistica = 0;
	@SubCampo(canPrint = true, codigo = "0078", tamanho = 3, tipo = Tipo.INTEIRO)
	private int time_out_ctf = 0;
	@SubCampo(canPrint = true, codigo = "0081", tamanho = 15, tipo = Tipo.ALFANUMERICO)
	private String nsu_aut = null;
	@SubCampo(canPrint = true, codigo = "0083", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String sc83 = null;
	@SubCampo(canPrint = true, codigo = "0084", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String sc84 = null;
	/**
	 * getDisplayCTF joins displayCTF, displayCTF2, displayCTF3 and displayCTF4 in that order,
	 * which is codes 0085, 0166, 0159 and 0160, and splits the result into messages.
	 */
	@SubCampo(canPrint = true, codigo = "0085", lista = true, tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String displayCTF = "";
	@SubCampo(canPrint = true, codigo = "0086", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_trans = null;
	@SubCampo(codigo = "0087", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String wk = "";
	@SubCampo(codigo = "0095", tamanho = 9, tipo = Tipo.ALFANUMERICO)
	private String cod_aprov = null;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0108", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc_corban = null;
	@SubCampo(canPrint = true, codigo = "0109", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_desc = null;
	@SubCampo(canPrint = true, codigo = "0110", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_acres = null;
	@SubCampo(canPrint = true, codigo = "0115", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_resp = 0;
	@SubCampo(canPrint = true, codigo = "0116", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_conf_positiva = 0;
	@SubCampo(canPrint = true, codigo = "0118", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String indice_aid = null;
	@SubCampo(canPrint = true, codigo = "0119", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosresposta_chip = "";
	@SubCampo(codigo = "0120", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosfinais_chip = null;
	@SubCampo(canPrint = true, codigo = "0124", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_lista_negra = 0;
	@SubCampo(canPrint = true, codigo = "0125", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_conexao = 0;
	/**
	 * Although this starts at 1, the constructor calls setRisco(false). Until the field is filled
	 * otherwise, getFloorLimit and getValorLimite return "00000000" and both percentage getters
	 * return 0.
	 */
	@SubCampo(canPrint = true, codigo = "0126", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_risco = 1;
	@SubCampo(canPrint = true, codigo = "0127", tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String floor_limit = null;
	@SubCampo(canPrint = true, codigo = "0128", tamanho = 2, tipo = Tipo.INTEIRO)
	private int target_perc = 0;
	@SubCampo(canPrint = true, codigo = "0129", tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String threshold_value = null;
	@SubCampo(canPrint = true, codigo = "0130", tamanho = 2, tipo = Tipo.INTEIRO)
	private int max_target_perc = 0;
	@SubCampo(canPrint = true, codigo = "0131", tamanho = 3, tipo = Tipo.INTEIRO)
	private int max_dias_pre = 999;
	/**
	 * isCartaoFananceiro tests 5, isCartaoCredito 6, isCartaoMultiplo 7 and isCartaoDebito 9. Any
	 * other value, including the default 0, makes all four false.
	 */
	@SubCampo(canPrint = true, codigo = "0133", tamanho = 2, tipo = Tipo.INTEIRO)
	private int tipo_cartao = 0;
	/**
	 * This holds fixed-width product records with no separators. getProdutos slices it into 46- or
	 * 48-character blocks.
	 */
	@SubCampo(canPrint = true, codigo = "0136", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String lista_produtos = "";
	@SubCampo(canPrint = true, codigo = "0137", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String info_adic = "";
	@SubCampo(canPrint = true, codigo = "0138", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal min_val_parcela_cj = null;
	@SubCampo(canPrint = true, codigo = "0139", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal min_val_parcela = null;
	@SubCampo(canPrint = true, codigo = "0140", tamanho = 38, tipo = Tipo.ALFANUMERICO)
	private String nome_estab = null;
	@SubCampo(codigo = "0141", tamanho = 38, tipo = Tipo.ALFANUMERICO)
	private String end_estab = null;
	@SubCampo(codigo = "0142", tamanho = 38, tipo = Tipo.ALFANUMERICO)
	private String cid_estab = null;
	/**
	 * The constructor stores (char) 0, which widens to the int 0. getFlagBaixaTecnica returns the
	 * first character of the decimal text, so 0 gives '0' while the initializer's -1 would give
	 * '-'.
	 */
	@SubCampo(canPrint = true, codigo = "0143", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_baixa_tecnica = -1;
	@SubCampo(canPrint = true, codigo = "0148", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_entrada = 1;
	@SubCampo(canPrint = true, codigo = "0149", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_parcela = 1;
	@SubCampo(canPrint = true, codigo = "0151", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_data_parc = 1;
	@SubCampo(canPrint = true, codigo = "0152", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String issuer_saque = null;
	@SubCampo(canPrint = true, codigo = "0153", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_senha_easy = 1;
	/**
	 * The value starts at CONN_FAIL, so getStatusComunicacao reports a failure until a status is
	 * stored.
	 */
	@SubCampo(canPrint = true, codigo = "0155", tamanho = 1, tipo = Tipo.ENUM)
	private ComunicacaoHost status_com = ComunicacaoHost.CONN_FAIL;
	@SubCampo(canPrint = true, codigo = "0157", tipo = Tipo.ALFANUMERICO)
	private String aid = null;
	/**
	 * Values map to the isCancelamento checks: -1 and 0 mean card reading, 1 means without card, 2
	 * telephone, 3 CPF, 4 QR code and 5 quality. Any other value makes all of them false.
	 */
	@SubCampo(canPrint = true, codigo = "0158", tamanho = 1, tipo = Tipo.INTEIRO)
	private int canc_sem_cartao = -1;
	@SubCampo(canPrint = true, codigo = "0159", lista = true, tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String displayCTF3 = "";
	@SubCampo(canPrint = true, codigo = "0160", lista = true, tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String displayCTF4 = "";
	@SubCampo(codigo = "0162", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String msg_cupom1 = null;
	@SubCampo(codigo = "0163", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String msg_cupom2 = null;
	@SubCampo(codigo = "0164", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String msg_cupom3 = null;
	@SubCampo(codigo = "0165", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String msg_cupom4 = null;
	@SubCampo(canPrint = true, codigo = "0166", lista = true, tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String displayCTF2 = "";
	@SubCampo(canPrint = true, codigo = "0168", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cupom = 0;
	@SubCampo(canPrint = true, codigo = "0169", tamanho = 3, tipo = Tipo.INTEIRO)
	private int max_dias_cdc = -1;
	@SubCampo(canPrint = true, codigo = "0171", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_sol_data_venc = true;
	@SubCampo(canPrint = true, codigo = "0172", tipo = Tipo.ALFANUMERICO)
	private String msg_display_pin = "";
	@SubCampo(canPrint = true, codigo = "0174", tamanho = 2, tipo = Tipo.INTEIRO)
	private int flag_rotativo = 0;
	@SubCampo(canPrint = true, codigo = "0175", tamanho = 2, tipo = Tipo.INTEIRO)
	private int min_dias_pre = 2;
	@SubCampo(canPrint = true, codigo = "0176", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String wk_index = null;
	@SubCampo(canPrint = true, codigo = "0177", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal max_val_cancel = null;
	@SubCampo(canPrint = true, codigo = "0178", tamanho = 6, tipo = Tipo.MONETARIO)
	private BigDecimal percent_max_canc = null;
	@SubCampo(canPrint = true, codigo = "0180", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_canc_parcial = 0;
	@SubCampo(canPrint = true, codigo = "0181", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_conf_pagto = 0;
	/**
	 * These three flags start at -1. The isCaptura getters return true for any non-zero value, so
	 * the defaults read as capture on.
	 */
	@SubCampo(canPrint = true, codigo = "0182", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_desc = -1;
	@SubCampo(canPrint = true, codigo = "0183", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_acresc = -1;
	@SubCampo(canPrint = true, codigo = "0184", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_venc_doc = -1;
	@SubCampo(canPrint = true, codigo = "0185", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_ja_cancel = null;
	/**
	 * This is the deprecated flag, still exposed through the deprecated getTipoBibliotecaPinpad.
	 */
	@SubCampo(canPrint = true, codigo = "0186", tamanho = 1, tipo = Tipo.INTEIRO)
	@Deprecated
	private int flag_usar_emv = 1;
	@SubCampo(canPrint = true, codigo = "0187", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String cod_erro_autorizadora = null;
	@SubCampo(canPrint = true, codigo = "0188", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String prod_conv_farmacia = "";
	@SubCampo(codigo = "0189", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_pagamento = "";
	/**
	 * casasDecimais = 0 is set on this amount alone among the MONETARIO fields.
	 */
	@FormatoBigDecimal(casasDecimais = 0)
	@SubCampo(canPrint = true, codigo = "0193", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal max_val_saque = null;
	@SubCampo(canPrint = true, codigo = "0194", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_saque_goonchip = 1;
	@SubCampo(canPrint = true, codigo = "0195", tamanho = 4, tipo = Tipo.INTEIRO)
	private int mac = 0;
	@SubCampo(canPrint = true, codigo = "0197", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String operadoras = "";
	/**
	 * capturaCPF and capturaCpfRaw share subfield code 0198, one typed BOOLEANO and one
	 * ALFANUMERICO, so the same subfield is kept both as a flag and as its raw character.
	 * clearCapturaCpf resets only the flag.
	 */
	@SubCampo(canPrint = true, codigo = "0198", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean capturaCPF = true;
	@SubCampo(canPrint = true, codigo = "0198", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String capturaCpfRaw = null;
	@SubCampo(canPrint = true, codigo = "0199", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String produtos_vale_gas = "";
	@SubCampo(canPrint = true, codigo = "0201", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String modo_entrada_telefone = null;
	@SubCampo(canPrint = true, codigo = "0205", tamanho = 1, tipo = Tipo.INTEIRO)
	private int pagamento_saldo_valor_parcial = 0;
	@SubCampo(canPrint = true, codigo = "0206", tamanho = 3, tipo = Tipo.ENUM)
	private CodigoRespostaCTF cod_resp_ctf = null;
	@SubCampo(canPrint = true, codigo = "0208", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_permite_fallback_goonchip = 0;
	@SubCampo(canPrint = true, codigo = "0209", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String header_datasus = null;
	@SubCampo(canPrint = true, codigo = "0210", tamanho = 2, tipo = Tipo.INTEIRO)
	private int qt_produtos = 0;
	@SubCampo(canPrint = true, codigo = "0211", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String produtos_datasus = "";
	@SubCampo(canPrint = true, codigo = "0213", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String lista_lote = "";
	/**
	 * The default -1 makes isCapturaDadosChip true, while the three isFluxo checks stay false.
	 */
	@SubCampo(canPrint = true, codigo = "0215", tamanho = 1, tipo = Tipo.INTEIRO)
	private int captura_dados_chip = -1;
	@SubCampo(canPrint = true, codigo = "0220", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cargatabela_getcard = 0;
	@SubCampo(canPrint = true, codigo = "0221", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String erros_cargatabela_getcard = null;
	@SubCampo(canPrint = true, codigo = "0226", tamanho = 1, tipo = Tipo.INTEIRO)
	private int pede_senha_opcional = 0;
	@SubCampo(canPrint = true, codigo = "0229", tamanho = 1, tipo = Tipo.INTEIRO)
	private int numero_item = 0;
	@SubCampo(canPrint = true, codigo = "0230", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_nsu_aut = 0;
	@SubCampo(canPrint = true, codigo = "0231", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_rg = 0;
	@SubCampo(canPrint = true, codigo = "0232", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_telefone_fixo = 0;
	@SubCampo(canPrint = true, codigo = "0233", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_telefone_movel = 0;
	@SubCampo(canPrint = true, codigo = "0234", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cap_cnpj = 0;
	/**
	 * isCapturaPedido treats only 48 as off, so the default 0 reads as capture on.
	 */
	@SubCampo(canPrint = true, codigo = "0239", tamanho = 2, tipo = Tipo.INTEIRO)
	private int flag_cap_pedido = 0;
	@SubCampo(canPrint = true, codigo = "0243", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String servicos_fuel_control = null;
	@SubCampo(canPrint = true, codigo = "0244", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String pan_tecban = null;
	/**
	 * When this equals 1, getProdutos() reads 48-character product blocks that carry a brand code;
	 * otherwise it reads 46-character blocks.
	 */
	@SubCampo(canPrint = true, codigo = "0247", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_multibandeira = 0;
	@SubCampo(canPrint = true, codigo = "0248", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String msg_senha_pinpad = null;
	@SubCampo(canPrint = true, codigo = "0249", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_reenvio_negada_host = 0;
	@SubCampo(canPrint = true, codigo = "0250", tamanho = 3, tipo = Tipo.ALFANUMERICO)
	private String codigo_resposta_avs = null;
	@SubCampo(canPrint = true, codigo = "0251", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String resultado_avs = null;
	@SubCampo(canPrint = true, codigo = "0253", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_captura_codigo_voucher_ctah = 0;
	@SubCampo(canPrint = true, codigo = "0255", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_resgate_monetario = 0;
	@SubCampo(canPrint = true, codigo = "0256", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String display_resgate_monetario = null;
	@SubCampo(canPrint = true, codigo = "0257", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_trans_original = null;
	/**
	 * The layout is read by getListaPremios: a two-digit count, then for each prize a two-digit
	 * length and code, a two-digit length and description, and a four-digit quantity.
	 */
	@SubCampo(canPrint = true, codigo = "0258", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String lista_premios = null;
	@SubCampo(canPrint = true, codigo = "0262", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_consulta_perguntas = 0;
	@SubCampo(canPrint = true, codigo = "0263", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_total = null;
	@SubCampo(canPrint = true, codigo = "0264", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_complementares_tef = null;
	@SubCampo(canPrint = true, codigo = "0265", tamanho = 2, tipo = Tipo.INTEIRO)
	private int versao_conf_positiva = 0;
	/**
	 * When non-empty, this takes precedence over the ten fixed recharge slots in
	 * getValoresRecarga.
	 */
	@SubCampo(canPrint = true, codigo = "0268", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String valores_recarga = null;
	@SubCampo(canPrint = true, codigo = "0269", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_cons_operadoras_cd = 0;
	/**
	 * getOperadorasRecarga drops its first four characters and then reads 34-character operator
	 * records.
	 */
	@SubCampo(canPrint = true, codigo = "0270", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String lista_operadoras_recarga = "";
	/**
	 * Although the annotation says INTEIRO, the value is kept as text and cut into four-character
	 * blocks by getListIdRedIndTab.
	 */
	@SubCampo(canPrint = true, codigo = "0271", tamanho = 99, tipo = Tipo.INTEIRO)
	private String id_rede_aid = null;
	@SubCampo(codigo = "0275", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tabela_criptografia = "";
	@SubCampo(codigo = "0276", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String ipek = "";
	@SubCampo(codigo = "0277", lista = true, tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String chkval = "";
	@SubCampo(codigo = "0278", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String ilksn = "";
	@SubCampo(canPrint = true, codigo = "0285", tipo = Tipo.ALFANUMERICO)
	private String nome_bandeira_produto = null;
	@SubCampo(canPrint = true, codigo = "0296", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_bonus = null;
	@SubCampo(canPrint = true, codigo = "0297", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_cartao_prepago = null;
	@SubCampo(canPrint = true, codigo = "0298", tamanho = 2, tipo = Tipo.INTEIRO)
	private int rede_menu_dinamico = 0;
	@SubCampo(canPrint = true, codigo = "0299", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_restringe_cap_servico = 0;
	@SubCampo(canPrint = true, codigo = "0300", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_suprime_exibicao_garantia = 0;
	@SubCampo(canPrint = true, codigo = "0301", tamanho = 15, tipo = Tipo.ALFANUMERICO)
	private String numero_evale = null;
	@SubCampo(canPrint = true, codigo = "0305", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_refazer_leitura_cartao = 0;
	@SubCampo(canPrint = true, codigo = "0306", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_data_1parc_obrigatoria = 0;
	@SubCampo(canPrint = true, codigo = "0307", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_wk_minonia = 0;
	@SubCampo(canPrint = true, codigo = "0308", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_wk_minonia_habilitado = 0;
	@SubCampo(canPrint = true, codigo = "0309", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_cap_pre_autorizacao = 0;
	/**
	 * Four digits: the first two are the minimum length and the last two the maximum, so "0304"
	 * gives 3 and 4. Anything shorter than four characters makes both getters return 0.
	 */
	@SubCampo(canPrint = true, codigo = "0313", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String tamanho_codigo_seguranca = null;
	@SubCampo(canPrint = true, codigo = "0315", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_cap_data_trans = true;
	@SubCampo(canPrint = true, codigo = "0316", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_produto = -1;
	@SubCampo(canPrint = true, codigo = "0318", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tags_change_parameter = null;
	@SubCampo(canPrint = true, codigo = "0322", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String timestamp_produtos_promocionais = null;
	@SubCampo(canPrint = true, codigo = "0323", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String produtos_promocionais = null;
	@SubCampo(canPrint = true, codigo = "0324", lista = true, tamanho = 17000, tipo = Tipo.ALFANUMERICO)
	private String dados_produtos_promocionais = null;
	@SubCampo(canPrint = true, codigo = "0325", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_carga_produtos_promocionais = false;
	@SubCampo(codigo = "0328", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dados_financiamento_crediario = null;
	@SubCampo(canPrint = true, codigo = "0331", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_abastecimento = -1;
	@SubCampo(canPrint = true, codigo = "0332", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String codigo_pre_autorizacao = null;
	/**
	 * getListaProdutosConvenioCombustivel first strips the four-digit length prefixes, then parses
	 * the joined text recursively.
	 */
	@SubCampo(canPrint = true, codigo = "0333", lista = true, tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String lista_produtos_convenio_combustivel = null;
	@SubCampo(canPrint = true, codigo = "0334", tamanho = 8, tipo = Tipo.MONETARIO)
	private BigDecimal max_litros_abastecimento = null;
	@SubCampo(canPrint = true, codigo = "0343", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_habilita_pre_consulta_cartao = false;
	@SubCampo(canPrint = true, codigo = "0344", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_habilita_contactless = true;
	@SubCampo(canPrint = true, codigo = "0346", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String info_adic_previas = "";
	@SubCampo(canPrint = true, codigo = "0347", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tags_generic_command = "";
	@SubCampo(canPrint = true, codigo = "0348", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_confirma_produto_convenio_combustivel = true;
	@SubCampo(canPrint = true, codigo = "0349", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_utiliza_controlador_bombas = true;
	/**
	 * The version selects the record layout: 0 or 1 reads three-character product codes, 2 and
	 * above read four. Version 2 adds a quantity flag and version 3 adds a unit-value flag.
	 */
	@SubCampo(canPrint = true, codigo = "0350", tamanho = 2, tipo = Tipo.INTEIRO)
	private int versao_lista_produtos_convenio_combustivel = 1;
	@SubCampo(canPrint = true, codigo = "0351", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String lista_produtos_dotz = null;
	@SubCampo(canPrint = true, codigo = "0353", tamanho = 10, tipo = Tipo.MONETARIO)
	private BigDecimal saldo_dotz = null;
	/**
	 * This is an Integer with a null default, so getNumeroViasCupom returns null until a value is
	 * stored.
	 */
	@SubCampo(canPrint = true, codigo = "0356", tamanho = 1, tipo = Tipo.INTEIRO)
	private Integer numero_vias_cupom = null;
	@SubCampo(canPrint = true, codigo = "0363", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean corban_executa_subfluxos = false;
	@SubCampo(canPrint = true, codigo = "0364", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean consulta_obrigatoria = false;
	@SubCampo(canPrint = true, codigo = "0365", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_van_alfa = null;
	/**
	 * From version 2 on, the field-length slot in each info_adic block grows from two digits to
	 * three.
	 */
	@SubCampo(canPrint = true, codigo = "0367", tamanho = 2, tipo = Tipo.INTEIRO)
	private int versao_info_adic = 1;
	/**
	 * This is decoded and re-encoded by getListEstabelecimentosMultiEC and
	 * setListEstabelecimentosMultiEC with a 5+4+2+n+14 record layout.
	 */
	@SubCampo(canPrint = true, codigo = "0393", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String lista_estabelecimentos_multi_ec = null;
	/**
	 * This works as two switches: 1 and 3 turn on isResgateFacil, and 2 and 3 turn on the other
	 * resgate check further down, so 3 enables both.
	 */
	@SubCampo(canPrint = true, codigo = "0394", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_resgate = 0;
	@SubCampo(canPrint = true, codigo = "0399", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_permite_alteracao_valor_corban = false;
	@SubCampo(canPrint = true, codigo = "0402", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_envia_taxa_embarque_goonchip = true;
	@SubCampo(canPrint = true, codigo = "0404", tamanho = 2, tipo = Tipo.INTEIRO)
	private int indiceWorkingKey = 0;
	/**
	 * The field is a long, but setValorMilhas accepts an int, so values set through it are limited
	 * to the int range.
	 */
	@SubCampo(canPrint = true, codigo = "0405", tamanho = 10, tipo = Tipo.INTEIRO)
	private long valor_milhas = 0L;
	@SubCampo(canPrint = true, codigo = "0406", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_valor_total_ja_calculado = false;
	@SubCampo(canPrint = true, codigo = "0409", tamanho = 30, tipo = Tipo.ALFANUMERICO)
	private String instituicao_emissora = null;
	@SubCampo(canPrint = true, codigo = "0410", tamanho = 80, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_nome_fantasia = null;
	@SubCampo(codigo = "0411", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_razao_social = null;
	@SubCampo(codigo = "0412", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_cpf_cnpj = null;
	@SubCampo(codigo = "0413", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String sacador_razao_social = null;
	@SubCampo(codigo = "0414", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String sacador_cpf_cnpj = null;
	@SubCampo(codigo = "0415", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String pagador_razao_social = null;
	@SubCampo(codigo = "0416", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String pagador_cpf_cnpj = null;
	@SubCampo(canPrint = true, codigo = "0417", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_instituicao_emissora = false;
	@SubCampo(canPrint = true, codigo = "0418", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_beneficiario_nome_fantasia = false;
	@SubCampo(canPrint = true, codigo = "0419", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_beneficiario_razao_social = false;
	@SubCampo(canPrint = true, codigo = "0420", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_beneficiario_cpf_cnpj = false;
	@SubCampo(canPrint = true, codigo = "0421", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_sacador_razao_social = false;
	@SubCampo(canPrint = true, codigo = "0422", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_sacador_cpf_cnpj = false;
	@SubCampo(canPrint = true, codigo = "0423", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_pagador_razao_social = false;
	@SubCampo(canPrint = true, codigo = "0424", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_pagador_cpf_cnpj = false;
	@SubCampo(canPrint = true, codigo = "0425", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_exibe_dados_titulo_registrado_cip = false;
	@SubCampo(canPrint = true, codigo = "0435", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_permite_alteracao_valor_pagamento_corban = false;
	@SubCampo(canPrint = true, codigo = "0436", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean confirma_dados_consulta_corban = false;
	@SubCampo(canPrint = true, codigo = "0437", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_permite_alteracao_data_vencimento_corban = false;
	@SubCampo(canPrint = true, codigo = "0438", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_numero_terminal_original = false;
	@SubCampo(canPrint = true, codigo = "0439", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_multa_corban = null;
	@SubCampo(canPrint = true, codigo = "0440", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_juros_corban = null;
	@SubCampo(canPrint = true, codigo = "0441", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_valor_multa = false;
	@SubCampo(canPrint = true, codigo = "0442", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_captura_valor_juros = false;
	@SubCampo(canPrint = true, codigo = "0445", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_desconsiderar_data_vencimento_codigo_barras = false;
	@SubCampo(canPrint = true, codigo = "0446", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_desconsiderar_valor_documento_codigo_barras = false;
	@SubCampo(canPrint = true, codigo = "0447", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean flag_ignorar_ausencia_dados_codigo_barras = false;
	/**
	 * getListCartaoPrepagoDigital skips the first four characters and then reads records of
	 * variable length.
	 */
	@SubCampo(canPrint = true, codigo = "0449", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String lista_cartao_prepago_digital = null;
	@SubCampo(canPrint = true, codigo = "0454", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean permite_lista_produtos_convenio_combustivel_vazia = false;
	@SubCampo(canPrint = true, codigo = "0455", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String productList = null;
	@SubCampo(canPrint = true, codigo = "0456", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String parametrosLtmCampanha = null;
	@SubCampo(canPrint = true, codigo = "0471", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean capturaMultiplosProdutos = false;
	@SubCampo(canPrint = true, codigo = "0472", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean capturaCodigoDesbloqueioCartao = true;
	@SubCampo(canPrint = true, codigo = "0473", tamanho = 1, tipo = Tipo.INTEIRO)
	private Integer statusParticipantePromocao = 0;
	@SubCampo(canPrint = true, codigo = "0480", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String capturaNumeroCiclos = null;
	@SubCampo(canPrint = true, codigo = "0483", tamanho = 2, tipo = Tipo.INTEIRO)
	private Integer funcaoGenericCommand = 2;
	@SubCampo(canPrint = true, codigo = "0486", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean criticarRetornoConsulta = false;
	/**
	 * Four digits: the first two are the minimum installment count and the last two the maximum;
	 * any other length makes both getters return null.
	 */
	@SubCampo(canPrint = true, codigo = "0499", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String minMaxParcelas = null;
	/**
	 * This is decoded record by record through ProdutoSimulacaoCrediario.parseSubcampo500, which
	 * shares a moving offset with getDadosSimulacaoCrediario.
	 */
	@SubCampo(canPrint = true, codigo = "0500", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosSimulacaoCrediario = null;
	@SubCampo(canPrint = true, codigo = "0540", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String capturaTaxaEmbarque = null;
	@SubCampo(codigo = "0543", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean enableCriptoCielo = false;
	@SubCampo(canPrint = true, codigo = "0505", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String splitPagamentoPaymentID = null;
	@SubCampo(canPrint = true, codigo = "0506", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String splitPagamentoMktTransactionID = null;
	@SubCampo(canPrint = true, codigo = "0507", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String flag_cap_plano = "0";
	@SubCampo(canPrint = true, codigo = "0508", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String flag_cap_item = "0";
	@SubCampo(canPrint = true, codigo = "0510", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean habilitaQrCode = false;
	@SubCampo(canPrint = true, codigo = "0514", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cardIssuerResponseCode = null;
	@SubCampo(canPrint = true, codigo = "0515", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean enableGetInfo1F = true;
	@SubCampo(codigo = "0525", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valorMaximoPrePago = null;
	@SubCampo(codigo = "0529", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valorMinimoPrePago = null;
	@SubCampo(codigo = "0526", tamanho = 1, tipo = Tipo.BOOLEANO)
	private boolean enableCriptoPagSeguro = false;
	@SubCampo(codigo = "0527", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String establishmentLogicalNumber = null;
	/**
	 * Null or empty leads to confirmation on the operator display, "0" also leads to the operator
	 * display, "1" leads to the PIN pad, and any other value selects neither.
	 */
	@SubCampo(canPrint = true, codigo = "0551", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String confirma_dados_corban = null;
	@SubCampo(canPrint = true, codigo = "0558", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean aptoTratarDcc = false;
	/**
	 * This field has no annotation and no setter, so isPedePlanoAVista returns true.
	 */
	private boolean pedePlanoAvista = true;

	/**
	 * The constructor seeds defaults through setters, and several override the field initializers.
	 * ind_tabpin becomes 0 instead of -1; flag_risco, flag_senha_easy, flag_entrada and
	 * flag_parcela become 0 instead of 1; and the taxa_svc, saldo_cli, tx_juros, valor_parcela,
	 * min_val_parcela and valor_total amounts become zero instead of null.
	 */
	public SaidaApiTefC() {
		setTaxaServico(new BigDecimal(0));
		setCodigoErro(0);
		setFlagBaixaTecnica((char) 0);
		setCodigoAutorizadora("00");
		setCodigoInstituicaoFinanceira(0);
		setCodigoProcesso(0);
		setCodigoVan("0");
		setConexao(false);
		setConfirnacaoPositiva(false);
		// dataAutorizadora records the moment of construction until a received date replaces it.
		setDataAutorizadora(new Date());
		setEntrada(false);
		setEstatisticaRedeCard(false);
		setIndiceTabelaPinpad(0);
		setMac(0);
		setMaximaPercentagem((byte) 0);
		setModoCriptografiaCartao(0);
		setModoCriptografiaSenha(0);
		setNsuAutorizacao("0");
		setNsuCTF(0);
		setNumeroViasCartao(0);
		setParcela(false);
		setPercentagem((byte) 0);
		setRisco(false);
		setSaldoCliente(new BigDecimal(0));
		setSenhaEasy(false);
		setTaxaJuros(new BigDecimal(0));
		setTimeOutCTF(0);
		setTipoEmissor(0);
		setValorMinimoParcela(new BigDecimal(0));
		setValorParcela(new BigDecimal(0));
		setValorTotal(new BigDecimal(0));
		// This is the overloaded num_trans that takes an int, acting as the setter.
		num_trans(0);
		setRetorno(-1);
	}

	public char[] getMasterKeyIndex () {
		return wk_index != null && wk_index.length() > 0 && wk_index.toCharArray()[0] != charNulo[0] ? wk_index.toCharArray() : null;
	}

	/**
	 * The numeric error code is turned into text and padded with '0' to four characters on the
	 * side given by COMPLETAR_ESQUERDA.
	 */
	public String getCodigoErro () {
		return StringUtil.completaString(String.valueOf(cod_erro), 4, '0', StringUtil.COMPLETAR_ESQUERDA);
	}

	/**
	 * new String(null) throws a NullPointerException, so the catch turns a missing value into null
	 * instead of failing.
	 */
	public String getCodigoErroAutorizadora() {
		try {
			return new String(cod_erro_autorizadora).trim();
		} catch (Exception e) {
			return null;
		}
	}

	public String getCodigoRespostaAutorizadora () {
		return cod_resp != null ? cod_resp.trim() : cod_resp;
	}

	/**
	 * The first character of dados_adicionais is dropped and the rest is returned as the
	 * description. Null, empty or one-character data yields null.
	 */
	public String getDescricaoRespostaConsultaAvs() {
		String adicionais = getAdicionais();
		if(adicionais != null && adicionais.length() > 1) {
			return adicionais.substring(1);
		}
		return null;
	}

	/**
	 * The buffer is a two-digit message count followed by records. Each record is a two-character
	 * code, 16 characters of content, a two-digit type (version 1 only), a two-digit sequence and
	 * a one-character display flag. That makes records 23 characters long in version 1 and 21
	 * otherwise.
	 */
	public DadosConfirmacaoPositiva getConfirmacaoPositiva () {
		int offset = 0;
		String dados = conf_positiva;
		String codigo;
		String conteudo;
		int sequencia;
		boolean exibe_operador;
		List<ConfirmacaoPositiva> listConPos = new ArrayList<ConfirmacaoPositiva>();
		// An empty buffer gives zero messages and an empty list. A short or non-numeric buffer is
		// not caught here and throws out of the method.
		int quantMensagens = dados.equals("")? 0 : Integer.parseInt(conf_positiva.substring(offset, offset += 2));
		int versaoInfoAdic;
		try {
			versaoInfoAdic = getVersaoConfirmarcaoPositiva();
		} catch(Exception e) {
			// The version falls back to 0, which selects the 21-character record without a message
			// type.
			versaoInfoAdic = 0;
		}
		// This stays 0 for versions other than 1, and in that case the four-argument constructor
		// is used instead.
		int tipoMensagem = 0;
		for (int i = 0; i < quantMensagens; i++) {
			codigo = dados.substring(offset, offset += 2);
			conteudo = dados.substring(offset, offset += 16);
			// apenas a versao 1 traz o tipo da mensagem
			if(versaoInfoAdic == 1) tipoMensagem = Integer.parseInt(dados.substring(offset, offset += 2));
			sequencia = Integer.parseInt(dados.substring(offset, offset += 2));
			// This reads exactly one character; only "1" means the operator sees the message.
			exibe_operador = dados.substring(offset, ++offset).equals("1");
			listConPos.add(versaoInfoAdic == 1 ? new ConfirmacaoPositiva(codigo, conteudo, tipoMensagem, sequencia, exibe_operador)
					: new ConfirmacaoPositiva(codigo, conteudo, sequencia, exibe_operador));
		}

		return new DadosConfirmacaoPositiva(versaoInfoAdic, listConPos);
	}

	public String[] getDisplayCTF () {
		return getGrupoMensagens(displayCTF + displayCTF2 + displayCTF3 + displayCTF4);
	}

	/**
	 * Each message is a four-digit length followed by that many characters, so "0003ABC0002XY"
	 * yields {"ABC", "XY"}. On a malformed length the messages read so far are returned and the
	 * rest is dropped without logging.
	 */
	private String[] getGrupoMensagens(String dados) {
		int offset = 0;
		Vector<String> listaDados = new Vector<String>();
		try {
			while (offset < dados.length()) {
				String tamanho = dados.substring(offset, offset += 4);
				listaDados.add(dados.substring(offset, offset += Integer.parseInt(tamanho)));
			}
		} catch (Exception e) {
		}
		return listaDados.toArray(new String[0]);
	}

	/**
	 * The layout is the same four-digit length framing. The offset is moved past the block first,
	 * and the block is then cut out backwards from the new offset.
	 */
	public Vector<String> getProdutosConvenioFarmacia(){
		int offset = 0;
		int tamanho;
		Vector<String> v = new Vector<String>();
		String prodcovFarm = prod_conv_farmacia;
		try {
			tamanho = prodcovFarm.length();

			while (offset < tamanho) {
				String tamanho_offset = prodcovFarm.substring(offset, offset += 4);
				offset = Integer.parseInt(tamanho_offset) + offset;
				v.add(prodcovFarm.substring(offset - Integer.parseInt(tamanho_offset), offset));
			}
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * The threshold is reported only when risk management is on (isRisco); otherwise, or when the
	 * value is null, eight zeros are returned.
	 */
	public String getValorLimite() {
		if(isRisco()) {if (threshold_value != null) return threshold_value.trim();}
		return "00000000";
	}

	public int getMaximaPercentagem () {
		if(isRisco())return max_target_perc;
		return 0;
	}

	public int getPercentagem () {
		if(isRisco())return target_perc;
		return 0;
	}

	public String getNomeIssuer()  {
		if (issuer_saque != null) return issuer_saque.trim();
		return "";
	}

	public boolean isPedePlanoAdministradora () {
		return getQtdMaximaParcelaComJuros() > 1;
	}

	public boolean isPedePlanoLojista () {
		return getQtdMaximaParcelaSemJuros() > 1;
	}

	/**
	 * A null fee or a fee equal to zero means no service fee is asked for.
	 */
	public boolean isPedeTaxaServico () {
		return getTaxaServico() != null && getTaxaServico().doubleValue() != 0;
	}

	public boolean isPedeTaxaEmbarque() {
		return getTaxaEmbarque() != null && getTaxaEmbarque().doubleValue() != 0;
	}

	/**
	 * The raw capture flag from subfield 0540 wins when present. Otherwise "1" is returned if the
	 * boarding fee is non-zero, and null if not.
	 */
	public String getPedeTaxaEmbarque() {
		if(getCapturaTaxaEmbarque() != null) return getCapturaTaxaEmbarque();
		else return isPedeTaxaEmbarque() ? "1" : null;
	}

	public BigDecimal getTaxaEmbarque () {
		return flag_taxa_emb.movePointLeft(2);
	}

	/**
	 * This returns the first character of the decimal text of the flag, for example 0 gives '0'
	 * and 1 gives '1'.
	 */
	public char getFlagBaixaTecnica() {
		return String.valueOf(flag_baixa_tecnica).toCharArray()[0];
	}

	public Produto[] getProdutos() {
		return getProdutos(isMultiBandeira());
	}

	/**
	 * The block count is the length divided by the block width, and trailing characters that do
	 * not fill a block are ignored. For example, 96 characters with multiBandeira gives 2
	 * products. Each block is a four-digit quantity, a 40-character name, a two-digit group and,
	 * with multiBandeira, a two-digit brand; the brand is 0 otherwise.
	 */
	public Produto[] getProdutos(boolean multiBandeira) {
		String qtd_produto;
		String codigoAgrupamento;
		String codiogoBandeira;
		int offsetBloco;
		if(multiBandeira) offsetBloco = TAMANHO_BLOCO_MULTIBANDEIRAS;
		else offsetBloco = 46;
		String lista_produtos = this.lista_produtos;
		int tamanho = lista_produtos.length() / offsetBloco;
		Produto[] produtos = new Produto[tamanho];
		for (int i = 0; i < tamanho; i++) {
			// Both branches give i * offsetBloco, which is the start of the i-th block.
			String produto = lista_produtos.substring(i == 0 ? i : i * offsetBloco, (i + 1) * offsetBloco);
			qtd_produto = produto.substring(0, 4);
			String nome_produto = produto.substring(4, 44).trim();
			codigoAgrupamento= produto.substring(44, 46);
			codiogoBandeira = (multiBandeira) ? produto.substring(46, 48) : "0";
			if(produto.length() % offsetBloco != 0)logger.error("Tamanho do buffer de produtos incorreto para multibandeiras {} ", multiBandeira ? "habilitado" : "desabilitado");
			// Non-numeric quantity, group or brand digits throw NumberFormatException out of the
			// method.
			produtos[i] = new Produto(Integer.parseInt(qtd_produto), nome_produto,  Integer.parseInt(codigoAgrupamento), Integer.parseInt(codiogoBandeira));
		}
		return produtos;
	}

	/**
	 * This returns the first product decoded with the current multi flag, or null when
	 * lista_produtos holds less than one full block.
	 */
	public Produto getProduto() {
		Produto produtos[] = getProdutos();
		if(produtos.length > 0) return produtos[0];
		return null;
	}

	public char[] getInformacoesAdicionaisBuffer() {
		if(info_adic != null) return info_adic.toCharArray();
		else return new char[0];
	}

	public void setInformacoesAdicionaisBuffer(char[] info_adic) {
		this.info_adic = new String(info_adic);
	}

	/**
	 * The main info_adic list is parsed with the received version and may carry a trailing field
	 * type per block.
	 */
	public List<InformacoesAdicionais> getInformacoesAdicionais() {
		return getInformacoesAdicionais(info_adic, getVersaoInformacoesAdicionais(), true);
	}

	/**
	 * Previous info is parsed with no version and chave false, so its length slot is always two
	 * digits and no field type is read.
	 */
	public List<InformacoesAdicionais> getInformacoesAdicionaisPrevias() {
		return getInformacoesAdicionais(info_adic_previas, null, false);
	}

	/**
	 * Each block, after the four-digit framing, holds a 2-char group, 2-char ADM and VAN
	 * visibilities, two-digit aceitaString and aceitaCursor, a one-char mask flag, a one-char
	 * required flag, a two- or three-digit length, the text, and an optional two-digit type.
	 */
	private List<InformacoesAdicionais> getInformacoesAdicionais(String info_adic, Integer pverfaoInformacoesAdicionais, boolean chave) {
		List<String> dados = getFieldValue(info_adic);
		int offset;
		int versao;
		String linha;

		List<InformacoesAdicionais> infoAdic = new ArrayList<InformacoesAdicionais>();
		try {
			for(String info : dados)  {
				offset = 0;
				String codigoAgrupamento = info.substring(offset, offset += 2);
				String visibilidadeADM = info.substring(offset, offset += 2);
				String visibilidadeVAN = info.substring(offset, offset += 2);
				int aceitaString = Integer.parseInt(info.substring(offset, offset += 2));
				int aceitaCursor = Integer.parseInt(info.substring(offset, offset += 2));
				String mascara = info.substring(offset, ++offset);
				boolean aceitaMascara = mascara.equals("1");
				boolean obrigatorio = info.substring(offset, ++offset).equals("1");
				// a partir da versao 2 o tamanho do campo ocupa 3 posicoes
				if(pverfaoInformacoesAdicionais != null && getVersaoInformacoesAdicionais() >= 2) versao = 3; else versao = 2;
				int tamanhoCampo = Integer.parseInt(info.substring(offset, offset += versao));
				// The label text is upper-cased before it is stored.
				linha = info.substring(offset, offset += tamanhoCampo).toUpperCase();

				int tipoCampo= 0;
				// The type is read only for the main list and only when two more characters
				// remain, so older blocks without a type keep tipoCampo 0.
				if (chave && offset + 2 <= info.length()) tipoCampo = Integer.parseInt(info.substring(offset, offset += 2));

				InformacoesAdicionais dado = new InformacoesAdicionais(codigoAgrupamento, visibilidadeADM, visibilidadeVAN, aceitaString, aceitaCursor, aceitaMascara, obrigatorio, tamanhoCampo, linha, 0, "", mascara, tipoCampo);
				infoAdic.add(dado);
			}

		} catch (Exception e) {
			logger.error("Erro ao desmontar a lista de informacoes adicionais. Alguns informacoes serao desconsideradas. Erro: " + e.getMessage());
		}

		return infoAdic;
	}

	/**
	 * This splits a four-digit length framed string into its block contents. A null or malformed
	 * input is logged and yields the blocks read so far, which is an empty list for null.
	 */
	private List<String> getFieldValue(String subcampo) {
		List<String> dados = new ArrayList<String>();
		int offset = 0;
		try {
			while (offset < subcampo.length()) {
				String tamnanho_offset = subcampo.substring(offset, offset += 4);
				offset = Integer.parseInt(tamnanho_offset) + offset;
				dados.add(subcampo.substring(offset - Integer.parseInt(tamnanho_offset), offset));
			}
		} catch (Exception e) {
			logger.error(String.format("Erro na leitura do valor do subcampo %s: %s", subcampo, e.getMessage()));
		}
		return dados;
	}

	/**
	 * This works like getFieldValue but joins the contents without their length prefixes, so
	 * "0003ABC0002XY" becomes "ABCXY".
	 */
	private String getFieldValueString(String subcampo) {
		StringBuilder dados = new StringBuilder();
		int offset = 0;
		try {
			while (offset < subcampo.length()) {
				String tamnanho_offset = subcampo.substring(offset, offset += 4);
				offset = Integer.parseInt(tamnanho_offset) + offset;
				dados.append(subcampo.substring(offset - Integer.parseInt(tamnanho_offset), offset));
			}
		} catch (Exception e) {
			logger.error(String.format("Erro na leitura do subcampo string %s: %s", subcampo, e.getMessage()));
		}
		return dados.toString();
	}

	/**
	 * Nothing here catches parse errors, so a short or non-numeric prize list throws out of the
	 * method. Null or empty yields an empty list.
	 */
	public List<Premio> getListaPremios() {
		String lista = lista_premios;
		String tamanho;
		int offset;
		int limite;
		List<Premio> premios = new ArrayList<Premio>();

		if(lista != null && lista.length() != 0) {
			offset = 0;
			tamanho = lista.substring(offset, offset += 2);
			int premio_quantidade = Integer.parseInt(tamanho);
			limite = premio_quantidade;
			for(int x = 0; x < limite; x++) {
				Premio premio = new Premio();
				tamanho = lista.substring(offset, offset += 2);
				premio.setCodigo(lista.substring(offset, offset += Integer.parseInt(tamanho)));
				tamanho = lista.substring(offset, offset += 2);
				premio.setDescricao(lista.substring(offset, offset += Integer.parseInt(tamanho)));
				tamanho = lista.substring(offset, offset += 4);
				premio.setQuantidade(Integer.parseInt(tamanho));

				premios.add(premio);
			}
		}
		return premios;
	}

	public String getFloorLimit () {
		if(isRisco()) {if (floor_limit != null) return floor_limit.trim();}
		return "00000000";
	}

	/**
	 * wk has priority whenever it is non-empty; otherwise the trimmed wkey is returned, which
	 * starts as "".
	 */
	public String getWorkingkey () {
		return wk == null || wk.length() == 0 ? wkey.trim() : wk.trim();
	}

	/**
	 * Keys longer than 16 characters go to wk and all others to wkey. Because getWorkingkey
	 * prefers wk, a long key stored earlier keeps hiding any short key set later. A null argument
	 * throws.
	 */
	public void setWorkingkey(String wk) {
		if (wk.length() > 16) {
			this.wk = wk;
		} else {
			wkey = wk;
		}
	}

	/**
	 * Null is normalized to an empty string, and surrounding blanks are removed.
	 */
	public String getVencimentoCartao() {
		if (data_venc_cart == null) return "";
		return data_venc_cart.trim();
	}

	public String getLogomarca() {
		if (logomarca != null) return logomarca.trim();
		return null;
	}

	public BigDecimal getValorTransacao() {
		if (val_trans != null) return val_trans;
		if (getValorTransacao_SC80() != null) return getValorTransacao_SC80();
		return new BigDecimal(0);
	}

	/**
	 * Null, non-numeric or out-of-range text (above 127) yields 0 instead of an exception; the
	 * constructor stores "0".
	 */
	public byte getCodigoVan() {
		try {
			return Byte.parseByte(cod_van);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getCodigoEstabelecimento() {
		return cod_orig != null ? cod_orig.trim() : cod_orig;
	}

	/**
	 * The same character feeds isSenhaOpcional, isSenhaObrigatorio, isPedeSenha and
	 * getIndiceMasterKey.
	 */
	protected void setFlagTrataSenha(char flag) {
		sol_senha[0] = flag;
	}

	public char getIndiceMasterKey() {
		return sol_senha[0];
	}

	/**
	 * For example, 'A' (0x41) has bit 0x40 set and reads as optional, while '1' (0x31) does not.
	 */
	public boolean isSenhaOpcional() {
		return (sol_senha[0] & 0x40) != 0;
	}

	/**
	 * For example, '1' (0x31) has bits in 0x30 set and reads as mandatory, while 'A' (0x41) does
	 * not.
	 */
	public boolean isSenhaObrigatorio() {
		return (sol_senha[0] & 0x30) != 0;
	}

	public boolean isPedeSenha() {
		return !(sol_senha == null || sol_senha.length == 0 || sol_senha[0] == '0');
	}

	/**
	 * valida_cart is one character that switches several captures. "1", "3", "5", "7", "9" and "B"
	 * ask for four digits; the CVV2 and issue-date checks below use overlapping sets.
	 */
	public boolean isPede4Digitos () {
		if(valida_cart == null)return false;
		return valida_cart.equals("1") || valida_cart.equals("3") || valida_cart.equals("5") || valida_cart.equals("7") || valida_cart.equals("9") || valida_cart.equals("B");
	}

	public boolean isPedeCVV2 () {
		if(valida_cart == null)return false;
		// CVV2 is requested for "2", "3", "4", "5", "8", "9", "A" and "B"; isObrigatorioCVV2
		// narrows this to "4", "5", "A" and "B".
		return valida_cart.equals("2") || valida_cart.equals("3") || valida_cart.equals("4") || valida_cart.equals("5") || valida_cart.equals("8") || valida_cart.equals("9")|| valida_cart.equals("A") || valida_cart.equals("B");
	}

	public boolean isObrigatorioCVV2 () {
		if(valida_cart == null)return false;
		return valida_cart.equals("4") || valida_cart.equals("5") || valida_cart.equals("A") || valida_cart.equals("B");
	}

	public boolean isCapturaDataEmissao () {
		if(valida_cart == null) return false;
		// The issue date is captured for "6" to "9", "A" and "B", so "9" and "B" also ask for four
		// digits and CVV2.
		return valida_cart.equals("6") || valida_cart.equals("7") || valida_cart.equals("8") || valida_cart.equals("9") || valida_cart.equals("A") || valida_cart.equals("B");
	}

	public String getMensagemCupom1() {
		return msg_cupom1 != null ? msg_cupom1.trim() : msg_cupom1;
	}

	public String getMensagemCupom2() {
		return msg_cupom2 != null ? msg_cupom2.trim() : msg_cupom2;
	}

	public String getMensagemCupom3() {
		return msg_cupom3 != null ? msg_cupom3.trim() : msg_cupom3;
	}

	public String getMensagemCupom4() {
		return msg_cupom4 != null ? msg_cupom4.trim() : msg_cupom4;
	}

	public String getDadosFinaisChip() {
		return dadosfinais_chip != null ? dadosfinais_chip.trim() : dadosfinais_chip;
	}

	public String getNomeCliente() {
		if (nome_cli != null) return nome_cli.trim();
		return null;
	}

	/**
	 * new String(null) throws, so a missing card number comes back as null.
	 */
	public String getNumeroCartao() {
		try {
			return new String(cartao);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This has two sources. A non-empty valores_recarga is read as length-framed blocks whose
	 * first 10 characters are the value and next 10 the bonus, both in cents, so "0000001500"
	 * gives 15.00. Otherwise the ten fixed slots are used when qtd_valor_cd is above 0, or only
	 * the min/max range is kept.
	 */
	public ConsultaValoresCreditoDigital getValoresRecarga() {
		ConsultaValoresCreditoDigital consulta;
		if (valores_recarga != null && valores_recarga.length() > 0) {
			String lista = valores_recarga;
			consulta = null;
			int offset = 0;
			try {
				while (offset < lista.length()) {
					if (consulta == null) {
						consulta = new ConsultaValoresCreditoDigital();
						consulta.setValorVariavelMinimo(getValorMinimoCD());
						consulta.setValorVariavelMaximo(getValorMaximoCD());
					}
					String tamanho = lista.substring(offset, offset += 4);
					String bloco = lista.substring(offset, offset += Integer.parseInt(tamanho));
					String valor = bloco.substring(0, 10);
					String bonus = bloco.substring(10, 20);
					ValorRecargaTelefone recarga = new ValorRecargaTelefone();
					// A value or bonus that is not numeric becomes 0 for that entry alone, without
					// dropping the entry.
					try {
						recarga.setValor(new BigDecimal(valor.trim()).movePointLeft(2));
					} catch (Exception e) {
						recarga.setValor(new BigDecimal("0"));
					}
					try {
						recarga.setBonus(new BigDecimal(bonus.trim()).movePointLeft(2));
					} catch (Exception e) {
						recarga.setBonus(new BigDecimal("0"));
					}
					consulta.addValor(recarga);
				}
			} catch (Exception e) {
				// A block shorter than 20 characters or a bad length prefix discards the whole
				// result and returns null.
				return null;
			}
			return consulta;
		}
		// Only slots holding a value greater than zero are added, so unused slots left at 0 are
		// skipped.
		if (getQtdeValoresCD() > 0) {
			consulta = new ConsultaValoresCreditoDigital();
			consulta.setValorVariavelMinimo(getValorMinimoCD());
			consulta.setValorVariavelMaximo(getValorMaximoCD());
			ArrayList<ValorRecargaTelefone> valores = new ArrayList<ValorRecargaTelefone>();
			addValorRecarga(valores, getValor1CD(), getBonus1CD());
			addValorRecarga(valores, getValor2CD(), getBonus2CD());
			addValorRecarga(valores, getValor3CD(), getBonus3CD());
			addValorRecarga(valores, getValor4CD(), getBonus4CD());
			addValorRecarga(valores, getValor5CD(), getBonus5CD());
			addValorRecarga(valores, getValor6CD(), getBonus6CD());
			addValorRecarga(valores, getValor7CD(), getBonus7CD());
			addValorRecarga(valores, getValor8CD(), getBonus8CD());
			addValorRecarga(valores, getValor9CD(), getBonus9CD());
			addValorRecarga(valores, getValor10CD(), getBonus10CD());
			consulta.setValores(valores);
		} else {
			consulta = new ConsultaValoresCreditoDigital();
			consulta.setValorVariavelMinimo(getValorMinimoCD());
			consulta.setValorVariavelMaximo(getValorMaximoCD());
		}
		return consulta;
	}

	private void addValorRecarga(List<ValorRecargaTelefone> valores, BigDecimal valor, BigDecimal bonus) {
		// compareTo returns 1 only when valor is strictly greater, which excludes zero and
		// negative slots.
		if (valor != null && valor.compareTo(new BigDecimal(0)) == 1) {
			valores.add(new ValorRecargaTelefone(valor, bonus, null, null));
		}
	}

	/**
	 * These private accessors wrap a plain field read in try/catch; the catch branch has nothing
	 * to catch.
	 */
	private BigDecimal getValorMinimoCD() {
		try {
			return min_valor_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	private BigDecimal getValorMaximoCD() {
		try {
			return max_valor_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	private BigDecimal getValor1CD() {
		try {
			return valor1_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	private BigDecimal getValor2CD() {
		try {
			return valor2_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	private BigDecimal getValor3CD() {
		try {
			return valor3_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	private BigDecimal getValor4CD() {
		try {
			return valor4_cd;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	public String getOperadoraTelefonia() {
		return operadora_telefonia.trim();
	}

	/**
	 * A null DDD makes new String throw, which is caught and reported as null.
	 */
	public String getDDD() {
		try {
			return new String(ddd).trim();
		} catch (Exception e) {
			return null;
		}
	}

	public String getTelefone() {
		try {
			return new String(telefone).trim();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The first four characters are dropped. The rest is cut into 34-character records of a 2-char
	 * code, a 30-char name and a 2-char authorizer, so 4 + 68 characters give two operators. Null
	 * or empty returns null, not an empty list.
	 */
	public List<OperadoraTelefonia> getOperadorasRecarga(){
		List<OperadoraTelefonia> operadoras;
		OperadoraTelefonia operadora;
		int tamanho;
		int offset;
		String linha = lista_operadoras_recarga;
		if(linha == null || linha.length() == 0) operadoras = null;
		else {
			operadoras = new ArrayList<OperadoraTelefonia>();
			String list = linha.substring(4);
			tamanho = list.length() / 34;
			offset = 0;
			for (int i = 0; i < tamanho; i++) {
				operadora = new OperadoraTelefonia();
				operadora.setCodigo(list.substring(offset, offset+=2));
				operadora.setNome(list.substring(offset, offset+=30).trim());
				operadora.setAutorizadora(list.substring(offset, offset+=2));
				operadoras.add(operadora);
			}
		}
		return operadoras;
	}

	/**
	 * Each operator occupies 26 characters, and the first four of every unit are skipped. For
	 * example, 52 characters give two operators, read from 4..26 and 30..52.
	 */
	public List<Operadora> getOperadoras(){
		List<Operadora> operadoras;
		int tamanho;
		String dados_operadoras = this.operadoras;
		if (dados_operadoras == null || dados_operadoras.length() == 0) operadoras = null;
		else {
			operadoras = new ArrayList<Operadora>();
			tamanho = dados_operadoras.length() / 26;
			for (int i = 0; i < tamanho; i++) {
				operadoras.add(createOperadora(dados_operadoras.substring(i * 26 + 4, ((i  + 1) * 26))));
			}
		}
		return operadoras;
	}

	/**
	 * Two characters of authorizer code are followed by a name of 20 characters, which is trimmed.
	 */
	private Operadora createOperadora(String dados) {
		Operadora operadora = new Operadora();
		int i = 0;
		operadora.setAutorizadora(dados.substring(i, i+= 2));
		operadora.setNome(dados.substring(i, i+= 20).trim());

		return operadora;

	}

	/**
	 * After a four-character prefix, entries are three-digit lengths each followed by a product.
	 * The loop stops on a length of 000, so data that ends without that marker throws out of the
	 * method. Input shorter than six characters returns null.
	 */
	public List<ProdutoValeGas> getProdutosValeGas(){
		List<ProdutoValeGas> produtos;
		String dados = produtos_vale_gas.trim();
		if(dados == null || dados.length() < 6) produtos = null;
		else {
			produtos = new ArrayList<ProdutoValeGas>();
			int offset = 4;
			int tamanho = 3;
			String list = dados.substring(offset);
			offset = 0;
			tamanho = Integer.parseInt(list.substring(offset, offset +=  tamanho));
			while(tamanho > 0) {
				int limite = offset + tamanho;
				produtos.add(createProdutoValeGas(list.substring(offset, limite)));
				offset = limite;
				tamanho = Integer.parseInt(list.substring(limite, offset += 3));

			}
		}
		return produtos;
	}

	/**
	 * Each product is a seven-digit code, a 12-digit value in cents and a description cut to 15
	 * characters after trimming.
	 */
	private ProdutoValeGas createProdutoValeGas(String dados) {
		ProdutoValeGas produto = new ProdutoValeGas();
		int offset = 0;
		produto.setCodigo(Integer.parseInt(dados.substring(offset, offset += 7)));
		produto.setValor(new BigDecimal(dados.substring(offset, offset += 12)).movePointLeft(2));

		String descricao = dados.substring(offset).trim();
		if(descricao.length() > 15) descricao = descricao.substring(0, 15);
		produto.setDescricao(descricao);

		return produto;
	}

	/**
	 * The framing matches getProdutosConvenioFarmacia, but here any parse error returns null
	 * instead of the blocks read so far.
	 */
	public Vector<String> getProdutosConvenioDatasus(){
		Vector<String> listProduto;
		String qtd_produto;
		int offset;
		String list = produtos_datasus;
		int limite;
		try {
			offset = 0;
			listProduto = new Vector<String>();
			limite = list.length();

			while (offset < limite) {
				qtd_produto = list.substring(offset, offset += 4);
				offset = Integer.parseInt(qtd_produto) + offset;
				listProduto.add(list.substring(offset - Integer.parseInt(qtd_produto), offset));
			}
		} catch (Exception e) {
			listProduto = null;
		}
		return listProduto;
	}

	/**
	 * After an optional four-character prefix, entries are fixed 16-character lots, and a trailing
	 * partial lot is ignored. With fewer than 16 characters the result is null.
	 */
	public Vector<String> getListaLotes(){
		Vector<String> listLotes;
		int qtd_produto;
		int tamanho;
		String linha = lista_lote;
		String list = linha.length() >= 4 ? linha.substring(4) : linha;
		qtd_produto = list.length() / 16;
		if (qtd_produto >= 1){

			listLotes = new Vector<String>();

			for (int i = 0; i < qtd_produto; i++) {
				tamanho = i == 0 ? i : i * 16;
				listLotes.add(list.substring(tamanho, (i + 1) * 16));
			}
		} else listLotes = null;

		return listLotes;
	}

	public String getCodigoTransacao() {
		return cod_trans != null ? cod_trans.trim() : null;
	}

	/**
	 * Errors are separated by '#'. String.split drops trailing empty parts, so "A#B#" gives [A, B]
	 * and "#" alone gives an empty array, which is returned as null. The list from Arrays.asList
	 * has a fixed size.
	 */
	public List<String> getErrosCargaTabelaGetCard(){
		List<String> list;
		if(erros_cargatabela_getcard == null || erros_cargatabela_getcard.length() == 0){
			list = null;
		} else {
			List<String> erros = Arrays.asList(erros_cargatabela_getcard.split("#"));
			list = erros.size() > 0 ? erros : null;
		}
		return list;
	}

	/**
	 * Each framed block gives a two-character code and the remaining text. Any parse error,
	 * including a block shorter than two characters, leaves the result null, as does an empty
	 * field.
	 */
	public List<DadosServicosFuelControl> getServicosFuelControl() {
		String servicos = servicos_fuel_control;
		int offset;
		String tamanho;
		String bloco;
		List<DadosServicosFuelControl> combustivels = null;
		if(servicos != null && servicos.length() > 0) {
			offset = 0;
			try {
				List<DadosServicosFuelControl> dados = new ArrayList<DadosServicosFuelControl>();
				while(offset < servicos.length()) {
					tamanho = servicos.substring(offset, offset += 4);
					offset = Integer.parseInt(tamanho) + offset;
					bloco = servicos.substring(offset - Integer.parseInt(tamanho), offset);
					dados.add(new DadosServicosFuelControl(bloco.substring(0, 2), bloco.substring(2)));
				}
				combustivels = dados;
			} catch (Exception e) {
			}
		}

		return combustivels;
	}

	/**
	 * The value is cut into four-character blocks and a trailing partial block is ignored. Null or
	 * blank returns null.
	 */
	public List<IdRedeIndiceTabela> getListIdRedIndTab() {
		List<IdRedeIndiceTabela> list;
		if(id_rede_aid == null || id_rede_aid.trim().length() == 0) list = null;
		else {

			list = new ArrayList<IdRedeIndiceTabela>();
			int qtdBlocos = id_rede_aid.length() / 4;
			for(int i =0 ; i < qtdBlocos; i++) {	list.add(IdRedeIndiceTabela.getInstance(id_rede_aid.substring(i * 4, (i + 1) * 4)));}
		}
		return list;
	}

	public String getDisplayResgateMonetario () {
		return display_resgate_monetario != null ? display_resgate_monetario.trim() : display_resgate_monetario;
	}

	public BigDecimal getValorOriginalTransacao () {
		if(val_trans_original != null) return val_trans_original;
		return new BigDecimal(0);
	}

	public String getNumeroEVale() {
		if(numero_evale != null) return numero_evale.trim();
		return null;
	}

	public String getNomeRedeAdquirente() {
		try {
			return new String(nome_rede_adquirente);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * For "0304" the minimum is 3.
	 */
	public int getTamanhoMinimoCodigoSeguranca() {
		return tamanho_codigo_seguranca != null && tamanho_codigo_seguranca.length() >= 4 ? Integer.parseInt(tamanho_codigo_seguranca.substring(0, 2)) : 0;
	}

	public int getTamanhoMaximoCodigoSeguranca() {
		return tamanho_codigo_seguranca != null && tamanho_codigo_seguranca.length() >= 4 ? Integer.parseInt(tamanho_codigo_seguranca.substring(2, 4)) : 0;
	}

	public String getTimestampProdutosPromocionais() {
		if (timestamp_produtos_promocionais != null && timestamp_produtos_promocionais.length() > 0) return timestamp_produtos_promocionais;
		return null;
	}

	/**
	 * The value is read as consecutive 20-character EAN codes, and a trailing piece shorter than
	 * 20 is ignored. Null gives an empty list.
	 */
	public List<ProdutoPromocional> getProdutosPromocionais() {
		List<ProdutoPromocional> produtos = new ArrayList<ProdutoPromocional>();
		String dados = produtos_promocionais;
		if (dados != null) {
			int offset = 0;
			while (offset + 20 <= dados.length()) {
				ProdutoPromocional promocional = new ProdutoPromocional();
				promocional.setCodigoEAN(dados.substring(offset, offset += 20));
				produtos.add(promocional);
			}
		}
		return produtos;
	}

	/**
	 * This writes the layout that getProdutosPromocionais reads, padding each EAN to 20
	 * characters. An empty or null list stores null.
	 */
	public void setProdutosPromocionais(List<ProdutoPromocional> produtos) {
		if (produtos != null && produtos.size() > 0) {
			StringBuilder dados = new StringBuilder();
			for (ProdutoPromocional promocional : produtos) {
				dados.append(StringUtil.completaString(promocional.getCodigoEAN(), 20, ' ', StringUtil.COMPLETAR_DIREITA));
			}
			produtos_promocionais = dados.toString();
		} else {
			produtos_promocionais = null;
		}
	}

	public List<ProdutoPromocional> getDadosProdutosPromocionais() {
		List<ProdutoPromocional> produtos = new ArrayList<ProdutoPromocional>();
		String dados = dados_produtos_promocionais;
		if (dados != null) {
			// cada bloco de 30 posicoes vem precedido de 4 posicoes de tamanho
			int offset = 4;
			try {
				while (offset + 30 <= dados.length()) {
					ProdutoPromocional promocional = new ProdutoPromocional();
					promocional.setCodigoEAN(dados.substring(offset, offset + 20));
					promocional.setQuantidade(Integer.parseInt(dados.substring(offset + 20, offset + 23)));
					// The discount is seven characters in cents, so "0000250" gives 2.50. The
					// quantity before it is three digits.
					promocional.setValorDesconto(new BigDecimal(dados.substring(offset + 23, offset + 30).trim()).movePointLeft(2));
					produtos.add(promocional);
					offset += 34;
				}
			} catch (Exception e) {
				logger.error("Erro ao desmontar o SC 324 - dadosProdutosPromocionais: " + e.getMessage());
			}
		}
		return produtos;
	}

	public List<ProdutoConvenioCombustivel> getListaProdutosConvenioCombustivel() {
		List<ProdutoConvenioCombustivel> produtos = new ArrayList<ProdutoConvenioCombustivel>();
		// At least five characters are required, so a value holding only one four-digit prefix
		// yields an empty list. Up to 99 top-level products are parsed.
		if (lista_produtos_convenio_combustivel != null && lista_produtos_convenio_combustivel.length() > 4) {
			try {
				produtos = geraListProdutosConvenioCombustivel(getFieldValueString(lista_produtos_convenio_combustivel), 99);
			} catch (Exception e) {
				logger.error("Erro ao montar a lista de produtos conv\u00eanio combust\u00edvel: " + e.getMessage());
			}
		}
		return produtos;
	}

	// offsetSubProdutos guarda quantas posicoes a chamada recursiva consumiu
	private List<ProdutoConvenioCombustivel> geraListProdutosConvenioCombustivel(String dados, int limite) {
		// Per product, the code is read first, then a two-digit description length and the
		// upper-cased description, then one character each for type, repeat count and final-item
		// flag. The version-dependent flags follow, and last a two-digit count of dependents that
		// are stored inline right after it.
		int versao = getVersaoListaProdutosConvenioCombustivel();
		List<ProdutoConvenioCombustivel> produtos = new ArrayList<ProdutoConvenioCombustivel>();
		int offset = 0;
		// limite caps how many products one call reads. In a nested call it equals the parent's
		// dependent count, so parsing stops there and the remaining text belongs to the parent.
		while (offset < dados.length() && produtos.size() < limite) {
			ProdutoConvenioCombustivel produto = new ProdutoConvenioCombustivel();
			// A negative version reads no code, and the rest of the record is then misaligned.
			if (versao == 0 || versao == 1) {
				produto.setCodigo(dados.substring(offset, offset += 3));
			} else if (versao >= 2) {
				produto.setCodigo(dados.substring(offset, offset += 4));
			}
			String tamanho = dados.substring(offset, offset += 2);
			produto.setDescricao(dados.substring(offset, offset += Integer.parseInt(tamanho)).toUpperCase());
			produto.setTipo(dados.substring(offset, offset += 1));
			produto.setQuantidadeRepeticoes(Integer.parseInt(dados.substring(offset, offset += 1)));
			produto.setItemFinalizador(dados.substring(offset, offset += 1).equals("1"));
			if (versao >= 2) {
				produto.setCapturaQuantidade(dados.substring(offset, offset += 1).equals("1"));
			}
			if (versao >= 3) {
				produto.setCapturaValorUnitario(dados.substring(offset, offset += 1).equals("1"));
			}
			int quantidadeDependentes = Integer.parseInt(dados.substring(offset, offset += 2));
			// The shared offset is saved before recursing and restored after, so a nested call's
			// value does not leak into sibling products. For example, if two dependents consume 30
			// characters, the parent advances by 30 and then restores the saved value.
			int offsetAnterior = offsetSubProdutos;
			if (quantidadeDependentes > 0) {
				produto.setProdutosDependentes(geraListProdutosConvenioCombustivel(dados.substring(offset), quantidadeDependentes));
				offset += offsetSubProdutos;
			}
			offsetSubProdutos = offsetAnterior;
			produtos.add(produto);
		}
		// This tells the calling parent how many characters this call consumed.
		offsetSubProdutos = offset;
		return produtos;
	}

	/**
	 * Each framed block holds a ten-character code, a 12-digit value in cents and a 12-digit point
	 * count. A null field gives an empty list through getFieldValue, but a short block throws out
	 * of the method.
	 */
	public List<ProdutoDotz> getListProdutosDotz() {
		List<String> dados = getFieldValue(lista_produtos_dotz);
		List<ProdutoDotz> produtos = new ArrayList<ProdutoDotz>();
		for (String bloco : dados) {
			String codigo = bloco.substring(0, 10);
			BigDecimal valor = new BigDecimal(bloco.substring(10, 22)).movePointLeft(2);
			BigDecimal pontos = new BigDecimal(bloco.substring(22, 34));
			produtos.add(new ProdutoDotz(codigo, valor, pontos));
		}
		return produtos;
	}

	public BigDecimal getSaldoDotz() {
		if (saldo_dotz != null) return saldo_dotz;
		return new BigDecimal("0");
	}

	/**
	 * null or empty yields true here and false in isConfirmaDadosCorbanPinpad; "0" selects the
	 * operator display only.
	 */
	public boolean isConfirmaDadosCorbanDisplayOperador() {
		if(confirma_dados_corban == null || confirma_dados_corban.length() == 0) return true;
		else return confirma_dados_corban.equals("0");
	}

	public boolean isConfirmaDadosCorbanPinpad() {
		if(confirma_dados_corban == null || confirma_dados_corban.length() == 0) return false;
		else return confirma_dados_corban.equals("1");
	}

	/**
	 * Each record is a 5-char establishment, a 4-char store, a two-digit description length, the
	 * description and a 14-char identifier, which is 25 characters plus the description. A record
	 * is read only while more than 26 characters remain.
	 */
	public List<EstabelecimentoMultiEC> getListEstabelecimentosMultiEC() throws TamanhoInvalidoEstabelecimentosMultiEcException {
		List<EstabelecimentoMultiEC> estabelecimentos = new ArrayList<EstabelecimentoMultiEC>();
		String dados = lista_estabelecimentos_multi_ec;
		int offset = 0;
		if (dados != null) {
			try {
				while (offset + 26 < dados.length()) {
					EstabelecimentoMultiEC ec = new EstabelecimentoMultiEC();
					ec.setEstabelecimento(dados.substring(offset, offset += 5));
					ec.setLoja(dados.substring(offset, offset += 4));
					String tamanho = dados.substring(offset, offset += 2);
					ec.setDescricao(dados.substring(offset, offset += Integer.parseInt(tamanho)));
					ec.setIdentificadorEstabelecimento(dados.substring(offset, offset += 14));
					estabelecimentos.add(ec);
				}
			} catch (Exception e) {
				logger.error("Erro ao decodificar a lista de estabelecimentos Multi-EC, desc: " + e.getMessage());
				throw new TamanhoInvalidoEstabelecimentosMultiEcException("CONSULTA DE ESTABELECIMENTOS MULTI-EC COM TAMANHO INVALIDO");
			}
			// Characters left over after the last full record also count as an invalid size. Null
			// or empty input returns an empty list.
			if (offset != dados.length()) {
				logger.error("Tamanho inv\u00e1lido do buffer de estabelecimentos Multi-EC, offset: " + offset + ", recebidos " + dados.length());
				throw new TamanhoInvalidoEstabelecimentosMultiEcException("CONSULTA DE ESTABELECIMENTOS MULTI-EC COM TAMANHO INVALIDO");
			}
		}
		return estabelecimentos;
	}

	/**
	 * This writes the layout read by getListEstabelecimentosMultiEC. The description length is
	 * left-padded with '0' to two digits, so "LOJA" becomes "04LOJA". An empty or null list stores
	 * null.
	 */
	public void setListEstabelecimentosMultiEC(List<EstabelecimentoMultiEC> estabelecimentos) {
		if (estabelecimentos != null && estabelecimentos.size() > 0) {
			StringBuilder dados = new StringBuilder();
			for (EstabelecimentoMultiEC ec : estabelecimentos) {
				dados.append(StringUtil.completaString(ec.getEstabelecimento(), 5, ' ', StringUtil.COMPLETAR_DIREITA));
				dados.append(StringUtil.completaString(ec.getLoja(), 4, ' ', StringUtil.COMPLETAR_DIREITA));
				dados.append(StringUtil.completaString("" + ec.getDescricao().length(), 2, '0', StringUtil.COMPLETAR_ESQUERDA));
				dados.append(ec.getDescricao());
				dados.append(StringUtil.completaString(ec.getIdentificadorEstabelecimento(), 14, ' ', StringUtil.COMPLETAR_DIREITA));
			}
			lista_estabelecimentos_multi_ec = dados.toString();
		} else {
			lista_estabelecimentos_multi_ec = null;
		}
	}

	/**
	 * After a four-character prefix, each record is a two-digit EAN length, the EAN, a 12-digit
	 * value in cents, a two-digit description length and the description. Sixteen characters is
	 * the smallest possible record. Null or at most four characters returns null.
	 */
	public List<CartaoPrepagoDigital> getListCartaoPrepagoDigital() {
		if (lista_cartao_prepago_digital != null && lista_cartao_prepago_digital.length() > 4) {
			List<CartaoPrepagoDigital> cartoes = new ArrayList<CartaoPrepagoDigital>();
			String dados = lista_cartao_prepago_digital.substring(4);
			int offset = 0;
			try {
				while (offset + 16 <= dados.length()) {
					CartaoPrepagoDigital cartao = new CartaoPrepagoDigital();
					String tamanho = dados.substring(offset, offset += 2);
					cartao.setCodigoEAN(dados.substring(offset, offset += Integer.parseInt(tamanho)));
					cartao.setValor(new BigDecimal(dados.substring(offset, offset += 12)).movePointLeft(2));
					tamanho = dados.substring(offset, offset += 2);
					cartao.setDescricao(dados.substring(offset, offset += Integer.parseInt(tamanho)));
					cartoes.add(cartao);
				}
			} catch (Exception e) {
				logger.error("Erro ao desmontar a lista de cartoes de pre-pago digital. Alguns produtos serao desconsiderados. Erro: " + e.getMessage());
			}
			return cartoes;
		}
		return null;
	}

	/**
	 * For "0212" the minimum is 2 and the maximum 12. Any length other than four returns null.
	 */
	public Integer getMinParcelas() {
		if (minMaxParcelas == null) return null;
		if (minMaxParcelas.length() != 4) return null;
		return Integer.parseInt(minMaxParcelas.substring(0, 2));
	}

	public Integer getMaxParcelas() {
		if (minMaxParcelas == null) return null;
		if (minMaxParcelas.length() != 4) return null;
		return Integer.parseInt(minMaxParcelas.substring(2, 4));
	}

	public List<ProdutoSimulacaoCrediario> getDadosSimulacaoCrediario() {
		String dados = dadosSimulacaoCrediario;
		if (dados == null) return null;
		List<ProdutoSimulacaoCrediario> produtos = new ArrayList<ProdutoSimulacaoCrediario>();
		try {
			Holder<Integer> offset = new Holder<Integer>(0);
			// The loop relies on parseSubcampo500 moving offset.value forward. It ends when the
			// holder reaches the end, or when an exception is logged and the products read so far
			// are returned.
			while (offset.value < dados.length()) {
				produtos.add(ProdutoSimulacaoCrediario.parseSubcampo500(dados, offset));
			}
		} catch (Exception e) {
			logger.error("Erro ao desmontar a produtos de simulacao de crediario. Alguns produtos serao desconsiderados. Erro: " + e.getMessage());
		}
		return produtos;
	}

	public DadosDCC getDadosDcc() {
		try {
			if(dadosDcc != null) {
				// The fields are separated by ':' and exactly ten parts are required. String.split
				// drops trailing empty parts, so a value that ends in empty fields gives fewer
				// parts, is logged and yields null.
				String[] campos = dadosDcc.split(":");
				if(campos.length != 10) throw new ParseException(String.format("Numero de campo %d é inferior ao mínimo para montar uma instancia de DadosDcc", campos.length), 0);
				return new DadosDCC(campos[0], campos[1], campos[2], campos[3], campos[4], campos[5], campos[6], campos[7], campos[8], campos[9]);
			}
		} catch (Exception e) {
			logger.error(String.format("Erro ao desmontar dados DCC: %s", e.getMessage()));
		}

		return null;
	}

	private BigDecimal getBonus10CD() {
		return bonus10_cd;
	}

	private BigDecimal getBonus1CD() {
		return bonus1_cd;
	}

	private BigDecimal getBonus2CD() {
		return bonus2_cd;
	}

	private BigDecimal getBonus3CD() {
		return bonus3_cd;
	}

	private BigDecimal getBonus4CD() {
		return bonus4_cd;
	}

	private BigDecimal getBonus5CD() {
		return bonus5_cd;
	}

	private BigDecimal getBonus6CD() {
		return bonus6_cd;
	}

	private BigDecimal getBonus7CD() {
		return bonus7_cd;
	}

	private BigDecimal getBonus8CD() {
		return bonus8_cd;
	}

	private BigDecimal getBonus9CD() {
		return bonus9_cd;
	}

	private int getQtdeValoresCD () {
		return qtd_valor_cd;
	}

	private BigDecimal getValor10CD() {
		return valor10_cd;
	}

	private BigDecimal getValor5CD() {
		return valor5_cd;
	}

	private BigDecimal getValor6CD() {
		return valor6_cd;
	}

	private BigDecimal getValor7CD() {
		return valor7_cd;
	}

	private BigDecimal getValor8CD() {
		return valor8_cd;
	}

	private BigDecimal getValor9CD() {
		return valor9_cd;
	}

	private BigDecimal getValorTransacao_SC80() {
		return val_trans_SC80;
	}

	/**
	 * The private boolean setters below store 1 or 0 in int fields, which their is getters compare
	 * against 0 or 1.
	 */
	private void setConexao(boolean flag_conexao) {
		this.flag_conexao = flag_conexao ? 1 : 0;
	}

	/**
	 * The char argument widens to its numeric code in the int field.
	 */
	private void setFlagBaixaTecnica(char flag_baixa_tecnica) {
		this.flag_baixa_tecnica = flag_baixa_tecnica;
	}

	private void setIndiceTabelaPinpad(int ind_tabpin) {
		this.ind_tabpin = ind_tabpin;
	}

	private void setMaximaPercentagem(byte max_target_perc) {
		this.max_target_perc = max_target_perc;
	}

	private void setModoCriptografiaCartao(int cripto_cartao) {
		this.cripto_cartao = cripto_cartao;
	}

	private void setModoCriptografiaSenha(int metodo_cripto) {
		this.metodo_cripto = metodo_cripto;
	}

	private void setPercentagem(byte target_perc) {
		this.target_perc = target_perc;
	}

	private void setRisco(boolean flag_risco) {
		this.flag_risco = flag_risco ? 1 : 0;
	}

	private void setSenhaEasy(boolean flag_senha_easy) {
		this.flag_senha_easy = flag_senha_easy ? 1 : 0;
	}

	private void setTipoEmissor(int tipo_emissor) {
		this.tipo_emissor = tipo_emissor;
	}

	private void setValorMinimoParcela(BigDecimal min_val_parcela) {
		this.min_val_parcela = min_val_parcela;
	}

	/**
	 * Only the boolean flag is cleared; capturaCpfRaw, which holds the same subfield, keeps its
	 * value.
	 */
	public void clearCapturaCpf() {
		capturaCPF = false;
	}

	/**
	 * getAdicionais and getDadosAdicionais return the same field, and
	 * getDescricaoRespostaConsultaAvs builds on it.
	 */
	public String getAdicionais() {
		return dados_adicionais;
	}

	public String getAid() {
		return aid;
	}

	public Boolean getAptoTratarDcc() {
		return aptoTratarDcc;
	}

	public String getBeneficiarioCpfCnpj() {
		return beneficiario_cpf_cnpj;
	}

	public String getBeneficiarioNomeFantasia() {
		return beneficiario_nome_fantasia;
	}

	public String getBeneficiarioRazaoSocial() {
		return beneficiario_razao_social;
	}

	/**
	 * bit62 has no setter in this class; setBit62 writes info_adic instead.
	 */
	public String getBit62 () {
		try { return bit62; } catch (Exception e) { return null; }
	}

	public String getCapturaCpfRaw() {
		return capturaCpfRaw;
	}

	public int getCapturaDadosChip() {
		return captura_dados_chip;
	}

	public String getCapturaNumeroCiclos() {
		return capturaNumeroCiclos;
	}

	public String getCapturaTaxaEmbarque() {
		return capturaTaxaEmbarque;
	}

	public String getCardIssuerResponseCode() {
		return cardIssuerResponseCode;
	}

	public int getCargaTabelaGetCard(){
		return flag_cargatabela_getcard;
	}

	public String getCheckValueIpek() {
		return chkval;
	}

	public String getCodigoAprovacao() {
		return cod_aprov;
	}

	public String getCodigoAutorizadora () {
		return cod_autorizadora;
	}

	public String getCodigoBandeiraCTF() {
		return codigoBandeiraCTF;
	}

	public int getCodigoInstituicaoFinanceira() {
		return cod_if;
	}

	public String getCodigoPreAutorizacao() {
		return codigo_pre_autorizacao;
	}

	public int getCodigoProcesso() {
		return cod_proc;
	}

	public String getCodigoRespostaAvs(){
		return codigo_resposta_avs;
	}

	public CodigoRespostaCTF getCodigoRespostaCTF() {
		return cod_resp_ctf;
	}

	public String getCodigoVanAlfa() {
		try {
			return cod_van_alfa;
		} catch (Exception e) {
			return null;
		}
	}

	public int getConexao() {
		return flag_conexao;
	}

	public String getConfirmacaoPositivaBuffer() {
		return conf_positiva;
	}

	public String getCupom() {
		return sc83;
	}

	public String getCupomReduzido() {
		return sc84;
	}

	public String getDadosAdicionais() {
		if(dados_adicionais != null) {
			return dados_adicionais;
		} else return null;
	}

	public String getDadosComplementaresTef() {
		return dados_complementares_tef;
	}

	public String getDadosConsultaFinanciamento() {
		return dados_consulta_financiamento;
	}

	public String getDadosCupom() {
		return dadosCupom;
	}

	public String getDadosFinanciamentoCrediario() {
		try {
			return dados_financiamento_crediario;
		} catch (Exception e) {
			return null;
		}
	}

	public String getDadosPagamento() {
		return dados_pagamento;
	}

	public String getDadosRespostaChip() {
		return dadosresposta_chip;
	}

	public Date getDataAutorizadora() {
		return dataAutorizadora;
	}

	public Date getDataTransacao(){
		return data_trans;
	}

	public Date getDataVencimento() {
		return data_venc;
	}

	public Date getDataVencimentoCorBan() {
		return data_venc_corban;
	}

	public Date getDataVencimentoPreAut() {
		return data_venc_pre_aut;
	}

	public String getDisplayTemporizado() {
		return displayTemporizado;
	}

	public String getEnderecoEstabelecimento() {
		return end_estab;
	}

	public String getEstablishmentLogicalNumber() {
		return establishmentLogicalNumber;
	}

	public String getExpoenteChaveTerminal() {
		return expoenteChaveTerminal;
	}

	public String getFinishChipTags() {
		return finishChipTags;
	}

	public String getFlagCodAutDig() {
		return flag_cod_aut_dig;
	}

	public String getFlagCodAutMag() {
		return flag_cod_aut_mag;
	}

	public String getFlagItem() {
		return flag_cap_item;
	}

	public String getFlagPlano() {
		return flag_cap_plano;
	}

	public Integer getFuncaoGenericCommand () {
		return funcaoGenericCommand;
	}

	public String getGoOnChipMandatoryTags() {
		return goOnChipMandatoryTags;
	}

	public String getGoOnChipOptionalTags() {
		return goOnChipOptionalTags;
	}

	public int getHabilitaCDC_PRE() {
		return CDC_PRE_habilitado;
	}

	public String getHeaderDatasus() {
		return header_datasus;
	}

	public String getIlksn() {
		return ilksn;
	}

	public String getIndiceAID() {
		return indice_aid;
	}

	public String getIndiceChaveTerminal() {
		return indiceChaveTerminal;
	}

	public int getIndiceTabelaPinpad () {
		return ind_tabpin;
	}

	public int getIndiceWorkingKey() {
		return indiceWorkingKey;
	}

	public String getInstituicaoEmissora() {
		return instituicao_emissora;
	}

	public String getIpek() {
		return ipek;
	}

	public int getListaNegra() {
		return flag_lista_negra;
	}

	public int getMac() {
		return mac;
	}

	public BigDecimal getMaxLitrosAbastecimento() {
		return max_litros_abastecimento;
	}

	public int getMaximaDiaPre() {
		return max_dias_pre;
	}

	public int getMaximoDiasCDC() {
		return max_dias_cdc;
	}

	public int getMaximoMesesAgendamento () {
		return max_meses_agend;
	}

	public String getMensagemDisplayPin() {
		return msg_display_pin;
	}

	public String getMensagemSenhaPinpad() {
		return msg_senha_pinpad;
	}

	public int getMinDiasPre () {
		return min_dias_pre ;
	}

	public String getMinMaxParcelas() {
		return minMaxParcelas;
	}

	public int getModoCriptografiaSenha() {
		return metodo_cripto;
	}

	public String getModoEntradaTelefone() {
		return modo_entrada_telefone;
	}

	public String getModuloChaveTerminal() {
		return moduloChaveTerminal;
	}

	public String getNomeAutorizadora() {
		return nome_autorizadora;
	}

	public String getNomeBandeiraProduto() {
		try { return new String(nome_bandeira_produto); } catch (Exception e) { return null; }
	}

	public String getNomeEstabelecimento() {
		return nome_estab;
	}

	public String getNomeInstituicaoFinanceira() {
		return nome_if;
	}

	public String getNomeVan() {
		return nome_van;
	}

	public String getNsuAutorizacao () {
		return nsu_aut;
	}

	public int getNsuCTF() {
		return nsu_ctf;
	}

	public int getNsuDocCancel () {
		return nsu_doc_cancel;
	}

	public int getNumeroViasCartao() {
		return via_cartao;
	}

	public Integer getNumeroViasCupom() {
		return numero_vias_cupom;
	}

	public String getPagadorCpfCnpj() {
		return pagador_cpf_cnpj;
	}

	public String getPagadorRazaoSocial() {
		return pagador_razao_social;
	}

	public String getPanMascarado() {
		return panMascarado;
	}

	public String getPanSeguroCriptDados() {
		return panSeguroCriptDados;
	}

	public String getPanSeguroPPGetPin() {
		return panSeguroPPGetPin;
	}

	public String getPanTecBan() {
		return pan_tecban;
	}

	public String getParametrosLtmCampanha () {
		return parametrosLtmCampanha;
	}

	public BigDecimal getPercentualMaxCancelamento() {
		return percent_max_canc;
	}

	public String getPixReceiverPSP() {
		return pixReceiverPSP;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	public String getProductList () {
		return productList;
	}

	public String getQrcodeHash() {
		return qrcodeHash;
	}

	public String getQrcodeImageString() {
		return qrcodeImageString;
	}

	public String getQrcodePinpadCode() {
		return qrcodePinpadCode;
	}

	public int getQtdMaximaParcelaComJuros () {
		return max_parc_cj;
	}

	public int getQtdMaximaParcelaSemJuros () {
		return max_parc_sj;
	}

	public int getQtdMinimaParcelaComJuros () {
		return min_parc_cj;
	}

	public int getQtdMinimaParcelaSemJuros () {
		return min_parc_sj;
	}

	protected int getQtdeBonusCD () {
		return qtd_bonus_cd;
	}

	public int getQuantidadeProdutos() {
		return qt_produtos;
	}

	public String getRangeDeBins() {
		return rangeDeBins;
	}

	public int getRedeChip() {
		return rede_chip;
	}

	/**
	 * A zero or negative value falls back to 3.
	 */
	public int getRedeMenuDinamico() {
		return rede_menu_dinamico > 0 ? rede_menu_dinamico : 3;
	}

	public String getResultadoAvs(){
		return resultado_avs;
	}

	public int getRetorno () {
		return ret;
	}

	public String getSacadorCpfCnpj() {
		return sacador_cpf_cnpj;
	}

	public String getSacadorRazaoSocial() {
		return sacador_razao_social;
	}

	public BigDecimal getSaldoCliente () {
		return saldo_cli;
	}

	public String getSplitPagamentoMktTransactionID() {
		return splitPagamentoMktTransactionID;
	}

	public String getSplitPagamentoPaymentID() {
		return splitPagamentoPaymentID;
	}

	public ComunicacaoHost getStatusComunicacao() {
		return status_com;
	}

	public Integer getStatusParticipantePromocao() {
		return statusParticipantePromocao;
	}

	public String getStatusTransacao() {
		return status_transacao;
	}

	public String getTabela1Pin () {
		return tab1_pin;
	}

	public String getTabela1PinSegundaLeitura () {
		return tab1_pin_segunda_leitura;
	}

	public String getTabela2Pin () {
		return tab2_pin;
	}

	public String getTabela3Pin () {
		return tab3_pin;
	}

	public String getTabelaCriptografia() {
		return tabela_criptografia;
	}

	public String getTagsChangeParameter() {
		try {
			return tags_change_parameter;
		} catch (Exception e) {
			return null;
		}
	}

	public String getTagsGenericCommand() {
		return tags_generic_command;
	}

	public BigDecimal getTaxaJuros() {
		return tx_juros;
	}

	public BigDecimal getTaxaServico() {
		return taxa_svc;
	}

	public int getTimeOutCTF () {
		return time_out_ctf;
	}

	public int getTipoAbastecimento() {
		return tipo_abastecimento;
	}

	public int getTipoAprovacao() {
		return tipo_aprov;
	}

	public TipoAutorizadora getTipoAutorizadora() {
		return tipo_aut;
	}

	@Deprecated
	public int getTipoBibliotecaPinpad() {
		return flag_usar_emv;
	}

	public int getTipoCapturaPreAutorizacao() {
		return tipo_cap_pre_autorizacao;
	}

	public int getTipoCartao() {
		return tipo_cartao;
	}

	public int getTipoEmissor() {
		return tipo_emissor;
	}

	public int getTipoProduto() {
		return tipo_produto;
	}

	public int getTipoResposta () {
		return tipo_resp;
	}

	public String getTrilha1SeguraCriptDados() {
		return trilha1SeguraCriptDados;
	}

	public String getTrilha2SeguraCriptDados() {
		return trilha2SeguraCriptDados;
	}

	public BigDecimal getValorAcrescimo() {
		return val_acres;
	}

	public BigDecimal getValorBonus() {
		return valor_bonus;
	}

	public BigDecimal getValorCartaoPrepago() {
		return valor_cartao_prepago;
	}

	public BigDecimal getValorDesconto() {
		return val_desc;
	}

	public BigDecimal getValorJaCancelado() {
		return val_ja_cancel;
	}

	public BigDecimal getValorJurosCorban() {
		return valor_juros_corban;
	}

	public BigDecimal getValorMaxCancelamento() {
		return max_val_cancel;
	}

	public BigDecimal getValorMaxSaque() {
		return max_val_saque;
	}

	public BigDecimal getValorMaximoPrePago() {
		return valorMaximoPrePago;
	}

	public long getValorMilhas() {
		return valor_milhas;
	}

	public BigDecimal getValorMinimoParcelaComJuros() {
		return min_val_parcela_cj;
	}

	public BigDecimal getValorMinimoParcelaSemJuros() {
		return min_val_parcela;
	}

	public BigDecimal getValorMinimoPrePago() {
		return valorMinimoPrePago;
	}

	public BigDecimal getValorMultaCorban() {
		return valor_multa_corban;
	}

	public BigDecimal getValorParcela() {
		return valor_parcela;
	}

	public BigDecimal getValorTotal() {
		return valor_total;
	}

	public int getVersaoConfirmarcaoPositiva() {
		return versao_conf_positiva;
	}

	public int getVersaoInformacoesAdicionais() {
		return versao_info_adic;
	}

	public int getVersaoListaProdutosConvenioCombustivel() {
		return versao_lista_produtos_convenio_combustivel;
	}

	/**
	 * Both -1 (the default) and 0 mean the cancellation reads the card.
	 */
	public boolean isCancelamentoLeituraCartao() {
		return canc_sem_cartao == -1 || canc_sem_cartao == 0;
	}

	public boolean isCancelamentoLeituraCpf() {
		return canc_sem_cartao == 3;
	}

	public boolean isCancelamentoLeituraQrCode() {
		return canc_sem_cartao == 4;
	}

	public boolean isCancelamentoLeituraTelefone() {
		return canc_sem_cartao == 2;
	}

	public boolean isCancelamentoParcial () {
		return flag_canc_parcial  == 1;
	}

	public boolean isCancelamentoQualidade() {
		return canc_sem_cartao == 5;
	}

	public boolean isCancelamentoSemCartao() {
		return canc_sem_cartao == 1;
	}

	public boolean isCapturaAcrescimo() {
		return flag_cap_acresc != 0;
	}

	public boolean isCapturaBeneficiarioCpfCnpj() {
		return flag_captura_beneficiario_cpf_cnpj;
	}

	public boolean isCapturaBeneficiarioNomeFantasia() {
		return flag_captura_beneficiario_nome_fantasia;
	}

	public boolean isCapturaBeneficiarioRazaoSocial() {
		return flag_captura_beneficiario_razao_social;
	}

	public boolean isCapturaCPF() {
		return capturaCPF;
	}

	public boolean isCapturaCepAlfa() {
		return flag_captura_cep_alfa == 1;
	}

	public boolean isCapturaCiclos() {
		return flag_ciclos == 1;
	}

	public boolean isCapturaCnpj() {
		return flag_cap_cnpj != 0;
	}

	public boolean isCapturaCodigoDesbloqueioCartao() {
		return capturaCodigoDesbloqueioCartao;
	}

	public boolean isCapturaCodigoPlano() {
		return capturaCodigoPlano;
	}

	public boolean isCapturaCodigoVoucher() {
		return flag_captura_codigo_voucher_ctah == 1;
	}

	public boolean isCapturaDadosChip() {
		return captura_dados_chip != 0;
	}

	public boolean isCapturaDataTransacao() {
		return flag_cap_data_trans;
	}

	public boolean isCapturaDataVencimento() {
		return flag_cap_venc_doc != 0;
	}

	public boolean isCapturaDesconto() {
		return flag_cap_desc != 0;
	}

	public boolean isCapturaInstituicaoEmissora() {
		return flag_captura_instituicao_emissora;
	}

	public boolean isCapturaKsnDukpt3Des() {
		return flag_ksn_dukpt_3des;
	}

	public boolean isCapturaKsnDukptDes() {
		return flag_ksn_dukpt_des;
	}

	public boolean isCapturaMatriculaUser() {
		return capturaMatriculaUser;
	}

	public boolean isCapturaMultiplosProdutos() {
		return capturaMultiplosProdutos;
	}

	public boolean isCapturaNsuAutorizacao() {
		return flag_cap_nsu_aut != 0;
	}

	public boolean isCapturaNumeroTerminalOriginal() {
		return flag_numero_terminal_original;
	}

	public boolean isCapturaPagadorCpfCnpj() {
		return flag_captura_pagador_cpf_cnpj;
	}

	public boolean isCapturaPagadorRazaoSocial() {
		return flag_captura_pagador_razao_social;
	}

	/**
	 * This is true for every value except 48.
	 */
	public boolean isCapturaPedido() {
		return flag_cap_pedido != 48;
	}

	public boolean isCapturaRg() {
		return flag_cap_rg != 0;
	}

	public boolean isCapturaSacadorCpfCnpj() {
		return flag_captura_sacador_cpf_cnpj;
	}

	public boolean isCapturaSacadorRazaoSocial() {
		return flag_captura_sacador_razao_social;
	}

	public boolean isCapturaTelefoneFixo() {
		return flag_cap_telefone_fixo != 0;
	}

	public boolean isCapturaTelefoneMovel() {
		return flag_cap_telefone_movel != 0;
	}

	public boolean isCapturaTelefonePinpad() {
		return false;
	}

	public boolean isCapturaTelefoneTeclado() {
		return true;
	}

	public boolean isCapturaValorJuros() {
		return flag_captura_valor_juros;
	}

	public boolean isCapturaValorMulta() {
		return flag_captura_valor_multa;
	}

	public boolean isCargaProdutosPromocionais() {
		return flag_carga_produtos_promocionais;
	}

	public boolean isCartaoCredito() {
		return tipo_cartao == 6;
	}

	public boolean isCartaoDebito() {
		return tipo_cartao == 9;
	}

	public boolean isCartaoFananceiro() {
		return tipo_cartao == 5;
	}

	public boolean isCartaoMultiplo() {
		return tipo_cartao == 7;
	}

	public boolean isChaveMinoniaWkAutorizadora() {
		return flag_wk_minonia == 1;
	}

	public boolean isCompraSaque () {
		return flag_saque != 0;
	}

	public boolean isConfirmaDadosConsultaCorban() {
		return confirma_dados_consulta_corban;
	}

	public boolean isConfirmaProdutoConvenioCombustivel() {
		return flag_confirma_produto_convenio_combustivel;
	}

	public boolean isConfirnacaoPositiva() {
		return flag_conf_positiva != 0;
	}

	public boolean isConsultaFinanciamento() {
		return flag_cons_financ == 1;
	}

	public boolean isConsultaObrigatoria() {
		return consulta_obrigatoria;
	}

	public boolean isConsultaOperadosRecarga() {
		return flag_cons_operadoras_cd == 1;
	}

	public boolean isConsultarPerguntas() {
		return flag_consulta_perguntas  == 1;
	}

	public boolean isCorbanExecutaSubfluxos() {
		return corban_executa_subfluxos;
	}

	public boolean isCriptografiaCartao() {
		return cripto_cartao != 0;
	}

	public boolean isCriticarRetornoConsulta() {
		return criticarRetornoConsulta;
	}

	/**
	 * This is true when flag_cupom is 0, the default, so any non-zero value means no receipt.
	 */
	public boolean isCupomPresente() {
		return flag_cupom == 0;
	}

	public boolean isData1Parcela() {
		return flag_data_parc != 0;
	}

	public boolean isData1ParcelaObrigatoria() {
		return flag_data_1parc_obrigatoria == 1;
	}

	public boolean isDesconsiderarDataVencimentoCodigoBarras() {
		return flag_desconsiderar_data_vencimento_codigo_barras;
	}

	public boolean isDesconsiderarValorDocumentoCodigoBarras() {
		return flag_desconsiderar_valor_documento_codigo_barras;
	}

	public boolean isEnableCriptoCielo() {
		return enableCriptoCielo;
	}

	public boolean isEnableCriptoPagSeguro() {
		return enableCriptoPagSeguro;
	}

	public boolean isEnableGetInfo1F() {
		return enableGetInfo1F;
	}

	public boolean isEntrada() {
		return flag_entrada != 0;
	}

	public boolean isEnviaTaxaEmbarqueGoOnChip() {
		return flag_envia_taxa_embarque_goonchip;
	}

	public boolean isEstatisticaRedeCard() {
		return flag_estatistica!= 0;
	}

	public boolean isExibeDadosTituloRegistradoCIP() {
		return flag_exibe_dados_titulo_registrado_cip;
	}

	public boolean isExibeDisplayErroResgateMonetario() {
		return flag_resgate_monetario == 2;
	}

	public boolean isExigeConfirmacaoValorDocumento () {
		return flag_conf_pagto != 0;
	}

	public boolean isFinanciamentoPreAutHabilitado() {
		return habilitaFinanciamentoPreAut;
	}

	public boolean isFluxoChipNaoEMV() {
		return captura_dados_chip == 2;
	}

	public boolean isFluxoEMVFull() {
		return captura_dados_chip == 1;
	}

	public boolean isFluxoEMVSemFinishChip() {
		return captura_dados_chip == 3;
	}

	public Boolean isHabilitaCache1F() {
		return habilitaCache1F;
	}

	public boolean isHabilitaContactless() {
		return flag_habilita_contactless;
	}

	public boolean isHabilitaPreConsultaCartao() {
		return flag_habilita_pre_consulta_cartao;
	}

	public boolean isIgnorarAusenciaDadosCodigoBarras() {
		return flag_ignorar_ausencia_dados_codigo_barras;
	}

	public boolean isMatriculaSupervisor() {
		return flag_matric_super == 1;
	}

	/**
	 * This check is package-private and only chooses the product block width in getProdutos().
	 */
	boolean isMultiBandeira() {
		return flag_multibandeira == 1;
	}

	public boolean isPagamentoComSaldoValorParcial() {
		return pagamento_saldo_valor_parcial == 1;
	}

	public boolean isParcela() {
		return flag_parcela != 0;
	}

	public boolean isPedePlanoAVista() {
		return pedePlanoAvista;
	}

	public boolean isPedeSenhaOpcional() {
		return pede_senha_opcional == 1;
	}

	public boolean isPermiteAlteracaoDataVencimentoCorban() {
		return flag_permite_alteracao_data_vencimento_corban;
	}

	public boolean isPermiteAlteracaoValorCorban() {
		return flag_permite_alteracao_valor_corban;
	}

	public boolean isPermiteAlteracaoValorPagamentoCorban() {
		return flag_permite_alteracao_valor_pagamento_corban;
	}

	public boolean isPermiteFallbackGoonchip() {
		return flag_permite_fallback_goonchip == 1;
	}

	public boolean isPermiteListaProdutosConvenioCombustivelVazia() {
		return permite_lista_produtos_convenio_combustivel_vazia;
	}

	public boolean isPermiteSegundaDigitacaoTelefone() {
		return false;
	}

	public boolean isQrCode() {
		return habilitaQrCode;
	}

	public boolean isReenvioNegadaHost() {
		return flag_reenvio_negada_host == 1;
	}

	public boolean isRefazerLeituraCartao() {
		return flag_refazer_leitura_cartao == 1;
	}

	/**
	 * This is true for 1 or 3, which shares bit 1 with the 2-or-3 check further down.
	 */
	public boolean isResgateFacil() {
		return flag_resgate == 1 || flag_resgate == 3;
	}

	public boolean isResgateMonetario() {
		return flag_resgate_monetario == 1;
	}

	public boolean isRestringeCapturaServico() {
		return flag_restringe_cap_servico == 1;
	}

	public boolean isRisco() {
		return flag_risco != 0;
	}

	public boolean isRotativoHabilitado() {
		return flag_rotativo == 1;
	}

	public boolean isSenhaEasy() {
		return flag_senha_easy == 1;
	}

	public boolean isSmilesHabilitado() {
		return flag_resgate == 2 || flag_resgate == 3;
	}

	/**
	 * Only 1 and 2 request a table load; the default 0 does not.
	 */
	public boolean isSolicitaCargaTabela() {
		return carga_pin == 1 || carga_pin == 2;
	}

	public boolean isSolicitarDataVencimentoCartao() {
		return flag_sol_data_venc;
	}

	public boolean isSuprimeExibicaoGarantia() {
		return flag_suprime_exibicao_garantia == 1;
	}

	public boolean isValorSaqueGoOnChip() {
		return flag_saque_goonchip == 1;
	}

	public boolean isValorTotalJaCalculado() {
		return flag_valor_total_ja_calculado;
	}

	public boolean isWkMinoniaHabilitado() {
		return flag_wk_minonia_habilitado == 1;
	}

	/**
	 * num_trans is overloaded: without arguments it reads the value, and with an int it stores
	 * one.
	 */
	public int num_trans() {
		return num_trans;
	}

	public void num_trans(int num_trans) {
		this.num_trans = num_trans;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * The argument replaces info_adic, the buffer that getInformacoesAdicionais parses, while
	 * bit62 is left untouched.
	 */
	public void setBit62(String info_adic) {
		this.info_adic = info_adic;
	}

	void setBonus10CD(BigDecimal bonus10_cd) {
		this.bonus10_cd = bonus10_cd;
	}

	void setBonus1CD(BigDecimal bonus1_cd) {
		this.bonus1_cd = bonus1_cd;
	}

	void setBonus2CD(BigDecimal bonus2_cd) {
		this.bonus2_cd = bonus2_cd;
	}

	void setBonus3CD(BigDecimal bonus3_cd) {
		this.bonus3_cd = bonus3_cd;
	}

	void setBonus4CD(BigDecimal bonus4_cd) {
		this.bonus4_cd = bonus4_cd;
	}

	void setBonus5CD(BigDecimal bonus5_cd) {
		this.bonus5_cd = bonus5_cd;
	}

	void setBonus6CD(BigDecimal bonus6_cd) {
		this.bonus6_cd = bonus6_cd;
	}

	void setBonus7CD(BigDecimal bonus7_cd) {
		this.bonus7_cd = bonus7_cd;
	}

	void setBonus8CD(BigDecimal bonus8_cd) {
		this.bonus8_cd = bonus8_cd;
	}

	void setBonus9CD(BigDecimal bonus9_cd) {
		this.bonus9_cd = bonus9_cd;
	}

	/**
	 * This stores 49 for true and 48 for false. isCapturaAcrescimo tests only for a non-zero
	 * value.
	 */
	public void setCapturaAcrescimo(boolean captura) {
		flag_cap_acresc = captura ? 49 : 48;
	}

	void setCapturaCiclos(int flag_ciclos) {
		this.flag_ciclos = flag_ciclos;
	}

	public void setCapturaDadosChip(int captura_dados_chip) {
		this.captura_dados_chip = captura_dados_chip;
	}

	/**
	 * This stores 49 for true and 48 for false, the same encoding as setCapturaAcrescimo.
	 */
	public void setCapturaDesconto(boolean captura) {
		flag_cap_desc = captura ? 49 : 48;
	}

	public void setCodigoAprovacao(String cod_aprov) {
		this.cod_aprov = cod_aprov;
	}

	public void setCodigoAutorizadora(String cod_autorizadora) {
		this.cod_autorizadora = cod_autorizadora;
	}

	public void setCodigoBandeiraCTF(String codigoBandeiraCTF) {
		this.codigoBandeiraCTF = codigoBandeiraCTF;
	}

	public void setCodigoErro(int cod_erro) {
		this.cod_erro = cod_erro;
	}

	public void setCodigoEstabelecimento(String cod_orig) {
		this.cod_orig = cod_orig;
	}

	public void setCodigoInstituicaoFinanceira(int cod_if) {
		this.cod_if = cod_if;
	}

	protected void setCodigoProcesso(int value) {
		cod_proc = value;
	}

	public void setCodigoRespostaAutorizadora(String cod_resp) {
		this.cod_resp = cod_resp;
	}

	public void setCodigoRespostaCTF(CodigoRespostaCTF cod_resp_ctf) {
		this.cod_resp_ctf = cod_resp_ctf;
	}

	public void setCodigoTransacao(String codigoTransacao) {
		this.cod_trans = codigoTransacao;
	}

	public void setCodigoVan(String codigoVan) {
		this.cod_van = codigoVan;
	}

	protected void setCompraSaque(boolean saque) {
		flag_saque = saque ? 1 : 0;
	}

	/**
	 * The buffer set here is parsed by getConfirmacaoPositiva, which reads versao_conf_positiva at
	 * call time, so the version should be set too.
	 */
	public void setConfirmacaoPositivaBuffer(String conf_positiva) {
		this.conf_positiva = conf_positiva;
	}

	public void setConfirnacaoPositiva(boolean flag_conf_positiva) {
		this.flag_conf_positiva = flag_conf_positiva ? 1 : 0;
	}

	void setConsultaFinanciamento(int flag_cons_financ) {
		this.flag_cons_financ = flag_cons_financ;
	}

	protected void setCupom  (String cupom){
		sc83 = cupom;
	}

	public void setDDD(String ddd) {
		this.ddd = ddd;
	}

	void setDadosAdicionais(String dados_adicionais) {
		this.dados_adicionais = dados_adicionais;
	}

	public void setDadosFinaisChip(String dadosfinais_chip) {
		this.dadosfinais_chip = dadosfinais_chip;
	}

	public void setDataAutorizadora(Date dataAutorizadora) {
		this.dataAutorizadora = dataAutorizadora;
	}

	public void setDataTransacao(Date data_trans) {
		this.data_trans = data_trans;
	}

	public void setDisplayCTF(String displayCTF) {
		this.displayCTF = displayCTF;
	}

	public void setDisplayTemporizado(String displayTemporizado) {
		this.displayTemporizado = displayTemporizado;
	}

	public void setEnableCriptoPagSeguro(boolean enableCriptoPagSeguro) {
		this.enableCriptoPagSeguro = enableCriptoPagSeguro;
	}

	public void setEntrada(boolean flag_entrada) {
		this.flag_entrada = flag_entrada ? 1 : 0;
	}

	public void setEstablishmentLogicalNumber(String establishmentLogicalNumber) {
		this.establishmentLogicalNumber = establishmentLogicalNumber;
	}

	public void setEstatisticaRedeCard(boolean flag_estatistica) {
		this.flag_estatistica = flag_estatistica ? 1 : 0;
	}

	void setFlagCodAutDig(String flag_cod_aut_dig) {
		this.flag_cod_aut_dig = flag_cod_aut_dig;
	}

	void setFlagCodAutMag(String flag_cod_aut_mag) {
		this.flag_cod_aut_mag = flag_cod_aut_mag;
	}

	public void setFlagItem(String flag_cap_item) {
		this.flag_cap_item = flag_cap_item;
	}

	public void setFlagPlano(String flag_cap_plano) {
		this.flag_cap_plano = flag_cap_plano;
	}

	protected void setHabilitaCDC_PRE(int habilitado) {
		CDC_PRE_habilitado = habilitado;
	}

	public void setHabilitaQrCode(boolean habilitaQrCode) {
		this.habilitaQrCode = habilitaQrCode;
	}

	public void setIndiceWorkingKey(int indiceWorkingKey) {
		this.indiceWorkingKey = indiceWorkingKey;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	public void setMac(int mac) {
		this.mac = mac;
	}

	void setMaximoMesesAgendamento(int max_meses_agend) {
		this.max_meses_agend = max_meses_agend;
	}

	public void setMensagemSenhaPinpad(String msg_senha_pinpad) {
		this.msg_senha_pinpad = msg_senha_pinpad;
	}

	public void setMinMaxParcelas(String minMaxParcelas) {
		this.minMaxParcelas = minMaxParcelas;
	}

	public void setNomeAutorizadora(String nome_autorizadora) {
		this.nome_autorizadora = nome_autorizadora;
	}

	public void setNomeBandeiraProduto(String nome_bandeira_produto) {
		this.nome_bandeira_produto = nome_bandeira_produto;
	}

	public void setNomeCliente(String nome_cli) {
		this.nome_cli = nome_cli;
	}

	public void setNomeInstituicaoFinanceira(String nome_if) {
		this.nome_if = nome_if;
	}

	public void setNomeRedeAdquirente(String nome_rede_adquirente) {
		this.nome_rede_adquirente = nome_rede_adquirente;
	}

	public void setNomeVan(String nome_van) {
		this.nome_van = nome_van;
	}

	public void setNsuAutorizacao(String nsu_aut) {
		this.nsu_aut = nsu_aut;
	}

	public void setNsuCTF(int nsu_ctf) {
		this.nsu_ctf = nsu_ctf;
	}

	public void setNsuDocCancel(int nsu_doc_cancel) {
		this.nsu_doc_cancel = nsu_doc_cancel;
	}

	void setNumeroViasCartao(int via_cartao) {
		this.via_cartao = via_cartao;
	}

	public void setOperadoraTelefonia(String operadora_telefonia) {
		this.operadora_telefonia = operadora_telefonia;
	}

	public void setOperadoras(String operadoras) {
		this.operadoras = operadoras;
	}

	public void setParametrosLtmCampanha(String parametrosLtmCampanha) {
		this.parametrosLtmCampanha = parametrosLtmCampanha;
	}

	public void setParcela(boolean flag_parcela) {
		this.flag_parcela = flag_parcela ? 1 : 0;
	}

	public void setPermiteAlteracaoValorPagamentoCorban(boolean flag_permite_alteracao_valor_pagamento_corban) {
		this.flag_permite_alteracao_valor_pagamento_corban = flag_permite_alteracao_valor_pagamento_corban;
	}

	public void setPixReceiverPSP(String pixReceiverPSP) {
		this.pixReceiverPSP = pixReceiverPSP;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
	}

	public void setProductList(String productList) {
		this.productList = productList;
	}

	/**
	 * The string must match the 46- or 48-character record layout that getProdutos chooses from
	 * the multi flag.
	 */
	public void setProdutos(String lista_produtos) {
		this.lista_produtos = lista_produtos;
	}

	public void setQrcodeHash(String qrcodeHash) {
		this.qrcodeHash = qrcodeHash;
	}

	public void setQrcodeImageString(String qrcodeImageString) {
		this.qrcodeImageString = qrcodeImageString;
	}

	public void setQrcodePinpadCode(String qrcodePinpadCode) {
		this.qrcodePinpadCode = qrcodePinpadCode;
	}

	protected void setQtdMaximaParcelaComJuros(int max_parc_cj) {
		this.max_parc_cj = max_parc_cj;
	}

	protected void setQtdMaximaParcelaSemJuros(int max_parc_sj) {
		this.max_parc_sj = max_parc_sj;
	}

	protected void setQtdMinimaParcelaSemJuros(int min_parc_sj) {
		this.min_parc_sj = min_parc_sj;
	}

	protected void setQtdMinimoParcelaComJuros(int min_parc_cj) {
		this.min_parc_cj = min_parc_cj;
	}

	void setQtdeBonusCD(int qtd_bonus_cd) {
		this.qtd_bonus_cd = qtd_bonus_cd;
	}

	void setQtdeValoresCD(int qtd_valor_cd) {
		this.qtd_valor_cd = qtd_valor_cd;
	}

	public void setRangeDeBins(String rangeDeBins) {
		this.rangeDeBins = rangeDeBins;
	}

	public void setRetorno(int ret) {
		this.ret = ret;
	}

	void setSaldoCliente(BigDecimal saldo_cli) {
		this.saldo_cli = saldo_cli;
	}

	public void setStatusParticipantePromocao(Integer statusParticipantePromocao) {
		this.statusParticipantePromocao = statusParticipantePromocao;
	}

	public void setStatusTransacao(String status_transacao) {
		this.status_transacao = status_transacao;
	}

	public void setTabelaCriptografia(String tabela_criptografia) {
		this.tabela_criptografia = tabela_criptografia;
	}

	/**
	 * The value is stored in hundredths: pass 1500 for a fee of 15.00, since getTaxaEmbarque moves
	 * the point two places left.
	 */
	protected void setTaxaEmbarque(BigDecimal value) {
		flag_taxa_emb = value;
	}

	protected void setTaxaJuros(BigDecimal tx_juros) {
		this.tx_juros = tx_juros;
	}

	public void setTaxaServico(BigDecimal taxa_svc) {
		this.taxa_svc = taxa_svc;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setTimeOutCTF(int time_out_ctf) {
		this.time_out_ctf = time_out_ctf;
	}

	protected void setTipoAprovacao(int value) {
		tipo_aprov = value;
	}

	void setTipoCartao(int tipo_cartao) {
		this.tipo_cartao = tipo_cartao;
	}

	protected void setValidaCartao(String valida_cart) {
		this.valida_cart = valida_cart;
	}

	void setValor10CD(BigDecimal valor10_cd) {
		this.valor10_cd = valor10_cd;
	}

	void setValor1CD(BigDecimal valor1_cd) {
		this.valor1_cd = valor1_cd;
	}

	void setValor2CD(BigDecimal valor2_cd) {
		this.valor2_cd = valor2_cd;
	}

	void setValor3CD(BigDecimal valor3_cd) {
		this.valor3_cd = valor3_cd;
	}

	void setValor4CD(BigDecimal valor4_cd) {
		this.valor4_cd = valor4_cd;
	}

	void setValor5CD(BigDecimal valor5_cd) {
		this.valor5_cd = valor5_cd;
	}

	void setValor6CD(BigDecimal valor6_cd) {
		this.valor6_cd = valor6_cd;
	}

	void setValor7CD(BigDecimal valor7_cd) {
		this.valor7_cd = valor7_cd;
	}

	void setValor8CD(BigDecimal valor8_cd) {
		this.valor8_cd = valor8_cd;
	}

	void setValor9CD(BigDecimal valor9_cd) {
		this.valor9_cd = valor9_cd;
	}

	public void setValorAcrescimo(BigDecimal val_acres) {
		this.val_acres = val_acres;
	}

	public void setValorDesconto(BigDecimal val_desc) {
		this.val_desc = val_desc;
	}

	void setValorMaximoCD(BigDecimal max_valor_cd) {
		this.max_valor_cd = max_valor_cd;
	}

	public void setValorMaximoPrePago(BigDecimal valorMaximoPrePago) {
		this.valorMaximoPrePago = valorMaximoPrePago;
	}

	/**
	 * The int argument widens to the long field, so the full long range is not reachable through
	 * this setter.
	 */
	public void setValorMilhas(int valorMilhas) {
		valor_milhas = valorMilhas;
	}

	void setValorMinimoCD(BigDecimal min_valor_cd) {
		this.min_valor_cd = min_valor_cd;
	}

	public void setValorMinimoPrePago(BigDecimal valorMinimoPrePago) {
		this.valorMinimoPrePago = valorMinimoPrePago;
	}

	public void setValorParcela(BigDecimal valor_parcela) {
		this.valor_parcela = valor_parcela;
	}

	void setValorTotal(BigDecimal value) {
		valor_total = value;
	}

	public void setValorTotalJaCalculado(boolean flag_valor_total_ja_calculado) {
		this.flag_valor_total_ja_calculado = flag_valor_total_ja_calculado;
	}

	/**
	 * While this is null, getValorTransacao falls back to val_trans_SC80 and then to zero.
	 */
	public void setValorTransacao(BigDecimal val_trans) {
		this.val_trans = val_trans;
	}

	void setValorTransacao_SC80(BigDecimal val_trans_SC80) {
		this.val_trans_SC80 = val_trans_SC80;
	}

	/**
	 * getVencimentoCartao trims this value and returns "" for null.
	 */
	void setVencimentoCartao(String venc) {
		this.data_venc_cart = venc;
	}

	public void setVersaoConfirmacaoPositiva(int versao_conf_positiva) {
		this.versao_conf_positiva = versao_conf_positiva;
	}

	/**
	 * This writes wkey directly, bypassing the length routing of setWorkingkey. getWorkingkey
	 * still prefers a non-empty wk over it.
	 */
	protected void setWK80(String wkey) {
		this.wkey = wkey;
	}
}
