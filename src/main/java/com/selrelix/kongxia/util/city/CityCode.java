package com.selrelix.kongxia.util.city;

/**
 * A city of the bundled city list: name, short pinyin of the name and area code.
 */
public class CityCode {
    private String cityName;
    private String cityNameSort;
    private String cityCode;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityNameSort(String cityNameSort) {
        this.cityNameSort = cityNameSort;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
