/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. j0_2 is a message of the runtime's own, only named
 * as a class in a schema.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class j0_2 {
}
