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
     * Errors are caught and printed, not thrown, so a failed download leaves no sign to the
     * caller.
     */
    public static void downloadFile(final String httpUrl, final String localFilePath) throws ClientProtocolException, IOException {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(httpUrl);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            InputStream input = entity.getContent();
            File file = new File(localFilePath);
            // getParentFile is null for a bare file name, and that would throw here.
            file.getParentFile().mkdirs();
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Bytes are copied in 1 KB chunks until end of stream.
            while ((byteCount = input.read(buffer)) != -1) {
                output.write(buffer, 0, byteCount);
            }
            input.close();
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
