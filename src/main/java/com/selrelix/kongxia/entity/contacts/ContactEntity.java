package com.selrelix.kongxia.entity.contacts;

/**
 * One phone contact as ContactsService reads it; sorted by its name.
 */
public class ContactEntity extends BasePingyinSortEntity {
    private long id;
    private String name;
    private String phone;
    private String py;
    private int starredFav;
    private String lookupKey;
    private String sortLetters;
    private SortToken sortToken;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setStarredFav(int starredFav) {
        this.starredFav = starredFav;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSortToken(SortToken sortToken) {
        this.sortToken = sortToken;
    }

    @Override
    protected String getSortValue() {
        return name;
    }
}
