/*
 * Wraps one event of a request (start, progress, success, failure or finish) as a small object
 * that carries up to three typed values plus the request id. Each kind replays itself onto a
 * BaseAsyncHttpResponseHandler through handleResponse. The static factories choose the subclass.
 * The base handleResponse does nothing, so each subclass decides which handler message it sends,
 * and a null handler turns every subclass's handleResponse into a no-op.
 */
package cn.com.talletia.android.http.okhttp;

import okhttp3.Headers;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.util.ConvertUtils;
import cn.com.talletia.android.http.util.Exceptions;
import cn.com.talletia.android.http.util.LogTag;

/**
 * The three slots are filled positionally by the constructors, and any slot that is not given
 * stays null.
 */
public class RxHttpResponse<T, T1, T2> {
    protected T value;
    protected T1 value1;
    protected T2 value2;
    protected int id;

    public RxHttpResponse(int id) {
        this(null, id);
    }

    public RxHttpResponse(T value, int id) {
        this(value, null, id);
    }

    public RxHttpResponse(T value, T1 value1, int id) {
        this(value, value1, null, id);
    }

    public RxHttpResponse(T value, T1 value1, T2 value2, int id) {
        this.value = value;
        this.value1 = value1;
        this.value2 = value2;
        this.id = id;
    }

    /**
     * Empty on purpose as the base case. Subclasses that call super gain nothing from it.
     */
    public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {

    }

    public static SuccessResponse successResponse(String valueString, Headers headers, int id) {
        return new SuccessResponse(valueString, headers, id);
    }

    /**
     * 异常消息
     */
    public static class ExceptionResponse extends RxHttpResponse<Throwable, Void, Void> {

        /**
         * Instantiates a new exception response.
         *
         * @param value the value
         * @param id    the id
         */
        public ExceptionResponse(Throwable value, int id) {
            super(value, id);
        }

        @Override
        public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {
            // A canceled throwable produces a cancel message and then still a failure message with
            // the throwable's message, so the handler receives both.
            if (responseHandler != null) {
                if (Exceptions.isCanceled(value))
                    responseHandler.sendCancelMessage();

                responseHandler.sendFailureMessage(value, value.getMessage());
            }
            super.handleResponse(responseHandler);
        }
    }

    /**
     * 进度消息
     */
    public static class ProgressResponse extends RxHttpResponse<Long, Long, Boolean> {

        /**
         * Instantiates a new progress response.
         *
         * @param value  the value
         * @param value1 the value 1
         * @param value2 the value 2
         * @param id     the id
         */
        public ProgressResponse(Long value, Long value1, Boolean value2, int id) {
            super(value, value1, value2, id);
        }


        @Override
        public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {
            // The fields are reordered for the handler as (done, current, total). For example,
            // progressResponse(512, 2048, false, 3) sends sendSuccessProgressMessage(false, 512,
            // 2048).
            if (responseHandler != null)
                responseHandler.sendSuccessProgressMessage(value2, value, value1);
            super.handleResponse(responseHandler);
        }
    }

    /**
     * 请求到达
     */
    public static class BeforeResponse extends RxHttpResponse<Void, Void, Void> {

        /**
         * Instantiates a new before response.
         *
         * @param id the id
         */
        public BeforeResponse(int id) {
            super(id);
        }

        @Override
        public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {
            // Only defers to the empty base, so a start event sends nothing to the handler.
            super.handleResponse(responseHandler);
        }
    }

    /**
     * 请求结束
     */
    public static class FinishResponse extends RxHttpResponse<Void, Void, Void> {

        /**
         * Instantiates a new finish response.
         *
         * @param id the id
         */
        public FinishResponse(int id) {
            super(id);
        }

        @Override
        public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {

            // Sends the finish message without calling super, which has no effect because the base
            // method is empty.
            if (responseHandler != null)
                responseHandler.sendFinishMessage();
        }
    }

    public static BeforeResponse beforeResponse(int id) {
        return new BeforeResponse(id);
    }

    public static FinishResponse finishResponse(int id) {
        return new FinishResponse(id);
    }

    public static ExceptionResponse exceptionResponse(Throwable value, int id) {
        return new ExceptionResponse(value, id);
    }

    /**
     * Autoboxes the primitive counts into the Long slots: current becomes value and total becomes
     * value1.
     */
    public static ProgressResponse progressResponse(long current, long total, Boolean isDone, int id) {
        return new ProgressResponse(current, total, isDone, id);
    }

    /**
     * 成功消息
     */
    public static class SuccessResponse extends RxHttpResponse<String, Headers, Void> {

        /**
         * Instantiates a new Success response.
         *
         * @param value  the value
         * @param value1 the value 1
         * @param id     the id
         */
        public SuccessResponse(String value, Headers value1, int id) {
            super(value, value1, id);
        }

        @Override
        public void handleResponse(BaseAsyncHttpResponseHandler<?> responseHandler) {
            // Logs the id and name of the thread handling the success, which shows where delivery
            // happens.
            LogTag.i("HttpManager", " onResponse (" + Thread.currentThread().getId() + " : " + Thread.currentThread().getName() + ")");

            // Always reports status 200 whatever the real code was. The headers are turned into a
            // name-to-values map with toMultimap, then converted by ConvertUtils into the array
            // form the handler takes, and the body string is passed along with them.
            if (responseHandler != null)
                responseHandler.sendSuccessMessage(200, ConvertUtils.parseHeaderMapArray2Array(value1.toMultimap()), value);

        }
    }
}
