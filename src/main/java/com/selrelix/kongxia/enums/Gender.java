package com.selrelix.kongxia.enums;

/**
 * Each constant carries the gender code of UserInfo.getGender(), which getGender() returns.
 */
public enum Gender {
    BOY(1),//男
    GIRL(2);//女

    private int gender;

    Gender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
