package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 十六进制编码器的接口.
 */
public interface HexEncoder {
  /**
   * @param data
   *          数据
   * @param off
   *          起始
   * @param length
   *          长度
   * @param out
   *          输出
   * @throws IOException
   *           异常
   */
  int encode(byte[] data, int off, int length, OutputStream out)
      throws IOException;
}
