/*
 * Static helpers for I/O. They fill native-order direct NIO buffers from primitive arrays and read
 * whole streams, gzip-wrapped when asked, into bytes or strings through one shared 1 KB copy loop.
 * They also read public int fields by reflection and save or load Serializable objects, trying
 * StorageUtils' base directory before app-private files. Assets can be read as text or copied to a
 * file.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

/******************************************************************************
 * IO 字节流转 字符串
 *****************************************************************************/
public class IoUtils {
    /**
     * Allocates size*4 bytes outside the Java heap in native byte order and views them as ints.
     * size 10 gives 40 bytes and an IntBuffer with capacity 10.
     */
    public static IntBuffer allocIntBuffer(int size) {
        // 4 is Size of Int
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asIntBuffer();
    }

    public static IntBuffer toDirectIntBuffer(int[] array) {
        IntBuffer intBuffer = allocIntBuffer(array.length);
        // After put, the position equals the array length. The rewind below sets it to 0 so
        // readers see every element. The cast to Buffer binds the call to Buffer.position(int)
        // rather than the covariant override that newer JDKs add.
        intBuffer.put(array);
        ((Buffer) intBuffer).position(0);

        return intBuffer;
    }

    /**
     * Same layout as allocIntBuffer, with 4 bytes per float.
     */
    public static FloatBuffer allocFloatBuffer(int size) {
        // 4 is Size of Float
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asFloatBuffer();
    }

    public static FloatBuffer toDirectFloatBuffer(float[] array) {
        FloatBuffer floatBuffer = allocFloatBuffer(array.length);
        floatBuffer.put(array);
        ((Buffer) floatBuffer).position(0);

        return floatBuffer;
    }

    /**
     * Two bytes per short, so size 10 gives 20 bytes.
     */
    public static ShortBuffer allocShortBuffer(int size) {
        // 2 is Size of Short
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asShortBuffer();
    }

    public static ShortBuffer toDirectShortBuffer(short[] array) {
        ShortBuffer shortBuffer = allocShortBuffer(array.length);
        shortBuffer.put(array);
        ((Buffer) shortBuffer).position(0);

        return shortBuffer;
    }

    /**
     * One byte per element. The order call only affects multi-byte reads such as getInt on this
     * buffer.
     */
    public static ByteBuffer allocByteBuffer(int size) {
        // 1 is Size of Byte
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer;
    }

    /**
     * Copies the array and rewinds to position 0, like the other toDirect helpers.
     */
    public static ByteBuffer toDirectByteBuffer(byte[] array) {
        ByteBuffer byteBuffer = allocByteBuffer(array.length);
        byteBuffer.put(array);
        ((Buffer) byteBuffer).position(0);

        return byteBuffer;
    }

    /**
     * A missing header or a null value yields false. The substring test also accepts values such
     * as "x-gzip".
     */
    public static boolean isGzipEncoded(HttpEntity entity) {
        if (entity.getContentEncoding() != null) {
            String contentEncoding = entity.getContentEncoding().getValue();
            if (contentEncoding != null) {
                return contentEncoding.contains("gzip");
            }
        }
        return false;
    }

    /**
     * Same rule as the HttpEntity overload, applied to the connection's Content-Encoding header.
     */
    public static boolean isGzipEncoded(HttpURLConnection conn) {
        String contentEncoding = conn.getContentEncoding();
        return contentEncoding != null ? contentEncoding.contains("gzip")
                : false;
    }

    /**
     * A null stream returns null. Otherwise the stream is optionally wrapped in GZIPInputStream,
     * drained fully into memory and closed. An empty stream gives a zero-length array.
     */
    public static byte[] readBytes(InputStream is, boolean isGzip, String encoding)
            throws IOException {
        byte[] result = null;

        if (is != null) {
            // mask GZIP
            if (isGzip) {
                is = new GZIPInputStream(is);
            }

            ByteArrayOutputStream bs = null;
            bs = new ByteArrayOutputStream();

            try {
                IoUtils.copyStream(is, bs);
            } finally {
                // Closing in finally releases the input even when the copy throws. The exception
                // still propagates to the caller.
                is.close();
                bs.close();
            }

            // Reading after close works because closing a ByteArrayOutputStream has no effect on
            // its contents.
            result = bs.toByteArray();
        }

        return result;
    }

    /**
     * to string , gzip
     */
    public static String readString(InputStream is, boolean isGzip, String encoding)
            throws IOException {
        String result = null;

        if (is != null) {
            // mask GZIP
            if (isGzip) {
                is = new GZIPInputStream(is);
            }

            ByteArrayOutputStream bs = null;
            bs = new ByteArrayOutputStream();

            try {
                IoUtils.copyStream(is, bs);
            } finally {
                is.close();
                bs.close();
            }

            // The bytes are decoded with the given charset name. An unknown name throws
            // UnsupportedEncodingException, which is an IOException.
            result = bs.toString(encoding);
        }

        return result;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It closes neither stream; the callers do that.
     */
    private static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        int bufSize = 1024;
        byte[] buffer = new byte[bufSize];

        int actualReadBytes = -1;
        while ((actualReadBytes = is.read(buffer, 0, bufSize)) != -1) {
            os.write(buffer, 0, actualReadBytes);
        }
    }

    /**
     * Reflection
     */
    public static Integer getStaticIntField(Class<?> c, String f) {
        // -1 is returned when the field is missing, not public, inaccessible or not convertible to
        // int. Callers cannot tell that apart from a field whose value really is -1.
        Integer iValue = -1;
        try {
            Field field = c.getField(f);
            // The Class object is passed as the receiver. Static fields ignore the receiver, while
            // instance fields throw IllegalArgumentException, which is caught.
            iValue = field.getInt(c);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        return iValue;
    }

    /**
     * Scans the public fields and returns the name of the first one whose int value equals iValue.
     * Fields that cannot be read as int are skipped. getFields has no defined order, so when two
     * constants share a value, which name comes back is not fixed. No match returns null.
     */
    public static String findFieldName(Class<?> c, int iValue) {
        Field[] fields = c.getFields();
        for (Field field : fields) {
            try {
                int value = field.getInt(c);
                if (value == iValue) {
                    return field.getName();
                }
            } catch (IllegalArgumentException e) {
            } catch (SecurityException e) {
            } catch (IllegalAccessException e) {
            }
        }
        return null;
    }

    public static Integer getFieldInt(Class<?> c, Field field) {

        Integer fieldValue = null;
        try {
            // On failure this prints the trace and returns null instead of a value.
            fieldValue = field.getInt(c);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fieldValue;
    }

    public static Integer[] getStaticIntValues(Class<?> c, String prefixField) {
        Field[] fields;
        Integer[] iValues = null;

        fields = getFieldsByPrefix(c, prefixField);

        // The result is parallel to the fields array from getFieldsByPrefix.
        iValues = getIntValues(c, fields);
        return iValues;
    }

    public static Integer[] getIntValues(Class<?> c, Field[] fields) {
        Integer[] iValues = new Integer[fields.length];
        try {
            for (int i = 0; i < iValues.length; i++) {
                // One failure ends the whole loop. Entries already read are kept, and the rest
                // stay null.
                iValues[i] = fields[i].getInt(c);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return iValues;
    }

    public static String[] getFieldNames(Field[] fields) {
        String[] names = new String[fields.length];
        try {
            for (int i = 0; i < names.length; i++) {
                names[i] = fields[i].getName();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return names;
    }

    public static String[] getFieldNamesByPrefix(Class<?> c, String prefix) {
        String[] names;
        Field[] fields = null;
        fields = getFieldsByPrefix(c, prefix);
        names = getFieldNames(fields);

        return names;
    }

    /**
     * indexOf(prefix) == 0 means the name starts with the prefix. An empty prefix matches every
     * public field.
     */
    public static Field[] getFieldsByPrefix(Class<?> c, String prefix) {
        Field[] fields;
        fields = c.getFields();
        ArrayList<Field> fs = new ArrayList<Field>();

        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            int index = name.indexOf(prefix);
            if (index == 0) {
                fs.add(fields[i]);
            }
        }

        fields = new Field[fs.size()];
        fs.toArray(fields);
        return fields;
    }

    public static long getFileLastModified(Context context, String fileName) {
        File file = null;
        // The external base directory is used when storage is mounted, otherwise the app-private
        // files directory. lastModified returns 0 for a file that does not exist.
        if (StorageUtils.isExternalMounted()) {
            file = new File(StorageUtils.getBaseDirectory() + fileName);
        } else {
            file = context.getFileStreamPath(fileName);
        }
        return file != null ? file.lastModified() : 0;
    }

    /**
     * 从应用私有目录读取序列化对象
     */
    public static <T extends Serializable> T readObjectFromFile(Context context, String fileName, boolean isCompressed) {
        // A missing file returns null. The stream is closed in finally, and close errors are
        // ignored.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            return StorageUtils.deserialize(fileInputStream, isCompressed);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * @param fileName 文件名sd、/data
     */
    public static <T extends Serializable> T loadObject(Context context, String fileName, boolean isCompressed) {
        // Looks in the base directory first and falls back to app-private storage only when that
        // gives null and a context is available.
        T object = StorageUtils.loadObject(StorageUtils.getBaseDirectory() + fileName, isCompressed);
        if (object == null && context != null) {
            object = readObjectFromFile(context, fileName, isCompressed);
        }
        return object;
    }

    /**
     * 读取assets文本
     */
    public static String readAssetText(Context context, String fileName) {
        // Lines are joined without separators, so an asset containing "a\nb" yields "ab". An empty
        // asset gives "" and any failure gives null. Bytes are decoded with the platform default
        // charset.
        String result = null;
        BufferedReader br = null;
        try {
            InputStreamReader is = new InputStreamReader(context
                    .getResources().getAssets().open(fileName));
            br = new BufferedReader(is);
            String line = null;
            result = "";
            while ((line = br.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return result;
    }

    public static <T extends Serializable> void writeObjectToFile(Context context, T object, String fileName, boolean isCompressed) {
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name. If the file cannot be opened,
            // nothing is written and no error reaches the caller.
            fileOutputStream = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            StorageUtils.serializeTo(fileOutputStream, object, isCompressed);
        } catch (FileNotFoundException e) {
            // ignore
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写对象数据到磁盘
     */
    public static <T extends Serializable> void saveObject(Context context, T object, String fileName, boolean isCompressed) {
        // Writes to app-private storage only when StorageUtils.saveObject reports false for the
        // base-directory path.
        if (!StorageUtils.saveObject(StorageUtils.getBaseDirectory() + fileName, object, isCompressed)) {
            writeObjectToFile(context, object, fileName, isCompressed);
        }
    }

    public static void copyAsset(Context context, String copyName, String target) throws IOException {
        // The target is created or truncated before the asset is opened. If the asset is missing,
        // an empty target file is left behind, and the IOException reaches the caller after both
        // streams close.
        OutputStream os = new FileOutputStream(target);
        InputStream is = null;
        try {
            is = context.getAssets().open(copyName);

            byte[] b = new byte[1024];
            int n = is.read(b);
            // read returns -1 at the end of the asset, which ends the loop.
            while (n > 0) {
                os.write(b, 0, n);
                n = is.read(b);
            }
            os.flush();
        } finally {
            if (is != null) {
                is.close();
            }
            os.close();
        }
    }
}
