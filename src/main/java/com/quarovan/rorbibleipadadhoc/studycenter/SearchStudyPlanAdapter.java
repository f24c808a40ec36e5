/*
 * Adapter that renders the titles of a list of StudyPlannersResponse items and reports taps
 * through its OnClickListener. It keeps its own list, shared by reference with the caller, and
 * overrides getCount and getItem to read that list, because the superclass is built without items.
 * setData swaps the list's contents. The Filter from getFilter does no matching of its own: it
 * returns the current list as its result and triggers a redraw, so whatever setData last stored is
 * what appears.
 */
package com.quarovan.rorbibleipadadhoc.studycenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse;

import java.util.ArrayList;

public class SearchStudyPlanAdapter extends ArrayAdapter<StudyPlannersResponse> implements Filterable {
    private int resourceId = 0;
    ArrayList<StudyPlannersResponse> newList;
    ArrayList<StudyPlannersResponse> studyPlannersResponseArrayList;
    public OnClickListener onClickListener;

    public SearchStudyPlanAdapter(@NonNull Context context, int resource, ArrayList<StudyPlannersResponse> studyPlannersResponseArrayList, OnClickListener listener) {
        // No item list is passed to ArrayAdapter, so its internal storage stays empty; every count
        // and lookup has to go through studyPlannersResponseArrayList.
        super(context, resource);
        this.resourceId = resource;
        newList = new ArrayList<>();
        // Kept by reference, not copied, so the clear and refill in setData also change the
        // caller's list.
        this.studyPlannersResponseArrayList = studyPlannersResponseArrayList;
        this.onClickListener = listener;
    }

    public void setData(ArrayList<StudyPlannersResponse> newLists) {
        // clear runs before addAll, so newLists must be a different object from the adapter's
        // list; passing the same list leaves it empty. setData sends no notification itself; the
        // rows refresh through the filter's publishResults or another notify call.
        studyPlannersResponseArrayList.clear();
        studyPlannersResponseArrayList.addAll(newLists);
        newList = newLists;
        Log.e("VVVv166", studyPlannersResponseArrayList.size() + "---");
    }


    //ViewHolder pattern
    class ViewHolder {
        TextView planName;
        LinearLayout root;
    }

    @Override
    public int getCount() {
        return studyPlannersResponseArrayList.size();
    }

    @Nullable
    @Override
    public StudyPlannersResponse getItem(int position) {
        return studyPlannersResponseArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData reorders or replaces the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudyPlannersResponse currentItem = studyPlannersResponseArrayList.get(position);
        Log.e("VVVv77", studyPlannersResponseArrayList.size() + "-----");
        // If inflation throws, the catch leaves v as convertView, which may be null; otherwise v
        // is replaced by a freshly inflated row.
        View v = convertView;

        try {
            // A fresh row is inflated for every position
            ViewHolder currentElementRow = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(resourceId, parent, false);
            currentElementRow.root = v.findViewById(R.id.root);
            currentElementRow.planName = v.findViewById(R.id.name);
            // The lambda captures currentItem, so a tap on this row's root reports the plan bound
            // to this position.
            currentElementRow.root.setOnClickListener(view -> {
                onClickListener.itemClicked(currentItem);
            });
            currentElementRow.planName.setText(currentItem.getTitle());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    @NonNull
    @Override
    public Filter getFilter() {

        return new Filter() {
            // Runs on the Filter's worker thread and does no matching. Whenever the constraint is
            // non-null, the result is the whole current list with its size: a list of 3 plans
            // gives count 3 for any typed text.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.e("VVVv1", constraint.toString() + "---");
                Log.e("VVVv231", studyPlannersResponseArrayList.size() + "--SS--");
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    filterResults.values = studyPlannersResponseArrayList;
                    filterResults.count = studyPlannersResponseArrayList.size();
                }
                Log.e("VVVv3", filterResults.count + "----");
                return filterResults;
            }

            // Runs on the UI thread. A positive count redraws the rows; a count of 0, as from an
            // empty list, marks the data invalid instead.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults resultValue) {
                Log.e("VVVv", "searching");
                if (resultValue != null && resultValue.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Implemented by the host to receive the plan behind a tapped row.
     */
    public interface OnClickListener {
        void itemClicked(StudyPlannersResponse studyPlannersResponse);
    }
}
