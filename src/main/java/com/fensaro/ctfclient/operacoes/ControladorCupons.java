/*
 * Reads, copies, deletes and loads receipt files kept in one directory per terminal, each named by
 * a type constant plus a two-digit zero-padded version, so CUPOMCTF.1 version 3 is the file
 * CUPOMCTF.103. getCupom reads from a directory fixed at construction from the configured
 * terminal. The other methods derive the directory from an IdentTerminal through formatPathName,
 * which applies the path-version rule and prefixes the working directory. One lazily created
 * instance holds the configured path and that path version.
 */
package com.fensaro.ctfclient.operacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.Cupom;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ControladorCupons {
    /**
     * Type prefixes only; the two-digit version is appended to form each actual file name.
     */
    public static final String CUPOM_CLIENTE = "CUPOMCTF.1";

    public static final String CUPOM_CLIENTE_REIMP = "CUPOMCTF.3";

    public static final String CUPOM_CLIENTE_REIMP_TEMP = "CUPOMCTF.5";

    public static final String CUPOM_LOJISTA = "CUPOMCTF.2";

    public static final String CUPOM_LOJISTA_REIMP = "CUPOMCTF.4";

    public static final String CUPOM_LOJISTA_REIMP_TEMP = "CUPOMCTF.6";

    public static final String CUPOM_REDUZIDO = "REDUZIDO.1";

    private static ControladorCupons instancia;

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
            .getLogger(CTFClientCore.class);

    /**
     * Relative directory for the configured terminal: establishment minus its first character,
     * store, a dot, then terminal. Establishment "0123", store "45" and terminal "6" give
     * "12345.6". It gets neither the working directory nor the path-version rule that
     * formatPathName applies.
     */
    private final String CAMINHO_CUPONS;

    /**
     * Value 1 keeps the whole establishment in formatPathName; any other value drops its first
     * character.
     */
    private int versaoPathTerminal;

    public static ControladorCupons getInstance() throws ExcecaoNaoLocal {
        if (instancia == null) {
            instancia = new ControladorCupons();
        }
        return instancia;
    }

    private ControladorCupons() throws ExcecaoNaoLocal {
        ConfCTFClient confctf = ControladorConfCTFClient.getInstance().getConfig();

        /*
         * Retira o primeiro caracter do estabelecimento.
         */
        String estab = confctf.getEstabelecimento();
        // A null or empty establishment makes construction fail with a runtime exception, since
        // substring(1) needs at least one character.
        estab = estab.substring(1);

        CAMINHO_CUPONS = estab + confctf.getLoja() + "." + confctf.getTerminal();
        versaoPathTerminal = confctf.getVersaoPathTerminal();
    }

    @SuppressWarnings("resource")
	public Cupom getCupom(String nome, int versao) {
        BufferedReader breader = null;

        Collection<String> cupomBuffer = new ArrayList<String>();
        // Version 0 is read as 01 here only; the other methods would use suffix 00.
        if (versao == 0) {
            versao++;
        }
        try {
            File file = new File(CAMINHO_CUPONS + File.separator + nome
                    + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA));
            FileReader freader = new FileReader(file);

            breader = new BufferedReader(freader);

            String linhaTemp = breader.readLine();
            while (linhaTemp != null) {
                cupomBuffer.add(linhaTemp);
                linhaTemp = breader.readLine();
            }
        } catch (Exception e) {
            // An error after some lines were read keeps those lines, so a partial receipt can be
            // returned.
            logger.error("Erro na leitura do cupom: " + e.getMessage());
        } finally {
            if (breader != null) {
                try {
                    breader.close();
                } catch (IOException e) {}
            }
        }

        if (cupomBuffer.isEmpty()) {
            return null;
        }
        // Copies the collected lines into the array that Cupom takes, keeping their order.
        String[] cupomLinha = new String[cupomBuffer.size()];
        Iterator<String> i = cupomBuffer.iterator();
        for (int j = 0; j < cupomLinha.length; j++) {
            cupomLinha[j] = i.next();
        }

        return new Cupom(cupomLinha);
    }

    /**
     * Builds a terminal directory ending in a separator. With a path version other than 1,
     * establishment "0123", store "45" and terminal "6" give "12345.6" plus a separator, prefixed
     * by the working directory when one is configured.
     */
    private String formatPathName(IdentTerminal terminal) {
        String path;
        int bastart = 1;
        // Path version 1 (the configuration's) keeps the whole establishment.
        if (versaoPathTerminal == 1) {
            bastart = 0;
        }
        path = terminal.getEstabelecimento().substring(bastart) + terminal.getLoja() + "."
                + terminal.getTerminal() + File.separator;
        if (ControladorConfCTFClient.getDiretorioTrabalho() != null) {
            // Plain concatenation, so the working directory must end in its own separator.
            path = ControladorConfCTFClient.getDiretorioTrabalho() + path;
        }
        return path;
    }

    /**
     * Copia cupom de um terminal para outro.
     * 
     * @param origem terminal origem do cupom
     * @param destino terminal destino do cupom
     * @param nome tipo cupom
     * @param versao versao do cupom
     * @return true caso o cupom seja copiado com sucesso, caso contrario retorna false
     */
    public boolean copiarCupom(IdentTerminal origem, IdentTerminal destino, String nome, int versao) {
        String pathOrigem = formatPathName(origem);
        String pathDestino = formatPathName(destino);

        File arquivo = new File(pathOrigem + File.separator + nome
                + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

        // A missing source is logged at debug level and reported as false before any destination
        // directory is created.
        if (!arquivo.exists()) {
            logger.debug("cupom "
                    + nome
                    + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA)
                    + " nao existe para o terminal " + origem);

            return false;
        }

        File dir = new File(pathDestino);
        if (!dir.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, the copy below
            // fails with an IOException and returns false.
            dir.mkdirs();
        }

        File arquivoDestino = new File(pathDestino + File.separator + nome
                + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

        if (arquivoDestino.exists()) {
            arquivoDestino.delete();
        }

        // The private overload does the character copy and decides the result.
        return copiarCupom(arquivo, arquivoDestino);
    }

    /**
     * Deleta todos os cupom de um terminal.
     * 
     * @param terminal terminal
     */
    public void deleteCupons(final IdentTerminal terminal) {
        File dir = new File(formatPathName(terminal));
        // Matches any name containing CUPOMCTF or REDUZIDO anywhere, so every type and version
        // goes; other files stay.
        File[] arquivos = dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.getName().indexOf("CUPOMCTF") != -1
                        || pathname.getName().indexOf("REDUZIDO") != -1;
            }
        });

        // listFiles gives null when the directory is missing or unreadable, making a terminal with
        // no directory a no-op.
        if (arquivos != null && arquivos.length > 0) {
            for (int i = 0; i < arquivos.length; i++) {
                arquivos[i].delete();
            }
        }
    }

    /**
     * Deleta cupom de um terminal.
     * 
     * @param origem terminal
     * @param nomeCupom nome do cupom
     * @param versao versao do cupom
     */
    public void deleteCupom(IdentTerminal origem, String nomeCupom, int versao) {
        File arquivo = new File(formatPathName(origem) + File.separator + nomeCupom
                + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

        // A missing file is ignored, and the delete result is not reported to the caller.
        if (arquivo.exists()) {
            arquivo.delete();
        }
    }

    /**
     * Copies through FileReader and FileWriter, so text is decoded and re-encoded with the
     * platform default charset. Any IOException is logged with the source name and turned into
     * false.
     */
    private boolean copiarCupom(File arquivoLeitura, File arquivoDestino) {
        try {
            FileReader in = new FileReader(arquivoLeitura);
            FileWriter out = new FileWriter(arquivoDestino);
            int c;
            char[] buffer = new char[1024];
            // read returns how many chars it filled, up to 1024, and only that many are written;
            // -1 ends the loop.
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }

            in.close();
            out.close();
        } catch (IOException e) {
            logger.error("nao foi possivel copiar o arquivo " + arquivoLeitura.getName());
            return false;
        }

        return true;
    }

    /**
     * Carrega cupom no formato do aplicativo.
     * 
     * @param terminal terminal do cupom
     * @param nome tipo cupom
     * @param versao versao do cupom
     * @return linhas do cupom separadas por '#', ou null se nao for possivel ler
     */
    public String carregarCupom(IdentTerminal terminal, String nome, int versao) {
        // Joins the receipt lines with '#' and no trailing separator, so lines "A", "B", "C" give
        // "A#B#C" and an empty file gives "". A missing file or a read error gives null.
        String path = formatPathName(terminal);

        File arquivo = new File(path + File.separator + nome
                + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA));

        if (!arquivo.exists()) {
            logger.debug("Leitura cupom, cupom "
                    + nome
                    + StringUtil.completaString(String.valueOf(versao), 2, '0', StringUtil.COMPLETAR_ESQUERDA)
                    + " nao existe para o terminal " + terminal);
            return null;
        }

        try {
            FileReader leitor = new FileReader(arquivo);
            BufferedReader breader = new BufferedReader(leitor);

            String linha = breader.readLine();
            StringBuffer cupom = new StringBuffer();
            while (linha != null) {
                cupom.append(linha);
                linha = breader.readLine();

                // The separator goes in only when another line follows, which keeps the last line
                // unterminated.
                if (linha != null) {
                    cupom.append("#");
                }
            }

            breader.close();
            leitor.close();
            return cupom.toString();
        } catch (IOException ex) {
            logger.error("Nao foi possivel ler o arquivo " + arquivo.getName());
            return null;
        }
    }
}
