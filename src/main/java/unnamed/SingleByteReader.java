/*
 * Polls the stream until one byte arrives or the timeout in milliseconds passes, returning a
 * one-element array, or null on timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class SingleByteReader extends DataReader {
    static {
        Logger.getLogger(SingleByteReader.class);
    }

    public SingleByteReader() {
    }

    @Override
    public final byte[] read(InputStream is, int timeout) throws IOException {
        int readByte = -1;
        byte[] readBytes = null;
        long start = System.currentTimeMillis();

        // Retries at once with no pause, so an idle stream is polled continuously until the
        // deadline.
        while (System.currentTimeMillis() - start <= timeout) {
            if ((readByte = is.read()) != -1) {
                readBytes = new byte[1];
                readBytes[0] = (byte) readByte;
                break;
            }
        }
        return readBytes;
    }
}
