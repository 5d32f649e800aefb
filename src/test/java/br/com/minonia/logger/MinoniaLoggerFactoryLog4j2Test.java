package br.com.minonia.logger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Log4j2 logger factory: each class asking for a logger gets one named after it.
 */
public class MinoniaLoggerFactoryLog4j2Test {

    @Test
    public void cadaClasseRecebeOLoggerComOSeuNome() {
        MinoniaLoggerFactoryLog4j2 fabrica = new MinoniaLoggerFactoryLog4j2();
        MinoniaLoggerLog4j2 primeiro = (MinoniaLoggerLog4j2) fabrica.getLogger(String.class);
        MinoniaLoggerLog4j2 segundo = (MinoniaLoggerLog4j2) fabrica.getLogger(Integer.class);

        assertEquals(String.class.getName(), primeiro.logger.getName());
        assertEquals(Integer.class.getName(), segundo.logger.getName());
    }
}
