/*
 * Base list adapter that keeps items in an in-memory list and refreshes the attached view after
 * every change; subclasses supply getView. The constructor resolves a Context from the owner
 * object, then creates an inflater and loads the initial items.
 */
package com.lanlavio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanlavio.helper.glide.ContextHelper;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.SignVerifier;
import com.lanlavio.helper.sign.KeepMembers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
@KeepMembers
public abstract class AppAdapter<T> extends BaseAdapter {

  protected Context context;
  protected Object object;
  protected LayoutInflater inflater;
  protected List<T> list = new ArrayList<>();

  public AppAdapter(Object object) {
    this(object, null);
  }

  public AppAdapter(Object object, List<T> list) {
    this.object = object;
    context = ContextHelper.getContext(object);
    if (context != null) {
      // If the context is null or the check fails, the inflater stays null and any list passed in
      // is not loaded.
      if (SignVerifier.verifySignature(this)) {
        inflater = LayoutInflater.from(context);
        if (list != null) {
          setList(list);
        }
      }
    }
  }

  public void setItem(T... value) {
    setList(Arrays.asList(value));
  }

  public void setList(List<T> list) {
    // Clearing first makes setList a replace, and addList then sends a single
    // notifyDataSetChanged.
    this.list.clear();
    addList(list);
  }

  public void addItem(T... value) {
    addList(Arrays.asList(value));
  }

  public void addList(List<T> list) {
    this.list.addAll(list);
    notifyDataSetChanged();
  }

  public void remove(int postion) {
    list.remove(postion);
    notifyDataSetChanged();
  }

  public void remove(T... value) {
    remove(Arrays.asList(value));
  }

  public void remove(List<T> list) {
    // removeAll drops every element equal to any of the given values, not just the first match.
    this.list.removeAll(list);
    notifyDataSetChanged();
  }

  public T getGenericityItem(int i) {
    return (T) getItem(i);
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public Object getItem(int i) {
    return list.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }
}
