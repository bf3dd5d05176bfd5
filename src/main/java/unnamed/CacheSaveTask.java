/*
 * Writes the shared cache JSON to ParamDao under the cache key, holding the lock it shares with
 * RecentValueCache.
 */
package unnamed;

/**
 * 保存缓存值的任务.
 */
final class CacheSaveTask implements Runnable {
  CacheSaveTask(RecentValueCache aCache) {

  }

  @Override
  public void run() {
    RecentValueCache.lock.lock();
    try {
      ParamDao.getInstance().setParam(
          RecentValueCache.cacheKey,
          RecentValueCache.values.toString());
    } finally {
      RecentValueCache.lock.unlock();
    }
  }
}
