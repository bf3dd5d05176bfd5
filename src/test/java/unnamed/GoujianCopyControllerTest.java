/*
 * Tests the dialog that copies project info from one component to the ones after it, in each of
 * its three modes. Five components are built fresh for each test; the second is marked deleted and
 * only the first carries project info (commission W-1). A helper creates the controller on the EDT
 * and waits for the dialog, and assertCopied then checks the last three components. The deleted
 * one must never receive a copy, and the range for the next-N mode counts only the three live
 * components after the source.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.WebStubSupport.answer;
import static unnamed.WebStubSupport.onEdt;
import static unnamed.WebStubSupport.shown;

import com.jalvonor.UiDriver;
import com.jalvonor.view.CopyDialog;
import com.ralrevia.object.GongChengObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** 工程信息的复制方式：后面全部、到选定的构件为止、后面N个 */
public class GoujianCopyControllerTest {
	private final List<GoujianObject> list = new ArrayList<GoujianObject>();
	/**
	 * One-element array so the lambda run on the EDT can hand back the controller it creates.
	 */
	private final GoujianCopyController[] controller = new GoujianCopyController[1];

	@BeforeClass
	public static void start() throws Exception {
		UiDriver.start();
	}

	@Before
	public void components() {
		for (int i = 0; i < 5; i++) {
			GoujianObject g = new GoujianObject();
			g.setId(i + 1);
			g.setBianhao("G" + i);
			list.add(g);
		}
		// The deleted second component must be skipped by every copy mode.
		list.get(1).setDeleted(true);
		GongChengObject gc = new GongChengObject();
		gc.setWtbh("W-1");
		list.get(0).setGcxx(gc);
	}

	private CopyDialog open(GoujianObject source) throws Exception {
		SwingUtilities.invokeLater(() -> controller[0] = new GoujianCopyController(list, source, null, "工程", "构件"));
		return shown(CopyDialog.class);
	}

	private void ok(CopyDialog d) {
		SwingUtilities.invokeLater(() -> d.okButton.doClick());
	}

	/**
	 * Checks list indexes 2 to 4 in order; true means that component now holds W-1, false means it
	 * has no project info or no commission number.
	 */
	private void assertCopied(boolean... copied) {
		for (int i = 0; i < copied.length; i++) {
			GongChengObject gc = list.get(i + 2).getGcxx();
			assertEquals(copied[i] ? "W-1" : null, gc == null ? null : gc.getWtbh());
		}
	}

	@Test
	public void allFollowingSkipsDeletedOnes() throws Exception {
		ok(open(list.get(0)));
		UiDriver.idle();
		assertTrue(controller[0].isCopied());
		assertCopied(true, true, true);
		assertNull(list.get(1).getGcxx());
		// The copies must be separate objects, so editing one component's project info leaves the
		// others alone.
		assertNotSame(list.get(0).getGcxx(), list.get(4).getGcxx());
	}

	@Test
	public void upToTheChosenComponent() throws Exception {
		CopyDialog d = open(list.get(0));
		onEdt(() -> {
			d.jRadioButton2.setSelected(true);
			// Index 1 among the live components after the source selects list index 3, so indexes
			// 2 and 3 receive copies and 4 does not.
			d.jComboBox1.setSelectedIndex(1);
		});
		assertTrue(d.jComboBox1.isEnabled());
		ok(d);
		UiDriver.idle();
		assertCopied(true, true, false);
	}

	@Test
	public void nextNRefusesNOutOfRange() throws Exception {
		CopyDialog d = open(list.get(0));
		// Three live components follow the source, so 4 is out of range and x is not an integer;
		// both keep the dialog open with nothing copied, while 2 copies to the next two.
		for (String n : new String[] { "4", "x", "2" }) {
			onEdt(() -> {
				d.jRadioButton3.setSelected(true);
				d.jTextField1.setText(n);
			});
			ok(d);
			if (!"2".equals(n)) {
				assertEquals("请输入1到3之间的整数", answer(0));
				assertTrue(d.isShowing());
				assertCopied(false, false, false);
			}
		}
		UiDriver.idle();
		assertFalse(d.isShowing());
		assertCopied(true, true, false);
	}

	@Test
	public void lastComponentHasNothingToCopyTo() throws Exception {
		// The last component has nothing after it, so a message is shown and the copy flag stays
		// false.
		ok(open(list.get(4)));
		assertEquals("该构件是最后一个构件，无法进行复制操作！", answer(0));
		UiDriver.idle();
		assertFalse(controller[0].isCopied());
	}
}
