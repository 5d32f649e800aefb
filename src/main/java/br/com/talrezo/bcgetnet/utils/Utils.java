/*
 * Static helpers around the pinpad protocol and its card responses: building request frames, hex
 * dumps, a touch-keypad layout as JSON, parsing card track strings and writing the parsed fields
 * back into a fixed-width response. Track handling runs as a pipeline: getTrack1 and getTrack2 cut
 * the tracks from a response, decodeTrack1 and decodeTrack2 parse them, mergeTracks combines the
 * results and injectTrackDataResponse writes them back. The file helpers read and write text in
 * the app's private storage, creating the file first.
 */
package br.com.talrezo.bcgetnet.utils;

import android.content.Context;

import com.dalvivo.bcgetnetinterfaces.interfaces.Callbacks;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods
 * 
 */
public class Utils {

    /**
     * Builds the frame layout TaskSendReceive.run() parses: 0x16, the message as ISO-8859-1 bytes,
     * 0x17, then the two bytes from CRC16.calculateCRC over msg, index 1 first.
     */
    public static byte[] montaInput(String msg) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(0x16);
        try {
            buffer.write(msg.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        buffer.write(0x17);
        byte crc[] = CRC16.calculateCRC(msg);
        buffer.write(crc[1]);
        buffer.write(crc[0]);
        return buffer.toByteArray();
    }

    /**
     * Two uppercase hex digits per byte, zero-padded, so {0x0A, 0xFF} gives "0AFF"; null gives an
     * empty string.
     */
    public static String byte2HexStr(byte[] data) {
        if (data == null) {
            return "";
        } else {
            String temp;
            StringBuilder stringBuilder = new StringBuilder("");
            for (byte datum : data) {
                temp = Integer.toHexString(datum & 0xFF);
                if (temp.length() == 1) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(temp);
            }
            return stringBuilder.toString().toUpperCase(Locale.getDefault()).trim();
        }
    }

    /**
     * Only KEY_1 and KEY_ESC are used: KEY_1 gives the origin and size of the digit grid, KEY_ESC
     * those of the cancel key. Size is bottom-right minus top-left, so (10,20)-(60,50) gives W 50
     * and H 30; a missing button leaves 0 and a repeated one keeps the last.
     */
    public static String createPinpadJson(List<Callbacks.ButtonPos> buttons) {
        int numX = 0, numY = 0, numW = 0, numH = 0, cancelX = 0, cancelY = 0, cancelW = 0, cancelH = 0;
        for (Callbacks.ButtonPos pos : buttons) {
            if (pos.getFunc() == Callbacks.ButtonPos.Function.KEY_1) {
                numW = pos.getBottomRight().x - pos.getTopLeft().x;
                numH = pos.getBottomRight().y - pos.getTopLeft().y;
                numX = pos.getTopLeft().x;
                numY = pos.getTopLeft().y;
            } else if (pos.getFunc() == Callbacks.ButtonPos.Function.KEY_ESC) {
                cancelW = pos.getBottomRight().x - pos.getTopLeft().x;
                cancelH = pos.getBottomRight().y - pos.getTopLeft().y;
                cancelX = pos.getTopLeft().x;
                cancelY = pos.getTopLeft().y;
            }
        }

        // Only the first 15 entries are filled and written, one per cell of the 5-row, 3-column
        // grid.
        byte[] keyMap = new byte[64];
        keyMap("1234567890", keyMap);

        JSONObject json = new JSONObject();
        
        try {
            json.put("numX", numX);
            json.put("numY", numY);
            json.put("numW", numW);
            json.put("numH", numH);
            json.put("lineW", 0);
            json.put("cancelX", cancelX);
            json.put("cancelY", cancelY);
            json.put("cancelW", cancelW);
            json.put("cancelH", cancelH);

            json.put("rows", 5);
            json.put("clos", 3);

            for (int i = 0; i < 15; i++)
                json.put(String.format(Locale.US,"keymap%d", i), keyMap[i]);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error turns the whole result into an empty string.
            return "";
        }
        
        return json.toString();
    }
    
    /**
     * Fills keymap[0..14] row by row; each control cell undoes its own increment of intNums, so
     * only digit cells use up nums. With "1234567890", cells 0 to 8 get '1' to '9', cell 10 gets
     * '0' and cells 9, 11, 12, 13 and 14 get fixed control bytes. nums needs at least 10 chars and
     * keymap at least 15 entries.
     */
    public static void keyMap(String nums, byte[] keymap) {
        int intNums = 0;
        for (int i = 0; i < 15; i++) {
            if (i == 9)
                keymap[i] = 0x1B;
            else if (i == 11)
                keymap[i] = 0x0D;
            else if (i == 12)
                keymap[i] = 0x1B;
            else if (i == 13)
                keymap[i] = 0x0C;
            else if (i == 14)
                keymap[i] = 0x0D;
            else
                keymap[i] = (byte) nums.charAt(intNums);

            if (i == 9 || i == 11 || i == 12 || i == 13 || i == 14) { // control keys don't consume a digit
                intNums--;
            }
            intNums++;
        }
    }

    /**
     * Fixed-offset slice; the response must be at least 87 chars long or substring throws.
     */
    public static String getTrack1(String data) {
        return data.substring(11, 87);
    }

    /**
     * Fixed-offset slice; the response must be at least 126 chars long or substring throws.
     */
    public static String getTrack2(String data) {
        return data.substring(89, 126);
    }

    /**
     * Expects one leading char, the PAN up to the first '^', the name up to the second '^', then
     * the rest; a blank string yields an empty TrackData and a missing '^' makes substring throw.
     * The expiration date is the first four remaining chars plus "01"; the service code is chars 4
     * to 6 unless exactly 13 chars remain.
     */
    public static TrackData decodeTrack1(String data) {
        TrackData trackData = new TrackData();

        if (data.trim().length() > 0) {
            int separator = data.indexOf("^");
            trackData.setPan(data.substring(1, separator).replace(" ", ""));

            data = data.substring(separator + 1);
            separator = data.indexOf("^");
            trackData.setCardholderName(data.substring(0, separator));

            data = data.substring(separator + 1).trim();
            if (data.length() == 13) {
                trackData.setExpirationDate(data.substring(0, 4) + "01");
            } else {
                trackData.setExpirationDate(data.substring(0, 4) + "01");
                trackData.setServiceCode(data.substring(4, 7));
            }
        }

        return trackData;
    }

    /**
     * Same parsing as decodeTrack1 for the '=' layout: the PAN starts at index 0 and no cardholder
     * name is set.
     */
    public static TrackData decodeTrack2(String data) {
        TrackData trackData = new TrackData();

        if (data.trim().length() > 0) {
            int separator = data.indexOf("=");
            trackData.setPan(data.substring(0, separator).replace(" ", ""));

            data = data.substring(separator + 1).trim();
            if (data.length() == 13) {
                trackData.setExpirationDate(data.substring(0, 4) + "01");
            } else {
                trackData.setExpirationDate(data.substring(0, 4) + "01");
                trackData.setServiceCode(data.substring(4, 7));
            }
        }

        return trackData;
    }

    /**
     * Merge compatible data from two TrackData objects
     * @param track1
     * @param track2
     * @return
     */
    public static TrackData mergeTracks(TrackData track1, TrackData track2) {
        // Each field comes from track1 when non-null, otherwise from track2, which may itself be
        // null.
        TrackData trackData = new TrackData();

        if (track1.getPan() != null) {
            trackData.setPan(track1.getPan());
        } else {
            trackData.setPan(track2.getPan());
        }

        if (track1.getServiceCode() != null) {
            trackData.setServiceCode(track1.getServiceCode());
        } else {
            trackData.setServiceCode(track2.getServiceCode());
        }

        if (track1.getCardholderName() != null) {
            trackData.setCardholderName(track1.getCardholderName());
        } else {
            trackData.setCardholderName(track2.getCardholderName());
        }

        if (track1.getExpirationDate() != null) {
            trackData.setExpirationDate(track1.getExpirationDate());
        } else {
            trackData.setExpirationDate(track2.getExpirationDate());
        }

        return trackData;
    }

    /**
     * Keeps chars 0 to 232, replaces 233 to 253 with a two-digit PAN length plus the PAN padded to
     * 19, keeps 254 to 271, replaces 272 to 306 with a 3-digit service code, a 26-char name and a
     * 6-char date, and keeps 307 onward. fillSpaces only pads, so this layout holds only for a PAN
     * up to 19 and a name up to 26 chars.
     */
    public static String injectTrackDataResponse(TrackData trackData, String response) {
        String responseAux = response.substring(0, 233);
        if (trackData.getPan() != null) {
            responseAux += String.format("%02d", trackData.getPan().length());
            responseAux += fillSpaces(trackData.getPan(), 19);
        } else {
            responseAux += response.substring(233, 254);
        }

        responseAux += response.substring(254, 272);
        if (trackData.getServiceCode() != null) {
            // Parsed back so the code is zero-padded to three digits; non-digits throw
            // NumberFormatException.
            responseAux += String.format("%03d", Integer.parseInt(trackData.getServiceCode()));
        } else {
            responseAux += "000";
        }

        if (trackData.getCardholderName() != null) {
            responseAux += fillSpaces(trackData.getCardholderName(), 26);
        } else {
            responseAux += fillSpaces("", 26);
        }

        if (trackData.getExpirationDate() != null) {
            responseAux += trackData.getExpirationDate();
        } else {
            responseAux += "000000";
        }

        responseAux += response.substring(307);

        return responseAux;
    }

    /**
     * Appends spaces until length is reached; longer input comes back unchanged.
     */
    public static String fillSpaces(String data, int length) {
        String finalData = data;
        while (finalData.length() < length) {
            finalData += " ";
        }
        return finalData;
    }

    /**
     * MODE_PRIVATE replaces any existing content with text; failures are only printed.
     */
    public static void writeFile(Context context, String filename, String text) {
        try {
            checkCreateFile(context, filename);
            OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(text);
            outputStreamWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line, the first included, gets a leading newline, so a file with lines a and b reads
     * back as "\na\nb", and an empty or new file as an empty string.
     */
    public static String readFile(Context context, String filename) {
        String file = "";
        InputStream fileInputStream;
        try {
            checkCreateFile(context, filename);
            fileInputStream = context.openFileInput(filename);
            if ( fileInputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder stringBuilder = new StringBuilder();

                while ( (line = bufferedReader.readLine()) != null ) {
                    stringBuilder.append("\n").append(line);
                }
                fileInputStream.close();
                file = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }
    
    /**
     * Creating a missing file lets a first readFile return an empty string instead of failing to
     * open it.
     */
    private static void checkCreateFile(Context context, String filename) {
        try {
            String directory = context.getFilesDir().getPath() + "/" + filename;
            File file = new File(directory);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
