/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. g1_2 is the message base. A message answers the runtime
 * through E(method, arg0, arg1): 1 its initialization flag, 2 sets that flag, 3 its schema, 4 a new
 * instance, 5 a new builder, 6 its default instance.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class g1_2 {
  private static final n1_2 EMPTY_LIST = new n1_2(new ArrayList<>(), false);
  private static final m1_2 EMPTY_INT_LIST = new m1_2();

  /** A registered default instance is shared: builders write to a copy of it. */
  boolean shared;

  public abstract Object E(int method, Object arg0, Object arg1);

  protected static void y(Class<?> type, g1_2 defaultInstance) {
    defaultInstance.shared = true;
  }

  /** The schema, as handed in: its strings are blank, so no field of it is known here. */
  protected static Object v(g1_2 defaultInstance, String info, Object[] objects) {
    return new Object[] {info, objects};
  }

  protected static n1_2 s() {
    return EMPTY_LIST;
  }

  protected static m1_2 r() {
    return EMPTY_INT_LIST;
  }

  /** A modifiable copy of a list. */
  protected static n1_2 t(n1_2 list) {
    return new n1_2(new ArrayList<>(list), true);
  }

  /** Parses the wire format into a new message; no field is known, so each is read and skipped. */
  protected static g1_2 o(g1_2 defaultInstance, byte[] data, R0_2 extensionRegistry) throws q1_2 {
    g1_2 message = (g1_2) defaultInstance.E(4, null, null);
    CodedInputStream input = CodedInputStream.newInstance(data);
    try {
      input.skipMessage();
      input.checkLastTagWas(0);
    } catch (IOException e) {
      throw new q1_2(e.getMessage());
    }
    return message;
  }

  /** A new builder. */
  public final b1_2 j() {
    return (b1_2) E(5, null, null);
  }
}
