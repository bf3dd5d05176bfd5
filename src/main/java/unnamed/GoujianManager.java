/*
 * Keeps one shared list of GoujianObject items in which deletion is only a flag, so deleted items
 * stay listed and can be restored, while remove drops an item for good. Adding, deleting and
 * restoring keep the BaogaoRegistry object order in step and call refreshViewState. That method
 * enables the view's merge and report buttons only while at least one item is active. Lookups
 * compare ids with equals and stop at the first match.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.BaogaoRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 构件管理, 单例.
 * 
 */
public final class GoujianManager {

  /**
   * 在界面动作中, 部件会被置于删除状态, 需要同步界面元素.
   */
  private List<GoujianObject> items = new ArrayList<GoujianObject>();

  /**
   * Singleton reference.
   */
  private static GoujianManager instance;

  /**
   * Private constructor.
   */
  private GoujianManager() {
  }

  /**
   * Clears the list.
   */
  public void clear() {
    if (items != null) {
      items.clear();
    }
  }

  /**
   * 添加.
   * 
   * @param item
   *          element
   */
  public void add(GoujianObject item) {
    // Ids must be set before adding, because nextId, find and the other lookups all read the id.
    if (item.getId() == null) {
      throw new IllegalArgumentException();
    }
    items.add(item);
    // Register in object ordering
    BaogaoRegistry.getInstance().addToObjectOrder(item.getId());
    refreshViewState();
  }

  /**
   * @return next id value
   */
  public int nextId() {
    if (items == null) {
      return 0;
    }

    // Takes the largest id over all items, deleted ones included, and adds one; ids 3 and 7 give
    // 8, and an empty list gives 1.
    int next = 0;
    for (GoujianObject item : items) {
      if (item.getId() > next) {
        next = item.getId();
      }
    }
    return next + 1;
  }

  /**
   * 使界面UI按钮状态和当前状态一致. 例如, 如果当前没有组件, 聚合等按钮就应该被锁住.
   */
  private void refreshViewState() {
    boolean hasActive = countActive() > 0;
    HtyclientView.getView().setCanMergeGoujian(hasActive);
    HtyclientView.getView().setCanAddBaogao(hasActive);
  }

  /**
   * Restores an item marked as deleted.
   * 
   * @param id
   *          id
   * @return item
   */
  public GoujianObject restore(Integer id) {
    // Restoring puts the id back into the registry order, mirroring markDeleted, which takes it
    // out.
    for (GoujianObject item : items) {
      if (item.getId().equals(id)) {
        item.setDeleted(false);
        refreshViewState();
        BaogaoRegistry.getInstance().addToObjectOrder(id);
        return item;
      }
    }
    return null;
  }

  /**
   * 查找非删除状态.
   * 
   * @param id
   *          id
   * @return item
   */
  public GoujianObject find(Integer id) {
    for (GoujianObject item : items) {
      if (!item.isDeleted() && item.getId().equals(id)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Marks an item as deleted.
   * 
   * @param id
   *          id
   * @return GoujianObject
   */
  public GoujianObject markDeleted(Integer id) {
    for (GoujianObject item : items) {
      if (item.getId().equals(id)) {
        item.setDeleted(true);
        refreshViewState();
        BaogaoRegistry.getInstance().removeFromObjectOrder(id);
        return item;
      }
    }
    return null;
  }

  /**
   * Remove, use with caution.
   * 
   * @param id
   *          id
   * @return item
   */
  public GoujianObject remove(Integer id) {
    // Unlike markDeleted, this does not touch the registry order; returning right after the
    // removal ends the loop before the iterator is used again.
    for (GoujianObject item : items) {
      if (item.getId().equals(id)) {
        items.remove(item);
        refreshViewState();
        return item;
      }
    }
    return null;
  }

  /**
   * Reorders active item.
   * 
   * @param itemIds
   *          ids
   */
  public void reorder(List<Integer> itemIds) {
    // Deleted items stay at the front in their old order, and active ones are appended in itemIds
    // order; A1, B2 deleted, C3 with ids [3, 1] become B2, C3, A1. Active items whose ids are
    // missing from itemIds drop out of the list, and an id that is not active appends null.
    Map<Integer, GoujianObject> map = new HashMap<Integer, GoujianObject>();
    for (GoujianObject item : items) {
      if (!item.isDeleted()) {
        map.put(item.getId(), item);
      }
    }

    Iterator<Map.Entry<Integer, GoujianObject>> it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<Integer, GoujianObject> entry = it.next();
      items.remove(entry.getValue());
    }

    for (Integer id : itemIds) {
      items.add(map.get(id));
    }
  }

  /**
   * @return 活动的
   */
  public int countActive() {
    if (items == null) {
      return 0;
    }
    return items.size() - countDeleted();
  }

  /**
   * @return 删除的
   */
  public int countDeleted() {
    int count = 0;
    for (GoujianObject item : items) {
      if (item.isDeleted()) {
        count++;
      }
    }
    return count;
  }

  /**
   * @return 活动的
   */
  public Iterator activeItems() {
    // Returns an iterator over a new list, so later changes to the manager do not affect an
    // iteration in progress.
    List<GoujianObject> list = new ArrayList<GoujianObject>();
    for (GoujianObject item : items) {
      if (!item.isDeleted()) {
        list.add(item);
      }
    }
    return list.iterator();
  }

  /**
   * @return 列表
   */
  public List getItems() {
    // Returns the live list itself, deleted items included, so changes made by callers alter the
    // manager's state.
    return items;
  }

  /**
   * @return 删除的
   */
  public Iterator deletedItems() {
    List<GoujianObject> list = new ArrayList<GoujianObject>();
    for (GoujianObject item : items) {
      if (item.isDeleted()) {
        list.add(item);
      }
    }
    return list.iterator();
  }

  /**
   * @return 单例
   */
  public static GoujianManager getInstance() {
    // Created on first call; the instance and its list then live for the rest of the program.
    if (instance == null) {
      instance = new GoujianManager();
    }
    return instance;
  }
}
