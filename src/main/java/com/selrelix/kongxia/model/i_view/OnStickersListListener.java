/*
 * Delivers a sticker list as a StickerBean on success; failure passes nothing.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.StickerBean;

public interface OnStickersListListener {

	public void onStickersListSuccess(StickerBean stickerBean);

	public void onStickersListError();
}
