package com.fensaro.ctfclient.servicos.tef;

import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientAutenticacaoHandler;
import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;


/**
 * Starts the engine as the Android integration does (AndroidUtil.startCTFClient with the default configuration
 * handler and the SDK's peripherals handler) and plays the operator on the screen the handler drives: each capture,
 * menu takes the next answer queued by the test (an empty entry when none is queued); a confirmation is answered
 * with ENTRA.
 */
public abstract class TefTestBase {

    static final String ESTAB = "12345", LOJA = "0001", PDV = "001";

    static CTFClientCore core;
    static Thread motor;
    static boolean servidorInformado;
    static File home;
    static final Deque<String> respostas = new ArrayDeque<>();

    static synchronized void inicia() throws Exception {
        if (core != null) {
            return;
        }
        motor = Thread.currentThread();
        home = Files.createTempDirectory("ctfclient").toFile();
        System.setProperty("ctfclient.home", home.getPath());
        ConfCTFClient conf = new ConfCTFClient();
        conf.setEstabelecimento(ESTAB);
        conf.setLoja(LOJA);
        conf.setTerminal(PDV);
        conf.setTipoIntegracao("android");
        conf.setQuantidadeVias(2);
        conf.setNumeroSites(1);
        conf.setVersaoPathTerminal(1);
        conf.setEnvioCupomIntegracao(true);
        conf.setConfTraceApiwebctf(new com.fensaro.ctfclient.config.ConfTraceApiwebctf(false, 1));
        new ConfCTFClientAutenticacaoHandler().save(conf, true);
        core = AndroidUtil.startCTFClient(CTFClientCore.getDefaultFactoryLogger(), null,
                ControladorPerifericosAndroidHandler.class.getName(), null, null);
        ControladorPerifericosAndroidHandler tela = (ControladorPerifericosAndroidHandler) AndroidUtil
                .getControladorPerifericos().getHandeler();
        HandlerThread thread = new HandlerThread("tela");
        thread.start();
        tela.setHandler(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ControladorPerifericosAndroidHandler.CAPTURA
                        || msg.what == ControladorPerifericosAndroidHandler.EXIBE_MENU
                        || msg.what == ControladorPerifericosAndroidHandler.CONFIRMA_DADO) {
                    String r = "";
                    synchronized (respostas) {
                        if (msg.what != ControladorPerifericosAndroidHandler.CONFIRMA_DADO && !respostas.isEmpty()) {
                            r = respostas.poll();
                        }
                    }
                    // like a person, answers only once the engine waits for the key
                    while (motor.getState() != Thread.State.WAITING) {
                        Thread.yield();
                    }
                    tela.getEntradaDados().eventoOcorrido(new EventoTeclado(r, "ENTRA", r.length()));
                }
            }
        });
    }

    /** Queues the operator's answers; the first transaction is asked for the CTF server first (host, port, TCP). */
    static void responde(String... r) {
        synchronized (respostas) {
            respostas.clear();
            if (!servidorInformado) {
                respostas.addAll(java.util.Arrays.asList("127.0.0.1", "2000", "1"));
                servidorInformado = true;
            }
            for (String s : r) respostas.add(s);
        }
    }

    static IdentTerminal terminal() {
        return new IdentTerminal(ESTAB, LOJA, PDV);
    }

    static EntradaCTFClient entrada(int operacao, String valor) {
        EntradaCTFClient e = new EntradaCTFClient();
        e.setOperacao(operacao);
        e.setNumeroTransacao(1);
        e.setDataAbertura(new java.util.Date());
        e.setVersaoAc("0100");
        e.setNomeAc("PDV");
        if (valor != null) e.setValorTransacao(new BigDecimal(valor));
        return e;
    }
}
