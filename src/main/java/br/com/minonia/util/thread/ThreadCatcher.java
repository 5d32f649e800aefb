package br.com.minonia.util.thread;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Classe auxiliar para verificação da execução das threads. Tem como finalidades:
 * <ul>
 *     <li>verificar se uma thread foi executada em um determinado tempo</li>
 *     <li>mostrar o thread dump</li>
 *     <li>salvar o thread dump em um arquivo de log</li>
 * </ul>
 */
public class ThreadCatcher extends Thread {

    /**
     * Static fields initialize in source order, so logger and idSequences must be declared above
     * monitorThread, whose initializer calls getNewId.
     */
    private static final MinoniaLogger logger
            = CTFClientCore.getMinoniaLoggerFactory().getLogger(ThreadCatcher.class);
    private static final Map<String, Long> idSequences = new HashMap<>();
    public static final int THREAD_DUMP_INTERVAL = 15_000;
    public static final int MAX_FOLDERS_TDUMP_TO_KEEP = 3;
    public static final String THREAD_DUMP_FILE_EXT = ".tdump";
    public static final String DUMP_FILENAME_PREFIX = "ThreadDump_";
    protected static final String LOG_PREFIX_PATH = "logs";
    protected static final String LOG_FOLDER_TDUMPS = "tdumps";
    private static String currentPID;
    private final Long id;
    private final String label;
    private final long timeout;
    private Long finishedAt;
    private final long startAtLong;
    private static Boolean habilitado;
    /**
     * Built once during class initialization. It uses sequence id 1 of the label "MonitorTD" and
     * is not started until setHabilitado(true).
     */
    private static final Thread monitorThread
            = ThreadCatcher.getInstance("MonitorTD", 0L).createMonitorThread();

    /**
     * Caches the text before '@' in the runtime name, which is commonly "pid@host". It is computed
     * once and reused for every dump file name.
     */
    public static String getCurrentPID() {
        if (currentPID == null) {
            var managementFactory = ManagementFactory.getRuntimeMXBean();
            currentPID = managementFactory.getName().split("@")[0];
        }
        return currentPID;
    }

    private ThreadCatcher (String label, Long timeout, Long id) {
        super();
        this.label = label;
        this.timeout = timeout;
        this.finishedAt = null;
        this.startAtLong = System.currentTimeMillis();
        this.id = id;
    }

    public static synchronized boolean getHabilitado() {
        return BooleanUtils.isTrue(ThreadCatcher.habilitado);
    }

    /**
     * Ids are counted per label and start at 1, so "A", "A", "B" yield 1, 2, 1. Synchronized
     * because the HashMap is shared by all callers.
     */
    public static synchronized Long getNewId(String label) {
        final var sequencias = ThreadCatcher.idSequences;
        Long id = 1L;
        if (sequencias.get(label) != null) {
            id += sequencias.get(label);
        }
        sequencias.put(label, id);
        return id;
    }

    static ThreadCatcher getInstance(String label, Long timeout) {
        return new ThreadCatcher(label, timeout, ThreadCatcher.getNewId(label));
    }

    /**
     * Retorna uma nova thread para utilização no monitoramento da execução do thread dump.
     * @return - nova thred do monitor de execuções do thread dump.
     */
    Thread createMonitorThread() {
        // Inside the lambda, 'this' is the enclosing ThreadCatcher, so the wait below locks that
        // instance. An interrupt only cuts the current wait short; the loop never ends.
        return new Thread(() -> {
            File file = null;
            while (true) {
                try {
                    if (getHabilitado()) {
                        // The file is resolved only on the first enabled pass, so every later dump
                        // overwrites that same file every 15 s, even after midnight.
                        if (file == null) {
                            file = buildFileNameAndCreateFolders();
                        }
                        ThreadCatcher.saveThreadDumpToFile(file);
                    }
                    synchronized (this) {
                        this.wait(THREAD_DUMP_INTERVAL);
                    }
                } catch (InterruptedException ignored) {} catch (IOException e) {
                    ThreadCatcher.logger.debug("Monitor de thread dump falha em logar", e);
                }
            }
        });
    }

    /**
     * Grava o thread dump no fuzo em arquivo passado como argumento.
     * @param file - referencia do arquivo onde os dados serão gravados.
     * @throws IOException - exception do BufferWriter/FileWriter
     */
    public static void saveThreadDumpToFile(File file) throws IOException {
        // Opened with append=false, so each write replaces the previous dump rather than
        // accumulating.
        var writer = new BufferedWriter(new FileWriter(file, false));
        writer.write(getThreadsDump().toString());
        writer.close();
    }

    /**
     * Método para organização de pastas para os dumps de threads.
     * Estrutura de Pastas: [LOG_PREFIX_PATH]/[LOG_FOLDER_TDUMPS]/[yyyyMMdd]
     * Deletamos as estruturas antigas somente no primeiro uso do dia (ao criar a pasta).
     */
    public static File buildFileNameAndCreateFolders() {
        // The same timestamp names both the day folder and the file, so the two always agree.
        final var date = Calendar.getInstance().getTime();
        final var path = Paths.get(ThreadCatcher.LOG_PREFIX_PATH, ThreadCatcher.LOG_FOLDER_TDUMPS).toString();
        final var folderTDump = new File(path);
        final var folderDia = new File(Paths.get(folderTDump.getPath(),
                new SimpleDateFormat("yyyyMMdd").format(date)).toString());
        final var newFile = new File(buildFileName(date, folderDia));
        if (!folderTDump.exists()) {
            logger.debug("Criação de pasta do thread thump realizada={}", folderTDump.mkdirs());
        }
        // Old folders are pruned only when today's folder is missing, which means at most once per
        // day per process.
        if(!folderDia.exists()) {
            logger.debug("Remoção de pastas antigas de thread dumps realizada na integra={}",
                    ThreadCatcher.removeOldThreadDumpFiles(folderTDump));
            logger.debug("Criação de pasta do thread thump do dia atual={}", folderDia.mkdir());
        }
        return newFile;
    }

    /**
     * Retorna o nome do arquivo de acordo com os padrões de construção, passando
     * a data de geração e a referencia do diretório como argumentos.
     * @param date -  data de geração do dump do thread (usado para rotacionar os arquivos de dump)
     * @param folderDia - pasta de geração do thred dump (usada para rotacionar os arquivos de dump)
     * @return - string do nome do arquivo do dump de acordo com o padrão definido no próprio método
     */
    static String buildFileName(Date date, File folderDia) {
        return Paths.get(folderDia.getPath(), ThreadCatcher.DUMP_FILENAME_PREFIX
                + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + "_"
                + ThreadCatcher.getCurrentPID() + ThreadCatcher.THREAD_DUMP_FILE_EXT).toString();
    }

    /**
     * Remove os dumps de threads antigos (arquivos e pastas)
     * @param tDumpsPath - referencia para a pasta dos logs dos dumps de threads
     * @return - true se todas as etapas fizeram sucesso e false se alguma etapa falhou
     */
    public static boolean removeOldThreadDumpFiles(File tDumpsPath) {
        // Because of ok && delete, once any delete fails, no later file or folder is deleted.
        var ok = true;
        // listFiles returns null when the path is not a readable directory, and requireNonNull
        // then throws.
        final List<File> files = Arrays.asList(Objects.requireNonNull(tDumpsPath.listFiles()));
        // Folder names are yyyyMMdd, so sorting by name is also chronological, oldest first.
        files.sort(Comparator.comparing(File::getName));
        // This runs before today's folder is created, so it keeps MAX-1 folders. With 5 folders
        // and MAX 3, the loop deletes the oldest 5-2=3, and today's folder then brings the total
        // back to 3.
        if (files.size() >= MAX_FOLDERS_TDUMP_TO_KEEP) {
            for (var i = 0; i < (files.size() - (MAX_FOLDERS_TDUMP_TO_KEEP - 1)); i++) {
                var subFile = files.get(i);
                for (var subSubFile : Objects.requireNonNull(subFile.listFiles())) {
                    ok = ok && subSubFile.delete(); // execução de delete dos arquivos
                }
                // execução de delete da pasta
                ok = ok && files.get(i).delete();
            }
        }
        return ok;
    }

    /**
     * Habilita a impressão dos thread dumps. Com a opção habilitada o dump das threads serão
     * salvos em arquivo com periodicidade definida na constante {@link
     * ThreadCatcher#THREAD_DUMP_INTERVAL}
     * @param habilitar - true - habilita o monitoramento e a impressão dos thread dumps.
     */
    public static synchronized void setHabilitado(Boolean habilitar) {
        // habilitar must not be null, because it is unboxed in the condition below.
        ThreadCatcher.habilitado = habilitar;
        Thread tmp;
        // A Thread can be started only once. While it is alive, the else branch just interrupts
        // its current wait; it does not stop the loop.
        if (habilitar && !(tmp = ThreadCatcher.monitorThread).isAlive()) {
            ThreadCatcher.logger.debug("Monitor de thread dump iniciado");
            tmp.start(); // thread auxiliar  para impressão do log
        } else {
            ThreadCatcher.monitorThread.interrupt();
        }
        ThreadCatcher.logger.debug("Log de thread dump " +
                (habilitar ? "ativado" : "desativado"));
    }

    public void logInfoEtapa(String etapa, String frase) {
        logInfoEtapa(etapa, frase, null);
    }

    public void logInfoEtapa(String etapa, String frase, Long tempo) {
        logger.debug("ThreadCatcher(" + label +  " #" + id + ") -> " + etapa + " " + "-" + " "
                + frase + " - timeout: " + timeout
                + (tempo != null ? " - tempo usado: " + tempo : "")
                + (finishedAt != null ? " - finalizado em : " + (finishedAt - startAtLong) : "")
        );
    }

    /**
     * Returns null when disabled or when the thread cannot start, so callers must check for null
     * before calling finish().
     */
    public static synchronized ThreadCatcher start(String label, Long timeout) {
        ThreadCatcher threadCatcher = new ThreadCatcher(label, timeout,
                ThreadCatcher.getNewId(label));
        if (ThreadCatcher.getHabilitado()) {
            threadCatcher.logInfoEtapa("construtor", "criado o objeto");
            try {
                threadCatcher.setPriority(MAX_PRIORITY);
                threadCatcher.start();
                return threadCatcher;
            } catch (IllegalThreadStateException e) {
                ThreadCatcher.logger.debug("Não foi possivel lançar a thread do ThreadCatcher", e);
            }
        }
        return null;
    }

    @Override
    public void run() {
        try {
            logInfoEtapa("start", "run iniciado antes do lock com prioridade " + getPriority());
            synchronized (this) { // lock na thread atual
                // If finish() already ran, waiting is skipped and no dump is printed.
                if (!isFinished()) { // se já foi informado ao final não inicia a espera
                    logInfoEtapa("start", "wait");
                    // A timeout of 0 makes wait block until finish() notifies it.
                    this.wait(this.timeout);
                    this.notifyAll(); // notifica para sergir efeito caso outra thread faça a espera
                }
                var endTimeLong = this.finishedAt != null ? this.finishedAt : System.currentTimeMillis();
                // True when the end came after the timeout, which includes a finish that arrived
                // late.
                var geramosLog = (endTimeLong - this.startAtLong) > this.timeout;
                logInfoEtapa("start", "liberado do wait", endTimeLong - this.startAtLong);
                // A null finishedAt means the timeout expired without finish(), and only that case
                // logs a full thread dump.
                if (this.finishedAt == null) { // não fomos informados que o final foi executado
                    logInfoEtapa("start", "imprimindo o thread dump");
                    logger.debug(ThreadCatcher.getThreadsDump().toString());
                } else {
                    logInfoEtapa("start", "finalizado corretamente "
                            .concat(geramosLog ? "porem depois do tempo esperado" : ""));
                }
                logInfoEtapa("start", "final");
            }
        } catch (InterruptedException ignored) {} catch (IllegalMonitorStateException e) {
            ThreadCatcher.logger.debug("Erro no salvamento das threads", e);
        }
    }

    /**
     * Does nothing while disabled. It sets finishedAt under the same lock run() holds, then wakes
     * run() out of its wait.
     */
    public synchronized void finish() {
        if (getHabilitado()) { // não finaliza nada se não estiver ativo.
            logInfoEtapa("finish", "final");
            this.finishedAt = System.currentTimeMillis();
            try {
                this.notifyAll();
            } catch (IllegalMonitorStateException ignored) {}
        }
    }

    /**
     * The output has a deadlock summary line first, followed by every thread including its locked
     * monitors and synchronizers.
     */
    public static StringBuffer getThreadsDump() {
        var buffer = new StringBuffer(System.lineSeparator());
        var threadsMXBean = ManagementFactory.getThreadMXBean();
        buffer.append(ThreadCatcher.formatLockedThreadIds(threadsMXBean));
        buffer.append("\r\n");
        var threads = threadsMXBean.dumpAllThreads(true, true);
        for (ThreadInfo threadInfo : threads) {
            buffer.append(threadInfo.toString());
        }
        return buffer;
    }

    /**
     * Retorna a string de impressão para o relatório de threads em deadlock.
     * @param threads - ThreadMXBean das threads atuais
     * @return - string com o resultado das threads em deadlock
     */
    public static String formatLockedThreadIds(ThreadMXBean threads) {
        // findDeadlockedThreads returns null, not an empty array, when there is no deadlock.
        var ids = threads.findDeadlockedThreads();
        if (ids != null) {
            return "Locked Threads ids: " + Arrays.stream(ids).mapToObj(String::valueOf)
                    .collect(Collectors.joining(" - "));
        } else {
            return "Não foram encontradas threads em estado LOCKED";
        }
    }

    public String getLabel() {
        return this.label;
    }

    public long getStartAtLong() {
        return this.startAtLong;
    }

    public boolean isFinished() {
        return this.finishedAt != null;
    }

}
