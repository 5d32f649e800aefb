package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * Classe gen?rica de controle de DisplayFisicos
 */

public class DisplayFisicoCSI  extends DisplayFisico {
	//variaveis de controle
	private RandomAccessFile display;
	private String nomeDev;
	private boolean acessoDriver = false;
	private byte buffer[] = new byte[100];
	private static boolean libCarregada = false;

	/**
	 * Constutor parametrizado.
	 * @param f Refer?ncia ao objeto JFrame que possuir? o dispositivo.
	 * @param device Nome do dispositivo.
	 * @param strTipoDisplay Tipo do display.
	 * @param strCaracInicial Caracteres iniciais.
	 * @param strCaracFinal Caracteres finais.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public DisplayFisicoCSI(JFrame f,String device,String strTipoDisplay,
		String strCaracInicial,String strCaracFinal) throws ExcecaoPerifericos{
		nomeDev = device;
		linhaAtual = 0;
		colunaAtual = 0;

		// A device name containing "LIBRARY:" selects the native driver path instead of opening
		// the name as a file.
		if (nomeDev.indexOf("LIBRARY:") != -1){
			acessoDriver = true;
		}
		try {
			if (acessoDriver == false) {
				display = new RandomAccessFile(nomeDev, "rw");
			}
			else {

				// The static flag loads the library once per class for the whole process, even if
				// later instances name a different library.
				if (libCarregada == false) {
					libCarregada = true;
					// Drops the first eight characters, the length of "LIBRARY:", so the prefix is
					// expected at the start of the name.
					System.loadLibrary(nomeDev.substring(8));
				}

				start();
			}
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI01",  String.format("Erro na instanciacao do display (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal), e.getMessage());
		}
		catch(SecurityException e){
			throw new ExcecaoPerifericos("DFCSI01",  String.format("Erro na instanciacao do display (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal), e.getMessage());
		}

		// Type and start/end strings are sent before the size is read.
		setTipoDisplay(strTipoDisplay);
		setStringInicioFim(strCaracInicial,strCaracFinal);

		// Without a "SIZE" reply the dimensions stay unset, so construction fails.
		if (getNumLinhasColunas()==false){
			throw new ExcecaoPerifericos("DFCSI02",  String.format("Display nao possui linhas (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal));
		}
		limpa();
	}

	/**
	 * Constutor parametrizado.
	 * @param device Nome do dispositivo.
	 * @param strTipoDisplay Tipo do display.
	 * @param strCaracInicial Caracteres iniciais.
	 * @param strCaracFinal Caracteres finais.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public DisplayFisicoCSI(String device, String strTipoDisplay, String strCaracInicial,String strCaracFinal) throws ExcecaoPerifericos{
		nomeDev = device;
		linhaAtual = 0;
		colunaAtual = 0;

		if (nomeDev.indexOf("LIBRARY:") != -1){
			acessoDriver = true;
		}
		try {
			if (acessoDriver == false) {
				display = new RandomAccessFile(nomeDev, "rw");
			}
			else {

				if (libCarregada == false) {
					libCarregada = true;
					System.loadLibrary(nomeDev.substring(8));
				}

				start();
			}
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI03",  String.format("Erro na instanciacao do display (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal), e.getMessage());
		}
		catch(SecurityException e){
			throw new ExcecaoPerifericos("DFCSI03",  String.format("Erro na instanciacao do display (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal), e.getMessage());
		}

		setTipoDisplay(strTipoDisplay);
		setStringInicioFim(strCaracInicial,strCaracFinal);

		if (getNumLinhasColunas()==false){
			throw new ExcecaoPerifericos("DFCSI04",  String.format("Display nao possui linhas (%s, %s, %s, %s)", device,strTipoDisplay,strCaracInicial,strCaracFinal));
		}
		limpa();
	}

	/**
	 * Desativa o dispositivo.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void desabilita() throws ExcecaoPerifericos {
		setHabilitado(false);
	}

	/**
	 * Obtem o n?mero de linhas e colunas do display.
	 * @return boolean True para sucesso, false para falha.
	 */
	private boolean getNumLinhasColunas(){
		boolean encontrou=false;

		Arrays.fill(buffer, (byte) 0);
		try {
			if (acessoDriver == false) {
				// The file path reads up to 100 bytes, the driver path only 10.
				display.read(buffer,0,100);
			}
			else {
				read(buffer,(byte) 10);
			}
		}
		catch(IOException e){
			return encontrou;
		}
		// The buffer is zeroed before the read, and zero bytes past the reply act as separators.
		String str= new String(buffer);
		StringTokenizer st = new StringTokenizer(str, " \0");

		while(st.hasMoreTokens()) {
			// Expects "SIZE <columns> <lines>", e.g. "SIZE 20 4" gives 20 columns and 4 lines; bad
			// or missing numbers throw.
			if (st.nextToken().equals("SIZE")) {
				numColunas = Integer.parseInt(st.nextToken());
				numLinhas = Integer.parseInt(st.nextToken());
				encontrou = true;
				break;
			}
		}
		return encontrou;
	}

	/**
	 * Habilita o dispositivo.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void habilita() throws ExcecaoPerifericos {
		setHabilitado(true);
	}

	@Override
	public void printPNG(String data) throws ExcecaoPerifericos {
	}

	@Override
	public void printPNG(String data,String caracteristics,String pageCode,String personalization) throws ExcecaoPerifericos {
	}

	/**
	 * Imprime informa??o no visor.
	 * @param dados Dados a serem impressos.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void imprime(String dados) throws ExcecaoPerifericos {
		if (!getHabilitado())
			return ;
		int colunasRestantes,linhasRestantes,tamMaximo;

		/*
		 **  Calcula o com o numero maximo de caracteres
		 **  que podem ser impressos na tela
		 */
		linhasRestantes = (numLinhas - linhaAtual) - 1;
		colunasRestantes = numColunas - colunaAtual;

		// E.g. 4 lines of 20, cursor at (1,3): 2*20 + 17 = 57 characters fit.
		tamMaximo = (linhasRestantes * numColunas) + colunasRestantes;
		if (dados.length() > tamMaximo)
			dados = dados.substring(0, tamMaximo);

		// Checked after truncation, so nothing is sent once the screen is full.
		if (dados.equals(""))
			return;

		// The buffer grows when "MSG " plus data and the trailing zero do not fit.
		byte msgBytes[] = ("MSG " + dados).getBytes();
		int tamanho = msgBytes.length;
		if (tamanho + 1 > buffer.length)
			buffer = new byte[tamanho + 1];

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try {
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI05", "Erro na impressao de dados " + dados, e.getMessage());
		}
		// Advances the tracked cursor past the printed text.
		reposiciona(dados);
	}

	/**
	 * Imprime uma mensagem no display a partir da posi??o (x,y) especificada.
	 * @param linha Posi??o da linha segundo a qual ser? feita a impress?o.
	 * @param coluna Posi??o da coluna segundo a qual ser? feita a impress?o.
	 * @param dados Dados a serem impressos.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void imprimeEm(int linha, int coluna,String dados) throws ExcecaoPerifericos {
		if (!getHabilitado())
			return ;
		int colunasRestantes,linhasRestantes,tamMaximo;

		/*
		 **  Calcula o com o numero maximo de caracteres
		 **  que podem ser impressos na tela
		 */
		linhasRestantes = (numLinhas - linha) - 1;
		colunasRestantes = numColunas - coluna;

		tamMaximo = (linhasRestantes * numColunas) + colunasRestantes;
		if (dados.length() > tamMaximo)
			dados = dados.substring(0, tamMaximo);

		linhaAtual = linha;
		colunaAtual = coluna;
		// The cursor moves even when the data turns out empty.
		posicionaCursor(linha, coluna);

		if (dados.equals(""))
			return;

		byte msgBytes[] = ("MSG " + dados).getBytes();
		int tamanho = msgBytes.length;
		if (tamanho + 1 > buffer.length)
			buffer = new byte[tamanho + 1];

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try{
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI06",  String.format("Erro na impressao de dados (%d, %d, %s)", linha, coluna,dados), e.getMessage());
		}
		reposiciona(dados);
	}

	/**
	 * Libera recursos do objeto dispositivo.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void liberaRecursos() throws ExcecaoPerifericos {
		// Disabled first so later calls return early after release.
		desabilita();
		try {
			if (acessoDriver == false)
				display.close();
			else
				shutdown();
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI07", "Erro na liberacao de recursos", e.getMessage());
		}
	}

	/**
	 * Limpa os dados do visor.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void limpa() throws ExcecaoPerifericos {
		if (!getHabilitado())
			return ;

		posicionaCursor(0, 0);
		limpaTexto();

		byte msgBytes[] = "CLS".getBytes();
		int tamanho = msgBytes.length;

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try {
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI08", "Erro na limpeza do display", e.getMessage());
		}
	}

	/**
	 * Posiciona o cursor de impress?o.
	 * @param linha Posi??o da linha onde o cursor ser? posicionado.
	 * @param coluna Posi??o da coluna onde o cursor ser? posicionado.
	 * @throws ExcecaoPerifericos  Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	public void posicionaCursor(int linha, int coluna) throws ExcecaoPerifericos {
		if (!getHabilitado())
			return ;

		linhaAtual = linha;
		colunaAtual = coluna;
		/*
		 *	 Ajusta a linha e coluna incrementando emais um, afim de ficar
		 *	compativel com os drivers, que consideram o canto superior esquerdo
		 *	da tela como posicao (1,1)
		 */
		coluna++;
		linha++;

		byte msgBytes[] = ("POS " + coluna + " " + linha).getBytes();
		int tamanho = msgBytes.length;

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try {
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI09", "Erro no posicionamento do cursor", e.getMessage());
		}
	}

	/**
	 * Seta os caracteres inicial e final.
	 * @param carInicio String contendo um ou mais caracteres de inicia??o.
	 * @param carFim String contendo um ou mais caracteres de finaliza??o.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	private void setStringInicioFim(String carInicio,String carFim) throws ExcecaoPerifericos {
		byte msgBytes[] = ("HAB " + carInicio + " " + carFim).getBytes();
		int tamanho = msgBytes.length;

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try {
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI10", "Erro na definicao de string de inicio/fim", e.getMessage());
		}
	}

	/**
	 * Seta o tipo do display.
	 * @param tipo Refer?ncia ao tipo do display.
	 * @throws ExcecaoPerifericos Exce??o levantada para reportar erros espec?ficos deste processo junto a outras camadas do sistema.
	 */
	private void setTipoDisplay(String tipo) throws ExcecaoPerifericos {
		byte msgBytes[] = ("ID: " + tipo).getBytes();
		int tamanho = msgBytes.length;

		int i = 0;
		for (i = 0; i < tamanho; i++)
			buffer[i] = msgBytes[i];
		buffer[i] = 0;

		try {
			if (acessoDriver == false)
				display.write(buffer, 0, tamanho);
			else
				write(buffer, (byte) tamanho);
		}
		catch(IOException e){
			throw new ExcecaoPerifericos("DFCSI1", "Erro na definicao do tipo do display" , e.getMessage());
		}
	}

	//m?todos J.N.I.
	protected native void write(byte[] dados, byte tam) throws IOException;
	protected native void read(byte[] dados, byte tam) throws IOException;
	protected native void start() throws IOException;
	protected native void shutdown() throws IOException;
}
