/*
 * Static file helpers: pick a storage root, find external SD mount points by parsing the output of
 * "mount", serialize an object to bytes, and build timestamped .mp4 paths under DIR_NAME. They
 * also check for and delete paths, and copy a file either to DCIM/Camera or to a given path with
 * success and failure reported to a listener. The private constructor throws, so the class is used
 * only through its static members.
 */
package com.selrelix.kongxia.util;

import android.os.Environment;

import com.selrelix.kongxia.app.RMApplication;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件夹操作
 */
@SuppressWarnings("WeakerAccess")
public class FileUtils {

    /**
     * Shared by newOutgoingFilePath; the pattern yields only digits and hyphens, down to
     * milliseconds, so its output can sit inside a file name.
     */
    private static SimpleDateFormat OUTGOING_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    /**
     * Throwing here blocks creation even through reflection.
     */
    private FileUtils() {
        throw new AssertionError();
    }

    /**
     * Callback for the three-argument copyFile; success gets the number of bytes copied.
     */
    public interface OperateFileListener {
        void onOperationSuccess(int fileLength);

        void onOperationFailed(String errorMesage);
    }

    //定义文件夹名称
    public static String DIR_NAME = "qupai_video_test";

    /**
     * the extension separator character.
     */
    public static final String FILE_EXTENSION_SEPARATOR = ".";

    /**
     * 获取存储根目录：优先内置存储，其次外置SD，否则数据目录
     *
     * @return 文件根目录
     */
    public static String GetStoragePath() {
        // Fallback order: library file root, then the first external SD mount, then the system
        // data directory. Both lookups are evaluated again for the returned value.
        if (StringUtils.isNotNullOrEmpty(getInnerSDCardPath())) {
            return getInnerSDCardPath();
        } else {
            if (getExtSDCardPath() != null && getExtSDCardPath().size() > 0) {
                return getExtSDCardPath().get(0).toString();
            } else {
                return Environment.getDataDirectory().getAbsolutePath();
            }
        }
    }

    /**
     * 获取内置SD卡路径
     *
     * @return 内置存储根目录
     */
    public static String getInnerSDCardPath() {
        return com.yongchun.library.utils.FileUtils.getFileRoot(RMApplication.getContext());
    }


    /**
     * 获取外置SD卡路径
     *
     * @return 应该就一条记录或空
     */
    public static List<String> getExtSDCardPath() {
        // Errors of any kind are swallowed, so failure shows up as an empty list.
        List<String> lResult = new ArrayList<String>();
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime rt = Runtime.getRuntime();
            proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // A mount line is kept when it contains "extSdCard" and its second space-separated
                // field is an existing directory; e.g. "dev /mnt/extSdCard vfat rw" yields
                // "/mnt/extSdCard".
                if (line.contains("extSdCard")) {
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (proc != null) {
                // The child process is destroyed in finally whether or not reading succeeded.
                proc.destroy();
            }
        }
        return lResult;
    }

    /**
     * 将一个对像转化为字节数组
     */
    public static byte[] toByteArray(Object obj) {
        // Returns null when writeObject throws an IOException, which includes
        // NotSerializableException for objects that aren't Serializable.
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bytes;

    }

    /**
     * Creates the directory on first use; the result of mkdirs is not checked, so the returned
     * File may still not exist.
     */
    public static File getDoneVideoPath() {
        File fileDir = new File(com.yongchun.library.utils.FileUtils.getFileRoot(RMApplication.getContext()) + File.separator + DIR_NAME);
        if (!fileDir.exists())
            fileDir.mkdirs();
        return fileDir;
    }

    public static String newOutgoingFilePath() {
        String timeStamp = OUTGOING_DATE_FORMAT.format(new Date());
        // E.g. "<root>/qupai_video_test/video_<timestamp>.mp4", where the timestamp comes from
        // OUTGOING_DATE_FORMAT.
        return getDoneVideoPath() + File.separator + "video_" + timeStamp + ".mp4";
    }

    /**
     * True for any existing path, whether it is a file or a directory.
     */
    public static boolean isFolderExists(String strFolder) {

        File file = new File(strFolder);

        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * delete file
     *
     * @param filePathAndName String 文件路径及名称 如C:/fqf.txt
     * @return boolean
     */
    public static Boolean deleteFile(String filePathAndName) {
        File file = new File(filePathAndName);
        // False both when the path is missing and when delete fails.
        return file.exists() && file.delete();
    }

    /**
     * 复制文件到相册的 Camera 目录
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath) {
        // The target name is always the current time in milliseconds plus ".mp4", whatever the
        // source type.
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".mp4";
        Logger.d("newPath: " + newPath);
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) {
                //文件不存在时
                return false;

            } else {
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    // Copies in 1444-byte chunks and prints the running byte total after each
                    // chunk.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally still closes the output stream if closing the input
                    // throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
                return true;
            }

        } catch (Exception e) {
            System.out.println("操作出错");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 复制单个文件
     *
     * @param oldPath         String 原文件路径 如：c:/fqf.txt
     * @param newPath         String 复制后路径 如：f:/fqf.txt
     * @param operateListener 复制文件过程状态的监听
     */
    public static void copyFile(String oldPath, String newPath, OperateFileListener operateListener) {

        // operateListener is called on every path without a null check, so callers must supply
        // one; both callbacks run on the calling thread.
        File oldFile = new File(oldPath);

        if (oldFile.exists()) { //文件存在时

            FileInputStream inStream = null;
            FileOutputStream fs = null;
            try {
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);

                byte[] buffer = new byte[1024];
                int length;

                int bytesum = 0;

                while ((length = inStream.read(buffer)) != -1) {
                    bytesum += length; //字节数 文件大小
                    fs.write(buffer, 0, length);
                }

                inStream.close();
                operateListener.onOperationSuccess(bytesum);
            } catch (IOException e) {
                e.printStackTrace();
                operateListener.onOperationFailed(e.getMessage());
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            // A missing source is reported through the listener with a fixed message, and no
            // stream is opened.
            operateListener.onOperationFailed("源文件不存在");
        }
    }


}
