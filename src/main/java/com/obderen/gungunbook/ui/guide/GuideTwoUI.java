/*
 * Category-picking step of the guide: loads the categories for the stored reading taste into a
 * two-column grid, lets the user tick several and saves them. initData starts the GuidePresenter
 * load. onCategoriesLoaded fills the adapter, and onRequestError swaps the loading view for an
 * error view whose retry button repeats the load. Confirm joins the ticked categories into comma
 * lists. A logged-in user's choice goes to the server and the screen waits for onTasteChanged,
 * while an anonymous user leaves at once. Every exit marks the guide finished and keeps only
 * MainActivity below the new main screen.
 */
package com.obderen.gungunbook.ui.guide;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.CategoryAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Category;
import com.obderen.gungunbook.bean.ReadTaste;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.GuideTwoBinding;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.business.launch.ui.main.MainActivity;

import java.util.ArrayList;

public class GuideTwoUI extends BaseUI implements TasteContract.TasteView {
    private GuideTwoBinding binding;
    private CategoryAdapter adapter;
    private GuidePresenter presenter;
    /**
     * Comma-joined names of the ticked categories, rebuilt on each confirm; written to AppConfig
     * only for anonymous users.
     */
    private String selectedCategoryNames = "";

    @Override
    protected void initData() {
        initToolbar(binding.toolbar, true, "");
        adapter = new CategoryAdapter(null);
        // Two columns per row, with vertical scrolling turned off on the layout manager.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.categoryList.setLayoutManager(manager);
        binding.categoryList.setAdapter(adapter);
        presenter = new GuidePresenter();
        presenter.attachView(this);
        // The taste is read once here and captured by the retry listener, so every retry requests
        // the same value.
        final int sex = AppConfig.getInstance().getReadTaste();
        presenter.loadCategories(String.valueOf(sex));
        binding.errorLayout.retryButton.setOnClickListener(view -> onRetryClick(sex, view));
    }

    private void onRetryClick(int sex, View view) {
        // Brings the loading view back and hides the error view before reloading, reversing what
        // onRequestError did.
        showViews(binding.loadingLayout.container);
        hideViews(binding.errorLayout.container);
        presenter.loadCategories(String.valueOf(sex));
    }

    @Override
    protected void initListener() {
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
        binding.skipButton.setOnClickListener(this::onSkipClick);
    }

    private void onConfirmClick(View v) {
        // Example: ticked items with id 3 name A and id 7 name B give ids "3,7", names "A,B" and
        // categoryIdNames "3A,7B"; the first match starts each string and later ones are appended
        // after a comma.
        String ids = "";
        String categoryIdNames = "";
        selectedCategoryNames = "";
        for (Category category : adapter.getData()) {
                if (category.isSelect) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = category.categoryId;
                        selectedCategoryNames = category.categoryName;
                        categoryIdNames = category.categoryId + category.categoryName;
                    } else {
                        ids = ids + "," + category.categoryId;
                        selectedCategoryNames = selectedCategoryNames + "," + category.categoryName;
                        categoryIdNames = categoryIdNames + "," + category.categoryId + category.categoryName;
                    }
                }
            }
        // No ticked category: a toast is shown and nothing is saved.
        if (TextUtils.isEmpty(ids)) {
            new ToastBuilder(getActivity()).setMessage("请选择您喜欢的分类").show();
            return;
        }
        // Ids and id-name pairs are saved locally in both branches, before it is known whether the
        // server call succeeds.
        AppConfig.getInstance().setCategoryIds(ids);
        AppConfig.getInstance().setCategoryIdNames(categoryIdNames);
        final int sex = AppConfig.getInstance().getReadTaste();
        if (UserLogin.hasLogin()) {
            // This path only sends the request; leaving the screen happens in onTasteChanged on
            // status 200.
            presenter.changeReadTaste(String.valueOf(sex),categoryIdNames);

        } else {
            AppConfig.getInstance().setCategoryNames(selectedCategoryNames);
            ActivityUtils.finishAllExcept(MainActivity.class);
            Navigator.getInstance().toMain(getActivity());
            AppConfig.getInstance().setGuideFinished(true);
            finish();
        }
    }

    private void onSkipClick(View v) {
        // Skipping saves no categories but still marks the guide finished, so the guide will not
        // reappear.
        ActivityUtils.finishAllExcept(MainActivity.class);
        Navigator.getInstance().toMain(getActivity());
        AppConfig.getInstance().setGuideFinished(true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide_two);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<Category> categories) {
        // Hides the spinner and replaces the adapter data; the grid stays empty until this
        // arrives.
        hideViews(binding.loadingLayout.container);
        adapter.setNewData(categories);
    }

    @Override
    public void onTasteChanged(ReadTaste readTaste) {
        // Non-200 replies are ignored: no toast, and the user stays on this screen.
        if (readTaste.status == 200) {
            if (UserLogin.hasLogin()) {
                UserLogin userLogin = UserLogin.getUserLogin();
                // The reply's readTaste is parsed as an integer into the stored login, together
                // with the returned category names.
                userLogin.setReadTaste(Integer.parseInt(readTaste.readTaste));
                //修改用户选择的分类
                userLogin.setCategoryNames(readTaste.categoryNames);
                //登录更新缓存
                UserLogin.saveUserLogin(userLogin);
            }
            helper.post("CHANGE_SUCCESS", readTaste.readTaste);
            ActivityUtils.finishAllExcept(MainActivity.class);
            Navigator.getInstance().toMain(getActivity());
            AppConfig.getInstance().setGuideFinished(true);
            finish();
        }
    }

    @Override
    public void onRequestError() {
        // Shows the error layout, whose retry button reloads the categories.
        hideViews(binding.loadingLayout.container); showViews(binding.errorLayout.container);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }
}
