/*
 * Static entry point for the library: it holds one PinpadConnection, installed through
 * setImplementation, and builds both access objects around it. Those two factories turn any
 * exception thrown during construction into BibliotecaPinpadNaoEncontradaExcecao. The virtual
 * keypad factories check the key map first and return null, not an exception, when the check
 * fails.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import android.app.Activity;
import android.view.View;

import br.com.talrezo.sunmi.bibliotecapinpad.InterfaceUsuarioPinpad;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.DirectAccessImpl;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadFunctionsImpl;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadConnection;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.VirtualKeypadImpl;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.BibliotecaPinpadNaoEncontradaExcecao;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

public class GestaoBibliotecaPinpad {
    /**
     * Shared by every access object created afterwards; PinpadFunctionsImpl keeps the reference it
     * was given, so a later setImplementation does not change objects built earlier.
     */
    private static PinpadConnection implementation;

    public static AcessoFuncoesPinpad obtemInstanciaAcessoFuncoesPinpad() throws BibliotecaPinpadNaoEncontradaExcecao {
        try {
            return new PinpadFunctionsImpl(implementation);
        } catch (Exception e) {
            throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementa\u00e7\u00e3o da biblioteca de Pinpad foi encontrada!");
        }
    }

    public static AcessoDiretoPinpad obtemInstanciaAcessoDiretoPinpad(InterfaceUsuarioPinpad pinpadUserInterface) throws BibliotecaPinpadNaoEncontradaExcecao {
        try {
            return new DirectAccessImpl(pinpadUserInterface, implementation);
        } catch (Exception e) {
            throw new BibliotecaPinpadNaoEncontradaExcecao("Nenhuma implementa\u00e7\u00e3o da biblioteca de acesso diretode Pinpad foi encontrada!");
        }
    }

    /**
     * Builds the keypad with a null activity; for an Activity, use the overload below.
     */
    public static TecladoPINVirtual CriaInstanciaTecladoVirtual(View view, Map<IdentificacaoTeclaPIN, Integer> keyMap) {
        if (TecladoPINVirtual.validaMapaTeclas(view, keyMap)) {
            return new VirtualKeypadImpl(null, view, keyMap);
        }
        return null;
    }

    public static TecladoPINVirtual CriaInstanciaTecladoVirtual(Activity activity, View view, Map<IdentificacaoTeclaPIN, Integer> keyMap) {
        if (TecladoPINVirtual.validaMapaTeclas(view, keyMap)) {
            return new VirtualKeypadImpl(activity, view, keyMap);
        }
        return null;
    }

    /**
     * Package-private, so only code in this package can install or replace the connection.
     */
    static void setImplementation(PinpadConnection pinpadConnection) {
        implementation = pinpadConnection;
    }
}
