package com.fensaro.ctfclient.tools.devices.javapos;

import com.fensaro.ctfclient.tools.devices.DisplayFisico;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

import javax.swing.JFrame;

import jpos.JposException;
import jpos.LineDisplay;

/**
 * Line display through JavaPOS. It tracks the cursor and a clean flag so that blank text is not
 * sent to a display that is already blank.
 */
public class DisplayFisicoJavaPOS
    extends DisplayFisico
{
    /**
     * Variavel para representar um display remoto
     */
    private LineDisplay display;

    /**
     * Indica se o display esta limpo, para evitar o envio de texto em
     * branco desnecessario ao dispositivo
     */
    private boolean displayLimpo = false;

    /**
     * Cria uma instancia da classe usando a String "defaultDisplay" para
     * nome do display logico destino
     * @param jFrame
     * @throws com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos
     */
    public DisplayFisicoJavaPOS(JFrame jFrame)
        throws ExcecaoPerifericos
    {
        this(jFrame, "defaultDisplay");
    }

    /**
     * Cria uma instancia da classe usando o nome passado para o
     * nome do display logico destino
     *
     * Libera o JFrame informado e carrega o dispositivo JavaPOS escolhido
     *
     * @param jFrame
     * @param nome
     * @throws com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos
     */
    public DisplayFisicoJavaPOS(JFrame jFrame, String nome)
        throws ExcecaoPerifericos
    {
        // The given window is disposed because output goes to the device instead.
        if (jFrame != null)
            jFrame.dispose(); // Libera os recursos da janela

        try
        {
            //
            // Cria um display remoto
            //

            display = new LineDisplay();

            //
            // Abre o display e reivindica o controle sobre o mesmo
            //

            display.open(nome);
            // Exclusive access is claimed with a 100 ms wait. Any JposException in this block
            // becomes DFJPOS01.
            display.claim(100);

            //
            // Configura o display para modo NONE: as mensagens nao rotacionam
            // nem executam quando os limites dos campos sao atingidos, apenas
            // sao truncadas
            //

            try
            {
                // Each optional setting has its own try, so a device that rejects one of them
                // still opens.
                display.setMarqueeType(0);
            }
            catch (Exception e)
            {
            }

            //
            // Liga a atualizacao automatica da posicao do cursor
            //

            try
            {
                display.setCursorUpdate(true);
            }
            catch (Exception e)
            {
            }

            //
            // Zera o intervalo entre caracteres
            //

            try
            {
                display.setInterCharacterWait(0); // Sem intervalo entre caracteres...
            }
            catch (Exception e)
            {
            }

            //
            // Habilita o congelamento de eventos
            //

            try
            {
                display.setFreezeEvents(true);
            }
            catch (Exception e)
            {
            }

            //
            // Liga o display
            //

            display.setDeviceEnabled(true);

            //
            // Capture os atributos do display
            //

            linhaAtual = 0;
            colunaAtual = 0;
            // The line count is fixed at 2, while the column count is read from the device.
            numLinhas = 2;
            numColunas = display.getColumns();

            // displayLimpo starts false, so this first clear always reaches the device and then
            // sets the flag.
            limpa();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("DFJPOS01", "Erro na instanciacao do"
                                         + " display " + nome, e.getMessage());
        }
    }

    /**
     * Desabilita o display
     *
     * @throws ExcecaoPerifericos
     */
    public void desabilita()
        throws ExcecaoPerifericos
    {
        try
        {
            // Disabling leaves the clean flag unchanged.
            display.setDeviceEnabled(false);

            setHabilitado(false);
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("DFJPOS02", "Erro na desabilitacao do"
                                         + " display", e.getMessage());
        }
    }

    /**
     * Habilita o display
     *
     * @throws ExcecaoPerifericos
     */
    public void habilita()
        throws ExcecaoPerifericos
    {
        try
        {
            display.setDeviceEnabled(true);

            // After enabling, the display counts as not clean. The next limpa then really clears
            // it and blank text is sent again.
            setHabilitado(true);

        	// A partir daqui o display nao esta limpo.
            displayLimpo = false;
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("DFJPOS03", "Erro na habilitacao do"
                                         + " display", e.getMessage());
        }
    }

    /**
     * Imprime texto no display na posicao atual do cursor
     *
     * @param texto
     */
    public void imprime(String texto)
        throws ExcecaoPerifericos
    {
        imprimeEm(linhaAtual, colunaAtual, texto);
    }

    /**
     * Imprime texto na posicao especificada
     *
     * @param linha
     * @param coluna
     * @param texto Texto a ser exibido
     */
    public void imprimeEm(int linha, int coluna, String texto)
        throws ExcecaoPerifericos
    {
        //
        // Zero caracteres nao deve fazer o display sair do estado limpo
        // Qualquer outra quantidade de caracteres, sim...
        //

        int nc = texto.length();

        // An empty text changes nothing, neither the cursor nor the clean flag.
        if (nc > 0)
        {
            //
            // Trunca o texto caso ele exceda os limites do display
            //

            int espacoRestante = ((numLinhas - linha - 1) * numColunas) + (numColunas - coluna);
            // Space counts from (linha, coluna) to the end of the last line, so text may wrap.
            // With 2 lines of 20 columns at (0, 5) it is 1*20 + 15 = 35 characters.
            if (nc > espacoRestante)
            	texto = texto.substring(0, espacoRestante);

            try
            {
                //
                // Exibe o texto
                //

            	// Texto em branco nao e enviado se o display ja estiver limpo
                boolean vazio = texto.trim().equals("");

            	// Se os caracteres nao forem brancos ou o display nao estiver limpo, desenhe os caracteres
            	if (!displayLimpo || !vazio)
            	{
            		// desenha os caracteres no display.
            		display.displayTextAt(linha, coluna, texto, 0);
            	}

                //
                // Atualiza a posicao do cursor
                //

                linhaAtual = linha;
                colunaAtual = coluna;
                // The cursor is set to the start of the text and then advanced by reposiciona for
                // the text written.
                reposiciona(texto);
            	// Manipule o estado do display
                if (!vazio)
                	displayLimpo = false;
            }
            catch (JposException e)
            {
                throw new ExcecaoPerifericos("DFJPOS04", String.format("Erro na"
                                             + " impressao no display (%d, "
                                             + "%d, %s)", linha, coluna,
                                             texto), e.getMessage());
            }
        }
    }

    /**
     * Desabilita o display liberando recursos
     *
     * @throws ExcecaoPerifericos
     */
    public void liberaRecursos()
        throws ExcecaoPerifericos
    {
        try
        {
            // Order is disable, release the claim, then close. The habilitado flag is not touched
            // here.
            display.setDeviceEnabled(false);
            display.release();
            display.close();
        }
        catch (JposException e)
        {
            throw new ExcecaoPerifericos("DFJPOS05", "Erro na liberacao de "
                                         + "recursos", e.getMessage());
        }
    }

    /**
     * Apaga o conteudo do display
     * Somente se o display NAO estiver limpo
     * @throws ExcecaoPerifericos
     */
    public void limpa()
        throws ExcecaoPerifericos
    {
    	// Calls while already clean send nothing to the device.
    	if (!displayLimpo)
    	{
	        try
	        {
	            display.clearText();

	            colunaAtual = 0;
	            linhaAtual = 0;
	            limpaTexto();

	            // Sempre que limpar o display manipule seu estado
	            displayLimpo = true;
	        }
	        catch (JposException e)
	        {
	            throw new ExcecaoPerifericos("DFJPOS06", "Erro na limpeza do "
	                                         + "display", e.getMessage());
	        }
    	}
    }

    /**
     * Reposiciona o cursor do display na coordenada informada
     *
     * @param linha Linha onde o cursor sera reposicionado
     * @param coluna Coluna onde o cursor sera reposicionado
     *
     * @throws ExcecaoPerifericos
     */
    public void posicionaCursor(int linha, int coluna)
        throws ExcecaoPerifericos
    {
        // The device is addressed only when the position actually changes.
        if ((linha != linhaAtual) || (coluna != colunaAtual))
        {
            try
            {
                display.setCursorRow(linha);
                display.setCursorColumn(coluna);

                linhaAtual = linha;
                colunaAtual = coluna;
            }
            catch (JposException e)
            {
                throw new ExcecaoPerifericos("DFJPOS07", String.format("Erro "
                                             + "no posicionamento do cursor "
                                             + "em (%d, %d)", linha, coluna),
                                             e.getMessage());
            }
        }
    }

    /**
     * PNG printing does nothing on this display.
     */
    public
    void printPNG(String logo) throws ExcecaoPerifericos
    {
    }

    public
    void printPNG(String logo, String altura, String largura, String margem) throws ExcecaoPerifericos
    {
    }
}
