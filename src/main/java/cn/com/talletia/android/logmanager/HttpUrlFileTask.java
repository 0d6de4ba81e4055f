/*
 * Uploads one file, plus optional string fields, as a multipart/form-data POST on a background
 * task, and reports progress and the outcome through an HttpCallBack. doInBackground writes the
 * request body by hand with a fixed boundary and streams the file in chunks. It returns either the
 * response text or the exception that ended the request. onPostExecute then turns that returned
 * object into onFailure or onSuccess. The field code carries the HTTP status from the background
 * step to onPostExecute. A text copy of the body is built only for logging.
 */
package cn.com.talletia.android.logmanager;

import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 封装了URL和异步的文件上传请求类
 * 
 */
public class HttpUrlFileTask extends TaskExecutor<Object, Object, Object> {

	private final String TAG = HttpUrlFileTask.class.getSimpleName();
	private FileParams params;
	private long fileLength;
	private HttpCallBack callback;
	private HttpConfig config;
	private File file;
	/**
	 * Set from getResponseCode in doInBackground and read in onPostExecute. It stays 0 if the
	 * request fails before any response arrives.
	 */
	private int code;

	// 网络请求的构造方法,把参数一一进行映射
	public HttpUrlFileTask(FileParams params, HttpCallBack callback,
			long fileLength, File file) {
		this.callback = callback;
		this.params = params;
		this.fileLength = fileLength;
		this.file = file;
		config = new HttpConfig();
	}

	/**
	 * 关闭所有非空的流
	 */
	public static void closeIO(Closeable... closeable) throws Exception {
		// A null or empty argument list does nothing, and null entries are skipped, so callers can
		// pass streams that were never opened.
		if (null == closeable || closeable.length <= 0) {
			return;
		}
		for (Closeable cb : closeable) {
			try {
				if (null == cb) {
					continue;
				}
				cb.close();
			} catch (IOException e) {
				// The IOException is wrapped in a plain Exception, which ends the loop, so any
				// streams after the failing one are not closed by this call.
				throw new Exception(HttpUrlFileTask.class.getClass().getName(),
						e);
			}
		}
	}

	/**
	 * urls[0] is the target URL. The return value is the response StringBuilder on status 200, or
	 * else the IOException or MalformedURLException that ended the request.
	 */
	@Override
	protected Object doInBackground(Object... urls) {
		HttpURLConnection urlConn = null;
		// 建立输出流，用于写入参数
		DataOutputStream outStream = null;
		BufferedReader reader = null;
		DataInputStream fStream = null;
		// formatData mirrors the body as text for the log only and is never sent.
		StringBuffer formatData = new StringBuffer();

		try {
			URL url = new URL(urls[0].toString());
			LogTools.e(TAG, "doInBackground------------>" + url);
			// 打开连接
			urlConn = (HttpURLConnection) url.openConnection();
			// 设置连接参数
			urlConn.setDoOutput(true); // 使用 URL 连接进行输出
			urlConn.setDoInput(true); // 使用 URL 连接进行输入
			urlConn.setUseCaches(false); // 忽略缓存
			urlConn.setRequestMethod("POST"); // 设置URL请求方法
			urlConn.setReadTimeout(config.getReadTimeout());
			urlConn.setConnectTimeout(config.getConnectTimeOut());
			urlConn.setRequestProperty("Charset", config.getCharSet());// 设置编码语言

			urlConn.setRequestProperty("Accept-Charset", config.getCharSet());
			urlConn.setInstanceFollowRedirects(true); // 设置此 HttpURLConnection
														// 实例是否应该自动执行 HTTP 重定向

			// 设置请求头参数
			// 边界对象，用于分割不同的输入项
			String BOUNDARY = "*****";
			// 设置请求的格式类型
			urlConn.setRequestProperty("connection", "Keep-Alive");// 一直保持连接
			urlConn.setRequestProperty("Content-Type", config.getCharSet()); // 传输内容的格式编码，（用于说明内容类型）

			// This call replaces the Content-Type set just above, so the header actually sent is
			// multipart with the boundary.
			urlConn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);// 传输内容的格式编码，（用于说明内容类型）

			// 建立输出流，并写入数据
			outStream = new DataOutputStream(urlConn.getOutputStream());

			// 将表单中的参数写入到字符串

			/*
			 * 1.第一行为标识信息:以"--"开始，后接边界； 2.第二行为上传文件的信息：
			 * content-disposition，含参数名和文件名，之后有一个空行
			 * 3.然后就是文件的内容，最后有一个换行 4.最后一行为结束标识，
			 * 即"--"加边界再加"--"，表示整个表单的内容结束。
			 */
			if (params != null) {
				// Each field becomes one part: the boundary line, a Content-Disposition line with
				// the name, a blank line, the value and a CRLF. For example, key uid with value 7
				// gives "--*****", the name line, an empty line, then "7". The bytes use the
				// platform default charset.
				for (String key : params.getUrlParams().keySet()) {
					String value = (String) params.getUrlParams().get(key);
					formatData.append("--" + BOUNDARY + "\r\n");
					formatData.append("Content-Disposition: form-data; name=\""
							+ key + "\"" + "\r\n");
					formatData.append("\r\n");
					formatData.append(value);
					formatData.append("\r\n");
				
					outStream.write(("--" + BOUNDARY + "\r\n").getBytes());
					outStream
							.write(("Content-Disposition: form-data; name=\""
									+ key + "\"" + "\r\n").getBytes());
					outStream.write(("\r\n").getBytes());// 第二行有一个空行
					outStream.write((value).getBytes());
					outStream.write(("\r\n").getBytes()); // End of Content

				}
			}

			// 请求正文信息

			// 第一部分：
			outStream.write(("--" + BOUNDARY + "\r\n").getBytes());
			// The file part is always named File, and its file name is URL-encoded as UTF-8, so "a
			// b.txt" is sent as "a+b.txt".
			outStream
					.write(("Content-Disposition: form-data; name=\"File\";"
							+ "filename=\"" + URLEncoder
							.encode(file.getName(), "UTF-8") + "\"" + "\r\n")
							.getBytes());

			outStream.write(("\r\n").getBytes());// 第二行有一个空行

			// The logged copy uses the raw file name as the part name, so the log differs from the
			// bytes actually sent.
			formatData.append("--" + BOUNDARY + "\r\n");
			formatData.append("Content-Disposition: form-data; name=\""
					+ file.getName() + "\"" + "\r\n");
			formatData.append("\r\n");

			fStream = new DataInputStream(new FileInputStream(file));
			int bytes = 0;
			long count=0;
			byte[] bufferOut = new byte[5120];
			// 判断文件类型
			boolean isTxtFile = file.getName().contains("txt");
			
			LogTools.d(TAG, "\u662f\u5426\u662ftxt\u6587\u6863------------------->"+isTxtFile);
			// 注意：文件数据一次没法读取，需要循环读取
			while ((bytes = fStream.read(bufferOut)) != -1) {
				if (isTxtFile) {
					String response = new String(bufferOut, 0, bytes, "utf-8");
					outStream.write(bufferOut, 0, bytes);
					formatData.append(response);
				} else {
					outStream.write(bufferOut, 0, bytes);
					formatData.append(new String(bufferOut, 0, bytes));
				}
				count+=bytes;
				// Progress is published per chunk as (fileLength, bytes so far). With full
				// 5120-byte reads, a 12000-byte file reports 5120, 10240 and then 12000.
				if(callback.isProgress()){
					publishProgress(fileLength,count); 
				}
			}
			// 在每次写完一个文件的时候进行一次正文数据的换行
			outStream.write(("\r\n").getBytes());

			// 写结束标记
			outStream.write(("--" + BOUNDARY + "--" + "\r\n").getBytes());
			formatData.append("--" + BOUNDARY + "--" + "\r\n");
			formatData.append("\r\n");
			// Calling getResponseCode completes the request and waits for the status line.
			code = urlConn.getResponseCode();
			// 最后--不能忽略，结束整个表单数据传输
			LogTools.w(TAG, "\u4e0a\u4f20\u6587\u4ef6 : " + formatData.toString() + "\n--------\n");
			// 建立输入流，取得服务器端的返回
			StringBuilder responseBuffer = null;
				// Any other status is returned as an IOException, so onFailure reports the code.
				if (code == 200) {
					reader = new BufferedReader(new InputStreamReader(
							urlConn.getInputStream())); // 读字符串存入StringBuilder
					responseBuffer = new StringBuilder();
					char[] buffer = new char[1024];
					int length;
					while ((length = reader.read(buffer)) != -1) {
						responseBuffer.append(buffer, 0, length);
					}
				} else {
					// A non-200 status is returned as an IOException, and onPostExecute reports it
					// together with the stored code.
					return new IOException("HTTP " + code);
				}
			LogTools.d(TAG, "respond----------\u300b" + responseBuffer);
			return responseBuffer;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Exceptions are returned rather than thrown so that onPostExecute can dispatch them
			// to the callback.
			return e;
		} catch (IOException e) {
			e.printStackTrace();
			return e;
		} finally {
			try {
				urlConn.disconnect();
				// closeIO skips streams that are still null, for example reader when the status
				// was not 200.
				HttpUrlFileTask.closeIO(outStream, fStream, reader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 处理响应结果
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// This check must come first because MalformedURLException is a subclass of IOException. A
		// bad URL is reported with the fixed code 3721.
		if (result instanceof MalformedURLException) {
			callback.onFailure((Throwable) result, 3721, "URL\u9519\u8bef");
		} else if (result instanceof IOException) {
			callback.onFailure((Throwable) result, code, "IO\u9519\u8bef");
		} else {
			// At this point the result is the StringBuilder built for a 200 response.
			callback.onSuccess(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values); 
		Log.d("Log-Upload","values[0] = "+values[0]+"values[1] = "+values[1]);
		// The values come from publishProgress(fileLength, count), which autoboxes both as Long,
		// so these casts hold.
		callback.onLoading((Long)values[0], (Long)values[1]);
	}
}
