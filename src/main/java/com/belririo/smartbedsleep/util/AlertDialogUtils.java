/*
 * Builds and shows the app's modal dialogs from inflated layouts and routes their button taps to
 * small callback interfaces. Each show method first dismisses the dialog held in its static slot
 * field, then stores the new dialog there, so a slot references at most one dialog at a time.
 * Several methods share one slot, so opening one of them closes another. The matching dismiss
 * method closes the stored dialog and, for most slots, clears the field. Every method touches
 * views and windows, so calls belong on the main thread with a context that can host a dialog.
 */
package com.belririo.smartbedsleep.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.ui.TextClick;

/**
 * Has only static members, and the slot fields below are the only state that the show and dismiss
 * methods share.
 */
public class AlertDialogUtils {


    public interface OnConfirmForIntListener {
        void onClick(int type);
    }

    public interface OnConfirmListener {
        void onClick(String value);
    }

    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INFO = "info";

    /**
     * Shared by showWarmDialog6, showInfoTips, showInfoTips2 and showInfoTips3, so opening any of
     * them closes whichever of them is showing. It is package-private, so code in the same package
     * can also reach it.
     */
    static Dialog dialog_single;
    /**
     * Used by showWarmDialog7 alone, so its dialog can stay up alongside one held in
     * dialog_single.
     */
    private static Dialog dialog_single2;
    /**
     * Read and cleared only through dismissDialog6.
     */
    private static Dialog dialog6;

    /**
     * Slot for showChooseDialog. It is package-private like dialog_single.
     */
    static Dialog dialog_double;
    /**
     * Slot for showErrorDialog, closed and cleared by dismissDialog11.
     */
    private static Dialog dialog_error_tip;
    private static Dialog dialog_abnormal;
    /**
     * Shared by showPushMsg, showClearAccount and showWanshanInfo. dismissSTitle closes whichever
     * of them is stored.
     */
    private static Dialog dialog_s_title;
    /**
     * Slot for showInfo2Dialog, which showOpenNotify also goes through.
     */
    private static Dialog dialog_d_grey;
    private static Dialog dialog_d_title;
    /**
     * Shared by both protocol dialogs. Its dismiss method closes the dialog but leaves the
     * reference in place.
     */
    private static Dialog protocolDialog;
    /**
     * Slot for showConnectService, closed by dismissDialogChat.
     */
    private static Dialog dialog_main_service;
    /**
     * Slot for showUpdateDialog, closed by dismissUpdateDialog.
     */
    private static Dialog dialog_update;

    /**
     * 显示用户隐私协议弹框
     */
    public static void showProtocolDialog(Context context, OnChooseConfirmListener confirmListener, OnChooseCancelListener cancelListener) {
        // Closes any protocol dialog already on screen, so this one and the second protocol dialog
        // never stack.
        dismissProtocolDialog();
        // Any exception from inflating, building spans or reading the window is printed and
        // swallowed, so the caller then gets neither a dialog nor an error.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button confirm = view.findViewById(R.id.bt_ok);
            TextView no = view.findViewById(R.id.tv_no);
            TextView words = view.findViewById(R.id.tv_message);
            SpannableStringBuilder spannable = new SpannableStringBuilder(context.getResources().getString(R.string.privacy_protocol_1));
            TextClick tc = new TextClick();
            // Marks characters 99 up to 110 (end exclusive) of the privacy_protocol_1 string with
            // the tc span. The offsets are fixed, so editing that string's text shifts what the
            // span covers. A string shorter than 110 characters makes setSpan throw, and the catch
            // below then leaves no dialog.
            spannable.setSpan(tc, 99, 110, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod forwards taps on the TextView to click-handling spans in its
            // text. Without it, a span such as tc would be drawn but would never be tapped.
            words.setMovementMethod(LinkMovementMethod.getInstance());
            words.setText(spannable);
            protocolDialog = builder.show();
            // With both flags off, neither outside taps nor the back key close the dialog, so the
            // two buttons are the only way out.
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setCancelable(false);
            // Window attributes are set after show(): the width fills the screen and the height
            // follows the content.
            WindowManager.LayoutParams layoutParams = protocolDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            protocolDialog.getWindow().setAttributes(layoutParams);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back. A listener that opens either protocol dialog
                    // therefore keeps that new dialog on screen.
                    dismissProtocolDialog();
                    confirmListener.onClick();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissProtocolDialog();
                    cancelListener.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户隐私协议弹框2
     */
    public static void showProtocol2Dialog(Context context, OnChooseConfirmListener confirmListener, OnChooseCancelListener cancelListener) {
        // Shares protocolDialog with showProtocolDialog, so calling either one replaces a dialog
        // opened by the other.
        dismissProtocolDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service2, null);
            TextView words = view.findViewById(R.id.tv_message);
            TextView confirm = view.findViewById(R.id.bt_ok);
            TextView no = view.findViewById(R.id.tv_no);
            CheckBox checkBox = view.findViewById(R.id.cb_reg_protocol);
            CheckBox checkPolicy = view.findViewById(R.id.check_one);
            SpannableStringBuilder spannable = new SpannableStringBuilder(context.getResources().getString(R.string.agreement_policy_2));
            TextClick tc = new TextClick();
            // Characters 4 to 10 and 11 to 17 of agreement_policy_2 get separate spans: tc is
            // built with no argument and tc2 with argument 1. INCLUSIVE_INCLUSIVE makes text
            // inserted at a range edge join the span. A string shorter than 17 characters throws
            // here, and the outer catch then skips the dialog.
            spannable.setSpan(tc, 4, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Each tappable range also gets a background color span over exactly the same offsets,
            // so both spans must move together if the string changes.
            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffffff")), 4, 10, 1);
            TextClick tc2 = new TextClick(1);
            spannable.setSpan(tc2, 11, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffffff")), 11, 17, 1);
            words.setMovementMethod(LinkMovementMethod.getInstance());
            words.setText(spannable);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            protocolDialog = builder.show();
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = protocolDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Unlike the first protocol dialog, this one also sets the window gravity to center.
            layoutParams.gravity = Gravity.CENTER;
            protocolDialog.getWindow().setAttributes(layoutParams);
            // Confirm is enabled only while both checkboxes are checked. Each listener combines
            // its own new state with the other box. For example, ticking checkBox while
            // checkPolicy is unchecked leaves confirm disabled at alpha 0.5. Until either box
            // changes, confirm keeps whatever enabled state and alpha the layout gives it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && checkPolicy.isChecked()) {
                        confirm.setEnabled(true);
                        confirm.setAlpha(1.0f);
                    } else {
                        confirm.setEnabled(false);
                        confirm.setAlpha(0.5f);
                    }
                }
            });
            // Mirror of the listener above. Both must apply the same rule, or the button state
            // would depend on which box changed last.
            checkPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && checkBox.isChecked()) {
                        confirm.setEnabled(true);
                        confirm.setAlpha(1.0f);
                    } else {
                        confirm.setEnabled(false);
                        confirm.setAlpha(0.5f);
                    }
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissProtocolDialog();
                    confirmListener.onClick();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissProtocolDialog();
                    cancelListener.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the stored protocol dialog but does not clear the field, so a later call reaches the
     * same, already closed dialog.
     */
    private static void dismissProtocolDialog() {
        if (protocolDialog != null) {
            protocolDialog.dismiss();

        }
    }

    /**
     * Single-button dialog in the shared dialog_single slot. info fills tv_words and yesMessage
     * labels the button.
     */
    public static void showWarmDialog6(Context context, String title, String info, String yesMessage, OnChooseConfirmListener confirmListener) {
        dismissDialogSingle();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);

        Button confirm = view.findViewById(R.id.bt_confirm);

        TextView words = view.findViewById(R.id.tv_words);
        words.setText(info);
        confirm.setText(yesMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        dialog_single = builder.show();
        // The back key can close this dialog but outside taps cannot. Closing by back key skips
        // confirmListener.
        dialog_single.setCancelable(true);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_single.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismissal. If it opens another dialog in the
                // dialog_single slot, the dismissDialogSingle call that follows closes that new
                // dialog.
                confirmListener.onClick();
                dismissDialogSingle();
            }
        });

    }
    /**
     * Same flow as showWarmDialog6, but with layout dialog_single2 and its own slot, so it does
     * not close a dialog held in dialog_single.
     */
    public static void showWarmDialog7(Context context, String title, String info, String yesMessage, OnChooseConfirmListener confirmListener) {
        dismissDialogSingle2();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single2, null);

        Button confirm = view.findViewById(R.id.bt_confirm);

        TextView words = view.findViewById(R.id.tv_words);
        words.setText(info);
        confirm.setText(yesMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        dialog_single2 = builder.show();
        dialog_single2.setCancelable(true);
        dialog_single2.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_single2.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_single2.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick();
                dismissDialogSingle2();
            }
        });

    }


    /**
     * An exception thrown by dismiss, for instance when the hosting window is already gone, is
     * printed rather than passed to the caller.
     */
    public static void dismissDialog6() {
        try{
            if (dialog6 != null) {
                dialog6.dismiss();
                dialog6 = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Error tip that shows a reason and an advice text, held in the dialog_error_tip slot. The
     * earlier tip is closed outside the try, so an exception there reaches the caller.
     */
    public static void showErrorDialog(Context context, String reason, String evaluate, String yesMessage, OnChooseConfirmListener confirmListener) {
        dismissDialog11();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_day_error_tip, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button confirm = view.findViewById(R.id.bt_confirm);
            // Each setText has its own try, so a failure setting one text still lets the other
            // texts and the dialog go ahead.
            try {
                confirm.setText(yesMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView reason_tv = view.findViewById(R.id.tv_reason);
            TextView evaluate_tv = view.findViewById(R.id.tv_advice);
            try {
                reason_tv.setText(reason);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                evaluate_tv.setText(evaluate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No cancel flags are set. The builder's default leaves the back key able to close the
            // dialog, and outside taps follow the dialogNoBg style. Neither path calls
            // confirmListener.
            dialog_error_tip = builder.show();
            WindowManager.LayoutParams layoutParams = dialog_error_tip.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog_error_tip.getWindow().setAttributes(layoutParams);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so a confirmListener that opens a new error tip keeps it on
                    // screen.
                    dismissDialog11();
                    confirmListener.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Closes and clears the error tip. Unlike dismissDialogSingle, it has no catch, so an
     * exception from dismiss reaches the caller.
     */
    private static void dismissDialog11() {
        if (dialog_error_tip != null) {
            dialog_error_tip.dismiss();
            dialog_error_tip = null;
        }
    }


    //*********************************   单 双   *******************************//


    public static void showChooseDialog(Context context, String info, String yesMessage, String noMessage, OnChooseConfirmListener confirmListener, OnChooseCancelListener cancelListener) {
        // Two-button choice held in the dialog_double slot.
        dismissDialogDouble();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_double, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        // Setting this on the builder makes the dialog non-cancelable. The back key and outside
        // taps both leave it open, so only the two buttons close it.
        builder.setCancelable(false);
        builder.create();

        TextView words = view.findViewById(R.id.tv_words);
        Button confirm = view.findViewById(R.id.bt_confirm);
        Button no = view.findViewById(R.id.bt_cancel);
        words.setText(info);
        confirm.setText(yesMessage);
        no.setText(noMessage);


        dialog_double = builder.show();

        WindowManager.LayoutParams layoutParams = dialog_double.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_double.getWindow().setAttributes(layoutParams);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback runs before the slot is dismissed. A listener that calls
                // showChooseDialog again has its new dialog closed immediately: the nested call
                // stores the new dialog, then dismissDialogDouble here closes it.
                cancelListener.onClick();
                dismissDialogDouble();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick();
                dismissDialogDouble();
            }
        });

    }

    public static void dismissDialogDouble() {
        try{
            if (dialog_double != null) {
                dialog_double.dismiss();
                dialog_double = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Plain notice in the dialog_single slot. Its button only closes the dialog and calls nothing.
     */
    public static void showInfoTips(Context context, String info) {
        dismissDialogSingle();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        Button confirm = view.findViewById(R.id.bt_confirm);
        TextView words = view.findViewById(R.id.tv_words);
        words.setText(info);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        dialog_single = builder.show();
        dialog_single.setCancelable(true);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_single.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSingle();
            }

        });

    }


    /**
     * Same as showInfoTips, but with layout dialog_single3. It still uses the dialog_single slot,
     * so it replaces any dialog held there.
     */
    public static void showInfoTips3(Context context, String info) {
        dismissDialogSingle();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single3, null);
        Button confirm = view.findViewById(R.id.bt_confirm);
        TextView words = view.findViewById(R.id.tv_words);
        words.setText(info);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        dialog_single = builder.show();
        dialog_single.setCancelable(true);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_single.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSingle();
            }

        });

    }

    /**
     * Like showInfoTips, plus a callback. The OnChooseCancelListener type serves as the confirm
     * action here, and it runs before the dismissal.
     */
    public static void showInfoTips2(Context context, String info, OnChooseCancelListener connfirm) {
        dismissDialogSingle();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        Button confirm = view.findViewById(R.id.bt_confirm);

        TextView words = view.findViewById(R.id.tv_words);
        words.setText(info);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        dialog_single = builder.show();
        dialog_single.setCancelable(true);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_single.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connfirm.onClick();
                dismissDialogSingle();
            }

        });

    }

    /**
     * Every dialog_single button calls this, and so does the start of each show method that uses
     * the slot. Exceptions from dismiss are printed, not rethrown.
     */
    public static void dismissDialogSingle() {

        try{
            if (dialog_single != null) {
                dialog_single.dismiss();
                dialog_single = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static void dismissDialogSingle2() {

        try{
            if (dialog_single2 != null) {
                dialog_single2.dismiss();
                dialog_single2 = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    //*********************************   输入并提交   ****************************************//

    public interface OnChangeRemarkListener {
        void onClick(String newRemark);
    }

    /**
     * Input form in the dialog_abnormal slot: tip fills tv_tip, promoible fills tv_prompt and
     * yesMsg fills tv_date.
     */
    public static void showAbnormal(Context context, String tip, String promoible, String yesMsg, OnChangeRemarkListener confirmL2) {
        dismissAbnormalDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_abnormal, null);

            final EditText et_input;
            et_input = view.findViewById(R.id.et_input);
            Button cancel = view.findViewById(R.id.bt_cancel);
            TextView date_tv = view.findViewById(R.id.tv_date);
            TextView tip_tv = view.findViewById(R.id.tv_tip);
            LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
            TextView prompt_tv = view.findViewById(R.id.tv_prompt);
            Button confirm = view.findViewById(R.id.bt_confirm);

            // Text and click setup have their own try. A failure here still shows the dialog, but
            // without the settings that come after the failing line.
            try {
                date_tv.setText(yesMsg);
                tip_tv.setText(tip);
                prompt_tv.setText(promoible);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAbnormalDialog();
                    }
                });

                // Confirm passes the trimmed input to confirmL2 and leaves the dialog open. Input
                // that is blank, such as "   ", arrives as an empty string. Closing is left to the
                // caller through dismissAbnormalDialog.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An exception thrown inside the callback is printed here rather than
                        // escaping the click handler.
                        try {
                            confirmL2.onClick(getEvaluation());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private String getEvaluation() {
                        return et_input.getText().toString().trim();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();

            dialog_abnormal = builder.show();
            // Neither the back key nor outside taps close this dialog. The cancel button and
            // dismissAbnormalDialog are the only exits.
            dialog_abnormal.setCanceledOnTouchOutside(false);
            dialog_abnormal.setCancelable(false);
            WindowManager.LayoutParams layoutParams = dialog_abnormal.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog_abnormal.getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void dismissAbnormalDialog() {

        try{
            if (dialog_abnormal != null) {
                dialog_abnormal.dismiss();
                dialog_abnormal = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    //*********************************   弹框标题   *******************************//

    public static void showPushMsg(Context context, String title, String info) {
        // Notice with a title, held in the dialog_s_title slot. It replaces a clear-account or
        // complete-info dialog if one is showing.
        dismissSTitle();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_s_title, null);
            Button confirm = view.findViewById(R.id.bt_confirm);
            TextView words = view.findViewById(R.id.tv_words);
            TextView title_tv = view.findViewById(R.id.tv_title);
            // The title argument goes into tv_words and info goes into tv_title.
            words.setText(title);
            title_tv.setText(info);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            dialog_s_title = builder.show();
            dialog_s_title.setCancelable(true);
            dialog_s_title.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = dialog_s_title.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Dims the host activity's window to alpha 0.7 while the dialog shows. The cast needs
            // an Activity context. With any other context, the ClassCastException is caught after
            // the dialog is already showing. That dialog then lacks the full-width layout, the
            // button action and the dismiss listener.
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(lp);
            dialog_s_title.getWindow().setAttributes(layoutParams);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSTitle();
                }

            });
            // Restores alpha 1.0 on every kind of dismissal, including the back key that
            // setCancelable(true) allows, so the activity is not left dimmed.
            dialog_s_title.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        ((Activity) context).getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by all three dialogs in this slot, so calling it closes whichever of them is showing
     * and clears the field.
     */
    public static void dismissSTitle() {
        if (dialog_s_title != null) {
            dialog_s_title.dismiss();
            dialog_s_title = null;
        }
    }

    /**
     * Two-button confirmation in the dialog_s_title slot. confirmL is attached directly to the
     * confirm button, so that tap does not close the dialog. confirmL has to call dismissSTitle if
     * the dialog should go away.
     */
    public static void showClearAccount(Context mContext, View.OnClickListener confirmL) {
        dismissSTitle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_clear_account, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        Button gobind_confirm = view.findViewById(R.id.gobind_confirm);
        Button gobind_cancel = view.findViewById(R.id.gobind_cancel);

        dialog_s_title = builder.show();

        // No cancel flags are changed, so the back key and outside taps follow the builder and
        // style defaults.
        WindowManager.LayoutParams layoutParams = dialog_s_title.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_s_title.getWindow().setAttributes(layoutParams);
        gobind_confirm.setOnClickListener(confirmL);

        gobind_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSTitle();
            }

        });

    }

    //待完善信息

    public static void showWanshanInfo(Context mContext, View.OnClickListener confirmL) {
        // Same two-button shape as showClearAccount, with layout dialog_wanshanxinxi, but this
        // dialog cannot be cancelled.
        dismissSTitle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wanshanxinxi, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        Button gobind_confirm = view.findViewById(R.id.gobind_confirm);
        Button gobind_cancel = view.findViewById(R.id.gobind_cancel);

        dialog_s_title = builder.show();

        // With both flags off, only gobind_cancel, or whatever confirmL does, can close it.
        dialog_s_title.setCancelable(false);
        dialog_s_title.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_s_title.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_s_title.getWindow().setAttributes(layoutParams);
        gobind_confirm.setOnClickListener(confirmL);

        gobind_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSTitle();
            }

        });

    }

    /**
     * Prompts the user to turn on notifications for the app, using the two-button showInfo2Dialog.
     */
    public static void showOpenNotify(Context context){
        // Does nothing while notifications are enabled for the app.
        if(!NotificationManagerCompat.from(context).areNotificationsEnabled()){
            // The SPUtils flag needopennotify defaults to true. It is set to false before the
            // prompt shows, so the prompt appears at most once while the stored flag lasts,
            // whichever button the user presses.
            boolean need = (Boolean) SPUtils.get(context, "needopennotify", true);
            if(need){
                SPUtils.put(context, "needopennotify", false);
                // showInfo2Dialog takes the cancel listener before the confirm listener, hence
                // this order. Both callbacks dismiss the dialog themselves. The dismissInfo2Dialog
                // that showInfo2Dialog runs afterwards then finds the slot empty and does nothing.
                showInfo2Dialog(context, "请在“通知”中打开通知权限", "去设置", "取消", new OnChooseCancelListener() {
                    @Override
                    public void onClick() {
                        dismissInfo2Dialog();
                    }
                }, new OnChooseConfirmListener() {
                    @Override
                    public void onClick() {
                        dismissInfo2Dialog();
                        Intent localIntent = new Intent();
                        // On API 26 and up, the intent opens the app's own notification settings
                        // page. On API 21 to 25, it opens the app details page instead. Below 21,
                        // no action is set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //直接跳转到应用通知设置的代码：
                            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        }
                        context.startActivity(localIntent);
                    }
                });
            }
        }
    }

    //***************************   未打开wifi   **********************//
    static Dialog dialogForWifi;

    public static void showOpenWifi(Context mContext, OnChooseConfirmListener confirmListener) {
        // Returns early while the dialog is showing, so a repeated call keeps the first dialog and
        // its confirmListener instead of replacing them. A stored dialog that is no longer showing
        // is replaced.
        if (dialogForWifi != null && dialogForWifi.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_nowifi, null);

        Button confirm = view.findViewById(R.id.bt_open);


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        dialogForWifi = builder.show();
        // Not cancelable: the open button is the only way to close it.
        dialogForWifi.setCancelable(false);
        dialogForWifi.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialogForWifi.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogForWifi.getWindow().setAttributes(layoutParams);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first. If it calls showOpenWifi again, the dialog is still
                // showing, so that call returns early, and the dismiss below then closes this
                // dialog.
                confirmListener.onClick();

                dismissDialogForWifi();
            }

        });

    }


    /**
     * Exceptions from dismiss are printed rather than rethrown, and the slot is cleared so the
     * next showOpenWifi builds a new dialog.
     */
    public static void dismissDialogForWifi() {


        try{
            if (dialogForWifi != null) {
                dialogForWifi.dismiss();
                dialogForWifi = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Two-button dialog held in the dialog_d_grey slot. Note that the cancel listener comes before
     * the confirm listener in the parameters.
     */
    public static void showInfo2Dialog(Context mContext, String info, String yesMessage, String noMessage, OnChooseCancelListener cancelListener,
                                       OnChooseConfirmListener confirmListener) {

        dismissInfo2Dialog();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_d_blue_grey, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        TextView words = view.findViewById(R.id.tv_words);
        Button confirm = view.findViewById(R.id.bt_confirm);
        Button no = view.findViewById(R.id.bt_cancel);
        words.setText(info);
        confirm.setText(yesMessage);
        no.setText(noMessage);


        dialog_d_grey = builder.show();
        // Only outside taps are blocked. The back key is handled by the key listener below.
        dialog_d_grey.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = dialog_d_grey.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_d_grey.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick();
                dismissInfo2Dialog();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick();
                dismissInfo2Dialog();
            }

        });

        // Releasing the back key calls cancelListener and dismisses, just like the cancel button.
        // The ACTION_UP check limits this to the release of the key. Returning false lets the
        // dialog's own key handling run as well.
        dialog_d_grey.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        cancelListener.onClick();
                        dismissInfo2Dialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                return false;
            }
        });


    }

    public static void dismissInfo2Dialog() {
        if (dialog_d_grey != null) {
            dialog_d_grey.dismiss();
            dialog_d_grey = null;
        }
    }

    //更新弹框
    public static void showUpdateDialog(Context mContext, String info, String version, OnChooseConfirmListener yesLisenter, OnChooseCancelListener cancel) {
        // Update prompt in the dialog_update slot. It shows the info and version texts, a confirm
        // button, and an image that acts as cancel.
        dismissUpdateDialog();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        TextView words = view.findViewById(R.id.tv_words);
        TextView versionTv = view.findViewById(R.id.tv_version);
        Button confirm = view.findViewById(R.id.bt_confirm);
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        words.setText(info);
        versionTv.setText(version);


        dialog_update = builder.show();
        // Outside taps do not close it. The back key still can, through the builder's default, and
        // that path calls neither listener.
        dialog_update.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = dialog_update.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_update.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesLisenter.onClick();
                dismissUpdateDialog();
            }
        });


        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.onClick();
                dismissUpdateDialog();
            }

        });


    }

    public static void dismissUpdateDialog() {
        if (dialog_update != null) {
            dialog_update.dismiss();
            dialog_update = null;
        }
    }

    /**
     * No-argument callback for confirm actions. OnChooseCancelListener below has the same shape,
     * and some methods here use it for confirm buttons too.
     */
    public interface OnChooseConfirmListener {
        void onClick();
    }

    public interface OnChooseCancelListener {
        void onClick();
    }

    /**
     * Like showInfo2Dialog with an extra title view, held in the dialog_d_title slot. The cancel
     * listener again comes first.
     */
    public static void showInfoTitleDialog(Context mContext, String info, String yesMessage, String noMessage, String title, OnChooseCancelListener cancelListener,
                                           OnChooseConfirmListener confirmListener) {

        dismissTitleDialog();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_d_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();

        TextView words = view.findViewById(R.id.tv_words);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button confirm = view.findViewById(R.id.bt_confirm);
        Button no = view.findViewById(R.id.bt_cancel);
        words.setText(info);
        tv_title.setText(title);
        confirm.setText(yesMessage);
        no.setText(noMessage);


        dialog_d_title = builder.show();
        dialog_d_title.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = dialog_d_title.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_d_title.getWindow().setAttributes(layoutParams);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick();
                dismissTitleDialog();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick();
                dismissTitleDialog();
            }

        });

        // Unlike showInfo2Dialog, this checks only the key code and not the action. It reacts to
        // any back-key event, starting with the press, rather than only to the release.
        dialog_d_title.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        cancelListener.onClick();
                        dismissTitleDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });


    }

    /**
     * Receives the trimmed input text and the same date string that was passed to
     * showConnectService.
     */
    public interface OnChatConfirm {
        void onClick(String an, String date);
    }

    public interface OnChatCancel {
        void onClick();
    }

    /**
     * Input dialog in the dialog_main_service slot, with confirm, cancel and a tv_go_im action.
     */
    public static void showConnectService(Context context, String title, String date, OnChatConfirm confirm, OnChatCancel cancel) {
        dismissDialogChat();
        // view is kept so the click handlers below can use its window token to hide the keyboard.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_go_chat, null);
        // Uses the dialogNoBg3 style, unlike the other dialogs here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg3);
        builder.setView(view);
        builder.create();
        EditText et_eva = view.findViewById(R.id.et_result_input);
        TextView tv_tips = view.findViewById(R.id.tv_result_tips);
        TextView tv_confirm = view.findViewById(R.id.tv_result_comfirm);
        TextView tv_cancel = view.findViewById(R.id.tv_result_cancel);
        TextView tv_im = view.findViewById(R.id.tv_go_im);
        // tv_go_im is made visible regardless of what the layout sets.
        tv_im.setVisibility(View.VISIBLE);
        date.split("-");
        tv_tips.setText(title);
        dialog_main_service = builder.show();
        // The back key closes the dialog without calling either callback. Outside taps do not
        // close it.
        dialog_main_service.setCancelable(true);
        dialog_main_service.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog_main_service.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // ADJUST_PAN shifts the window up when the keyboard opens, so the focused input stays in
        // view instead of the layout being resized.
        dialog_main_service.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog_main_service.getWindow().setAttributes(layoutParams);
        //获取焦点 输入
        et_eva.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, clearing FLAG_ALT_FOCUSABLE_IM lets the input method attach to this
                // dialog window. ALWAYS_VISIBLE then requests that the keyboard be shown.
                if (hasFocus) {
                    try {
                        dialog_main_service.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//将对话框设置为可获取焦点
                        dialog_main_service.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                try {
                    // Hides the keyboard before dismissing, so it does not stay open over the
                    // screen beneath.
                    InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissDialogChat();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text (empty if blank) and the unchanged date, and leaves the
                // dialog open. Closing it is up to the caller through dismissDialogChat.
                confirm.onClick(getEvaluation(), date);
            }

            private String getEvaluation() {
                return et_eva.getText().toString().trim();
            }
        });
        tv_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs immediately, and 800 ms later the keyboard is hidden and the dialog
                // dismissed. The no-argument Handler posts to the current thread's looper, which
                // for a click is the main thread. dismissDialogChat reads the slot only when the
                // delay ends. So if showConnectService opens a new dialog within those 800 ms, the
                // new dialog is the one that gets closed.
                cancel.onClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
                            if (manager != null) {
                                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dismissDialogChat();
                    }
                }, 800);
            }
        });
    }

    public static void dismissDialogChat() {
        if (dialog_main_service != null) {
            dialog_main_service.dismiss();
            dialog_main_service = null;
        }
    }


    public static void dismissTitleDialog() {
        if (dialog_d_title != null) {
            dialog_d_title.dismiss();
            dialog_d_title = null;
        }

    }

}
