/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. k1_2 tells whether an enum's wire number is
 * known.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface k1_2 {
  boolean a(int number);
}
