package unnamed;

/**
 * 十六进制编码异常.
 *
 */
public final class HexEncodingException extends IllegalStateException {
  /** Throwable. */
  private Throwable cause;

  /**
   * @param string
   *          字符串
   * @param e
   *          e
   */
  HexEncodingException(String string, Throwable e) {
    super(string);
    // super(string) sets no cause, so the cause is kept here and returned by getCause.
    this.cause = e;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}
