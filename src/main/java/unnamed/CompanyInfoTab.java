/*
 * Holds the parameter key for company info; cannot be instantiated.
 */
package unnamed;

/**
 * 单位信息
 */
public final class CompanyInfoTab {
	/**
	 * 单位信息在参数表中的键
	 */
	public static final String storageKey = "danweixinxi";

	private CompanyInfoTab() {
	}
}
