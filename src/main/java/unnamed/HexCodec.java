package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A class that provides Hex encoding.
 */
public final class HexCodec {
  private static final HexEncoder encoder = new HexStreamEncoder();

  /**
   * @param data 
   *          data
   * @return 转换
   */
  public static String toHex(byte[] data) {
    // Runs the stream encoder, then turns each output byte into one char.
    return new String(toChars(encodeBytes(data, 0, data.length)));
  }

  /**
   * @param b byte数组
   * @return char数组
   */
  private static char[] toChars(byte[] b) {
    char[] c = new char[b.length];

    for (int i = 0; i != c.length; i++) {
      // Masking keeps each byte in the range 0-255 instead of sign-extending it. Example: byte -1
      // becomes char 0xFF, not 0xFFFF.
      c[i] = (char) (b[i] & 0xff);
    }

    return c;
  }

  /**
   * @param from
   *          起始
   * @param length
   *          长度
   * @param input
   *          输入
   * @return byte
   */
  private static byte[] encodeBytes(byte[] input, int from, int length) {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();

    // Any encoder failure is rethrown unchecked, so toHex declares no exceptions.
    try {
      encoder.encode(input, from, length, bOut);
    } catch (Exception e) {
      throw new HexEncodingException("exception encoding Hex string: "
          + e.getMessage(), e);
    }

    return bOut.toByteArray();
  }
}
