/*
 * Builds a JSON playback-statistics report and sends it as an HTTPS POST. Session values are held
 * in static fields shared by every caller, and sendStatisticLog reads them when it sends.
 * configure, or the single-value setters, must therefore run first. Each per-call metric array
 * becomes one comma-separated string: the whole array when isuplond is true, only the first count
 * entries otherwise. The outcome and any failure are logged through FileLogger, and no exception
 * reaches the caller.
 */
package com.netease.neliveplayer.proxy.statistics;

import android.os.Build;

import com.netease.neliveplayer.util.logging.FileLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsReporter {

    /**
     * Tag passed to every FileLogger call in this class; it is taken from the simple class name,
     * so it follows a rename.
     */
    public static final String logTag = StatisticsReporter.class.getSimpleName();

    /**
     * Overwrites only the hardware flag that configure also sets; the next report sends "true" or
     * "false" from it.
     */
    public static void setHardwareEnabled(boolean enabled) {
        StatisticsReporter.hardwareEnabled = enabled;
    }

    public static boolean hardwareEnabled;

    /**
     * These session values are static and process-wide, and each is copied into the JSON body
     * under its own key at send time; JSONObject.put with a null value removes the key, so a null
     * here leaves that key out of the report.
     */
    public static String createTime;
    public static String sdkVersion;
    public static String pullUrl;
    public static String cdnType;
    public static String requestId;
    public static String isp;
    public static String deviceId;
    public static String sessionId;
    public static String network;

    /**
     * Replaces one shared value between configure calls; later reports use the new value.
     */
    public static void setCdnType(String cdnType) {
        StatisticsReporter.cdnType = cdnType;
    }

    public static void setPullUrl(String pullUrl) {
        StatisticsReporter.pullUrl = pullUrl;
    }

    public String streamUrl;
    public String networkType;
    public String deviceModel;
    public String appVersion;
    public String videoResolution;
    public String userId;

    /**
     * Call before sendStatisticLog. Each call replaces every shared session value, and unlike the
     * other arguments a null requestId is stored as "unknown", so the request_id key is always
     * present.
     */
    public static void configure(String createTime,
                          String sdkVersion,
                          String pullUrl,
                          String cdnType,
                          String requestId,
                          String isp,
                          String deviceId,
                          String network,
                          String sessionId,
                          boolean hardwareEnabled

                          ) {
        StatisticsReporter.createTime = createTime;
        StatisticsReporter.sdkVersion = sdkVersion;
        StatisticsReporter.pullUrl = pullUrl;
        StatisticsReporter.cdnType = cdnType;

        if (requestId == null)
            StatisticsReporter.requestId = "unknown";
        else
            StatisticsReporter.requestId = requestId;

        StatisticsReporter.isp = isp;
        StatisticsReporter.deviceId = deviceId;
        StatisticsReporter.sessionId = sessionId;
        StatisticsReporter.network = network;
        StatisticsReporter.hardwareEnabled = hardwareEnabled;
    }

    /**
     * 发送统计的导流日志记录
     */
    public static void sendStatisticLog(long[] printTimes,
                                        String real_v_res,
                                        int[] real_v_fpss,
                                        int[] real_p_v_fpss,
                                        int[] real_v_kbpss,
                                        int[] real_a_kbpss,
                                        int[] real_block_nums,
                                        int[] real_flush_buf_nums,
                                        ArrayList<String> blockTimesArrayList,
                                        String[] resolutions,
                                        int count,
                                        boolean isuplond) {

        try {

            // The endpoint is fixed; the report type and version travel in the query, not in the
            // body.
            String url = "https://statistic.live.126.net/sdkstats/report/type=4?version=1";

            URL postUrl = new URL(url);
            JSONObject object = new JSONObject();
            object.put("device_id", deviceId);
            object.put("session_id", sessionId);
            // The platform value is built from the OS release, e.g. release "11" gives
            // "Android-11"; the manufacturer key is filled from Build.MODEL.
            object.put("platform", "Android-" + Build.VERSION.RELEASE);
            object.put("manufacturer", Build.MODEL);
            object.put("network", network);
            object.put("isp", isp);
            object.put("sdk_version", sdkVersion);
            object.put("pull_url", pullUrl);
            object.put("cdn_type", cdnType);
            object.put("request_id", requestId);
            object.put("create_time", createTime);
            object.put("real_v_res", real_v_res);
            // Sent as the string "true" or "false", not as a JSON boolean.
            if (hardwareEnabled)
                object.put("hardware", "true");
            else
                object.put("hardware", "false");

            // When isuplond is true, every element of each array is joined; otherwise only the
            // first count entries are, so count must not exceed any array's length.
            if (isuplond) {
                // Join pattern used for each metric: the first element plus ", " only when there
                // are at least two, each middle element followed by ", ", then the last element.
                // {5, 7, 9} gives "5, 7, 9" and {5} gives "5". An empty array indexes -1 and
                // throws; the outer catch logs it and nothing is sent.
                String print_time = printTimes.length > 1 ? "" + Long.toString(printTimes[0])+", " : "";
                for (int i = 1; i < printTimes.length - 1; i++) {
                    print_time = print_time + printTimes[i] + ", ";
                }
                object.put("print_time", print_time + printTimes[printTimes.length - 1]);


                String real_v_fps = real_v_fpss.length > 1 ? "" + Integer.toString(real_v_fpss[0]) +", " : "";
                for (int i = 1; i < real_v_fpss.length - 1; i++) {
                    real_v_fps = real_v_fps + real_v_fpss[i] + ", ";
                }

                object.put("real_v_fps", real_v_fps + real_v_fpss[real_v_fpss.length - 1]);//帧率

                String real_p_v_fps = real_p_v_fpss.length > 1 ? "" + Integer.toString(real_p_v_fpss[0])+ ", " : "";

                for (int i = 1; i < real_p_v_fpss.length - 1; i++) {
                    real_p_v_fps = real_p_v_fps + real_p_v_fpss[i]+ ", ";
                }

                object.put("real_p_v_fps", real_p_v_fps + real_p_v_fpss[real_p_v_fpss.length - 1]);//帧率

                String real_v_kbps = real_v_kbpss.length > 1 ? "" + Integer.toString(real_v_kbpss[0])+ ", " : "";
                for (int i = 1; i < real_v_kbpss.length - 1; i++) {
                    real_v_kbps = real_v_kbps + real_v_kbpss[i]+ ", ";
                }
                object.put("real_v_kbps", real_v_kbps + real_v_kbpss[real_v_kbpss.length - 1]);//视频码率

                String real_a_kbps = real_a_kbpss.length > 1 ? "" + Integer.toString(real_a_kbpss[0])+ ", " : "";
                for (int i = 1; i < real_a_kbpss.length - 1; i++) {
                    real_a_kbps = real_a_kbps + real_a_kbpss[i]+ ", ";
                }
                object.put("real_a_kbps", real_a_kbps + real_a_kbpss[real_a_kbpss.length - 1]);//音频码率

                String real_block_num = real_block_nums.length > 1 ? "" + Integer.toString(real_block_nums[0])+ ", " : "";
                for (int i = 1; i < real_block_nums.length - 1; i++) {
                    real_block_num = real_block_num + real_block_nums[i]+ ", ";
                }
                object.put("real_block_num", real_block_num + real_block_nums[real_block_nums.length - 1]);


                String real_flush_buf_num = real_flush_buf_nums.length > 1 ? "" + Integer.toString(real_flush_buf_nums[0]) + ", " : "";
                for (int i =  1; i < real_flush_buf_nums.length - 1; i++) {
                    real_flush_buf_num = real_flush_buf_num + real_flush_buf_nums[i] + ", ";
                }
                object.put("real_flush_buf_num", real_flush_buf_num + real_flush_buf_nums[real_flush_buf_nums.length - 1]);



                // Resolutions are joined the same way; a null element is written as the text
                // "null" by string concatenation.
                String resolution = resolutions.length > 1 ? "" + resolutions[0]+ ", " : "";

                for (int i = 1; i < resolutions.length - 1; i++) {
                    resolution = resolution + resolutions[i]+ ", ";
                }
                object.put("resolution", resolution + resolutions[resolutions.length - 1]);//分辨率



            } else {

                // Same join bounded by count instead of length: with count 2 and printTimes {5, 7,
                // 9} the result is "5, 7", and count 0 indexes -1 and throws.
                String print_time = count > 1 ? "" + Long.toString(printTimes[0])+ ", " : "";
                for (int i = 1; i < count - 1; i++) {
                    print_time = print_time + printTimes[i]+ ", ";
                }
                object.put("print_time", print_time + printTimes[count - 1]);


                String real_v_fps = count > 1 ? "" + Integer.toString(real_v_fpss[0])+", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_v_fps = real_v_fps + real_v_fpss[i]+", ";
                }

                object.put("real_v_fps", real_v_fps + real_v_fpss[count - 1]);//帧率

                String real_p_v_fps = count > 1 ? "" + Integer.toString(real_p_v_fpss[0])+", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_p_v_fps = real_p_v_fps + real_p_v_fpss[i]+", ";
                }
                object.put("real_p_v_fps", real_p_v_fps + real_p_v_fpss[count - 1]);

                String real_v_kbps = count > 1 ? "" + Integer.toString(real_v_kbpss[0])+", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_v_kbps = real_v_kbps + real_v_kbpss[i]+", ";
                }
                object.put("real_v_kbps", real_v_kbps + real_v_kbpss[count - 1]);//视频码率

                String real_a_kbps = count > 1 ? "" + Integer.toString(real_a_kbpss[0])+", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_a_kbps = real_a_kbps + real_a_kbpss[i]+", ";
                }
                object.put("real_a_kbps", real_a_kbps + real_a_kbpss[count - 1]);//音频码率

                String real_block_num = count > 1 ? "" + Integer.toString(real_block_nums[0])+", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_block_num = real_block_num + real_block_nums[i]+", ";
                }
                object.put("real_block_num", real_block_num + real_block_nums[count - 1]);

                String real_flush_buf_num = count > 1 ? "" + Integer.toString(real_flush_buf_nums[0])+ ", " : "";
                for (int i = 1; i < count - 1; i++) {
                    real_flush_buf_num = real_flush_buf_num + real_flush_buf_nums[i]+", ";
                }

                object.put("real_flush_buf_num", real_flush_buf_num + real_flush_buf_nums[count - 1]);


                String resolution = count > 1 ? "" + resolutions[0]+ ", " : "";
                for (int i = 1; i < count - 1; i++) {
                    resolution = resolution + resolutions[i] + ", ";
                }
                object.put("resolution", resolution + resolutions[count - 1]);//分辨率

            }
            // Block times come from the list in both modes. An empty list sends an empty string,
            // and ["a", "b", "c"] gives "a, b, c".
            String block_times = "";
            if (blockTimesArrayList.size() > 0) {
                String[] blocks = blockTimesArrayList.toArray(new String[0]);
                block_times = "" + blocks[0] ;

                if (blockTimesArrayList.size() >= 2) {
                    block_times = block_times + ", ";

                    for (int i = 1; i < blockTimesArrayList.size() - 1; i++) {
                        block_times = block_times + blocks[i] + ", ";
                    }
                    block_times = block_times + blocks[blockTimesArrayList.size() - 1];
                }
            }
            object.put("block_times", block_times);


            // org.json escapes each forward slash as "\/"; undoing it keeps URL values such as
            // pull_url readable in the body.
            String jsonStr = object.toString().replace("\\/", "/");
            // The request runs synchronously on the calling thread. The finally below disconnects
            // even when writing the body or reading the status fails.
            HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
            try {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream os = connection.getOutputStream();
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the declared content type.
                    os.write(jsonStr.getBytes());
                } finally {
                    os.close();
                }
                // Reading the status code completes the exchange. Only 200 counts as success; any
                // other code is logged as an error, and the report is not retried.
                int rescode = connection.getResponseCode();

                if (rescode == 200) {
                    FileLogger.info(logTag, "send statistics log finished");
                } else {
                    FileLogger.error(logTag, "test: in sendStatisticLog, response: "+rescode);
                }
            } finally {
                connection.disconnect();
            }

        } catch (IOException e) {
            // Network and stream failures end here; the report is dropped after logging.
            FileLogger.error(logTag, "test: in sendLog, recv code is error: " + e.getMessage());
        } catch (Exception e) {
            // Any other exception, such as a JSONException or an out-of-range index from the
            // joins, is logged the same way.
            FileLogger.error(logTag, "test: in sendLog, recv code is error2: " + e.getMessage());
        }
    }
}
