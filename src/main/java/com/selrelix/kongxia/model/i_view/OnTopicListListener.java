/*
 * Delivers a TopicBean on success; the failure callback carries no details.
 */
package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.TopicBean;

public interface OnTopicListListener {

	public void onTopicListSuccess(TopicBean topicBean);

	public void onTopicListError();
}
