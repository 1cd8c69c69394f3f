/*
 * Shows one text page: a toolbar heading, a title and a body. ResolvePresenter fills them through
 * the IResolveView setters, driven by the "index" value this screen was launched with. The
 * presenter is built in onCreate and asked to act on every onResume. The back arrow closes the
 * screen through JumpUtil.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.ResolvePresenter;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.view.IResolveView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resolve)
public class ResolveActivity extends Base2Activity implements IResolveView {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.resolve_title)
    private TextView tvResolve;
    @ViewInject(R.id.tv_resolve_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_resolve_content)
    private TextView tvContent;
    private ResolvePresenter resolvePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.closeSelf(ResolveActivity.this);
            }
        });
        // If the launching intent has no "index" extra, the value defaults to 0.
        resolvePresenter = new ResolvePresenter(this,this, getIntent().getIntExtra("index",0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resolvePresenter.onResume();
    }

    @Override
    public void setToolbarTitle(String s) {
        tvResolve.setText(s);
    }

    /**
     * This writes to a TextView in the layout, not the window title. Because it takes a String,
     * calls with a String argument pick this overload over Activity.setTitle(CharSequence).
     */
    @Override
    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    @Override
    public void setContent(String s) {
        tvContent.setText(s);
    }
}
