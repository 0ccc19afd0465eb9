/*
 * An empty g1_2 message type with one default instance from the static block; getDefaultInstance
 * and getSharedInstance return that same object, as E does for code 6.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class ParsedResult extends g1_2 implements J1_2 {

  private static final ParsedResult DEFAULT_INSTANCE;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    // Labels are code minus one, so code 5 makes a ParsedResultBuilder given null and code 2 falls
    // through to null.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return v(DEFAULT_INSTANCE, "", null);
      case 3:
        return new ParsedResult();
      case 4:
        return new ParsedResultBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    ParsedResult result = new ParsedResult();
    DEFAULT_INSTANCE = result;
    y(ParsedResult.class, result);
  }

  public static ParsedResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ParsedResult getSharedInstance() {
    return DEFAULT_INSTANCE;
  }
}
