/*
 * Routes log calls to logcat and, when system properties enable it, to hourly files in one
 * directory. When enabled, it also installs a handler that dumps uncaught exceptions there. Three
 * switches and a size cap are read once, by reflection, when the class loads. The level methods
 * append timestamped lines to a shared buffer. Once the buffer reaches 5120 characters, its text
 * is taken and posted to a background Looper thread, which trims the directory through checkSpace
 * and then appends the text to the current hour's file. init sets the directory and, if catching
 * is on, creates the crash handler, so it must run before anything is written.
 */
package xbh.com.standard.utils;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * log日志工具类
 */

public class LogUtil {

    /**
     * Non-null only after init has run with catching enabled and a non-empty path. While set, it
     * switches log(Throwable) from text logging to crash dumps and lets the writer thread handle
     * crash messages.
     */
    private static CrashHandlerUtil crashHandlerUtil; //未捕获异常处理类

    //问题日志属性, 0:日志不生成日志文件；. 1:生成日志文件。  usr
    private final static String PERSIST_XBH_APP_LOGFILEENABLE = "persist.xbh.app_logfile.enable";

    //开关log属性
    private final static String PERSIST_XBH_APP_LOGENABLE = "persist.xbh.app_log.enable";

    //开关catch异常log属性，异常捕获开关。
    private final static String PERSIST_XBH_APP_CATCHENABLE = "persist.xbh.app_catch.enable";

    //限制存储log空间大小，默认就是5M
    private final static String PERSIST_LOGFILE_CACHE_SIZE = "persist.xbh.logfile_cache.size";

    /**
     * Level codes for log(String, String, int). Any other value matches no case and produces no
     * output at all.
     */
    private static final int VERBOSE = 5;
    private static final int DEBUG = 4;
    private static final int INFO = 3;
    private static final int WARN = 2;
    private static final int ERROR = 1;
    private static final String TAG = "LogUtil";

    /**
     * Seven days in milliseconds, 604800000, which still fits in an int.
     */
    private static final long MAX_SAVE_TIME = 1000 * 60 * 60 * 24 * 7;//日志、错误文件 最大保留时间

    private static final String LOG_FILE_SUFFIX = ".log";
    /**
     * The whole base name must be four, two, two and two digits joined by dashes, the same shape
     * that MY_LOG_SDF produces.
     */
    private static final String MATCH_FORMAT = "^\\d{4}-\\d{2}-\\d{2}-\\d{2}";


    /**
     * 末次检测log存储空间所占时间点
     */
    private static long lastStorageSizeCheckTime;

    /**
     * 对log限制存储大小，单位KB，默认 1024＊5
     */
    private static long logStorageSize;

    /**
     * 限制缓存大小
     */
    private static final int MAX_OUTPUT_FILE_SIZE = 1024 * 5;

    /**
     * 单个日志文件触发大小
     */
    private static final long MAX_LOG_FILE_SIZE = MAX_OUTPUT_FILE_SIZE * 4;

    /**
     * （日志文件总数触发个数）最大日志文件总数
     */
    private static final int MAX_LOG_FILE_TOTAL = 100;

    /**
     * （日志文件总大小触发总大小）最大日志文件总大小
     */
    private static final long MAX_LOG_DIR_AVAILABLE_SPACE_SIZE = MAX_LOG_FILE_SIZE * 10;

    /**
     * log限制存储大小的下限
     */
    private static final long MAX_WRITE_FILE_LOG_CACHE_DATA_SIZE = 5;


    /**
     * 单位B，最大写入文件日志数量
     */
    private static final long MAX_WRITE_FILE_LOG_DATA_TOTAL = 1024;

    /**
     * 1分钟检测sd卡可用空间
     */
    private static final int LAST_TIME_LOG_OUTTIME_CHECK_SPACE = 1 * 60 * 1000;

    //StringBuffer 线程安全输出
    private static final StringBuffer LOGBUFF = new StringBuffer();


    /**
     * Set by init. Both file writers and every cleanup step work only on the direct entries of
     * this one directory.
     */
    private static String logSavePath;//日志、错误文件 存放路径
    //写文件线程
    private static final HandlerThread HANDLER_THREAD = new HandlerThread();

    /**
     * Fixed at class load from the properties. Each flag is true only for the exact text "true",
     * so null, empty or "1" leave it off.
     */
    private static final boolean isLogOpen;
    private static final boolean isOutputFileOpen;
    private static final boolean isCatchOpen;

    /**
     * Bytes handed to the file writers since the last full space check. Once it reaches 1 MB,
     * isNeedToDetect forces a new check.
     */
    private static long writeLogFileSize;

    static {
        isLogOpen = "true".equals(get(PERSIST_XBH_APP_LOGENABLE));
        isOutputFileOpen = "true".equals(get(PERSIST_XBH_APP_LOGFILEENABLE));
        isCatchOpen = "true".equals(get(PERSIST_XBH_APP_CATCHENABLE));

        // Cap in KB for the whole log directory. An unset or non-numeric value gives 5120. A
        // parsed value outside 5..102400 also falls back to 5120. For example, "300" gives 300 KB,
        // while "2" or "200000" gives 5120.
        String strLogStorageSize = get(PERSIST_LOGFILE_CACHE_SIZE);
        long lLogStorageSize;
        if (TextUtils.isEmpty(strLogStorageSize)) {
            lLogStorageSize = MAX_OUTPUT_FILE_SIZE;
        } else {
            // The property should hold plain digits; any other text falls back to the default.
            try {
                lLogStorageSize = Long.parseLong(strLogStorageSize);
            } catch (NumberFormatException e) {
                lLogStorageSize = MAX_OUTPUT_FILE_SIZE;
            }
        }
        if (lLogStorageSize >= MAX_WRITE_FILE_LOG_CACHE_DATA_SIZE && lLogStorageSize <= MAX_OUTPUT_FILE_SIZE * 20) {
            logStorageSize = lLogStorageSize;
        } else {
            logStorageSize = MAX_OUTPUT_FILE_SIZE;
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so each use below formats inside a lock on the
     * formatter itself.
     */
    private static final SimpleDateFormat MY_LOG_SDF = new SimpleDateFormat("yyyy-MM-dd-HH");
    private static final SimpleDateFormat MY_LOGPRINT_TIME_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 对application的save path赋值。
     *
     * @param application
     */
    public static synchronized void init(Application application) {
        if (application != null) {
            // The default location is the app's external files subdirectory "log". The
            // two-argument init then repeats the assignment and handles the crash-handler setup.
            logSavePath = application.getExternalFilesDir("log").getAbsolutePath();
            init(application, logSavePath);
        }
    }


    /**
     * 对application的save path赋值。
     *
     * @param application
     * @param fileSavePath
     */
    public static synchronized void init(Application application,
                                         String fileSavePath) {

        // A null application keeps any earlier path, but the crash-handler check below still runs
        // against it.
        if (application != null) {
            logSavePath = fileSavePath;
        }
        Log.i(TAG, "init: logSavePath:" + logSavePath);
        if (isCatchOpen && !TextUtils.isEmpty(logSavePath)) {
            // The constructor replaces the process-wide default uncaught-exception handler, so it
            // must run only once. Otherwise a second instance would chain to the first one.
            if (crashHandlerUtil == null) {
                synchronized (LogUtil.class) {//保证线程安全，避免重复初始化CrashHandlerUtil
                    if (crashHandlerUtil == null) {
                        crashHandlerUtil = new CrashHandlerUtil();
                    }
                }
            }
        }
    }


    /**
     * Calls the hidden SystemProperties.get by reflection. Any failure is printed and yields null,
     * which the callers treat as "off" or as the default size.
     */
    private static String get(String key) {
        String status = null;
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            //第一个参数是定义这个方法的对象，第二、三个参数是调用其对应方法的参数。
            status = (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 实际执行打印log和保存到文件方法
     *
     * @param tag
     * @param throwable
     * @param level
     */
    public static void log(String tag, Throwable throwable, int level) {
        // When a crash handler exists, the Throwable goes to the writer thread as a full trace
        // dump, without a level and without logcat output. Otherwise its stack-trace text is
        // logged at the given level.
        if (crashHandlerUtil != null) {//异常
            crashHandlerUtil.sendExceptionMsg(throwable);
        } else {
            log(tag, exToString(throwable), level);
        }
    }

    /**
     * 实际执行打印log和保存到文件方法
     *
     * @param tag
     * @param msg
     * @param level
     */
    public static void log(String tag, String msg, int level) {
        switch (level) {
            case ERROR:
                e(tag, msg);
                break;
            case WARN:
                w(tag, msg);
                break;
            case INFO:
                i(tag, msg);
                break;
            case DEBUG:
                d(tag, msg);
                break;
            case VERBOSE:
                v(tag, msg);
                break;
        }
    }

    public static void v(String tag, String msg) {
        if (isLogOpen) {
            Log.v(tag, msg);
        }
        // The logcat switch and the file switch are independent, so file output happens whenever
        // its property is on, even with logcat off.
        logOutputToFile(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogOpen) {
            Log.d(tag, msg);
        }
        logOutputToFile(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLogOpen) {
            Log.i(tag, msg);
        }
        logOutputToFile(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogOpen) {
            Log.w(tag, msg);
        }
        logOutputToFile(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogOpen) {
            Log.e(tag, msg);
        }
        logOutputToFile(tag, msg);
    }

    /**
     * 将堆栈异常信息转换为字符串
     *
     * @param ex 抛出异常信息
     * @return 字符串异常信息
     */
    private static String exToString(Throwable ex) {
        // Captures the complete printStackTrace output, including causes, as one string.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 1. 先暂存日志到logBuff,在判断是否写入文件操作
     */
    private static void logOutputToFile(String tag, String msg) {
        // The whole path is a no-op unless the file property is on, so with it off no buffer
        // memory is used.
        if (isOutputFileOpen) {
            addLogBuff(tag, msg);

            // Below 5120 characters the lines stay only in memory. At the threshold, the copy and
            // the clear happen under the buffer's lock. Each StringBuffer append also takes that
            // lock, so another thread's append cannot land between the copy and the delete and be
            // lost.
            if (isCanWriteLogToFileFromBuffState()) {
                String msgStr;
                synchronized (LOGBUFF) {
                    msgStr = LOGBUFF.toString();
                    LOGBUFF.delete(0, LOGBUFF.length());//每次写锁头日志文件数据，清空LogBuff
                }
                Bundle bundle = new Bundle();
                bundle.putString("msg", msgStr);
                // Writing and trimming happen on the single writer thread, in the order the
                // batches were posted, not on the caller's thread.
                HANDLER_THREAD.sendMessage(HandlerThread.MSG_WRITE_LOG_FILE_CODE, bundle);
            }
        }
    }

    /**
     * 2. 判断Log Cache是否满足可以写入本地文件条件, 及时写入日志文件
     */
    private static boolean isCanWriteLogToFileFromBuffState() {
        //满足其一即可
        //1.可写入文件的缓存日志大于MAX_OUTPUT_FILE_SIZE
        return LOGBUFF.length() >= MAX_OUTPUT_FILE_SIZE;
    }


    /**
     * 添加日志buff
     *
     * @param tag
     * @param msg
     */
    private static void addLogBuff(String tag, String msg) {
        // Each entry is "time tag: msg" plus a newline. For example, tag "A" and message "hi" add
        // 19 + 1 + 1 + 2 + 2 + 1 = 26 characters toward the flush threshold.
        String timeStamp;
        synchronized (MY_LOGPRINT_TIME_SDF) {
            timeStamp = MY_LOGPRINT_TIME_SDF.format(new Date());
        }
        //时间 TAG：日志内容
        LOGBUFF.append(timeStamp)
                .append(" ").append(tag).append(": ").append(msg)
                .append("\n");
    }

    /**
     * 实际写入文件
     */
    private static void writeLogToFile(String msg) {
        //校验 本地文件空间，并写入本地文件
        calcPrintLogSize(msg);//计算打印的log大小
        // The batch size has just been added to writeLogFileSize, so a large batch can trigger a
        // full directory check by itself. If checkSpace reports no room, the whole batch is
        // dropped.
        if (!checkSpace()) {
            Log.i(TAG, "writeLogToFile: No Space!!!");
            return;
        }

        BufferedWriter bw = null;
        try {
            if (!TextUtils.isEmpty(logSavePath)) {
                File dir = new File(logSavePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // One file per hour: batches in the same hour append to the same file. Its name
                // matches MATCH_FORMAT plus .log, so the name-checking cleanup keeps it.
                String logFileName;
                synchronized (MY_LOG_SDF) {
                    logFileName = MY_LOG_SDF.format(new Date()) + LOG_FILE_SUFFIX;
                }
                File file = new File(logSavePath + File.separator + logFileName);

                // Append mode keeps earlier batches. The batch already ends with a newline, so
                // newLine leaves a blank line between batches.
                bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(msg);
                bw.newLine();
                bw.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测本地
     */
    private static boolean checkSpace() {
        // Most calls skip the scan and report room. A full check runs on the first call, then
        // again once a minute has passed or 1 MB has been written since the last check.
        if (!isNeedToDetect()) {//不需要检测
            return true;
        }

        File dir = new File(logSavePath);
        if (!dir.exists()) {//log日志存放目录不存在，无需检测
            return true;
        }
        try {

            // A plain file sitting on the log path is removed, so the writer's mkdir can create
            // the directory in its place.
            if (dir.isFile()) {
                dir.delete();
                return true;
            }

            // Each cleanup lists the directory again, so it works only on what the previous step
            // left behind.
            delLogChildDirectory(dir.listFiles());//清除日志目录里的所有子文件夹
            delMismatchFormLogFile(dir.listFiles());//清除非法命名的log文件
            delExceedMaxLogSizeFile(dir.listFiles());//清除超过单文件最大限定大小的log文件
            delExceedMaxLogTotalFile(dir.listFiles());//清除超过限定总数的log文件
            delExpiredLogFile(dir.listFiles());//清除日志文件里的所有过期文件


            // The list is newest first, so removeLast deletes the oldest file. For example, with a
            // 5120 KB cap, a 6 MB directory loses its oldest files until it is at or below 5242880
            // bytes, or until the list is empty.
            LinkedList<File> logFileList = getSortedLogFileList(dir.listFiles());//获取排序好的日志文件列表
            long dirSize = getFileSizes(dir);
            Log.d(TAG, "[checkSpace]: logStorageSize:" + logStorageSize + "KB" + "  getFileSizes:" + dirSize + "B");
            while (dirSize > logStorageSize * 1024L) {//超出设置大小，从最旧的日志文件开始删除
                if (logFileList.isEmpty()) {//列表已空
                    Log.i(TAG, "[checkSpace]: LogFileList is Empty...");
                    break;
                }
                File logFile = logFileList.removeLast();
                // A failed delete leaves dirSize unchanged, but the file has already left the
                // list, so the loop still ends.
                if (logFile != null && logFile.exists()) {
                    long size = logFile.length();
                    boolean isDelete = logFile.delete();
                    if (isDelete) {
                        dirSize -= size;
                        Log.d(TAG, "[checkSpace]: dirSize:" + dirSize);
                    }
                }
            }


            // The cap aside, if the volume has under 200 MB free, every direct entry in the
            // directory is deleted. The write goes ahead only with more than 200 MB free. The free
            // space is measured before the purge, so a write that triggers the purge is still
            // refused. A value of exactly 200 is also refused, as is -1 for a missing path.
            double availableFreeSize = getDirectoryFreeSpaceMB(logSavePath);
            if (availableFreeSize < 200.0) {
                Log.d(TAG, "[checkSpace]: crash dir size directoryFreeSpaceMB: " + availableFreeSize);
                delAllLogFile();
            }

            return availableFreeSize > 200.0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除日志目录里的所有子文件夹
     *
     * @param files
     */
    private static void delLogChildDirectory(File[] files) {
        // Subdirectories are removed recursively, because only flat files are expected in the log
        // directory.
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    if (file.isDirectory()) {//日志目录里不需要子文件夹
                        delFiles(file);
                    }
                }
            }
        }
    }

    /**
     * 清除超过单文件最大限定大小（20M）的log文件
     *
     * @param files
     */
    private static void delExceedMaxLogSizeFile(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    // Files of 20 MB or more are removed outright, whatever their name or age.
                    if (file.length() >= 20 * 1024 * 1024L) {//超过单文件最大限定大小
                        delFiles(file);
                    }
                }
            }
        }
    }

    /**
     * 清除非法命名的log文件
     *
     * @param files
     */
    private static void delMismatchFormLogFile(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    String fileName = file.getName();
                    if (TextUtils.isEmpty(fileName)) {//无文件名
                        delFiles(file);
                    } else if (fileName.endsWith(LOG_FILE_SUFFIX) || fileName.endsWith(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX)) {
                        String tempFileName;
                        if (fileName.endsWith(LOG_FILE_SUFFIX)) {
                            tempFileName = fileName.replaceAll(LOG_FILE_SUFFIX, "");
                        } else {
                            tempFileName = fileName.replaceAll(CrashHandlerUtil.ERROR_LOG_FILE_NAME_SUFFIX, "");
                        }

                        Log.i(TAG, "delMismatchFormLogFile: " + "name:" + tempFileName + " matches:" + tempFileName.matches(MATCH_FORMAT));
                        if (!tempFileName.matches(MATCH_FORMAT)) {//非法名字
                            delFiles(file);
                        }
                    } else {
                        delFiles(file);
                    }
                }
            }
        }
    }

    /**
     * 清除日志文件总数超过限定总数的文件
     *
     * @param files
     */
    private static void delExceedMaxLogTotalFile(File[] files) {
        // Runs only when there are 100 or more entries, and cuts them down to the newest 50. For
        // example, 120 files make the loop run 120 - 50 = 70 times, each removing the oldest
        // remaining file.
        if (files != null && files.length >= MAX_LOG_FILE_TOTAL) {
            LinkedList<File> sortFileList = getSortedLogFileList(files);
            if (sortFileList != null) {
                for (int i = sortFileList.size() - (MAX_LOG_FILE_TOTAL / 2); i > 0; i--) {
                    delFiles(sortFileList.removeLast());
                }
            }
        }
    }

    /**
     * 大于最大存储的时候才去检测sd可用空间大小
     *
     * @return
     */
    private static boolean isNeedToDetect() {
        // The absolute difference means a clock set back by less than a minute still counts as a
        // recent check.
        long currentTime = System.currentTimeMillis();
        if (lastStorageSizeCheckTime > 0) {
            if (Math.abs(currentTime - lastStorageSizeCheckTime) < LAST_TIME_LOG_OUTTIME_CHECK_SPACE
                    && writeLogFileSize < 1024 * 1024L) {//检测时间小于一分钟且log累计大小不超过1M
                return false;
            }
        }

        // Resetting here makes the 1 MB counter measure bytes since the last full check, not a
        // running total.
        writeLogFileSize = 0;
        lastStorageSizeCheckTime = currentTime;
        return true;
    }

    /**
     * 获取LOG文件LinkedList排序列表
     * 月份越前index越靠后
     *
     * @param files
     * @return
     */
    private static LinkedList<File> getSortedLogFileList(File[] files) {
        // An insertion sort by how far each file's lastModified is from now, smallest first, so
        // index 0 is the newest. For example, files changed 1, 5 and 3 hours ago end up ordered 1,
        // 3, 5. A file is inserted only before one that is strictly farther away, so equal ages
        // keep their arrival order.
        LinkedList<File> sortedFileList = new LinkedList<>();
        if (files != null) {
            for (File file : files) {
                if (!sortedFileList.isEmpty()) {
                    long currentErrorFileTime = System.currentTimeMillis();
                    long newErrorFileTime = file.lastModified();

                    boolean isNewErrorFileTimeIsOld = false; //新文件时间是否比list旧文件时间要旧
                    for (int i = 0, length = sortedFileList.size(); i < length; i++) {
                        File oldFile = sortedFileList.get(i);
                        long oldErrorFileTime = oldFile.lastModified();

                        if (Math.abs(currentErrorFileTime - newErrorFileTime) < Math.abs(currentErrorFileTime - oldErrorFileTime)) {//如果新文件比旧文件的时间更新
                            isNewErrorFileTimeIsOld = true;
                            sortedFileList.add(i, file);
                            break;
                        }
                    }

                    if (!isNewErrorFileTimeIsOld) {//如果新文件时间比list的旧文件时间都要旧
                        sortedFileList.addLast(file);
                    }

                } else {//List第一次添加文件时直接添加
                    sortedFileList.addLast(file);
                }
            }
        }

        return sortedFileList;
    }

    /**
     * 删除文件或路径
     *
     * @param file
     */
    private static void delFiles(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File childFile : files) {
                        delFiles(childFile);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Deletes the directory's direct entries with a plain delete and leaves the directory itself
     * in place. Trace files are removed along with the .log files.
     */
    private static void delAllLogFile() {
        Log.i(TAG, "delAllLogFile: delete all Log File!");
        File file = new File(logSavePath);
        if (file.exists()) {
            //判断是否是目录，如果是目录，删除所有文件
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File childFile : files) {
                        childFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 删除logSavePath过期的日志文件
     *
     * @param files
     */
    private static void delExpiredLogFile(File[] files) {
        if (files != null) {
            //存储过期的文件
            ArrayList<File> deleteFileList = new ArrayList<>();
            // Expired files are collected during the scan and deleted afterwards.
            for (File childFile : files) {
                if (childFile != null && childFile.exists() && childFile.isFile()) {
                    long fileTime = childFile.lastModified();
                    // File.lastModified returns 0 when the time cannot be read, so such files are
                    // kept rather than treated as very old.
                    if (fileTime != 0) {
                        if (Math.abs(System.currentTimeMillis() - fileTime) > MAX_SAVE_TIME) {//文件存储时间已经超过保存的最大时间
                            deleteFileList.add(childFile);
                        }
                    }
                }
            }

            //删除存储过期的文件
            for (File deleteFile : deleteFileList) {
                deleteFile.delete();
            }
        }

    }

    /**
     * 获取路径所在磁盘的可用大小
     *
     * @param path
     * @return （MB）
     */
    private static double getDirectoryFreeSpaceMB(String path) {
        // The result is whole MB, truncated by integer division. For example, 209715199 bytes
        // becomes 204799 KB and then 199 MB. A value of -1 means the path is empty or does not
        // exist.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                long freeSpaceB = file.getFreeSpace();
                long freeSpaceKB = freeSpaceB / 1024;
                long freeSpaceMB = freeSpaceKB / 1024;
                return freeSpaceMB;
            }
        }
        return -1;
    }

    /**
     * 获取目录下所有文件的大小总和
     *
     * @param file 需要获取的目录或文件
     * @throws Exception
     * @return long
     */
    private static long getFileSizes(File file) throws Exception {
        // Only direct entries are summed, because File.length is not the size of a directory's
        // contents. checkSpace removes subdirectories before it calls this.
        long size = 0;

        if (file != null) {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                for (File fileItem : fileList) {
                    if (fileItem != null && fileItem.exists()) {
                        size += fileItem.length();
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 计算打印的log大小
     *
     * @param log
     * @return
     */
    private static long calcPrintLogSize(String log) {
        // Counts bytes in the platform default charset, not characters, and a null or empty string
        // adds nothing. isNeedToDetect compares this running total with 1 MB.
        if (!TextUtils.isEmpty(log)) {
            byte[] bytes = log.getBytes();
            if (bytes != null) {
                writeLogFileSize += bytes.length;
            }
        }

        return writeLogFileSize;
    }

    //------------------ 崩溃相关信息 -------------------------------------
    private static class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
        /**
         * Crash dumps share the log directory and the hourly naming, with this suffix in place of
         * .log, so the cleanup steps treat them like logs.
         */
        private static final String ERROR_LOG_FILE_NAME_SUFFIX = "_exception.trace";
        private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

        private CrashHandlerUtil() {
            // The previous handler is kept so that the platform's usual crash handling still runs
            // after the dump.
            mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        /**
         * Runs on the crashing thread and writes the dump directly instead of queueing it, because
         * the process may end once the previous handler returns.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The dump is written here, before the previous handler runs.
            dumpExceptionToSDCard(e);

            e.printStackTrace();

            if (mDefaultUncaughtExceptionHandler != null) {
                mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        }

        /**
         * Used for caught exceptions. The Throwable travels in a Bundle as a Serializable to the
         * writer thread, which writes the same dump format there.
         */
        private void sendExceptionMsg(Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("throwableMsg", e);
            HANDLER_THREAD.sendMessage(HandlerThread.MSG_WRITE_CRASH_LOG_FILE_CODE, bundle);
        }

        /**
         * 此方法保存异常详细的日志文件
         */
        private void dumpExceptionToSDCard(Throwable ex) {
            if (ex == null) {
                Log.i(TAG, "dumpExceptionToSDCard: Throwable is null!!");
                return;
            }

            // Only the message text counts toward the 1 MB trigger, not the stack trace, and a
            // null message adds nothing.
            calcPrintLogSize(ex.getMessage());//计算打印的log大小
            if (!checkSpace()) {
                Log.i(TAG, "uncaughtException: No Space!!!");
                return;
            }

            if (!TextUtils.isEmpty(logSavePath)) {
                File dir = new File(logSavePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                String exceptionLogFileName;
                synchronized (MY_LOG_SDF) {
                    // Appends to the current hour's trace file, writing a time line before each
                    // stack trace.
                    exceptionLogFileName = MY_LOG_SDF.format(new Date()) + ERROR_LOG_FILE_NAME_SUFFIX;
                }
                File errorFile = new File(logSavePath + File.separator + exceptionLogFileName);

                PrintWriter printWriter = null;
                try {
                    printWriter = new PrintWriter(new BufferedWriter(new FileWriter(errorFile, true)));
                    synchronized (MY_LOGPRINT_TIME_SDF) {
                        printWriter.println(MY_LOGPRINT_TIME_SDF.format(new Date()));
                    }

                    ex.printStackTrace(printWriter);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (printWriter != null) {
                        printWriter.close();
                    }
                }
            }
        }
    }

    //--------------------线程 ---------------------------

    /**
     * 内部类 Handler线程
     */
    private static class HandlerThread implements Runnable {
        /**
         * 写log到文件state
         */
        private static final int MSG_WRITE_LOG_FILE_CODE = 1;

        /**
         * 写CrashLog到文件state
         */
        private static final int MSG_WRITE_CRASH_LOG_FILE_CODE = 2;

        /**
         * 写log到文件msg
         */
        private static final String MSG_WRITE_LOG_MSG_KEY = "msg";

        /**
         * 写CrashLog到文件throwable msg
         */
        private static final String MSG_WRITE_EXCEPTION_LOG_MSG_KEY = "throwableMsg";

        private final Thread thread;
        /**
         * Volatile because it is set on the writer thread and read by callers that spin in
         * sendMessage.
         */
        private volatile Handler mHandler;

        private HandlerThread() {
            // The thread starts as soon as LogUtil loads, because HANDLER_THREAD is created in a
            // static field initializer.
            thread = new Thread(this);
            thread.start();
        }

        /**
         * 移除消息
         *
         * @param what
         */
        public void removeMessages(int what) {
            // Valid only after run has created the handler.
            mHandler.removeMessages(what);
        }


        private boolean sendMessage(int what, Bundle bundle) {

            // A null bundle is refused with false, and nothing is queued.
            if (bundle == null) {
                return false;
            }
            // The handler is made on the writer thread, which may not have run yet.
            while (mHandler == null) {
                Thread.yield();
            }
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            // Returns the Handler's own result, which is false if the looper has quit.
            return mHandler.sendMessage(msg);
        }

        @Override
        public void run() {
            Log.i(TAG, "HandlerThread run: =======start=====");
            // prepare must come before the Handler is created on this thread. loop then handles
            // the messages one at a time, in the order they were queued.
            Looper.prepare();

            if (mHandler == null) {
                mHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle bundle = msg.getData();
                        switch (msg.what) {
                            case MSG_WRITE_LOG_FILE_CODE: {
                                // A message without text gives an empty batch, which still passes
                                // through the space check.
                                String sbMsg = bundle.getString(MSG_WRITE_LOG_MSG_KEY, "");
                                writeLogToFile(sbMsg);
                                break;
                            }
                            case MSG_WRITE_CRASH_LOG_FILE_CODE: {
                                // Crash messages are ignored when there is no crash handler,
                                // because the dump method belongs to it.
                                if (crashHandlerUtil != null) {
                                    Bundle data = msg.getData();
                                    if (data != null) {
                                        Throwable e = (Throwable) data.getSerializable(MSG_WRITE_EXCEPTION_LOG_MSG_KEY);
                                        crashHandlerUtil.dumpExceptionToSDCard(e);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                };
            }
            Looper.loop();//Looper启动，处于无限循环状态
            // Reached only after the looper quits.
            Log.i(TAG, "HandlerThread run: =======end=====");
        }
    }
}
