package com.quarovan.rorbibleipadadhoc.note;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.Category;

import java.util.List;

/** Rows of the category drop-down of the note screen: one category name each. */
public class CustomSpinnerAdapter extends BaseAdapter {

    private Activity activity;
    private List<Category> categories;

    public CustomSpinnerAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.custom_spinner_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinnerItemText)).setText(getItem(position).category);
        return convertView;
    }
}
