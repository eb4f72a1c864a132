/*
 * Robolectric tests that pin SubAdapter's row rules. They check which view type each item map gets
 * from its articleType, bigPic and start-time keys, and how a header of headCount items and a
 * column scroller shift positions. They also check how string resource switches, a column keyword
 * and read history change a bound row. SwitchedActivity overrides chosen string resources through
 * a static map that a test fills and must clear. Before calling getView, bind asks for the type of
 * every position up to the bound one, because the expected types show that a row's type can carry
 * over from earlier rows.
 */
package com.belranex.wxlh;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.belranex.wxlh.FeedTestSupport.shown;
import static com.belranex.wxlh.FeedTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belranex.wxlh.bean.Column;
import com.belranex.wxlh.bean.NewColumn;
import com.belranex.wxlh.common.ReadHistory;
import com.belranex.wxlh.subscribe.adapter.SubAdapter;
import com.belranex.wxlh.widget.ViewPagerGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubAdapterRulesTest {

    /**
     * An activity whose feed switches (string resources) a test sets.
     */
    public static class SwitchedActivity extends Activity {
        /**
         * Keyed by string resource id. getString reads it on every call, so a value put after the
         * activity is built still takes effect. Being static, a value stays for later tests until
         * it is cleared.
         */
        static final Map<Integer, String> switches = new HashMap<>();
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The wrapper reuses the base assets, display metrics and configuration. Layouts,
                // colours and any string not in the map resolve as before; it is built once and
                // cached in the field.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return switches.containsKey(id) ? switches.get(id) : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private final Activity activity = Robolectric.buildActivity(SwitchedActivity.class).setup().get();

    /**
     * Pairs are applied after the defaults, so item("fileID", "7") replaces fileID 1. An odd count
     * throws ArrayIndexOutOfBoundsException. The default countClick of 5 is what later shows as "5
     * reads".
     */
    private static HashMap<String, String> item(String... keyValues) {
        HashMap<String, String> item = new HashMap<>();
        item.put("fileID", "1");
        item.put("countClick", "5");
        item.put("publishTime", "2024-05-01 08:30");
        for (int i = 0; i < keyValues.length; i += 2) {
            item.put(keyValues[i], keyValues[i + 1]);
        }
        return item;
    }

    /**
     * Titles item0, item1 and so on let a bound row tell which item it shows.
     */
    private static ArrayList<HashMap<String, String>> titled(int count) {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(item("articleType", "0", "title", "item" + i));
        }
        return items;
    }

    /**
     * No scroller row appears until a test assigns newColumns, as the plain count of 6 shows.
     */
    private SubAdapter home(ArrayList<HashMap<String, String>> items, int headCount) {
        return new SubAdapter(activity, items, headCount, "home", new ArrayList<HashMap<String, String>>());
    }

    /**
     * Replays getItemViewType for positions 0 through position in order, as scrolling would, so
     * any type state carried from earlier rows is in place before getView binds the row.
     */
    private View bind(SubAdapter adapter, int position) {
        for (int i = 0; i <= position; i++) {
            adapter.getItemViewType(i);
        }
        return adapter.getView(position, null, new ListView(activity));
    }

    private static ArrayList<NewColumn> columns(int count) {
        ArrayList<NewColumn> columns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            columns.add(new NewColumn());
        }
        return columns;
    }

    @Test
    public void rowTypeFollowsArticleTypeAndBigPic() {
        ArrayList<HashMap<String, String>> items = new ArrayList<>(Arrays.asList(
                item("articleType", "0"), item("articleType", "1"), item("articleType", "2"),
                item("articleType", "3"), item("articleType", "4"), item("articleType", "6"),
                item("articleType", "7"), item("articleType", "8"), item("articleType", "9"),
                item("articleType", "10"), item("articleType", "11"),
                item("articleType", "0", "bigPic", "1"), item("articleType", "1"),
                item("articleType", "4", "bigPic", "2"), item("articleType", "7", "bigPic", "0"),
                item("articleType", "4", "投票开始时间", "2024-01-01 08:00"),
                item("articleType", "2", "活动开始时间", "2024-01-01 08:00"),
                item("articleType", "4", "提问开始时间", "null"),
                item("articleType", "12")));
        SubAdapter adapter = home(items, 0);
        // row 12 has no bigPic: the 1 of row 11 sticks
        int[] expected = {1, 2, 3, 4, 5, 6, 7, 8, 17, 18, 19, 9, 10, 13, 7, 7, 7, 5, 1};
        // Traced from the expected values: articleType 0 to 4 give 1 to 5, 6 to 8 give 6 to 8, and
        // 9 to 11 give 17 to 19. Type 0 with bigPic 1 gives 9, and the next row, a 1 without
        // bigPic, gives 10. Type 4 with bigPic 2 gives 13, and 7 with bigPic 0 stays 7. A 4 or a 2
        // with a start-time key gives 7, a start time of the text "null" leaves 4 at 5, and
        // unknown 12 falls back to 1.
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], adapter.getItemViewType(i));
        }
        assertNotNull("an unknown type gets the plain layout", bind(adapter, 18));
    }

    @Test
    public void rowsShiftForTheScrollerAndTheHeader() {
        SubAdapter plain = home(titled(6), 0);
        assertEquals(6, plain.getCount());
        assertEquals("item3", text(bind(plain, 3), R.id.tv_news_item_title));

        // headCount 2 folds the first two items into one header row of type 0: 6 - 2 + 1 = 5 rows,
        // and position 1 shows item2.
        SubAdapter headed = home(titled(6), 2);
        assertEquals(5, headed.getCount());
        assertEquals(0, headed.getItemViewType(0));
        assertEquals("item2", text(bind(headed, 1), R.id.tv_news_item_title));

        // Columns add a scroller row of type 16 ahead of the items: 6 + 1 = 7, and position 1
        // shows item0.
        SubAdapter scroller = home(titled(6), 0);
        scroller.newColumns = columns(5);
        assertEquals(7, scroller.getCount());
        assertEquals(16, scroller.getItemViewType(0));
        assertEquals("item0", text(bind(scroller, 1), R.id.tv_news_item_title));

        // Header first, scroller second: 1 + 1 + (6 - 2) = 6 rows, so positions 2 to 5 show items
        // 2 to 5.
        SubAdapter both = home(titled(6), 2);
        both.newColumns = columns(5);
        assertEquals(6, both.getCount());
        assertEquals(16, both.getItemViewType(1));
        assertEquals("item2", text(bind(both, 2), R.id.tv_news_item_title));
        assertEquals("item5", text(bind(both, 5), R.id.tv_news_item_title));

        // The adapter gets back the very list it holds after the head count changes. The count of
        // 5 (6 - 2 + 1) shows that splitting it again loses no items.
        ArrayList<HashMap<String, String>> list = titled(6);
        SubAdapter reSplit = home(list, 0);
        reSplit.setHeadCount(2);
        reSplit.setItems(list);
        assertEquals("the same list split again keeps its items", 5, reSplit.getCount());

        // With no items, the header and scroller still make 2 rows, and the scroller at position 1
        // holds a ViewPagerGridView.
        SubAdapter empty = home(new ArrayList<HashMap<String, String>>(), 2);
        empty.newColumns = columns(5);
        assertEquals(2, empty.getCount());
        assertEquals("an empty list still shows the scroller", 16, empty.getItemViewType(1));
        assertNotNull(find(bind(empty, 1), ViewPagerGridView.class));

        // Header, scroller, then items 1 and 2: 4 rows, and position 2 shows item1.
        SubAdapter oneHead = home(titled(3), 1);
        oneHead.newColumns = columns(1);
        assertEquals(4, oneHead.getCount());
        assertEquals("item1", text(bind(oneHead, 2), R.id.tv_news_item_title));
    }

    @Test
    public void stringSwitchesTakeEffect() {
        SwitchedActivity.switches.put(R.string.isShowReadCount, "0");
        SwitchedActivity.switches.put(R.string.isShowPublishTime, "0");
        SwitchedActivity.switches.put(R.string.isShowArticleDefaultImage, "2");
        SwitchedActivity.switches.put(R.string.listThreeArticalImageShowNormalRatio, "2");
        SwitchedActivity.switches.put(R.string.headrViewRatio, "4");
        // The finally block clears the static map even when an assertion fails, leaving later
        // tests on the real values.
        try {
            SubAdapter adapter = home(new ArrayList<>(Arrays.asList(item("articleType", "0"),
                    item("articleType", "0", "pic1", "a", "pic2", "b", "pic3", "c"))), 0);
            View noPicture = bind(adapter, 0);
            assertFalse(shown(noPicture, R.id.tv_read_count));
            assertFalse(shown(noPicture, R.id.tv_news_item_publish_time));
            // Item 0 has no pictures, yet mode 2 keeps the left image slot visible.
            assertTrue("mode 2 keeps the slot", shown(noPicture, R.id.fl_news_list_nomal_left_image));
            View cell = bind(adapter, 1).findViewById(R.id.sa_img_news_round_image1);
            // Ratio 2 makes each three-image cell half as tall as it is wide.
            assertEquals(cell.getLayoutParams().width / 2, cell.getLayoutParams().height);

            SubAdapter headed = home(titled(3), 2);
            View header = bind(headed, 0);
            // A height spec of 0 is UNSPECIFIED with size 0, so ratio 4 gives 800 / 4 = 200.
            header.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
            assertEquals(200, header.getMeasuredHeight());

            // This adapter is built from a Column rather than the home mode. With these switches
            // its pictured row is expected to use the right slot, not the left.
            SwitchedActivity.switches.put(R.string.isShowArticleDefaultImage, "1");
            SwitchedActivity.switches.put(R.string.newListImageIsLeft, "1");
            Column column = new Column();
            View right = bind(new SubAdapter(activity, new ArrayList<>(Arrays.asList(
                    item("articleType", "0", "pic1", "a"), item("articleType", "0"))), 0, column, 0), 0);
            assertTrue(shown(right, R.id.fl_news_list_nomal_right_image));
            assertFalse(shown(right, R.id.fl_news_list_nomal_left_image));
        } finally {
            SwitchedActivity.switches.clear();
        }
        // After clearing, the real resources apply: a row without pictures loses the left slot,
        // and the read count shows the default countClick of 5.
        View noImage = bind(home(new ArrayList<>(Arrays.asList(item("articleType", "0"))), 0), 0);
        assertFalse("mode 1 drops the slot without a picture", shown(noImage, R.id.fl_news_list_nomal_left_image));
        assertEquals("5 reads", text(noImage, R.id.tv_read_count));
    }

    @Test
    public void columnKeywordSetsColumnsAndHidesReadCounts() {
        Column column = new Column();
        column.keyword = "{\"showCols\":3,\"hideReadCount\":1}";
        SubAdapter adapter = new SubAdapter(activity, titled(4), 0, column, 0);
        adapter.newColumns = columns(7);
        ViewPagerGridView scroller = find(bind(adapter, 0), ViewPagerGridView.class);
        // 7 columns at 3 a page need ceil(7 / 3) = 3 pages, and hideReadCount 1 hides the article
        // row's read count.
        assertEquals("7 columns, 3 to a page", 3, scroller.getAdapter().getCount());
        assertFalse(shown(bind(adapter, 1), R.id.tv_read_count));

        // Only showCols: ceil(7 / 5) = 2 pages, and the read count stays.
        column.keyword = "{\"showCols\":5}";
        SubAdapter showColsOnly = new SubAdapter(activity, titled(4), 0, column, 0);
        showColsOnly.newColumns = columns(7);
        assertEquals(2, find(bind(showColsOnly, 0), ViewPagerGridView.class).getAdapter().getCount());
        assertTrue(shown(bind(showColsOnly, 1), R.id.tv_read_count));
    }

    @Test
    public void readArticlesShowGreyTitlesInEveryLayout() {
        // Rows 0 and 1 carry the read fileID 7; row 2 carries 8 and keeps the normal colour.
        ReadHistory.markRead(activity, 7);
        SubAdapter adapter = home(new ArrayList<>(Arrays.asList(
                item("articleType", "0", "fileID", "7"),
                item("articleType", "0", "fileID", "7", "pic1", "a", "pic2", "b", "pic3", "c"),
                item("articleType", "0", "fileID", "8"))), 0);
        int gray = activity.getColor(R.color.dark_gray);
        assertEquals(gray, ((TextView) bind(adapter, 0).findViewById(R.id.tv_news_item_title)).getCurrentTextColor());
        assertEquals(gray, ((TextView) bind(adapter, 1).findViewById(R.id.tv_news_item_title_1)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.new_list_text_color_nomal),
                ((TextView) bind(adapter, 2).findViewById(R.id.tv_news_item_title)).getCurrentTextColor());
    }

    @Test
    public void threeImagesShareTheRowEqually() {
        View row = bind(home(new ArrayList<>(Arrays.asList(
                item("articleType", "0", "pic1", "a", "pic2", "b", "pic3", "c"))), 0), 0);
        row.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View first = row.findViewById(R.id.sa_img_news_round_image1);
        View third = row.findViewById(R.id.sa_img_news_round_image3);
        // The third cell's right edge is clamped to its parent's width, so a cell running past the
        // row would measure narrower than the first.
        int shownWidth = Math.min(third.getRight(), ((View) third.getParent()).getWidth()) - third.getLeft();
        assertEquals("the third picture is not cut by the row", first.getWidth(), shownWidth);
    }

    @Test
    public void picturesBindWithoutABigPicField() {
        SubAdapter adapter = home(new ArrayList<>(Arrays.asList(item("articleType", "0", "bigPic", "1"),
                item("articleType", "0", "pic1", "a.jpg"),
                item("articleType", "4", "投票开始时间", "2024-01-01 08:00", "pic1", "b.jpg"))), 0);
        // Row 1 has pic1 but no bigPic key. It still gets big-picture type 9 from item 0, and its
        // picture goes into the big image view.
        View big = bind(adapter, 1);
        assertEquals("item 0's bigPic types the next row", 9, adapter.getItemViewType(1));
        assertTrue(shown(big, R.id.img_news_item_big_riv_image));
        assertTrue(shown(bind(adapter, 2), R.id.img_news_item_big_riv_image));
    }

    @Test
    public void liveWithoutAnEndTimeShowsThePlainLiveBadge() {
        // A start time far ahead and no end time: the row keeps the plain live label with neither
        // reminder button nor countdown.
        View live = bind(home(new ArrayList<>(Arrays.asList(
                item("articleType", "6", "直播开始时间", "2099-06-01 20:00"))), 0), 0);
        assertEquals("Live", text(live, R.id.tv_news_item_type));
        assertFalse(shown(live, R.id.tv_news_living_reminder));
        assertFalse(shown(live, R.id.tv_news_item_living_time));
    }
}
