/* Stand-in for the USB-serial library serial.* (not served by any registry): a port is its device node
 * (/dev/ttyUSB*, /dev/ttyACM*), configured with stty and read/written as a character device; the ports and their
 * descriptions come from /sys/class/tty. The root "serial.sysfs" and "serial.stty" settings point it elsewhere. */
package serial;

public enum ByteSize {
    FiveBits("cs5"), SixBits("cs6"), SevenBits("cs7"), EightBits("cs8");

    final String stty;

    ByteSize(String stty) {
        this.stty = stty;
    }
}
