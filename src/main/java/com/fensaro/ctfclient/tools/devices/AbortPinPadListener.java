/*
 * Receives card reader and PIN events and hands them to a peripheral controller held in a static
 * field. getInstance creates the one listener on first call and, on later calls, swaps in the
 * given controller when it differs by equals, so events always go to the controller passed most
 * recently. Events of any other type are only logged as warnings.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Repassa ao controlador de perifericos os eventos de cartao e pin recebidos.
 * 
 */
public class AbortPinPadListener implements PerifericoEntradaDadosListener
{
	/** Instancia. */
	private static AbortPinPadListener		abortPinPadListener;

	/** Logger */
	private static final MinoniaLogger		logger			= CTFClientCore.getMinoniaLoggerFactory().getLogger(AbortPinPadListener.class);

	/**
	 * Static, so it is shared by the single instance and replaced by getInstance and the
	 * constructor rather than held per object.
	 */
	private static ControladorPerifericos	perifericos		= null;

	/**
	 * Construtor privado.
	 */
	private AbortPinPadListener( ControladorPerifericos perifericos )
	{
		AbortPinPadListener.perifericos = perifericos;
	}

	/**
	 * Retorna uma instancia desta classe.
	 * 
	 * @return instancia de AbortPinPadListener
	 */
	public static AbortPinPadListener getInstance( ControladorPerifericos perifericos )
	{
		// The controller is only reassigned when it differs, so repeated calls with the same
		// controller leave the state unchanged.
		if( abortPinPadListener == null )
		{
			abortPinPadListener = new AbortPinPadListener( perifericos );
		}
		else if( ObjectUtils.notEqual( AbortPinPadListener.perifericos, perifericos ) ) 
		{
			AbortPinPadListener.perifericos = perifericos;
		}
		return abortPinPadListener;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.fensaro.ctfclient.tools.devices.PerifericoEntradaDadosListener#eventoOcorrido(com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada)
	 */
	@Override
	public void eventoOcorrido( EventoDispositivoEntrada eventoDispositivoEntrada )
	{
		logger.debug("Recebendo novo {}...", ClassUtil.getSimpleClassName(eventoDispositivoEntrada) );

		// Only EventoLeitorCartao and EventoPin reach the controller, both reported as not
		// expected events.
		if( eventoDispositivoEntrada instanceof EventoLeitorCartao || eventoDispositivoEntrada instanceof EventoPin )
		{
			perifericos.setEventoNaoEsperado( eventoDispositivoEntrada );
		}
		else
		{
			logger.warn("O evento {} é desconhecido!", eventoDispositivoEntrada );
		}
	}
}
