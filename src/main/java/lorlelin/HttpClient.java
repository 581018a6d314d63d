/*
 * Synchronous HTTP helpers built on one shared OkHttpClient whose timeouts come from HttpConfig.
 * Each request method builds an okhttp Request and hands it to executeRequest, which blocks and
 * returns the Response, or null on an IOException. The body can be a GET with no body, raw JSON
 * text, a JSON object made from a map, a body supplied by BaseRequest2, or a multipart form.
 * Multipart bodies come from walking a map whose values may be plain values, Files, Lists or
 * arrays, recursing into nested collections. Tagged requests can be cancelled with cancelByTag.
 */
package lorlelin;

import android.util.ArrayMap;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ================================================
 * HttpClient 网络请求工具
 * ================================================
 */
public class HttpClient {

    /**
     * One client serves every request, so the connection pool and the dispatcher that cancelByTag
     * searches are shared. Connect, read and write timeouts are each 8000 ms from HttpConfig.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(HttpConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * 取消请求
     *
     * @param tag 标记
     */
    public static void cancelByTag(String tag) {
        // Running calls are checked first and queued ones second, so a tagged call is cancelled
        // whether or not the dispatcher has started it yet.
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }

    /**
     * Get请求
     *
     * @param url 链接
     */
    public static Response doGet(String url) {
        Request request = new Request.Builder().url(url).build();

        String logs = "url:" + url;

        // Blocks the calling thread until a response or an error arrives; the result is null when
        // the call fails with an IOException.
        return executeRequest(request);
    }

    /**
     * 请求参数
     */
    private static String buildParamString(ArrayMap<String, Object> map) {
        // Builds a key=value list joined by '#' for the log strings, so {a=1, b=x} gives
        // "a=1#b=x"; a File value appears as its path text.
        StringBuffer sb = new StringBuffer();

        Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();

            sb.append(entry.getKey());//参数key
            sb.append("=");
            sb.append(entry.getValue());//参数value
            sb.append("#");
        }
        // Drops the trailing '#'; the length check stops an empty map from deleting at index -1.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static Response postText(String url, String params) {
        String log = "url:" + url + " - param:" + params;
        // params is sent unchanged under the JSON media type; nothing here checks that it is valid
        // JSON.
        RequestBody body = RequestBody
                .create(HttpConfig.JSON_MEDIA_TYPE, params);

        Request request = new Request.Builder().url(url).post(body).build();

        return executeRequest(request);
    }


    /**
     * Get请求
     *
     * @param url 链接
     * @param tag 标记
     */
    public static Response getWithTag(String url, String tag) {
        // The tag set here is the value cancelByTag compares with equals.
        Request request = new Request.Builder().url(url).tag(tag).build();

        String logs = "url:" + url + " - tag:" + tag;

        return executeRequest(request);
    }

    /**
     * Post 提交参数（以JSON形式）
     */
    public static Response postForm(String url, ArrayMap<String, String> map) {
        String logs = "url:" + url;

        RequestBody body = buildFormBody(map);

        Request request = new Request.Builder().url(url).post(body).build();
        return executeRequest(request);
    }

    public static Response postRequest(BaseRequest2 request) {

        // Both the URL and the body come from the BaseRequest2 object.
        Request httpRequest = new Request.Builder().url(request.getUrl()).post(request.buildBody()).build();
        return executeRequest(httpRequest);
    }

    /**
     * Post JSON提交
     */
    public static Response postJson(String url, JSONObject json) {
        String params = json.toString();

        String logs = "url:" + url + " - param:" + params;

        RequestBody body = RequestBody.create(
                HttpConfig.JSON_MEDIA_TYPE, json.toString());

        Request request = new Request.Builder().url(url).post(body).build();
        return executeRequest(request);
    }

    /**
     * 构建请求参数
     */
    @SuppressWarnings("unchecked")
    private static RequestBody buildFormBody(ArrayMap map) {
        // Skips null values and turns every key and value into text with String.valueOf, so {id=5,
        // x=null} becomes {"id":"5"}. A null or empty map gives the body {}. If an exception is
        // thrown partway, it is printed and the entries already added are still sent.
        JSONObject params = new JSONObject();

        if (map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) map
                        .entrySet()) {
                    if (entry.getValue() != null) {
                        params.put(String.valueOf(entry.getKey()),
                                String.valueOf(entry.getValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String msg = "param:" + params.toString();

        return RequestBody.create(HttpConfig.JSON_MEDIA_TYPE,
                params.toString());
    }

    /**
     * 执行提交字符串和文件混合的数据
     */
    public static Response postMultipart(String url, ArrayMap<String, Object> map) {
        // A null or empty map sends nothing and returns null, the same value executeRequest
        // returns on failure. For callers, null therefore means either that no request was sent or
        // that it failed.
        if (map != null && map.size() > 0) {

            String logs = "url:" + url + " - param:" + buildParamString(map);

            RequestBody body = buildMultipartBody(map);

            Request request = new Request.Builder().url(url).post(body).build();

            return executeRequest(request);
        }

        return null;
    }

    /**
     * 获取文件类型
     */
    private static String getMimeType(File file) {
        String suffix = getFileExtension(file);

        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        // Returns null when the extension is empty or unknown to MimeTypeMap; addFilePart then
        // builds the file body with no media type.
        return singleton.getMimeTypeFromExtension(suffix);
    }

    /**
     * 提交字符串和文件混合的数据,并带进度反馈
     */
    public static Response postMultipartWithListener(String url, ArrayMap<String, Object> map,
                                                     ProgressListener listener) {
        if (map != null && map.size() > 0) {
            String logs = "url:" + url + " - param:" + buildParamString(map);

            RequestBody body = buildMultipartBody(map);

            // The finished multipart body is wrapped, together with the listener, in
            // ProgressRequestBody, and that wrapper is the body okhttp sends.
            ProgressRequestBody wrapBody = new ProgressRequestBody(body, listener);

            Request request = new Request.Builder().url(url).post(wrapBody).build();

            return executeRequest(request);
        }

        return null;
    }

    /**
     * 执行请求操作
     *
     * @return Response
     */
    private static Response executeRequest(Request request) {
        Response response = null;
        try {
            // execute runs synchronously, so Android forbids calling this on the main thread. Only
            // IOException is caught, including timeouts and cancellation, and it becomes null. A
            // non-null Response can still carry an error status, and its body is left for the
            // caller to read and close.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            String logs = "Exception:" + e.toString();
        }

        return response;
    }

    /**
     * 构建混合数据
     */
    private static RequestBody buildMultipartBody(ArrayMap<String, Object> map) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        Set<Map.Entry<String, Object>> set = map.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Picks the part type from the value's runtime type: List and Object[] values are
            // flattened by the add*Parts helpers, a File becomes a file part, and anything else
            // becomes a text part via String.valueOf. Null values are skipped. For {name=a,
            // pics=[f1, f2]}, the body gets a text part name=a and two file parts both named pics.
            if (entry.getValue() != null) {
                if (entry.getValue() instanceof List<?>) {
                    List list = (List) entry.getValue();
                    addListParts(builder, list, String.valueOf(entry.getKey()));
                } else if (entry.getValue() instanceof Object[]) {
                    Object[] objects = (Object[]) entry.getValue();
                    addArrayParts(builder, objects, String.valueOf(entry.getKey()));
                } else if (entry.getValue() instanceof File) {
                    addFilePart(builder, (File) entry.getValue(),
                            String.valueOf(entry.getKey()));
                } else {
                    builder.addFormDataPart(String.valueOf(entry.getKey()),
                            String.valueOf(entry.getValue()));
                }
            }
        }

        // If every value was null, no part was added, and okhttp's build then throws because a
        // multipart body needs at least one part.
        return builder.build();
    }

    private static void addListParts(MultipartBody.Builder builder, List list, String key) {
        // Walks nested Lists and arrays recursively, and every leaf keeps the outer key, so [[1,
        // 2], 3] under ids gives three text parts named ids. Unlike the top level, null elements
        // are not skipped here and are sent as the text "null".
        for (Object o : list) {
            if (o instanceof List<?>) {
                addListParts(builder, (List) o, key);
            } else if (o instanceof Object[]) {
                addArrayParts(builder, (Object[]) o, key);
            } else if (o instanceof File) {
                addFilePart(builder, (File) o, String.valueOf(key));
            } else {
                builder.addFormDataPart(String.valueOf(key),
                        String.valueOf(o));
            }
        }
    }

    private static void addArrayParts(MultipartBody.Builder builder, Object[] objects, String key) {
        // Does the same walk as addListParts, but for Object[]. The two methods call each other,
        // so lists and arrays may nest in any mix.
        for (Object o : objects) {
            if (o instanceof List<?>) {
                addListParts(builder, (List) o, key);
            } else if (o instanceof Object[]) {
                addArrayParts(builder, (Object[]) o, key);
            } else if (o instanceof File) {
                addFilePart(builder, (File) o, String.valueOf(key));
            } else {
                builder.addFormDataPart(String.valueOf(key),
                        String.valueOf(o));
            }
        }
    }

    private static void addFilePart(MultipartBody.Builder builder, File file, String key) {
        String mimeType = getMimeType(file);
        RequestBody fileBody = RequestBody.create(
                mimeType == null ? null : MediaType.parse(mimeType), file);

        try {
            // The part's file name is URL-encoded, so "my photo.jpg" is sent as "my+photo.jpg". If
            // encoding throws, the current time in milliseconds becomes the file name.
            builder.addFormDataPart(key, URLEncoder.encode(file.getName(), "utf-8"), fileBody);
        } catch (Exception e) {
            builder.addFormDataPart(key, "" + new Date().getTime(), fileBody);
        }
    }

    private static String getFileExtension(File file) {
        String fileName = file.getName();
        String suffix = "";
        int index = fileName.lastIndexOf(".");
        // Takes the text after the last dot, so a.b.jpg gives jpg. A name with no dot, a name
        // starting with its only dot such as .cfg, or a name ending in a dot all give an empty
        // extension.
        if (index > 0) {
            suffix = fileName.substring(index + 1);
        }
        return suffix;
    }
}
