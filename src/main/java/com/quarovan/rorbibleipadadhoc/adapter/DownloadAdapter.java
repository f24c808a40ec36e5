package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.DownloadStatusEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.ViewHolderPattern;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the products being downloaded: the book, its progress and whether its download is paused.
 */
public class DownloadAdapter extends BaseAdapter {

    private Context context;

    private DownloadStatusDBHelper downloadStatusDBHelper;

    private List<BookEntity> downloadItems = new ArrayList<>();

    public DownloadAdapter(Context context, List<BookEntity> bookItems) {
        this.context = context;
        downloadStatusDBHelper = new DownloadStatusDBHelper(context);
        downloadItems = getDownloadingBooks(bookItems);
    }

    /** Only the books that have a download which has not completed. */
    private List<BookEntity> getDownloadingBooks(List<BookEntity> bookItems) {
        List<BookEntity> books = new ArrayList<>();
        for (BookEntity bookEntity : bookItems) {
            if (getDownloadStatus(bookEntity) != null && CommonUtils.getDownloadProgress(bookEntity.ProductSKU, context) != 100) {
                books.add(bookEntity);
            }
        }
        return books;
    }

    private DownloadStatusEntity getDownloadStatus(BookEntity bookEntity) {
        List<DownloadStatusEntity> statusList = downloadStatusDBHelper.read(null, "product_sku = \"" + bookEntity.ProductSKU + "\"", null, null);
        return statusList.isEmpty() ? null : statusList.get(0);
    }

    @Override
    public int getCount() {
        return downloadItems.size();
    }

    @Override
    public BookEntity getItem(int position) {
        return downloadItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_download, null, false);
        }
        ImageView img_book = ViewHolderPattern.getView(convertView, R.id.img_book);
        TextView txt_book_title = ViewHolderPattern.getView(convertView, R.id.txt_book_title);
        ProgressBar progressBar = ViewHolderPattern.getView(convertView, R.id.progressBar);
        TextView txt_progress = ViewHolderPattern.getView(convertView, R.id.txt_progress);

        BookEntity bookEntity = getItem(i);
        if (TextUtils.isEmpty(bookEntity.PhotoUrl)) {
            Picasso.with(context).load(R.drawable.myshelf_offline).into(img_book);
        } else {
            Picasso.with(context).load(bookEntity.PhotoUrl).error(R.drawable.myshelf_offline).into(img_book);
        }
        txt_book_title.setText(bookEntity.Title);

        int progress = CommonUtils.getDownloadProgress(bookEntity.ProductSKU, context);
        progressBar.setProgress(progress);
        DownloadStatusEntity downloadStatusEntity = getDownloadStatus(bookEntity);
        if (downloadStatusEntity != null && "Pause".equalsIgnoreCase(downloadStatusEntity.downloadStatus)) {
            txt_progress.setText(context.getString(R.string.download_paused, progress));
        } else {
            txt_progress.setText(context.getString(R.string.download_progress, progress));
        }
        return convertView;
    }

    public void updateAdapter(List<BookEntity> bookItems) {
        downloadItems = getDownloadingBooks(bookItems);
        notifyDataSetChanged();
    }
}
