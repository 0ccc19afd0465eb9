package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

/**
 * Accepts only 0, 1 and 2 and rejects every other int; Contour's table references this instance.
 */
public final class EntryTypeVerifier implements k1_2 {
  public static final k1_2 INSTANCE = new EntryTypeVerifier();

  @Override
  public final boolean a(int i) {
    return i == 0 || i == 1 || i == 2;
  }
}
