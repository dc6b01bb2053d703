package com.selrelix.kongxia.greendao;

/**
 * A phone number from the local contacts.
 */
public class ContactsEntityDB {

    private Long id;
    private String phone;

    public ContactsEntityDB() {
    }

    public ContactsEntityDB(Long id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
