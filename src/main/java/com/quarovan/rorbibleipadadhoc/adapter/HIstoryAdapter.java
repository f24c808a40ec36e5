package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.HistoryEntity;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reading history and of the search history: the title (with the short title of its bible) and the date.
 */
public class HIstoryAdapter extends BaseAdapter {

	private Context context;

	private List<HistoryEntity> historyItems = new ArrayList<HistoryEntity>();

	public HIstoryAdapter(Context context, List<HistoryEntity> historyItems) {
		this.historyItems = new ArrayList<HistoryEntity>(historyItems);
		this.context = context;
	}

	@Override
	public int getCount() {
		return historyItems.size();
	}

	@Override
	public HistoryEntity getItem(int position) {
		return historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_history, null, false);
		}

		TextView txt_history_title = ViewHolderPattern.getView(convertView, R.id.txt_history_title);
		TextView txt_history_date = ViewHolderPattern.getView(convertView, R.id.txt_history_date);

		txt_history_title.setText(Html.fromHtml(CommonUtils.getShortTitle(context,
				getItem(i).iBookId, getItem(i).HistoryTitle, true)), TextView.BufferType.SPANNABLE);
		txt_history_date.setText(getItem(i).HistoryDate);

		return convertView;
	}

	public void updateAdapter(List<HistoryEntity> historyItems) {
		this.historyItems = new ArrayList<HistoryEntity>(historyItems);
		notifyDataSetChanged();
	}
}
