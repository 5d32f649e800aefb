/*
 * Drives peripheral screens on Android by posting Message objects to a Handler and then waiting on
 * EntradaDeDados for the answer. Each display, capture, confirmation, menu or cancel request sets
 * a what code from the constants below, and the layout or a Captura as payload. executaComando
 * posts them, and leDados reads the resulting event. The leitorCartao and leitorPin flags are set
 * by capturaDado for the length of a card or PIN read. While they are set, imprimeDisplay posts
 * NOTIFY instead of EXIBE_DISPLAY and abort can inject an ABORT event. setHandler must be called
 * before any method that posts a message, because the handler starts as null. The pinpad and card
 * reader are registered with EntradaDeDados on first request and unregistered by the
 * liberarRecursos methods.
 */
package br.com.minonia.libctfclient.perifericos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fensaro.ctfclient.excecoes.ExcecaoMascaraInvalida;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoValorInvalido;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ControladorPerifericosHandler;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ConfiguracaoPerifericos;
import com.fensaro.ctfclient.tools.devices.Display;
import com.fensaro.ctfclient.tools.devices.EntradaDeDados;
import com.fensaro.ctfclient.tools.devices.EventoDispositivoEntrada;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.ParametrosEdicaoTeclado;
import com.fensaro.ctfclient.tools.devices.Scanner;
import com.fensaro.ctfclient.tools.devices.Teclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.util.ParametrosInternacionalizacao;

/** Controlador de perifericos para Android. Envia mensagens ao Handler da thread principal (telas e teclado)
 * e aguarda a entrada de dados correspondente. */
public final class ControladorPerifericosAndroidHandler extends ControladorPerifericosHandler {

    /**
     * OK is what imprimeDisplay returns; the other values are placed in Message.what to tell the
     * Handler which screen action to perform.
     */
    public static final int OK=0;
    public static final int EXIBE_DISPLAY = 1;
    public static final int EXIBE_TITULO_MENU = 2;
    public static final int LIMPA_DISPLAY = 3;
    public static final int CONFIRMA_DADO = 6;
    public static final int EXIBE_MENU = 5;
    public static final int CANCELAR = 8;
    public static final int CAPTURA = 7; //dispara uma mesagem para limpar todos os dados e fazer uma nova captura
    public static final int CAPTURA_CARTAO = 9;  //dispara uma mensagem para fazer uma captura de cartao
    public static final int CAPTURA_PIN = 10;  //dispara uma mensagem para fazer uma captura de senha
    public static final int NOTIFY = 11;  // dispara uma mensagem para atualizar a tela, notificando um novo dado, sem limpar os dados antigos
    public static final int CAPTURA_PERIFERICO_OK=12; // informa que leu o cartao ou teclou o pin;
    private static final String TAG = "periferico";

    /**
     * Both flags are true only from the type scan in capturaDado until its read returns. They are
     * also reset at the start of each capturaDado call.
     */
    private boolean leitorPin=false;
    private boolean leitorCartao = false;
    private ParametrosInternacionalizacao internacionalizacao;

    private Handler handler = null;
    private ConfiguracaoPerifericos configuracaoPerifericos;
    private EntradaDeDados entradaDeDados;
    private ParametrosEdicaoTeclado parametrosEdicaoTeclado;
    private LayoutDisplay ultimoDisplay; //ultimo display impresso na mensagem

    /**
     * The editing parameters built here, with "ENTRA" as the only key, are replaced through
     * setParametros in capturaDado and confirmaDado before each read.
     */
    public ControladorPerifericosAndroidHandler(ControladorPerifericos p_controladoNativo, ConfiguracaoPerifericos p_ConfiguracaoPerifericos, boolean p_gerenciadorTransacoes) throws ExcecaoNaoLocal {
        super(p_controladoNativo, p_ConfiguracaoPerifericos, p_gerenciadorTransacoes);

        entradaDeDados = new EntradaDeDados();
        this.internacionalizacao = new ParametrosInternacionalizacao();
        this.configuracaoPerifericos = p_ConfiguracaoPerifericos;

        try {
            String[] _teclas = {"ENTRA"};
            this.parametrosEdicaoTeclado = new ParametrosEdicaoTeclado(false, false, true, "", 1, 1,",", ".",false,"",0,0,null,_teclas,true);

        } catch (ExcecaoMascaraInvalida p_e) {
            p_e.printStackTrace();
        }
    }

    /**
     * Handler.sendMessage only queues the message for the handler's thread, so this returns before
     * the screen is updated.
     */
    private void executaComando(Message msg){
        handler.sendMessage(msg);
    }

    @Override
    protected EventoDispositivoEntrada capturaDado(LayoutDisplay p_display, ConstantesApiAc.TipoCampo p_TipoCampo, int p_size, int p_modoEdicao, String[] p_teclaBloqueio, int p_tamanhoMax,boolean p_readOnly, boolean p_numerico, String p_conteudoPadrao, boolean p_obrigarCaptura,long[] p_getTipoLeitura, boolean p_exibirPasswordChar) throws ExcecaoNaoLocal {

        //traduz modo edicao para o parametro booleano da edicao de teclado
        boolean _modoEdicao = p_modoEdicao != 0;

        //se for numerico entao numeros sem separador, altera a mascara, subtitui pela mascara de numero sem separador
        String _mascara = "";
        if(p_TipoCampo!=null) {
            if (p_size > 0 && p_TipoCampo.getMascaraEdicao().length() > 0) {
                // With a positive p_size and a non-empty mask, the mask is the first mask character
                // repeated p_size times. For example, p_size 4 with mask "9,99" gives "9999".
                String mascaraNum = p_TipoCampo.getMascaraEdicao().substring(0, 1);
                for (int n = 0; n < p_size; n++)
                    _mascara = _mascara + mascaraNum;
            }else{
                // With no positive p_size, the field's own mask is used. If that mask is empty and
                // the edit mode is 1, it becomes 80 '@' characters, built by replacing the NUL
                // chars of a new char[80]. With a null p_TipoCampo, the mask stays "".
                _mascara = p_TipoCampo.getMascaraEdicao();
                _mascara = _mascara.length() == 0 && p_modoEdicao == 1 ? new String(new char[80]).replace("\0","@"):_mascara;
            }

        }

        try {
            parametrosEdicaoTeclado.setParametros(p_numerico, false, _modoEdicao, _mascara, 0, p_tamanhoMax,internacionalizacao.getSeparadorDecimal(),internacionalizacao.getSeparadorGrupo(), p_obrigarCaptura,"",0,0,p_conteudoPadrao,p_teclaBloqueio,false);

            // The masking character is '*' when the password is to be shown masked, otherwise 'ª'.
            if(p_exibirPasswordChar) {
                parametrosEdicaoTeclado.ativeSenha('*');
            }else {
                parametrosEdicaoTeclado.ativeSenha('ª');
            }

        } catch (ExcecaoMascaraInvalida p_e) {
            Log.e(TAG,p_e.getMessage(),p_e);
        }

        leitorCartao = leitorPin = false;
        // The read types are scanned only if a BibliotecaPinpad or LeitorCartaoHandler peripheral
        // is loaded. Type 4 sets leitorPin and type 8 sets leitorCartao, and both can end up true.
        // For example, {1L, 8L} with a reader loaded sets only leitorCartao.
        boolean leitorBibecaPin = configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad") || configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler") ;
        for(long _tipo:p_getTipoLeitura){
            if(leitorBibecaPin){
                if(_tipo== 4L){
                    leitorPin=true;
                }else if(_tipo== 8L){
                    leitorCartao=true;
                }
            }
        }

        // Stored before the screen is cleared so imprimeUltimoDisplay can redraw this prompt
        // later.
        ultimoDisplay = p_display;
        limpaDisplay();

        Message msg = new Message();

        // PIN takes precedence over card, and card over plain text capture. Only the PIN message
        // carries the bare layout; the others carry a Captura. If no branch applies, the message
        // still goes out with what 0 and no payload.
        if(leitorPin){ //se for bateria de leitor, prioriza a bibliotea
            msg.what = CAPTURA_PIN;
            msg.obj = p_display;

        }else if(leitorCartao){ //se for bateria de leitor, prioriza a bibliotea
            msg.what = CAPTURA_CARTAO;
            msg.obj = new Captura(p_display,p_TipoCampo,p_modoEdicao);

        }else if(p_display!=null) {
            msg.what = CAPTURA;
            msg.obj = new Captura(p_display,p_TipoCampo,p_modoEdicao);
        }
        executaComando(msg);

        EventoDispositivoEntrada _eventoStr = this.leDados(p_getTipoLeitura);
        // After a card or PIN read, CAPTURA_PERIFERICO_OK is posted and both flags are cleared, so
        // later imprimeDisplay calls use EXIBE_DISPLAY again.
        if(leitorCartao || leitorPin) {
            msg = new Message();
            msg.what = CAPTURA_PERIFERICO_OK;
            executaComando(msg);
            leitorCartao=leitorPin=false;
        }
        return _eventoStr;
    }

    /**
     * The layout is first shown through imprimeDisplay, which clears the screen and may sleep its
     * delay, and only then posted again as CONFIRMA_DADO. The editing parameters are reset to no
     * mask with keys ENTRA and VOLTA, and the read accepts type 1 only.
     */
    @Override
    public EventoDispositivoEntrada confirmaDado(LayoutDisplay p_display) throws ExcecaoNaoLocal {

        imprimeDisplay(p_display);

        Message msg = new Message();
        msg.what = CONFIRMA_DADO;
        msg.obj = p_display;
        executaComando(msg);

        String[] _teclas = {"ENTRA","VOLTA"};
        try {
            parametrosEdicaoTeclado.setParametros(false, false, false, "", 0, 0,internacionalizacao.getSeparadorDecimal(),internacionalizacao.getSeparadorGrupo(), false,"",0,0,"",_teclas,false);
            parametrosEdicaoTeclado.ativeSenha('ª');
        } catch (ExcecaoMascaraInvalida p_e) {
            Log.e(TAG,p_e.getMessage(),p_e);
        }

        long[] _tipo = new long[1];
        _tipo[0]=1L;

        return leDados(_tipo);
    }

    /**
     * Posts CANCELAR with no payload and reads a type 1 event. The cast requires that event to be
     * an EventoTeclado, and the typed text is parsed as the chosen option.
     */
    @Override
    public int exibeMenuCancelamento() throws ExcecaoNaoLocal {

        //tela de cancelamento

        Message msg = new Message();
        msg.what = CANCELAR;
        executaComando(msg);

        long[] _tipo = new long[1];
        _tipo[0]=1L;

        EventoTeclado _teclado = (EventoTeclado)this.leDados(_tipo);
        // A null or empty read counts as option 2. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if(_teclado==null || "".equals(_teclado.getStringLida())){
            return 2;
        }
        return Integer.parseInt(_teclado.getStringLida());

    }

    /**
     * On first use, the configured reader gets a PerifericoEventHandler listener bound to this
     * controller and is stored and enabled in EntradaDeDados. Later calls skip this because
     * EntradaDeDados already holds a reader. The result comes from the configuration and is null
     * if no reader is configured.
     */
    @Override
    public ILeitorCartaoHandler getLeitorCartao() throws ExcecaoPerifericos {

        if(entradaDeDados.getLeitorCartao()==null){
            ILeitorCartaoHandler _leitor = configuracaoPerifericos.getPerifericoLeitorCartao();
            if(_leitor!=null) {
                _leitor.addListener(PerifericoEventHandler.getInstance(this), false);
                entradaDeDados.setLeitorCartao(_leitor);
                entradaDeDados.habilitaLeitorCartao();
            }
        }
        return configuracaoPerifericos.getPerifericoLeitorCartao();
    }

    @Override
    public LeitorDocumento getLeitorDocumento() {
        return null;
    }

    /**
     * Registers the configured pinpad once, in the same way as getLeitorCartao: listener, store,
     * enable.
     */
    @Override
    public PinEMV getPinpad() throws ExcecaoPerifericos {

        if(entradaDeDados.getPin()==null){
            PinEMV _pin = configuracaoPerifericos.getPerifericoPin();
            if(_pin!=null) {
                _pin.addListener(PerifericoEventHandler.getInstance(this), false);
                entradaDeDados.setPin(_pin);
                entradaDeDados.habilitaPin();
            }

        }
        return configuracaoPerifericos.getPerifericoPin();
    }

    @Override
    public Scanner getScanner() {
        return null;
    }

    /**
     * Clears, remembers the layout and posts it. NOTIFY is used while a card or PIN read is
     * pending, so the capture screen gets new text without a new capture. A positive delay then
     * sleeps the calling thread for that many milliseconds; an interruption is only logged.
     */
    @Override
    public int imprimeDisplay(LayoutDisplay p_exibicao) {
        limpaDisplay();

        ultimoDisplay = p_exibicao;
        Message msg = new Message();
        msg.what = !leitorCartao && !leitorPin? EXIBE_DISPLAY : NOTIFY;
        msg.obj = p_exibicao;
        executaComando(msg);

        if(p_exibicao.getDelay()>0) {
            try {
                Thread.sleep(p_exibicao.getDelay());
            } catch (InterruptedException p_e) {
                Log.e(TAG,p_e.getMessage(),p_e);
            }
        }

        return OK;
    }

    @Override
    public void imprimeComDelayNaoBlocante(LayoutDisplay p_exibicao) {

    }

    /**
     * Returns -1 when no event arrives, when VOLTA ends the input or when nothing was typed.
     * Otherwise the typed digits are parsed, so "3" gives 3.
     */
    @Override
    public int imprimeMenu(LayoutMenu p_exibicao) throws ExcecaoNaoLocal {

        //envia a notificacao para apresentar um menu , manda o layout menu para tela
        Message msg = new Message();
        msg.what = EXIBE_MENU;
        msg.obj = p_exibicao;
        executaComando(msg);

        long[] _tipoCaptura = {1L};
        EventoTeclado eventoTeclado = (EventoTeclado)leDados(_tipoCaptura);
        if ( eventoTeclado == null){
            return -1;
        }

        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())){
            return -1;
        }

        String opcao = eventoTeclado.getStringLida();
        if ("".equals(opcao)){
            return -1;
        }
        return Integer.parseInt(opcao);
    }

    @Override
    public EventoTeclado imprimeMenu(LayoutMenu p_exibicaoMenu, String[] p_teclas, ConstantesApiAc.TipoCampo p_TipoCampo) {
        return null;
    }

    @Override
    protected Teclado getTeclado() {
        return null;
    }

    @Override
    protected Display getDisplay() {
        return null;
    }

    @Override
    public void liberarRecursos() throws ExcecaoPerifericos {
        liberarRecursos(true);
    }

    /**
     * For the pinpad, it is disabled and removed from EntradaDeDados before the device itself is
     * released. liberarSerial is passed to BibliotecaPinpad.liberaRecursos, and the pinpad is
     * unregistered from the configuration only when that flag is true. A loaded card reader is
     * released and unregistered whatever the flag.
     */
    @Override
    public void liberarRecursos(boolean liberarSerial) throws ExcecaoPerifericos {

        if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")) {
            if(entradaDeDados.getPin()!=null){
                entradaDeDados.desabilitaPin();
                entradaDeDados.setPin(null);
            }

            ((BibliotecaPinpad)configuracaoPerifericos.getPerifericoPin()).liberaRecursos(liberarSerial);
            if(liberarSerial) {
                configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
            }
        }

        if(configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")){

            if(entradaDeDados.getLeitorCartao()!=null){
                entradaDeDados.desabilitaLeitorCartao();
                entradaDeDados.setLeitorCartao(null);
            }
            
            ILeitorCartaoHandler leitor= configuracaoPerifericos.getPerifericoLeitorCartao();
            leitor.liberaRecursos();
            configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
        }
    }

    /**
     * Same sequence as liberarRecursos(true), except that the pinpad is released through
     * PinEMV.liberaRecursos() with no argument.
     */
    @Override
    public void liberarRecursosPinCartao() throws ExcecaoPerifericos {

        if (configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad")) {
            if(entradaDeDados.getPin()!=null){
                entradaDeDados.desabilitaPin();
                entradaDeDados.setPin(null);
            }
            PinEMV _pin=configuracaoPerifericos.getPerifericoPin();
            _pin.liberaRecursos();
            configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
        }

        if(configuracaoPerifericos.perifericoCarregado("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler")){

            if(entradaDeDados.getLeitorCartao()!=null){
                entradaDeDados.desabilitaLeitorCartao();
                entradaDeDados.setLeitorCartao(null);
            }

            ILeitorCartaoHandler leitor= configuracaoPerifericos.getPerifericoLeitorCartao();
            leitor.liberaRecursos();

            configuracaoPerifericos.liberaPeriferico("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
        }
    }

    /**
     * Posted with no payload. imprimeDisplay and capturaDado send it before their own message.
     */
    @Override
    public void limpaDisplay() {
        Message msg = new Message();
        msg.what = LIMPA_DISPLAY;
        executaComando(msg);
    }

    @Override
    public void eventoPOSTef(EventoDispositivoEntrada p_evento) {

    }

    /**
     * ExcecaoValorInvalido is rewrapped so that callers only have to handle ExcecaoNaoLocal.
     */
    private EventoDispositivoEntrada leDados(long[] p_leitura) throws ExcecaoNaoLocal {
    	try{
            return this.entradaDeDados.leValor(p_leitura);

    	}catch (ExcecaoValorInvalido p_excecaoValorInvalido){
    		throw new ExcecaoNaoLocal(p_excecaoValorInvalido);
    	}
    }

    public void setHandler(Handler p_handler){
        this.handler = p_handler;
    }
    /**
     * The same instance that capturaDado and confirmaDado reconfigure before each read.
     */
    public ParametrosEdicaoTeclado getParametroEdicaoTeclado(){
        return this.parametrosEdicaoTeclado;
    }

    /**
     * The same object leDados reads from and abort feeds ABORT events into.
     */
    public EntradaDeDados getEntradaDados(){
        return entradaDeDados;
    }
    public LayoutDisplay getUltimoDisplay(){
        return this.ultimoDisplay;
    }
    public void configTerminalInterno(boolean p_executado) {}
    @Override
    public EventoDispositivoEntrada capturaPOSTef(LayoutDisplay p_display) {
        return null;
    }
    @Override
    public boolean perifericoCarregado(String p_classePeriferico) {
        return this.configuracaoPerifericos.perifericoCarregado(p_classePeriferico);
    }
    @Override
    public void printPNG(String p_path, String p_imageName, String p_textMessage, byte[] p_imagem) throws ExcecaoNaoLocal {
    }

    /**
     * Only acts during a pending card or PIN read. It feeds EntradaDeDados a keyboard event whose
     * finishing key is "ABORT" and returns true; otherwise nothing is sent and it returns false.
     */
    public boolean abort(){
        //interrompe a leitura em andamento do cartao ou do pin

        if(leitorCartao){
            EventoTeclado eventoTeclado = new EventoTeclado("","ABORT",0);
            entradaDeDados.eventoOcorrido(eventoTeclado); // registra o evento de abort na entrada de dados
            return true;
        }

        if(leitorPin){
            EventoTeclado eventoTeclado = new EventoTeclado("","ABORT",0);
            entradaDeDados.eventoOcorrido(eventoTeclado); // registra o evento de abort na entrada de dados
            return true;
        }

        return false;
    }

    /**
     * Goes through imprimeDisplay, so it also clears the screen first, chooses EXIBE_DISPLAY or
     * NOTIFY and sleeps the layout's delay. It does nothing until some display has been stored.
     */
    public void imprimeUltimoDisplay(){
        if(this.ultimoDisplay!=null) {
            this.imprimeDisplay(this.ultimoDisplay);
        }
    }

}
