/*
 * Stand-in for the message runtime behind barcode.model
 * (com.google.android.gms.internal.mlkit_vision_barcode_bundled), which cannot be had under these
 * names: only the members barcode.model calls. n1_2 is a repeated field's list; e() tells
 * whether it may be changed.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class n1_2 extends AbstractList<Object> implements RandomAccess {
  private final List<Object> items;
  private final boolean modifiable;

  n1_2(List<Object> items, boolean modifiable) {
    this.items = items;
    this.modifiable = modifiable;
  }

  public final boolean e() {
    return modifiable;
  }

  @Override
  public Object get(int index) {
    return items.get(index);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public Object set(int index, Object element) {
    if (!modifiable) {
      throw new UnsupportedOperationException();
    }
    return items.set(index, element);
  }
}
