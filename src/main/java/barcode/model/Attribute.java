/*
 * Holds an F0_2 value, an int and a bit field, and answers numbered requests through E. Codes
 * arrive one-based, so E subtracts one: code 4 lands on case 3 and yields a fresh Attribute, code
 * 5 a new AttributeBuilder, and code 6 the default instance built once in the static block.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.F0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Attribute extends g1_2 implements J1_2 {

  private static final Attribute DEFAULT_INSTANCE;

  private F0_2 metadata_ = F0_2.b;

  private int bitField0;

  private int kind_;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        // Always reports 1, because this type keeps no memoized byte the way Contour or Layout do.
        return (byte) 1;
      case 1:
        return null;
      case 2:
        Object[] fields = {"", "", ""};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Attribute();
      case 4:
        return new AttributeBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    Attribute attr = new Attribute();
    DEFAULT_INSTANCE = attr;
    y(Attribute.class, attr);
  }

  public static Attribute getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
