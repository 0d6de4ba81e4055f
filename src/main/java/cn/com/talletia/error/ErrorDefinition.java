/*
 * Concrete error code holding a number, a category text and an optional handler. Its factory
 * methods build a BusinessException for itself, pass it through the dispatcher, and return it for
 * the caller to throw.
 */
package cn.com.talletia.error;

public class ErrorDefinition implements ErrorCode {
    public final String ER_TAG = "ErrorCode";
    public final String ER_FRONT = "Error: ";
    public final String ER_SPACE = " : ";
    public final String MESSAGE_UNKOWN = "UnkownMessage";

    public ErrorDefinition(int code) {
        this.code = code;
    }

    public ErrorDefinition(int code, String category) {
        this.code = code;
        this.category = category;
    }

    public ErrorDefinition(int code, String category, ErrorHandler handler) {
        this.code = code;
        this.category = category;
        this.handler = handler;
    }

    public ErrorDefinition(ErrorDefinition node) {
        this.code = node.code;
        this.category = node.category;
        this.handler = node.handler;
    }

    /**
     * Appends the text to the stored category and keeps the result, so calls accumulate: category
     * "Net" with "timeout" becomes "Net : timeout", and a later call with "reset" gives "Net :
     * timeout : reset".
     */
    public String buildCategoryDefWithInfo(String info) {
        if (category == null) {
            category = getClass().getSimpleName();
        }
        category = category.concat(ER_SPACE).concat(info);
        return category;
    }

    public BaseException exception(String msg) {
        return exception(msg, null);
    }

    /**
     * A null message becomes the unknown placeholder; without a cause the message is stored as the
     * exception's data, while with a cause only the cause is kept.
     */
    public BaseException exception(String msg, Throwable cause) {
        if (msg == null)
            msg = MESSAGE_UNKOWN;

        category = buildCategoryDefWithInfo(msg);
        if (cause == null)
            return ErrorDispatcher.dispatch(new BusinessException(this, msg));
        else
            return ErrorDispatcher.dispatch(new BusinessException(this, cause));
    }

    /**
     * The cause must not be null, since its message is read before delegating.
     */
    public BaseException exception(Throwable cause) {
        return exception(cause.getMessage(), cause);
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int getCode() {
        return code;
    }

    public ErrorDefinition handler(ErrorHandler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public ErrorHandler handler() {
        return handler;
    }

    public int code;
    /**
     * Defaults to the runtime class's simple name, so a subclass instance starts with its own
     * name.
     */
    public String category = getClass().getSimpleName();
    public ErrorHandler handler;
}
