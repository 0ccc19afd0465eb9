/*
 * Builds BarcodeResult values starting from the shared default instance; setItem replaces one
 * point in the message held in b and returns the builder for chaining.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;

public final class BarcodeResultBuilder extends b1_2 implements J1_2 {

  public BarcodeResultBuilder(BuilderMarker marker) {
    super(BarcodeResult.getDefaultInstance());
  }

  public final BarcodeResultBuilder setItem(int index, Point value) {
    l();
    BarcodeResult.setPointAt((BarcodeResult) b, index, value);
    return this;
  }
}
