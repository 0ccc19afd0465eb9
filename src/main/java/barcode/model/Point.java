/*
 * Holds a width and a height, with a bit field recording which of them were set. Point's static
 * setters do the writes, and SizeBuilder calls them on the Point it holds after calling l, so a
 * caller starts from newBuilder and chains SizeBuilder's setters.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class Point extends g1_2 implements J1_2 {

  private static final Point DEFAULT_INSTANCE;

  private int bitField0;

  private int width_;

  private int height_;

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
        return new Point();
      case 4:
        return new SizeBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        this.memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    Point point = new Point();
    DEFAULT_INSTANCE = point;
    y(Point.class, point);
  }
  public static SizeBuilder newBuilder() {
    // Casts the result of j on the default instance to SizeBuilder; any other builder type would
    // throw ClassCastException here.
    return (SizeBuilder) DEFAULT_INSTANCE.j();
  }

  public static Point getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setWidth(Point point, int width) {
    // Bit value 1 marks width as set; after both setters bitField0 is 1 | 2 = 3, and repeating a
    // setter leaves it unchanged.
    point.bitField0 |= 1;
    point.width_ = width;
  }

  public static void setHeight(Point point, int height) {
    // Bit value 2 marks height, independent of width's bit, so either may be set alone.
    point.bitField0 |= 2;
    point.height_ = height;
  }

  public final int getWidth() {
    return this.width_;
  }
  public final int getHeight() {
    return this.height_;
  }
}
