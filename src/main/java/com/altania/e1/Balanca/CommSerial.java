package com.altania.e1.Balanca;

import com.xc.comportdemo.CommSerialAPI;

import java.util.ArrayList;
import java.util.Arrays;

public final class CommSerial {

    /**
     * Static flag raised only around CommSerialAPI calls; isAuthAPI lets that API see whether a
     * call came from here.
     */
    private static boolean authAPI;

    private final int SEM_CONEXAO = -1; // caso fileDescriptor == -1: sem conexão

    private final String DEVICE = "/dev/ttyUSB1"; // caminho do dispositivo

    private int fileDescriptor; // valor padrão é SEM_CONEXAO (-1)

    private int continuousReadTime;  // tempo para leitura em milisegundos

    CommSerial() {

        this.setFileDescriptor(SEM_CONEXAO);

    }

    int abrir(int baudrate, int length, char parity, int stopbits) {

        // -6 when this instance already holds an open descriptor.
        if (this.getFileDescriptor() != SEM_CONEXAO) return -6;

        // valores habilitados
        ArrayList<Integer> baudrates = new ArrayList<Integer>(Arrays.asList(1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200));
        ArrayList<Integer> lengths = new ArrayList<Integer>(Arrays.asList(5, 6, 7, 8));
        ArrayList<Character> parities = new ArrayList<Character>(Arrays.asList('n', 'N', 'e', 'E', 'o', 'O'));
        ArrayList<Integer> stopbitss = new ArrayList<Integer>(Arrays.asList(1, 2));

        // reviso as configurações
        if (!baudrates.contains(baudrate)) return -815;
        if (!lengths.contains(length)) return -816;
        if (!parities.contains(parity)) return -817;
        if (!stopbitss.contains(stopbits)) return -818;

        // farei uma chamada na API Android
        setAuthAPI(true);

        // chamo o método correspondente
        // descritor é >= 0 quando válido, negativo em caso de erro
        int descritor = CommSerialAPI.comPortOpen(this.DEVICE, baudrate, length, parity, stopbits);

        // volto o acesso para a API
        setAuthAPI(false);

        if (descritor >= 0) {
            this.setFileDescriptor(descritor);
            return 0;
        }

        // em caso de erro
        return -14;
    }

    int escrever(byte[] bytes, int qtdBytes) {

        // descritor conexão
        int descritor = this.getFileDescriptor();

        if (descritor == SEM_CONEXAO) return -4; // sem conexão

        // preparo para executar o método da API Android
        setAuthAPI(true);

        boolean sucesso;

        // realizo a operação na API Android
        sucesso = CommSerialAPI.comPortWrite(new String(Arrays.copyOf(bytes, qtdBytes)), descritor);

        // volto o acesso para a API
        setAuthAPI(false);

        // On success the requested count is reported, not a count confirmed by the device.
        return (sucesso) ? qtdBytes : -44;

    }

    int ler(byte[] out, int nBytes, boolean vigia) {

        // descritor conexão
        int descritor = this.getFileDescriptor();

        if (descritor == SEM_CONEXAO) return -4; // sem conexão
        // Blocking reads return -9999 at once without touching the port.
        if (vigia) return -9999;  // não implementado

        // prepara-se para executar o método da API Android
        setAuthAPI(true);

        // realiza a operação
        String data = CommSerialAPI.comPortRead(descritor);

        // volto o acesso para a API
        setAuthAPI(false);

        // nenhum dado lido?
        if (data == null || data.length() == 0) return 0;

        byte[] info = data.getBytes();

        int dataSize = info.length;
        // The reply is cut to nBytes; for example a 10 byte reply with nBytes 4 keeps 4 bytes.
        dataSize = (dataSize > nBytes) ? (info = Arrays.copyOf(info, nBytes)).length : dataSize;

        //  inicio o buffer
        Arrays.fill(out, (byte) 0);

        //  copio a informação para o buffer
        int i;
        // Also bounded by out.length, so a small buffer truncates further.
        for (i = 0; i < dataSize && i < out.length; i++) out[i] = info[i];

        //  fim: quantidade de bytes copiados
        return i;

    }

    int directIO(byte[] inputBytes, int qtdEntrada, byte[] outBytes, int qtdSaida, boolean vigia) {

        // descritor conexão
        int descritor = this.getFileDescriptor();

        if (descritor == SEM_CONEXAO) return -4; // sem conexão

        int dataSizeIn;
        int dataSizeOut = 0;

        // envio a informação
        dataSizeIn = this.escrever(inputBytes, qtdEntrada);

        // quer dizer que quero receber uma resposta?
        if (qtdSaida > 0) dataSizeOut = this.ler(outBytes, qtdSaida, vigia);

        // When a reply is wanted the read result is returned and a write error is not reported.
        return (qtdSaida > 0) ? dataSizeOut : dataSizeIn;

    }

    int fechar() {

        // descritor conexão
        int descritor = this.getFileDescriptor();

        if (descritor == SEM_CONEXAO) return -4; // sem conexão

        // preparo para executar o método da API Android
        setAuthAPI(true);

        int r;

        // fecho a conexão
        r = CommSerialAPI.comPortClose(descritor);

        // volto o acesso para a API
        setAuthAPI(false);

        // verifico se obteve sucesso
        if (r == 0) {
            // The descriptor is kept after a failed close, so the port still counts as open.
            this.setFileDescriptor(SEM_CONEXAO);
            return 0;
        }

        // em caso de erro
        return -9999;

    }

    private int getFileDescriptor() {
        return fileDescriptor;
    }

    public static boolean isAuthAPI() {
        return authAPI;
    }

    private static void setAuthAPI(boolean authAPI) {
        CommSerial.authAPI = authAPI;
    }

    private void setFileDescriptor(int fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    int getContinuousReadTime() {
        return continuousReadTime;
    }

    void setContinuousReadTime(int continuousReadTime) {
        this.continuousReadTime = continuousReadTime;
    }

}
