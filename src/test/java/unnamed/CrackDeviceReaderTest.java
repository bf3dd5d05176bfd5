/*
 * Exercises the instrument protocol, partly on in-memory streams and partly over the serial port
 * against the tester stub. Long frames and short frames count their length and checksum over
 * different bytes, and a wrong checksum raises CRC错误. Reads retry when a request gets no answer,
 * and the stub is told how many requests to drop. The last two tests check how structure data
 * decodes from fixed-width text fields and from numeric short frames. The port is opened at 115200
 * before each test and closed after it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 仪器通信：两种帧的长度和校验和、超时重发、定长文本字段、短帧数值（经伪终端与 stubs/TesterStub 通信）。
 */
public class CrackDeviceReaderTest {
	/**
	 * Shared singleton reader; it both builds request frames and decodes structures.
	 */
	private final CrackDeviceReader reader = CrackDeviceReader.getInstance();

	@BeforeClass
	public static void startApp() throws Exception {
		WebStubSupport.startApp();
	}

	@Before
	public void open() throws Exception {
		TesterLine.start();
		assertTrue(SerialPortClient.getInstance().open(TesterLine.port, 115200));
	}

	@After
	public void close() {
		SerialPortClient.getInstance().close();
	}

	@Test
	public void longFrameCountsAllBytesAndSumsThem() throws Exception {
		byte[] f = reader.buildFrame(new byte[] { 'R', 0, 0, 2 });
		// Long frame: '@', a two-byte length of 8 counting every byte including head and checksum,
		// the payload, then one byte holding the sum of all preceding bytes truncated to 8 bits.
		assertArrayEquals(new byte[] { '@', 0, 8, 'R', 0, 0, 2, (byte) ('@' + 8 + 'R' + 2) }, f);
		assertArrayEquals(f, new FrameReader().read(new ByteArrayInputStream(f), 100));
		// Changing a payload byte without updating the checksum must make the reader refuse the
		// frame.
		f[5] = 1;
		try {
			new FrameReader().read(new ByteArrayInputStream(f), 100);
			fail();
		} catch (IOException e) {
			assertEquals("CRC错误", e.getMessage());
		}
	}

	@Test
	public void shortFrameCountsBytesAfterLengthAndSumsWithoutHead() throws Exception {
		// Short frame: the length 4 counts only the bytes after the length field (D, 0, 3,
		// checksum), and the checksum adds the length and payload but not the '@' head, giving
		// 4+'D'+3.
		byte[] f = { '@', 0, 4, 'D', 0, 3, (byte) (4 + 'D' + 3) };
		assertArrayEquals(f, new FramedDataReader().read(new ByteArrayInputStream(f), 100));
		f[5] = 4;
		try {
			new FramedDataReader().read(new ByteArrayInputStream(f), 100);
			fail();
		} catch (Exception e) {
			assertEquals("CRC错误", e.getMessage());
		}
	}

	@Test
	public void timeoutIsRetried() throws Exception {
		long start = System.currentTimeMillis();
		try {
			// An empty stream never completes a frame, so read must wait at least the full 300 ms
			// before throwing.
			new FrameReader().read(new ByteArrayInputStream(new byte[0]), 300);
			fail();
		} catch (ReadTimeoutException e) {
			assertTrue(System.currentTimeMillis() - start >= 300);
		}
		// 第一次没有回答时重发
		TesterLine.command("drop 1");
		assertArrayEquals(new String[] { "1.0.2", "CSY-A1", "123456" }, reader.readDeviceInfo());
		TesterLine.expect("dropped");
		// 三次都没有回答
		TesterLine.command("drop 3");
		// With three requests dropped, the default retries run out and null is returned rather
		// than an exception.
		assertNull(SerialPortClient.getInstance().sendWithDefaultRetry(reader.buildFrame(new byte[] { '2' }), 300,
				new FrameReader()));
	}

	@Test
	public void longFramesCarryFixedWidthTextFields() throws Exception {
		GoujianObject g = reader.readStructure(1);
		assertEquals("KL-1", g.getGjmc());
		assertEquals("2024-05-06", g.getCsrq());
		assertEquals("1", g.getBianhao());
		assertEquals("CECS 21", g.getGcqx());
		assertEquals(Double.valueOf(0.4), g.getCyjg());
		assertEquals(Integer.valueOf(40), g.getCycd());
		assertEquals(2, g.getCracks().size());
		CrackObject c = g.getCracks().get(0);
		assertEquals(Integer.valueOf(4000), c.getSsz());
		assertEquals(Integer.valueOf(50), c.getQscj());
		assertEquals(Integer.valueOf(62), c.getZdsd());
		assertEquals(3, c.getCedianList().size());
		CedianObject p = c.getCedianList().get(0);
		assertEquals("1", p.getBh());
		assertEquals(Double.valueOf(81), p.getFdzy());
		assertEquals(Double.valueOf(45), p.getSshiz()[0]);
		assertEquals(Integer.valueOf(60), p.getLfsd());
		// 波形分三帧发来，小端序有符号16位
		assertEquals(40, p.getBx().size());
		assertEquals(Integer.valueOf(2152), p.getBx().get(0));
		assertEquals(Integer.valueOf(-1970), p.getBxMin());
		assertEquals(Integer.valueOf(2759), p.getBxMax());
	}

	@Test
	public void shortFramesCarryNumbers() throws Exception {
		String[] vs = reader.readVersionInfo();
		assertEquals("1.0.2", vs[0].trim());
		assertEquals("CSY-A1", vs[1].trim());
		assertEquals("123456", vs[2]);
		assertEquals(3, reader.readStructureCount());
		GoujianObject g = reader.readStructureSummary(2);
		assertEquals("B-2", g.getGjmc());
		assertEquals("002", g.getBianhao());
		assertEquals(Integer.valueOf(116), g.getZdsd());
		CrackObject c = g.getCracks().get(0);
		assertEquals(Integer.valueOf(4000), c.getSsz());
		assertEquals(3, c.getCedianList().size());
		CedianObject p = c.getCedianList().get(0);
		assertEquals("2024-05-07 09:01:02", p.getJcsj());
		assertEquals("2024-05-07 09:01:02", g.getCsrq());
		assertEquals(Integer.valueOf(110), p.getLfsd());
		assertEquals(Integer.valueOf(180), p.getJssd()[1]);
		assertEquals(Double.valueOf(68.9), p.getSshiz()[0]);
	}
}
