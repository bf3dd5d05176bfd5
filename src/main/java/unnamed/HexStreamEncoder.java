/*
 * Writes each byte as two lowercase hex digits, high nibble first, straight to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 十六进制编码器，每个字节写成两个小写十六进制字符.
 */
public final class HexStreamEncoder implements HexEncoder {
  private static final byte[] DIGITS = "0123456789abcdef".getBytes();

  @Override
  public int encode(byte[] data, int off, int length, OutputStream out)
      throws IOException {
    for (int i = off; i < off + length; i++) {
      // The shift sign-extends, so the mask keeps only four bits: (byte)0xA5 is -91, -91 >> 4 is
      // -6, and -6 & 0x0f is 10, giving 'a'; the low nibble 5 gives '5'.
      out.write(DIGITS[(data[i] >> 4) & 0x0f]);
      out.write(DIGITS[data[i] & 0x0f]);
    }
    return length * 2;
  }
}
