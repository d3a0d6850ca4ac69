/*
 * Robolectric tests of the shared screen classes in this package, each run on a Screens.TitleAct
 * built fresh in setUp: the in-window BaseDialog and its overlay, CommonTitleView, LoadingDialog
 * timing, intent helpers, keyboard hiding, permission callbacks and fragment switching. Time is
 * moved with wait, which advances the paused main looper's clock, so delays are checked to the
 * millisecond.
 */
package com.ellafen.zhiaohuizhan.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.ui.home.HomeAct;
import com.ellafen.zhiaohuizhan.utils.MPermissionUtils;
import com.ellafen.zhiaohuizhan.widget.CommonTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {
    private Screens.TitleAct act;

    /**
     * Runs every main-looper task due within the given time and moves the clock forward by it, so
     * delayed hides and click intervals elapse.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Screens.TitleAct.class).setup().get();
        // Lets tasks posted during setup run, such as the title's layout, before each test.
        wait(100);
    }

    /**
     * The overlay a dialog or the loading view adds to the screen's content view, or null when
     * none is attached.
     */
    private View overlay() {
        return act.findViewById(android.R.id.content).findViewById(R.id.dialog_root);
    }

    /**
     * A dialog on the current screen with the dialog_init layout and the builder's default cancel
     * settings.
     */
    private BaseDialog.Builder dialog() {
        return new BaseDialog.Builder(act).setContentRes(R.layout.dialog_init);
    }

    /**
     * Sends a back key release straight to the dialog's content and answers whether it was
     * consumed.
     */
    private static boolean back(BaseDialog dialog) {
        return dialog.contentView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void dialogShowsBelowTheTitleAndForwardsSingleClicks() {
        List<Integer> clicks = new ArrayList<>();
        BaseDialog dialog = dialog().setOnClickListener((d, v) -> clicks.add(v.getId())).create();
        dialog.show();
        assertTrue(dialog.isShowing());
        int titleBottom = act.findViewById(R.id.title_view).getBottom();
        assertTrue(titleBottom > 0);
        // The overlay's top margin equals the title's bottom, so the dialog sits below the title.
        assertEquals(titleBottom, ((ViewGroup.MarginLayoutParams) overlay().getLayoutParams()).topMargin);

        View agree = dialog.contentView.findViewById(R.id.agree_tv);
        agree.performClick();
        agree.performClick();
        // The expected clicks follow SingleClickAspect's rule: the repeat on agree_tv is dropped,
        // close_tv passes at once as a different view, and after 600 ms, over INTERVAL's 500,
        // agree_tv passes again.
        assertEquals(Arrays.asList(R.id.agree_tv), clicks);
        dialog.contentView.findViewById(R.id.close_tv).performClick();
        wait(600);
        agree.performClick();
        assertEquals(Arrays.asList(R.id.agree_tv, R.id.close_tv, R.id.agree_tv), clicks);

        // A tap on the overlay outside the content cancels; the test allows 500 ms before
        // checking.
        overlay().performClick();
        wait(500);
        assertFalse(dialog.isShowing());
        // toggle shows the dialog again with its content back in the overlay, and hides it on the
        // next call.
        dialog.toggle();
        assertTrue(dialog.isShowing());
        assertSame(overlay(), dialog.contentView.getParent());
        dialog.toggle();
        wait(500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogShownBeforeTheTitleIsLaidOutGetsItsContentOnceItIs() {
        // Only created, so the title has no size yet when the dialog shows.
        ActivityController<Screens.TitleAct> screen = Robolectric.buildActivity(Screens.TitleAct.class).create();
        act = screen.get();
        BaseDialog dialog = dialog().create();
        dialog.show();
        screen.start().postCreate(null).resume().visible();
        wait(100);
        // Once the screen is visible and laid out, the content is attached and the margin follows
        // the title's bottom.
        assertSame(overlay(), dialog.contentView.getParent());
        assertEquals(act.findViewById(R.id.title_view).getBottom(),
                ((ViewGroup.MarginLayoutParams) overlay().getLayoutParams()).topMargin);
    }

    @Test
    public void dialogCancelsByBackAndOutsideOnlyWhenAllowed() {
        BaseDialog allowed = dialog().create();
        allowed.show();
        wait(100);
        // Defaults allow cancel by back and outside tap.
        assertTrue(back(allowed));
        wait(500);
        assertFalse(allowed.isShowing());

        BaseDialog fixed = dialog().setOutSideCancelable(false).setBackCancelable(false).create();
        fixed.show();
        wait(100);
        // Back is consumed even when it may not cancel, and neither back nor an outside tap closes
        // this dialog.
        assertTrue(back(fixed));
        overlay().performClick();
        wait(500);
        assertTrue(fixed.isShowing());
    }

    @Test
    public void titleViewTakesItsAttributesAndReportsClicks() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.titleText, "设置")
                .addAttribute(R.attr.rightText, "保存").addAttribute(R.attr.leftDrawable, "@mipmap/icon_phone").build();
        CommonTitleView title = new CommonTitleView(act, attrs);
        act.addContentView(title, new ViewGroup.LayoutParams(-1, -2));
        assertEquals("设置", ((TextView) title.findViewById(R.id.head_title)).getText().toString());
        assertEquals("保存", ((TextView) title.findViewById(R.id.head_right_text)).getText().toString());
        // Right text given, so the right image is GONE.
        assertEquals(View.GONE, title.findViewById(R.id.head_right_img).getVisibility());
        assertNotNull(((ImageView) title.findViewById(R.id.head_left)).getDrawable());

        CommonTitleView image = new CommonTitleView(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rightDrawable, "@mipmap/icon_email").build());
        // Without titleText the title falls back to app_title; a right drawable shows the image
        // and hides the text.
        assertEquals(act.getString(R.string.app_title), ((TextView) image.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.VISIBLE, image.findViewById(R.id.head_right_img).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.head_right_text).getVisibility());
        // With no attributes at all the right image is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, new CommonTitleView(act).findViewById(R.id.head_right_img).getVisibility());

        List<String> calls = new ArrayList<>();
        title.setOnTitleItemClickListener(new CommonTitleView.SimpleOnTitleItemClickListener() {
            @Override
            public void onLeftClick() {
                calls.add("left");
            }

            @Override
            public void onRightClick(View view) {
                calls.add("right " + (view.getId() == R.id.head_right_text));
            }

            @Override
            public void onTitleClick() {
                calls.add("title");
            }
        });
        for (int id : new int[]{R.id.head_left, R.id.head_title, R.id.head_right_text}) {
            title.findViewById(id).performClick();
            wait(10);
        }
        // Each clicked part reaches its own callback; the right call gets the clicked view, here
        // head_right_text.
        assertEquals(Arrays.asList("left", "title", "right true"), calls);

        // The screen's own title has no listener set, and its left button finishes the activity.
        act.findViewById(R.id.head_left).performClick();
        wait(10);
        assertTrue(act.isFinishing());
    }

    @Test
    public void loadingShowsItsTipsAndHidesLater() {
        LoadingDialog.get().showLoading("加载中");
        assertEquals("加载中", ((TextView) overlay().findViewById(R.id.tv_loading_tips)).getText().toString());
        // hideLoading removes the overlay after exactly 200 ms: present at 199, gone at 200.
        LoadingDialog.get().hideLoading();
        wait(199);
        assertNotNull(overlay());
        wait(1);
        assertNull(overlay());

        // With a duration the overlay hides by itself: 1000 ms plus the same 200 ms is 1200, so
        // present at 1199 and gone at 1200.
        LoadingDialog.get().showLoading(1000);
        wait(1199);
        assertNotNull(overlay());
        wait(1);
        assertNull(overlay());

        LoadingDialog.get().showLoading();
        act.finish();
        Screens.TitleAct next = Robolectric.buildActivity(Screens.TitleAct.class).setup().get();
        // Showing again after a new screen opens moves the overlay there: the finished screen
        // holds none and the new one's overlay has the new screen as its context.
        LoadingDialog.get().showLoading();
        assertNull(overlay());
        assertSame(next, next.findViewById(R.id.dialog_root).getContext());
    }

    @Test
    public void extrasAndStartHelpers() {
        Intent intent = new Intent().putExtra("b", true).putExtra("s", "text");
        Screens.TitleAct screen = Robolectric.buildActivity(Screens.TitleAct.class, intent).setup().get();
        assertTrue(screen.getBooleanExtra("b"));
        // A missing boolean reads false and a missing string gives the default.
        assertFalse(screen.getBooleanExtra("none"));
        assertEquals("text", screen.getStringExtra("s", "def"));
        assertEquals("def", screen.getStringExtra("none", "def"));
        assertEquals("text", screen.getSerializableExtra("s"));
        // A String extra is Serializable, so it comes back here; a missing key gives null.
        assertNull(screen.getSerializableExtra("none"));

        screen.getIntentString(HomeAct.class, "edit");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeAct.class.getName(), started.getComponent().getClassName());
        // getIntentString starts the screen with its value under "flag"; getIntent starts it with
        // no extras.
        assertEquals("edit", started.getStringExtra("flag"));
        screen.getIntent(HomeAct.class);
        assertNull(shadowOf(screen).getNextStartedActivity().getExtras());
    }

    @Test
    public void touchOnEmptySpaceHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(act.findViewById(R.id.title_view), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A touch down at (100, 400) on the screen's empty space hides the keyboard shown above.
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void permissionResultsReachTheirListener() {
        List<String> heard = new ArrayList<>();
        MPermissionUtils.OnPermissionListener listener = new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                heard.add("granted");
            }

            @Override
            public void onPermissionDenied() {
                heard.add("denied");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        // Camera is not granted, so the request is stored under code 7 and the listener hears
        // nothing yet.
        MPermissionUtils.requestPermissionsResult(act, 7, camera, listener);
        assertTrue(heard.isEmpty());
        // Reaching the listener shows that the screen forwards its result to MPermissionUtils.
        act.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("denied"), heard);

        Screens.TitleAct other = Robolectric.buildActivity(Screens.TitleAct.class).setup().get();
        // Codes 7, 8 and 9 differ, so no stored listener replaces another.
        MPermissionUtils.requestPermissionsResult(other, 8, camera, listener);
        other.onRequestPermissionsResult(8, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Now granted, so the listener hears at once, with no result call.
        MPermissionUtils.requestPermissionsResult(act, 9, camera, listener);
        assertEquals(Arrays.asList("denied", "granted", "granted"), heard);
    }

    @Test
    public void actHostsAndSwitchesFragmentsAndBackClosesIt() {
        // The list fragment shows three items, so position 2 exists.
        Screens.ListPresenter.total = 3;
        Screens.ListFragment list = new Screens.ListFragment();
        Screens.PlainFragment plain = new Screens.PlainFragment();
        // Index 0 picks the list as shown; the plain fragment is added hidden.
        act.loadMultipleRootFragment(android.R.id.content, 0, list, plain);
        wait(100);
        assertSame(plain, act.findFragment(Screens.PlainFragment.class));
        assertFalse(list.isHidden());
        assertTrue(plain.isHidden());
        // The RecyclerView is the second child of the list fragment's root view.
        RecyclerView items = (RecyclerView) ((ViewGroup) list.getView()).getChildAt(1);
        items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.head_left).performClick();
        assertEquals("item 2", list.childClicked);

        // Shows plain and hides list in one call.
        act.showHideFragment(plain, list);
        wait(100);
        assertTrue(list.isHidden());
        assertFalse(plain.isHidden());
        // With fragments loaded, back still closes the screen.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
