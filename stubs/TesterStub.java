// Stand-in for the crack-depth tester and the phone data module, on the far end of a serial line (a socat pty), answering from a data file.
//
// Run: java -cp <org.json jar> stubs/TesterStub.java <pty path> <data file>   (prints "ready" once the pty is open)
// Pair: socat pty,raw,echo=0,link=ttyA pty,raw,echo=0,link=ttyB ; the program opens ttyA (-Dgnu.io.rxtx.SerialPorts=<full path
// of ttyA>), this stand-in ttyB. Data file (see stubs/tester-data.json): version, model, id[3], structures[name, number, date,
// standard, interval, samples, lss, cracks[no, speed (km/s), width, start, step, points[no, time, amplitude, delay, gain,
// threshold, sshiz[4] (us), jssd[4], bf, depth, wave[samples]]]], phone[components as the phone app sends them].
// Speaks: probe byte 'W' -> 'W'; long frames '@' len(total, 2 bytes) cmd data sum(all) ('0' probe, '2' version, '4' model,
// '6' id, 'R' structure, 'S' crack, 'T' point, 'U' waveform, 0x61/0x63/0x64/0x65 firmware upgrade); short frames '@'
// len(after the length) cmd data sum(without '@') ('F' version, 'D' structure count, 'R' structure summary).
// Commands on standard input: "phone" sends "gjsl:N" and the N phone components (XOR key, CR LF); "drop N" leaves the next
// N frames unanswered; "delay MS" answers each frame MS milliseconds late. Each command is followed by "done <command>".
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public class TesterStub {
	static final byte[] KEY = "SDJNLRKJ".getBytes(StandardCharsets.US_ASCII);
	static JSONObject data;
	static OutputStream out;
	static volatile int drop, delay;
	static ByteArrayOutputStream raw = new ByteArrayOutputStream();
	static int upgradeSize, upgradeReceived, upgradePack;

	public static void main(String[] args) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
		InputStream in = new FileInputStream(args[0]);
		out = new FileOutputStream(args[0]);
		// what was written while no stand-in listened is dropped
		int stale = in.available();
		if (stale > 0)
			in.read(new byte[stale]);
		System.out.println("ready");
		Thread commands = new Thread(TesterStub::commands);
		commands.setDaemon(true);
		commands.start();
		int b;
		while ((b = in.read()) != -1) {
			if (b == '@') {
				frame(in);
			} else if (b == 'W') {
				send(new byte[] { 'W' });
			} else {
				// raw bytes: the phone import's answer (the activation request is not answered: no key here)
				raw.write(b);
				if (new String(xor(raw.toByteArray()), StandardCharsets.ISO_8859_1).endsWith("--OK--")) {
					System.out.println("phone: --OK--");
					raw.reset();
				}
			}
		}
	}

	static void commands() {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = r.readLine()) != null) {
				if (line.equals("phone")) {
					JSONArray phone = data.getJSONArray("phone");
					message("gjsl:" + phone.length());
					for (int i = 0; i < phone.length(); i++)
						message(phone.getJSONObject(i).toString());
				} else if (line.startsWith("drop ")) {
					drop = Integer.parseInt(line.substring(5).trim());
				} else if (line.startsWith("delay ")) {
					delay = Integer.parseInt(line.substring(6).trim());
				}
				System.out.println("done " + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void message(String text) throws IOException {
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		m.write(xor(text.getBytes(Charset.forName("GBK"))));
		m.write(new byte[] { 13, 10 });
		send(m.toByteArray());
	}

	static byte[] xor(byte[] b) {
		for (int i = 0; i < b.length; i++)
			b[i] ^= KEY[i % KEY.length];
		return b;
	}

	static synchronized void send(byte[] b) throws IOException {
		out.write(b);
		out.flush();
	}

	static int readByte(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0)
			throw new IOException("line closed");
		return b;
	}

	// A long frame's length counts the whole frame, a short frame's the bytes after the length: read the long one's
	// rest first and take it when its sum fits, else read the three bytes a short frame has more.
	static void frame(InputStream in) throws IOException {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write('@');
		int hi = readByte(in), lo = readByte(in);
		f.write(hi);
		f.write(lo);
		int len = (hi << 8) + lo;
		for (int i = 3; i < len; i++)
			f.write(readByte(in));
		byte[] b = f.toByteArray();
		boolean shortFrame = len < 5 || sum(b, 0, b.length - 1) != b[b.length - 1];
		if (shortFrame) {
			while (f.size() < len + 3)
				f.write(readByte(in));
			b = f.toByteArray();
			if (sum(b, 1, b.length - 1) != b[b.length - 1]) {
				System.out.println("bad frame, ignored");
				return;
			}
		}
		System.out.println((shortFrame ? "short " : "long ") + Integer.toHexString(b[3] & 0xff) + " len " + b.length);
		if (drop > 0) {
			drop--;
			System.out.println("dropped");
			return;
		}
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			// 不再等待
		}
		if (shortFrame)
			shortCommand(b);
		else
			longCommand(b);
	}

	static byte sum(byte[] b, int from, int to) {
		int s = 0;
		for (int i = from; i < to; i++)
			s += b[i];
		return (byte) s;
	}

	static int u16(byte[] b, int i) {
		return ((b[i] & 0xff) << 8) + (b[i + 1] & 0xff);
	}

	static void sendLong(int cmd, byte[] payload) throws IOException {
		send(longFrame(cmd, payload));
	}

	static byte[] longFrame(int cmd, byte[] payload) {
		byte[] f = new byte[payload.length + 5];
		f[0] = '@';
		f[1] = (byte) (f.length >> 8);
		f[2] = (byte) f.length;
		f[3] = (byte) cmd;
		System.arraycopy(payload, 0, f, 4, payload.length);
		f[f.length - 1] = sum(f, 0, f.length - 1);
		return f;
	}

	static byte[] shortFrame(int cmd, byte[] payload) {
		byte[] f = new byte[payload.length + 5];
		f[0] = '@';
		f[1] = (byte) ((payload.length + 2) >> 8);
		f[2] = (byte) (payload.length + 2);
		f[3] = (byte) cmd;
		System.arraycopy(payload, 0, f, 4, payload.length);
		f[f.length - 1] = sum(f, 1, f.length - 1);
		return f;
	}

	static JSONObject structure(int no) {
		return data.getJSONArray("structures").getJSONObject(no - 1);
	}

	static JSONObject crack(int s, int c) {
		return structure(s).getJSONArray("cracks").getJSONObject(c - 1);
	}

	static JSONObject point(int s, int c, int p) {
		return crack(s, c).getJSONArray("points").getJSONObject(p - 1);
	}

	static int crackDepth(JSONObject crack) {
		int max = 0;
		JSONArray points = crack.getJSONArray("points");
		for (int i = 0; i < points.length(); i++)
			max = Math.max(max, points.getJSONObject(i).getInt("depth"));
		return max;
	}

	// fixed-width text fields, each followed by two separator bytes
	static byte[] fields(Object... values) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < values.length; i += 2) {
			String v = String.valueOf(values[i + 1]);
			int width = (Integer) values[i];
			s.append(String.format("%-" + width + "s", v).substring(0, width)).append(", ");
		}
		return s.toString().getBytes(StandardCharsets.US_ASCII);
	}

	static String num(double v, int width) {
		String s = String.format("%." + Math.max(0, width - 3) + "f", v);
		return s.length() > width ? s.substring(0, width) : s;
	}

	static void longCommand(byte[] b) throws IOException {
		int cmd = b[3] & 0xff;
		switch (cmd) {
		case '0':
		case 0x61:
			sendLong(cmd, new byte[] { 0 });
			break;
		case '2':
			sendLong(cmd, data.getString("version").getBytes(StandardCharsets.US_ASCII));
			break;
		case '4':
			sendLong(cmd, data.getString("model").getBytes(StandardCharsets.US_ASCII));
			break;
		case '6': {
			JSONArray id = data.getJSONArray("id");
			sendLong(cmd, new byte[] { (byte) id.getInt(0), (byte) id.getInt(1), (byte) id.getInt(2) });
			break;
		}
		case 'R': {
			JSONObject s = structure(u16(b, 5));
			int depth = 0;
			for (int i = 0; i < s.getJSONArray("cracks").length(); i++)
				depth = Math.max(depth, crackDepth(s.getJSONArray("cracks").getJSONObject(i)));
			sendLong(cmd, fields(24, s.getString("name"), 10, s.getString("date"), 8, "", 4, s.getInt("number"), 10,
					s.getString("standard"), 8, s.getDouble("interval"), 4, s.getInt("samples"), 4,
					s.getJSONArray("cracks").length(), 6, s.getDouble("lss"), 4, depth));
			break;
		}
		case 'S': {
			JSONObject c = crack(u16(b, 5), u16(b, 7));
			sendLong(cmd, fields(4, c.getInt("no"), 6, num(c.getDouble("speed"), 6), 4, c.getInt("width"), 4,
					c.getInt("start"), 4, c.getInt("step"), 2, c.getJSONArray("points").length(), 4, crackDepth(c)));
			break;
		}
		case 'T': {
			JSONObject p = point(u16(b, 5), u16(b, 7), u16(b, 9));
			sendLong(cmd, fields(4, p.getInt("no"), 6, num(p.getDouble("amplitude"), 6), 4, p.getInt("delay"), 4,
					p.getInt("gain"), 4, p.getInt("threshold"), 4, 0, 4, 0, 4, 0, 6,
					num(p.getJSONArray("sshiz").getDouble(0), 6), 6, num(p.getDouble("bf"), 6), 2, "", 4, p.getInt("depth")));
			break;
		}
		case 'U': {
			// waveform: little-endian 16-bit samples, 16 to a frame, all frames at once
			JSONArray wave = point(u16(b, 5), u16(b, 7), u16(b, 9)).getJSONArray("wave");
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (int from = 0; from < wave.length(); from += 16) {
				int n = Math.min(16, wave.length() - from);
				byte[] payload = new byte[n * 2];
				for (int i = 0; i < n; i++) {
					int v = wave.getInt(from + i);
					payload[2 * i] = (byte) v;
					payload[2 * i + 1] = (byte) (v >> 8);
				}
				all.write(longFrame(cmd, payload));
			}
			send(all.toByteArray());
			break;
		}
		case 0x63:
			upgradeSize = ((b[8] & 0xff) << 24) + ((b[9] & 0xff) << 16) + ((b[10] & 0xff) << 8) + (b[11] & 0xff);
			upgradeReceived = 0;
			upgradePack = 0;
			System.out.println("upgrade to " + b[5] + "." + b[6] + "." + b[7] + ", " + upgradeSize + " bytes");
			sendLong(cmd, new byte[] { 0 });
			break;
		case 0x64: {
			boolean ok = u16(b, 4) == upgradePack + 1;
			if (ok) {
				upgradePack++;
				upgradeReceived += b.length - 7;
			}
			sendLong(cmd, new byte[] { (byte) (ok ? 0 : 1) });
			break;
		}
		case 0x65:
			System.out.println("upgrade received " + upgradeReceived + " of " + upgradeSize + " bytes");
			sendLong(cmd, new byte[] { (byte) (upgradeReceived == upgradeSize ? 0 : 1) });
			break;
		default:
			System.out.println("unknown command, not answered");
		}
	}

	static void shortCommand(byte[] b) throws IOException {
		int cmd = b[3] & 0xff;
		if (cmd == 'F') {
			byte[] p = new byte[21];
			byte[] v = String.format("%-8s", data.getString("version")).getBytes(StandardCharsets.US_ASCII);
			byte[] h = String.format("%-10s", data.getString("model")).getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(v, 0, p, 0, 8);
			System.arraycopy(h, 0, p, 8, 10);
			for (int i = 0; i < 3; i++)
				p[18 + i] = (byte) data.getJSONArray("id").getInt(i);
			send(shortFrame(cmd, p));
		} else if (cmd == 'D') {
			int n = data.getJSONArray("structures").length();
			send(shortFrame(cmd, new byte[] { (byte) (n >> 8), (byte) n }));
		} else if (cmd == 'R') {
			// structure summary, then one frame per crack, each followed by its points' frames
			JSONObject s = structure(u16(b, 4));
			JSONArray cracks = s.getJSONArray("cracks");
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(p);
			byte[] name = new byte[16];
			byte[] n = s.getString("name").getBytes(StandardCharsets.UTF_8);
			System.arraycopy(n, 0, name, 0, Math.min(16, n.length));
			d.write(name);
			int max = 0, sum = 0;
			for (int i = 0; i < cracks.length(); i++) {
				max = Math.max(max, crackDepth(cracks.getJSONObject(i)));
				sum += crackDepth(cracks.getJSONObject(i));
			}
			d.writeShort(s.getInt("number"));
			d.writeShort(cracks.length());
			d.writeShort(0);
			d.writeShort(max * 100);
			d.writeShort(cracks.length() == 0 ? 0 : sum * 100 / cracks.length());
			all.write(shortFrame(cmd, p.toByteArray()));
			for (int i = 0; i < cracks.length(); i++) {
				JSONObject c = cracks.getJSONObject(i);
				JSONArray points = c.getJSONArray("points");
				p.reset();
				d.writeShort(c.getInt("no"));
				d.writeShort(points.length());
				d.writeShort(crackDepth(c) * 100);
				all.write(shortFrame(cmd, p.toByteArray()));
				for (int j = 0; j < points.length(); j++) {
					JSONObject pt = points.getJSONObject(j);
					p.reset();
					String[] t = pt.getString("time").split("[- :]");
					d.writeByte(Integer.parseInt(t[0]) - 2000);
					for (int k = 1; k < 6; k++)
						d.writeByte(Integer.parseInt(t[k]));
					d.writeShort(pt.getInt("no"));
					for (int k = 0; k < 4; k++)
						d.writeShort((int) Math.round(pt.getJSONArray("sshiz").getDouble(k) * 100));
					for (int k = 0; k < 4; k++)
						d.writeShort(pt.getJSONArray("jssd").getInt(k));
					d.writeShort((int) Math.round(c.getDouble("speed") * 1000));
					d.writeShort(pt.getInt("depth") * 100);
					all.write(shortFrame(cmd, p.toByteArray()));
				}
			}
			send(all.toByteArray());
		} else {
			System.out.println("unknown command, not answered");
		}
	}
}
