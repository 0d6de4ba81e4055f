/*
 * Result model for a log upload, made of three nested parts: bo, code and other. Only CodeBean
 * carries data, a code, a message and a message id; BoBean and OtherBean have no fields. Each part
 * stays null until its setter is called.
 */
package com.talletia.truemeet.refact.bean;

public class UploadLogResultInfo {

    private BoBean bo;
    private CodeBean code;
    private OtherBean other;

    public BoBean getBo() {
        return bo;
    }

    public CodeBean getCode() {
        return code;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setBo(BoBean bo) {
        this.bo = bo;
    }

    public void setCode(CodeBean code) {
        this.code = code;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    @Override
    public String toString() {
        // code is printed without a "code=" label and relies on CodeBean's own toString for that;
        // a null part prints as "null".
        return "UploadLogResultInfo{" +
                "bo=" + bo +
                ", " + code +
                ", other=" + other +
                '}';
    }

    /**
     * Has no fields or methods.
     */
    public static class BoBean {
    }

    /**
     * Holds the result code, message and message id as plain strings; none of them has a default.
     */
    public static class CodeBean {

        private String code;
        private String msg;
        private String msgId;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public String toString() {
            return "CodeBean{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    ", msgId='" + msgId + '\'' +
                    '}';
        }
    }

    public static class OtherBean {
    }
}
