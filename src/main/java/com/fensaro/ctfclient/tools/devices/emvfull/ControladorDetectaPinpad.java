package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.factories.PinpadDriverFactory;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.io.File;
import java.util.Objects;

/**
 * Classe que realiza a identificação da porta que o pinpad se encontra.
 *
 */
public class ControladorDetectaPinpad 
{
	/**
	 * Lazily created singleton; getInstancia has no synchronization, so concurrent first calls may
	 * each build an instance.
	 */
	private static ControladorDetectaPinpad controlador = null;	
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ControladorDetectaPinpad.class);
	
	private ControladorDetectaPinpad()
	{	}
	
	public static ControladorDetectaPinpad getInstancia()
	{
		if ( controlador == null )
		{
			controlador = new ControladorDetectaPinpad();
		}
		
		return controlador;
	}
	
	/**
	 * Metodo que realiza a localização da porta do pinpad.
	 * São verificadas as portas até a de número 99; a cada dez verificações, ele irá perguntar se deve continuar. 
	 * @param controladorPerifericos
	 * @return String - Porta localizada ou null caso não tenha sido encontrada.
	 * @throws ExcecaoPerifericos
	 */
	public String detectaPinpad (ControladorPerifericos controladorPerifericos) throws ExcecaoPerifericos
	{
		try 
		{
			logger.info("iniciando rotina de verificacao de pinpad");
			
			// Stale CSICFG and SERCFG files are removed before probing; a failed delete is only
			// logged and detection still goes on.
			File arquivoCsiCFG = new File("CSICFG");
			if ( arquivoCsiCFG.exists() )
			{
				boolean deletado = arquivoCsiCFG.delete();
				if ( !deletado ) 
				{
					logger.error("Erro ao deletar arquivo: {}", arquivoCsiCFG.getName());
				}
			}
			
			File arquivoSerCFG = new File("SERCFG");
			if ( arquivoSerCFG.exists() )
			{
				boolean deletado = arquivoSerCFG.delete();
				if ( !deletado )
				{
					logger.error("Erro ao deletar arquivo: {}", arquivoSerCFG.getName());
				}
			}
			
			boolean ok = false;
			
			String porta = ""; 
			String portaPrefixo = "";

			 // No Windows as portas sao COM1, COM2...; nos demais sistemas o prefixo vem da configuracao do CTFClient
            boolean ehWindows = System.getProperty("os.name").toUpperCase().contains("WIN");
            int portaInicial = 0;
			 
			if ( ehWindows )
			{
			     portaPrefixo = "COM";
                 portaInicial = 1;
			}
			else
			{
			    try {
    			    // Pega o nome da porta que consta no arquivo do CTFClient
    			    String portaRecuperada = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig().getPinPad().getParametros()[0];
    			    // Drops the last character of the configured port name to get the prefix, e.g.
    			    // "/dev/ttyS0" gives "/dev/ttyS". If the config is missing or empty, the
    			    // prefix stays "" and ports are probed as bare numbers.
    			    portaPrefixo = portaRecuperada.substring(0, portaRecuperada.length() - 1);
    			} catch (Exception e) {
    			    logger.warn("Não foi possivel recuperar config CTFClient");
    			}
			}
			
			int qtdVerificacoes = 0;
			
			// Windows probes COM1..COM99, other systems prefix0..prefix99.
			for (int portaAtual = portaInicial; portaAtual <= 99; portaAtual++)
			{
				// After every ten probes the user must answer; "VOLTA" redisplays the menu, "1"
				// resets the counter and any other choice stops the search with no port found.
				if ( qtdVerificacoes == 10 )
				{
				    // A cada dez verificações, deixa o usuário decidir se continua
				    // Ele não poderá continuar até que a resposta seja fornecida.
				    EventoTeclado eventoTeclado;
					do 
                    {
                        LayoutMenu lm = new LayoutMenu("CONTINUAR VERIFICACAO?", true);
                        lm.addItem(new ItemMenu("SIM", "1"));
                        lm.addItem(new ItemMenu("NAO", "2"));
		    	        eventoTeclado = controladorPerifericos.imprimeMenu(lm, new String[]{}, null);
                    } while (eventoTeclado.getTeclaFinalizadora().equals("VOLTA"));
					
					if ( eventoTeclado.getStringLida().equals("1") )
					{
					    qtdVerificacoes = 0;
					    // Continua a verificação normal e retorna o valor para " 0 "
					}
					else	
					{
						break;
					}
				}
				
				porta = portaPrefixo + portaAtual;
				logger.info("Verificando pinpad na porta: "+ porta);
				
				LayoutDisplay layoutDisplay = new LayoutDisplay();
				layoutDisplay.addLinha(new Linha ("VERIFICANDO PINPAD"));
				layoutDisplay.addLinha(new Linha ("NA PORTA: " + porta));
				layoutDisplay.addLinha(new Linha ("AGUARDE..."));

				controladorPerifericos.imprimeDisplay(layoutDisplay);

				
				try 
				{
					// Testa a comunicação com o pinpad na porta; se não houver pinpad, lança uma exceção
					// e a verificação continua na próxima porta.
					new ProtocoloBibliotecaCompartilhada(porta, "com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhadaC").testCommunication();
					
					layoutDisplay = new LayoutDisplay();
                    layoutDisplay.setDelay(1500L);
                    layoutDisplay.addLinha(new Linha ("PINPAD DETECTADO"));
                    layoutDisplay.addLinha(new Linha ("NA PORTA: " + porta));
                    
                    controladorPerifericos.imprimeDisplay(layoutDisplay);
					
					logger.info("pinpad localizado na porta: "+ porta);
					ok = true;
					break;
				}
				catch (Exception exception)
				{
					logger.error("pinpad nao localizado na porta " + porta);
					layoutDisplay = new LayoutDisplay();
					layoutDisplay.setDelay(500L);
					layoutDisplay.addLinha(new Linha ("VERIFICANDO PINPAD"));
					layoutDisplay.addLinha(new Linha ("NA PORTA: " + porta));
					layoutDisplay.addLinha(new Linha ("NAO DETECTADO!"));

					controladorPerifericos.imprimeDisplay(layoutDisplay);
				}
				finally
				{
					// Runs after every probe, success or failure, so the next port starts from a
					// fresh driver instance.
					PinpadDriverFactory.terminateInstance();
				}	
				qtdVerificacoes++;
			}
			
			if ( !ok )
			{				
				// Null, never "", signals that no port was found or the user stopped the search.
				porta = null;				
			}

			logger.info("porta retornada:  " + porta);
			return porta;
		} 
		catch (ExcecaoNaoLocal excecaoNaoLocal)
		{		
			// Only ExcecaoNaoLocal is wrapped; other runtime exceptions propagate unchanged.
			throw new ExcecaoPerifericos("CDP01", "Erro na deteccao do pinpad",excecaoNaoLocal.getMessage());			
		}
	}
}
