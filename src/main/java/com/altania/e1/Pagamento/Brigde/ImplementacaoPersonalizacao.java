/*
 * Forwards visual customization settings to the shared bridge. Each method passes its argument to
 * abstractParseRequestSpecial with its own fixed request code and returns the bridge's string
 * reply. The argument goes either unchanged or, for the two int font methods, as decimal text. The
 * three image methods (logo, toolbar icon and receipt) first read the whole file at the given path
 * and replace the argument with its Base64 text. If that read throws, they return a local JSON
 * error with code 2 and never reach the bridge.
 */
package com.altania.e1.Pagamento.Brigde;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

class ImplementacaoPersonalizacao implements InterfacePersonalizacao {
    public ImplementacaoPersonalizacao(ImplementacaoBridge ponte){
        bridge = ponte;
    }

    /**
     * Static, so constructing any instance replaces the bridge that every existing instance uses.
     */
    private static ImplementacaoBridge bridge;

    @Override
    public String PersonalizarCorBotao(String hexadecimal){
        // Colour strings are passed through with no format check here.
        return bridge.abstractParseRequestSpecial(107, hexadecimal);
    }

    @Override
    public String PersonalizarCorFonte(String hexadecimal){
        return bridge.abstractParseRequestSpecial(108, hexadecimal);
    }

    @Override
    public String PersonalizarLogo(String logoURI){

        // The file is read into a byte array sized from its length and encoded with Base64 flags 0
        // (DEFAULT); the encoded text, not the path, is what reaches the bridge.
        File file = new File(logoURI);
        byte[] bytes;
        FileInputStream fileInputStream = null;

        try {

            fileInputStream = new FileInputStream(file);
            bytes = new byte[(int)file.length()];
            fileInputStream.read(bytes);
            logoURI = Base64.encodeToString(bytes, 0);

        } catch (Exception e) {

            e.printStackTrace();

            // Any failure while opening or reading the file, such as a missing path, yields this
            // JSON with code 2 and the load-error message, and the bridge is not called.
            return "{\"e1_bridge_code\": $CODE$,\"e1_bridge_msg\": \"$MSG$\"}".replace("$CODE$", String.valueOf(2))
                    .replace("$MSG$","Erro ao carregar arquivo");

        }

        return bridge.abstractParseRequestSpecial(109,logoURI);
    }

    @Override
    public String PersonalizarCorBackground(String hexadecimal){

        return bridge.abstractParseRequestSpecial(110,hexadecimal);

    }

    @Override
    public String PersonalizarFonte(int fontPath){
        // The int is sent as its decimal text, e.g. 5 becomes "5".
        return bridge.abstractParseRequestSpecial(111,String.valueOf(fontPath));
    }

    @Override
    public String PersonalizarPagamentoIconeToolbar(String iconePath){

        // Same read-and-encode steps as PersonalizarLogo, sent under this method's own request
        // code.
        File file = new File(iconePath);
        byte[] bytes;
        FileInputStream fileInputStream = null;

        try {

            fileInputStream = new FileInputStream(file);
            bytes = new byte[(int)file.length()];
            fileInputStream.read(bytes);
            iconePath = Base64.encodeToString(bytes, 0);

        } catch (Exception e) {

            e.printStackTrace();

            return "{\"e1_bridge_code\": $CODE$,\"e1_bridge_msg\": \"$MSG$\"}".replace("$CODE$", String.valueOf(2))
                    .replace("$MSG$","Erro ao carregar arquivo");

        }

        return bridge.abstractParseRequestSpecial(112,iconePath);
    }

    @Override
    public String PersonalizarPagamentoFonte(int fontPath){
        return bridge.abstractParseRequestSpecial(113,String.valueOf(fontPath));
    }

    @Override
    public String PersonalizarPagamentoCorFonte(String hexadecimal){
        return bridge.abstractParseRequestSpecial(114,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorFonteTeclado(String hexadecimal){
        return bridge.abstractParseRequestSpecial(115,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorFundoToolbar(String hexadecimal){
        return bridge.abstractParseRequestSpecial(116,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorFundoTela(String hexadecimal){
        return bridge.abstractParseRequestSpecial(117,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorTeclaLiberadaTeclado(String hexadecimal){
        return bridge.abstractParseRequestSpecial(118,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorFundoTeclado(String hexadecimal){
        return bridge.abstractParseRequestSpecial(119,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorTextoCaixaEdicao(String hexadecimal){
        return bridge.abstractParseRequestSpecial(120,hexadecimal);
    }

    @Override
    public String PersonalizarPagamentoCorSeparadorMenu(String hexadecimal){
        return bridge.abstractParseRequestSpecial(121,hexadecimal);
    }

    @Override
    public String PersonalizarComprovante(String logoURI){

        // Same read-and-encode steps again for the receipt image; only the request code differs.
        File file = new File(logoURI);
        byte[] bytes;
        FileInputStream fileInputStream = null;

        try {

            fileInputStream = new FileInputStream(file);
            bytes = new byte[(int)file.length()];
            fileInputStream.read(bytes);
            logoURI = Base64.encodeToString(bytes, 0);

        } catch (Exception e) {

            e.printStackTrace();

            return "{\"e1_bridge_code\": $CODE$,\"e1_bridge_msg\": \"$MSG$\"}".replace("$CODE$", String.valueOf(2))
                    .replace("$MSG$","Erro ao carregar arquivo");

        }

        return bridge.abstractParseRequestSpecial(122,logoURI);
    }
}
