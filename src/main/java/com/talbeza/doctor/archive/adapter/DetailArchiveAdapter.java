/*
 * Abstract list adapter that also handles item clicks and long clicks; subclasses get the host
 * Activity through setActivity to use in those handlers.
 */
package com.talbeza.doctor.archive.adapter;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class DetailArchiveAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    protected Activity activity;

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }
}
