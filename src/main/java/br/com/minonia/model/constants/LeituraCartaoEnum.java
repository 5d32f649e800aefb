/*
 * Two plain constants with no attached data or behaviour.
 */
package br.com.minonia.model.constants;

public enum LeituraCartaoEnum {
    QUALIDADE, EMV;
}
