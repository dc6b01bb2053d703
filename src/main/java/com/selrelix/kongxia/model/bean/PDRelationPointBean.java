/*
 * Three-level response: data holds a PdGet, its pdGet field holds a PdUserPointBean, and that
 * record carries a PdDetailBean under pd. Reaching the detail takes getData().getPdGet().getPd().
 * Every link is null until its setter runs, so each step needs a null check. All three classes
 * only store values: timestamps stay strings, and the int codes push_type, status and pd_type
 * carry no meaning in this code.
 */
package com.selrelix.kongxia.model.bean;

public class PDRelationPointBean extends BaseBean {


    private PdGet data;

    public PdGet getData() {
        return data;
    }

    public void setData(PdGet data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so Java code cannot create it without an enclosing
     * PDRelationPointBean instance; it adds only the pdGet slot.
     */
    public class PdGet extends BaseBean{


        private PdUserPointBean pdGet;

        public PdUserPointBean getPdGet() {
            return pdGet;
        }

        public void setPdGet(PdUserPointBean pdGet) {
            this.pdGet = pdGet;
        }
    }

    /**
     * Also non-static, and declared beside PdGet rather than inside it, so PdGet reaches this type
     * through the shared outer class.
     */
    public class PdUserPointBean extends BaseBean{

        private String _id;
        private String pd_agreement_at;
        private String pd_owner;
        private String selected_at;
        private String user;
        private int __v;
        private int push_type;
        private int status;
        private int pd_type;
        private String created_at;
        /**
         * The only object-typed field of this record; its content is defined by PdDetailBean.
         */
        private PdDetailBean pd;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getPd_agreement_at() {
            return pd_agreement_at;
        }

        public void setPd_agreement_at(String pd_agreement_at) {
            this.pd_agreement_at = pd_agreement_at;
        }

        public String getPd_owner() {
            return pd_owner;
        }

        public void setPd_owner(String pd_owner) {
            this.pd_owner = pd_owner;
        }

        public String getSelected_at() {
            return selected_at;
        }

        public void setSelected_at(String selected_at) {
            this.selected_at = selected_at;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public int get__v() {
            return __v;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public int getPush_type() {
            return push_type;
        }

        public void setPush_type(int push_type) {
            this.push_type = push_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPd_type() {
            return pd_type;
        }

        public void setPd_type(int pd_type) {
            this.pd_type = pd_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public PdDetailBean getPd() {
            return pd;
        }

        public void setPd(PdDetailBean pd) {
            this.pd = pd;
        }
    }
}
