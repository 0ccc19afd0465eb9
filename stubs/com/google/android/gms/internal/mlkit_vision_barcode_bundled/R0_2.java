/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. R0_2 is the extension registry handed to parsing;
 * no extension is known here.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class R0_2 {
}
