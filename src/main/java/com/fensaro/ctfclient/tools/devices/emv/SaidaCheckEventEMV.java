/*
 * Turns a pinpad event response into either a keyboard event or a card-technology event, together
 * with the return code and, on the ABECS path, any incomplete track data. Two parsers fill the
 * same fields. setBufferResposta reads a positional string whose first character selects the kind,
 * and setRespostaDLLAbecs reads tagged values through ProtocoloAbecs.getValorParam. Each parse
 * call sets at most one of keyboardEvent and cardTechnology.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;

/**
 * Classe que encapsula os dados retornados do PERIFERICO no checkEvent
 * 
 */
public class SaidaCheckEventEMV
{
	private String bufferResposta;
	private CardTechnologyType cardTechnology;
	private PinpadKeyboardEventType keyboardEvent;
	private int retorno;
    private String trilha1Incompleta;
    private String trilha2Incompleta;
    private String trilha3Incompleta;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

	public SaidaCheckEventEMV()
	{
	}
	
	/**
	 * Stores the return code, then parses the character buffer as a positional response via
	 * setBufferResposta.
	 */
	public SaidaCheckEventEMV(int retorno, char[] buffer)
	{
		this.setRetorno(retorno);
		this.setBufferResposta(new String(buffer));
	}

	/**
	 * A null buffer raises NullPointerException inside the try, where it is only logged. Any
	 * failure leaves the fields filled only as far as parsing got.
	 */
	public void setRespostaDLLAbecs( byte[] buffer )
	{
		try
		{
			if (buffer.length != 0)
			{
				logger.debug( "Buffer SaidaCheckEvent: " + buffer.length + " bytes" );

				keyboardEvent = PinpadKeyboardEventType.getEnumByCode( ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_EVENT, buffer ) );

				// Codes that are not keyboard keys are mapped to card events through an
				// intermediate number. An unknown code leaves eventType at -1, which matches no
				// case, so cardTechnology stays unchanged.
				if (keyboardEvent == null)
				{
					String eventId = ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_EVENT, buffer );
					if (eventId == null)
					{
						logger.error( "Nao foi possivel montar SaidaCheckEvent: Tag PP_EVENT ausente." );
						// Returning here also skips reading the incomplete tracks.
						return;
					}

					int eventType = -1;
					switch (eventId)
					{
						case "90": //Tarja magnetica
							eventType = 0;
							break;

						case "91": //Chip removido
							eventType = 1;
							break;

						case "92": //Chip inserido
							eventType = 2;
							break;

						case "93": //Timeout
							eventType = 3;
							break;
                            
						case "94": //Contactless reconhecido
							eventType = 4;
							break;
					}
					
					switch (eventType)
					{
						case 0: this.cardTechnology = CardTechnologyType.MAGNETIC_STRIPE;	break;
						case 1: this.cardTechnology = CardTechnologyType.CHIP_CARD_REMOVED;	break;
						case 2: this.cardTechnology = CardTechnologyType.CHIP_CARD_INSERTED;break;
						case 3: this.cardTechnology = CardTechnologyType.CTLS_TIMEOUT;		break;
						case 4: this.cardTechnology = CardTechnologyType.CTLS_DETECTED;		break;
					}
				}

				//Captura das trilhas para mensagem de cartao incompleto 
				trilha1Incompleta = ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_TRK1INC, buffer);
				trilha2Incompleta = ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_TRK2INC, buffer);
				trilha3Incompleta = ProtocoloAbecs.getValorParam( ConstantesAbecs.PP_TRK3INC, buffer);	
			}
		}
		catch (Throwable e)
		{
			logger.error( "Nao foi possivel montar SaidaCheckEvent: " + e.getMessage() );
		}
	}

	public void setBufferResposta(String buffer)
	{
		if ( buffer.length() > 0 )
		{
			this.bufferResposta = buffer;
			
			// The first character selects the kind. For example, "013" gives keyboard code "13",
			// which is KEYBOARD_CANCEL; "21" gives CHIP_CARD_INSERTED, while "20" or any other
			// second character gives CHIP_CARD_REMOVED. An empty buffer leaves every field
			// untouched, bufferResposta included. A '0' response needs at least three characters
			// and a '2' or '3' response at least two, or the string indexing throws.
			switch ( buffer.charAt( 0 ) )
			{
				case '0': 
					this.keyboardEvent = PinpadKeyboardEventType.getEnumByCode( buffer.substring( 1, 3 ) );
					break;
				case '1': cardTechnology = CardTechnologyType.MAGNETIC_STRIPE;  break;
				case '2': cardTechnology = (buffer.charAt( 1 )=='1' ? CardTechnologyType.CHIP_CARD_INSERTED : CardTechnologyType.CHIP_CARD_REMOVED);
					break;
				case '3': cardTechnology = (buffer.charAt( 1 )=='1' ? CardTechnologyType.CTLS_DETECTED : CardTechnologyType.CTLS_TIMEOUT);
					break;
			}				
		}
	}
	
	@Override
	public String toString()
	{
		return String.format( "retorno=%s, keyboardEvent=%s, cardTechnology=%s", this.retorno, this.keyboardEvent, this.cardTechnology );
	}

	public String getBufferResposta()
	{
		return bufferResposta;
	}

	public CardTechnologyType getCardTechnology()
	{
		return cardTechnology;
	}

	public PinpadKeyboardEventType getKeyboardEvent()
	{
		return keyboardEvent;
	}

	public int getRetorno()
	{
		return retorno;
	}	
	
	public String getTrilha1Incompleta()
	{
		return trilha1Incompleta;
	}
	
	public String getTrilha2Incompleta()
	{
		return trilha2Incompleta;
	}

	public String getTrilha3Incompleta()
	{
		return trilha3Incompleta;
	}

	public void setRetorno(int retorno)
	{
		this.retorno = retorno;
	}

}
