/*
 * Supplies book suggestions to a filterable dropdown by searching book titles in the database. The
 * Filter's performFiltering runs off the UI thread and calls findBooks, which reads matching
 * BookEntity rows through BookDBHelper. publishResults then swaps in the new list on the UI thread
 * and notifies observers. getCount, getItem and getView all read that one resultList, so the
 * dropdown shows whatever the last non-empty search returned.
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
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;

import java.util.ArrayList;
import java.util.List;

public class BookAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * Replaced as a whole by publishResults. It starts empty, so there are no rows until a search
     * finds a match.
     */
    private List<BookEntity> resultList = new ArrayList<>();
    private BookDBHelper bookDBHelper;

    public BookAutoCompleteAdapter(Context context) {
        super();
        mContext = context;
        bookDBHelper = new BookDBHelper(mContext);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public BookEntity getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates the two-line row only when it is null.
        // Only text1 is filled, with the book title.
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }
        TextView txtBookName = (TextView) v.findViewById(R.id.text1);
        txtBookName.setText(getItem(position).Title);
        return v;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0 and values null, which publishResults treats
                // as no match.
                if (constraint != null) {
                    List<BookEntity> books = findBooks(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = books;
                    filterResults.count = books.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches, resultList is not cleared and notifyDataSetInvalidated is sent
                // instead, so getCount still reports the previous results.
                if (results != null && results.count > 0) {
                    resultList = (List<BookEntity>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Returns a search result for the given book name.
     */
    private List<BookEntity> findBooks(final String searchQuery) {
        final List<BookEntity> list = new ArrayList<BookEntity>();
        // The query runs on a new thread, but join blocks the caller until it ends, so the list
        // returned is the finished result. An exception in the query leaves the list empty.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String selection;
                    // Escape single quotes so the query text stays inside the SQL literal
                    String str = "'%" + searchQuery.replace("'", "''") + "%'";
                    // For the input Lord's, the escaping gives '%Lord''s%'. The selection then
                    // reads Title LIKE '%Lord''s%', which matches the text anywhere in the title.
                    selection = "Title LIKE " + str;
                    list.clear();
                    // Copies the rows into the final list shared with the outer method, which
                    // returns it after join.
                    list.addAll(new ArrayList<BookEntity>(bookDBHelper.read(null, selection, null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return list;
    }
}
