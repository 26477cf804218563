package com.obderen.gungunbook;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obderen.gungunbook.databinding.ActivityReadBinding;
import com.obderen.business.book.databinding.FragmentBookStoreBinding;
import com.obderen.business.reader.databinding.FragmentBookStoreMultiItemBinding;
import com.obderen.gungunbook.databinding.ActivityStartBinding;
import com.obderen.gungunbook.databinding.BookBinding;
import com.obderen.gungunbook.databinding.GuideOneBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout id to binding class, for every module (all share one resource table), as the data
 * binding compiler generates it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View view);
    }

    private static final SparseArray<Factory> BINDINGS = new SparseArray<>();
    private static final Map<String, Integer> TAGS = new HashMap<>();

    static {
        add(R.layout.activity_start, "activity_start", ActivityStartBinding::new);
        add(R.layout.activity_read, "activity_read", ActivityReadBinding::new);
        add(R.layout.activity_guide_one, "activity_guide_one", GuideOneBinding::new);
        add(R.layout.activity_book, "activity_book", BookBinding::new);
        add(R.layout.fragment_book_store_multi_item, "fragment_book_store_multi_item", FragmentBookStoreMultiItemBinding::new);
        add(R.layout.fragment_book_store, "fragment_book_store", FragmentBookStoreBinding::new);
    }

    private static void add(int layoutId, String name, Factory factory) {
        BINDINGS.put(layoutId, factory);
        TAGS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = BINDINGS.get(layoutId);
        return factory != null ? factory.create(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = TAGS.get(tag);
        return id != null ? id : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
