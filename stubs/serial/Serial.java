/* Stand-in for the USB-serial library serial.* (not served by any registry): a port is its device node
 * (/dev/ttyUSB*, /dev/ttyACM*), configured with stty and read/written as a character device; the ports and their
 * descriptions come from /sys/class/tty. The root "serial.sysfs" and "serial.stty" settings point it elsewhere.
 * A port whose node is a Unix socket (a serial line exported by an emulator) is read and written through it. */
package serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Serial {

    private final String port;
    private FileInputStream in;
    private FileOutputStream out;
    private SocketChannel linha;
    private final ByteBuffer recebidos = ByteBuffer.allocate(4096).flip();

    private Serial(String port) throws IOException {
        this.port = port;
        try {
            this.in = new FileInputStream(port);
            this.out = new FileOutputStream(port);
        } catch (FileNotFoundException e) {
            linha = SocketChannel.open(UnixDomainSocketAddress.of(port));
            linha.configureBlocking(false);
        }
    }

    /** Bytes the socket line has waiting, moved to the buffer without blocking. */
    private int recebe() throws IOException {
        recebidos.compact();
        int n = linha.read(recebidos);
        recebidos.flip();
        if (n < 0 && !recebidos.hasRemaining()) {
            throw new IOException("line closed");
        }
        return recebidos.remaining();
    }

    /** USB serial ports, described by the USB device's manufacturer and product strings. */
    public static PortInfo[] listPorts() {
        File tty = new File(System.getProperty("serial.sysfs", "/sys/class/tty"));
        List<PortInfo> ports = new ArrayList<>();
        String[] names = tty.list();
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) {
                if (!name.startsWith("ttyUSB") && !name.startsWith("ttyACM")) {
                    continue;
                }
                File usb = new File(tty, name + "/device/..");
                String description = (le(new File(usb, "manufacturer")) + " " + le(new File(usb, "product"))).trim();
                ports.add(new PortInfo(new File(System.getProperty("serial.dev", "/dev"), name).getPath(), description));
            }
        }
        return ports.toArray(new PortInfo[0]);
    }

    private static String le(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    public boolean isValid() {
        return linha != null || (in != null && out != null);
    }

    public boolean isOpen() {
        if (linha != null) {
            return linha.isOpen();
        }
        return isValid() && in.getChannel().isOpen() && out.getChannel().isOpen();
    }

    /** Bytes waiting on the line (FIONREAD on a character device). */
    public int available() throws IOException {
        return linha != null ? recebe() : in.available();
    }

    /** Blocks until a byte arrives, as a read on the device node does. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (linha == null) {
            return in.read(buffer, offset, length);
        }
        while (recebe() == 0) {
            Thread.yield();
        }
        int n = Math.min(length, recebidos.remaining());
        recebidos.get(buffer, offset, n);
        return n;
    }

    public int write(byte[] buffer, int length) throws IOException {
        if (linha != null) {
            ByteBuffer dados = ByteBuffer.wrap(buffer, 0, length);
            while (dados.hasRemaining()) {
                linha.write(dados);
            }
            return length;
        }
        out.write(buffer, 0, length);
        return length;
    }

    public void flushInput() throws IOException {
        int n = available();
        if (linha != null) {
            recebidos.position(recebidos.limit());
        } else if (n > 0) {
            in.skip(n);
        }
    }

    public void flushOutput() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    public void close() throws IOException {
        if (linha != null) {
            linha.close();
        }
        if (in != null) {
            in.close();
            out.close();
            in = null;
            out = null;
        }
    }

    public static class Builder {
        private final String port;
        private int baudrate = 9600;
        private Parity parity = Parity.None;
        private Stopbits stopbits = Stopbits.One;
        private ByteSize bytesize = ByteSize.EightBits;

        public Builder(String port) {
            this.port = port;
        }

        public Builder setBaudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        public Builder setParity(Parity parity) {
            this.parity = parity;
            return this;
        }

        public Builder setStopbits(Stopbits stopbits) {
            this.stopbits = stopbits;
            return this;
        }

        public Builder setBytesize(ByteSize bytesize) {
            this.bytesize = bytesize;
            return this;
        }

        /** Opens and configures the port; null when it can't be opened. */
        public Serial create() {
            try {
                String stty = System.getProperty("serial.stty", "stty");
                if (!stty.isEmpty()) {
                    String cmd = stty + " -F " + port + " " + baudrate + " raw -echo " + parity.stty + " "
                            + stopbits.stty + " " + bytesize.stty;
                    Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd}).waitFor();
                }
                return new Serial(port);
            } catch (IOException e) {
                return null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
