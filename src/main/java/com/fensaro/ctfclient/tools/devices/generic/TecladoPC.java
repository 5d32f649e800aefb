package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/**
 * Keyboard fed from two sources, AWT key events on the frame and key sequences from
 * ProtocoloTecladoPC. Both paths end in teclaRecebida, so codes from either must use the same
 * numbering.
 */
public
class TecladoPC
    extends Teclado
    implements ProtocoloTecladoPCListener
{
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

    private ProtocoloTecladoPC proto;
    
    public
    TecladoPC()
        throws ExcecaoPerifericos
    {
    }
    /**
     *
     *
     * @param teclado
     * @param frame
     */
    public
    TecladoPC(ConfiguracaoTeclado teclado,
              Frame                frame)
        throws ExcecaoPerifericos
    {
        super(teclado, frame);
    }

    /**
     * Desabilita o teclado
     */
    public
    void desabilita()
        throws ExcecaoPerifericos
    {
        setHabilitado(false);

        super.desabilita();
    }

    /**
     * Habilita o teclado
     */
    public
    void habilita()
        throws ExcecaoPerifericos
    {
        setHabilitado(true);
    }

    /**
     * Esta rotina eh responsavel por receber o caractere pressionado pelo usuario
     *
     * @param event Objeto que encapsula o evento ocorrido no teclado
     */
    public
    void keyPressed(KeyEvent event)
    {
        /**
         * Trata o codigo a ser TeclaRecebida caso o objeto KeyEvent seja KEY_TYPED
         */
        int code;
        // A key code of zero with a non-zero character means AWT gave no virtual key. The
        // character is offset by 512 to keep it apart from virtual codes, so 'a' (97) becomes 609.
        if (event.getKeyCode() == 0 && event.getKeyChar() != 0)
        {
            /**
             * O keycode eh somado a 512, aparentemente existem teclas nao mapeadas no Java Awt
             * que nao coincidem com os caracteres definidoss no Terminal CTF
             */
            code = event.getKeyChar() + 512;
        }
        else
        {
            code = event.getKeyCode();
        }

        /**
         * Teclas com shift sao mapeadas para 256 a 512, de forma que com os 256 primeiros codigos
         * podemos mapear todas as teclas do teclado.
         */
        if (event.isShiftDown())
        {
            // Shift adds 256 after the offset above. A shifted virtual code 65 becomes 321, and a
            // shifted character 'a' with no key code becomes 865.
            code = code + 256;
        }
        /**
         * Debug
         */
        logger.debug("code = " + code);

        /**
         * Chama a rotina pai que verifica se existe uma rotina monitorando a tecla e a executa se necessario
         *
         */
        super.teclaRecebida(code);
    }

    /**
     * Remove o objeto TecladoPC como listener do objeto ProtocoloTecladoPC
     */
    public
    void liberaRecursos()
        throws ExcecaoPerifericos
    {
        // The keyboard is disabled before the parent releases its resources. The protocol listener
        // is removed only if setFrame obtained a protocol.
        desabilita();

        super.liberaRecursos();

        if (proto != null)
        {
            proto.removeProtocoloTecladoPCListener(this);
        }
    }

    /**
     * Pede o foco para o frame quando a janela eh ativada
     *
     * @param event
     */
    public
    void windowActivated(WindowEvent event)
    {
        // Força o frame a ter o foco
        ((Frame)event.getSource()).requestFocus();
    }

    /**
     * Repassa cada tecla da sequencia digitada para o tratamento do teclado
     *
     * @param evento
     */
    public
    void codigoDigitado(EventoSequenciaTeclado evento)
    {
        int[] codigos = evento.getSeqLida();
        int   numCaracteresDigitados = evento.getNumCaracteresDigitados();
        // Only the first getNumCaracteresDigitados entries are delivered, in order, even if the
        // array is longer.
        for (int i = 0; i < numCaracteresDigitados; i++)
        {
            teclaRecebida(codigos[i]);
        }
    }

    /**
     * Metodos basicos de KeyEvent e WindowEvent sem tratamento
     * @param event
     */
    public
    void keyReleased(KeyEvent event)
    {
    }

    public
    void keyTyped(KeyEvent event)
    {
    }

    public
    void windowClosed(WindowEvent event)
    {
    }

    public
    void windowClosing(WindowEvent event)
    {
    }

    public
    void windowDeactivated(WindowEvent event)
    {
    }

    public
    void windowDeiconified(WindowEvent event)
    {
    }

    public
    void windowIconified(WindowEvent event)
    {
    }

    public
    void windowOpened(WindowEvent event)
    {
    }

    /***********************************************************
        Define o frame e a teclas na interface de usuario
    **********************************************************/
    public
    void setFrame(Frame frame)
    {
        super.setFrame(frame);

        // The protocol is attached only when a frame is present. With a null frame proto keeps its
        // previous value.
        if (getFrame() != null)
        {
            try
            {
                // A failure here is only logged and never rethrown, so setFrame itself never
                // fails. Key events from the frame still reach teclaRecebida.
                proto = ProtocoloTecladoPC.getInstancia(frame);

                proto.addProtocoloTecladoPCListener(null, null, 1, null, this);
            }
            catch (ExcecaoPerifericos e)
            {
                logger.warn("Erro ao tentar ajustar o frame do Teclado PC: " + e.getMessage());
            }
        }
    }
}
