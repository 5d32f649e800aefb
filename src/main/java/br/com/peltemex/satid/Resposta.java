package br.com.peltemex.satid;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Single-answer handoff. One thread calls awaitRespondido and blocks until another thread calls
 * responder.
 */
public class Resposta
{

    private boolean respondido = false;
    private String resposta = "";
    private final Lock lock;
    private final Condition condRespondido;

    public Resposta(Lock lock)
    {
        this.lock = lock;
        this.condRespondido = lock.newCondition();
    }

    public void responder(String resp)
    {
        resposta = resp;
        respondido = true;

        lock.lock();
        try
        {
            // signal wakes only one waiter, so only one thread should wait on a given Resposta.
            condRespondido.signal();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * aguarda até que este <code>Resposta</code> esteja respondido.
     * @return a resposta.
     */
    public String awaitRespondido()
    {
        lock.lock();
        try
        {
            // The loop guards against spurious wakeups and against responder running before the
            // wait starts.
            while(!respondido)
            {
                condRespondido.await();
            }
        }
        catch(InterruptedException e)
        {
            // On interruption the wait ends and the answer is reset to the empty string, so
            // callers cannot tell an interruption from an empty reply.
            resposta = "";
        }
        finally
        {
            lock.unlock();
        }

        return resposta;
    }

    /**
     * @return a resposta encapsulada neste <code>Resposta</code> ou a string
     *         vazia se ainda não existe uma resposta, ou houve
     *         alguma interrupção que não foi tratada.
     */
    public String getResposta()
    {
        return resposta;
    }
}
