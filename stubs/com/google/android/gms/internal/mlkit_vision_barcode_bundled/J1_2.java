/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. J1_2 marks messages and their builders.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface J1_2 {
}
