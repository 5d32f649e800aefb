/*
 * Builds the fixed-width text for a PIN entry command from an EntradaComandoGetPin, and copies the
 * encrypted PIN and the KSN from the reply text into a SaidaComandoGetPin.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetPin;

import java.nio.charset.StandardCharsets;

public class GPNHelper {

    public static StringBuilder getPinInputHelper(EntradaComandoGetPin comandoGetPin) {

        // The crypto mode is written as its enum ordinal, so reordering that enum's constants
        // changes the value sent.
        String modoCripto = Integer.toString(comandoGetPin.obtemModoCriptografia().ordinal());
        String indicePin = String.format("%02d", comandoGetPin.obtemIndiceChave());
        // %32s right-aligns the working key in 32 characters; a longer key is not cut.
        String wkPin = String.format("%32s", new String(comandoGetPin.obtemWorkingKey(), StandardCharsets.ISO_8859_1));
        String tamanhoPan = Integer.toString(comandoGetPin.obtemPan().length());
        String pan = String.format("%-19s", comandoGetPin.obtemPan());
        String minPin = "04";
        String maxPin = "12";
        String mensagemPin = comandoGetPin.obtemMensagemPin();

        // The message ends up exactly 32 characters long: it is cut when longer and padded with
        // trailing spaces when shorter.
        if (mensagemPin.length() > 32) {
            mensagemPin = mensagemPin.substring(0, 32);
        } else if (mensagemPin.length() < 32) {
            mensagemPin = String.format("%-32s", mensagemPin);
        }

        StringBuilder inputStr = new StringBuilder();
        inputStr.append(modoCripto);
        inputStr.append(indicePin);
        inputStr.append(wkPin);
        inputStr.append(tamanhoPan);
        inputStr.append(pan);
        inputStr.append("1");
        inputStr.append(minPin);
        inputStr.append(maxPin);
        inputStr.append(mensagemPin);

        return inputStr;
    }

    public static SaidaComandoGetPin getPinOutputHelper(String input, SaidaComandoGetPin comandoGetPin) {

        // The reply must hold at least 36 characters, or substring throws; the bytes come from the
        // platform default charset.
        comandoGetPin.informaPinCriptografado(input.substring(0, 16).getBytes());
        comandoGetPin.informaKSN(input.substring(16, 36).getBytes());

        return comandoGetPin;
    }
}
