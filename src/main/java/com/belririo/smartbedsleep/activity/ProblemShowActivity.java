/*
 * Shows a screen built from the activity_problem_show layout. Its only behaviour is a toolbar
 * whose back arrow closes the screen.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_problem_show)
public class ProblemShowActivity extends BaseActivity {
    public static final String TAG = "ProblemShowActivity";

    @ViewInject(R.id.title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up by id rather than injected. Its title is blanked so no text
        // sits beside the back icon, and tapping the icon finishes this activity without starting
        // another.
        Toolbar toolbar = findViewById(R.id.tb_configone_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
