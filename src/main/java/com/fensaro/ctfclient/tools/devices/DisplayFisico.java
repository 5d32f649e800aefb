package com.fensaro.ctfclient.tools.devices;

/**
 * Classe base para escrita em perif?ricos de sa?da como display de
 * caracteres e display grafico.
 */
public abstract class DisplayFisico extends Periferico implements Display {

	/**
	 * Campo coordenada X - Mostra a posição do cursor na horizontal
	 * <code>colunaAtual;
	 */
	protected int colunaAtual;

	/**
	 * Campo coordenada Y - Mostra a posição do cursor na vertical.
	 * <p>
	 */
	protected int linhaAtual;

	/** Numero de colunas de caracteres */
	protected int numColunas;

	/** Numero de linhas de caracteres */
	protected int numLinhas;

	/**
	 * Text kept in memory, numLinhas * numColunas characters laid out row by row; it stays null
	 * until limpaTexto is first called, and getTexto and reposiciona need it set.
	 */
	private StringBuffer buffer;

	/**
	 * Size fixed on the first limpaTexto; later changes to numLinhas or numColunas do not resize
	 * the buffer.
	 */
	private int tamBuffer = 0;

	@Override
	public String getTexto() throws ExcecaoPerifericos {
		return buffer.toString();
	}

	@Override
	public void imprimeBackSpace() throws ExcecaoPerifericos {
		// At column zero nothing happens, so a backspace never wraps back to the previous line.
		if ( colunaAtual != 0 ) {
			imprimeEm(linhaAtual, colunaAtual - 1, " ");
			posicionaCursor(linhaAtual, colunaAtual - 1);
		}
	}

	@Override
	public void limpaEImprime(String texto) throws ExcecaoPerifericos {
		limpa();
		imprime(texto);
	}

	@Override
	public void limpaEImprimeEm(int linha, int coluna, String texto) throws ExcecaoPerifericos {
		limpa();
		imprimeEm(linha, coluna, texto);
	}

	/**
	 * M?todo para limpar o texto em memória do display.
	 * 
	 */
	protected void limpaTexto() {
		// cria um stringbuffer com linhas*colunas espaços na memória
		if ( buffer == null ) {
			// For example 2 lines of 16 columns gives a buffer of 32 spaces.
			tamBuffer = numLinhas * numColunas;
			buffer = new StringBuffer(tamBuffer);
			for ( int i = 0; i < tamBuffer; i++ ) {
				buffer.append(' ');
			}
		} else {
			buffer.setLength(tamBuffer);
			for ( int i = 0; i < tamBuffer; i++ )
				buffer.setCharAt(i, ' ');
		}
	}

	/**
	 * M?todo para atualizar a posicao do buffer
	 * define o tamanho do conteudo a adicionar - linhas*colunas
	 * verifica posicao atual
	 * inclui novo conteudo
	 * posiciona cursor de acordo a cada conteúdo 
	 * 
	 * @param texto
	 */
	protected void reposiciona(String texto) {
		int tamTexto = texto.length();
		// Row-major offset: on a 16-column display, line 1 column 3 is offset 19.
		int posAtual = linhaAtual * numColunas + colunaAtual;
		int novaPos = tamTexto + posAtual;
		// Text longer than the space left is still written, and the buffer grows past its
		// line*column size.
		buffer.replace(posAtual, novaPos, texto);
		colunaAtual = novaPos % numColunas;
		// The line wraps to 0 past the last line; on 2x16, novaPos 32 gives line 0 column 0.
		linhaAtual = (novaPos / numColunas) % numLinhas;
	}

	@Override
	public int getColunaAtual() {
		return colunaAtual;
	}

	@Override
	public int getLinhaAtual() {
		return linhaAtual;
	}

	@Override
	public int getNumColunas() {
		return numColunas;
	}

	@Override
	public int getNumLinhas() {
		return numLinhas;
	}

	@Override
	public long getTipoPeriferico() {
		return 1024L;
	}
} // class DisplayFisico
