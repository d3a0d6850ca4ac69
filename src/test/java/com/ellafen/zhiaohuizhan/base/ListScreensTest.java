/*
 * Robolectric tests of a list screen on the base LCE activity. open sets the presenter's static
 * total, builds Screens.ListAct and scrolls to the last row again and again with pauses, so each
 * bound footer can post its page request. The tests then check the recorded skips and the
 * adapter's row count, which is the items plus a footer or the single empty row. They also check
 * the footer text and the empty view.
 */
package com.ellafen.zhiaohuizhan.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellafen.zhiaohuizhan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private static Screens.ListAct open(int total) {
        Screens.ListPresenter.total = total;
        Screens.ListAct act = Robolectric.buildActivity(Screens.ListAct.class).setup().get();
        RecyclerView list = act.recycler;
        // Six rounds are enough for total 25, whose pages come from skips 0, 10, 20 and 30.
        for (int i = 0; i < 6; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            BaseClassesTest.wait(100);
        }
        return act;
    }

    /**
     * The last adapter position is the footer row. findViewHolderForAdapterPosition gives null
     * unless that row is laid out, so this relies on open having scrolled there.
     */
    private static String footer(Screens.ListAct act) {
        RecyclerView list = act.recycler;
        return ((TextView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView)
                .getText().toString();
    }

    @Test
    public void listPagesThroughLoadMoreUntilAnEmptyPage() {
        Screens.ListAct act = open(25);
        assertEquals(Arrays.asList(0, 10, 20, 30), act.getPresenter().skips);
        // The pages hold 10, 10, 5 and 0 items, so 25 rows plus the footer make 26.
        assertEquals(26, act.getAdapter().getItemCount());
        assertEquals("没有更多了", footer(act));

        act.recycler.findViewHolderForAdapterPosition(24).itemView.performClick();
        assertEquals("item 24", act.clicked);
    }

    @Test
    public void refreshReplacesTheListWhileAPageIsPending() {
        Screens.ListAct act = open(0);
        Screens.ListPresenter.total = 100;
        // This refreshes to 10 items. The no-op listener then leaves the footer's request at
        // position 10 pending, and the second refresh must still show 10 rows plus the footer.
        act.loadData(true);
        act.getAdapter().setLoadMoreListener(() -> { }, act.recycler);
        act.recycler.scrollToPosition(10);
        BaseClassesTest.wait(100);
        act.loadData(true);
        assertEquals(11, act.getAdapter().getItemCount());

        Screens.ListPresenter.total = 0;
        act.loadData(true);
        BaseClassesTest.wait(100);
        assertEquals(1, act.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, act.recycler.findViewById(R.id.lce_empty).getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() {
        Screens.ListAct act = open(0);
        TextView empty = act.recycler.findViewById(R.id.lce_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有数据", empty.getText().toString());
        assertEquals(View.GONE, act.recycler.findViewById(R.id.lce_error).getVisibility());
    }

    @Test
    public void shortFirstPageEndsLoadingMore() {
        Screens.ListAct act = open(7);
        assertEquals(Arrays.asList(0), act.getPresenter().skips);
        // The list holds 7 items plus the footer, and the short first page asked for no second
        // page.
        assertEquals(8, act.getAdapter().getItemCount());
        assertEquals("没有更多了", footer(act));
    }
}
