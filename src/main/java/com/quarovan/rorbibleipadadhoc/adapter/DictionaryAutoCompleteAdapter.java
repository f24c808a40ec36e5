/*
 * Backs an autocomplete field with prefix matches taken from one of two string lists given at
 * construction. When the widget filters, performFiltering calls findBooks, which picks the Hebrew
 * list for a query starting with h or H and the Greek list otherwise. It keeps the entries that
 * start with the trimmed query, either as typed or in lower case. publishResults swaps the matches
 * into resultList, which getCount, getItem and getView read.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;

import java.util.ArrayList;
import java.util.List;

public class DictionaryAutoCompleteAdapter extends BaseAdapter implements
		Filterable {
	/**
	 * Only replaced when a filter pass returns at least one match, so an empty or null query
	 * leaves the previous matches in place.
	 */
	private List<String> resultList = new ArrayList<String>();
	private ArrayList<String> herbrewStrongNumbersList = new ArrayList<String>();
	private ArrayList<String> greekStrongNumbersList = new ArrayList<String>();

	private Context homeActivity;

	public DictionaryAutoCompleteAdapter(Context homeActivity,ArrayList<String> herbrewStrongList,
			ArrayList<String> greekStrongList) {
		this.homeActivity = homeActivity;
		herbrewStrongNumbersList = new ArrayList<String>(herbrewStrongList);
		greekStrongNumbersList = new ArrayList<String>(greekStrongList);
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public String getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) homeActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dictionary_search_list_item, parent,
							false);
		}
		((TextView) convertView.findViewById(R.id.text1))
				.setText(getItem(position));
		return convertView;
	}

	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint returns FilterResults with count 0, which publishResults
				// treats as no match.
				if (constraint != null) {
					List<String> books = findBooks(constraint.toString());
					filterResults.values = books;
					filterResults.count = books.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				if (results != null && results.count > 0) {
					resultList = (List<String>) results.values;
					notifyDataSetChanged();
				} else {
					// With no matches, resultList keeps its old contents, but the list view is
					// told the data is invalid.
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	// Queries starting with "h"/"H" search the Hebrew Strong's numbers, others the Greek ones
	private List<String> findBooks(final String searchQuery) {
		final List<String> list = new ArrayList<String>();

		// The worker thread is joined right away, so findBooks still blocks its caller and returns
		// only after the thread ends. An exception inside run skips the final addAll and leaves
		// list empty.
		Thread td = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<String> tmpList = null;
					list.clear();
					boolean isHerbrewNo = false;

					if (searchQuery.startsWith("h")
							|| searchQuery.startsWith("H")) {
						tmpList = herbrewStrongNumbersList;
						isHerbrewNo = true;
					} else {
						tmpList = greekStrongNumbersList;
					}

					List<String> mlist = new ArrayList<String>();
					if (isHerbrewNo) {

						for (String bookName : tmpList) {
							// Example: query "H12" keeps entries beginning with "H12" or "h12",
							// and matching is otherwise case-sensitive.
							if (bookName.startsWith(searchQuery.trim())
									|| bookName
											.startsWith(
													searchQuery.toLowerCase().trim())) {
								mlist.add(bookName);


							}
						}
					} else {
						for (String bookName : tmpList) {
							if (bookName.startsWith(searchQuery.trim())
									|| bookName
											.startsWith(
													searchQuery.toLowerCase().trim())) {
								mlist.add(bookName);

							}
						}
					}

					list.addAll(mlist);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		td.start();
		try {
			td.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
