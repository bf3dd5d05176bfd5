/*
 * Reads one framed reply from a stream. It waits for a '@' start byte, reads a two-byte big-endian
 * length, then reads the rest of the frame. The frame is accepted only when its last byte equals
 * the checksum of all earlier bytes. The timeout bounds the wait only until the first byte
 * arrives.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * 帧数据读取器.
 */
public class FrameReader extends DataReader {
  private static Logger logger = Logger.getLogger(FrameReader.class);

  @Override
  public final byte[] read(InputStream in, int timeout)
      throws IOException, ReadTimeoutException {
    return readFrameData(in, timeout);
  }

  /**
   * Sums the first len bytes as signed values and keeps the low eight bits; bytes 0x40, 0x00, 0x05
   * give 0x45.
   */
  private static byte checksum(byte[] buf, int len) {
    int crc = 0;
    for (int i = 0; i < len; i++) {
      crc += buf[i];
    }

    return (byte) crc;
  }

  private byte[] readFrameData(InputStream in, int timeout)
      throws IOException, ReadTimeoutException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    int b = 0;
    // 开始时间
    long start = System.currentTimeMillis();
    boolean started = false;
    // 读指令头
    while (true) {
      b = in.read();
      if (b == -1) {
        if (!started) {
          // The timeout applies only while no byte has been seen; until then the stream is polled
          // every 200 ms.
          if (System.currentTimeMillis() - start > timeout) {
            // 超时，而且没有读到则抛出异常
            logger.debug("读取超时！" + timeout + "ms");
            throw new ReadTimeoutException();
          } else {
            // 没有读到则继续读
            try {
              Thread.sleep(200);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            continue;
          }
        } else {
          logger.error("没有数据可以读了！");
          break;
        }
      }

      if (!started)
        started = true;

      if (b != '@') {
        logger.error("接收到错误数据，此处应该为@,实际为:" + b);
        continue;
      } else {
        if (logger.isDebugEnabled())
          logger.debug("开始接收");
        output.write(b);
        break;
      }
    }

    // 高位
    b = in.read();
    // 低位
    int low = in.read();
    if ((low | b) < 0) {
      throw new EOFException();
    }
    output.write(b);
    output.write(low);
    // 长度
    int len = (b << 8) + low;
    int count = 0;
    // The length counts the whole frame, so the three header bytes already written are subtracted;
    // length 6 reads 3 more bytes, the last being the checksum.
    len -= 3;
    while (true) {
      b = in.read();
      if (b != -1) {
        output.write(b);
        count++;
        if (count == len) {
          logger.debug("接收完毕,长度：" + len);
          break;
        }
      } else {
        // End of stream stops the body read early, and the checksum is then taken over whatever
        // arrived.
        break;
      }
    }
    byte[] data = output.toByteArray();
    if (logger.isDebugEnabled())
      logger.debug("接收到的数据："
          + new String(ByteFormatter.encode(data)));
    // 校验
    byte crc = FrameReader.checksum(data, data.length - 1);
    // 与最后一个字节比较
    if (crc == data[data.length - 1]) {
      if (logger.isDebugEnabled())
        logger.debug("CRC正确，");
      return data;
    } else {
      logger.error("CRC错误");
      throw new IOException("CRC错误");
    }
  }
}
