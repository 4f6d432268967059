/*
 * Builds a fixed-layout modal dialog in code with a centred bold title, a grey message and one
 * coloured confirm button, all on a white window with rounded corners. The title and message are
 * read from fields only when onCreate first builds the views, so setTitle and setContent must be
 * called before the dialog is first shown. Every size passed through setParamFloat is in dp and is
 * converted to pixels with the screen density. The button only forwards its click to the listener
 * set by setPermissionListener, and StartSettingActivity separately opens this app's system
 * settings page.
 */
package com.bellanex.sdk.permissions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * setTitle(String) here only stores the text in a field and does not call the Dialog title method,
 * so a title set after the views exist is not shown.
 */
public class PermissionDialog extends Dialog {

    private Context context;
    private String content;
    private String title;
    private TextView contentTextView;
    private TextView titleTextView;
    /**
     * May stay null; the button then does nothing when clicked.
     */
    private View.OnClickListener setPermissionListener;   //确定按钮被点击的事件

    public PermissionDialog(final Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false); //点击区域外，取消 dialog不消失。
        // A window feature has to be requested before setContentView, which runs later in init via
        // onCreate, so the constructor is a valid place for it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        /** 圆角半径，也就是值越大角度越大 */
        drawable.setCornerRadius(setParamFloat(5));
        drawable.setColor(Color.parseColor("#FFFFFF"));
        // Replacing the window background with this drawable is what gives the dialog its 5 dp
        // rounded white corners.
        this.getWindow().setBackgroundDrawable(drawable);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once, when the dialog is first created, so views reflect the title and content held
        // at that moment.
        init();
    }

    private void init() {
        // With cancelling turned off the back key does not close the dialog; the button also never
        // dismisses it, so the listener has to call dismiss if the dialog should close.
        this.setCancelable(false);
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        // The layout constants are negative, so setParamFloat returns them unchanged instead of
        // scaling them.
        main.setLayoutParams(setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // For example, at density 3.0 this gives 10 * 3.0 + 0.5 = 30.5, truncated to 30 px.
        int padd = setParamFloat(10);
        main.setPadding(padd, padd, padd, padd);

        titleTextView = new TextView(context);
        // Fixed 240 by 36 dp box, so a long title is clipped rather than wrapped onto extra
        // height.
        titleTextView.setLayoutParams(setLayoutParams(240, 36));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText(title);
        titleTextView.setTextColor(Color.parseColor("#303030"));
        titleTextView.setTextSize(16);
        titleTextView.getPaint().setFakeBoldText(true);
        main.addView(titleTextView);

        contentTextView = new TextView(context);
        LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        b.setMargins(0, padd, 0, 0);
        contentTextView.setLayoutParams(b);
        contentTextView.setGravity(Gravity.CENTER);
        contentTextView.setText(content);
        contentTextView.setTextColor(Color.parseColor("#666666"));
        contentTextView.setTextSize(14);

        main.addView(contentTextView);

        Button confirmBtn = new Button(context);
        // Button height is fixed at 35 dp; the width fills the parent.
        LinearLayout.LayoutParams c = setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 35);
        c.setMargins(0, padd, 0, 0);
        confirmBtn.setLayoutParams(c);
        confirmBtn.setPadding(0,0,0,0);
        confirmBtn.setText("确定");
        confirmBtn.setTextColor(Color.parseColor("#ffffff"));
        confirmBtn.setTextSize(16);
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        /** 圆角半径，也就是值越大角度越大 */
        drawable.setCornerRadius(setParamFloat(5));
        drawable.setColor(Color.parseColor("#FF725A"));
        confirmBtn.setBackground(drawable);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setPermissionListener != null) {
                    setPermissionListener.onClick(v);
                }
            }
        });
        main.addView(confirmBtn);

        setContentView(main);
    }


    /**
     * Converts both sides from dp; non-positive values such as MATCH_PARENT or WRAP_CONTENT pass
     * through as is.
     */
    private LinearLayout.LayoutParams setLayoutParams(int w, int h) {
        return new LinearLayout.LayoutParams(setParamFloat(w), setParamFloat(h));
    }
    /**
     * Rounds dp to pixels by adding 0.5 before truncating; at density 2.75, 5 dp gives 13.75 + 0.5
     * = 14.25, so 14 px. Zero or negative input is returned without scaling.
     */
    private int setParamFloat(float x) {
        if (x <= 0) return (int) x;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (x * dm.density + 0.5f);
    }

    public void setPermissionListener(View.OnClickListener permissionListener) {
        this.setPermissionListener = permissionListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Opens the system details screen for this app's own package; it does not dismiss the dialog.
     */
    public void StartSettingActivity() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These flags keep the settings screen off the back stack and out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);

    }
}
