package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class ScanMode implements k1_2 {
  public static final k1_2 INSTANCE = new ScanMode();

  @Override
  public final boolean a(int i) {
    return ErrorCorrection.forNumber(i) != 0;
  }
}
