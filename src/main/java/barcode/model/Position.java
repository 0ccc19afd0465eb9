/*
 * An empty g1_2 message type whose one default instance, built in the static block, comes back
 * from getDefaultInstance and from E for code 6.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Position extends g1_2 implements J1_2 {

  private static final Position DEFAULT_INSTANCE;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    // Code 5, matched as case 4, yields a new BoundingBoxBuilder given null; code 2 and codes
    // above 6 yield null.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return v(DEFAULT_INSTANCE, "", null);
      case 3:
        return new Position();
      case 4:
        return new BoundingBoxBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    Position position = new Position();
    DEFAULT_INSTANCE = position;
    y(Position.class, position);
  }

  public static Position getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
