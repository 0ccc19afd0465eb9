/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. q1_2 is the error for bytes that are not a message.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.io.IOException;

public final class q1_2 extends IOException {
  public q1_2(String message) {
    super(message);
  }
}
