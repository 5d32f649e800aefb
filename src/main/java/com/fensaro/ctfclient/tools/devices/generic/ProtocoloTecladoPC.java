package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Vector;

/**
 * Classe de manipulação de eventos de teclado, preparada para facilitar a interceptação de eventos
 * oriundos de dispositivos com comportamento semelhante ao do teclado de um PC. Através da
 * instanciação desta classe, e com a adição eventos
 * <code>ProtocoloTecladoPCListener</code> através do método
 * <code>addProtocoloTecladoPCListener(...)</code>, é possível interceptar eventos de determinadas
 * sequências de teclas, que estejam seguindo um padrão específico de formatação (prefixo, sufixo,
 * etc).
 * 
 */
public class ProtocoloTecladoPC implements KeyListener, WindowListener {

    /** Máquina de estados. */
    private static final int ESTADO_ANTES_DADOS = 0;
    private static final int ESTADO_EM_DADOS = 1;

    /** Constantes para o resultado de comparação do prefixo. */
    private static final int COMP_CONTEM_PARCIAL = 0;
    /**
     * These values must match what comparaPrefixo returns, and trataTeclaRecebida depends on that.
     */
    private static final int COMP_CONTEM_INTEGRAL = 1;
    private static final int COMP_NAO_CONTEM = 2;

    /**
     * Ouvinte padrão, que recebe as teclas não associadas a nenhuma sequência.
     */
    private OuvinteProtocoloTeclado ouvintePadrao = null;

    /** Ouvintes das sequências de teclas registradas. */
    private final Vector<OuvinteProtocoloTeclado> ouvintes = new Vector<>();

    /** Estado atual, indicando se está no meio de digitação de dados ou não. */
    private int estadoAtual = ESTADO_ANTES_DADOS;

    /**
     * Buffer que acumula dados para eventuais geração de eventos pelo ouvinte padrão, quando
     * identificados.
     */
    private final int[] buffer = new int[512];

    /** Quantidade de teclas acumuladas no buffer. */
    private int qtdTeclas = 0;

    /**
     * Ouvinte atual, que começa a ser atualizado assim que o ouvinte padrão identifica o início de
     * uma sequência, através da detecção do prefixo
     */
    private OuvinteProtocoloTeclado ouvinteAtual = null;

    /** Tempo da última tecla (para detecção de timeout) */
    private long tempoUltimaTecla = 0L;

    /** Janela cujos eventos de teclado são interceptados */
    private final Frame janela;

    /** Thread que dispara o evento automaticamente */
    private ThreadDisparaEventoAutomatico threadDispAuto;

    /** Proto é a instância única da classe Protocolo Teclado Computador. */
    private static ProtocoloTecladoPC proto;

    /**
     * ProtocoloTecladoComputador construtor.
     * 
     * @param frame
     *            janela cujos eventos de teclado são interceptados
     * @exception ExcecaoPerifericos
     */
    private ProtocoloTecladoPC(Frame frame) throws ExcecaoPerifericos {

        // Only the first Frame passed to getInstancia is used. Later calls return the same
        // instance and ignore their argument.
        try {

            janela = frame;
            janela.addKeyListener(this);
            janela.addWindowListener(this);

            threadDispAuto = new ThreadDisparaEventoAutomatico(this);
            threadDispAuto.start();

        } catch (Exception e) {
            throw new ExcecaoPerifericos("PTPC01", "Erro ao instanciar protocolo de teclado PC", e);
        }

    }

    /**
     * Retorna a instancia da classe ProtocoloTecladoPC.
     * 
     * @param frame
     *            janela onde e dados estao sendo digitados.
     * @return a instância única de <code>ProtocoloTecladoPC</code> existente.
     * @exception ExcecaoPerifericos
     */
    public static ProtocoloTecladoPC getInstancia(Frame frame) throws ExcecaoPerifericos {
        // Not synchronized. Concurrent first calls could each create an instance and register
        // listeners and a thread.
        if (proto == null) {
            proto = new ProtocoloTecladoPC(frame);
        }
        return proto;
    }

    /**
     * Método chamado pelo <code>ThreadDisparaEventoAutomatico</code> que é executado em loop. Ele
     * verifica se ocorreu um timeout e tambem se deve disparar o evento automaticamente.
     */
    private synchronized void verificaTimeoutRecebimento() {

        if (qtdTeclas == 0) {
            return;
        }

        // Keys with no new key for over 200 ms are all flushed to the default listener, even when
        // a sequence is only partly typed. geraEventoOuvintePadrao returns to ESTADO_ANTES_DADOS
        // only when the buffer empties.
        if ((System.currentTimeMillis() - tempoUltimaTecla) > 200) {
            geraEventoOuvintePadrao(qtdTeclas);
        }
    }

    /**
     * Processa um evento de teclagem.
     * 
     * @param evt
     *            evento de teclado gerado.
     */
    public synchronized void keyPressed(KeyEvent evt) {
        int c;

        // Key codes get 512 added so they do not collide with plain characters (0..511 stays
        // free). This branch covers characters with no key code, such as input-method text.
        if (evt.getKeyCode() == KeyEvent.VK_UNDEFINED && evt.getKeyChar() != '\0') {
            c = evt.getKeyChar();
        } else if (evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
            c = evt.getKeyChar();
        } else {
            c = evt.getKeyCode();
            c += 512;
        }

        this.trataTeclaRecebida(c);

    }

    public void keyReleased(KeyEvent evt) {}

    public void keyTyped(KeyEvent evt) {}

    /**
     * Trata uma teclagem recebida, seja direto do <code>JFrame</code> ou redirecionada por algum
     * componente (como botões, por exemplo).
     * 
     * @param tecla
     *            o código da tecla recebida (não o código ASCII).
     */
    private synchronized void trataTeclaRecebida(int tecla) {

        // Salva os dados da tecla..
        buffer[qtdTeclas++] = tecla;
        tempoUltimaTecla = System.currentTimeMillis();

        switch (estadoAtual) {

            case ESTADO_ANTES_DADOS:

                // Está aguardando prefixo...
                // -----------------------------------------------------
                ouvinteAtual = null;

                boolean todosNaoContem = true;
                // Drops the oldest key, one at a time, until the remaining keys start or partly
                // match some prefix, or the buffer is empty. A matching prefix can therefore begin
                // mid-buffer.
                while (todosNaoContem) {

                    Iterator<OuvinteProtocoloTeclado> it = ouvintes.iterator();
                    while (it.hasNext()) {
                        OuvinteProtocoloTeclado ouvAtual = it.next();
                        int comp = ouvAtual.comparaPrefixo(buffer, qtdTeclas);

                        // Ja tem o prefixo... reinicia contagem...
                        // ---------------------------------------
                        if (comp == COMP_CONTEM_INTEGRAL) {
                            ouvinteAtual = ouvAtual;
                            estadoAtual = ESTADO_EM_DADOS;
                            return;
                        }

                        // Prefixo parcial impede o descarte das teclas
                        // --------------------------------------------
                        todosNaoContem &= (comp == COMP_NAO_CONTEM);
                    }

                    // If no listener has a prefix, every key goes to the default listener at once.
                    if (todosNaoContem) {
                        this.geraEventoOuvintePadrao(1);
                        if (qtdTeclas == 0) {
                            break;
                        }
                    }
                }

                break;

            case ESTADO_EM_DADOS:

                // Recebendo dados: verifica se a tecla pertence à sequência
                // ----------------------------------------------
                boolean continuando = ouvinteAtual.noEscopo(buffer[qtdTeclas - 1]);

                // Deve ser interpretado como fora do escopo...
                // -------------------------------------------
                if (((this.qtdTeclas - ouvinteAtual.prefixo.length) > ouvinteAtual.tamMaxSeq) || !continuando) {
                    this.geraEventoOuvintePadrao(this.qtdTeclas);
                    break;
                }

                // Verifica se ja contem sufixo...
                // -------------------------------
                if (ouvinteAtual.contemSufixo(buffer, qtdTeclas)) {
                    this.geraEventoOuvinteAtual();
                    break;
                }

                break;
        }
    }

    /**
     * Dispara o evento para o ouvinte padrão.
     */
    private void geraEventoOuvintePadrao(int tamanho) {

        if (ouvintePadrao != null) {
            // Copies just the first tamanho keys. The event is sent even for a single key.
            int[] aux = new int[tamanho];
            System.arraycopy(buffer, 0, aux, 0, tamanho);
            EventoSequenciaTeclado evt = new EventoSequenciaTeclado(this, aux, tamanho);
            ouvintePadrao.listener.codigoDigitado(evt);
        }

        // The keys left over are shifted to the front of the buffer. The state resets to
        // ESTADO_ANTES_DADOS only when the buffer empties.
        this.qtdTeclas -= tamanho; // movendo dados para frente

        if (qtdTeclas == 0) {
            estadoAtual = ESTADO_ANTES_DADOS;
        } else {
            for (int i = 0; i < qtdTeclas; i++) {
                buffer[i] = buffer[i + tamanho];
            }
        }
    }

    /**
     * Dispara o evento para o ouvinte atual.
     */
    private void geraEventoOuvinteAtual() {

        if (ouvinteAtual != null) {

            // The event carries only the data between the prefix and the suffix. With prefix 2,
            // suffix 1 and 10 keys buffered, 7 keys are delivered.
            int tamArray = qtdTeclas - ouvinteAtual.prefixo.length - ouvinteAtual.sufixo.length;
            int[] aux = new int[tamArray];
            System.arraycopy(buffer, ouvinteAtual.prefixo.length, aux, 0, tamArray);
            EventoSequenciaTeclado evt = new EventoSequenciaTeclado(this,
                    aux, tamArray);

            ouvinteAtual.listener.codigoDigitado(evt);
        }

        // The whole buffer is dropped after a matched sequence, whether or not a listener was set.
        qtdTeclas = 0;
        estadoAtual = ESTADO_ANTES_DADOS;
    }

    /**
     * Libera recursos alocados por esta classe (memória, threads, etc).
     * 
     * @throws ExcecaoPerifericos
     */
    public void liberaRecursos() throws ExcecaoPerifericos {
        janela.removeKeyListener(this);
        janela.removeWindowListener(this);
        threadDispAuto.finalizar();
        threadDispAuto = null;
        proto = null;
    }

    /**
     * Adiciona um ouvinte dos eventos relativos ao teclado (do <code>JFrame</code> ou de algum
     * componente personalizado).
     * 
     * @param prefixo
     *            prefixo da sequência
     * @param sufixo
     *            sufixo da sequência
     * @param tamMaxSeq
     *            tamanho máximo da sequência a ser interceptada
     * @param escopo
     *            teclas válidas para esta sequência
     * @param listener
     *            o <code>ProtocoloTecladoPCListener</code> associado
     */
    public void addProtocoloTecladoPCListener(int[] prefixo, int[] sufixo, int tamMaxSeq, int[] escopo,
            ProtocoloTecladoPCListener listener) {

        OuvinteProtocoloTeclado ouvinte = new OuvinteProtocoloTeclado(prefixo, sufixo, tamMaxSeq, escopo,
                listener);

        synchronized (ouvintes) {
            // Verifica se e o ouvinte padrao...
            // --------------------------------
            if ((prefixo == null) && (sufixo == null)) {
                ouvintePadrao = ouvinte;
            } else {
                ouvintes.add(ouvinte);
            }
        }

    }

    /**
     * Remove um evento listener existente.
     * 
     * @param listener
     *            o <code>ProtocoloTecladoPCListener</code> associado
     */
    public void removeProtocoloTecladoPCListener(ProtocoloTecladoPCListener listener) {
        synchronized (ouvintes) {
            // Removes only the first entry for this listener. The default listener is never
            // removed here.
            for (int i = 0; i < ouvintes.size(); i++) {
                if (ouvintes.get(i).listener == listener) {
                    ouvintes.remove(i);
                    break;
                }
            }
        }

    }

    /**
     * Funções implementadas do <code>WindowListener</code>.
     */
    public void windowActivated(WindowEvent evt) {
        ((Frame) evt.getSource()).requestFocus();
    }

    public void windowClosed(WindowEvent evt) {}

    public void windowClosing(WindowEvent evt) {}

    public void windowDeactivated(WindowEvent evt) {}

    public void windowDeiconified(WindowEvent evt) {}

    public void windowIconified(WindowEvent evt) {}

    public void windowOpened(WindowEvent evt) {}

    /**
     * Ouvinte de uma sequência de teclas, definida por prefixo, sufixo, escopo e tamanho máximo.
     * 
     */
    class OuvinteProtocoloTeclado {
        public int[] prefixo;
        public int[] sufixo;
        public ProtocoloTecladoPCListener listener;
        private final int[] escopo;
        private final int tamMaxSeq;

        /**
         * ProtocoloTecladoListener construtor.
         * 
         * @param p_prefixo
         *            prefixo da sequência
         * @param p_sufixo
         *            sufixo da sequência
         * @param p_tamMaxSeq
         *            tamanho máximo da sequência a ser interceptada
         * @param p_escopo
         *            teclas válidas para esta sequência
         * @param p_listener
         *            o <code>ProtocoloTecladoPCListener</code> associado
         */
        public OuvinteProtocoloTeclado(
                int[] p_prefixo, int[] p_sufixo, int p_tamMaxSeq, int[] p_escopo,
                ProtocoloTecladoPCListener p_listener) {
            prefixo = p_prefixo;
            sufixo = p_sufixo;
            listener = p_listener;
            // Limits the sequence length to the buffer size.
            tamMaxSeq = (p_tamMaxSeq > buffer.length) ? buffer.length : p_tamMaxSeq;
            escopo = p_escopo;
        }

        /**
         * @param tecla
         *            tecla digitada.
         * @return true se a tecla recebida é relativa à esta sequência, ou seja, pertence ao
         *         escopo, prefixo ou sufixo.
         */
        public boolean noEscopo(int tecla) {
            boolean noEscopo = false;
            int i = 0;

            // A null escopo, prefixo or sufixo counts as empty. A key is in scope if it appears in
            // any of the three.
            while (!noEscopo) {
                if (escopo != null && (i < escopo.length)) {
                    noEscopo = escopo[i++] == tecla;
                } else {
                    break;
                }
            }

            // Se não contem no escopo, continua
            // procurando no prefixo e no sufixo...
            // ----------------------------------
            i = 0;
            while (!noEscopo) {
                if (prefixo != null && (i < prefixo.length)) {
                    noEscopo = prefixo[i++] == tecla;
                } else {
                    break;
                }
            }

            i = 0;
            while (!noEscopo) {
                if (sufixo != null && (i < sufixo.length)) {
                    noEscopo = sufixo[i++] == tecla;
                } else {
                    break;
                }
            }

            return noEscopo;
        }

        /**
         * Compara o prefixo de uma sequencia de teclado com o prefixo recebido.
         * 
         * @param prefixo
         *            vetor de char a ser comparado.
         * @param tam
         *            qtd caracteres do vetor.
         * @return o status da comparacao.
         */
        public int comparaPrefixo(int[] prefixo, int tam) {
            if (this.prefixo == null) {
                return COMP_NAO_CONTEM;
            }

            boolean ehIgual = true;
            // Compares only the keys available so far. A shorter buffer that matches is a partial
            // prefix match.
            int mTam = Math.min(tam, this.prefixo.length);

            for (int i = 0; (ehIgual) && (i < mTam); i++) {
                ehIgual = ehIgual && (this.prefixo[i] == prefixo[i]);
            }

            if (tam >= this.prefixo.length) {
                return ehIgual ? COMP_CONTEM_INTEGRAL : COMP_NAO_CONTEM;
            } else {
                return ehIgual ? COMP_CONTEM_PARCIAL : COMP_NAO_CONTEM;
            }
        }

        /**
         * Compara o sufixo de uma sequencia de teclado com o sufixo recebido.
         * 
         * @param sufixo
         *            vetor de char a ser comparado
         * @param tam
         *            qtd caracteres do vetor.
         * @return se é igual ou não.
         */
        public boolean contemSufixo(int[] sufixo, int tam) {
            if (this.sufixo == null || (this.sufixo.length > tam)) {
                return false;
            }
            boolean consegui = true;
            for (int i = 0; (consegui) && (i < this.sufixo.length); i++) {
                // Matches the suffix against the last sufixo.length keys of the buffer.
                consegui = consegui && (this.sufixo[i] == sufixo[tam - this.sufixo.length + i]);
            }
            return consegui;
        }

    }

    /**
     * <code>Thread</code> que verifica periodicamente o timeout de recebimento de teclas.
     * 
     */
    static class ThreadDisparaEventoAutomatico extends Thread {
        ProtocoloTecladoPC proto;
        /**
         * Not volatile. Nothing shown guarantees the loop sees the value set by finalizar from
         * another thread.
         */
        boolean finalizada = false;

        /**
         * ThreadDisparaEventoAutomatico construtor.
         * 
         * @param p_proto
         *            o protocolo a ser verificado periodicamente.
         */
        public ThreadDisparaEventoAutomatico(ProtocoloTecladoPC p_proto) {
            proto = p_proto;
        }

        /**
         * Método principal, executado em loop, que verifica a cada 100 ms o timeout de
         * recebimento, disparando as teclas acumuladas no <code>buffer</code> para o ouvinte
         * padrão.
         */
        public void run() {
            // So vai sair do loop quando
            // esta thread for finalizada...
            // -----------------------------
            while (!finalizada) {
                proto.verificaTimeoutRecebimento();
                try {
                    // The buffer is polled every 100 ms, so the 200 ms key timeout fires between
                    // 200 and about 300 ms after the last key.
                    sleep(100);
                } catch (Exception ex) {}
            }
        }

        /**
         * Finaliza esta <code>Thread</code>.
         */
        public void finalizar() {
            finalizada = true;
        }
    }

}
