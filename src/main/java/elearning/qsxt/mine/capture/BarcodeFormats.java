/*
 * Builds constant groups of ZXing barcode formats once, in the static initializer, so callers can
 * pass a whole group as the formats to decode. The one-dimensional group holds nine formats in
 * all, and the QR and Data Matrix groups each hold one.
 */
package elearning.qsxt.mine.capture;

import com.google.zxing.BarcodeFormat;
import java.util.Vector;

/**
 * Fixed groups of BarcodeFormat values. PRODUCT_FORMATS is private and only feeds ONE_D_FORMATS.
 */
final class BarcodeFormats {

  private static final Vector<BarcodeFormat> PRODUCT_FORMATS;
  static final Vector<BarcodeFormat> ONE_D_FORMATS;
  static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
  static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);

  static {
    PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
    PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
    PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
    PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
    PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
    PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);

    // Capacity is the product count plus the four codes added below, so the vector is sized to its
    // final nine entries.
    ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
    ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
    ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
    ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
    ONE_D_FORMATS.add(BarcodeFormat.ITF);

    QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
    DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
  }

}
