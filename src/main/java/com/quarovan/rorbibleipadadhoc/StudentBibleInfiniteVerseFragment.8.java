package com.quarovan.rorbibleipadadhoc;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.database.entities.AnnotationsEntity;
import com.quarovan.rorbibleipadadhoc.database.entities.BookEntity;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.model.ChapterData;
import com.quarovan.rorbibleipadadhoc.model.UpdateableFragment;
import com.quarovan.rorbibleipadadhoc.parser.ChapterListener;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.FontManager;
import com.quarovan.rorbibleipadadhoc.views.CustomTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentBibleInfiniteVerseFragment extends Fragment implements UpdateableFragment, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ChapterListener {

	private RelativeLayout leftLayout_Relative;
	private RelativeLayout rightLayout_Relative;
	private View annotationView;
	private View annotationLayout;
	private View annotationLayout_Relative;
	
	private BookEntity bookEntity;
	private boolean isNightMode;
	private ArrayList<ChapterData> chapterDataList = new ArrayList<ChapterData>();
	private HomeActivity homeActivity;
	private View leftMainLayout;
	private View leftMainLayout_Relative;
	private String id;
	private String bid;
	private String cid;
	
	
	private void setSectionHeaderProperties(TextView secHeadView) {
		
		if (homeActivity.bibleLayoutPOJO != null) {
			if (homeActivity.bibleLayoutPOJO.hasSectionHeaderTextColor())
				secHeadView.setTextColor(homeActivity.bibleLayoutPOJO.getSectionHeaderTextColor());
			
			if( isNightMode ) {
				
				secHeadView.setTextColor(Color.WHITE);
			}			
			
			homeActivity.setFontFromBibleLayout(secHeadView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getSectionHeaderFontName());

			if (homeActivity.bibleLayoutPOJO.getSectionHeaderFontSize() > 0)
				CommonUtils.setFontSize(secHeadView, homeActivity.bibleLayoutPOJO.getSectionHeaderFontSize());				
		}
	}
	
	private void setVerseProperties(TextView verTxView) {
		
		if (homeActivity.bibleLayoutPOJO != null) {
			if (homeActivity.bibleLayoutPOJO.hasVerseTextColor())
				verTxView.setTextColor(homeActivity.bibleLayoutPOJO.getVerseTextColor());
			
			if( isNightMode ) {
				
				verTxView.setTextColor(Color.WHITE);
			}
			
			String fontPath = CommonUtils.getBibleInternalSettingsFont(bookEntity.ProductId, homeActivity);
			if (!TextUtils.isEmpty(fontPath) && !fontPath.equalsIgnoreCase("Default")) {
				CommonUtils.setFontFromAssets(homeActivity, verTxView, fontPath);
			} else {
				homeActivity.setFontFromBibleLayout(verTxView, homeActivity.getSelectedBibleFilePath(), homeActivity.bibleLayoutPOJO.getVerseFontName());
			}
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(verTxView, size);
		}
	}
	
	private void setInspaTitleProperties(TextView titleTxtView) {
		
		FontManager.init(homeActivity.getAssets());
		Typeface tf = null;
		try {
			tf = FontManager.getInstance().getFont("fonts/ANTQUAB_0.ttf");
		} catch(Exception e){}
		
		if (tf != null) {
			titleTxtView.setTypeface(tf);
		}
		
		if (homeActivity.bibleLayoutPOJO != null) {
		
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(titleTxtView, size);
		}
	}
	
	
	private void setInspaAuthorProperties(TextView authorTxtView) {
		
		FontManager.init(homeActivity.getAssets());
		Typeface tf = null;
		try {
			tf = FontManager.getInstance().getFont("fonts/arial.ttf");
		} catch(Exception e){}
		
		if (tf != null) {
			authorTxtView.setTypeface(tf);
		}
		
		if (homeActivity.bibleLayoutPOJO != null) {
		
			int size = CommonUtils.getBibleInternalSettingsFontSize(bookEntity.ProductId, homeActivity);
			CommonUtils.setFontSize(authorTxtView, size);
		}
	}
	
	private ForegroundColorSpan setVerseNumberProperties() {
		ForegroundColorSpan foreColorSpan = null;
		if (homeActivity.bibleLayoutPOJO != null) {

			if (homeActivity.bibleLayoutPOJO.hasVerseNumberColor())
				foreColorSpan = new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getVerseNumberColor());
		}
		return foreColorSpan;
	}

	private ForegroundColorSpan setSuperScriptTextColor() {
		ForegroundColorSpan foreColorSpan = null;
		if (homeActivity.bibleLayoutPOJO != null) {

			if (homeActivity.bibleLayoutPOJO.hasSuperScriptFontColor())
				foreColorSpan = new ForegroundColorSpan(homeActivity.bibleLayoutPOJO.getSuperScriptFontColor());
		}
		return foreColorSpan;
	}

	private SpannableString setSuperScriptFont(String bidBookName, SpannableString spannableString, int startPos, int endPos) {

		try {
			String fontName = homeActivity.bibleLayoutPOJO.getSuperScriptFontName() + ".ttf";

			String fontsPath = CommonUtils.getRORBibleLayoutFontsPath(bidBookName);

			Typeface tf = Typeface.createFromFile(new File(fontsPath, fontName));
			CustomTypefaceSpan custTF = new CustomTypefaceSpan("", tf);

			spannableString.setSpan(custTF, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {}
		return spannableString;
	}
	
	private ChapterData getFirstIndexData() {
		ChapterData chapterData = null;
		
		if (leftLayout_Relative != null && leftLayout_Relative.getChildCount() > 0) {
			
			int k = leftLayout_Relative.getChildCount();
			
			if (k > 0) {
				
				for (int j = k - 1; j > 0; j--) {
					
					View view = leftLayout_Relative.getChildAt(j);
					
					if (chapterDataList.get(view.getId() - 1) != null) {
						
						if (chapterDataList.get(view.getId() - 1).dataType == 3) {
							chapterData = chapterDataList.get(view.getId() - 1);
							break;
						}
					}
					
				}
			}
		}
		
		if (chapterData == null && rightLayout_Relative != null && rightLayout_Relative.getChildCount() > 0) {
			
			int k = rightLayout_Relative.getChildCount();
			
			if (k > 0) {
				
				for (int j = k - 1; j > 0; j--) {
					
					View view = rightLayout_Relative.getChildAt(j);
					
					if (chapterDataList.get(view.getId() - 1) != null) {
						
						if (chapterDataList.get(view.getId() - 1).dataType == 3) {
							chapterData = chapterDataList.get(view.getId() - 1);
							break;
						}
					}
					
				}
			}
		}
		
		
		return chapterData;
	}
	
	private LayoutParams getLayoutParams() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		if (leftLayout_Relative.getChildCount() == 0 && rightLayout_Relative.getChildCount() == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			
			int viewId = 0;
			
			if (leftLayout_Relative.getChildCount() > 0) {
				View lastView = leftLayout_Relative.getChildAt(leftLayout_Relative.getChildCount() - 1);
				
				viewId = lastView.getId();
			} else if (rightLayout_Relative.getChildCount() > 0) {
				
				View lastView = rightLayout_Relative.getChildAt(rightLayout_Relative.getChildCount() - 1);
				
				viewId = lastView.getId();
			}
			
			params.addRule(RelativeLayout.ABOVE, viewId);
		}
		return params;
	}
	
	private String getBookImage1Path() {
		String image1Path = null;
		try {
			image1Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image1.png";
			
			File file = new File(image1Path);
			
			if (!file.exists()) {
				image1Path = null;
			}
			
		} catch (Exception e) {
			image1Path = null;
			e.printStackTrace();
		}
		
		return image1Path;
	}
	
	private String getBookImage2Path() {
		String image2Path = null;
		try {
			image2Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image2.png";

			File file = new File(image2Path);

			if (!file.exists()) {
				image2Path = null;
			}
		} catch (Exception e) {
			image2Path = null;
			e.printStackTrace();
		}
		return image2Path;
	}
	
	private String getBookImage3Path() {
		String image3Path = null;
		try {
			image3Path = CommonUtils.getRORBibleGeneralImagesPath(homeActivity.getSelectedBibleFilePath()) + "/" + "image3.png";

			File file = new File(image3Path);

			if (!file.exists()) {
				image3Path = null;
			}
		} catch (Exception e) {
			image3Path = null;
			e.printStackTrace();
		}
		return image3Path;
	}
	
	PopupWindow popupWindow1;

	private void showAnnotationPopupWindow(View clickedview, int x, int y, ChapterData data) {
		
		View tempLeftLayout = null;
		
		if (leftMainLayout.getVisibility() == View.VISIBLE) {
			tempLeftLayout = leftMainLayout.findViewById(R.id.annotationLayout);
		} else {
			tempLeftLayout = leftMainLayout_Relative.findViewById(R.id.annotationLayout_Relative);
		}

		annotationView = tempLeftLayout;
		
		String query = null;
		List<AnnotationsEntity> annotationsList = null;
		
		try {
			query = "vBook = \""+data.bid+"\" " +
					"AND vChapter = \""+data.cid+"\" " +
					"AND vVerseId = \""+data.verseId+"\"";
		} catch (Exception e) {
			query = null;
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(query)) {
			annotationsList = new ArrayList<AnnotationsEntity>();
		} else {
			AnnotationsDBHelper dbHelper = new AnnotationsDBHelper(homeActivity);
			annotationsList = dbHelper.read(null, query, null, null);
		}
		
		View popupView = null;
		popupWindow1 = new PopupWindow(homeActivity);
		popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow1.setOutsideTouchable(true);

		LayoutInflater layoutInflater = (LayoutInflater) homeActivity.getSystemService(homeActivity.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.layout_annotation_popup, null);

		RadioButton commentaryButton = (RadioButton) popupView.findViewById(R.id.commentaryradioButton);
		RadioButton renderingButton = (RadioButton) popupView.findViewById(R.id.renderingradioButton);
		RadioButton observationButton = (RadioButton) popupView.findViewById(R.id.observationradioButton);
		RadioButton videoButton = (RadioButton) popupView.findViewById(R.id.videoradioButton);
		RadioButton pictureButton = (RadioButton) popupView.findViewById(R.id.pictureradioButton);

		final List<AnnotationsEntity> annotationList1 = annotationsList;
		final RadioGroup rg_Annotations = (RadioGroup) popupView.findViewById(R.id.rg_annotations);

		rg_Annotations.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.commentaryradioButton:

					showCommentary(annotationList1.get(0));

					break;

				case R.id.observationradioButton:

					showObservation(annotationList1.get(0));

					break;

				case R.id.renderingradioButton:

					showRendering(annotationList1.get(0));

					break;

				case R.id.videoradioButton:

					showVideo(annotationList1.get(0));

					break;

				case R.id.pictureradioButton:

					showPicture(annotationList1.get(0));

					break;

				default:
					break;
				}

			}
		});
		
		if (annotationsList.size() == 1) {
			
			AnnotationsEntity annotationsEntity = annotationsList.get(0);
			
			commentaryButton.setEnabled(annotationsEntity.hasCommentarty());
			renderingButton.setEnabled(annotationsEntity.hasRendering());
			observationButton.setEnabled(annotationsEntity.hasObservation());
			videoButton.setEnabled(annotationsEntity.hasVideo());
			pictureButton.setEnabled(annotationsEntity.hasPicture());
		} else {
			commentaryButton.setEnabled(false);
			renderingButton.setEnabled(false);
			observationButton.setEnabled(false);
			videoButton.setEnabled(false);
			pictureButton.setEnabled(false);
		}
		
		popupWindow1.setFocusable(true);
		popupWindow1.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow1.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow1.setContentView(popupView);

		int deltaXPos = homeActivity.getResources().getInteger(R.integer.annotationpopup_xpos);
		int deltaYPos = homeActivity.getResources().getInteger(R.integer.annotationpopup_ypos);

		int xpos = x;
		int ypos = y;

		popupWindow1.showAtLocation(clickedview, Gravity.NO_GRAVITY, xpos - deltaXPos, ypos - deltaYPos);
	}
	
	
	private void showCommentary(AnnotationsEntity annotationsEntity) {
		

		try
		{

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationCommentaryView = annotationView.findViewById(R.id.annotationCommentaryView);
			annotationCommentaryView.setVisibility(View.VISIBLE);
			
			TextView tv_annotationsTitle = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationCommentaryView.findViewById(R.id.txt_annotations_text);
			
			setAnnotationItemProperties(annotationCommentaryView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);

			String title = "Commentary";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String commentary = annotationsEntity.getCommentary();
			tv_annotationsText.setText(commentary);
			
			setAnnotationBottomViewClickListeners(annotationCommentaryView, annotationsEntity, 1);

		}
		catch (Exception e) {
		}
		
	}

	private void showRendering(AnnotationsEntity annotationsEntity) {

		try {

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationObservationView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationRenderingView = annotationView.findViewById(R.id.annotationRenderingView);
			annotationRenderingView.setVisibility(View.VISIBLE);
			
			TextView tv_annotationsTitle = (TextView) annotationRenderingView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationRenderingView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationRenderingView.findViewById(R.id.txt_annotations_text);
			
			setAnnotationItemProperties(annotationRenderingView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);

			String title = "Rendering";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String rendering = annotationsEntity.getRendering();
			tv_annotationsText.setText(rendering);
			
			setAnnotationBottomViewClickListeners(annotationRenderingView, annotationsEntity, 3);

		} catch (Exception e) {
		}
	}

	private void showObservation(AnnotationsEntity annotationsEntity) {
		
		
		try{

			annotationView.findViewById(R.id.annotationEmptyView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationCommentaryView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationRenderingView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationVideoView).setVisibility(View.GONE);
			annotationView.findViewById(R.id.annotationPictureView).setVisibility(View.GONE);
			View annotationObservationView = annotationView.findViewById(R.id.annotationObservationView);
			annotationObservationView.setVisibility(View.VISIBLE);
			
			
			TextView tv_annotationsTitle = (TextView) annotationObservationView.findViewById(R.id.txt_annotationstitle);
			TextView tv_annotationsSubTitle = (TextView) annotationObservationView.findViewById(R.id.txt_annotations_subtitle);
			TextView tv_annotationsText = (TextView) annotationObservationView.findViewById(R.id.txt_annotations_text);
			
			
			setAnnotationItemProperties(annotationObservationView, tv_annotationsTitle, tv_annotationsSubTitle, tv_annotationsText);
			
			
			String title = "Observation";
			tv_annotationsTitle.setText(title);
			
			String subTitle = annotationsEntity.getVerseText();
			tv_annotationsSubTitle.setText(subTitle);
			
			String rendering = annotationsEntity.getObservation();
			tv_annotationsText.setText(rendering);
			
			setAnnotationBottomViewClickListeners(annotationObservationView, annotationsEntity, 2);
		
		}catch(Exception e){}
		
		
	}

	
}
