/*
 * Holds four lists (emails, phones, urls, attendees), summary, location and description strings,
 * and an l0_2 origin. E's table references p0_2, Bounds and j0_2, and code 5 returns a
 * CalendarEventBuilder. The list getters hand back the stored lists directly, and getOrigin
 * substitutes l0_2.G() while the origin is unset.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.l0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;

import java.util.List;

public final class Region extends g1_2 implements J1_2 {

  private static final Region DEFAULT_INSTANCE;

  private int bitField0;
  private n1_2 emails_ = g1_2.s();
  private n1_2 phones_ = g1_2.s();
  private n1_2 urls_ = g1_2.s();
  private n1_2 attendees_ = g1_2.s();
  /**
   * Starts at 2 until E's default branch writes 0 or 1 depending on arg0.
   */
  private byte memoizedIsInitialized = 2;
  private String summary_ = "";
  private String location_ = "";
  private String description_ = "";
  /**
   * Null until set; getOrigin returns l0_2.G() in its place, so callers reading through it do not
   * see this null.
   */
  private l0_2 origin_;

  // Dispatches on the operation code passed by the message runtime.
  @Override
  public final Object E(int i, Object arg0, Object arg1) {
    switch (i - 1) {
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);
      case 2:
        Object[] fields = {
                "",
                "",
                "",
                "",
                "",
                p0_2.class,
                "",
                Bounds.class,
                "",
                "",
                j0_2.class,
                ""
        };
        return v(DEFAULT_INSTANCE, "", fields);
      case 3:
        return new Region();
      case 4:
        return new CalendarEventBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Also handles code 2 and any code outside 1 to 6, each time rewriting the memoized byte.
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Region defaultInstance = new Region();
    DEFAULT_INSTANCE = defaultInstance;
    y(Region.class, defaultInstance);
  }
  public static Region getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Region getSharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public final l0_2 getOrigin() {
    l0_2 defaultInstance = this.origin_;
    if (defaultInstance == null) {
      // Reads the field once into a local so the check and the return see the same reference.
      defaultInstance = l0_2.G();
    }
    return defaultInstance;
  }

  public final String getSummary() {
    return this.summary_;
  }
  public final String getLocation() {
    return this.location_;
  }
  public final List getAttendees() {
    // Like the other list getters, returns the field itself rather than a copy.
    return this.attendees_;
  }
  public final List getPhones() {
    return this.phones_;
  }
  public final List getEmails() {
    return this.emails_;
  }
  public final List getUrls() {
    return this.urls_;
  }
}
