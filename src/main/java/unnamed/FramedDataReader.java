/*
 * Reads one '@'-framed message from a stream, waiting up to the timeout only for its first byte.
 * Bytes before the '@' are logged and skipped. The two length bytes and that many further bytes
 * are then copied into one array. That array is returned whole, header included, once its last
 * byte matches computeChecksum. Checked exceptions, ReadTimeoutException among them, leave read
 * through sneakyThrow even though read declares none.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class FramedDataReader extends DataReader {
    private static Logger logger = Logger.getLogger(FramedDataReader.class);

    public FramedDataReader() {
    }

    @Override
    public final byte[] read(InputStream is, int timeout) {
        try {
            logger.debug("开始接收数据！");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long start = System.currentTimeMillis();

            // Frame: '@', two-byte big-endian length, then that many bytes ending with a checksum byte
            int ch1;
            boolean begin = false;
            while (true) {
                if ((ch1 = is.read()) == -1) {
                    // While nothing has arrived yet, an empty read is retried every 200 ms until
                    // more than timeout milliseconds have passed.
                    if (!begin) {
                        if (System.currentTimeMillis() - start <= timeout) {
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        logger.debug("读取超时！" + timeout + "ms");
                        throw new ReadTimeoutException();
                    }
                    logger.error("没有数据可以读了！");
                    break;
                }

                if (!begin) {
                    begin = true;
                }

                if (ch1 != '@') {
                    logger.error("接收到错误数据，此处应该为@,实际为:" + ch1);
                    continue;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("开始接收");
                }

                out.write(ch1);
                break;
            }

            int ch2 = is.read();
            int ch3 = is.read();
            if ((ch2 | ch3) < 0) {
                throw new EOFException();
            }

            out.write(ch2);
            out.write(ch3);
            // Big-endian length from the two header bytes; for example 0x01 and 0x02 give 256 + 2
            // = 258.
            int length = (ch2 << 8) + ch3;
            int count = 0;

            int b;
            while ((b = is.read()) != -1) {
                out.write(b);
                ++count;
                if (count == length) {
                    logger.debug("接收完毕,长度：" + length);
                    break;
                }
            }

            byte[] cmd = out.toByteArray();
            if (logger.isDebugEnabled()) {
                logger.debug("接收到的数据：" + new String(ByteFormatter.format(cmd)));
            }

            byte crc;
            // The checksum covers indices 1 up to the one before the last, so it includes the
            // length bytes but not '@' or itself; for example '@',0x00,0x02,0x05,0x07 sums 0+2+5
            // to 7, which matches.
            if ((crc = computeChecksum(cmd, cmd.length - 1)) != cmd[cmd.length - 1]) {
                logger.error("CRC错误");
                throw new IOException("CRC错误");
            }

            if (logger.isDebugEnabled()) {
                logger.debug("CRC正确，");
            }

            return cmd;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static byte computeChecksum(byte[] data, int length) {
        int sum = 0;

        for (int i = 1; i < length; ++i) {
            sum += data[i];
        }

        // Only the low eight bits of the sum are kept, so it wraps modulo 256.
        return (byte) sum;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
