/*
 * Serializable data holder with six independent fields and a getter/setter pair for each. No
 * method validates input or touches another field, so a new instance holds 0, null, 0.0, null, 0
 * and false until each setter is called.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class TopicsBean implements Serializable {
    private int modeid;
    private String skillid;
    /**
     * Price is a double, so decimal amounts carry binary floating-point rounding.
     */
    private double price;
    private String skill;
    private int skilltype;
    /**
     * A boolean property, read through isPass rather than a get-prefixed getter, following the
     * JavaBean form for booleans.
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
