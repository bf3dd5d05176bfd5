/*
 * Passes straight through to ByteFormatter: encode gives hex text as bytes, and decode parses hex
 * text back into bytes.
 */
package unnamed;

/**
 * 序列化数据的文本形式（十六进制）.
 */
public final class ByteCodec {

  public static byte[] encode(byte[] data) {
    return ByteFormatter.encode(data);
  }

  public static byte[] decode(String text) {
    return ByteFormatter.toBytes(text);
  }
}
