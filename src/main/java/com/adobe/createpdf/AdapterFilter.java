package com.adobe.createpdf;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class AdapterFilter extends Filter
{

	AdapterFilter(FilterableArrayAdapter filterablearrayadapter)
	{
		adapter = filterablearrayadapter;
	}

	/**
	 * On first use, copies the shown items into originalValues, which stays the source afterwards.
	 * Null or empty text returns a copy of everything. Otherwise an item matches if any
	 * space-separated word of its lower-cased toString contains the text; "bc" matches "Abc def".
	 */
	protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
	{
		android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
		if (null == adapter.originalValues)
		{
			synchronized (adapter.lock)
			{
				adapter.originalValues = new ArrayList(adapter.objects);
			}
		}
		if (null == charsequence || charsequence.length() == 0)
		{
			synchronized (adapter.lock)
			{
				ArrayList values = new ArrayList(adapter.originalValues);
				filterresults.values = values;
				filterresults.count = values.size();
			}
		} else
		{
			String prefix = charsequence.toString().toLowerCase();
			ArrayList arraylist = adapter.originalValues;
			int j = arraylist.size();
			ArrayList arraylist1 = new ArrayList(j);
			int i = 0;
			while (i < j) 
			{
				Object obj = arraylist.get(i);
				String as[] = obj.toString().toLowerCase().split(" ");
				int k = as.length;
				int l = 0;
				do
				{
					if (l >= k)
						break;
					if (as[l].contains(prefix))
					{
						arraylist1.add(obj);
						break;
					}
					l++;
				} while (true);
				i++;
			}
			filterresults.values = arraylist1;
			filterresults.count = arraylist1.size();
		}
		return filterresults;
	}

	/**
	 * Swaps in the result list. An empty result invalidates the view instead of only refreshing
	 * it.
	 */
	protected final void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
	{
		adapter.objects = (List)filterresults.values;
		if (filterresults.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}

	private FilterableArrayAdapter adapter;
}
