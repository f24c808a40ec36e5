package com.quarovan.rorbibleipadadhoc;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.HighlightEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

public class StudentBibleInfiniteVerseFragment extends Fragment implements
		UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener,
		View.OnClickListener, ChapterListener {

	private String text;
	private String bid;
	private String cid;
	private BookEntity bookEntity;
	private HomeActivity homeActivity;
	private String emptyString = "DDDDD";
	private HighlightDBHelper highlightDBHelper;
	private boolean isNightMode;

	private void setSpannableBibleText(final TextView verseTextView,
			final ChapterData chapterData, String bible) {
		// set the font size
		CommonUtils.setFontSize(verseTextView,
				CommonUtils.getBibleInternalSettingsFontSize(
						bookEntity.ProductId, homeActivity));

		// current text of the verse
		Spanned verse = null;

		try {
			verse = (Spanned) verseTextView.getText();
		} catch (Exception e) {

		}

		SpannableString spannableBible = null;

		try {
			spannableBible = verse == null ? new SpannableString(verseTextView
					.getText().toString()) : new SpannableString(verse);
		} catch (Exception e) {
		}

		// add the reference links
		spannableBible = updateRefernces(chapterData, bible, spannableBible,
				verseTextView);
		verseTextView.setText(spannableBible, TextView.BufferType.SPANNABLE);
		verseTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// find the end of the leading verse number
		int verseNumber = -1;

		try {
			String temp = verseTextView.getText().toString();
			int index = temp.indexOf(" ");
			String vno = temp.substring(0, index);
			verseNumber = index;
			Integer.parseInt(vno.trim());
		} catch (Exception e) {
			verseNumber = -1;
		}

		Spannable span = (Spannable) verseTextView.getText();
		if (verseNumber >= 0) {

			ForegroundColorSpan foregroundColorSpan = setVerseNumberProperties();

			if (foregroundColorSpan == null) {
				foregroundColorSpan = new ForegroundColorSpan(getResources()
						.getColor(R.color.versenumber_color));
			}

			span.setSpan(
					isNightMode ? new ForegroundColorSpan(Color.WHITE)
							: foregroundColorSpan, 0, verseNumber,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan style = new StyleSpan(Typeface.BOLD);
			span.setSpan(style, 0, verseNumber,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// get the size of the verse number
			int sizeOfVerseNumber = homeActivity.bibleLayoutPOJO
					.getVerseNumberSize();

			if (sizeOfVerseNumber > 0) {
				SpannableString spannableString = new SpannableString(span);
				spannableString = CommonUtils.setFontSize(spannableString, 0,
						verseNumber, sizeOfVerseNumber);
				span = spannableString;
			}
		}

		try {

			if (isNightMode) {
				verseTextView.setText(new SpannableString(span));
				verseTextView.append("\n");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		String currentVerseID = bid + " " + cid + ":" + chapterData.verseId;

		String where = "HighlightsTitle=\"" + currentVerseID
				+ "\" AND iBookId = \"" + homeActivity.getSelectedBibleID()
				+ "\"";

		// highlights stored for this verse
		List<HighlightEntity> currentLst = highlightDBHelper.read(null, where,
				null, null);

		if (currentLst != null && !currentLst.isEmpty()) {

			for (HighlightEntity entity : currentLst) {

				// length of the verse text
				int len = verseTextView.getText().toString().trim().length();

				// get the color
				int highlightColor = Color.YELLOW;

				try {
					highlightColor = Integer.parseInt(entity.FontColor);
				} catch (Exception ex) {

				}

				span.setSpan(new BackgroundColorSpan(highlightColor), 0, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		verseTextView.setText(new SpannableString(span));
		verseTextView.append("\n");

	}

	private SpannableString setAnnotationImageSpan(String updatedRef,
			SpannableString updateString, TextView verseText,
			final ChapterData chapterData) {

		if(!updatedRef.trim().endsWith("D")){
			return updateString;
		}
		
		try {
			// mark the trailing delimiter characters with clickable
			// annotation icons
	
			boolean isNonTypeString = updateString
					.subSequence(updateString.length() - 1,
							updateString.length()).toString().trim()
					.equalsIgnoreCase("");

			int nonTypeSpace = isNonTypeString ? 1 : 0;
	
			int height = verseText.getLineHeight();
			int width = verseText.getLineHeight();
	
			int index = updateString.length() - 1 - 4 - nonTypeSpace;
	
			int index1 = updateString.length() - 1 - 3 - nonTypeSpace;
	
			int index2 = updateString.length() - 3 - nonTypeSpace;
	
			int index3 = updateString.length() - 2 - nonTypeSpace;
	
			int index4 = updateString.length() - 1 - nonTypeSpace;
	
			String first = "";
			String second = "";
			String third = "";
			String fourth = "";
			String fifth = "";
	
			String firstDelimiterChar = "D";
			if (index < 0) {
				first = "";
			} else {
				int total =  updateString.length();
				if (index+1 > total) {
					first = "";
				} else {
					first = updateString.subSequence(index, index+1).toString();
				}
			}
	
			// second
			if (index1 < 0) {
				second = "";
			} else {
				int total =  updateString.length();
				if (index1+1 > total) {
					second = "";
				} else {
					second = updateString.subSequence(index1, index1+1).toString();
				}
			}
	
			// third
			if (index2 < 0) {
				third = "";
			} else {
				int total =  updateString.length();
				if (index2+1 > total) {
					third = "";
				} else {
					third = updateString.subSequence(index2, index2+1).toString();
				}
			}
	
			// fourth
			if (index3 < 0) {
				fourth = "";
			} else {
				int total =  updateString.length();
				if (index3+1 > total) {
					fourth = "";
				} else {
					fourth = updateString.subSequence(index3, index3+1).toString();
				}
			}
	
			// five
			if (index4 < 0) {
				fifth = "";
			} else {
				int total = updateString.length();
				if (index4+1 > total) {
					fifth = "";
				} else {
					fifth = updateString.subSequence(index4, index4+1).toString();
				}
			}
	
			List<Integer> iconList = new ArrayList<Integer>();
	
			String wherePopUp = null;
	
			try {
				wherePopUp = "vBook = \""
						+ chapterData.bid
						+ "\" AND "
						+ "vChapter" + " = \""
						+ chapterData.cid
						+ "\" AND "
						+ "vVerseId" + " = "
						+ "\"" + chapterData.verseId + "\"";
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			if (wherePopUp != null) {
				List<?> istAnnotationsEntities = new AnnotationsDBHelper(
						homeActivity).read(null, wherePopUp, null, null);
				AnnotationsEntity annotationsEntity = (AnnotationsEntity) istAnnotationsEntities
						.get(0);
	
				if (annotationsEntity.hasCommentarty()) {
					iconList.add(R.drawable.commentary_student);
				}
	
				if (annotationsEntity.hasRendering()) {
					iconList.add(R.drawable.rendering_student);
				}
	
				if (annotationsEntity.hasObservation()) {
					iconList.add(R.drawable.observation_student);
				}
	
				if (annotationsEntity.hasVideo()) {
					iconList.add(R.drawable.video_student);
				}
	
				if (annotationsEntity.hasPicture()) {
					iconList.add(R.drawable.pic_student);
				}
			}
	
			if(first.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index, index + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(second.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index1, index1 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index1, index1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(third.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index2, index2 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index2, index2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(fourth.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index3, index3 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index3, index3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
			if(fifth.equalsIgnoreCase(firstDelimiterChar)){
				if(!iconList.isEmpty()){
					Drawable commentaryIcon = homeActivity.getResources().getDrawable(
							iconList.get(0));
					commentaryIcon.setBounds(5, 5, height, width);
					ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
							ImageSpan.ALIGN_BASELINE);
					updateString.setSpan(commentaryIconSpan, index4, index4 + 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					updateString.setSpan(new ClickableSpan() {
	
						@Override
						public void onClick(View widget) {
	
							showAnnotationPopupWindow(
									(View) widget.getParent(),
									homeActivity.touchX, homeActivity.touchY,
									chapterData);
	
						}
	
						@Override
						public void updateDrawState(TextPaint ds) {// override updateDrawState
							super.updateDrawState(ds);
							ds.setUnderlineText(false); // set to false to remove underline
						}
					}, index4, index4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					iconList.remove(0);
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateString;
	}

	private void addImageSpan(TextView textView, final ChapterData chapterData) {

		try {

			String text = textView.getText().toString().trim();

			if (TextUtils.isEmpty(text))
				return;

			if (!text.endsWith(emptyString)) {
				textView.append(emptyString);
			}

			// get the height
			int height = textView.getLineHeight();
			int width = textView.getLineHeight();

			Spannable span = (Spannable) textView.getText();

			// put clickable annotation icons on the trailing delimiter
			// characters

			SpannableString spannableText = new SpannableString(span);
			boolean ifnterSpace = textView.getText().toString().endsWith("\n");

			int s = 0;

			if (ifnterSpace) {
				s = 1;
			}

			int index = spannableText.length() - 1 - 4 - s;

			int index1 = spannableText.length() - 1 - 3 - s;

			int index2 = spannableText.length() - 3 - s;

			int index3 = spannableText.length() - 2 - s;

			int index4 = spannableText.length() - 1 - s;

			Drawable commentaryIcon = homeActivity.getResources().getDrawable(
					R.drawable.commentary_student);
			commentaryIcon.setBounds(5, 5, height, width);
			ImageSpan commentaryIconSpan = new ImageSpan(commentaryIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(commentaryIconSpan, index, index + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable renderingIcon = homeActivity.getResources().getDrawable(
					R.drawable.rendering_student);
			renderingIcon.setBounds(5, 5, height, width);
			ImageSpan renderingIconSpan = new ImageSpan(renderingIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(renderingIconSpan, index1, index1 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index1, index1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable observationIcon = homeActivity.getResources().getDrawable(
					R.drawable.observation_student);
			observationIcon.setBounds(5, 5, height, width);
			ImageSpan observationIconSpan = new ImageSpan(observationIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(observationIconSpan, index2, index2 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index2, index2 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable videoIcon = homeActivity.getResources().getDrawable(
					R.drawable.video_student);
			videoIcon.setBounds(5, 5, height, width);
			ImageSpan videoIconSpan = new ImageSpan(videoIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(videoIconSpan, index3, index3 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index3, index3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable pictureIcon = homeActivity.getResources().getDrawable(
					R.drawable.picture_student);
			pictureIcon.setBounds(5, 5, height, width);
			ImageSpan pictureIconSpan = new ImageSpan(pictureIcon,
					ImageSpan.ALIGN_BASELINE);
			spannableText.setSpan(pictureIconSpan, index4, index4 + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					showAnnotationPopupWindow((View) widget.getParent(),
							homeActivity.touchX, homeActivity.touchY,
							chapterData);

				}

				@Override
				public void updateDrawState(TextPaint ds) {// override
															// updateDrawState
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // set to false to remove
												// underline
				}
			}, index4, index4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			textView.setText(spannableText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
