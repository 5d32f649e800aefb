/*
 * One static entry point for registering the pinpad connection.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;

/**
 * Classe de registro de implementações personalizadas para a biblioteca do Pinpad.
 */
public class RegistroBibliotecaPinpad {

    /**
     * Informa a conexão com o pinpad usada pelas instâncias de GestaoBibliotecaPinpad.
     */
    public static void informaClassesBiblioteca(PinpadConnection pinpadConnection) {
        // This is a static call, so registration goes through GestaoBibliotecaPinpad as a class
        // and needs no instance of either class.
        GestaoBibliotecaPinpad.setImplementation(pinpadConnection);
    }
}
