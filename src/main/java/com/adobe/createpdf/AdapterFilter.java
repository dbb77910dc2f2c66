/*
 * Filters a FilterableArrayAdapter's items by text the user types. performFiltering runs off the
 * UI thread: on first use it copies the adapter's current objects into originalValues, then builds
 * a new list from that copy. publishResults puts the result into adapter.objects and refreshes the
 * view. Once originalValues exists, the adapter's adds, inserts and removes go there instead.
 */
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

	protected final FilterResults performFiltering(CharSequence charsequence)
	{
		FilterResults filterresults = new FilterResults();
		// The copy is taken only once, so each later filter starts from the full list rather than
		// from an earlier filtered result.
		if (null == adapter.originalValues)
		{
			synchronized (adapter.lock)
			{
				adapter.originalValues = new ArrayList(adapter.objects);
			}
		}
		// Null or empty text returns a copy of every original item.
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
			ArrayList matches = new ArrayList(adapter.originalValues.size());
			for (Object obj : adapter.originalValues)
			{
				// An item matches when any space-separated word of its lowercased toString()
				// contains the lowercased text anywhere, e.g. "ab" matches "Tab Report"; break
				// stops the same item being added twice.
				for (String word : obj.toString().toLowerCase().split(" "))
				{
					if (word.contains(prefix))
					{
						matches.add(obj);
						break;
					}
				}
			}
			filterresults.values = matches;
			filterresults.count = matches.size();
		}
		return filterresults;
	}

	protected final void publishResults(CharSequence charsequence, FilterResults filterresults)
	{
		adapter.objects = (List)filterresults.values;
		// A zero count calls notifyDataSetInvalidated instead of notifyDataSetChanged.
		if (filterresults.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}

	private FilterableArrayAdapter adapter;
}
