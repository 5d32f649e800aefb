package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Representa uma classe genérica de dispositivos de entrada de dados.
 */
public abstract class PerifericoEntradaDados extends Periferico
{
    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PerifericoEntradaDados.class);

    /** Fila de eventos gerados por este dispositivo. */
    FilaEventos filaEventos = new FilaEventos();

    /** Thread que trata do envio dos eventos para os ouvintes. */
    ThreadDisparaEventos threadEventos = new ThreadDisparaEventos();

    /** Se está a ocorrer uma leitura de valor de forma síncrona.*/
    boolean emLeituraSincrona = false;

    /** Evento que é alocado no caso da execução esteja na leitura sincrona.*/
    EventoDispositivoEntrada evtLeValor = null;


    /**
     * Tempo de espera padrão, em milissegundos, para verificar se o equipamento
     * ainda está em suspensão.
     */
    public static final long TIMEOUT_SUSPENSAO_DEFAULT = 50;
    
    /**
     * Lista de ouvintes para o objeto.
     */
    
    private final Vector<PerifericoEntradaDadosListener> ouvintesBuf = new Vector<PerifericoEntradaDadosListener>();
    private final Vector<PerifericoEntradaDadosListener> ouvintesNaoBuf = new Vector<PerifericoEntradaDadosListener>();
    
    /**
     * Indica se este dispositivo está em suspensão.
     */
    private boolean emSuspensao;

    public synchronized void addListener(PerifericoEntradaDadosListener listener)
    {
        addListener(listener, true);
    }
    
    /**
     * Adiciona um ouvinte para os eventos dessa classe.
     * @param listener ouvinte a ser adicionado
     * @param bufferizado Se true adiciona o ouvinte em bufferizados
     */
    public synchronized void addListener(PerifericoEntradaDadosListener listener, boolean bufferizado)
    {
        if (bufferizado)
        {
            ouvintesBuf.add(listener);
            logger.debug(MessageFormat.format ("{0}: adicionado ouvinte bufferizado {1}", ClassUtil.getSimpleClassName(this), listener));
        }
        else
        {
            ouvintesNaoBuf.add(listener);
            logger.debug(MessageFormat.format ("{0}: adicionado ouvinte nao-bufferizado {1}", ClassUtil.getSimpleClassName(this), listener));
        }
    }
    
    /**
     * Método para ser usado pelas subclasses para informar os ouvintes.
     * @param evtLeValor evento gerado.
     */
    protected synchronized void eventoOcorrido(EventoDispositivoEntrada evtLeValor)
    {
        final String nome = ClassUtil.getSimpleClassName(this);
        final String nomeEvento = ClassUtil.getSimpleClassName(evtLeValor);
        logger.debug(MessageFormat.format ("{0}: ocorrido o evento {1}", nome, nomeEvento));

        // While a synchronous read is waiting, the event goes only to leValorDireto and is neither
        // queued nor sent to any listener.
        if (emLeituraSincrona)
        {
        	logger.debug(MessageFormat.format ("{0}: notificando leitura sincrona", nome));

        	// The last event before the waiting reader wakes wins; an earlier one stored here is
        	// overwritten and lost.
        	this.evtLeValor = evtLeValor;
        	// notifyAll on this object wakes the thread blocked in wait() inside leValorDireto,
        	// which holds the same monitor.
        	notifyAll(); 
        }
        else
        {
            // With no buffered listeners the event is not queued at all, so leValor can only
            // obtain it through a direct read.
            if (ouvintesBuf.size() > 0)
            {
            	// insere na fila e acorda a thread que envia os eventos
            	logger.debug(MessageFormat.format ("{0}: inserindo {1} na fila e notificando ouvintes", nome, nomeEvento));
            	
            	// Queued events are delivered later, in insertion order, by ThreadDisparaEventos;
            	// a caller of leValor may take one first, in which case listeners never see it.
            	filaEventos.inserirEvento(evtLeValor);
            	threadEventos.prossegue();
            }
            
            if (ouvintesNaoBuf.size() > 0)
            {
                // Utilizado para eventos nao-bufferizados.
                logger.debug("Classes a serem notificadas, nao-bufferizadas: {}", ouvintesNaoBuf);
                
                // Unbuffered listeners are called on the caller's thread while this object's
                // monitor is held, so a slow listener blocks every other synchronized method.
                for (PerifericoEntradaDadosListener card : ouvintesNaoBuf)
                {
                	logger.debug(MessageFormat.format ("{0}: notificando ouvinte nao-bufferizado {1}", nome, card));
                    card.eventoOcorrido(evtLeValor);
                }
            }
        }
    }

    /**
     * Returns the oldest queued event if there is one; otherwise blocks until the device produces
     * one, and throws if it is disabled.
     */
    public synchronized EventoDispositivoEntrada leValor() throws ExcecaoPerifericos
    {
    	EventoDispositivoEntrada evt = filaEventos.obterProximoEvento();

    	// Se não houver eventos pendentes, faz a leitura diretamente do dispositivo
    	// atual, o que pode ocasionar uma espera.
    	if (evt == null)
    	{
        	logger.debug(MessageFormat.format ("{0}: nenhum evento na fila, chamando leitura direta", ClassUtil.getSimpleClassName(this)));

        	// Passing true pauses the dispatch thread so it does not keep draining the queue while
        	// this read waits.
        	evt = leValorDireto(true);
    	}

    	logger.debug(MessageFormat.format ("{0}: obtido {1}", ClassUtil.getSimpleClassName(this), ClassUtil.getSimpleClassName(evt)));

    	return evt;
    }

    /**
     * Remove todos os eventos que estavam na fila para serem lidos.
     */
    public synchronized void limpaFilaEventos()
    {
    	logger.debug(MessageFormat.format ("{0}: limpando fila de eventos", ClassUtil.getSimpleClassName(this)));
    	filaEventos.limparEventos();
    }

    @Override
    public synchronized void desabilita() throws ExcecaoPerifericos
    {
    	logger.debug(MessageFormat.format("{0}: desabilitando", ClassUtil.getSimpleClassName(this)));

    	limpaFilaEventos();
    }

    @Override
    public synchronized void liberaRecursos() throws ExcecaoPerifericos
    {
    	logger.debug(MessageFormat.format("{0}: liberando recursos...", ClassUtil.getSimpleClassName(this)));

    	// Only an enabled device is disabled here, which also empties the queue; a disabled one
    	// keeps whatever is still queued.
    	if (getHabilitado())
    	{
        	desabilita();
    	}
    	else
    	{
    		logger.debug(MessageFormat.format("{0}: estava desabilitado", ClassUtil.getSimpleClassName(this)));
    	}
    	
    	logger.debug(MessageFormat.format("{0}: finalizando thread", ClassUtil.getSimpleClassName(this)));
    	// After finaliza the thread cannot be restarted, so this object should not receive events
    	// afterwards.
    	threadEventos.finaliza();
    	
    	logger.debug(MessageFormat.format("{0}: recursos liberados", ClassUtil.getSimpleClassName(this)));
    }

    public synchronized void removeListener(PerifericoEntradaDadosListener l)
    {
        // The same listener can be registered in both lists, so both are checked and removed.
        if (ouvintesBuf.remove(l))
        {
            logger.debug("{}: removido ouvinte bufferizado {}", ClassUtil.getSimpleClassName(this), l);
        }
        if (ouvintesNaoBuf.remove(l))
        {
            logger.debug("{}: removido ouvinte nao-bufferizado {}", ClassUtil.getSimpleClassName(this), l);
        }
    }    

    /**
     * Método responsável por esperar pela entrada de um evento e retorná-lo.
     * Enquanto a leitura síncrona estiver ativa, o evento recebido é entregue
     * a este método e não aos ouvintes.
     * @param paralisarThreadEventos se for true, pausa a thread, se não, ela não para.
     * @return Evento recebido.
     * @throws ExcecaoPerifericos caso o dispositivo não esteja habilitado.
     */
    public synchronized EventoDispositivoEntrada leValorDireto(boolean paralisarThreadEventos) throws ExcecaoPerifericos
    {
        final String nome = ClassUtil.getSimpleClassName(this);
        final boolean debugEnabled = logger.isDebugEnabled();

    	logger.debug("{}: lendo valor diretamente, paralisaFila = {}", nome, paralisarThreadEventos);

        // The check runs before the synchronous-read flag is set, so a disabled device never
        // leaves the flag on.
        if (!getHabilitado())
        {
        	logger.debug(MessageFormat.format("{0}: nao habilitado", nome));
            throw new ExcecaoPerifericos("PED01", nome + " nao esta habilitado");
        }

        // ativa a operacao de leitura sincrona
        emLeituraSincrona = true;
        
        // se for necessario paralisar a fila de eventos
        if (paralisarThreadEventos)
        {
        	threadEventos.pausa();
        }
        
        // An event already stored by eventoOcorrido is returned at once, without waiting.
        EventoDispositivoEntrada evt = evtLeValor;
        
        // The loop guards against spurious wakeups and against notifyAll calls that do not carry
        // an event.
        while (evt == null)
        {
	        try
	        {
	        	logger.debug("{}: esperando notificacao...", nome);

	        	// wait() releases this object's monitor, which is what lets eventoOcorrido run and
	        	// store the event.
	        	wait();
                logger.debug("saiu do wait do leValorDireto");	        	
	        }
	        catch (Exception e)
	        {
	        	logger.debug("{}: erro em leitura direta: {}", nome, e.getMessage());
	        }
	        
	        evt = evtLeValor;
            if (debugEnabled)
            {
                logger.debug("{}: recebido {}", nome, ClassUtil.getSimpleClassName(evt));
            }
        }

        // se necessario, retoma a thread de eventos
        if (paralisarThreadEventos)
        {
        	threadEventos.prossegue();	
        }

        // The flag and the stored event are reset together so that the next event goes back to the
        // queue and the listeners.
        emLeituraSincrona = false;
        evtLeValor = null;
        
        return evt;
    }
    
    /**
     * Caso o dispositivo esteja em suspensão, aguarda pelo final do período
     * temporário.
     * 
     * Utiliza um tempo default de {@link #TIMEOUT_SUSPENSAO_DEFAULT} para teste do estado.
     */
    protected void esperaSeEmSuspensao()
    {
        esperaSeEmSuspensao(TIMEOUT_SUSPENSAO_DEFAULT);
    }
    
    
    /**
     * Caso o dispositivo esteja em suspensão, aguarda pelo final do período
     * temporário.
     *
     * @param tempoSleep intervalo, em milissegundos, entre as verificações do estado
     */
    protected void esperaSeEmSuspensao(long tempoSleep)
    {
        // The state is taken before the loop only to decide whether to log the end of the
        // suspension.
        final boolean emSuspensaoLocal = isEmSuspensao();
        
        // Polls every tempoSleep ms, for example every 50 ms by default, with no upper bound; it
        // returns only when emSuspensao turns false.
        while (isEmSuspensao())
        {
            logger.trace("Em suspensão");
            try
            {
                Thread.sleep(tempoSleep);
            }
            catch (InterruptedException ex)
            {
                // ignora e continua verificando o estado
            }
        }
        
        if (emSuspensaoLocal)
        {
            logger.debug(MessageFormat.format("{0}: fim da suspensao", ClassUtil.getSimpleClassName(this)));
        }
    }
    
    /**
     * Indica se o objeto está ou não em suspensão.
     *
     * @return True se estiver em suspensão, false caso contrário.
     */
    public boolean isEmSuspensao()
    {
        return emSuspensao;
    }

    /**
     * Define se o objeto está ou não em suspensão.
     *
     * @param emSuspensao True se estiver em suspensão, false caso contrário.
     */
    public void setEmSuspensao(boolean emSuspensao)
    {
        this.emSuspensao = emSuspensao;
    }
    
    
    /**
     * Dispara os eventos da fila para os ouvintes bufferizados em uma thread separada.
     */
    private class ThreadDisparaEventos extends Thread
    {
        private boolean finalizada = false;
        private boolean pausada = false;

    	/**
    	 * Cria e inicia a thread.
    	 */
        public ThreadDisparaEventos()
        {
            logger.debug("Iniciada a thread ThreadDisparaEventos");
        	// The thread is started in the constructor, so every instance of the outer class has a
        	// running dispatch thread from creation.
        	start();
        }
        
        public synchronized void finaliza()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Finaliza thread e notifica todos nesse objeto {}", this);
            }
        	
        	if (finalizada)
        	{
                logger.error("Thread já está finalizada e precisa ser recriada para que o finalizada tenha efeito");
        	}
        	else
        	{
                finalizada = true;
                notifyAll();
        	}
        }
        
        public void pausa()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Pausa thread nesse objeto {}", this);
            }
            
            if (finalizada)
            {
                logger.error("Thread já está finalizada e precisa ser recriada para que o pausa tenha efeito");
            }
            else
            {
                // Not synchronized and has no notify; it only makes the delivery loop stop after
                // the current event. The flag is cleared by prossegue or once the thread wakes again.
                pausada = true;
            }
        }
        
        public synchronized void prossegue()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Notifica outras threads nesse objeto {}", this);
            }
            
            if (finalizada)
            {
                logger.error("Thread já está finalizada e precisa ser recriada para que o prossegue tenha efeito");
            }
            else
            {
                pausada = false;
                notifyAll();
            }
        }
        
        @Override
        public void run()
        {
            logger.debug("Iniciando run da thread");
            EventoDispositivoEntrada evt;
            final boolean debugEnabled = logger.isDebugEnabled();           
            
            // finalizada and pausada are read without this object's monitor, so a change to them
            // may only be seen after the next wakeup.
            while(!finalizada)
            {
                // percorre a fila de eventos, enviando aos ouvintes
                do
                {
                    evt = filaEventos.obterProximoEvento();
                    if (evt != null)
                    {
                        // Utilizado para eventos bufferizados.
                        if (ouvintesBuf.size() > 0)
                        {
                            logger.debug("Classes a serem notificadas, bufferizadas: {}", ouvintesBuf);                    
                            for (PerifericoEntradaDadosListener card : new Vector<PerifericoEntradaDadosListener>(ouvintesBuf))
                            {
                                // Listeners are called on this thread without the outer object's
                                // monitor, so they can run at the same time as eventoOcorrido.
                                card.eventoOcorrido(evt);
                            }
                        }
                    }
                }
                while (!finalizada && !pausada && evt != null);
                
                // Espera por notificação se não está finalizada
                if (!finalizada)
                {
                    if (debugEnabled)
                    {
                        logger.debug("Pausada ou com evento? pausada={}, evt={}", String.valueOf(pausada), evt);
                    }
                    synchronized(this)
                    {
                        try
                        {
                            // Waits only while paused or with nothing queued, checked under this
                            // object's monitor so that a prossegue cannot be missed.
                            if (!finalizada && (pausada || filaEventos.tamanho() == 0))
                            {
                                wait();
                            }
                            logger.debug("saiu do wait do ThreadDisparaEventos");
                        }
                        catch (Exception e)
                        {
                            logger.warn("saiu do wait do ThreadDisparaEventos atavés da exceção: {}", e.getMessage());
                        }                        
                    }
                    // Any wakeup, whether from prossegue or finaliza, ends the pause.
                    pausada = false;                    
                }
            }
            logger.debug("Thread finalizada por completo");
        }
    }

    /**
     * Implementa uma fila de entrada de eventos vindos do hardware.
     */
	private class FilaEventos
	{
	    private final Vector<EventoDispositivoEntrada> fila = new Vector<EventoDispositivoEntrada>();

	    public void inserirEvento(EventoDispositivoEntrada evt)
		{
			fila.add(evt);
		}

	    public void limparEventos()
		{
			fila.clear();
		}

	    public synchronized EventoDispositivoEntrada obterProximoEvento()
		{
			if (fila.isEmpty())
			{
	        	// The logged name is the inner class's name, not the device's.
	        	logger.debug(MessageFormat.format("{0}: sem eventos na fila", ClassUtil.getSimpleClassName(this)));
				return null;
			}
			else
			{
				// Removes the first element, which gives FIFO order; Vector makes each single call
				// atomic.
				EventoDispositivoEntrada evt = fila.remove(0);
	        	logger.debug(MessageFormat.format("{0}: {1} obtido da fila", ClassUtil.getSimpleClassName(this), ClassUtil.getSimpleClassName (evt)));
				return evt;
			}
		}

	    public int tamanho()
		{
			return fila.size();
		}

	}
}
