/*
 * Checks the component manager's id allocation, ordering, soft deletion, restore and final removal
 * on the shared singleton. Counts and the next id are recorded first, and three new components are
 * given consecutive ids from nextId. The finally block marks each one deleted and then removes it,
 * after which the counts and the next id must be back where they started. The main window must be
 * running, since the manager updates its actions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvonor.UiDriver;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GoujianManagerTest {

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start(); // 构件管理会更新主窗口的动作
	}

	/**
	 * Copies an iterator's items into a list so contains and the id loop can be used.
	 */
	private static List<Object> list(Iterator it) {
		List<Object> l = new ArrayList<Object>();
		while (it.hasNext())
			l.add(it.next());
		return l;
	}

	@Test
	public void idsOrderDeleteRestoreAndRemove() {
		GoujianManager m = GoujianManager.getInstance();
		// Snapshot of the existing state, compared against at the end after the three new
		// components are removed.
		int active = m.countActive(), deleted = m.countDeleted(), first = m.nextId();
		for (Object o : m.getItems())
			assertTrue(((GoujianObject) o).getId() < first);
		GoujianObject[] g = new GoujianObject[3];
		try {
			for (int i = 0; i < 3; i++) {
				g[i] = new GoujianObject();
				g[i].setId(m.nextId());
				m.add(g[i]);
				assertEquals(Integer.valueOf(first + i), g[i].getId());
			}
			// 顺序：最后一个移到第一个之前
			List<Integer> ids = new ArrayList<Integer>();
			for (Object o : list(m.activeItems()))
				ids.add(((GoujianObject) o).getId());
			// Moves the third id just before the first one: for ids 7, 8, 9 the order passed to
			// reorder is 9, 7, 8.
			ids.remove(g[2].getId());
			ids.add(ids.indexOf(g[0].getId()), g[2].getId());
			m.reorder(ids);
			List<Object> items = m.getItems();
			assertEquals(items.indexOf(g[2]) + 1, items.indexOf(g[0]));
			assertEquals(items.indexOf(g[0]) + 1, items.indexOf(g[1]));

			assertSame(g[1], m.markDeleted(g[1].getId()));
			assertEquals(active + 2, m.countActive());
			assertEquals(deleted + 1, m.countDeleted());
			assertFalse(list(m.activeItems()).contains(g[1]));
			assertTrue(list(m.deletedItems()).contains(g[1]));
			// find returns null for a component that is marked deleted but not yet removed.
			assertNull(m.find(g[1].getId()));

			assertSame(g[1], m.restore(g[1].getId()));
			assertSame(g[1], m.find(g[1].getId()));
			assertEquals(deleted, m.countDeleted());
		} finally {
			// Each component is marked deleted before remove, and remove must hand back that same
			// object.
			for (GoujianObject o : g)
				if (o != null) {
					m.markDeleted(o.getId());
					assertSame(o, m.remove(o.getId()));
				}
		}
		assertFalse(m.getItems().contains(g[0]));
		assertEquals(active, m.countActive());
		// Once the highest ids are removed, nextId gives first again.
		assertEquals(first, m.nextId());
	}
}
