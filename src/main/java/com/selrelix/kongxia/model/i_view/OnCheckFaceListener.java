package com.selrelix.kongxia.model.i_view;

/**
 * Callback type of a model method; it declares no method of its own.
 */
public interface OnCheckFaceListener {
}
