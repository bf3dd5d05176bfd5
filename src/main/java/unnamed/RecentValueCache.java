/*
 * Keeps, per key, the last few distinct values entered, held in a JSON object. The object is
 * loaded once from ParamDao and written back by a CacheSaveTask thread after each addition. The
 * lock is shared with that task.
 */
package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近使用的值的缓存.
 */
public final class RecentValueCache {
  /**
   * singleton.
   */
  private static RecentValueCache instance;
  /**
   * 保存所用的键.
   */
  static String cacheKey = "CACHE_VALUES";
  /**
   * 所有值.
   */
  static JSONObject values = null;
  /**
   * 锁.
   */
  static Lock lock = new ReentrantLock();

  /**
   * 私有.
   */
  private RecentValueCache() {

  }

  /**
   * @return singleton.
   */
  public static RecentValueCache getInstance() {
    if (instance == null) {
      instance = new RecentValueCache();
      // The static values field is filled only here, so getInstance must run before getValues or
      // addValue are used.
      String json = ParamDao.getInstance().getParam(cacheKey);
      if (StringUtils.isBlank(json)) {
        values = new JSONObject();
      } else {
        values = new JSONObject(json);
      }
    }
    return instance;
  }

  /**
   * @return 所有值.
   */
  public static JSONObject getValues() {
    return values;
  }

  /**
   * 添加一个值.
   * @param key
   *          key
   * @param value
   *          值
   */
  public final void addValue(String key, String value) {
    if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
      return;
    }
    JSONArray array = values.optJSONArray(key);
    if (array == null) {
      array = new JSONArray();
    }
    // Removes earlier copies of the value so that it moves to the end as the most recent.
    for (int i = 0; i < array.length(); i++) {
      if (value.equals(array.getString(i))) {
        array.remove(i);
      }
    }
    // 最多保留5个
    if (array.length() == 5) {
      // With five stored, the oldest at index 0 goes, so a, b, c, d, e plus f becomes b, c, d, e,
      // f.
      array.remove(0);
    }
    array.put(value);
    values.put(key, array);
    // 在新线程中保存
    new Thread(new CacheSaveTask(this)).start();
  }
}
