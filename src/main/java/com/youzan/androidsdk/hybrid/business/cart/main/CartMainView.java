/*
 * Shows one shop's cart natively. load takes the kdt id from the cart URL, and reload clears the
 * picks and rows, then starts CartPresenter. The presenter answers through the view contract:
 * setState chooses which panels show, showShopInfo and the two goods calls fill the page, and
 * onLoadFinished hides the spinner and refreshes the totals. The picked set is shared with every
 * row adapter, and each pick change recomputes the count, the total and both pick-all boxes.
 */
package com.youzan.androidsdk.hybrid.business.cart.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.CartBottomBar;
import com.youzan.androidsdk.hybrid.internal.CartContract;
import com.youzan.androidsdk.hybrid.internal.CartGoodsAdapter;
import com.youzan.androidsdk.hybrid.internal.CartPresenter;
import com.youzan.androidsdk.hybrid.internal.CartShopHeader;
import com.youzan.androidsdk.hybrid.internal.CartUnavailableView;
import com.youzan.androidsdk.hybrid.internal.CartUrlPattern;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.UiHelper;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The native cart of CartPage: the shop, its goods to pick (one by one, or all from the header or
 * the bottom bar) with the picked count and total, the goods that can't be bought, and the empty
 * state. The bottom bar pays for the picked goods, or deletes them while editing.
 */
public class CartMainView extends LinearLayout implements CartContract.View, PageRouterAware,
        CompoundButton.OnCheckedChangeListener, CartGoodsAdapter.OnPickListener {
    private final CartPresenter presenter = new CartPresenter(this);
    /**
     * A LinkedHashSet keeps picks in the order they were made, which becomes the order of the list
     * sent to checkout and delete.
     */
    private final Set<TradeCartGoodsModel> picked = new LinkedHashSet<>();
    /**
     * Every available goods received since the last reload; pick-all copies from here.
     */
    private final List<TradeCartGoodsModel> available = new ArrayList<>();
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final ScrollView contentView;
    private final CartShopHeader shopHeader;
    private final LinearLayout goodsView;
    private final CartUnavailableView unavailableHint;
    private final LinearLayout unavailableView;
    private final CartBottomBar bottomBar;
    private PageRouter pageRouter;
    private String kdtId;

    public CartMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new ProgressBar(context);
        // Height 0 with weight 1: whichever of the spinner, the empty text and the scroll view are
        // visible share the space above the bottom bar.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        emptyView = new TextView(context);
        emptyView.setText(R.string.yzappsdk_cart_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(VERTICAL);
        shopHeader = new CartShopHeader(context);
        page.addView(shopHeader, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.dpToPx(44)));
        goodsView = new LinearLayout(context);
        goodsView.setOrientation(VERTICAL);
        page.addView(goodsView);
        unavailableHint = new CartUnavailableView(context, false);
        page.addView(unavailableHint);
        unavailableView = new LinearLayout(context);
        unavailableView.setOrientation(VERTICAL);
        page.addView(unavailableView);
        contentView = new ScrollView(context);
        // The scroll view takes a single child, so the header, goods and unavailable sections sit
        // in one vertical page.
        contentView.addView(page);
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bottomBar = new CartBottomBar(context);
        bottomBar.setVisibility(GONE);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.Dimens.dpToPx(50)));

        // This view listens to the pick-all box of both the header and the bar, so either box
        // lands in onCheckedChanged.
        shopHeader.setOnPickedListener(this);
        bottomBar.setOnPickedListener(this);
        shopHeader.setOnEditListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditing true means the button was pressed before, so this press ends editing
                // and the bar goes back to pay; otherwise editing starts and the bar turns to
                // delete.
                if (shopHeader.isEditing()) {
                    shopHeader.showEditState();
                    bottomBar.showPayState();
                } else {
                    shopHeader.showFinishState();
                    bottomBar.showDeleteState();
                }
            }
        });
        bottomBar.setOnPayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the set is sent, so later picks don't change the list the presenter
                // was given.
                presenter.checkout(kdtId, new ArrayList<>(picked));
            }
        });
        bottomBar.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the delete succeeds, onGoodsDeleted reloads the cart.
                presenter.deleteGoods(kdtId, new ArrayList<>(picked));
            }
        });
    }

    /**
     * Loads the cart of the shop that the cart URL names.
     */
    public void load(String cartUrl) {
        // Whatever CartUrlPattern matches is used for checkout and delete, and is returned by
        // getKdtId.
        kdtId = new CartUrlPattern().match(cartUrl);
        reload();
    }

    /**
     * Clearing first matters because showAvailableGoods appends to available; without it, rows
     * from the last load would double.
     */
    public void reload() {
        picked.clear();
        available.clear();
        goodsView.removeAllViews();
        unavailableView.removeAllViews();
        presenter.start();
    }

    public void sync(YouzanToken token) {
        // The token is set before reload, so the new load runs with it in place.
        Http.setToken(token);
        reload();
    }

    @Override
    public String getKdtId() {
        return kdtId;
    }

    @Override
    public void setState(int state) {
        // Empty shows only the empty text. Every other state shows the scroll content, the bar
        // only when some goods can be bought, and the hint only when some can't.
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        contentView.setVisibility(state == STATE_EMPTY ? GONE : VISIBLE);
        bottomBar.setVisibility(state == STATE_AVAILABLE || state == STATE_MIXED ? VISIBLE : GONE);
        unavailableHint.setVisibility(state == STATE_UNAVAILABLE || state == STATE_MIXED ? VISIBLE : GONE);
    }

    @Override
    public void showError(YouzanException e) {
        // Hides the spinner so a failed load doesn't leave it spinning.
        hideLoading();
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShopInfo(String kdtId, String name, String shopUrl) {
        shopHeader.setShopName(name);
    }

    @Override
    public void showAvailableGoods(List<TradeCartGoodsModel> goods) {
        // Appends rather than replaces, so a second call before reload adds to the first and
        // redraws every row.
        available.addAll(goods);
        showRows(goodsView, new CartGoodsAdapter(picked, this), available);
    }

    @Override
    public void showUnavailableGoods(List<TradeCartGoodsModel> goods) {
        // These rows get no pick listener, only the shared picked set.
        showRows(unavailableView, new CartGoodsAdapter(picked, null), goods);
    }

    private static void showRows(LinearLayout container, CartGoodsAdapter adapter, List<TradeCartGoodsModel> goods) {
        // Each call rebuilds the container from scratch, asking the adapter for a new row per
        // position with no recycled view.
        container.removeAllViews();
        adapter.setData(goods);
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    @Override
    public void openUrl(String url) {
        PageNavigator.navigate(getContext(), url, pageRouter);
    }

    /**
     * The cart is loaded again without the deleted goods.
     */
    @Override
    public void onGoodsDeleted(List<TradeCartGoodsModel> goods) {
        // reload also clears picked, so deleted goods can't stay counted in the total.
        reload();
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
        // Right after a load, picked is empty, so the bar shows 0, 0.0 and an inactive button.
        updatePicks();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onPicked(TradeCartGoodsModel goods, boolean pick) {
        if (pick) {
            // Being a set, picking the same goods twice adds it once.
            picked.add(goods);
        } else {
            picked.remove(goods);
        }
        updatePicks();
    }

    /**
     * Pick all, from the shop header or the bottom bar.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Pick-all replaces instead of adding: checked picks every available goods, unchecked
        // clears them all. The rows are then redrawn so their boxes match the set.
        picked.clear();
        if (checked) {
            picked.addAll(available);
        }
        showRows(goodsView, new CartGoodsAdapter(picked, this), available);
        updatePicks();
    }

    private void updatePicks() {
        int count = 0;
        double total = 0;
        for (TradeCartGoodsModel goods : picked) {
            // The count adds up quantities, not rows.
            count += goods.getNum();
            // The price is divided by 100: payPrice 1250 with num 2 adds 1250 * 2 / 100.0 = 25.0
            // to the total and 2 to the count.
            total += goods.getPayPrice() * goods.getNum() / 100.0;
        }
        bottomBar.updatePayInfo(count, total);
        // True only when something is available and the picked count equals it; an empty cart
        // leaves both boxes unchecked.
        boolean all = !available.isEmpty() && picked.size() == available.size();
        shopHeader.setPick(all);
        bottomBar.setPick(all);
        // Pay or delete is enabled only while at least one goods is picked.
        bottomBar.setActive(!picked.isEmpty());
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        // openUrl routes through this router.
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
