package com.selrelix.kongxia.config;

/**
 * Home list filter as the filter screen saves it (SpHelper). Every value is held as text; an empty
 * or null value means "no filter". Age, height and price are "min" or "min-max". Nothing sets
 * rentOutTime, so the list requests carry no time filter.
 */
public class FilterConfig {
    private String gender;
    private String age;
    private String height;
    private String price;
    private String city;
    private String[] rentOutTime;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String[] getRentOutTime() {
        return rentOutTime;
    }
}
