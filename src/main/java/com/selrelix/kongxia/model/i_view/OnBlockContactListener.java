package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.BlockContactBean;

/**
 * Delivers the BlockContactBean on success; the error callback carries no detail.
 */
public interface OnBlockContactListener {

    public void onBlockContactError();

    public void onBlockContactSuccess(BlockContactBean blockContactBean);
}
