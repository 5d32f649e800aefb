/*
 * Describes one additional-information item as a record of codes, size limits, flags, display
 * texts, capture type and capture order. Most fields are final and fixed by the constructor. The
 * group code, table code, additional size, additional message and capture type can still change
 * through setters. Equality and hashing depend only on the group, information and table codes, so
 * two items with equal codes but different sizes or messages count as the same item.
 */
package com.fensaro.ctfclient.apitef.model;

public class InformacoesAdicionais {
	/**
	 * Each type code is a one-character String: the digits "1" to "4", upper-case letters, or "*".
	 * Compare them with equals.
	 */
	public static String TIPO_GENERICO = "1";

	public static String TIPO_DATA_DD_MM = "2";

	public static String TIPO_DATA_MM_AA = "3";

	public static String TIPO_DATA_DD_MM_AA = "4";
	
	public static String TIPO_ALFA_NUMERICO = "A";

	public static String TIPO_ALFA_NUMERICO_SIMBOLO = "O";

	public static String TIPO_BOOLEANO = "B";

	public static String TIPO_CPF = "C";

	public static String TIPO_DATA = "D";

	public static String TIPO_INTEIRO = "I";

	public static String TIPO_INTEIRO_MASCARADO = "*";

	public static String TIPO_KEYBOARD_POS = "K";

	public static String TIPO_MENU_SELECAO = "S";

	public static String TIPO_NUMERICO = "N";

	public static String TIPO_NUMERICO_TRES_CASAS_DECIMAIS = "M";

	public static String TIPO_PINPAD = "P";

	public static String TIPO_TELEFONE = "T";

	/**
	 * codigoGrupo and codigoTabela feed equals and hashCode yet have setters. Changing either
	 * while the object is in a HashSet or is a HashMap key leaves it in the wrong bucket, so
	 * lookups miss it.
	 */
	private String codigoGrupo;

	/**
	 * Final, so this is the only identity code fixed for the object's lifetime.
	 */
	private final String codigoInformacao;

	private String codigoTabela;

	/**
	 * The constructor does not check that tamanhoMinimo is at most tamanhoMaximo or that either is
	 * non-negative. The values are stored as given.
	 */
	private final int tamanhoMinimo;

	private final int tamanhoMaximo;

	private final boolean envioAutorizadora;

	private final boolean duplaDigitacao;

	private final int tamanhoMensagemDisplay;

	private final String mensagemDisplay;

	/**
	 * tamanhoInformacaoAdicional and mensagemInformacaoAdicional are stored independently, so
	 * setting one does not update the other.
	 */
	private int tamanhoInformacaoAdicional;

	private String mensagemInformacaoAdicional;

	private String tipoCaptura;

	private final int ordemCaptura;

	/**
	 * Takes all thirteen values in order with no null checks. Neighbouring parameters often share
	 * a type (three Strings, then two ints, then two booleans), so a swapped pair still compiles.
	 */
	public InformacoesAdicionais(String codigoGrupo, String codigoInformacao, String codigoTabela, int tamanhoMinimo, int tamanhoMaximo, boolean envioAutorizadora, boolean duplaDigitacao, int tamanhoMensagemDisplay, String mensagemDisplay, int tamanhoInformacaoAdicional, String mensagemInformacaoAdicional, String tipoCaptura, int ordemCaptura)
	{
		super();
		this.codigoGrupo = codigoGrupo;
		this.codigoInformacao = codigoInformacao;
		this.codigoTabela = codigoTabela;
		this.tamanhoMinimo = tamanhoMinimo;
		this.tamanhoMaximo = tamanhoMaximo;
		this.envioAutorizadora = envioAutorizadora;
		this.duplaDigitacao = duplaDigitacao;
		this.tamanhoMensagemDisplay = tamanhoMensagemDisplay;
		this.mensagemDisplay = mensagemDisplay;
		this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
		this.mensagemInformacaoAdicional = mensagemInformacaoAdicional;
		this.tipoCaptura = tipoCaptura;
		this.ordemCaptura = ordemCaptura;

	}

	/**
	 * Identity is the group, information and table codes only; sizes, messages, capture type and
	 * order are ignored, and null matches null. hashCode uses the same three codes.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InformacoesAdicionais other = (InformacoesAdicionais) obj;
		// Each code is compared null-safely in turn (group, information, table), and the method
		// returns false at the first mismatch.
		if (codigoGrupo == null)
		{
			if (other.codigoGrupo != null)
				return false;
		}
		else
		{
			if (!codigoGrupo.equals(other.codigoGrupo))
				return false;
		}

		if (codigoInformacao == null)
		{
			if (other.codigoInformacao != null)
				return false;
		}
		else
		{
			if (!codigoInformacao.equals(other.codigoInformacao))
				return false;
		}
		if (codigoTabela == null)
		{
			if (other.codigoTabela != null)
				return false;
		}
		else
		{
			if (!codigoTabela.equals(other.codigoTabela))
				return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 1;
		// Gives the same result as Objects.hash over the three codes, with null counted as 0. With
		// all three null the result is ((1*31+0)*31+0)*31+0 = 29791.
		result = 31 * result + (codigoGrupo == null ? 0 : codigoGrupo.hashCode());
		result = 31 * result + (codigoInformacao == null ? 0 : codigoInformacao.hashCode());
		result = 31 * result + (codigoTabela == null ? 0 : codigoTabela.hashCode());
		return result;
	}

	@Override
	public String toString()
	{
		// Lists all thirteen fields. String fields are wrapped in single quotes, so a null shows
		// as 'null'.
		return "InformacoesAdicionais{" +
				"codigoGrupo='" + codigoGrupo + '\'' +
				", codigoInformacao='" + codigoInformacao + '\'' +
				", codigoTabela='" + codigoTabela + '\'' +
				", tamanhoMinimo=" + tamanhoMinimo +
				", tamanhoMaximo=" + tamanhoMaximo +
				", envioAutorizadora=" + envioAutorizadora +
				", duplaDigitacao=" + duplaDigitacao +
				", tamanhoMensagemDisplay=" + tamanhoMensagemDisplay +
				", mensagemDisplay='" + mensagemDisplay + '\'' +
				", tamanhoInformacaoAdicional=" + tamanhoInformacaoAdicional +
				", mensagemInformacaoAdicional='" + mensagemInformacaoAdicional + '\'' +
				", tipoCaptura='" + tipoCaptura + '\'' +
				", ordemCaptura=" + ordemCaptura +
				'}';
	}

	/**
	 * @return the codigoGrupo
	 */
	public String getCodigoGrupo()
	{
		return this.codigoGrupo;
	}

	/**
	 * @return the codigoInformacao
	 */
	public String getCodigoInformacao()
	{
		return this.codigoInformacao;
	}

	/**
	 * @return the codigoTabela
	 */
	public String getCodigoTabela()
	{
		return this.codigoTabela;
	}

	/**
	 * @return the mensagemDisplay
	 */
	public String getMensagemDisplay()
	{
		return this.mensagemDisplay;
	}

	/**
	 * @return the mensagemInformacaoAdicional
	 */
	public String getMensagemInformacaoAdicional()
	{
		return this.mensagemInformacaoAdicional;
	}

	/**
	 * @return the ordemCaptura
	 */
	public int getOrdemCaptura()
	{
		return this.ordemCaptura;
	}

	/**
	 * @return the tamanhoInformacaoAdicional
	 */
	public int getTamanhoInformacaoAdicional()
	{
		return this.tamanhoInformacaoAdicional;
	}

	/**
	 * @return the tamanhoMaximo
	 */
	public int getTamanhoMaximo()
	{
		return this.tamanhoMaximo;
	}

	/**
	 * @return the tamanhoMensagemDisplay
	 */
	public int getTamanhoMensagemDisplay()
	{
		return this.tamanhoMensagemDisplay;
	}

	/**
	 * @return the tamanhoMinimo
	 */
	public int getTamanhoMinimo()
	{
		return this.tamanhoMinimo;
	}

	/**
	 * @return the tipoCaptura
	 */
	public String getTipoCaptura()
	{
		return this.tipoCaptura;
	}

	/**
	 * @return the envioAutorizadora
	 */
	public boolean isEnvioAutorizadora()
	{
		return this.envioAutorizadora;
	}

	/**
	 * @return the duplaDigitacao
	 */
	public boolean isDuplaDigitacao()
	{
		return this.duplaDigitacao;
	}

	/**
	 * @param codigoGrupo the codigoGrupo to set
	 */
	public void setCodigoGrupo(String codigoGrupo)
	{
		// Changes identity: see the note on codigoGrupo before calling this on an object held in a
		// hash-based collection.
		this.codigoGrupo = codigoGrupo;
	}

	/**
	 * @param codigoTabela the codigoTabela to set
	 */
	public void setCodigoTabela(String codigoTabela)
	{
		// Also changes identity, for the same reason as setCodigoGrupo.
		this.codigoTabela = codigoTabela;
	}

	/**
	 * @param mensagemInformacaoAdicional the mensagemInformacaoAdicional to
	 * set
	 */
	public void setMensagemInformacaoAdicional(String mensagemInformacaoAdicional)
	{
		this.mensagemInformacaoAdicional = mensagemInformacaoAdicional;
	}

	/**
	 * @param tamanhoInformacaoAdicional the tamanhoInformacaoAdicional to
	 * set
	 */
	public void setTamanhoInformacaoAdicional(int tamanhoInformacaoAdicional)
	{
		this.tamanhoInformacaoAdicional = tamanhoInformacaoAdicional;
	}

	/**
	 * @param tipoCaptura the tipoCaptura to set
	 */
	public void setTipoCaptura(String tipoCaptura)
	{
		// tipoCaptura is in neither equals nor hashCode, so changing it does not move the object
		// in hashed collections.
		this.tipoCaptura = tipoCaptura;
	}
}
