/*
 * Holds a latitude and a longitude as doubles, both 0.0 until set, with getters, plus a memoized
 * byte that code 1 of E reports. Code 5 returns a GeoPointBuilder, and getSharedInstance returns
 * the same object as getDefaultInstance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Style extends g1_2 implements J1_2 {

  private static final Style DEFAULT_INSTANCE;

  private int bitField0;

  private double latitude_;

  private double longitude_;

  /**
   * Starts at 2; E's default branch, reached for code 2 or any code outside 1 to 6, replaces it
   * with 0 or 1.
   */
  private byte memoizedIsInitialized = 2;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);
      case 2:
        Object[] fields = {"", "", ""};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Style();
      case 4:
        return new GeoPointBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Style defaultInstance = new Style();
    DEFAULT_INSTANCE = defaultInstance;
    y(Style.class, defaultInstance);
  }

  public static Style getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Style getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final double getLatitude() {
    return this.latitude_;
  }

  public final double getLongitude() {
    return this.longitude_;
  }
}
