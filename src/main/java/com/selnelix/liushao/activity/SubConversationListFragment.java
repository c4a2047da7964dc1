/*
 * Shows a screen topped by the shared header bar: the title comes from a string resource, the back
 * icon closes the screen, and the bar goes to setActionbar with no second argument.
 */
package com.selnelix.liushao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;

public class SubConversationListFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The layout must be set before the findViewById lookups below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_sub_conversation_list_fragment);
        ((TextView) findViewById(R.id.top_tvtitle)).setText(R.string.xitongxiaoxi);
        ((ImageView) findViewById(R.id.top_ivback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubConversationListFragment.this.finish();
            }
        });
        setActionbar((LinearLayout) findViewById(R.id.top_top), null);


    }


}
