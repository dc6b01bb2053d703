/*
 * Empty interface with no methods, usable as a common view type.
 */
package com.selrelix.kongxia.mvp.iview.base;

public interface BaseMvpView {
}
