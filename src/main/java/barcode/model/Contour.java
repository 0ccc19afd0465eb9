/*
 * Holds a list of entries plus a name, an F0_2 value and an int, and can be rebuilt from bytes
 * through parseFrom. E's table references BarcodeResult and EntryTypeVerifier. Code 1 reports
 * memoizedIsInitialized, while code 2 has no case of its own and falls to the default branch,
 * which records 0 or 1 depending on whether arg0 is null.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.F0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

import java.util.List;

public final class Contour extends g1_2 implements J1_2 {

  private static final Contour DEFAULT_INSTANCE;

  private int bitField0;
  private n1_2 entries_ = g1_2.s();
  /**
   * Starts at 2; only E's default branch overwrites it, with 0 when arg0 is null and 1 otherwise.
   */
  private byte memoizedIsInitialized = 2;
  private String name_ = "";
  private F0_2 metadata_ = F0_2.b;
  private int version_;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);
      case 2:
        Object[] fields = {"", "", BarcodeResult.class, "", EntryTypeVerifier.INSTANCE, "", ""};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Contour();
      case 4:
        return new ContourBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Also reached by code 2 and by any code below 1 or above 6, so each of those calls
        // updates the memoized byte.
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Contour contour = new Contour();
    DEFAULT_INSTANCE = contour;
    y(Contour.class, contour);
  }

  public static Contour getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Contour parseFrom(byte[] data, R0_2 extensionRegistry) throws q1_2 {
    // Hands the default instance, the bytes and the registry to g1_2.o and casts the result;
    // failures surface as q1_2.
    return (Contour) g1_2.o(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public final List getEntries() {
    // Returns the stored list object itself rather than a copy.
    return this.entries_;
  }
}
