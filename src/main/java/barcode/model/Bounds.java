/*
 * Holds name, address and label strings, each empty until set, plus an int type read through
 * getType. E's table references EmailTypeVerifier, and code 5 returns an EmailAddressBuilder that
 * starts from this class's default instance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Bounds extends g1_2 implements J1_2 {

  private static final Bounds DEFAULT_INSTANCE;

  private String name_ = "";

  private int bitField0;

  private String address_ = "";

  private String label_ = "";

  private int type_;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        Object[] fields = {"", "", EmailTypeVerifier.INSTANCE, "", "", ""};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Bounds();
      case 4:
        return new EmailAddressBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    Bounds defaultInstance = new Bounds();
    DEFAULT_INSTANCE = defaultInstance;
    y(Bounds.class, defaultInstance);
  }
 
  public static Bounds getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the same object as getDefaultInstance, so both calls reach one shared instance.
   */
  public static Bounds getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final String getAddress() {
    return this.address_;
  }
  public final String getName() {
    return this.name_;
  }
  public final String getLabel() {
    return this.label_;
  }
  public final int getType() {
    // A forNumber result of 0 is turned into 1, so getType never returns 0; for example, if
    // forNumber gives 0 for the stored type_, the caller sees 1.
    int i = EmailType.forNumber(this.type_);
    if (i == 0) {
      i = 1;
    }
    return i;
  }
}
