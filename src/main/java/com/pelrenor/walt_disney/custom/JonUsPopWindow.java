/*
 * Builds a bottom-anchored popup form that collects a name, phone number, partner type and free
 * text into a JoinUsRequestData object supplied by the caller, which is filled in place rather
 * than copied. The constructor inflates the layout and wires the tag list and confirm button.
 * showAsDropDown displays the popup and dims the host activity, and onDismiss restores full
 * opacity. On confirm, the form is validated and only an empty HANDLER_JOIN_US message goes to the
 * caller's Handler, so the caller reads the shared object itself.
 */
package com.pelrenor.walt_disney.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.utils.Tag;
import com.pelrenor.walt_disney.custom.utils.TagView;
import com.pelrenor.walt_disney.json.request.JoinUsRequestData;
import com.pelrenor.walt_disney.utils.CommonUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CommitPrefEdits")
public class JonUsPopWindow implements PopupWindow.OnDismissListener,
        android.view.View.OnClickListener {
    private Activity mContext;
    private Handler mHandler;
    private View view;
    private PopupWindow popupWindow;
    /**
     * Each title's array index plus one becomes its tag id, so the ids run 1 to 3 in this order.
     */
    private String[] typeNames = new String[]{"加盟合作伙伴", "战略合作伙伴", "联盟合作伙伴"};
    private TagListView tagViewList;
    private List<Tag> mTags = new ArrayList<>();
    // 人名
    private EditText et_name;
    // 电话
    private EditText et_tel;
    // 类型
    private RadioGroup rg_type;
    // 内容
    private EditText et_content;
    private Button bt_confirm;
    private LinearLayout ll_popup;
    /**
     * The caller keeps this same instance and reads the fields written here once the Handler
     * message arrives.
     */
    private JoinUsRequestData joinUsData;

    public JonUsPopWindow(Activity context, Handler mHandler,
                          JoinUsRequestData joinUsDataIn) {
        this.mContext = context;
        this.joinUsData = joinUsDataIn;
        this.mHandler = mHandler;
        view = View.inflate(context, R.layout.layout_pop_jonus, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // The popup spans the full width and is only as tall as its content.
        popupWindow = new PopupWindow(view,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set so the PopupWindow can react to outside touches and
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(this);
        initPopWindowView();
    }

    private void initPopWindowView() {
        // 标签
        tagViewList = (TagListView) view.findViewById(R.id.tagview);
        // For the three titles this creates tags with ids 1, 2 and 3, and only the first is
        // checked.
        for (int i = 0; i < typeNames.length; i++) {
            Tag tag = new Tag();
            tag.setId(i + 1);
            if (i == 0)
                tag.setChecked(true);
            else
                tag.setChecked(false);
            tag.setTitle(typeNames[i]);
            mTags.add(tag);
        }
        // These defaults match the pre-checked first tag, so a user who never taps a tag submits
        // type 1 with the first title.
        joinUsData.type = 1;
        joinUsData.typename = typeNames[0];
        tagViewList.setTags(mTags);
        tagViewList.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Log.i("ww", "tag checked:" + tag.getTitle());
                // The type field holds the tag id (1 to 3), not the array index.
                joinUsData.type = tag.getId();
                joinUsData.typename = tag.getTitle();
            }
        });
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_tel = (EditText) view.findViewById(R.id.et_tel);
        et_content = (EditText) view.findViewById(R.id.et_content);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        // Only the confirm button is registered, so onClick handles just that id.
        bt_confirm.setOnClickListener(this);
    }

    /**
     * Despite its name, this shows the popup at the bottom of the window that holds parent, and
     * the slide-in animation starts on the inner layout first.
     */
    public void showAsDropDown(View parent) {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.push_bottom_in_2));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The activity stays dimmed to half opacity until onDismiss resets it.
        backgroundAlpha(0.5f);
        // Focus is enabled after showing and applied through update() so the EditTexts can take
        // keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // All three fields are copied before validation, so joinUsData holds the typed
                // text even when validation fails.
                this.joinUsData.username = et_name.getText().toString();
                this.joinUsData.mobile = et_tel.getText().toString();
                this.joinUsData.content = et_content.getText().toString();
                // The name is checked first and the phone number second. The content text is not
                // checked and may be empty.
                if (TextUtils.isEmpty(this.joinUsData.username)) {
                    ToastUtils.showToast(mContext, "姓名不能为空");
                    return;
                } else if (!CommonUtils.isMoblie(this.joinUsData.mobile)) {
                    ToastUtils.showToast(mContext, "电话号码错误");
                    return;
                }
                // The popup stays open here; the Handler's owner must call dismiss() once it has
                // handled the message.
                mHandler.sendEmptyMessage(SystemContent.HANDLER_JOIN_US);
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window: 1f is opaque, and lower values dim it.
     */
    public void backgroundAlpha(float bgAlpha) {
        android.view.WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // This runs whenever the popup closes, including outside touches, so the dimming is always
        // undone.
        backgroundAlpha(1f);
        popupWindow.dismiss();
    }

    /**
     * Closing through this method also triggers onDismiss, which restores the window alpha.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
