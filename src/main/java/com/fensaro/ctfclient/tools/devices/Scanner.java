package com.fensaro.ctfclient.tools.devices;

/**
 * Tipo de dispositivo que retorna uma string para o evento gerado quando o
 * "botão" de captura de código é apertado ou quando o código é direcionado por
 * algum outro meio.
 */
public abstract class Scanner extends PerifericoEntradaDados
{
    /**
     * Método que recebe código em String e dispara o evento padronizado de
     * retorno de leitura.<BR>
     * Método utilizado para descentralizar a criação do evento para as
     * subclasses não precisarem saber de sua existência.
     * 
     * @param codigo
     *            Código obtido pelo scanner.
     */
    public synchronized void codigoRecebido(String codigo)
    {
        // The event is created here so that subclasses only pass the code string; delivery follows
        // the rules in eventoOcorrido.
        EventoScanner evt = new EventoScanner(this, codigo);
        eventoOcorrido(evt);
    }

    @Override
    public long getTipoPeriferico()
    {
        // Fixed type code for scanners, different from the 4 used by Pin.
        return 2L;
    }
}
