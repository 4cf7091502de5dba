/*
 * Binds the view fields of UpdatePaymentActivity to views looked up by ID, and later clears them
 * again through ButterKnife's Unbinder contract. The one-argument constructor searches the
 * activity window's decor view, and the two-argument constructor does the lookups against any root
 * it is given. Each lookup throws if the view is missing or has the wrong class. unbind nulls
 * every field it set, and it works only once.
 */
package com.calridex.bookbillmanager.reminder.update;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calridex.bookbillmanager.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class UpdatePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields it assigned; once it is null, the bindings count as
   * cleared.
   */
  private UpdatePaymentActivity target;

  public UpdatePaymentActivity_ViewBinding(UpdatePaymentActivity target) {
    // The search starts at the decor view, so the activity's layout must already be in the window
    // when this runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePaymentActivity_ViewBinding(UpdatePaymentActivity target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first failure, so the fields before the failing
    // one stay assigned and the rest stay untouched.
    target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    target.imgRemindMe = Utils.findRequiredViewAsType(source, R.id.imgRemindMe, "field 'imgRemindMe'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtRemindDate = Utils.findRequiredViewAsType(source, R.id.txtRemindDate, "field 'txtRemindDate'", TextView.class);
    // The views with these IDs must be MaterialEditText or a subclass, because a plain EditText in
    // the layout fails the type check.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", MaterialEditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", MaterialEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", MaterialEditText.class);
    target.edtPayment = Utils.findRequiredViewAsType(source, R.id.edtPayment, "field 'edtPayment'", MaterialEditText.class);
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.edtCompany, "field 'edtCompany'", MaterialEditText.class);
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
  }

  @Override
  public void unbind() {
    UpdatePaymentActivity target = this.target;
    // A second unbind call fails here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call is rejected even though
    // the local copy still does the clearing.
    this.target = null;

    target.imgCalendar = null;
    target.imgRemindMe = null;
    target.txtDate = null;
    target.txtRemindDate = null;
    target.edtName = null;
    target.edtMobile = null;
    target.edtEmail = null;
    target.edtPayment = null;
    target.edtCompany = null;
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
  }
}
