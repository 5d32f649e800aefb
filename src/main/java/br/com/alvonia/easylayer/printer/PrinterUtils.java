package br.com.alvonia.easylayer.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.security.InvalidParameterException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Classe utilitária para operações que facilitam o uso de impressoras.
 *
 * <p>
 * Esta classe contém métodos que aplicam algumas formas de manipulação em
 * imagens com o intúito de otimizar a aplicação dos mesmos na estratégia
 * aplicada à impressão térmica.
 *
 */
public class PrinterUtils {

    public final static int INTENSITY_LEVEL_1 = 2;
    public final static int INTENSITY_LEVEL_2 = 4;
    public final static int INTENSITY_LEVEL_3 = 6;
    public final static int INTENSITY_LEVEL_4 = 8;
    public final static int INTENSITY_LEVEL_5 = 10;

    protected PrinterUtils(Context context) {
        isLoadOpenCV(context);
    }

    /**
     * Transforma uma imagem em monocromática, utilizando um valor threshold
     * pré-definido com base no nível escuridão dos pixels, ou seja:
     *
     * <p>
     * valores abaixo de <code>threshold</code> serão convertidos para a cor <b>PRETO</b>.
     * <p>
     * valores acima de <code>threshold</code> serão convertidos para a cor <b>BRANCO</b>.
     *
     * @param bitmap    Imagem original.
     * @param threshold Valor de 0 à 1 que define o nível de sensibilidade dos
     *                  pixels.
     * @return Imagem monocromática.
     */
    public Bitmap toMonochromatic(Bitmap bitmap, double threshold) {
        return toMonochromatic(bitmap, threshold, false);
    }

    /**
     * Transforma uma imagem em monocromática, utilizando um valor threshold
     * pré-definido com base no nível escuridão dos pixels, ou seja:
     *
     * <p>
     * valores abaixo de <code>threshold</code> serão convertidos para a cor <b>PRETO</b>.
     * <p>
     * valores acima de <code>threshold</code> serão convertidos para a cor <b>BRANCO</b>.
     *
     * @param source    Imagem original.
     * @param threshold Valor de 0 à 1 que define o nível de sensibilidade dos
     *                  pixels.
     * @return Imagem monocromática.
     */
    public Bitmap toMonochromatic(Bitmap source, double threshold, boolean inverted) {
        // The negated comparisons also reject NaN, because every comparison with NaN is false. Any
        // value outside 0 to 1 fails before any image work starts.
        if ((!(threshold >= 0)) || (!(threshold <= 1)))
            throw new InvalidParameterException("Invalid parameter");
        // This scales the 0 to 1 threshold to the 0 to 255 channel range. For example, 0.5 gives
        // round(127.5) = 128, and 1 gives 255.
        int thresholdInt = (int) Math.round((255 * threshold));
        // The final argument is true unless inverted is set; toInvertedMonochromatic passes false
        // with the same width, height and threshold.
        byte[] monoARGB = Image.toMonochromatic(Image.convertBitmapToARGB(source), source.getWidth(), source.getHeight(), thresholdInt, !inverted);
        // The output bitmap takes the source dimensions, so the ARGB array must hold exactly width
        // times height pixels.
        return Image.convertARGBToBitmap(source.getWidth(), source.getHeight(), monoARGB);
    }

    /**
     * Transforma uma imagem em monocromática invertida, utilizando um valor threshold
     * pré-definido com base no nível escuridão dos pixels, ou seja:
     *
     * <p>
     * valores abaixo de <code>threshold</code> serão convertidos para a cor <b>PRETO</b>.
     * <p>
     * valores acima de <code>threshold</code> serão convertidos para a cor <b>BRANCO</b>.
     *
     * @param source    Imagem original.
     * @param threshold Valor de 0 à 1 que define o nível de sensibilidade dos
     *                  pixels.
     * @return Imagem monocromática.
     */
    public Bitmap toInvertedMonochromatic(Bitmap source, double threshold) {
        return toInvertedMonochromatic(source, threshold, false);
    }

    /**
     * Transforma uma imagem em monocromática invertida, utilizando um valor threshold
     * pré-definido com base no nível escuridão dos pixels, ou seja:
     *
     * <p>
     * valores abaixo de <code>threshold</code> serão convertidos para a cor <b>PRETO</b>.
     * <p>
     * valores acima de <code>threshold</code> serão convertidos para a cor <b>BRANCO</b>.
     *
     * @param source    Imagem original.
     * @param threshold Valor de 0 à 1 que define o nível de sensibilidade dos
     *                  pixels.
     * @return Imagem monocromática.
     */
    public Bitmap toInvertedMonochromatic(Bitmap source, double threshold, boolean inverted) {
        // This is the same range check as toMonochromatic; NaN and values outside 0 to 1 raise
        // InvalidParameterException.
        if ((!(threshold >= 0)) || (!(threshold <= 1)))
            throw new InvalidParameterException("Invalid parameter");
        // For example, a threshold of 0.25 becomes round(63.75) = 64 on the 0 to 255 scale.
        int thresholdInt = (int) Math.round((255 * threshold));
        // Passing false here, instead of true, selects the inverted output from
        // Image.toMonochromatic.
        byte[] monoARGB = Image.toMonochromatic(Image.convertBitmapToARGB(source), source.getWidth(), source.getHeight(), thresholdInt, false);
        return Image.convertARGBToBitmap(source.getWidth(), source.getHeight(), monoARGB);
    }

    /**
     * Aplica um nível de intensidade à imagem, convertendo-a em monocromática
     * com um limiar correspondente ao nível escolhido.
     *
     * @param source Imagem original.
     * @param bpp    Nível de intensidade (INTENSITY_LEVEL_1 a INTENSITY_LEVEL_5).
     * @return {@link Bitmap}.
     */
    public Bitmap applyIntensityLevel(Bitmap source, int bpp) {
        // The chosen mask value is passed where the monochrome methods pass a 0 to 255 threshold.
        // For example, level 3 gives 0b10000000 = 128, and level 5 gives 0b11100000 = 224.
        int bitmask;
        // The cases match the INTENSITY_LEVEL constants, 2 to 10, not the level numbers 1 to 5.
        // Calling with 3 falls to the default branch.
        switch (bpp) {
            case INTENSITY_LEVEL_1:
                bitmask = 0b00100000;
                break;
            case INTENSITY_LEVEL_2:
                bitmask = 0b01000000;
                break;
            case INTENSITY_LEVEL_3:
                bitmask = 0b10000000;
                break;
            case INTENSITY_LEVEL_4:
                bitmask = 0b11000000;
                break;
            case INTENSITY_LEVEL_5:
                bitmask = 0b11100000;
                break;
            default:
                bitmask = 6;
                break;
        }

        // The call always passes true, the same mode as toMonochromatic.
        byte[] monoARGB = Image.toMonochromatic(Image.convertBitmapToARGB(source),
                source.getWidth(), source.getHeight(), bitmask, true);
        return Image.convertARGBToBitmap(source.getWidth(), source.getHeight(), monoARGB);
    }

    /**
     * Utils.bitmapToMat yields a four-channel Mat, yet COLOR_BGR2GRAY is applied to it. Keep the
     * conversion code in step with the channel layout produced by bitmapToMat.
     */
    private Mat buildGrayscale(Bitmap source) {
        Mat grayscale = new Mat();
        Imgproc.cvtColor(bitmapToMat(source), grayscale, Imgproc.COLOR_BGR2GRAY);
        return grayscale;
    }

    /**
     * The target bitmap has the source size, so imageMat must have the same rows and columns for
     * Utils.matToBitmap to accept it.
     */
    private Bitmap matToBitmap(Bitmap source, Mat imageMat) {
        Bitmap bytesBitmap = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(imageMat, bytesBitmap);
        return bytesBitmap;
    }

    private Mat bitmapToMat(Bitmap source) {
        Mat dest = new Mat();
        Utils.bitmapToMat(source, dest);
        return dest;
    }

    private Bitmap threshold(Bitmap source) {
        Mat destination = new Mat();
        // Gray values above 127 become 255 and all others become 0.
        Imgproc.threshold(this.buildGrayscale(source),
                destination,
                127,
                255,
                Imgproc.THRESH_BINARY);
        return matToBitmap(source, destination);
    }

    private Bitmap adaptiveThreshGaussian(Bitmap source) {
        Mat grayscale = buildGrayscale(source);
        Mat destination = new Mat();
        // Each pixel is compared with a Gaussian-weighted mean of its 11x11 neighbourhood minus 2.
        // The block size must be odd and greater than 1.
        Imgproc.adaptiveThreshold(grayscale,
                destination,
                255,
                Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
                Imgproc.THRESH_BINARY,
                11,
                2);

        return matToBitmap(source, destination);
    }

    private Bitmap thresholdOtsu(Bitmap source) {
        Mat destination = new Mat();
        // With THRESH_OTSU the fixed threshold 0 is ignored, and OpenCV picks the threshold from
        // the image histogram.
        Imgproc.threshold(this.buildGrayscale(source),
                destination,
                0,
                255,
                Imgproc.THRESH_OTSU);
        return matToBitmap(source, destination);
    }

    private Bitmap thresholdInv(Bitmap source) {
        Mat destination = new Mat();
        // This is the inverse of threshold: gray values above 127 become 0 and all others become
        // 255.
        Imgproc.threshold(this.buildGrayscale(source),
                destination,
                127,
                255,
                Imgproc.THRESH_BINARY_INV);
        return matToBitmap(source, destination);
    }

    private Bitmap adaptiveThreshMean(Bitmap source) {
        Mat destination = new Mat();
        // This is the same as adaptiveThreshGaussian but uses a plain mean over the 11x11 block,
        // minus 2.
        Imgproc.adaptiveThreshold(this.buildGrayscale(source),
                destination,
                255,
                Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY,
                11,
                2);
        return matToBitmap(source, destination);
    }

    private void loadLibOpenCV(Context context) {
        BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(context) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS:
                        Log.d("OpenCV", "OpenCV loaded successfully");
                        break;
                    default:
                        super.onManagerConnected(status);
                        break;
                }
            }
        };
    }

    /**
     * The method blocks the calling thread for 500 ms before initialising OpenCV. Because the
     * constructor calls it, every instance pays that delay.
     */
    protected void isLoadOpenCV(Context applicationContext) {
        this.sleep();
        // initDebug loads the OpenCV native library bundled inside the package and returns false
        // when it is not found.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            this.loadLibOpenCV(applicationContext);
        }
    }

    /**
     * An interruption is only printed, so the delay can end early and the interrupt flag stays
     * cleared.
     */
    private void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
