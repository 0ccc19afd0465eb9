/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. b1_2 is the builder base.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public abstract class b1_2 {
  /** The message being built: the shared default instance until the first write. */
  protected g1_2 b;

  protected b1_2(g1_2 defaultInstance) {
    this.b = defaultInstance;
  }

  /** Copy on write: builders start on a default instance, whose copy is a new instance. */
  protected final void l() {
    if (b.shared) {
      b = (g1_2) b.E(4, null, null);
    }
  }
}
