/*
 * Routes each EntradaDeDados event one of three ways: to a leValor call blocked on another thread
 * when that read asked for the event's device, otherwise to the registered listeners, or nowhere
 * if the device was never enabled. Blocking calls run on a single-thread executor and start 300 ms
 * before the event is sent. Every wait has a timeout, so a missed delivery fails the test instead
 * of hanging. The last test applies the same pattern to ParametrosEdicaoTeclado.setParametros
 * while editing is on.
 */
package com.fensaro.ctfclient.tools.devices;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * EntradaDeDados as ControladorPerifericosAndroidHandler uses it: a capture waits in leValor for an
 * event of the devices it asked for, which a device thread delivers through eventoOcorrido.
 */
public class EntradaDeDadosTest {

    /**
     * Device codes handed to leValor as the set of devices the read accepts events from.
     */
    private static final long[] TECLADO_E_PIN = { 1L, 4L };

    @Test
    public void leituraDiretaRecebeOEventoDoOutroThread() throws Exception {
        EntradaDeDados entrada = new EntradaDeDados();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // leValor blocks, so it runs on the executor thread; its 10000 ms timeout outlasts the
            // test, so only the delivered event can end it.
            Future<EventoDispositivoEntrada> lido = executor.submit(() -> entrada.leValor(TECLADO_E_PIN, 10000L));
            // Gives the read time to start waiting before the event is delivered.
            Thread.sleep(300);
            EventoTeclado abort = new EventoTeclado("", "ABORT", 0);
            entrada.eventoOcorrido(abort);
            // The read must return the delivered object itself, within 5 s.
            assertSame(abort, lido.get(5, TimeUnit.SECONDS));
        } finally {
            // Interrupts the worker if the read is still blocked.
            executor.shutdownNow();
        }
    }

    @Test
    public void semLeituraEsperandoOEventoVaiAosOuvintes() throws Exception {
        EntradaDeDados entrada = new EntradaDeDados();
        LinkedBlockingQueue<EventoDispositivoEntrada> recebidos = new LinkedBlockingQueue<>();
        entrada.addLeitorDocumentoListener(recebidos::add);
        // Listeners get document-reader events only once the reader is enabled; the next test
        // omits this.
        entrada.habilitaLeitorDocumento();
        EventoLeitorDocumento cheque = new EventoLeitorDocumento("<12345678<0000000000>000000000000:", LeitorDocumento.TIPO_CMC7, false, false, "");
        entrada.eventoOcorrido(cheque);
        assertSame(cheque, recebidos.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void eventoDeEntradaDesabilitadaEDescartado() throws Exception {
        EntradaDeDados entrada = new EntradaDeDados();
        LinkedBlockingQueue<EventoDispositivoEntrada> recebidos = new LinkedBlockingQueue<>();
        entrada.addLeitorDocumentoListener(recebidos::add);
        entrada.eventoOcorrido(new EventoLeitorDocumento("<12345678<", LeitorDocumento.TIPO_CMC7, false, false, ""));
        // Without habilitaLeitorDocumento the event is dropped: no listener gets it within 500 ms,
        // and a later 300 ms read ends empty, so it was not kept either.
        assertNull(recebidos.poll(500, TimeUnit.MILLISECONDS));
        assertNull(entrada.leValor(new long[] { 16L }, 300L));
    }

    @Test
    public void eventoNaoEsperadoSoVaiAosOuvintesDepoisDaLeituraDireta() throws Exception {
        EntradaDeDados entrada = new EntradaDeDados();
        LinkedBlockingQueue<EventoDispositivoEntrada> recebidos = new LinkedBlockingQueue<>();
        entrada.addLeitorDocumentoListener(recebidos::add);
        entrada.habilitaLeitorDocumento();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // This read asks only for device 1, so the check event sent below does not end it.
            Future<EventoDispositivoEntrada> lido = executor.submit(() -> entrada.leValor(new long[] { 1L }, 10000L));
            Thread.sleep(300);
            EventoLeitorDocumento cheque = new EventoLeitorDocumento("<12345678<0000000000>000000000000:", LeitorDocumento.TIPO_CMC7, false, false, "");
            entrada.eventoOcorrido(cheque);
            // While the read waits, the unmatched event is held back from the listeners rather
            // than dropped.
            assertNull(recebidos.poll(500, TimeUnit.MILLISECONDS));
            EventoTeclado entra = new EventoTeclado("1", "ENTRA", 1);
            entrada.eventoOcorrido(entra);
            assertSame(entra, lido.get(5, TimeUnit.SECONDS));
            // The held check reaches the listeners only after the keyboard event has ended the
            // read.
            assertSame(cheque, recebidos.poll(5, TimeUnit.SECONDS));
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void reconfiguracaoEsperaOFimDaEdicaoDoTeclado() throws Exception {
        ParametrosEdicaoTeclado parametros = new ParametrosEdicaoTeclado(false, false, true, "", 1, 1, ",", ".", false, "", 0, 0, null, new String[] { "ENTRA" }, true);
        parametros.setEmEdicao(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<?> reconfigurado = executor.submit(() -> { parametros.setParametros(new String[] { "ENTRA", "ANULA" }); return null; });
            Thread.sleep(300);
            parametros.setEmEdicao(false);
            // setParametros was called while editing was on; once setEmEdicao(false) runs it must
            // return within 5 s, or get throws TimeoutException.
            reconfigurado.get(5, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }
}
