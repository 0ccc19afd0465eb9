/*
 * Accepts a number only when ShapeType.forNumber maps it to a nonzero value; BarcodeResult's
 * schema refers to it.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class ShapeVerifier implements k1_2 {
  public static final k1_2 INSTANCE = new ShapeVerifier();

  @Override
  public final boolean a(int number) {
    return ShapeType.forNumber(number) != 0;
  }
}
