package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoMascaraNaoAplicavel;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.config.ConfiguracaoTeclado;
import com.fensaro.ctfclient.tools.devices.config.ConjuntoTecla;
import com.fensaro.ctfclient.tools.devices.config.Tecla;
import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Esta classe define comportamentos comuns aos tipos de Teclado.
 */
public abstract class Teclado extends PerifericoEntradaDados
{
    private final MinoniaLogger             logger            = CTFClientCore.getMinoniaLoggerFactory( ).getLogger( Teclado.class );

    private ParametrosEdicaoTeclado        paramsEdicao      = null;
    private ParametrosEdicaoTeclado        paramsEdicaoRef   = null;
    private char[]                         buffer            = null;
    private ConjuntoTecla                  finalizadoras     = new ConjuntoTecla( );
    private int                            cursor            = -1;
    private boolean                        nasCasasDecimais  = false;
    private Tecla                          teclas[];
    private Tecla                          auxTecla          = new Tecla( 0 );
    private List<Tecla>                    auxList           = new ArrayList<Tecla>( );
    private boolean                        ignorarTeclasBufferizadas = false;
    private int                            teclaBufferizada[];
    private int                            numTeclaBuff;
    private ConjuntoDisplay                displaysEco       = new ConjuntoDisplay( );
    private int                            numCasasDecimais;
    private Frame                          frame;

    /**
     * Construtor da classe Teclado. Obtem a configuracao de teclas
     * e define os parametros de edicao default.
     */
    public Teclado( ) throws ExcecaoPerifericos
    {
        // Inicia configuracao de teclas
        try
        {
            // A configuration failure is turned into a peripheral error with code TEC01, so
            // construction fails instead of leaving no keys.
            this.teclas = ConfiguracaoTeclado.getTeclas( );
        }
        catch( ExcecaoLocal e )
        {
            throw new ExcecaoPerifericos( "TEC01", "Erro na configuracao de teclas", e.getDetalhe( ) );
        }

        // Stores up to 500 key codes received while no editable field is active.
        this.teclaBufferizada = new int[ 500 ];
        this.numTeclaBuff = 0;


        // Ordena uma vez so, depois usa sempre o metodo de pesquisa binaria
        Arrays.sort( this.teclas );

        // Define parametros de edicao default
        try
        {
            this.paramsEdicao = new ParametrosEdicaoTeclado( false/*aceitaZerosEsquerda*/,
                                                             false/*separadorDecimalObrigatorio*/,
                                                             true/*modoNumerico*/,
                                                             "",/* mascara*/
                                                             1,/* linhaEdicao*/
                                                             1,/* colunaEdicao*/
                                                             ",",/* separadorDecimal */
                                                             ".",/* separadorMilhares */
                                                             false, /* autoSkip */
                                                             "",   /* mensagemPrompt */
                                                             0 /*linhaMsg*/,
                                                             0 /*colMsg*/,
                                                             null,/*valorDefaultString*/
                                                             new String[] { "ENTRA" }, /*teclasFinalizadoras*/
                                                             true /*limpaDisplayAoDefinir*/ );
        }
        catch( ExcecaoMascaraInvalida invalida )
        {
        }
    }

    /**
     * Construtor da classe Teclado. Recebe como parametro a configuracao das teclas.
     */
    public Teclado( ConfiguracaoTeclado config, Frame frame ) throws ExcecaoPerifericos
    {
        // Inicia configuracao de teclas
        this.teclas = config.getArrayTeclas( );
        this.teclaBufferizada = new int[ 500 ];
        this.numTeclaBuff = 0;

        // Ordena uma vez so, depois usa sempre o metodo de pesquisa binaria
        Arrays.sort( this.teclas );

        // Define parametros de edicao default
        try
        {
            this.paramsEdicao = new ParametrosEdicaoTeclado( false/*aceitaZerosEsquerda*/,
                                                             false/*separadorDecimalObrigatorio*/,
                                                             true/*modoNumerico*/,
                                                             "",/* mascara*/
                                                             1,/* linhaEdicao*/
                                                             1,/* colunaEdicao*/
                                                             ",",/* separadorDecimal */
                                                             ".",/* separadorMilhares */
                                                             false, /* autoSkip */
                                                             "",   /* mensagemPrompt */
                                                             0 /*linhaMsg*/,
                                                             0 /*colMsg*/,
                                                             null,/*valorDefaultString*/
                                                             new String[] { "ENTRA" }, /*teclasFinalizadoras*/
                                                             true /*limpaDisplayAoDefinir*/ );
        }
        catch( ExcecaoMascaraInvalida invalida )
        {
        }
    }

    /**
     * Adiciona um display de eco.
     */
    public void adicionaDisplayEco( Display display )
    {
        this.displaysEco.inclui( display );
    }

    /**
     * Carrega a configuracao de teclas do Teclado.
     */
    public void carregaConfiguracao( ConfiguracaoTeclado config )
    {
        // Inicia configuracao de teclas
        this.teclas = config.getArrayTeclas( );

        // Ordena uma vez so, depois usa sempre o metodo de pesquisa binaria
        Arrays.sort( this.teclas );
    }

    /**
     * Define os parametros iniciais da edicao de teclas do teclado,
     * podendo ignorar as teclas bufferizadas anteriormente.
     * @throws ExcecaoPerifericos
     */
    public synchronized void defineParametros( ParametrosEdicaoTeclado parametros, boolean ignorarBuffsAnteriores ) throws ExcecaoPerifericos
    {
        // Define se as teclas bufferizadas devem ser ignoradas
        this.ignorarTeclasBufferizadas = ignorarBuffsAnteriores;
        // The flag is set only for the length of this call, so buffered keys are skipped during
        // this one definition and kept for later ones.
        this.defineParametros( parametros );
        this.ignorarTeclasBufferizadas = false;
    }

    /**
     * Define os parametros iniciais da edicao de teclas do teclado e
     * reconfigura as teclas finalizadoras.
     * @throws ExcecaoPerifericos
     */
    public synchronized void defineParametros( ParametrosEdicaoTeclado parametros ) throws ExcecaoPerifericos
    {
        // The caller's object is kept for getParametros, which is used as the lock and the edit
        // flag when a key finishes editing; the values are copied into paramsEdicao, which is the
        // object the editing logic uses.
        this.paramsEdicaoRef = parametros;

        try
        {
            this.paramsEdicao.setParametros( parametros.getAceitaZerosEsquerda( ),
                                             parametros.getSeparadorDecimalObrigatorio( ),
                                             parametros.getModoNumerico( ),
                                             parametros.getMascara( ),
                                             parametros.getLinhaEdicao( ),
                                             parametros.getColunaEdicao( ),
                                             parametros.getSeparadorDecimal( ),
                                             parametros.getSeparadorMilhares( ),
                                             parametros.getAutoSkip( ),
                                             parametros.getMensagemPrompt( ),
                                             parametros.getLinhaMensagem( ),
                                             parametros.getColunaMensagem( ),
                                             parametros.getValorDefaultString( ),
                                             parametros.getTeclasFinalizadoras( ),
                                             parametros.getNumFinalizadoras( ),
                                             parametros.getLimparDisplayAoDefinir( ) );

            // The password character is applied separately because setParametros does not take it.
            this.paramsEdicao.ativeSenha( parametros.getCaractereSenha( ) );
        }
        catch( ExcecaoMascaraInvalida excecao )
        {
        }

        // Configura teclas finalizadoras
        this.finalizadoras.limpa( );
        String vetTeclasFinalizadoras[] = this.paramsEdicao.getTeclasFinalizadoras( );
        int numTeclasFinalizadoras = this.paramsEdicao.getNumFinalizadoras( );
        List<Tecla> auxList = null;

        // A single finishing-key name can match several keys, so every match is added.
        for( int i = 0; i < numTeclasFinalizadoras; i++ )
        {
            // encontraTecla returns the shared auxList, which is cleared on each call, so its
            // contents are copied into finalizadoras before the next lookup.
            auxList = encontraTecla( vetTeclasFinalizadoras[ i ] );

            for( int j = 0; j < auxList.size( ); j++ )
            {
                this.finalizadoras.inclui( auxList.get( j ) );
            }
        }

        // Pega o numero de casas decimais
        if( this.getModoNumerico( ) )
        {
            this.numCasasDecimais = paramsEdicao.getNumCasasDecimais( );
        }

        // The buffer is rebuilt from the new parameters before buffered keys are replayed, so
        // those keys edit the new field.
        inicializarComDefault( );

        // Libera buffers pendentes
        if( this.paramsEdicao.getPossuiCampoEditavel( ) && !this.ignorarTeclasBufferizadas )
        {
            // Keys pressed while no editable field existed are replayed in arrival order through
            // the normal key path, and the count is then reset.
            for( int i = 0; i < this.numTeclaBuff; i++ )
            {
                this.teclaRecebida( teclaBufferizada[ i ] );
            }

            this.numTeclaBuff = 0;
        }

        // Imprime na linha de mensagem
        try
        {
            Enumeration<Display> disp = this.displaysEco.elementos( );

            while( disp.hasMoreElements( ) )
            {
                Display display = disp.nextElement( );

                // The display is cleared before anything is printed, so the prompt and the masked
                // value are drawn on an empty screen.
                if( paramsEdicao.getLimparDisplayAoDefinir( ) )
                {
                    display.limpa( );
                }

                display.imprimeEm( this.paramsEdicao.getLinhaMensagem( ),
                                   this.paramsEdicao.getColunaMensagem( ),
                                   this.paramsEdicao.getMensagemPrompt( ) );

                display.imprimeEm( this.paramsEdicao.getLinhaEdicao( ),
                                   this.paramsEdicao.getColunaEdicao( ),
                                   this.paramsEdicao.apliqueMascara( this.buffer ) );
            }
        }
        catch( ExcecaoMascaraNaoAplicavel excecao )
        {
        }
    }

    /**
     * Desloca o buffer para a direita a partir desta posicao. Ao fim do deslocamento,
     * repoe o caractere inicial da posicao onde o deslocamento parou.
     * @param posParada
     */
    private void deslocaBufferPraDireita( int posParada )
    {
        // Out-of-range positions, including the cursor value -1, are ignored, so callers may pass
        // the cursor without checking it first.
        if( posParada < 0 || posParada >= this.buffer.length )
        {
            return;
        }

        int i;

        for( i = posParada; i > 0 && this.buffer[ i - 1 ] != 0xAD; i-- )
        {
            this.buffer[ i ] = this.buffer[ i - 1 ];
        }

        // Repoe valor inicial da posicao liberada
        this.buffer[ i ] = this.paramsEdicao.getPosicaoValorInicial( i );
    }

    /**
     * Desloca o buffer para a esquerda.
     * @param posParada
     */
    private void deslocaBufferPraEsquerda( int posParada )
    {
        char primeiro = 0;

        // Nao faz nada se a posicao final nao for valida ou for a primeira
        if( posParada <= 0 || posParada >= this.buffer.length )
        {
            return;
        }

        // Confere se a posicao 0 ainda esta livre
        primeiro = this.buffer[ 0 ];

        // Shifting left only happens while position 0 still holds one of the placeholder values
        // 0xAA to 0xAD; once a real character reaches the first position the buffer is full and is
        // left unchanged.
        if( primeiro != 0xAD && primeiro != 0xAC && primeiro != 0xAA && primeiro != 0xAB )
        {
            return;
        }

        // Acerta buffer
        for( int i = 0; i < posParada; i++ )
        {
            // A placeholder on the right is not copied over; the current position gets its own
            // initial value instead, so each position keeps the placeholder that belongs to it in
            // the mask.
            if( this.buffer[ i + 1 ] == 0xAD ||
                this.buffer[ i + 1 ] == 0xAC ||
                this.buffer[ i + 1 ] == 0xAB ||
                this.buffer[ i + 1 ] == 0xAA )
            {
                this.buffer[ i ] = this.paramsEdicao.getPosicaoValorInicial( i );
            }
            else
            {
                this.buffer[ i ] = this.buffer[ i + 1 ];
            }
        }

        // The position the shift stops at is reset to its initial value so the caller can write
        // the new character there.
        this.buffer[ posParada ] = this.paramsEdicao.getPosicaoValorInicial( posParada );

        return;
    }

    /**
     * Pesquisa a array de teclas e retorna aquela correspondente ao valor do codigo.
     * Se nao existir, retorna nulo.
     * @param codigoUsuario
     * @return
     */
    private Tecla encontraTecla( int codigoUsuario )
    {
        this.auxTecla.setCodigo( codigoUsuario );

        // auxTecla is reused as the search key, so the lookup relies on Tecla ordering by the code
        // alone.
        int indice = Arrays.binarySearch( this.teclas, this.auxTecla );

        if( indice >= 0 )
        {
            return this.teclas[ indice ];
        }
        else
        {
            return null;
        }
    }

    /**
     * Pesquisa a array de teclas e retorna as que correspondem ao valor do codigo.
     * Se nao existir, retorna lista vazia.
     * @param codigoUsuario
     * @return List - Lista de teclas
     */
    private List<Tecla> encontraTecla( String codigoUsuario )
    {
        // The same list is returned on every call and cleared at the start of the next one;
        // callers must copy what they need before calling again.
        this.auxList.clear( );

        if( this.getModoNumerico( ) )
        {
            for( int i = 0; i < this.teclas.length; i++ )
            {
                if( codigoUsuario != null && codigoUsuario.equals( this.teclas[ i ].getCodigoNumerico( ) ) )
                {
                    this.auxList.add( this.teclas[ i ] );
                }
            }
        }
        else
        {
            for( int i = 0; i < this.teclas.length; i++ )
            {
                if( codigoUsuario != null && codigoUsuario.equals( this.teclas[ i ].getCodigoAlfanumerico( ) ) )
                {
                    this.auxList.add( this.teclas[ i ] );
                }
            }
        }

        return this.auxList;
    }

    /**
     * Retorna se esta em modo numerico ( true ) ou nao ( false )
     */
    public boolean getModoNumerico( )
    {
        if( this.paramsEdicao != null )
        {
            return this.paramsEdicao.getModoNumerico( );
        }
        else
        {
            // Numeric mode is the default when no parameters are set yet.
            return true;
        }
    }

    /**
     * Prepara o buffer para receber novos teclados.
     */
    public void inicializar( )
    {
        if( this.paramsEdicao != null )
        {
            this.buffer = this.paramsEdicao.monteValorVazio( );
            this.cursor = -1;
            this.nasCasasDecimais = false;
        }
    }

    /**
     * Prepara o buffer de entrada para receber novos valores.
     */
    public void inicializarComDefault( )
    {
        if( this.paramsEdicao != null )
        {
            this.buffer = this.paramsEdicao.monteValorDefault( );
            this.cursor = -1;
            this.nasCasasDecimais = false;

            if( this.paramsEdicao.getPossuiCampoEditavel( ) )
            {
                if( !this.getModoNumerico( ) )
                {
                    int i;

                    // Looks for the first position holding one of the placeholder values 0xAB to
                    // 0xAD, which marks where a default value ends.
                    for( i = 0; i < this.buffer.length; i++ )
                    {
                        if( this.buffer[ i ] == 0xAD ||
                            this.buffer[ i ] == 0xAC ||
                            this.buffer[ i ] == 0xAB )
                        {
                            break;
                        }
                    }

                    // Sem posicao livre no buffer, mantem o cursor no inicio
                    if( i >= this.buffer.length )
                    {
                        return;
                    }

                    // Posiciona o cursor antes da primeira posicao livre
                    if( i != 0 )
                    {
                        // The cursor points at the last filled character, so the next key is
                        // written at index i.
                        this.cursor = i - 1;
                    }
                    else
                    {
                        this.cursor = -1;
                    }
                }
                else if( this.paramsEdicao.getSeparadorDecimalObrigatorio( ) )
                {
                    // If the last position is still a placeholder the default value is empty and
                    // editing starts with the cursor at -1; otherwise the cursor is placed on the
                    // last position and, when decimals exist, editing continues in the decimal
                    // part.
                    if( this.buffer[ this.buffer.length - 1 ] == 0xAD ||
                        this.buffer[ this.buffer.length - 1 ] == 0xAC ||
                        this.buffer[ this.buffer.length - 1 ] == 0xAB )
                    {
                        this.cursor = -1;
                    }
                    else
                    {
                        if( this.numCasasDecimais > 0 )
                        {
                            this.nasCasasDecimais = true;
                        }

                        this.cursor = this.buffer.length - 1;
                    }
                }
                else
                {
                    if( this.buffer[ this.buffer.length - 1 ] == 0xAD ||
                        this.buffer[ this.buffer.length - 1 ] == 0xAC ||
                        this.buffer[ this.buffer.length - 1 ] == 0xAB )
                    {
                        this.cursor = -1;
                    }
                    else
                    {
                        this.cursor = this.buffer.length - 1;
                    }
                }
            }
        }
    }

    /**
     * Posiciona o cursor de edicao para a tecla recebida e informa se ela e aceita
     */
    private boolean posicionaCursorEdicao( char tecla )
    {
        boolean retorno = false;
        int cursorAux = this.cursor;

        // Inicia diferente, dependendo da existencia de indicador de separador decimal
        if( this.paramsEdicao != null && this.paramsEdicao.getPossuiCampoEditavel( ) )
        {
            if( !this.getModoNumerico( ) )
            {
                if( this.cursor < this.buffer.length - 1 )
                {
                    // In alphanumeric mode characters fill the buffer from left to right, one
                    // position per key, and are refused once the cursor is on the last position.
                    retorno = this.paramsEdicao.testePosicaoMascara( ++this.cursor, tecla );
                }
            }
            else if( this.paramsEdicao.getSeparadorDecimalObrigatorio( ) )
            {
                // Verifica numero de casas decimais
                if( this.cursor < 0 )
                {
                    // Vem nas casas decimais
                    if( this.nasCasasDecimais )
                    {
                        // Example: with a buffer length of 10 and 2 decimal places, the first
                        // decimal digit goes to index 8.
                        this.cursor = this.buffer.length - this.numCasasDecimais;
                        retorno = this.paramsEdicao.testePosicaoMascara( this.cursor, tecla );
                    }
                    else
                    {
                        // Inicio do digito... aceita apenas numero diferente de 0 a esquerda.. ou se vier a opcao de ter 0 na esquerda
                        if( this.paramsEdicao.getAceitaZerosEsquerda( ) || (tecla != '0') )
                        {
                            // The first integer digit goes just before the decimal places, at
                            // index 7 in the same example, and digits then move left as more
                            // arrive. A leading '0' is refused unless leading zeros are accepted.
                            this.cursor = this.buffer.length - 1 - this.numCasasDecimais;
                            retorno = this.paramsEdicao.testePosicaoMascara( this.cursor, tecla );
                        }
                    }
                }
                else if( this.nasCasasDecimais )
                {
                    // Verifica se ja no fim do buffer... se nao, incrementa
                    if( this.cursor < this.buffer.length - 1 )
                    {
                        retorno = this.paramsEdicao.testePosicaoMascara( ++this.cursor, tecla );
                    }
                }
                else
                {
                    // Verifica se deve deslocar caracteres do buffer
                    if( this.buffer[ 0 ] == 0xAD )
                    {
                        // The integer part can only grow while position 0 is still 0xAD; the
                        // character is tested at the cursor and the buffer is then shifted left to
                        // make room for it.
                        if( retorno = this.paramsEdicao.testePosicaoMascara( this.cursor, tecla ) )
                        {
                            // Desloca pra esquerda
                            this.deslocaBufferPraEsquerda( this.cursor );
                        }
                    }
                }
            }
            else
            {
                // Verifica numero de casas decimais.. ou zeros esquerda
                if( this.cursor > 0 || this.paramsEdicao.getAceitaZerosEsquerda( ) || tecla != '0' )
                {
                    if( this.cursor < 0 )
                    {
                        // Without a required decimal separator, digits always enter at the last
                        // position and older digits move left.
                        this.cursor = this.buffer.length - 1;
                    }

                    if( this.buffer[ 0 ] == 0xAD ||
                        this.buffer[ 0 ] == 0xAC ||
                        this.buffer[ 0 ] == 0xAB ||
                        this.buffer[ 0 ] == 0xAA )
                    {
                        if( retorno = this.paramsEdicao.testePosicaoMascara( this.cursor, tecla ) )
                        {
                            // Desloca pra esquerda
                            this.deslocaBufferPraEsquerda( this.cursor );
                        }
                    }
                }
            }
        }

        // A refused key leaves the cursor where it was before the call, because the branches above
        // may already have moved it.
        if( !retorno )
        {
            this.cursor = cursorAux;
        }

        return retorno;
    }

    /**
     * Processa tecla de BS
     */
    private void processaBackSpace( )
    {
        if( this.paramsEdicao != null && this.paramsEdicao.getPossuiCampoEditavel( ) )
        {
            if( !this.getModoNumerico( ) )
            {
                // Verifica se esta na posicao inicial, nao faz nada
                if( this.cursor >= 0 )
                {
                    // O buffer recebe o valor inicial daquela posicao
                    this.buffer[ this.cursor ] = this.paramsEdicao.getPosicaoValorInicial( this.cursor );

                    // Desloca o cursor para esquerda
                    --this.cursor;
                }
            }
            else
            {
                if( this.paramsEdicao.getSeparadorDecimalObrigatorio( ) )
                {
                    // Verifica numero de casas decimais
                    if( this.cursor < 0 )
                    {
                        // Vem das casas decimais
                        if( this.nasCasasDecimais )
                        {
                            // Backspace with the cursor at -1 in the decimal part leaves the
                            // decimal part and deletes the last integer digit, so the separator
                            // can be removed.
                            this.nasCasasDecimais = false;

                            // Volta para a parte inteira, apagando o ultimo digito inteiro
                            if( (this.numCasasDecimais < this.buffer.length) )
                            {
                                this.cursor = this.buffer.length - 1 - this.numCasasDecimais;
                                this.deslocaBufferPraDireita( this.cursor );

                                // Se for '-' mantem cursor '-'
                                if( this.buffer[ this.cursor ] == 0xAD )
                                {
                                    this.cursor = -1;
                                }
                            }
                        }
                    }
                    else if( this.nasCasasDecimais )
                    {
                        // O buffer recebe o valor inicial daquela posicao
                        this.buffer[ this.cursor ] = this.paramsEdicao.getPosicaoValorInicial( this.cursor );

                        --this.cursor;

                        // Once the cursor leaves the decimal positions it is reset to -1 while the
                        // decimal flag stays set, so the next digit goes to the first decimal
                        // position again.
                        if( this.cursor < this.buffer.length - this.numCasasDecimais )
                        {
                            this.cursor = -1;
                        }
                    }
                    else
                    {
                        this.deslocaBufferPraDireita( this.cursor );

                        if( this.buffer[ this.cursor ] == 0xAD )
                        {
                            this.cursor = -1;
                        }
                    }
                }
                else
                {
                    // Verifica se esta na posicao inicial, nao faz nada
                    if( this.cursor >= 0 )
                    {
                        this.deslocaBufferPraDireita( this.cursor );

                        if( this.buffer[ this.cursor ] == 0xAD )
                        {
                            this.cursor = -1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove display inserido.
     */
    public void removeDisplayEco( Display display )
    {
        this.displaysEco.deleta( display );
    }

    /**
     * Metodo que sera chamado pela implementacao para informar que uma
     * tecla foi detectada.
     *
     * @param codigoSistema    Codigo lido no teclado.
     */
    protected synchronized void teclaRecebida( int codigoSistema )
    {
        if( !this.getHabilitado( ) )
        {
            return;
        }

        if( this.paramsEdicao == null )
        {
            return;
        }

        try
        {
            String codigo = null;
            boolean autoSkip = false;
            boolean teclaFinalizadora = false;
            Tecla tecla = encontraTecla( codigoSistema );

            if( tecla != null )
            {
                if( this.getModoNumerico( ) )
                {
                    teclaFinalizadora = tecla.getFinalizadoraNumerico( );
                }
                else
                {
                    teclaFinalizadora = tecla.getFinalizadoraAlfanumerico( );
                }

                if( this.getModoNumerico( ) )
                {
                    codigo = tecla.getCodigoNumerico( );
                }
                else
                {
                    codigo = tecla.getCodigoAlfanumerico( );
                }

                // Bufferiza teclas recebidas enquanto nao ha campo editavel
                if( !teclaFinalizadora && !this.paramsEdicao.getPossuiCampoEditavel( ) && !this.ignorarTeclasBufferizadas
                    && this.numTeclaBuff < this.teclaBufferizada.length )
                {
                    this.teclaBufferizada[ this.numTeclaBuff ] = codigoSistema;
                    this.numTeclaBuff++;
                }

                // Casa a tecla pressionada
                if( !teclaFinalizadora )
                {
                    if( this.paramsEdicao.getPossuiCampoEditavel( ) )
                    {
                        // Coloca buffer em edicao
                        if( this.cursor == -1 )
                        {
                            this.getParametros( ).setEmEdicao( true );
                        }

                        if( codigo.equalsIgnoreCase( "BS" ) )
                        {
                            processaBackSpace( );
                            visualizaEdicao( );
                        }
                        else if( codigo.equalsIgnoreCase( "LIMPA" ) )
                        {
                            inicializar( );
                            visualizaEdicao( );
                        }
                        else if( codigo.equalsIgnoreCase( "SDECIMAL" ) )
                        {
                            // The decimal key is ignored when the separator is not required, when
                            // the cursor is already in the decimal part, or when there are no
                            // decimal places.
                            if( this.paramsEdicao.getSeparadorDecimalObrigatorio( ) && !this.nasCasasDecimais )
                            {
                                // Nao possui casas decimais, nao ativa funcao
                                if( this.numCasasDecimais > 0 )
                                {
                                    this.nasCasasDecimais = true;
                                    this.cursor = -1;
                                }
                            }
                        }
                        else
                        {
                            char[] vetCodigo = codigo.toCharArray( );

                            // A key may produce several characters; each one is placed separately,
                            // and a refused character does not stop the rest.
                            for( int i = 0; i < vetCodigo.length; i++ )
                            {
                                // Posiciona cursor e ajusta buffer se necessario
                                if( posicionaCursorEdicao( vetCodigo[ i ] ) )
                                {
                                    // Atribui ao buffer na posicao do cursor
                                    this.buffer[ this.cursor ] = vetCodigo[ i ];

                                    // Atualiza visualizacao
                                    this.visualizaEdicao( );
                                }

                                if( this.paramsEdicao.getAutoSkip( ) )
                                {
                                    if( !this.getModoNumerico( ) )
                                    {
                                        autoSkip = this.cursor >= this.buffer.length - 1;
                                    }
                                    else
                                    {
                                        if( this.paramsEdicao.getSeparadorDecimalObrigatorio( ) )
                                        {
                                            autoSkip = this.cursor >= this.buffer.length - 1;
                                        }
                                        else
                                        {
                                            // Without a required separator, auto-skip fires once
                                            // position 0 no longer holds 0xAD, which happens when
                                            // the field is full.
                                            autoSkip = this.buffer[ 0 ] != 0xAD;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Cria evento
                if( teclaFinalizadora || autoSkip )
                {
                    // Any finishing key or auto-skip clears the buffered keys, even when the key
                    // is not in this field's list of finishing keys.
                    this.numTeclaBuff = 0;

                    // Verifica se faz parte da lista de teclas finalizadoras
                    if( this.finalizadoras.consulta( tecla ) || autoSkip )
                    {
                        if( autoSkip )
                        {
                            // Auto-skip is reported with the code AUTOSKIP in place of the key's
                            // own code.
                            codigo = "AUTOSKIP";
                        }

                        // The event carries the value without default characters, the finishing
                        // code and how many characters were typed.
                        EventoTeclado evento = new EventoTeclado( this, new String( this.paramsEdicao.removaDefaults( this.buffer, true ) ),
                        codigo, this.paramsEdicao.getNumCaracteresDigitados( this.buffer ) );

                        logger.debug( MessageFormat.format( "Tecla finalizadora: [{0}]", evento.getTeclaFinalizadora( ) ) );

                        // Chama evento
                        this.eventoOcorrido( evento );

                        // Inicia variaveis
                        inicializar( );
                        // The password mode is reset after each finished edit, so the next field
                        // does not keep hiding its input.
                        this.paramsEdicao.ativeSenha( '\u00aa' );

                        // Retorna ao estado antigo
                        synchronized( this.getParametros( ) )
                        {
                            this.getParametros( ).setEmEdicao( false );
                            this.getParametros( ).notifyAll( );
                        }
                    }
                }
            }
        }
        catch( ExcecaoMascaraNaoAplicavel excecao )
        {
        }
        catch( ExcecaoPerifericos e )
        {
        }
    }

    /**
     * Atualiza a visualizacao da edicao de acordo com os parametros atuais.
     */
    private void visualizaEdicao( ) throws ExcecaoMascaraNaoAplicavel, ExcecaoPerifericos
    {
        // Obtem o valor a ser visualizado
        String valorVisualizado = this.paramsEdicao.apliqueMascara( this.buffer );

        // Faz o ajuste para display - de somente a parte visivel do display
        int tamMascara = valorVisualizado.length( );
        int numColunas;

        Enumeration<Display> disp = this.displaysEco.elementos( );

        while( disp.hasMoreElements( ) )
        {
            Display display = disp.nextElement( );

            // The room left on the display is counted from the edit column to the display width.
            numColunas = display.getNumColunas( ) - this.paramsEdicao.getColunaEdicao( );

            if( tamMascara > numColunas )
            {
                if( this.getModoNumerico( ) )
                {
                    // Numeric values are cut from the left so the rightmost digits stay visible.
                    // Example: a 12-character value with 8 free columns shows characters 4 to 11.
                    valorVisualizado = valorVisualizado.substring( tamMascara - numColunas, tamMascara );
                }
                else
                {
                    // Alphanumeric values show the start of the text until the cursor passes the
                    // visible width, then a window that ends just after the cursor.
                    int posFim = this.cursor + 1;

                    if( posFim <= numColunas )
                    {
                        valorVisualizado = valorVisualizado.substring( 0, numColunas );
                    }
                    else
                    {
                        valorVisualizado = valorVisualizado.substring( posFim - numColunas, posFim );
                    }
                }
            }
            display.imprimeEm( this.paramsEdicao.getLinhaEdicao( ), this.paramsEdicao.getColunaEdicao( ), valorVisualizado );
        }
    }

    /**
     * Implementa o metodo leValor.
     *
     * @return EventoDispositivoEntrada    Um evento de leitura ou erro.
     *
     * @throws ExcecaoPerifericos          Quando ocorre algum erro que impede
     *                                     que o evento seja devolvido.
     */
    @Override
    public synchronized EventoDispositivoEntrada leValor( ) throws ExcecaoPerifericos
    {
        return this.leValor( this.paramsEdicao.getLinhaEdicao( ), this.paramsEdicao.getColunaEdicao( ) );
    }

    /**
     * Implementa o metodo leValor.
     *
     * @param linhaEdicao	Linha onde ocorrera a edição.
     * @param colunaEdicao	Coluna onde ocorrera a edição.
     *
     * @return EventoDispositivoEntrada    Um evento de leitura ou erro.
     *
     * @throws ExcecaoPerifericos          Quando ocorre algum erro que impede
     *                                     que o evento seja devolvido.
     */
    public synchronized EventoDispositivoEntrada leValor( int linhaEdicao, int colunaEdicao ) throws ExcecaoPerifericos
    {
        // Every read starts again from the default value and places the display cursors at the
        // given position before waiting for input.
        this.inicializarComDefault( );

        // Prepara a linha para iniciar edicao
        Enumeration<Display> disp = this.displaysEco.elementos( );

        while( disp.hasMoreElements( ) )
        {
            disp.nextElement( ).posicionaCursor( linhaEdicao, colunaEdicao );
        }

        return super.leValor( );
    }

    /**
     * Obtem janela principal
     * @return Janela principal
     */
    public Frame getFrame( )
    {
        return this.frame;
    }

    /**
     * Obtem parametros definidos
     * @return Parametro
     */
    public ParametrosEdicaoTeclado getParametros( )
    {
        return this.paramsEdicaoRef;
    }

    /**
     * Obtem o array de teclas
     * @return Array de teclas
     */
    public Tecla[] getTeclas( )
    {
        return this.teclas;
    }

    /**
     * Obtem o tipo de periferico
     */
    @Override
    public long getTipoPeriferico( )
    {
        // Fixed peripheral type code for all keyboards.
        return 1L;
    }

    /**
     * Seta janela principal
     * @param frame
     */
    public void setFrame( Frame frame )
    {
        this.frame = frame;
    }

    /**
     * Esta classe gerencia um grupo de Displays.
     */
    public class ConjuntoDisplay
    {
        private Vector<Display> elementos = new Vector<Display>( );

        /**
         * Verifica se um objeto faz parte deste grupo de Displays.
         */
        public boolean consulta( Display display )
        {
            return this.elementos.contains( display );
        }

        /**
         * Exclui um objeto deste conjunto.
         */
        public void deleta( Display display )
        {
            this.elementos.removeElement( display );
        }

        /**
         * Devolve uma enumeracao de todos os objetos deste conjunto.
         */
        public Enumeration<Display> elementos( )
        {
            return this.elementos.elements( );
        }

        /**
         * Inclui um objeto neste conjunto.
         */
        public void inclui( Display display )
        {
            // Adding the same display twice has no effect, so it is not printed to twice.
            if( !this.elementos.contains( display ) )
            {
                this.elementos.addElement( display );
            }
        }

        /**
         * Devolve o tamanho deste conjunto.
         */
        public int tamanho( )
        {
            return this.elementos.size( );
        }
    }
}
