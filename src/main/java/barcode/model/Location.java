/*
 * A message with a presence mask, a string and one list field, whose schema entry names
 * LocationEntry. E serves the runtime from the single default instance, creates LocationBuilder
 * objects and keeps no initialization flag.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

public final class Location extends g1_2 implements J1_2 {
  private static final Location DEFAULT_INSTANCE = new Location();
  private int zzd;
  private String zze = "";
  private n1_2 zzf = g1_2.s();

  static {
    g1_2.y(Location.class, DEFAULT_INSTANCE);
  }

  public static Location getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Answers the runtime's requests by ordinal: initialization flag, message schema,
  // new instance, new builder, default instance; anything else yields null.
  @Override
  public final Object E(int method, Object arg0, Object arg1) {
    int index = method - 1;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              // Unlike BarcodeResult, unhandled ordinals store nothing and just return null.
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          return new LocationBuilder(null);
        }
        return new Location();
      }
      Object[] objects = {"", "", "", LocationEntry.class};
      return g1_2.v(DEFAULT_INSTANCE, "", objects);
    }
    // Always reports 1, since this class has no memoized flag field.
    return (byte) 1;
  }
}
