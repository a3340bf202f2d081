/*
 * Adds the view-holder pattern to AppAdapter: getView makes one holder per new row, inflates the
 * layout the holder names, binds its fields and caches it in the view's tag. The holder class is
 * resolved once at construction and must have a constructor that takes the adapter.
 */
package com.lanlavio.helper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanlavio.helper.scale.ScaleScreenHelperFactory;
import com.lanlavio.helper.util.UtilInstance;

import java.util.List;

/**
 * 可快速生成控件的Adapter
 *
 * @param <T> 实体类
 * @param <H> ViewHolder
 */
public abstract class AppHolderAdapter<T, H extends AppHolderAdapter.ViewHolder<T>> extends AppAdapter<T> {

  private Class<?> genericityClass;

  public abstract static class ViewHolder<T> {

    protected AppHolderAdapter appHolderAdapter;
    protected Object object;

    protected ViewHolder(AppHolderAdapter appHolderAdapter) {
      this.appHolderAdapter = appHolderAdapter;
    }

    protected abstract int resourceId();

    protected abstract void load(Context context, int position, View view, T item);

    protected void onCreated(Context context, View view) {

    }

    void object(Object object) {
      this.object = object;
    }
  }

  public AppHolderAdapter(Object object) {
    this(object, null);
  }

  public AppHolderAdapter(Object object, List<T> list) {
    super(object, list);
    genericityClass = UtilInstance.GenericityClass(getClass(), 1);
  }

  @Override public View getView(int position, View view, ViewGroup viewGroup) {
    try {
      H holder;
      if (view == null) {
        // A holder is created only when no recycled view is given, so onCreated runs once per view
        // while load runs on every call.
        holder = (H) UtilInstance.Instance(genericityClass, new Class[] {AppHolderAdapter.class}, new Object[] {this});
        view = ScaleScreenHelperFactory.getInstance()
            .loadViewGroup((ViewGroup) inflater.inflate(holder.resourceId(), null));
        // butterknife
        ButterKnife.bind(holder, view);
        view.setTag(holder);
        holder.onCreated(context, view);
        holder.object(object);
      } else {
        holder = (H) view.getTag();
      }
      holder.load(context, position, view, getGenericityItem(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }
}
