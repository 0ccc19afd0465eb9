package barcode.model;

/** A barcode's error correction level, by wire number: 0 L, 1 M, 2 Q, 3 H. */
public final class ErrorCorrection {
  private ErrorCorrection() {
  }

  // The 1-based constant for a wire number known here, 0 for one that is not.
  public static int forNumber(int number) {
    // Wire 3 (H) gives 4; negative numbers and 4 up give 0.
    return number >= 0 && number <= 3 ? number + 1 : 0;
  }
}
