/*
 * ArrayAdapter that keeps its own item list so an AdapterFilter can narrow what is shown. objects
 * is the visible list read by getCount, getItem and getPosition. Once a filter has run,
 * originalValues holds the full list and edits go there, guarded by lock, while objects shows the
 * last filter result. notifyOnChange controls whether each edit refreshes the view.
 */
package com.adobe.createpdf;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterableArrayAdapter extends ArrayAdapter
{

	public FilterableArrayAdapter(Context context, int i)
	{
		super(context, i);
		lock = new Object();
		notifyOnChange = true;
		objects = new ArrayList();
	}

	public void add(Object obj)
	{
		// After filtering, a new item goes only into the full list; it appears on screen once the
		// filter runs again.
		if (null != originalValues)
			synchronized (lock)
			{
				originalValues.add(obj);
				if (notifyOnChange)
					notifyDataSetChanged();
			}
		else
		{
			objects.add(obj);
			if (notifyOnChange)
				notifyDataSetChanged();
		}
	}

	public final void addAll(List list)
	{
		if (list != null)
		{
			for (Object obj : list)
			{
				// Null entries are skipped, and each add may send its own notification.
				if (obj != null)
					add(obj);
			}
		}
	}

	public final List getObjects()
	{
		return objects;
	}

	public void clear()
	{
		if (originalValues != null)
		{
			synchronized (lock)
			{
				originalValues.clear();
			}
		} else
		{
			objects.clear();
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public int getCount()
	{
		return objects.size();
	}

	public Filter getFilter()
	{
		return new AdapterFilter(this);
	}

	public Object getItem(int i)
	{
		return objects.get(i);
	}

	public int getPosition(Object obj)
	{
		return objects.indexOf(obj);
	}

	public void insert(Object obj, int i)
	{
		if (originalValues != null)
			synchronized (lock)
			{
				originalValues.add(i, obj);
				if (notifyOnChange)
					notifyDataSetChanged();
			}
		else
		{
			objects.add(i, obj);
			if (notifyOnChange)
				notifyDataSetChanged();
		}
	}

	public void notifyDataSetChanged()
	{
		// Any explicit refresh turns automatic notification back on, so setNotifyOnChange(false)
		// lasts only until the next notifyDataSetChanged.
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

	public void remove(Object obj)
	{
		if (originalValues != null)
			synchronized (lock)
			{
				originalValues.remove(obj);
			}
		else
		{
			objects.remove(obj);
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public final void setObjects(List list)
	{
		// The list is used as given, so later changes the caller makes to it show through.
		objects = list;
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public void setNotifyOnChange(boolean flag)
	{
		notifyOnChange = flag;
	}

	public void sort(Comparator comparator)
	{
		// Sorts only the visible list, not originalValues.
		Collections.sort(objects, comparator);
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	List objects;
	ArrayList originalValues;
	final Object lock;
	private boolean notifyOnChange;
}
