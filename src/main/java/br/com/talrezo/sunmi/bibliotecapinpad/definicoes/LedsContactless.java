/*
 * Holds the LED array by reference: obtemLeds returns the very array passed in, without copying
 * it.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.definicoes;

/**
 * Estado dos quatro leds virtuais de uma transação contactless.
 */
public class LedsContactless {

    private Integer[] leds;

    public LedsContactless(Integer[] leds) {
        this.leds = leds;
    }

    public Integer[] obtemLeds() {
        return leds;
    }
}
