package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;

import java.awt.Frame;

import jpos.JposException;
import jpos.POSKeyboard;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * POS keyboard read through JavaPOS, with filtering of repeated keys.
 */
public class TecladoJavaPOS
    extends Teclado
    implements DataListener
{
    /**
     * Dispositivo teclado JavaPOS
     */
    private POSKeyboard teclado;

    /**
     * Momento do ultimo evento de teclado recebido
     */
    private long ultimoEvento = -1;

    /**
     * Ultimo codigo recebido do teclado
     */
    private int ultimoCodigo = -1;

    /**
     * Cria uma instancia da classe usando o nome "defaultKeyboard" como
     * indentificador do dispositivo JavaPOS
     *
     * @throws ExcecaoPerifericos
     */
    public
    TecladoJavaPOS()
        throws ExcecaoPerifericos
    {
        this("defaultKeyboard");
    }

    /**
     * Cria uma instancia da classe usando o nome especificado como o identificador
     * do dispositivo javaPOS
     *
     * @param nome Nome a ser usado para acessar o dispositivo JavaPOS
     * @throws ExcecaoPerifericos
     */
    public
    TecladoJavaPOS(String nome)
        throws ExcecaoPerifericos
    {
        try
        {
            teclado = new POSKeyboard();
            teclado.addDataListener(this);
            // Only opened here. The claim happens in habilita and is released in desabilita, so
            // the keyboard is held only while enabled.
            teclado.open(nome);
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("TJPOS02", "Erro na instanciacao do"
                                         + " teclado " + nome, e.getMessage());
        }
    }

    /**
     * Cria uma instancia da classe usando o nome especificado como o identificador
     * do dispositivo javaPOS e o codigo do teclado existente e tambem o frame que será associado ao teclado
     *
     * @param nome Nome a ser usado para acessar o dispositivo JavaPOS
     * @param teclado o codigo do teclado
     * @param frame, o frame que será associado ao teclado
     * @throws ExcecaoPerifericos
     */
    public
    TecladoJavaPOS(ConfiguracaoTeclado teclado,
                   Frame               frame,
                   String              nome)
        throws ExcecaoPerifericos
    {
        super(teclado, frame);

        try
        {
            this.teclado = new POSKeyboard();
            this.teclado.addDataListener(this);
            this.teclado.open(nome);
        }
        catch (JposException e)
        {
            // The message uses the configuration parameter, not the field of the same name.
            throw new ExcecaoPerifericos("TJPOS01", String.format("Erro na"
                                         + " instanciacao do teclado (%s, %s, "
                                         + "%s)", teclado.getCodigoModelo(),
                                         frame.toString(), nome),
                                         e.getMessage());
        }
    }

    /**
     * Metodo chamado pela camada JavaPOS quando ocorre um evento
     * do teclado
     *
     * @param event Objeto DataEvent
     */
    public
    void dataOccurred(DataEvent event)
    {
        try
        {
            /**
             * Rotina que impede a leitura de teclas repetidas em tempo menor do que 6 centésimos.
             */
            long currentTimeMillis = System.currentTimeMillis();
            int keyData = teclado.getPOSKeyData();
            // The same code within 60 ms of the last accepted one is discarded. With an acceptance
            // at 1000, the same key at 1050 is dropped and at 1061 it is accepted. Dropped events
            // do not move the timestamp. The initial -1 values let the first key through.
            if (currentTimeMillis - ultimoEvento <= 60 && ultimoCodigo == keyData)
            {
                /**
                 * Libera o teclado para receber o próximo
                 */
                teclado.setDataEventEnabled(true);
                // Events are re-enabled even for a dropped key, otherwise the keyboard would stop
                // delivering.
                return;
            }
            ultimoEvento = currentTimeMillis;
            ultimoCodigo = keyData;
            /**
             * Fim da Rotina que impede a leitura de teclas repetidas em tempo menor do que 6 centésimos.
             */
            super.teclaRecebida(keyData);
            // JavaPOS turns data events off per delivery, so they are re-enabled after each
            // handled key.
            teclado.setDataEventEnabled(true);
        }
        catch (JposException e)
        {
        }
    }

    /**
     * Desabilita a leitura do teclado
     *
     * @throws ExcecaoPerifericos
     */
    public
    void desabilita()
        throws ExcecaoPerifericos
    {
        // Calling this twice is harmless. The release here pairs with the claim made in habilita.
        if (!getHabilitado())
            return;

        try
        {
            teclado.setDeviceEnabled(false);
            teclado.release();

            setHabilitado(false);

            super.desabilita();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("TJPOS03", "Erro na desabilitacao"
                                         + " do teclado", e.getMessage());
        }
    }

    /**
     * Habilita a leitura do teclado
     *
     * @throws ExcecaoPerifericos
     */
    public void habilita()
        throws ExcecaoPerifericos
    {
        if (getHabilitado())
            return;

        try
        {
            // Exclusive access is claimed with a 100 ms wait, then the device and its events are
            // enabled.
            teclado.claim(100);
            teclado.setDeviceEnabled(true);
            teclado.setDataEventEnabled(true);

            setHabilitado(true);
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("TJPOS04", "Erro na habilitacao"
                                         + " do teclado", e.getMessage());
        }
    }

    /**
     * Libera o teclado, e fecha a conexao JavaPOS com o driver do dispositivo
     *
     * @throws ExcecaoPerifericos
     */
    public
    void liberaRecursos()
        throws ExcecaoPerifericos
    {
        // Disabling first releases the claim before close.
        if (getHabilitado())
            desabilita();

        try
        {
            teclado.close();
            teclado.removeDataListener(this);

            super.liberaRecursos();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("TJPOS05", "Erro na liberacao de "
                                         + "recursos do teclado",
                                         e.getMessage());
        }
    }
}
