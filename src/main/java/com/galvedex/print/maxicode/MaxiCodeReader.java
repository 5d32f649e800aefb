package com.galvedex.print.maxicode;

import com.galvedex.print.common.BitMatrix2;
import com.galvedex.print.common.DecoderResult;
import com.galvedex.print.core.BarcodeFormat2;
import com.galvedex.print.core.BinaryBitmap2;
import com.galvedex.print.core.ChecksumException;
import com.galvedex.print.core.DecodeHintType;
import com.galvedex.print.core.DecodeResult;
import com.galvedex.print.core.FormatException;
import com.galvedex.print.core.NotFoundException;
import com.galvedex.print.core.Reader;
import com.galvedex.print.core.ResultMetadataType;
import com.galvedex.print.core.ResultPoint;
import com.galvedex.print.maxidecoder.Decoder;

import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements Reader {

  /**
   * MaxiCode symbols are sampled on a fixed grid of 30 columns by 33 rows; extractMatrix always
   * builds a matrix of exactly this size.
   */
  public static final int MATRIX_WIDTH = 30;
  public static final int MATRIX_HEIGHT = 33;
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * One Decoder instance is shared by every call on this reader, so concurrent decodes share its
   * state.
   */
  public final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a MaxiCode in an image.
   *
   * @return the decoded result of the MaxiCode
   */
  @Override
  public DecodeResult decode(BinaryBitmap2 image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public DecodeResult decode(BinaryBitmap2 image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    BitMatrix2 bits = extractMatrix(image.getBlackMatrix());
    DecoderResult decoderResult = decoder.decode(bits, hints);
    DecodeResult result = new DecodeResult(decoderResult.getText(),
                                              decoderResult.getRawBytes(),
                                              NO_POINTS,
                                              BarcodeFormat2.MAXICODE);
    String ecLevel = decoderResult.getECLevel();
    // Metadata is attached only when the decoder reports an error-correction level.
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it. This is a specialized method that works exceptionally fast in this special
   * case.
   */
  public static BitMatrix2 extractMatrix(BitMatrix2 image) throws NotFoundException {
    // Returns null when the image has no set pixels, which is reported as NotFoundException.
    int[] enclosingRectangle = image.getEnclosingRectangle();
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    BitMatrix2 matrix = new BitMatrix2(MATRIX_WIDTH, MATRIX_HEIGHT);
    for (int y = 0; y < MATRIX_HEIGHT; y++) {
      // Samples each row at the centre of its band. Example: height 66 gives row y sampled at 2y +
      // 1; the min keeps the last row inside the rectangle.
      int iy = top + Math.min((y * height + height / 2) / MATRIX_HEIGHT, height - 1);
      for (int x = 0; x < MATRIX_WIDTH; x++) {
        // The formula below can walk off the image if left + width = the right boundary, so cap it.
        int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / MATRIX_WIDTH, width - 1);
        if (image.get(ix, iy)) {
          matrix.set(x, y);
        }
      }
    }
    return matrix;
  }

}
