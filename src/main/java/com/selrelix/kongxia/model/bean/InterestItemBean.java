/*
 * Holds two parallel groupings, an interest category with its sub-interests and a job category
 * with its sub-jobs, all built from InterestCateBean.
 */
package com.selrelix.kongxia.model.bean;

import java.util.ArrayList;

public class InterestItemBean {
    private InterestCateBean interest_cate;
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances. The
     * getters return the stored list itself, so edits through them change this object.
     */
    private ArrayList<InterestCateBean> sub_interests;
    private InterestCateBean job_cate;
    private ArrayList<InterestCateBean> sub_jobs;

    public void setJob_cate(InterestCateBean job_cate) {
        this.job_cate = job_cate;
    }

    public void setSub_jobs(ArrayList<InterestCateBean> sub_jobs) {
        this.sub_jobs = sub_jobs;
    }

    public InterestCateBean getJob_cate() {
        return job_cate;
    }

    public ArrayList<InterestCateBean> getSub_jobs() {
        return sub_jobs;
    }

    public void setInterest_cate(InterestCateBean interest_cate) {
        this.interest_cate = interest_cate;
    }

    public InterestCateBean getInterest_cate() {
        return interest_cate;
    }

    public void setSub_interests(ArrayList<InterestCateBean> sub_interests) {
        this.sub_interests = sub_interests;
    }

    public ArrayList<InterestCateBean> getSub_interests() {
        return sub_interests;
    }
}
