package barcode.model;

/** The type of a builder constructor's argument, which is always null. */
public final class BuilderToken {
  /**
   * The private constructor leaves null as the only value callers can pass.
   */
  private BuilderToken() {
  }
}
