/*
 * Reads and writes files on external storage: it lists and deletes directory entries by base name,
 * saves and loads raw bytes, PNG bitmaps and serialized objects, and finds storage volumes. A load
 * runs getExistingFile, then a FileInputStream, then readStreamBytes with an optional XOR, then
 * deserialize. A save runs createFile, then a FileOutputStream, then serializeTo and writeBytes
 * with an optional XOR. Data saved with encrypt=true must be loaded with decrypt=true. When
 * external storage is not mounted, the lookups give null or false. The directory getters return
 * null until setUserDirectory has run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageUtils {
    /**
     * With encrypt=true each byte is XORed with this value, and a second XOR restores it: 0x41 ^
     * key ^ key = 0x41.
     */
    public static final byte XOR_KEY = 0x6E;
    /**
     * This field and downloadDirectory stay null until setUserDirectory assigns them.
     */
    private static String baseDirectory;
    private static String downloadDirectory;

    /**
     * Adds every entry, files and subdirectories alike, to both lists in the same order, so
     * baseNames.get(i) belongs to fullPaths.get(i). Returns true if at least one entry was added.
     * A missing or unreadable directory leaves both lists unchanged and returns false.
     */
    public static boolean listEntries(String dir, ArrayList<String> baseNames, ArrayList<File> fullPaths) {
        boolean found = false;
        File root = new File(dir);
        File[] entries = root.listFiles();

        if (root.exists() && entries != null) {
            for (File entry : entries) {
                fullPaths.add(entry);
                baseNames.add(getBaseName(entry.getName()));
                found = true;
            }
        }
        return found;
    }

    /**
     * Collects only regular files and skips subdirectories. A missing directory gives an empty
     * list, not null.
     */
    public static ArrayList<File> listFilesIn(String directory) {
        ArrayList<File> files = new ArrayList<>();

        File root = new File(directory);
        File[] entries = root.listFiles();
        if (root.exists() && entries != null) {
            for (File entry : entries) {
                if (entry.isFile()) {
                    files.add(entry);
                }
            }
        }
        return files;
    }

    /**
     * The index counts positions in the listFiles result, which has no guaranteed order, so it
     * only matches listEntries when both calls see the same listing.
     */
    public static void deleteAt(String directory, int index) {
        File root = new File(directory);
        if (root.exists()) {
            File[] entries = root.listFiles();
            if (entries != null && index < entries.length) {
                entries[index].delete();
            }
        }
    }

    /**
     * Deletes every entry whose base name matches, so for baseName "a" both "a.txt" and "a.png"
     * are removed.
     */
    public static void deleteByName(String directory, String baseName) {
        File root = new File(directory);
        File[] entries = root.listFiles();
        if (root.exists() && entries != null) {
            for (File entry : entries) {
                if (getBaseName(entry.getName()).equals(baseName)) {
                    entry.delete();
                }
            }
        }
    }

    public static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Removes the directory part and the last extension: "/x/y/photo.jpg" gives "photo",
     * "archive.tar.gz" gives "archive.tar", and "notes" gives "notes".
     */
    public static String getBaseName(String path) {
        int nameStart = path.lastIndexOf('/') + 1;
        int dotIndex = path.lastIndexOf('.');
        return dotIndex >= 0 ? path.substring(nameStart, dotIndex) : path.substring(nameStart);
    }

    /**
     * Returns null when storage is not mounted, the file is missing, or reading or deserializing
     * fails. The decrypt flag must match the encrypt flag used when the file was saved, or the
     * bytes will not parse as a serialized stream.
     */
    public static <T> T loadObject(String path, boolean decrypt) {
        File sourceFile = getExistingFile(path);
        T result = null;
        if (sourceFile != null) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(sourceFile);
                result = deserialize(inputStream, decrypt);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole stream into memory, XORs it back if decrypt is set, and then reads one
     * object from it. This method does not close the caller's stream; loadObject closes it. I/O
     * and class errors, including a stored class other than String, are printed and give null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(FileInputStream inputStream, boolean decrypt) {
        T result = null;

        byte[] buffer = readStreamBytes(inputStream, decrypt);
        if (buffer != null) {
            ByteArrayInputStream byteStream = null;
            ObjectInputStream objectStream = null;
            try {
                byteStream = new ByteArrayInputStream(buffer);
                objectStream = new ObjectInputStream(byteStream) {
                    // Only the text the callers store: a String object, no other class.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not allowed");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // The cast is unchecked, so a mismatch with the caller's T only shows up where the
                // caller uses the result.
                result = (T) objectStream.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (byteStream != null) {
                        byteStream.close();
                    }
                    if (objectStream != null) {
                        objectStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Returns null when storage is not mounted or the file is missing. Otherwise returns the
     * file's bytes, XORed back when decrypt is true.
     */
    public static byte[] readBytes(String path, boolean decrypt) {
        File sourceFile = getExistingFile(path);
        return sourceFile != null ? readFileBytes(sourceFile, decrypt) : null;
    }

    /**
     * Opens its own stream around readStreamBytes and closes it afterwards. A missing file is
     * printed and gives null.
     */
    public static byte[] readFileBytes(File sourceFile, boolean decrypt) {
        byte[] result = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            result = readStreamBytes(inputStream, decrypt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call. With decrypt set, the
     * buffer is XORed in place before it is returned. A null stream or an I/O error gives null.
     */
    public static byte[] readStreamBytes(FileInputStream inputStream, boolean decrypt) {
        byte[] result = null;
        if (inputStream != null) {
            try {
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                if (decrypt) {
                    xorBytes(buffer);
                }
                result = buffer;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * createFile runs before serialization, so the target file exists even when serializeTo
     * returns false. Returns false when storage is not mounted or the file cannot be created.
     */
    public static boolean saveObject(String path, Serializable object, boolean encrypt) {
        File targetFile = createFile(path);
        if (targetFile != null) {
            FileOutputStream outputStream = null;
            boolean result;
            try {
                outputStream = new FileOutputStream(targetFile);
                result = serializeTo(outputStream, object, encrypt);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * The object is serialized into memory and written only after writeObject succeeds, so a
     * non-serializable object fails before any byte reaches outputStream. This method leaves the
     * stream open for the caller to close.
     */
    public static boolean serializeTo(FileOutputStream outputStream, Serializable object, boolean encrypt) {
        boolean result = false;
        if (outputStream != null) {
            ByteArrayOutputStream byteOutput = null;
            ObjectOutputStream objectOutput = null;
            try {
                byteOutput = new ByteArrayOutputStream();
                objectOutput = new ObjectOutputStream(byteOutput);
                objectOutput.writeObject(object);
                byte[] serialized = byteOutput.toByteArray();
                result = writeBytes(outputStream, serialized, encrypt);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (byteOutput != null) {
                        byteOutput.close();
                    }
                    if (objectOutput != null) {
                        objectOutput.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Follows the same steps as saveObject but skips serialization and writes data as given.
     */
    public static boolean saveBytes(String path, byte[] data, boolean encrypt) {
        File targetFile = createFile(path);
        if (targetFile != null) {
            FileOutputStream outputStream = null;
            boolean result;
            try {
                outputStream = new FileOutputStream(targetFile);
                result = writeBytes(outputStream, data, encrypt);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Writes a PNG with quality 100, but PNG is lossless so the quality value has no effect. No
     * XOR is applied, unlike the byte and object saves.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File targetFile = createFile(path);
        if (targetFile != null) {
            FileOutputStream outputStream = null;
            boolean result;
            try {
                outputStream = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return result;
        } else {
            return false;
        }
    }

    private static boolean writeBytes(FileOutputStream outputStream, byte[] data, boolean encrypt) {
        boolean result = false;
        if (outputStream != null) {
            try {
                if (encrypt) {
                    // The XOR works on a copy, so the caller's array, such as the serialized
                    // buffer or saveBytes' data, is left unchanged.
                    data = data.clone();
                    xorBytes(data);
                }
                outputStream.write(data);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works in place and is its own inverse, so the same call both encodes and decodes.
     */
    public static void xorBytes(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ XOR_KEY);
        }
    }

    /**
     * Returns null when storage is not mounted, even for a path outside external storage, so every
     * load depends on the external storage state.
     */
    public static File getExistingFile(String path) {
        File existingFile = null;
        if (isExternalMounted()) {
            File file = new File(path);
            if (file.exists()) {
                existingFile = file;
            }
        }
        return existingFile;
    }

    /**
     * The parent is the path up to and including the last '/', so "/sd/a/b.dat" gives "/sd/a/".
     * createNewFile leaves an existing file in place, and the saves then overwrite it because
     * FileOutputStream truncates it.
     */
    public static File createFile(String path) {
        File file = null;
        if (isExternalMounted()) {
            String parentDir = path.substring(0, path.lastIndexOf('/') + 1);
            File directory = new File(parentDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            file = new File(path);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        File file = getExistingFile(path);
        return file != null ? file.delete() : false;
    }

    public static boolean fileExists(String path) {
        return !isExternalMounted() ? false : new File(path).exists();
    }

    public static String getBaseDirectory() {
        return baseDirectory;
    }

    public static String getDownloadDirectory() {
        return downloadDirectory;
    }

    /**
     * Builds hidden directories under the external storage root, each ending in '/'; for userId
     * "42" the base is "<root>/.valrotra/.42/". The download directory is the same for every user.
     */
    public static void setUserDirectory(String userId) {
        baseDirectory = Environment.getExternalStorageDirectory().getPath() + "/.valrotra/." + userId + "/";
        downloadDirectory = Environment.getExternalStorageDirectory().getPath() + "/.valrotra/.download/";
    }

    /**
     * Uses reflection to call StorageManager.getVolumeList and each volume's getPath and
     * isRemovable. The first volume whose removability equals findRemovable and whose path is not
     * empty decides the result: its path if the directory can be listed, otherwise null, and later
     * volumes are not checked. Reflection errors are printed and give null.
     */
    public static String findStorageVolumePath(Context context, boolean findRemovable) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClass.getMethod("getPath");
            Method isRemovable = storageVolumeClass.getMethod("isRemovable");

            Object volumes = getVolumeList.invoke(storageManager);
            int volumeCount = Array.getLength(volumes);

            for (int i = 0; i < volumeCount; i++) {
                Object volume = Array.get(volumes, i);
                String path = (String) getPath.invoke(volume);
                boolean removable = (Boolean) isRemovable.invoke(volume);

                if (findRemovable == removable && !TextUtils.isEmpty(path)) {
                    File volumeDir = new File(path);
                    if (volumeDir != null) {
                        if (volumeDir.listFiles() != null) {
                            return path;
                        } else {
                            return null;
                        }
                    }
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
