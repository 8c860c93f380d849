/*
 * Uploads a picked image to an object-storage host as a multipart form POST and reports the
 * outcome as a JSON object. upload starts an UploadTask. Its background step copies the content
 * Uri to a temp file, shrinks it through BitmapUtils when it decodes, and posts the signed form
 * fields followed by the file. onPostExecute then hands the JSON, or null after any failure, to
 * the UploadCallback on the main thread. maxImageSize is a shared setting read at upload time.
 */
package sh.lilith.lilithforum.common;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilith.lilithforum.image.BitmapUtils;
import sh.lilith.lilithforum.image.TempFiles;

public final class OssUploader {
    /**
     * Longest side, in pixels, that an uploaded image is shrunk to; each upload reads it only when
     * it reaches compression.
     */
    public static int maxImageSize = 1920;

    /**
     * Created lazily through InstanceHolder; every other member shown is static, so the instance
     * carries no state.
     */
    public static OssUploader getInstance() {
        return OssUploader.InstanceHolder.instance;
    }

    /**
     * The array order is host, access key id, key, policy, signature, and buildAndUpload reads it
     * back by those indices. AsyncTask requires execute to be called on the main thread, and the
     * callback runs there too.
     */
    public static void upload(String host, String accessKeyId, String key, String policy, String signature, Uri fileUri, UploadCallback uploadCallback) {
        String[] imageUploadRequest = new String[]{host, accessKeyId, key, policy, signature};
        (new UploadTask(uploadCallback, fileUri)).execute(imageUploadRequest);
    }

    /**
     * Throws FileNotFoundException when the Uri cannot be opened; returns null when the copy
     * fails.
     */
    public static String copyUriToTempFile(Uri sourceUri) throws FileNotFoundException {
        ContentResolver cr = ForumManager.getInstance().getContext().getContentResolver();
        return copyStreamToTempFile(cr.openInputStream(sourceUri));
    }

    /**
     * Copies the stream in 4096-byte chunks to a fresh temp path and returns that path, or null
     * when the stream is null or any read or write fails. A non-null input stream is closed on
     * every path, so callers must not reuse it.
     */
    private static String copyStreamToTempFile(InputStream inputStream) {
        String tempPath = null;
        if (inputStream != null) {
            try {
                tempPath = TempFiles.createTempPath(ForumManager.getInstance().getContext());
                File tempFile = new File(tempPath);
                FileOutputStream fos = new FileOutputStream(tempFile);

                // The inner finally closes the output file even when a read throws, before the
                // outer catch runs.
                try {
                    byte[] b = new byte[4096];

                    int n;
                    while ((n = inputStream.read(b)) != -1) {
                        fos.write(b, 0, n);
                    }

                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                tempPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                tempPath = null;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return tempPath;
    }

    private OssUploader() {
    }

    public interface UploadCallback {
        void onResult(JSONObject jsonObject);
    }

    /**
     * Raw AsyncTask: doInBackground does the copy, compression and network call off the main
     * thread, and onPostExecute delivers the result on it.
     */
    public final static class UploadTask extends AsyncTask {
        private UploadCallback callback;
        private Uri fileUri;

        public UploadTask(UploadCallback callback, Uri file) {
            this.callback = callback;
            this.fileUri = file;
        }

        @Override
        protected final Object doInBackground(Object[] urls) {
            return buildAndUpload((String[])urls);
        }

        @Override
        protected final void onPostExecute(Object result) {
            JSONObject response = (JSONObject)result;
            super.onPostExecute(response);
            // response is null when buildAndUpload caught an exception, so onResult must accept
            // null.
            callback.onResult(response);
        }

        /**
         * Arguments are evaluated left to right, so the form fields are built before the file is
         * copied. A null temp path from a failed copy makes new File throw inside postMultipart;
         * that, like any other exception here, is caught and yields null.
         */
        private JSONObject buildAndUpload(String... params) {
            String url = params[0];
            String ossAccessKeyId = params[1];
            String key = params[2];
            String policy = params[3];
            String signature = params[4];
            JSONObject json = null;

            try {
                json = postMultipart(url, genPostParams(ossAccessKeyId, key, policy ,signature, fileUri), copyUriToTempFile(fileUri));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;
        }

        /**
         * LinkedHashMap keeps insertion order, so the fields are written to the body in this
         * order, starting with key, and the file part always follows them.
         */
        private static Map genPostParams(String ossAccessKeyId, String key, String policy ,String signature, Uri uri) {
            Map params = new LinkedHashMap();
            params.put("key", key);
            params.put("Content-Disposition", "attachment;filename=" + uri.getPath());
            params.put("OSSAccessKeyId", ossAccessKeyId);
            params.put("policy", policy);
            params.put("Signature", signature);
            return params;
        }

        /**
         * Writes the multipart body by hand and turns the response into a JSON object with
         * error_code and error_message. Exceptions are printed and rethrown, and finally
         * disconnects the connection either way.
         */
        private static JSONObject postMultipart(String requestUrl, Map<String, String> params, String path) throws IOException, JSONException {
            HttpURLConnection connection = null;
            JSONObject json = null;
            try {
                URL url = new URL(requestUrl);
                connection = (HttpURLConnection) url.openConnection();
                int connectTimeout = 5000;
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
                String boundary = "9431149156168";
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                StringBuffer sb = new StringBuffer();
                int index = 0;

                for (final Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Fields with a null value are skipped, and index counts the written ones so
                    // only parts after the first get a leading CRLF. For key=abc the first part is
                    // two dashes and the boundary, CRLF, the Content-Disposition header, a blank
                    // line, then abc.
                    if (value != null) {
                        if (index > 0) {
                            sb.append("\r\n");
                        }

                        sb.append("--");
                        sb.append(boundary);
                        sb.append("\r\n");
                        sb.append("Content-Disposition: form-data; name=\"");
                        sb.append(key);
                        sb.append("\"\r\n\r\n");
                        sb.append(value);
                        ++index;
                    }
                }

                // getBytes uses the default charset, so non-ASCII field values are sent in that
                // encoding.
                byte[] fieldBytes = sb.toString().getBytes();
                outputStream.write(fieldBytes);
                File uploadFile = new File(path);
                // The compressed copy goes to a second temp file; if compression fails, the
                // original copy is uploaded unchanged. Either way the part's filename is the temp
                // file's name, not the source name.
                String tmpPath = TempFiles.createTempPath(ForumManager.getInstance().getContext());
                if (BitmapUtils.compressImage(uploadFile.getAbsolutePath(), tmpPath, OssUploader.maxImageSize)) {
                    uploadFile = new File(tmpPath);
                }

                String fileName = uploadFile.getName();
                // The leading CRLF ends the last field's value before the file part's boundary.
                byte[] filePartHeader = (new StringBuffer()).append("\r\n").append("--").append(boundary).append("\r\n").append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n").append("Content-Type: ").append("application/octet-stream").append("\r\n\r\n").toString().getBytes();
                outputStream.write(filePartHeader);
                DataInputStream fileIn = new DataInputStream(new FileInputStream(uploadFile));

                int length;
                byte[] endBytes;
                try {
                    // Streams the file in 1024-byte chunks; the loop body is empty because the
                    // write sits in the for update clause.
                    for (endBytes = new byte[1024]; (length = fileIn.read(endBytes)) != -1; outputStream.write(endBytes, 0, length)) {
                    }
                } finally {
                    fileIn.close();
                }

                // The boundary followed by two dashes marks the end of the body.
                endBytes = ("\r\n--" + boundary + "--\r\n").getBytes();
                outputStream.write(endBytes);
                outputStream.flush();
                outputStream.close();
                // Sends the request and waits for the status, within the 30 second read timeout.
                int responseCode = connection.getResponseCode();
                json = new JSONObject();
                // error_code is 0 for any 2xx status and 1 otherwise; error_message carries the
                // response body, which an error status gives through the error stream.
                if (responseCode >= 200 && responseCode < 300) {
                    json.putOpt("error_code", 0);
                } else {
                    json.putOpt("error_code", 1);
                }

                StringBuffer body = new StringBuffer();
                // Statuses below 400 read the normal stream, so a 3xx gives error_code 1 with its
                // normal body. Each line is followed by a newline.
                BufferedReader in = new BufferedReader(new InputStreamReader(responseCode < 400 ? connection.getInputStream() : connection.getErrorStream()));

                String line;
                while ((line = in.readLine()) != null) {
                    body.append(line);
                    body.append("\n");
                }

                json.putOpt("error_message", body.toString());
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

            }

            return json;
        }
    }

    /**
     * The JVM initialises this holder on first use in getInstance, so creation is lazy and happens
     * once even across threads.
     */
    private static final class InstanceHolder {
        private static final OssUploader instance = new OssUploader();
    }

}
