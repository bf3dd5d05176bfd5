/*
 * Base type for readers that pull one message from an input stream within a millisecond timeout.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public abstract class DataReader {
    static {
        Logger.getLogger(DataReader.class);
    }

    public abstract byte[] read(InputStream in, int timeout) throws IOException, ReadTimeoutException;
}
