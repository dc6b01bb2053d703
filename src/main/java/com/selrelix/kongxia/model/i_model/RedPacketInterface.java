/*
 * Declares red packet operations: creating and paying for a packet, leaving a message, finding or
 * hiding one, listing the user's and nearby packets, and a face check with location. Each method
 * reports through a listener passed last.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.i_view.OnAddRedPacketListener;
import com.selrelix.kongxia.model.i_view.OnCheckFaceListener;
import com.selrelix.kongxia.model.i_view.OnFindRPListener;
import com.selrelix.kongxia.model.i_view.OnHideRPListener;
import com.selrelix.kongxia.model.i_view.OnMyTrendListener;
import com.selrelix.kongxia.model.i_view.OnNearRPListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnUserRPListener;

public interface RedPacketInterface {
    void sendLeavingMessage(String redPacketId, String message, OnStringListener onStringListener);

    /**
     * price is a double and amount an int, so the two cannot be swapped without a compile error.
     */
    void addRedPacket(double price, int amount, OnAddRedPacketListener onAddRedPacketListener);

    void getPaymentRedPacket(String redPacketId, String payType, OnResultListener onResultListener);

    void getMessageList(String type, OnMyTrendListener onMyTrendListener);

    void getFindRpInfo(String redPacketId, OnFindRPListener onFindRPListener);

    void getHideRpInfo(String redPacketId, String name, OnHideRPListener onHideRPListener);

    void getUserRedPacketInfo(OnUserRPListener onUserRPListener);

    /**
     * lat comes before lon, both doubles, so swapping them compiles.
     */
    void getNearRedPacketList(double lat, double lon, String type, OnNearRPListener onNearRPListener);

    /**
     * isEntered leads, then four adjacent Strings (id, name, card, img) where a swap compiles,
     * then lat and lon as doubles.
     */
    void checkFaceHack(boolean isEntered, String id, String name, String card, String img, double lat, double lon, OnCheckFaceListener onCheckFaceListener);
}
