package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comment labels offered for each star rating (value1 = one star ... value5 = five stars).
 */
public class CommentLabel implements Serializable {
    private List<String> value1;
    private List<String> value2;
    private List<String> value3;
    private List<String> value4;
    private List<String> value5;

    public List<String> getValue1() {
        return value1;
    }

    public List<String> getValue2() {
        return value2;
    }

    public List<String> getValue3() {
        return value3;
    }

    public List<String> getValue4() {
        return value4;
    }

    public List<String> getValue5() {
        return value5;
    }
}
