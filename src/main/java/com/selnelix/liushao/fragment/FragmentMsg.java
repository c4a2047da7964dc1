/*
 * Messages tab. It shows a fixed title with the back button hidden, two rows that open the
 * visitors screen and the flower record screen, and a RongCloud ConversationListFragment embedded
 * below them. The view is built once, on the first onCreateView, so the conversation list is added
 * only once for each fragment instance.
 */
package com.selnelix.liushao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.FlowersRecordActivity;
import com.selnelix.liushao.activity.LatelyActivity;
import com.selnelix.liushao.activity.MainActivity;
import com.selnelix.liushao.util.Text_Size;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentMsg extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_msg, null);
            x.view().inject(this, view);
            setActionBar();
            init();
            setView();
            setListener();
        }
        return view;
    }

    private void setListener() {

        lljiLu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LatelyActivity.class);
                startActivity(intent);
            }
        });

        llsonghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FlowersRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 功能:界面初始化
     */
    private void init() {
        //控件初始化
        tvtitle.setText("消息");
        // The back button is hidden because this fragment sits at the top level of its screen.
        ivback.setVisibility(View.GONE);
        //送花
        String songhua = "送花\n查看收到的花和送出的花";
        // The style change falls at index 2, right after the two characters of "送花". The first
        // part gets "#646464" at size 16, and the rest, from the newline to the end, gets
        // "#aa646464" at size 14.
        Text_Size.setSize(getActivity(), tvsonghua, songhua, 0, 2, "#646464", 16, 2, songhua.length(), "#aa646464", 14);
        //最近来访
        String jixu = "最近来访\n查看谁看过你";
        // Works like the row above, with the split at 4, the length of "最近来访".
        Text_Size.setSize(getActivity(), tvjilu, jixu, 0, 4, "#646464", 16, 4, jixu.length(), "#aa646464", 14);

    }

    /**
     * 功能:顶部高度设置
     */
    private void setActionBar() {
        if (MainActivity.instance.getBUILD() == 0) {
            llTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.top_height)));
        }

    }


    private void setView() {
        ConversationListFragment listFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        listFragment.setUri(uri);
        // Uses the child fragment manager, so the conversation list lives inside this fragment and
        // goes into the fragnent_msg_fr container of its layout.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragnent_msg_fr, listFragment);
        ft.commit();
    }

    @ViewInject(R.id.top_top)
    private LinearLayout llTop;
    @ViewInject(R.id.top_ivback)
    private ImageView ivback;
    @ViewInject(R.id.top_tvtitle)
    private TextView tvtitle;
    @ViewInject(R.id.activity_fagment_tvjilu)
    private TextView tvjilu;
    @ViewInject(R.id.activity_fagment_tvsoghua)
    private TextView tvsonghua;
    @ViewInject(R.id.fragment_msg_llsonghua)
    private LinearLayout llsonghua;
    @ViewInject(R.id.fragment_msg_lljilu)
    private LinearLayout lljiLu;

    private View view;
}
