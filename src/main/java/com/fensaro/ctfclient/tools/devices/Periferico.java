/*
 * Base class for peripheral devices: subclasses supply the type code and the enable, disable and
 * release operations, and record their state through setHabilitado. The constructor takes a logger
 * from the core factory and registers, through reflection, a shutdown hook that calls
 * liberaRecursos when the JVM exits.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Periferico {
    private boolean habilitado;


    public Periferico() {
        Method addShutdownHook;
        Object[] parms;

        // The logger is set first because the hook and the error handlers below use it.
        logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(this.getClass());
        habilitado = false;
        try {
            addShutdownHook = Runtime.class.getMethod("addShutdownHook",
                new Class[]{Thread.class});
            parms = new Object[1];
            // The hook thread runs liberaRecursos at JVM exit, so each subclass must be able to
            // release resources then; a failure there is only logged.
            parms[0] = new Thread(() -> {
                try {
                    liberaRecursos();
                } catch (ExcecaoPerifericos e) {
                    logger.warn("Não foi possível liberar recursos do periférico: " + e.getMessage());
                }
            });
            // Any reflective failure is logged and construction goes on without the hook.
            addShutdownHook.invoke(Runtime.getRuntime(), parms);
        } catch (NoSuchMethodException e) {
            logger.warn("Erro de método ao tentar carregar addShutdownHook: " + e.getMessage());
        } catch (IllegalAccessException e) {
            logger.warn("Erro de acesso ao tentar carregar addShutdownHook: " + e.getMessage());
        } catch (InvocationTargetException e) {
            logger.warn("Erro de invocação ao tentar carregar addShutdownHook: " + e.getMessage());
        }
    }


    public abstract long getTipoPeriferico();

    public boolean getHabilitado() {
        logger.trace("Periferico: getHabilitado: " + habilitado);

        return habilitado;
    }

    public abstract void habilita() throws ExcecaoPerifericos;
    public abstract void desabilita() throws ExcecaoPerifericos;
    public abstract void liberaRecursos() throws ExcecaoPerifericos;

    protected final void setHabilitado(boolean value) {
        logger.trace("Periferico: setHabilitado: " + habilitado);

        habilitado = value;
    }

    protected MinoniaLogger logger;
}
