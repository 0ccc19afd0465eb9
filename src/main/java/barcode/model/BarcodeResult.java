/*
 * Holds one barcode result as a message object: a content string, an encoding value, a point list,
 * kind and shape numbers, a double and several nested parts. Each nested-part getter falls back to
 * that part's shared default instance rather than returning null, and each has-method tests one
 * bit of the zzd mask. E answers the runtime with the schema, new instances, builders and the
 * single DEFAULT_INSTANCE, and BarcodeResultBuilder edits points through setPointAt.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.F0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;

import java.util.List;

public final class BarcodeResult extends g1_2 implements J1_2 {
  /**
   * Built before the static block runs; getDefaultInstance, E and the BarcodeResultBuilder
   * constructor all return or start from this one object.
   */
  private static final BarcodeResult DEFAULT_INSTANCE = new BarcodeResult();
  /**
   * Presence bits read by the has-methods, for example 0x20 for Position, 0x80 for metadata and
   * 0x1000 for Outline.
   */
  private int zzd;
  private int zze;
  private Bounds zzh;
  private int zzi;
  private Position zzj;
  private Style zzk;
  private p0_2 zzl;
  private Layout zzm;
  private ScanOptions zzn;
  private Config zzo;
  private Region zzp;
  private Outline zzq;
  private SymbolHeader zzr;
  private Location zzs;
  private double zzy;
  /**
   * Starts at 2; E(1) returns it, and E's fallback branch overwrites it with 0 or 1.
   */
  private byte memoizedIsInitialized = 2;
  private F0_2 zzf = F0_2.b;
  private String zzg = "";
  private n1_2 zzt = g1_2.s();
  private m1_2 zzu = g1_2.r();
  private String zzv = "";
  private n1_2 zzw = g1_2.s();
  private boolean zzx = true;
  /**
   * Initialized from zzf, so it relies on zzf being declared above it; if the two declarations
   * were swapped, it would start as null.
   */
  private F0_2 zzz = zzf;

  static {
    // Runs once at class load, after DEFAULT_INSTANCE has been built, so g1_2.y receives a
    // constructed object.
    g1_2.y(BarcodeResult.class, DEFAULT_INSTANCE);
  }

  public static BarcodeResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setPointAt(BarcodeResult instance, int index, Point value) {
    // Throws NullPointerException on a null point before the list is touched.
    value.getClass();
    n1_2 list = instance.zzt;
    // When e() reports false, the field is first replaced by g1_2.t(list), so the write below goes
    // to whatever list zzt then holds.
    if (!list.e()) {
      instance.zzt = g1_2.t(list);
    }
    // The index must address an existing element, because this replaces an entry and never appends
    // one.
    instance.zzt.set(index, value);
  }

  // Answers the runtime's requests by ordinal: initialization flag, message schema,
  // new instance, new builder, default instance; anything else stores the initialization flag.
  @Override
  public final Object E(int method, Object arg0, Object arg1) {
    // Shifts the ordinal to zero-based: method 3 gives index 2 and returns the schema, while
    // method 2 gives index 1, matches no branch and ends in the fallback.
    int index = method - 1;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              memoizedIsInitialized = arg0 == null ? (byte) 0 : (byte) 1;
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          return new BarcodeResultBuilder(null);
        }
        return new BarcodeResult();
      }
      Object[] objects = {"", "", KindVerifier.INSTANCE, "", "", "", ShapeVerifier.INSTANCE, "", "", "", "", "", "",
          "", Point.class, "", "", Point.class, "", "", "", "", "", "", "", "",
          ""};
      return g1_2.v(DEFAULT_INSTANCE,
          "",
          objects);
    }
    return memoizedIsInitialized;
  }

  public final int getShape() {
    int shape = ShapeType.forNumber(zzi);
    // A 0 from ShapeType.forNumber is reported as 1, so callers never see 0 here.
    return shape == 0 ? 1 : shape;
  }

  public final int getPointsCount() {
    return zzt.size();
  }

  public final p0_2 getMetadata() {
    p0_2 value = this.zzl;
    // Returns p0_2.G() instead of null when no metadata is set; hasMetadata is how callers tell
    // the two cases apart.
    return value == null ? p0_2.G() : value;
  }

  public final Outline getOutline() {
    Outline value = this.zzq;
    return value == null ? Outline.getDefaultInstance() : value;
  }

  public final Position getPosition() {
    Position value = this.zzj;
    return value == null ? Position.getDefaultInstance() : value;
  }

  public final SymbolHeader getSymbolHeader() {
    SymbolHeader value = this.zzr;
    return value == null ? SymbolHeader.getDefaultInstance() : value;
  }

  public final Style getStyle() {
    Style value = this.zzk;
    return value == null ? Style.getDefaultInstance() : value;
  }

  public final Region getRegion() {
    Region value = this.zzp;
    return value == null ? Region.getDefaultInstance() : value;
  }

  public final Layout getLayout() {
    Layout value = this.zzm;
    return value == null ? Layout.getDefaultInstance() : value;
  }

  public final Config getConfig() {
    Config value = this.zzo;
    return value == null ? Config.getDefaultInstance() : value;
  }

  public final ScanOptions getScanOptions() {
    ScanOptions value = this.zzn;
    return value == null ? ScanOptions.getDefaultInstance() : value;
  }

  public final F0_2 getEncoding() {
    return zzf;
  }

  public final String getContent() {
    return zzg;
  }

  /**
   * Returns the live zzt field, so setPointAt's changes show through it.
   */
  public final List getPointsList() {
    return zzt;
  }

  public final boolean hasOutline() {
    return (zzd & 0x1000) != 0;
  }

  public final boolean hasPosition() {
    return (zzd & 0x20) != 0;
  }

  public final boolean hasSymbolHeader() {
    return (zzd & 0x2000) != 0;
  }

  public final boolean hasStyle() {
    return (zzd & 0x40) != 0;
  }

  public final boolean hasRegion() {
    return (zzd & 0x800) != 0;
  }

  public final boolean hasMetadata() {
    return (zzd & 0x80) != 0;
  }

  public final boolean hasLayout() {
    return (zzd & 0x100) != 0;
  }

  public final boolean hasConfig() {
    return (zzd & 0x400) != 0;
  }

  public final boolean hasScanOptions() {
    return (zzd & 0x200) != 0;
  }

  public final int getKind() {
    int kind = KindType.forNumber(zze);
    // Same mapping as getShape: a 0 from KindType.forNumber comes back as 1.
    return kind == 0 ? 1 : kind;
  }
}
