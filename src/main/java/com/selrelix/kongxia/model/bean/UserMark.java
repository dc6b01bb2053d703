/*
 * Serializable holder for three boolean user flags, the same trio as
 * UserInfoForPopularity.MarkBean. Its getters use the field names themselves instead of get or is
 * prefixes.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class UserMark implements Serializable{

    public boolean is_new_rent() {
        return is_new_rent;
    }

    public void setIs_new_rent(boolean is_new_rent) {
        this.is_new_rent = is_new_rent;
    }

    public boolean is_flighted_user() {
        return is_flighted_user;
    }

    public void setIs_flighted_user(boolean is_flighted_user) {
        this.is_flighted_user = is_flighted_user;
    }

    public boolean is_short_distance_user() {
        return is_short_distance_user;
    }

    public void setIs_short_distance_user(boolean is_short_distance_user) {
        this.is_short_distance_user = is_short_distance_user;
    }

    /**
     * Fields sit after the accessors; each reads false until a setter runs.
     */
    private boolean is_new_rent;
    private boolean  is_flighted_user;
    private boolean is_short_distance_user;
}
