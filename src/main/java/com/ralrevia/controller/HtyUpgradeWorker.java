/*
 * A background task that downloads an update package over HTTP into memory and then pushes it to a
 * device over a serial port. runUpgrade runs the steps in order: download, open the port, send a
 * start frame, then close the port and reopen it after a pause. It then sends a header frame and
 * 1024-byte packets through sendFile, sends a finish frame, and reports through setMessage,
 * setProgress and message dialogs. Each frame counts as accepted only when the reply is 6 bytes
 * long and byte 4 is zero. The volatile cancelled flag is checked only inside the download loop.
 */
package com.ralrevia.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.ProgressTask;
import com.jalvonor.util.BaogaoRegistry;
import com.jalvonor.view.tool.UpdateHtyDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

import unnamed.CrackDeviceReader;
import unnamed.FrameReader;
import unnamed.SerialPortClient;

public class HtyUpgradeWorker extends ProgressTask {

    /**
     * A dotted version such as "1.2.3". sendFile parses its first three parts as bytes, so there
     * must be at least three parts and each must be in the range -128 to 127, or parsing throws.
     */
    private String version;

    private String patchUrl;

    private UpdateHtyDialog dialog;

    /**
     * Volatile, so the loop in download sees a value written by cancelDownload from another
     * thread.
     */
    private volatile boolean cancelled;

    private String portName;

    private static final Logger log = Logger.getLogger(HtyUpgradeWorker.class);

    public HtyUpgradeWorker(UpdateHtyDialog dialog, String version, String patchUrl, String portName) {
        this.patchUrl = patchUrl;
        this.portName = portName;
        this.version = version;
        this.dialog = dialog;
    }

    private Void runUpgrade() throws Exception {
        try {
            byte[] bytes = download();
            // A null result means the download got a non-2xx status, had no usable length, or was
            // cancelled. The message is already set, and the task returns without error.
            if (bytes == null) {
                return null;
            }
            log.debug("下载完成，文件大小" + bytes.length + "准备安装...");
            setMessage(HtyclientView.getView().getResource("updateHty.download.finished"));

            // Both opens in this method pass the same port name and the same numeric setting.
            CrackDeviceReader.getInstance().openPort(portName, 1382400);

            //开始升级控制
            int result = 0;
            byte[] cmdbuf = CrackDeviceReader.getInstance().buildFrame(new byte[]{0x61});
            byte[] rebuf = SerialPortClient.getInstance().sendWithDefaultRetry(cmdbuf, 500, new FrameReader());
            // Accepted only when the reply is exactly 6 bytes long and byte 4 is zero. Any other
            // reply, including null, leaves result at 0.
            if (rebuf != null && rebuf.length == 6) {
                if (rebuf[4] == 0x00) {
                    result = 1;
                }
            }
            // The port is closed and, after a 4-second pause, reopened before result is checked,
            // so it is open again even on the failure path. The finally block closes it on every
            // exit.
            CrackDeviceReader.getInstance().closePort();
            Thread.sleep(4000);
            CrackDeviceReader.getInstance().openPort(portName, 1382400);
            if (result == 0) {
                log.debug("发送开始升级指令错误！");
                BaogaoRegistry.showError(HtyclientView.getView().getResource("updateHty.comm.error"));
                return null;
            }

            // Shows the installing message at 0% before the first packet goes out.
            setMessage(HtyclientView.getView().getResource("updateHty.installing", 0));
            sendFile(version, bytes);

            setMessage(HtyclientView.getView().getResource("updateHty.install.uploadFinish"));
            //结束升级控制
            result = 0;
            cmdbuf = CrackDeviceReader.getInstance().buildFrame(new byte[]{0x65});
            // The finish frame gets a timeout argument of 50000, against 500 for every other
            // frame.
            rebuf = SerialPortClient.getInstance().sendWithDefaultRetry(cmdbuf, 50000, new FrameReader());
            if (rebuf != null && rebuf.length == 6) {
                if (rebuf[4] == 0x00) {
                    result = 1;
                }
            }
            CrackDeviceReader.getInstance().closePort();
            if (result == 0) {
                log.debug("发送结束升级指令错误！");
                BaogaoRegistry.showError(HtyclientView.getView().getResource("updateHty.comm.error"));
                return null;
            }
            setMessage(HtyclientView.getView().getResource("updateHty.install.finished"));
            BaogaoRegistry.showInfo(HtyclientView.getView().getResource("updateHty.install.finished"));
            return null;
        } catch (Exception ex) {
            // Any failure, including an IOException from sendFile, is logged and shown to the
            // user. It is then rethrown out of doInBackground after the finally block closes the
            // port.
            log.error("升级失败", ex);
            BaogaoRegistry.showError(HtyclientView.getView().getResource("updateHty.install.failed", ex.getMessage()));
            throw ex;
        } finally {
            CrackDeviceReader.getInstance().closePort();
        }
    }

    private byte[] download() throws IOException {
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            URL url = new URL(this.patchUrl);
            System.out.println("服务器地址：" + url.toString());
            con = (HttpURLConnection) url.openConnection();
            con.connect();
            int rescode = con.getResponseCode();
            // Integer division maps every 2xx code to 2. For example, 302 / 100 gives 3, so a
            // redirect status ends the download.
            if (rescode / 100 != 2) {
                setMessage(HtyclientView.getView().getResource("updateHty.download.error"));
                return null;
            }
            int totalSize = con.getContentLength();
            // getContentLength returns -1 when the length is unknown, so a response without one is
            // rejected. The length also sizes the output buffer and serves as the divisor for
            // progress.
            if (totalSize <= 0) {
                setMessage(HtyclientView.getView().getResource("updateHty.download.error"));
                return null;
            }

            in = con.getInputStream();
            byte[] buffer = new byte[1024 * 2];
            int bytes = 0;
            // Kept as a float so read / totalSize gives a fraction. For example, 1024 of 4096
            // bytes gives 0.25, shown as 25%.
            float read = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream(totalSize);
            // The flag is checked before each read, so a cancel stops the loop before the next
            // chunk is fetched.
            while ((!this.cancelled) && ((bytes = in.read(buffer)) != -1)) {
                read += bytes;
                out.write(buffer, 0, bytes);
                int percent = (int) (read / totalSize * 100);
                setMessage(HtyclientView.getView().getResource("updateHty.downloading", percent));
                setProgress(percent);
            }
            // On cancel, the partial data is thrown away and null is returned, the same as for a
            // failed download.
            if (this.cancelled) {
                return null;
            }
            return out.toByteArray();
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            if (in != null) {
                in.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private void sendFile(String version, byte[] bytes) throws IOException {
        CrackDeviceReader reader = CrackDeviceReader.getInstance();
        String[] versionParts = version.split("\\.");
        byte[] data;
        // Ceiling division. For example, 2500 bytes gives 2 full packets plus a remainder, so 3
        // packets.
        int offset, packetCount = bytes.length / 1024;
        if (bytes.length % 1024 != 0) {
            packetCount++;
        }

        //发送新的升级操作
        {
            boolean result = true;
            //发送文件信息
            data = new byte[5 + 8];
            data[0] = 0x63;
            data[1] = 0x11;
            data[2] = Byte.parseByte(versionParts[0]);
            data[3] = Byte.parseByte(versionParts[1]);
            data[4] = Byte.parseByte(versionParts[2]);

            // The package length as four big-endian bytes. For example, 2500 is 0x000009C4, sent
            // as 00 00 09 C4.
            data[5] = (byte) (bytes.length >>> 24);
            data[6] = (byte) (bytes.length >>> 16);
            data[7] = (byte) (bytes.length >>> 8);
            data[8] = (byte) bytes.length;

            byte[] cmdbuf = reader.buildFrame(data);
            byte[] rebuf = SerialPortClient.getInstance().sendWithDefaultRetry(cmdbuf, 500, new FrameReader());
            if (!(rebuf != null && rebuf.length == 6 && rebuf[4] == 0x00)) {
                result = false;
            }
            if (!result) {
                log.error("发送文件信息出错");
                throw new IOException("发送文件信息出错，升级流程终止");
            }
        }

        //休眠一百毫秒
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        //发送升级包

        for (int i = 0; i < packetCount; i++) {
            // The shift by 10 gives i * 1024.
            offset = i << 10;
            int length = 1024;
            // Only the last packet can be shorter. With 2500 bytes, packet index 2 starts at 2048
            // and carries 452 bytes.
            if (bytes.length - offset < 1024) {
                length = bytes.length - offset;
            }
            data = new byte[3 + length];
            data[0] = 0x64;
            // The 1-based packet number goes out as two big-endian bytes, so only its low 16 bits
            // are sent.
            data[1] = (byte) ((i + 1) >>> 8);
            data[2] = (byte) (i + 1);
            System.arraycopy(bytes, offset, data, 3, length);

            byte[] cmdbuf = CrackDeviceReader.getInstance().buildFrame(data);
            byte[] rebuf = SerialPortClient.getInstance().sendWithDefaultRetry(cmdbuf, 500, new FrameReader());
            boolean result = true;
            if (!(rebuf != null && rebuf.length == 6 && rebuf[4] == 0x00)) {
                result = false;
            }
            if (!result) {
                log.debug("发送数据包错误");
                throw new IOException("发送数据包错误，升级流程终止");
            }
            System.out.println((i + 1) + "/" + packetCount);
            // Integer percent that reaches exactly 100 on the last packet. For example, packet 1
            // of 3 gives 33.
            int percent = (i + 1) * 100 / packetCount;
            setProgress(percent);
            setMessage(HtyclientView.getView().getResource("updateHty.installing", percent));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only sets the flag. The download loop sees it before its next read; the serial steps never
     * check it.
     */
    public final void cancelDownload(boolean mayInterruptIfRunning) {
        this.cancelled = true;
    }

    @Override
    @SneakyThrows
    protected Object doInBackground() {
        return runUpgrade();
    }

    @Override
    protected void succeeded(Object result) {
        this.dialog.refreshButton.setEnabled(true);
    }

}
