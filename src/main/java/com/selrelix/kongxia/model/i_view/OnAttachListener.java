package com.selrelix.kongxia.model.i_view;

public interface OnAttachListener {

    public void onAttach(double lat, double lon);
}
