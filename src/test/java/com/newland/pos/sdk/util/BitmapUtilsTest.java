/*
 * Saves a 100x3 black bitmap with three white pixels as a 1-bit BMP, then checks the header fields
 * and the pixel bytes.
 */
package com.newland.pos.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * A 1-bit BMP written by saveBmp1 (62-byte header, rows padded to four bytes, bottom-up) reads back
 * through readBmp1 as exactly its pixel data.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void bmpDeLargura100IdaEVolta() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(0, 0, Color.WHITE);
        bitmap.setPixel(99, 0, Color.WHITE);
        bitmap.setPixel(50, 2, Color.WHITE);
        File file = new File(pasta.getRoot(), "img.bmp");

        BitmapUtils.saveBmp1(bitmap, file.getPath());

        // 100 pixels = 13 bytes, padded to 16; row y=2 first
        byte[] pixels = new byte[16 * 3];
        // x=50 on row 2 falls in byte 50/8=6, bit 50%8=2 from the top, giving 0x80>>2=0x20; row 2
        // is stored first, at offset 0.
        pixels[6] = 0x20;
        // Row 0 is stored last, at 32: x=0 is 0x80 in byte 32, and x=99 is byte 32+12=44 with
        // 0x80>>3=0x10.
        pixels[32] = (byte) 0x80;
        pixels[44] = 0x10;
        ByteBuffer bmp = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(62 + 48, bmp.capacity());
        assertEquals("BM", new String(bmp.array(), 0, 2, "US-ASCII"));
        // The file size is 62+48; offset 10 holds the pixel data offset, 18 and 22 the width and
        // height, and 34 the image size.
        assertEquals(110, bmp.getInt(2));
        assertEquals(62, bmp.getInt(10));
        assertEquals(100, bmp.getInt(18));
        assertEquals(3, bmp.getInt(22));
        assertEquals(48, bmp.getInt(34));
        // The second palette entry (54+4) is white, so set bits are white and cleared bits black.
        assertEquals(0xFFFFFF, bmp.getInt(58));
        assertArrayEquals(pixels, BitmapUtils.readBmp1(file));
    }
}
