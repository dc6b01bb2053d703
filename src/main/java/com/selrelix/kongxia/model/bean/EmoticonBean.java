/*
 * Serializable holder of a status, code and name, with no accessors.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class EmoticonBean implements Serializable{

    private int status;
    private String code;
    private String name;

}
