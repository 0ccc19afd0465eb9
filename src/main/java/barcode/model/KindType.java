package barcode.model;

/**
 * A barcode's kind of content, by wire number: 0 unknown, 1 text, 2 url, 3 contact, 4 email,
 * 5 phone, 6 wifi, 7 geo point, 8 calendar event.
 */
public final class KindType {
  private KindType() {
  }

  // The 1-based constant for a wire number known here, 0 for one that is not.
  public static int forNumber(int number) {
    // Wire 8, a calendar event, gives 9; 9 and up give 0.
    return number >= 0 && number <= 8 ? number + 1 : 0;
  }
}
