package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Provinces where invitations can be published.
 */
public class LMCityListBean extends BaseBean {
    private List<LMCity> data;

    public List<LMCity> getData() {
        return data;
    }

    public static class LMCity {
        private String province;

        public String getProvince() {
            return province;
        }
    }
}
