/*
 * Robolectric tests open the main screen's find tab, locate its category pager, and compare each
 * category's XListView rows with the articles the test server serves. openFindTab must run first,
 * because it sets main and pager, which page, selectTab and every test use. Rows are read by
 * asking the list's adapter to build each row view and taking its title, skipping header and
 * footer views. Loads are awaited with waitFor. Some tests change the server's seed data before
 * the first request, or hold the server's lock to decide when a reply arrives.
 */
package com.sysavex.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.widget.xlistview.XListView;
import com.sysavex.AppTestCase;
import com.sysavex.R;
import com.sysavex.ui.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The find tab of the main screen: articles by category, and reading one. */
public class FindTest extends AppTestCase {
    /** Category 1's articles on the server, newest first. */
    private static final List<String> DIET = Arrays.asList("外出就餐怎么点菜", "喝水的学问", "清淡饮食，少盐少酱",
            "控制磷的摄入", "少吃高钾食物的小窍门", "透析患者怎样吃够蛋白质");

    /**
     * main is set by openFindTab, and pager by openFindTab or again after a view is remade.
     */
    private MainActivity main;
    private ViewPager pager;

    private void openFindTab() {
        // Without a defaultTab extra, the find tab is reached by clicking its radio button.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_find).performClick();
        // Idling runs the fragment transaction the click queued, so the find fragment's views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        // The container can hold several tab fragments. Only the shown one's pager is kept, and if
        // several were shown the last would win.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).isShown()) {
                pager = (ViewPager) container.getChildAt(i).findViewById(R.id.viewPager);
            }
        }
    }

    /** The list of the category tab at index, once it is laid out in the pager. */
    private XListView page(int index) {
        // Idling lets the pager create and lay out its pages before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so page index starts at index × pager width. Page 0 starts
            // at 0 and page 1 at one width.
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                return (XListView) pager.getChildAt(i);
            }
        }
        // This happens when the page has not been created, for example a page the pager has not
        // laid out yet.
        throw new AssertionError("no page " + index);
    }

    private static List<String> titles(XListView list) {
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        // Adapter positions include header and footer views, so only the positions between them
        // are articles.
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(text(rows.getView(i, null, list), R.id.tv_articleName));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void selectTab(int index) {
        // The tab bar's first child is the strip that holds one clickable view per category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        strip.getChildAt(index).performClick();
    }

    @Test
    public void eachCategoryListsItsArticlesWhenFirstShown() throws Exception {
        openFindTab();
        final XListView diet = page(0);
        // The first load lists five of the category's six articles, the newest ones.
        waitFor(() -> titles(diet).size() == 5);
        assertEquals(DIET.subList(0, 5), titles(diet));
        // The row at adapter position 1 is checked for a days-ago publish time and the seed's read
        // count of 97.
        View row = diet.getAdapter().getView(1, null, diet);
        assertTrue(text(row, R.id.tv_publishTime).endsWith("天前"));
        assertEquals("97", text(row, R.id.tv_readTimes));

        // The second category loads its list only when its tab is first shown.
        selectTab(1);
        final XListView mind = page(1);
        waitFor(() -> titles(mind).size() == 2);
        assertEquals(Arrays.asList("家人可以怎样支持", "和透析生活和平相处"), titles(mind));
    }

    /** Detached and attached again, the fragment makes its view anew and loads the first category into it. */
    @Test
    public void aViewMadeAgainListsTheFirstCategory() throws Exception {
        openFindTab();
        waitFor(() -> titles(page(0)).size() == 5);
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment find = fragments.findFragmentById(R.id.container);
        fragments.beginTransaction().detach(find).commit();
        // executePendingTransactions applies the detach at once, so the attach really rebuilds the
        // view.
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(find).commit();
        fragments.executePendingTransactions();
        // The old pager belonged to the discarded view, so it must be looked up again in the new
        // one.
        pager = (ViewPager) find.getView().findViewById(R.id.viewPager);
        final XListView diet = page(0);
        waitFor(() -> titles(diet).size() == 5);
    }

    @Test
    public void aTappedRowOpensItsArticle() throws Exception {
        openFindTab();
        final XListView diet = page(0);
        waitFor(() -> titles(diet).size() == 5);
        // Clicking the row at adapter position 2 must start the reader with that article's AID, 5.
        diet.performItemClick(diet.getAdapter().getView(2, null, diet), 2, 0);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(5, read.getIntExtra("AID", 0));

        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, read).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The reader loads the server's detail page for that aid, not a stored copy.
        assertEquals(server.url() + "apiv1_article/detail?aid=5", shadowOf(web).getLastLoadedUrl());
    }

    /** Pulls the list down far enough to refresh and lets go. */
    private static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        // The finger moves 390 px down in one step and lets go.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Taps the footer that loads more. */
    private static void loadMore(XListView list) {
        // The footer is the adapter's last item. Its first child is the view whose click loads
        // more.
        ListAdapter rows = list.getAdapter();
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void loadMoreContinuesAfterTheLastArticleAndRefreshStartsAgainFromTheNewest() throws Exception {
        openFindTab();
        final XListView diet = page(0);
        waitFor(() -> titles(diet).size() == 5);
        loadMore(diet);
        // Loading more appends the sixth, oldest article after the five already shown.
        waitFor(() -> titles(diet).size() == 6);
        assertEquals(DIET, titles(diet));

        // The server answers one request at a time: holding it keeps the refresh's reply back.
        synchronized (server) {
            pull(diet);
            // Idling for 100 ms runs the pull's handling while the lock keeps the server's reply
            // back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < diet.getChildCount(); i++) {
                // The rows are cleared as soon as the refresh starts, before any new data comes.
                assertNull("a row left over while the refresh waits", diet.getChildAt(i).findViewById(R.id.tv_articleName));
            }
        }
        // Once the lock is released the refresh reply lands, and the list again starts from the
        // newest five.
        waitFor(() -> titles(diet).size() == 5);
        assertEquals(DIET.subList(0, 5), titles(diet));
    }

    /** True once the list has had a reply and no load runs. */
    private static boolean settled(XListView list) {
        ListAdapter rows = list.getAdapter();
        // The header (position 0) and the footer (last position) hold the update-time and loading
        // labels checked below.
        String bars = texts(rows.getView(0, null, list)) + texts(rows.getView(rows.getCount() - 1, null, list));
        // Settled means the last-update label has appeared and the loading label is gone.
        return bars.contains("上次更新时间") && !bars.contains("正在加载");
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each text ends with "|" so that neighbouring labels stay apart in the joined string.
            return ((TextView) view).getText() + "|";
        }
        String texts = "";
        // The loop condition tests for ViewGroup on every pass, so a plain View yields an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void anEmptyCategoryShowsNoRowsAndLoadsMoreFromTheNewest() throws Exception {
        // The server's category 5 (医疗费用) holds one article: move it out, so that category is empty.
        JSONArray articles = server.seed().getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            if (articles.getJSONObject(i).getInt("cateid") == 5) {
                // Moving the article to category 0 keeps it on the server but outside category 5.
                articles.getJSONObject(i).put("cateid", 0);
            }
        }
        openFindTab();
        // Tab index 4 is the fifth category, number 5.
        selectTab(4);
        final XListView cost = page(4);
        waitFor(() -> settled(cost));
        assertEquals(0, titles(cost).size());

        loadMore(cost);
        waitFor(() -> settled(cost));
        // Loading more on an empty list restarts from the newest articles and still finds none.
        assertEquals(0, titles(cost).size());
    }
}
