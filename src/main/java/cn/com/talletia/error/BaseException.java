/*
 * Runtime exception carrying an optional error code, payload data, message arguments and a type
 * tag, with fluent setters that return the same instance for chaining. Every constructor ends by
 * calling init, which subclasses override to set their own defaults. A flag decides whether the
 * stack is walked when the trace is filled and whether getStackTrace reports anything.
 */
package cn.com.talletia.error;

public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 2332608236621015980L;

    public BaseException(ErrorCode errorCode) {
        super();
        this.errorCode = errorCode;
        init();
    }

    public BaseException(ErrorCode errorCode, Object data) {
        super();
        this.data = data;
        this.errorCode = errorCode;
        init();
    }

    public BaseException(ErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        init();
    }

    public BaseException(ErrorCode errorCode, Object[] msgArgs) {
        super();
        this.errorCode = errorCode;
        this.msgArgs = msgArgs;
        init();
    }

    public BaseException(ErrorCode errorCode, Object[] msgArgs, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        this.msgArgs = msgArgs;
        init();
    }

    public BaseException(String message) {
        super(message);
        init();
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        init();
    }

    public BaseException(Throwable cause) {
        super(cause);
        init();
    }

    public BaseException data(String data) {
        this.data = data;
        return this;
    }

    public BaseException errorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * When the flag is off, skips walking the stack and returns this unchanged.
     */
    @Override
    public Throwable fillInStackTrace() {
        if (withStacker) {
            return super.fillInStackTrace();
        } else
            return this;
    }

    public Object getData() {
        return data;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return errorCode != null ? "Un Set Msg" : getMessage();
    }

    public Object[] getMsgArgs() {
        return msgArgs;
    }

    /**
     * Returns an empty array whenever the flag is off, whatever trace the superclass holds.
     */
    @Override
    public StackTraceElement[] getStackTrace() {
        if (!withStacker()) {
            return new StackTraceElement[0];
        } else
            return super.getStackTrace();
    }

    public String getType() {
        return type;
    }

    /**
     * Runs at the end of every constructor, after this class's field initializers but before any
     * subclass instance fields are set, so an override sees those fields unset unless they are
     * constants.
     */
    protected void init() {
        withStacker = true;
    }

    public BaseException msgArgs(Object[] msgArgs) {
        this.msgArgs = msgArgs;
        return this;
    }

    public BaseException type(String type) {
        this.type = type;
        return this;
    }

    public BaseException withStacker(boolean stacker) {
        withStacker = stacker;
        return this;
    }

    public boolean withStacker() {
        return withStacker;
    }

    private Object data;
    private ErrorCode errorCode;
    private Object[] msgArgs;
    /**
     * Default tag handed to dispatcher listeners as the type; subclasses replace it in init.
     */
    private String type = "Base-";
    private boolean withStacker = true;
}
