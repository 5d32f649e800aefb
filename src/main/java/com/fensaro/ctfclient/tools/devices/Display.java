package com.fensaro.ctfclient.tools.devices;

/**
 * Contract for a character display addressed by line and column, with lines and columns counted
 * from zero as DisplayFisico uses them.
 */
public interface Display {

	public abstract int getNumColunas();

	public abstract int getNumLinhas();

	public abstract void habilita() throws ExcecaoPerifericos;

	public abstract void desabilita() throws ExcecaoPerifericos;

	public abstract void liberaRecursos() throws ExcecaoPerifericos;

	public abstract String getTexto() throws ExcecaoPerifericos;

	public abstract void imprimeBackSpace() throws ExcecaoPerifericos;

	public abstract void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos;

	public abstract void imprime(String texto) throws ExcecaoPerifericos;

	public abstract void limpa() throws ExcecaoPerifericos;

	public abstract void imprimeEm(int linha, int coluna, String texto)
			throws ExcecaoPerifericos;

	/**
	 * Clears first and then prints, so the text starts on an empty screen.
	 */
	public abstract void limpaEImprime(String texto) throws ExcecaoPerifericos;

	/**
	 * Clears first and then prints at the given line and column; the rest of the screen stays
	 * blank.
	 */
	public abstract void limpaEImprimeEm(int linha, int coluna, String texto)
			throws ExcecaoPerifericos;

	/**
	 * Este método deve apenas acionar a impressão ou armazenamento do PNG, sem
	 * alterar texto/gráfico mostrado no display.
	 * 
	 * @param imagem
	 *            Imagem a ser impressa
	 * @throws ExcecaoPerifericos
	 */
	public abstract void printPNG(String imagem) throws ExcecaoPerifericos;

	/**
	 * Este método deve apenas acionar a impressão ou armazenamento do PNG, sem
	 * alterar texto/gráfico mostrado no display.
	 * 
	 * @param imagem
	 *            Imagem a ser impressa
	 * @param parametros1
	 *            Parâmetros que serão impressos sobre o PNG
	 * @throws ExcecaoPerifericos
	 */
	public void printPNG(String imagem, String parametros1, String parametros2, String parametros3) throws ExcecaoPerifericos;
	/**
	 * Campo coordenada X - Mostra a posição do cursor na horizontal.
	 */

	public abstract int getColunaAtual();

	/**
	 * Campo coordenada Y - Mostra a posição do cursor na vertical.
	 */
	public abstract int getLinhaAtual();

}
