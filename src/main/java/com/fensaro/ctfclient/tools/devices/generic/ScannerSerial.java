package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Scanner;

import java.io.IOException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Implementacao de um scanner de codigos de barras utilizando a porta serial
 */
public class ScannerSerial
    extends Scanner
    implements SerialPortEventListener
{
    /**
     * A porta serial na qual o scanner efetua leituras
     */
    private PortaSerial serial;

    /**
     * Atributo auxiliar que armazena o codigo lido pelo scanner
     */
    private String codigoLido;

    /**
     * Atributo que indica se o scanner ja comecou a ler um codigo
     */
    private boolean lendoCodigo;

    /**
     * Cria uma instancia da classe e abre a porta especificada para leitura
     *
     * @param porta Porta serial
     * @param velocidade Velocidade da porta serial
     * @param bitsDados Numero de bits de dados
     * @param paridade Paridade (P-Par, I-Impar ou N-Nenhuma)
     * @param bitsParada Numero de bits de parada
     */
    public ScannerSerial(String porta, String velocidade, String bitsDados,
                         String paridade, String bitsParada)
        throws ExcecaoPerifericos
    {
        super();

        serial = new PortaSerial();

        codigoLido = "";
        lendoCodigo = false;

        try
        {
            // The scanner registers itself as the port listener, so serialEvent may run as soon as
            // the port opens. That is why the fields above are set before this call.
            serial.abrirPortaSerial(this, porta, velocidade, bitsDados,
                                    paridade, bitsParada);
        }
        catch (ExcecaoPortaSerial e)
        {
            // A port failure becomes SS01 carrying all five settings, with the port's message kept
            // as detail.
            throw new ExcecaoPerifericos("SS01",
                                         String.format("Erro na instanciacao"
                                         + " do scanner serial (%s, %s, %s, %s"
                                         + ", %s)", porta, velocidade,
                                         bitsDados, paridade, bitsParada),
                                         e.getMessage());
        }
    }

    /**
     * Desabilita o scanner de codigos de barras</p>
     *
     * A serial liga o listener do scanner no seu objeto em um thread paralelo.
     * Portanto, devemos primeiro desabilitar a variavel "habilitado" para,
     * quando o listener detectar um evento ele retornar imediatamente
     *
     * @throws ExcecaoPerifericos
     */
    public void desabilita()
        throws ExcecaoPerifericos
    {
        // The flag is cleared before the parent call so that an event already running on the port
        // thread discards characters instead of building a code.
        setHabilitado(false);

        super.desabilita();
    }

    /**
     * Habilita o scanner de codigos de barras
     *
     * @throws ExcecaoPerifericos
     */
    public void habilita()
        throws ExcecaoPerifericos
    {
        lendoCodigo = false;
        setHabilitado(true);
    }

    /**
     * Fecha a porta e libera os recursos relacionados ao dispositivo
     *
     * @throws ExcecaoPerifericos
     */
    public void liberaRecursos()
        throws ExcecaoPerifericos
    {
        // Disabling first keeps the listener from handling characters while the port closes.
        desabilita();

        serial.fecharPortaSerial();

        super.liberaRecursos();
    }

    /**
     * Trata o evento de recepcao de dados do scanner
     *
     * @param event Objeto que encapsula as informacoes do evento
     */
    public void serialEvent(SerialPortEvent event)
    {
        if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE)
        {
            try
            {
                // Every available byte is consumed in one event. A code may span several events,
                // so partial state is kept in fields rather than locals.
                while (serial.in.available() > 0)
                {
                    // Only digits are kept and any other character except a carriage return is
                    // dropped, so "12-3\r" delivers "123".
                    char c = (char)serial.in.read();
                    // Characters are still read while disabled, so the input is drained and not
                    // handled later once enabled.
                    if (!getHabilitado())
                    {
                        //
                        // Se o scanner nao esta habilitado, ignora qualquer
                        // caractere que estiver vindo
                        //

                        continue;
                    }

                    //
                    // Se o scanner esta habilitado, comeca a processar a leitura
                    // do codigo, se ele ja nao comecou
                    //

                    if (!lendoCodigo)
                    {
                        //
                        // Se o scanner ainda nao recebeu nenhum caractere, inicializa
                        // as variaveis auxiliares e avisa que ja esta recebendo um
                        // codigo
                        //

                        codigoLido = "";
                        lendoCodigo = true;
                    }

                    //
                    // O processamento termina quando recebe um RETURN
                    //

                    if (c == '\r')
                    {
                        //
                        // Dispara um evento de codigo recebido
                        //
                        codigoRecebido(codigoLido);

                        //
                        // Reinicia as variaveis auxiliares
                        //

                        codigoLido = "";
                        // A carriage return with no digits before it delivers an empty code. After
                        // any carriage return, the next character starts a new code.
                        lendoCodigo = false;
                        continue;
                    }

                    //
                    // Armazena o caractere para formar o codigo
                    //

                    else if ((c >= '0') && (c <= '9'))
                        codigoLido += c;
                }
            }
            catch (IOException e)
            {
                //
                // Erro na leitura, que infelizmente eh ignorado aqui!
                //
            }
        }
    }
}
