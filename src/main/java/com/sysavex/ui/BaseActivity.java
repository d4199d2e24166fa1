/*
 * Gives every screen that extends it a shared title bar: setContentView wraps the caller's layout
 * in a vertical LinearLayout with the inflated action bar on top, and keeps references to the
 * bar's back button, arrows, title and right-hand slot. The title helpers act on those references,
 * so they only take effect after setContentView has run; before that, null checks skip them. The
 * back button goes through onTitleBackPressed, and the two arrows go through empty hooks that
 * subclasses override.
 */
package com.sysavex.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.svprogresshud.SVProgressHUD;
import com.sysavex.R;
import com.sysavex.ui.account.LoginActivity;
import com.sysavex.ui.account.RegisterActivity;

public class BaseActivity extends FragmentActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private LinearLayout layout_titleRight;
    private ImageView btn_arrow_left, btn_arrow_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate but before any subclass sets its content, while the
        // window still accepts feature requests.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params, so the View
        // overload sizes the view with its MATCH_PARENT params instead.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout contentView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(getResources().getColor(R.color.white));

        // 这是加载的actionBar布局,menu等控件都在这一个布局里面
        FrameLayout actionBarView = (FrameLayout) getLayoutInflater().inflate(R.layout.layout_action_bar, null);
        layout_titleRight = (LinearLayout) actionBarView.findViewById(R.id.layout_titleRight);
        btn_back = (ImageButton) actionBarView.findViewById(R.id.btn_back);
        btn_arrow_left = (ImageView) actionBarView.findViewById(R.id.btn_arrow_left);
        btn_arrow_right = (ImageView) actionBarView.findViewById(R.id.btn_arrow_right);
        tv_title = (TextView) actionBarView.findViewById(R.id.tv_title);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleBackPressed();
            }
        });

        btn_arrow_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTitleLeftArrowClick();
            }
        });
        btn_arrow_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTitleRightArrowClick();
            }
        });

        // The bar is added first at its wrapped height, so the content view, added next with
        // MATCH_PARENT params, sits under it in the vertical layout.
        contentView.addView(actionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView.addView(view, params);

        // Only this wrapper reaches the window; the passed view becomes its second child.
        super.setContentView(contentView);

    }

    /**
     * The left arrow calls this empty hook; subclasses override it to react to the arrow.
     */
    public void onTitleLeftArrowClick() {
    }

    public void onTitleRightArrowClick() {
    }

    /**
     * The null check makes this a no-op when called before setContentView, because tv_title is
     * only assigned there.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public TextView getTitleView() {
        return tv_title;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Views are appended to the bar's right-hand slot in call order, and are dropped if the bar
     * has not been built yet.
     */
    public void addTitleRightView(View view) {
        if (layout_titleRight != null) {
            layout_titleRight.addView(view);
        }
    }

    public void setTitleLeftArrowVisible(int visibility) {
        if (btn_arrow_left != null) {
            btn_arrow_left.setVisibility(visibility);
        }
    }

    public void setTitleRightArrowVisible(int visibility) {
        if (btn_arrow_right != null) {
            btn_arrow_right.setVisibility(visibility);
        }
    }

    /**
     * This is the default action for the bar's back button and closes the activity; override it to
     * change that.
     */
    public void onTitleBackPressed() {
        finish();
    }

    /**
     * The login screen's result comes back to onActivityResult with request code 1, the same code
     * that toRegister uses.
     */
    protected void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    protected void toRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows a progress HUD bound to this activity with the given message; hideProgress dismisses
     * it for the same activity.
     */
    public void showProgress(String msg) {
        SVProgressHUD.showWithProgress(this, msg,
                SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    public void hideProgress() {
        SVProgressHUD.dismiss(this);
    }
}
