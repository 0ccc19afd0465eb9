/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. F0_2 is a bytes field's value; b is the empty one.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class F0_2 {
  public static final F0_2 b = new F0_2();

  private F0_2() {
  }
}
