/*
 * Holds every input value of one TEF API request as a mutable bean. Most fields carry a @SubCampo
 * annotation giving a four-digit codigo, a tamanho, a Tipo and a canPrint flag; unannotated fields
 * travel only through their getters and setters. Plain setters assign directly. Composite setters
 * take model objects, lists or Vectors, may keep the object, and store a string built by
 * EntradaApiTefCUtil, SplitPagamentoParser or ApitefStringUtil in the annotated field. Most
 * annotated int fields start at -1, and several boolean setters write 1 or 0 into them, so an
 * untouched -1 stays distinct from an explicit false. Some annotated fields are written by more
 * than one setter, and the last call wins.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.model.EncryptedDataFlags;

import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.FormatoLista;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.SubCampos;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.fensaro.ctfclient.apitef.model.CartaoSeguro;
import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.apitef.model.DadosTelefone;
import com.fensaro.ctfclient.apitef.model.InformacoesAdicionais;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraValeGas;
import com.fensaro.ctfclient.apitef.model.Premio;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.apitef.model.ProdutoPromocional;
import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.apitef.model.ProdutoValeGas;
import com.fensaro.ctfclient.apitef.model.ResumoEstatistica;
import com.fensaro.ctfclient.apitef.model.SubComercio;
import com.fensaro.ctfclient.apitef.util.EntradaApiTefCUtil;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.integracao.parser.SplitPagamentoParser;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.model.enumerator.EnumIdUtil;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * The constructor body runs after every field initializer, including the final EntradaApiTefCUtil
 * at the bottom of the field list. The formatting setters it calls therefore already have that
 * util available.
 */
public class EntradaApiTefC {

	/**
	 * Both constants are chars, the argument type of setFlagPerguntasAdicionais, which stores a
	 * formatted String in flag_perguntas_adicionais (tamanho 1).
	 */
	public static final char PERGUNTAS_ADICIONAIS_CAPTURAR_SENHA = '2';

	public static final char PERGUNTAS_ADICIONAIS_REFAZER_PERGUNTAS = '1';

	/**
	 * Two-character codes, the same width as the tamanho 2 declared on cod_adquirente and
	 * cod_autorizadora. No method in this class reads these constants itself.
	 */
	public static final String REDE_ADQUIRENTE_AMEX = "01";

	public static final String REDE_ADQUIRENTE_CIELO = "03";

	public static final String REDE_ADQUIRENTE_OUTROS = "04";

	public static final String REDE_ADQUIRENTE_REDECARD = "02";

	/**
	 * Ints of the type taken by setTipoIdentificacao4all. The target field tipo_identificacao_4all
	 * declares tamanho 1, and each of these values fits in one digit.
	 */
	public static final int TIPO_IDENTIFICACAO_4ALL_CPF = 2;

	public static final int TIPO_IDENTIFICACAO_4ALL_TELEFONE = 1;

	/**
	 * A null String and -1, the same starting values that the String fields and most annotated int
	 * fields below begin with.
	 */
	public static final String VALOR_DEFAULT_OBJECT = null;
	public static final int VALOR_DEFAULT_PRIMITIVO = -1;

	/**
	 * Equal to VALOR_DEFAULT_PRIMITIVO. The int fields initialized to -1 below hold this value
	 * until a setter replaces it.
	 */
	public static final int VLR_NAO_ENVIAR_CAMPO = -1;

	private int agencia;
	@SubCampo(canPrint = true, codigo = "0157", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String aid_selecionado;
	@SubCampo(canPrint = true, codigo = "0532", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String amexEmvKernelVersion;
	@SubCampo(canPrint = true, codigo = "0069", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String aplic_cripto;
	@SubCampo(canPrint = true, codigo = "0302", tamanho = 6, tipo = Tipo.ALFANUMERICO)
	private String application_expiration_date;
	@SubCampo(canPrint = true, codigo = "0310", tamanho = 16, tipo = Tipo.ALFANUMERICO)
	private String application_label;
	/**
	 * A Boolean rather than a boolean, so it stays null until setAptoTratarDcc runs. BOOLEANO
	 * fields whose setter takes a primitive boolean, such as multi_ec, can no longer be null after
	 * their setter is called.
	 */
	@SubCampo(canPrint = true, codigo = "0558", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean aptoTratarDcc;
	private String bairro;
	@SubCampo(canPrint = true, codigo = "0075", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String baixa_tecnica;
	private int banco;
	@SubCampo(codigo = "0412", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_cpf_cnpj;
	@SubCampo(canPrint = true, codigo = "0410", tamanho = 80, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_nome_fantasia;
	@SubCampo(codigo = "0411", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String beneficiario_razao_social;
	private String bloco;
	/**
	 * The whole BombaFusion object. setBombaCombustivel also copies its id into the annotated int
	 * bomba_combustivel, so the two agree only when that setter is used.
	 */
	private BombaFusion bombaCombustivel;
	@SubCampo(canPrint = true, codigo = "0342", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean capacidade_contactless_pinpad;
	private boolean capturaDigito;
	@SubCampos
	private CartaoSeguro cartaoSeguro;
	@SubCampo(codigo = "0068", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String cartao_cripto;
	@SubCampo(canPrint = true, codigo = "0450", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String cartao_prepago_digital;
	private String cep;
	/**
	 * No tamanho is declared here, unlike most String fields. codigoPromocao, ecid, mcc, token and
	 * qrcodeHash also omit it.
	 */
	@SubCampo(codigo = "6025", tipo = Tipo.ALFANUMERICO)
	private String certificadoHttps;
	@SubCampo(codigo = "0279", tamanho = 256, tipo = Tipo.ALFANUMERICO)
	private String certificado_rsa;
	private String cmc7;
	@SubCampo(canPrint = true, codigo = "0311", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_adquirente;
	@SubCampo(canPrint = true, codigo = "0095", tamanho = 6, tipo = Tipo.ALFANUMERICO)
	private String cod_aut_orig;
	@SubCampo(canPrint = true, codigo = "0212", tamanho = 18, tipo = Tipo.ALFANUMERICO)
	private String cod_autorizacao_estab;
	@SubCampo(canPrint = true, codigo = "0011", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_autorizadora;
	/**
	 * An Integer, not an int, so it starts as null instead of -1 like the int INTEIRO fields.
	 * optInPromocao follows the same pattern.
	 */
	@SubCampo(canPrint = true, codigo = "0135", tamanho = 4, tipo = Tipo.INTEIRO)
	private Integer cod_produto;
	@SubCampo(codigo = "0156", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String cod_prom_visanet;
	@SubCampo(canPrint = true, codigo = "0214", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_prox_trans;
	@SubCampo(canPrint = true, codigo = "0243", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_serv_fuel_control;
	@SubCampo(canPrint = true, codigo = "0086", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_trans;
	@SubCampo(canPrint = true, codigo = "0453", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String codigoBandeiraCTF;
	private String codigoBarras;
	private String codigoBarrasParcial;
	private int codigoCliente;
	@SubCampo(canPrint = true, codigo = "0482", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String codigoPlano;
	@SubCampo(canPrint = true, codigo = "0484", tipo = Tipo.ALFANUMERICO)
	private String codigoPromocao;
	@SubCampo(canPrint = true, codigo = "0485", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String codigoRetirada;
	private String codigoUsuarioPdv;
	@SubCampo(canPrint = true, codigo = "0341", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String codigo_autorizacao_fusion;
	@SubCampo(canPrint = true, codigo = "0294", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String codigo_barras_cartao_prepago;
	@SubCampo(codigo = "0434", tamanho = 12, tipo = Tipo.ALFANUMERICO)
	private String codigo_desbloqueio_cartao;
	@SubCampo(codigo = "0284", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String codigo_pin;
	@SubCampo(canPrint = true, codigo = "0332", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String codigo_pre_autorizacao;
	@SubCampo(canPrint = true, codigo = "0259", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String codigo_premio;
	@SubCampo(canPrint = true, codigo = "0354", tamanho = 19, tipo = Tipo.ALFANUMERICO)
	private String codigo_promocao_dotz;
	@SubCampo(canPrint = true, codigo = "0204", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String codigo_tabela;
	@SubCampo(canPrint = true, codigo = "0292", tamanho = 12, tipo = Tipo.ALFANUMERICO)
	private String codigo_terminal_original;
	@SubCampo(canPrint = true, codigo = "0254", tamanho = 1)
	private String codigo_voucher_ctah;
	private String complemento;
	@FormatoLista(repeteCodigoSubCampo = false)
	@SubCampo(canPrint = true, codigo = "6900", lista = true, tipo = Tipo.ALFANUMERICO)
	private String[] comunicacaoCTF;
	@SubCampo(canPrint = true, codigo = "0063", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String conf_positiva;
	@SubCampo(codigo = "0317", tamanho = 32, tipo = Tipo.ALFANUMERICO)
	private String confirmacao_nova_senha;
	private long contaCorrente;
	@SubCampo(canPrint = true, codigo = "0539", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String contactlessEmvKernelVersion;
	private CodigoCvv cvv;
	/**
	 * Written only by setCvv2, which stores cvv.getValString(), or an empty string when the cvv is
	 * null. completa = true is set on this field and nowhere else in the class.
	 */
	@SubCampo(canPrint = true, codigo = "0039", completa = true, tamanho = 6, tipo = Tipo.ALFANUMERICO)
	private String cvv2;
	/**
	 * The object passed to setConfirmacaoPositiva. conf_positiva holds its formatted string, and
	 * getConfirmacaoPositiva returns this object.
	 */
	private DadosConfirmacaoPositiva dadosConfirmacaoPositiva;
	@SubCampo(canPrint = true, codigo = "0559", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosDcc;
	@SubCampo(canPrint = true, codigo = "0029", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_adicionais;
	@SubCampo(canPrint = true, codigo = "0099", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_avs;
	@SubCampo(codigo = "0071", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_chip;
	@SubCampo(canPrint = true, codigo = "0264", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_complementares_tef;
	@SubCampo(canPrint = true, codigo = "0107", tamanho = 51, tipo = Tipo.ALFANUMERICO)
	private String dados_corresp_banc;
	@SubCampo(canPrint = true, codigo = "0102", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String dados_credito_digital;
	@SubCampo(canPrint = true, codigo = "0200", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_ctfclient;
	@SubCampo(canPrint = true, codigo = "0384", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String dados_ctfclient_draft;
	@SubCampo(canPrint = true, codigo = "0144", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_gerais_pin;
	/**
	 * A single String even though lista = true. The Vector overload of setDadosPagamento builds it
	 * with formataDadosPagamento; the String overload stores its argument as given.
	 */
	@SubCampo(canPrint = true, codigo = "0189", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dados_pagamento;
	/**
	 * Written by setDadosProdutosPromocionais from a List of ProdutoPromocional. Its tamanho of
	 * 17000 is the largest declared in this class.
	 */
	@SubCampo(canPrint = true, codigo = "0324", tamanho = 17000, tipo = Tipo.ALFANUMERICO)
	private String dados_produtos_promocionais;
	@SubCampo(canPrint = true, codigo = "0224", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_rede_adquirente;
	@SubCampo(canPrint = true, codigo = "0227", tamanho = 44, tipo = Tipo.ALFANUMERICO)
	private String dados_servico;
	@SubCampo(canPrint = true, codigo = "0145", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dados_visanet_pin;
	@SubCampo(codigo = "0120", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String dadosfinais_chip;
	private Date dataCheque;
	private Date dataNascimentoCliente;
	@SubCampo(codigo = "0553", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String dataVencCriptoTapOnPhone;
	/**
	 * The yyyyMMdd pattern yields 4+2+2 = 8 digits, matching tamanho 8. data_trans, data_venc,
	 * data_venc_corban and data_venc_debito use the same pair; data_emissao has the pattern but no
	 * tamanho.
	 */
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0032", tamanho = 8, tipo = Tipo.DATA)
	private Date data_cliente;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0191", tipo = Tipo.DATA)
	private Date data_emissao;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0161", tamanho = 8, tipo = Tipo.DATA)
	private Date data_trans;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(codigo = "0010", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0108", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc_corban;
	@FormatoData(valor = "yyyyMMdd")
	@SubCampo(canPrint = true, codigo = "0470", tamanho = 8, tipo = Tipo.DATA)
	private Date data_venc_debito;
	private String ddd;
	@SubCampo(canPrint = true, codigo = "0261", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String descricao_premio;
	private int digitoVerificadortelefone;
	@SubCampo(canPrint = true, codigo = "0533", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String discoverEmvKernelVersion;
	@SubCampo(codigo = "0283", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String doc_beneficiario;
	@SubCampo(codigo = "0282", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String doc_depositante;
	/**
	 * Written only by setEcid, which stores what formataEcid returns rather than the raw argument.
	 * mcc is filled the same way through formataMcc.
	 */
	@SubCampo(canPrint = true, codigo = "0388", tipo = Tipo.ALFANUMERICO)
	private String ecid;
	@SubCampo(codigo = "0528", tipo = Tipo.ALFANUMERICO)
	private String encryptedDataBlock;
	/**
	 * Filled from EncryptedDataFlags.toString() in setEncryptedDataFlags. getEncryptedDataFlags
	 * returns that string, not an EncryptedDataFlags object.
	 */
	@SubCampo(canPrint = true, codigo = "0538", tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String encryptedDataFlags;
	private String endereco;
	@SubCampo(canPrint = true, codigo = "0077", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String estatistica;
	@SubCampo(canPrint = true, codigo = "0369", tipo = Tipo.ALFANUMERICO)
	private String expoenteChaveTerminal;
	@SubCampo(canPrint = true, codigo = "0223", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String fabricante_pinpad;
	@SubCampo(canPrint = true, codigo = "0173", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean fallback_dig;
	@SubCampo(canPrint = true, codigo = "0143", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String flag_baixa_tecnica;
	@SubCampo(canPrint = true, codigo = "0427", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean flag_captura_pre_autorizacao_sem_cartao;
	@SubCampo(canPrint = true, codigo = "0429", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean flag_executa_consulta_financiamento_autorizadora;
	@SubCampo(canPrint = true, codigo = "0337", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean flag_fluxo_contingencia;
	@SubCampo(canPrint = true, codigo = "0557", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean flag_habilita_plataforma_descontos;
	/**
	 * Filled by setFlagPerguntasAdicionais through formataFlagPerguntasAdicionais. No setter in
	 * this class takes a String for it.
	 */
	@SubCampo(canPrint = true, codigo = "0340", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String flag_perguntas_adicionais;
	@SubCampo(canPrint = true, codigo = "0550", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String formas_pagamento_valor;
	private FormatoCodigoBarrasEnum formatoCodigoBarrasEnum;
	@SubCampo(canPrint = true, codigo = "0451", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean habilitaCache1F;
	/**
	 * setHashChavePublica keeps the caller's List reference, so later changes the caller makes to
	 * that list are visible in this field.
	 */
	@FormatoLista
	@SubCampo(canPrint = true, codigo = "6031", lista = true, tipo = Tipo.ALFANUMERICO)
	private List<String> hashChavePublica;
	@SubCampo(canPrint = true, codigo = "0209", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String header_datasus;
	private int identificacaoPagamento;
	@SubCampo(canPrint = true, codigo = "0401", tamanho = 16, tipo = Tipo.ALFANUMERICO)
	private String identificacaoSolucaoCerta;
	@SubCampo(canPrint = true, codigo = "0362", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String identificacao_pagamento_fatura;
	@SubCampo(canPrint = true, codigo = "0444", tipo = Tipo.ALFANUMERICO)
	private String identificador_wallet;
	@SubCampo(canPrint = true, codigo = "0375", tipo = Tipo.ALFANUMERICO)
	private String indiceChaveTerminal;
	@SubCampo(codigo = "0006", tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String info;
	/**
	 * The formatted form of listInformacoesAdicionais. setInformacoesAdicionais writes both
	 * together; info_adic_previas pairs with listInformacoesAdicionaisPrevias in the same way.
	 */
	@SubCampo(canPrint = true, codigo = "0137", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String info_adic;
	@SubCampo(canPrint = true, codigo = "0346", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String info_adic_previas;
	@SubCampo(canPrint = true, codigo = "0409", tamanho = 30, tipo = Tipo.ALFANUMERICO)
	private String instituicao_emissora;
	@SubCampo(codigo = "0432", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String ksnDadosTapOnPhone;
	@SubCampo(canPrint = true, codigo = "0545", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String ksnPan;
	@SubCampo(codigo = "0433", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String ksnSenhaTapOnPhone;
	@SubCampo(canPrint = true, codigo = "0547", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String ksnTrilha1;
	@SubCampo(canPrint = true, codigo = "0546", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String ksnTrilha2;
	private String linhaDigitavel;
	private List<InformacoesAdicionais> listInformacoesAdicionais;
	private List<InformacoesAdicionais> listInformacoesAdicionaisPrevias;
	/**
	 * Source list for produto_convenio_combustivel. That string is rebuilt from this list and an
	 * index by formataListProdutoConvenioCombustivel each time one of the list setters or
	 * refreshListProdutoConvenioCombustivel runs.
	 */
	private List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel;
	@FormatoLista
	@SubCampo(canPrint = true, codigo = "6032", lista = true, tipo = Tipo.ALFANUMERICO)
	private List<String> listaCifras;
	/**
	 * Shared target of setProdutosSplitPagamento, setListaProdutos and setProdutoPromocao. Each of
	 * them overwrites it, so the last one called decides the value held.
	 */
	@SubCampo(canPrint = true, codigo = "0455", lista = true, tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String listaProdutos;
	@SubCampo(codigo = "0501", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String macAddress;
	@SubCampo(canPrint = true, codigo = "0530", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String mastercardEmvKernelVersion;
	@SubCampo(codigo = "0217", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String matricula_operador;
	@SubCampo(codigo = "0225", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String matricula_supervisor;
	@SubCampo(canPrint = true, codigo = "0390", tipo = Tipo.ALFANUMERICO)
	private String mcc;
	@SubCampo(canPrint = true, codigo = "0319", tamanho = 19, tipo = Tipo.ALFANUMERICO)
	private String modelo_hardware;
	/**
	 * Tipo.ENUM with tamanho 2. The constructor sets NAO_ESPECIFICADO, replacing the initial null,
	 * until one of the two setModoEntrada overloads changes it.
	 */
	@SubCampo(canPrint = true, codigo = "0042", tamanho = 2, tipo = Tipo.ENUM)
	private ModoEntrada modoEntrada;
	@SubCampo(canPrint = true, codigo = "0368", tipo = Tipo.ALFANUMERICO)
	private String moduloChaveTerminal;
	@SubCampo(canPrint = true, codigo = "0391", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean multi_ec;
	private String nomeOperadora;
	@SubCampo(codigo = "0048", tamanho = 30, tipo = Tipo.ALFANUMERICO)
	private String nome_cli;
	@SubCampo(canPrint = true, codigo = "0466", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String nome_fabricante_ac;
	@SubCampo(codigo = "0326", tamanho = 32, tipo = Tipo.ALFANUMERICO)
	private String nova_senha;
	@SubCampo(canPrint = true, codigo = "0081", tamanho = 15, tipo = Tipo.ALFANUMERICO)
	private String nsu_aut;
	@SubCampo(codigo = "0045", tamanho = 19, tipo = Tipo.ALFANUMERICO)
	private String num_aplic;
	@SubCampo(codigo = "0009", tamanho = 19, tipo = Tipo.ALFANUMERICO)
	private String num_cartao;
	private String num_cartao_cripto;
	@SubCampo(codigo = "0026", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String num_cnpj;
	@SubCampo(codigo = "0025", tamanho = 11, tipo = Tipo.ALFANUMERICO)
	private String num_cpf;
	@SubCampo(canPrint = true, codigo = "0020", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String num_cupom;
	@SubCampo(codigo = "0235", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String num_rg;
	@SubCampo(canPrint = true, codigo = "0154", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String num_serie_chave;
	@SubCampo(canPrint = true, codigo = "0272", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String num_serie_chave_conf_positiva;
	@SubCampo(codigo = "0465", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String num_serie_chave_dados_dukpt_3des;
	@SubCampo(codigo = "0464", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String num_serie_chave_dukpt_des;
	@SubCampo(canPrint = true, codigo = "0072", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String num_serie_pin;
	@SubCampo(codigo = "0236", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String num_telefone_fixo;
	@SubCampo(codigo = "0237", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String num_telefone_movel;
	private long numeroCheque;
	private String numeroEndereco;
	/**
	 * Unannotated twin of numero_item. setNumeroItem and getNumeroItem use this field, setNumItem
	 * and getNumItem use the annotated one, and neither pair touches the other. numeroPlano and
	 * numero_plano split the same way.
	 */
	private String numeroItem;
	private String numeroPlano;
	@SubCampo(canPrint = true, codigo = "0229", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String numero_item;
	@SubCampo(canPrint = true, codigo = "0228", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String numero_plano;
	@SubCampo(canPrint = true, codigo = "0408", tamanho = 8, tipo = Tipo.ALFANUMERICO)
	private String numero_terminal_original;
	private String operacao_cons;
	@SubCampo(canPrint = true, codigo = "0197", tamanho = 5, tipo = Tipo.ALFANUMERICO)
	private String operadora;
	private Operadora operadoraPrepagoDigital;
	private String operadoraTelefone;
	private OperadoraValeGas operadoraValeGas;
	@SubCampo(canPrint = true, codigo = "0475", tipo = Tipo.INTEIRO)
	private Integer optInPromocao;
	@SubCampo(canPrint = true, codigo = "0504", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String orderId;
	@SubCampo(codigo = "0416", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String pagador_cpf_cnpj;
	@SubCampo(codigo = "0415", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String pagador_razao_social;
	@SubCampo(codigo = "0552", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String panCriptoTapOnPhone;
	@SubCampo(canPrint = true, codigo = "0240", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String pedido;
	@SubCampo(canPrint = true, codigo = "0517", tipo = Tipo.ALFANUMERICO)
	private String pixPSPReceiver;
	@SubCampo(canPrint = true, codigo = "0516", tipo = Tipo.ALFANUMERICO)
	private String pixTransactionId;
	private int pracaCompensacao;
	private Premio premio;
	@SubCampo(canPrint = true, codigo = "0188", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String prod_conv_farmacia;
	@SubCampo(canPrint = true, codigo = "0503", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String produtoSplitPagamentoSellerId;
	private ProdutoValeGas produtoValeGas;
	@SubCampo(canPrint = true, codigo = "0330", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String produto_convenio_combustivel;
	@SubCampo(canPrint = true, codigo = "0352", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String produto_selecionado_dotz;
	@SubCampo(canPrint = true, codigo = "0202", tamanho = 7, tipo = Tipo.ALFANUMERICO)
	private String produto_vale_gas;
	@SubCampo(canPrint = true, codigo = "0211", tipo = Tipo.ALFANUMERICO)
	private String produtos_datasus;
	@SubCampo(canPrint = true, codigo = "0534", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String pureEmvKernelVersion;
	@SubCampo(canPrint = true, codigo = "0511", tipo = Tipo.ALFANUMERICO)
	private String qrcodeHash;
	@SubCampo(canPrint = true, codigo = "0452", tamanho = 12, tipo = Tipo.ALFANUMERICO)
	private String rangeDeBins;
	@SubCampo(canPrint = true, codigo = "0054", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String rede_tabpin;
	@SubCampo(codigo = "0414", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String sacador_cpf_cnpj;
	@SubCampo(codigo = "0413", tamanho = 50, tipo = Tipo.ALFANUMERICO)
	private String sacador_razao_social;
	@SubCampo(canPrint = true, codigo = "0121", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String scripts_chip;
	@SubCampo(canPrint = true, codigo = "0007", tamanho = 16, tipo = Tipo.ALFANUMERICO)
	private String senha;
	@SubCampo(codigo = "0554", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String senhaCriptoTapOnPhone;
	@SubCampo(canPrint = true, codigo = "0389", tipo = Tipo.ALFANUMERICO)
	private String soft_descriptor;
	@SubCampos
	private SubComercio subComercio;
	/**
	 * permiteBranco = true is set on this field only.
	 */
	@SubCampo(canPrint = true, codigo = "0347", permiteBranco = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String tags_generic_command;
	@SubCampo(canPrint = true, codigo = "0014", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String tam_senha;
	private String telefone;
	/**
	 * yyyyMMddHHmmss yields 4+2+2+2+2+2 = 14 digits, the same number as the tamanho declared.
	 */
	@FormatoData(valor = "yyyyMMddHHmmss")
	@SubCampo(canPrint = true, codigo = "0079", tamanho = 14, tipo = Tipo.DATA)
	private Date time_stamp;
	@SubCampo(canPrint = true, codigo = "0322", tamanho = 14, tipo = Tipo.ALFANUMERICO)
	private String timestamp_produtos_promocionais;
	private int tipoConsultaCredito;
	private int tipoCreditoCompra;
	@SubCampo(canPrint = true, codigo = "0542", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String tipoDispositivoCartao;
	private int tipoDocumento;
	@SubCampo(canPrint = true, codigo = "0196", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String tipo_aut;
	@SubCampo(canPrint = true, codigo = "0046", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String tipo_pin;
	@SubCampo(canPrint = true, codigo = "0316", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String tipo_produto;
	@SubCampo(canPrint = true, codigo = "0448", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String tipo_recarga_celular;
	@SubCampo(canPrint = true, codigo = "0115", tamanho = 1, tipo = Tipo.ALFANUMERICO)
	private String tipo_resp;
	@SubCampo(canPrint = true, codigo = "0280", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String tkid;
	@SubCampo(codigo = "0509", tipo = Tipo.ALFANUMERICO)
	private String token;
	/**
	 * The only field that states canPrint = false explicitly. Fields such as num_cartao and
	 * trilha1 simply omit canPrint.
	 */
	@SubCampo(canPrint = false, codigo = "6029", tipo = Tipo.ALFANUMERICO)
	private String tokenTerminal;
	@SubCampo(codigo = "0041", tamanho = 76, tipo = Tipo.ALFANUMERICO)
	private String trilha1;
	@SubCampo(codigo = "0066", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String trilha1_cripto;
	@SubCampo(codigo = "0551", tamanho = 999, tipo = Tipo.ALFANUMERICO)
	private String trilha2CriptoTapOnPhone;
	@SubCampo(codigo = "0067", tamanho = 99, tipo = Tipo.ALFANUMERICO)
	private String trilha2_cripto;
	@SubCampo(canPrint = true, codigo = "0387", tipo = Tipo.ALFANUMERICO)
	private String ucaf;
	/**
	 * MONETARIO fields are BigDecimal with tamanho 12. They start as null, not -1, and their
	 * setters store the reference as given.
	 */
	@SubCampo(canPrint = true, codigo = "0110", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_acres;
	@SubCampo(canPrint = true, codigo = "0179", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_cancel;
	@SubCampo(canPrint = true, codigo = "0109", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_desc;
	@SubCampo(canPrint = true, codigo = "0150", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal val_parcela;
	@SubCampo(canPrint = true, codigo = "0005", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor;
	@SubCampo(canPrint = true, codigo = "0112", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valorDocumento;
	private BigDecimal valorPagamentoCorban;
	@SubCampo(codigo = "0297", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valorPrepago;
	@SubCampo(canPrint = true, codigo = "0038", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_cashback;
	@SubCampo(canPrint = true, codigo = "0035", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_entrada;
	@SubCampo(canPrint = true, codigo = "0439", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_juros_corban;
	@SubCampo(canPrint = true, codigo = "0440", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_multa_corban;
	@SubCampo(canPrint = true, codigo = "0047", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_tx_embarque;
	@SubCampo(canPrint = true, codigo = "0034", tamanho = 12, tipo = Tipo.MONETARIO)
	private BigDecimal valor_tx_servico;
	@SubCampo(canPrint = true, codigo = "0555", tamanho = 1, tipo = Tipo.BOOLEANO)
	private Boolean verificacaoPortadorDispositivoMovel;
	@SubCampo(canPrint = true, codigo = "0146", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String versao_ac;
	@SubCampo(canPrint = true, codigo = "0274", tamanho = 16, tipo = Tipo.ALFANUMERICO)
	private String versao_aplicacao_basica;
	@SubCampo(canPrint = true, codigo = "0192", tamanho = 7, tipo = Tipo.ALFANUMERICO)
	private String versao_bib;
	@SubCampo(canPrint = true, codigo = "0241", tamanho = 13, tipo = Tipo.ALFANUMERICO)
	private String versao_bib_04;
	@SubCampo(canPrint = true, codigo = "0242", tamanho = 7, tipo = Tipo.ALFANUMERICO)
	private String versao_bib_comp;
	@SubCampo(canPrint = true, codigo = "0147", tamanho = 5, tipo = Tipo.ALFANUMERICO)
	private String versao_client;
	@SubCampo(canPrint = true, codigo = "0327", tamanho = 15, tipo = Tipo.ALFANUMERICO)
	private String versao_client_redecard;
	@SubCampo(canPrint = true, codigo = "0281", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String versao_especificacao;
	@SubCampo(canPrint = true, codigo = "0312", tamanho = 9, tipo = Tipo.ALFANUMERICO)
	private String versao_especificacao_redecard;
	@SubCampo(canPrint = true, codigo = "0385", tamanho = 40, tipo = Tipo.ALFANUMERICO)
	private String versao_firmware_pinpad;
	@SubCampo(canPrint = true, codigo = "0321", tamanho = 12, tipo = Tipo.ALFANUMERICO)
	private String versao_kernel_emv;
	@SubCampo(canPrint = true, codigo = "0320", tamanho = 13, tipo = Tipo.ALFANUMERICO)
	private String versao_rede_adquirente;
	@SubCampo(canPrint = true, codigo = "0544", tamanho = 10, tipo = Tipo.ALFANUMERICO)
	private String vetorInicializacao;
	@SubCampo(canPrint = true, codigo = "0531", tamanho = 20, tipo = Tipo.ALFANUMERICO)
	private String visaEmvKernelVersion;
	@SubCampo(canPrint = true, codigo = "0043", tamanho = 4, tipo = Tipo.ALFANUMERICO)
	private String wFlags;
	@SubCampo(canPrint = true, codigo = "0386", tipo = Tipo.ALFANUMERICO)
	private String xid;
	/**
	 * Used only by setListaProdutos, to turn a String array into a single listaProdutos value.
	 */
	private final ApitefStringUtil stringUtil = new ApitefStringUtil();
	/**
	 * Starts as an empty string, so getIdentificadorCartaoQualidade returns "" rather than null
	 * until a value is set.
	 */
	private String identificadorCartaoQualidade = "";
	/**
	 * A one-element char array exposed through getIndiceMasterKey and setIndiceMasterKey; it
	 * starts as the zero char. It is separate from wk_index, which getMasterKeyIndex returns.
	 */
	private char[] sol_senha = new char[1];
	private String operacao = null;
	/**
	 * The initializer 15 does not survive construction: the constructor's setTimeoutCtf(0) calls
	 * setTimeout, which replaces it with formataTimeout(0).
	 */
	private int time_out = 15;
	private int num_trans = 0;
	/**
	 * Starts at -1 like the other INTEIRO ints, so getNumeroParcelas returns -1 until
	 * setNumeroParcelas runs.
	 */
	@SubCampo(canPrint = true, codigo = "0008", tamanho = 2, tipo = Tipo.INTEIRO)
	private int num_parcelas = -1;
	@SubCampo(canPrint = true, codigo = "0012", tamanho = 6, tipo = Tipo.INTEIRO)
	private int nsu_ctf_trans_orig = -1;
	@SubCampo(canPrint = true, codigo = "0031", tamanho = 6, tipo = Tipo.INTEIRO)
	private int nsu_ctf = -1;
	@SubCampo(canPrint = true, codigo = "0036", tamanho = 3, tipo = Tipo.INTEIRO)
	private int moeda = -1;
	@SubCampo(canPrint = true, codigo = "0037", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_garantia = -1;
	@SubCampo(canPrint = true, codigo = "0049", tamanho = 4, tipo = Tipo.INTEIRO)
	private int ind_tabpin = -1;
	@SubCampo(canPrint = true, codigo = "0053", tamanho = 1, tipo = Tipo.INTEIRO)
	private int carga_pin = -1;
	@SubCampo(canPrint = true, codigo = "0056", tamanho = 2, tipo = Tipo.INTEIRO)
	private int rede_chip = -1;
	@SubCampo(canPrint = true, codigo = "0059", tamanho = 1, tipo = Tipo.INTEIRO)
	private int status_chip = -1;
	@SubCampo(canPrint = true, codigo = "0060", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_criptografia_senha = -1;
	@SubCampo(canPrint = true, codigo = "0065", tamanho = 2, tipo = Tipo.INTEIRO)
	private int seq_cartao = -1;
	/**
	 * The -1 initializer is overwritten with 0 by the constructor. Afterwards setTimeoutCtf keeps
	 * the raw value here and the formatted value in time_out.
	 */
	@SubCampo(canPrint = true, codigo = "0078", tamanho = 3, tipo = Tipo.INTEIRO)
	private int time_out_ctf = -1;
	@SubCampo(canPrint = true, codigo = "0118", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String indice_aid = null;
	@SubCampo(canPrint = true, codigo = "0122", tamanho = 1, tipo = Tipo.INTEIRO)
	private int senhaoff_chip = -1;
	@SubCampo(canPrint = true, codigo = "0123", tamanho = 1, tipo = Tipo.INTEIRO)
	private int decisao_chip = -1;
	@SubCampo(canPrint = true, codigo = "0132", tamanho = 2, tipo = Tipo.INTEIRO)
	private int tipo_aplic_chip = -1;
	@SubCampo(canPrint = true, codigo = "0133", tamanho = 2, tipo = Tipo.INTEIRO)
	private int tipo_cartao = -1;
	@SubCampo(canPrint = true, codigo = "0134", tamanho = 3, tipo = Tipo.INTEIRO)
	private int moeda_chip = -1;
	@SubCampo(canPrint = true, codigo = "0155", tamanho = 1, tipo = Tipo.INTEIRO)
	private int status_com = -1;
	@SubCampo(canPrint = true, codigo = "0170", tamanho = 1, tipo = Tipo.INTEIRO)
	private int assinatura_chip = -1;
	@SubCampo(canPrint = true, codigo = "0176", tamanho = 2, tipo = Tipo.INTEIRO)
	private int wk_index = -1;
	@SubCampo(canPrint = true, codigo = "0186", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_usar_emv = -1;
	@SubCampo(canPrint = true, codigo = "0190", tamanho = 2, tipo = Tipo.INTEIRO)
	private int num_ciclos = -1;
	@SubCampo(canPrint = true, codigo = "0203", tamanho = 3, tipo = Tipo.INTEIRO)
	private int dias_primeira_parcela = -1;
	@SubCampo(canPrint = true, codigo = "0205", tamanho = 1, tipo = Tipo.INTEIRO)
	private int permite_aprovacao_valor_parcial = -1;
	/**
	 * Starts at 0 rather than -1. indiceWorkingKey and versao_path_terminal also start at 0, and
	 * valor_milhas at 0L.
	 */
	@SubCampo(canPrint = true, codigo = "0207", tamanho = 2, tipo = Tipo.INTEIRO)
	private int cod_retorno_bib = 0;
	@SubCampo(canPrint = true, codigo = "0210", tamanho = 2, tipo = Tipo.INTEIRO)
	private int qt_produtos = -1;
	@SubCampo(canPrint = true, codigo = "0219", tamanho = 1, tipo = Tipo.INTEIRO)
	private int bloqueado_offline = -1;
	@SubCampo(canPrint = true, codigo = "0222", tamanho = 2, tipo = Tipo.INTEIRO)
	private int ret_get_info = -1;
	@SubCampo(canPrint = true, codigo = "0245", tamanho = 2, tipo = Tipo.INTEIRO)
	private int fluxo_tef = -1;
	@SubCampo(canPrint = true, codigo = "0246", tamanho = 2, tipo = Tipo.INTEIRO)
	private int codigoBandeiraAdquirente = -1;
	/**
	 * Starts at INEXISTENTE instead of null. The deprecated int accessors convert between this
	 * enum and its id.
	 */
	@SubCampo(canPrint = true, codigo = "0252", tamanho = 1, tipo = Tipo.ENUM)
	private OrigemTransacaoEnum origem_transacao = OrigemTransacaoEnum.INEXISTENTE;
	@SubCampo(canPrint = true, codigo = "0260", tamanho = 2, tipo = Tipo.INTEIRO)
	private int qtd_premios = -1;
	@SubCampo(canPrint = true, codigo = "0265", tamanho = 2, tipo = Tipo.INTEIRO)
	private int versao_conf_positiva = -1;
	/**
	 * Starts as an empty array, so getDadosGetInfoRede4 returns "" until it is set.
	 * setDadosGetInfoRede4(null) stores a single space instead.
	 */
	private char[] dados_getinfo_rede4 = new char[0];
	/**
	 * One char holding the result of formataModoCriptografiaDados, read back with Byte.parseByte;
	 * it starts as the zero char. It is separate from tipo_criptografia_dados, which
	 * setMetodoCriptografiaDados writes as an int.
	 */
	private char[] metodo_cripto_dados = new char[1];
	@SubCampo(canPrint = true, codigo = "0273", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_criptografia_dados = -1;
	@SubCampo(canPrint = true, codigo = "0303", tamanho = 1, tipo = Tipo.INTEIRO)
	private int ac_suporta_pp = -1;
	@SubCampo(canPrint = true, codigo = "0304", tamanho = 1, tipo = Tipo.INTEIRO)
	private int client_suporta_pp = -1;
	@SubCampo(canPrint = true, codigo = "0335", tamanho = 2, tipo = Tipo.INTEIRO)
	private int bomba_combustivel = -1;
	/**
	 * An int produced from a BigDecimal by formataLitros in setLitros.
	 * preco_unitario_litro_combustivel is converted the same way; both declare tamanho 8.
	 */
	@SubCampo(canPrint = true, codigo = "0336", tamanho = 8, tipo = Tipo.INTEIRO)
	private int litros = -1;
	@SubCampo(canPrint = true, codigo = "0338", tamanho = 8, tipo = Tipo.INTEIRO)
	private int preco_unitario_litro_combustivel = -1;
	/**
	 * A plain int set directly by setNumeroCasasDecimais. The litre and price conversions in this
	 * class do not read it.
	 */
	@SubCampo(canPrint = true, codigo = "0339", tamanho = 1, tipo = Tipo.INTEIRO)
	private int numero_casas_decimais = -1;
	@SubCampo(canPrint = true, codigo = "0355", tamanho = 5, tipo = Tipo.INTEIRO)
	private int quantia_itens = -1;
	private int tipo_identificacao_dotz = -1;
	@SubCampo(canPrint = true, codigo = "0361", tamanho = 2, tipo = Tipo.INTEIRO)
	private int tipo_identificacao_pagamento_fatura = -1;
	@SubCampo(canPrint = true, codigo = "0365", tamanho = 2, tipo = Tipo.ALFANUMERICO)
	private String cod_van_alfa = null;
	@SubCampo(canPrint = true, codigo = "0392", tamanho = 4, tipo = Tipo.INTEIRO)
	private int codigo_grupo_multiec = -1;
	@SubCampo(canPrint = true, codigo = "0400", tamanho = 2, tipo = Tipo.INTEIRO)
	private int motivo_desfazimento = -1;
	@SubCampo(canPrint = true, codigo = "0404", tamanho = 2, tipo = Tipo.INTEIRO)
	private int indiceWorkingKey = 0;
	/**
	 * A long with tamanho 10. The largest ten-digit number, 9999999999, exceeds Integer.MAX_VALUE
	 * (2147483647) but fits in a long.
	 */
	@SubCampo(canPrint = true, codigo = "0405", tamanho = 10, tipo = Tipo.INTEIRO)
	private long valor_milhas = 0L;
	@SubCampo(canPrint = true, codigo = "0426", tamanho = 1, tipo = Tipo.INTEIRO)
	private int tipo_identificacao_4all = -1;
	@SubCampo(canPrint = true, codigo = "0443", tamanho = 1, tipo = Tipo.INTEIRO)
	private int wallet_utilizado = -1;
	@SubCampo(canPrint = true, codigo = "0500", lista = true, tamanho = 9999, tipo = Tipo.ALFANUMERICO)
	private String dadosSimulacaoCrediario = null;
	@SubCampo(canPrint = true, codigo = "0548", tamanho = 6, tipo = Tipo.INTEIRO)
	private int nsu_ctf_negada_cartao = -1;
	@SubCampo(canPrint = true, codigo = "0549", tamanho = 1, tipo = Tipo.INTEIRO)
	private int status_offline_2nd = -1;
	@SubCampo(canPrint = true, codigo = "0561", tamanho = 3, tipo = Tipo.INTEIRO)
	private int codigoMoedaChip = -1;
	@SubCampo(canPrint = true, codigo = "6012", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_trace = -1;
	@SubCampo(canPrint = true, codigo = "6013", tamanho = 3, tipo = Tipo.INTEIRO)
	private int dias_trace = -1;
	@SubCampo(canPrint = true, codigo = "6014", tamanho = 1, tipo = Tipo.INTEIRO)
	private int flag_ping_udp = -1;
	/**
	 * An INTEIRO field with no tamanho. It starts at 0 and changes only through
	 * setVersaoPathTerminal.
	 */
	@SubCampo(canPrint = true, codigo = "6030", tipo = Tipo.INTEIRO)
	private int versao_path_terminal = 0;
	/**
	 * Declared last, but as an instance initializer it is still assigned before the constructor
	 * body runs. The constructor's setTimeoutCtf call, which reaches formataTimeout, depends on
	 * that.
	 */
	private final EntradaApiTefCUtil entradaApiTefCUtil = new EntradaApiTefCUtil();

	/**
	 * Sets defaults through setters so that derived fields follow. Trace: time_out_ctf goes from
	 * -1 to 0, time_out from 15 to formataTimeout(0), num_trans stays 0, modoEntrada from null to
	 * NAO_ESPECIFICADO, formatoCodigoBarrasEnum from null to INEXISTENTE, and tipo_pin from null
	 * to two spaces.
	 */
	public EntradaApiTefC() {
		setTimeoutCtf(0);
		setNumeroTransacao(0);
		setModoEntrada(ModoEntrada.NAO_ESPECIFICADO);
		setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.INEXISTENTE);
		// Two spaces fill the tamanho 2 of tipo_pin, so the field starts blank rather than null.
		setTipoPin("  ");
	}

	/**
	 * The raw argument is not kept; only the result of formataEcid is stored.
	 */
	public void setEcid(String ecid) {
		this.ecid = entradaApiTefCUtil.formataEcid(ecid);
	}

	public void setMcc(String mcc) {
		this.mcc = entradaApiTefCUtil.formataMcc(mcc);
	}

	/**
	 * Serializes the list with a SplitPagamentoParser constructed with a null argument. The result
	 * overwrites any listaProdutos set by setListaProdutos or setProdutoPromocao, and the list
	 * objects themselves are not kept.
	 */
	public void setProdutosSplitPagamento(List<ProdutoSplitPagamento> produtosSplitPagamento) {
		listaProdutos = new SplitPagamentoParser(null).serializa(produtosSplitPagamento);
	}

	/**
	 * Takes a char such as PERGUNTAS_ADICIONAIS_REFAZER_PERGUNTAS ('1') and stores the String
	 * returned by formataFlagPerguntasAdicionais.
	 */
	public void setFlagPerguntasAdicionais(char flag) {
		this.flag_perguntas_adicionais = entradaApiTefCUtil.formataFlagPerguntasAdicionais(flag);
	}

	/**
	 * Converts the BigDecimal through formataLitros into the int litros; the BigDecimal itself is
	 * not retained. setPrecoUnitarioLitroCombustivel below works the same way.
	 */
	public void setLitros(BigDecimal litros) {
		this.litros = entradaApiTefCUtil.formataLitros(litros);
	}

	public void setPrecoUnitarioLitroCombustivel(BigDecimal precoUnitarioLitroCombustivel) {
		this.preco_unitario_litro_combustivel = entradaApiTefCUtil.formataPrecoUnitarioLitroCombustivel(precoUnitarioLitroCombustivel);
	}

	/**
	 * Reformats produto_convenio_combustivel from the list already held, using a new index. If no
	 * list has been set yet, null is passed on to formataListProdutoConvenioCombustivel.
	 */
	public void refreshListProdutoConvenioCombustivel(int indice) {
		setListProdutoConvenioCombustivel(getListProdutoConvenioCombustivel(), indice);
	}

	/**
	 * Stores the list and its formatted string in one call, so getListProdutoConvenioCombustivel
	 * and produto_convenio_combustivel come from the same input.
	 */
	public void setListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel, int indice) {
		this.listProdutoConvenioCombustivel = listProdutoConvenioCombustivel;
		this.produto_convenio_combustivel = entradaApiTefCUtil.formataListProdutoConvenioCombustivel(listProdutoConvenioCombustivel, indice);
	}

	/**
	 * Only the formatted string is kept; there is no list field for promotional products.
	 */
	public void setDadosProdutosPromocionais(List<ProdutoPromocional> produtosPromocionais) {
		this.dados_produtos_promocionais = entradaApiTefCUtil.formataDadosProdutosPromocionais(produtosPromocionais);
	}

	/**
	 * Reads metodo_cripto_dados back as a byte after trimming; a stored '3' gives 3.
	 * setModoCriptografiaDados must run first, because trim removes the initial zero char and
	 * Byte.parseByte of the resulting empty string throws NumberFormatException.
	 */
	public byte getModoCriptografiaDados() {
		return Byte.parseByte(new String(metodo_cripto_dados).trim());
	}

	/**
	 * Writes into the existing one-element array instead of replacing it; only index 0 is ever
	 * used.
	 */
	public void setModoCriptografiaDados(byte modo) {
		this.metodo_cripto_dados[0] = entradaApiTefCUtil.formataModoCriptografiaDados(modo);
	}

	/**
	 * Builds a new String from the char array on every call, giving "" before any setter call.
	 */
	protected String getDadosGetInfoRede4() {
		return new String(dados_getinfo_rede4);
	}

	/**
	 * A null argument is stored as one space. An empty string stays empty, and the getter then
	 * returns "".
	 */
	public void setDadosGetInfoRede4(String dados) {
		this.dados_getinfo_rede4 = (dados == null ? " " : dados).toCharArray();
	}

	/**
	 * Copies the Boolean into a local before testing it, so null maps to false.
	 * setFallbackDigitado takes a primitive, so after it runs the field is never null.
	 */
	protected boolean isFallbackDigitado() {
		Boolean fallback_dig = this.fallback_dig;
		return fallback_dig != null && fallback_dig;
	}

	public void setFallbackDigitado(boolean fallbackDigitado) {
		this.fallback_dig = fallbackDigitado;
	}

	/**
	 * A null version is ignored and the previous versao_bib is kept. replaceAll takes a regex,
	 * hence the escaped dot: "1.2.3" becomes "123".
	 */
	public void setVersaoBibliotecaCompartilhada(String versao) {
		if (versao != null) {
			// A versão é enviada sem os pontos
			this.versao_bib = versao.replaceAll("\\.", "");
		}
	}

	// Código da rede com dois dígitos, ou null quando não informado
	public String getCodigoRedeAdquirenteChip() {
		// -1 is the field's initial value, so null is returned until setCodigoRedeAdquirenteChip
		// runs.
		if (rede_chip == -1) {
			return null;
		}
		else if (rede_chip >= 10) {
			return "" + rede_chip;
		}
		// Values from 0 to 9 get one leading zero: 3 gives "03".
		return "0" + rede_chip;
	}

	/**
	 * True for any non-empty value, including one made only of spaces. Both null and "" count as
	 * not captured.
	 */
	public boolean isSenhaCapturada() {
		return this.senha != null && this.senha.length() > 0;
	}

	/**
	 * Returns the char held in sol_senha, which is the zero char until setIndiceMasterKey runs. It
	 * is distinct from getMasterKeyIndex, which returns the int wk_index.
	 */
	public char getIndiceMasterKey() {
		return sol_senha[0];
	}

	public void setIndiceMasterKey(char indice) {
		sol_senha[0] = indice;
	}

	/**
	 * Stores the list and its formatted string in one step. Calling it again with another list
	 * replaces both.
	 */
	public void setInformacoesAdicionais(List<InformacoesAdicionais> listInformacoesAdicionais) {
		this.listInformacoesAdicionais = listInformacoesAdicionais;
		this.info_adic = entradaApiTefCUtil.formataInformacoesAdicionais(listInformacoesAdicionais);
	}

	/**
	 * Same pairing as setInformacoesAdicionais, applied to the previas list and info_adic_previas,
	 * and formatted by the same util method.
	 */
	public void setInformacoesAdicionaisPrevias(List<InformacoesAdicionais> listInformacoesAdicionaisPrevias) {
		this.listInformacoesAdicionaisPrevias = listInformacoesAdicionaisPrevias;
		this.info_adic_previas = entradaApiTefCUtil.formataInformacoesAdicionais(listInformacoesAdicionaisPrevias);
	}

	/**
	 * Keeps the raw timeout in time_out_ctf and passes it to setTimeout, so both fields change
	 * together. With 0, as the constructor uses, time_out_ctf becomes 0 and time_out becomes
	 * formataTimeout(0).
	 */
	public void setTimeoutCtf(int time_out_ctf) {
		this.time_out_ctf = time_out_ctf;
		this.setTimeout(time_out_ctf);
	}

	/**
	 * Keeps the object for getCvv2 and isCvv2Blank, and its string form in cvv2. A null object
	 * clears cvv and sets cvv2 to the empty string.
	 */
	public void setCvv2(CodigoCvv cvv) {
		this.cvv = cvv;
		if (cvv != null)
			cvv2 = cvv.getValString();
		else
			cvv2 = "";
	}

	/**
	 * True when no CodigoCvv has been set or the one set reports itself blank. It checks the
	 * object, not the cvv2 string.
	 */
	public boolean isCvv2Blank() {
		return Objects.isNull(cvv) || cvv.isBlank();
	}

	/**
	 * Converts the id with String.valueOf, so 1 is looked up as "1", not "01".
	 * EnumIdUtil.fromValue then resolves it against ModoEntrada.
	 */
	@Deprecated
	public void setModoEntrada(int id) {
		this.modoEntrada = EnumIdUtil.fromValue(ModoEntrada.class, String.valueOf(id));
	}

	/**
	 * Stores the object and its formatted form. The version and DUKPT key serial are copied from
	 * positiva only when that form is non-empty; otherwise versao_conf_positiva and
	 * num_serie_chave_conf_positiva keep their earlier values.
	 */
	public void setConfirmacaoPositiva(DadosConfirmacaoPositiva positiva) {
		this.dadosConfirmacaoPositiva = positiva;
		this.conf_positiva = entradaApiTefCUtil.formataConfirmacaoPositiva(positiva);
		if (this.conf_positiva.length() > 0) {
			setVersaoConfirmacaoPositiva(positiva.getVersao());
			setNumeroSerieChaveConfirmacaoPositiva(positiva.getNumeroSerieChaveDUKPTConfirmacaoPositiva());
		}
	}

	/**
	 * Only the formatted string goes into estatistica; the ResumoEstatistica passed in is not
	 * stored.
	 */
	public void setEstatistica(ResumoEstatistica estatistica) {
		this.estatistica = entradaApiTefCUtil.formataEstatistica(estatistica);
	}

	/**
	 * Protected, so public callers reach it through setTimeoutCtf. The value kept is the result of
	 * formataTimeout, not the argument.
	 */
	protected void setTimeout(int timeout) {
		this.time_out = entradaApiTefCUtil.formataTimeout(timeout);
	}

	/**
	 * Formats the DadosTelefone into dados_credito_digital; the telephone object itself is not
	 * stored.
	 */
	public void setDadosCreditoDigital(DadosTelefone telefone) {
		dados_credito_digital = entradaApiTefCUtil.formataDadosCreditoDigital(telefone);
	}

	/**
	 * Returns the id of origem_transacao, which is the id of INEXISTENTE when nothing has been
	 * set.
	 */
	@Deprecated
	public int getIdentificacaoTransacao() {
		return origem_transacao.getId();
	}

	/**
	 * Maps the id back through OrigemTransacaoEnum.getObterEnumPorChave. setOrigemTransacao sets
	 * the enum directly instead.
	 */
	@Deprecated
	public void setIdentificacaoTransacao(int id) {
		this.origem_transacao = OrigemTransacaoEnum.getObterEnumPorChave(id);
	}

	/**
	 * Stores the object and the produto_vale_gas string from formataProdutoValeGas together; the
	 * string field declares tamanho 7.
	 */
	public void setProdutoValeGas(ProdutoValeGas produtoValeGas) {
		this.produtoValeGas = produtoValeGas;
		this.produto_vale_gas = entradaApiTefCUtil.formataProdutoValeGas(produtoValeGas);
	}

	/**
	 * Parses the single char, so '1' becomes 1. For a non-digit char, Integer.parseInt throws
	 * NumberFormatException and decisao_chip keeps its previous value.
	 */
	public void setDecisaoChip(char decisao) {
		this.decisao_chip = Integer.parseInt("" + decisao);
	}

	/**
	 * Stores the char as a one-character String, matching tamanho 1.
	 */
	public void setFlagBaixaTecnicaVisanet(char flag) {
		this.flag_baixa_tecnica = String.valueOf(flag);
	}

	/**
	 * The Vector overload formats its entries through formataProdutosConvenioFarmacia; the String
	 * overload further down stores its argument unchanged. Both write prod_conv_farmacia, so the
	 * later call wins.
	 */
	public void setProdutosConvenioFarmacia(Vector<String> produtos) {
		prod_conv_farmacia = entradaApiTefCUtil.formataProdutosConvenioFarmacia(produtos);
	}

	/**
	 * The Vector overload formats with formataDadosPagamento; the String overload stores raw text
	 * in the same dados_pagamento field.
	 */
	public void setDadosPagamento(Vector<String> dadosPagamento) {
		dados_pagamento = entradaApiTefCUtil.formataDadosPagamento(dadosPagamento);
	}

	/**
	 * Converts without padding: 7 gives "7" and 12 gives "12", while the field declares tamanho 2.
	 */
	public void setCodigoTabela(int codigoTabela) {
		codigo_tabela = "" + codigoTabela;
	}

	/**
	 * Formats the Vector through formataProdutosConvenioDatasus. No raw String overload exists for
	 * this field.
	 */
	public void setProdutosConvenioDatasus(Vector<String> produtos) {
		produtos_datasus = entradaApiTefCUtil.formataProdutosConvenioDatasus(produtos);
	}

	/**
	 * Keeps the Premio and copies its codigo and descricao into the annotated fields. Null clears
	 * all three.
	 */
	public void setPremio(Premio premio) {
		this.premio = premio;
		if (premio != null) {
			setCodigoPremio(premio.getCodigo());
			setDescricaoPremio(premio.getDescricao());
		} else {
			setCodigoPremio(null);
			setDescricaoPremio(null);
		}
	}

	/**
	 * operadoraValeGas must not be null, since getAutorizadora is called on it. The call
	 * overwrites cod_autorizadora, which setOperadoraPrepagoDigital and setCodigoAutorizadora also
	 * write.
	 */
	public void setOperadoraValeGas(OperadoraValeGas operadoraValeGas) {
		this.operadoraValeGas = operadoraValeGas;
		setCodigoAutorizadora(operadoraValeGas.getAutorizadora());
	}

	/**
	 * Autoboxes into the Boolean field, so after this call capacidade_contactless_pinpad is
	 * non-null. setFluxoContingencia, setMultiEC and setExecutaFinanciamentoAutorizadora do the
	 * same for their fields.
	 */
	public void setCapacidadeContactlessPinpad(boolean capacidade) {
		capacidade_contactless_pinpad = capacidade;
	}

	/**
	 * Same as the two-argument form with index 0.
	 */
	public void setListProdutoConvenioCombustivel(List<ProdutoConvenioCombustivel> listProdutoConvenioCombustivel) {
		setListProdutoConvenioCombustivel(listProdutoConvenioCombustivel, 0);
	}

	/**
	 * bombaCombustivel must not be null, because getId is read before the object is stored. The id
	 * goes into bomba_combustivel, which declares tamanho 2.
	 */
	public void setBombaCombustivel(BombaFusion bombaCombustivel) {
		bomba_combustivel = bombaCombustivel.getId();
		this.bombaCombustivel = bombaCombustivel;
	}

	public void setFluxoContingencia(boolean fluxoContingencia) {
		flag_fluxo_contingencia = fluxoContingencia;
	}

	public void setMultiEC(boolean multiEc) {
		multi_ec = multiEc;
	}

	public void setExecutaFinanciamentoAutorizadora(boolean executa) {
		flag_executa_consulta_financiamento_autorizadora = executa;
	}

	/**
	 * operadoraPrepagoDigital must not be null. Like setOperadoraValeGas, it overwrites
	 * cod_autorizadora.
	 */
	public void setOperadoraPrepagoDigital(Operadora operadoraPrepagoDigital) {
		this.operadoraPrepagoDigital = operadoraPrepagoDigital;
		setCodigoAutorizadora(operadoraPrepagoDigital.getAutorizadora());
	}

	/**
	 * Joins the array through ApitefStringUtil.arrayParaStringApitef, replacing any value built by
	 * setProdutosSplitPagamento.
	 */
	public void setListaProdutos(String[] produtos) {
		listaProdutos = stringUtil.arrayParaStringApitef(produtos);
	}

	/**
	 * The char overload turns 'A' into "A"; the String overload below stores its argument as
	 * given, null included.
	 */
	public void setTipoResposta(char tipoResposta) {
		tipo_resp = String.valueOf(tipoResposta);
	}

	public void setTipoResposta(String tipoResposta) {
		tipo_resp = tipoResposta;
	}

	/**
	 * Null clears listaProdutos. Any other value goes through setListaProdutos as a one-element
	 * array, so a single product is formatted the same way as a list of one.
	 */
	public void setProdutoPromocao(String produto) {
		if (produto == null) {
			listaProdutos = null;
		} else {
			setListaProdutos(new String[]{produto});
		}
	}

	/**
	 * flags must not be null; only its toString form is kept.
	 */
	public void setEncryptedDataFlags(EncryptedDataFlags flags) {
		encryptedDataFlags = flags.toString();
	}

	/**
	 * Uses the same null-as-false unboxing as isFallbackDigitado.
	 */
	public boolean isVerificacaoPortadorDispositivoMovel() {
		Boolean verificacaoPortadorDispositivoMovel = this.verificacaoPortadorDispositivoMovel;
		return verificacaoPortadorDispositivoMovel != null && verificacaoPortadorDispositivoMovel;
	}

	public void setVerificacaoPortadorDispositivoMovel(boolean verificacao) {
		verificacaoPortadorDispositivoMovel = verificacao;
	}

	/**
	 * Private: codigo_premio and descricao_premio change only through setPremio, so they reflect
	 * the Premio last passed there.
	 */
	private void setCodigoPremio(String codigo_premio) {
		this.codigo_premio = codigo_premio;
	}

	private void setDescricaoPremio(String descricao_premio) {
		this.descricao_premio = descricao_premio;
	}

	public int getAgencia() {
		return agencia;
	}

	public String getAidSelecionado() {
		return aid_selecionado;
	}

	/**
	 * Several getters are protected, such as those for the encrypted card data, senha and the chip
	 * decision, while their setters are public. These values are therefore readable only from this
	 * package and subclasses.
	 */
	protected String getAplicacaoCriptografada() {
		return aplic_cripto;
	}

	public String getApplicationExpirationDate() {
		return application_expiration_date;
	}

	public Boolean getAptoTratarDcc() {
		return aptoTratarDcc;
	}

	public String getBairro() {
		return bairro;
	}

	protected String getBaixaTecnica() {
		return baixa_tecnica;
	}

	public int getBanco() {
		return banco;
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

	public String getBloco() {
		return bloco;
	}

	public BombaFusion getBombaCombustivel() {
		return bombaCombustivel;
	}

	/**
	 * Returns seq_cartao, which setCardSequenceNumber writes; the value is -1 until then.
	 */
	protected int getCardSequenceNumber() {
		return seq_cartao;
	}

	protected String getCartaoCriptografado() {
		return cartao_cripto;
	}

	public String getCartaoPrepagoDigital() {
		return cartao_prepago_digital;
	}

	public CartaoSeguro getCartaoSeguro() {
		return cartaoSeguro;
	}

	public String getCep() {
		return cep;
	}

	public String getCertificadoHttps() {
		return certificadoHttps;
	}

	public String getCmc7() {
		return cmc7;
	}

	public String getCnpj() {
		return num_cnpj;
	}

	/**
	 * Keeps the underscored field name, and setCod_prom_visanet matches it.
	 */
	public String getCod_prom_visanet() {
		return cod_prom_visanet;
	}

	/**
	 * Returns cod_aut_orig, the field with codigo 0095.
	 */
	public String getCodigoAutorizacao() {
		return cod_aut_orig;
	}

	public String getCodigoAutorizacaoEstabelecimento() {
		return cod_autorizacao_estab;
	}

	public String getCodigoAutorizadora() {
		return cod_autorizadora;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public String getCodigoBarrasCartaoPrepago() {
		return codigo_barras_cartao_prepago;
	}

	public String getCodigoBarrasParcial() {
		return codigoBarrasParcial;
	}

	public int getCodigoCliente() {
		return codigoCliente;
	}

	public String getCodigoDesbloqueioCartao() {
		return codigo_desbloqueio_cartao;
	}

	public int getCodigoGrupoMultiEC() {
		return codigo_grupo_multiec;
	}

	public int getCodigoMoedaChip() {
		return codigoMoedaChip;
	}

	public String getCodigoPin() {
		return codigo_pin;
	}

	public String getCodigoPlano() {
		return codigoPlano;
	}

	public String getCodigoPremio() {
		return codigo_premio;
	}

	public Integer getCodigoProduto() {
		return cod_produto;
	}

	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	public String getCodigoPromocaoDotz() {
		return codigo_promocao_dotz;
	}

	public String getCodigoProximaTransacao() {
		return cod_prox_trans;
	}

	protected String getCodigoRedeCargaTabelaPin() {
		return rede_tabpin;
	}

	public String getCodigoRetirada() {
		return codigoRetirada;
	}

	protected String getCodigoTabela() {
		return codigo_tabela;
	}

	public String getCodigoTerminalOriginal() {
		return codigo_terminal_original;
	}

	public String getCodigoTransacao() {
		return cod_trans;
	}

	public String getCodigoUsuarioPdv() {
		return codigoUsuarioPdv;
	}

	public String getCodigoVoucherCtah() {
		return codigo_voucher_ctah;
	}

	public String getComplemento() {
		return complemento;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to its elements are seen by this
	 * object.
	 */
	public String[] getComunicacaoCTF() {
		return comunicacaoCTF;
	}

	/**
	 * Returns the object kept by setConfirmacaoPositiva, not the formatted conf_positiva.
	 */
	public DadosConfirmacaoPositiva getConfirmacaoPositiva() {
		return dadosConfirmacaoPositiva;
	}

	public long getContaCorrente() {
		return contaCorrente;
	}

	public String getCpf() {
		return num_cpf;
	}

	/**
	 * Returns the CodigoCvv object; the cvv2 string has no getter in this class.
	 */
	public CodigoCvv getCvv2() {
		return cvv;
	}

	protected String getDadosCTFClient() {
		return dados_ctfclient;
	}

	public String getDadosChip() {
		return dados_chip;
	}

	protected String getDadosConsultaAvs() {
		return dados_avs;
	}

	protected String getDadosCorrespondenteBancario() {
		return dados_corresp_banc;
	}

	protected String getDadosCreditoDigital() {
		return dados_credito_digital;
	}

	public String getDadosDcc() {
		return dadosDcc;
	}

	public String getDadosFinaisChip() {
		return dadosfinais_chip;
	}

	protected String getDadosGeraisPin() {
		return dados_gerais_pin;
	}

	/**
	 * Returns whichever string the last setDadosPagamento overload stored, formatted or raw.
	 */
	protected String getDadosPagamento() {
		return dados_pagamento;
	}

	protected String getDadosVisanetPin() {
		return dados_visanet_pin;
	}

	public Date getDataCheque() {
		return dataCheque;
	}

	protected Date getDataCliente() {
		return data_cliente;
	}

	public Date getDataEmissao() {
		return data_emissao;
	}

	public Date getDataNascimentoCliente() {
		return dataNascimentoCliente;
	}

	public Date getDataTransacao() {
		return data_trans;
	}

	public String getDataVencCriptoTapOnPhone() {
		return dataVencCriptoTapOnPhone;
	}

	public Date getDataVencimento() {
		return data_venc;
	}

	public Date getDataVencimentoCorBan() {
		return data_venc_corban;
	}

	public Date getDataVencimentoDebito() {
		return data_venc_debito;
	}

	public String getDdd() {
		return ddd;
	}

	/**
	 * Returns -1 until setDecisaoChip parses a char.
	 */
	protected int getDecisaoChip() {
		return decisao_chip;
	}

	public String getDescricaoPremio() {
		return descricao_premio;
	}

	public int getDiasPrimeiraParcela() {
		return dias_primeira_parcela;
	}

	public int getDigitoVerificadortelefone() {
		return digitoVerificadortelefone;
	}

	public String getEncryptedDataBlock() {
		return encryptedDataBlock;
	}

	public String getEncryptedDataFlags() {
		return encryptedDataFlags;
	}

	public String getEndereco() {
		return endereco;
	}

	public ResumoEstatistica getEstatistica() {
		return null;
	}

	protected String getFlagBaixaTecnicaVisanet() {
		return flag_baixa_tecnica;
	}

	public Boolean getFlagHabilitaPlataformaDescontos() {
		return flag_habilita_plataforma_descontos;
	}

	public int getFluxoTef() {
		return fluxo_tef;
	}

	public String getFormasPagamentoValor() {
		return formas_pagamento_valor;
	}

	public FormatoCodigoBarrasEnum getFormatoCodigoBarrasEnum() {
		return formatoCodigoBarrasEnum;
	}

	public String getHeaderDatasus() {
		return header_datasus;
	}

	public int getIdentificacaoPagamento() {
		return identificacaoPagamento;
	}

	public String getIdentificacaoPagamentoFatura() {
		return identificacao_pagamento_fatura;
	}

	public String getIdentificadorCartaoQualidade() {
		return identificadorCartaoQualidade;
	}

	public int getIndiceCargaTabelaPin() {
		return ind_tabpin;
	}

	public String getIndiceChaveTerminal() {
		return indiceChaveTerminal;
	}

	public int getIndiceWorkingKey() {
		return indiceWorkingKey;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Returns the list itself, not a copy. The formatted info_adic is read through
	 * getInformacoesAdicionaisVisanet.
	 */
	public List<InformacoesAdicionais> getInformacoesAdicionais() {
		return listInformacoesAdicionais;
	}

	public List<InformacoesAdicionais> getInformacoesAdicionaisPrevias() {
		return listInformacoesAdicionaisPrevias;
	}

	protected String getInformacoesAdicionaisVisanet() {
		return info_adic;
	}

	public String getInstituicaoEmissora() {
		return instituicao_emissora;
	}

	/**
	 * Returns moeda_chip, the field setIssuerCountryCode writes. It is separate from
	 * codigoMoedaChip, which getCodigoMoedaChip reads.
	 */
	protected int getIssuerCountryCode() {
		return moeda_chip;
	}

	public String getIssuerScriptResult() {
		return scripts_chip;
	}

	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	public List<ProdutoConvenioCombustivel> getListProdutoConvenioCombustivel() {
		return listProdutoConvenioCombustivel;
	}

	public String getListaProdutos() {
		return listaProdutos;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Returns wk_index, set by setMasterKeyIndex. The char accessor getIndiceMasterKey reads
	 * sol_senha instead.
	 */
	public int getMasterKeyIndex() {
		return wk_index;
	}

	public String getMatriculaOperador() {
		return matricula_operador;
	}

	public String getMatriculaSupervisor() {
		return matricula_supervisor;
	}

	public ModoEntrada getModoEntrada() {
		return this.modoEntrada;
	}

	protected int getMoeda() {
		return moeda;
	}

	public int getMotivoDesfazimento() {
		return motivo_desfazimento;
	}

	public String getNomeCliente() {
		return nome_cli;
	}

	public String getNomeFabricanteAc() {
		return nome_fabricante_ac;
	}

	public String getNomeOperadora() {
		return nomeOperadora;
	}

	public String getNsuAutorizacao() {
		return nsu_aut;
	}

	public int getNsuCtf() {
		return nsu_ctf;
	}

	public int getNsuCtfNegadaCartao() {
		return nsu_ctf_negada_cartao;
	}

	public int getNsuCtfTransacaoOriginal() {
		return nsu_ctf_trans_orig;
	}

	/**
	 * Reads the annotated numero_item; getNumeroItem reads the unannotated numeroItem.
	 */
	public String getNumItem() {
		return numero_item;
	}

	public String getNumPlano() {
		return numero_plano;
	}

	protected String getNumeroAplicacao() {
		return num_aplic;
	}

	public long getNumeroCheque() {
		return numeroCheque;
	}

	public int getNumeroCiclos() {
		return num_ciclos;
	}

	public String getNumeroCupom() {
		return num_cupom;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public String getNumeroItem() {
		return numeroItem;
	}

	public int getNumeroParcelas() {
		return num_parcelas;
	}

	public String getNumeroPlano() {
		return numeroPlano;
	}

	public String getNumeroSerieChaveDUKPTDES() {
		return num_serie_chave_dukpt_des;
	}

	public String getNumeroSerieChaveDadosDUKPT3DES() {
		return num_serie_chave_dados_dukpt_3des;
	}

	protected String getNumeroSerieChaveSenha() {
		return num_serie_chave;
	}

	public String getNumeroSeriePin() {
		return num_serie_pin;
	}

	public String getNumeroTerminalOriginal() {
		return numero_terminal_original;
	}

	/**
	 * Returns 0 unless setNumeroTransacao changes it, since the constructor also sets 0.
	 */
	public int getNumeroTransacao() {
		return num_trans;
	}

	public String getOperacao() {
		return operacao;
	}

	protected String getOperacaoConsultada() {
		return operacao_cons;
	}

	public String getOperadora() {
		return operadora;
	}

	public Operadora getOperadoraPrepagoDigital() {
		return operadoraPrepagoDigital;
	}

	public String getOperadoraTelefone() {
		return this.operadoraTelefone;
	}

	public OperadoraValeGas getOperadoraValeGas() {
		return operadoraValeGas;
	}

	public Integer getOptInPromocao() {
		return optInPromocao;
	}

	public String getOrderId() {
		return orderId;
	}

	public OrigemTransacaoEnum getOrigemTransacao() {
		return origem_transacao;
	}

	public String getPAN() {
		return num_cartao;
	}

	public String getPANCripto() {
		return num_cartao_cripto;
	}

	public String getPagadorCpfCnpj() {
		return pagador_cpf_cnpj;
	}

	public String getPagadorRazaoSocial() {
		return pagador_razao_social;
	}

	public String getPanCriptoTapOnPhone() {
		return panCriptoTapOnPhone;
	}

	public String getPedido() {
		return pedido;
	}

	public String getPixPSPReceiver() {
		return pixPSPReceiver;
	}

	public String getPixTransactionId() {
		return pixTransactionId;
	}

	public int getPracaCompensacao() {
		return pracaCompensacao;
	}

	public Premio getPremio() {
		return premio;
	}

	public String getProdutoSelecionadoDotz() {
		return produto_selecionado_dotz;
	}

	public String getProdutoSplitPagamentoSellerId() {
		return produtoSplitPagamentoSellerId;
	}

	public ProdutoValeGas getProdutoValeGas() {
		return produtoValeGas;
	}

	public String getProdutosConvenioDatasus() {
		return produtos_datasus;
	}

	protected String getProdutosConvenioFarmacia() {
		return prod_conv_farmacia;
	}

	public String getQrcodeHash() {
		return qrcodeHash;
	}

	public int getQuantiaItens() {
		return quantia_itens;
	}

	public int getQuantidadePremios() {
		return qtd_premios;
	}

	public int getQuantidadeProdutos() {
		return qt_produtos;
	}

	protected int getRetornoBibliotecaCompartilhada() {
		return cod_retorno_bib;
	}

	public String getRg() {
		return num_rg;
	}

	public String getSacadorCpfCnpj() {
		return sacador_cpf_cnpj;
	}

	public String getSacadorRazaoSocial() {
		return sacador_razao_social;
	}

	protected String getSenha() {
		return senha;
	}

	public String getSenhaCriptoTapOnPhone() {
		return senhaCriptoTapOnPhone;
	}

	protected int getSenhaOfflineChip() {
		return senhaoff_chip;
	}

	public int getStatusChip() {
		return status_chip;
	}

	public int getStatusComunicacaoHost() {
		return status_com;
	}

	public int getStatusOffline2nd() {
		return status_offline_2nd;
	}

	public SubComercio getSubComercio() {
		return subComercio;
	}

	public String getTagsGenericCommand() {
		return tags_generic_command;
	}

	public String getTelefone() {
		return telefone;
	}

	public String getTelefoneFixo() {
		return num_telefone_fixo;
	}

	public String getTelefoneMovel() {
		return num_telefone_movel;
	}

	/**
	 * Returns the formatted timeout from setTimeout; getTimeoutCtf below returns the raw value
	 * given to setTimeoutCtf.
	 */
	protected int getTimeout() {
		return time_out;
	}

	public int getTimeoutCtf() {
		return time_out_ctf;
	}

	public Date getTimestamp() {
		return time_stamp;
	}

	public int getTipoAplicacaoChip() {
		return tipo_aplic_chip;
	}

	protected String getTipoAutorizadora() {
		return tipo_aut;
	}

	protected int getTipoCartao() {
		return tipo_cartao;
	}

	public int getTipoConsultaCredito() {
		return tipoConsultaCredito;
	}

	public int getTipoCreditoCompra() {
		return tipoCreditoCompra;
	}

	public int getTipoDocumento() {
		return tipoDocumento;
	}

	public int getTipoGarantia() {
		return tipo_garantia;
	}

	public int getTipoIdentificacao4all() {
		return tipo_identificacao_4all;
	}

	public int getTipoIdentificacaoDotz() {
		return tipo_identificacao_dotz;
	}

	public int getTipoIdentificacaoPagamentoFatura() {
		return tipo_identificacao_pagamento_fatura;
	}

	protected String getTipoPin() {
		return tipo_pin;
	}

	public String getTipoResposta() {
		return tipo_resp;
	}

	public String getToken() {
		return token;
	}

	public String getTokenTerminal() {
		return tokenTerminal;
	}

	public String getTrilha1() {
		return trilha1;
	}

	protected String getTrilha1Criptografada() {
		return trilha1_cripto;
	}

	public String getTrilha2CriptoTapOnPhone() {
		return trilha2CriptoTapOnPhone;
	}

	protected String getTrilha2Criptografada() {
		return trilha2_cripto;
	}

	public BigDecimal getValorAcrescimo() {
		return val_acres;
	}

	public BigDecimal getValorCancelamento() {
		return val_cancel;
	}

	public BigDecimal getValorCashBack() {
		return valor_cashback;
	}

	public BigDecimal getValorDesconto() {
		return val_desc;
	}

	public BigDecimal getValorDocumento() {
		return valorDocumento;
	}

	public BigDecimal getValorEntrada() {
		return valor_entrada;
	}

	public BigDecimal getValorJurosCorban() {
		return valor_juros_corban;
	}

	public long getValorMilhas() {
		return valor_milhas;
	}

	public BigDecimal getValorMultaCorban() {
		return valor_multa_corban;
	}

	public BigDecimal getValorPagamentoCorban() {
		return valorPagamentoCorban;
	}

	public BigDecimal getValorParcela() {
		return val_parcela;
	}

	public BigDecimal getValorPrepago() {
		return valorPrepago;
	}

	public BigDecimal getValorTaxaEmbarque() {
		return valor_tx_embarque;
	}

	public BigDecimal getValorTaxaServico() {
		return valor_tx_servico;
	}

	public BigDecimal getValorTransacao() {
		return valor;
	}

	protected String getVersaoAc() {
		return versao_ac;
	}

	/**
	 * Returns versao_bib_04. getVersaoEspecificacaoRedeEMV returns versao_bib_comp, and versao_bib
	 * has no getter here.
	 */
	public String getVersaoBibliotecaRedeEMV() {
		return versao_bib_04;
	}

	protected String getVersaoClient() {
		return versao_client;
	}

	public String getVersaoEspecificacaoRedeEMV() {
		return versao_bib_comp;
	}

	public String getWFlags() {
		return wFlags;
	}

	public boolean isCapturaDigito() {
		return capturaDigito;
	}

	/**
	 * Returns the Boolean as stored, so null is possible, unlike the is-methods that unbox with a
	 * null check.
	 */
	public Boolean isHabilitaCache1F() {
		return habilitaCache1F;
	}

	/**
	 * Only 1 counts as true; the initial -1 and 0 both give false.
	 */
	public boolean isPermiteAprovacaoValorParcial() {
		return permite_aprovacao_valor_parcial == 1;
	}

	/**
	 * Stores 1 for true and 0 for false in an int that otherwise stays -1. setAssinaturaChip,
	 * setChipBloqueadoOffline, setClientSuportaPlataformaPromocional and setFlagCargaTabela follow
	 * the same rule.
	 */
	public void setAcSuportaPlataformaPromocional(boolean ac_suporta_pp) {
		this.ac_suporta_pp = ac_suporta_pp ? 1 : 0;
	}

	public void setAdicionais(String dados_adicionais) {
		this.dados_adicionais = dados_adicionais;
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
	}

	public void setAidSelecionado(String aid_selecionado) {
		this.aid_selecionado = aid_selecionado;
	}

	public void setAmexEmvKernelVersion(String amexEmvKernelVersion) {
		this.amexEmvKernelVersion = amexEmvKernelVersion;
	}

	public void setAplicacaoCriptografada(String aplic_cripto) {
		this.aplic_cripto = aplic_cripto;
	}

	public void setApplicationExpirationDate(String application_expiration_date) {
		this.application_expiration_date = application_expiration_date;
	}

	public void setApplicationLabel(String application_label) {
		this.application_label = application_label;
	}

	public void setAptoTratarDcc(Boolean aptoTratarDcc) {
		this.aptoTratarDcc = aptoTratarDcc;
	}

	public void setAssinaturaChip(boolean assinatura_chip) {
		this.assinatura_chip = assinatura_chip ? 1 : 0;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setBaixaTecnica(String baixa_tecnica) {
		this.baixa_tecnica = baixa_tecnica;
	}

	public void setBanco(int banco) {
		this.banco = banco;
	}

	public void setBeneficiarioCpfCnpj(String beneficiario_cpf_cnpj) {
		this.beneficiario_cpf_cnpj = beneficiario_cpf_cnpj;
	}

	public void setBeneficiarioNomeFantasia(String beneficiario_nome_fantasia) {
		this.beneficiario_nome_fantasia = beneficiario_nome_fantasia;
	}

	public void setBeneficiarioRazaoSocial(String beneficiario_razao_social) {
		this.beneficiario_razao_social = beneficiario_razao_social;
	}

	public void setBloco(String bloco) {
		this.bloco = bloco;
	}

	public void setCapturaDigito(boolean capturaDigito) {
		this.capturaDigito = capturaDigito;
	}

	public void setCardSequenceNumber(int seq_cartao) {
		this.seq_cartao = seq_cartao;
	}

	public void setCartaoCriptografado(String cartao_cripto) {
		this.cartao_cripto = cartao_cripto;
	}

	public void setCartaoPrepagoDigital(String cartao_prepago_digital) {
		this.cartao_prepago_digital = cartao_prepago_digital;
	}

	public void setCartaoSeguro(CartaoSeguro cartaoSeguro) {
		this.cartaoSeguro = cartaoSeguro;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setCertificadoCriptografico(String certificado_rsa) {
		this.certificado_rsa = certificado_rsa;
	}

	public void setCertificadoHttps(String certificadoHttps) {
		this.certificadoHttps = certificadoHttps;
	}

	public void setChipBloqueadoOffline(boolean bloqueado_offline) {
		this.bloqueado_offline = bloqueado_offline ? 1 : 0;
	}

	public void setClientSuportaPlataformaPromocional(boolean client_suporta_pp) {
		this.client_suporta_pp = client_suporta_pp ? 1 : 0;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public void setCnpj(String num_cnpj) {
		this.num_cnpj = num_cnpj;
	}

	public void setCod_prom_visanet(String cod_prom_visanet) {
		this.cod_prom_visanet = cod_prom_visanet;
	}

	/**
	 * A null code is ignored and the previous cod_adquirente is kept, so this setter cannot clear
	 * the field.
	 */
	public void setCodigoAdquirenteWeb(String cod_adquirente) {
		if (cod_adquirente != null)
			this.cod_adquirente = cod_adquirente;
	}

	public void setCodigoAutorizacao(String cod_aut_orig) {
		this.cod_aut_orig = cod_aut_orig;
	}

	public void setCodigoAutorizacaoEstabelecimento(String cod_autorizacao_estab) {
		this.cod_autorizacao_estab = cod_autorizacao_estab;
	}

	public void setCodigoAutorizacaoFusion(String codigo_autorizacao_fusion) {
		this.codigo_autorizacao_fusion = codigo_autorizacao_fusion;
	}

	/**
	 * Also written by setOperadoraValeGas and setOperadoraPrepagoDigital; whichever runs last
	 * decides the value.
	 */
	public void setCodigoAutorizadora(String cod_autorizadora) {
		this.cod_autorizadora = cod_autorizadora;
	}

	/**
	 * Writes the int codigoBandeiraAdquirente. The String codigoBandeiraCTF has its own setter.
	 */
	public void setCodigoBandeira(int codigoBandeiraAdquirente) {
		this.codigoBandeiraAdquirente = codigoBandeiraAdquirente;
	}

	public void setCodigoBandeiraCTF(String codigoBandeiraCTF) {
		this.codigoBandeiraCTF = codigoBandeiraCTF;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	/**
	 * Ignores null and keeps the earlier value, like setCodigoAdquirenteWeb.
	 */
	public void setCodigoBarrasCartaoPrepago(String codigo_barras_cartao_prepago) {
		if (codigo_barras_cartao_prepago != null) {
			this.codigo_barras_cartao_prepago = codigo_barras_cartao_prepago;
		}
	}

	public void setCodigoBarrasParcial(String codigoBarrasParcial) {
		this.codigoBarrasParcial = codigoBarrasParcial;
	}

	public void setCodigoCliente(int codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public void setCodigoDesbloqueioCartao(String codigo_desbloqueio_cartao) {
		this.codigo_desbloqueio_cartao = codigo_desbloqueio_cartao;
	}

	public void setCodigoGrupoMultiEC(int codigo_grupo_multiec) {
		this.codigo_grupo_multiec = codigo_grupo_multiec;
	}

	public void setCodigoMoedaChip(int codigoMoedaChip) {
		this.codigoMoedaChip = codigoMoedaChip;
	}

	/**
	 * Ignores null in the same way, so once set, codigo_pin cannot be cleared through this setter.
	 */
	public void setCodigoPin(String codigo_pin) {
		if (codigo_pin != null) {
			this.codigo_pin = codigo_pin;
		}
	}

	public void setCodigoPlano(String codigoPlano) {
		this.codigoPlano = codigoPlano;
	}

	public void setCodigoPreAutorizacao(String codigo_pre_autorizacao) {
		this.codigo_pre_autorizacao = codigo_pre_autorizacao;
	}

	public void setCodigoProduto(Integer cod_produto) {
		this.cod_produto = cod_produto;
	}

	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}

	public void setCodigoPromocaoDotz(String codigo_promocao_dotz) {
		this.codigo_promocao_dotz = codigo_promocao_dotz;
	}

	public void setCodigoProximaTransacao(String cod_prox_trans) {
		this.cod_prox_trans = cod_prox_trans;
	}

	/**
	 * Stores the raw int that getCodigoRedeAdquirenteChip later zero-pads below 10.
	 */
	public void setCodigoRedeAdquirenteChip(int rede_chip) {
		this.rede_chip = rede_chip;
	}

	public void setCodigoRedeCargaTabelaPin(String rede_tabpin) {
		this.rede_tabpin = rede_tabpin;
	}

	public void setCodigoRetirada(String codigoRetirada) {
		this.codigoRetirada = codigoRetirada;
	}

	public void setCodigoTerminalOriginal(String codigo_terminal_original) {
		this.codigo_terminal_original = codigo_terminal_original;
	}

	public void setCodigoTransacao(String cod_trans) {
		this.cod_trans = cod_trans;
	}

	public void setCodigoUsuarioPdv(String codigoUsuarioPdv) {
		this.codigoUsuarioPdv = codigoUsuarioPdv;
	}

	public void setCodigoVanAlfa(String cod_van_alfa) {
		this.cod_van_alfa = cod_van_alfa;
	}

	public void setCodigoVoucherCtah(String codigo_voucher_ctah) {
		this.codigo_voucher_ctah = codigo_voucher_ctah;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	/**
	 * Stores the reference without taking a copy.
	 */
	public void setComunicacaoCTF(String[] comunicacaoCTF) {
		this.comunicacaoCTF = comunicacaoCTF;
	}

	public void setContaCorrente(long contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public void setContactlessEmvKernelVersion(String contactlessEmvKernelVersion) {
		this.contactlessEmvKernelVersion = contactlessEmvKernelVersion;
	}

	public void setCpf(String num_cpf) {
		this.num_cpf = num_cpf;
	}

	/**
	 * Protected, unlike most setters; setDadosCTFClientDraft below is protected too.
	 */
	protected void setDadosCTFClient(String dados_ctfclient) {
		this.dados_ctfclient = dados_ctfclient;
	}

	protected void setDadosCTFClientDraft(String dados_ctfclient_draft) {
		this.dados_ctfclient_draft = dados_ctfclient_draft;
	}

	public void setDadosChip(String dados_chip) {
		this.dados_chip = dados_chip;
	}

	public void setDadosComplementaresTef(String dados_complementares_tef) {
		this.dados_complementares_tef = dados_complementares_tef;
	}

	public void setDadosConsultaAvs(String dados_avs) {
		this.dados_avs = dados_avs;
	}

	public void setDadosCorrespondenteBancario(String dados_corresp_banc) {
		this.dados_corresp_banc = dados_corresp_banc;
	}

	public void setDadosDcc(String dadosDcc) {
		this.dadosDcc = dadosDcc;
	}

	public void setDadosFinaisChip(String dadosfinais_chip) {
		this.dadosfinais_chip = dadosfinais_chip;
	}

	public void setDadosGeraisPin(String dados_gerais_pin) {
		this.dados_gerais_pin = dados_gerais_pin;
	}

	/**
	 * Stores the argument unchanged, replacing any value built by the Vector overload.
	 */
	public void setDadosPagamento(String dados_pagamento) {
		this.dados_pagamento = dados_pagamento;
	}

	public void setDadosRedeAdquirente(String dados_rede_adquirente) {
		this.dados_rede_adquirente = dados_rede_adquirente;
	}

	public void setDadosSimulacaoCrediario(String dadosSimulacaoCrediario) {
		this.dadosSimulacaoCrediario = dadosSimulacaoCrediario;
	}

	public void setDadosVisanetPin(String dados_visanet_pin) {
		this.dados_visanet_pin = dados_visanet_pin;
	}

	public void setDataCheque(Date dataCheque) {
		this.dataCheque = dataCheque;
	}

	public void setDataCliente(Date data_cliente) {
		this.data_cliente = data_cliente;
	}

	public void setDataEmissao(Date data_emissao) {
		this.data_emissao = data_emissao;
	}

	public void setDataNascimentoCliente(Date dataNascimentoCliente) {
		this.dataNascimentoCliente = dataNascimentoCliente;
	}

	public void setDataTransacao(Date data_trans) {
		this.data_trans = data_trans;
	}

	public void setDataVencCriptoTapOnPhone(String dataVencCriptoTapOnPhone) {
		this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
	}

	public void setDataVencimento(Date data_venc) {
		this.data_venc = data_venc;
	}

	public void setDataVencimentoCorBan(Date data_venc_corban) {
		this.data_venc_corban = data_venc_corban;
	}

	public void setDataVencimentoDebito(Date data_venc_debito) {
		this.data_venc_debito = data_venc_debito;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public void setDiasPrimeiraParcela(int dias_primeira_parcela) {
		this.dias_primeira_parcela = dias_primeira_parcela;
	}

	public void setDigitoVerificadortelefone(int digitoVerificadortelefone) {
		this.digitoVerificadortelefone = digitoVerificadortelefone;
	}

	public void setDiscoverEmvKernelVersion(String discoverEmvKernelVersion) {
		this.discoverEmvKernelVersion = discoverEmvKernelVersion;
	}

	/**
	 * Returns early on null and keeps the earlier value; setDocumentoDepositante does the same.
	 */
	public void setDocumentoBeneficiario(String doc_beneficiario) {
		if (doc_beneficiario == null)
			return;
		this.doc_beneficiario = doc_beneficiario;
	}

	public void setDocumentoDepositante(String doc_depositante) {
		if (doc_depositante == null)
			return;
		this.doc_depositante = doc_depositante;
	}

	public void setEncryptedDataBlock(String encryptedDataBlock) {
		this.encryptedDataBlock = encryptedDataBlock;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setFabricantePinpad(String fabricante_pinpad) {
		this.fabricante_pinpad = fabricante_pinpad;
	}

	/**
	 * Writes carga_pin as 1 or 0.
	 */
	public void setFlagCargaTabela(boolean carga_pin) {
		this.carga_pin = carga_pin ? 1 : 0;
	}

	public void setFlagHabilitaPlataformaDescontos(Boolean flag_habilita_plataforma_descontos) {
		this.flag_habilita_plataforma_descontos = flag_habilita_plataforma_descontos;
	}

	/**
	 * Stores 1 or 0. flag_trace below follows the same rule, and dias_trace is set separately by
	 * setQtdDiasTrace.
	 */
	public void setFlagPingUDP(boolean flag_ping_udp) {
		this.flag_ping_udp = flag_ping_udp ? 1 : 0;
	}

	public void setFlagTrace(boolean flag_trace) {
		this.flag_trace = flag_trace ? 1 : 0;
	}

	public void setFluxoTef(int fluxo_tef) {
		this.fluxo_tef = fluxo_tef;
	}

	public void setFormasPagamentoValor(String formas_pagamento_valor) {
		this.formas_pagamento_valor = formas_pagamento_valor;
	}

	public void setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum formatoCodigoBarrasEnum) {
		this.formatoCodigoBarrasEnum = formatoCodigoBarrasEnum;
	}

	public void setHabilitaCache1F(Boolean habilitaCache1F) {
		this.habilitaCache1F = habilitaCache1F;
	}

	/**
	 * Keeps the caller's list reference.
	 */
	public void setHashChavePublica(List<String> hashChavePublica) {
		this.hashChavePublica = hashChavePublica;
	}

	public void setHeaderDatasus(String header_datasus) {
		this.header_datasus = header_datasus;
	}

	public void setIdentificacaoPagamento(int identificacaoPagamento) {
		this.identificacaoPagamento = identificacaoPagamento;
	}

	public void setIdentificacaoPagamentoFatura(String identificacao_pagamento_fatura) {
		this.identificacao_pagamento_fatura = identificacao_pagamento_fatura;
	}

	public void setIdentificacaoSolucaoCerta(String identificacaoSolucaoCerta) {
		this.identificacaoSolucaoCerta = identificacaoSolucaoCerta;
	}

	public void setIdentificadorCartaoQualidade(String identificadorCartaoQualidade) {
		this.identificadorCartaoQualidade = identificadorCartaoQualidade;
	}

	/**
	 * Writes tkid (codigo 0280) under a different setter name.
	 */
	public void setIdentificadorChaveRSA(String tkid) {
		this.tkid = tkid;
	}

	public void setIdentificadorWallet(String identificador_wallet) {
		this.identificador_wallet = identificador_wallet;
	}

	/**
	 * A String field with tamanho 2 and a null initializer, while the neighbouring chip fields are
	 * ints starting at -1.
	 */
	public void setIndiceAid(String indice_aid) {
		this.indice_aid = indice_aid;
	}

	public void setIndiceCargaTabelaPin(int ind_tabpin) {
		this.ind_tabpin = ind_tabpin;
	}

	public void setIndiceChaveTerminal(String indiceChaveTerminal) {
		this.indiceChaveTerminal = indiceChaveTerminal;
	}

	public void setIndiceWorkingKey(int indiceWorkingKey) {
		this.indiceWorkingKey = indiceWorkingKey;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setInstituicaoEmissora(String instituicao_emissora) {
		this.instituicao_emissora = instituicao_emissora;
	}

	/**
	 * Writes moeda_chip, the same field getIssuerCountryCode reads.
	 */
	public void setIssuerCountryCode(int moeda_chip) {
		this.moeda_chip = moeda_chip;
	}

	public void setIssuerScriptResult(String scripts_chip) {
		this.scripts_chip = scripts_chip;
	}

	public void setKsnDadosTapOnPhone(String ksnDadosTapOnPhone) {
		this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
	}

	public void setKsnPan(String ksnPan) {
		this.ksnPan = ksnPan;
	}

	public void setKsnSenhaTapOnPhone(String ksnSenhaTapOnPhone) {
		this.ksnSenhaTapOnPhone = ksnSenhaTapOnPhone;
	}

	public void setKsnTrilha1(String ksnTrilha1) {
		this.ksnTrilha1 = ksnTrilha1;
	}

	public void setKsnTrilha2(String ksnTrilha2) {
		this.ksnTrilha2 = ksnTrilha2;
	}

	public void setLinhaDigitavel(String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	public void setListaCifras(List<String> listaCifras) {
		this.listaCifras = listaCifras;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Writes wk_index; setIndiceMasterKey writes the separate char in sol_senha.
	 */
	public void setMasterKeyIndex(int wk_index) {
		this.wk_index = wk_index;
	}

	public void setMastercardEmvKernelVersion(String mastercardEmvKernelVersion) {
		this.mastercardEmvKernelVersion = mastercardEmvKernelVersion;
	}

	public void setMatriculaOperador(String matricula_operador) {
		this.matricula_operador = matricula_operador;
	}

	/**
	 * Ignores null, so an existing matricula_supervisor is kept.
	 */
	public void setMatriculaSupervisor(String matricula_supervisor) {
		if (matricula_supervisor != null) {
			this.matricula_supervisor = matricula_supervisor;
		}
	}

	/**
	 * Writes the int tipo_criptografia_dados; setModoCriptografiaDados writes the char in
	 * metodo_cripto_dados instead.
	 */
	public void setMetodoCriptografiaDados(int tipo_criptografia_dados) {
		this.tipo_criptografia_dados = tipo_criptografia_dados;
	}

	public void setMetodoCriptografiaSenha(int tipo_criptografia_senha) {
		this.tipo_criptografia_senha = tipo_criptografia_senha;
	}

	public void setModeloHardware(String modelo_hardware) {
		this.modelo_hardware = modelo_hardware;
	}

	/**
	 * The enum overload, used by the constructor; the deprecated int overload resolves an id
	 * first.
	 */
	public void setModoEntrada(ModoEntrada modoEntrada) {
		this.modoEntrada = modoEntrada;
	}

	public void setMoeda(int moeda) {
		this.moeda = moeda;
	}

	public void setMotivoDesfazimento(int motivo_desfazimento) {
		this.motivo_desfazimento = motivo_desfazimento;
	}

	public void setNomeCliente(String nome_cli) {
		this.nome_cli = nome_cli;
	}

	public void setNomeFabricanteAc(String nome_fabricante_ac) {
		this.nome_fabricante_ac = nome_fabricante_ac;
	}

	public void setNomeOperadora(String nomeOperadora) {
		this.nomeOperadora = nomeOperadora;
	}

	public void setNovaSenha(String nova_senha) {
		this.nova_senha = nova_senha;
	}

	public void setNovaSenhaConfirmacao(String confirmacao_nova_senha) {
		this.confirmacao_nova_senha = confirmacao_nova_senha;
	}

	public void setNsuAutorizacao(String nsu_aut) {
		this.nsu_aut = nsu_aut;
	}

	public void setNsuCtf(int nsu_ctf) {
		this.nsu_ctf = nsu_ctf;
	}

	public void setNsuCtfNegadaCartao(int nsu_ctf_negada_cartao) {
		this.nsu_ctf_negada_cartao = nsu_ctf_negada_cartao;
	}

	public void setNsuCtfTransacaoOriginal(int nsu_ctf_trans_orig) {
		this.nsu_ctf_trans_orig = nsu_ctf_trans_orig;
	}

	/**
	 * Writes the annotated numero_item; setNumeroItem writes numeroItem.
	 */
	public void setNumItem(String numero_item) {
		this.numero_item = numero_item;
	}

	public void setNumPlano(String numero_plano) {
		this.numero_plano = numero_plano;
	}

	public void setNumeroAplicacao(String num_aplic) {
		this.num_aplic = num_aplic;
	}

	public void setNumeroCasasDecimais(int numero_casas_decimais) {
		this.numero_casas_decimais = numero_casas_decimais;
	}

	public void setNumeroCheque(long numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public void setNumeroCiclos(int num_ciclos) {
		this.num_ciclos = num_ciclos;
	}

	public void setNumeroCupom(String num_cupom) {
		this.num_cupom = num_cupom;
	}

	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}

	/**
	 * Writes only the unannotated numeroItem.
	 */
	public void setNumeroItem(String numeroItem) {
		this.numeroItem = numeroItem;
	}

	public void setNumeroParcelas(int num_parcelas) {
		this.num_parcelas = num_parcelas;
	}

	public void setNumeroPlano(String numeroPlano) {
		this.numeroPlano = numeroPlano;
	}

	public void setNumeroSerieChaveConfirmacaoPositiva(String num_serie_chave_conf_positiva) {
		this.num_serie_chave_conf_positiva = num_serie_chave_conf_positiva;
	}

	public void setNumeroSerieChaveDUKPTDES(String num_serie_chave_dukpt_des) {
		this.num_serie_chave_dukpt_des = num_serie_chave_dukpt_des;
	}

	public void setNumeroSerieChaveDadosDUKPT3DES(String num_serie_chave_dados_dukpt_3des) {
		this.num_serie_chave_dados_dukpt_3des = num_serie_chave_dados_dukpt_3des;
	}

	public void setNumeroSerieChaveSenha(String num_serie_chave) {
		this.num_serie_chave = num_serie_chave;
	}

	public void setNumeroSeriePin(String num_serie_pin) {
		this.num_serie_pin = num_serie_pin;
	}

	public void setNumeroTerminalOriginal(String numero_terminal_original) {
		this.numero_terminal_original = numero_terminal_original;
	}

	public void setNumeroTransacao(int num_trans) {
		this.num_trans = num_trans;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public void setOperacaoConsultada(String operacao_cons) {
		this.operacao_cons = operacao_cons;
	}

	public void setOperadora(String operadora) {
		this.operadora = operadora;
	}

	public void setOperadoraTelefone(String operadoraTelefone) {
		this.operadoraTelefone = operadoraTelefone;
	}

	public void setOptInPromocao(Integer optInPromocao) {
		this.optInPromocao = optInPromocao;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrigemTransacao(OrigemTransacaoEnum origem_transacao) {
		this.origem_transacao = origem_transacao;
	}

	public void setPAN(String num_cartao) {
		this.num_cartao = num_cartao;
	}

	public void setPANCripto(String num_cartao_cripto) {
		this.num_cartao_cripto = num_cartao_cripto;
	}

	public void setPagadorCpfCnpj(String pagador_cpf_cnpj) {
		this.pagador_cpf_cnpj = pagador_cpf_cnpj;
	}

	public void setPagadorRazaoSocial(String pagador_razao_social) {
		this.pagador_razao_social = pagador_razao_social;
	}

	public void setPanCriptoTapOnPhone(String panCriptoTapOnPhone) {
		this.panCriptoTapOnPhone = panCriptoTapOnPhone;
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
	}

	public void setPermiteAprovacaoValorParcial(boolean permite_aprovacao_valor_parcial) {
		this.permite_aprovacao_valor_parcial = permite_aprovacao_valor_parcial ? 1 : 0;
	}

	public void setPixPSPReceiver(String pixPSPReceiver) {
		this.pixPSPReceiver = pixPSPReceiver;
	}

	public void setPixTransactionId(String pixTransactionId) {
		this.pixTransactionId = pixTransactionId;
	}

	public void setPracaCompensacao(int pracaCompensacao) {
		this.pracaCompensacao = pracaCompensacao;
	}

	public void setProdutoSelecionadoDotz(String produto_selecionado_dotz) {
		this.produto_selecionado_dotz = produto_selecionado_dotz;
	}

	public void setProdutoSplitPagamentoSellerId(String produtoSplitPagamentoSellerId) {
		this.produtoSplitPagamentoSellerId = produtoSplitPagamentoSellerId;
	}

	/**
	 * The raw overload: the string is stored without formatting.
	 */
	public void setProdutosConvenioFarmacia(String prod_conv_farmacia) {
		this.prod_conv_farmacia = prod_conv_farmacia;
	}

	public void setPureEmvKernelVersion(String pureEmvKernelVersion) {
		this.pureEmvKernelVersion = pureEmvKernelVersion;
	}

	public void setQrcodeHash(String qrcodeHash) {
		this.qrcodeHash = qrcodeHash;
	}

	/**
	 * Writes dias_trace, which declares tamanho 3.
	 */
	public void setQtdDiasTrace(int dias_trace) {
		this.dias_trace = dias_trace;
	}

	public void setQuantiaItens(int quantia_itens) {
		this.quantia_itens = quantia_itens;
	}

	public void setQuantidadePremios(int qtd_premios) {
		this.qtd_premios = qtd_premios;
	}

	public void setQuantidadeProdutos(int qt_produtos) {
		this.qt_produtos = qt_produtos;
	}

	public void setRangeDeBins(String rangeDeBins) {
		this.rangeDeBins = rangeDeBins;
	}

	/**
	 * Replaces the initial 0 of cod_retorno_bib.
	 */
	public void setRetornoBibliotecaCompartilhada(int cod_retorno_bib) {
		this.cod_retorno_bib = cod_retorno_bib;
	}

	public void setRetornoGetInfo(int ret_get_info) {
		this.ret_get_info = ret_get_info;
	}

	public void setRg(String num_rg) {
		this.num_rg = num_rg;
	}

	public void setSacadorCpfCnpj(String sacador_cpf_cnpj) {
		this.sacador_cpf_cnpj = sacador_cpf_cnpj;
	}

	public void setSacadorRazaoSocial(String sacador_razao_social) {
		this.sacador_razao_social = sacador_razao_social;
	}

	/**
	 * A non-empty value here makes isSenhaCapturada return true.
	 */
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setSenhaCriptoTapOnPhone(String senhaCriptoTapOnPhone) {
		this.senhaCriptoTapOnPhone = senhaCriptoTapOnPhone;
	}

	/**
	 * Stores 1 or 0 in senhaoff_chip, the int the protected getSenhaOfflineChip returns.
	 */
	public void setSenhaOfflineChip(boolean senhaoff_chip) {
		this.senhaoff_chip = senhaoff_chip ? 1 : 0;
	}

	public void setServicoFuelControl(String cod_serv_fuel_control) {
		this.cod_serv_fuel_control = cod_serv_fuel_control;
	}

	public void setSoftDescriptor(String soft_descriptor) {
		this.soft_descriptor = soft_descriptor;
	}

	public void setStatusChip(int status_chip) {
		this.status_chip = status_chip;
	}

	public void setStatusComunicacaoHost(int status_com) {
		this.status_com = status_com;
	}

	public void setStatusOffline2nd(int status_offline_2nd) {
		this.status_offline_2nd = status_offline_2nd;
	}

	public void setSubComercio(SubComercio subComercio) {
		this.subComercio = subComercio;
	}

	public void setTagsGenericCommand(String tags_generic_command) {
		this.tags_generic_command = tags_generic_command;
	}

	public void setTamanhoSenha(String tam_senha) {
		this.tam_senha = tam_senha;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setTelefoneFixo(String num_telefone_fixo) {
		this.num_telefone_fixo = num_telefone_fixo;
	}

	public void setTelefoneMovel(String num_telefone_movel) {
		this.num_telefone_movel = num_telefone_movel;
	}

	public void setTimestamp(Date time_stamp) {
		this.time_stamp = time_stamp;
	}

	public void setTimestampProdutosPromocionais(String timestamp_produtos_promocionais) {
		this.timestamp_produtos_promocionais = timestamp_produtos_promocionais;
	}

	public void setTipoAplicacaoChip(int tipo_aplic_chip) {
		this.tipo_aplic_chip = tipo_aplic_chip;
	}

	public void setTipoAutorizadora(String tipo_aut) {
		this.tipo_aut = tipo_aut;
	}

	/**
	 * Writes flag_usar_emv under a different setter name.
	 */
	public void setTipoBibliotecaPinpad(int flag_usar_emv) {
		this.flag_usar_emv = flag_usar_emv;
	}

	public void setTipoCartao(int tipo_cartao) {
		this.tipo_cartao = tipo_cartao;
	}

	public void setTipoConsultaCredito(int tipoConsultaCredito) {
		this.tipoConsultaCredito = tipoConsultaCredito;
	}

	public void setTipoCreditoCompra(int tipoCreditoCompra) {
		this.tipoCreditoCompra = tipoCreditoCompra;
	}

	public void setTipoDispositivoCartao(String tipoDispositivoCartao) {
		this.tipoDispositivoCartao = tipoDispositivoCartao;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setTipoGarantia(int tipo_garantia) {
		this.tipo_garantia = tipo_garantia;
	}

	public void setTipoIdentificacao4all(int tipo_identificacao_4all) {
		this.tipo_identificacao_4all = tipo_identificacao_4all;
	}

	public void setTipoIdentificacaoDotz(int tipo_identificacao_dotz) {
		this.tipo_identificacao_dotz = tipo_identificacao_dotz;
	}

	public void setTipoIdentificacaoPagamentoFatura(int tipo_identificacao_pagamento_fatura) {
		this.tipo_identificacao_pagamento_fatura = tipo_identificacao_pagamento_fatura;
	}

	/**
	 * Replaces the two-space default from the constructor; null is accepted.
	 */
	public void setTipoPin(String tipo_pin) {
		this.tipo_pin = tipo_pin;
	}

	public void setTipoProduto(String tipo_produto) {
		this.tipo_produto = tipo_produto;
	}

	public void setTipoRecargaCelular(String tipo_recarga_celular) {
		this.tipo_recarga_celular = tipo_recarga_celular;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTokenTerminal(String tokenTerminal) {
		this.tokenTerminal = tokenTerminal;
	}

	public void setTrilha1(String trilha1) {
		this.trilha1 = trilha1;
	}

	public void setTrilha1Criptografada(String trilha1_cripto) {
		this.trilha1_cripto = trilha1_cripto;
	}

	public void setTrilha2CriptoTapOnPhone(String trilha2CriptoTapOnPhone) {
		this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
	}

	public void setTrilha2Criptografada(String trilha2_cripto) {
		this.trilha2_cripto = trilha2_cripto;
	}

	public void setUcaf(String ucaf) {
		this.ucaf = ucaf;
	}

	public void setValorAcrescimo(BigDecimal val_acres) {
		this.val_acres = val_acres;
	}

	public void setValorCancelamento(BigDecimal val_cancel) {
		this.val_cancel = val_cancel;
	}

	public void setValorCashBack(BigDecimal valor_cashback) {
		this.valor_cashback = valor_cashback;
	}

	public void setValorDesconto(BigDecimal val_desc) {
		this.val_desc = val_desc;
	}

	public void setValorDocumento(BigDecimal valorDocumento) {
		this.valorDocumento = valorDocumento;
	}

	public void setValorEntrada(BigDecimal valor_entrada) {
		this.valor_entrada = valor_entrada;
	}

	public void setValorJurosCorban(BigDecimal valor_juros_corban) {
		this.valor_juros_corban = valor_juros_corban;
	}

	/**
	 * Takes a long, matching the ten-digit field.
	 */
	public void setValorMilhas(long valor_milhas) {
		this.valor_milhas = valor_milhas;
	}

	public void setValorMultaCorban(BigDecimal valor_multa_corban) {
		this.valor_multa_corban = valor_multa_corban;
	}

	public void setValorPagamentoCorban(BigDecimal valorPagamentoCorban) {
		this.valorPagamentoCorban = valorPagamentoCorban;
	}

	public void setValorParcela(BigDecimal val_parcela) {
		this.val_parcela = val_parcela;
	}

	public void setValorPrepago(BigDecimal valorPrepago) {
		this.valorPrepago = valorPrepago;
	}

	public void setValorTaxaEmbarque(BigDecimal valor_tx_embarque) {
		this.valor_tx_embarque = valor_tx_embarque;
	}

	public void setValorTaxaServico(BigDecimal valor_tx_servico) {
		this.valor_tx_servico = valor_tx_servico;
	}

	public void setValorTransacao(BigDecimal valor) {
		this.valor = valor;
	}

	public void setVersaoAc(String versao_ac) {
		this.versao_ac = versao_ac;
	}

	public void setVersaoAplicacaoBasica(String versao_aplicacao_basica) {
		this.versao_aplicacao_basica = versao_aplicacao_basica;
	}

	public void setVersaoBibliotecaRedeEMV(String versao_bib_04) {
		this.versao_bib_04 = versao_bib_04;
	}

	public void setVersaoClient(String versao_client) {
		this.versao_client = versao_client;
	}

	public void setVersaoClientRedecard(String versao_client_redecard) {
		this.versao_client_redecard = versao_client_redecard;
	}

	/**
	 * Protected. setConfirmacaoPositiva calls it with positiva.getVersao() when the formatted data
	 * is non-empty.
	 */
	protected void setVersaoConfirmacaoPositiva(int versao_conf_positiva) {
		this.versao_conf_positiva = versao_conf_positiva;
	}

	public void setVersaoEspecificacao(String versao_especificacao) {
		this.versao_especificacao = versao_especificacao;
	}

	public void setVersaoEspecificacaoRedeEMV(String versao_bib_comp) {
		this.versao_bib_comp = versao_bib_comp;
	}

	public void setVersaoEspecificacaoRedecard(String versao_especificacao_redecard) {
		this.versao_especificacao_redecard = versao_especificacao_redecard;
	}

	public void setVersaoFirmwarePinpad(String versao_firmware_pinpad) {
		this.versao_firmware_pinpad = versao_firmware_pinpad;
	}

	public void setVersaoKernelEMV(String versao_kernel_emv) {
		this.versao_kernel_emv = versao_kernel_emv;
	}

	/**
	 * Replaces the initial 0.
	 */
	public void setVersaoPathTerminal(int versao_path_terminal) {
		this.versao_path_terminal = versao_path_terminal;
	}

	public void setVersaoRedeAdquirente(String versao_rede_adquirente) {
		this.versao_rede_adquirente = versao_rede_adquirente;
	}

	public void setVetorInicializacao(String vetorInicializacao) {
		this.vetorInicializacao = vetorInicializacao;
	}

	public void setVisaEmvKernelVersion(String visaEmvKernelVersion) {
		this.visaEmvKernelVersion = visaEmvKernelVersion;
	}

	public void setWFlags(String wFlags) {
		this.wFlags = wFlags;
	}

	/**
	 * wallet_utilizado declares tamanho 1 and starts at -1.
	 */
	public void setWalletUtilizado(int wallet_utilizado) {
		this.wallet_utilizado = wallet_utilizado;
	}

	public void setXid(String xid) {
		this.xid = xid;
	}
}
