/*
 * Holds two ParsedResult sub-messages plus five strings: raw value, display value, title,
 * organization and phone number. Callers read through getters, which substitute ParsedResult's
 * default instance for an unset sub-message and return the empty initial value for an unset
 * string. E code 5 returns a ContactInfoBuilder that starts from this class's default instance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Config extends g1_2 implements J1_2 {

  private static final Config DEFAULT_INSTANCE;

  private int bitField0;

  /**
   * Stays null until set; getName substitutes ParsedResult's default instance while it is null.
   */
  private ParsedResult name;

  /**
   * Stays null until set; getAddress substitutes ParsedResult's default instance while it is null.
   */
  private ParsedResult address;

  private String rawValue_ = "";

  private String displayValue_ = "";

  private String title_ = "";

  private String organization_ = "";

  private String phoneNumber_ = "";

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        Object[] fields = {"", "", "", "", "", "", "", ""};
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Config();
      case 4:
        return new ContactInfoBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    Config defaultInstance = new Config();
    DEFAULT_INSTANCE = defaultInstance;
    y(Config.class, defaultInstance);
  }

  public static Config getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the same object as getDefaultInstance.
   */
  public static Config getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final ParsedResult getAddress() {
    // Reads the field once into a local, so the null check and the return see the same reference.
    ParsedResult localParsedResult = this.address;
    if (localParsedResult == null)
      localParsedResult = ParsedResult.getDefaultInstance();
    return localParsedResult;
  }

  public final ParsedResult getName() {
    ParsedResult localParsedResult = this.name;
    if (localParsedResult == null)
      localParsedResult = ParsedResult.getDefaultInstance();
    return localParsedResult;
  }
  public final String getDisplayValue() {
    return this.displayValue_;
  }
  public final String getPhoneNumber() {
    return this.phoneNumber_;
  }
  public final String getOrganization() {
    return this.organization_;
  }
  public final String getTitle() {
    return this.title_;
  }
  public final String getRawValue() {
    return this.rawValue_;
  }
}
