/*
 * Holds title and url strings, empty until set, with getters, plus a memoized byte that code 1 of
 * E reports. Code 5 returns a LinkBuilder based on this class's default instance, and
 * getSharedInstance returns the same object as getDefaultInstance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Outline extends g1_2 implements J1_2 {

  private static final Outline DEFAULT_INSTANCE;

  private int bitField0;

  private String title_ = "";

  private byte memoizedIsInitialized = 2;

  private String url_ = "";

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
        return new Outline();
      case 4:
        return new LinkBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Reached by code 2 and by any code outside 1 to 6, so all of these update the memoized
        // byte.
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Outline defaultInstance = new Outline();
    DEFAULT_INSTANCE = defaultInstance;
    y(Outline.class, defaultInstance);
  }
 
  public static Outline getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Outline getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final String getTitle() {
    return this.title_;
  }
  public final String getUrl() {
    return this.url_;
  }
}
