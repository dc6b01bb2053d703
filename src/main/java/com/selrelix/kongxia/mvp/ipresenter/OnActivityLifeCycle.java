/*
 * Lifecycle hooks a presenter receives: create, destroy and back press.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface OnActivityLifeCycle {
    /**
     * 初始化数据, 注册事件
     */
    void onActivityCreate();

    /**
     * 解注册 销毁事件
     */
    void onActivityDestroy();
    void onBackPressed();
}
