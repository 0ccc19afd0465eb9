/*
 * Builds a Point: each setter calls l, then writes through Point's static setter onto the Point
 * held in b.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;

public final class SizeBuilder extends b1_2 implements J1_2 {
  public SizeBuilder(BuilderToken token) {
    super(Point.getDefaultInstance());
  }

  public final SizeBuilder setWidth(int i) {
    // Called before every write; both setters return this, so calls chain as
    // setWidth(w).setHeight(h).
    l();
    Point.setWidth((Point) this.b, i);
    return this;
  }

  public final SizeBuilder setHeight(int i) {
    l();
    Point.setHeight((Point) this.b, i);
    return this;
  }
}
