package com.talletia.ucsp.framework.net.http;

import com.talletia.ucsp.framework.util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

/**
 * Http 请求客户端类。
 */
public class HttpClient {

    /**
     * Http 客户端委托。
     */
    public interface HttpClientDelegate {
        /**
         * POST 请求应答回调。
         * @param client HTTP Client 实例。
         * @param response 服务器返回内容。
         * @param tag 自定义标识。
         */
        void onHttpClientPostResponse(HttpClient client, String response, int tag);
        /**
         * GET 请求应答回调。
         * @param client HTTP Client 实例。
         * @param response 服务器返回内容。
         * @param tag 自定义标识。
         */
        void onHttpClientGetResponse(HttpClient client, String response, int tag);
    }

    /**
     * Used only to encode request parameters. Responses are read with the platform default
     * charset.
     */
    private String __defaultEncoding = "UTF-8";

    /**
     * Passed to setReadTimeout, which takes milliseconds, so the default is 10 s.
     */
    private int __defaultReadTimeout = 10 * 1000;

    private final String __host;

    private final int __port;

    /**
     * The async methods take their own tag argument and do not read this field.
     */
    public int tag = -1;

    /**
     * 默认端口80
     * @param host Http 服务器主机地址
     */
    public HttpClient(String host) {
        this(host, 80);
    }

    /**
     * 构造函数
     * @param host Http 服务器主机地址
     * @param port Http 服务器主机端口
     */
    public HttpClient(String host, int port) {
        __host = host;
        __port = port;
    }

    /**
     * 拼接主机地址
     * @param path URL 路径
     * @return 完成的客户端请求地址
     */
    protected String _urlRquestPath(String path) {
        String urlRequestPath = "http://" + __host;
        if (__port > 0 && 80 != __port) {
            urlRequestPath += ":" + __port;
        }
        urlRequestPath += "/" + path;
        return urlRequestPath;
    }

    /**
     * 同步发起GET请求
     * @param path URL 路径
     * @param parameters 请求参数
     * @return 请求应答内容
     */
    public String get(String path, Map<String, String> parameters) {

        HttpURLConnection urlConnection = null;

        try {
            // The "?" is always appended, even when there are no parameters.
            urlConnection = getUrlConnection(_urlRquestPath(path) + "?"
                    + HttpUtil.getParameters(parameters, getEncoding()));
            // Get 方法无需配置请求头，默认请求方法为 GET
            urlConnection.connect();

            // Gives null for a non-200 status and for I/O errors alike, so callers cannot tell
            // them apart.
            return getResponseString(urlConnection);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * 异步发起GET请求
     * @param path URL 路径
     * @param parameters 请求参数
     * @param delegate 请求委托回调
     * @param tag 自定义标识
     */
    public void getAsync(final String path, final Map<String, String> parameters,
                         final HttpClientDelegate delegate, final int tag) {

        final HttpClient thisClient = this;

        // Each call starts a new thread. The delegate runs on that thread, not the caller's, and
        // may receive null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = get(path, parameters);

                // Callback delegate.
                if (null != delegate) {
                    delegate.onHttpClientGetResponse(thisClient, response, tag);
                }
            }
        }).start();
    }

    /**
     * 返回数据默认编码
     * @return 编码格式
     */
    public String getEncoding() {
        return __defaultEncoding;
    }

    /**
     * 返回连接默认读取超时。
     * @return 连接超时时长
     */
    public int getReadTimeout() {
        return __defaultReadTimeout;
    }

    /**
     * 以字符串样式获取服务器应答。
     * @param urlConnection 客户端链接
     * @return 字符串样式获取服务器应答。
     * @throws IOException 一般由服务器主动抛出
     */
    public String getResponseString(HttpURLConnection urlConnection) throws IOException {

        InputStreamReader in = null;
        try {
            // 获取服务器应答状态
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                return null;
            }

            // 以流的形式获取服务端应答数据。
            in = new InputStreamReader(urlConnection.getInputStream());

            // 以字符串形式解析服务端应答数据。
            String response = "";
            BufferedReader reader = new BufferedReader(in);
            for (String line; (line = reader.readLine()) != null;) {
                // Every line gets "\n", including the last, so "a\r\nb" becomes "a\nb\n".
                response += line + "\n";
            }

            return response;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                // An IOException from close propagates to the caller, because this finally does
                // not catch it.
                in.close();
            }
        }

        return null;
    }

    /**
     * 获取 HTTP 连接
     * @param url URL 路径
     * @return 客户端链接
     */
    public HttpURLConnection getUrlConnection(String url) {

        HttpURLConnection urlConnection = null;
        try {
            URL requestUrl = new URL(url);
            // openConnection does not connect yet, so the method and headers can still be set
            // afterwards.
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            urlConnection.setReadTimeout(__defaultReadTimeout);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return urlConnection;
    }

    /**
     * 同步发起POST请求
     * @param path URL 路径
     * @param parameters 请求参数
     * @return 请求应答内容
     */
    public String post(String path, Map<String, String> parameters) {

        HttpURLConnection urlConnection = null;
        OutputStream out = null;

        try {
            urlConnection = getUrlConnection(_urlRquestPath(path));
            String postParams = HttpUtil.getParameters(parameters, __defaultEncoding).toString();

            String contentType = "application/x-www-form-urlencoded";
            // The length uses the same default-charset getBytes() as the write below, so the
            // header matches the body bytes.
            setupPostConnection(urlConnection, contentType, postParams.getBytes().length);

            // This connects implicitly, so setupPostConnection must run first: headers and method
            // cannot change after connecting.
            out = urlConnection.getOutputStream();

            out.write(postParams.getBytes());

            return getResponseString(urlConnection);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * 异步发起POST请求
     * @param path URL 路径
     * @param parameters 请求参数
     * @param delegate 请求委托回调
     * @param tag 自定义标识
     */
    public void postAsync(final String path, final Map<String, String> parameters,
                          final HttpClientDelegate delegate, final int tag) {

        final HttpClient thisClient = this;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = post(path, parameters);

                // Callback delegate.
                if (null != delegate) {
                    delegate.onHttpClientPostResponse(thisClient, response, tag);
                }
            }
        }).start();
    }

    /**
     * 设置数据默认编码。
     * @param encoding 编码格式
     */
    public void setEncoding(String encoding) {
        __defaultEncoding = encoding;
    }

    /**
     * 设置连接默认读取超时。
     * @param readTimeout 连接超时时长
     */
    public void setReadTimeout(int readTimeout) {
        __defaultReadTimeout = readTimeout;
    }

    /**
     * 设置POST请求头信息
     * @param urlConnection 客户端链接
     * @param contentType 请求头类型
     * @param contentLength 请求数据长度
     * @throws ProtocolException 协议格式错误，具体Http RFC
     */
    public void setupPostConnection(HttpURLConnection urlConnection, String contentType, int contentLength)
            throws ProtocolException {

        if (null != urlConnection) {
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply makes post return null.
            urlConnection.setInstanceFollowRedirects(false);

            // Throws ProtocolException if the connection has already been made, which is why the
            // method declares it.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", contentType); // post
            urlConnection.setRequestProperty("Content-Length", String.valueOf(contentLength));
        }
    }
}
