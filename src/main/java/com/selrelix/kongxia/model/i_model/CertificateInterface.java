/*
 * Declares two asynchronous calls for certification, a face comparison check and a certificate
 * submission, each reporting a BaseBean through a JavaBeanResponseCallback.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public interface CertificateInterface {
    //Enhanced Face Verification
    void canCompareFace(final JavaBeanResponseCallback<BaseBean> requestCallback);

    //submit certificate
    void submitCertificate(String name,String code,String pic,final JavaBeanResponseCallback<BaseBean> requestCallback);
}
