/*
 * Callback receiving a start, a length and a destination index as ints.
 */
package unnamed;

public interface IntTripleCallback {
	void onChange(int start, int length, int destIndex);
}
