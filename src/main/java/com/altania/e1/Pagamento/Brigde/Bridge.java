/*
 * Exposes a flat set of static entry points that forward each call to one of three shared
 * implementation objects: payment and configuration calls go to the bridge implementation, layout
 * and printing calls go to the printer implementation, and appearance settings go to the
 * personalization implementation. Every method follows the same sequence: it records entry under
 * TAG with its own name, makes exactly one delegated call, hands the result to the bridge object's
 * return logger, and passes the result back unchanged. The payment operations come in three
 * calling styles. A plain form returns a String. A Ref form returns an int code alongside a
 * caller-supplied StringRef. An Arq form returns an int code and takes a configuration file path.
 * No state is kept here beyond the three static instances and the TAG constant, and every caller
 * shares them.
 */
package com.altania.e1.Pagamento.Brigde;

import com.altania.e1.Impressora.Utilidades.StringRef;
import com.altania.e1.Pagamento.Utils;

public class Bridge {

    /**
     * Declared before the other two fields because Java runs static initializers in textual order;
     * moving it below them would pass null into their constructors. It is also the only object
     * used for return logging, so log output for printer and personalization calls goes through it
     * as well.
     */
    private final static ImplementacaoBridge bridge = new ImplementacaoBridge();
    /**
     * Built around the same bridge instance rather than one of its own, so printing operations and
     * payment operations share whatever state that instance holds.
     */
    private final static ImplementacaoPrinter printer = new ImplementacaoPrinter(bridge);
    /**
     * Shares the bridge instance in the same way as the printer field. Both wrappers are created
     * once, when the class is first initialized, and are reused for every call.
     */
    private final static ImplementacaoPersonalizacao personalizacao = new ImplementacaoPersonalizacao(bridge);

    /**
     * Public log tag passed to Utils.logarEntrada on every entry. The method-name strings logged
     * beside it are literals, so renaming a method here means updating its literal too.
     */
    public final static String TAG = "Bridge";

    public static String GetServer() {
        // Entry is logged before the delegated call and the return only after it. If the
        // implementation throws, the log shows an entry with no matching return, and the exception
        // reaches the caller untouched.
        Utils.logarEntrada(TAG, "GetServer");
        String resultado = bridge.GetServer();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String SetServer(String host, int porta, int timeout) {
        Utils.logarEntrada(TAG, "SetServer");
        // The trailing true is fixed here, so callers of this String form cannot choose that flag;
        // SetServerRef and SetServerArq pass no such flag at all.
        String resultado = bridge.SetServer(host, porta, timeout, true);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String SetSenha(String senha, boolean persistir) {
        Utils.logarEntrada(TAG, "SetSenha");
        // persistir is forwarded as given, while the extra trailing flag is again fixed to true,
        // as in SetServer.
        String resultado = bridge.SetSenha(senha, persistir, true);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String GetTimeout() {
        Utils.logarEntrada(TAG, "GetTimeout");
        String resultado = bridge.GetTimeout();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String SetTimeout(int timeout) {
        Utils.logarEntrada(TAG, "SetTimeout");
        // Same pattern: timeout passes through without any range check in this class, and the
        // trailing flag is fixed to true.
        String resultado = bridge.SetTimeout(timeout, true);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ConsultarStatus() {
        Utils.logarEntrada(TAG, "ConsultarStatus");
        // The String result is logged and returned as the same reference, so nothing here parses
        // or alters it.
        String resultado = bridge.ConsultarStatus();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ConsultarUltimaTransacao(String descricao) {
        Utils.logarEntrada(TAG, "ConsultarUltimaTransacao");
        // The String result goes to the return logger and back to the caller without any parsing
        // here.
        String resultado = bridge.ConsultarUltimaTransacao(descricao);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ImprimirCupomSat(String cfe) {
        Utils.logarEntrada(TAG, "ImprimirCupomSat");
        String resultado = bridge.ImprimirCupomSat(cfe);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ImprimirCupomSatCancelamento(String cfe, String cfeCanc) {
        Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamento");
        String resultado = bridge.ImprimirCupomSatCancelamento(cfe, cfeCanc);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ImprimirCupomNfce(String cfe, int coo, String caminhoCfe) {
        Utils.logarEntrada(TAG, "ImprimirCupomNfce");
        String resultado = bridge.ImprimirCupomNfce(cfe, coo, caminhoCfe);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String SetSenhaServer(String senha, boolean persistir) {
        Utils.logarEntrada(TAG, "SetSenhaServer");
        // Unlike SetSenha, this call passes no fixed trailing flag; only the two caller values
        // reach the implementation.
        String resultado = bridge.SetSenhaServer(senha, persistir);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String IniciaVenda(int numReqSitef, String formatoTelaDestino, String dadosDiversos) {
        Utils.logarEntrada(TAG, "IniciaVenda");
        // numReqSitef and the two string arguments are forwarded untouched; any rule for the
        // request number is applied by the implementation, not here.
        String resultado = bridge.IniciaVenda(numReqSitef, formatoTelaDestino, dadosDiversos);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String IniciaVendaDebito(int numReqSitef, String formatoTelaDestino, String dadosDiversos) {
        Utils.logarEntrada(TAG, "IniciaVendaDebito");
        String resultado = bridge.IniciaVendaDebito(numReqSitef, formatoTelaDestino, dadosDiversos);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String IniciaVendaCredito(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas,
                                            int tipoParcelamento) {
        Utils.logarEntrada(TAG, "IniciaVendaCredito");
        // The credit variant adds installment count and installment type to the three arguments
        // shared with IniciaVenda and IniciaVendaDebito, all forwarded in the same order.
        String resultado = bridge.IniciaVendaCredito(numReqSitef, formatoTelaDestino, dadosDiversos, numParcelas, tipoParcelamento);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String IniciaCancelamentoVenda(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda,
                                                 String modalidade) {
        Utils.logarEntrada(TAG, "IniciaCancelamentoVenda");
        // The three trailing String parameters are forwarded by position only, so swapping two of
        // them at a call site would still compile and reach the implementation in the wrong roles.
        String resultado = bridge.IniciaCancelamentoVenda(numReq, formatoTelaDestino, dadosDiversos, cupomVenda, modalidade);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String IniciaOperacaoAdministrativa(int numRequisicao, String formatoTelaDestino, int tipoOperacao) {
        Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativa");
        // tipoOperacao is an int forwarded as-is; this class defines no set of accepted values.
        String resultado = bridge.IniciaOperacaoAdministrativa(numRequisicao, formatoTelaDestino, tipoOperacao);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static int GetServerRef(StringRef buffer) {
        Utils.logarEntrada(TAG, "GetServerRef");
        // Ref forms return an int code and hand the caller's StringRef straight to the
        // implementation. The same object is then passed to the return logger, so the logged text
        // is whatever the implementation left in it. The caller must supply the buffer; nothing
        // here creates or checks it.
        int retorno = bridge.GetServerRef(buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int SetServerRef(String host, int porta, int timeout, StringRef buffer) {
        Utils.logarEntrada(TAG, "SetServerRef");
        // Unlike SetServer, no fixed trailing flag is passed; the buffer takes the last argument
        // position instead.
        int retorno = bridge.SetServerRef(host, porta, timeout, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int SetSenhaRef(String senha, boolean persistir, StringRef buffer) {
        Utils.logarEntrada(TAG, "SetSenhaRef");
        // persistir and the buffer are forwarded; compare SetSenha, which also adds a fixed true.
        int retorno = bridge.SetSenhaRef(senha, persistir, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int GetTimeoutRef(StringRef buffer) {
        Utils.logarEntrada(TAG, "GetTimeoutRef");
        int retorno = bridge.GetTimeoutRef(buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int SetTimeoutRef(int timeout, StringRef buffer) {
        Utils.logarEntrada(TAG, "SetTimeoutRef");
        int retorno = bridge.SetTimeoutRef(timeout, buffer);
        bridge.logarRetorno(retorno, buffer);
        return retorno;
    }

    public static int ConsultarStatusRef(StringRef buffer) {
        Utils.logarEntrada(TAG, "ConsultarStatusRef");
        int retorno = bridge.ConsultarStatusRef(buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int ConsultarUltimaTransacaoRef(String path, StringRef buffer) {
        Utils.logarEntrada(TAG, "ConsultarUltimaTransacaoRef");
        int retorno = bridge.ConsultarUltimaTransacaoRef(path, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int ImprimirCupomSatRef(String path, StringRef buffer) {
        Utils.logarEntrada(TAG, "ImprimirCupomSatRef");
        int retorno = bridge.ImprimirCupomSatRef(path, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int ImprimirCupomSatCancelamentoRef(String path, String cfeCanc, StringRef buffer) {
        Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamentoRef");
        // Two String inputs precede the buffer, and argument order is the only thing tying each
        // string to its role.
        int retorno = bridge.ImprimirCupomSatCancelamentoRef(path, cfeCanc, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int ImprimirCupomNfceRef(String path, int coo, String caminhoCfe, StringRef buffer) {
        Utils.logarEntrada(TAG, "ImprimirCupomNfceRef");
        // The int coo sits between two Strings, so only that ordering compiles against this
        // signature.
        int retorno = bridge.ImprimirCupomNfceRef(path, coo, caminhoCfe, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int SetSenhaServerRef(String senha, boolean persistir, StringRef buffer) {
        Utils.logarEntrada(TAG, "SetSenhaServerRef");
        // Like SetSenhaServer, no fixed flag is added; the buffer is simply appended after
        // persistir.
        int retorno = bridge.SetSenhaServerRef(senha, persistir, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int IniciaVendaRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, StringRef buffer) {
        Utils.logarEntrada(TAG, "IniciaVendaRef");
        int retorno = bridge.IniciaVendaRef(numReqSitef, formatoTelaDestino, dadosDiversos, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int IniciaVendaDebitoRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, StringRef buffer) {
        Utils.logarEntrada(TAG, "IniciaVendaDebitoRef");
        int retorno = bridge.IniciaVendaDebitoRef(numReqSitef, formatoTelaDestino, dadosDiversos, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int IniciaVendaCreditoRef(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas, int tipoParcelamento, StringRef buffer) {
        Utils.logarEntrada(TAG, "IniciaVendaCreditoRef");
        // Six arguments are forwarded in the same order as IniciaVendaCredito, with the buffer
        // appended last, which is the convention for every Ref form in this class.
        int retorno = bridge.IniciaVendaCreditoRef(numReqSitef, formatoTelaDestino, dadosDiversos, numParcelas, tipoParcelamento, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int IniciaCancelamentoVendaRef(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda, String modalidade, StringRef buffer) {
        Utils.logarEntrada(TAG, "IniciaCancelamentoVendaRef");
        int retorno = bridge.IniciaCancelamentoVendaRef(numReq, formatoTelaDestino, dadosDiversos, cupomVenda, modalidade, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int IniciaOperacaoAdministrativaRef(int numRequisicao, String formatoTelaDestino, int tipoOperacao, StringRef buffer) {
        Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativaRef");
        int retorno = bridge.IniciaOperacaoAdministrativaRef(numRequisicao, formatoTelaDestino, tipoOperacao, buffer);
        bridge.logarRetorno(retorno, buffer);

        return retorno;
    }

    public static int GetServerArq(String pathConfiguracao) {
        Utils.logarEntrada(TAG, "GetServerArq");
        // Arq forms pass the configuration path to the implementation and then log the return code
        // together with that same path, not any result text. The log therefore records which file
        // was used rather than what was read or written.
        int retorno = bridge.GetServerArq(pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int SetServerArq(String host, int porta, int timeout, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "SetServerArq");
        // Same host, port and timeout inputs as SetServerRef, with the configuration path
        // replacing the buffer as the last argument.
        int retorno = bridge.SetServerArq(host, porta, timeout, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int SetSenhaArq(String senha, boolean persistir, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "SetSenhaArq");
        // persistir is forwarded with no fixed flag added, matching SetSenhaRef rather than
        // SetSenha.
        int retorno = bridge.SetSenhaArq(senha, persistir, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int GetTimeoutArq(String pathConfiguracao) {
        Utils.logarEntrada(TAG, "GetTimeoutArq");
        int retorno = bridge.GetTimeoutArq(pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int SetTimeoutArq(int timeout, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "SetTimeoutArq");
        int retorno = bridge.SetTimeoutArq(timeout, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int ConsultarStatusArq(String pathConfiguracao) {
        Utils.logarEntrada(TAG, "ConsultarStatusArq");
        int retorno = bridge.ConsultarStatusArq(pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int ConsultarUltimaTransacaoArq(String path, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "ConsultarUltimaTransacaoArq");
        // Two paths reach the implementation, path first and pathConfiguracao last, but only
        // pathConfiguracao is logged.
        int retorno = bridge.ConsultarUltimaTransacaoArq(path, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int ImprimirCupomSatArq(String path, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "ImprimirCupomSatArq");
        int retorno = bridge.ImprimirCupomSatArq(path, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int ImprimirCupomSatCancelamentoArq(String path, String cfeCanc, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "ImprimirCupomSatCancelamentoArq");
        int retorno = bridge.ImprimirCupomSatCancelamentoArq(path, cfeCanc, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int ImprimirCupomNfceArq(String path, int coo, String caminhoCfe, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "ImprimirCupomNfceArq");
        int retorno = bridge.ImprimirCupomNfceArq(path, coo, caminhoCfe, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int SetSenhaServerArq(String senha, boolean persistir, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "SetSenhaServerArq");
        int retorno = bridge.SetSenhaServerArq(senha, persistir, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciaVendaArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "IniciaVendaArq");
        int retorno = bridge.IniciaVendaArq(numReqSitef, formatoTelaDestino, dadosDiversos, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciaVendaDebitoArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "IniciaVendaDebitoArq");
        int retorno = bridge.IniciaVendaDebitoArq(numReqSitef, formatoTelaDestino, dadosDiversos, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciaVendaCreditoArq(int numReqSitef, String formatoTelaDestino, String dadosDiversos, int numParcelas, int tipoParcelamento, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "IniciaVendaCreditoArq");
        // Mirrors IniciaVendaCreditoRef argument for argument, with the configuration path where
        // the buffer was.
        int retorno = bridge.IniciaVendaCreditoArq(numReqSitef, formatoTelaDestino, dadosDiversos, numParcelas, tipoParcelamento, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciaCancelamentoVendaArq(int numReq, String formatoTelaDestino, String dadosDiversos, String cupomVenda, String modalidade, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "IniciaCancelamentoVendaArq");
        int retorno = bridge.IniciaCancelamentoVendaArq(numReq, formatoTelaDestino, dadosDiversos, cupomVenda, modalidade, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciaOperacaoAdministrativaArq(int numRequisicao, String formatoTelaDestino, int tipoOperacao, String pathConfiguracao) {
        Utils.logarEntrada(TAG, "IniciaOperacaoAdministrativaArq");
        // Like every Arq method, the int code is returned unchanged after logging.
        int retorno = bridge.IniciaOperacaoAdministrativaArq(numRequisicao, formatoTelaDestino, tipoOperacao, pathConfiguracao);
        bridge.logarRetorno(retorno, pathConfiguracao);

        return retorno;
    }

    public static int IniciarConfigLayout() {
        Utils.logarEntrada(TAG, "IniciarConfigLayout");
        // Printer calls are delegated to the printer object but logged through
        // bridge.logarRetorno. For int results this uses the overload that takes only the code,
        // with no buffer or path.
        int retorno = printer.IniciarConfigLayout();
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarTexto(String texto, int tamanho, int posicao) {
        Utils.logarEntrada(TAG, "AdicionarTexto");
        // texto, tamanho and posicao pass straight through; this class applies no limit on text
        // length or on the numeric values.
        int retorno = printer.AdicionarTexto(texto, tamanho, posicao);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarHTML(String html) {
        Utils.logarEntrada(TAG, "AdicionarHTML");
        int retorno = printer.AdicionarHTML(html);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarQuebraDeLinha(int quantidadeLinhas) {
        Utils.logarEntrada(TAG, "AdicionarQuebraDeLinha");
        // quantidadeLinhas is forwarded as given, including zero or negative values; any handling
        // of those happens in the printer implementation.
        int retorno = printer.AdicionarQuebraDeLinha(quantidadeLinhas);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int LimparLayout() {
        Utils.logarEntrada(TAG, "LimparLayout");
        int retorno = printer.LimparLayout();
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarCodigoBarras(int tipo, String valor, int largura, int altura, int posicaoTexto) {
        Utils.logarEntrada(TAG, "AdicionarCodigoBarras");
        // Five arguments, four of them ints, are forwarded in a fixed order that must match the
        // printer implementation. The compiler cannot tell tipo, largura, altura and posicaoTexto
        // apart.
        int retorno = printer.AdicionarCodigoBarras(tipo, valor, largura, altura, posicaoTexto);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarQRCode(String valor, int posicaoLogo, int tamanhoLogo) {
        Utils.logarEntrada(TAG, "AdicionarQRCode");
        int retorno = printer.AdicionarQRCode(valor, posicaoLogo, tamanhoLogo);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static int AdicionarImagem(String BitmapEmBase64) {
        Utils.logarEntrada(TAG, "AdicionarImagem");
        // The Base64 text is forwarded without decoding or validation here.
        int retorno = printer.AdicionarImagem(BitmapEmBase64);
        bridge.logarRetorno(retorno);

        return retorno;
    }

    public static String ImprimirLayout() {
        Utils.logarEntrada(TAG, "ImprimirLayout");
        // Printing returns a String rather than an int code, so its result goes through the String
        // overload of the return logger, like the plain payment forms.
        String resultado = printer.ImprimirLayout();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String ReimprimirLayout() {
        Utils.logarEntrada(TAG, "ReimprimirLayout");
        // Takes no layout argument; whatever is reprinted is held by the printer implementation,
        // not by this class.
        String resultado = printer.ReimprimirLayout();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String StatusImpressora() {
        Utils.logarEntrada(TAG, "StatusImpressora");
        // Status queries take no input, and the String returned is exactly what the printer
        // implementation produced.
        String resultado = printer.StatusImpressora();
        bridge.logarRetorno(resultado);

        return resultado;
    }

    // Personalização
    public static String PersonalizarCorBotao(String corBotao) {
        // From here on every call goes to the personalization object, and each returns a String
        // that is logged through the bridge object before being returned.
        Utils.logarEntrada(TAG, "PersonalizarCorBotao");
        String resultado = personalizacao.PersonalizarCorBotao(corBotao);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarCorFonte(String corFonte) {
        Utils.logarEntrada(TAG, "PersonalizarCorFonte");
        String resultado = personalizacao.PersonalizarCorFonte(corFonte);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarLogo(String logoBase64) {
        Utils.logarEntrada(TAG, "PersonalizarLogo");
        // The Base64 logo text is forwarded unchanged, with no size or format check in this class.
        String resultado = personalizacao.PersonalizarLogo(logoBase64);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarCorBackground(String corHexa) {
        Utils.logarEntrada(TAG, "PersonalizarCorBackground");
        String resultado = personalizacao.PersonalizarCorBackground(corHexa);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarFonte(int TipoFonte) {
        Utils.logarEntrada(TAG, "PersonalizarFonte");
        // Takes an int font selector rather than a String like the color setters; the value is
        // forwarded without any range check.
        String resultado = personalizacao.PersonalizarFonte(TipoFonte);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoIconeToolbar(String icone) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoIconeToolbar");
        String resultado = personalizacao.PersonalizarPagamentoIconeToolbar(icone);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoFonte(int fonte) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoFonte");
        // Also int-based, and forwarded as-is like PersonalizarFonte.
        String resultado = personalizacao.PersonalizarPagamentoFonte(fonte);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorFonte(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFonte");
        // Each of the PersonalizarPagamento color setters takes one String and forwards it
        // unchanged; no color format is checked in this class.
        String resultado = personalizacao.PersonalizarPagamentoCorFonte(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorFonteTeclado(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFonteTeclado");
        String resultado = personalizacao.PersonalizarPagamentoCorFonteTeclado(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorFundoToolbar(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoToolbar");
        String resultado = personalizacao.PersonalizarPagamentoCorFundoToolbar(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorFundoTela(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoTela");
        String resultado = personalizacao.PersonalizarPagamentoCorFundoTela(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorTeclaLiberadaTeclado(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorTeclaLiberadaTeclado");
        String resultado = personalizacao.PersonalizarPagamentoCorTeclaLiberadaTeclado(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorFundoTeclado(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorFundoTeclado");
        String resultado = personalizacao.PersonalizarPagamentoCorFundoTeclado(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorTextoCaixaEdicao(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorTextoCaixaEdicao");
        String resultado = personalizacao.PersonalizarPagamentoCorTextoCaixaEdicao(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarPagamentoCorSeparadorMenu(String color) {
        Utils.logarEntrada(TAG, "PersonalizarPagamentoCorSeparadorMenu");
        String resultado = personalizacao.PersonalizarPagamentoCorSeparadorMenu(color);
        bridge.logarRetorno(resultado);

        return resultado;
    }

    public static String PersonalizarComprovante(String html) {
        Utils.logarEntrada(TAG, "PersonalizarComprovante");
        // html is forwarded as-is. Like every other personalization call, it is a single delegated
        // call between the entry and return logs.
        String resultado = personalizacao.PersonalizarComprovante(html);
        bridge.logarRetorno(resultado);

        return resultado;
    }
}
