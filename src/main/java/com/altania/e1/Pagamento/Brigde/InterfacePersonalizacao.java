/*
 * Declares the customization operations that ImplementacaoPersonalizacao implements, each
 * returning the bridge's string reply. Colour methods take a hexadecimal colour string, and the
 * two font methods take an int that is sent as text. The logo, toolbar icon and receipt methods
 * take a file path whose contents are read and Base64-encoded.
 */
package com.altania.e1.Pagamento.Brigde;

public interface InterfacePersonalizacao {
    String PersonalizarCorBotao(String hexadecimal);
    String PersonalizarCorFonte(String hexadecimal);
    String PersonalizarLogo(String logoURI);
    String PersonalizarCorBackground(String hexadecimal);
    String PersonalizarFonte(int fontPath);
    String PersonalizarPagamentoIconeToolbar(String iconePath);
    String PersonalizarPagamentoFonte(int fontPath);
    String PersonalizarPagamentoCorFonte(String hexadecimal);
    String PersonalizarPagamentoCorFonteTeclado(String hexadecimal);
    String PersonalizarPagamentoCorFundoToolbar(String hexadecimal);
    String PersonalizarPagamentoCorFundoTela(String hexadecimal);
    String PersonalizarPagamentoCorTeclaLiberadaTeclado(String hexadecimal);
    String PersonalizarPagamentoCorFundoTeclado(String hexadecimal);
    String PersonalizarPagamentoCorTextoCaixaEdicao(String hexadecimal);
    String PersonalizarPagamentoCorSeparadorMenu(String hexadecimal);
    String PersonalizarComprovante(String logoURI);
}
