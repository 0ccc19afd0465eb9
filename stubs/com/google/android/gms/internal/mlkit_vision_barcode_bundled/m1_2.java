/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. m1_2 is a repeated int field's list; only the
 * shared empty one is made.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.ArrayList;

public final class m1_2 extends n1_2 {
  m1_2() {
    super(new ArrayList<>(), false);
  }
}
