/*
 * Test screens built on the app's base classes. ListPresenter serves pages of up to ten "item n"
 * strings out of a static total and records every skip it is asked for. ListAct and ListFragment
 * put those pages into a RecyclerView made in code and bind each string into the row's head_title.
 * They store clicked items in fields the tests read. TitleAct only supplies a layout.
 */
package com.ellafen.zhiaohuizhan.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ellafen.zhiaohuizhan.R;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Small screens on the base classes, as the app's own screens would build them.
 */
class Screens {

    static class TitleAct extends BaseAct<String> {
        @Override
        protected int getLayoutId() {
            return R.layout.act_home;
        }
    }

    /** Pages of "item n" out of total items. */
    static class ListPresenter extends BaseLoadMorePresenter<BaseMvpLCEView> {
        /**
         * It is static so a test can set it before the activity creates its presenter. Every
         * presenter shares it and it keeps its value between tests, so each test sets it.
         */
        static int total;
        final List<Integer> skips = new ArrayList<>();

        @Override
        protected void loadData(int page, int skip, boolean pullToRefresh) {
            skips.add(skip);
            List<String> items = new ArrayList<>();
            // Example: skip 20 with total 25 gives items 20 to 24, while skip 30 gives an empty
            // list.
            for (int i = skip; i < Math.min(skip + 10, total); i++) {
                items.add("item " + i);
            }
            getView().setData(items, pullToRefresh);
        }
    }

    static void convertItem(BaseViewHolder holder, String item) {
        ((TextView) holder.itemView.findViewById(R.id.head_title)).setText(item);
    }

    /** A list under the title bar, in a pull-to-refresh frame. */
    static class ListAct extends BaseLCEAct<String, ListPresenter> {
        RecyclerView recycler;
        String clicked;

        @Override
        protected int getLayoutId() {
            return R.layout.act_home;
        }

        @NonNull
        @Override
        public ListPresenter createPresenter() {
            return new ListPresenter();
        }

        @NonNull
        @Override
        protected RecyclerView createRecycler() {
            // The recycler is added first, then onFinishInflate is called by hand. This frame is
            // built in code, not inflated from XML, so Android never calls that method itself.
            recycler = new RecyclerView(this);
            PtrClassicFrameLayout ptr = new PtrClassicFrameLayout(this) {
                {
                    addView(recycler);
                    onFinishInflate();
                }
            };
            ((ViewGroup) findViewById(R.id.title_view).getParent())
                    .addView(ptr, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setPtrFrameLayout(ptr);
            return recycler;
        }

        @Override
        protected int getItemLayout() {
            // Rows reuse the title layout, so each row has the head_title text and also the
            // head_left view that ListFragment uses.
            return R.layout.layout_common_title;
        }

        @Override
        protected void initEmpty(TextView emptyView) {
            emptyView.setText("没有数据");
        }

        @Override
        protected void convert(BaseViewHolder item, String model) {
            convertItem(item, model);
        }

        @Override
        protected void onItemClick(View view, String model) {
            clicked = model;
        }
    }

    public static class ListFragment extends BaseLCEFragment<String, ListPresenter> implements ISupportFragment {
        String childClicked;

        @NonNull
        @Override
        public ListPresenter createPresenter() {
            return new ListPresenter();
        }

        @Override
        protected int getFragmentLayoutId() {
            return R.layout.act_home;
        }

        @NonNull
        @Override
        protected RecyclerView createRecycler() {
            // getView() is null until the fragment's view is created, so this works only once that
            // view exists.
            RecyclerView recycler = new RecyclerView(getContext());
            ((ViewGroup) getView()).addView(recycler);
            return recycler;
        }

        @Override
        protected int getItemLayout() {
            return R.layout.layout_common_title;
        }

        @Override
        protected void initEmpty(TextView emptyView) {
            emptyView.setText("没有数据");
        }

        @Override
        protected void onItemClick(View view, String data) {
        }

        @Override
        protected void convert(BaseViewHolder helper, String data) {
            convertItem(helper, data);
            // Clicks on head_left go to the adapter's child-click listener rather than the row's
            // click listener.
            helper.addOnClickListener(R.id.head_left);
        }

        @Override
        protected void onItemChildClick(View view, String data) {
            childClicked = data;
        }
    }

    public static class PlainFragment extends Fragment implements ISupportFragment {
    }
}
