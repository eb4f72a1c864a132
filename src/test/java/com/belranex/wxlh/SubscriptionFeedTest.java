/*
 * Robolectric tests that drive the subscription home screen end to end. setUp launches
 * SubHomeActivity, and each test reads bound rows with row, text and shown, or taps a view and
 * checks the intent the tap started. The asserted titles, counts and ids pin the feed the app
 * loads, and every row position follows from the header and scroller that come first. Later tests
 * launch the screens those intents name. The reminder test follows an alarm through
 * ReminderReceiver to the notification it posts.
 */
package com.belranex.wxlh;

import static com.belranex.wxlh.FeedTestSupport.find;
import static com.belranex.wxlh.FeedTestSupport.idle;
import static com.belranex.wxlh.FeedTestSupport.launch;
import static com.belranex.wxlh.FeedTestSupport.list;
import static com.belranex.wxlh.FeedTestSupport.row;
import static com.belranex.wxlh.FeedTestSupport.shown;
import static com.belranex.wxlh.FeedTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belranex.wxlh.bean.Column;
import com.belranex.wxlh.common.reminder.ReminderReceiver;
import com.belranex.wxlh.home.ui.newsFragments.NewsColumnListActivity;
import com.belranex.wxlh.subscribe.ui.SubDetailActivityK;
import com.belranex.wxlh.subscribe.ui.SubHomeActivity;
import com.belranex.wxlh.subscribe.ui.SubHomeMoreActivityK;
import com.belranex.wxlh.util.DateUtils;
import com.belranex.wxlh.widget.NewHeaderView;
import com.belranex.wxlh.widget.ViewPagerGridView;
import com.youzan.androidsdk.hybrid.internal.DetailFrame;
import com.youzan.androidsdk.hybrid.internal.PageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionFeedTest {
    private SubHomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = launch(SubHomeActivity.class, null);
    }

    /**
     * Exact width with an unspecified height, so the result is the height the view derives from
     * its own aspect rule.
     */
    private static int measuredHeight(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * idle runs pending main-looper work so the row is bound before the click.
     * getNextStartedActivity removes the intent it returns, so each call sees only what that click
     * started.
     */
    private Intent clickAndGetStarted(View view) {
        idle();
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheHomeFeed() {
        // 16 items with 2 folded into the header leave 14 rows; adding the header row and the
        // scroller row gives 18.
        assertEquals("16 items, 2 of them in the header, plus the header and the scroller", 18, list(home).getCount());
        // The list sits at its top, so its first child view is the header.
        NewHeaderView header = (NewHeaderView) list(home).getChildAt(0);
        assertEquals("City opens new riverside park", find(header, TextView.class).getText().toString());
        ViewPagerGridView scroller = find(row(home, 1), ViewPagerGridView.class);
        // 5 columns at 4 a page make ceil(5 / 4) = 2 pages.
        assertEquals("5 subscribed columns, 4 to a page", 2, scroller.getAdapter().getCount());
        assertEquals("Morning briefing: what to know today", text(row(home, 2), R.id.tv_news_item_title));
        assertEquals("Travel", text(row(home, 14), R.id.item_sub_home_rec_tv1));
    }

    @Test
    public void everyRowTypeBindsItsItem() {
        // Rows 2 to 17 are the 14 items after the header and scroller, each checked against the
        // views its layout binds.
        View voice = row(home, 2);
        assertEquals("Audio", text(voice, R.id.tv_news_item_tag));
        assertEquals("05-01 08:30", text(voice, R.id.tv_news_item_publish_time));
        assertTrue(shown(voice, R.id.img_news_item_tag));
        assertTrue(shown(voice, R.id.fl_news_list_nomal_left_image));

        View threeImages = row(home, 3);
        assertTrue(shown(threeImages, R.id.include_news_list_item_include_nomal_three_images));
        assertFalse(shown(threeImages, R.id.include_news_list_item_include_nomal));
        assertEquals("Marathon day in pictures", text(threeImages, R.id.tv_news_item_title_1));

        assertEquals("Lantern show lights up the old town", text(row(home, 4), R.id.tv_news_item_title));
        assertTrue("video icon", shown(row(home, 5), R.id.img_news_item_tag));
        // 720 * 9 / 16 = 405.
        assertEquals("bigPic 1 is 16:9", 405, measuredHeight(row(home, 6).findViewById(R.id.rfl_news_item_big_image), 720));

        View special = row(home, 7);
        assertEquals("Topic", text(special, R.id.tv_news_item_type));
        // With both times given, the row shows realPublishTime rather than publishTime.
        assertEquals("realPublishTime first", "05-02 10:00", text(special, R.id.tv_news_item_publish_time));

        assertEquals("Ongoing", text(row(home, 8), R.id.tv_news_item_type));
        // Activity rows take their label and countdown from their start and end times. A running
        // one counts to its end, a future one counts to its start, and an ended one hides the
        // time.
        assertTrue(text(row(home, 8), R.id.tv_news_item_publish_time).endsWith(" to end"));
        assertEquals("Not started", text(row(home, 9), R.id.tv_news_item_type));
        assertTrue(text(row(home, 9), R.id.tv_news_item_publish_time).endsWith(" to start"));
        assertEquals("Activity ended", text(row(home, 10), R.id.tv_news_item_type));
        assertFalse(shown(row(home, 10), R.id.tv_news_item_publish_time));

        View upcoming = row(home, 11);
        assertEquals("Upcoming", text(upcoming, R.id.tv_news_item_type));
        assertTrue(text(upcoming, R.id.tv_news_item_living_time).endsWith(" to start"));
        assertTrue(shown(upcoming, R.id.tv_news_living_reminder));
        View liveNow = row(home, 12);
        assertEquals("Live now", text(liveNow, R.id.tv_news_item_type));
        assertTrue(text(liveNow, R.id.tv_news_item_living_time).endsWith(" to end"));
        // 720 / 2 = 360.
        assertEquals("bigPic 2 is 2:1", 360, measuredHeight(liveNow.findViewById(R.id.rfl_news_item_big_image), 720));

        assertEquals("sizeScale 3 is 2:1", 360, measuredHeight(row(home, 13).findViewById(R.id.layoutAdRatio), 720));

        View rec = row(home, 14);
        assertEquals("Health", text(rec, R.id.item_sub_home_rec_tv3));
        assertTrue("4 recommendations show more", shown(rec, R.id.item_sub_home_rec_tv));

        View quick = row(home, 15);
        // The 6-character cut keeps the space after "Flash"; the full column name shows as the
        // title of its own screen below.
        assertEquals("names are cut to 6 characters", "Flash ", text(quick, R.id.news_quick_title_tv));
        assertEquals("Bus route 12 diverted", text(quick, R.id.news_quick_item_context_tv3));
        assertEquals("tags are cut to 3 characters", "Wea", text(quick, R.id.news_quick_item_tag_tv1));

        View specialHeader = row(home, 16);
        assertEquals("Green City", text(specialHeader, R.id.news_special_item_title_tv));
        assertTrue(shown(specialHeader, R.id.news_special_item_more_tv));
        assertEquals("Club announces new coach", text(row(home, 17), R.id.tv_news_item_title));
    }

    @Test
    public void tappingAnArticleOpensItGreysItAndCountsTheClick() throws Exception {
        View video = row(home, 5);
        // A tap opens the article in PageActivity, with its link in the url extra, and greys the
        // title at once, before any reload.
        Intent opened = clickAndGetStarted(video);
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8390/news/article?fileID=1006", opened.getStringExtra("url"));
        int gray = home.getColor(R.color.dark_gray);
        assertEquals(gray, ((TextView) video.findViewById(R.id.tv_news_item_title)).getCurrentTextColor());

        // A special row opens its column list, passing the row's linkID as the columnID.
        Intent special = clickAndGetStarted(row(home, 7));
        assertEquals(NewsColumnListActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("a special opens its column, its linkID", 105, ((Column) special.getSerializableExtra("column")).columnID);
        assertTrue(clickAndGetStarted(row(home, 9)).getStringExtra("url").endsWith("fileID=1010"));

        // the click reaches the server in the background; the next feed shows it
        View reloaded = null;
        // Each pass launches a new home screen and reads row 5 again, up to 20 times, until the
        // count shows 107. The assertion after the loop fails if it never does.
        for (int i = 0; i < 20 && (reloaded == null || !"107 reads".equals(text(reloaded, R.id.tv_read_count))); i++) {
            reloaded = row(launch(SubHomeActivity.class, null), 5);
        }
        assertEquals("107 reads", text(reloaded, R.id.tv_read_count));
        // The title is still grey on a freshly launched screen, so the read mark outlives the
        // tapped activity.
        assertEquals(gray, ((TextView) reloaded.findViewById(R.id.tv_news_item_title)).getCurrentTextColor());
    }

    @Test
    public void adRowOpensItsGoodsLinkAsTheShopsNativeGoodsPage() {
        // Starting PageActivity with the very intent the ad row sent shows the native DetailFrame
        // for its goods link.
        Intent opened = clickAndGetStarted(row(home, 13));
        assertEquals("https://h5.youzan.com/v2/goods/demo0001", opened.getStringExtra("url"));
        PageActivity page = Robolectric.buildActivity(PageActivity.class, opened).setup().get();
        assertNotNull(find(page.getWindow().getDecorView(), DetailFrame.class));
    }

    @Test
    public void columnLinksOpenTheirScreensWithTheirExtras() throws Exception {
        // Tapping the title area of a normal row opens its column detail, passing the column's id,
        // name and logo link as extras.
        Intent detail = clickAndGetStarted(row(home, 2).findViewById(R.id.item_sub_home_nomal_title_lay));
        assertEquals(SubDetailActivityK.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("cid"));
        assertEquals("Local", detail.getStringExtra("news_title"));
        assertEquals("http://127.0.0.1:8390/img/col101.png@!md", detail.getStringExtra("logourl"));
        // Launching with the captured intent shows the column's name and its 9 articles.
        SubDetailActivityK column = launch(SubDetailActivityK.class, detail);
        assertEquals("Local", ((TextView) column.findViewById(R.id.sub_detail_title)).getText().toString());
        assertEquals("column 101's articles", 9, list(column).getCount());

        View rec = row(home, 14);
        // Each recommendation cell opens the same detail screen with its own cid and full name.
        Intent recommended = clickAndGetStarted(rec.findViewById(R.id.item_sub_home_rec_lay2));
        assertEquals("107", recommended.getStringExtra("cid"));
        assertEquals("Food", recommended.getStringExtra("columnFullName"));

        Intent more = clickAndGetStarted(rec.findViewById(R.id.item_sub_home_rec_lay));
        assertEquals(SubHomeMoreActivityK.class.getName(), more.getComponent().getClassName());
        // The more screen lists 6 columns, those neither subscribed nor column 101.
        assertEquals("the columns neither subscribed nor 101", 6, list(launch(SubHomeMoreActivityK.class, more)).getCount());

        // The quick-news more link passes column 104 and listStyle 1. The column list then shows
        // the column's full name as its title.
        Intent quick = clickAndGetStarted(row(home, 15).findViewById(R.id.news_quick_more_lay));
        assertEquals(104, ((Column) quick.getSerializableExtra("column")).columnID);
        assertEquals(1, quick.getIntExtra("listStyle", 0));
        NewsColumnListActivity flash = launch(NewsColumnListActivity.class, quick);
        assertEquals("Flash News", flash.getTitle().toString());
        assertEquals("Rain expected this weekend", text(row(flash, 0), R.id.tv_news_item_title));

        Intent special = clickAndGetStarted(row(home, 16).findViewById(R.id.news_special_item_more_tv));
        assertEquals(4, list(launch(NewsColumnListActivity.class, special)).getCount());
    }

    @Test
    public void liveReminderSetsAnAlarmTwoMinutesEarlyAndTogglesOff() {
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // Row 11 is the upcoming live row, the one with a reminder button.
        TextView button = row(home, 11).findViewById(R.id.tv_news_living_reminder);
        assertEquals("Remind me", button.getText().toString());

        button.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The trigger is the fixture's start time less 120000 ms, two minutes.
        assertEquals(DateUtils.parseDate("2099-06-01 20:00", "yyyy-MM-dd HH:mm").getTime() - 120000, alarm.getTriggerAtMs());
        assertEquals("Reminder set", button.getText().toString());
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        // The set state outlives the button, so binding row 11 again still shows it.
        assertEquals("kept for the next bind", "Reminder set", text(row(home, 11), R.id.tv_news_living_reminder));

        // Delivers the saved intent of the alarm's PendingIntent straight to the receiver, as the
        // alarm would when it fires.
        new ReminderReceiver().onReceive(home, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Live: cup final kick-off", shown.extras.getString(Notification.EXTRA_TITLE));

        // A second tap cancels: no alarm is left scheduled, and the button and toast switch back.
        button.performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("Remind me", button.getText().toString());
        assertEquals("Reminder cancelled", ShadowToast.getTextOfLatestToast());
    }
}
