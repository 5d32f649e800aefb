/*
 * Three int constants, valued 1 to 3, labelled as serial port numbers.
 */
package com.obtatec.cloudpos.data;

public class SerialportConstant {
    public static final int PORT_ONE = 1;
    public static final int PORT_TWO = 2;
    public static final int PORT_THREE = 3;
}
