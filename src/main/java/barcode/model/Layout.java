/*
 * Holds ssid and password strings, empty until set, with getters, plus a memoized byte that code 1
 * of E reports. Code 5 returns a WifiBuilder based on this class's default instance, and
 * getSharedInstance returns the same object as getDefaultInstance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Layout extends g1_2 implements J1_2 {

  private static final Layout DEFAULT_INSTANCE;

  private int bitField0;

  /**
   * Starts at 2 and changes only in E's default branch, which writes 0 when arg0 is null and 1
   * otherwise.
   */
  private byte memoizedIsInitialized = 2;

  private String password_ = "";

  private String ssid_ = "";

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
        return new Layout();
      case 4:
        return new WifiBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Layout defaultInstance = new Layout();
    DEFAULT_INSTANCE = defaultInstance;
    y(Layout.class, defaultInstance);
  }

  public static Layout getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Layout getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final String getSsid() {
    return this.ssid_;
  }
  public final String getPassword() {
    return this.password_;
  }
}
