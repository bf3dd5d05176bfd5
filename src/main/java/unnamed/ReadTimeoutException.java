/*
 * Checked exception thrown by FramedDataReader when no byte arrives within the timeout.
 */
package unnamed;

public final class ReadTimeoutException extends Exception {
}
