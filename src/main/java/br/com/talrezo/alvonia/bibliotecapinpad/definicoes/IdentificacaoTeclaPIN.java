/*
 * The digit keys are declared in order, so TECLA_0 to TECLA_9 have ordinals 0 to 9, and the three
 * command keys follow as 10 to 12.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Teclas de um teclado PIN virtual: os dígitos, confirma, cancela e volta (apaga).
 */
public enum IdentificacaoTeclaPIN {
    TECLA_0,
    TECLA_1,
    TECLA_2,
    TECLA_3,
    TECLA_4,
    TECLA_5,
    TECLA_6,
    TECLA_7,
    TECLA_8,
    TECLA_9,
    TECLA_CONFIRMA,
    TECLA_CANCELA,
    TECLA_VOLTA
}
