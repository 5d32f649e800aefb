/*
 * Declares the layout operations that ImplementacaoPrinter implements: the Adicionar methods
 * append to a stored layout and return int status codes, while ImprimirLayout, ReimprimirLayout
 * and StatusImpressora return the bridge's string reply.
 */
package com.altania.e1.Pagamento.Brigde;

public interface InterfacePrinter {
    int LimparLayout();
    int IniciarConfigLayout();
    int AdicionarHTML(String html);
    int AdicionarQuebraDeLinha(int numLinhas);
    int AdicionarTexto(String texto, int alinhamento, int estilo);
    int AdicionarCodigoBarras(int tipo, String codigo, int altura, int largura, int textoPosicao);
    int AdicionarQRCode(String codigo, int tamanho, int grauCorrecao);
    int AdicionarImagem(String uri);
    String ImprimirLayout();
    String ReimprimirLayout();
    String StatusImpressora();
    int AdicionarConteudoArquivoBase(String data);
}
