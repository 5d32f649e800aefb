/*
 * Reads a document or CMC7 line from a serial-port reader, using two threads. serialEvent runs on
 * serial-port events and builds a frame (STX, data, ETX, LRC) in bufferLeitura, then raises
 * fimRecepcao. The run thread owned by this object waits on its own monitor while the reader is
 * disabled. When a frame is complete it pulls out the data, classifies it, reports it through
 * codigoLido or erroOcorrido, and disables the reader. To read each new document, habilita must be
 * called again, and liberaRecursos ends the thread.
 */
package com.fensaro.ctfclient.tools.devices.procomp;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.ExcecaoPortaSerial;
import com.fensaro.ctfclient.tools.devices.generic.PortaSerial;

import java.io.IOException;
import java.io.InputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JFrame;


public class LeitorDocumentoProcomp extends LeitorDocumento implements Runnable, SerialPortEventListener {

    private final PortaSerial serial = new PortaSerial();

    private static final int TAM_BUFFER_DADOS = 12600;
    private final byte [] bufferLeitura = new byte[TAM_BUFFER_DADOS];

    /**
     * Written by the serial event thread and read by the reader thread, which also resets it to 0
     * after each frame.
     */
    private volatile int numBytesLidos;

    private final String porta;
    private final String speed;
    private final String databits;
    private final String parity;
    private final String stopbits;

    private InputStream inputStream;

    private boolean comunicacaoAberta = false;

    /**
     * Set by serialEvent once the LRC byte arrives, and cleared by run when it takes the frame.
     */
    private volatile boolean fimRecepcao;
    /**
     * True between ETX and the next byte, which is then taken as the LRC whatever its value.
     */
    private boolean esperandoLRC;

    Thread leitorThread;

    private boolean leitorFinalizado = false;

    public LeitorDocumentoProcomp(JFrame frame, String port) {
        porta = port;
        // Defaults are 2400 baud, 7 data bits, parity "O" and 1 stop bit.
        speed = "2400";
        databits = "7";
        parity = "O";
        stopbits = "1";
        esperandoLRC = false;

        // The thread starts at once but blocks in run's wait loop until the reader is enabled.
        leitorThread = new Thread(this);
        leitorThread.start();
    }

    public LeitorDocumentoProcomp(JFrame frame, String port, String portSpeed, String portDatabits, String portParity, String portStopbits) {
        porta = port;
        speed = portSpeed;
        databits = portDatabits;
        parity = portParity;
        stopbits = portStopbits;
        esperandoLRC = false;
        leitorThread = new Thread(this);
        leitorThread.start();
    }

    @Override
	public void liberaRecursos() throws ExcecaoPerifericos {
        // The port is closed first, then the finish flag is set and the monitor notified, so a
        // thread waiting while disabled wakes and returns.
        this.desabilita();
        leitorFinalizado = true;
        synchronized (this) {
            this.notifyAll();
        }
        leitorThread = null;
        super.liberaRecursos();
    }

    public void run() {
        boolean houveErro = false;

        while (!leitorFinalizado) {

            while (!getHabilitado()) {

                synchronized (this) {
                    try {
                        if (!leitorFinalizado) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }

                if (leitorFinalizado) {
                    return;
                }
            }

            if ((getHabilitado()) && (fimRecepcao == true)) {
                fimRecepcao = false;

                // skips the STX at the start and the ETX and LRC at the end
                int tamInfo = numBytesLidos - 3;
                byte [] informacao = new byte[tamInfo];
                boolean numeros = true;

                // For the frame STX '1' '2' '3' ETX LRC, numBytesLidos is 6 and tamInfo is 3, so
                // bufferLeitura[1..3] gives "123".
                for (int contador = 0; contador < tamInfo; ) {

                    // A '?' stops the copy. The type passed with PER86 then depends only on the
                    // bytes before it, so "12?" reports TIPO_DOCUMENTO.
                    if (bufferLeitura[contador + 1] == '?') {
                        houveErro = true;
                        break;
                    }

                    if ((bufferLeitura[contador + 1] < '0') || (bufferLeitura[contador + 1] > '9')) {
                        numeros = false;
                    }
                    informacao[contador] = bufferLeitura[contador + 1];

                    contador++;
                }

                if (!houveErro) {
                    // Only digits mean TIPO_DOCUMENTO; any other byte makes it TIPO_CMC7.
                    codigoLido(new String(informacao), numeros ? TIPO_DOCUMENTO : TIPO_CMC7);

                } else {
                    houveErro = false;
                    erroOcorrido("PER86", numeros ? TIPO_DOCUMENTO : TIPO_CMC7);
                }

                numBytesLidos = 0;
                // One reading per habilita call: the reader disables itself after each frame.
                setHabilitado(false);
            }
        }
    }

    @Override
	public void serialEvent(SerialPortEvent oEvent) {
        int numBytes;

        byte b;

        if (oEvent.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
            try {

                numBytes = inputStream.available();

                while (numBytes > 0) {
                    b = (byte) inputStream.read();

                    // An STX restarts the frame at index 0 and drops any bytes already held.
                    // Outside a frame, STX and ETX are only treated as markers when they are not
                    // in the LRC slot.
                    if ((b == PortaSerial.STX) && (!esperandoLRC)) {
                        numBytesLidos = 1;
                        bufferLeitura[numBytesLidos - 1] = b;
                    } else if ((b == PortaSerial.ETX) && (!esperandoLRC)) {
                        esperandoLRC = true;
                        bufferLeitura[numBytesLidos++] = b;
                    } else if (esperandoLRC) {
                        esperandoLRC = false;
                        bufferLeitura[numBytesLidos++] = b;
                        fimRecepcao = true;
                    } else {
                        bufferLeitura[numBytesLidos++] = b;
                    }

                    if (fimRecepcao) {
                        esperandoLRC = false;
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                    numBytes = inputStream.available();
                }

            } catch (IOException e) {
                // Only the LRC wait is reset; the partial frame stays until the next STX restarts
                // it.
                esperandoLRC = false;
            }
        }
    }

    @Override
	public void desabilita() throws ExcecaoPerifericos {

            // The port is closed only if habilita opened it, so calling this twice is harmless.
            if (comunicacaoAberta) {
                serial.fecharPortaSerial();
            }

            comunicacaoAberta = false;
            setHabilitado(false);

            super.desabilita();
    }

    @Override
	public void habilita() throws ExcecaoPerifericos {
    	try {
	    	// Returns early if the port is already open, so a repeated call doesn't open it again.
	    	if(comunicacaoAberta) {
	    		return;
	    	}
            serial.abrirPortaSerial(this, porta, speed, databits, parity, stopbits);

            try {
                inputStream = serial.port.getInputStream();
            } catch (IOException e) {
                // The port opened above is closed before LDP01 is thrown, so a failed enable
                // doesn't leave it held.
                serial.port.close();
                throw new ExcecaoPerifericos("LDP01",
                                          "Erro na obtencao do stream de entrada do leitor de documentos",
										  e.getMessage());
            }
            comunicacaoAberta = true;

            setHabilitado(true);
    	} catch (ExcecaoPortaSerial e) {
	    	throw new ExcecaoPerifericos("LDP02",
	    							  "Erro na habilitacao do leitor de documentos",
	    							  e.getMessage());
		}
    }

}
