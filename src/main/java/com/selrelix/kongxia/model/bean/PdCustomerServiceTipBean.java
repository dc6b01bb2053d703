package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Customer service tip shown after paying: lines and a QR image.
 */
public class PdCustomerServiceTipBean extends BaseBean {
    private TipData data;

    public TipData getData() {
        return data;
    }

    public static class TipData {
        private List<String> list;
        private String img;

        public List<String> getList() {
            return list;
        }

        public String getImg() {
            return img;
        }
    }
}
