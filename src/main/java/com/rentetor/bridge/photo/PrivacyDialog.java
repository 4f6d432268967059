/*
 * Builds a privacy dialog with two views that swap inside one layout: a scrolling statement
 * (permis_scro) with two link lines, and a WebView page (permis_lv). When isPrivacy is true the
 * dialog opens straight on the WebView with a close button. Otherwise it opens on the statement,
 * and tapping a link line loads the privacy policy or the registration agreement, with a back
 * button returning to the statement. The link lines get URLSpans over the bracketed titles, which
 * textHtmlClick replaces with styled spans whose click does nothing, so the TextView click
 * listeners handle navigation. Each WebView URL carries the SDK's ChannelId as a query parameter,
 * and the window is sized from the screen's short side.
 */
package com.rentetor.bridge.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanex.sdk.UniuSDK;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);

    }

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Looks up a resource id by name and type in the context's package; Resources.getIdentifier
     * returns 0 when there is no match.
     */
    public static int getResouce(Context context, String str, String str2) { //通过资源名和类型获取相应的资源id
        return context.getResources().getIdentifier(str, str2, context.getPackageName());
    }

    /**
     * Rewraps every URLSpan in the view's text as a MyURLSpan, which keeps the range but changes
     * the look and drops the default open-in-browser action. Text that is not Spannable is left
     * untouched.
     */
    public static void textHtmlClick(Context mContext, TextView textView) {
        //使超链接有效
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        //获取原始文本
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;

            //获取链接数组
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            //生成:生成替代系列的新 URLSpan
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span type from the copy, not just URL spans, so only the
            // MyURLSpans added below remain.
            style.clearSpans();// 实际上先清空一下，以免之前的重复


            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), mContext);
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);// 把新样式重新设置回去
        }
    }

    /**
     * Draws a link in blue with no underline; its onClick is empty, so tapping a link only
     * triggers the TextView's own click listener.
     */
    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mContext = context;
            this.mUrl = url;
            Log.e("66666", "-----" + mUrl);

        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // 设置没有下划线
            ds.setColor(Color.parseColor("#1f9ff2")); // 设置文本颜色
        }

        @Override
        public void onClick(View widget) {

        }
    }

    public static class Builder {
        private boolean isprivacy = false;
        private int loginit = 0;
        private String gameurl = "";
        /**
         * Read once when the Builder is constructed, so the SDK parameters must already be
         * available at that point.
         */
        private String ChannelId = UniuSDK.getInstance().getSDKParams().getString("ChannelId");
        private Context context;
        private TextView uniu_pe_doalog_title;
        private RelativeLayout permis_scr;
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * These texts are matched by the fixed span offsets in create(); changing the wording
         * means recomputing the offsets.
         */
        String urlCotent="5、在体验我们的游戏服务前，您可以浏览《用户隐私政策》";
        String urlCotent2="和《用户注册协议》了解详细信息";
        public String privacypath;
        public String userRegistration;
        private WebView webView;

        public Builder(Context context, Boolean isPrivacy) {
            this.context = context;
            isprivacy = isPrivacy;
        }

        /**
         * Only used by create() when isPrivacy is true, so it must be called before create(); an
         * empty value falls back to privacypath.
         */
        public void setGameurl(String gameurl) {
            this.gameurl = gameurl;
        }

        public Builder setPositiveButton(android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Requires an Activity context, because the screen size is read through a cast to Activity
         * further down.
         */
        public PrivacyDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PrivacyDialog dialog = new PrivacyDialog(context, getResouce(context, "Dialog", "style"));
            View layout = layoutInflater.inflate(getResouce(context, "uniu_permission_dialog", "layout"), null);
            uniu_pe_doalog_title = layout.findViewById(getResouce(context, "uniu_pe_doalog_title", "id"));
            final ImageView uniu_pe_doalog_back = layout.findViewById(getResouce(context, "uniu_pe_doalog_back", "id"));
            final ImageView uniu_pe_doalog_close = layout.findViewById(getResouce(context, "uniu_pe_doalog_close", "id"));
            String uniu_pe_doalog_content = "";
            // The statement text comes from one string resource for a specific package name and
            // from a shared resource for every other package.
            if(context.getPackageName().equals("com.rentetor.xinwu")){
                uniu_pe_doalog_content = context.getString(getResouce(context,"uniu_privacy_content_xinwu","string"));//应用隐私声明
            }else{
                uniu_pe_doalog_content = context.getString(getResouce(context,"uniu_privacy_content","string"));//应用隐私声明
            }
            TextView uniu_pe_doalog_content_tx = layout.findViewById(getResouce(context, "uniu_pe_doalog_content", "id"));
            uniu_pe_doalog_content_tx.setText(uniu_pe_doalog_content);
            TextView uniu_pe_doalog_privacy = layout.findViewById(getResouce(context, "uniu_pe_doalog_privacy", "id"));
            TextView uniu_pe_doalog_privacy2 = layout.findViewById(getResouce(context, "uniu_pe_doalog_privacy2", "id"));
            LinearLayout permis_lv = layout.findViewById(getResouce(context, "permis_lv", "id"));
            webView = layout.findViewById(getResouce(context, "permis_web", "id"));
            permis_scr = layout.findViewById(getResouce(context, "permis_scro", "id"));


            WebSettings settings = webView.getSettings();
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            webView.setWebViewClient(new WebViewClient());
            // The privacy policy address likewise depends on the package name, using a separate
            // resource for one package.
            if(context.getPackageName().equals("com.rentetor.xinwu.pdl")){
                privacypath = context.getString(PrivacyDialog.getResouce(context,"uniu_privacypath_pdl","string"));                //隐私政策
            }else{
                privacypath = context.getString(PrivacyDialog.getResouce(context,"uniu_privacypath","string"));                //隐私政策
            }
            userRegistration = context.getString(PrivacyDialog.getResouce(context,"uniu_userRegistration","string"));            //用户注册协议

            SpannableString spanbleableString = new SpannableString(urlCotent);//声明中的超链接
            SpannableString spanbleableString2 = new SpannableString(urlCotent2);
            URLSpan privacySpan = new URLSpan(privacypath);
            URLSpan registrationSpan = new URLSpan(userRegistration);
            // Offsets 19 to 27 cover the last eight characters of urlCotent, the bracketed policy
            // title through to the end (length 27). In urlCotent2, offsets 1 to 9 cover the
            // bracketed agreement title after the first character.
            spanbleableString.setSpan(privacySpan, 19,27, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);   //设置start跟end调用
            spanbleableString2.setSpan(registrationSpan, 1, 9, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            uniu_pe_doalog_privacy.setText(spanbleableString);
            uniu_pe_doalog_privacy2.setText(spanbleableString2);
            textHtmlClick(context, uniu_pe_doalog_privacy);
            textHtmlClick(context, uniu_pe_doalog_privacy2);
            // The isPrivacy mode shows the WebView at once with only a close button, and no back
            // button, so the statement view is never shown.
            if (isprivacy) {
                uniu_pe_doalog_title.setText("");
                uniu_pe_doalog_back.setVisibility(View.GONE);
                uniu_pe_doalog_close.setVisibility(View.VISIBLE);
                permis_lv.setVisibility(View.VISIBLE);
                permis_scr.setVisibility(View.GONE);
                uniu_pe_doalog_title.setText("游戏政策");
                if (!gameurl.isEmpty()) {
                    webView.loadUrl(gameurl + "?channelid=" + ChannelId);
                } else {
                    webView.loadUrl(privacypath + "?channelid=" + ChannelId);
                }
            } else {
                uniu_pe_doalog_back.setVisibility(View.GONE);
                uniu_pe_doalog_close.setVisibility(View.GONE);
                uniu_pe_doalog_title.setText("隐私声明");
                permis_lv.setVisibility(View.GONE);
                permis_scr.setVisibility(View.VISIBLE);
            }
            // Neither button checks its listener for null, so setNegativeButton and
            // setPositiveButton must both be called before the user can tap.
            layout.findViewById(getResouce(context, "unium_btn__privacy_cancle", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            layout.findViewById(getResouce(context, "unium_btn__privacy_yes", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            // Switches to the WebView, shows back instead of close, and loads the policy; the back
            // handler below reverses the layout switch.
            uniu_pe_doalog_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permis_lv.setVisibility(View.VISIBLE);
                    permis_scr.setVisibility(View.GONE);
                    uniu_pe_doalog_back.setVisibility(View.VISIBLE);
                    uniu_pe_doalog_close.setVisibility(View.GONE);
                    uniu_pe_doalog_title.setText("隐私政策");
                    webView.loadUrl(privacypath + "?channelid=" + ChannelId);
                }
            });

            uniu_pe_doalog_privacy2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permis_lv.setVisibility(View.VISIBLE);
                    permis_scr.setVisibility(View.GONE);
                    uniu_pe_doalog_back.setVisibility(View.VISIBLE);
                    uniu_pe_doalog_close.setVisibility(View.GONE);
                    uniu_pe_doalog_title.setText("用户注册协议");
                    webView.loadUrl(userRegistration + "?channelid=" + ChannelId);
                }
            });
            uniu_pe_doalog_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the layout is switched back; the close button is not shown again.
                    permis_lv.setVisibility(View.GONE);
                    permis_scr.setVisibility(View.VISIBLE);
                    uniu_pe_doalog_title.setText("隐私声明");
                }
            });
            uniu_pe_doalog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            uniu_pe_doalog_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UniuSDkLoger", "---true");
                    loginit = loginit + 1;
                    if (loginit == 2) {
                    }
                }
            });

            dialog.setContentView(layout);//然后数据跟上去
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            //自适应弹窗
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
            int theWith;
            if (d.heightPixels < d.widthPixels) {
                theWith = d.heightPixels;
            } else {
                theWith = d.widthPixels;
            }
            // Both sizes are based on the short side of the screen, so the dialog keeps its shape
            // in either orientation. For example, a short side of 1080 px gives width 1080 and
            // height 1080 / 3 * 2 = 720. Integer division happens first, so 1000 gives 666.
            lp.width = theWith;//宽度为屏幕短边，高度为其3分之2
            lp.height =  theWith / 3 * 2;
            dialogWindow.setAttributes(lp);
            // In statement mode the dialog cannot be dismissed by an outside tap, so the user has
            // to use one of the two buttons.
            if (!isprivacy) {
                dialog.setCanceledOnTouchOutside(false);//弹窗外点击不消失提示框
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, including Back, so keys never dismiss the
                    // dialog.
                    return true;
                }
            });
            return dialog;

        }

    }
}
