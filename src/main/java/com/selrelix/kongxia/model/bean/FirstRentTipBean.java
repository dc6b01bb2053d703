package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Tip shown before a user's first rental: a title and up to three lines.
 */
public class FirstRentTipBean extends BaseBean {
    private FirstRentTip data;

    public FirstRentTip getData() {
        return data;
    }

    public static class FirstRentTip {
        private String title;
        private List<String> tipArr;

        public String getTitle() {
            return title;
        }

        public List<String> getTipArr() {
            return tipArr;
        }
    }
}
