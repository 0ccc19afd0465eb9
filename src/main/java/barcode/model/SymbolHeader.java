/*
 * Holds one list field, whose element class in E's table is Attribute. With no memoized byte, code
 * 1 always answers 1 and code 2 returns null without side effects, while code 5 returns a
 * ContainerBuilder over this class's default instance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

public final class SymbolHeader extends g1_2 implements J1_2 {

  private static final SymbolHeader DEFAULT_INSTANCE;

  /**
   * Begins as the value of g1_2.s(), the same start as the list fields of Contour and Region.
   */
  private n1_2 items_ = g1_2.s();

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        Object[] fields = {"", Attribute.class};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new SymbolHeader();
      case 4:
        return new ContainerBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    SymbolHeader header = new SymbolHeader();
    DEFAULT_INSTANCE = header;
    y(SymbolHeader.class, header);
  }

  public static SymbolHeader getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
