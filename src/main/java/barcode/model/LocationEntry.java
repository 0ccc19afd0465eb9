/*
 * An empty g1_2 message type whose single default instance, made in the static block, is what
 * getDefaultInstance and E's code 6 both return.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class LocationEntry extends g1_2 implements J1_2 {

  private static final LocationEntry DEFAULT_INSTANCE;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    // Case labels are code minus one: code 1 gives the byte 1 and code 4 a fresh instance, while
    // code 2 and codes past 6 give null.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return v(DEFAULT_INSTANCE, "", null);
      case 3:
        return new LocationEntry();
      case 4:
        return new b1_2(DEFAULT_INSTANCE) {};
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    LocationEntry entry = new LocationEntry();
    DEFAULT_INSTANCE = entry;
    y(LocationEntry.class, entry);
  }

  public static LocationEntry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
