/*
 * Bridges the CTF Client engine and a subclass's screen. init stores the capture field and starts
 * the engine once per process with the pinpad driver picked for the device. It then wires up QR
 * code display and starts a CTFClientHandler for the Intent. The handler and the peripheral
 * controller post Messages to a main-thread Handler, and trataMensagem turns them into
 * CTFClientCallbacks calls. It also records what the user is being asked in capturando,
 * capturandoPinpad and resultadoPendente, which onOk, onCancel and the menu callbacks read before
 * answering through responde as a keyboard event in the controller's data input.
 */
package br.com.minonia.libctfclient.integration.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.CTFClientHandler;
import br.com.minonia.libctfclient.config.logger.MinoniaLoggerFactoryAndroid;
import br.com.minonia.libctfclient.device.FileDevice;
import br.com.minonia.libctfclient.perifericos.BibliotecaCompartilhadaBluetooth;
import br.com.minonia.libctfclient.perifericos.BibliotecaCompartilhadaIngenico;
import br.com.minonia.libctfclient.perifericos.BibliotecaCompartilhadaNewland;
import br.com.minonia.libctfclient.perifericos.BibliotecaCompartilhadaP2;
import br.com.minonia.libctfclient.perifericos.Captura;
import br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler;
import br.com.minonia.libctfclient.perifericos.smartpos.MenuPinpadCallback;
import br.com.minonia.libctfclient.ui.CTFClientCallbacks;
import br.com.minonia.libctfclient.ui.CallbacksQrCodeFromClient;
import br.com.minonia.libctfclient.ui.ControlQrCode;
import br.com.minonia.libctfclient.ui.QrCodeGeneratorAndroid;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.FormaPagtoUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.fensaro.ctfclient.servicos.AndroidUtil;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.ArrayList;
import java.util.List;

/**
 * Base das telas de transacao do CTF Client. Inicia o CTF Client uma vez por processo, executa o
 * CTFClientHandler com a Intent recebida, converte as mensagens do handler em chamadas de
 * CTFClientCallbacks e devolve as respostas do usuario pela entrada de dados do controlador de
 * perifericos.
 */
public abstract class CustomViewCTFClientActivity extends AppCompatActivity implements CTFClientCallbacks, MenuPinpadCallback {


    /**
     * Joined with a driver class name to form the fully qualified name that
     * getBibliotecaCompartilhada returns and the engine receives.
     */
    private static final String PACOTE_PERIFERICOS = "br.com.minonia.libctfclient.perifericos.";

    /** tecla que confirma a entrada */
    private static final String TECLA_ENTRA = "ENTRA";

    /** tecla que volta/cancela a entrada */
    private static final String TECLA_VOLTA = "VOLTA";

    /** codigo de retorno devolvido quando o terminal nao esta configurado */
    private static final int RETORNO_NAO_CONFIGURADO = 30;

    /**
     * Set in init; exibeCaptura clears it and onOk sends its text, so init must run before any
     * CAPTURA message is handled.
     */
    private EditText mCaptura;

    /** ha uma captura de teclado aguardando confirmacao */
    private boolean capturando;

    /** ha uma leitura de cartao ou senha no pinpad em andamento */
    private boolean capturandoPinpad;

    /** resposta pendente dos botoes de confirmacao */
    private Result resultadoPendente;

    /**
     * Bound to the main looper, so every Message is handled on the UI thread one at a time,
     * whatever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            trataMensagem(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Recebe o campo de captura da tela, inicia o CTF Client e executa a transacao da Intent.
     */
    protected void init(EditText captura) {
        // Stored before anything starts, because exibeCaptura and onOk use it as soon as messages
        // flow.
        this.mCaptura = captura;
        // getBibliotecaCompartilhada is evaluated before iniciaCTFClient checks for a running
        // engine, so the driver init calls repeat on every init while the engine itself starts
        // only once.
        iniciaCTFClient(getBibliotecaCompartilhada(getApplicationContext()));
        ControlQrCode controlQrCode = ControlQrCode.getInstance();
        // The callbacks go onto the shared ControlQrCode instance on every init, so the latest
        // screen replaces those set by an earlier one.
        controlQrCode.setCallbacks(new CallbacksQrCodeFromClient() {
            @Override
            public void showQrCode(Bitmap bitMap, String message, String messageQrCodeUP, String messageQrCodeDown) {
                runOnUiThread(() -> CustomViewCTFClientActivity.this.showQrCode(bitMap, message, messageQrCodeUP, messageQrCodeDown));
            }

            @Override
            public void closeQrCode() {
                runOnUiThread(CustomViewCTFClientActivity.this::closeQrCode);
            }
        });
        // 240 dp converted to pixels; at density 2.0 the image side is 480 px.
        controlQrCode.setSizeOfQrCodeImage((int) (240 * getResources().getDisplayMetrics().density));
        // Started last, after the engine and QR setup, with this Handler as the channel for its
        // Messages.
        new CTFClientHandler(this, handler, getIntent()).start();
    }

    /**
     * Inicia o CTF Client com os handlers Android e o driver de pinpad deste dispositivo. O nucleo
     * e unico por processo, por isso so e iniciado na primeira transacao.
     */
    private void iniciaCTFClient(String bibliotecaCompartilhada) {
        // A running engine means an earlier screen already did the setup below, including the work
        // directory.
        if (AndroidUtil.getCTFClient() != null) {
            return;
        }
        Context context = getApplicationContext();
        // Set before the engine starts, so later FileDevice paths fall under the application's
        // files directory instead of the temp dir.
        FileDevice.INSTANCE.setDefaultWorkdir(context);
        AndroidUtil.startCTFClient(
                new MinoniaLoggerFactoryAndroid(PrefsUtil.getIsLogsSavedToFiles(context)),
                "br.com.minonia.libctfclient.config.ConfCTFClientAndroidHandler",
                "br.com.minonia.libctfclient.perifericos.ControladorPerifericosAndroidHandler",
                bibliotecaCompartilhada,
                new QrCodeGeneratorAndroid(ControlQrCode.getInstance()));
    }

    /**
     * Escolhe o driver de pinpad pelo modelo do dispositivo e pela configuracao: pinpad nativo do
     * terminal, USB, ou Bluetooth (o pinpad pareado nas configuracoes), e o inicia com esta tela. O
     * driver e carregado por nome, como o CTF Client o carrega.
     */
    private String getBibliotecaCompartilhada(Context context) {
        // The checks run in order and the first match wins; a device matching none of them falls
        // back to the Bluetooth driver.
        if (DeviceUtil.isSolralioCarbon()) {
            return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaSolralioCarbon";
        } else if (DeviceUtil.isAndroidSerial(context)) {
            return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaSerial";
        } else if (DeviceUtil.isNewland()) {
            // Two of the drivers receive this activity itself plus the pin prompt setting, while
            // the third gets the application context and the activity; all of these init calls
            // happen before the engine is started or found running.
            BibliotecaCompartilhadaNewland.init(this, this, PrefsUtil.getPromptPinPad(context));
            return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaNewland";
        } else if (DeviceUtil.isP2()) {
            BibliotecaCompartilhadaP2.init(this, this, PrefsUtil.getPromptPinPad(context));
            return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaP2";
        } else if (DeviceUtil.isAPOS() || DeviceUtil.isAXIUM()) {
            BibliotecaCompartilhadaIngenico.init(context, this);
            return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaIngenico";
        }
        // BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, and that
        // value is passed on unchanged.
        BibliotecaCompartilhadaBluetooth.init(context, BluetoothAdapter.getDefaultAdapter());
        return PACOTE_PERIFERICOS + "BibliotecaCompartilhadaBluetooth";
    }

    /**
     * Mensagem que o pinpad integrado pede para exibir na tela.
     */
    @Override
    public void onDisplayPinpad(String[] linhas) {
        // runOnUiThread runs the display at once when called on the UI thread and posts it
        // otherwise, so the driver may call from any thread.
        runOnUiThread(() -> onShowDisplay(String.join("\n", linhas)));
    }

    /**
     * Menu que o pinpad integrado pede para exibir: o indice escolhido volta ao driver.
     */
    @Override
    public void onShowMenuPinpad(LayoutMenu layoutMenu, MenuResultPinpad menuResultPinpad) {
        // The chosen index goes back to the driver unchanged, without the key or 1-based option
        // mapping that exibeMenu applies.
        final List<ItemMenu> itensMenu = layoutMenu.getItens();
        String[] itens = new String[itensMenu.size()];
        for (int i = 0; i < itens.length; i++) {
            itens[i] = itensMenu.get(i).getTexto();
        }
        runOnUiThread(() -> onShowMenu(layoutMenu.getTitulo(), itens, new MenuResult() {
            @Override
            public void setResult(int item) {
                menuResultPinpad.setResult(item);
            }

            @Override
            public void cancel() {
                menuResultPinpad.cancel();
            }
        }));
    }

    private ControladorPerifericosAndroidHandler getControlador() {
        // The cast holds because iniciaCTFClient names ControladorPerifericosAndroidHandler as the
        // peripheral handler class.
        return (ControladorPerifericosAndroidHandler) AndroidUtil.getControladorPerifericos().getHandeler();
    }

    /**
     * Envia ao CTF Client a tecla digitada, com o texto lido.
     */
    private void responde(String texto, String tecla) {
        // The event carries the text, the key and the text length; for example, responde("1",
        // TECLA_ENTRA) sends text "1", key ENTRA and length 1.
        getControlador().getEntradaDados().eventoOcorrido(new EventoTeclado(texto, tecla, texto.length()));
    }

    /**
     * Converte as mensagens do CTFClientHandler e do controlador de perifericos em chamadas de tela.
     */
    protected void trataMensagem(Message msg) {
        // The four display messages share exibeDisplay with msg.obj as a LayoutDisplay; codes not
        // listed are ignored.
        switch (msg.what) {
            case ControladorPerifericosAndroidHandler.EXIBE_DISPLAY:
            case ControladorPerifericosAndroidHandler.EXIBE_TITULO_MENU:
            case ControladorPerifericosAndroidHandler.NOTIFY:
            case CTFClientHandler.DISPLAY_CTFCLIENT_HANDLER:
                exibeDisplay((LayoutDisplay) msg.obj);
                break;
            case ControladorPerifericosAndroidHandler.LIMPA_DISPLAY:
                onClean();
                break;
            case ControladorPerifericosAndroidHandler.EXIBE_MENU:
                exibeMenu((LayoutMenu) msg.obj);
                break;
            case ControladorPerifericosAndroidHandler.CONFIRMA_DADO:
                exibeDisplay((LayoutDisplay) msg.obj);
                // Kept in resultadoPendente so onOk and onCancel reach it: ok sends an empty ENTRA
                // and cancel an empty VOLTA.
                resultadoPendente = new Result() {
                    @Override
                    public void ok() {
                        responde("", TECLA_ENTRA);
                    }

                    @Override
                    public void cancel() {
                        responde("", TECLA_VOLTA);
                    }
                };
                onShowConfirmationButtons(true, true, true, resultadoPendente);
                break;
            case ControladorPerifericosAndroidHandler.CAPTURA:
                exibeCaptura((Captura) msg.obj);
                break;
            // Both answers send ENTRA and differ only in the option text. This Result is not
            // stored in resultadoPendente, so onOk and onCancel do not answer this question.
            case ControladorPerifericosAndroidHandler.CANCELAR:
                // O menu de cancelamento le a opcao 1 (cancelar a operacao) ou 2 (continuar).
                onShowQuestionAbort(getString(R.string.libctfclient_cancelar_operacao), new Result() {
                    @Override
                    public void ok() {
                        responde("1", TECLA_ENTRA);
                    }

                    @Override
                    public void cancel() {
                        responde("2", TECLA_ENTRA);
                    }
                });
                break;
            case ControladorPerifericosAndroidHandler.CAPTURA_CARTAO:
                // While set, onCancel aborts the controller instead of answering keyboard input;
                // CAPTURA_PERIFERICO_OK clears it.
                capturandoPinpad = true;
                // Here msg.obj is a Captura, while CAPTURA_PIN sends a LayoutDisplay directly.
                exibeDisplay(((Captura) msg.obj).getLayoutDisplay());
                onShowTransactionState(TransactionState.insert_card);
                onShowConfirmationButtons(true, false, true, null);
                break;
            case ControladorPerifericosAndroidHandler.CAPTURA_PIN:
                capturandoPinpad = true;
                exibeDisplay((LayoutDisplay) msg.obj);
                onShowTransactionState(TransactionState.wait_for_password);
                onShowConfirmationButtons(true, false, true, null);
                break;
            case ControladorPerifericosAndroidHandler.CAPTURA_PERIFERICO_OK:
                // Clearing the flag returns onCancel to its other branches, and the buttons are
                // hidden while authorization is requested.
                capturandoPinpad = false;
                onShowConfirmationButtons(false, false, false, null);
                onShowTransactionState(TransactionState.requesting_authorization);
                break;
            case CTFClientHandler.EXIBE_MENU_PAGTO_CTFCLIENT_HANDLER:
                // arg1 carries the operation whose payment options are offered.
                exibeMenuFormaPagamento(msg.arg1);
                break;
            case CTFClientHandler.CONFIGURA_CTFCLIENT_HANDLER:
                terminalNaoConfigurado();
                break;
            default:
                break;
        }
    }

    private void exibeDisplay(LayoutDisplay layoutDisplay) {
        // A null layout leaves the screen unchanged.
        if (layoutDisplay == null) {
            return;
        }
        StringBuilder texto = new StringBuilder();
        for (Linha linha : layoutDisplay.getLinhas()) {
            // Newlines go only between lines: lines A and B give "A\nB", with no trailing break.
            if (texto.length() > 0) {
                texto.append("\n");
            }
            texto.append(linha.getTexto());
        }
        onShowDisplay(texto.toString());
        // Without an image, the current state image is left as it is.
        if (layoutDisplay.getImagem() != null) {
            onShowTransactionState(getTransactionState(layoutDisplay.getImagem()));
        }
    }

    /**
     * Both card reading images map to insert_card; any image not listed maps to none, which
     * removes the state image.
     */
    private static TransactionState getTransactionState(LayoutDisplay.imagens imagem) {
        switch (imagem) {
            case aguarde_pinpad:
                return TransactionState.initializing_pinpad;
            case leitura_cartao:
            case inserir_cartao:
                return TransactionState.insert_card;
            case remover_cartao:
                return TransactionState.remove_card;
            case aguarde_senha:
                return TransactionState.wait_for_password;
            case erro_pinpad:
                return TransactionState.pinpad_error;
            case aguarde_autorizacao:
                return TransactionState.requesting_authorization;
            case autorizacao_aprovada:
                return TransactionState.success_authorization;
            default:
                return TransactionState.none;
        }
    }

    private void exibeCaptura(Captura captura) {
        exibeDisplay(captura.getLayoutDisplay());
        // A missing field type means an empty mask, and a null mask from the type is treated as
        // numeric too.
        String mascara = captura.getTipoCampo() != null ? captura.getTipoCampo().getMascaraEdicao() : "";
        // Mascaras com '@' ou '&' aceitam letras; as demais, so numeros.
        boolean alfanumerico = mascara != null && (mascara.indexOf('@') >= 0 || mascara.indexOf('&') >= 0);
        // capturando sends the next onOk or onCancel to this capture, and the field is cleared so
        // a previous entry is not resent.
        capturando = true;
        mCaptura.setText("");
        onShowDataCapture(true);
        // For example, a mask of "&&&" opens the alphanumeric keyboard and "###" the signed
        // numeric one.
        onShowKeyboard(true, alfanumerico ? InputType.alphaNumeric : InputType.numberSigned);
        onShowConfirmationButtons(true, true, true, null);
    }

    private void exibeMenu(LayoutMenu layoutMenu) {
        final List<ItemMenu> itensMenu = layoutMenu.getItens();
        String[] itens = new String[itensMenu.size()];
        for (int i = 0; i < itens.length; i++) {
            itens[i] = itensMenu.get(i).getTexto();
        }
        onShowMenu(layoutMenu.getTitulo(), itens, new MenuResult() {
            @Override
            public void setResult(int item) {
                // A opcao e a tecla do item ou, sem ela, sua posicao a partir de 1.
                String tecla = itensMenu.get(item).getTeclaFinalizadora();
                // item is 0-based: choosing the third item with no tecla sends "3".
                responde(tecla != null && !tecla.isEmpty() ? tecla : String.valueOf(item + 1), TECLA_ENTRA);
            }

            @Override
            public void cancel() {
                responde("", TECLA_VOLTA);
            }
        });
    }

    /**
     * Menu das formas de pagamento de um servico: a opcao lida e 0 (cancela), 1 (dinheiro, sem
     * outra transacao) ou o codigo da operacao de pagamento.
     */
    private void exibeMenuFormaPagamento(int operacao) {
        // codigos is kept in step with itens, so the index the menu returns picks the matching
        // code; with only debit and credit allowed, item 1 sends "112".
        final List<String> codigos = new ArrayList<>();
        List<String> itens = new ArrayList<>();
        if (FormaPagtoUtil.isFormaPagtoDinheiro(this, operacao)) {
            codigos.add("1");
            itens.add(getString(R.string.libctfclient_recarga_pagto_dinheiro));
        }
        if (FormaPagtoUtil.isFormaPagtoDebito(this, operacao)) {
            codigos.add("101");
            itens.add(getString(R.string.libctfclient_recarga_pagto_debito));
        }
        if (FormaPagtoUtil.isFormaPagtoCredito(this, operacao)) {
            codigos.add("112");
            itens.add(getString(R.string.libctfclient_recarga_pagto_credito));
        }
        // When no option is allowed the list is empty, and only cancel, sending "0", can answer.
        onShowMenu(new String[] {getString(R.string.libctfclient_forma_pagamento)}, itens.toArray(new String[0]),
                new MenuResult() {
                    @Override
                    public void setResult(int item) {
                        responde(codigos.get(item), TECLA_ENTRA);
                    }

                    @Override
                    public void cancel() {
                        responde("0", TECLA_ENTRA);
                    }
                });
    }

    /**
     * Sem terminal e host configurados nao ha transacao: a tela devolve o retorno com a mensagem.
     */
    private void terminalNaoConfigurado() {
        // The text shown and the one returned in the DISPLAY extra are the same string.
        String mensagem = "Terminal não configurado.";
        onShowDisplay(mensagem);
        Intent resposta = new Intent();
        resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", RETORNO_NAO_CONFIGURADO);
        resposta.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY", new String[] {mensagem});
        setResult(RESULT_CANCELED, resposta);
        finish();
    }

    /**
     * Botao OK: confirma a captura com o texto digitado, ou a pergunta pendente.
     */
    public void onOk() {
        // The capture branch is checked first, so a pending question is answered only when no
        // capture is open.
        if (capturando) {
            capturando = false;
            onShowDataCapture(false);
            onShowKeyboard(false, null);
            responde(mCaptura.getText().toString(), TECLA_ENTRA);
        } else if (resultadoPendente != null) {
            // resultadoPendente is cleared before ok runs, so a second tap cannot answer twice and
            // a question set during ok is kept.
            Result result = resultadoPendente;
            resultadoPendente = null;
            result.ok();
        }
    }

    /**
     * Botao cancelar: interrompe a leitura no pinpad, ou volta da captura ou da pergunta pendente.
     */
    public void onCancel() {
        // Order matters: a pinpad read is aborted first, then an open capture is answered with
        // VOLTA, and only then a pending question is cancelled.
        if (capturandoPinpad) {
            capturandoPinpad = false;
            getControlador().abort();
        } else if (capturando) {
            capturando = false;
            onShowDataCapture(false);
            onShowKeyboard(false, null);
            responde("", TECLA_VOLTA);
        } else if (resultadoPendente != null) {
            Result result = resultadoPendente;
            resultadoPendente = null;
            result.cancel();
        }
    }

    /**
     * Imagem exibida junto a captura; a tela que a mostra sobrescreve este metodo.
     */
    public void onBindImageDataCapture(Drawable drawableImage) {
    }

    /**
     * Mostra a imagem da fase da transacao; none a remove.
     */
    @Override
    public void onShowTransactionState(TransactionState state) {
        int imagem;
        switch (state) {
            case requesting_authorization:
                imagem = R.drawable.requesting_authorization;
                break;
            case initializing_pinpad:
                imagem = R.drawable.initializing_pinpad;
                break;
            case wait_for_password:
                imagem = R.drawable.wait_for_password;
                break;
            case insert_card:
                imagem = R.drawable.insert_card;
                break;
            // getTransactionState never returns transaction_init, so this image appears only when
            // another caller passes that state.
            case transaction_init:
                imagem = R.drawable.transaction_init;
                break;
            case pinpad_error:
                imagem = R.drawable.pinpad_error;
                break;
            case remove_card:
                imagem = R.drawable.remove_card;
                break;
            case success_authorization:
                imagem = R.drawable.success_authorization;
                break;
            // none, and any state without its own image, clears the image through
            // onBindImageDataCapture(null).
            default:
                onBindImageDataCapture(null);
                return;
        }
        onBindImageDataCapture(getDrawable(imagem));
    }

    /**
     * Ativa ou desativa os botoes de controle, que respondem ao resultado informado.
     */
    @Override
    public void onShowKeyboardControl(boolean ativar, Result result) {
        // Deactivating drops any pending answer, so onOk and onCancel then act only on an open
        // capture or a pinpad read.
        resultadoPendente = ativar ? result : null;
        onShowConfirmationButtons(ativar, ativar, ativar, result);
    }
}
