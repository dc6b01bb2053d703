/*
 * Binds LookEvidenceActivity's view fields through ButterKnife and clears them again. Each field
 * is looked up by id in a source view and cast to its declared type; the quoted field name appears
 * in the failure message if the id is missing. unbind then nulls the same fields and passes
 * control to the base binding.
 */
package com.selrelix.kongxia.mvp.view.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class LookEvidenceActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private LookEvidenceActivity target;

  public LookEvidenceActivity_ViewBinding(LookEvidenceActivity target) {
    // With no source given, the activity's window decor view is searched, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LookEvidenceActivity_ViewBinding(LookEvidenceActivity target, View source) {
    // The superclass receives the same source, so both levels search one view tree.
    super(target, source);

    this.target = target;

    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    target.tvUserRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_user_refund_reason, "field 'tvUserRefundReason'", TextView.class);
    target.evidence_picture_user_tv = Utils.findRequiredViewAsType(source, R.id.evidence_picture_user_tv, "field 'evidence_picture_user_tv'", TextView.class);
    target.rvUserPicEvidence = Utils.findRequiredViewAsType(source, R.id.rv_user_pic_evidence, "field 'rvUserPicEvidence'", RecyclerView.class);
    // llUserEvidence is bound here like the others even though the activity never reads it.
    target.llUserEvidence = Utils.findRequiredViewAsType(source, R.id.ll_user_evidence, "field 'llUserEvidence'", LinearLayout.class);
    target.tvTalentNickname = Utils.findRequiredViewAsType(source, R.id.tv_talent_nickname, "field 'tvTalentNickname'", TextView.class);
    target.tvTalentRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_talent_refund_reason, "field 'tvTalentRefundReason'", TextView.class);
    target.evidence_picture_talent_tv = Utils.findRequiredViewAsType(source, R.id.evidence_picture_talent_tv, "field 'evidence_picture_talent_tv'", TextView.class);
    target.rvTalentPicEvidence = Utils.findRequiredViewAsType(source, R.id.rv_talent_pic_evidence, "field 'rvTalentPicEvidence'", RecyclerView.class);
    target.llTalentEvidence = Utils.findRequiredViewAsType(source, R.id.ll_talent_evidence, "field 'llTalentEvidence'", LinearLayout.class);
    target.tvEvidenceTip = Utils.findRequiredViewAsType(source, R.id.tv_evidence_tip, "field 'tvEvidenceTip'", TextView.class);
  }

  @Override
  public void unbind() {
    LookEvidenceActivity target = this.target;
    // Because target is nulled here, a second unbind fails with this exception, so unbind can be
    // called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. super.unbind runs last, so
    // the base level clears its part after this one.
    target.tvUserNickname = null;
    target.tvUserRefundReason = null;
    target.evidence_picture_user_tv = null;
    target.rvUserPicEvidence = null;
    target.llUserEvidence = null;
    target.tvTalentNickname = null;
    target.tvTalentRefundReason = null;
    target.evidence_picture_talent_tv = null;
    target.rvTalentPicEvidence = null;
    target.llTalentEvidence = null;
    target.tvEvidenceTip = null;

    super.unbind();
  }
}
