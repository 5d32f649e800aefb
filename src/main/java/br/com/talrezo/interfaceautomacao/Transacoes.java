/*
 * Runs one operation in the payment app and blocks until it answers. realizaTransacao builds the
 * request URI, posts a Ponte fragment to the main thread and takes from a static queue. Ponte
 * launches the app for a result and puts the returned Intent, or the launch failure, on that
 * queue. The answer is then parsed and mapped to exceptions, while confirmations go out as a
 * broadcast with no reply.
 */
package br.com.talrezo.interfaceautomacao;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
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
 * {@link DadosAutomacao}) numa Intent {@link Intent#ACTION_VIEW}, aberta para resultado a partir da
 * Activity da automação; o aplicativo responde com a URI {@code automacao://pagamento/output?...}
 * nos dados do resultado, lida para uma {@link SaidaTransacao}. A confirmação vai por broadcast.
 */
public class Transacoes {
    public static final String ESQUEMA = "automacao";
    public static final String AUTORIDADE = "pagamento";
    /** Ação do broadcast que leva ao aplicativo de pagamento a URI de uma confirmação (extra {@link #EXTRA_URI}). */
    public static final String ACAO_CONFIRMACAO = "br.com.talrezo.interfaceautomacao.CONFIRMACAO";
    public static final String EXTRA_URI = "uri";
    /** Resultado da transação com que o aplicativo de pagamento diz que o terminal não está configurado. */
    public static final int RESULTADO_TERMINAL_NAO_CONFIGURADO = -2;

    /**
     * O que a {@link Ponte} recebe para quem espera em {@link #realizaTransacao}: a Intent do
     * resultado, ou a {@link ActivityNotFoundException} quando nenhum aplicativo atende o pedido.
     */
    private static final BlockingQueue<Object> respostas = new LinkedBlockingQueue<Object>();

    private final DadosAutomacao dadosAutomacao;
    private final Activity atividade;

    private Transacoes(DadosAutomacao dadosAutomacao, Activity atividade) {
        this.dadosAutomacao = dadosAutomacao;
        this.atividade = atividade;
    }

    /**
     * Each call makes a new instance, but all of them share the static answer queue. Calls must
     * not overlap, because take() returns whichever answer arrives first.
     */
    public static Transacoes obtemInstancia(DadosAutomacao dadosAutomacao, Activity atividade) {
        return new Transacoes(dadosAutomacao, atividade);
    }

    /**
     * Pede a operação ao aplicativo de pagamento e espera a resposta; não pode ser chamado na
     * thread principal, que entrega a resposta.
     */
    public SaidaTransacao realizaTransacao(EntradaTransacao entrada)
            throws QuedaConexaoTerminalExcecao, TerminalNaoConfiguradoExcecao, AplicacaoNaoInstaladaExcecao {
        // pedido must be set before the fragment is added, because Ponte's onCreate launches it.
        final Ponte ponte = new Ponte();
        ponte.pedido = new Intent(Intent.ACTION_VIEW, ConversorUri.paraUri(ESQUEMA, AUTORIDADE, entrada, dadosAutomacao));
        // Fragment transactions run on the main thread, so the add is posted there. If the caller
        // were that thread, take() would block it and the post would never run.
        new Handler(Looper.getMainLooper()).post(
                () -> atividade.getFragmentManager().beginTransaction().add(ponte, Ponte.class.getName()).commit());

        Object resposta;
        try {
            // Blocks with no timeout until Ponte delivers an Intent or a launch failure.
            resposta = respostas.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new QuedaConexaoTerminalExcecao("Espera pela resposta interrompida.");
        }
        if (resposta instanceof ActivityNotFoundException) {
            throw new AplicacaoNaoInstaladaExcecao("Nenhum aplicativo atende " + ESQUEMA + "://" + AUTORIDADE);
        }
        Intent dados = (Intent) resposta;
        // Ponte turns a null result into an empty Intent, so a cancelled or closed payment app
        // arrives here with no data URI.
        if (dados.getData() == null) {
            throw new QuedaConexaoTerminalExcecao("O aplicativo de pagamento encerrou sem resposta.");
        }

        // Missing parameters keep SaidaTransacao's initial values. A malformed one raises an
        // unchecked IllegalArgumentException from le.
        SaidaTransacao saida = ConversorUri.le(dados.getData(), SaidaTransacao.class);
        if (saida.obtemResultadoTransacao() == RESULTADO_TERMINAL_NAO_CONFIGURADO) {
            throw new TerminalNaoConfiguradoExcecao(saida.obtemMensagemResultado());
        }
        return saida;
    }

    /**
     * Envia a confirmação (ou não) de uma transação ao aplicativo de pagamento.
     */
    public void confirmaTransacao(Confirmacoes confirmacoes) {
        atividade.sendBroadcast(new Intent(ACAO_CONFIRMACAO)
                .putExtra(EXTRA_URI, ConversorUri.paraUri(ESQUEMA, AUTORIDADE, confirmacoes).toString()));
    }

    /**
     * Fragment sem interface, posto na Activity da automação, que abre o aplicativo de pagamento
     * com o pedido e entrega o resultado, com ou sem resposta, a quem espera.
     */
    public static class Ponte extends Fragment {
        private Intent pedido;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated from saved state skips the launch, so the request is not sent
            // again.
            if (savedInstanceState != null) {
                return;
            }
            try {
                // Any request code works, because onActivityResult ignores both it and resultCode.
                startActivityForResult(pedido, 1);
            } catch (ActivityNotFoundException e) {
                entrega(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A null data becomes an empty Intent because LinkedBlockingQueue rejects null
            // elements.
            entrega(data != null ? data : new Intent());
        }

        private void entrega(Object resposta) {
            // Removes itself so each Ponte serves one request, then wakes the caller. Adding to
            // the unbounded queue never blocks.
            getFragmentManager().beginTransaction().remove(this).commit();
            respostas.add(resposta);
        }
    }
}
