/*
 * Converts between bytes and hex text: encoding goes through HexCodec, with null treated as empty,
 * and decoding parses ASCII hex digits itself.
 */
package unnamed;

/**
 * 字节数组与十六进制文本的转换.
 */
public final class ByteFormatter {

  /** 十六进制文本的字节. */
  public static byte[] encode(byte[] data) {
    return toHexString(data).getBytes();
  }

  /** 日志中显示的十六进制文本. */
  public static String format(byte[] data) {
    return toHexString(data);
  }

  public static String toHexString(byte[] data) {
    return data == null ? "" : HexCodec.toHex(data);
  }

  /** 可打印的字节. */
  public static byte[] toPrintableBytes(byte[] data) {
    return encode(data);
  }

  public static byte[] toBytes(String hex) {
    return hexToBytes(hex.getBytes());
  }

  /** 十六进制文本（空白字符跳过）转成字节. */
  public static byte[] hexToBytes(byte[] asciiHex) {
    // Half the input length is the most bytes possible; any character that is not a hex digit is
    // skipped, a trailing unpaired digit is dropped, and the result is trimmed to n. Example: "0a
    // ff" gives {0x0a, 0xff}.
    byte[] buf = new byte[asciiHex.length / 2];
    int n = 0;
    int high = -1;
    for (byte b : asciiHex) {
      int d = Character.digit(b, 16);
      if (d < 0) {
        continue;
      }
      if (high < 0) {
        high = d;
      } else {
        buf[n++] = (byte) (high << 4 | d);
        high = -1;
      }
    }
    byte[] result = new byte[n];
    System.arraycopy(buf, 0, result, 0, n);
    return result;
  }
}
