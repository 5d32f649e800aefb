package com.fensaro.ctfclient.servicos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * <p>Dados de sa&iacute;da do processamento bypass.
 */
public class SaidaIntertefBypass {
	/**
	 * <p>C&oacute;digo de aprova&ccedil;&atilde;o da transa&ccedil;&atilde;o.
	 */
	private String cod_aprov;
	/**
	 * <p>C&oacute;digo da autorizadora.
	 */
	private String cod_autorizadora;
	/**
	 * A long holding the error code; it keeps 0 until set, so 0 also means "not set".
	 */
	private long cod_erro;
	/**
	 * <p>C&oacute;digo dado pela autorizadora que identifica o erro na transacao.
	 */
	private String cod_erro_autorizadora;
	/**
	 * <p>C&oacute;digo do IF.
	 */
	private String cod_if;
	/**
	 * <p>C&oacute;digo de origem da transa&ccedil;&atilde;o.
	 */
	private String cod_orig;
	private String cod_proc;
	/**
	 * <p>C&oacute;digo de resposta da transa&ccedil;&atilde;o.
	 */
	private String cod_resp;
	/**
	 * <p>C&oacute;digo da VAN.
	 */
	private String cod_van;
	/**
	 * <p>C&oacute;digo alfanum&eacute;rico que identifica a VAN.
	 */
	private String cod_van_alfa;
	private Date data_autorizadora;
	/**
	 * <p>Cabe&ccedil;alho DataSUS.
	 */
	private String header_datasus;
	/**
	 * The logomarca getter returns the value trimmed; the setter stores it as received.
	 */
	private String logomarca;
	private String mac;
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas com juros.
	 */
	private int max_parc_cj;
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas sem juros.
	 */
	private int max_parc_sj;
	private int min_parc_cj;
	private int min_parc_sj;
	/**
	 * <p>Mensagens de display.
	 */
	private String[] msg_display;
	/**
	 * <p>Nome da autorizadora.
	 */
	private String nome_autorizadora;
	private String nome_if;
	/**
	 * <p>Nome da VAN.
	 */
	private String nome_van;
	/**
	 * <p>NSU do autorizador.
	 */
	private String nsu_aut;
	/**
	 * Read back trimmed by nsu_ctf(); the stored value keeps any padding.
	 */
	private String nsu_ctf;
	private int num_trans;
	/**
	 * <p>N&uacute;mero de parcelas da transa&ccedil;&atilde;o.
	 */
	private int numero_parcelas;
	/**
	 * <p>Produtos DataSUS.
	 */
	private Vector<String> produto_datasus;
	/**
	 * <p>Regi&atilde;o de produtos da transa&ccedil;&atilde;o.
	 */
	private Vector<String> produto_fp;
	private int qt_produtos;
	/**
	 * <p>Retorno da transa&ccedil;&atilde;o.
	 */
	private int retorno;
	private BigDecimal saldo_cli;
	private int tipo_aprov;
	/**
	 * <p>Tipo do cart&atilde;o.
	 */
	private int tipo_cartao;
	private BigDecimal tx_juros;
	private String wkey;
	/**
	 * <p>Valor da transa&ccedil;&atilde;o.
	 */
	private BigDecimal val_trans;
	/**
	 * <p>Valor m&iacute;nimo da parcela.
	 */
	private BigDecimal valor_min_parcela;
	/**
	 * <p>Valor das parcelas.
	 */
	private BigDecimal valor_parcela;
	/**
	 * <p>Valor total da transa&ccedil;&atilde;o.
	 */
	private BigDecimal valor_total;
	private BigDecimal valor_tx_embarque;
	private BigDecimal valor_tx_servico;
	private boolean capturaCodigoSeguranca;
	private boolean capturaCodigoSegurancaObrigatorio;
	private boolean captura4UltimosDigitos;
	/**
	 * Stored as a string of exactly one character, because the only setter takes a char.
	 */
	private String indiceMasterKey;
	/**
	 * Field name is used as is; the getter and setter share the name and tell apart only by
	 * signature.
	 */
	private int CDC_PRE_habilitado;
	private String bit62;
	private boolean sol_senha;
	
	/**
	 * <p>C&oacute;digo de aprova&ccedil;&atilde;o da transa&ccedil;&atilde;o, sem espa&ccedil;os nas pontas.
	 * @return String - "cod_aprov"
	 */
	public String cod_aprov() {
		// Trims padding on read; null stays null, and a value that is only blanks comes back as an
		// empty string.
		if ( cod_aprov != null )
			return cod_aprov.trim();
		return null;
	}
	/**
	 * <p>C&oacute;digo da autorizadora, sem espa&ccedil;os nas pontas.
	 * @return String - "cod_autorizadora"
	 */
	public String cod_autorizadora() {
		if ( cod_autorizadora != null )
			return cod_autorizadora.trim();
		return null;
	}
	/**
	 * <p>C&oacute;digo do IF, sem espa&ccedil;os nas pontas.
	 * @return String - "cod_if"
	 */
	public String cod_if() {
		if ( cod_if != null )
			return cod_if.trim();
		return null;
	}
	/**
	 * <p>C&oacute;digo de resposta da transa&ccedil;&atilde;o, sem espa&ccedil;os nas pontas.
	 * @return String - "cod_resp"
	 */
	public String cod_resp() {
		if ( cod_resp != null )
			return cod_resp.trim();
		return null;
	}
	/**
	 * <p>C&oacute;digo da VAN, sem espa&ccedil;os nas pontas.
	 * @return String - "cod_van"
	 */
	public String cod_van() {
		if ( cod_van != null )
			return cod_van.trim();
		return null;
	}
	/**
	 * <p>C&oacute;digo alfanum&eacute;rico que identifica a VAN.
	 * @return String - "cod_van_alfa"
	 */
	public String cod_van_alfa() {
		// Unlike the other code getters, this returns the stored value without trimming.
		return cod_van_alfa;
	}
	/**
	 * <p>Nome da autorizadora, sem espa&ccedil;os nas pontas.
	 * @return String - "nome_autorizadora"
	 */
	public String nome_autorizadora() {
		if ( nome_autorizadora != null )
			return nome_autorizadora.trim();
		return null;
	}
	/**
	 * <p>Nome do IF, sem espa&ccedil;os nas pontas.
	 * @return String - "nome_if"
	 */
	public String nome_if() {
		if ( nome_if != null )
			return nome_if.trim();
		return null;
	}
	/**
	 * <p>Nome da VAN, sem espa&ccedil;os nas pontas.
	 * @return String - "nome_van"
	 */
	public String nome_van() {
		if ( nome_van != null )
			return nome_van.trim();
		return null;
	}
	/**
	 * <p>NSU do autorizador, sem espa&ccedil;os nas pontas.
	 * @return String - "nsu_aut"
	 */
	public String nsu_aut() {
		if ( nsu_aut != null )
			return nsu_aut.trim();
		return null;
	}
	/**
	 * <p>NSU do CTF, sem espa&ccedil;os nas pontas.
	 * @return String - "nsu_ctf"
	 */
	public String nsu_ctf() {
		if ( nsu_ctf != null )
			return nsu_ctf.trim();
		return null;
	}
	/**
	 * <p>Logomarca, sem espa&ccedil;os nas pontas.
	 * @return String - "logomarca"
	 */
	public String logomarca() {
		if ( logomarca != null ) {
			// Copies the string before trimming; trim itself already leaves the stored field
			// unchanged, so the result equals logomarca.trim().
			String lg = new String(logomarca);
			return lg.trim();
		}
		return null;
	}
	/***
	 *  Indice da masterkey.
	 * @param indiceMK
	 */
	public void indiceMasterKey(char indiceMK) {
		// Converts the char to a one-character string, so the value read back by indiceMasterKey()
		// always has length 1 once set.
		this.indiceMasterKey = String.valueOf(indiceMK);
	}
	/**
	 * Valor que indica se o cartao possui CDC/PRE.
	 */
	public int CDC_PRE_habilitado() {
		return this.CDC_PRE_habilitado;
	}
	/**
	 * Valor que indica se o cartao possui CDC/PRE.
	 */
	public void CDC_PRE_habilitado(int cred_pre) {
		this.CDC_PRE_habilitado = cred_pre;
	}

	public String bit62() {
		return this.bit62;
	}

	public void bit62(String bit62) {
		this.bit62 = bit62;
	}
	/***
	 * Define se serao capturados os ultimos 4 digitos do cartao.
	 */
	public void captura4UltimosDigitos(boolean valor) {
		this.captura4UltimosDigitos = valor;
	}
	/***
	 * Verifica se deve capturar os ultimos 4 digitos do cartao.
	 */
	public boolean captura4UltimosDigitos() {
		return this.captura4UltimosDigitos;
	}
	/***
	 * Define se sera capturado o codigo de seguranca.
	 * @param valor
	 */
	public void capturaCodigoSeguranca(boolean valor) {
		this.capturaCodigoSeguranca = valor;
	}
	/***
	 * Verifica se deve ser capturado o codigo de seguranca.
	 */
	public boolean capturaCodigoSeguranca() {
		return this.capturaCodigoSeguranca;
	}

	/***
	 * Define se a captura do codigo de seguranca sera obrigatoria.
	 * @param valor
	 */
	public void capturaCodigoSegurancaObrigatorio(boolean valor) {
		this.capturaCodigoSegurancaObrigatorio = valor;
	}
	/***
	 * Verifica se a captura do codigo de seguranca sera obrigatoria.
	 */
	public boolean capturaCodigoSegurancaObrigatorio() {
		return this.capturaCodigoSegurancaObrigatorio;
	}
	
	
	/**
	 * <p>C&oacute;digo de aprova&ccedil;&atilde;o da transa&ccedil;&atilde;o.
	 * @param val - String
	 */
	public void cod_aprov(String val) {
		this.cod_aprov = val;
	}
	/**
	 * <p>C&oacute;digo da autorizadora.
	 * @param val - String
	 */
	public void cod_autorizadora(String val) {
		this.cod_autorizadora = val;
	}
	/**
	 * <p>C&oacute;digo de erro da transacao.
	 */
	public long cod_erro() {
		return this.cod_erro;
	}
	/**
	 * <p>C&oacute;digo de erro da transacao.
	 * @param cod_erro
	 */
	public void cod_erro(long cod_erro) {
		this.cod_erro = cod_erro;
	}
	/**
	 * <p>C&oacute;digo dado pela autorizadora que identifica o erro na transacao.
	 */
	public String cod_erro_autorizadora() {
		// Returned as stored, without trimming, unlike cod_resp().
		return this.cod_erro_autorizadora;
	}
	/**
	 * <p>C&oacute;digo dado pela autorizadora que identifica o erro na transacao.
	 * @param val
	 */
	public void cod_erro_autorizadora(String val) {
		this.cod_erro_autorizadora = val;
	}
	/**
	 * <p>C&oacute;digo do IF.
	 * @param val - String
	 */
	public void cod_if(String val) {
		this.cod_if = val;
	}
	/**
	 * <p>C&oacute;digo de origem da transa&ccedil;&atilde;o.
	 */
	public String cod_orig() {
		// Returned as stored, without trimming.
		return this.cod_orig;
	}
	/**
	 * <p>C&oacute;digo de origem da transa&ccedil;&atilde;o.
	 * @param cod_orig - String
	 */
	public void cod_orig(String cod_orig) {
		this.cod_orig = cod_orig;
	}
	public String cod_proc() {
		return this.cod_proc;
	}
	/**
	 * @param cod_proc - String
	 */
	public void cod_proc(String cod_proc) {
		this.cod_proc = cod_proc;
	}
	/**
	 * <p>C&oacute;digo de resposta da transa&ccedil;&atilde;o.
	 * @param val - String
	 */
	public void cod_resp(String val) {
		this.cod_resp = val;
	}
	/**
	 * <p>C&oacute;digo da VAN.
	 * @param val - String
	 */
	public void cod_van(String val) {
		this.cod_van = val;
	}
	/**
	 * <p>C&oacute;digo alfanum&eacute;rico que identifica a VAN.
	 * @param val - String
	 */
	public void cod_van_alfa(String val) {
		this.cod_van_alfa = val;
	}
	/**
	 * <p>Data recebida da autorizadora.
	 */
	public Date data_autorizadora() {
		return this.data_autorizadora;
	}
	/**
	 * <p>Data recebida da autorizadora.
	 * @param data_autorizadora - Date
	 */
	public void data_autorizadora(Date data_autorizadora) {
		this.data_autorizadora = data_autorizadora;
	}
	/**
	 * <p>Cabe&ccedil;alho DataSUS.
	 */
	public String header_datasus() {
		return this.header_datasus;
	}
	/**
	 * <p>Cabe&ccedil;alho DataSUS.
	 * @param header_datasus - String
	 */
	public void header_datasus(String header_datasus) {
		this.header_datasus = header_datasus;
	}
	/**
	 *  Indice da masterkey.
	 */
	public String indiceMasterKey() {
		return indiceMasterKey;
	}
	/***
	 * Obtem a lista de lotes da transacao.
	 */
	public Vector<String> lista_lotes() {
		// Returns the shared Vector reference, which is null until set. The field is declared at
		// the end of the class.
		return this.lista_lotes;
	}
	/***
	 * Insere a lista de lotes da transacao.
	 */
	public void lista_lotes(Vector<String> plist_lotes) {
		this.lista_lotes = plist_lotes;
	}
	/***
	 * Insere a logomarca.
	 * @param logomarca - String
	 */
	public void logomarca(String logomarca) {
		this.logomarca = logomarca;
	}
	/**
	 * MAC da transacao.
	 */
	public String mac() {
		return mac;
	}
	/**
	 * MAC da transacao.
	 * @param string
	 */
	public void mac(String string) {
		mac = string;
	}
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas com juros.
	 */
	public int max_parc_cj() {
		return this.max_parc_cj;
	}
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas com juros.
	 * @param max_parc_cj - int
	 */
	public void max_parc_cj(int max_parc_cj) {
		this.max_parc_cj = max_parc_cj;
	}
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas sem juros.
	 */
	public int max_parc_sj() {
		return this.max_parc_sj;
	}
	/**
	 * <p>N&uacute;mero m&aacute;ximo de parcelas sem juros.
	 * @param max_parc_sj - int
	 */
	public void max_parc_sj(int max_parc_sj) {
		this.max_parc_sj = max_parc_sj;
	}
	/**
	 * <p>N&uacute;mero m&iacute;nimo de parcelas com juros.
	 */
	public int min_parc_cj() {
		return this.min_parc_cj;
	}
	/**
	 * <p>N&uacute;mero m&iacute;nimo de parcelas com juros.
	 * @param min_parc_cj - int
	 */
	public void min_parc_cj(int min_parc_cj) {
		this.min_parc_cj = min_parc_cj;
	}
	/**
	 * <p>N&uacute;mero m&iacute;nimo de parcelas sem juros.
	 */
	public int min_parc_sj() {
		return this.min_parc_sj;
	}
	/**
	 * <p>N&uacute;mero m&iacute;nimo de parcelas sem juros.
	 * @param min_parc_sj - int
	 */
	public void min_parc_sj(int min_parc_sj) {
		this.min_parc_sj = min_parc_sj;
	}

	/**
	 * <p>Mensagens de display.
	 * @param msg_arr
	 */
	public void msg_display(String[] msg_arr) {
		// Keeps the caller's array itself, so later writes to that array change what msg_display()
		// returns.
		this.msg_display = msg_arr;
	}
	/**
	 * <p>Obtem as mensagens de display.
	 * @return String[]
	 */
	public String[] msg_display() {
		// Returns the internal array directly; callers that modify it change the stored messages.
		return this.msg_display;
	}
	/**
	 * <p>Nome da autorizadora.
	 * @param nome_autorizadora - String
	 */
	public void nome_autorizadora(String nome_autorizadora) {
		this.nome_autorizadora = nome_autorizadora;
	}
	/**
	 * <p>Nome do IF.
	 * @param nome_if - String
	 */
	public void nome_if(String nome_if) {
		this.nome_if = nome_if;
	}
	/**
	 * <p>Nome da VAN.
	 * @param nome_van - String
	 */
	public void nome_van(String nome_van) {
		this.nome_van = nome_van;
	}
	/**
	 * <p>NSU do autorizador.
	 * @param nsu_aut - String
	 */
	public void nsu_aut(String nsu_aut) {
		this.nsu_aut = nsu_aut;
	}
	/**
	 * NSU do CTF.
	 * @param nsu_ctf - String
	 */
	public void nsu_ctf(String nsu_ctf) {
		this.nsu_ctf = nsu_ctf;
	}
	/**
	 * <p>Numero da transacao.
	 */
	public int num_trans() {
		return this.num_trans;
	}
	/**
	 * <p>Numero da transacao.
	 * @param num_trans
	 */
	public void num_trans(int num_trans) {
		this.num_trans = num_trans;
	}
	/**
	 * <p>N&uacute;mero de parcelas da transa&ccedil;&atilde;o.
	 */
	public int numero_parcelas() {
		return this.numero_parcelas;
	}
	/**
	 * <p>N&uacute;mero de parcelas da transa&ccedil;&atilde;o.
	 * @param numero_parcelas - int
	 */
	public void numero_parcelas(int numero_parcelas) {
		this.numero_parcelas = numero_parcelas;
	}
	/**
	 * <p>Produtos DataSUS.
	 */
	public Vector<String> produto_datasus() {
		// Returns the stored Vector by reference, and null if it was never set.
		return this.produto_datasus;
	}
	/**
	 * <p>Produtos DataSUS.
	 * @param produto_datasus - Vector
	 */
	public void produto_datasus(Vector<String> produto_datasus) {
		this.produto_datasus = produto_datasus;
	}
	/**
	 * <p>Regi&atilde;o de produtos da transa&ccedil;&atilde;o.
	 */
	public Vector<String> produto_fp() {
		return this.produto_fp;
	}
	/**
	 * <p>Regi&atilde;o de produtos da transa&ccedil;&atilde;o.
	 * @param produto_fp - Vector
	 */
	public void produto_fp(Vector<String> produto_fp) {
		this.produto_fp = produto_fp;
	}
	/**
	 * <p>Quantidade de produtos.
	 */
	public int qt_produtos() {
		// A separate count that is not kept in step with the size of produto_fp or
		// produto_datasus.
		return this.qt_produtos;
	}
	/**
	 * <p>Quantidade de produtos.
	 * @param qt_produtos - int
	 */
	public void qt_produtos(int qt_produtos) {
		this.qt_produtos = qt_produtos;
	}
	/**
	 * <p>Retorno da transa&ccedil;&atilde;o.
	 * @return int - retorno
	 */
	public int retorno() {
		// Defaults to 0 until set, so a 0 read back may mean unset.
		return this.retorno;
	}
	/**
	 * <p>Retorno da transa&ccedil;&atilde;o.
	 * @param retorno - int
	 */
	public void retorno( int retorno ) {
		this.retorno = retorno;
	}
	/**
	 * <p>Saldo do cliente.
	 */
	public BigDecimal saldo_cli() {
		return this.saldo_cli;
	}
	/**
	 * <p>Saldo do cliente.
	 * @param saldo_cli - BigDecimal
	 */
	public void saldo_cli(BigDecimal saldo_cli) {
		this.saldo_cli = saldo_cli;
	}
	/**
	 * Define se a senha deve ser solicitada.
	 */
	public void sol_senha(boolean val) {
		this.sol_senha = val;
	}
	/**
	 * Informa se a senha deve ser solicitada.
	 */
	public boolean sol_senha() {
		// Defaults to false until set.
		return this.sol_senha;
	}
	/**
	 * <p>Tipo de aprova&ccedil;&atilde;o.
	 */
	public int tipo_aprov() {
		return this.tipo_aprov;
	}
	/**
	 * <p>Tipo de aprova&ccedil;&atilde;o.
	 * @param tipo_aprov - int
	 */
	public void tipo_aprov(int tipo_aprov) {
		this.tipo_aprov = tipo_aprov;
	}
	/**
	 * <p>Tipo do cart&atilde;o.
	 */
	public int tipo_cartao() {
		return this.tipo_cartao;
	}
	/**
	 * <p>Tipo do cart&atilde;o.
	 * @param val - int
	 */
	public void tipo_cartao(int val) {
		this.tipo_cartao = val;
	}
	/**
	 * <p>Taxa de juros da transa&ccedil;&atilde;o.
	 */
	public BigDecimal tx_juros() {
		return this.tx_juros;
	}
	/**
	 * <p>Taxa de juros da transa&ccedil;&atilde;o.
	 * @param juros - BigDecimal
	 */
	public void tx_juros(BigDecimal juros) {
		this.tx_juros = juros;
	}
	/**
	 * <p>Valor da transa&ccedil;&atilde;o.
	 */
	public BigDecimal val_trans() {
		return this.val_trans;
	}
	/**
	 * <p>Valor da transa&ccedil;&atilde;o.
	 * @param val BigDecimal
	 */
	public void val_trans(BigDecimal val) {
		this.val_trans = val;
	}
	/**
	 * <p>Valor m&iacute;nimo da parcela.
	 */
	public BigDecimal valor_min_parcela() {
		return this.valor_min_parcela;
	}
	/**
	 * <p>Valor m&iacute;nimo da parcela.
	 * @param val - BigDecimal
	 */
	public void valor_min_parcela(BigDecimal val) {
		this.valor_min_parcela = val;
	}
	/**
	 * <p>Valor das parcelas.
	 */
	public BigDecimal valor_parcela() {
		return this.valor_parcela;
	}
	/**
	 * <p>Valor das parcelas.
	 * @param val - BigDecimal
	 */
	public void valor_parcela(BigDecimal val) {
		this.valor_parcela = val;
	}
	/**
	 * <p>Valor total da transa&ccedil;&atilde;o.
	 */
	public BigDecimal valor_total() {
		return this.valor_total;
	}
	/**
	 * <p>Valor total da transa&ccedil;&atilde;o.
	 * @param val - BigDecimal
	 */
	public void valor_total(BigDecimal val) {
		this.valor_total = val;
	}
	/**
	 * <p>Valor Taxa de Embarque da transa&ccedil;&atilde;o.
	 * @return BigDecimal
	 */
	public BigDecimal valor_tx_embarque() {
		return this.valor_tx_embarque;
	}
	/**
	 * <p>Valor Taxa de Embarque da transa&ccedil;&atilde;o.
	 * @param val BigDecimal
	 */
	public void valor_tx_embarque( BigDecimal val) {
		this.valor_tx_embarque = val;
	}
	/**
	 * <p>Valor Taxa de Servi&ccedil;o da transa&ccedil;&atilde;o.
	 * @return BigDecimal
	 */
	public BigDecimal valor_tx_servico() {
		return this.valor_tx_servico;
	}
	/**
	 * <p>Valor Taxa de Servi&ccedil;o da transa&ccedil;&atilde;o.
	 * @param val BigDecimal
	 */
	public void valor_tx_servico( BigDecimal val) {
		this.valor_tx_servico = val;
	}
	/**
	 * <p>Valor Wkey.
	 */
	public String wkey() {
		return this.wkey;
	}
	/**
	 * <p>Valor Wkey.
	 * @param wkey - String
	 */
	public void wkey(String wkey) {
		this.wkey = wkey;
	}
	/**
	 * Declared after the methods; it stays null until lista_lotes(Vector) is called.
	 */
	private Vector<String> lista_lotes;
}
