/*
 * Formats EMV table entries as fixed-width text records. montaTabelaAid, montaTabelaCapk and
 * montaTabelaRevogados each start a record with a six-character literal and then append fields in
 * a fixed order, and montaTLI puts a two-digit index in front of a string. The methods keep no
 * state, so one instance can build any number of records. Field order and widths make up the
 * record layout, so moving or resizing one field shifts every field after it.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.comum.helper;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCertificadosRevogados;

import java.util.Arrays;

public class TableHelper {


    public String montaTLI(int index, String input){
        StringBuilder outputTLI = new StringBuilder();
        // Index 7 is formatted as 07 and placed in front of the input, which is appended
        // unchanged.
        String indiceStr= Utils.adjustString(String.format("%02d", index), 2);

        outputTLI.append(indiceStr);
        outputTLI.append(input);
        return outputTLI.toString();
    }

    public String montaTabelaAid(TabelaAID tabelaAID) {

        StringBuilder inputStr = new StringBuilder();
        inputStr.append("013141");//ESCREVE A TAG

        // Numeric fields are zero-padded with %0Nd and text fields are space-padded with %-Ns or
        // %Ns; each is then passed to Utils.adjustString with the width the layout reserves for
        // it.
        inputStr.append(Utils.adjustString(String.format("%02d", tabelaAID.obtemIdentificadorRedeCredenciadora()), 2));
        inputStr.append(Utils.adjustString(String.format("%02d", tabelaAID.obtemIndiceRegistroTabela()), 2));
        // The AID length is half the array length, so 14 hex characters give 07; the AID itself
        // follows, left-aligned in 32 characters.
        inputStr.append(Utils.adjustString(String.format("%02d", tabelaAID.obtemApplicationIdentifier().length/2), 2));
        inputStr.append(Utils.adjustString(String.format("%-32s", new String(tabelaAID.obtemApplicationIdentifier())),32));
        inputStr.append(Utils.adjustString(String.format("%02d", tabelaAID.obtemTipoAplicacaoCartao()), 2));
        inputStr.append(Utils.adjustString(String.format("%-16s", tabelaAID.obtemEtiquetaDefaultAplicacao()), 16, false));
        // A fixed 03 is written right before the three terminal application version fields.
        inputStr.append("03");
        // %4s right-aligns each version in four characters, with spaces rather than zeros on the
        // left.
        inputStr.append(Utils.adjustString(String.format("%4s", new String(tabelaAID.obtemTerminalApplicationVer1())), 4));
        inputStr.append(Utils.adjustString(String.format("%4s", new String(tabelaAID.obtemTerminalApplicationVer2())), 4));
        inputStr.append(Utils.adjustString(String.format("%4s", new String(tabelaAID.obtemTerminalApplicationVer3())), 4));
        inputStr.append(Utils.adjustString(String.format("%03d", tabelaAID.obtemTerminalCountryCode()), 3));
        inputStr.append(Utils.adjustString(String.format("%03d", tabelaAID.obtemTransactionCurrencyCode()),3));
        // %1d gives at least one digit, and adjustString then sizes the field to 1.
        inputStr.append(Utils.adjustString(String.format("%1d", tabelaAID.obtemTransactionCurrencyExponent()), 1));

        inputStr.append(Utils.adjustString(String.format("%-15s", tabelaAID.obtemMerchantIdentifier()),15));
        inputStr.append(Utils.adjustString(String.format("%04d", tabelaAID.obtemMerchantCategoryCode()), 4));
        inputStr.append(Utils.adjustString(String.format("%-8s", tabelaAID.obtemTerminalIdentification()),8));
        inputStr.append(Utils.adjustString(String.format("%6s", new String(tabelaAID.obtemTerminalCapababilities())), 6));
        inputStr.append(Utils.adjustString(String.format("%10s",new String( tabelaAID.obtemAdditionalTerminalCapabilities())),10));
        inputStr.append(Utils.adjustString(String.format("%02d", tabelaAID.obtemTerminalType()), 2));
        inputStr.append(Utils.adjustString(String.format("%10s", new String(tabelaAID.obtemTerminalDefaultActionCode())), 10));
        inputStr.append(Utils.adjustString(String.format("%10s", new String(tabelaAID.obtemTerminalDenialActionCode())), 10));
        inputStr.append(Utils.adjustString(String.format("%10s", new String(tabelaAID.obtemTerminalOnlineActionCode())), 10));
        inputStr.append(Utils.adjustString(String.format("%8s", new String(tabelaAID.obtemTerminalFloorLimit())),8));
        // Each single-character field goes through Utils.treatCharInput before %c formats it as
        // one character.
        inputStr.append(Utils.adjustString(String.format("%c", Utils.treatCharInput(tabelaAID.obtemTransactionCategoryCode())), 1));
        inputStr.append(Utils.adjustString(String.format("%c", Utils.treatCharInput(tabelaAID.obtemContactlessZeroAction())), 1));
        inputStr.append(Utils.adjustString(String.format("%c", Utils.treatCharInput(tabelaAID.obtemContactlessMode())), 1));
        // The contactless limits, the version number and the two data object lists go to
        // adjustString directly, without String.format.
        inputStr.append(Utils.adjustString(tabelaAID.obtemContactlessTransactionLimit(), 8));
        inputStr.append(Utils.adjustString(tabelaAID.obtemContactlessFloorLimit(), 8));
        inputStr.append(Utils.adjustString(tabelaAID.obtemContactlessCvmRequiredLimit(), 8));
        inputStr.append(Utils.adjustString( tabelaAID.obtemMagStripeApplicationVersionNumber(), 4));
        // append(int) writes the number in decimal, so this adds the single character 0.
        inputStr.append(0);
        inputStr.append(Utils.adjustString(tabelaAID.obtemDefaultTransactionCertificateDataObjectList(), 40));
        inputStr.append(Utils.adjustString(tabelaAID.obtemDefaultDynamicDataAuthenticationDataObjectList(), 40));
        // A fixed eight-character literal separates the data object lists from the contactless
        // action codes.
        inputStr.append("Y1Z1Y3Z3");
        inputStr.append(Utils.adjustString(tabelaAID.obtemTerminalDefaultActionCodeContactless(), 10));
        inputStr.append(Utils.adjustString(tabelaAID.obtemTerminalDenialActionCodeContactless(), 10));
        inputStr.append(Utils.adjustString(tabelaAID.obtemTerminalOnlineActionCodeContactless(), 10));

        return inputStr.toString();
    }

    public String montaTabelaCapk(TabelaCAPK tabelaCAPK){

        StringBuilder capk = new StringBuilder();

        capk.append("016112");

        capk.append(String.format("%02d", tabelaCAPK.obtemIdentificadorRedeCredenciadora()));
        capk.append(String.format("%02d", tabelaCAPK.obtemIndiceRegistroTabela()));
        capk.append(String.format("%10s", new String(tabelaCAPK.obtemRegisteredApplicationProviderIdentifier())));
        capk.append(String.format("%2s", new String(tabelaCAPK.obtemCertificationAuthorityPublicKeyIndex())));
        capk.append("00");
        // The exponent length in bytes is one digit, so a 6-character exponent gives 3. The
        // exponent is then left-aligned in 6 characters with its trailing spaces turned into
        // zeros, so 03 becomes 030000.
        capk.append(String.format("%1d", tabelaCAPK.obtemPublicKeyExponent().length / 2));
        capk.append(String.format("%-6s", new String(tabelaCAPK.obtemPublicKeyExponent())).replace(' ', '0'));
        // The modulus length in bytes is written as three digits, and the modulus is right-filled
        // with zeros to 496 characters: a 256-character modulus gives 128, then the modulus, then
        // 240 zeros.
        capk.append(String.format("%03d",tabelaCAPK.obtemPublicKeyModulus().length / 2));
        capk.append(String.format("%-496s", new String(tabelaCAPK.obtemPublicKeyModulus())).replace(' ', '0'));
        // A flag of 1 is followed by the checksum right-aligned in 40 characters; a null checksum
        // gives the flag 0 and forty zeros.
        capk.append(tabelaCAPK.obtemPublicKeyChecksum() != null ? "1" : "0");

        if (tabelaCAPK.obtemPublicKeyChecksum() != null) {
            capk.append(String.format("%40s",new String(tabelaCAPK.obtemPublicKeyChecksum())));
        } else {
            char[] ch = new char[40];
            Arrays.fill(ch, '0');
            capk.append(new String(ch));
        }

        // After the checksum field, each CAPK record ends with 42 zeros.
        char[] ch = new char[42];
        Arrays.fill(ch, '0');

        capk.append(new String(ch));

        return capk.toString();

    }
    /**
     * Revoked-certificate records hold only the network, the index, the registered application
     * provider identifier right-aligned in 10 characters, the key index in 2 and the serial number
     * in 6, with nothing after them.
     */
    public String montaTabelaRevogados(TabelaCertificadosRevogados tabelaCR){

        StringBuilder  tabelaRevogados = new StringBuilder();

        tabelaRevogados.append("010263");
        tabelaRevogados.append(String.format("%02d", tabelaCR.obtemIdentificadorRedeCredenciadora()));
        tabelaRevogados.append(String.format("%02d", tabelaCR.obtemIndiceRegistroTabela()));
        tabelaRevogados.append(String.format("%10s", new String(tabelaCR.obtemRegisteredApplicationProviderIdentifier())));
        tabelaRevogados.append(String.format("%2s", new String(tabelaCR.obtemCertificationAuthorityPublicKeyIndex())));
        tabelaRevogados.append(String.format("%6s", new String(tabelaCR.obtemCertificateSerialNumber())));

        return tabelaRevogados.toString();
    }
}
