/*
 * Builds an Apitef client from the current client configuration. newInstancia picks the JNI or JNA
 * implementation and applies fixed version strings and the optional connection-contingency limits.
 * It then sets the communication entries, either as configured or generated from the host list,
 * and fetches a token and certificate path when an HTTP host is present. Finally it sets the
 * transaction origin and multi-EC data.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.ApitefJNA;
import com.fensaro.ctfclient.apitef.ApitefJNI;
import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.autenticacao.DadosAutenticacao;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfContingenciaConexao;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ControladorApitefC {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

    public static Apitef newInstancia() {
        Apitef clienteApitefC;

        try {
            // Objects.requireNonNull throws NullPointerException when no configuration controller
            // is available, outside the ExcecaoApiAc handling below.
            ConfCTFClient confCTFClient = Objects
                    .requireNonNull(ControladorConfCTFClient.getInstance())
                    .getConfig();

            // The JNI variant receives the working directory, while the JNA variant receives null
            // in that position.
            if (confCTFClient.isIntegracaoAndroid() || confCTFClient.isForcarUsoApitefjni()) {
                clienteApitefC = new ApitefJNI(
                        ControladorConfCTFClient.VERSAO_CLIENT + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT,
                        confCTFClient.getTimeOutDefault(),
                        confCTFClient.getConfTraceApiwebctf().isHabilitado(),
                        confCTFClient.getConfTraceApiwebctf().getQtdDias(),
                        ControladorConfCTFClient.getDiretorioTrabalho());
            } else {
                clienteApitefC = new ApitefJNA(
                        ControladorConfCTFClient.VERSAO_CLIENT + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT,
                        confCTFClient.getTimeOutDefault(),
                        confCTFClient.getConfTraceApiwebctf().isHabilitado(),
                        confCTFClient.getConfTraceApiwebctf().getQtdDias(),
                        null);
            }

            clienteApitefC.setVersaoCielo("C0409");
            clienteApitefC.setVersaoEspecificacaoRedecard("L0602");
            clienteApitefC.setVersaoClientRedecard("C0138");
            clienteApitefC.setPingUDP(confCTFClient.isPingUDP());
            clienteApitefC.setVersaoPathTerminal(confCTFClient.getVersaoPathTerminal());

            if (confCTFClient.getConfContingenciaConexao() != null) {
                ConfContingenciaConexao confContingenciaConexao = confCTFClient.getConfContingenciaConexao();

                ContingenciaConexao contingenciaConexao = new ContingenciaConexao();
                // Only settings whose flag is on are copied, so unset limits keep whatever
                // ContingenciaConexao holds by default.
                if (confContingenciaConexao.isMaximoConexao()) {
                    contingenciaConexao.setMaximoConexao(confContingenciaConexao.getMaximoConexao());
                }
                if (confContingenciaConexao.isTempoMaximoConexao()) {
                    contingenciaConexao.setTempoMaximoConexao(confContingenciaConexao.getTempoMaximoConexao());
                }
                if (confContingenciaConexao.isResetConexao()) {
                    contingenciaConexao.setResetConexao(confContingenciaConexao.getResetConexao());
                }

                clienteApitefC.setContingenciaConexao(contingenciaConexao);
            }

            // A non-empty configured entry array is used as is and takes precedence over the host
            // list.
            if (confCTFClient.getComunicacaoCTF() != null && confCTFClient.getComunicacaoCTF().length > 0) {
                clienteApitefC.setComunicacaoCTF(confCTFClient.getComunicacaoCTF());
                if (confCTFClient.getCertificadoHttps() != null)
                    clienteApitefC.setCertificadoHttps(confCTFClient.getCertificadoHttps());
                if (confCTFClient.getTokenTerminal() != null) clienteApitefC.setTokenTerminal(confCTFClient.getTokenTerminal());
            } else {
                boolean conteudoHttpsEncontrado = false;

                // When neither entries nor hosts are configured, no communication entries are set
                // at all.
                if (confCTFClient.getIps() != null && confCTFClient.getIps().size() > 0) {
                    List<String> comunicacaoCTF = new ArrayList<>();

                    for (ServicoCTF servicoCTFAux : (Set<ServicoCTF>) confCTFClient.getIps()) {
                        String conteudoRegistro;
                        // Each record joins three parts. First comes the literal 6022, the host
                        // length padded with '0' to four characters, and the host; then the
                        // literal 6023, the service identifier's padded length, and the
                        // identifier; then the literal 60240001 followed by the protocol code. A
                        // 3-character host thus yields 6022, its four-character length, then those
                        // 3 characters.
                        conteudoRegistro = "6022"
                                + StringUtil.completaString("" + servicoCTFAux.getHost().getEndereco().length(), 4,
                                '0', true);
                        conteudoRegistro += servicoCTFAux.getHost().getEndereco();
                        conteudoRegistro += "6023";
                        conteudoRegistro += StringUtil.completaString("" + servicoCTFAux.getIdentificadorServico().length(), 4,
                                '0', true);
                        conteudoRegistro += servicoCTFAux.getIdentificadorServico();
                        conteudoRegistro += "60240001" + servicoCTFAux.getCodigoProtocolo();

                        // contains matches protocol names holding HTTP, HTTPS included, so any
                        // such service triggers the token and certificate setup after the loop.
                        if (!conteudoHttpsEncontrado && servicoCTFAux.getProtocolo().contains("HTTP"))
                            conteudoHttpsEncontrado = true;

                        comunicacaoCTF.add(conteudoRegistro);
                    }

                    clienteApitefC.setComunicacaoCTF(comunicacaoCTF.toArray(new String[0]));

                    if (conteudoHttpsEncontrado) {
                        // Only a warning is logged; the setup below runs whatever the flag holds.
                        if (!confCTFClient.isSuporteHttps()) {
                            logger.warn(
                                    "parametro suporteHttps desabilitado -> host https encontrado na lista de ips. suporteHttps sera habilitado.");
                        }

                        AutenticacaoUtil autInstance = AutenticacaoUtil.getInstance();

                        try {
                            String token;
                            DadosAutenticacao dadosAutenticacao = autInstance.getDadosAutenticacao();

                            // A token from stored authentication data is preferred, with
                            // getTokenAutorizacao as the fallback.
                            if (dadosAutenticacao != null) {
                                token = dadosAutenticacao.getToken();
                            } else {
                                token = autInstance.getTokenAutorizacao();
                            }

                            if (token == null) {
                                logger.error("token de autenticacao invalido. realize nova autenticacao.");

                                // Entries are cleared before throwing. The exception reaches the
                                // local catch, which only logs it, so newInstancia still returns
                                // the client, with no communication entries.
                                clienteApitefC.setComunicacaoCTF(null);

                                throw new Exception("Token invalio.");
                            } else {
                                clienteApitefC.setTokenTerminal(token);
                            }

                            final String nomeArquivoCert = "ca-bundle.crt";

                            // The file name is appended directly to the working directory string,
                            // or used alone when that directory is null.
                            clienteApitefC.setCertificadoHttps(ControladorConfCTFClient.getDiretorioTrabalho() != null
                                    ? ControladorConfCTFClient.getDiretorioTrabalho() + nomeArquivoCert : nomeArquivoCert);
                        } catch (Exception ex) {
                            // Any failure while fetching the token or certificate path ends here
                            // and leaves the client without them.
                            logger.error("nao foi possivel recuperar os dados de autorizacao do terminal. "
                                    + ex.getMessage());
                        }
                    }
                }
            }

            clienteApitefC.setOrigemTransacao(confCTFClient.getTipoIntegracaoEnum().getOrigemTransacao());
            logger.info("origem transacao => " + clienteApitefC.getOrigemTransacao());

            // Multi-EC data is set only when enabled; otherwise the client keeps its own values.
            if (confCTFClient.isMultiEC()) {
                clienteApitefC.setMultiEC(confCTFClient.isMultiEC());
                clienteApitefC.setCodigoGrupoMultiEC(confCTFClient.getCodigoGrupoMultiEC());
            }
        } catch (ExcecaoApiAc ex) {
            // Any ExcecaoApiAc from the block is rethrown unchecked, so callers get a
            // RuntimeException.
            throw new RuntimeException(ex);
        }

        return clienteApitefC;
    }
}
