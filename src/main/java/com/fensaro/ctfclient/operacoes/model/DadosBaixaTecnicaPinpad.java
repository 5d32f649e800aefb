/*
 * Holds the technical data of a pinpad as twelve text fields plus the integer return code of
 * PPGetInfo, in a serializable object. The full constructor fills every field and turns null into
 * an empty string for the four SAM and personalization fields. The setters and the no-argument
 * constructor store values as given. equals and hashCode both work over the same twelve text
 * fields through their getters, so two objects that differ only in retornoPPGetInfo are equal and
 * hash alike.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Armazena informações técnicas do pinpad
 */
public class DadosBaixaTecnicaPinpad implements Serializable {
	/**
	 * Fixed version of the serialized form; if it changes, data serialized with the old value
	 * fails to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fabricante do pinpad
	 */
	private String fabricante;

	/**
	 * Modelo de hardware do pinpad
	 */
	private String modeloHardware;

	/**
	 * Versão do firmware do pinpad
	 */
	private String versaoFirmware;

	/**
	 * Versão da especificação
	 */
	private String versaoEspecificacao;

	/**
	 * Versão da aplicação básica
	 */
	private String versaoAplBasica;

	/**
	 * Número de série do pinpad
	 */
	private String numSeriePinpad;

	/**
	 * Rede adquirente
	 */
	private String redeAdquirente;

	/**
	 * Versão da rede adquirente
	 */
	private String versaoRedeAdquirente;

	/**
	 * Modelo do SAM
	 */
	private String modeloSAM;

	/**
	 * Mes/Ano de personalização
	 */
	private String anoMesPersonalizacao;

	/**
	 * Últimos dígitos do número de série do pinpad
	 */
	private String ultDigitosSeriePinpad;

	/**
	 * Identificação do SAM
	 */
	private String idSAM;

	/**
	 * Código de retorno da primitiva PPGetInfo
	 */
	private int retornoPPGetInfo;

	/**
	 * Leaves every text field null and retornoPPGetInfo at 0, so equals treats such an object as
	 * different from one built by the full constructor with null SAM values, since those become
	 * empty strings.
	 */
	public DadosBaixaTecnicaPinpad() {
		// Empty Body
	}

	/**
	 * The arguments do not follow field order: retornoPPGetInfo comes seventh, between
	 * numSeriePinpad and redeAdquirente, so callers passing positional values must keep that slot
	 * for the int.
	 */
	public DadosBaixaTecnicaPinpad(String fabricante, String modeloHardware, String versaoFirmware,
			String versaoEspecificacao, String versaoAplBasica, String numSeriePinpad, int retornoPPGetInfo,
			String redeAdquirente, String versaoRedeAdquirente, String modeloSAM, String anoMesPersonalizacao,
			String ultDigitosSeriePinpad, String idSAM) {

		this.fabricante = fabricante;
		this.modeloHardware = modeloHardware;
		this.versaoFirmware = versaoFirmware;
		this.versaoEspecificacao = versaoEspecificacao;
		this.versaoAplBasica = versaoAplBasica;
		this.numSeriePinpad = numSeriePinpad;
		this.redeAdquirente = redeAdquirente;
		this.versaoRedeAdquirente = versaoRedeAdquirente;
		// Only these four fields map null to an empty string; the first six text fields keep null.
		// For example, passing null for idSAM makes getIdSAM() return an empty string, which
		// equals compares as different from a null set later through setIdSAM.
		this.modeloSAM = modeloSAM == null ? "" : modeloSAM;
		this.anoMesPersonalizacao = anoMesPersonalizacao == null ? "" : anoMesPersonalizacao;
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad == null ? "" : ultDigitosSeriePinpad;
		this.idSAM = idSAM == null ? "" : idSAM;
		this.retornoPPGetInfo = retornoPPGetInfo;

	}

	/**
	 * Equal when the other object is an instance of this class, subclasses included, and each of
	 * the twelve text fields matches; retornoPPGetInfo is not compared.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof DadosBaixaTecnicaPinpad) {
			DadosBaixaTecnicaPinpad dados = (DadosBaixaTecnicaPinpad) object;
			// Each field block follows the same three cases: both non-null compares with
			// String.equals, both null counts as a match, and exactly one null means not equal, so
			// null against an empty string returns false.
			if (getFabricante() != null && dados.getFabricante() != null) {
				if (!getFabricante().equals(dados.getFabricante()))
					return false;
			} else if (getFabricante() != null || dados.getFabricante() != null)
				return false;

			if (getModeloHardware() != null && dados.getModeloHardware() != null) {
				if (!getModeloHardware().equals(dados.getModeloHardware()))
					return false;
			} else if (getModeloHardware() != null || dados.getModeloHardware() != null)
				return false;

			if (getVersaoFirmware() != null && dados.getVersaoFirmware() != null) {
				if (!getVersaoFirmware().equals(dados.getVersaoFirmware()))
					return false;
			} else if (getVersaoFirmware() != null || dados.getVersaoFirmware() != null)
				return false;

			if (getVersaoEspecificacao() != null && dados.getVersaoEspecificacao() != null) {
				if (!getVersaoEspecificacao().equals(dados.getVersaoEspecificacao()))
					return false;
			} else if (getVersaoEspecificacao() != null || dados.getVersaoEspecificacao() != null)
				return false;

			if (getVersaoAplBasica() != null && dados.getVersaoAplBasica() != null) {
				if (!getVersaoAplBasica().equals(dados.getVersaoAplBasica()))
					return false;
			} else if (getVersaoAplBasica() != null || dados.getVersaoAplBasica() != null)
				return false;

			if (getNumSeriePinpad() != null && dados.getNumSeriePinpad() != null) {
				if (!getNumSeriePinpad().equals(dados.getNumSeriePinpad()))
					return false;
			} else if (getNumSeriePinpad() != null || dados.getNumSeriePinpad() != null)
				return false;

			if (getRedeAdquirente() != null && dados.getRedeAdquirente() != null) {
				if (!getRedeAdquirente().equals(dados.getRedeAdquirente()))
					return false;
			} else if (getRedeAdquirente() != null || dados.getRedeAdquirente() != null)
				return false;

			if (getVersaoRedeAdquirente() != null && dados.getVersaoRedeAdquirente() != null) {
				if (!getVersaoRedeAdquirente().equals(dados.getVersaoRedeAdquirente()))
					return false;
			} else if (getVersaoRedeAdquirente() != null || dados.getVersaoRedeAdquirente() != null)
				return false;

			if (getModeloSAM() != null && dados.getModeloSAM() != null) {
				if (!getModeloSAM().equals(dados.getModeloSAM()))
					return false;
			} else if (getModeloSAM() != null || dados.getModeloSAM() != null)
				return false;

			if (getAnoMesPersonalizacao() != null && dados.getAnoMesPersonalizacao() != null) {
				if (!getAnoMesPersonalizacao().equals(dados.getAnoMesPersonalizacao()))
					return false;
			} else if (getAnoMesPersonalizacao() != null || dados.getAnoMesPersonalizacao() != null)
				return false;

			if (getUltDigitosSeriePinpad() != null && dados.getUltDigitosSeriePinpad() != null) {
				if (!getUltDigitosSeriePinpad().equals(dados.getUltDigitosSeriePinpad()))
					return false;
			} else if (getUltDigitosSeriePinpad() != null || dados.getUltDigitosSeriePinpad() != null)
				return false;

			if (getIdSAM() != null && dados.getIdSAM() != null) {
				if (!getIdSAM().equals(dados.getIdSAM()))
					return false;
			} else if (getIdSAM() != null || dados.getIdSAM() != null)
				return false;

			// Reached only after all twelve field blocks found a match.
			return true;
		} else {
			// Also covers a null argument, since instanceof is false for null.
			return false;
		}
	}

	/**
	 * Uses the same twelve fields in the same order as equals, so equal objects get equal hash
	 * codes; Arrays.hashCode counts a null element as 0.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getFabricante(), getModeloHardware(), getVersaoFirmware(),
				getVersaoEspecificacao(), getVersaoAplBasica(), getNumSeriePinpad(), getRedeAdquirente(),
				getVersaoRedeAdquirente(), getModeloSAM(), getAnoMesPersonalizacao(), getUltDigitosSeriePinpad(),
				getIdSAM() });
	}

	public String getAnoMesPersonalizacao() {
		return anoMesPersonalizacao;
	}

	public String getFabricante() {
		return fabricante;
	}

	public String getIdSAM() {
		return idSAM;
	}

	public String getModeloHardware() {
		return modeloHardware;
	}

	public String getModeloSAM() {
		return modeloSAM;
	}

	public String getNumSeriePinpad() {
		return numSeriePinpad;
	}

	public String getRedeAdquirente() {
		return redeAdquirente;
	}

	/**
	 * Returns the code stored by the full constructor or setRetornoPPGetInfo, and 0 on an object
	 * built with the no-argument constructor.
	 */
	public int getRetornoPPGetInfo() {
		return retornoPPGetInfo;
	}

	public String getUltDigitosSeriePinpad() {
		return ultDigitosSeriePinpad;
	}

	public String getVersaoAplBasica() {
		return versaoAplBasica;
	}

	public String getVersaoEspecificacao() {
		return versaoEspecificacao;
	}

	public String getVersaoFirmware() {
		return versaoFirmware;
	}

	public String getVersaoRedeAdquirente() {
		return versaoRedeAdquirente;
	}

	/**
	 * Unlike the full constructor, this setter stores null as given, and the same holds for
	 * setIdSAM, setModeloSAM and setUltDigitosSeriePinpad.
	 */
	public void setAnoMesPersonalizacao(String anoMesPersonalizacao) {
		this.anoMesPersonalizacao = anoMesPersonalizacao;
	}

	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	public void setIdSAM(String idSAM) {
		this.idSAM = idSAM;
	}

	public void setModeloHardware(String modeloHardware) {
		this.modeloHardware = modeloHardware;
	}

	public void setModeloSAM(String modeloSAM) {
		this.modeloSAM = modeloSAM;
	}

	public void setNumSeriePinpad(String numSeriePinpad) {
		this.numSeriePinpad = numSeriePinpad;
	}

	public void setRedeAdquirente(String redeAdquirente) {
		this.redeAdquirente = redeAdquirente;
	}

	/**
	 * Has no effect on equality or hashing, so updating the return code of an object used as a
	 * hash key does not move it to another bucket.
	 */
	public void setRetornoPPGetInfo(int retornoPPGetInfo) {
		this.retornoPPGetInfo = retornoPPGetInfo;
	}

	public void setUltDigitosSeriePinpad(String ultDigitosSeriePinpad) {
		this.ultDigitosSeriePinpad = ultDigitosSeriePinpad;
	}

	public void setVersaoAplBasica(String versaoAplBasica) {
		this.versaoAplBasica = versaoAplBasica;
	}

	public void setVersaoEspecificacao(String versaoEspecificacao) {
		this.versaoEspecificacao = versaoEspecificacao;
	}

	public void setVersaoFirmware(String versaoFirmware) {
		this.versaoFirmware = versaoFirmware;
	}

	public void setVersaoRedeAdquirente(String versaoRedeAdquirente) {
		this.versaoRedeAdquirente = versaoRedeAdquirente;
	}
}
