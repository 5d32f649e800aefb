package br.com.talrezo.sunmi.bibliotecapinpad;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.PPCompAndroid;

/**
 * Classe de registro de implementações personalizadas para a biblioteca do Pinpad.
 */
public class RegistroBibliotecaPinpad {

    /**
     * Lista de implementações das classes para funcionamento da biblioteca.
     * @param ppCompAndroid Implementação do PPComp para a biblioteca compilada com o PPComp.
     */
    public static void informaClassesBiblioteca(PPCompAndroid ppCompAndroid) {
        // Must run before any GestaoBibliotecaPinpad factory call, because the factories read the
        // stored implementation when they build new instances.
        GestaoBibliotecaPinpad.informaImplementacaoPPCompAndroid(ppCompAndroid);
    }
}
