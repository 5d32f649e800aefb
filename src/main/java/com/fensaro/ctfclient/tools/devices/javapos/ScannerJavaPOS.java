package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Scanner;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DataListener;

/**
 * Scanner read through JavaPOS. Each scan is handed to codigoRecebido.
 */
public class ScannerJavaPOS
    extends Scanner
    implements DataListener
{
    /**
     * Dispositivo scanner JavaPOS
     */
    private jpos.Scanner scanner;

    /**
     * Cria uma instancia da classe usando o nome "defaultScanner" como o
     * identificador de acesso ao dispositivo JavaPOS
     *
     * @throws ExcecaoPerifericos
     */
    public
    ScannerJavaPOS()
        throws ExcecaoPerifericos
    {
        this("defaultScanner");
    }

    /**
     * Cria uma instancia da classe usando o nome especificado como o
     * identificador de acesso ao dispositivo JavaPOS
     *
     * @param nome Nome a ser usado para identificar o scanner em JavaPOS
     * @throws ExcecaoPerifericos
     */
    public
    ScannerJavaPOS(String nome)
        throws ExcecaoPerifericos
    {
        try
        {
            scanner = new jpos.Scanner();
            // The listener is added before opening, so it is in place for the first event.
            scanner.addDataListener(this);
            scanner.open(nome);
            // Exclusive access is claimed with a 100 ms wait. Failures become SJPOS01.
            scanner.claim(100);
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("SJPOS01",
                                         "Erro na instanciacao do scanner "
                                         + nome, e.getMessage());
        }
    }

    /**
     * Metodo chamado pela camada JavaPOS quando ocorre um evento do scanner,
     * informando que leu algo
     *
     * @param event Objeto DataEvent
     */
    public
    synchronized void dataOccurred(DataEvent event)
    {
    	// Se ocorreu um erro de leitura não faça nada.
        try
        {
            // Scan bytes are turned into text with the platform default charset.
            byte[] codigo = scanner.getScanData();
            codigoRecebido(new String(codigo));
            // JavaPOS turns data events off when it delivers one. Re-enabling after handling
            // allows the next scan; if a JposException occurs first, events stay off until
            // habilita.
            scanner.setDataEventEnabled(true);
        }
        catch (JposException e)
        {
        }
    }

    /**
     * Desabilita a leitura do scanner
     *
     * @throws ExcecaoPerifericos
     */
    public
    void desabilita()
        throws ExcecaoPerifericos
    {
        try
        {
            // The device is disabled before the flag, so a failure here leaves the flag as it was.
            scanner.setDeviceEnabled(false);

            setHabilitado(false);

            super.desabilita();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("SJPOS02", "Erro na desabilitacao do"
                                         + " scanner", e.getMessage());
        }
    }

    /**
     * Habilita a leitura do scanner
     *
     * @throws ExcecaoPerifericos
     */
    public
    void habilita()
        throws ExcecaoPerifericos
    {
        try
        {
            scanner.setDeviceEnabled(true);
            // Without enabling data events, dataOccurred would never be called.
            scanner.setDataEventEnabled(true);

            setHabilitado(true);
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("SJPOS03", "Erro na habilitacao do"
                                         + " scanner", e.getMessage());
        }
    }

    /**
     * Libera o scanner, e fecha a conexao JavaPOS com o driver do dispositivo
     *
     * @throws ExcecaoPerifericos
     */
    public
    void liberaRecursos()
        throws ExcecaoPerifericos
    {
        try
        {
            scanner.setDeviceEnabled(false);
            scanner.release();
            scanner.close();
            // The listener is removed only after release and close succeed.
            scanner.removeDataListener(this);

            super.liberaRecursos();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("SJPOS04", "Erro na liberacao de "
                                         + "recursos", e.getMessage());
        }
    }
}
