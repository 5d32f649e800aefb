/*
 * Builds peripheral drivers on demand and caches them in a map, keyed by the DRIVER_ constants.
 * Each getter checks the map first; if nothing is there it reads the peripheral entry from the
 * client configuration, instantiates the named class by reflection with its String parameters,
 * stores and returns it. Optional peripherals return null when not configured, while a missing
 * keyboard throws. liberaPeriferico removes a map entry so the next getter call builds a new
 * instance. A shared instance is available through getInstancia, which always includes the
 * customer display setup.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

/**
 * Faz o carregamento e cria lista com as classes de perifericos que a aplicacao dever utilizar.
 * 
 */
public class ConfiguracaoPerifericos
{
	public static final String TIPO_POSTEF = "TIPO_POSTEF";

	public static final String TIPO_SCANNER_SERIAL = "SCANNER_SERIAL";

	public static final String TIPO_LEITOR_CARTAO_BIB_COMPARTILHADA = "LEITOR_CARTAO_BIB_COMPARTILHADA";

	public static final String TIPO_DISPLAY_CSI = "DISPLAY_CSI";

	public static final String TIPO_PINPAD_BIB_COMPARTILHADA = "PINPAD_BIB_COMPARTILHADA";

	public static final String TIPO_TECLADO_PC = "TECLADO_PC";

	public static final String TIPO_LEITOR_DOCUMENTO_TECPOINTTL840 = "LEITOR_DOCUMENTO_TECPOINTTL840";

	public static final String TIPO_LEITOR_DOCUMENTO_CHRONOS = "LEITOR_DOCUMENTO_CHRONOS";

	public static final String TIPO_SCANNER_JAVAPOS = "SCANNER_JAVAPOS";

	public static final String TIPO_TECLADO_JAVAPOS = "TECLADO_JAVAPOS";

	public static final String TIPO_TECLADO_TOUCH = "TECLADO_TOUCH";

	public static final String TIPO_TECLADO_TOUCH_LINX = "TECLADO_TOUCH_LINX";

	public static final String TIPO_DISPLAY_JAVAPOS = "DISPLAY_JAVAPOS";

	public static final String TIPO_DISPLAY_MINONIA 	= "DISPLAY_MINONIA";

	public static final String TIPO_DISPLAY_OPERADOR 	= "DISPLAY_OPERADOR";

	public static final String TIPO_LEITOR_DOCUMENTO_LOGGER2 = "LEITOR_DOCUMENTO_LOGGER2";

	public static final String TIPO_DISPLAY_CTFCLIENT = "DISPLAY_CTFCLIENT";

	/** Drivers utilizados */
	public static final String DRIVER_PINPAD = "com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad";

	/**
	 * These values are used as map keys; the pinpad and card reader keys are also the class names
	 * forced onto their configuration entries.
	 */
	public static final String DRIVER_SCANNER = "DRIVER_SCANNER";

	public static final String DRIVER_TECLADO = "DRIVER_TECLADO";

	public static final String DRIVER_LEITOR_DOCUMENTO = "DRIVER_LEITOR_DOCUMENTO";

	public static final String DRIVER_DISPLAY_CLIENTE = "DRIVER_DISPLAY_CLIENTE";

	public static final String DRIVER_DISPLAY_OPERADOR = "DRIVER_DISPLAY_OPERADOR";

	public static final String DRIVER_LEITOR_CARTAO = "com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler";

	public static final String DRIVER_POSTEF = "DRIVER_POSTEF";

	private static final String MSG_ERRO_TECLADO = "Não foi encontrado nenhum teclado" + "configurado, teclado obrigatório";

	public static final String PARAMS_PINPAD = "PARAMS_PINPAD";

	public static final String PARAMS_LEITOR_CARTAO = "PARAMS_LEITOR_CARTAO";

	public static final String CONFIG_PINPAD = "CONFIG_PINPAD";

	public static final String PARAMS_POSTEF = "PARAMS_POSTEF";

	/** Mapa de perifericos (pinpad, leitora cartao). */
	private HashMap<String, Object> confPerifericos;

	/** Configuracao do periferico. */
	private ConfPeriferico displayCliente;

	/** Instancia */
	private static ConfiguracaoPerifericos instancia;

	/** Logger */
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/** 
	 * Construtor. 
	 */
	public ConfiguracaoPerifericos( boolean comDisplayCliente )
	{
		this.initialize( comDisplayCliente );
	}

	/**
	 * Obtem a unica instancia desta classe. 
	 * 
	 * @return Configuracao de Perifericos
	 */
	public static ConfiguracaoPerifericos getInstancia()
	{
		// Created lazily on first call with the customer display enabled, then the same object is
		// returned on each call.
		if( instancia == null )
		{
			instancia = new ConfiguracaoPerifericos( true );
		}
		return instancia;
	}

	/**
	 * Obter instancia do dispositivo
	 * @param strClass Nome da classe
	 * @param params Parâmetros do dispositivo
	 * @return Object
	 * @throws ExcecaoPerifericos
	 */
	private static Object getInstancia( String strClass, String[] params ) throws ExcecaoPerifericos
	{
		// Logs the class and each parameter before loading, e.g. "Carregando instância 'X' '40'
		// '35' ".
		StringBuilder msg = new StringBuilder( "Carregando instância '" ).append( strClass ).append( "' " );
		for( String param : params )
		{
			msg.append( "'" ).append( param ).append( "' " );
		}

		logger.info( msg.toString() );
		Object instancia;
		try
		{
			Class<?> clazz = Class.forName( strClass );
			// The constructor is looked up with as many String parameters as there are values, so
			// a class needs a public constructor taking exactly that many Strings; two parameters
			// require (String, String).
			Class<?>[] parametros = new Class<?>[params.length];
			for( int i = 0; i < params.length; i++ )
			{
				parametros[i] = String.class;
			}
			instancia = clazz.getConstructor( parametros ).newInstance( (Object[]) params );
		}
		catch( ClassNotFoundException | NoSuchMethodException
				| IllegalAccessException | InstantiationException e )
		{
			throw new ExcecaoPerifericos( "CP01", "Erro na carga do periferico " + strClass, e );
		}
		catch( InvocationTargetException ivte )
		{
			// An ExcecaoPerifericos thrown by the driver constructor is rethrown unchanged so its
			// own code reaches the caller; any other cause is wrapped as CP02, while lookup and
			// access failures become CP01.
			Throwable excecaoRemota = ivte.getTargetException();
			if( excecaoRemota instanceof ExcecaoPerifericos )
			{
				throw (ExcecaoPerifericos) excecaoRemota;
			}
			else
			{
				throw new ExcecaoPerifericos( "CP02", "Erro de invocacao no periferico " + strClass, excecaoRemota );
			}
		}

		logger.info( strClass + ", carregado..." );
		return instancia;
	}

	/**
	 * Obter configuração do ctf-client
	 * @return ConfCTFClient
	 * @throws ExcecaoPerifericos
	 */
	private ConfCTFClient getConfigCTFClient( ) throws ExcecaoPerifericos
	{
		try
		{
			// Configuration errors become CP03 carrying only the message; a null controller
			// instance raises NullPointerException from requireNonNull instead.
			return Objects.requireNonNull( ControladorConfCTFClient.getInstance() ).getConfig();
		}
		catch( ExcecaoApiAc e )
		{
			throw new ExcecaoPerifericos( "CP03", "Erro na leitura da configuracao", e.getMessage() );
		}
	}

	/**
	 * Inicializa a configuracao dos perifericos que serao carregados para na aplicacao.
	 * 
	 */
	private void initialize( boolean comDisplayCliente )
	{
		logger.info( "Inicializando mapa de perifericos..." );

		this.confPerifericos = new HashMap<>();
		if( comDisplayCliente )
		{
			// The customer display is fixed here, not read from configuration, with parameters
			// "40" and "35" passed as two String constructor arguments; without this flag
			// displayCliente stays null.
			this.displayCliente = new ConfPeriferico( "DRIVE_DISPLAY_CLIENTE" );
			this.displayCliente.setNomeClasse( "com.fensaro.ctfclient.tools.devices.generic.JPanelDisplay" );
			this.displayCliente.setParametros( "40,35".split( "," ) );
		}

		logger.info( "Mapa de perifericos inicializado..." );

		// Only logs; no driver is instantiated at startup, all loading happens in the getters.
		this.carregarDrives();
	}

	/**
	 * Registra o inicio da carga dos drivers
	 */
	private void carregarDrives()
	{
		logger.info( "Inicializando drivers..." );
	}

	/**
	 * Obter o Display do cliente
	 * @return Display
	 * @throws ExcecaoPerifericos
	 */
	public Display getPerifericoDisplayCliente( ) throws ExcecaoPerifericos
	{
		// The first call builds and caches the display, later calls return the cached one until
		// liberaPeriferico removes it.
		if( this.confPerifericos.get( DRIVER_DISPLAY_CLIENTE ) == null )
		{
			Display perifericoDisplayCliente = carregaDriveDisplay( this.displayCliente );
			this.confPerifericos.put( DRIVER_DISPLAY_CLIENTE, perifericoDisplayCliente );
			return perifericoDisplayCliente;
		}

		return (Display) this.confPerifericos.get( DRIVER_DISPLAY_CLIENTE );
	}

	/**
	 * Obter o Display do operador
	 * @return Display
	 * @throws ExcecaoPerifericos
	 */
	public Display getPerifericoDisplayOperador( ) throws ExcecaoPerifericos
	{
		if( this.confPerifericos.get( DRIVER_DISPLAY_OPERADOR ) == null )
		{
			// When no operator display is configured, null is returned and nothing is cached, so
			// the configuration is checked again on the next call.
			if( getConfigCTFClient().getDisplayOperador( ) != null )
			{
				Display perifericoDisplayOperador = carregaDriveDisplay( getConfigCTFClient().getDisplayOperador() );
				this.confPerifericos.put( DRIVER_DISPLAY_OPERADOR, perifericoDisplayOperador );
				return perifericoDisplayOperador;
			}
			else
			{
				return null;
			}
		}

		return (Display) this.confPerifericos.get( DRIVER_DISPLAY_OPERADOR );
	}

	/**
	 * Verifica se é display externo.
	 * 
	 * @return true, se é display externo
	 */
	public boolean isDisplayExterno( )
	{
		try
		{
			// True only when the operator display's logical name is DISPLAY_MINONIA; a
			// configuration error or a missing display gives false.
			if( getConfigCTFClient().getDisplayOperador( ) != null )
			{
				if( "DISPLAY_MINONIA".equals( getConfigCTFClient().getDisplayOperador().getNomeLogico( ) ) )
				{
					return true;
				}
			}
		}
		catch( ExcecaoPerifericos e )
		{
			// Suprimir erro
		}
		return false;
	}

	/**
	 * Obter o teclado do PDV
	 * @return Teclado
	 * @throws ExcecaoPerifericos
	 */
	public Teclado getPerifericoTeclado( ) throws ExcecaoPerifericos
	{
		if( this.confPerifericos.get( DRIVER_TECLADO ) == null )
		{
			// Keyboard is mandatory: without one in the configuration the method logs and throws
			// CP04 rather than returning null.
			if( getConfigCTFClient().getTeclado( ) == null )
			{
				logger.error( MSG_ERRO_TECLADO );
				throw new ExcecaoPerifericos( "CP04", MSG_ERRO_TECLADO );
			}
			else
			{
				// A configured key map path takes precedence; otherwise a JavaPOS keyboard gets
				// the default "mapatecladoCTFClientJPOS.xml". The system property is set before
				// the driver is instantiated, so it is already in place when the driver
				// constructor runs.
				if( getConfigCTFClient().getMapaTeclado() != null )
				{
					logger.info( "mapaTeclado configurado para -> " + getConfigCTFClient().getMapaTeclado() );
					System.setProperty( "com.fensaro.mapateclado.path", getConfigCTFClient().getMapaTeclado() );
				}
				else if( getConfigCTFClient().getTeclado().getNomeLogico().equals( TIPO_TECLADO_JAVAPOS ) )
				{
					logger.info( "mapaTeclado configurado para -> mapatecladoCTFClientJPOS.xml" );
					System.setProperty( "com.fensaro.mapateclado.path", "mapatecladoCTFClientJPOS.xml" );
				}

				Periferico perifericoTeclado = carregaDriverPeriferico( getConfigCTFClient().getTeclado() );
				this.confPerifericos.put( DRIVER_TECLADO, perifericoTeclado );

				// The cast fails with ClassCastException if the configured class does not
				// implement Teclado; the driver is cached before the cast.
				return (Teclado) perifericoTeclado;
			}
		}

		return (Teclado) this.confPerifericos.get( DRIVER_TECLADO );
	}
	
	/**
	 * Obter o Scanner do PDV
	 * @return Scanner
	 * @throws ExcecaoPerifericos
	 */
	public Scanner getPerifericoScanner() throws ExcecaoPerifericos
	{	
		if( this.confPerifericos.get( DRIVER_SCANNER ) == null )
		{
			if( getConfigCTFClient().getScanner() != null )
			{
				Periferico perifericoScanner = carregaDriverPeriferico( getConfigCTFClient().getScanner() );
				this.confPerifericos.put( DRIVER_SCANNER, perifericoScanner );
				return (Scanner) perifericoScanner;
			}
			else
			{
				return null;
			}
		}

		return (Scanner) this.confPerifericos.get( DRIVER_SCANNER );
	}
	
	/**
	 * Obter o PinEMV do PDV
	 * @return PinEMV
	 * @throws ExcecaoPerifericos
	 */
	public PinEMV getPerifericoPin( ) throws ExcecaoPerifericos
	{		
		if( this.confPerifericos.get( DRIVER_PINPAD ) == null )
		{
			if( getConfigCTFClient().getPinPad() != null )
			{
				// The configured class name is replaced by the fixed pinpad driver class on the
				// shared configuration object, so the pinpad entry only supplies parameters.
				getConfigCTFClient().getPinPad().setNomeClasse( DRIVER_PINPAD );
				Periferico perifericoPinPad = carregaDriverPeriferico( getConfigCTFClient().getPinPad( ) );
				this.confPerifericos.put( DRIVER_PINPAD, perifericoPinPad );
				return (PinEMV) perifericoPinPad;
			}
			else
			{
				return null;
			}
		}

		return (PinEMV) this.confPerifericos.get( DRIVER_PINPAD );
	}
	
	/**
	 * Obter o LeitorCartaoHandler do PDV
	 * @return ILeitorCartaoHandler
	 * @throws ExcecaoPerifericos
	 */
	public ILeitorCartaoHandler getPerifericoLeitorCartao( ) throws ExcecaoPerifericos
	{		
		if( this.confPerifericos.get( DRIVER_LEITOR_CARTAO ) == null )
		{
			if( getConfigCTFClient().getLeitorCartao() != null )
			{
				// As with the pinpad, the configured class name is overwritten with the fixed card
				// reader handler class before loading.
				getConfigCTFClient().getLeitorCartao().setNomeClasse( DRIVER_LEITOR_CARTAO );
				Periferico perifericoLeitorCartao = carregaDriverPeriferico( getConfigCTFClient().getLeitorCartao( ) );
				this.confPerifericos.put( DRIVER_LEITOR_CARTAO, perifericoLeitorCartao );
				return (ILeitorCartaoHandler) perifericoLeitorCartao;
			}
			else
			{
				return null;
			}
		}

		return (ILeitorCartaoHandler) this.confPerifericos.get( DRIVER_LEITOR_CARTAO );
	}
	
	/**
	 * Obter o LeitorDocumento do PDV
	 * @return LeitorDocumento
	 * @throws ExcecaoPerifericos
	 */
	public LeitorDocumento getPerifericoLeitorDocumento( ) throws ExcecaoPerifericos
	{	
		if( this.confPerifericos.get( DRIVER_LEITOR_DOCUMENTO ) == null )
		{
			if( getConfigCTFClient().getLeitorDocumento() != null )
			{
				Periferico perifericoLeitorDocumento = carregaDriverPeriferico( getConfigCTFClient().getLeitorDocumento( ) );
				this.confPerifericos.put( DRIVER_LEITOR_DOCUMENTO, perifericoLeitorDocumento );
				return (LeitorDocumento) perifericoLeitorDocumento;
			}
			else
			{
				return null;
			}
		}

		return (LeitorDocumento) this.confPerifericos.get( DRIVER_LEITOR_DOCUMENTO );
	}

	/**
	 * Retorna <code>true</code> se o periferico/hadler foi carregado
	 * 
	 * @param tipoPeriferico O tipo do periferico
	 * 
	 * @return <code>true</code>
	 * 		se o periferico foi carregado, <code>false</code> caso contrario
	 */
	public boolean perifericoCarregado( String tipoPeriferico )
	{
		logger.trace( "perifericoCarregado: " + tipoPeriferico );

		// A type counts as loaded only if its map entry is non-null; pass one of the DRIVER_ keys,
		// since those are what the getters store under.
		return this.confPerifericos.get( tipoPeriferico ) != null;
	}

	/**
	 * Libera o periferico
	 * @param tipoPeriferico O tipo do periferico
	 */
	public void liberaPeriferico( String tipoPeriferico )
	{
		logger.trace( "liberaPeriferico: " + tipoPeriferico );
		// Only removes the cache entry; the next getter call for that type creates a new driver
		// instance.
		this.confPerifericos.remove( tipoPeriferico );
	}

	/**
	 * Carregar o driver do Display
	 * @param configPeriferico ConfPeriferico
	 * @return Display
	 * @throws ExcecaoPerifericos
	 */
	private Display carregaDriveDisplay( ConfPeriferico configPeriferico ) throws ExcecaoPerifericos
	{
		logger.trace( "carregaDriveDisplay: " + configPeriferico.getNomeClasse() );
		// Display and Periferico loading differ only in the cast applied to the reflected
		// instance.
		return (Display) getInstancia( configPeriferico.getNomeClasse(), configPeriferico.getParametros() );
	}

	/**
	 * Carregar o driver do periferico
	 * @param configPeriferico ConfPeriferico
	 * @return Periferico
	 * @throws ExcecaoPerifericos
	 */
	private Periferico carregaDriverPeriferico( ConfPeriferico configPeriferico ) throws ExcecaoPerifericos
	{
		logger.trace( "carregaDriverPeriferico: " + configPeriferico.getNomeClasse() );
		return (Periferico) getInstancia( configPeriferico.getNomeClasse( ), configPeriferico.getParametros() );
	}

}
