/*
 * Shows a full-screen consent dialog built from the game_text.json asset and reports the user's
 * choice through ResultCallback. showAgreementDialog parses the asset into agreeBean and then
 * draws the agreement view. Passages in 《…》 become links that open a tabbed detail dialog. The
 * accept button calls sureCallback only once the check box is ticked; otherwise a short
 * self-closing hint appears. The decline button opens a confirmation dialog, and its accept closes
 * both dialogs and calls cancelCallback. agreeBean supplies the text for every later dialog,
 * mainAd backs dismiss(), and every dialog comes from getDialog and is shown through one of three
 * helpers that share the same guard.
 */
package com.ts.agree_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class PCApiFactory {
    /**
     * Tick state of the agreement check box; each tap on the box flips it, and the accept button
     * reads it.
     */
    private Boolean isAgree = false;
    private static PCApiFactory instance;
    /**
     * Agreement dialog created by the latest showAgreementDialog call. dismiss() closes it, and
     * the decline flow closes it too.
     */
    private  AlertDialog mainAd;
    /**
     * Parsed asset text, replaced on every showAgreementDialog call and read by all later dialogs
     * and tab listeners.
     */
    private AgreeBean agreeBean;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PCApiFactory(){

    }

    /**
     * Created on the first call and shared afterwards, so mainAd and agreeBean persist between
     * dialogs; isAgree starts false for each dialog.
     */
    public static PCApiFactory getInstance(){
        if(instance ==null){
            instance = new PCApiFactory();
        }
        return instance;
    }


    /**
    * 隐藏协议弹窗
    */
    public void dismiss(){
        if(mainAd!=null && mainAd.isShowing()){
            mainAd.dismiss();
        }
    }


    /**
     * Parsing must finish before any view is built, because every label and tab body is read from
     * agreeBean.
     */
    public void showAgreementDialog(final Activity activity,final ResultCallback resultCallback){
        try {
            // A missing asset throws an IOException when opened, and the catch below handles it.
            // toString returns the file's lines joined together.
            String jsonText = toString(activity.getAssets().open("game_text.json"));
            JSONObject textObject = new JSONObject(jsonText);
            agreeBean = new AgreeBean();
            // getString and getInt throw when a key is missing or has the wrong type, so every key
            // read here must be present; any gap jumps to the catch.
            agreeBean.setText_100(textObject.getString("text_100"));
            agreeBean.setText_101(textObject.getString("text_101"));
            agreeBean.setText_102(textObject.getString("text_102"));
            agreeBean.setText_103(textObject.getString("text_103"));
            agreeBean.setText_104(textObject.getString("text_104"));
            // This value is in seconds. showNoMsg multiplies it by 1000 to get the hint's lifetime
            // in milliseconds.
            agreeBean.setText_disappear_time(textObject.getInt("text_disappear_time"));
            AgreeBean.TextUiDTO textUiDTO = new AgreeBean.TextUiDTO();
            JSONObject textUiDTOObject = textObject.getJSONObject("text_ui");
            textUiDTO.setText1(textUiDTOObject.getString("text1"));
            textUiDTO.setText2(textUiDTOObject.getString("text2"));
            textUiDTO.setText3(textUiDTOObject.getString("text3"));
            textUiDTO.setText4(textUiDTOObject.getString("text4"));
            textUiDTO.setText5(textUiDTOObject.getString("text5"));
            textUiDTO.setText10(textUiDTOObject.getString("text10"));
            textUiDTO.setText11(textUiDTOObject.getString("text11"));
            textUiDTO.setText12(textUiDTOObject.getString("text12"));
            textUiDTO.setText13(textUiDTOObject.getString("text13"));
            textUiDTO.setText14(textUiDTOObject.getString("text14"));
            textUiDTO.setText15(textUiDTOObject.getString("text15"));
            textUiDTO.setText16(textUiDTOObject.getString("text16"));
            textUiDTO.setText20(textUiDTOObject.getString("text20"));
            textUiDTO.setText21(textUiDTOObject.getString("text21"));
            textUiDTO.setText22(textUiDTOObject.getString("text22"));
            textUiDTO.setText30(textUiDTOObject.getString("text30"));
            textUiDTO.setText31(textUiDTOObject.getString("text31"));
            textUiDTO.setText32(textUiDTOObject.getString("text32"));
            textUiDTO.setText33(textUiDTOObject.getString("text33"));
            textUiDTO.setText34(textUiDTOObject.getString("text34"));

            agreeBean.setText_ui(textUiDTO);
            Log.e("ERROR","解析成功222");
        }catch (Exception e){
            e.printStackTrace();
            Log.e("ERROR","解析出错:"+e.getMessage());
            Toast.makeText(activity,"解析协议Json出错",Toast.LENGTH_SHORT).show();
            // On any parse failure no dialog is drawn and the caller is sent on through
            // sureCallback, the same callback as acceptance.
            resultCallback.sureCallback();
             return;
        }


        Log.e("TAG","开始show");
        AlertDialog   ad= getDialog(activity);
        mainAd = ad;
        // Each dialog starts unticked, as its check box is drawn.
        isAgree = false;
        ad.setCancelable(false);
        View view = activity.getLayoutInflater().inflate(R.layout.pc_dialog,null,false);
        TextView text1 = view.findViewById(R.id.text1);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView text2 = view.findViewById(R.id.text2);
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        ImageView checkbox =view.findViewById(R.id.checkbox);

        // text1 is the title, text5 labels the accept button and text4 labels the decline button.
        tv_title.setText(agreeBean.getText_ui().getText1());
        yes.setText(agreeBean.getText_ui().getText5());
        no.setText(agreeBean.getText_ui().getText4());

        // The image switches between a tick drawable and a transparent one, so the drawn state
        // always matches isAgree.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                if(isAgree){
                    checkbox.setImageResource(R.drawable.sc_ttdl_img_xieyiduihao);
                }else{
                    checkbox.setImageResource(R.drawable.touming);
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tick, a timed hint is shown instead and no callback runs.
                if(!isAgree){
                    showNoMsg(activity);
                    return;
                }
                // Accepting does not close the agreement dialog; the caller closes it with
                // dismiss().
                resultCallback.sureCallback();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // mainAd is read when the button is tapped, not when the listener is made, so
                  // the confirmation closes the most recently created agreement dialog.
                  showCancel(activity,resultCallback,mainAd);
            }
        });


        // text2 and text3 are the two body paragraphs; their 《…》 passages become links numbered
        // from 1 in order.
        setStringBuild(agreeBean.getText_ui().getText2(),text1,activity);
        setStringBuild(agreeBean.getText_ui().getText3(),text2,activity);

        // The dialog is shown last, after all listeners are attached. The finishing/showing guard
        // may skip it.
        showFullScreen(activity,ad,view);
    }



    /**
     * Pairs the nth 《 with the nth 》 and makes each pair a link to detail tab n. For example, with
     * "a《X》b《Y》" the opening marks are at 1 and 5 and the closing marks at 3 and 7. That gives
     * link 1 over [1,4) and link 2 over [5,8).
     */
    private void setStringBuild(String str,TextView text1,Activity activity){
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ArrayList<Integer> strListA= getIndexes(str,"《");
        ArrayList<Integer> strListB = getIndexes(str,"》");
        // If the counts of the two marks differ, no links are added and the text is shown plain.
        if(strListA.size()== strListB.size()){
            for(int i =0;i<strListA.size();i++){
                // Link number is 1-based. showPrivacyDetail maps 1 to user, 2 to privacy, 3 to
                // permissions, 4 to child and 5 to third; any other number opens the dialog with
                // no tab selected.
                final int pos = i+1;
                // The end passed is the closing index plus one because the span end is exclusive,
                // so the 》 itself stays clickable and coloured.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showPrivacyDetail(activity,pos,text1);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#2cff2c"));
                        // Each link is drawn green and without the default underline.
                        ds.setUnderlineText(false);
                    }
                },strListA.get(i),strListB.get(i)+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        text1.setText(builder);
        // A transparent highlight keeps a tapped link from showing a coloured background.
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        text1.setHighlightColor(Color.TRANSPARENT);
        text1.setMovementMethod(LinkMovementMethod.getInstance());
    }




    /**
     * 申请关闭
     * @param activity
     */
    private void showCancel(Activity activity,ResultCallback resultCallback,AlertDialog agreementDialog){
        // Confirmation shown when the decline button is tapped; it cannot be cancelled with the
        // back key.
        AlertDialog   ad= getDialog(activity);
        ad.setCancelable(false);
        View view = activity.getLayoutInflater().inflate(R.layout.cancel_dialog,null,false);
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        TextView text1 = view.findViewById(R.id.text1);
        text1.setText(agreeBean.getText_ui().getText20());
        yes.setText(agreeBean.getText_ui().getText21());
        no.setText(agreeBean.getText_ui().getText22());

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes both dialogs and then reports the refusal through
                // cancelCallback.
                agreementDialog.dismiss();
                ad.dismiss();
                resultCallback.cancelCallback();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out closes only this confirmation, and the agreement dialog stays up.
                ad.dismiss();
            }
        });

        showFullScreen(activity,ad,view);
    }


    /**
    * 提示消息
    */
    private void showNoMsg(Activity activity){
        // This dialog keeps the default cancelable setting, so the back key can close it before
        // the timer fires.
        AlertDialog  ad= getDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.msg_dialog,null,false);
        TextView msgTv = view.findViewById(R.id.msg);
        // The hint text also gets 《…》 links through setStringBuild.
        setStringBuild(agreeBean.getText_ui().getText30(),msgTv,activity);

        // The dialog closes itself after the configured delay. For example, a text_disappear_time
        // of 3 gives 3 × 1000 = 3000 ms.
        msgTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.dismiss();
            }
        },agreeBean.getText_disappear_time()*1000);


        // Shown centred at its own size, not full screen.
        showPlain(activity,ad,view);
    }


    /**
     * 详情
     * @param activity
     */
    private void showPrivacyDetail(Activity activity,int pos,TextView tv){
        AlertDialog ad= getDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.detail_dialog,null);
        TextView yes = view.findViewById(R.id.yes);
        TextView btn_permissions = view.findViewById(R.id.btn_permissions);
        TextView btn_privace = view.findViewById(R.id.btn_privace);
        TextView btn_user = view.findViewById(R.id.btn_user);
        TextView btn_child = view.findViewById(R.id.btn_child);
        TextView btn_third = view.findViewById(R.id.btn_third);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_cotent = view.findViewById(R.id.tv_cotent);
        ScrollView scoll = view.findViewById(R.id.scoll);

        // Tab labels are text10 (permissions), text14 (privacy), text12 (user), text31 (child) and
        // text33 (third party), and text16 labels the close button.
        yes.setText(agreeBean.getText_ui().getText16());
        btn_permissions.setText(agreeBean.getText_ui().getText10());
        btn_privace.setText(agreeBean.getText_ui().getText14());
        btn_user.setText(agreeBean.getText_ui().getText12());
        btn_child.setText(agreeBean.getText_ui().getText31());
        btn_third.setText(agreeBean.getText_ui().getText33());

        // Each tab listener sets its title, marks only its own button as selected, loads its HTML
        // body and scrolls back to the top. User pairs text13 with text_101, permissions text11
        // with text_100, privacy text15 with text_102, child text32 with text_103 and third party
        // text34 with text_104.
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText13());
                btn_user.setSelected(true);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_child.setSelected(false);
                btn_third.setSelected(false);
                tv_cotent.setText(Html.fromHtml(agreeBean.getText_101()));
                scoll.scrollTo(0,0);
            }
        });
        btn_permissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText11());
                btn_user.setSelected(false);
                btn_permissions.setSelected(true);
                btn_privace.setSelected(false);
                btn_child.setSelected(false);
                btn_third.setSelected(false);
                tv_cotent.setText(Html.fromHtml(agreeBean.getText_100()));
                scoll.scrollTo(0,0);
            }
        });

        btn_privace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText15());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(true);
                btn_child.setSelected(false);
                btn_third.setSelected(false);
                tv_cotent.setText(Html.fromHtml(agreeBean.getText_102()));
                scoll.scrollTo(0,0);
            }
        });

        btn_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText32());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_child.setSelected(true);
                btn_third.setSelected(false);
                tv_cotent.setText(Html.fromHtml(agreeBean.getText_103()));
                scoll.scrollTo(0,0);
            }
        });

        btn_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText34());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_child.setSelected(false);
                btn_third.setSelected(true);
                tv_cotent.setText(Html.fromHtml(agreeBean.getText_104()));
                scoll.scrollTo(0,0);
            }
        });
        // This switch must come after the listeners are attached, because callOnClick runs the
        // listener already set on the button to fill the first tab.
        switch (pos){
            case 5:
                btn_third.callOnClick();
                break;
            case 4:
                btn_child.callOnClick();
                break;
            case 3:
                btn_permissions.callOnClick();
                break;
            case 2:
                btn_privace.callOnClick();
                break;
            case 1:
                btn_user.callOnClick();
                break;
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        showFullScreenAnimated(activity,ad,view);
    }

    /**
     * Each call builds a fresh AlertDialog, so no dialog object is shared between flows.
     */
    private AlertDialog getDialog(Activity activity){
        return  new AlertDialog.Builder(activity).create();
    }

    /**
     * 普通弹窗
     * @param activity
     * @param ad
     */
    private void showPlain(Activity activity, AlertDialog ad,View view){
        // Showing is skipped while the activity is finishing or when this dialog is already up.
        if(activity.isFinishing()||ad.isShowing()){
            return;
        }
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, and that layout would replace a view set earlier.
        ad.show();
        Window window = ad.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.setContentView(view);
    }

    /**
     * 无边框
     */
    private void showFullScreen(Activity activity,AlertDialog ad,View view){
        if(activity.isFinishing()||ad.isShowing()){
            return;
        }
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the whole screen on a black background.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Status and navigation bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("setStatusBarColor", "setStatusBarColor");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.BLACK);
            // setSystemUiVisibility replaces the whole flag set, so the flags left in place are
            // the hide-navigation and fullscreen layout pair.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ad.setContentView(view);
    }



    /**
     * 无边框动画
     * @param activity
     * @param ad
     */
    private void showFullScreenAnimated(Activity activity, AlertDialog ad,View view){
        if(activity.isFinishing()||ad.isShowing()){
            return;
        }
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Same as showFullScreen, plus an enter/exit animation from the dialogWindowAnim style.
        window.setWindowAnimations(R.style.dialogWindowAnim);


        // This block matches the system bar handling in showFullScreen.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("setStatusBarColor", "setStatusBarColor");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ad.setContentView(view);
    }

    /**
     * Reads the whole stream as UTF-8 into one string.
     */
    private String toString(InputStream is) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Lines are appended without their line breaks.
                sb.append(line);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            // On a read error the text read so far is returned, possibly empty, and JSON parsing
            // in the caller then fails.
            Log.e("PCApiFactory", "解析协议JSON出错：" + e.getMessage());
        }
        return sb.toString();
    }


    /**
     * Returns every index of ch in src in ascending order, or an empty list when there is none.
     * For example, with "《A》《B》" and "《", the first search finds 0, the search from 1 finds 3, and
     * the search from 4 ends the loop, giving [0, 3].
     */
    private ArrayList<Integer> getIndexes(String src, String ch) {
        ArrayList<Integer> strList = new ArrayList<>();
        while (true) {
            int start = 0;
            if (strList.size() > 0) {
                // Each search resumes one past the last match, so the same position is never added
                // twice.
                start = strList.get(strList.size() - 1) + 1;
            }
            if (src.indexOf(ch, start) == -1) {
                break;
            }
            strList.add(src.indexOf(ch, start));
        }
        return strList;
    }



}
