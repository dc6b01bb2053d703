/*
 * Generic response envelope with the same common fields as BaseBean, except code and msg, plus a
 * typed data payload. getTClass recovers T from a subclass's declared type argument.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseBeanT<T> implements Serializable {


    /**
     * Uses the same serial version value as BaseBean.
     */
    private static final long serialVersionUID = -7037796407636637870L;
    private String apiVersion;
    private String method;

    private ResultError error;
    private T data;


    /**
     * Works only on a subclass that names a concrete class, e.g. one declared extending
     * BaseBeanT<Foo> returns Foo.class. On a plain BaseBeanT, or when the argument is itself
     * generic, one of the casts throws ClassCastException.
     */
    public Class<T> getTClass() {
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return (Class<T>) type;
    }

    public ResultError getError() {
        return error;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
