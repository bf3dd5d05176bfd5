/*
 * Wraps one RXTX serial port as a shared instance. open configures it for 8 data bits, one stop
 * bit, no parity and a 100 ms receive timeout, and is needed before sending or reading. The
 * synchronized methods share this object's monitor, so only one command-and-reply exchange uses
 * the port at a time. Replies are read either as a fixed 25 bytes or through a DataReader, and
 * serialEvent reads a '@' frame when a data-available event arrives.
 */
package unnamed;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * 串口的实现，单例。
 *
 */
public class SerialPortClient implements SerialPortEventListener {
	// 日志
	private static Logger logger = Logger.getLogger(SerialPortClient.class);
	// 串口对象
	private SerialPort serialPort;

	// 单例对象
	private static SerialPortClient instance = null;

	// 是否已连接
	protected boolean connected;

	// 端口名称
	private String portName;

	public static SerialPortClient getInstance() {
		if (instance == null) {
			instance = new SerialPortClient();
		}

		return instance;
	}

	/**
	 * 打开一个串口并设置参数
	 *
	 * @param portName
	 *            端口名：COM1等
	 * @param rate
	 *            波特率：9600等
	 * @return 是否打开成功
	 */
	public final boolean open(String portName, int rate)
			throws PortInUseException, UnsupportedCommOperationException {
		// 先关闭已打开的端口
		close();
		// State is reset before opening, so a failed open leaves the client unconnected and
		// without a port name.
		this.portName = null;
		connected = false;
		if (logger.isDebugEnabled())
			logger.debug("端口：" + portName + "波特率：" + rate);
		CommPortIdentifier portIdentifier;
		try {
			// An unknown port name returns false, while a busy port or unsupported settings throw.
			portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException e) {
			return false;
		}
		try {
			serialPort = (SerialPort) portIdentifier.open("HtyApplication",
					100);

		} catch (PortInUseException e) {
			logger.error("端口被使用！");
			logger.error(e);
			throw e;
		}

		serialPort.setInputBufferSize(100);
		serialPort.setOutputBufferSize(100);
		try {
			serialPort.setSerialPortParams(rate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			// 读不到数据时返回-1，不阻塞
			serialPort.enableReceiveTimeout(100);
		} catch (UnsupportedCommOperationException e) {
			logger.error("打开失败！");
			logger.error(e);
			serialPort.close();
			throw e;
		}
		this.portName = portName;
		connected = true;
		logger.debug("连接成功！");
		return true;
	}

	/**
	 * 不等待结果，直接写数据
	 *
	 * @param cmd
	 *            数据
	 */
	public final synchronized void write(byte[] cmd) throws IOException {
		OutputStream out = serialPort.getOutputStream();
		out.write(cmd);
		out.flush();
	}

	public final void close() {
		// Closes the port only when connected, so on a fresh or already closed client this just
		// clears the flag.
		if (connected && serialPort != null) {
			serialPort.close();
			logger.debug("关闭端口" + portName + "成功！");
		}
		connected = false;
	}

	/**
	 * 发送数据，等待一秒后读取25个字节的结果。
	 *
	 * @param cmd
	 *            数据
	 * @return 读到的字节
	 */
	public final synchronized byte[] sendCommand(byte[] cmd)
			throws IOException, InterruptedException {
		InputStream in = serialPort.getInputStream();
		OutputStream out = serialPort.getOutputStream();
		if (logger.isDebugEnabled())
			logger.debug("发送数据：" + new String(ByteFormatter.encode(cmd)));
		out.write(cmd);
		out.flush();
		// The output stream is closed after each command. The one-second sleep gives the device
		// time to answer before the 25 reads, and each read stores -1 when nothing arrives within
		// the receive timeout.
		out.close();
		logger.debug("发送完毕");
		long start = System.currentTimeMillis();
		Thread.sleep(1000);
		byte[] data = new byte[25];
		for (int i = 0; i < 25; i++) {
			int r = in.read();
			System.out.print(r + " ");
			data[i] = (byte) r;
		}
		if (logger.isDebugEnabled())
			logger.debug("从发送命令到接收完结果时间："
					+ (System.currentTimeMillis() - start));
		return data;
	}

	public final synchronized byte[] sendWithRetry(byte[] cmd, int timeout,
			int retriesCount, DataReader reader) throws IOException {
		// Each pass sends the command once, so retriesCount 3 sends at most three times.
		if (!connected)
			throw new IllegalStateException("请先连接仪器！");
		OutputStream out = null;
		while (retriesCount-- > 0) {

			try {
				out = serialPort.getOutputStream();
				InputStream in = serialPort.getInputStream();
				if (logger.isDebugEnabled())
					logger.debug("发送命令：" + new String(ByteFormatter.encode(cmd)));
				out.write(cmd);
				out.flush();
				out.close();
				// Nulling the stream after closing keeps the finally block from closing it twice;
				// that block closes it only when an exception hit before this point.
				out = null;
				long start = System.currentTimeMillis();
				// A timeout or a null result leads to a resend, while an IOException is rethrown
				// at once; null is returned once all tries are used up.
				byte[] result = reader.read(in, timeout);
				if (logger.isDebugEnabled())
					logger.debug(String.format("从发送命令到接收完结果时间：%d",
							(System.currentTimeMillis() - start)));
				if (result != null)
					return result;
				else
					logger.error(String.format(
							"等待了%dms,未接收到任何数据,重新发送!", timeout));
			} catch (IOException e) {
				logger.error("----------------------------------");
				logger.error("出现错误:");
				logger.error("发送指令："
						+ ByteFormatter.format(cmd));
				e.printStackTrace();
				logger.error(e);
				logger.error("----------------------------------");
				throw e;
			} catch (ReadTimeoutException e) {
				logger.error("----------------------------------");
				logger.error("出现错误:");
				logger.error("发送指令："
						+ ByteFormatter.format(cmd));
				e.printStackTrace();
				logger.error(e);
				logger.error("----------------------------------");
			} finally {
				if (out != null)
					try {
						out.close();
					} catch (IOException e) {
						// 忽略关闭时的错误
					}
			}
		}
		logger.error("发送命令出错！");
		return null;
	}

	public final synchronized byte[] sendWithDefaultRetry(byte[] cmd, int timeout,
			DataReader reader) throws IOException {
		// Same as sendWithRetry with three tries; the call re-enters the monitor this thread
		// already holds.
		return sendWithRetry(cmd, timeout, 3, reader);
	}

	public final synchronized byte[] readResponse(DataReader reader) {
		InputStream in;
		byte[] resp = null;
		try {
			in = serialPort.getInputStream();
			// Waits up to 1000 ms for the reader; a read error or timeout is printed and null is
			// returned.
			resp = reader.read(in, 1000);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ReadTimeoutException e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * 读一个字节，没有数据则为-1
	 *
	 * @return 读到的字节
	 */
	public final synchronized int readByte() throws IOException {
		InputStream in = serialPort.getInputStream();
		// Returns -1 when no byte arrives within the port's receive timeout.
		return in.read();
	}

	public void serialEvent(SerialPortEvent event) {
		switch (event.getEventType()) {
		case SerialPortEvent.BI:
		case SerialPortEvent.OE:
		case SerialPortEvent.FE:
		case SerialPortEvent.PE:
		case SerialPortEvent.CD:
		case SerialPortEvent.CTS:
		case SerialPortEvent.DSR:
		case SerialPortEvent.RI:
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			break;
		case SerialPortEvent.DATA_AVAILABLE:
			if (logger.isDebugEnabled())
				logger.debug("有数据过来");
			// Holding the monitor keeps this read from running while a send or read method is
			// using the port. The notify in the finally block wakes a thread waiting on this
			// object.
			synchronized (this) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream in = null;
				int b = 0;
				try {
					in = serialPort.getInputStream();
					while (true) {
						// 跳过'@'之前的数据
						if (b >= 0 && in.available() > 0) {
							b = in.read();
							if (b != '@') {
								logger.error("接收到错误数据，此处应该为@,实际为:"+(char)b);
								continue;
							}
							if (logger.isDebugEnabled())
								logger.debug("开始接收");
							output.write(b);
						}
						int i = 0;
						// 长度
						b = in.read();
						output.write(b);
						// The length byte is a character code. Below 58 it gives b - 48 ('5' gives
						// 5), below 71 it gives b - 55 ('A' gives 10), and 89 and 90 give 53 and
						// 61. Any other code leaves 0, so reading runs until a read returns -1.
						if (b < 58)
							i = b - 48;
						else if (b < 71)
							i = b - 55;
						else if (b == 89)
							i = 53;
						else if (b == 90)
							i = 61;
						int n = 0;
						long s = System.currentTimeMillis();
						while (true) {
							long t = System.currentTimeMillis();
							b = in.read();
							if (logger.isDebugEnabled()) {
								logger.debug("读到 1个字节");
								logger.debug("用时："+(System.currentTimeMillis()-t));
							}
							if (b != -1) {
								output.write(b);
								n++;
								if (n == i) {
									logger.debug("接收完毕,长度：" + i);
									break;
								}
							} else {
								break;
							}
						}
						System.out.println("用时："+(System.currentTimeMillis()-s));
						byte[] data = output.toByteArray();
						break;
					}
				} catch (IOException e) {
					// 读取出错时忽略
				} finally {
					notify();
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
			break;
		default:
			break;
		}

	}
}
