package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.UiDriver;
import com.jalvonor.object.TreeMenuObject;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 测试用：启动 stubs/WebServerStub（数据为 stubs/webdata 的副本）和程序本身，操作弹出的窗口。
 */
public final class WebStubSupport {
	/**
	 * Null until startStub has run; it also keeps a second server from being started.
	 */
	public static String url;
	/**
	 * The copy the server reads, so tests can change it without touching stubs/webdata.
	 */
	public static File data;

	public static synchronized void startStub() throws Exception {
		if (url != null) {
			return;
		}
		Path dir = Files.createTempDirectory("webdata");
		try (Stream<Path> files = Files.walk(Paths.get("stubs/webdata"))) {
			// Files.walk lists a directory before its entries, and Files.copy of a directory
			// creates it empty, so each subfolder exists before its files are copied. Only the
			// root, which already exists, is skipped.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dir.resolve(Paths.get("stubs/webdata").relativize(p).toString());
				if (!Files.isDirectory(to)) {
					Files.copy(p, to);
				}
			}
		}
		data = dir.toFile();
		final Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebServerStub.java", "0",
				data.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		// The server's first output line is "listening on <port>"; port 0 asked for any free port,
		// so this line is the only way to learn which one.
		String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		url = "http://127.0.0.1:" + line.replace("listening on ", "");
	}

	/** 从程序自己的入口启动（只一次），启动时的更新检查连到一个没有服务的端口 */
	public static void startApp() throws Exception {
		startStub();
		if (HtyclientView.getView() == null) {
			// Set only before the first launch, while no view exists, so the startup update check
			// goes to port 9, where nothing is expected to listen.
			System.setProperty("csy.update.url", "http://127.0.0.1:9");
		}
		UiDriver.start();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 400 checks 50 ms apart, about 20 seconds, then one last check before failing.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** 等待任一可见窗口中出现 type 类的组件 */
	public static <T> T shown(Class<T> type) throws InterruptedException {
		// One-element array so the lambda can hand the found component back.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				found[0] = w.isShowing() ? UiDriver.find(w, type) : null;
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return type.cast(found[0]);
	}

	/** 点击显示中的提示框的第 index 个按钮（0 确定/是，1 否/取消），返回提示框的消息 */
	public static Object answer(int index) throws Exception {
		JOptionPane pane = shown(JOptionPane.class);
		Object msg = pane.getMessage();
		// The buttons are the siblings of the first JButton found, in the pane's order, and index
		// picks among them.
		Component[] buttons = UiDriver.find(pane, JButton.class).getParent().getComponents();
		click((AbstractButton) buttons[index]);
		waitFor(() -> !pane.isShowing());
		onEdt(() -> {
		}); // 让对话框之后的代码执行完
		return msg;
	}

	public static void click(AbstractButton b) {
		// doClick is queued on the event thread without waiting, so a click that opens a modal
		// dialog does not block the test.
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** 项目树中各节点的对象 */
	public static List<Object> treeObjects() {
		List<Object> list = new ArrayList<Object>();
		JTree tree = UiDriver.find(HtyclientView.getView().getFrame(), JTree.class);
		// Breadth-first from the root, so the list goes level by level; nodes whose user object is
		// not a TreeMenuObject are skipped.
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (o instanceof TreeMenuObject) {
				list.add(((TreeMenuObject) o).getMenuObject());
			}
		}
		return list;
	}
}
