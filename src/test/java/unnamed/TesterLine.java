package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 测试用：一对 socat 伪终端（每个 JVM 一次，程序经 gnu.io.rxtx.SerialPorts 看到其一端），另一端运行 stubs/TesterStub。
 */
public final class TesterLine {
	/**
	 * Path of the program's end of the pair. It is set before socat starts and stays non-null,
	 * which keeps start from launching socat twice.
	 */
	public static String port;
	private static String far;
	private static Process stub;
	private static final BlockingQueue<String> output = new LinkedBlockingQueue<String>();

	public static synchronized void start() throws Exception {
		if (port == null) {
			File dir = Files.createTempDirectory("tty").toFile();
			port = new File(dir, "ttyA").getPath();
			far = new File(dir, "ttyB").getPath();
			final Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + far)
					.start();
			Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
			// socat creates the link files asynchronously, so the property is set only once both
			// exist; waitFor gives up after about 20 seconds.
			WebStubSupport.waitFor(() -> new File(port).exists() && new File(far).exists());
			System.setProperty("gnu.io.rxtx.SerialPorts", port);
		}
		if (stub == null) {
			String json = new File(JSONObject.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", json, "stubs/TesterStub.java", far,
					"stubs/tester-data.json").redirectErrorStream(true).start();
			final Process p = stub;
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			Thread reader = new Thread(() -> {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = r.readLine()) != null;) {
						output.add(line);
					}
				} catch (Exception e) {
					// 进程已结束
				}
			});
			reader.setDaemon(true);
			reader.start();
			expect("ready");
		}
	}

	public static synchronized void stop() throws Exception {
		if (stub != null) {
			stub.destroy();
			stub.waitFor();
			stub = null;
			// Leftover lines from the old process would otherwise satisfy a later expect.
			output.clear();
		}
	}

	/** 给替身的一行命令（phone、drop N、delay N），等它做完 */
	public static void command(String line) throws Exception {
		OutputStream out = stub.getOutputStream();
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		expect("done " + line);
	}

	/** 等待替身输出以 prefix 开头的一行，跳过其它行 */
	public static String expect(String prefix) throws Exception {
		// Each poll waits up to 20 seconds for the next line, so the timeout restarts whenever any
		// line arrives; lines that don't match are discarded.
		for (String line; (line = output.poll(20, TimeUnit.SECONDS)) != null;) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		throw new AssertionError("stand-in never said " + prefix);
	}

	public static void clear() {
		output.clear();
	}
}
