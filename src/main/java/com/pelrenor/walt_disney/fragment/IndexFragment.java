/*
 * Hosts the main screen as a FragmentActivity: one content frame shows Home, Category, Shopping or
 * My, and a four-button bar at the bottom switches between them. The field fragment tracks the
 * page being shown. onCreate either restores it or starts with HomeFragment, and initButtom then
 * wires the bar and highlights the matching tab. A tab click replaces the frame only when a
 * different page is picked, records the choice in SystemContent.FRAGMENT_TYPE and refreshes the
 * bar through setBottom. A second back press within two seconds closes the app.
 */
package com.pelrenor.walt_disney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.utils.SystemContent;

/**
 * 首页
 */
public class IndexFragment extends FragmentActivity implements View.OnClickListener {

    private View view;
    private ImageView imghome;
    private ImageView imgMy;
    private ImageView imgShopping;
    private TextView tvShopping;
    private TextView tvHome;
    private TextView tvCategory;
    private TextView tvMy;
    private LinearLayout homeButton;
    private LinearLayout shoppingButton;
    private LinearLayout myButton;
    private LinearLayout categoryButton;
    private ImageView imgCategory;
    /**
     * The page currently in content_frame. Its class decides which tab is highlighted and whether
     * a tab click does anything.
     */
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        // A first launch shows Home. After recreation the fragment is the one the fragment manager
        // has restored in the content frame.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            fragment = new HomeFragment();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } catch (Exception e) {
        }
        // Must run after fragment is assigned, because it reads the fragment's class to choose the
        // highlighted tab.
        initButtom();
    }

    private void initButtom() {
        // The bar's buttons, icons and labels are all looked up inside content_bottom.
        view = findViewById(R.id.content_bottom);
        homeButton = (LinearLayout) view.findViewById(R.id.ll_index_home);
        categoryButton = (LinearLayout) view.findViewById(R.id.ll_index_category);
        shoppingButton = (LinearLayout) view.findViewById(R.id.ll_index_shopping);
        myButton = (LinearLayout) view.findViewById(R.id.ll_index_my);

        imghome = (ImageView) view.findViewById(R.id.img_index_home);
        imgShopping = (ImageView) view.findViewById(R.id.img_index_shopping);
        imgMy = (ImageView) view.findViewById(R.id.img_index_my);
        imgCategory = (ImageView) view.findViewById(R.id.img_index_category);

        tvHome = (TextView) view.findViewById(R.id.tv_index_home);
        tvShopping = (TextView) view.findViewById(R.id.tv_index_shopping);
        tvMy = (TextView) view.findViewById(R.id.tv_index_my);
        tvCategory = (TextView) view.findViewById(R.id.tv_index_category);

        homeButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        shoppingButton.setOnClickListener(this);
        myButton.setOnClickListener(this);

        // The tab bar highlights the shown tab: Home on a first launch, the restored one after
        // recreation.
        setBottom(fragment instanceof CategoryFragment ? SystemContent.FRAGMENT_CATEGORY
                : fragment instanceof ShoppingFragment ? SystemContent.FRAGMENT_SHOPPING
                : fragment instanceof MyFragment ? SystemContent.FRAGMENT_MY : SystemContent.FRAGMENT_HOME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_home:
                // Clicking the tab that is already shown does nothing, so its page is not rebuilt.
                if (!(fragment instanceof HomeFragment)) {
                    fragment = new HomeFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment).commit();
                    // FRAGMENT_TYPE is a static field, so any code that reads it sees the current
                    // tab.
                    SystemContent.FRAGMENT_TYPE = SystemContent.FRAGMENT_HOME;
                    setBottom(SystemContent.FRAGMENT_HOME);
                }
                break;
            case R.id.ll_index_category:
                if (!(fragment instanceof CategoryFragment)) {
                    fragment = new CategoryFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment).commit();
                    SystemContent.FRAGMENT_TYPE = SystemContent.FRAGMENT_CATEGORY;
                    setBottom(SystemContent.FRAGMENT_CATEGORY);
                }
                break;
            case R.id.ll_index_shopping:
                if (!(fragment instanceof ShoppingFragment)) {
                    fragment = new ShoppingFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment).commit();
                    SystemContent.FRAGMENT_TYPE = SystemContent.FRAGMENT_SHOPPING;
                    setBottom(SystemContent.FRAGMENT_SHOPPING);
                }
                break;
            case R.id.ll_index_my:
                if (!(fragment instanceof MyFragment)) {
                    fragment = new MyFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, fragment).commit();
                    SystemContent.FRAGMENT_TYPE = SystemContent.FRAGMENT_MY;
                    setBottom(SystemContent.FRAGMENT_MY);
                }
                break;
        }
    }

    /**
     * 设置底部状态
     *
     * @param type
     */
    private void setBottom(int type) {
        // Exactly one icon is selected and one label gets the select colour. A type that matches
        // none of the four constants changes nothing.
        if (type == SystemContent.FRAGMENT_HOME) {
            imghome.setSelected(true);
            imgShopping.setSelected(false);
            imgCategory.setSelected(false);
            imgMy.setSelected(false);
            tvHome.setTextColor(getResources().getColor(
                    R.color.index_buttom_text_select));
            tvShopping.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvCategory.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvMy.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
        } else if (type == SystemContent.FRAGMENT_CATEGORY) {
            imghome.setSelected(false);
            imgShopping.setSelected(false);
            imgCategory.setSelected(true);
            imgMy.setSelected(false);
            tvHome.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvShopping.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvCategory.setTextColor(getResources().getColor(
                    R.color.index_buttom_text_select));
            tvMy.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
        } else if (type == SystemContent.FRAGMENT_SHOPPING) {
            imghome.setSelected(false);
            imgShopping.setSelected(true);
            imgCategory.setSelected(false);
            imgMy.setSelected(false);
            tvHome.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvShopping.setTextColor(getResources().getColor(
                    R.color.index_buttom_text_select));
            tvCategory.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvMy.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
        } else if (type == SystemContent.FRAGMENT_MY) {
            imghome.setSelected(false);
            imgShopping.setSelected(false);
            imgCategory.setSelected(false);
            imgMy.setSelected(true);
            tvHome.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvShopping.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvCategory.setTextColor(getResources().getColor(
                    R.color.index_buttom_text));
            tvMy.setTextColor(getResources().getColor(
                    R.color.index_buttom_text_select));
        }

    }

    /**
     * The time of the last back press that showed the toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    /**
     * 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and sets exitTime = t. A press at t +
            // 1500 ms is within 2000 ms, so the activity finishes and the process exits. A press
            // at t + 2500 ms shows the toast again instead.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it. All other keys go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
