/*
 * Binds the view fields of UpdatePaymentFragment to views found under a root view that the caller
 * passes in, and later nulls them through ButterKnife's Unbinder. No decor-view constructor exists
 * here, so the caller must supply the fragment's own inflated view, and that view must contain
 * every ID below. Each lookup throws on a missing view or a wrong type. After unbind the target
 * reference is gone, and a second call throws IllegalStateException.
 */
package com.calridex.bookbillmanager.reminder.update;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.calridex.bookbillmanager.R;

public class UpdatePaymentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, and a null value here means the bindings are
   * already cleared.
   */
  private UpdatePaymentFragment target;

  /**
   * source must be the inflated fragment layout, because an activity-level view could miss these
   * IDs or match the wrong ones.
   */
  public UpdatePaymentFragment_ViewBinding(UpdatePaymentFragment target, View source) {
    this.target = target;

    target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    target.imgRemindMe = Utils.findRequiredViewAsType(source, R.id.imgRemindMe, "field 'imgRemindMe'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtRemindDate = Utils.findRequiredViewAsType(source, R.id.txtRemindDate, "field 'txtRemindDate'", TextView.class);
    // The edit fields here only need to be EditText, so any EditText subclass in the layout passes
    // the type check.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPayment = Utils.findRequiredViewAsType(source, R.id.edtPayment, "field 'edtPayment'", EditText.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.llCall, "field 'llCall'", LinearLayout.class);
    target.llSMS = Utils.findRequiredViewAsType(source, R.id.llSMS, "field 'llSMS'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.rgPaymentType = Utils.findRequiredViewAsType(source, R.id.rgPaymentType, "field 'rgPaymentType'", RadioGroup.class);
    target.rgPaidType = Utils.findRequiredViewAsType(source, R.id.rgPaidType, "field 'rgPaidType'", RadioGroup.class);
    target.imgRemindTime = Utils.findRequiredViewAsType(source, R.id.imgRemindTime, "field 'imgRemindTime'", ImageView.class);
    target.txtRemindTime = Utils.findRequiredViewAsType(source, R.id.txtRemindTime, "field 'txtRemindTime'", TextView.class);
    target.llReminderTime = Utils.findRequiredViewAsType(source, R.id.llReminderTime, "field 'llReminderTime'", LinearLayout.class);
    target.llReminderDate = Utils.findRequiredViewAsType(source, R.id.llReminderDate, "field 'llReminderDate'", LinearLayout.class);
    target.llDueDate = Utils.findRequiredViewAsType(source, R.id.llDueDate, "field 'llDueDate'", LinearLayout.class);
    // The toolbar must be an androidx Toolbar, so a framework android.widget.Toolbar with this ID
    // fails the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The four TextInputLayout wrappers are bound separately from their EditText children, so each
    // wrapper needs its own ID in the layout.
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.inputLayoutMobile, "field 'inputLayoutMobile'", TextInputLayout.class);
    target.inputLayoutPayment = Utils.findRequiredViewAsType(source, R.id.inputLayoutPayment, "field 'inputLayoutPayment'", TextInputLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdatePaymentFragment target = this.target;
    // A second unbind call throws here instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes the guard above reject any later call, while the local
    // variable finishes nulling the fields.
    this.target = null;

    target.imgCalendar = null;
    target.imgRemindMe = null;
    target.txtDate = null;
    target.txtRemindDate = null;
    target.edtName = null;
    target.edtMobile = null;
    target.edtEmail = null;
    target.edtPayment = null;
    target.btnUpdate = null;
    target.llCall = null;
    target.llSMS = null;
    target.llShare = null;
    target.rgPaymentType = null;
    target.rgPaidType = null;
    target.imgRemindTime = null;
    target.txtRemindTime = null;
    target.llReminderTime = null;
    target.llReminderDate = null;
    target.llDueDate = null;
    // The fields added beyond the shared set, starting with the toolbar, are cleared as well, so
    // views from a destroyed layout are not kept alive.
    target.toolbar = null;
    target.inputLayoutName = null;
    target.inputLayoutEmail = null;
    target.inputLayoutMobile = null;
    target.inputLayoutPayment = null;
    target.txtTitle = null;
  }
}
