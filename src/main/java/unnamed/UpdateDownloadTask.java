/*
 * Makes sure an update installer, setup.exe in a temp folder named after the update's version, is
 * on disk and matches the expected MD5. doInBackground reuses a matching file or deletes it, then
 * calls downloadFile up to three times with a five-minute pause after each failure. downloadFile
 * streams the HTTP body to the file while reporting percent progress. It then verifies the MD5 and
 * passes the file to ComponentCopyController.handleDownloadedUpdate. The result is null or an
 * error message, which succeeded displays; setUpdateEntity must be called before the task runs.
 */
package unnamed;

import com.ralrevia.controller.ComponentCopyController;
import com.ralrevia.object.UpdateEntity;
import com.jalvonor.ProgressTask;
import com.jalvonor.util.BaogaoRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UpdateDownloadTask extends ProgressTask {
    private UpdateEntity updateEntity;
    private static final Logger logger = Logger.getLogger(UpdateDownloadTask.class);

    public UpdateDownloadTask() {
        super(false);
    }

    private boolean downloadFile(File setupExeFile) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(this.updateEntity.getDownloadUrl()).build();
        OutputStream os = null;
        InputStream is = null;

        boolean success;
        try {
            Response response = client.newCall(request).execute();
            assert response.body() != null;

            long contentLength = response.body().contentLength();
            // contentLength is -1 when the server sends no length, so unknown and empty bodies
            // both fail this attempt.
            if (contentLength < 1L) {
                response.close();
                this.setMessage("下载更新文件失败！");
                return false;
            }

            is = response.body().byteStream();
            byte[] buffer = new byte[10240];
            int current = 0;
            os = new FileOutputStream(setupExeFile);

            int percent;
            // Stops when the byte count reaches the declared length or the stream ends early; a
            // short file is still passed to the MD5 check below.
            while (current != contentLength) {
                int count;
                if ((count = is.read(buffer)) == -1) {
                    break;
                }

                current += count;
                os.write(buffer, 0, count);
                // For example 5,120 of 20,480 bytes gives 25.
                percent = (int) (current * 100.0 / contentLength);
                this.setMessage("正在下载升级包：" + percent + "%");
                this.setProgress(percent);
            }

            // Streams are closed and nulled here so the file is complete before hashing and the
            // finally block does not close them again.
            is.close();
            is = null;
            os.flush();
            os.close();
            os = null;
            this.setMessage("正在检验升级包...");
            String md5 = ComponentCopyController.computeMd5(setupExeFile);
            if (md5 == null || !md5.equalsIgnoreCase(this.updateEntity.getMd5())) {
                logger.error("升级包校验失败");
                // The mismatching file is removed so a later run does not examine it again at the
                // top of doInBackground.
                setupExeFile.delete();
                this.setMessage("下载更新文件失败！");
                return false;
            }
            ComponentCopyController.handleDownloadedUpdate(setupExeFile, this.updateEntity);
            success = true;
        } catch (IOException e) {
            logger.error("下载升级包出错：", e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

        }

        return success;
    }

    public final void setUpdateEntity(UpdateEntity updateEntity) {
        this.updateEntity = updateEntity;
    }

    @Override
    protected Object doInBackground() {
        File dir = new File(System.getProperty("java.io.tmpdir") + File.separator + this.updateEntity.getVersionName());
        dir.mkdirs();
        File setupExeFile = new File(dir, "setup.exe");
        if (setupExeFile.exists()) {
            this.setMessage("正在检验升级包...");
            String md5;
            // A matching file from an earlier run is accepted as is, without calling
            // handleDownloadedUpdate.
            if ((md5 = ComponentCopyController.computeMd5(setupExeFile)) != null && md5.equalsIgnoreCase(this.updateEntity.getMd5())) {
                return null;
            }

            logger.debug("升级包校验失败，重新下载");
            setupExeFile.delete();
        }

        int attemptsLeft = 3;

        // Post-decrement: three failures give checks at 3, 2 and 1, then 0 ends the loop with
        // attemptsLeft at -1, while success on the first try leaves 2. A sleep follows every
        // failure, the third included.
        while (attemptsLeft-- > 0 && !this.downloadFile(setupExeFile)) {
            try {
                Thread.sleep(300000L);
            } catch (InterruptedException e) {
                // an interrupt ends the retries and propagates to the caller
                throw sneakyThrow(e);
            }
        }

        return attemptsLeft < 0 ? "下载更新文件失败！" : null;
    }

    @Override
    protected void succeeded(Object result) {
        // Null on success, so nothing is shown.
        String errorMsg = (String) result;
        if (StringUtils.isNotBlank(errorMsg)) {
            BaogaoRegistry.showError(errorMsg);
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
