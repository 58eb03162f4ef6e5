/*
 * Shows a score table whose header row and data rows scroll sideways together inside an
 * ObserverHScrollView, while the rows also scroll vertically in a list with pull-to-refresh turned
 * off. Touches on the header and on the inner ListView are both passed to the horizontal scroll
 * view through one shared listener.
 */
package com.fennovel.education.modules.education;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fennovel.education.R;
import com.fennovel.education.entitys.TestScores;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.education.adapter.TestScoresTableAdapter;
import com.fennovel.education.views.NavigationView;
import com.fennovel.education.views.ObserverHScrollView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.education_test_scores_stable)
public class TestScoresTableActivity extends BaseActivity {
    @ViewInject(R.id.horizontal_scrollview)
    public ObserverHScrollView mHorizontalScrollView;
    @ViewInject(R.id.nav_bar)
    private NavigationView mNavigation;
    @ViewInject(R.id.head)
    private View mListviewHead;
    @ViewInject(R.id.list_lv)
    private PullToRefreshListView mListView;
    TestScoresTableAdapter mListAdapter;
    /**
     * Forwarding the event and returning false lets the horizontal view scroll while the touched
     * view still handles the same event, so the list keeps its vertical scrolling.
     */
    private View.OnTouchListener mHeadListTouchLinstener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mHorizontalScrollView.onTouchEvent(event);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
    }

    private void initView() {
        mListviewHead.setFocusable(true);
        mListviewHead.setClickable(true);
        mListviewHead.setOnTouchListener(mHeadListTouchLinstener);

        List<TestScores> vTestScoress = new ArrayList<TestScores>();
        // Builds 20 rows of generated text: row i gets "text" plus i, then that text with 1 to 5
        // appended, so row 3 holds text3, text31, text32, text33, text34 and text35.
        for (int i = 0; i < 20; i++) {
            TestScores vTestScores = new TestScores();
            vTestScores.test1 = "text" + i;
            vTestScores.test2 = "text" + i + "1";
            vTestScores.test3 = "text" + i + "2";
            vTestScores.test4 = "text" + i + "3";
            vTestScores.test5 = "text" + i + "4";
            vTestScores.test6 = "text" + i + "5";
            vTestScoress.add(vTestScores);
        }
        mListAdapter = new TestScoresTableAdapter(this, null);
        mListAdapter.addData(vTestScoress);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter and touch listener go on the inner ListView from getRefreshableView, not on
        // the pull-to-refresh wrapper.
        ListView listview = mListView.getRefreshableView();
        listview.setOnTouchListener(mHeadListTouchLinstener);
        listview.setAdapter(mListAdapter);
    }
}
