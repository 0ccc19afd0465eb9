/*
 * Accepts a number only when KindType.forNumber maps it to a nonzero value.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class KindVerifier implements k1_2 {
  public static final k1_2 INSTANCE = new KindVerifier();

  @Override
  public final boolean a(int number) {
    return KindType.forNumber(number) != 0;
  }
}
