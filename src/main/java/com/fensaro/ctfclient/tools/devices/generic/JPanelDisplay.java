package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Implementa display gráfico através de um <code>JPanel</code>.
 */
public class JPanelDisplay extends JPanel implements Display {
    private static final long serialVersionUID = 1L;

    /** JTextPane responsavel por desenhar o display */
    private JTextPane textArea;

    /** Indica em qual posicao do bufferedText o cursor esta apontando */
    private int posAtual = 0;

    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(JPanelDisplay.class);

    /** Buffer responsável por gerar a string que sera jogada no display */
    private final byte[] bufferedText;

    /** Total de linhas do display */
    private final int numLinhas;

    /** Total de colunas do Display */
    private final int numColunas;

    /**
     * Construtor.
     * 
     * @param nLinhasLCD
     *            número de linhas do display..
     * @param nColunasLCD
     *            número de colunas do display.
     */
    public JPanelDisplay(int nLinhasLCD, int nColunasLCD, Color backgroundColor) {

        numLinhas = nLinhasLCD;
        numColunas = nColunasLCD;

        // Holds numLinhas * numColunas bytes, row-major: cell (linha, coluna) sits at index linha
        // * numColunas + coluna. A 2x16 display uses 32 bytes, and row 1 starts at index 16.
        bufferedText = new byte[numLinhas * numColunas];
        // Blank cells are spaces rather than zero bytes, so atualizaDisplay and getTexto always
        // produce a fixed-width grid of printable characters.
        Arrays.fill(bufferedText, (byte) ' ');
        setBackground(backgroundColor);
        // The panel does not paint its own background. With the text pane also non-opaque, what
        // shows through comes from the parent.
        setOpaque(false);
        setLayout(new BorderLayout());
        JTextPane editor = builtEditorPanel();
        add(editor);
        // textArea is set only inside builtEditorPanel, so that call must run before this line.
        textArea.setOpaque(false);
        FontMetrics metrics = textArea.getFontMetrics(textArea.getFont());
        // Width is one extra column of the widest accented glyph, so the last column is not
        // clipped. For 16 columns and a 7-pixel 'Ç', that is 17 * 7 = 119 pixels.
        int largura = (nColunasLCD + 1) * metrics.charWidth('Ç');
        textArea.setPreferredSize(new Dimension(largura, metrics.getHeight() * (nLinhasLCD)));
        atualizaDisplay();
    }

    /**
     * Construtor.
     * 
     * @param nLinhasLCD
     *            número de linhas do display (numérico).
     * @param nColunasLCD
     *            número de colunas do display (numérico).
     * 
     * @deprecated prefira o método que recebe dois inteiros como parâmetros:
     *             JPanelDisplay(int numLinas, int numColunas).
     */
    @Deprecated
    public JPanelDisplay(String nLinhasLCD, String nColunasLCD) {
        // The strings are trimmed before parsing, so " 2" is accepted. Any non-numeric value
        // throws NumberFormatException out of the constructor.
        this(Integer.parseInt(nLinhasLCD.trim()), Integer.parseInt(nColunasLCD.trim()));
    }

    /**
     * Construtor, com a cor de fundo padrão.
     * 
     * @param nLinhasLCD
     *            número de linhas do display.
     * @param nColunasLCD
     *            número de colunas do display.
     */
    public JPanelDisplay(int nLinhasLCD, int nColunasLCD) {
        this(nLinhasLCD, nColunasLCD, new Color(153, 153, 153));
    }

    /**
     * Rebuilds the whole display text from bufferedText on every call, one line per row, each
     * ending in "\n".
     */
    private void atualizaDisplay() {
        logger.trace("Atualiza Display Display Panel");
        final StringBuilder texto = new StringBuilder();
        for (int i = 0; i < numLinhas; i++) {
            // Decodes with the platform default charset, one row of numColunas bytes at a time.
            texto.append(new String(bufferedText, i * numColunas, numColunas)).append("\n");
        }
        // Swing components may only be changed on the event dispatch thread. The work runs inline
        // when already on it, and is queued otherwise.
        Runnable r = ()-> {
            // Switches back to plain text, because printPNG may have left the pane in HTML mode.
            textArea.setContentType("text");
            // texto is captured as it is now. A queued update shows the snapshot taken at call
            // time, not the buffer's later state.
            textArea.setText(texto.toString());
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
    
    

    /**
     * Cria o JTextPane do display, caso ainda não exista.
     */
    private JTextPane builtEditorPanel() {
        // JTextPane
        if (textArea == null) {
            textArea = new JTextPane();
            textArea.setFocusable(false);
            textArea.setEditable(false);
            textArea.setFont(new Font("Courier new", Font.PLAIN, 12));
        }
        return textArea;
    }



    /**
     * Desabilita o display panel (o torna invisível).
     * 
     * @throws ExcecaoPerifericos
     */
    public void desabilita() throws ExcecaoPerifericos {
        Runnable r = () -> textArea.setVisible(false);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Retorna a posição atual do cursor (0..n).
     * 
     * @return a posição atual do cursor no eixo x.
     */
    public int getColunaAtual() {
        // posAtual is a flat index into the row-major buffer. Index 18 on a 16-column display is
        // column 2.
        return posAtual % numColunas;
    }

    /**
     * Retorna a posição atual do cursor (0..n).
     * 
     * @return a posição atual do cursor no eixo y.
     */
    public int getLinhaAtual() {
        // Gives row 1 for index 18 on a 16-column display. After a write that fills the last cell,
        // posAtual equals the buffer size, and this returns numLinhas.
        return posAtual / numColunas;
    }

    /**
     * Retorna o texto atual armazenado no display panel.
     * 
     * @return o texto atual armazenado no display panel.
     * @throws ExcecaoPerifericos
     */
    public String getTexto() throws ExcecaoPerifericos {
        // Returns every cell with no line separators, numLinhas * numColunas characters in all.
        return new String(bufferedText);
    }

    /**
     * Habilita o display panel, limpando sua área de exibição.
     * 
     * @throws ExcecaoPerifericos
     */
    public void habilita() throws ExcecaoPerifericos {
        logger.trace("Habilita Display Panel");
        limpa();
        Runnable r = () -> textArea.setVisible(true);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }

    }

    /**
     * Imprime um texto no display panel, na posição atual do cursor.
     * 
     * @param str
     *            texto a ser exibido.
     * @throws ExcecaoPerifericos
     */
    public void imprime(String str) throws ExcecaoPerifericos {
        int strLen = str.length();
        int dispSize = numColunas * numLinhas;

        // Writing stops once the cursor is past the end. When posAtual equals dispSize exactly,
        // execution continues and strLen becomes 0.
        if (posAtual > dispSize) {
            return;
        }

        // Text that would run past the last cell is cut to fit. There is no scrolling or
        // wrap-around, but text does flow from one row into the next.
        if (posAtual + strLen > dispSize) {
            strLen = dispSize - posAtual;
            str = str.substring(0, strLen);
        }

        // The conversion happens after truncation, so the copy below takes exactly strLen bytes.
        byte[] asciiBytes = StringUtil.asciiToByteArray(str);

        // strLen comes from str.length(), so this assumes asciiBytes has at least one byte per
        // character.
        System.arraycopy(asciiBytes, 0, bufferedText, posAtual, strLen);
        // The cursor moves forward by the number of characters written, which may carry it onto
        // the next row.
        posAtual = posAtual + strLen;
        atualizaDisplay();

    }

    /**
     * Exibe uma imagem no display panel.
     * 
     * @param caminhoImagem
     *            caminho do arquivo da imagem.
     * @throws ExcecaoPerifericos
     */
    public void printPNG(String caminhoImagem) throws ExcecaoPerifericos {
        printPNG("", "", "", caminhoImagem);
    }

    public void printPNG(String titulo, String textoSuperior, String textoInferior, String caminhoImagem)
            throws ExcecaoPerifericos {

        // This replaces the pane's content with HTML. bufferedText and posAtual are left
        // unchanged, and the next text update restores the grid.
        String html = "<html><style>"
                + "div {display: block; width: 180px;text-align: center; font-family: 'Courier New', monospace; }"
                + "p { margin: 5px 0px 5px 0px; color:black ; font-size: 11px }"
                + "</style><body><div><p>" + titulo + "</p>" + "<img src='file:///"
                + caminhoImagem + "'>" + "<p>" + textoSuperior + "<br>" + textoInferior + "</p>"
                + "</div>" + "</body></html>";
        Runnable r = () -> {
            textArea.setContentType("text/html");
            textArea.setText(html);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Apaga o caractere anterior ao cursor, recuando-o uma posição.
     */
    public void imprimeBackSpace() {
        if (posAtual > 0) {
            // Moves the cursor back and blanks that cell. It can cross into the previous row, and
            // does nothing to the buffer at position 0.
            bufferedText[--posAtual] = ' ';
        }
        atualizaDisplay();
    }

    /**
     * Posiciona o cursor em uma posição especificada, e imprime um texto na mesma (a partir da
     * posição especificada).
     * 
     * @param linha
     *            a linha onde o cursor deve ser posicionado.
     * @param coluna
     *            a coluna onde o cursor deve ser posicionado.
     * @param texto
     *            texto a ser exibido.
     * @throws ExcecaoPerifericos
     */
    public void imprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
        posicionaCursor(linha, coluna);
        imprime(texto);

    }

    /**
     * Libera recursos alocados pela classe (memória, threads, etc), finalizando a instância atual.
     * 
     * @throws ExcecaoPerifericos
     */
    public void liberaRecursos() throws ExcecaoPerifericos {
        logger.trace("liberando Display Panel");
    }

    /**
     * Limpa a área de exibição.
     * 
     * @throws ExcecaoPerifericos
     */
    public void limpa() throws ExcecaoPerifericos {
        logger.trace("Limpando Display Panel");
        // Resets the cursor to the top-left cell as well as blanking the buffer.
        posAtual = 0;
        for (int i = 0; i < numLinhas * numColunas; i++) {
            bufferedText[i] = ' ';
        }
        atualizaDisplay();
    }

    /**
     * Limpa a área de exibição e imprime um texto na posição atual do cursor.
     * 
     * @param texto
     *            texto a ser exibido.
     * @throws ExcecaoPerifericos
     */
    public void limpaEImprime(String texto) throws ExcecaoPerifericos {
        limpa();
        imprime(texto);

    }

    /**
     * Limpa a área de exibição e imprime um texto em uma posição especificada.
     * 
     * @param linha
     *            a linha onde o cursor deve ser posicionado.
     * @param coluna
     *            a coluna onde o cursor deve ser posicionado.
     * @param texto
     *            texto a ser exibido.
     * @throws ExcecaoPerifericos
     */
    public void limpaEImprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
        limpa();
        imprimeEm(linha, coluna, texto);

    }

    /**
     * Posiciona o cursor em uma posição especificada.
     * 
     * @param linha
     *            a linha onde o cursor deve ser posicionado.
     * @param coluna
     *            a coluna onde o cursor deve ser posicionado.
     */
    public void posicionaCursor(int linha, int coluna) {
        logger.trace("Posiciona Cursor Display Panel");
        // Coordinates outside the grid are ignored silently, and the cursor stays where it was.
        if (linha >= 0 && linha < numLinhas && coluna >= 0 && coluna < numColunas) {
            posAtual = (linha * numColunas) + coluna;
        }
    }

    /**
     * Retorna o número de colunas do display.
     * 
     * @return o número de colunas do display.
     */
    public int getNumColunas() {
        return numColunas;
    }

    /**
     * Retorna número de linhas do display.
     * 
     * @return o número de linhas do display.
     */
    public int getNumLinhas() {
        return numLinhas;
    }

}
