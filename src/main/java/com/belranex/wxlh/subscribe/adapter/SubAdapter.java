/*
 * Binds a list of string-keyed article maps to ListView rows that use up to twenty layouts. It can
 * add a header view fed by the first headCount items and a column scroller row fed by newColumns.
 * getCount, getItemViewType, getItem and getView each turn a list position into an index in items
 * by subtracting those extra rows and adding headCount, so the four must stay in agreement.
 * resolveViewType chooses the layout from articleType, bigPic and the start-time keys, and it sets
 * headerShown when it returns the scroller type; the later index shifts depend on that flag. Click
 * listeners built in getView open detail screens or column lists, or toggle live reminders.
 */
package com.belranex.wxlh.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belranex.wxlh.R;
import com.belranex.wxlh.ReaderApplication;
import com.belranex.wxlh.bean.Column;
import com.belranex.wxlh.bean.ColumnConverter;
import com.belranex.wxlh.bean.NewColumn;
import com.belranex.wxlh.bean.NoticeColumn;
import com.belranex.wxlh.common.ArticleStatistics;
import com.belranex.wxlh.common.MapUtils;
import com.belranex.wxlh.common.NewsNavigator;
import com.belranex.wxlh.common.RatioConfig;
import com.belranex.wxlh.common.ReadHistory;
import com.belranex.wxlh.common.reminder.ReminderBean;
import com.belranex.wxlh.common.reminder.ReminderHelper;
import com.belranex.wxlh.common.reminder.ReminderStore;
import com.belranex.wxlh.core.cache.CacheStore;
import com.belranex.wxlh.digital.util.FastClickUtils;
import com.belranex.wxlh.home.ui.newsFragments.NewsColumnListActivity;
import com.belranex.wxlh.home.ui.newsFragments.NewsViewPagerFragment;
import com.belranex.wxlh.newsdetail.bean.NewsSpecialDataResponse;
import com.belranex.wxlh.subscribe.ui.SubDetailActivityK;
import com.belranex.wxlh.subscribe.ui.SubHomeMoreActivityK;
import com.belranex.wxlh.util.DateUtils;
import com.belranex.wxlh.util.DensityUtils;
import com.belranex.wxlh.util.LogUtils;
import com.belranex.wxlh.util.StringUtils;
import com.belranex.wxlh.util.ToastUtils;
import com.belranex.wxlh.view.RatioFrameLayout;
import com.belranex.wxlh.widget.NewHeaderView;
import com.belranex.wxlh.widget.ViewPagerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseAdapter whose rows come from one shared list, items. Per-row values such as currentItem,
 * columnId, subName, subUrl and bigPicMode are kept in fields that every getView call overwrites.
 * A row whose map lacks one of these keys therefore shows the value left by the row bound before
 * it.
 */
public class SubAdapter extends BaseAdapter {

    /**
     * Holds the data index of the row tapped last. The ItemClickListener and DetailClickListener
     * write it through setViewMode just before navigating.
     */
    private int viewMode;

    /**
     * Holds the map of the row tapped last. Both click listeners store it through setExtras just
     * before navigating.
     */
    private HashMap<String, String> extras;


    /**
     * The number of leading entries in items that feed the header view instead of the list body; 0
     * means there is no header row. Public and changed through setHeadCount without re-splitting,
     * so headItems and bodyItems keep the old split until setItems or setItemsWithIndex runs.
     */
    public int headCount;
    /**
     * The start index passed to NewHeaderView when the header is built, and also passed to
     * NewsNavigator when a news or image item opens.
     */
    public int headerIndex = 0;
    /**
     * The total shown next to special rows as "specialSub/totalColumns". Only setItemsWithIndex
     * changes it, and the fraction appears only when it is above 1.
     */
    private int totalColumns = 0;
    private Context context;
    /**
     * The context cast to Activity in both constructors. A context that is not an Activity fails
     * there with ClassCastException. It is needed for the window manager and for scene-transition
     * options.
     */
    private Activity activity;
    /**
     * Set only by the first constructor. openNewsItem falls back to its full node name when
     * columnFullPath is empty.
     */
    private Column column;
    /**
     * Set only by the second constructor. When it is non-empty, openNewsItem uses it as the column
     * path for navigation and statistics.
     */
    private String columnFullPath;
    /**
     * Public and assigned from outside. When non-empty it adds one column scroller row, which
     * shifts every later position by one in getCount, getItemViewType, getItem and getView.
     */
    public ArrayList<NewColumn> newColumns;

    /**
     * Returned by getViewTypeCount. ListView requires every type from getItemViewType to lie in
     * 0..19, so any new type constant must stay below this value or the count must grow.
     */
    private final int maxViewTypes = 20;
    /**
     * getItemViewType starts from 0, so position 0 with headCount > 0 becomes the header row
     * without calling resolveViewType.
     */
    private final int typeHeader = 0;        //头部样式

    /**
     * The small-layout types. getView inflates item_sub_home_nomal for 1, 3, 4, 5 and 6, and
     * item_sub_home_nomal_image for 2.
     */
    private final int typeNomal = 1;
    private final int typeImageNomal = 2;
    private final int typeNomalMedia = 3;
    private final int typeNomalTopic = 4;
    private final int typeNomalVoteAsk = 5;
    private final int typeNomalLive = 6;
    /**
     * Chosen for activity rows and for articleType "4" rows that carry a vote or ask start time.
     * It inflates item_sub_home_active.
     */
    private final int typeBig = 7;           //活动、投票、提问列表
    private final int typeAd = 8;            //图文广告

    /**
     * The large-image variants, chosen when bigPic is 1 or 2. Types 9 to 14 share
     * item_sub_home_big, while 15 uses item_sub_home_active like typeBig; both layouts bind to
     * ViewHolderBig.
     */
    private final int typeBigNomal = 9;
    private final int typeBigImage = 10;
    private final int typeBigMedia = 11;
    private final int typeBigTopic = 12;
    private final int typeBigVoteAsk = 13;
    private final int typeBigLive = 14;
    private final int typeBigActive = 15;

    /**
     * Returned only when newColumns is non-empty and the scroller slot is resolved with
     * solveHardHeader true. getView then embeds a ViewPagerGridView.
     */
    private final int typeSubColumn = 16;    //订阅列表的栏目滚动框
    /**
     * Chosen for articleType "9". getView fills it from recItems, not from the row's own map.
     */
    private final int typeRec = 17;          //推荐栏目
    private final int typeQuick = 18;        //快讯
    private final int typeSpecial = 19;      //专题

    /**
     * The full data list. getView, getItem and the click listeners index into it directly;
     * headItems and bodyItems are derived copies.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    /**
     * The first min(headCount, size) entries, filled by splitItems and handed to
     * NewHeaderView.setData on every bind of the header row.
     */
    private ArrayList<HashMap<String, String>> headItems = new ArrayList<>();
    /**
     * The entries after the header ones, filled by splitItems. Rows are bound from items rather
     * than from this list.
     */
    private ArrayList<HashMap<String, String>> bodyItems = new ArrayList<>();
    /**
     * Recommended columns for typeRec rows, passed only to the second constructor. The binding
     * shows the first four at most, and each slot reads its entry by a fixed index when tapped.
     */
    private ArrayList<HashMap<String, String>> recItems = new ArrayList<>();

    /**
     * Overwritten from the current row's "cid" on each bind. The "more" entry of the
     * recommendation row reads it when tapped, so it sends whatever the last bound row held.
     */
    String columnId;
    /**
     * Overwritten from the current row's "subname" on each bind. It becomes the title-bar text and
     * the news_title and columnFullName extras.
     */
    String subName;
    private String emptyText = "";
    private String columnIdQuery = "&columnId=";
    /**
     * Parsed from the isLivingShowVideo resource and left at 0 when parsing fails. In the small
     * layout, 0 shows the reminder button for live items that have not started.
     */
    private int livingShowVideo;
    /**
     * The last "bigPic" value parsed. Because it is a field, an item without "bigPic" inherits the
     * previous item's value, both in resolveViewType and in big-image sizing.
     */
    private int bigPicMode = 0;

    /**
     * Read from the isShowArticleDefaultImage resource. "1" hides image views that have no
     * picture, "2" keeps them visible with a placeholder, and any other value hides the images.
     */
    private String articleImageMode = "1";
    /**
     * Pages of the column scroller use this many columns. The default 4 is replaced only when
     * column.keyword JSON has "showCols".
     */
    private int showCols = 4;

    /**
     * A value of 1 hides the subscription title bar in every row layout that has one. It is also
     * passed on to NewHeaderView.
     */
    int listStyle = 0;


    /**
     * Item map keys for the live start and end times. buildLivingStatus and ReminderClickListener
     * parse these values with the pattern yyyy-MM-dd HH:mm.
     */
    private String liveStartKey = "直播开始时间";
    private String liveStartAltKey = "直播开始时间";
    private String liveEndKey = "直播结束时间";
    private String liveEndAltKey = "直播结束时间";

    /**
     * Item map keys for activity, vote and ask times. A non-empty activity start forces typeBig
     * for any articleType, and a vote or ask start does the same for articleType "4".
     */
    private String activeStartKey = "活动开始时间";
    private String activeEndKey = "活动结束时间";
    private String voteStartKey = "投票开始时间";
    private String voteEndKey = "投票结束时间";
    private String askStartKey = "提问开始时间";
    private String askEndKey = "提问结束时间";

    /**
     * Obtained once per adapter from the application context.
     */
    public CacheStore cache = CacheStore.get(ReaderApplication.applicationContext);


    /**
     * Combines the isShowReadCount resource with hideReadCount. Any resource value except exactly
     * "0", including an empty one, shows counts unless hideReadCount is set.
     */
    private boolean showReadCount = true;
    /**
     * Same rule as showReadCount, applied only to live rows (articleType "6").
     */
    private boolean showLiveReadCount = true;
    /**
     * False only when the isShowPublishTime resource is exactly "0".
     */
    private boolean showPublishTime = true;

    /**
     * Appended to non-GIF pic1 URLs in the single-image small layout. Each constructor picks it by
     * comparing the leftImageShowNormalRatio resource string exactly, and the two constructors use
     * different suffixes for the second and default cases.
     */
    private String imageSuffix;
    /**
     * The placeholder drawable chosen together with imageSuffix from the same ratio string.
     */
    private int placeholderRes;


    /**
     * Runs in a fixed order: keyword JSON, resource flags, splitItems, then sizing of the three
     * images. headCount is assigned before splitItems. Field initializers such as paddingDp = 28
     * and hideReadCount = false have already run, even where they appear lower in the class.
     */
    public SubAdapter(final Context context, ArrayList<HashMap<String, String>> items, int headCount, Column column, int listStyle) {
        this.activity = (Activity) context;
        this.context = context;
        this.items = items;
        this.headCount = headCount;
        this.column = column;
        this.listStyle = listStyle;

        // column.keyword is read as a JSON object. When it is empty the defaults stay: showCols 4
        // and hideReadCount false.
        String jdata = column.keyword;
        if (!StringUtils.isEmpty(jdata)) {
            try {
                JSONObject json = new JSONObject(jdata);
                // showCols changes only when the key is present, and it is applied before the next
                // read can throw.
                if (json.has("showCols")) {
                    showCols = json.getInt("showCols");
                }

                // getInt throws when "hideReadCount" is missing or not an integer. The empty catch
                // then swallows it, so showCols may already be set while hideReadCount stays
                // false. Only the value 1 hides counts.
                int hideReadCountNum = json.getInt("hideReadCount");
                if (1 == hideReadCountNum) {
                    hideReadCount = true;
                }
            } catch (Exception e) {

            }

        }


        // A non-numeric resource leaves livingShowVideo at 0, which means reminders are shown for
        // live items that have not started.
        try {
            livingShowVideo = Integer.parseInt(ReaderApplication.getInstance().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        articleImageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);
        // Needs headCount already set; the split uses it to decide how many entries go to the
        // header.
        splitItems(items);
        // Evaluated after the keyword JSON, so hideReadCount from the keyword can still turn
        // counts off when the resource allows them.
        String isCount = context.getString(R.string.isShowReadCount);
        if (StringUtils.isEmpty(isCount) || !isCount.equals("0")) {
            showReadCount = !hideReadCount;
        } else {
            showReadCount = false;
        }
        // Same rule for live rows; both flags read hideReadCount as it stands after the keyword
        // parse.
        String isLiveCount = context.getString(R.string.isShowLiveReadCount);
        if (StringUtils.isEmpty(isLiveCount) || !isLiveCount.equals("0")) {
            showLiveReadCount = !hideReadCount;
        } else {
            showLiveReadCount = false;
        }

        String isPub = context.getString(R.string.isShowPublishTime);
        if (StringUtils.isEmpty(isPub) || !isPub.equals("0")) {
            showPublishTime = true;
        } else {
            showPublishTime = false;
        }

        // An exact string comparison, so a resource value such as "1.333" falls through to the
        // default suffix and placeholder.
        String size = context.getResources().getString(R.string.leftImageShowNormalRatio);
        if (size.equals("1.3334")) {
            imageSuffix = "@!sm43";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        } else if (size.equals("1.7778")) {
            imageSuffix = "@!sm169";
            placeholderRes = R.drawable.new_list_nomal_item_image_big;
        } else {
            imageSuffix = "@!md";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        }
        // A resource value of "0" puts images in the left frame; any other value uses the right
        // frame. The second constructor never reads this and keeps the initializer true.
        imageOnLeft = context.getResources().getString(R.string.newListImageIsLeft).equals("0");

        // The width of the default display in pixels, used only to size the three-image rows.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        screenWidth = displaySize.x;
        LogUtils.d("SubAdapter", "SubAdapter-displayWith-" + screenWidth);

        // Float.valueOf throws NumberFormatException on a non-numeric resource. It is not caught,
        // so the constructor fails.
        threeImageRatio = Float.valueOf(context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
        // Example: a 1080 px screen and 28 dp at density 3.0 (84 px) give (1080 - 84) / 3 = 332 px
        // per image. Integer division drops any remainder.
        threeImageWidth = (screenWidth - DensityUtils.dpToPx(context, paddingDp)) / 3;
        // Example: 332 px width with a ratio of 1.5 gives 221.33, which the int cast truncates to
        // 221 px high.
        threeImageHeight = (int) (threeImageWidth / threeImageRatio);
        LogUtils.d("SubAdapter", "SubAdapter-0-displayWith-" + threeImageWidth + "，listThreeImageHeightPx：" + threeImageHeight);
    }

    /**
     * Used for lists that carry recommended columns. It does not take a Column, so column stays
     * null. showCols stays 4, hideReadCount stays false, and imageOnLeft stays true because this
     * path never reads the keyword JSON or newListImageIsLeft.
     */
    public SubAdapter(final Context context, ArrayList<HashMap<String, String>> items, int headCount, String columnFullPath, ArrayList<HashMap<String, String>> recItems) {

        this.activity = (Activity) context;
        this.context = context;
        this.items = items;
        this.columnFullPath = columnFullPath;
        this.headCount = headCount;
        this.recItems = recItems;

        // Same fallback to 0 as in the first constructor.
        try {
            livingShowVideo = Integer.parseInt(ReaderApplication.getInstance().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {
        }
        articleImageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);
        splitItems(items);
        String isCount = context.getString(R.string.isShowReadCount);
        if (StringUtils.isEmpty(isCount) || !isCount.equals("0")) {
            showReadCount = !hideReadCount;
        } else {
            showReadCount = false;
        }

        String isLiveCount = context.getString(R.string.isShowLiveReadCount);
        if (StringUtils.isEmpty(isLiveCount) || !isLiveCount.equals("0")) {
            showLiveReadCount = !hideReadCount;
        } else {
            showLiveReadCount = false;
        }

        String isPub = context.getString(R.string.isShowPublishTime);
        if (StringUtils.isEmpty(isPub) || !isPub.equals("0")) {
            showPublishTime = true;
        } else {
            showPublishTime = false;
        }

        // Same exact string comparison as the first constructor, but the second and default cases
        // append different suffixes here.
        String size = context.getResources().getString(R.string.leftImageShowNormalRatio);
        if (size.equals("1.3334")) {
            imageSuffix = "@!sm43";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        } else if (size.equals("1.7778")) {
            imageSuffix = "@!md169";
            placeholderRes = R.drawable.new_list_nomal_item_image_big;
        } else {
            imageSuffix = "@!sm";
            placeholderRes = R.drawable.new_list_nomal_item_image_left;
        }
        // Here the width also sizes the three-image rows. The calculation matches the first
        // constructor without the log lines.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        screenWidth = displaySize.x;

        // Throws on a non-numeric resource, just as in the first constructor.
        threeImageRatio = Float.valueOf(context.getResources().getString(R.string.listThreeArticalImageShowNormalRatio));
        threeImageWidth = (screenWidth - DensityUtils.dpToPx(context, paddingDp)) / 3;
        threeImageHeight = (int) (threeImageWidth / threeImageRatio);
    }

    /**
     * Replaces the list and re-splits it with the current headCount. BaseAdapter only refreshes
     * the ListView after notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        splitItems(items);
    }

    /**
     * Does not re-split, so call it before setItems when both change, or headItems keeps the old
     * count.
     */
    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }


    /**
     * The same as setItems, and it also records index as the total shown on special rows.
     */
    public void setItemsWithIndex(ArrayList<HashMap<String, String>> items, int index) {
        this.items = items;
        totalColumns = index;
        splitItems(items);
    }


    /**
     * Set to true by resolveViewType whenever it returns the scroller type, and never cleared in
     * this class. The index shifts in getItemViewType and getView apply only after the scroller
     * slot has been typed once.
     */
    private boolean headerShown = false;

    /**
     * With headCount 0, bodyItems becomes a copy of items. Otherwise the
     * first min(headCount, size) entries go to headItems and the rest to bodyItems. Example:
     * headCount 3 with 5 items gives 3 head items and 2 body items. An empty list leaves both
     * empty.
     */
    private void splitItems(ArrayList<HashMap<String, String>> items) {
        // Only bodyItems is replaced here; headItems keeps whatever an earlier split with a
        // non-zero headCount left in it.
        if (headCount == 0) {
            bodyItems = new ArrayList<>(items);
        } else {
            // Clamps the header size so that fewer items than headCount puts every item in the
            // header and none in the body.
            int headItemSize = Math.min(headCount, items.size());
            // Both lists are cleared in place because headItems is the same object passed to
            // NewHeaderView.setData.
            headItems.clear();
            bodyItems.clear();

            for (int i = 0; i < items.size(); i++) {
                HashMap<String, String> item = items.get(i);
                // Equivalent to i < headItemSize. Example: headItemSize 3 sends indices 0, 1 and 2
                // to the header.
                if (i <= headItemSize - 1) {
                    headItems.add(item);
                } else {
                    bodyItems.add(item);
                }
            }
        }
    }

    /**
     * The initializer true is what the second constructor keeps. The first constructor overwrites
     * it from newListImageIsLeft.
     */
    private boolean imageOnLeft = true;
    /**
     * Read by the constructors and by setHideReadCount, passed to NewHeaderView and to
     * openSpecialDetail.
     */
    private boolean hideReadCount = false;

    /**
     * Recomputes only showReadCount. showLiveReadCount keeps its constructor value, and header
     * views already built keep the old flag.
     */
    public void setHideReadCount(boolean hide) {
        this.hideReadCount = hide;
        String isCount = context.getString(R.string.isShowReadCount);
        if (StringUtils.isEmpty(isCount) || !isCount.equals("0")) {
            showReadCount = !hideReadCount;
        } else {
            showReadCount = false;
        }

    }

    /**
     * The row count includes the header row and the scroller row, and it must match the index
     * arithmetic in getItemViewType and getView.
     */
    @Override
    public int getCount() {

        // Starts at 1. Without the scroller and with headCount > 0, a list no longer than
        // headCount keeps this 1, which is the header row alone.
        int count = 1;
        // The scroller adds one row whenever newColumns is non-empty.
        if (newColumns != null && newColumns.size() > 0) {
            if (headCount > 0) {
                if (items != null && items.size() > headCount) {
                    // Header, scroller and the body items. Example: 10 items with headCount 3 give
                    // 10 - 3 + 1 + 1 = 9 rows.
                    count = items.size() - headCount + 1 + 1;
                } else {
                    // Too few items for a body leaves the header row and the scroller row only.
                    count = 1 + 1;
                }
            } else {
                if (items != null) {
                    // The scroller plus one row per item. Example: 6 items give 7 rows.
                    count = items.size() + 1;
                } else {
                    count = 1;
                }
            }
        } else {
            if (items != null && items.size() != 0) {
                if (headCount > 0) {
                    if (items != null && items.size() > headCount) {
                        // The header row plus the body items. Example: 10 items with headCount 3
                        // give 8 rows.
                        count = items.size() - headCount + 1;
                    }
                } else {
                    // No header and no scroller, so there is one row per item.
                    count = items.size();
                }
            } else {
                // An empty or null list shows nothing, even when headCount is positive.
                count = 0;
            }
        }

        return count;


    }


    /**
     * Maps a list position to a layout type, and it must agree with the index conversion in
     * getView. With a header and scroller, position 0 is the header, 1 is the scroller, and
     * position p from 2 on is items[p - 2 + headCount].
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;

        // With headCount > 0 nothing is resolved for position 0, so the default 0 marks it as the
        // header.
        if (position == 0) {
            // With no header, position 0 is resolved with solveHardHeader true, so it becomes the
            // scroller whenever newColumns is non-empty.
            if (headCount == 0) {
                type = resolveViewType(position, true);
            }
        } else {
            // Applies only after headerShown is true, which happens once position 1 has been typed
            // as the scroller; until then, later positions are not shifted.
            if (headCount > 0 && headerShown && newColumns != null && newColumns.size() > 0) {
                // With headCount 1 the general mapping would give index 1 and solveHardHeader
                // true, and resolveViewType treats that pair as the scroller. Passing false types
                // items[1] as an article instead.
                if (headCount == 1 && position == 2) {
                    return resolveViewType(1, false);
                }
                // Example: headCount 3 and position 5 give index 5 - 2 + 3 = 6.
                if (position >= 2) {
                    position = position - 2 + headCount;
                }
            }
            // Header-less list with a scroller: position p shows items[p - 1], resolved with
            // solveHardHeader false so index 0 is not taken for the scroller.
            if (headCount == 0 && headerShown && newColumns != null && newColumns.size() > 0 && position > 0) {
                type = resolveViewType(position - 1, false);
            } else {
                // No scroller but a header: position p shows items[p - 1 + headCount]. Example:
                // headCount 3 and position 2 give index 4.
                if (((newColumns == null || newColumns.size() <= 0)) && headCount != 0 && headCount > 0) {
                    position = position - 1 + headCount;
                }
                // Resolved with solveHardHeader true, so in the header-plus-scroller case position
                // 1 reaches resolveViewType as index 1 and becomes the scroller.
                type = resolveViewType(position, true);
            }
        }

        return type;
    }


    /**
     * Returns a layout type for items[position]. The value 99 marks a slot whose article type is
     * still open; the articleType switch then replaces it. solveHardHeader allows position 0 (no
     * header) or 1 (with header) to become the scroller.
     */
    private int resolveViewType(int position, boolean solveHardHeader) {

        HashMap<String, String> item = null;
        int type = typeNomal;

        // items.get(0) is read even when the slot becomes the scroller, so this branch needs at
        // least one item.
        if (position == 0) {

            item = items.get(position);
            // The check on position is always true inside this branch; the other checks decide
            // between scroller and article.
            if (newColumns != null && newColumns.size() > 0 && headCount == 0 && solveHardHeader && position == 0) {
                headerShown = true;
                type = typeSubColumn;
            } else {
                type = 99;
            }
        } else {
            // Without a header, any non-zero index reads items[position] directly. solveHardHeader
            // only matters at index 0, which the outer branch handles.
            if (headCount == 0) {
                item = items.get(position);
                if (newColumns != null && newColumns.size() > 0 && solveHardHeader && position == 0) {
                    headerShown = true;
                    type = typeSubColumn;
                } else {
                    type = 99;
                }

            } else {
                // An index past the end yields no item; with an empty list that row is the scroller.
                if (items.size() < position) {
                    item = null;
                    type = newColumns != null && newColumns.size() > 0 && solveHardHeader ? typeSubColumn : typeNomal;
                } else {
                    // An index equal to the list size reads the last element instead. Example: 5
                    // items at index 5 read items[4].
                    if (items.size() == position && items.size() >= position - 1) {
                        item = items.get(position - 1);
                    } else {
                        item = items.get(position);
                    }
                    // Index 1 with solveHardHeader true is the scroller slot in the
                    // header-plus-scroller arrangement.
                    if (newColumns != null && newColumns.size() > 0 && position == 1 && solveHardHeader) {
                        headerShown = true;
                        type = typeSubColumn;
                    } else {
                        type = 99;
                    }
                }

            }
        }


        // The scroller row has no article, so the articleType switch below is skipped for it.
        if (type == typeSubColumn) {
            item = null;
        }

        // The switch below chooses the small or large variant per articleType. Example:
        // articleType "1" with bigPic "2" gives typeBigImage (10), while bigPic "0" gives
        // typeImageNomal (2).
        if (item != null) {
            String articleType = MapUtils.getString(item, "articleType");
            // A missing or empty "bigPic" leaves bigPicMode as the previous item set it, so that
            // value decides small versus large here.
            if (!StringUtils.isEmpty(MapUtils.getString(item, "bigPic"))) {
                bigPicMode = Integer.parseInt(MapUtils.getString(item, "bigPic"));
            }
            // articleType "5" shares the plain news types with "0". Types "8" to "11" ignore
            // bigPic. Unknown values fall back to typeNomal.
            switch (articleType) {


                case "0":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigNomal;
                    } else {
                        type = typeNomal;
                    }

                    break;
                case "1":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigImage;
                    } else {
                        type = typeImageNomal;
                    }

                    break;
                case "2":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigMedia;
                    } else {
                        type = typeNomalMedia;
                    }

                    break;
                case "3":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigTopic;
                    } else {
                        type = typeNomalTopic;
                    }

                    break;
                case "4":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigVoteAsk;
                    } else {
                        type = typeNomalVoteAsk;
                    }


                    //投票或提问
                    String startTimeVote = MapUtils.getString(item, voteStartKey);
                    String startTimeAsk = MapUtils.getString(item, askStartKey);
                    // A vote start time takes precedence over an ask start time. Either one turns
                    // an articleType "4" row into typeBig, whatever bigPic says. The literal text
                    // "null" counts as absent.
                    if ((startTimeVote != null && !"null".equalsIgnoreCase(startTimeVote) && startTimeVote.length() > 0)) {
                        type = typeBig;
                    } else if ((startTimeAsk != null && !"null".equalsIgnoreCase(startTimeAsk) && startTimeAsk.length() > 0)) {
                        type = typeBig;
                    }

                    break;
                case "5":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigNomal;
                    } else {
                        type = typeNomal;
                    }

                    break;
                case "6":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigLive;
                    } else {
                        type = typeNomalLive;
                    }

                    break;
                case "7":

                    if (bigPicMode == 1 || bigPicMode == 2) {
                        type = typeBigActive;
                    } else {
                        type = typeBig;
                    }

                    break;
                case "8":
                    type = typeAd;
                    break;
                case "9":
                    type = typeRec;
                    break;
                case "10":
                    type = typeQuick;
                    break;
                case "11":
                    type = typeSpecial;
                    break;
                default:
                    type = typeNomal;
                    break;
            }


            // Runs after the switch for every article, so an activity start time turns even an ad,
            // recommendation or quick-news row into typeBig.
            String startTimeActive = MapUtils.getString(item, activeStartKey);
            if ((startTimeActive != null && !"null".equalsIgnoreCase(startTimeActive) && startTimeActive.length() > 0)) {
                type = typeBig;
            }

        }


        return type;
    }

    /**
     * ListView keeps one recycle pool per type, so getItemViewType must stay below this value.
     */
    @Override
    public int getViewTypeCount() {
        return maxViewTypes;
    }

    /**
     * Returns the map behind a position, using offsets that differ from getItemViewType. Here any
     * non-null newColumns, even an empty one, counts as a scroller.
     */
    @Override
    public Object getItem(int position) {

        if (newColumns != null && newColumns.size() >= 0) {
            // The scroller row at position 0 has no item.
            if (headCount == 0 && position == 0) {
                return null;
            }
            // Example: headCount 3 with position 4 returns items[5]. For positions 0 and 1 this
            // lands inside the header items.
            if (headCount != 0) {
                return items.get(headCount + position - 2);
            } else {
                return items.get(position);
            }
        } else {
            // Example: without a scroller, headCount 3 with position 2 returns items[4], the same
            // index getItemViewType uses.
            if (headCount != 0) {
                return items.get(headCount + position - 1);
            } else {
                return items.get(position);
            }
        }

    }


    /**
     * The position itself is the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one row in four steps: reuse or inflate a view, convert the position to an index in
     * items, copy the row's fields from the map, then fill the holder for that type. It finishes
     * by attaching a row click listener when the index is in range.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType;
        ViewHolderSubColumn viewHolderSubColumn = null;
        ViewHolderNomal viewHolderNomal = null;
        ViewHolderImageNomal viewHolderImageNomal = null;
        ViewHolderBig viewHolderBig = null;
        ViewHolderRec viewHolderRec = null;
        HeaderViewHolder mHeaderHolder = null;
        ViewHolderAd viewHolderAd = null;
        ViewHolderQuick viewHolderQuick = null;
        ViewHolderSpecial viewHolderSpecial = null;
        TextView titleView = null;

        // A reused view carries its holder as the plain tag and its type under R.id.WHAT_TYPE_TAG.
        // The type comes from the view rather than from getItemViewType, so this path never
        // updates headerShown.
        if (convertView != null && convertView.getTag() != null) {
            itemViewType = (int) convertView.getTag(R.id.WHAT_TYPE_TAG);

            // Each branch casts the tag to the holder class that the inflate path below stored for
            // the same type. A type mapped to a different holder would fail with
            // ClassCastException.
            switch (itemViewType) {

                case typeHeader:
                    mHeaderHolder = (HeaderViewHolder) convertView.getTag();
                    break;
                case typeNomal:
                case typeNomalMedia:
                case typeNomalTopic:
                case typeNomalVoteAsk:
                case typeNomalLive:
                    viewHolderNomal = (ViewHolderNomal) convertView.getTag();
                    break;
                case typeImageNomal:
                    viewHolderImageNomal = (ViewHolderImageNomal) convertView.getTag();
                    break;
                case typeBig:
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case typeRec:
                    viewHolderRec = (ViewHolderRec) convertView.getTag();
                    break;
                case typeAd:
                    viewHolderAd = (ViewHolderAd) convertView.getTag();
                    break;
                case typeBigNomal:
                case typeBigImage:
                case typeBigMedia:
                case typeBigTopic:
                case typeBigVoteAsk:
                case typeBigLive:
                case typeBigActive:
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case typeSubColumn:
                    viewHolderSubColumn = (ViewHolderSubColumn) convertView.getTag();
                    break;

                case typeQuick:
                    viewHolderQuick = (ViewHolderQuick) convertView.getTag();
                    break;
                case typeSpecial:
                    viewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
                    break;
            }
        } else {
            // Only views created fresh call getItemViewType here, which is also where headerShown
            // can become true.
            itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case typeHeader:
                    // The header gets at most as many pages as there are items.
                    int length = Math.min(headCount, items.size());
                    // headrViewRatio is parsed with Double.parseDouble, which throws on a
                    // non-numeric resource. hideReadCount and listStyle are fixed into the header
                    // when it is created.
                    NewHeaderView headerView = new NewHeaderView(context, length, headerIndex, Double.valueOf(Double.parseDouble(context.getResources().getString(R.string.headrViewRatio))), hideReadCount, listStyle);
                    mHeaderHolder = new HeaderViewHolder();
                    mHeaderHolder.header = headerView;
                    headerView.setTag(mHeaderHolder);
                    convertView = headerView;
                    headerView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                case typeNomal:
                case typeNomalMedia:
                case typeNomalTopic:
                case typeNomalVoteAsk:
                case typeNomalLive:
                    // Every holder is stored under two tags: the holder itself and its type, which
                    // the reuse path above reads back.
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_nomal, parent, false);
                    viewHolderNomal = new ViewHolderNomal(convertView);
                    convertView.setTag(viewHolderNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                case typeImageNomal:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_nomal_image, parent, false);

                    viewHolderImageNomal = new ViewHolderImageNomal(convertView);
                    convertView.setTag(viewHolderImageNomal);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                // typeBig and typeBigActive both inflate item_sub_home_active but bind it through
                // ViewHolderBig, so that layout must contain every id ViewHolderBig binds.
                case typeBig:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_active, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                case typeAd:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_ad, parent, false);
                    viewHolderAd = new ViewHolderAd(convertView);
                    convertView.setTag(viewHolderAd);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                // Six large types share one layout and one holder, and each keeps its own recycle
                // pool in ListView.
                case typeBigNomal:
                case typeBigImage:
                case typeBigMedia:
                case typeBigTopic:
                case typeBigVoteAsk:
                case typeBigLive:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_big, parent, false);

                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);

                    break;

                case typeBigActive:
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_active, parent, false);

                    viewHolderBig = new ViewHolderBig(convertView);
                    convertView.setTag(viewHolderBig);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);


                    break;
                // The scroller layout holds only the gallery container, and the ViewPagerGridView
                // is added during binding below.
                case typeSubColumn:
                    //订阅列表的栏目滚动框
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.news_list_subcolumn_item, parent, false);

                    viewHolderSubColumn = new ViewHolderSubColumn(convertView);
                    convertView.setTag(viewHolderSubColumn);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);

                    break;
                case typeRec:
                    //推荐栏目
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_sub_home_rec, parent, false);
                    viewHolderRec = new ViewHolderRec(convertView);
                    convertView.setTag(viewHolderRec);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                case typeQuick:
                    //快讯
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.news_list_quick_item, parent, false);
                    viewHolderQuick = new ViewHolderQuick(convertView);
                    convertView.setTag(viewHolderQuick);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);
                    break;
                case typeSpecial:
                    //专题
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.news_list_special_item, parent, false);

                    viewHolderSpecial = new ViewHolderSpecial(convertView);
                    convertView.setTag(viewHolderSpecial);
                    convertView.setTag(R.id.WHAT_TYPE_TAG, itemViewType);

                    break;
                // Types without a layout leave convertView null. The click wiring at the end then
                // skips it.
                default:

                    break;
            }
        }
        //去掉栏目滚动框和头部所占的位置，换算成数据下标
        if (headCount > 0 && headerShown && newColumns != null && newColumns.size() > 0 && position >= 2) {
            // Removes the header and scroller rows. Example: headCount 3, position 5 becomes 3
            // here and 6 after adding headCount, which matches getItemViewType.
            position = position - 2;
        }
        // Header-less list with a scroller: position p becomes p - 1 here. Example: position 4
        // binds items[3].
        if (headCount == 0 && headerShown && newColumns != null && newColumns.size() > 0 && position > 0) {
            position = position - 1;
        }

        // Header but no scroller: only the header row is removed. Example: headCount 3 and
        // position 2 give 1 here and 4 below.
        if (((newColumns == null || newColumns.size() <= 0)) && headCount != 0 && headCount > 0) {
            position = position - 1;
        }

        // Header items occupy the first headCount indices, so the body starts right after them.
        position = position + headCount;

        // An out-of-range index leaves currentItem pointing at the map from the previous bind.
        if (items.size() > position) {
            currentItem = items.get(position);
        }

        // Values are read from currentItem, which may be a stale map from an earlier row when the
        // index above was out of range.
        String title = null, pubDate = null, readCount = null, tag = null, imgUrl = null;
        String pic1 = null, pic2 = null, pic3 = null;
        String articleType = null, realPublishTime = null;
        String noticeJson = null, specialJson = null, specialSub = null;

        if (currentItem != null) {

            // Reads "fileID", but the binding code below reads fileID again from currentItem
            // wherever it needs it.
            String subColumnId = currentItem.get("fileID");
            if (currentItem.containsKey("title")) {
                title = currentItem.get("title");
            }
            if (currentItem.containsKey("tag")) {
                tag = currentItem.get("tag");
            }

            if (currentItem.containsKey("noticeJson")) {
                noticeJson = currentItem.get("noticeJson");
            }

            if (currentItem.containsKey("specialJson")) {
                specialJson = currentItem.get("specialJson");
            }

            if (currentItem.containsKey("specialSub")) {
                specialSub = currentItem.get("specialSub");
            }

            // A key present with an empty value becomes null, so empty time strings are never
            // formatted.
            if (currentItem.containsKey("publishTime")) {
                pubDate = currentItem.get("publishTime");
                pubDate = (pubDate == null || pubDate.equals("")) ? null : DateUtils.formatPublishTime(pubDate);
            }

            // Used instead of publishTime for topic rows (articleType "3") when it is present.
            if (currentItem.containsKey("realPublishTime")) {
                realPublishTime = currentItem.get("realPublishTime");
                realPublishTime = (realPublishTime == null || realPublishTime.equals("")) ? null : DateUtils.formatPublishTime(realPublishTime);
            }

            if (currentItem.containsKey("pic1")) {
                pic1 = currentItem.get("pic1");
            }
            if (currentItem.containsKey("pic2")) {
                pic2 = currentItem.get("pic2");
            }
            if (currentItem.containsKey("pic3")) {
                pic3 = currentItem.get("pic3");
            }
            if (currentItem.containsKey("imgUrl")) {
                imgUrl = currentItem.get("imgUrl");
            }
            if (currentItem.containsKey("articleType")) {
                articleType = currentItem.get("articleType");
            }
            // A missing countClick turns into the text "null" followed by the label, because
            // string concatenation prints null that way. Live rows use the join label and every
            // other row uses the read label.
            if ("6".equals(articleType)) {
                readCount = currentItem.get("countClick") + ReaderApplication.getInstance().getResources().getString(R.string.people_join);
            } else {
                readCount = currentItem.get("countClick") + ReaderApplication.getInstance().getResources().getString(R.string.people_read);
            }
            // cid, subname and suburl go into fields, not locals, so a row lacking one of these
            // keys keeps the value of the previous row.
            if (currentItem.containsKey("cid")) {
                columnId = currentItem.get("cid");
            }
            if (currentItem.containsKey("subname")) {
                subName = currentItem.get("subname");
            }
            if (currentItem.containsKey("suburl")) {
                subUrl = currentItem.get("suburl");
            }

        }

        switch (itemViewType) {

            // headItems is the list splitItems refills, so the header shows the current split on
            // every bind.
            case typeHeader:
                mHeaderHolder.header.setData(headItems);
                mHeaderHolder.header.setHeadCount(headCount);
                break;
            case typeNomal:
            case typeNomalMedia:
            case typeNomalTopic:
            case typeNomalVoteAsk:
            // The title-bar bundle carries the subscription name twice and a logo URL ending in
            // "@!md". A null subUrl becomes the text "null@!md".
            case typeNomalLive: {
                Bundle args = new Bundle();
                args.putString("news_title", subName);
                args.putString("columnFullName", subName);
                args.putString("logourl", subUrl + "@!md");

                // The title-bar click is bound to the item at the converted index, so it opens
                // that item's own "columnID".
                viewHolderNomal.layNewsNomalTitle.setVisibility(listStyle == 1 ? View.GONE : View.VISIBLE);
                viewHolderNomal.layNewsNomalTitle.setOnClickListener(new DetailClickListener(viewHolderNomal.ivTitleNomal, items.get(position), position, args));
                viewHolderNomal.tvTitleNomal.setText(subName);
                // A null or empty subUrl shows only the placeholder logo.
                Glide.with(context).load(subUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderNomal.ivTitleNomal);

                // Three-image mode requires a plain news item (articleType "0") with all three of
                // pic1, pic2 and pic3 non-empty. Every other small-layout row uses the
                // single-image include.
                if (articleType != null && articleType.equals("0") && !StringUtils.isEmpty(pic1) && !StringUtils.isEmpty(pic2) && !StringUtils.isEmpty(pic3)) {


                    // Only one of the two includes is visible, and the other half of the holder is
                    // left as the last bind set it.
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);


                    // In mode "1" this branch always finds pic1 non-empty, because three-image
                    // mode requires it.
                    if ("1".equals(articleImageMode)) {
                        if (!StringUtils.isEmpty(pic1)) {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                            // GIFs are loaded without a size suffix and with asGif(), so the
                            // animation is kept. Other images request the "@!sm43" variant.
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);

                        }
                        LogUtils.i("=========viewHolderNomal.newPic1=====", "==saImgNewsImageRou1=" + pic1);
                    } else if ("2".equals(articleImageMode)) {
                        // Mode "2" keeps the slot visible and fills it with a placeholder when a
                        // picture is missing.
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic1)) {
                            viewHolderNomal.saImgNewsImageRou.setVisibility(View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou1);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou1.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou1.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);

                        }
                    } else {
                        // Any other mode hides the first image of the three.
                        viewHolderNomal.saImgNewsImageRou1.setVisibility(View.GONE);
                    }

                    // Each of the first two images gets a 6 dp right margin and the third gets
                    // none. The paddingDp subtracted from the screen width covers these margins
                    // and the row padding.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                    params1.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImageRou1.setLayoutParams(params1);

                    // The second image follows the same three-mode rule as the first.
                    if ("1".equals(articleImageMode)) {

                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou2);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(articleImageMode)) {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic2)) {
                            viewHolderNomal.saImgNewsImageRou2.setVisibility(View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou2);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou2.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou2.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);

                        }
                    } else {
                        viewHolderNomal.saImgNewsImageRou2.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                    params2.rightMargin = DensityUtils.dpToPx(context, 6.0F);
                    viewHolderNomal.saImgNewsImageRou2.setLayoutParams(params2);


                    if ("1".equals(articleImageMode)) {

                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);

                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou3);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(articleImageMode)) {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pic3)) {
                            viewHolderNomal.saImgNewsImageRou3.setVisibility(View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderNomal.saImgNewsImageRou3);
                            }
                        } else {
                            viewHolderNomal.saImgNewsImageRou3.setImageDrawable(context.getResources().getDrawable(R.drawable.new_list_nomal_item_image_left));
                            viewHolderNomal.saImgNewsImageRou3.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);

                        }

                    } else {
                        viewHolderNomal.saImgNewsImageRou3.setVisibility(View.GONE);
                    }


                    // The last image has no margin, so the three widths plus two gaps fill the
                    // row.
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                    viewHolderNomal.saImgNewsImageRou3.setLayoutParams(params3);

                    // The title view chosen here is passed to ItemClickListener, which greys it
                    // out on tap.
                    viewHolderNomal.tvNewsItemTitle1.setText(StringUtils.toDisplayText(title));
                    titleView = viewHolderNomal.tvNewsItemTitle1;
                    // Live rows follow showLiveReadCount and all other rows follow showReadCount.
                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount1.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount1.setText(readCount);

                    // The time text changes only when there is a date to show. Otherwise the
                    // reused view keeps its previous text, and visibility is set further below.
                    if (!StringUtils.isEmpty(pubDate) && showPublishTime) {
                        viewHolderNomal.tvNewsItemPublishTime1.setText(pubDate);
                    }


                    // A missing tag hides the tag view instead of leaving old text visible.
                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag1.setText(tag);
                    } else {
                        viewHolderNomal.tvNewsItemTag1.setVisibility(View.GONE);
                    }


                    // articleType "2" starts with the media icon visible; the audio check below
                    // can change both its image and its visibility.
                    if (articleType != null && articleType.equals("2")) {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                    }


                    // The value under the audio-file key decides the icon. A null value or one of
                    // three characters or fewer sets the video icon and keeps the visibility set
                    // above.
                    String mp3Path = currentItem.get("音频文件");
                    if (mp3Path == null || mp3Path.length() <= 3) {
                        viewHolderNomal.imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
                    } else {
                        // Takes the last three characters. Example: "clip.MP3" gives "MP3", which
                        // matches case-insensitively and shows the voice icon.
                        String suffix = mp3Path.substring(mp3Path.length() - 3, mp3Path.length());
                        LogUtils.i("suffix", suffix);
                        // A match shows the icon even for non-media rows; any other ending hides
                        // the icon, even for articleType "2".
                        if (suffix != null && suffix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
                        } else {
                            viewHolderNomal.imgNewsItemTag1.setVisibility(View.GONE);
                        }
                    }
                    // Applied after the text, so with showPublishTime false the view stays hidden
                    // whatever text it holds.
                    viewHolderNomal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);


                    // Items found in ReadHistory by their numeric fileID get the dark grey title.
                    if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                        }
                    }
                } else {

                    // The single-image path covers every small-layout row that does not qualify
                    // for three images.
                    viewHolderNomal.includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
                    viewHolderNomal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);

                    // Only the chosen frame is visible; the missing-picture branches below may
                    // hide that frame too.
                    if (imageOnLeft) {
                        viewHolderNomal.flNewsListNomalLeftImage.setVisibility(View.VISIBLE);
                        viewHolderNomal.flNewsListNomalRightImage.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.flNewsListNomalLeftImage.setVisibility(View.GONE);
                        viewHolderNomal.flNewsListNomalRightImage.setVisibility(View.VISIBLE);
                    }

                    // In mode "1" a missing pic1 hides both the image and its frame, so the title
                    // takes the whole width.
                    if ("1".equals(articleImageMode)) {

                        // The image view is made visible again because a reused view may have
                        // hidden it earlier.
                        if (!StringUtils.isEmpty(pic1)) {
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImageRou.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderNomal.saImgNewsImageRightRou.setVisibility(View.VISIBLE);
                            }

                            // GIFs load as is; other images get imageSuffix, which was chosen to
                            // match the configured ratio.
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou);
                            } else {
                                Glide.with(context).load(pic1 + imageSuffix).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou);
                            }

                        } else {
                            // Only the active side is hidden; the other side was already hidden
                            // above.
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImageRou.setVisibility(View.GONE);
                                viewHolderNomal.flNewsListNomalLeftImage.setVisibility(View.GONE);
                            } else {
                                viewHolderNomal.saImgNewsImageRightRou.setVisibility(View.GONE);
                                viewHolderNomal.flNewsListNomalRightImage.setVisibility(View.GONE);
                            }
                        }
                        LogUtils.i("=========viewHolderNomal.newPic1=====", itemViewType + "==saImgNewsImageRou11111111=" + pic1);
                    } else if ("2".equals(articleImageMode)) {
                        // Mode "2" always shows the image slot and falls back to placeholderRes
                        // with center-crop when pic1 is missing.
                        if (imageOnLeft) {
                            viewHolderNomal.saImgNewsImageRou.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderNomal.saImgNewsImageRightRou.setVisibility(View.VISIBLE);
                        }
                        if (!StringUtils.isEmpty(pic1)) {
                            if (imageOnLeft) {
                                viewHolderNomal.saImgNewsImageRou.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderNomal.saImgNewsImageRightRou.setVisibility(View.VISIBLE);
                            }
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou);
                            } else {
                                Glide.with(context).load(pic1 + imageSuffix).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou);
                            }
                        } else {
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setImageResource(placeholderRes);
                            (imageOnLeft ? viewHolderNomal.saImgNewsImageRou : viewHolderNomal.saImgNewsImageRightRou).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        // Any other mode hides the active image view.
                        if (imageOnLeft) {
                            viewHolderNomal.saImgNewsImageRou.setVisibility(View.GONE);
                        } else {
                            viewHolderNomal.saImgNewsImageRightRou.setVisibility(View.GONE);
                        }
                    }


                    // This is the title that ItemClickListener greys out for single-image rows.
                    viewHolderNomal.tvNewsItemTitle.setText(StringUtils.toDisplayText(title));
                    titleView = viewHolderNomal.tvNewsItemTitle;

                    // Live rows follow showLiveReadCount and the rest follow showReadCount.
                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNomal.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolderNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNomal.tvReadCount.setText(readCount);

                    // Topic rows prefer realPublishTime and otherwise fall back to pubDate. When
                    // both are empty, the reused view keeps its earlier text.
                    if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(realPublishTime);
                    } else if (!StringUtils.isEmpty(pubDate)) {
                        viewHolderNomal.tvNewsItemPublishTime.setText(pubDate);
                    }

                    // Live rows later override this and hide the time.
                    viewHolderNomal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                    // The tag is shown only when non-empty; live rows hide it again further below.
                    if (!StringUtils.isEmpty(tag)) {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemTag.setText(tag);
                    } else {
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                    }

                    // Same media and audio icon rules as the three-image branch.
                    if (articleType != null && articleType.equals("2")) {
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
                    }

                    // Same audio suffix rule: a value longer than three characters ending in "mp3"
                    // in any case shows the voice icon, any other ending hides it, and a null or
                    // short value sets the video icon.
                    String mp3Path = currentItem.get("音频文件");
                    if (mp3Path == null || mp3Path.length() <= 3) {
                        viewHolderNomal.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
                    } else {
                        String suffix = mp3Path.substring(mp3Path.length() - 3, mp3Path.length());
                        LogUtils.i("suffix", suffix);
                        if (suffix != null && suffix.equalsIgnoreCase("mp3")) {
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.VISIBLE);
                            viewHolderNomal.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
                        } else {
                            viewHolderNomal.imgNewsItemTag.setVisibility(View.GONE);
                        }
                    }


                    // The live-time line is hidden first and re-shown only by the live branches
                    // below.
                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);
                    // Topic rows get a fixed badge with the topic colours and text.
                    if (articleType != null && articleType.equals("3")) {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
                        viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
                        viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_title));

                    } else if (articleType != null && articleType.equals("6")) {

                        // An empty map means the start or end time is missing or unparsable, or
                        // the end is not after the start; that case shows the generic live badge
                        // at the end of this block.
                        HashMap<String, String> livingStatusMap = buildLivingStatus(currentItem, "living");

                        LogUtils.i("livingStatusMap", livingStatusMap.get("showTime") + " : " + title + " : " + livingStatusMap.get("livingStatus"));
                        // A non-empty status is "0", "1" or "2" at this point, because
                        // buildLivingStatus puts "" only in its equal-time case and isEmpty
                        // filters that out here.
                        if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                            viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstance().getResources().getString(R.string.special_start));
                            viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));


                            // -1 remains only if the status text does not parse. That value falls
                            // through to the generic live badge.
                            int livingStatus = -1;
                            if (livingStatusMap.get("livingStatus") != null) {
                                try {
                                    livingStatus = Integer.parseInt(livingStatusMap.get("livingStatus"));
                                } catch (Exception e) {

                                }
                            }

                            // Not started: the line reads time-to-start plus the start label, and
                            // the badge uses the pre-start style.
                            if (livingStatus == 0) {
                                viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_prepare));
                                viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                                viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                                // The reminder button shows only when livingShowVideo is 0, and
                                // only on the side where the image sits.
                                if (livingShowVideo == 0) {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setVisibility(View.GONE);
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.GONE);
                                    }
                                }
                                // Integer.valueOf throws NumberFormatException when fileID is
                                // missing or not numeric. The button text shows whether a reminder
                                // for this fileID already exists.
                                if (!ReminderHelper.hasReminder(context, Integer.valueOf(currentItem.get("fileID")))) {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_add_alert));
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_add_alert));
                                    }
                                } else {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_alert_start));
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_alert_start));
                                    }

                                }

                                // A new listener per bind captures the current map, so a recycled
                                // view toggles the reminder of the item it now shows.
                                if (imageOnLeft) {
                                    viewHolderNomal.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderNomal.tvNewsLivingReminder, currentItem));
                                } else {
                                    viewHolderNomal.tvNewsLivingReminderRight.setOnClickListener(new ReminderClickListener(viewHolderNomal.tvNewsLivingReminderRight, currentItem));
                                }
                            } else {
                                // In progress: the reminder is hidden and the line shows
                                // time-to-end with the end label.
                                if (1 == livingStatus) {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setVisibility(View.GONE);
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.GONE);
                                    }
                                    // Overrides the default badge style set above with the
                                    // in-progress style.
                                    viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_going));
                                    viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                                    viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                                    viewHolderNomal.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstance().getResources().getString(R.string.special_end));

                                } else if (2 == livingStatus) {
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setVisibility(View.GONE);
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.GONE);
                                    }
                                    // Ended: no time line, and the badge uses the grey ending
                                    // style.
                                    viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_gone));
                                    viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                                    viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                                    viewHolderNomal.tvNewsItemLivingTime.setVisibility(View.GONE);

                                } else {
                                    // The fallback for a status that did not parse.
                                    if (imageOnLeft) {
                                        viewHolderNomal.tvNewsLivingReminder.setVisibility(View.GONE);
                                    } else {
                                        viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.GONE);
                                    }
                                    viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_living));
                                    viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                                    viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                                }
                            }
                        } else {
                            // With no usable times there is no reminder and no status, only the
                            // generic live badge.
                            if (imageOnLeft) {
                                viewHolderNomal.tvNewsLivingReminder.setVisibility(View.GONE);
                            } else {
                                viewHolderNomal.tvNewsLivingReminderRight.setVisibility(View.GONE);
                            }
                            viewHolderNomal.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_living));
                            viewHolderNomal.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                            viewHolderNomal.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                        }

                        // Live rows never show the tag or publish time; the badge replaces both.
                        viewHolderNomal.tvNewsItemTag.setVisibility(View.GONE);
                        viewHolderNomal.tvNewsItemType.setVisibility(View.VISIBLE);
                        viewHolderNomal.tvNewsItemPublishTime.setVisibility(View.GONE);
                    } else {
                        viewHolderNomal.tvNewsItemType.setVisibility(View.GONE);
                    }
                    // The read-state colour is applied last, so it wins over any earlier colouring
                    // of this title.
                    if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                    if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                        if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                        }
                    }

                }
                break;
            }
            // The image-set layout always shows three slots, and a missing picture gets the fixed
            // default drawable, not placeholderRes.
            case typeImageNomal: {
                Bundle args = new Bundle();
                args.putString("news_title", subName);
                args.putString("columnFullName", subName);
                args.putString("logourl", subUrl + "@!md");
                // The title bar and its click behave as in the small layout.
                viewHolderImageNomal.layNewsNomalTitle.setVisibility(listStyle == 1 ? View.GONE : View.VISIBLE);
                viewHolderImageNomal.layNewsNomalTitle.setOnClickListener(new DetailClickListener(viewHolderImageNomal.ivTitleImageNomal, items.get(position), position, args));
                viewHolderImageNomal.tvTitleImageNomal.setText(subName);
                Glide.with(context).load(subUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderImageNomal.ivTitleImageNomal);


                viewHolderImageNomal.tvNewsItemTitle.setText(StringUtils.toDisplayText(title));
                titleView = viewHolderImageNomal.tvNewsItemTitle;
                // This layout uses showReadCount even for live items.
                viewHolderImageNomal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNomal.tvReadCount.setText(readCount);

                // The time text changes only when present and allowed; this layout never toggles
                // the time view's visibility.
                if (!StringUtils.isEmpty(pubDate) && showPublishTime) {
                    viewHolderImageNomal.tvNewsItemPublishTime.setText(pubDate);
                }


                if (!StringUtils.isEmpty(tag)) {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNomal.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderImageNomal.tvNewsItemTag.setVisibility(View.GONE);
                }


                // Non-GIF images request the "@!sm43" variant here whatever imageSuffix is.
                if (!StringUtils.isEmpty(pic1)) {

                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderImageNomal.saImgNewsImageRou1);
                    } else {
                        Glide.with(context).load(pic1 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderImageNomal.saImgNewsImageRou1);
                    }
                } else {
                    // A missing picture shows the default image directly, with no loading.
                    viewHolderImageNomal.saImgNewsImageRou1.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                LogUtils.i("=========viewHolderImageNomal.newPic1=====", "==saImgNewsImageRou122222=" + pic1);
                // Second and third slots follow the same rule, and each request has its own
                // placeholder drawable.
                if (!StringUtils.isEmpty(pic2)) {
                    if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                        Glide.with(context).load(pic2).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNomal.saImgNewsImageRou2);
                    } else {
                        Glide.with(context).load(pic2 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderImageNomal.saImgNewsImageRou2);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou2.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                // The third GIF is cached with DiskCacheStrategy.RESULT, while every other request
                // in this class uses SOURCE.
                if (!StringUtils.isEmpty(pic3)) {
                    if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                        Glide.with(context).load(pic3).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeholderRes).into(viewHolderImageNomal.saImgNewsImageRou3);
                    } else {
                        Glide.with(context).load(pic3 + "@!sm43").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderRes).into(viewHolderImageNomal.saImgNewsImageRou3);
                    }
                } else {
                    viewHolderImageNomal.saImgNewsImageRou3.setImageResource(R.drawable.new_list_nomal_item_image);
                }

                // The same width, height and margins as the three-image small layout, computed in
                // the constructor.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                params1.rightMargin = DensityUtils.dpToPx(context, 6.0F);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                params2.rightMargin = DensityUtils.dpToPx(context, 6.0F);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(threeImageWidth, threeImageHeight);
                viewHolderImageNomal.saImgNewsImageRou1.setLayoutParams(params1);
                viewHolderImageNomal.saImgNewsImageRou2.setLayoutParams(params2);
                viewHolderImageNomal.saImgNewsImageRou3.setLayoutParams(params3);

                // Read state greys the title, the same as in the other layouts.
                if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderImageNomal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                break;
            }
            case typeBigNomal:
            case typeBigImage:
            case typeBigMedia:
            case typeBigTopic:
            case typeBigVoteAsk:
            case typeBigLive:
            // Seven large types share this binding; the type decides only small versus large, and
            // the fields here come from the item itself.
            case typeBigActive: {
                Bundle args = new Bundle();
                args.putString("news_title", subName);
                args.putString("columnFullName", subName);
                args.putString("logourl", subUrl + "@!md");

                // Same title bar and click as the small layouts.
                viewHolderBig.layNewsBigTitle.setVisibility(listStyle == 1 ? View.GONE : View.VISIBLE);
                viewHolderBig.layNewsBigTitle.setOnClickListener(new DetailClickListener(viewHolderBig.ivTitleBig, items.get(position), position, args));
                viewHolderBig.tvTitleBig.setText(subName);
                Glide.with(context).load(subUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderBig.ivTitleBig);

                // ItemClickListener greys this title on tap.
                viewHolderBig.tvNewsItemTitle.setText(StringUtils.toDisplayText(title));
                titleView = viewHolderBig.tvNewsItemTitle;
                // Live rows use showLiveReadCount.
                if (articleType != null && articleType.equals("6")) {
                    viewHolderBig.tvReadCount.setVisibility(showLiveReadCount ? View.VISIBLE : View.GONE);
                } else {
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderBig.tvReadCount.setText(readCount);

                // Topic rows prefer realPublishTime. When both times are empty the reused view
                // keeps its old text.
                if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(realPublishTime);
                } else if (!StringUtils.isEmpty(pubDate)) {
                    viewHolderBig.tvNewsItemPublishTime.setText(pubDate);
                }

                // Live rows hide this again below.
                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }
                // Both live-only views start hidden on every bind, and the reminder stays hidden
                // in this layout even for live items.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                // Same topic badge as the small layout.
                if (articleType != null && articleType.equals("3")) {
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_zt_text_color));
                    viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_zt);
                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_title));
                } else if (articleType != null && articleType.equals("6")) {
                    // Same status map as in the small layout, compared here as strings.
                    HashMap<String, String> livingStatusMap = buildLivingStatus(currentItem, "living");
                    if (!StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {

                        viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstance().getResources().getString(R.string.special_start));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                        // Not started: the reminder text and listener are set, but the reminder
                        // view stays hidden in this layout.
                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_prepare));

                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                            // Stays hidden even for items that have not started.
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);

                            // Throws NumberFormatException when fileID is missing or not numeric.
                            if (!ReminderHelper.hasReminder(context, Integer.valueOf(currentItem.get("fileID")))) {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_add_alert));

                            } else {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_alert_start));

                            }
                            // Set on every bind so a recycled view acts on its current item.
                            viewHolderBig.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderBig.tvNewsLivingReminder, currentItem));
                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_going));
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemLivingTime.setText(livingStatusMap.get("showTime") + ReaderApplication.getInstance().getResources().getString(R.string.special_end));
                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.live_gone));


                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        } else {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_living));
                            viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_living));
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_lite_blue));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_bg_nomal);
                    }

                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else {
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                }


                // The big picture's aspect follows bigPicMode: 2 gives sizeScale 3 with the ad
                // placeholder, and anything else gives 5 with the big placeholder.
                if (!StringUtils.isEmpty(pic1)) {
                    // GIFs get the ratio from RatioConfig but are loaded without a size suffix.
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        // A missing "bigPic" keeps the value left over from an earlier item, which
                        // the row type may have come from.
                        if (!StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic"))) {
                            // Refreshes the shared bigPicMode from this item when it has a value;
                            // otherwise the previous item's value decides the size.
                            bigPicMode = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        }

                        // The mode 1 branch and the default branch both give 5, so only mode 2
                        // differs.
                        int sizeScale;
                        if (bigPicMode == 2) {
                            sizeScale = 3;
                        } else if (bigPicMode == 1) {
                            sizeScale = 5;
                        } else {
                            sizeScale = 5;
                        }

                        // The ratio code makes the RatioFrameLayout reserve the matching height
                        // before the image arrives.
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(RatioConfig.getInstance().getRatioCode(sizeScale));

                        Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImageRou);
                    } else {
                        // Starts at 5, so any mode other than 2 uses the 5 ratio.
                        int sizeScale = 5;
                        if (!StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic"))) {
                            bigPicMode = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        }
                        if (bigPicMode == 2) {
                            sizeScale = 3;
                        }
                        LogUtils.d("SubAdapter", "SubAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPicMode + ",sizeScale:" + sizeScale);
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(RatioConfig.getInstance().getRatioCode(sizeScale));
                        // The URL becomes pic1 + "@!lg" + the suffix RatioConfig returns for that
                        // scale, so the requested size matches the frame's ratio.
                        String sizeParam = "@!lg" + RatioConfig.getInstance().getSizeSuffix(sizeScale);


                        // The same drawable serves as placeholder and error image, and it is
                        // chosen by scale.
                        Glide.with(context).load(pic1 + sizeParam).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    // A missing picture shows the big placeholder without touching the frame
                    // ratio, which keeps the last ratio set on this view.
                    viewHolderBig.imgNewsItemBigImageRou.setImageResource(R.drawable.new_list_nomal_item_image_big);
                }


                LogUtils.i("=========viewHolderBig.newPic1=====", "==imgNewsItemBigImageRou=" + pic1);
                // The media icon shows for articleType "2".
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
                }

                // Unlike the small layouts, any non-empty audio value shows the voice icon, with
                // no check of the extension.
                String mp3Path = currentItem.get("音频文件");
                // A null or empty value sets the video icon and keeps the visibility decided just
                // above.
                if (mp3Path == null || mp3Path.length() <= 0) {
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));

                }


                // The read-state colour is set here and once more for topics below, with the same
                // result.
                if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {
                    if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                }
                break;
            }
            // Activity, vote and ask rows, which carry start and end times in the item map.
            case typeBig: {
                LogUtils.d("SubAdapter", "SubAdapter-TYPES_7-title" + title);

                LogUtils.d("SubAdapter", "SubAdapter-TYPES_7-viewHolderBigActive:" + currentItem.toString());
                Bundle args = new Bundle();
                args.putString("news_title", subName);
                args.putString("columnFullName", subName);
                args.putString("logourl", subUrl + "@!md");
                // The same title bar and click as the other layouts.
                viewHolderBig.layNewsBigTitle.setVisibility(listStyle == 1 ? View.GONE : View.VISIBLE);
                viewHolderBig.layNewsBigTitle.setOnClickListener(new DetailClickListener(viewHolderBig.ivTitleBig, items.get(position), position, args));
                viewHolderBig.tvTitleBig.setText(subName);
                Glide.with(context).load(subUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderBig.ivTitleBig);


                viewHolderBig.tvNewsItemTitle.setText(StringUtils.toDisplayText(title));
                titleView = viewHolderBig.tvNewsItemTitle;
                // Always uses showReadCount; this type has no live branch.
                viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBig.tvReadCount.setText(readCount);


                //活动、投票、提问的状态和时间
                String timeLabel = null;
                // Records which kind of time window matched, so the labels below can differ by
                // kind.
                String liveKey = "";
                // All six time values are read, but only the first kind with a start time is used.
                String endActiveStr = currentItem.get(activeEndKey);
                String startTimeActive = currentItem.get(activeStartKey);
                String startTimeVote = currentItem.get(voteStartKey);
                String endVoteStr = currentItem.get(voteEndKey);
                String startTimeAsk = currentItem.get(askStartKey);
                String endAskStr = currentItem.get(askEndKey);
                HashMap<String, String> livingStatusMap = null;
                // Priority is activity, then vote, then ask. The literal text "null" counts as no
                // start time.
                if ((startTimeActive != null && !"null".equalsIgnoreCase(startTimeActive) && startTimeActive.length() > 0)) {
                    liveKey = "active";
                    livingStatusMap = buildLivingStatus(currentItem, "active");
                    timeLabel = livingStatusMap.get("showTime");
                } else if ((startTimeVote != null && !"null".equalsIgnoreCase(startTimeVote) && startTimeVote.length() > 0)) {
                    liveKey = "vote";
                    livingStatusMap = buildLivingStatus(currentItem, "vote");
                    timeLabel = livingStatusMap.get("showTime");
                } else if ((startTimeAsk != null && !"null".equalsIgnoreCase(startTimeAsk) && startTimeAsk.length() > 0)) {
                    liveKey = "ask";
                    livingStatusMap = buildLivingStatus(currentItem, "ask");
                    timeLabel = livingStatusMap.get("showTime");
                }
                // The badge is always visible. With no matching time keys it keeps whatever text
                // the reused view had.
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                LogUtils.i("AAAAAAAAAA:", currentItem.get("title") + "");
                // An empty status covers missing, unparsable or reversed times, and then the badge
                // text is left unchanged.
                if (livingStatusMap != null && !StringUtils.isEmpty(livingStatusMap.get("livingStatus"))) {
                    // Not started: the time line shows the span until start plus the start label.
                    if ("0".equals(livingStatusMap.get("livingStatus"))) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_wait_start));
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_ks));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_pre_start);
                        if (!StringUtils.isEmpty(timeLabel)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(timeLabel + ReaderApplication.getInstance().getResources().getString(R.string.special_start));
                        }
                    } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                        // In progress: the time line shows the span until end, and ask rows then
                        // get their own in-progress label.
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_starting));
                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.sub_item_text_jx));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_starting);
                        if (!StringUtils.isEmpty(timeLabel)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(timeLabel + ReaderApplication.getInstance().getResources().getString(R.string.special_end));
                        }
                        if ("ask".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_starting_ask));
                        }
                    } else if (livingStatusMap.get("livingStatus").equals("2")) {
                        // Ended: the label depends on the kind recorded in liveKey.
                        if ("active".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_active_back));
                        } else if ("vote".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_vote_back));
                        } else if ("ask".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_ask_back));
                        }
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.sub_item_type_ending);

                        viewHolderBig.tvNewsItemType.setTextColor(context.getResources().getColor(R.color.text_color_999));
                        if (!StringUtils.isEmpty(timeLabel)) {
                            viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                            viewHolderBig.tvNewsItemPublishTime.setText(timeLabel + ReaderApplication.getInstance().getResources().getString(R.string.special_end));
                        }

                        // The time line shown just above is hidden again here, so ended rows show
                        // no time line.
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                    } else {
                        // Reached only with status "", the case where the current minute equals
                        // the start or end minute; the badge then shows the plain kind label.
                        if ("active".equalsIgnoreCase(liveKey)) {//活动
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_active));
                        } else if ("vote".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_vote));
                        } else if ("ask".equalsIgnoreCase(liveKey)) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_ask));
                        }
                    }
                }

                // The tag is shown only when non-empty.
                if (!StringUtils.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);
                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }


                // The image view is re-shown because a reused view may differ.
                if (!StringUtils.isEmpty(pic1)) {


                    viewHolderBig.imgNewsItemBigImageRou.setVisibility(View.VISIBLE);
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        // Starts at 0, unlike the large layout's 5. A bigPicMode other than 1 or 2
                        // passes scale 0 to RatioConfig.
                        int sizeScale = 0;
                        if (!StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic"))) {
                            bigPicMode = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        }
                        if (bigPicMode == 2) {
                            sizeScale = 3;
                        } else if (bigPicMode == 1) {
                            sizeScale = 5;
                        }
                        // The GIF gets the ratio but no size suffix in its URL.
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(RatioConfig.getInstance().getRatioCode(sizeScale));
                        Glide.with(context).load(pic1).asGif().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImageRou);

                    } else {
                        // Same scale rule as the GIF branch; bigPicMode is refreshed only when
                        // this item has a non-empty "bigPic".
                        int sizeScale = 0;
                        if (!StringUtils.isEmpty(MapUtils.getString(currentItem, "bigPic"))) {
                            bigPicMode = Integer.parseInt(MapUtils.getString(currentItem, "bigPic"));
                        }
                        if (bigPicMode == 2) {
                            sizeScale = 3;
                        } else if (bigPicMode == 1) {
                            sizeScale = 5;
                        }

                        LogUtils.d("SubAdapter", "SubAdapter,TYPES_7_BIG-no-gif-isBigMode:" + bigPicMode + ",sizeScale:" + sizeScale);
                        viewHolderBig.rflNewsItemBigImage.setRatioCusCode(RatioConfig.getInstance().getRatioCode(sizeScale));
                        // With scale 0 the suffix is whatever RatioConfig returns for 0.
                        String sizeParam = "@!lg" + RatioConfig.getInstance().getSizeSuffix(sizeScale);


                        Glide.with(context).load(pic1 + sizeParam).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).error(sizeScale == 3 ? R.drawable.new_list_nomal_item_image_ad : R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImageRou);
                    }
                } else {
                    // A missing picture shows the small default image here, not the big one.
                    viewHolderBig.imgNewsItemBigImageRou.setImageResource(R.drawable.new_list_nomal_item_image);
                }

                LogUtils.i("=========viewHolderBigActive.newPic1=====", "==imgNewsItemBigImageRou=" + pic1);
                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
                }


                // Any non-empty audio value shows the voice icon, as in the large layout.
                String mp3Path = currentItem.get("音频文件");

                // A null or empty value sets the video icon and keeps the visibility chosen above.
                if (mp3Path == null || mp3Path.length() <= 0) {
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_video));
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_voice));
                }


                // These rows never show the live-time line, and the badge always stays visible.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);


                // Read state greys the title.
                if (ReadHistory.isRead(context, MapUtils.getInt(currentItem, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }

                break;
            }
            // Ad rows show one image whose ratio can come from the item.
            case typeAd: {
                Bundle args = new Bundle();
                args.putString("news_title", subName);
                args.putString("columnFullName", subName);
                args.putString("logourl", subUrl + "@!md");
                // The title bar opens the item's column, as in the other layouts.
                viewHolderAd.layNewsItemTitle.setVisibility(listStyle == 1 ? View.GONE : View.VISIBLE);
                viewHolderAd.layNewsItemTitle.setOnClickListener(new DetailClickListener(viewHolderAd.ivAdTitle, items.get(position), position, args));

                viewHolderAd.tvAdTitle.setText(subName);
                Glide.with(context).load(subUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderAd.ivAdTitle);


                viewHolderAd.tvNewsItemTitle.setText(StringUtils.toDisplayText(title));
                titleView = viewHolderAd.tvNewsItemTitle;
                // With no image URL the ad placeholder is shown and no request is made.
                if (StringUtils.isEmpty(imgUrl)) {
                    viewHolderAd.imgNewsItemImage.setImageResource(R.drawable.new_list_nomal_item_image_ad);
                } else {
                    // Only non-GIF images get a ratio and a size suffix; GIFs keep their URL and
                    // the frame keeps its last ratio.
                    if (!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF")) {

                        // The default scale is 3. A missing or non-numeric "sizeScale" makes
                        // parseInt throw, and the empty catch keeps 3.
                        int ratioAd = 3;
                        if (currentItem != null) {
                            try {
                                ratioAd = Integer.parseInt(currentItem.get("sizeScale"));
                            } catch (Exception e) {

                            }
                        }


                        // The frame ratio and the size suffix come from the same scale, so the
                        // requested image fits the reserved frame.
                        viewHolderAd.layoutAdRatio.setRatioCusCode(RatioConfig.getInstance().getRatioCode(ratioAd));
                        String sizeParam = "@!lg" + RatioConfig.getInstance().getSizeSuffix(ratioAd);
                        imgUrl = imgUrl + sizeParam;
                    }
                    // imgUrl already includes the size suffix here for non-GIF images.
                    Glide.with(context).load(imgUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.new_list_nomal_item_image_ad).into(viewHolderAd.imgNewsItemImage);
                }
                break;
            }
            // The scroller row embeds a paged grid of newColumns.
            case typeSubColumn:
                if (newColumns != null && newColumns.size() > 0) {
                    // A new ViewPagerGridView is built on every bind, but it is attached only when
                    // the container is still empty.
                    ViewPagerGridView gallery = new ViewPagerGridView(context, newColumns, showCols);
                    if (gallery != null) {
                        // A reused scroller keeps its first gallery, so a later change of
                        // newColumns does not replace the pages already shown.
                        if (viewHolderSubColumn.layoutGallery.getChildCount() < 1) {
                            viewHolderSubColumn.layoutGallery.addView(gallery);
                        }
                    }
                } else {
                    // An empty newColumns hides the container; nothing in this branch makes it
                    // visible again on a later bind.
                    viewHolderSubColumn.layoutGallery.setVisibility(View.GONE);
                }
                break;
            // Fills up to four slots from recItems. The first slot is always bound when the list
            // is non-empty.
            case typeRec:
                if (recItems != null && recItems.size() > 0) {

                    // Exactly 4 items show every slot. More than 4 matches none of these branches,
                    // so slots 2 to 4 keep their earlier visibility and text.
                    if (recItems.size() == 4) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem4.setVisibility(View.VISIBLE);
                        viewHolderRec.tvRecItem2.setText(recItems.get(1).get("columnName") != null && !recItems.get(1).get("columnName").equals("") ? recItems.get(1).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem3.setText(recItems.get(2).get("columnName") != null && !recItems.get(2).get("columnName").equals("") ? recItems.get(2).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem4.setText(recItems.get(3).get("columnName") != null && !recItems.get(3).get("columnName").equals("") ? recItems.get(3).get("columnName").toString() : "");
                        Glide.with(context).load(recItems.get(1).get("imgUrl") != null && !recItems.get(1).get("imgUrl").equals("") ? recItems.get(1).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                        Glide.with(context).load(recItems.get(2).get("imgUrl") != null && !recItems.get(2).get("imgUrl").equals("") ? recItems.get(2).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem3);
                        Glide.with(context).load(recItems.get(3).get("imgUrl") != null && !recItems.get(3).get("imgUrl").equals("") ? recItems.get(3).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem4);
                    } else if (recItems.size() == 3) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                        viewHolderRec.tvRecItem2.setText(recItems.get(1).get("columnName") != null && !recItems.get(1).get("columnName").equals("") ? recItems.get(1).get("columnName").toString() : "");
                        viewHolderRec.tvRecItem3.setText(recItems.get(2).get("columnName") != null && !recItems.get(2).get("columnName").equals("") ? recItems.get(2).get("columnName").toString() : "");
                        Glide.with(context).load(recItems.get(1).get("imgUrl") != null && !recItems.get(1).get("imgUrl").equals("") ? recItems.get(1).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                        Glide.with(context).load(recItems.get(2).get("imgUrl") != null && !recItems.get(2).get("imgUrl").equals("") ? recItems.get(2).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem3);
                    } else if (recItems.size() == 2) {
                        viewHolderRec.layRecItem2.setVisibility(View.VISIBLE);
                        viewHolderRec.layRecItem3.setVisibility(View.GONE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                        viewHolderRec.tvRecItem2.setText(recItems.get(1).get("columnName") != null && !recItems.get(1).get("columnName").equals("") ? recItems.get(1).get("columnName").toString() : "");
                        Glide.with(context).load(recItems.get(1).get("imgUrl") != null && !recItems.get(1).get("imgUrl").equals("") ? recItems.get(1).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem2);
                    } else if (recItems.size() == 1) {
                        // A single item hides slots 2 to 4, so only the first slot stays.
                        viewHolderRec.layRecItem2.setVisibility(View.GONE);
                        viewHolderRec.layRecItem3.setVisibility(View.GONE);
                        viewHolderRec.layRecItem4.setVisibility(View.GONE);
                    }


                    // A missing or empty name shows an empty string.
                    viewHolderRec.tvRecItem1.setText(recItems.get(0).get("columnName") != null && !recItems.get(0).get("columnName").equals("") ? recItems.get(0).get("columnName").toString() : "");

                    Glide.with(context).load(recItems.get(0).get("imgUrl") != null && !recItems.get(0).get("imgUrl").equals("") ? recItems.get(0).get("imgUrl").toString() : "").crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_topic_discuss_image11).into(viewHolderRec.ivRecItem1);


                    // The image view is captured so the transition starts from the tapped slot.
                    final ImageView recImage1 = viewHolderRec.ivRecItem1;
                    // Listeners are attached to all four slots on every bind. Each reads recItems
                    // by a fixed index when tapped, including slots that are hidden.
                    viewHolderRec.layRecItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // FastClickUtils filters rapid repeat taps so one tap starts one
                            // screen.
                            if (!FastClickUtils.isFastClick()) {

                                Intent intent = new Intent();
                                // The column id, name and logo become extras for
                                // SubDetailActivityK; a missing id or name is sent as an empty
                                // string.
                                intent.putExtra("cid", recItems.get(0).get("columnID") != null && !recItems.get(0).get("columnID").equals("") ? recItems.get(0).get("columnID").toString() : "");
                                intent.putExtra("news_title", recItems.get(0).get("columnName") != null && !recItems.get(0).get("columnName").equals("") ? recItems.get(0).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recItems.get(0).get("columnName") != null && !recItems.get(0).get("columnName").equals("") ? recItems.get(0).get("columnName").toString() : "");
                                // The logo URL is the slot's "imgUrl" with "@!md" appended.
                                intent.putExtra("logourl", recItems.get(0).get("imgUrl").toString() + "@!md");

                                ActivityOptionsCompat options = null;

                                // The shared-element transition links the slot image with the
                                // detail screen through the transitions_name1 name.
                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) recImage1, context.getResources().getString(R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                // The options bundle is passed only on API 16 and above, where
                                // startActivity accepts it.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });


                    // Slot 2 reads recItems[1] the same way.
                    final ImageView recImage2 = viewHolderRec.ivRecItem2;
                    viewHolderRec.layRecItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!FastClickUtils.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recItems.get(1).get("columnID") != null && !recItems.get(1).get("columnID").equals("") ? recItems.get(1).get("columnID").toString() : "");
                                intent.putExtra("news_title", recItems.get(1).get("columnName") != null && !recItems.get(1).get("columnName").equals("") ? recItems.get(1).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recItems.get(1).get("columnName") != null && !recItems.get(1).get("columnName").equals("") ? recItems.get(1).get("columnName").toString() : "");
                                intent.putExtra("logourl", recItems.get(1).get("imgUrl").toString() + "@!md");

                                ActivityOptionsCompat options = null;

                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) recImage2, context.getResources().getString(R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= 16) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Slot 3 reads recItems[2] the same way.
                    final ImageView recImage3 = viewHolderRec.ivRecItem3;
                    viewHolderRec.layRecItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!FastClickUtils.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recItems.get(2).get("columnID") != null && !recItems.get(2).get("columnID").equals("") ? recItems.get(2).get("columnID").toString() : "");
                                intent.putExtra("news_title", recItems.get(2).get("columnName") != null && !recItems.get(2).get("columnName").equals("") ? recItems.get(2).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recItems.get(2).get("columnName") != null && !recItems.get(2).get("columnName").equals("") ? recItems.get(2).get("columnName").toString() : "");
                                intent.putExtra("logourl", recItems.get(2).get("imgUrl").toString() + "@!md");

                                ActivityOptionsCompat options = null;

                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) recImage3, context.getResources().getString(R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= 16) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Slot 4 reads recItems[3] the same way.
                    final ImageView recImage4 = viewHolderRec.ivRecItem4;
                    viewHolderRec.layRecItem4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!FastClickUtils.isFastClick()) {
                                Intent intent = new Intent();
                                intent.putExtra("cid", recItems.get(3).get("columnID") != null && !recItems.get(3).get("columnID").equals("") ? recItems.get(3).get("columnID").toString() : "");
                                intent.putExtra("news_title", recItems.get(3).get("columnName") != null && !recItems.get(3).get("columnName").equals("") ? recItems.get(3).get("columnName").toString() : "");
                                intent.putExtra("columnFullName", recItems.get(3).get("columnName") != null && !recItems.get(3).get("columnName").equals("") ? recItems.get(3).get("columnName").toString() : "");
                                intent.putExtra("logourl", recItems.get(3).get("imgUrl").toString() + "@!md");

                                ActivityOptionsCompat options = null;

                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) recImage4, context.getResources().getString(R.string.transitions_name1)));
                                intent.setClass(context, SubDetailActivityK.class);
                                if (Build.VERSION.SDK_INT >= 16) {
                                    context.startActivity(intent, options.toBundle());
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });

                    // The "more" entry appears only with at least four recommendations.
                    if (recItems.size() >= 4) {
                        viewHolderRec.tvRecTitle.setVisibility(View.VISIBLE);
                        // Opens SubHomeMoreActivityK with the columnId field as it stands when
                        // tapped, which is the "cid" of the most recently bound row.
                        viewHolderRec.layRecTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!FastClickUtils.isFastClick()) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, SubHomeMoreActivityK.class);
                                    intent.putExtra("cid", columnId);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        viewHolderRec.tvRecTitle.setVisibility(View.GONE);
                    }

                }


                break;
            // A quick-news block reads its column and entries from the row's noticeJson.
            case typeQuick:
                // Without noticeJson the reused view keeps its previous content.
                if (noticeJson != null) {
                    // Parsed on every bind; the entries it holds back the click listeners created
                    // below.
                    final NoticeColumn notice = NoticeColumn.objectFromData(noticeJson);
                    // The column name is cut to 6 characters. Example: "ABCDEFGH" shows as
                    // "ABCDEF".
                    String name = notice.getColumn().getColumnName();
                    if (name.length() > 6) {
                        name = name.substring(0, 6);
                    }
                    // Read before the count check, so every quick block needs at least one entry.
                    // Tags are cut to 3 characters, so "ABCDE" shows as "ABC".
                    String tag0 = notice.getList().get(0).getTag();
                    if (tag0 != null && tag0.length() > 3) {
                        tag0 = tag0.substring(0, 3);
                    }

                    viewHolderQuick.tvQuickTitle.setText(name);
                    // The column's article size, not the list length, picks the layout. Three or
                    // more shows three entries and "more", so the list must then hold at least
                    // three entries.
                    if (notice.getColumn().getArticleSize() >= 3) {
                        viewHolderQuick.layQuickMore.setVisibility(View.VISIBLE);
                        viewHolderQuick.layQuickItem3.setVisibility(View.VISIBLE);
                        viewHolderQuick.layQuickItem2.setVisibility(View.VISIBLE);
                        viewHolderQuick.tvQuickItem1.setText(notice.getList().get(0).getTitle());
                        viewHolderQuick.tvQuickItem2.setText(notice.getList().get(1).getTitle());
                        viewHolderQuick.tvQuickItem3.setText(notice.getList().get(2).getTitle());
                        // Each tag view shows only when its tag is non-empty.
                        viewHolderQuick.tvQuickTag1.setVisibility(notice.getList().get(0).getTag() != null && !notice.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
                        viewHolderQuick.tvQuickTag2.setVisibility(notice.getList().get(1).getTag() != null && !notice.getList().get(1).getTag().equals("") ? View.VISIBLE : View.GONE);
                        viewHolderQuick.tvQuickTag3.setVisibility(notice.getList().get(2).getTag() != null && !notice.getList().get(2).getTag().equals("") ? View.VISIBLE : View.GONE);


                        String tag1 = notice.getList().get(1).getTag();
                        String tag2 = notice.getList().get(2).getTag();
                        if (tag1 != null && tag1.length() > 3) {
                            tag1 = tag1.substring(0, 3);
                        }
                        if (tag2 != null && tag2.length() > 3) {
                            tag2 = tag2.substring(0, 3);
                        }
                        viewHolderQuick.tvQuickTag1.setText(tag0);
                        viewHolderQuick.tvQuickTag2.setText(tag1);
                        viewHolderQuick.tvQuickTag3.setText(tag2);

                        // Entries 2 and 3 open their articles on tap.
                        viewHolderQuick.layQuickItem2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry is turned back into JSON with Gson and then flattened,
                                // because openNewsItem expects a string map.
                                String json = new Gson().toJson(notice.getList().get(1));
                                // parseJsonToMap never returns null, so openNewsItem always runs
                                // with the flattened map.
                                HashMap<String, String> map = parseJsonToMap(json);
                                if (map != null) {
                                    openNewsItem(null, map);
                                }
                            }
                        });
                        viewHolderQuick.layQuickItem3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String json = new Gson().toJson(notice.getList().get(2));
                                HashMap<String, String> map = parseJsonToMap(json);
                                if (map != null) {
                                    openNewsItem(null, map);
                                }
                            }
                        });
                        // "more" opens the whole quick column in NewsColumnListActivity.
                        viewHolderQuick.layQuickMore.setOnClickListener(new View.OnClickListener() {

                            @Override

                            public void onClick(final View view) {
                                if (!FastClickUtils.isFastClick()) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Both styles are passed as 1 to the list screen.
                                    bundle.putInt("topStyle", 1);
                                    bundle.putInt("listStyle", 1);
                                    // ColumnConverter builds a serializable column from the notice
                                    // for the list screen.
                                    bundle.putSerializable("column", ColumnConverter.fromNotice(notice));
                                    intent.putExtras(bundle);
                                    intent.setClass(context, NewsColumnListActivity.class);
                                    context.startActivity(intent);
                                }

                            }
                        });
                    } else {
                        // With fewer than three articles, "more" and the third entry are hidden.
                        viewHolderQuick.layQuickMore.setVisibility(View.GONE);
                        viewHolderQuick.layQuickItem3.setVisibility(View.GONE);
                        // Two articles show two entries; the second one gets its own click
                        // listener.
                        if (notice.getColumn().getArticleSize() == 2) {
                            String tag1 = notice.getList().get(1).getTag();
                            if (tag1 != null && tag1.length() > 3) {
                                tag1 = tag1.substring(0, 3);
                            }
                            viewHolderQuick.layQuickItem2.setVisibility(View.VISIBLE);
                            viewHolderQuick.tvQuickItem1.setText(notice.getList().get(0).getTitle());
                            viewHolderQuick.tvQuickItem2.setText(notice.getList().get(1).getTitle());
                            viewHolderQuick.tvQuickTag1.setVisibility(notice.getList().get(0).getTag() != null && !notice.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
                            viewHolderQuick.tvQuickTag2.setVisibility(notice.getList().get(1).getTag() != null && !notice.getList().get(1).getTag().equals("") ? View.VISIBLE : View.GONE);

                            viewHolderQuick.tvQuickTag1.setText(tag0);
                            viewHolderQuick.tvQuickTag2.setText(tag1);
                            viewHolderQuick.layQuickItem2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String json = new Gson().toJson(notice.getList().get(1));
                                    HashMap<String, String> map = parseJsonToMap(json);
                                    if (map != null) {
                                        openNewsItem(null, map);
                                    }
                                }
                            });
                        } else if (notice.getColumn().getArticleSize() == 1) {
                            // One article shows only the first entry. A size of 0 leaves entries 1
                            // and 2 as the reused view had them.
                            viewHolderQuick.layQuickItem2.setVisibility(View.GONE);
                            viewHolderQuick.tvQuickItem1.setText(notice.getList().get(0).getTitle());
                            viewHolderQuick.tvQuickTag1.setVisibility(notice.getList().get(0).getTag() != null && !notice.getList().get(0).getTag().equals("") ? View.VISIBLE : View.GONE);
                            viewHolderQuick.tvQuickTag1.setText(tag0);
                        }
                    }


                    // The first entry is clickable in every layout of the block.
                    viewHolderQuick.layQuickItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String json = new Gson().toJson(notice.getList().get(0));
                            HashMap<String, String> map = parseJsonToMap(json);
                            if (map != null) {
                                openNewsItem(null, map);
                            }
                        }
                    });

                }

                break;
            // A special-topic header row is built from the row's specialJson.
            case typeSpecial:
                // Without specialJson the reused view keeps its content.
                if (specialJson != null) {
                    // If parsing yields null nothing is bound.
                    final NewsSpecialDataResponse.ColumnEntity column = NewsSpecialDataResponse.ColumnEntity.objectFromData(specialJson);
                    if (column != null) {
                        // The position label appears only when specialSub is present and the total
                        // is above 1.
                        if (specialSub != null && totalColumns > 1) {
                            viewHolderSpecial.tvSpecialNum.setVisibility(View.VISIBLE);
                            viewHolderSpecial.tvSpecialNum.setText(specialSub);
                            // Example: specialSub "2" with totalColumns 5 shows "2" next to "/5
                            // " and the column name.
                            viewHolderSpecial.tvSpecialTitle.setText("/" + totalColumns + "    " + column.getColumnName());
                        } else {
                            // Otherwise the label is hidden and only the column name is shown.
                            viewHolderSpecial.tvSpecialNum.setVisibility(View.GONE);
                            viewHolderSpecial.tvSpecialTitle.setText(column.getColumnName());
                        }

                        // INVISIBLE keeps the space of "more" so the title does not shift when
                        // hasMore is false.
                        viewHolderSpecial.tvSpecialMore.setVisibility(column.hasMore ? View.VISIBLE : View.INVISIBLE);
                        // The listener is set even while "more" is invisible, and invisible views
                        // receive no taps.
                        viewHolderSpecial.tvSpecialMore.setOnClickListener(new View.OnClickListener() {

                            @Override

                            public void onClick(final View view) {
                                if (!FastClickUtils.isFastClick()) {

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("topStyle", 1);
                                    bundle.putInt("listStyle", 1);
                                    // ColumnConverter builds the column for the list screen from
                                    // the parsed entity.
                                    bundle.putSerializable("column", ColumnConverter.fromSpecial(column));
                                    intent.putExtras(bundle);
                                    intent.setClass(context, NewsColumnListActivity.class);
                                    context.startActivity(intent);
                                }

                            }
                        });
                    }

                }

                break;
        }

        // Any row whose converted index is inside items gets a click listener, including the
        // header and scroller rows.
        if (convertView != null && items.size() > position) {
            // titleView is null for types that do not set it, and then openNewsItem skips the
            // grey-out.
            convertView.setOnClickListener(new ItemClickListener(titleView, items.get(position), position));
        }
        // For a type with no layout case this returns null as the row view.
        return convertView;
    }

    /**
     * The map bound last. It persists between calls and is left unchanged when an index falls
     * outside items.
     */
    HashMap<String, String> currentItem;


    /**
     * Opens the article for one row and greys its title.
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * The data index of the row, passed to setViewMode on tap.
         */
        int pos;
        TextView titleView;
        HashMap<String, String> item;

        /**
         * Captures the map and title view at bind time; a later bind of the same view replaces the
         * whole listener.
         */
        public ItemClickListener(TextView titleView, HashMap<String, String> item, int pos) {
            this.titleView = titleView;
            this.item = item;
            this.pos = pos;

        }

        @Override
        public void onClick(View v) {

            // Stores the tapped map and index before navigating.
            setExtras(item);
            setViewMode(pos);

            // Sets a static flag on NewsViewPagerFragment before navigation starts.
            NewsViewPagerFragment.itemClicked = true;
            // Routing by articleType happens in openNewsItem.
            openNewsItem(titleView, item);

        }
    }

    /**
     * Toggles a reminder for a live item that has not started, and updates the button text.
     */
    public class ReminderClickListener implements View.OnClickListener {

        HashMap<String, String> item;
        TextView titleView;
        /**
         * The live start time, parsed once when the listener is built.
         */
        Date date;

        /**
         * The start time is parsed here, so a recycled view gets a new listener and a new date on
         * each bind.
         */
        public ReminderClickListener(TextView titleView, HashMap<String, String> item) {
            this.titleView = titleView;
            this.item = item;

            // Uses the pattern yyyy-MM-dd HH:mm, the same one buildLivingStatus uses for these
            // values.
            date = DateUtils.parseDate(item.get(liveStartKey), "yyyy-MM-dd HH:mm");


        }

        /**
         * Builds the reminder record, then removes it if one exists for the fileID or adds it if
         * not.
         */
        @Override
        public void onClick(View v) {

            // The record carries fileID, linkID, title and the start time as its alarm value.
            final ReminderBean bean = new ReminderBean();
            // Integer.valueOf throws NumberFormatException when fileID or linkID is missing or not
            // numeric.
            bean.setFileId(Integer.valueOf(item.get("fileID")));
            bean.setLinkID(Integer.valueOf(item.get("linkID")));
            bean.setTitle(item.get("title"));
            // The stored alarm value is the start time itself; the scheduling call below uses an
            // earlier moment.
            bean.setAlarm(date.getTime());

            // Checked at tap time, so the toggle follows the stored reminders even when the button
            // text is out of date.
            if (ReminderHelper.hasReminder(context, Integer.valueOf(item.get("fileID")))) {

                // Removes the record from the store and cancels the scheduled reminder, then
                // restores the "add" text.
                ReminderStore.getInstance().remove(bean);
                ReminderHelper.cancelReminder(context, bean);
                titleView.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_add_alert));
                ToastUtils.show(context, ReaderApplication.getInstance().getResources().getString(R.string.special_cancle_alert));
            } else {

                //提前两分钟提醒
                ReminderHelper.addReminder(context, bean, date.getTime() - 120000L);
                // Schedules 120000 ms (two minutes) before the start, then saves the record.
                // Example: a 20:00 start fires at 19:58.
                ReminderStore.getInstance().add(bean);
                // The button text and the toast both show the reminder-set message.
                titleView.setText(ReaderApplication.getInstance().getResources().getString(R.string.special_alert_start));
                ToastUtils.show(context, ReaderApplication.getInstance().getResources().getString(R.string.special_alert_start));
            }


        }


    }

    /**
     * Opens the subscription detail screen for the column of the tapped row's item.
     */
    public class DetailClickListener implements View.OnClickListener {
        Bundle args;
        ImageView imageView;
        HashMap<String, String> item;

        /**
         * The data index of the row, recorded through setViewMode.
         */
        int pos;

        /**
         * args carries the title and logo prepared in getView for this row.
         */
        public DetailClickListener(ImageView imageView, HashMap<String, String> item, int pos, Bundle args) {
            this.item = item;
            this.args = args;
            this.imageView = imageView;
            this.pos = pos;

        }

        @Override
        public void onClick(View v) {

            // Records the tapped item and index the same way ItemClickListener does.
            setExtras(item);
            setViewMode(pos);
            // The item's own "columnID" becomes the "cid" extra.
            final String cid = MapUtils.getString(item, "columnID");


            ActivityOptionsCompat options = null;

            // Built before the fast-click check, so a filtered tap still creates the options.
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) imageView, context.getResources().getString(R.string.transitions_name1)));

            // FastClickUtils filters quick repeat taps.
            if (!FastClickUtils.isFastClick()) {
                Intent intent = new Intent();
                intent.setClass(context, SubDetailActivityK.class);
                intent.putExtra("cid", cid);
                // The bundle's title and logo extras are added after "cid".
                intent.putExtras(args);
                // Scene transition options are used only on API 16 and above.
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, options.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }

        }
    }

    //打开新闻详情页面或者专题详情页面
    private void openNewsItem(TextView nomalTitle, HashMap<String, String> item) {

        // Greys the tapped title at once, matching the read-state colour getView applies later.
        if (nomalTitle != null) {
            nomalTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
        }

        // A null articleType skips both navigation and statistics.
        final String articleType = MapUtils.getString(item, "articleType");

        // The ask start time decides whether type "4" opens the ask screen.
        String startTimeAsk = item.get(askStartKey);

        // Routing: "4" with an ask start opens ask detail; "0", "2" and "7" open news detail; "1"
        // image detail; "3" special detail; "6" live detail; other "4" and "8" open by type. Other
        // values only record statistics.
        if (articleType != null) {

            // Prefers columnFullPath from the second constructor, else the Column's full node
            // name, else an empty string.
            String columnFull = "";
            if (!StringUtils.isEmpty(columnFullPath)) {
                columnFull = columnFullPath;
            } else if (!StringUtils.isEmpty(column.getFullNodeName())) {
                columnFull = column.getFullNodeName();
            }


            // Writes into the caller's map, so the entry inside items also gains
            // "columnFullColumn".
            item.put("columnFullColumn", columnFull);
            if (articleType.equalsIgnoreCase("4") && ((startTimeAsk != null && !"null".equalsIgnoreCase(startTimeAsk) && startTimeAsk.length() > 0))) {
                NewsNavigator.openAskDetail(context, item);
            } else if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                // headerIndex is passed through to the detail screen.
                NewsNavigator.openNewsDetail(context, item, headerIndex);
            } else if (articleType.equalsIgnoreCase("1")) {
                // Image sets also receive headerIndex.
                NewsNavigator.openImageDetail(context, item, headerIndex);
            } else if (articleType.equalsIgnoreCase("3")) {
                // Special topics receive hideReadCount so the detail screen follows the same
                // read-count rule.
                NewsNavigator.openSpecialDetail(context, item, hideReadCount);
            } else if (articleType.equalsIgnoreCase("4")) {
                // articleType "4" without an ask start time goes through the generic type-based
                // opener.
                NewsNavigator.openByType(context, item, articleType);
            } else if (articleType.equalsIgnoreCase("6")) {
                // Live items open live detail without headerIndex.
                NewsNavigator.openLiveDetail(context, item);
            } else if (articleType.equals("7")) {
                // Activity items ("7") open as news detail.
                NewsNavigator.openNewsDetail(context, item, headerIndex);
            } else if (articleType.equals("8")) {
                // Ads ("8") use the generic type-based opener.
                NewsNavigator.openByType(context, item, articleType);
            }
            LogUtils.d("SubAdapter", "SubAdapter-news-list-item-onClick-data-" + item);

            // The click is counted for every non-null articleType, including values no branch
            // above opened.
            ArticleStatistics.getInstance().onArticleClick(columnFull, MapUtils.getString(item, "fileID"));
        }

    }


    /**
     * Flattens the top level of a JSON object into a string map using each value's toString.
     */
    private HashMap<String, String> parseJsonToMap(String jsonStr) {

        // The map is returned even when parsing fails, so callers get an empty or partial map,
        // never null.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Only top-level keys are copied; nested objects and arrays keep their JSON text as
            // the value.
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // A JSON null turns into the text "null", which the start-time checks elsewhere
                // treat as absent.
                map.put(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Holds every key read before any failure.
        return map;
    }


    /**
     * Called by both click listeners with the data index of the tapped row.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Stores the map of the tapped row.
     */
    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    /**
     * The display width in pixels, read once in the constructor.
     */
    private int screenWidth;
    /**
     * Width divided by height for each of the three images, parsed from a resource.
     */
    private float threeImageRatio;
    /**
     * One third of the width left after paddingDp is subtracted.
     */
    private int threeImageWidth;
    /**
     * threeImageWidth divided by the ratio, truncated to int.
     */
    private int threeImageHeight;
    /**
     * Density-independent padding subtracted from the screen width before splitting it into three;
     * its initializer runs before both constructors use it.
     */
    private int paddingDp = 28;

    /**
     * The subscription logo URL from "suburl". It persists across rows like columnId and subName.
     */
    String subUrl = null;

    //根据开始结束时间和当前时间判断状态显示 livingStatus=0  未开始 1:正在直播 2：已结束 showTime提示文字
    private HashMap<String, String> buildLivingStatus(HashMap<String, String> map, String type) {
        // Returns "livingStatus" and "showTime" for the start and end keys that type selects.
        // Example: start 10:00, end 12:00 and now 09:30 give "0" with the span until 10:00.
        HashMap<String, String> livingStatusMap = new HashMap<String, String>();
        String startTimeStr = "";
        String endTimeStr = "";
        // "living", "active" and "vote" are matched ignoring case, but "ask" only matches exactly;
        // an unmatched type leaves both times empty.
        if ("living".equalsIgnoreCase(type)) {//直播
            startTimeStr = map.get(liveStartKey);
            endTimeStr = map.get(liveEndKey);
        } else if ("active".equalsIgnoreCase(type)) {//活动
            startTimeStr = map.get(activeStartKey);
            endTimeStr = map.get(activeEndKey);
        } else if ("vote".equalsIgnoreCase(type)) {//投票
            startTimeStr = map.get(voteStartKey);
            endTimeStr = map.get(voteEndKey);
        } else if ("ask".equals(type)) {//提问
            startTimeStr = map.get(askStartKey);
            endTimeStr = map.get(askEndKey);
        }
        // A missing start or end returns an empty map, which callers read as no status.
        if (StringUtils.isEmpty(startTimeStr) || StringUtils.isEmpty(endTimeStr)) {
            return livingStatusMap;
        }
        LogUtils.d("SubAdapter", "SubAdapter-startTimeStr:" + startTimeStr + ",endTimeStr:" + endTimeStr);
        // The current time is formatted and parsed again at the same minute precision as the
        // stored times, so the comparisons below work on whole minutes.
        Date currentDate = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
        Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
        Date endTime = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");

        // Unparsable times, or an end that is not after the start, also give an empty map.
        if (startTime == null || endTime == null || !endTime.after(startTime)) {
            return livingStatusMap;
        }

        // Before start: status "0" with the span from now until start.
        if (currentDate.before(startTime)) {
            // The first argument is passed as null to DateUtils.getTimeSpan for every span here.
            String timeStr = DateUtils.getTimeSpan(null, currentDate, startTime);
            livingStatusMap.put("livingStatus", "0");
            livingStatusMap.put("showTime", timeStr);
            LogUtils.d("SubAdapter", "SubAdapter-sortLivingListData-1-" + timeStr);
        } else if (currentDate.after(startTime) && currentDate.before(endTime)) {
            // Strictly between start and end: status "1" with the span until end.
            String timeStr = DateUtils.getTimeSpan(null, currentDate, endTime);
            livingStatusMap.put("livingStatus", "1");
            livingStatusMap.put("showTime", timeStr);

        } else if (currentDate.after(endTime)) {
            DateUtils.getTimeSpan(null, currentDate, endTime);
            // After end: status "2" and no showTime.
            livingStatusMap.put("livingStatus", "2");
        } else {
            // Reached only when now equals start or end at minute precision. Example: start 10:00
            // and now 10:00 give "", which the callers treat as no status.
            livingStatusMap.put("livingStatus", "");
        }
        return livingStatusMap;
    }


    /**
     * Holds the header view for reuse; the header is itself the row view.
     */
    private static class HeaderViewHolder {
        NewHeaderView header;
    }


    /**
     * ButterKnife binds each field once when the holder is created for an inflated view. The
     * holder covers both the single-image and the three-image includes of item_sub_home_nomal.
     */
    static class ViewHolderNomal {
        @Bind(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;

        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleNomal;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleNomal;

        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;

        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @Bind(R.id.readCount_ico)
        ImageView readCountIco;

        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;

        /**
         * Left and right frames hold the two single-image positions, and getView shows one of them
         * according to imageOnLeft.
         */
        @Bind(R.id.fl_news_list_nomal_left_image)
        FrameLayout flNewsListNomalLeftImage;
        @Bind(R.id.sa_img_news_image_rou)
        ImageView saImgNewsImageRou; //左边
        @Bind(R.id.fl_news_list_nomal_right_image)
        FrameLayout flNewsListNomalRightImage; //右边
        @Bind(R.id.sa_img_news_image_right_rou)
        ImageView saImgNewsImageRightRou;

        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;

        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;

        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;

        /**
         * The two includes are alternatives; getView makes exactly one of them visible per bind.
         */
        @Bind(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @Bind(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;
        /**
         * The three images of the three-image include. getView resizes them on every bind.
         */
        @Bind(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @Bind(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @Bind(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @Bind(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @Bind(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @Bind(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @Bind(R.id.tv_comment_count_1)
        TextView tvCommentCount1;

        @Bind(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @Bind(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;

        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;

        /**
         * Reminder buttons for each image side; getView uses the one matching imageOnLeft.
         */
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.tv_news_living_reminder_right)
        TextView tvNewsLivingReminderRight;


        /**
         * Binds every annotated field against the inflated row.
         */
        ViewHolderNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Bound to item_sub_home_nomal_image; the three image views always stay visible there.
     */
    static class ViewHolderImageNomal {
        @Bind(R.id.item_sub_home_nomal_title_lay)
        LinearLayout layNewsNomalTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleImageNomal;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleImageNomal;

        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.img_comment_count)
        ImageView imgCommentCount;
        @Bind(R.id.img_read_count)
        ImageView imgReadCount;

        @Bind(R.id.image_station)
        LinearLayout imageStation;
        @Bind(R.id.imagelist_count)
        TextView imagelistCount;
        @Bind(R.id.img_time_ico)
        ImageView imgTimeIco;

        /**
         * getView sets their size from the constructor's three-image width and height.
         */
        @Bind(R.id.sa_img_news_round_image1)
        ImageView saImgNewsImageRou1;
        @Bind(R.id.sa_img_news_round_image2)
        ImageView saImgNewsImageRou2;
        @Bind(R.id.sa_img_news_round_image3)
        ImageView saImgNewsImageRou3;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;


        /**
         * Binds the annotated fields to the image-set row.
         */
        ViewHolderImageNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by item_sub_home_big and item_sub_home_active, so both layouts need every id bound
     * here.
     */
    static class ViewHolderBig {
        @Bind(R.id.item_sub_home_big_title_lay)
        LinearLayout layNewsBigTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivTitleBig;
        @Bind(R.id.item_sub_title_tv)
        TextView tvTitleBig;

        /**
         * The single large image, placed inside the ratio frame below.
         */
        @Bind(R.id.img_news_item_big_riv_image)
        ImageView imgNewsItemBigImageRou;

        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;

        @Bind(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;

        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;

        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;

        @Bind(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @Bind(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;


        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        /**
         * Reserves height from a RatioConfig code before the image loads.
         */
        @Bind(R.id.rfl_news_item_big_image)
        RatioFrameLayout rflNewsItemBigImage;

        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;

        /**
         * Stays hidden in this holder's bindings even for live items that have not started.
         */
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;

        /**
         * Binds the annotated fields to whichever of the two layouts was inflated.
         */
        ViewHolderBig(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound to item_sub_home_ad.
     */
    static class ViewHolderAd {
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.item_sub_home_ad_title_lay)
        LinearLayout layNewsItemTitle;
        @Bind(R.id.item_sub_title_riv)
        ImageView ivAdTitle;
        @Bind(R.id.item_sub_title_tv)
        TextView tvAdTitle;
        @Bind(R.id.img_news_item_round_image)
        ImageView imgNewsItemImage;

        /**
         * Frame whose ratio getView sets from the item's "sizeScale" for non-GIF ads.
         */
        @Bind(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;

        ViewHolderAd(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Four recommendation slots plus the title bar that holds the "more" entry.
     */
    static class ViewHolderRec {
        @Bind(R.id.item_sub_home_rec_lay1)
        LinearLayout layRecItem1;
        @Bind(R.id.item_sub_home_rec_lay2)
        LinearLayout layRecItem2;
        @Bind(R.id.item_sub_home_rec_lay3)
        LinearLayout layRecItem3;
        @Bind(R.id.item_sub_home_rec_lay4)
        LinearLayout layRecItem4;
        /**
         * The title bar gets the "more" listener only when there are at least four
         * recommendations.
         */
        @Bind(R.id.item_sub_home_rec_lay)
        LinearLayout layRecTitle;
        @Bind(R.id.item_sub_home_rec_iv1)
        ImageView ivRecItem1;
        @Bind(R.id.item_sub_home_rec_iv2)
        ImageView ivRecItem2;
        @Bind(R.id.item_sub_home_rec_iv3)
        ImageView ivRecItem3;
        @Bind(R.id.item_sub_home_rec_iv4)
        ImageView ivRecItem4;
        @Bind(R.id.item_sub_home_rec_tv1)
        TextView tvRecItem1;
        @Bind(R.id.item_sub_home_rec_tv2)
        TextView tvRecItem2;
        @Bind(R.id.item_sub_home_rec_tv3)
        TextView tvRecItem3;
        @Bind(R.id.item_sub_home_rec_tv4)
        TextView tvRecItem4;
        @Bind(R.id.item_sub_home_rec_tv)
        TextView tvRecTitle;


        ViewHolderRec(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holds only the container; the gallery is added during binding.
     */
    static class ViewHolderSubColumn {
        @Bind(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSubColumn(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One title, three entries, and a "more" entry for quick-news blocks.
     */
    static class ViewHolderQuick {
        @Bind(R.id.news_quick_title_tv)
        TextView tvQuickTitle;

        /**
         * Entry layouts that carry the click listeners; the second and third are hidden for
         * shorter lists.
         */
        @Bind(R.id.news_quick_item_lay1)
        LinearLayout layQuickItem1;
        @Bind(R.id.news_quick_item_lay2)
        LinearLayout layQuickItem2;
        @Bind(R.id.news_quick_item_lay3)
        LinearLayout layQuickItem3;
        /**
         * Shown only when the column reports three or more articles.
         */
        @Bind(R.id.news_quick_more_lay)
        LinearLayout layQuickMore;

        @Bind(R.id.news_quick_item_context_tv1)
        TextView tvQuickItem1;
        @Bind(R.id.news_quick_item_context_tv2)
        TextView tvQuickItem2;
        @Bind(R.id.news_quick_item_context_tv3)
        TextView tvQuickItem3;

        @Bind(R.id.news_quick_item_tag_tv1)
        TextView tvQuickTag1;
        @Bind(R.id.news_quick_item_tag_tv2)
        TextView tvQuickTag2;
        @Bind(R.id.news_quick_item_tag_tv3)
        TextView tvQuickTag3;


        ViewHolderQuick(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The position label, title and "more" link of a special-topic header row.
     */
    static class ViewHolderSpecial {
        @Bind(R.id.news_special_item_num_tv)
        TextView tvSpecialNum;
        @Bind(R.id.news_special_item_title_tv)
        TextView tvSpecialTitle;
        /**
         * Left INVISIBLE rather than GONE when there is no more content, so the layout does not
         * shift.
         */
        @Bind(R.id.news_special_item_more_tv)
        TextView tvSpecialMore;

        ViewHolderSpecial(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
