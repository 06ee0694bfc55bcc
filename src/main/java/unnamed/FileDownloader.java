/*
 * Streams the body of an HTTP GET into a local file through a 1 KB buffer, creating missing parent
 * directories first.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {
    /**
     * Errors are printed and thrown on to the caller; a partly written file is deleted. A status
     * other than 200 fails without touching the file.
     */
    public static void downloadFile(final String httpUrl, final String localFilePath) throws ClientProtocolException, IOException {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(httpUrl);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new IOException("Server return error code : " + response.getStatusLine().getStatusCode());
            }
            HttpEntity entity = response.getEntity();
            input = entity.getContent();
            File file = new File(localFilePath);
            file.getParentFile().mkdirs();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 at end of stream; only byteCount bytes are written because a read
            // can fill the buffer partly.
            while ((byteCount = input.read(buffer)) != -1) {
                output.write(buffer, 0, byteCount);
            }
            // Since closing happens inside the try, an IOException from flush or close also takes
            // the catch path, which deletes the written file.
            input.close();
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
                new File(localFilePath).delete();
            }
            // Rethrowing the caught Exception compiles under the narrower throws clause because e
            // is effectively final and Java tracks what the try block can throw.
            throw e;
        }
    }
}
