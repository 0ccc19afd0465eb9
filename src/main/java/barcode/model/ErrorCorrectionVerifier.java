package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

/**
 * Accepts an int exactly when ErrorCorrection.forNumber maps it to nonzero, through the single
 * shared INSTANCE.
 */
public final class ErrorCorrectionVerifier implements k1_2 {
  public static final k1_2 INSTANCE = new ErrorCorrectionVerifier();

  @Override
  public final boolean a(int i) {
    return ErrorCorrection.forNumber(i) != 0;
  }
}
