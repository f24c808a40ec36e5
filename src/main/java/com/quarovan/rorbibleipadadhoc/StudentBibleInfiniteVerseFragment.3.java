package com.quarovan.rorbibleipadadhoc;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.Pagination;
import java.util.ArrayList;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, OnGlobalLayoutListener, OnClickListener, ChapterListener {
	private LinearLayout currentBibleView;
	private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
	private int viewIdLeft=1;
	private String bid, cid, id;
	private RelativeLayout rightLayout_Relative, leftLayout_Relative;
	public boolean showBook=true, showChapter=true;
	public boolean addToHistory = true;
	private boolean addFromBottom = false;
	private HomeActivity homeActivity;
	private int currentPos;
	public String leftText = "";
	public ChapterData nextVerseData;
	private boolean isUpdate = false;
	private String next_bid;
	private String next_cid;
	private String next_id;

	private void addFromBottom(boolean paintFirstVerse) {
		BibleReaderFragment currentFragment;
		int start;
		int end;
		double heightRatio;
		double numberOfLines;
		String lineNumberStr;
		int firstVisibleLineNo;
		int lastVisibleLineNo;
		int index;
		ArrayList<String> verseParams;
		int totalVerseCount;
		
		ChapterData data = null;
		// beginning of a verse that did not fit; it is shown in the view added at the bottom
		String nextVerseText = "";
		String remaingText = "";
		if(leftLayout_Relative.getChildCount() == 0){
			int rightCount = rightLayout_Relative.getChildCount();
			View lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
			String tag = (String) lastAddedView.getTag();
			if(tag.equalsIgnoreCase("VERSE")){
				try {
					TextView view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
					String currentVerse = view.getText().toString().trim();
					ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
					if(cData.dataType == 3){
						currentVerse = cData.data;
					}
					String text = "";
					start = view.getLayout().getLineStart(0);

					heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
					
					lineNumberStr = String.valueOf(heightRatio);
					lineNumberStr = lineNumberStr.substring(lineNumberStr.indexOf(".")+1);
					
					numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
					
					firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
					lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
					
					end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
					text = view.getText().toString().substring(start, end);
					
					if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
						text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
						text.trim();
					}
					view.setText(text);
					if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
						// the verse does not fit: keep its end here and move its beginning to a new view
						paintFirstVerse = false;
						if(leftLayout_Relative.getChildCount() == 0){
							int textLength = text.trim().length();
							int currentVerseLength = currentVerse.trim().length();
							int diff = currentVerseLength - textLength;
							text = currentVerse.substring(diff);
							try {
								nextVerseText = currentVerse.substring(0, diff);
							} catch (Exception e) {}
						}
					}
					setSpannableBibleText(view, chapterDataList.get(viewIdLeft-1), text);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(paintFirstVerse){
			viewIdLeft++;
			BibleReaderFragment ff=null;
			if(viewIdLeft-1 >= chapterDataList.size()){
				try {
					if(homeActivity.isFirstVerse(bid, cid, id)){
						ff = ((BibleReaderFragment)homeActivity.getCurrentFragment());
						ff.setFirstPage();
						return;
					}
					View lastAddedView;
					if(leftLayout_Relative.getChildCount() == 0){	
						int rightCount = rightLayout_Relative.getChildCount();
						lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
					}else{
						lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-1);
					}
					String tag = (String) lastAddedView.getTag();
					if(!tag.equalsIgnoreCase("VERSE")){
						if(leftLayout_Relative.getChildCount() == 0){	
							int rightCount = rightLayout_Relative.getChildCount();
							lastAddedView = rightLayout_Relative.getChildAt(rightCount-2);
						}else{
							lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-2);
						}
						tag = (String) lastAddedView.getTag();
					}
					if(tag.equalsIgnoreCase("VERSE")){
						try {
						    TextView	view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
							String currentVerse = view.getText().toString().trim();
							data = chapterDataList.get(0);

							ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
							String text = "";
							if(cData.dataType == 3){
								currentVerse = chapterDataList.get(lastAddedView.getId()-1).data;
								data = chapterDataList.get(lastAddedView.getId()-1);
							}
							start = view.getLayout().getLineStart(0);
							
							heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
							
							lineNumberStr = String.valueOf(heightRatio);
							
							numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
							
							firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
							lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
							
							end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
							text = view.getText().toString().substring(start, end);
							
							if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
								text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
								text.trim();
							}
							view.setText(text);
							if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
								// ADJUST COLOR AND OTHERS AS IT WAS CUT AWAY BEFORE
								int textLength = text.trim().length();
								int currentVerseLength = currentVerse.trim().length();
								int diff = currentVerseLength - textLength;
								text = currentVerse.substring(diff);
								remaingText = currentVerse.substring(text.length() > currentVerse.length() ? currentVerse.length() : text.length());
								nextVerseData = data;
								try {
									leftText = currentVerse.substring(0, diff);
								} catch (Exception e) {}
							}
							setSpannableBibleText(view, data, text);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
					
					String bid1 = data.bid;
					String cid1 = data.cid;
					String id1 = data.verseId;
					index = currentPos;
					if(index == 0) index = currentFragment.pages.length;
					if(currentFragment.parserDataArrayList.get(index-1) == null){
						verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
						currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
					}
					updateTitleText();
					
					ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
					 if(obj.dataType == 4){// skip back over entries of type 4 to find the correct book
						 for(int i=viewIdLeft-1-1; i>0; i--){
							 obj = chapterDataList.get(i);
							 if(obj.dataType != 4)
								 break;
						 }
					 }
                    	
					if(obj.dataType == 2){
						showBook = false;
						obj.cid = "1";
						obj.verseId = "0";
					}else if(obj.dataType == 1){
						showChapter = false;
						obj.verseId = "0";
					}

					next_bid = obj.bid;
					next_cid = obj.cid;
					next_id = obj.verseId;
					
					totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
					int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
					if(totalVerseCount-verseNo > 0){
						next_id = String.valueOf(verseNo+1);
					}else{
						int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
						
						int chapterNo = Integer.parseInt(next_cid);
						if(totalChapterCount-chapterNo > 0){
							next_cid = String.valueOf(chapterNo+1);
							next_id = "1";
						}else{
							next_bid = homeActivity.getNextBookOfMainBible(next_bid);
							next_cid = "1";
							next_id = "1";
						}
					}
					
					index = currentPos+1;		
					if(isUpdate){
						if(currentFragment.parserDataArrayList.get(index) != null){
							currentFragment.parserDataArrayList.remove(index);
						}
					}
					
					if(nextVerseData != null)
						sendInspaArticleData();
					currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
					isUpdate = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(leftLayout_Relative.getChildCount() > 0){
					ChapterData cData = chapterDataList.get(viewIdLeft-1);
					if(cData.dataType == 2){
						try {
							String bid1 = chapterDataList.get(viewIdLeft-3).bid;
							String cid1 = chapterDataList.get(viewIdLeft-3).cid;
							String id1 = chapterDataList.get(viewIdLeft-3).verseId;
							
							currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
							index = currentPos;
							if(index == 0) index = currentFragment.pages.length;
							if(currentFragment.parserDataArrayList.get(index-1) == null){
								verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
								currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
							}
							updateTitleText();
							
							ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
	                        	
							if(obj.dataType == 2){
								showBook = false;
								obj.cid = "1";
								obj.verseId = "0";
							}else if(obj.dataType == 1){
								showChapter = false;
								obj.verseId = "0";
							}

							next_bid = obj.bid;
							next_cid = obj.cid;
							next_id = obj.verseId;
							
							totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
							
							int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
							if(totalVerseCount-verseNo > 0){
								next_id = String.valueOf(verseNo+1);
							}else{
								int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
								
								int chapterNo = Integer.parseInt(next_cid);
								if(totalChapterCount-chapterNo > 0){
									next_cid = String.valueOf(chapterNo+1);
									next_id = "1";
								}else{
									next_bid = homeActivity.getNextBookOfMainBible(next_bid);
									next_cid = "1";
									next_id = "1";
								}
							}
							
							index = currentPos+1;		
							if(isUpdate){
								if(currentFragment.parserDataArrayList.get(index) != null){
									currentFragment.parserDataArrayList.remove(index);
								}
							}
							
							if(nextVerseData != null)
								sendInspaArticleData();
							currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
							isUpdate = false;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						addBibleVerses(viewIdLeft);
						cData = chapterDataList.get(viewIdLeft-1);
						if(cData.dataType == 3){
							TextView view = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
							setSpannableBibleText(view, cData, view.getText().toString());
						}
						leftLayout_Relative.addView(currentBibleView);
					}
				}else{
					addBibleVerses(viewIdLeft);
					rightLayout_Relative.addView(currentBibleView);
				}
			}
		}else {
			if(leftLayout_Relative.getChildCount() == 0){	
				int rightCount = rightLayout_Relative.getChildCount();
				View lastAddedView = rightLayout_Relative.getChildAt(rightCount-1);
				String tag = (String) lastAddedView.getTag();
				switch (tag) {
				case "VERSE":
					addBibleVerses(viewIdLeft);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					currentBibleView.setLayoutParams(params);
					
					leftLayout_Relative.addView(currentBibleView);
					
					TextView view = (TextView) currentBibleView.findViewById(R.id.txt_bible_text);
					view.setText(nextVerseText);
					setSpannableBibleText(view, chapterDataList.get(viewIdLeft-1), nextVerseText);
					break;

				default:
					rightLayout_Relative.removeViewAt(rightCount-1);
					addBibleVerses(viewIdLeft);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					currentBibleView.setLayoutParams(params1);
					
					leftLayout_Relative.addView(currentBibleView);
					break;
				}
			}else{

				try {
					View lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-2);
					String tag2 = (String) lastAddedView.getTag();
					if(!tag2.equalsIgnoreCase("VERSE")){
						lastAddedView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount()-3);
						tag2 = (String) lastAddedView.getTag();
					}
					if(tag2.equalsIgnoreCase("VERSE")){
						try {
						    TextView	view = (TextView) lastAddedView.findViewById(R.id.txt_bible_text);
							String currentVerse = view.getText().toString().trim();
							data = chapterDataList.get(viewIdLeft-1);
							
							ChapterData cData = chapterDataList.get(lastAddedView.getId()-1);
							String text = "";
							if(cData.dataType == 3){
								currentVerse = chapterDataList.get(lastAddedView.getId()-1).data;
								data = chapterDataList.get(lastAddedView.getId()-1);
							}
							start = view.getLayout().getLineStart(0);

							heightRatio = Double.parseDouble(String.valueOf(view.getHeight()))/Double.parseDouble(String.valueOf(view.getLineHeight()));
							
							lineNumberStr = String.valueOf(heightRatio);
							lineNumberStr = lineNumberStr.substring(lineNumberStr.indexOf(".")+1);
							
							numberOfLines = CommonUtils.getNumberOfLinesDisplayed(heightRatio, view.getLayout().getLineCount());
							
							firstVisibleLineNo = view.getLayout().getLineForVertical(view.getScrollY());
							lastVisibleLineNo = view.getLayout().getLineForVertical(view.getHeight()+view.getScrollY());
							
							end = view.getLayout().getLineEnd((CommonUtils.getNumberOfLinesDisplayedInt(lastVisibleLineNo, view.getLayout().getLineCount())));
							text = view.getText().toString().substring(start, end);
							
							if(!TextUtils.isEmpty(text) && !text.trim().equalsIgnoreCase(currentVerse.trim())){
								text = new Pagination(currentVerse, view.getWidth() , view.getHeight(), view.getPaint(), view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding()).getText();
								text.trim();
							}
							view.setText(text);
							if(!text.trim().equalsIgnoreCase(currentVerse.trim())){
								// ADJUST COLOR AND OTHERS AS IT WAS CUT AWAY BEFORE
								int textLength = text.trim().length();
								int currentVerseLength = currentVerse.trim().length();
								int diff = currentVerseLength - textLength;
								text = currentVerse.substring(diff);
								remaingText = currentVerse.substring(text.length() > currentVerse.length() ? currentVerse.length() : text.length());
								nextVerseData = data;
								try {
									leftText = currentVerse.substring(0, diff);
								} catch (Exception e) {}
							}
							setSpannableBibleText(view, data, text);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					leftLayout_Relative.removeViewAt(leftLayout_Relative.getChildCount()-1);
					
					currentFragment = ((BibleReaderFragment)homeActivity.getCurrentFragment());
					String bid1 = data.bid;
					String cid1 = data.cid;
					String id1 = data.verseId;
					index = currentPos;
					if(index == 0) index = currentFragment.pages.length;
					if(currentFragment.parserDataArrayList.get(index-1) == null){
						verseParams = homeActivity.getPreviousVerseDetailsMainBible(bid1, cid1, id1);
						currentFragment.setData(index-1, null, null, verseParams.get(0), verseParams.get(1), verseParams.get(2), showBook, showChapter, bid1, cid1, id1, false, true, null);
					}
					updateTitleText();

					ChapterData obj = chapterDataList.get(viewIdLeft-1-1);
					 if(obj.dataType == 4){// skip back over entries of type 4 to find the correct book
						 for(int i=viewIdLeft-1-1; i>0; i--){
							 obj = chapterDataList.get(i);
							 if(obj.dataType != 4)
								 break;
						 }
					 }
                     	
                     	if(obj.dataType == 2){
                     		showBook = false;
                     		obj.cid = "1";
							obj.verseId = "0";
                     	}else if(obj.dataType == 1){
                     		showChapter = false;
                     		obj.verseId = "0";
                     	}

                     	next_bid = obj.bid;
                     	next_cid = obj.cid;
                     	next_id = obj.verseId;
                     	
                    	totalVerseCount = homeActivity.getVerseCountOfMainBible(next_bid, next_cid);
						int verseNo = next_id!=null ? Integer.parseInt(next_id) : 0;
						if(totalVerseCount-verseNo > 0){
							next_id = String.valueOf(verseNo+1);
						}else{
							int totalChapterCount = homeActivity.getChaptersCountOfMainBible(next_bid);
							
							int chapterNo = Integer.parseInt(next_cid);
							if(totalChapterCount-chapterNo > 0){
								next_cid = String.valueOf(chapterNo+1);
								next_id = "1";
							}else{
								next_bid = homeActivity.getNextBookOfMainBible(next_bid);
								next_cid = "1";
								next_id = "1";
							}
						}
                     	
						
						index = currentPos+1;		
						if(isUpdate){
							if(currentFragment.parserDataArrayList.get(index) != null){
								currentFragment.parserDataArrayList.remove(index);
							}
						}
						
						if(nextVerseData != null)
							sendInspaArticleData();
						currentFragment.setData(index, leftText, nextVerseData, next_bid, next_cid, next_id, showBook, showChapter, bid, cid, id, addToHistory, addFromBottom, null);
						isUpdate = false;
				} catch (Exception e) {
				}
			}
		}
	}
}
