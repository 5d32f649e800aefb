package br.com.minonia.model.constants;

/**
 * <p>Tempos de espera, em milissegundos, para manter mensagens visíveis na tela.</p>
 */
public enum DisplayDelay {
    /**
     * Each value is in milliseconds, for example 1500 for 1.5 seconds.
     */
    DELAY_1_5_SECONDS(1500L),
    DELAY_5_SECONDS(5000L),
    DELAY_10_SECONDS(10000L),
    DELAY_30_SECONDS(30000L),
    DELAY_35_SECONDS(35000L);

    private final long value;
    DisplayDelay(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
