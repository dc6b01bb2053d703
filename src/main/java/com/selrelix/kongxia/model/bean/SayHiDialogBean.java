/*
 * Extends BaseBean with a HiDialogData payload that carries two ints, a message and button text,
 * read by Gson from keys of the same snake_case names.
 */
package com.selrelix.kongxia.model.bean;

public class SayHiDialogBean extends BaseBean{

    private HiDialogData data;

    public HiDialogData getData() {
        return data;
    }

    public void setData(HiDialogData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing SayHiDialogBean. Its int fields
     * default to 0 and its Strings to null when their keys are absent.
     */
    public static class HiDialogData {

        private int say_hi_status;
        private int type;
        private String msg;
        private String btn_text;

        public int getSay_hi_status() {
            return say_hi_status;
        }

        public void setSay_hi_status(int say_hi_status) {
            this.say_hi_status = say_hi_status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public void setBtn_text(String btn_text) {
            this.btn_text = btn_text;
        }
    }
}
