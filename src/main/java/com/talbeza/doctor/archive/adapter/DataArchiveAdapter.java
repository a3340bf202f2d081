/*
 * Abstract list adapter base that adds nothing to BaseAdapter; subclasses supply all adapter
 * methods.
 */
package com.talbeza.doctor.archive.adapter;

import android.widget.BaseAdapter;

public abstract class DataArchiveAdapter extends BaseAdapter
{
}
