/*
 * Carries one theme or topic choice as a Serializable bean, so it can be passed whole wherever
 * Java serialization is used. Each field is read by its own name, because there are no
 * annotations.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class ThemeTopicsBean implements Serializable{

    /**
     * modeid : 模式类型   0求聊天 1 热门话题 2 技能 3 今晚一起
     * skillid : 要派单的邀请的技能id
     * price : 派单邀请价格
     * skill : 要邀请的派单 或者 话题
     * skilltype : 1 话题  3 派单
     */

    private int modeid;
    private String skillid;
    /**
     * Stored as a double, so a price such as 9.9 keeps its fraction.
     */
    private double price;
    private String skill;
    private int skilltype;
    /**
     * A plain flag behind isPass and setPass; it is false until set.
     */
    private boolean pass;

    public int getModeid() {
        return modeid;
    }

    public void setModeid(int modeid) {
        this.modeid = modeid;
    }

    public String getSkillid() {
        return skillid;
    }

    public void setSkillid(String skillid) {
        this.skillid = skillid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public int getSkilltype() {
        return skilltype;
    }

    public void setSkilltype(int skilltype) {
        this.skilltype = skilltype;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
