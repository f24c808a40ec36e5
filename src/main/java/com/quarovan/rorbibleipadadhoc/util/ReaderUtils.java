package com.quarovan.rorbibleipadadhoc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.model.BibleSubMenuPOJO;
import com.quarovan.rorbibleipadadhoc.model.BookItem;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReaderUtils {

    /** Folder of a downloaded bible/book: the files dir plus the file name of its package URL. */
    public static String getBibleMainFolderPath(Context context, BookEntity bookEntity) {
        return CommonUtils.getRORBibleFilesDir(context).getAbsolutePath() + "/" + CommonUtils.getFilenameFromURL(bookEntity.PDFUrl);
    }

    /** Same, for the book with the given title. */
    public static String getBibleMainFolderPath(Context context, BookDBHelper bookDBHelper, String bookTitle) {
        BookEntity bookEntity = bookDBHelper.read(null, "Title = \"" + bookTitle + "\"", null, null).get(0);
        return getBibleMainFolderPath(context, bookEntity);
    }

    /** Sub-menu items of a bible folder; empty when the folder has no sub-menu (e.g. PDF books). */
    public static ArrayList<BookItem> getSubMenuList(Context context, String bibleFolderPath) {
        ArrayList<BookItem> bookItems = new ArrayList<>();
        List<BibleSubMenuPOJO> subMenus;
        try {
            String text = CommonUtils.readFile(new File(CommonUtils.getRORBibleSubMenu(bibleFolderPath)));
            String items = new JSONObject(text).getJSONArray("BibleSubmenuItems").toString();
            subMenus = new Gson().fromJson(items, new TypeToken<List<BibleSubMenuPOJO>>() {
            }.getType());
        } catch (Exception e) {
            return bookItems;
        }
        for (BibleSubMenuPOJO item : subMenus) {
            item.ItemSubMenuImagePath = CommonUtils.getRORBibleGeneralImagesPath(bibleFolderPath) + "/" + item.ItemSubMenuImage;
            BookItem bookItem = new BookItem(item.ItemSubMenuImagePath, bibleFolderPath, item.ItemDisplayName, item.ItemKey);
            bookItem.tourImages = item.TourImages;
            bookItems.add(bookItem);
        }
        return bookItems;
    }
}
