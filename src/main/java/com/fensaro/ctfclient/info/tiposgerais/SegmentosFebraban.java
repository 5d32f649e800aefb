package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.excecoes.ErroApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.info.constantes.Constante;
import com.fensaro.ctfclient.info.constantes.ConstantesConfiguracao;

import java.util.Locale;

public class SegmentosFebraban {
    private static final String NOMEARQUIVO = "segmentosFebraban";
    private static Locale localPadrao = Locale.getDefault();
    /**
     * This is a cache of the default Locale's data; the overloads that take a Locale load their
     * own copy and leave it untouched.
     */
    private static ConstantesConfiguracao segmentos = null;
    
    /**
     * @param chave
     *            Código do segmento
     * @return Retorna true ou false para caso o segmento exista ou não
     */
    public static boolean existeConstante(final String chave) {
        // Loads the data lazily on first use; without locking, concurrent first calls may each
        // build the configuration.
        if (segmentos == null) {
            inicializaConstantes(localPadrao);
        }
        return segmentos.existeConstante(chave);
    }
    
    /**
     * @param locale
     *            Enum pertencente à JDK
     * @return Retorna true ou false para caso o segmento exista ou não
     */
    public static boolean existeConstante(final String chave, final Locale locale) {
        // Loads the resource bundle on every call, leaving the shared cache untouched.
        return carregaConstantes(locale).existeConstante(chave);
    }
    
    private static ConstantesConfiguracao carregaConstantes(final Locale locale) {
        try {
            // Any failure while loading becomes the unchecked ErroApiAc, so callers of the boolean
            // lookups can still receive a runtime error.
            return new ConstantesConfiguracao(NOMEARQUIVO, locale);
        } catch (Exception e) {
            throw new ErroApiAc("Resource bundle nao encontrado");
        }
    }
    
    /**
     * @param chave
     * @return Retorna Constante para o segmento informado
     * @throws ExcecaoObjetoInexistente Caso o segmento não seja encontrado
     */
    public static Constante getConstante(final String chave) throws ExcecaoObjetoInexistente {
        if (segmentos == null) {
            inicializaConstantes(localPadrao);
        }
        return segmentos.getConstante(chave);
    }
    
    /**
     * Obtém o objeto Constante para os dados segmento do bundle que está sendo
     * utilizado.
     * 
     * @param segmento
     *            Chave do item do segmento
     * @return (Constante) Objeto Constante que representa o item do segmento
     * @throws ExcecaoObjetoInexistente
     *             Exceção que ocorre quando não é possível encontrar o item para
     *             o segmento
     */
    public static Constante getConstante(final String segmento, final Locale locale)
    throws ExcecaoObjetoInexistente {
        return carregaConstantes(locale).getConstante(segmento);
    }
    
    /**
     * Obtém array de constantes do bundle que está sendo utilizado.
     * 
     * @return (Constante[]) Array de constantes
     */
    public static Constante[] getConstantes() {
        if (segmentos == null) {
            inicializaConstantes(localPadrao);
        }
        return segmentos.getConstantes();
    }
    
    /**
     * Obtém array de constantes do bundle que está sendo utilizado.
     * 
     * @param locale Tipo Locale a ser carregado as constantes
     * @return (Constante[]) Array de constantes
     */
    public static Constante[] getConstantes(final Locale locale) {
        return carregaConstantes(locale).getConstantes();
    }
    
    /**
     * Obtém o valor da descrição para o código do tipo de segmento correspondente.
     * 
     * @param chave
     *            Código (índice) para o tipo de segmento
     * @return (String) Descrição para código de segmento
     * @throws ExcecaoObjetoInexistente
     *             Exceção que ocorre quando não é possível encontrar o código de
     *             segmento
     */
    public static String getDescricao(final String chave) throws ExcecaoObjetoInexistente {
        if (segmentos == null) {
            inicializaConstantes(localPadrao);
        }
        return segmentos.getDescricao(chave);
    }
    
    /**
     * Obtém valor da descrição para o código do tipo de segmento correspondente
     * 
     * @param chave
     *            Código (índice) para o tipo de segmento
     * @param locale
     *            Enum pertencente à JDK
     * @return (String) Descrição para código de segmento
     * @throws ExcecaoObjetoInexistente
     *             Exceção que ocorre quando não é possível encontrar o código de
     *             segmento
     */
    public static String getDescricao(final String chave, final Locale locale)
    throws ExcecaoObjetoInexistente {
        return carregaConstantes(locale).getDescricao(chave);
    }
    
    /**
     * O método acessa o properties contendo a lista de constantes para o locale
     * especificado.
     * 
     * @param locale
     *            Enum pertencente à JDK
     */
    private static void inicializaConstantes(final Locale locale) {
        segmentos = carregaConstantes(locale);
    }
}
