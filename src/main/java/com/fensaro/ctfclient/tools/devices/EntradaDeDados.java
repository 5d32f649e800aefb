package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoValorInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.constants.TiposPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Classe implementadora dos processos de entrada de dados existentes no
 * cliente, como o teclado, scanner, leitor de cartões e PIN. Para maiores
 * detalhes, consultar a documentação de cada método dessa classe.
 */
public class EntradaDeDados implements TiposPerifericos, PerifericoEntradaDadosListener
{
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(EntradaDeDados.class);
	
    /**
     * Fila de eventos ocorridos e ainda nao tratados
     *
     * @see FilaEntradaDeDados
     */
    private final FilaEntradaDeDados filaEventos;
    
    private final ConjuntoListener ouvintesBalanca;
    private final ConjuntoListener ouvintesLeitorCartao;
    private final ConjuntoListener ouvintesLeitorDocumento;
    private final ConjuntoListener ouvintesPin;
    private final ConjuntoListener ouvintesScanner;
    private final ConjuntoListener ouvintesTeclado;
    private final ConjuntoListener ouvintesGenerico;

    private final ThreadDisparaEventos threadEventos;
    
    private boolean leitorCartaoHabilitado;
    private boolean pinHabilitado;

    /**
     * Estado de sincronizacao com leitura de dados diretos (sem fila)
     *
     * @see #leValorDireto
     */
    private boolean leitorCartaoSinc;

    /**
     * Estado de sincronizacao com leitura de dados diretos (sem fila)
     *
     * @see #leValorDireto
     */
    private boolean pinSinc;

    /**
     * Estado de sincronizacao com leitura de dados diretos (sem fila)
     *
     * @see #leValorDireto
     */
    private boolean scannerSinc;
    private boolean tecladoHabilitado;

    /**
     * Estado de sincronizacao com leitura de dados diretos (sem fila)
     *
     * @see #leValorDireto
     */
    private boolean tecladoSinc;

    private boolean scannerHabilitado;
    
    private boolean leitorDocumentoSinc;
    private boolean leitorDocumentoHabilitado;
    
    /**
     * Evento tratado na leitura sincronizada, a partir do dispositivo
     * de entrada (teclado, scanner, leitor de cartoes, etc). Setado antes
     * de liberar o lock do monitor (notify) e recuperado apos o resume da
     * linha de chamada, sempre no mesmo objeto.
     */
    private EventoDispositivoEntrada evtLeValor;

    private ILeitorCartaoHandler leitorCartao;
    private Pin pin;
    private Scanner scanner;
    private LeitorDocumento leitorDocumento;
    private Teclado teclado;


    /**
     * Construtor principal da classe. Cria a fila de eventos, os conjuntos
     * de ouvintes e a thread de disparo de eventos, e passa a ouvir os
     * perifericos informados.
     *
     * @param leitorCartao - Leitor de cartoes a ouvir
     * @param pin            - Componente pin a ouvir
     * @param scanner      - Scanner a ouvir
     * @param teclado      - Teclado a ouvir
     */
    public EntradaDeDados(Teclado teclado,
    		Scanner scanner, ILeitorCartaoHandler leitorCartao, Pin pin)
    {
        filaEventos = new FilaEntradaDeDados();

        ouvintesTeclado = new ConjuntoListener();
        ouvintesScanner      = new ConjuntoListener();
        ouvintesLeitorCartao = new ConjuntoListener();
        ouvintesPin          = new ConjuntoListener();
        ouvintesBalanca      = new ConjuntoListener();
        ouvintesGenerico     = new ConjuntoListener();
        ouvintesLeitorDocumento = new ConjuntoListener();             

        threadEventos = new ThreadDisparaEventos();

        setTeclado(teclado);
        setScanner(scanner);
        setLeitorCartao(leitorCartao);
        setPin(pin);
    }
    
    /**
     * Construtor alternativo utilizado nos casos em que apenas o teclado
     * e necessario. Todos os outros atributos serao inicializados com null.
     */
    public EntradaDeDados(Teclado teclado) {
    	this(teclado, null, null, null);
    }
    
    /**
     * Construtor simplificado, sem nenhum periferico atribuido.
     */
    public EntradaDeDados() {
    	this(null, null, null, null);
    }

    /**
     * Executa a desabilitacao da leitura do leitor de cartoes.
     */
    public void desabilitaLeitorCartao()
    {
        logger.debug("Desabilitando ouvinte do leitor de cartões");
        // The flag is written outside the monitor, and eventoOcorrido reads it under the monitor.
        // Only events that arrive after this change are dropped. The purge below removes the ones
        // already queued.
        this.leitorCartaoHabilitado = false;
        limpaFilaEventosLeitorCartao();
    }

    /**
     * Executa a desabilitacao da leitura do Pin.
     */
    public void desabilitaPin()
    {
    	logger.debug("Desabilitando ouvinte do pin");
        this.pinHabilitado = false;
        limpaFilaEventosPin();
    }
    
    /**
     * Executa a desabilitacao da leitura do scanner.
     */
    public void desabilitaScanner()
    {
    	logger.debug("Desabilitando ouvinte do scanner de cartões");
        this.scannerHabilitado = false;
        limpaFilaEventosScanner();
    }
    
    /**
     * Executa a desabilitacao da leitura do teclado.
     */
    public void desabilitaTeclado()
    {
    	logger.debug("Desabilitando ouvinte do teclado");
        this.tecladoHabilitado = false;
        limpaFilaEventosTeclado();
    }

    /**
     * Retorna o dispositivo atribuido como leitor de cartao
     *
     * @return O leitor de cartoes atribuido a esta classe como entrada
     */
    public synchronized ILeitorCartaoHandler getLeitorCartao()
    {
        return leitorCartao;
    }

    /**
     * Atribui um novo leitor de cartoes a ser ouvido por esta classe
     *
     * @param leitorCartao - Leitor de cartoes a ser ouvido
     */
    public void setLeitorCartao(ILeitorCartaoHandler leitorCartao)
    {
    	logger.debug(MessageFormat.format("Prestes a atribuir leitor de cartoes {0}", leitorCartao));
    	// The log call is done before taking the monitor. The swap, the reset of the enabled flag
    	// and the purge are done under it, so a concurrent eventoOcorrido sees either the old
    	// device or the new one, and never a half-done change.
    	synchronized (this)
        {
        	if (this.leitorCartao != null)
            {
                // The old device is detached first, so it stops delivering to this object before
                // the reference is replaced.
                this.leitorCartao.removeListener(this);
            }

            this.leitorCartao = leitorCartao;
            // A newly set device always starts disabled, so habilitaLeitorCartao() must be called
            // again after each swap.
            this.leitorCartaoHabilitado = false;
            
            if (this.leitorCartao != null)
            {
                this.leitorCartao.addListener(this, false);
            }

            //limpa a fila para evitar informacao residual (errada)
            limpaFilaEventosLeitorCartao();

            logger.debug("Leitor de cartoes {} atribuido com sucesso", leitorCartao);
        }
    }
    
    /**
     * Retorna o componente atribuido como entrada de PIN
     *
     * @return O componente de PIN atribuido a esta classe como entrada
     */
    public synchronized Pin getPin()
    {
        return pin;
    }

    /**
     * Serve para atribuir qualquer tipo de componente de PIN que atenda os
     * requisitos da interface <code>Pin</code>.
     *
     * @param pin - Dispositivo de PIN que sera atribuido
     */
    public void setPin(Pin pin)
    {
    	logger.debug(MessageFormat.format("Prestes a atribuir pin {0}", pin));
    	synchronized (this)
        {
        	if (this.pin != null)
            {
                this.pin.removeListener(this);
            }

            this.pin = pin;
            this.pinHabilitado = false;
            
            if (this.pin != null)
            {
                this.pin.addListener(this, false);
            }

            //limpa a fila para evitar informacao residual (errada)
            limpaFilaEventosPin();

            logger.debug("Pin {} atribuido com sucesso", pin);
        }
    }

    /**
     * Retorna o dispositivo atribuido como scanner
     *
     * @return O scanner atribuido a esta classe como entrada
     */
    public synchronized Scanner getScanner()
    {
        return scanner;
    }
    
    /**
     * Atribui um novo dispositivo de Scanner a ser ouvido por
     * esta classe
     *
     * @param scanner - Scanner a ser ouvido
     */
    public void setScanner(Scanner scanner)
    {
    	logger.debug(MessageFormat.format("Prestes a atribuir scanner {0}", scanner));
    	synchronized (this)
        {
        	if (this.scanner != null)
            {
                this.scanner.removeListener(this);
            }

            this.scanner = scanner;
            this.scannerHabilitado = false;
            
            if (scanner != null)
            {
                this.scanner.addListener(this, false);
            }

            //limpa a fila para evitar informacao residual (errada)
            limpaFilaEventosScanner();

            logger.debug(MessageFormat.format("Scanner {0} atribuido com sucesso", scanner));
        }
    }

    /**
     * Retorna o dispositivo atribuido como teclado
     *
     * @return O teclado atribuido a esta classe como entrada
     */
    public synchronized Teclado getTeclado()
    {
        return teclado;
    }

    public void setTeclado(Teclado teclado)
    {
    	logger.debug(MessageFormat.format("Prestes a atribuir teclado {0}", teclado));
    	synchronized (this)
        {
        	if (this.teclado != null)
            {
                this.teclado.removeListener(this);
            }

            this.teclado = teclado;
            this.tecladoHabilitado = false;
            
            if (teclado != null)
            {
                teclado.addListener(this, false);
            }

            //limpa a fila para evitar informacao residual (errada)
            limpaFilaEventosTeclado();

            logger.debug(MessageFormat.format("Teclado {0} atribuido com sucesso", teclado));
        }
    }
    
    /**
     * Executa a habilitacao da leitura do leitor de cartoes
     */
    public void habilitaLeitorCartao()
    {
        logger.debug("Habilitando ouvinte do leitor de cartões");
        this.leitorCartaoHabilitado = true;
        limpaFilaEventosLeitorCartao();
    }
    
    /**
     * Executa a habilitacao da leitura do Pin
     */
    public void habilitaPin()
    {
    	logger.debug("Habilitando ouvinte do pin");
        this.pinHabilitado = true;
        limpaFilaEventosPin();
    }

    public void habilitaScanner()
    {
    	logger.debug("Habilitando ouvinte do scanner");
        this.scannerHabilitado = true;
        limpaFilaEventosScanner();
    }
    
    public void habilitaTeclado()
    {
    	logger.debug("Habilitando ouvinte do teclado");
        this.tecladoHabilitado = true;
        limpaFilaEventosTeclado();
    }

    /**
     * Obtem o proximo evento ocorrido na lista de eventos corrente
     *
     * @param perifericos -
     *            Periféricos no qual sera feita a leitura: os valores
     *            aceitos sao 1 (teclado), 2 (scanner), 4 (pin),
     *            8 e 32 (leitor de cartoes) e 16 (leitor de documentos),
     *            combinados com o OR binario.
     * @return O próximo evento na lista de eventos corrente
     * @throws ExcecaoValorInvalido - Para indicar periférico informado não
     *             suportado.
     */
    public EventoDispositivoEntrada leValor(long[] perifericos) throws ExcecaoValorInvalido 
    {
    	return leValor(perifericos, -1L);
    }
    
    public EventoDispositivoEntrada leValor(long[] perifericos, long timeout) throws ExcecaoValorInvalido
    {
    	long mascara = 0L;
        
        for (long periferico : perifericos)
        {
            // Only the single bit values 1, 2, 4, 8, 16 and 32 are accepted. A combined value such
            // as 3 is rejected, so the caller must pass each device as its own element. An empty
            // array gives mask 0, which leValorDireto treats as "no device selected".
            if (periferico != 1L  &&
                periferico != 2L  && 
                periferico != 8L  && 
                periferico != 32L && 
                periferico != 16L && 
                periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor", periferico));
                throw new ExcecaoValorInvalido();
            }

            // For example, {1, 8} gives mask 9, which selects teclado and leitor de cartoes.
            mascara |= periferico; 
        }

        return leValor(mascara, timeout);
    }

    /**
     * Método de leitura de valor com mascara
     */
    public EventoDispositivoEntrada leValor(long perifericos)
    {
    	EventoDispositivoEntrada evt = leValor(perifericos, -1L);
		
		// A timeout of -1 never returns null from a real wait, but an empty generic event stands
		// in for null so callers of this overload never get null.
		return (evt == null) ? new EventoGenericoEntradaDados(null, null, null) : evt;
    }
    
    public EventoDispositivoEntrada leValor(long perifericos, long timeout)
    {
    	// mascaras: 1 teclado, 2 scanner, 8/32 leitor de cartoes, 4 pin, 16 leitor de documentos
    	boolean usaTeclado = (perifericos & 1L) != 0;
        boolean usaScanner = (perifericos & 2L) != 0;
        boolean usaLeitorCartao = (perifericos & 8L) != 0 ||
        		(perifericos & 0x20L) != 0;
        boolean usaPin = (perifericos & 4L) != 0;
        boolean usaLeitorDocumento = (perifericos & 0x10L) != 0;
            
        logger.debug(MessageFormat.format("Prestes a ler valor, teclado={0}, scanner={1}, leitorCartoes={2}, pin={3}, leitorDocumento={4}",
        		usaTeclado, usaScanner, usaLeitorCartao,
        		usaPin, usaLeitorDocumento));

        //o lock e de instancia, nao de classe
        synchronized (this)
        {
        	//verifica se tem um evento pedido na fila, se tiver pega ele
            boolean bloqueiaFila = false;
            
            // The last flag is usaGenerico, so queued generic events are never returned here. Only
            // the five device types named by the mask can be taken from the queue.
            EventoDispositivoEntrada evento = filaEventos.proximoEvento(
            		usaTeclado, usaScanner, usaLeitorCartao, usaPin, usaLeitorDocumento, bloqueiaFila);

            if (evento != null)
            {
            	logger.debug(MessageFormat.format("Leu {0} a partir da fila", ClassUtil.getSimpleClassName(evento)));
            }
            else
            {
            	logger.debug("Evento nao encontrado na fila, lendo direto...");
                // This is called with the monitor already held. The reentrant lock lets
                // leValorDireto wait() on this same object, which releases the monitor so devices
                // can deliver.
                evento = leValorDireto(perifericos, true, timeout);
            }

            //ao ler o valor, marca que o teclado nao esta mais em edicao
            if (tecladoHabilitado) 
            {
            	logger.debug("Desabilitando edicao no teclado");
                teclado.getParametros().setEmEdicao(false);
            }
            
            return evento;
        }
    }
    
    /**
     * Esvazia a fila de eventos de leitura de cartoes e notifica as
     * threads em espera.
     */
    public void limpaFilaEventosLeitorCartao()
    {
    	logger.debug("Limpando filas de eventos do leitor de cartões");
        synchronized (this)
        {
            filaEventos.limpaEventosLeitorCartao();
            logger.debug("Notificando ouvintes");
            // Wakes any direct read waiting in wait(). A read with no timeout goes back to waiting
            // because evtLeValor is unchanged, and a timed read returns early with null.
            notifyAll();
        }
    }
    
    /**
     * Esvazia a fila de eventos de leitura de PIN e notifica as
     * threads em espera.
     */
    public void limpaFilaEventosPin()
    {
    	logger.debug("Limpando filas de eventos do pin");
        synchronized (this)
        {
            filaEventos.limpaEventosPin();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }
    
    /**
     * Esvazia a fila de eventos do scanner e notifica as
     * threads em espera.
     */
    public void limpaFilaEventosScanner()
    {
    	logger.debug("Limpando filas de eventos do scanner");
        synchronized (this)
        {
            filaEventos.limpaEventosScanner();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }
    
    /**
     * Esvazia a fila de eventos de teclado e notifica as
     * threads em espera.
     */
    public void limpaFilaEventosTeclado()
    {
    	logger.debug("Limpando filas de eventos do teclado");
        synchronized (this)
        {
            filaEventos.limpaEventosTeclado();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    public void desabilitaLeitorDocumento()
    {
        logger.debug("Desabilitando ouvinte do leitor de documentos");
        this.leitorDocumentoHabilitado = false;
        limpaFilaEventosLeitorDocumento();
    }
    
    public void habilitaLeitorDocumento()
    {
        logger.debug("Habilitando ouvinte do leitor de documentos");
        this.leitorDocumentoHabilitado = true;
        limpaFilaEventosLeitorDocumento();
    }

    public void limpaFilaEventosLeitorDocumento()
    {
        logger.debug("Limpando fila de eventos do leitor de documentos");
        synchronized (this)
        {
            filaEventos.limpaEventosLeitorDocumento();
            logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }
    
    /**
     * Limpa todas as filas de eventos desta entrada de dados
     */
    public void limpaTodasFilasEventos()
    {
    	logger.debug("Prestes a limpar todas as filas de eventos...");
        synchronized (this)
        {
            filaEventos.limpaEventosLeitorCartao();
            filaEventos.limpaEventosLeitorDocumento();
            filaEventos.limpaEventosPin();
            filaEventos.limpaEventosScanner();
            filaEventos.limpaEventosTeclado();
            notifyAll();
            
            logger.debug("Filas de eventos limpas com sucesso");
        }
    }

    public void addBalancaListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte da balança {0}", listener));
        ouvintesBalanca.inclui(listener);
    }

    public void addLeitorCartaoListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte do leitor de cartões {0}", listener));
        ouvintesLeitorCartao.inclui(listener);
    }

    public void addLeitorDocumentoListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte do leitor de documentos {0}", listener));
        ouvintesLeitorDocumento.inclui(listener);
    }
    
    public void addPinListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte do pin {0}", listener));
        ouvintesPin.inclui(listener);
    }

    public void addScannerListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte do scanner {0}", listener));
        ouvintesScanner.inclui(listener);
    }

    public void addTecladoListener(
        PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte do teclado {0}", listener));
        ouvintesTeclado.inclui(listener);
    }

    /**
     * Nesse ponto chegam todos os eventos da aplicação. A tarefa deste método é
     * separar os eventos de acordo com seu tipo e repassa-los para o tratamento
     * correspondente.
     */
    @Override
    public void eventoOcorrido(EventoDispositivoEntrada evento)
    {
    	logger.debug(MessageFormat.format("Prestes a receber novo {0}...", ClassUtil.getSimpleClassName(evento)));
    	
    	// This runs on the device's thread. It shares the monitor with leValorDireto, which frees
    	// it only while in wait(), so delivery blocks while a direct read holds the lock outside
    	// wait.
    	synchronized (this)
        {
    		logger.debug(MessageFormat.format("Recebendo novo {0}", ClassUtil.getSimpleClassName(evento)));

            if (evento instanceof EventoScanner)
            {
                trataEventoOcorrido(evento, scannerSinc, scannerHabilitado);
            }
            else if (evento instanceof EventoTeclado)
            {
                trataEventoOcorrido(evento, tecladoSinc, tecladoHabilitado);
            }
            else if (evento instanceof EventoLeitorCartao)
            {
            	trataEventoOcorrido(evento, leitorCartaoSinc, leitorCartaoHabilitado);
            }
            else if (evento instanceof EventoPin)
            {
            	trataEventoOcorrido(evento, pinSinc, pinHabilitado);
            }
            else if (evento instanceof EventoLeitorDocumento)
            {
                trataEventoOcorrido(evento, leitorDocumentoSinc, leitorDocumentoHabilitado);
            }
            else if(evento instanceof EventoPOSTef)
            {
                // EventoPOSTef is always passed as sinc, so it is never queued. If no direct read
                // is waiting, it still sits in evtLeValor and is picked up by the next direct
                // read.
                trataEventoOcorrido(evento, true, true);
            }
            else
            {
            	logger.error("Tipo de evento desconhecido: {}", ClassUtil.getSimpleClassName(evento));
            }
        }
    }

    /**
     * Trata os eventos ocorridos de acordo com o tipo de evento.
     * @param evento - Evento ocorrido
     * @param sinc - Se ha uma leitura direta aguardando este tipo de evento
     * @param habilitado - Se a entrada deste tipo de evento esta habilitada
     */
    private void trataEventoOcorrido(EventoDispositivoEntrada evento,
    		boolean sinc, boolean habilitado)
    {
        // A pending direct read takes priority over the queue and listeners. The event is handed
        // over only through evtLeValor, and a second event before the reader wakes overwrites the
        // first.
        if (sinc)
        {
        	// Only one slot exists. The waiting leValorDireto reads this after its wait returns,
        	// while it holds the monitor again.
        	evtLeValor = evento;

        	//acorda a leitura direta em espera
        	logger.debug("Leitor direto notificado");
        	notifyAll();
        }
        else if (habilitado)
        {
        	logger.debug("Evento inserido na fila");
            filaEventos.inclui(evento);
            threadEventos.avisaNovoEvento();
        }
        else
        {
        	logger.info("Entrada desabilitada para este tipo de evento");
        }
    }

    public void removeBalancaListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} da balança", listener));
        ouvintesBalanca.deleta(listener);
    }

    public void removeLeitorCartaoListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} do leitor de cartões", listener));
        ouvintesLeitorCartao.deleta(listener);
    }

    public void removeLeitorDocumentoListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} do leitor de documentos", listener));
        ouvintesLeitorDocumento.deleta(listener);
    }
    
    public void removePinListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} do pin", listener));
        ouvintesPin.deleta(listener);
    }

    public void removeScannerListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} do scanner", listener));
        ouvintesScanner.deleta(listener);
    }

    public void removeTecladoListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte {0} do teclado", listener));
        ouvintesTeclado.deleta(listener);
    }
    
    public void addEventoGenericoListener(
            PerifericoEntradaDadosListener listener) 
    {
    	logger.debug(MessageFormat.format("Adicionando ouvinte generico {0}", listener));
    	ouvintesGenerico.inclui(listener);
	}
       
    
    public synchronized LeitorDocumento getLeitorDocumento() {
		return leitorDocumento;
	}
    
    public void setLeitorDocumento(LeitorDocumento leitorDocumento) {
    	logger.debug(MessageFormat.format("Prestes a atribuir leitor de documentos {0}", leitorDocumento));
    	synchronized (this)
        {
        	if (this.leitorDocumento != null)
            {
                this.leitorDocumento.removeListener(this);
            }

            this.leitorDocumento = leitorDocumento;
            this.leitorDocumentoHabilitado = false;
            
            if (leitorDocumento != null)
            {
                leitorDocumento.addListener(this, false);
            }

            //limpa a fila para evitar informacao residual (errada)
            limpaFilaEventosLeitorDocumento();

            logger.debug(MessageFormat.format("Leitor de documentos {0} atribuido com sucesso", leitorDocumento));
        }
	}
    	
    public int getNumEventosLeitorCartao()
    {
        return filaEventos.getNumEventosLeitorCartao();
    }

    public int getNumEventosLeitorDocumento()
    {
        return filaEventos.getNumEventosLeitorDocumento();
    }
    
    public int getNumEventosPin()
    {
        return filaEventos.getNumEventosPin();
    }

    public int getNumEventosScanner()
    {
        return filaEventos.getNumEventosScanner();
    }
    
    public int getNumEventosTeclado()
    {
        return filaEventos.getNumEventosTeclado();
    }
    
    public void insereEventoComoGenerico( EventoDispositivoEntrada evento, String comando ) 
    {
    	logger.debug(MessageFormat.format("Adicionando {0} como generico", ClassUtil.getSimpleClassName(evento)));

    	// The wrapper takes the original creation instant, so it sorts in the queue where the
    	// wrapped event would have.
    	EventoGenericoEntradaDados novoEvento = new EventoGenericoEntradaDados(this, comando, evento);
        novoEvento.modificaInstanteCriacao(evento.getInstanteCriacao());
        // This bypasses the enabled and sinc checks, so generic events are always queued and
        // handed to the generic listeners.
        filaEventos.inclui(novoEvento);
        threadEventos.avisaNovoEvento();
    }
    
    public boolean isListenerBalanca(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesBalanca.contem(ouvinte);
    }
    
    public boolean isListenerLeitorCartao(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesLeitorCartao.contem(ouvinte);
    }
    
    public boolean isListenerLeitorDocumento(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesLeitorDocumento.contem(ouvinte);
    }
    
    public boolean isListenerPin(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesPin.contem(ouvinte);
    }
    
    public boolean isListenerScanner(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesScanner.contem(ouvinte);
    }
    
    public boolean isListenerTeclado(PerifericoEntradaDadosListener ouvinte)
    {
    	return ouvintesTeclado.contem(ouvinte);
    }
    
    /**
     * Metodo para leitura de valores atraves de eventos gerados diretamente
     * pelo dispositivo de leitura, sem a utilizacao de uma fila e sem se
     * preocupar em manter a ordem destes eventos.
     * @param perifericos - Perifericos nos quais sera feita a leitura
     *
     * @throws ExcecaoValorInvalido - Para indicar periférico informado não
     *             suportado.
     */
    public EventoDispositivoEntrada leValorDireto(
    		long[] perifericos) throws ExcecaoValorInvalido 
    {
    	long mascara = 0L;
        
        for (long periferico : perifericos)
        {
            if (periferico != 1L   &&
                periferico != 2L   && 
                periferico != 8L   && 
                periferico != 32L  && 
                periferico != 16L  &&
                periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor direto", periferico));
                throw new ExcecaoValorInvalido();
            }

            mascara |= periferico; //compoe a mascara 
        }

        return leValorDireto(mascara);
    }
    
    public EventoDispositivoEntrada leValorDireto(long[] perifericos,
    		boolean bloqueiaFila) throws ExcecaoValorInvalido 
    {
    	long mascara = 0L;
        
        for (long periferico : perifericos)
        {
            if (periferico != 1L   &&
                periferico != 2L   && 
                periferico != 8L   && 
                periferico != 32L  && 
                periferico != 16L  &&
                periferico != 4L)
            {
                logger.warn(MessageFormat.format("Periferico {0} invalido em leitura de valor direto", periferico));
                throw new ExcecaoValorInvalido();
            }

            mascara |= periferico; 
        }

        return leValorDireto(mascara, bloqueiaFila);
    }

    /**
     * Metodo de leitura de valor com mascara
     */
    public EventoDispositivoEntrada leValorDireto(long perifericos)
    {
    	return leValorDireto(perifericos, true);
    }
    
    public EventoDispositivoEntrada leValorDireto(long perifericos, boolean bloqueiaFila)
    {
    	EventoDispositivoEntrada evt = leValorDireto(perifericos, bloqueiaFila, -1L);
		
		return (evt == null) ? new EventoGenericoEntradaDados(null, null, null) : evt;
    }
    
    /**
     * Executa a leitura direta de periféricos. Esse método sincroniza no objeto
     * corrente (this) e aguarda (wait) até que um evento seja gerado ou o timeout
     * expire.
     * 
     * @param perifericos mascara dos perifericos que deverao ser escutados na leitura
     * @param bloqueiaFila significa se a fila deve ser bloqueada durante a leitura. Bloquear
     * significa pausar o disparo dos eventos da fila enquanto a leitura ocorre.
     * @param timeout tempo maximo de espera em milisegundos; zero ou negativo aguarda sem limite
     * @return O evento ocorrido, ou null caso o tempo de espera tenha expirado.
     */
    public EventoDispositivoEntrada leValorDireto(long perifericos, 
    		boolean bloqueiaFila, long timeout)
    {
    	logger.debug(MessageFormat.format("Prestes a ler valor direto: paralisaFila={0}, timeout={1}",
    			bloqueiaFila, timeout));
        synchronized (this)
        {
            // These flags send matching incoming events straight to this read (see
            // trataEventoOcorrido) instead of the queue. They are set before the enabled check, so
            // the early return below must clear them again.
            leitorDocumentoSinc = ((0x10L & perifericos) != 0);
            pinSinc = ((4L & perifericos) != 0);
            // 0x28 is 8 | 32, the two leitor de cartoes bits, tested together. For example, a mask
            // of 0x21 sets tecladoSinc and leitorCartaoSinc.
            leitorCartaoSinc = ((0x28L & perifericos) != 0);
            scannerSinc = ((2L & perifericos) != 0);
            tecladoSinc = ((1L & perifericos) != 0);

            if (leitorDocumentoSinc || pinSinc ||
                    leitorCartaoSinc || scannerSinc ||
                    tecladoSinc)
            {
            	//verifica se o periferico solicitado esta habilitado.
            	boolean tecladoHabilitado = true, scannerHabilitado = true,
            			cartaoHabilitado = true, pinHabilitado = true,
            			balancaHabilitada = true;
            	
                if (tecladoSinc)
                {
                	tecladoHabilitado =  (this.teclado != null && this.teclado.getHabilitado());
                }
            	
                if (!tecladoHabilitado) {
                	logger.debug("Teclado selecionado mas nao habilitado!");
                }

                if (scannerSinc)
                {
                	scannerHabilitado = (this.scanner != null && this.scanner.getHabilitado());
                }
            	
                if (!scannerHabilitado) {
                	logger.debug("Scanner selecionado mas nao habilitado!");
                }
                
                if (leitorCartaoSinc)
                {
                	cartaoHabilitado = (this.leitorCartao != null &&
                			this.leitorCartao.getLeitorCartao().getHabilitado());
                }
            	
                if (!cartaoHabilitado) {
                	logger.debug("Leitor cartao selecionado mas nao habilitado!");
                }
                
                if (pinSinc)
                {
                    pinHabilitado = (this.pin != null && this.pin.getHabilitado());
                }
                
                if (!pinHabilitado) {
                	logger.debug("Pin selecionado mas nao habilitado!");
                }
                
                if (leitorDocumentoSinc)
                {
                	balancaHabilitada = (this.leitorDocumento != null && 
                			this.leitorDocumento.getHabilitado());
                }
                
                if (!balancaHabilitada) {
                	logger.debug("Leitor documento selecionado mas nao habilitado!");
                }
                
                //se nenhum periferico esta apto a gerar eventos, informa a causa
                //e retorna um evento generico
                if (!tecladoHabilitado && !scannerHabilitado &&
                		!cartaoHabilitado && !pinHabilitado &&
                		!balancaHabilitada) { 
                	logger.debug("Tentativa de leitura direta sem perifericos aptos a gerar eventos!");
                	
                	//e limpa todos os estados de sincronizacao para depois retornar
                	leitorDocumentoSinc = false;
                    pinSinc = false;
                    leitorCartaoSinc = false;
                    scannerSinc = false;
                    tecladoSinc = false;
                    
                    return new EventoGenericoEntradaDados(null, null, null);
                }
                
                // Pausing makes the dispatch thread stop after the event it is delivering, so
                // queued events do not reach listeners while this read is running. The pause is
                // undone by prossegue() at the end.
                if (bloqueiaFila) threadEventos.pausa();

                // A sync event may already be here: a device can deliver between setting the sinc
                // flags above and this point, because eventoOcorrido needs the same monitor and
                // only gets it once this thread waits or returns. Reading it first avoids waiting
                // for an event that already came.
                EventoDispositivoEntrada eventoOcorrido = evtLeValor;

                if (eventoOcorrido == null)
                {
                	if (timeout > 0) {
                		logger.debug("Aguardando novo evento (temporizado)...");
                		
                		try {
                			// A timed wait returns after the timeout, on any notifyAll on this
                			// object (including the ones from the limpaFila methods), or
                			// spuriously. So evtLeValor may still be null here, and the caller
                			// then gets null.
                			wait(timeout);
                		} catch (Exception ex) { }
                		
                		eventoOcorrido = evtLeValor;
                	} else {
	                	// With no timeout, this loops until an event is set. notifyAll calls from
	                	// the limpaFila methods wake this thread, but it goes back to waiting
	                	// because evtLeValor is still null.
	                	while (eventoOcorrido == null)
	                    {
	                		logger.debug("Aguardando novo evento...");
	                		
	                        try { wait(); } catch (Exception ex) { }
	
	                        eventoOcorrido = evtLeValor;
	                    }
                	}
                }

                if (eventoOcorrido == null) {
                	logger.debug("Nenhum evento recebido, saindo por timeout");
                } else {
                	logger.debug(MessageFormat.format("Evento obtido (leitura direta): {0}", ClassUtil.getSimpleClassName(eventoOcorrido)));
                }
                
                // Clearing the handed-over event and all sinc flags under the same lock ends the
                // direct read. Later events of these types then go to the queue or are dropped
                // again, not to a read nobody waits on.
                evtLeValor = null;

                leitorDocumentoSinc = false;
                pinSinc = false;
                leitorCartaoSinc = false;
                scannerSinc = false;
                tecladoSinc = false;

                // This must match the pausa() above. Otherwise the dispatch thread waits forever,
                // because run() only resumes through prossegue().
                if (bloqueiaFila) threadEventos.prossegue();
                
                return eventoOcorrido;
            }
            else
            {
            	logger.debug("Tentativa de leitura direta sem perifericos de entrada selecionados!");
                
                // A mask with no known bit returns an empty generic event right away, without
                // waiting or touching the dispatch thread.
                return new EventoGenericoEntradaDados(null, null, null);
            }
        }
    }
    
    public void limpaFilaEventosGenericos() {
    	logger.debug("Limpando fila de eventos genericos");
        synchronized (this)
        {
        	filaEventos.limpaEventosGenericos();
        	logger.debug("Notificando ouvintes");
            notifyAll();
        }
    }

    public void removeEventoGenericoListener(PerifericoEntradaDadosListener listener)
    {
    	logger.debug(MessageFormat.format("Removendo ouvinte genérico {0}", listener));
        ouvintesGenerico.deleta(listener);
    }
    
    /**
     * Classe que dispara os eventos de forma assincrona (na mesma
     * ordem da fila).
     *
     */
    private class ThreadDisparaEventos extends Thread
    {
        private boolean pausada;
        private boolean finalizada;
        private boolean sinalizada;
        
        /**
         * Construtor basico da classe, realiza as atribuicoes e inicia
         * a disparo dos eventos assincronamente
         */
        public ThreadDisparaEventos()
        {
            super();
            
            finalizada = false;
            pausada = false;
            
            // The thread is started in the constructor, during construction of the outer class.
            // run() reads filaEventos, which was assigned earlier in EntradaDeDados, so the queue
            // must be created before this thread.
            start();
        }

        /**
         * Obtem o conjunto do listener escolhido
         *
         * @param evento - Evento para o qual se deseja obter o conjunto 
         * de ouvintes
         * @return Conjunto de ouvintes ou null, caso o evento seja de um tipo
         * nao mapeado
         */
        private ConjuntoListener getConjuntoListener(
                EventoDispositivoEntrada evento)
        {
            if (evento instanceof EventoScanner)
            {
                return ouvintesScanner;
            }
            else if (evento instanceof EventoTeclado)
            {
                return ouvintesTeclado;
            }
            else if (evento instanceof EventoLeitorCartao)
            {
                return ouvintesLeitorCartao;
            }
            else if (evento instanceof EventoPin)
            {
                return ouvintesPin;
            }
            else if (evento instanceof EventoLeitorDocumento)
            {
                return ouvintesLeitorDocumento;
            }
            else if (evento instanceof EventoGenericoEntradaDados)
            {
            	return ouvintesGenerico;
            }

            return null;
        }
        
        /**
         * Distribui o evento ocorrido para todos os ouvintes relacionados ao tipo
         * de evento especificado
         *
         * @param evento - Evento ocorrido a ser repassado aos ouvintes
         * @return True caso a distribuicao se concretize, false em caso contrario
         */
        private boolean distribuiEventoOuvintes(EventoDispositivoEntrada evento)
        {        	
            // A null means the queue was empty. It counts as delivered, and run() uses it to end
            // its drain loop.
            if (evento == null)
            {
                return true;
            }
            
            String simpleClassName = ClassUtil.getSimpleClassName(evento);
            
            //talvez tenha algum ouvinte novo querendo se registrar aqui...
            //entao tenta ate 3 vezes mais, aguardando 100 ms entre as tentativas
            for (int tentativa = 0; tentativa <= 3; tentativa++) {
            	// The set is looked up again on each try, but the field is final, so only new
            	// registrations in the same set can change the result.
            	ConjuntoListener ouvintes = getConjuntoListener(evento);
            	if (ouvintes != null) {
            		if (ouvintes.tamanho() > 0) {
            			Enumeration<PerifericoEntradaDadosListener> listeners = ouvintes.elementos();
            			
            			while ( listeners.hasMoreElements() )
                        {
            				PerifericoEntradaDadosListener ouvinte = listeners.nextElement();
                            // Each listener is isolated, so an exception from one listener does
                            // not stop delivery to the rest or kill the dispatch thread.
                            try {
                                //repassa o evento para o periferico...
                                ouvinte.eventoOcorrido(evento);
                            }
                            catch (Throwable ex) {
                                logger.error(MessageFormat.format("Erro tratamento {0} pelo ouvinte {1}!", simpleClassName, ouvinte));
                                logger.error(ex);
                            }
                        }
            			
            			return true;
            		}
	            	else
	            	{
	            		if (tentativa >= 3) {
	            			break;
	            		}
	            		
	            		logger.debug("Aguardando ouvintes para {}. Tentativa {}.", simpleClassName, tentativa + 1);
	            		
            			try { Thread.sleep(100); } catch (Exception ex) { }
	            	}
            	}
            	else
            	{
            		logger.debug(MessageFormat.format("Tipo de evento desconhecido: {0}", simpleClassName));
            		break;
            	}
            }
            
            logger.debug(MessageFormat.format("Sem ouvintes para {0}, evento descartado", simpleClassName));

            return false;
        }

        /**
         * Avisa a Thread que ela pode voltar a tratar eventos o quanto antes
         */
        public synchronized void prossegue()
        {
            // pausada is cleared here and also by run() after it wakes.
            pausada = false;
            sinalizada = true;
            notifyAll();
        }

        /**
         * Avisa a Thread que ha evento novo na fila, sem desfazer uma pausa
         */
        public synchronized void avisaNovoEvento()
        {
            sinalizada = true;
            notifyAll();
        }
        
        /**
         * Metodo run padrao da classe Thread
         */
        @Override
        public void run()
        {
            while (!finalizada)
            {
                EventoDispositivoEntrada evento;
                
                // Drains the queue until it is empty or a pause is asked for. The event just taken
                // is delivered even when a pause arrives during its delivery.
                do
                {
                    evento = filaEventos.proximoEvento();
                    
                    //repassa para os ouvintes registrados...
                    distribuiEventoOuvintes(evento);
                    
                    if (finalizada)
                    {
                        return;
                    }
                    
                    if (pausada)
                    {
                        break;   
                    }
                }
                while (evento != null);
                    
                // prossegue() and avisaNovoEvento() set sinalizada before notifying, so a wake-up
                // that comes before this thread reaches wait() is not lost.
                if (!finalizada)
                {
	                //aguarda ate que haja evento novo ou prossegue() seja chamado
	                synchronized (this)
	                {
	                    while (!finalizada && (pausada || !sinalizada))
	                    {
	                        try
	                        {
	                            wait();
	                        }
	                        catch (Exception ex) { }
	                    }
	                    sinalizada = false;
	                }
	
	                // Cleared after waking so a stale pause request does not cut the next drain
	                // short.
	                pausada = false;
                }
            }
        }

        /**
         * Metodo utilizado para pausar o processamento de eventos. Apos chama-lo,
         * prossegue() deve necessariamente ser chamado, caso contrario o processamento
         * de eventos ficara para sempre parado
         */
        public void pausa()
        {
            // This is not synchronized and only sets a flag. The thread sees it between two
            // deliveries, not in the middle of one.
            this.pausada = true;
        }
    }
    
    /**
     * Classe que representa um conjunto de ouvintes a eventos de perifericos
     * de entrada de dados, como um leitor de cartoes, um scanner, etc. Ela
     * e baseada na classe <code>Vector</code>, porem, implementando apenas
     * alguns de seus metodos.
     *
     */
    public class ConjuntoListener
    {
        /**
         * A Vector is used so its elements() enumeration can be read by the dispatch thread while
         * other threads add or remove listeners. The enumeration is not fail-fast.
         */
        private final Vector<PerifericoEntradaDadosListener> elementos;

        public ConjuntoListener()
        {
            this.elementos = new Vector<PerifericoEntradaDadosListener>();
        }

        /**
         * Obtem um <code>Enumeration</code> do conjunto de ouvintes relacionados
         * a eventos de entrada de dados.
         *
         * @return Enumeration que percorre todos os ouvintes registrados
         */
        public Enumeration<PerifericoEntradaDadosListener> elementos()
        {
            return elementos.elements();
        }
        
        /**
         * Retorna true se o objeto passado como parametro faz parte do conjunto de 
         * ouvintes ou false em caso contrario.
         *
         * @param elemento - Elemento a ser consultado quanto a existencia no conjunto
         * de ouvintes
         * @return True se elemento estiver no conjunto de ouvintes ou false em caso 
         * contrario
         */
        public boolean contem(Object elemento)
        {
            return elementos.contains(elemento);
        }

        /**
         * Obtem a quantidade de ouvintes registrados
         *
         * @return O numero de ouvintes registrados
         */
        public int tamanho()
        {
            return elementos.size();
        }

        /**
         * Consulta se o listener informado faz parte do conjunto de ouvintes
         *
         * @param elemento - Ouvinte a ser consultado quanto a existencia no conjunto
         * de ouvintes
         * @return True se o listener tiver sido encontrado, false em caso contrario
         */
        public boolean consulta(PerifericoEntradaDadosListener elemento)
        {
        	logger.trace("ConjuntoListener: consulta: Cosultando Elemento" + elemento);
            return elementos.contains(elemento);
        }

        /**
         * Exclui um listener do conjunto
         *
         * @param elemento - Ouvinte a ser excluido
         */
        public void deleta(PerifericoEntradaDadosListener elemento)
        {
            elementos.removeElement(elemento);
            
            logger.trace("ConjuntoListener: deleta: Elemento Deletado " + elemento);
        }
        
        /**
         * Inclui um ouvinte dentro do conjunto, desde que esse nao tenha sido registrado
         * anteriormente
         *
         * @param elemento - Ouvinte a ser incluido no conjunto
         */
        public void inclui(PerifericoEntradaDadosListener elemento)
        {
        	logger.trace(MessageFormat.format("ConjuntoListener: inclui({0})", elemento));
        	
            // Duplicates are ignored by equals(), so registering the same listener twice gives one
            // delivery per event.
            if (!elementos.contains(elemento))
            {
                elementos.addElement(elemento);
                logger.trace("ConjuntoListener: Elemento Incluido: " + elemento);
            }
        }
    }
    
    /**
     * Essa classe representa a fila de eventos ocorridos e ainda nao tratados.
     * Tal classe mantem os eventos ordenados e facilita a extracao do primeiro
     * evento a ser tratado.
     *
     */
    public class FilaEntradaDeDados
    {
        // Conjunto ordenado pela ordem natural dos eventos
        private final SortedSet<EventoDispositivoEntrada> elementos;

        public FilaEntradaDeDados()
        {
            // Events are kept in a TreeSet, so they are ordered by their natural ordering. Two
            // events that compare equal count as one, and the second is dropped by add().
            this.elementos = Collections.synchronizedSortedSet(
                new TreeSet<EventoDispositivoEntrada>());
        }

        public synchronized int getNumEventosLeitorCartao()
        {
            return getNumEventos(EventoLeitorCartao.class);
        }
        
        private int getNumEventos(Class classe)
        {
        	int quantidade = 0;
        	
        	for (EventoDispositivoEntrada evento : elementos)
            {
                if (classe.isInstance(evento))
                {
                	quantidade++;
                }
            }
        	
        	return quantidade;
        }
        
        public synchronized int getNumEventosPin()
        {
            return getNumEventos(EventoPin.class);
        }

        public synchronized int getNumEventosScanner()
        {
            return getNumEventos(EventoScanner.class);
        }
        
        public synchronized int getNumEventosTeclado()
        {
            return getNumEventos(EventoTeclado.class);
        }

        /**
         * Metodo que permite insercao segura na fila de eventos. Ele e 'synchronized'
         * e sempre aguarda esta liberada para poder assim inserir um novo evento.
         *
         * @param evento - Evento a ser inserido na fila, que e mantida na ordem
         * natural dos eventos
         */
        public synchronized void inclui(EventoDispositivoEntrada evento)
        {
        	logger.trace(MessageFormat.format("FilaEntradaDeDados: inclui({0})", evento));
            elementos.add(evento);
        }
        
        /**
         * Remove da fila os eventos genericos
         */
        public void limpaEventosGenericos()
        {
            limpaEventos(EventoGenericoEntradaDados.class);
        }

        /**
         * Remove da fila os eventos do leitor de cartoes
         */
        public void limpaEventosLeitorCartao()
        {
            limpaEventos(EventoLeitorCartao.class);
        }

        public void limpaEventosLeitorDocumento()
        {
            limpaEventos(EventoLeitorDocumento.class);
        }

        /**
         * Remove da fila os eventos de pin
         */
        public void limpaEventosPin()
        {
            limpaEventos(EventoPin.class);
        }

        /**
         * Remove da fila os eventos do scanner
         */
        public void limpaEventosScanner()
        {
            limpaEventos(EventoScanner.class);
        }
        
        /**
         * Remove da fila os eventos de teclado
         */
        public void limpaEventosTeclado()
        {
            limpaEventos(EventoTeclado.class);
        }

        /**
         * Remove da fila corrente todos os eventos do tipo informado.
         *
         * @param classe - Tipo de evento a ser removido da fila de eventos corrente
         */
        private void limpaEventos(Class<?> classe)
        {
        	logger.debug(MessageFormat.format("Prestes a limpar eventos tipo {0}...", 
        			ClassUtil.getSimpleClassName(classe)));
        	
            // The monitor of this queue object is used, not the synchronizedSortedSet's own lock.
            // Iteration is only safe when every writer also goes through this queue's synchronized
            // methods.
            synchronized (this)
            {
                //instancia local de vector para facilitar processamento
            	Vector<EventoDispositivoEntrada> eventos = new Vector<EventoDispositivoEntrada>();
        		
        		for (EventoDispositivoEntrada evento : elementos)
                {
                    if (classe.isInstance(evento))
                    {
                    	eventos.add(evento);
                    }
                }
        		// Matches are gathered first and removed afterwards, because removing from the set
        		// while iterating it would throw ConcurrentModificationException.
        		eventos.forEach((evento)-> elementos.remove(evento));
        		
        		logger.debug(MessageFormat.format("{0} eventos tipo {1} foram removidos", 
                		eventos.size(), ClassUtil.getSimpleClassName(classe)));
            }
        }

        /**
         * Retorna o primeiro evento da lista de eventos ocorridos, removendo-o.
         *
         * @return Primeiro evento da lista de eventos corrente ou null, caso a
         * lista esteja vazia
         */
        public synchronized EventoDispositivoEntrada proximoEvento()
        {
        	logger.trace("FilaEntradaDeDados: proximoEvento: Inicio");
            if (vazia())
            {
            	logger.trace("FilaEntradaDeDados: proximoEvento: null");
                return null;
            }

            // first() is the smallest event in natural order. Inside this synchronized method, and
            // after the empty check, it cannot throw NoSuchElementException when all access goes
            // through this object.
            EventoDispositivoEntrada result = elementos.first();
            
            logger.trace("FilaEntradaDeDados: proximoEvento: result: " + result);
            
            if (result != null)
            {
                this.removeEvento(result);
            }

            return result;
        }

        /**
         * Metodo que permite a remocao segura de um evento da fila de eventos. Ele e
         * 'synchronized' e sempre aguarda esta liberada para poder assim remover o
         * evento.
         *
         * @param evento - Evento a ser removido da lista encadeada corrente
         */
        public synchronized void removeEvento(EventoDispositivoEntrada evento)
        {
            try
            {
            	logger.trace(MessageFormat.format("FilaEntradaDeDados: removeEvento: removendo evento {0}", evento));
                // A ClassCastException from comparing events is caught and ignored, so the event
                // then stays in the queue.
                elementos.remove(evento);
                logger.trace(MessageFormat.format(":FilaEntradaDeDados: removeEvento: evento {0} removido", evento));
            }
            catch (java.lang.ClassCastException ex)
            {
            	// eventos que nao podem ser comparados sao ignorados
            } 
        }

        public int tamanho()
        {
            return elementos.size();
        }
        
        /**
         * Verifica se a lista de eventos ocorridos esta vazia ou nao, sem utilizar
         * sincronizacao, fazendo com que este metodo seja apenas uma consulta.
         *
         * @return True caso a lista de eventos esteja vazia ou false em caso contrario
         */
        public boolean vazia()
        {
        	logger.trace("FilaEntradaDeDados: vazia: quantidade de elementos: " + elementos.size());
            return (elementos.size() == 0);
        }

        public synchronized int getNumEventosLeitorDocumento() {
        	return getNumEventos(EventoLeitorDocumento.class);
		}
        
        /**
         * Scans the set in its natural order and removes the first event whose type is requested,
         * leaving the others in place. Events of unrequested types are logged as errors and
         * skipped, so an empty set or no match returns null.
         */
        public synchronized EventoDispositivoEntrada proximoEvento(boolean usaTeclado, boolean usaScanner,
				boolean usaLeitorCartao, boolean usaPin, boolean usaLeitorDocumento, boolean usaGenerico) 
        {
        	Iterator<EventoDispositivoEntrada> eventoIterator = this.elementos.iterator();
        	EventoDispositivoEntrada evento = null;
        	
        	logger.trace(MessageFormat.format("FilaEntradaDeDados: proximoEvento: Teclado {0}, Scanner {1}, LeitorCartao {2}, Pin {3}, LeitorDocumento {4}, Generico {5} ",
        			usaTeclado, usaScanner, usaLeitorCartao, usaPin, usaLeitorDocumento, usaGenerico));
        	
        	while (eventoIterator.hasNext()) {
        		evento = eventoIterator.next();

				if (( usaTeclado && evento instanceof EventoTeclado) ||
						(usaScanner && evento instanceof EventoScanner) || 
						(usaLeitorCartao && evento instanceof EventoLeitorCartao) ||
						(usaPin && evento instanceof EventoPin) ||
						(usaLeitorDocumento && evento instanceof EventoLeitorDocumento) ||
						(usaGenerico && evento instanceof EventoGenericoEntradaDados)) {
					break;
				} else {
					logger.error(MessageFormat.format("FilaEntradaDeDados: proximoEvento: Evento Desconhecido {0} ",evento));
					evento = null;
				}
        	}
        	

        	if(evento != null) 
        	{
        		this.removeEvento(evento) ;
        	}
			return evento;
		}
    }
    
}
