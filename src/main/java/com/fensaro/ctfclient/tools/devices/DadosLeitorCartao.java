/*
 * Setters a card reader data holder exposes for reading a card: contactless mode, read action,
 * timestamp, initial transaction amount, transaction date and application type.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.model.constants.LeituraCartaoEnum;

import java.util.Date;

public interface DadosLeitorCartao
{
	public void setActiveContactless( boolean ativarModoEntradaContactless );

	public void setActionLeituraCartao( LeituraCartaoEnum actionLeituraCartao );

	public void setTimeStamp( String timeStamp );

	public void setValorInicialTransacao( long valorTransacao );

	public void setDataTransacao( Date dataTransacao );
	
	public void setTipoAplicacao( int tipoAplicacao );
}
