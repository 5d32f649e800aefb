/*
 * Frames and parses the POSTEF Wi-Fi message format. A message is a 15-character header (STX,
 * six-digit content length, ETX, four-character version, three-digit transaction code) followed by
 * subfields. Each subfield is a four-character code, a four-digit length and the value.
 * formataMensagem and formataSubcampo write these pieces. header() and build() read them back:
 * header() first, to learn the content length, then build() on that content. The result is a
 * Protocolo whose protected setters are filled only while parsing.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Esta classe é usada para encapsular as informações que devem ser trocadas com o POSTEF seguindo o 
 * protocolo disponibilizado para isto.
 */
public class Protocolo {

	public static final String VERSAO_01_00 = "0100";
	
	/**
	 * The default version that formataMensagem(int, String) writes. header(String) reads exactly
	 * four characters for the version, so any version string must keep that length for the code at
	 * positions 12-14 to line up.
	 */
	public final static String VERSAO = VERSAO_01_00; 

	private int codigoTransacao;
	private int nsuCTF; // codigo da transação usado no CTFClient
	private String cnpj;
	private String codigoTransacaoCTF;
	private String mac;
	private BigDecimal valorTransacao;
	private Date dataAbertura;
	private int numeroParcelas;
	private String cupomCliente;
	private String cupomEstabelecimento;
	private String cupomClienteReimpressao;
	private String cupomEstabelecimentoReimpressao;
	private String documento;
	private String cpf;
	private boolean pinpadRemoto;
	private String cupomReduzido;
	private String display;
	private int tipoDocumentoCliente;
	private String documentoCliente;
	private String nsuAutorizadora;
	private String codigoAprovacao;
	private String timeStampTransacao;
	private String codigoAutorizadora;
	private String nomeInstFinanceira;
	private String dataTransacao;
	private String horaTransacao;
	private String nomeVan;
	private String codigoTerminal;
	private int taxaServico;
	private String logomarca;
	private String nomeAutorizadora;
	private String codigoErro;
	private String nomeRedeAdquirente;
	private String codigoRespAutorizadora;
	private String descricaoTransacao;
	/**
	 * Starts at -1 so callers can tell that no 7000 subfield arrived. Every other number defaults
	 * to 0.
	 */
	private int codigoRetorno = -1;
	private String codigoVan;
	private String codigoInstFinanceira;
	/**
	 * Set only through the constructor, which build() uses to attach the header that was parsed
	 * before the content.
	 */
	private Header header;
	private Long pontoVenda;
	private int modeloIntegracao;
	private String nomeBandeira;

	public Protocolo() {

	}

	public Protocolo(Header header) {
		this.header = header;
	}

	/**
	 * Uses VERSAO. For example, code 5 with content "70000002OK" gives "2000010" + "3" + "0100" +
	 * "005" + the content, with positions 0 and 7 then turned into STX and ETX.
	 */
	public static byte[] formataMensagem(int codigoTransacao, String conteudo ){
		return formataMensagem(VERSAO, codigoTransacao, conteudo);
	}

	public static byte[] formataMensagem(String versao, int codigoTransacao, String conteudo) {

		StringBuffer conteudoMensagem = new StringBuffer();
		conteudoMensagem.append("2");
		// The length counts only the content, not the 15 header characters. It also counts
		// characters, so it equals the byte count only when the default charset encodes each
		// character as one byte. Content longer than 999999 characters would widen the field and
		// shift every later position.
		conteudoMensagem.append(StringUtil.sprintf("%06d", new Object[] { new Integer(conteudo.length()) }));
		// A placeholder digit, so the string has a character at position 7 for ETX to replace.
		conteudoMensagem.append(3);
		conteudoMensagem.append(versao);
		conteudoMensagem.append(StringUtil.sprintf("%03d", new Object[] { new Integer(codigoTransacao) }));
		conteudoMensagem.append(conteudo);

		// os caracteres nas posições 0 e 7 são substituídos pelos bytes STX e ETX
		byte[] msgByte = conteudoMensagem.toString().getBytes();
		// The replacement works on bytes after encoding, so positions 0 and 7 stay correct only if
		// the placeholder digits and the length digits each encode to one byte, which they do in
		// common charsets.
		msgByte[0] = 0x02;
		msgByte[7] = 0x03;
		
		return msgByte;

	}

	/**
	 * Writes the code and the length as four zero-padded digits, so (7001, "345454454") gives
	 * "70010009345454454". The value must stay under 10000 characters, because build() always
	 * reads exactly four length digits.
	 */
	public static String formataSubcampo(int subCampo, String conteudo) {
		
		return StringUtil.sprintf("%04d%04d%s", new Object[] { new Integer(subCampo),
				new Integer(
                        conteudo.length()), conteudo });
	}

	public static String formataSubcampo(String subCampo, String conteudo) {
		
		// %04s pads on the left with spaces, not zeros. The shown callers always pass
		// four-character codes such as "7005", so no padding occurs.
		return StringUtil.sprintf("%04s%04d%s", new Object[] { subCampo,
                new Integer(conteudo.length()), conteudo });
	}

	public static Header header(InputStream in) throws IllegalArgumentException, IOException {
		// 15 bytes: 1 STX + 6 length + 1 ETX + 4 version + 3 code.
		byte[] head = new byte[15]; // leitura do header
		// readFully blocks until all 15 bytes arrive, or throws EOFException if the stream ends
		// first. The header is never half-read.
		new DataInputStream(in).readFully(head);
		
		// The bytes are decoded with the default charset before being cut by position.
		return header(new String(head));
	}
	
	public static Header header(String msg) throws IllegalArgumentException {

		// posição 0: STX, 1-6: tamanho, 7: ETX, 8-11: versão, 12-14: código da transação
		String tamMensagem = msg.substring(1, 7);
		String versao = msg.substring(8, 12);
		String codTransacao = msg.substring(12, 15);
		
		Header header = new Header();
		header.setTamanhoMensagem(Integer.parseInt(tamMensagem));
		header.setVersao(versao);
		header.setCodigoTransacao(Integer.parseInt(codTransacao));

		return header;
	}


	/**
	 * O conteúdo da mensagem deve obedecer ao seguinte formato: código do
	 * subcampo, tamanho do subcampo e por fim o valor do mesmo
	 * 
	 * 7004 0002 33 7001 0009 345454454
	 * 
	 * OBS.: não é feita validação alguma nesta informação.
	 * 
	 * @throws IllegalArgumentException
	 *             erro em caso de mensagem inválida.
	 */
	public static Protocolo build(Header header, String conteudo) throws IllegalArgumentException {

		// Everything runs inside the try, so a null conteudo, a cut-off subfield or a non-numeric
		// value all come out as IllegalArgumentException.
		try {

			Protocolo protocolo = new Protocolo(header);
			int offSet = 0;

			int sizeConteudo = conteudo.length();
			// Reading starts at offset 0 and repeats code (4), length (4) and value (length) until
			// the content is used up. Trailing data shorter than eight characters makes substring
			// throw.
			while (offSet < sizeConteudo) {

				String codigo = conteudo.substring(offSet, offSet + 4);
				offSet = offSet + 4;
				
				String tamanho = conteudo.substring(offSet, offSet + 4);
				offSet = offSet + 4;

				// For "700400023370010009345454454": code 7004 with length 2 gives value "33" and
				// moves the offset to 10. Then code 7001 with length 9 gives "345454454".
				int index = offSet + Integer.parseInt(tamanho);
				String valor = conteudo.substring(offSet, index);

				// Codes that are not listed, such as 7004 in the example above, are read past and
				// ignored. If a code repeats, the last value wins because it overwrites the
				// earlier one.
				if (codigo.equals("7000")) {

					protocolo.setCodigoRetorno(Integer.parseInt(valor));

				} else if ("7001".equals(codigo)) {

					protocolo.setCodigoTransacaoCTF(valor);

				} else if ("7005".equals(codigo)) {

					// The value arrives as a plain number of cents, so "000000012345" becomes
					// 123.45.
					protocolo.setValorTransacao(new BigDecimal(valor)
							.movePointLeft(2));

				} else if ("7008".equals(codigo)) {

					protocolo.setNumeroParcelas(Integer.parseInt(valor));

				} else if ("7011".equals(codigo)) {

					protocolo.setCodigoAutorizadora(valor);

				} else if ("7015".equals(codigo)) {

					protocolo.setCodigoRespAutorizadora(valor);

				} else if ("7020".equals(codigo)) {

					protocolo.setDocumento(valor);

				} else if ("7025".equals(codigo)) {

					protocolo.setTipoDocumentoCliente(Integer.parseInt(valor));

				} else if ("7026".equals(codigo)) {

					protocolo.setDocumentoCliente(valor);

				} else if ("7031".equals(codigo)) {

					protocolo.setNsuCTF(Integer.parseInt(valor));

				} else if ("7079".equals(codigo)) {

					protocolo.setTimeStampTransacao(valor);

				} else if ("7034".equals(codigo)) {
					protocolo.setTaxaServico(Integer.parseInt(valor));
				} else if ("7081".equals(codigo)) {

					protocolo.setNsuAutorizadora(valor);

				} else if ("7095".equals(codigo)) {

					protocolo.setCodigoAprovacao(valor);

				} else if ("7195".equals(codigo)) {

					protocolo.setMac(valor);

				} else if ("7238".equals(codigo)) {

					protocolo.setCnpj(valor);

				} else if ("7300".equals(codigo)) {

					protocolo.setCodigoErro(valor);

				} else if ("7301".equals(codigo)) {

					protocolo.setDescricaoTransacao(valor);

				} else if ("7302".equals(codigo)) {

					protocolo.setCupomCliente(valor);

				} else if ("7303".equals(codigo)) {

					protocolo.setCupomEstabelecimento(valor);

				} else if ("7304".equals(codigo)) {

					protocolo.setCupomClienteReimpressao(valor);

				} else if ("7305"
						.equals(codigo)) {

					protocolo.setCupomEstabelecimentoReimpressao(valor);

				} else if ("7306".equals(codigo)) {

					protocolo.setNomeAutorizadora(valor);

				} else if ("7307".equals(codigo)) {

					protocolo.setCodigoVan(valor);

				} else if ("7308".equals(codigo)) {

					protocolo.setNomeVan(valor);

				} else if ("7309"
						.equals(codigo)) {

					protocolo.setCodigoInstFinanceira(valor);

				} else if ("7310"
						.equals(codigo)) {

					protocolo.setNomeInstFinanceira(valor);

				} else if ("7311".equals(codigo)) {

					protocolo.setDataTransacao(valor);

				} else if ("7312".equals(codigo)) {

					protocolo.setHoraTransacao(valor);

				} else if ("7313".equals(codigo)) {

					protocolo.setLogomarca(valor);

				} else if ("7335".equals(codigo)) {

					protocolo.setCpf(valor);

				} else if ("7384".equals(codigo)) {

					protocolo.setCupomReduzido(valor);

				} else if ("7385".equals(codigo)) {

					protocolo.setDisplay(valor);

				} else if ("7389".equals(codigo)) {

					protocolo.setNomeBandeira(valor);

				} else if ("7800".equals(codigo)) {

					protocolo.setModeloIntegracao(Integer.parseInt(valor));

				} else if ("7801".equals(codigo)) {

					// Any non-numeric value or one out of long range ends in the catch below.
					protocolo.setPontoVenda(new Long(valor));

				} else if ("7804".equals(codigo)) {

					// Only the exact text "1" means true. "01", "S" or an empty value all give
					// false.
					if ("1".equals(valor)) {
						protocolo.setPinpadRemoto(true);
					} else {
						protocolo.setPinpadRemoto(false);
					}

				} else if ("7805".equals(codigo)) {

					protocolo.setCodigoTransacao(Integer.parseInt(valor));
					
				} else if ("7900".equals(codigo)) {

					protocolo.setCodigoTerminal(valor);
					
				} else if ("7923".equals(codigo)) {

					protocolo.setNomeRedeAdquirente(valor);
					
				}

				// proximo subcampo
				offSet = index;
			}

			return protocolo;

		} catch (Exception e) {
			// The original exception type is dropped and only its message is kept, which can be
			// "null", for example after a NullPointerException.
			throw new IllegalArgumentException(
					"erro no processamento do protocolo. " + e.getMessage());
		}
	}

	/**
	 * The getters return whatever build() stored. A subfield that did not arrive leaves null for
	 * text and objects, false for pinpadRemoto, 0 for numbers and -1 for codigoRetorno.
	 */
	public String getCnpj() {
		return cnpj;
	}


	public String getCodigoAprovacao() {
		return codigoAprovacao;
	}


	public String getCodigoAutorizadora() {
		return codigoAutorizadora;
	}


	public String getCodigoErro() {
		return codigoErro;
	}


	public String getCodigoInstFinanceira() {
		return codigoInstFinanceira;
	}


	public String getCodigoRespAutorizadora() {
		return codigoRespAutorizadora;
	}


	public int getCodigoRetorno() {
		return codigoRetorno;
	}

	public String getCodigoTerminal() {
		return codigoTerminal;
	}


	public int getCodigoTransacao() {
		return codigoTransacao;
	}


	public String getCodigoTransacaoCTF() {
		return codigoTransacaoCTF;
	}


	public String getCodigoVan() {
		return codigoVan;
	}


	public String getCpf() {
		return cpf;
	}


	public String getCupomCliente() {
		return cupomCliente;
	}


	public String getCupomClienteReimpressao() {
		return cupomClienteReimpressao;
	}


	public String getCupomEstabelecimento() {
		return cupomEstabelecimento;
	}


	public String getCupomEstabelecimentoReimpressao() {
		return cupomEstabelecimentoReimpressao;
	}


	public String getCupomReduzido() {
		return cupomReduzido;
	}


	/**
	 * build() never assigns this field. It holds a value only if setDataAbertura was called.
	 */
	public Date getDataAbertura() {
		return dataAbertura;
	}


	public String getDataTransacao() {
		return dataTransacao;
	}


	public String getDescricaoTransacao() {
		return descricaoTransacao;
	}


	public String getDisplay() {
		return display;
	}


	public String getDocumento() {
		return documento;
	}


	public String getDocumentoCliente() {
		return documentoCliente;
	}


	public Header getHeader() {
		return header;
	}


	public String getHoraTransacao() {
		return horaTransacao;
	}


	public String getLogomarca() {
		return logomarca;
	}


	public String getMac() {
		return mac;
	}

	public int getModeloIntegracao() {
		return modeloIntegracao;
	}


	public String getNomeAutorizadora() {
		return nomeAutorizadora;
	}


	public String getNomeBandeira() {
		return nomeBandeira;
	}


	public String getNomeInstFinanceira() {
		return nomeInstFinanceira;
	}	
	
	public String getNomeRedeAdquirente() {
		return nomeRedeAdquirente;
	}


	public String getNomeVan() {
		return nomeVan;
	}


	public String getNsuAutorizadora() {
		return nsuAutorizadora;
	}


	public int getNsuCTF() {
		return nsuCTF;
	}


	public int getNumeroParcelas() {
		return numeroParcelas;
	}


	public Long getPontoVenda() {
		return pontoVenda;
	}

	
	public int getTaxaServico() {
		return taxaServico;
	}

	public String getTimeStampTransacao() {
		return timeStampTransacao;
	}


	public int getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}


	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}


	public boolean isPinpadRemoto() {
		return pinpadRemoto;
	}


	/**
	 * The setters are protected, so outside this package and its subclasses a Protocolo can only
	 * be filled by build().
	 */
	protected void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}


	protected void setCodigoAprovacao(String codigoAprovacao) {
		this.codigoAprovacao = codigoAprovacao;
	}


	protected void setCodigoAutorizadora(String codigoAutorizadora) {
		this.codigoAutorizadora = codigoAutorizadora;
	}


	protected void setCodigoErro(String codigoErro) {
		this.codigoErro = codigoErro;
	}


	protected void setCodigoInstFinanceira(String codigoInstFinanceira) {
		this.codigoInstFinanceira = codigoInstFinanceira;
	}


	protected void setCodigoRespAutorizadora(String codigoRespAutorizadora) {
		this.codigoRespAutorizadora = codigoRespAutorizadora;
	}


	protected void setCodigoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	
	protected void setCodigoTerminal(String codigoTerminal) {
		this.codigoTerminal = codigoTerminal;
	}


	protected void setCodigoTransacao(int codigoTransacao) {
		this.codigoTransacao = codigoTransacao;
	}


	protected void setCodigoTransacaoCTF(String codigoTransacaoCTF) {
		this.codigoTransacaoCTF = codigoTransacaoCTF;
	}


	protected void setCodigoVan(String codigoVan) {
		this.codigoVan = codigoVan;
	}


	protected void setCpf(String cpf) {
		this.cpf = cpf;
	}


	protected void setCupomCliente(String cupomCliente) {
		this.cupomCliente = cupomCliente;
	}


	protected void setCupomClienteReimpressao(String cupomClienteReimpressao) {
		this.cupomClienteReimpressao = cupomClienteReimpressao;
	}


	protected void setCupomEstabelecimento(String cupomEstabelecimento) {
		this.cupomEstabelecimento = cupomEstabelecimento;
	}


	protected void setCupomEstabelecimentoReimpressao(
			String cupomEstabelecimentoReimpressao) {
		this.cupomEstabelecimentoReimpressao = cupomEstabelecimentoReimpressao;
	}


	protected void setCupomReduzido(String cupomReduzido) {
		this.cupomReduzido = cupomReduzido;
	}


	protected void setDataAbertura(Date dataAbertura) {
		this.dataAbertura = dataAbertura;
	}


	protected void setDataTransacao(String dataTransacao) {
		this.dataTransacao = dataTransacao;
	}


	protected void setDescricaoTransacao(String descricaoTransacao) {
		this.descricaoTransacao = descricaoTransacao;
	}


	protected void setDisplay(String display) {
		this.display = display;
	}


	protected void setDocumento(String documento) {
		this.documento = documento;
	}


	protected void setDocumentoCliente(String documentoCliente) {
		this.documentoCliente = documentoCliente;
	}


	protected void setHoraTransacao(String horaTransacao) {
		this.horaTransacao = horaTransacao;
	}


	protected void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}


	protected void setMac(String mac) {
		this.mac = mac;
	}

	protected void setModeloIntegracao(int modeloIntegracao) {
		this.modeloIntegracao = modeloIntegracao;
	}


	protected void setNomeAutorizadora(String nomeAutorizadora) {
		this.nomeAutorizadora = nomeAutorizadora;
	}


	protected void setNomeBandeira(String nomeBandeira) {
		this.nomeBandeira = nomeBandeira;
	}


	protected void setNomeInstFinanceira(String nomeInstFinanceira) {
		this.nomeInstFinanceira = nomeInstFinanceira;
	}


	protected void setNomeRedeAdquirente(String nomeRedeAdquirente) {
		this.nomeRedeAdquirente = nomeRedeAdquirente;
	}


	protected void setNomeVan(String nomeVan) {
		this.nomeVan = nomeVan;
	}


	protected void setNsuAutorizadora(String nsuAutorizadora) {
		this.nsuAutorizadora = nsuAutorizadora;
	}


	protected void setNsuCTF(int nsuCTF) {
		this.nsuCTF = nsuCTF;
	}


	protected void setNumeroParcelas(int numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}


	protected void setPinpadRemoto(boolean pinpadRemoto) {
		this.pinpadRemoto = pinpadRemoto;
	}


	protected void setPontoVenda(Long pontoVenda) {
		this.pontoVenda = pontoVenda;
	}


	protected void setTaxaServico(int taxaServico) {
		this.taxaServico = taxaServico;
	}


	protected void setTimeStampTransacao(String timeStampTransacao) {
		this.timeStampTransacao = timeStampTransacao;
	}


	protected void setTipoDocumentoCliente(int tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}


	protected void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}


	/**
	 * Holds the three numeric/text values taken from the 15-character header.
	 */
	public static class Header {

		/**
		 * The number of content characters after the header, as written by formataMensagem. The
		 * reader takes that many characters to pass to build().
		 */
		private int tamanhoMensagem;
		private String versao;
		private int codigoTransacao;

		@Override
		public String toString() {
			return "Header [tamanhoMensagem=" + tamanhoMensagem + ", versao=" + versao
					+ ", codigoTransacao=" + codigoTransacao + "]";
		}

		public int getCodigoTransacao() {
			return codigoTransacao;
		}

		public int getTamanhoMensagem() {
			return tamanhoMensagem;
		}

		
		public String getVersao() {
			return versao;
		}

		
		protected void setCodigoTransacao(int codigoTransacao) {
			this.codigoTransacao = codigoTransacao;
		}

		protected void setTamanhoMensagem(int tamanhoMensagem) {
			this.tamanhoMensagem = tamanhoMensagem;
		}

		protected void setVersao(String versao) {
			this.versao = versao;
		}
	}
}
