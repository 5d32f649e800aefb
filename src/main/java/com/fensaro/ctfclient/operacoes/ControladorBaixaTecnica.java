/*
 * Decides whether baixa tecnica data must be sent by comparing the pinpad and terminal data read
 * now against the record last saved to baixa_tecnica.dat, and formats that data as fixed-width
 * strings. verificaNecessidadeBaixaTecnica reads the saved record, queries the pinpad, keeps the
 * fresh record in the dadosBaixaTecnica field and raises the request flag on any difference.
 * persisteBaixaTecnica then writes that same field and clears the flag, so it depends on
 * verification having run first. The two formatting methods read the field too, loading the saved
 * record into it when verification has not run yet. One lazily created instance holds this state.
 */
package com.fensaro.ctfclient.operacoes;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnica;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaPinpad;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoVisanetEMV;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Objects;

/**
 * Controlador de dados de baixa tecnica.
 *
 */
public class ControladorBaixaTecnica {

	/**
	 * Single shared instance, built on the first getInstance call.
	 */
	private static ControladorBaixaTecnica instancia;

	/**
	 * Key under which the last accepted record is stored in the persistence file.
	 */
	private static final String KEY_BAIXA_TECNICA = "KEY_BAIXA_TECNICA";
	
	/**
	 * Appended to the working directory by plain concatenation, e.g. a working directory "/work/"
	 * gives "/work/baixa_tecnica.dat"; no separator is added.
	 */
	private static final String PATH_NAME = "baixa_tecnica.dat";
	
	/**
	 * Raised by verificaNecessidadeBaixaTecnica and cleared only by persisteBaixaTecnica or the
	 * public setter; verification never lowers it, so once raised it stays raised across calls
	 * until persisted.
	 */
	private boolean baixaTecnicaSolicitada;
	
    private PersistenciaObjetos persistencia;
    
    /**
     * Holds the record from the latest verification, or the saved record loaded by a formatting
     * method; persisteBaixaTecnica writes whichever is here.
     */
    private DadosBaixaTecnica dadosBaixaTecnica;

    private ControladorBaixaTecnica() throws ExcecaoNaoLocal {
        if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
            setPersistencia(new PersistenciaObjetos(ControladorConfCTFClient
                    .getDiretorioTrabalho()
                    + PATH_NAME));
        } else {
            // Without a working directory the bare file name is used as a relative path.
            setPersistencia(new PersistenciaObjetos(PATH_NAME));
        }
    }

    public static ControladorBaixaTecnica getInstance() throws ExcecaoNaoLocal {
        if (instancia == null) {
            instancia = new ControladorBaixaTecnica();
        }
        return instancia;
    }
    
    /**
     * Builds the pinpad part of the record. Failing to get the pinpad, or a failing getInfo,
     * yields an empty record whose return code is -1, so callers always get a value to compare
     * instead of an exception.
     */
    private DadosBaixaTecnicaPinpad getDadosPinpad(IDevices dispositivos) {
    	
		SaidaGetInfoEMV saidaInfo = null;
		SaidaGetInfoVisanetEMV saidaInfoVisanet = null;
		PinEMV pinEMV = null;

		ControladorPerifericos controladorPerifericos = dispositivos.getPerifericos();
		try {
			// The exception is swallowed; a null pinpad leads to the -1 fallback below.
			pinEMV = controladorPerifericos.getPinpad();			
		} catch (ExcecaoPerifericos e) {}

		if (pinEMV != null) {
			// If getInfo fails, saidaInfo stays null and the fallback record below is returned.
			// If only getInfoVisanet fails, the acquirer fields stay null.
			try {
				saidaInfo = pinEMV.getInfo();
				saidaInfoVisanet = pinEMV.getInfoVisanet();
			} catch (Exception e) {
			}

			// These stay null unless the acquirer info was read, and are then stored as nulls in
			// the record.
			String redeAdquirente = null;
			String versaoRedeAdquirente = null;
			String modeloSAM = null;
			String anoMesPersonalizacao = null;
			String ultDigitosSeriePinpad = null;
			String idSAM = null;

			if (saidaInfoVisanet != null) {
				redeAdquirente = saidaInfoVisanet.getRedeAdquirente();
				versaoRedeAdquirente = saidaInfoVisanet.getVersaoRedeAdquirente();
				modeloSAM = saidaInfoVisanet.getModeloSAM();
				anoMesPersonalizacao = saidaInfoVisanet.getAnoMesPersonalizacao();
				ultDigitosSeriePinpad = saidaInfoVisanet.getUltDigitosSeriePinpad();
				idSAM = saidaInfoVisanet.getIdSAM();
			}
						
			if (saidaInfo != null) {
			return new DadosBaixaTecnicaPinpad(Objects.requireNonNull(saidaInfo).getFabricante(),
					saidaInfo.getModeloHardware(), saidaInfo.getVersaoFirmware(),
					saidaInfo.getVersaoEspecificacao(), saidaInfo.getVersaoAplBasica(),
					saidaInfo.getNumSeriePinpad(), saidaInfo.getRetorno(), redeAdquirente,
					versaoRedeAdquirente, modeloSAM, anoMesPersonalizacao,
					ultDigitosSeriePinpad, idSAM);
			}
		}
		// Reached when there is no pinpad or getInfo failed; montaDadosGeraisPin prints this -1 as
		// its first two characters, "-1".
		DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad = new DadosBaixaTecnicaPinpad();
		dadosBaixaTecnicaPinpad.setRetornoPPGetInfo(-1);

		return dadosBaixaTecnicaPinpad;
    }
    
    /**
     * Any exception while reading or casting leaves the result null, which verification treats the
     * same as no saved record.
     */
    private DadosBaixaTecnica capturaDadosPersistidos() {
    	DadosBaixaTecnica dadosBaixaTecnicaSalvos = null;
    	try {
            dadosBaixaTecnicaSalvos =
                (DadosBaixaTecnica) getPersistencia().get(KEY_BAIXA_TECNICA);            
    	} catch (Exception e) {}
    	
    	return dadosBaixaTecnicaSalvos;
    }
    
    /**
     * Returns the flag, not the comparison result, so it can be true even when the records now
     * match if an earlier call raised it and nothing was persisted since.
     */
    public boolean verificaNecessidadeBaixaTecnica(IDevices dispositivos) throws ExcecaoNaoLocal {  	
		DadosBaixaTecnica dadosBaixaTecnicaSalvos = capturaDadosPersistidos();
		DadosBaixaTecnicaPinpad dadosBaixaTecnicaPinpad = getDadosPinpad(dispositivos);
		
		// requireNonNull throws NullPointerException if no configuration instance is returned.
		String terminal = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().getTerminal();
		
    	// The terminal is part of the record, so changing the configured terminal alone also
    	// requests a new baixa tecnica.
    	DadosBaixaTecnica dadosBaixaTecnica = new DadosBaixaTecnica(dadosBaixaTecnicaPinpad, terminal);
    	
    	setDadosBaixaTecnica(dadosBaixaTecnica);
    	
    	// A missing saved record or a record that differs under DadosBaixaTecnica.equals raises
    	// the flag; an equal record leaves it as it was.
    	if (dadosBaixaTecnicaSalvos == null || !dadosBaixaTecnicaSalvos.equals(dadosBaixaTecnica)) {
    		setBaixaTecnicaSolicitada(true);
    	}
    	
    	return isBaixaTecnicaSolicitada();
    }
    
    public void persisteBaixaTecnica() throws ExcecaoNaoLocal {
    	// Nothing is written when no record exists, yet the flag is still cleared below.
    	if (getDadosBaixaTecnica() != null) {
	        getPersistencia().save(KEY_BAIXA_TECNICA, getDadosBaixaTecnica());
	        getPersistencia().persist(true);
    	}
    	setBaixaTecnicaSolicitada(false);
    }
    
    /**
     * Builds the general pinpad block: the getInfo return code zero-padded on the left to 2, then
     * manufacturer 20, hardware model 20, firmware 20, specification version 4, basic application
     * version 16 and serial 20, each space-padded on the right. Return code 0 gives "00". With no
     * record at all the return code is omitted, so the fields add up to 100 characters instead of
     * 102.
     */
    public String montaDadosGeraisPin() {

		// The loaded saved record stays in the field, so a later persisteBaixaTecnica writes it
		// back unchanged.
		if (this.getDadosBaixaTecnica() == null) {
			this.setDadosBaixaTecnica(capturaDadosPersistidos());
		}
		DadosBaixaTecnicaPinpad dadosBT = null;
		if (this.getDadosBaixaTecnica() != null) {
			dadosBT = this.getDadosBaixaTecnica().getDadosBaixaTecnicaPinpad();
		}
		String builder = "";
		if (dadosBT != null) {
			builder += StringUtil.completaString(String.valueOf(dadosBT.getRetornoPPGetInfo()), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
		}
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getFabricante() != null ? dadosBT.getFabricante() : "", 20, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getModeloHardware() != null ? dadosBT.getModeloHardware() : "", 20, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getVersaoFirmware() != null ? dadosBT.getVersaoFirmware() : "", 20, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getVersaoEspecificacao() != null ? dadosBT.getVersaoEspecificacao() : "", 4, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getVersaoAplBasica() != null ? dadosBT.getVersaoAplBasica() : "", 16, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getNumSeriePinpad() != null ? dadosBT.getNumSeriePinpad() : "", 20, ' ', StringUtil.COMPLETAR_DIREITA);

		return builder;
	}
    /**
     * Builds the acquirer block: network version 20, SAM model 5, personalization year-month 4,
     * last serial digits 8 and SAM id 10, all space-padded on the right, 47 characters when values
     * fit. Fields left null because the acquirer query failed become blanks; redeAdquirente is
     * kept in the record but not printed here.
     */
    public String montaDadosVisaNetPin() {

		if (this.getDadosBaixaTecnica() == null) {
			this.setDadosBaixaTecnica(capturaDadosPersistidos());
		}
		DadosBaixaTecnicaPinpad dadosBT = null;
		if (this.getDadosBaixaTecnica() != null) {
			dadosBT = this.getDadosBaixaTecnica().getDadosBaixaTecnicaPinpad();
		}

		String builder = "";

		builder += StringUtil.completaString(dadosBT != null && dadosBT.getVersaoRedeAdquirente() != null ? dadosBT.getVersaoRedeAdquirente() : "", 20, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getModeloSAM() != null ? dadosBT.getModeloSAM() : "", 5, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getAnoMesPersonalizacao() != null ? dadosBT.getAnoMesPersonalizacao() : "", 4, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getUltDigitosSeriePinpad() != null ? dadosBT.getUltDigitosSeriePinpad() : "", 8, ' ', StringUtil.COMPLETAR_DIREITA);
		builder += StringUtil.completaString(dadosBT != null && dadosBT.getIdSAM() != null ? dadosBT.getIdSAM() : "", 10, ' ', StringUtil.COMPLETAR_DIREITA);

		return builder;
	}
    
	private DadosBaixaTecnica getDadosBaixaTecnica() {
		return dadosBaixaTecnica;
	}

	private PersistenciaObjetos getPersistencia() {
		return persistencia;
	}

	private void setDadosBaixaTecnica(DadosBaixaTecnica dadosBaixaTecnica) {
		this.dadosBaixaTecnica = dadosBaixaTecnica;
	}

	private void setPersistencia(PersistenciaObjetos persistencia) {
		this.persistencia = persistencia;
	}

	public boolean isBaixaTecnicaSolicitada() {
		return baixaTecnicaSolicitada;
	}

	public void setBaixaTecnicaSolicitada(boolean baixaTecnicaSolicitada) {
		this.baixaTecnicaSolicitada = baixaTecnicaSolicitada;
	}

}
