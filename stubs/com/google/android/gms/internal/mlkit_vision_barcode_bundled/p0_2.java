/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. p0_2 is a message of the runtime's own, used only
 * through its default instance, G().
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class p0_2 {
  private static final p0_2 DEFAULT_INSTANCE = new p0_2();

  public static p0_2 G() {
    return DEFAULT_INSTANCE;
  }
}
