package com.fensaro.ctfclient.httpserver;

import com.fensaro.ctfclient.httpserver.handlers.CTFClientApiUpdateHandler;
import com.fensaro.ctfclient.httpserver.handlers.DefaultHttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Classe Singleton que gerencia o servidor HTTP do CTFClient.
 */
public final class HttpServerManager { // final para impedir herança

    /**
     * Created when the class loads, so every caller shares this one instance and the server it
     * holds.
     */
    private static final HttpServerManager INSTANCE = new HttpServerManager();
    private HttpServer httpServer;

    /**
     * Construtor privado para impedir instanciação externa.
     */
    private HttpServerManager() {
    }

    /**
     * Inicia o servidor HTTP local do CTFClient.
     *
     * @param port Porta em que o servidor irá escutar.
     * @throws IOException Se ocorrer um erro ao iniciar o servidor.
     */
    public void start(int port) throws IOException {
        // Any server still running is stopped first, so calling start again rebinds the port
        // instead of leaving the old server holding it.
        this.stop();
        // Binds only to the loopback address, so other hosts cannot reach the server. A backlog of
        // 0 leaves the queue size to the system default.
        this.httpServer = HttpServer.create(this.getLocalInetSocketAddress(port), 0);
        this.httpServer.createContext("/", new DefaultHttpHandler());
        this.httpServer.createContext("/api/v1/update", new CTFClientApiUpdateHandler());
        // Requests run on a fixed pool of 10 threads. Each start creates a new pool.
        this.httpServer.setExecutor(this.getThreadPoolExecutor());
        this.httpServer.start();
    }

    /**
     * Para o servidor HTTP local do CTFClient, se estiver rodando.
     */
    public void stop() {
        if (httpServer != null) {
            // Waits up to 1 second for exchanges in progress. Clearing the field makes a second
            // stop do nothing.
            httpServer.stop(1);
            if (httpServer.getExecutor() instanceof ExecutorService) {
                ((ExecutorService) httpServer.getExecutor()).shutdown();
            }
            httpServer = null;
        }
    }

    /**
     * Retorna um InetSocketAddress para o endereço de loopback local.
     *
     * @param port Porta do servidor.
     * @return InetSocketAddress para o endereço de loopback na porta informada.
     */
    private InetSocketAddress getLocalInetSocketAddress(int port) {
        InetAddress localhost = InetAddress.getLoopbackAddress();
        return new InetSocketAddress(localhost, port);
    }

    /**
     * Cria e retorna um ThreadPoolExecutor para o servidor HTTP.
     *
     * @return ThreadPoolExecutor configurado.
     */
    private ThreadPoolExecutor getThreadPoolExecutor() {
        return (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
    }

    /**
     * Retorna a instância singleton do HttpServerManager.
     *
     * @return instância única de HttpServerManager.
     */
    public static HttpServerManager getInstance() {
        return INSTANCE;
    }
}
