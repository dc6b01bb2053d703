package com.selrelix.kongxia.model.i_view;

public interface OnHobbiesItemClickListener {

    public void OnItemClick(int position);
}
