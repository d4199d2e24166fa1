/*
 * Drives the food screens that the home tab opens. The meal buttons open a food list whose
 * ViewPager pages are ListViews, the recommended list opens the amount dialog directly, and the
 * search box leads to suggestions and a results screen. Each test picks a food, enters an amount
 * on the dialog's number pad through type() and unit(), confirms, and waits for the success toast
 * or for the home circle's drawn text to change. Replies come from the test server, so the tests
 * wait on adapter counts, and one holds the server's lock to look at a list while its refresh is
 * still pending.
 */
package com.sysavex.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sysavex.R;
import com.sysavex.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 9 to 12: foods from the list, the search and the recommendations, a food's nutrients. */
public class FoodTest extends HomeTestCase {

    /** Types keys on the number pad of the open food dialog: digits, "." and "<" for delete. */
    private static void type(Dialog d, String keys) {
        // Keys are clicked on the pad inside the dialog. Only digits, '.' and '<' are expected; a
        // digit is found in DIGITS by c - '0', so '7' clicks btn_7.
        View pad = d.findViewById(R.id.inputNumber);
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.btn_point : c == '<' ? R.id.btn_delete : DIGITS[c - '0'];
            pad.findViewById(id).performClick();
        }
    }

    /**
     * Indexed by digit value: DIGITS[3] is btn_3.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    /** Picks a unit of the number pad by its name. */
    private static void unit(Dialog d, String name) {
        LinearLayout units = (LinearLayout) d.findViewById(R.id.layout_unit);
        for (int i = 0; i < units.getChildCount(); i++) {
            // Unit buttons are matched by their text; if none matches, the test fails with an
            // AssertionError rather than clicking nothing.
            if (text(units.getChildAt(i)).equals(name)) {
                units.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no unit " + name);
    }

    @Test
    public void addAFoodToBreakfastFromTheFoodList() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.btn_breakfast);
        // The intent is peeked, not taken, so next() can still open the list; it is kept to send
        // the list's result back later.
        Intent toList = shadowOf(main).peekNextStartedActivityForResult().intent;
        final CookbookListActivity foods = next(main);
        assertEquals("添加早餐", foods.getTitleView().getText().toString());
        final ListView common = (ListView) ((ViewPager) foods.findViewById(R.id.viewPager)).getChildAt(0);
        // More than two rows means foods have arrived beside the list's other rows.
        waitFor(() -> common.getAdapter().getCount() > 2);
        assertTrue(texts(common.getAdapter().getView(1, null, common)).startsWith("米饭"));

        common.performItemClick(null, 1, 0);
        Dialog d = dialog();
        assertEquals("米饭", text(d.findViewById(R.id.tv_foodName)));
        assertEquals("2.60克", text(d.findViewById(R.id.tv_protein)));
        type(d, "2");
        assertEquals("碗", text(d.findViewById(R.id.tv_unit)));
        // Two bowls give 7.8 g, 3.9 g a bowl, which is 1.5 times the 2.60 g the dialog shows
        // first.
        assertEquals("蛋白质7.8克", text(d.findViewById(R.id.tv_inputProteinValues)));
        click(d, R.id.btn_makeSure);
        waitFor(() -> "添加成功".equals(toast()));

        // The circle is only checked after the list's result comes back to the home screen, here
        // RESULT_CANCELED, and it then shows the 7.8 g.
        shadowOf(main).receiveResult(toList, Activity.RESULT_CANCELED, null);
        final View circle = main.findViewById(R.id.home_header_circle);
        waitFor(() -> drawn(circle).contains("7.8"));
    }

    @Test
    public void aCategoryPagesRefreshesAndLoadsMore() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.btn_lunch);
        CookbookListActivity foods = next(main);
        ViewPager pager = (ViewPager) foods.findViewById(R.id.viewPager);
        // Page 1 is the staples category; idle() lets the pager build that page before it is read.
        pager.setCurrentItem(1);
        idle();
        final ListView staples = (ListView) pager.getChildAt(1);
        // 11 staples: a page of 10, then one more; the refresh header and the footer are rows too.
        waitFor(() -> staples.getAdapter().getCount() == 12);
        // At a count of 12, row 11 is the footer; clicking its first child asks for the next page.
        View footer = ((HeaderViewListAdapter) staples.getAdapter()).getView(11, null, staples);
        ((LinearLayout) footer).getChildAt(0).performClick();
        waitFor(() -> staples.getAdapter().getCount() == 13);

        // The server answers one request at a time: holding it keeps the refresh's reply back.
        synchronized (server) {
            long t = SystemClock.uptimeMillis();
            // A press at y 10 dragged to y 400 pulls the list's refresh header down, and the
            // release starts the refresh.
            staples.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
            staples.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
            staples.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 400, 0));
            // Running the looper for 100 ms lets the list react while the reply cannot arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < staples.getChildCount(); i++) {
                assertNull("a row left over while the refresh waits", staples.getChildAt(i).findViewById(R.id.tv_summary));
            }
        }
        // The refresh loads only the first page, so the count goes back from 13 to 12.
        waitFor(() -> staples.getAdapter().getCount() == 12);
    }

    /** The colours of the tags in a view, in order. */
    private static int[] tagColours(View v) {
        LinearLayout tags = (LinearLayout) v.findViewById(R.id.tag_container);
        int[] colours = new int[tags.getChildCount()];
        for (int i = 0; i < colours.length; i++) {
            // Each tag's background is a GradientDrawable, and the default colour of its colour
            // list is what gets compared.
            colours[i] = ((GradientDrawable) tags.getChildAt(i).getBackground()).getColor().getDefaultColor();
        }
        return colours;
    }

    /** Tags of different groups each keep their group's colour, in the food list and on the food's screen. */
    @Test
    public void tagsShowTheirGroupsColours() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.btn_lunch);
        final CookbookListActivity foods = next(main);
        ViewPager pager = (ViewPager) foods.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        idle();
        final ListView staples = (ListView) pager.getChildAt(1);
        waitFor(() -> staples.getAdapter().getCount() == 12);
        // The expected order is the heat tag's colour, then the protein tag's, matching millet's
        // 低热量 and 低蛋白 tags.
        int[] heatAndProtein = {foods.getResources().getColor(R.color.tag_heat), foods.getResources().getColor(R.color.tag_glair)};
        View millet = staples.getAdapter().getView(4, null, staples);
        assertTrue(texts(millet), texts(millet).startsWith("小米粥|1.4克蛋白质|低热量|低蛋白"));
        assertArrayEquals(heatAndProtein, tagColours(millet));

        staples.performItemClick(null, 4, 0);
        final Dialog d = dialog();
        // The nutrient record loads after the dialog opens. Each click before then starts an
        // intent without cookbookRecord, which getNextStartedActivity takes away, so the clicks
        // repeat until the extra is there.
        waitFor(() -> {
            click(d, R.id.btn_showDetail);
            return shadowOf(foods).getNextStartedActivity().getSerializableExtra("cookbookRecord") != null;
        });
        // This click starts the intent that next() opens.
        click(d, R.id.btn_showDetail);
        CookbookDetailActivity detail = next(foods);
        assertArrayEquals(heatAndProtein, tagColours(detail.getWindow().getDecorView()));
    }

    /** Empty and lone-point amounts are refused; the pad caps grams at 999, other units at 99, one decimal. */
    @Test
    public void foodAmountChecks() throws Exception {
        MainActivity main = startHome();
        ListView recommended = list(main, R.id.lv_cookbook);
        recommended.performItemClick(null, 1, 0);
        Dialog d = dialog();
        // Confirming with no amount is refused with a toast.
        click(d, R.id.btn_makeSure);
        assertEquals("请输入数量!", toast());

        recommended.performItemClick(null, 1, 0);
        d = dialog();
        type(d, ".");
        assertEquals("", text(d.findViewById(R.id.tv_inputContent)));
        type(d, "123");
        // From empty, 1 and 12 fit, but 123 passes the cap of 99, and the field shows 99.
        assertEquals("99", text(d.findViewById(R.id.tv_inputContent)));
        type(d, "<.55");
        // '<' leaves 9; then '.' and '5' give 9.5, and the second '5' is refused past one decimal.
        assertEquals("9.5", text(d.findViewById(R.id.tv_inputContent)));
        unit(d, "克");
        // Choosing 克 sets the amount back to 1, so the next keys append to it.
        assertEquals("1", text(d.findViewById(R.id.tv_inputContent)));
        type(d, "2345");
        // 12 and 123 fit; 1234 passes the 999 cap for grams, and the field then stays at 999.
        assertEquals("999", text(d.findViewById(R.id.tv_inputContent)));
        type(d, "<<<12.34");
        // Three deletes empty 999, and 12.34 stops at 12.3.
        assertEquals("12.3", text(d.findViewById(R.id.tv_inputContent)));
    }

    /** A unit of the food's own that counts 2: the grams sent are the preview's, the unit's weight per 1. */
    @Test
    public void aUnitCountingTwoSendsTheGramsOfThePreview() throws Exception {
        // Food 12 in the server's seed gets one unit, 个, with 2 of it weighing 100 g, so one
        // counts 50 g; the seed is changed before the home screen loads.
        JSONArray seedFoods = server.seed().getJSONArray("foods");
        for (int i = 0; i < seedFoods.length(); i++) {
            JSONObject food = seedFoods.getJSONObject(i);
            if (food.getInt("fid") == 12) {
                food.put("units", new JSONArray("[{\"unit\":\"个\",\"amount\":2,\"weight\":100}]"));
            }
        }
        MainActivity main = startHome();
        click(main, R.id.btn_breakfast);
        CookbookListActivity foods = next(main);
        final ListView common = (ListView) ((ViewPager) foods.findViewById(R.id.viewPager)).getChildAt(0);
        waitFor(() -> common.getAdapter().getCount() > 2);
        int egg = 1;
        // Steps past the other rows to the egg's position.
        while (!texts(common.getAdapter().getView(egg, null, common)).startsWith("鸡蛋")) {
            egg++;
        }
        common.performItemClick(null, egg, 0);
        Dialog d = dialog();
        type(d, "3");
        // Three at 50 g are 150 g, which is 19.95 g of protein at 13.3 g per 100 g, shown to one
        // decimal as 20.0.
        assertEquals("蛋白质20.0克", text(d.findViewById(R.id.tv_inputProteinValues)));
        click(d, R.id.btn_makeSure);
        waitFor(() -> "添加成功".equals(toast()));

        click(main, R.id.home_header_circle);
        final ElementIntakeRecordActivity day = next(main);
        waitFor(() -> list(day, R.id.lv_cookbook).getCount() == 2);
        // The record keeps 19.95, so the grams sent were 150, not the 300 that 100 g for each one
        // would give.
        assertEquals("早餐\n3个鸡蛋|19.95克蛋白质|高蛋白\n", rows(list(day, R.id.lv_cookbook)));
    }

    @Test
    public void searchAFoodAndAddIt() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.btn_dinner);
        CookbookListActivity foods = next(main);
        click(foods, R.id.et_search);
        final SearchCookbookActivity search = next(foods);
        EditText box = (EditText) search.findViewById(R.id.et_search);

        // Setting the text alone, with no search key, brings the suggestions.
        box.setText("米");
        final ListView suggestions = list(search, R.id.lv_searchResult);
        waitFor(() -> suggestions.getAdapter().getCount() == 4);
        assertEquals("米饭", texts(suggestions.getAdapter().getView(0, null, suggestions)));
        suggestions.performItemClick(null, 0, 0);
        // The results screen starts only after the suggestion's search answers, hence the wait.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        SearchCookbookResultActivity results = next(search);
        assertEquals("米饭", text(results, R.id.et_search));
        assertEquals(1, list(results, R.id.lv_cookbook).getCount());

        box.setText("豆");
        // The keyboard's search action searches the typed text directly.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        results = next(search);
        ListView found = list(results, R.id.lv_cookbook);
        assertEquals(3, found.getCount());
        found.performItemClick(null, 1, 0);
        Dialog d = dialog();
        assertEquals("豆腐", text(d.findViewById(R.id.tv_foodName)));
        type(d, "1");
        click(d, R.id.btn_makeSure);
        waitFor(() -> "添加成功".equals(toast()));

        box.setText("鲍鱼");
        // A word with no match shows a note naming the word instead of a list.
        waitFor(() -> search.findViewById(R.id.tv_noSearchResult).getVisibility() == View.VISIBLE);
        assertEquals("暂无\"鲍鱼\"搜索结果", text(search, R.id.tv_noSearchResult));
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box is refused with a toast at once, with no wait for a reply.
        assertEquals("请输入搜索内容!", toast());
    }

    @Test
    public void addARecommendedFoodAndSeeItsNutrients() throws Exception {
        final MainActivity main = startHome();
        ListView recommended = list(main, R.id.lv_cookbook);
        Dialog before = ShadowDialog.getLatestDialog();
        recommended.performItemClick(null, 0, 0);
        // Position 0 is the list's meal header, which opens no dialog, so the latest dialog is
        // still the one from before.
        assertSame(before, ShadowDialog.getLatestDialog());
        recommended.performItemClick(null, 1, 0);
        final Dialog d = dialog();
        assertEquals("鸡蛋", text(d.findViewById(R.id.tv_foodName)));

        // the nutrient record comes with the dialog
        waitFor(() -> {
            click(d, R.id.btn_showDetail);
            Intent i = shadowOf(main).getNextStartedActivity();
            return i.getSerializableExtra("cookbookRecord") != null;
        });
        click(d, R.id.btn_showDetail);
        CookbookDetailActivity detail = next(main);
        String nutrients = rows(list(detail, R.id.lv_elements));
        assertTrue(nutrients, nutrients.startsWith("钙|56.0|毫克\n"));
        assertTrue(nutrients, nutrients.contains("热量|144.0|大卡\n胡萝卜素|0.0|微克\n"));
        // 6.65 g is half of the 13.3 g of protein in 100 g of egg, so adding two of it gives the
        // 13.3 the circle is waited on for.
        assertEquals("6.65克", text(detail, R.id.tv_energy));

        type(d, "2");
        click(d, R.id.btn_makeSure);
        waitFor(() -> "添加成功".equals(toast()));
        final View circle = main.findViewById(R.id.home_header_circle);
        waitFor(() -> drawn(circle).contains("13.3"));
    }
}
