/*
 * Shows conversations from a cursor that IMManager supplies, mapping its conversationTitle,
 * content and msgUnRead columns onto each row. Once the activity exists it builds the adapter and
 * registers with EventBus. Each ChatMessage event swaps in a fresh cursor on the main thread, and
 * onDestroy unregisters and closes the last cursor.
 */
package com.fennovel.education.modules.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fennovel.education.R;
import com.fennovel.education.modules.BaseFragment;
import com.velleRia.IMManager;
import com.velleRia.data.db.ChatMessage;

import de.greenrobot.event.EventBus;

/**
 * 会话列表：最新的在前，显示标题、最后一条消息和未读数；收到消息时刷新
 */
public class ConversationFragment extends BaseFragment {

    private SimpleCursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView vList = (ListView) findViewById(R.id.conversation_list);
        // The ListView shows this view whenever the cursor has no rows.
        vList.setEmptyView(findViewById(R.id.conversation_empty));
        // Flags 0 means no auto-requery and no content observer, so rows change only when
        // changeCursor swaps in a new cursor; the cursor needs the _id column that CursorAdapter
        // requires.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.conversation_item,
                IMManager.getInstance(getActivity()).getConversations(),
                new String[]{"conversationTitle", "content", "msgUnRead"},
                new int[]{R.id.conversation_title, R.id.conversation_content, R.id.conversation_unread}, 0);
        vList.setAdapter(mAdapter);
        // Registered only after mAdapter is set, so an event never finds a null adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(getString(R.string.app_name));
    }

    /**
     * 收到消息，刷新列表
     */
    public void onEventMainThread(ChatMessage pMessage) {
        // changeCursor closes the previous cursor, unlike swapCursor.
        mAdapter.changeCursor(IMManager.getInstance(getActivity()).getConversations());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            // Passing null closes the current cursor.
            mAdapter.changeCursor(null);
        }
    }
}
