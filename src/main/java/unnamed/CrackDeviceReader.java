/*
 * Reads structure, crack and point records from a device over a serial link, using the shared
 * SerialPortClient singleton for every open, send and read. Requests are '@'-headed frames with a
 * two-byte length and a one-byte additive checksum; buildFrame and buildShortFrame differ in the
 * length they store and in whether the header byte counts toward the sum. Replies carry the echoed
 * command byte at index 3 and payload from index 4, and most readers check that echo before
 * parsing. A full read fans out: readStructure sends one 'R' request and calls readCrack for each
 * crack, which sends 'S', then one 'T' per point, then calls readBxValues for that point's 'U'
 * sample stream. The port probes close the port when they finish, so openPort must succeed before
 * any read.
 */
package unnamed;

import com.ralrevia.object.CedianObject;
import com.ralrevia.object.CrackObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.BaogaoNumbering;
import com.jalvonor.util.DoubleUtil;

import gnu.io.CommPortIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CrackDeviceReader {
	/**
	 * Shared by the static probe methods as well as the instance readers.
	 */
	private static final Logger logger = Logger.getLogger(CrackDeviceReader.class.getName());
	/**
	 * Lazily created by getInstance and reused afterwards.
	 */
	private static CrackDeviceReader instance;
	/**
	 * Parses replies to the short-frame commands (readVersionInfo, readStructureCount,
	 * readStructureSummary); full-frame commands create a fresh FrameReader for each request
	 * instead.
	 */
	private DataReader shortFrameReader = null;

	public CrackDeviceReader() {
		shortFrameReader = new FramedDataReader();
	}

	/**
	 * Checked exceptions from open escape unchecked through Lombok's SneakyThrows rather than
	 * being declared.
	 */
	@SneakyThrows
	public static boolean openPort(String portName, int baudRate) {
		return SerialPortClient.getInstance().open(portName, baudRate);
	}

	public static void closePort() {
		SerialPortClient.getInstance().close();
	}

	/**
	 * 查找可用的串口(低速探测),优先使用上次保存的串口
	 * 
	 * @return 找到的串口名,找不到时为null
	 */
	public final String findPort() {
		logger.debug(""); //$NON-NLS-1$
		String portName = null;
		// The saved port is tried first, so a known-good port avoids enumerating every port on the
		// machine.
		SystemConfigObject conf = SystemConfigManager.getInstance().getConfig();
		// 获取上次打开成功的串口名
		if (StringUtils.isNotBlank(conf.getPort()) && probeLowSpeedPort(conf.getPort())) {
			portName = conf.getPort();
		} else {
			// Reached when no port is saved or the saved one fails the probe; if no serial port
			// answers, the method returns null and the config is left unchanged.
			Enumeration<?> en = CommPortIdentifier.getPortIdentifiers();

			CommPortIdentifier portIdentifier;
			// 遍历本机所有串口,查找是否有可用的串口
			while (en.hasMoreElements()) {
				portIdentifier = (CommPortIdentifier) en.nextElement();

				// Parallel and other non-serial ports are skipped without being opened.
				if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					final String tmpName = portIdentifier.getName();

					// 找到指定的串口.
					if (probeLowSpeedPort(tmpName)) {
						logger.debug(tmpName); //$NON-NLS-1$
						portName = tmpName;

						// 保存到配置文件中
						conf.setPort(portName);
						// Persists only the first port that answers, then stops scanning; later
						// ports are never probed.
						SystemConfigManager.getInstance().setConfig(conf);
						break;
					}
				}
			}
		}

		return portName;
	}

	/**
	 * 探测获取的串口是否有效(高速)
	 */
	private static boolean probeHighSpeedPort(final String portName) {
		// Stays false on any exception, so a port that cannot be opened simply counts as unusable.
		boolean result = false;

		try {
			logger.debug(portName); //$NON-NLS-1$
			// Opens at 1382400 baud, the rate this probe tests, rather than the rate later used by
			// openPort.
			final boolean connected = SerialPortClient.getInstance().open(portName, 1382400);
			logger.debug(new StringBuilder(portName).append("").append(connected)
					.toString()); //$NON-NLS-1$

			// 打开成功
			if (connected) {
				byte[] dataBytes;
				String hex = "4000053075"; //$NON-NLS-1$
				final byte[] frame = ByteFormatter.toBytes(hex);

				// Sends the fixed frame once with a 300 timeout; a reply counts as valid only if
				// it is exactly 6 bytes long and byte 4 is zero.
				dataBytes = SerialPortClient.getInstance().sendWithRetry(frame, 300, 1, new FrameReader());
				result = dataBytes != null && dataBytes.length == 6 && dataBytes[4] == 0x0;
			}
		} catch (final Exception e) {
			logger.debug(new StringBuilder(portName).append("").toString()); //$NON-NLS-1$
		} finally {
			// Runs on every path, so the probe never leaves the port open; callers must reopen it
			// through openPort.
			SerialPortClient.getInstance().close();

		}

		return result;
	}

	/**
	 * 探测获取的串口是否有效(低速)
	 */
	private static boolean probeLowSpeedPort(final String portName) {
		boolean result = false;

		try {
			logger.debug(portName); //$NON-NLS-1$
			// Opens at 300 baud, the slow-rate counterpart of probeHighSpeedPort.
			final boolean connected = SerialPortClient.getInstance().open(portName, 300);
			logger.debug(new StringBuilder(portName).append("").append(connected)
					.toString()); //$NON-NLS-1$

			// 打开成功
			if (connected) {
				byte[] dataBytes;

				final String hex = "W"; //$NON-NLS-1$
				final byte[] frame = hex.getBytes();
				// The single byte 'W' is sent and the device must echo it: 0x57 is the code of
				// 'W', so only a reply whose first byte equals the sent byte passes.
				dataBytes = SerialPortClient.getInstance().sendWithRetry(frame, 300, 1, new SingleByteReader());
				SerialPortClient.getInstance().close();
				result = dataBytes != null && dataBytes.length > 0 && dataBytes[0] == 0x57;
			}
		} catch (final Exception e) {
			logger.debug(new StringBuilder(portName).append("").toString()); //$NON-NLS-1$
		} finally {
			SerialPortClient.getInstance().close();

		}

		return result;
	}

	/**
	 * 查找可用的串口(高速探测),优先使用上次保存的串口
	 * 
	 * @return 找到的串口名,找不到时为null
	 */
	public final String findPortHighSpeed() {
		logger.debug(""); //$NON-NLS-1$
		String portName = null;
		SystemConfigObject conf = SystemConfigManager.getInstance().getConfig();
		// 获取上次打开成功的串口名
		if (StringUtils.isNotBlank(conf.getPort()) && probeHighSpeedPort(conf.getPort())) {
			portName = conf.getPort();
		} else {
			final Enumeration<?> en = CommPortIdentifier.getPortIdentifiers();

			CommPortIdentifier portIdentifier;
			// 遍历本机所有串口,查找是否有可用的串口
			while (en.hasMoreElements()) {
				portIdentifier = (CommPortIdentifier) en.nextElement();

				if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					final String tmpName = portIdentifier.getName();

					// 找到指定的串口.
					if (probeHighSpeedPort(tmpName)) {
						logger.debug(tmpName); //$NON-NLS-1$
						portName = tmpName;

						// 保存到配置文件中
						conf.setPort(portName);
						SystemConfigManager.getInstance().setConfig(conf);
						break;
					}
				}
			}
		}

		return portName;
	}

	/**
	 * 读取硬件信息
	 * 
	 * @throws IOException
	 */
	public final String[] readDeviceInfo() throws IOException {
		// 1.读取本机识别码
		byte[] frame = buildFrame(new byte[] { 54 });

		byte[] dataBytes;

		dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

		if (dataBytes == null || dataBytes.length < 5 || dataBytes[3] != 54) {
			throw new IOException(""); //$NON-NLS-1$
		}

		// The identifier is only used at the end, where its first three bytes become
		// deviceInfo[2].
		final byte[] deviceId = stripHeader(dataBytes);
		final String[] deviceInfo = new String[3];

		// 2.读取本机版本号
		frame = buildFrame(new byte[] { 50 });
		dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

		if (dataBytes == null || dataBytes.length < 5 || dataBytes[3] != 50) {
			throw new IOException(""); //$NON-NLS-1$
		}

		dataBytes = stripHeader(dataBytes);

		// The reply payload is decoded with the platform default charset.
		deviceInfo[0] = new String(dataBytes);

		// 3.读本机型号
		frame = buildFrame(new byte[] { 52 });
		dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

		if (dataBytes == null || dataBytes.length < 5 || dataBytes[3] != 52) {
			throw new IOException(""); //$NON-NLS-1$
		}

		dataBytes = stripHeader(dataBytes);

		deviceInfo[1] = new String(dataBytes);

		// Each byte is printed as a signed decimal with no separator, so bytes 1, 2, 3 give "123"
		// and bytes 1, 23, 5 give "1235".
		deviceInfo[2] = String.format("%d%d%d", deviceId[0], deviceId[1], deviceId[2]);
		return deviceInfo;
	}

	/**
	 * 通过串口读取结构信息
	 * 
	 * @param index 结构方案序号
	 * @return GoujianObject
	 */
	public final GoujianObject readStructure(final int index) {
		byte[] dataBytes;
		DataInputStream dis;
		byte[] frame;
		GoujianObject goujian;

		try {
			/*
			 * 读取结构
			 */
			frame = buildFrame(new byte[] { 'R', 0x0, (byte) (index >> 8), (byte) index });

			dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

			// A reply whose echoed command is not 'R' aborts the read; the exception is rethrown
			// unchecked below.
			if (dataBytes[3] != 'R') {
				throw new Exception(""); //$NON-NLS-1$
			}

			if (logger.isDebugEnabled()) {
				logger.debug(ByteFormatter.toHexString(dataBytes));
			}

			dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
			// Skips the header and echoed command byte so the stream starts at the first text
			// field.
			dis.skipBytes(4);

			// Fields are fixed-width text, each followed by two bytes that readFixedString skips,
			// so the field order and widths here must match the device layout exactly.
			final String gjmc = readFixedString(dis, 24);
			final String csrq = readFixedString(dis, 10);
			// 此字段不使用
			readFixedString(dis, 8);
			final String bianhao = readFixedString(dis, 4);
			final String gcqx = readFixedString(dis, 10);
			final String cyjg = readFixedString(dis, 8);
			final String cycd = readFixedString(dis, 4);
			final String crackCountText = readFixedString(dis, 4);
			final String lss = readFixedString(dis, 6);
			final String zdsd = readFixedString(dis, 4);

			dis.close();

			goujian = new GoujianObject();
			goujian.setUsbPort(true);
			goujian.setGjmc(gjmc);
			goujian.setBianhao(bianhao);

			goujian.setCsrq(csrq);
			goujian.setGcqx(gcqx);
			// Unlike zdsd below, a malformed cyjg, cycd or lss value aborts the whole read.
			goujian.setCyjg(Double.valueOf(cyjg));
			goujian.setCycd(Integer.valueOf(cycd));
			goujian.setLss(Double.valueOf(lss));
			try {
				// A malformed zdsd is only printed and left unset, so the structure still loads.
				goujian.setZdsd(Integer.valueOf(zdsd));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// 裂缝条数
			final int cracks = Integer.parseInt(crackCountText);

			// 读取裂缝
			goujian.setCracks(new ArrayList<CrackObject>(cracks));

			// 平均裂缝为所有裂缝深度之和/裂缝条数
			double zdsdSum = 0;

			for (int ri = 0; ri < cracks; ri++) {
				// Cracks are requested with 1-based numbers, and cycd is passed as the number of
				// samples each point's waveform must contain.
				final CrackObject cracksObject = readCrack(index, ri + 1, goujian.getCycd().intValue());

				// Sums each crack's zdsd, which readCrack sets to the deepest point depth of that
				// crack, not to the crack's own text field.
				zdsdSum += cracksObject.getZdsd();

				goujian.getCracks().add(cracksObject);
			}

			// Double division, so 3 cracks summing to 100 give 33.33 and then 33; with zero cracks
			// 0/0.0 is NaN and Math.round returns 0.
			goujian.setPjsd((int) Math.round(zdsdSum / cracks));
			goujian.setDaorushijian(BaogaoNumbering.formatDate(new Date()));
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}

		return goujian;
	}

	/**
	 * Builds one crack from an 'S' reply, then sends one 'T' request per point and reads each
	 * point's samples; crackNo is 1-based, and any failure is rethrown unchecked.
	 */
	private CrackObject readCrack(final int index, final int crackNo, final int sampleCount) {
		byte[] frame;
		byte[] dataBytes;
		DataInputStream dis;
		CrackObject crack;

		try {
			/*
			 * 读取裂缝
			 */
			frame = buildFrame(new byte[] { 'S', 0x0, (byte) (index >> 8), (byte) index, (byte) (crackNo >> 8),
					(byte) crackNo });

			// Crack and structure numbers go big-endian in byte pairs, in the same layout as the
			// 'R' request with one more pair for crackNo.
			dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

			if (dataBytes[3] != 'S') {
				throw new Exception(""); //$NON-NLS-1$
			}

			if (logger.isDebugEnabled()) {
				logger.debug(ByteFormatter.toHexString(dataBytes));
			}

			dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
			dis.skipBytes(4);

			final String bh = readFixedString(dis, 4);
			final String ssz = readFixedString(dis, 6);
			final String csx = readFixedString(dis, 4);
			final String qscj = readFixedString(dis, 4);
			final String cjzl = readFixedString(dis, 4);
			final String cedian = readFixedString(dis, 2);
			final String zdsd = readFixedString(dis, 4);

			crack = new CrackObject();
			// The point count comes from the two-character cedian field; a non-numeric value
			// aborts the crack read.
			final int cedianCount = Integer.parseInt(cedian);

			crack.setBh(bh);
			try {
				// The crack's own depth text is stored as pjsd; zdsd is later set from the deepest
				// point.
				crack.setPjsd(Integer.valueOf(zdsd));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				// Scaled by 1000 and rounded: "0.125" becomes 125.
				crack.setSsz((int) Math.round(Double.parseDouble(ssz) * 1000));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			crack.setQscj(Integer.valueOf(qscj));
			crack.setCjzl(Integer.valueOf(cjzl));
			crack.setCsx(Double.valueOf(csx));

			/*
			 * 读取测点
			 */
			crack.setCedianList(new ArrayList<CedianObject>(cedianCount));

			// Starts at 0, so a crack with no points, or only points with negative depth, gets
			// zdsd 0.
			int maxLfsd = 0;

			for (int i = 0; i < cedianCount; i++) {
				// Point numbers are 1-based and follow the crack number as a third big-endian byte
				// pair.
				frame = buildFrame(new byte[] { 'T', 0x0, (byte) (index >> 8), (byte) index, (byte) (crackNo >> 8),
						(byte) crackNo, (byte) ((i + 1) >> 8), (byte) (i + 1) });

				dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, new FrameReader());

				if (dataBytes[3] != 'T') {
					throw new Exception(""); //$NON-NLS-1$
				}

				if (logger.isDebugEnabled()) {
					logger.debug(ByteFormatter.toHexString(dataBytes));
				}

				dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
				dis.skipBytes(4);

				final String cdbh = readFixedString(dis, 4);
				final String fdzy = readFixedString(dis, 6);
				final String yc = readFixedString(dis, 4);
				final String jx = readFixedString(dis, 4);
				final String yzx = readFixedString(dis, 4);
				final String zdssd = readFixedString(dis, 4);
				final String zdfdd = readFixedString(dis, 4);
				final String sdssd = readFixedString(dis, 4);
				final String sshiz = readFixedString(dis, 6);
				final String bf = readFixedString(dis, 6);
				// Only the blankness of this field is used, as the ignore flag of the first
				// reading.
				final String ignore = readFixedString(dis, 2);
				final String lfsdStr = readFixedString(dis, 4);

				final CedianObject cedianObject = new CedianObject();
				cedianObject.setBh(cdbh);
				cedianObject.setFdzy(Double.valueOf(fdzy));
				cedianObject.setYc(Integer.valueOf(yc));
				cedianObject.setJx(Integer.valueOf(jx));
				cedianObject.setYzx(Integer.valueOf(yzx));
				cedianObject.setZdssd(Integer.valueOf(zdssd));
				cedianObject.setZdfdd(Integer.valueOf(zdfdd));
				cedianObject.setSdssd(Integer.valueOf(sdssd));
				cedianObject.setLfsd(Integer.valueOf(lfsdStr));
				// Only index 0 of the strain and depth arrays is filled here; readStructureSummary
				// fills all four.
				cedianObject.getSshiz()[0] = Double.valueOf(sshiz);
				cedianObject.getJssd()[0] = Integer.valueOf(lfsdStr);
				cedianObject.setIgnore(0, "".equals(ignore));
				cedianObject.setBf(Double.valueOf(bf));

				// Must run before the point is added so that the waveform and its min/max are set
				// on the stored object.
				readBxValues(cedianObject, index, crackNo, i + 1, sampleCount);

				crack.getCedianList().add(cedianObject);

				final Integer lfsd = cedianObject.getLfsd();

				// 取这些测点最大的裂缝深度作为裂缝深度
				if (lfsd != null && lfsd.intValue() > maxLfsd) {
					maxLfsd = lfsd.intValue();
				}

			}

			crack.setZdsd(maxLfsd);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
		return crack;
	}

	/**
	 * Collects sampleCount signed 16-bit samples for one point, which may arrive in several 'U'
	 * frames after a single request, and stores them with their extremes.
	 */
	private void readBxValues(final CedianObject cedian, final int index, final int crackNo, final int cedianNo,
			final int sampleCount) {
		try {
			final byte[] frame = buildFrame(new byte[] { 'U', 0x0, (byte) (index >> 8), (byte) index,
					(byte) (crackNo >> 8), (byte) crackNo, (byte) (cedianNo >> 8), (byte) cedianNo });

			FrameReader frameReader = new FrameReader();
			// The same reader object is passed to readResponse for the continuation frames that
			// follow.
			byte[] dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, frameReader);
			int raw, ch1, ch2;

			short sample = 0;

			// Start at the opposite extremes so the first sample sets both max and min.
			int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;

			final List<Integer> bx = new ArrayList<Integer>(sampleCount);
			int readPoints = 0;
			int frameSamples;
			DataInputStream dis;
			while (true) {
				if (dataBytes[3] != 'U') {
					throw new Exception(""); //$NON-NLS-1$
				}

				// Each frame carries (length - 5) / 2 samples: a 25-byte frame holds 10.
				frameSamples = (dataBytes.length - 5) / 2;

				dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
				dis.skipBytes(4);

				for (int i = 0; i < frameSamples; i++) {
					ch1 = dis.read();
					ch2 = dis.read();

					// DataInputStream.read returns -1 at end of stream, so a negative OR means the
					// frame ran out mid-sample.
					if ((ch1 | ch2) < 0)
						throw new EOFException();

					// 小端序的有符号16位数值
					raw = ((ch2 << 8) + (ch1));
					sample = (short) raw;
					max = Math.max(max, sample);
					min = Math.min(min, sample);

					bx.add(Integer.valueOf(sample));
				}

				readPoints += (dataBytes.length - 5) / 2;

				// Stops only when the running total equals sampleCount exactly; until then the
				// next frame is read without sending another request.
				if (readPoints == sampleCount) {
					cedian.setBxMax(max);
					cedian.setBxMin(min);
					cedian.setBx(bx);
					break;
				} else {
					dataBytes = SerialPortClient.getInstance().readResponse(frameReader);
				}
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reads a fixed-width field, skips the two separator bytes that follow it, and trims padding,
	 * so a 24-character field uses 26 bytes of the stream.
	 */
	private static String readFixedString(final DataInputStream dis, final int length) throws IOException {
		final byte[] buf = new byte[length];
		dis.read(buf);

		dis.skipBytes(2);

		return new String(buf).trim();
	}

	/**
	 * Drops the four leading bytes (header, length, echoed command) and the final byte, leaving
	 * only the payload.
	 */
	private static byte[] stripHeader(final byte[] responseFrame) {
		final byte[] val = new byte[responseFrame.length - 5];
		System.arraycopy(responseFrame, 4, val, 0, val.length);
		return val;
	}

	/**
	 * 读取版本号,硬件型号,硬件编号
	 */
	@SneakyThrows
	public final String[] readVersionInfo() {
		byte[] frame;
		byte[] dataBytes;

		String[] info = new String[3];
		// 读取固件版本号
		frame = buildShortFrame(new byte[] { 0x46 });
		// Uses the short frame format and the shared framed reader.
		dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, shortFrameReader);

		// If the echo does not match, the array of three nulls is returned instead of an exception
		// being thrown.
		if (dataBytes[3] == 0x46) {
			final byte[] versionBytes = new byte[8];
			System.arraycopy(dataBytes, 4, versionBytes, 0, 8);
			final String version = new String(versionBytes);

			final byte[] hardwareBytes = new byte[10];
			System.arraycopy(dataBytes, 12, hardwareBytes, 0, 10);
			final String hardware = new String(hardwareBytes);

			// The three serial bytes are printed as signed decimals and concatenated, as in
			// readDeviceInfo.
			final String serial = String.valueOf(dataBytes[22]) + "" + String.valueOf(dataBytes[23]) + ""
					+ String.valueOf(dataBytes[24]);
			System.out.println();
			info[0] = version;
			info[1] = hardware;
			info[2] = serial;

		}
		return info;
	}

	/**
	 * The stored length equals the full frame size (payload + 4); the checksum sums every byte,
	 * including the '@' header, before the last byte is written.
	 */
	public final byte[] buildFrame(final byte[] commandPayload) {
		final int len = commandPayload.length + 4;

		final byte[] content = new byte[commandPayload.length + 4];
		content[0] = '@';// 帧头
		// 有效信息长度
		content[1] = (byte) (len >>> 8);
		content[2] = (byte) len;
		// 命令数据
		System.arraycopy(commandPayload, 0, content, 3, commandPayload.length);

		// 帧尾校验和
		int sum = 0;
		for (final byte b : content) {
			// The last byte is still 0 while summing, so payload {54} gives 64 + 0 + 5 + 54 = 123
			// as the checksum.
			sum += b;
		}
		content[content.length - 1] = (byte) sum;

		return content;
	}

	// 构建短帧,校验和不含帧头
	private byte[] buildShortFrame(final byte[] commandPayload) {
		// Here the stored length is payload + 1, not the frame size as in buildFrame.
		final int len = commandPayload.length + 1;

		final byte[] content = new byte[commandPayload.length + 4];
		content[0] = '@';// 帧头
		// 有效信息长度
		content[1] = (byte) (len >>> 8);
		content[2] = (byte) len;
		// 命令数据
		System.arraycopy(commandPayload, 0, content, 3, commandPayload.length);

		// 帧尾校验和
		int sum = 0;
		// Starts at index 1 to leave out the header: payload {0x44} gives 0 + 2 + 68 = 70.
		for (int i = 1, l = content.length; i < l; i++) {
			sum += content[i];
		}
		content[content.length - 1] = (byte) sum;

		return content;
	}

	/**
	 * 读取结构方案数
	 * 
	 * @return int
	 * @throws EOFException
	 */
	@SneakyThrows
	public final int readStructureCount() throws EOFException {
		int structCount = 0;
		byte[] frame = buildShortFrame(new byte[] { 0x44 });
		byte[] dataBytes;

		// 读取当前设置的方案数 Reads the number of schemes

		dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, shortFrameReader);

		// If the echo does not match, 0 is returned, the same as for a device reporting no
		// structures.
		if (dataBytes[3] == 0x44) {
			final int ch1 = dataBytes[4] & 0xff;
			final int ch2 = dataBytes[5] & 0xff;
			if ((ch1 | ch2) < 0) {
				throw new EOFException(); // 数据已读完
			}
			// Big-endian: bytes 0x01, 0x02 give 258.
			structCount = (ch1 << 8) + ch2;
		}

		return structCount;
	}

	/**
	 * 读取结构,裂缝,测点方案的概要信息
	 * 
	 * <li>结构名称
	 * <li>结构编号
	 * <li>结构最大裂缝深度
	 * <li>结构平均裂缝深度
	 * <li>裂缝条数
	 * <li>测点数
	 * <li>测点初始应变
	 */
	public final GoujianObject readStructureSummary(final int structureIndex) {
		GoujianObject goujianObject;

		try {
			byte[] frame;
			byte[] dataBytes;
			// 设置并读取结构
			frame = buildShortFrame(new byte[] { 'R', (byte) (structureIndex >> 8), (byte) structureIndex });
			dataBytes = SerialPortClient.getInstance().sendWithDefaultRetry(frame, 500, shortFrameReader);

			System.out.println(new String(ByteFormatter.toPrintableBytes(dataBytes)));

			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
			dis.skipBytes(4);

			final byte[] buf = new byte[16];
			dis.read(buf);

			final String gjmc = new String(buf).trim();

			// DataInputStream reads these fields big-endian, unlike the little-endian 'U' samples.
			final int bianhao = dis.readUnsignedShort();
			final int cracks = dis.readUnsignedShort();
			// 此字段不使用
			dis.readUnsignedShort();
			final int zdsd = dis.readUnsignedShort();
			final int pjzd = dis.readUnsignedShort();

			dis.close();

			goujianObject = new GoujianObject();
			goujianObject.setGjmc(gjmc);
			goujianObject.setBianhao(BaogaoNumbering.format(bianhao));
			// Depths arrive in hundredths and are rounded: 1250 becomes 13.
			goujianObject.setZdsd((int) Math.round(zdsd / 100.0));
			goujianObject.setPjsd((int) Math.round(pjzd / 100.0));
			goujianObject.setCracks(new ArrayList<CrackObject>(cracks));

			// 读取裂缝方案概要
			for (int j = 0; j < cracks; j++) {
				// Each crack frame is read straight after the previous frame, with no request sent
				// first.
				dataBytes = SerialPortClient.getInstance().readResponse(shortFrameReader);

				dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
				dis.skipBytes(4);

				final int crackNo = dis.readUnsignedShort();
				final int cedians = dis.readUnsignedShort();
				final int crackZdsd = dis.readUnsignedShort();

				dis.close();

				final CrackObject crack = new CrackObject();
				crack.setBh(String.valueOf(crackNo));
				crack.setZdsd((int) Math.round(crackZdsd / 100.0));

				crack.setCedianList(new ArrayList<CedianObject>(cedians));

				goujianObject.getCracks().add(crack);

				// 读取测点方案概要
				for (int k = 0; k < cedians; k++) {
					dataBytes = SerialPortClient.getInstance().readResponse(shortFrameReader);

					System.out.println("");

					System.out.println(ByteFormatter.toHexString(dataBytes));

					dis = new DataInputStream(new ByteArrayInputStream(dataBytes));
					dis.skipBytes(4);

					final int year = dis.readUnsignedByte();
					final int month = dis.readUnsignedByte();
					final int day = dis.readUnsignedByte();
					final int hour = dis.readUnsignedByte();
					final int minute = dis.readUnsignedByte();
					final int second = dis.readUnsignedByte();

					// 年份为00~99,对应于21世纪00-99年 Years in the range 00 - 99
					final String time = 2000 + year + "-" + String.format("%02d", Integer.valueOf(month)) + "-"
							+ String.format("%02d", Integer.valueOf(day)) + " " + String.format("%02d", Integer.valueOf(hour))
							+ ":" + String.format("%02d", Integer.valueOf(minute)) + ":"
							+ String.format("%02d", Integer.valueOf(second));

					final int cedianNo = dis.readUnsignedShort();

					// 应变数组
					final int sshiz0 = dis.readUnsignedShort();
					final int sshiz1 = dis.readUnsignedShort();
					final int sshiz2 = dis.readUnsignedShort();
					final int sshiz3 = dis.readUnsignedShort();
					// 读初始数组数值
					final int jssd0 = dis.readUnsignedShort();
					final int jssd1 = dis.readUnsignedShort();
					final int jssd2 = dis.readUnsignedShort();
					final int jssd3 = dis.readUnsignedShort();
					final int ssuz = dis.readUnsignedShort();
					// 裂缝深度
					final int lfsdRaw = dis.readUnsignedShort();
					final int lfsd = (int) Math.round(lfsdRaw / 100.0);

					// The structure's date is taken from the first point that has one; later
					// points do not overwrite it.
					if (StringUtils.isBlank(goujianObject.getCsrq())) {
						goujianObject.setCsrq(time);
					}

					final CedianObject cedian = new CedianObject();
					cedian.setBh(String.valueOf(cedianNo));
					cedian.setJcsj(time);
					cedian.setLfsd(lfsd);
					cedian.setSsuz(ssuz);

					// Overwritten by each point, so the crack keeps the last point's value.
					crack.setSsz(ssuz);
					// Strain values arrive in hundredths and are divided by 100 through
					// DoubleUtil.div.
					cedian.getSshiz()[0] = DoubleUtil.div(Double.valueOf(sshiz0), Double.valueOf(100), 1);
					cedian.getSshiz()[1] = DoubleUtil.div(Double.valueOf(sshiz1), Double.valueOf(100), 1);
					cedian.getSshiz()[2] = DoubleUtil.div(Double.valueOf(sshiz2), Double.valueOf(100), 1);
					cedian.getSshiz()[3] = DoubleUtil.div(Double.valueOf(sshiz3), Double.valueOf(100), 1);

					cedian.getJssd()[0] = jssd0;
					cedian.getJssd()[1] = jssd1;
					cedian.getJssd()[2] = jssd2;
					cedian.getJssd()[3] = jssd3;

					crack.getCedianList().add(cedian);
				}
			}

			// 导入时间
			goujianObject.setDaorushijian(BaogaoNumbering.formatDate(new Date()));
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}

		return goujianObject;
	}

	/**
	 * 获取激活码
	 * 
	 * @return String
	 */
	public static String readActivationCode() {
		// Builds a request from a formatted date, a prefix and eight masked bytes, then checks the
		// reply and returns the code it carries; any failure is rethrown unchecked.
		try {
			// 发送申请激活码请求
			final SimpleDateFormat sdf = new SimpleDateFormat(""); //$NON-NLS-1$
			final String strYear = sdf.format(new Date());
			final long longYear = Long.parseLong(strYear);

			// 取后8位
			final long tmp = (long) (longYear * 0.70258);
			final String strTmp = String.valueOf(tmp);
			final String year = strTmp.substring(strTmp.length() - 8);
			final byte[] bytesYear = year.getBytes();
			final byte[] test = "".getBytes();
			for (int i = 0; i < 8; i++) {
				// Each of the eight digits is XORed with the byte at the same position of the key.
				bytesYear[i] = (byte) (bytesYear[i] ^ test[i]);
			}

			final ByteArrayOutputStream bos = new ByteArrayOutputStream(25);
			bos.write("".getBytes());
			bos.write(strYear.getBytes());
			bos.write(bytesYear);

			/* 从串口读取激活码 */
			byte[] response = SerialPortClient.getInstance().sendCommand(bos.toByteArray());

			final String code = new String(response);
			// A reply is accepted only if it is non-blank and exactly 25 characters long.
			if (!StringUtils.isBlank(code) && code.length() == 25 && code.startsWith("")) {
				// 计算激活码
				final String activationCode = code.substring(9, 9 + 8);
				final long tmpActivationCode = Long.parseLong(activationCode);

				// The check value is recomputed from the code and the date number and then masked
				// with the same key; every one of the eight bytes must match the reply.
				final long tmpIo = (long) (tmpActivationCode * longYear * 0.70258);
				final String strTmpIo = String.valueOf(tmpIo);
				final String yearIo = strTmpIo.substring(strTmpIo.length() - 8);
				final byte[] yearBytes = yearIo.getBytes();
				for (int i = 0; i < 8; i++) {
					final byte temp = (byte) (yearBytes[i] ^ test[i]);
					if (response[9 + 8 + i] != temp) {
						throw new Exception("");
					}
				}

				return activationCode;
			} else {
				throw new Exception("");
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@SneakyThrows
	public static int readByte() {
		// Reads one byte from the shared client; checked exceptions escape through SneakyThrows.
		return SerialPortClient.getInstance().readByte();
	}

	@SneakyThrows
	public static void sendRaw(byte[] raw) {
		SerialPortClient.getInstance().write(raw);
	}

	public static boolean isConnected() {
		// Reads the client's connected field directly, without any exchange with the device.
		return SerialPortClient.getInstance().connected;
	}

	public static CrackDeviceReader getInstance() {
		// Creates the reader on the first call and returns the same object afterwards.
		if (instance == null) {
			instance = new CrackDeviceReader();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
