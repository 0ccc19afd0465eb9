package barcode.model;

/** A barcode's shape, by wire number: 0 unknown, 1 linear, 2 matrix. */
public final class ShapeType {
  private ShapeType() {
  }

  // The 1-based constant for a wire number known here, 0 for one that is not.
  public static int forNumber(int number) {
    // Wire 2, matrix, gives 3; anything outside 0 to 2 gives 0.
    return number >= 0 && number <= 2 ? number + 1 : 0;
  }
}
