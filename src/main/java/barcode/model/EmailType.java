package barcode.model;

/** An email address's kind, by wire number: 0 unknown, 1 work, 2 home. */
public final class EmailType {
  private EmailType() {
  }

  // The 1-based constant for a wire number known here, 0 for one that is not.
  public static int forNumber(int number) {
    // Shifted by one so 0 stays free for unknown; wire 2 gives 3.
    return number >= 0 && number <= 2 ? number + 1 : 0;
  }
}
