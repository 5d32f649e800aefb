/*
 * Converts Android bitmaps to and from flat A, R, G, B arrays, reduces pixels to gray or black and
 * white, and slices tall bitmaps into strips. The round trip runs Bitmap through
 * convertBitmapToARGB, then toMonochromatic, then convertARGBToBitmap. For raster output,
 * toPrintable turns A, R, G, B ints into one gray value per pixel. printImage then splits those
 * values into blocks of at most 512 rows. For each block, convertToBits packs 1-bit rows padded to
 * 32-dot multiples into one shared buffer, and printPartial derives header and payload bytes from
 * it.
 */
package br.com.alvonia.easylayer.printer;

import android.graphics.Bitmap;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Image {

    /**
     * Each pixel takes four consecutive entries, in A, R, G, B order, in the arrays these methods
     * exchange.
     */
    private static final int IMAGE_ARGB_CHANNELS = 4;
    /**
     * Tallest block of rows converted at once; printImage splits taller images into blocks of this
     * many rows.
     */
    private static final int ESCPOS_CHUNK_DOT_HEIGHT = 512;
    /**
     * Widest row in dots; dividing by 8 gives the 72 bytes per row reserved in printImage's
     * buffer.
     */
    private static final int ESCPOS_MAX_DOT_WIDTH = 576;
    private static int count = 0;
    /**
     * Largest strip height, in pixels, that croppedImage produces.
     */
    private static final int XML_CROP_LIMIT = 350;

    /**
     * Sets the bit at index when value is positive and clears it otherwise; for example, setBit(0,
     * 7, 1) gives 0x80.
     */
    private static int setBit(int word, int index, int value) {
        if (value > 0) {
            return word | (1 << index);
        }
        else {
            return word & ~(1 << index);
        }
    }

    /**
     * Splits the dots missing up to the next multiple of 32 between the start and the end, with
     * the odd one going to the end. For example, 100 leaves 28 and gives {14, 14}, 99 leaves 29
     * and gives {14, 15}, and a multiple of 32 gives {0, 0}.
     */
    private static int[] calcPadding(int sWidth, int iWidth, int iHeight) {
        int padding[] = new int[2];
        int numEmpty;
        int padBeg, padEnd;

        // If the image width is not a multiple of 32 pixels prepend multiple.
        if (sWidth % 32 == 0) {
            numEmpty = 0;
            padBeg = 0;
            padEnd = 0;
        }
        else {
            numEmpty = 32 - (sWidth % 32);
            padBeg = numEmpty / 2;

            if (numEmpty % 2 != 0) {
                padEnd = (numEmpty / 2) + 1;
            }
            else {
                padEnd = numEmpty / 2;
            }
        }

        padding[0] = padBeg;
        padding[1] = padEnd;

        return padding;
    }

    private static int[] convertToBits(int[] bits, int rgbData[], int bOff, int iWidth, int iHeight, int threshold, boolean inverse) {
        // Packs one bit per pixel, most significant bit first, rows padded to 32-pixel boundaries.

        // Pre-pass. Determine padding so the vertical mode can adjust
        int padding[] = calcPadding((iWidth), 0, 0);
        int padBeg = padding[0], padEnd = padding[1];
        padding = calcPadding(iHeight, 0, 0);
        int padTop = padding[0], padBot = padding[1];
        // Example: a 100 by 40 image gives stride 14+100+14 = 128 and vstride 12+40+12 = 64, so
        // the bits fill 64 rows of 16 bytes.
        int stride = padBeg + iWidth + padEnd;
        int vstride = padTop + iHeight + padBot;

        for (int y = 0; y < iHeight; ++y) {
            for (int x = 0; x < stride; ++x) {
                // Each bits element stores 8 dots in its low byte, so the element index is the bit
                // number in the row-major stream divided by 8.
                int pos = ((y * stride) + x) / 8;
                boolean inImage = x >= padBeg && x < padBeg + iWidth;

                // bOff selects the chunk when the image is split into blocks of up to 512 rows.
                int sampleIndex = bOff + (inImage ? x - padBeg : 0) + iWidth * y;
                // Reads past the last sample of the chunk are clamped to its final pixel so they
                // never run off the array.
                if (sampleIndex >= bOff + iWidth * iHeight) {
                    sampleIndex = bOff + iWidth * iHeight - 1;
                }
                int sample = rgbData[sampleIndex] & 0xFF;

                // A pixel darker than the threshold gives bit 1; inverse makes pixels at or above
                // the threshold give 1 instead. Padding columns always give 0.
                int bit = (inImage && ((inverse) ? (sample >= threshold) : (sample < threshold))) ? 1 : 0;
                bits[pos] = setBit(bits[pos], (7 - (((y * stride) + x) % 8)), bit);
            }
        }

        // Zero out the vertical padding rows
        for (int ypad = 0; ypad < vstride - iHeight; ++ypad) {
            // Rows iHeight through vstride-1 hold all of the vertical padding, padTop and padBot
            // together. They are cleared because the buffer is shared and may still hold bits from
            // an earlier block.
            for (int x = 0; x < stride; ++x) {
                int pos = ((((iHeight * stride) + (ypad * stride) + x)) / 8);

                bits[pos] = setBit(bits[pos], (7 - ((((iHeight * stride) + (ypad * stride) + x)) % 8)), 0);
            }
        }

        // Padded width and height in dots, both multiples of 32.
        return new int[] { stride, vstride };
    }

    private static void printPartial(int bits[], int stride, int vstride, Alignment alignment) {
        List<Character> alignBytes = Arrays.asList(new Character[]{0x1B, 0x61});
        alignBytes = new ArrayList<>(alignBytes);
        switch (alignment){
            case LEFT:
                alignBytes.add((char) 0x00);
                break;
            case CENTER:
                alignBytes.add((char) 0x01);
                break;
            case RIGHT:
                alignBytes.add((char) 0x02);
                break;
        }

        List<Character> headerBytes = Arrays.asList(new Character[]{0x1D, 0x76, 0x30, 0x00});
        headerBytes = new ArrayList<>(headerBytes);

        // Width is given in bytes (8 dots each)
        int widthBytes = stride / 8;

        // Width in bytes and height in dots are each written as a low byte followed by a high
        // byte; for example, stride 576 gives 72, 0 and vstride 640 gives 128, 2.
        List<Character> params = new ArrayList<>();
        params.add((char) (widthBytes % 0x100));
        params.add((char) (widthBytes / 0x100));
        params.add((char) (vstride % 0x100));
        params.add((char) (vstride / 0x100));

        final List<Character> imgData = new ArrayList<>();
        for (int i = 0; i < (widthBytes * vstride); ++i) {
            // Only the low byte of each element is kept, and widthBytes*vstride elements cover the
            // whole padded block.
            imgData.add((char) (bits[i] % 0x100));
        }
    }

    /**
     * Reads four ints per pixel (A, R, G, B) and returns one gray value per pixel, the integer
     * mean of R, G and B; for example, 30, 60, 90 gives 60. The alpha entry in pixels is
     * overwritten with 255 in place.
     */
    public static int[] toPrintable(int pixels[], int width, int height) {
        int[] rgbData = new int[(width * height)];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int wi = y * width + x;
                int i = wi * IMAGE_ARGB_CHANNELS;

                pixels[i] = 255; // A
                int gray = ((pixels[i + 1] + pixels[i + 2] + pixels[i + 3]) / 3) %0x100;
                rgbData[wi] = gray & 0xFF;
            }
        }

        return rgbData;
    }

    /**
     * Works in place and returns the same array, with & 0xFF reading each signed byte as 0 to 255.
     * Without inverse, a mean at or above threshold sets R, G and B to 0x00 and a lower mean sets
     * them to 0xFF, and inverse swaps this. For example, with threshold 128, a mean of 200 gives
     * 0x00.
     */
    public static byte[] toMonochromatic(byte pixels[], int width, int height, int threshold, boolean inverse) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * IMAGE_ARGB_CHANNELS;
                int j = i + 1, k = i + 2, l = i + 3;

                int gray = (((pixels[j] & 0xFF) + (pixels[k] & 0xFF) + (pixels[l] & 0xFF)) / 3);

                int bit = ((inverse) ? (gray < threshold) : (gray >= threshold)) ? 0x00 : 0xFF;
                pixels[i] = (byte) 255; // Alpha channel
                pixels[j] = (byte) bit;
                pixels[k] = (byte) bit;
                pixels[l] = (byte) bit;
            }
        }

        return pixels;
    }

    /**
     * Expects one gray value per pixel, as toPrintable returns. Blocks are converted one after
     * another into the same bits buffer, which is sized from the padded full height.
     */
    public static void printImage(int pixels[], int width, int height, Alignment alignment, int threshold, boolean inverse) {
        int padding[] = calcPadding(height, 0,0);
        int padBeg = padding[0], padEnd = padding[1];
        int vstrideChunk = height + padBeg + padEnd;
        // Buffer sized for the widest printable row, in bytes
        int bits[] = new int[((ESCPOS_MAX_DOT_WIDTH / 8) * vstrideChunk)];

        int chunks = 1;
        if (height > ESCPOS_CHUNK_DOT_HEIGHT) {
            // Ceiling division: height 1200 gives 2 + 1 = 3 blocks of 512, 512 and 176 rows.
            chunks = (height / ESCPOS_CHUNK_DOT_HEIGHT) + ((height % ESCPOS_CHUNK_DOT_HEIGHT != 0) ? 1 : 0);
        }

        // Offset in pixels of each block's first sample; every block except the last spans 512
        // full rows.
        int chunkBytesOff = ESCPOS_CHUNK_DOT_HEIGHT * width;

        for (int i = 0; i < chunks; ++i) {
            int cht = ((i + 1) * ESCPOS_CHUNK_DOT_HEIGHT <= height) ? ESCPOS_CHUNK_DOT_HEIGHT : height - (i * ESCPOS_CHUNK_DOT_HEIGHT);
            int strides[] = convertToBits(bits, pixels, i * chunkBytesOff, width, cht, threshold, inverse);
            printPartial(bits, strides[0], strides[1], alignment);
        }

        new ArrayList<Character>().add('\f');
    }

    /**
     * Unpacks each packed int from getPixels into four bytes, so the result holds 4 × width ×
     * height bytes in A, R, G, B order, the layout that toMonochromatic and convertARGBToBitmap
     * read.
     */
    public static byte[] convertBitmapToARGB(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        byte[] arrayToReturn = new byte[ pixels.length * IMAGE_ARGB_CHANNELS ];

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int i = 0;
        for (int pixel : pixels) {
            // Alpha
            arrayToReturn[i++] = (byte) (pixel >> 24 & 0xFF);
            // Red
            arrayToReturn[i++] = (byte) (pixel >> 16 & 0xFF);
            // Green
            arrayToReturn[i++] = (byte) (pixel >> 8 & 0xFF);
            // Blue
            arrayToReturn[i++] = (byte) (pixel & 0xFF);
        }

        return arrayToReturn;
    }

    public static Bitmap convertARGBToBitmap(int width, int height, byte[] arrayToConvert) {
        // The pixel count comes from the array length while width and height size the bitmap, so
        // callers pass the dimensions the array was built from.
        int numberOfPixels = arrayToConvert.length / IMAGE_ARGB_CHANNELS;
        int[] pixels = new int[numberOfPixels];

        int i = 0;
        for (int byteConvertedToColor = 0; byteConvertedToColor < numberOfPixels; byteConvertedToColor++) {
            int A = arrayToConvert[i++] & 0xFF;
            int R = arrayToConvert[i++] & 0xFF;
            int G = arrayToConvert[i++] & 0xFF;
            int B = arrayToConvert[i++] & 0xFF;

            // Red goes to the low byte to match the buffer layout expected by copyPixelsFromBuffer
            pixels[byteConvertedToColor] = A << 24 | B << 16 | G << 8 | R;
        }

        Bitmap bitmapImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        IntBuffer IB = IntBuffer.wrap(pixels);
        bitmapImage.copyPixelsFromBuffer(IB);

        return bitmapImage;
    }

    public static ArrayList<Bitmap> croppedImage(Bitmap bitmap){


        ArrayList<Bitmap> imagemCropped = new ArrayList<>();

        // Taller bitmaps are cut top to bottom into strips whose heights come from
        // returnBitmapHalfCheck, with heightImg tracking each strip's top row. Otherwise the list
        // holds the given bitmap itself.
        if(bitmap.getHeight() > XML_CROP_LIMIT) {
            int heightImg = 0;
            for (Integer height : returnBitmapHalfCheck(bitmap)) {
                Bitmap bitmapCropped = Bitmap.createBitmap(bitmap, 0, heightImg, bitmap.getWidth(), height);
                heightImg += height;
                imagemCropped.add(bitmapCropped);
            }
        }else{
            imagemCropped.add(bitmap);
        }
        return imagemCropped;
    }

    /**
     * Takes away 350 rows at a time and appends the remainder once it is 350 or less, so the
     * heights sum to the original: 800 gives [350, 350, 100] and 700 gives [350, 350]. Heights of
     * 350 or less give an empty list, which is why croppedImage handles them in a separate branch.
     */
    public static ArrayList<Integer> returnBitmapHalfCheck(Bitmap bitmap){

        int remainingHeight = bitmap.getHeight();
        ArrayList<Integer> listHeight = new ArrayList<>();

        while (remainingHeight > XML_CROP_LIMIT){

            remainingHeight -= XML_CROP_LIMIT;
            listHeight.add(XML_CROP_LIMIT);
            if(remainingHeight <= XML_CROP_LIMIT)
                listHeight.add(remainingHeight);
        }

        return listHeight;
    }

}
