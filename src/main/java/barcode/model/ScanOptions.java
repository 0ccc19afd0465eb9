/*
 * Carries scan settings as a message: a value string, a label string, an error-correction number
 * and a flag, along with a presence mask. E serves the runtime from the shared default instance,
 * and its schema references ErrorCorrectionVerifier to check the error-correction number.
 * BarcodeResult exposes it through getScanOptions.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;

public final class ScanOptions extends g1_2 implements J1_2 {
  private static final ScanOptions DEFAULT_INSTANCE = new ScanOptions();
  private int zzd;
  private int zzf;
  private boolean zzh;
  private byte memoizedIsInitialized = 2;
  private String zze = "";
  private String zzg = "";

  static {
    g1_2.y(ScanOptions.class, DEFAULT_INSTANCE);
  }

  /**
   * Returns the same object as getDefaultInstance.
   */
  public static ScanOptions defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ScanOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Answers the runtime's requests by ordinal: initialization flag, message schema,
  // new instance, new builder, default instance; anything else stores the initialization flag.
  @Override
  public final Object E(int method, Object arg0, Object arg1) {
    int index = method - 1;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              // Any ordinal outside the handled set, such as 2, stores 0 for a null arg0 and 1
              // otherwise.
              memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          return new ScanOptionsBuilder(null);
        }
        return new ScanOptions();
      }
      Object[] objects = {"", "", "", ErrorCorrectionVerifier.INSTANCE, "", ""};
      return g1_2.v(DEFAULT_INSTANCE,
          "",
          objects);
    }
    return memoizedIsInitialized;
  }

  public final String getLabel() {
    // Both strings start empty, so a fresh instance returns "" rather than null.
    return zzg;
  }

  public final String getValue() {
    return zze;
  }

  public final int getFormat() {
    int format = ErrorCorrection.forNumber(zzf);
    // A 0 from ErrorCorrection.forNumber is reported as 1, so callers never receive 0.
    return format == 0 ? 1 : format;
  }
}
