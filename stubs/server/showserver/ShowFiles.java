package showserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend ("showserver"): the files its web host serves (PNG images, the
 * glasses parameter files, the update APK) and the multipart form reader for uploads.
 */
class ShowFiles {

    /** A solid 32x32 PNG whose colour follows from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * A Cardboard viewer parameter file: the int sentinel 0x35587a2b, the length, then the
     * DeviceParams protobuf (1 vendor, 2 model, 3 screen-to-lens, 4 inter-lens distance, 5 fov).
     */
    static byte[] cardboardParams(JSONObject g) throws IOException {
        // Only the vendor, model, screen-to-lens distance, inter-lens distance and field-of-view
        // fields are written. The Cardboard DeviceParams message also defines others, such as
        // distortion coefficients and vertical alignment, which a reader of this file finds unset.
        ByteArrayOutputStream pb = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(pb);
        for (int field = 1; field <= 2; field++) {
            byte[] s = g.getString(field == 1 ? "vendor" : "model").getBytes(StandardCharsets.UTF_8);
            d.write(field << 3 | 2);
            d.write(s.length);
            d.write(s);
        }
        d.write(3 << 3 | 5);
        d.writeInt(Integer.reverseBytes(Float.floatToIntBits(g.getFloatValue("screenToLens"))));
        d.write(4 << 3 | 5);
        d.writeInt(Integer.reverseBytes(Float.floatToIntBits(g.getFloatValue("interLens"))));
        JSONArray fov = g.getJSONArray("fov");
        d.write(5 << 3 | 2);
        d.write(fov.size() * 4);
        for (int i = 0; i < fov.size(); i++) d.writeInt(Integer.reverseBytes(Float.floatToIntBits(fov.getFloatValue(i))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(0x35587a2b);
        o.writeInt(pb.size());
        pb.writeTo(o);
        return out.toByteArray();
    }

    /** The update package: a zip holding the version entry, with a fixed timestamp so its MD5 is stable. */
    static byte[] apk(JSONObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Unlike an Android APK, which needs at least an AndroidManifest.xml and compiled code
            // to install, this zip holds only the one JSON entry. It serves for download and for
            // the MD5 that versionCheck reports, but it is not an installable package.
            ZipEntry e = new ZipEntry("assets/version.json");
            e.setTime(0L);
            zip.putNextEntry(e);
            zip.write(version.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Reads a multipart/form-data body: text parts go to params, file parts to files. */
    static void multipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
