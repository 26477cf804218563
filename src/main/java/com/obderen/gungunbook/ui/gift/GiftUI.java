/*
 * Lets the user choose gift books to add to their shelf, or go to the store tab instead. Loaded
 * gifts all start checked, and tapping a row flips its check flag. Add-to-shelf joins the checked
 * book ids into one comma-separated string and sends it with the user id and token. On success it
 * opens main tab 0, closes the other activities apart from MainActivity, posts shelf events and
 * finishes. The store button opens tab 1, posts TAB_RECOMMEND, records the click and finishes.
 */
package com.obderen.gungunbook.ui.gift;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.base.Base;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.GifAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Gif;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityGiftBinding;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.log.LogControlManager;

import java.util.ArrayList;
import java.util.List;

public class GiftUI extends BaseUI implements GiftContract.ApiCallback {
    private ActivityGiftBinding binding;
    private GifAdapter gifAdapter;
    private GiftPresenter presenter;

    @Override
    protected void initView() {
        binding = (ActivityGiftBinding) DataBindingUtil.setContentView(this, R.layout.activity_gift);
    }

    @Override
    protected void initData() {
        // The presenter used here is created in initListener, so this call depends on initListener
        // having run first.
        int userId = AppConfig.getInstance().getUserId();
        String token = AppConfig.getInstance().getToken();
        presenter.loadGifts(String.valueOf(userId), token);
    }

    @Override
    protected void initListener() {
        presenter = new GiftPresenter();
        presenter.setView(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        gifAdapter = new GifAdapter(null);
        binding.recyclerView.setAdapter(gifAdapter);

        gifAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));

        binding.btnAddShelf.setOnClickListener(view -> onAddToShelfClick(view));
        binding.btnToMall.setOnClickListener(view -> onToMallClick(view));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<Gif> gifs = gifAdapter.getData();
        boolean check = gifs.get(position).check;
        // Flips the flag on the adapter's own item, then redraws every row.
        gifs.get(position).check = !check;
        gifAdapter.notifyDataSetChanged();
    }
    private void onAddToShelfClick(View view) {
        List<Gif> giftData = gifAdapter.getData();
        // With no gifts loaded there is nothing to send, and no toast is shown.
        if (giftData == null || giftData.size() == 0) {
            return;
        }

        String bookIds = "";
        // Builds the id string in list order, with a comma only between ids; for example, checked
        // ids 12 and 7 give "12,7".
        for (Gif gift : giftData) {
            if (gift.check) {
                if (TextUtils.isEmpty(bookIds)) {
                    bookIds = bookIds + gift.bookId;
                } else {
                    bookIds = bookIds + "," + gift.bookId;
                }
            }
        }

        // If nothing is checked, it shows a prompt and sends no request.
        if (TextUtils.isEmpty(bookIds)) {
            new ToastBuilder(getActivity())
                    .setText("请选择您要添加的书籍")
                    .show();

            return;
        }

        int userId = AppConfig.getInstance().getUserId();
        String token = AppConfig.getInstance().getToken();

        presenter.addGifts(bookIds, String.valueOf(userId), token);
        // Logs the click as soon as the request is sent, whether or not it later succeeds.
        LogControlManager.getInstance().insertOrUpdateGiftShelfClick();
    }

    private void onToMallClick(View view) {
        Navigator.getInstance().toMainTab(getActivity(), 1);
        // Clears every other activity so that going back from the main screen does not return to
        // this one.
        ActivityUtils.finishAllExcept(MainActivity.class);
        rxManager.post("TAB_RECOMMEND", "");

        int userId = AppConfig.getInstance().getUserId();
        String token = AppConfig.getInstance().getToken();
        // Reports the store visit after navigating, using the same user id and token as the other
        // requests.
        presenter.recordToMall(String.valueOf(userId), token);
        LogControlManager.getInstance().insertOrUpdateToMallClick();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onGifsLoaded(ArrayList<Gif> gifs) {
        // Every gift starts checked, so tapping add-to-shelf at once sends all of them.
        for (Gif gif : gifs) {
            gif.check = true;
        }
        gifAdapter.setNewData(gifs);
    }

    @Override
    public void onAddSuccess(Base base) {
        // On success it opens tab 0, and the posted events switch to the shelf tab and reload it.
        Navigator.getInstance().toMainTab(getActivity(), 0);
        ActivityUtils.finishAllExcept(MainActivity.class);
        rxManager.post("TAB_SHELF", "");
        rxManager.post("BOOK_SHEKF_REFRESH", "");
        finish();
    }

    @Override
    public void onError() {

    }

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }
}
