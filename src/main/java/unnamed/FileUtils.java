/*
 * Static helpers that recursively total file sizes, render a byte count with one binary unit, and
 * map a file extension to a MIME type.
 */
package unnamed;

import java.io.File;

public class FileUtils {

    public static long calculateSize(File file) {
        long size = 0;
        // A missing path prints a notice and adds 0, so a child vanishing during recursion does
        // not stop the total.
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null, for example on an I/O error; such a directory counts as 0.
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File temp : fileList) {
                        size += calculateSize(temp);
                    }
                }
            } else {
                size += file.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }

    public static String formatSize(long size) {
        StringBuilder builder = new StringBuilder();
        final long MB = 1024 * 1024;
        final long GB = 1024 * 1024 * 1024;
        // Units are powers of 1024 and the quotient is truncated: 1,572,864 bytes gives 1MB, and
        // 1023 gives 1023B.
        if (size >= GB) {
            builder.append((int) (size / GB) + "").append("GB");
        } else if (size >= MB) {
            builder.append((int) (size / MB) + "").append("MB");
        } else if (size >= (1024)) {
            builder.append((int) (size / 1024) + "").append("KB");
        } else {
            builder.append((int) (size) + "").append("B");
        }
        return builder.toString();
    }

    /**
     * 获取文件的MimeType
     *
     * @param file 文件
     * @return MimeType
     */
    public static String getMimeType(File file) {
        String mimeType = "*/*";
        final String name = file.getName();
        final int index = name.lastIndexOf(".");
        if (index < 0) {
            return mimeType;
        }

        // The key keeps its leading dot and is lower-cased, so report.PDF is looked up as .pdf.
        final String end = name.substring(index, name.length()).toLowerCase();
        if (end == "") {
            return mimeType;
        }
        mimeType = MimeTypes.MIME_TYPES.get(end);
        return mimeType == null ? "*/*" : mimeType;
    }
}
