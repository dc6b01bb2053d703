package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Reasons to choose from (cancel, comment), with the rules for each side.
 */
public class RulesBean extends BaseBean {
    private RulesData data;

    public RulesData getData() {
        return data;
    }

    public static class RulesData {
        private List<String> data;
        private String illegal_to;
        private String illegal_from;

        public List<String> getData() {
            return data;
        }

        public String getIllegal_to() {
            return illegal_to;
        }

        public String getIllegal_from() {
            return illegal_from;
        }
    }
}
