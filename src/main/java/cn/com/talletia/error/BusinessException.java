package cn.com.talletia.error;

/**
 * Thrown via ErrorDefinition.exception; its type is always set to "B-".
 */
public class BusinessException extends BaseException {
    public BusinessException(ErrorCode errorCode, Object data) {
        super(errorCode, data);
    }

    public BusinessException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    @Override
    protected void init() {
        super.init();
        type(typePrefix);
    }

    // A constant, so it is already set when the superclass constructor calls init().
    private static final String typePrefix = "B-";
}
