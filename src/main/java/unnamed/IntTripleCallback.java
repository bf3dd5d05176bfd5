package unnamed;

public interface IntTripleCallback {
	void onChange(int a, int b, int c);
}
