package elearning.qsxt.mine.capture;

import java.util.Vector;

/**
 * Fixed groups of e.d.a.a values. PRODUCT_FORMATS is private and only feeds ONE_D_FORMATS.
 */
final class BarcodeFormats {

  private static final Vector<e.d.a.a> PRODUCT_FORMATS;
  static final Vector<e.d.a.a> ONE_D_FORMATS;
  static final Vector<e.d.a.a> QR_CODE_FORMATS = new Vector<e.d.a.a>(1);
  static final Vector<e.d.a.a> DATA_MATRIX_FORMATS = new Vector<e.d.a.a>(1);

  static {
    PRODUCT_FORMATS = new Vector<e.d.a.a>(5);
    PRODUCT_FORMATS.add(e.d.a.a.UPC_A);
    PRODUCT_FORMATS.add(e.d.a.a.UPC_E);
    PRODUCT_FORMATS.add(e.d.a.a.EAN_13);
    PRODUCT_FORMATS.add(e.d.a.a.EAN_8);
    PRODUCT_FORMATS.add(e.d.a.a.RSS_14);

    // Holds the five product entries plus four more, nine in all.
    ONE_D_FORMATS = new Vector<e.d.a.a>(PRODUCT_FORMATS.size() + 4);
    ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    ONE_D_FORMATS.add(e.d.a.a.CODE_39);
    ONE_D_FORMATS.add(e.d.a.a.CODE_93);
    ONE_D_FORMATS.add(e.d.a.a.CODE_128);
    ONE_D_FORMATS.add(e.d.a.a.ITF);

    // QR_CODE_FORMATS and DATA_MATRIX_FORMATS each hold a single entry.
    QR_CODE_FORMATS.add(e.d.a.a.QR_CODE);
    DATA_MATRIX_FORMATS.add(e.d.a.a.DATA_MATRIX);
  }

}
