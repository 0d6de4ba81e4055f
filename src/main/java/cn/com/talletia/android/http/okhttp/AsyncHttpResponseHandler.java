/*
 * Turns HTTP request lifecycle events into Android messages and replays them as overridable
 * callbacks on a looper thread. Each send method packs its event into a Message through
 * sendMessage. That method drops a repeat of the same message type within 12 ms, and drops
 * anything sent after the private looper has stopped. handleMessage unpacks the payload on the
 * receiving thread. If no looper was given, getSendMsgHandler starts one private callback thread,
 * blocks senders until that thread has built the handler, and the finish message later quits that
 * loop. The request and the context are held only weakly, and the request's class name becomes the
 * tag used to cancel it.
 */
package cn.com.talletia.android.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.pack.IRequestCallBack;
import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.android.http.util.ThreadUtil;

import java.lang.ref.WeakReference;

/**
 * Subclasses override the on* hooks. The default onSuccess and onFailure overloads each call the
 * next shorter form, so overriding any one level of the chain still receives the call.
 */
public class AsyncHttpResponseHandler implements IRequestCallBack{

	/**
	 * okHttp  请求网络错误消息队列的索引
	 */
	protected static final int FAILURE_MESSAGE = 1;
	
	/**
	 * okHttp 请求网络开始消息队列的索引
	 */
	protected static final int START_MESSAGE = 2;
	
	/**
	 * okHttp 请求网络结束消息队列的索引
	 */
	protected static final int FINISH_MESSAGE = 3;
	
	/**
	 * okHttp 请求取消消息队列的索引
	 */
	protected static final int CANCEL_MESSAGE = 4;
	
	/**
	 * okHttp 请求网络正在获取数据消息队列的索引
	 */
	protected static final int SUCCESS_PROGRESS_MESSAGE = 5;
	
	/**
	 * okHttp 请求网络成功消息队列的索引
	 */
	protected static final int SUCCESS_MESSAGE = 0;

	/**
	 * 发送消息的最小时间间隔,防止连续抖动
	 */
	private static final long msgDelayedSpace = 12;
	
	/**
	 * 最后一个消息的发送or结束时间
	 */
	private long lastMsgSendTime;
	
	/**
	 * 最后发送的消息的类型
	 */
	private int lastMsgWhat;
	
	/**
	 * 回调消息处理线程的Handler
	 */
	private Handler	handler;
	
	/**
	 * 回调线程handler的looper，用以通过此looper新建回调线程的handler
	 */
	private Looper callBackLooper;
	
	/**
	 * 此请求的标记,用以取消需要
	 */
	protected String requestTag = TAG;
	
	/**
	 * 上下文的弱引用.因为发送异步消息,所以需要的一个弱引用来判断context是否被回收了,防止handler取消失败,引起内存泄露
	 */
	protected WeakReference<Context> mContextRef;
	
	/**
	 * 当前的request的弱引用,防止内进泄露
	 */
	protected WeakReference<BaseHttpRequest> requestFutureRef;
	
	/**
	 * 回调消息接收的线程
	 */
	private Thread mCallBackThread;
	
	/**
	 * 指明当前的返回消息是否消费完成
	 */
	private boolean	isLooperOver = false;
	
	/**
	 * 主线程的handler
	 */
	Handler mainLooperHandler;
	
	/**
	 * 输出日志用的TAG
	 */
	protected static final String	TAG = "ResponseHandler";
	
	/**
	 * 此次请求的Body长度(通常准备Http的返回Html Element时期补赋值)
	 */
	public long defaultRequestByteSize = -1;
	
	/**
	 * The client reads this when saving a download; a value of 0 or less makes it fall back to its
	 * config's socketBufferSize.
	 */
	public int getBufferSize = HttpManager.SOCKET_BUFFER_SIZE;
	
	/**
	 * 创建一个AsyncHttpResponseHandler,默认视在当前线程中操作的
	 *
	 */
	public AsyncHttpResponseHandler()
	{
		// A null looper means getSendMsgHandler will start its own callback thread on the first
		// send.
		this(null);
	}
	
	/**
	 * 创建一个AsyncHttpResponseHandler.指定握手的looper
	 * 
	 * @param	looper	与Http请求线程握手的线程Looper
	 */
	public AsyncHttpResponseHandler(Looper looper)
	{
		setLooper(looper);
	}
	
	/**
	 * 取消当前Http请求
	 */
	public void cancelRequest()
	{
		// The tag is the request's class simple name, or the default TAG, so it is not unique per
		// call. The cancel message is sent here directly rather than waited for from the network
		// side.
		OkHttpUtils.getInstance().cancelTag(requestTag);
		LogTag.i(TAG, requestTag + " cancelRequest cancel asyncHttpRequest...");
		sendCancelMessage();	
	}
	
	/**
	 * Stays -1 unless assigned. The client only uses it when it is above 0, to stand in for a
	 * missing progress total.
	 */
	public long defaultRequestByteSize(){
		return defaultRequestByteSize;
	}
	
	public int getBufferSize(){
		return getBufferSize;
	}
	
	/**
	 * 返回当前的Http请求
	 * 
	 * @return
	 */
	public BaseHttpRequest getHttpRequest()
	{
		// Null both before setHttpRequest is called and after the weakly held request has been
		// collected.
		return (requestFutureRef != null) ? requestFutureRef.get() : null;
	}
	
	/**
	 * 获取接收原声消息句柄的Context
	 * 
	 * @return
	 */
	public Context getNativeContext()
	{
		return (mContextRef != null) ? mContextRef.get() : null;
	}
	
	public String getRequestTag()
	{
		return requestTag;
	}

	/**
	 * 创建一个消息发送的handler,线程由指定的looper获取,如果没有设置外界looper,则自己独自创建一个线程
	 * 注意:Looper创建的线程,请在所有消息接收完毕之后释放这个子线成
	 * 
	 * @return
	 */
	protected synchronized Handler getSendMsgHandler() {
		// The handler is created lazily on the first send. This method is synchronized, so
		// concurrent first senders cannot start two callback threads.
		if(handler ==null){

			// Set up a handler to send messages
			if (callBackLooper != null) {
				// With an external looper the handler is ready at once. The FINISH case never
				// quits this loop, because mCallBackThread stays null.
				handler = new Handler(callBackLooper) {
					@Override
					public void handleMessage(Message msg) {
						AsyncHttpResponseHandler.this.handleMessage(msg);
					}
				};
			} else {
				// 如果没有指定外界指定Looper,这创建该handler控制器,
				// 进行回调接收返回消息的处理,所在的控制线程
				if (mCallBackThread == null) {
					mCallBackThread = new Thread() {

						@Override
						public void run() {
							// 在回调线程中创建Looper
							Looper.prepare();

							// This Handler is built after Looper.prepare, so it binds to this
							// thread's looper rather than the caller's.
							handler = new Handler() {
								public void handleMessage(Message msg) {
									AsyncHttpResponseHandler.this
											.handleMessage(msg);

									super.handleMessage(msg);
								}
							};
							// Wakes the senders waiting in getSendMsgHandler.
							synchronized (AsyncHttpResponseHandler.this) {
								// Notifying under the same monitor is required. Waiting senders
								// released it in wait() and re-acquire it before seeing the new
								// handler.
								AsyncHttpResponseHandler.this.notifyAll();
							}

							// 返回消息消费完,Looper停止
							Looper.loop();
							// Looper.loop returns only after the FINISH case quits it.
							// isLooperOver then makes sendMessage drop later events, and because
							// handler stays non-null, no second thread is started.
							isLooperOver = true;
							handler.removeCallbacksAndMessages(null);
							mCallBackThread = null;
						}

					};
					mCallBackThread.start();
				}

				// 等待回调线程创建handler
				while (handler == null) {
					// wait() releases this object's lock so the callback thread can enter its
					// synchronized block. The loop re-checks after every wakeup, and an interrupt
					// is only printed before waiting again.
					try {
						// The handler field is assigned on the new thread, which notifies once it
						// is set. Later senders wait here too until then.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return handler;		
	}

	/**
	 * 错误回调的处理，该方法运行在Looper所在的线程中
	 * 
	 * @param error
	 * @param responseBody
	 */
	protected void handleFailureMessage(Throwable error, String responseBody) {
		onFailure(error, responseBody);
	}

	/**
	 * 消息处理的，该方法运行在Looper所在的线程中
	 * 
	 * @param msg 消息
	 */
	protected final void handleMessage(Message msg) {
		Object[] response;
		// Each case casts msg.obj to the Object[] layout its send method built: success is
		// {Integer status, BaseHeader[] headers, String body}, failure is {Throwable, String
		// body}, and progress is {Boolean done, Long current, Long total}.
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			handleSuccessMessage(((Integer) response[0]).intValue(),
					(BaseHeader[]) response[1], (String) response[2]);
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			handleFailureMessage((Throwable) response[0], (String) response[1]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			// onFinish runs first; quitting the looper afterwards discards any messages still
			// queued behind it.
			onFinish();

			// 如果当前使用的是统一接收消息的线程，
			if (mCallBackThread != null && handler != null) {
				// 后再使用looper的控制器quit消息循环
				handler.getLooper().quit();
			}
			break;
		case CANCEL_MESSAGE:
			onCancel();
			break;
		case SUCCESS_PROGRESS_MESSAGE:
			response = (Object[]) msg.obj;
			onSuccessProgress((Boolean)response[0],(Long) response[1],(Long) response[2]);
		}
	}

	/**
	 * 成功回调的处理，该方法运行在Looper所在的线程中
	 * 
	 * @param statusCode
	 * @param response
	 */
	protected void handleSuccessMessage(int statusCode, BaseHeader[] headers,String response) {
		onSuccess(statusCode, headers, response);
	}

	/**
	 * 请求取消时的回调方法
	 */
	public void onCancel() {

	}

	/**
	 * 当前请求网络连接或传输失败时的回调方法,该方法已弃用,使用验证重载的{@link onFailure(Throwable,String)}
	 * 
	 * @param ex
	 */
	@Deprecated
	public void onFailure(Throwable ex) {

	}

	/**
	 * 当前请求网络连接或传输失败时的回调方法
	 * 
	 * @param error
	 * @param responseBody 错误信息
	 */
	public void onFailure(Throwable error, String responseBody) {
		onFailure(error);
	}

	/**
	 * 当前请求网络连接或传输结束(含成功,取消,失败)时回调的方法
	 */
	public void onFinish() {

	}

	/**
	 * 当前请求网络连接或传输开始时的回调方法
	 */
	public void onStart() {

	}

	/**
	 * 当前请求网络连接或传输成功时的回调方法
	 * 
	 * @param content 返回的内容
	 */
	public void onSuccess(String content) {

	}

	/**
	 * 当前请求网络连接或传输成功时的回调方法
	 * 
	 * @param statusCode
	 * @param content 返回的内容
	 */
	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onSuccess(int statusCode, BaseHeader[] headers,String content) {
		onSuccess(statusCode, content);
	}
	
	public void onSuccessProgress(boolean done,long current,long total) {

	}


	public void runInMainLooper(Runnable task) {
		// The Handler returned by ThreadUtil is kept so the next call can pass it back in. The
		// context it receives may be null once collected.
		mainLooperHandler = ThreadUtil.runInMainLooper(getNativeContext(),mainLooperHandler,task);
	}
	
	/**
	 * 发送请求取消的消息,此方法和 {@link cancelRequest()} 内部都有使用
	 */
	protected void sendCancelMessage() {
		sendMessage(CANCEL_MESSAGE, null);
	}

	/**
	 * 发送请求失败的消息
	 * 
	 * @param error 错误捕获对像
	 * @param responseBody 返回的内容（可空）
	 */
	protected void sendFailureMessage(Throwable error, String responseBody) {
		sendMessage(FAILURE_MESSAGE, new Object[] { error, responseBody });
	}

	/**
	 * 发送请求结束的消息
	 */
	protected void sendFinishMessage() {
		sendMessage(FINISH_MESSAGE, null);
	}

	/**
	 * 发送按照自定义类型的回调消息
	 * 
	 * @param responseMessage 返回消息的类型，例如{@link AsyncHttpResponseHandler#FINISH_MESSAGE}
	 * @param data 消息的内容
	 */
	protected synchronized void sendMessage(int responseMessage, Object data) {
		// 判断Looper是不是在消费数据
		if (getSendMsgHandler() == null || isLooperOver) {
			// Events after the private loop has ended are ignored, since no thread would process
			// them.
			return;
		}

		// obtain消息,设置消息的类型和event
		Message msgContent = getSendMsgHandler().obtainMessage(responseMessage,data);

		// Example: two progress messages at 1000 ms and 1008 ms differ by 8, which is below 12, so
		// the second is dropped. A finish message right after a progress message is kept, because
		// its what differs.
		long nowTime = System.currentTimeMillis();
		if (msgContent.what == lastMsgWhat
				&& Math.abs(nowTime - lastMsgSendTime) < msgDelayedSpace) {
			// 如果同类消息发送的间隔太小,则直接返回,就不发该条消息了
			return;
		}
		lastMsgSendTime = nowTime;
		lastMsgWhat = msgContent.what;
		getSendMsgHandler().sendMessage(msgContent);
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	protected synchronized void sendMessage(Message msg) {
		// Unlike the other overload, this one does not check isLooperOver, and it records the time
		// and type before checking for a handler.
		long nowTime = System.currentTimeMillis();
		if (msg.what == lastMsgWhat && Math.abs(nowTime - lastMsgSendTime)< msgDelayedSpace) {
			return;
		}
		lastMsgSendTime = nowTime;
		lastMsgWhat = msg.what;
		if (getSendMsgHandler() != null) {
			getSendMsgHandler().sendMessage(msg);
		}
	}

	/**
	 * 发送网络连接开始的消息
	 */
	protected void sendStartMessage() {
		sendMessage(START_MESSAGE, null);
	}

	/**
	 * 发送网络连接成功的消息
	 * 
	 * @param statusCode HTML状态码
	 * @param headers HTML response Headers
	 * @param responseBody 返回的内容
	 */
	protected void sendSuccessMessage(Integer statusCode,BaseHeader[] headers, String responseBody) {
		sendMessage(SUCCESS_MESSAGE, new Object[] { statusCode, headers,responseBody });
	}

	public void sendSuccessProgressMessage(boolean done, final long current,final long total) {
		// Boxed so that handleMessage's Boolean and Long casts match.
		sendMessage(SUCCESS_PROGRESS_MESSAGE,new Object[]{Boolean.valueOf(done) ,Long.valueOf(current), Long.valueOf(total)});
	}

	public void setHttpRequest(BaseHttpRequest httpRequest) {

		// A null request falls back to the default TAG. It still stores a WeakReference to null,
		// so getHttpRequest returns null.
		requestTag = (httpRequest != null) ? httpRequest.getClass().getSimpleName() : TAG;
		this.requestFutureRef = new WeakReference<BaseHttpRequest>(httpRequest);
	
	}

	public void setLooper(Looper looper) {
		// This only matters before the first send; once the handler exists, the looper is not
		// consulted again.
		this.callBackLooper = looper;
	}
	
	/**
	 * 设置Native的Activity(弱引用)
	 * @param context
	 */
	
	public void setNativeContext(Context context) {
		// Held weakly, so getNativeContext returns null after the context has been collected.
		this.mContextRef = new WeakReference<Context>(context);
	}

}
