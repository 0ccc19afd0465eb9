/*
 * Builder that passes SymbolHeader's default instance to the b1_2 constructor; SymbolHeader's E
 * creates one with a null token.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2;

public final class ContainerBuilder extends b1_2 implements J1_2 {
  public ContainerBuilder(BuilderToken token) {
    super(SymbolHeader.getDefaultInstance());
  }
}
