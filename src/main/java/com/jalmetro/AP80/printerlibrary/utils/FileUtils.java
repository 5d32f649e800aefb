/*
 * Static helpers that write a byte array or a string to a path, read a whole file into a byte
 * array, and save a Bitmap as a JPEG. saveBitmap compresses in memory and then hands the bytes to
 * writeByteToFile. An IOException is printed and swallowed, so the write methods give the caller
 * no sign of failure, and the read method signals failure only by returning null.
 */
package com.jalmetro.AP80.printerlibrary.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static final String DEFAULT_QRCODE_DATA_FILE = "/qrcode";

    /**
     * 把二进制字节存入文件
     *
     * @param array            待写入文件的数据
     * @param filePath         文件路径
     * @param openFileAsAppend 如果文件存在，且append为false，则覆盖原文件内容，在追加模式下，则直接在文件后面追加内容
     */
    public static void writeByteToFile(byte[] array, String filePath, boolean openFileAsAppend) {
        FileOutputStream os;
        File file = new File(filePath);
        try {
            // createNewFile leaves an existing file untouched, so the append flag on the stream
            // alone decides whether old content is kept or truncated.
            file.createNewFile();
            os = new FileOutputStream(file, openFileAsAppend);
            os.write(array);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串写入到文本文件中
     *
     * @param string           待写入文件的数据
     * @param filePath         文件路径
     * @param openFileAsAppend 如果文件存在，且append为false，则覆盖原文件内容，在追加模式下，则直接在文件后面追加内容
     */
    public static void writeStringToFile(String string, String filePath, boolean openFileAsAppend) {
        try {
            FileWriter writer = new FileWriter(filePath, openFileAsAppend);
            writer.flush();
            writer.write(string);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件的数据存入字节数组
     *
     * @param filePath 文件路径
     * @return 文件的数据信息的数组，读取失败时返回null
     */
    public static byte[] readByteFromFile(String filePath) {
        File file = new File(filePath);
        FileInputStream is;
        byte[] array = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from the file length at this moment, cast to int; an empty file
            // yields an empty array.
            array = new byte[(int) file.length()];
            is.read(array);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the caller gets null rather than a partly filled array, so results must
            // be null-checked.
            return null;
        }

        return array;
    }

    /**
     * 保存Bitmap数据完整的文件
     *
     * @param bitmap   图片信息
     * @param filePath 文件路径
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the file is then overwritten, not appended.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        writeByteToFile(baos.toByteArray(), filePath, false);
    }
}
