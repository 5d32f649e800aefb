/*
 * Prepares the pinpad and starts a PIN or password request for a process that also implements
 * ILeituraPin. execute gets the pinpad and, under DLL integration, replaces the abort listener. It
 * applies the process's encryption settings if present and then picks the card number to give the
 * pinpad. Under secure communication it also sets an encrypted form of that number. Finally it
 * loads the request's parameters, sets the confirmation timeout when needed and starts the pinpad
 * in the process's read type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.entrada.ILeituraPin;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.DadoSolicitaPin;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Esta microoperacao e responsavel por realizar a solicitacao do password ou
 * PIN para o usuario de acordo com as definicoes colocadas na implementacao de
 * {@link Process}.
 * 
 */
public class MicHabilitaPin extends MicAbstractBase {
    /**
     * Constante de retorno no caso de sucesso.
     * 
     */
    public static final String SUCESS = "SUCESS";

    /**
     * Constante de retorno no caso de erro.
     * 
     */
    public static final String ERRO = "ERRO";

    @Override
    public String execute(Process process) throws ExcecaoNaoLocal {
        // The process must also implement ILeituraPin, otherwise the cast throws
        // ClassCastException.
        ILeituraPin leituraPin = (ILeituraPin) process;

        ControladorPerifericos perifericos = leituraPin.getPerifericos();

        PinEMV pinpad;

        try {
            pinpad = perifericos.getPinpad();
        } catch (ExcecaoPerifericos e1) {
            logger.error("Erro ao carregar pinpad: " + e1.getMessage());
            return ERRO;
        }

        logger.debug("execute :: isIntegracaoDll: " + config.isIntegracaoDll());
        // Any earlier listener is removed before the new one is registered, so the pinpad keeps a
        // single abort listener.
        if (config.isIntegracaoDll()) {
            if (perifericos.getEventoNaoEsperadoListener() != null) {
            	
            	if(pinpad != null){
                    pinpad.removeListener(perifericos
                            .getEventoNaoEsperadoListener());
            	}
            	
                perifericos.setEventoNaoEsperadoListener(null);
                perifericos.setEventoNaoEsperado(null);
            }

            perifericos
                    .setEventoNaoEsperadoListener(AbortPinPadListener
                            .getInstance(perifericos));

            if (pinpad != null) {
                pinpad.addListener(perifericos.getEventoNaoEsperadoListener());
            }
        }
        
        Criptografia cripto = leituraPin.getCriptografia();
		logger.debug("execute :: cripto: " + (cripto != null));

        // Without encryption data the pinpad keeps whatever mode and keys it already had.
        if (cripto != null) {
            pinpad.setTipoCriptografia(cripto.getModoCriptografia());
            pinpad.setWorkingKey(cripto.getWorkingKey());
            pinpad.setIndiceMasterKey(cripto.getIndiceMasterKey());
        }

        EntradaApiTefC in = contexto.getEntradaApiTefC();
        SaidaApiTefC out = contexto.getSaidaApiTefC();

        // The PAN source is chosen in priority order: the TecBan PAN from the output, then a zero
        // PAN for the Minonia index, then the input PAN.
        if( out != null && out.getPanTecBan() != null)
        {
            logger.debug("execute :: PanTecBan");
        	String panTecBan = out.getPanTecBan();
        	
			// Short PANs are left-padded with zeros to 13 digits; "1234" becomes "0000000001234".
			if (panTecBan.length() < 13) {
				panTecBan = StringUtil.completaString(panTecBan, 13, '0', StringUtil.COMPLETAR_ESQUERDA);
        	}

        	pinpad.setNumeroCartao(panTecBan);
            // The encrypted card number is set only under secure communication. It comes from
            // geraPan3DESReverso when the key is local, or from the output's secure PAN otherwise.
            if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {				
				if (KeyFactory.isChaveLocal()) {
					String pan3DesCripto = geraPan3DESReverso(panTecBan);
                    pinpad.setNumeroCartaoCripto(pan3DesCripto);
                } else {
                    pinpad.setNumeroCartaoCripto(out.getPanSeguroPPGetPin());
                }
        	}
        }       	
        else if( cripto != null && cripto.isIndiceMinonia() )
        {
            logger.debug("execute :: IndiceMinonia");
            if( ProtocoloBibliotecaCompartilhada.isSecureCommunication() )
            {
				// A pinpad that is not a BibliotecaPinpad, or one that is ABECS, gets a plain zero
				// PAN. Otherwise "0000000000000" is padded with F to "0000000000000FFF" and passed
				// through descriptografaPAN when the key is local. If that fails, the padded value
				// is kept.
				if (!(pinpad instanceof BibliotecaPinpad)
						|| ((BibliotecaPinpad) pinpad).isPinpadAbecs()) {
					pinpad.setNumeroCartao("0000000000000");
				} else {
					if (KeyFactory.isChaveLocal()) {
						String pan = StringUtil.completaString("0000000000000",
								16, 'F', StringUtil.COMPLETAR_DIREITA);
						try {
							pan = LeitorCartao.descriptografaPAN(pan, false);
						} catch (Exception e) {
							logger.error("Erro ao descriptografar o PAN para gerar o 3des reverso do habilitaPin: "
									+ e.getMessage());
						}
						pinpad.setNumeroCartao(pan);
					} else {
						pinpad.setNumeroCartao(out.getPanSeguroPPGetPin());
					}
				}
            } else {
                pinpad.setNumeroCartao("0000000000000");
            }
        }
        else
        {
            // A null input PAN becomes an empty string, which the padding below turns into
            // thirteen zeros.
            String pan = "";
            if(in.getPAN() != null){
                pan = in.getPAN();
            }

            if (pan != null && pan.length() < 13) {
                pan = StringUtil.completaString(pan, 13, '0', StringUtil.COMPLETAR_ESQUERDA);
            }

            pinpad.setNumeroCartao(pan);
            
			if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {				
					if (KeyFactory.isChaveLocal()) {
						String pan3DesCripto = geraPan3DESReverso(pan);
	                    pinpad.setNumeroCartaoCripto(pan3DesCripto);
	                } else {
	                    pinpad.setNumeroCartaoCripto(out.getPanSeguroPPGetPin());
	                }
			}
        }
            
        
        if (leituraPin.getDadosSolicitaPin() != null) {
            DadoSolicitaPin[] dadosSolicitaPin = leituraPin.getDadosSolicitaPin();
            // The parameters are reset before the new ones are added, so only the current
            // request's data is sent.
            pinpad.resetParms();
            for (DadoSolicitaPin dado : dadosSolicitaPin) {
                pinpad.addDadoSolicitaPin(dado);
            }
        }

        try {
            PerifericoEventHandler.setActive(true);
            // The confirmation timeout is applied only for read type 3 when confirmation data
            // exists.
            if (3 == leituraPin.getTipoLeituraPin() && leituraPin.getDadosCapturaConfirmacao() != null) {
                pinpad.setTimeoutEsperaGetKey(leituraPin.getDadosCapturaConfirmacao().getTimeout());
            }

            pinpad.habilita(leituraPin.getTipoLeituraPin());

            // The password-capture flag is set only after habilita returns without error.
            pinpad.setCapturaSenha(leituraPin.isCapturaSenha());
            return SUCESS;
        } catch (ExcecaoPerifericos e) {
            logger.error("Erro ao habilitar pinpad: "
                    + e.getMessage());
            return ERRO;
        }

    }
    
	/**
	 * Right-pads the PAN with F to 16 characters and passes it through descriptografaPAN;
	 * "1234567890123" becomes "1234567890123FFF" before the call. If the call fails, the padded
	 * value is returned as is.
	 */
	private String geraPan3DESReverso(String panTecBan) {
		String pan;
		pan = panTecBan;
		if (pan.length() < 16) {
			pan = StringUtil.completaString(pan, 16, 'F', StringUtil.COMPLETAR_DIREITA);
		}
		try {
			pan = LeitorCartao.descriptografaPAN(pan, false);
		} catch (Exception e) {
			logger.error("Erro descriptografar PAN: " + e.getMessage());
		}
		return pan;
	}

}
