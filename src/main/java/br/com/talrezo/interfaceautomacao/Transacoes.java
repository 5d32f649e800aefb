package br.com.talrezo.interfaceautomacao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import br.com.talrezo.interfaceautomacao.parser.ConversorUri;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Realiza as operações da automação no aplicativo de pagamento, outro programa do aparelho. O
 * pedido vai como a URI {@code automacao://pagamento/input?...} (a {@link EntradaTransacao} e os
 * {@link DadosAutomacao}) numa Intent {@link Intent#ACTION_VIEW}; o aplicativo responde com a URI
 * {@code automacao://pagamento/output?...} nos dados do resultado, lida para uma
 * {@link SaidaTransacao}. A confirmação vai por broadcast.
 */
public class Transacoes {
    public static final String ESQUEMA = "automacao";
    public static final String AUTORIDADE = "pagamento";
    /** Ação do broadcast que leva ao aplicativo de pagamento a URI de uma confirmação (extra {@link #EXTRA_URI}). */
    public static final String ACAO_CONFIRMACAO = "br.com.talrezo.interfaceautomacao.CONFIRMACAO";
    public static final String EXTRA_URI = "uri";
    /** Resultado da transação com que o aplicativo de pagamento diz que o terminal não está configurado. */
    public static final int RESULTADO_TERMINAL_NAO_CONFIGURADO = -2;

    /** Respostas que a {@link Ponte} recebe do aplicativo de pagamento, à espera de {@link #realizaTransacao}. */
    private static final BlockingQueue<Intent> respostas = new LinkedBlockingQueue<Intent>();

    private final DadosAutomacao dadosAutomacao;
    private final Context contexto;

    private Transacoes(DadosAutomacao dadosAutomacao, Context contexto) {
        this.dadosAutomacao = dadosAutomacao;
        this.contexto = contexto;
    }

    public static Transacoes obtemInstancia(DadosAutomacao dadosAutomacao, Context contexto) {
        return new Transacoes(dadosAutomacao, contexto);
    }

    /**
     * Pede a operação ao aplicativo de pagamento e espera a resposta; não pode ser chamado na
     * thread principal, que entrega a resposta.
     */
    public SaidaTransacao realizaTransacao(EntradaTransacao entrada)
            throws QuedaConexaoTerminalExcecao, TerminalNaoConfiguradoExcecao, AplicacaoNaoInstaladaExcecao {
        Intent pedido = new Intent(Intent.ACTION_VIEW, ConversorUri.paraUri(ESQUEMA, AUTORIDADE, entrada, dadosAutomacao));
        if (pedido.resolveActivity(contexto.getPackageManager()) == null) {
            throw new AplicacaoNaoInstaladaExcecao("Nenhum aplicativo atende " + ESQUEMA + "://" + AUTORIDADE);
        }

        final Intent ponte = new Intent(contexto, Ponte.class).putExtra(Ponte.EXTRA_PEDIDO, pedido);
        if (!(contexto instanceof Activity)) {
            ponte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        new Handler(Looper.getMainLooper()).post(() -> contexto.startActivity(ponte));

        Intent resposta;
        try {
            resposta = respostas.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new QuedaConexaoTerminalExcecao("Espera pela resposta interrompida.");
        }
        if (resposta.getData() == null) {
            throw new QuedaConexaoTerminalExcecao("O aplicativo de pagamento encerrou sem resposta.");
        }

        SaidaTransacao saida = ConversorUri.le(resposta.getData(), SaidaTransacao.class);
        if (saida.obtemResultadoTransacao() == RESULTADO_TERMINAL_NAO_CONFIGURADO) {
            throw new TerminalNaoConfiguradoExcecao(saida.obtemMensagemResultado());
        }
        return saida;
    }

    /**
     * Envia a confirmação (ou não) de uma transação ao aplicativo de pagamento.
     */
    public void confirmaTransacao(Confirmacoes confirmacoes) {
        contexto.sendBroadcast(new Intent(ACAO_CONFIRMACAO)
                .putExtra(EXTRA_URI, ConversorUri.paraUri(ESQUEMA, AUTORIDADE, confirmacoes).toString()));
    }

    /**
     * Tela sem interface que abre o aplicativo de pagamento com o pedido e entrega o resultado,
     * com ou sem resposta, a quem espera em {@link #realizaTransacao}.
     */
    public static class Ponte extends Activity {
        static final String EXTRA_PEDIDO = "pedido";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult((Intent) getIntent().getParcelableExtra(EXTRA_PEDIDO), 1);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            respostas.add(data != null ? data : new Intent());
            finish();
        }
    }
}
