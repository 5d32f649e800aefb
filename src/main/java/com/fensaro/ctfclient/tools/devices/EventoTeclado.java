package com.fensaro.ctfclient.tools.devices;

/**
 * 
 * Classe base que implementa o evento gerado ao descarregar um teclado. O evento guarda o texto digitado do evento gerado, a tecla finalizadora da
 * digita??o, e a origem do evento (fonte <source> da classe-m?e <EventObject>)
 */
public class EventoTeclado extends EventoDispositivoEntrada {

    private static final long serialVersionUID = 1L;

    /**
     * String lida ou constru?da por meio de digita??o visual.
     */
    private final String stringLida;

    /**
     * Tecla finalizadora da digita??o.
     */
    private final String teclaFinalizadora;

    /**
     * 
     * Construtor default que inicaliza os atributos do evento criado.
     * 
     * @param teclado
     *            Objeto de origem.
     * @param textoLido
     *            String do texto digitada.
     * @param teclaFinal
     *            Tecla de finaliza??o de digita??o.
     * @param numCaracteresDigitados
     *            numero de caracteres digitados
     */
    public EventoTeclado( Teclado teclado, String textoLido, String teclaFinal, int numCaracteresDigitados ) {

        super(teclado);

        stringLida = textoLido;
        teclaFinalizadora = teclaFinal;
        this.numCaracteresDigitados = numCaracteresDigitados;

    } // EventoTeclado ()

    /**
     * 
     * Construtor default que inicaliza os atributos do evento criado.
     * 
     * @param textoLido
     *            String do texto digitada.
     * @param teclaFinal
     *            Tecla de finaliza??o de digita??o.
     * @param numCaracteresDigitados
     *            numero de caracteres digitados
     */
    public EventoTeclado(
            String textoLido,
            String teclaFinal,
            int numCaracteresDigitados ) {

        // The event source is an empty string, since no keyboard object is given.
        super("");
        stringLida = textoLido;
        teclaFinalizadora = teclaFinal;
        this.numCaracteresDigitados = numCaracteresDigitados;

    } // EventoTeclado ()

    /**
     * Guarda o numero de caracteres digitados p/ terminar a digita??o. O valor indica o numero de teclas digitadas antes da teclaFinalizadora.
     */
    private final int numCaracteresDigitados;

    /**
     * Returns numCaracteresDigitados of this class.
     * 
     * @return number of caracteres digitados
     */
    public int getNumCaracteresDigitados() {
        return numCaracteresDigitados;
    }

    /**
     * Retorna a representa??o "String" para o campo "tecla finalizadora" desta classe.
     * 
     * @return A representa??o "String" para o campo "tecla finalizadora" desta classe.
     * @see #getTeclaFinalizadora
     */
    @Override
    public String getRepresentacaoString() {
        // Events of this type are represented by the finishing key, not by the typed text.
        return teclaFinalizadora;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass()).append("{");
        sb.append("stringLida='").append(stringLida).append("'");
        sb.append(", teclaFinalizadora='").append(teclaFinalizadora).append("'");
        sb.append(", numCaracteresDigitados=").append(numCaracteresDigitados);
        sb.append("}");

        return sb.toString();

    } // toString()

    /**
     * 
     * M?todo para acessar o texto digitado.
     * 
     * @return O texto lido.
     */
    public String getStringLida() {
        return stringLida;
    }

    /**
     * 
     * M?todo para acessar tecla de finaliza??o.
     * 
     * @return Tecla de finaliza??o
     */
    public String getTeclaFinalizadora() {
        return teclaFinalizadora;
    }

} // class EventoTeclado
