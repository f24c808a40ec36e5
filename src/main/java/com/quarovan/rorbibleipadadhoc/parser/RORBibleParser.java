/*
 * Gives three entry points that each open a Bible XML file, at a path built by CommonUtils, and
 * run a SAX parse with a page handler that reports results through ChapterListener. A handler
 * stops early by throwing ParsingStoppedException, which is caught and ignored. Any other failure,
 * including a missing file, is only printed, so the listener may never be called. Two static
 * helpers read a whole file into a string.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.content.Context;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class RORBibleParser
{
	/**
	 * Passed to the student-Bible handler for annotation lookup; the no-argument constructor
	 * leaves it null, so no annotation markers are added.
	 */
	private Context context;
	
	public RORBibleParser()
	{
	}
	
	public RORBibleParser(Context context)
	{
		this.context = context;
	}
	
	public void loadVerses(String bid, String cid, String id, int maxVerseCount, ChapterListener chapterListener, boolean showChapter, boolean showBook, String source)
	{
		try 
		{

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// The file is chosen by both source and book id.
			InputSource inputSource = new InputSource(new FileInputStream(new File(CommonUtils.getRORBibleXMLFilePathByBook(source,bid))));
			saxParser.parse(inputSource,new PageHandler(chapterListener, bid, cid, id, maxVerseCount, showChapter, showBook));

		} catch (Exception e) 
		{
			if(!(e instanceof ParsingStoppedException))
				e.printStackTrace();
		}
	}
	
	public void loadVersesStudentBible(String bid, String cid, String id, int maxVerseCount, ChapterListener chapterListener, boolean showChapter, boolean showBook, String path)
	{
		try 
		{

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// One file from the given path, not one per book.
			InputSource source = new InputSource(new FileInputStream(new File(CommonUtils.getRORBibleXMLFilePath(path))));
			PageHandler_StudentBible pageHandler_StudentBible = new PageHandler_StudentBible(chapterListener, bid, cid, id, maxVerseCount, showChapter, showBook, true);
			pageHandler_StudentBible.setContext(context);
			saxParser.parse(source, pageHandler_StudentBible);

		} catch (Exception e) 
		{
			if(!(e instanceof ParsingStoppedException))
				e.printStackTrace();
		}
	}
	
	public void loadVersesFromFileParts(String bid, String cid, String id, int count, ChapterListener listener, boolean showChapter, boolean showBook, String path, String filePartsName, String filePartsId, boolean isNextPreviousClicked, boolean isFootNotes)
	{		
		try 
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// The file is chosen by path and book id.
			InputSource source = new InputSource(new FileInputStream(new File(CommonUtils.getRORBibleXMLFilePath(path, bid))));
			saxParser.parse(source, new PageHandler_FileParts(listener, bid, cid, id, count, showChapter, showBook, filePartsName, filePartsId, isNextPreviousClicked, path, isFootNotes));
		} 
		catch (Exception e) 
		{
			if(!(e instanceof ParsingStoppedException))
				e.printStackTrace();
		}
	}
	
	public static String	convertStreamToString	(InputStream is)
			throws Exception
	{
		// InputStreamReader without a charset decodes using the platform default.
		BufferedReader				reader	= new BufferedReader(new InputStreamReader(is));
		String						line	= null;
		StringBuilder				sb		= new StringBuilder();
		
		while ((line = reader.readLine()) != null)
		{
			// Every line, including the last, ends in "\n", whatever line ending the file used.
			sb.append(line + "\n");
		}
		reader.close();
		return sb.toString();
	}
	
	public static String	getStringFromFile				(String filePath) throws Exception
	{
		File						fl	= new File(filePath);
		FileInputStream				fin	= new FileInputStream(fl);
		String						ret	= convertStreamToString(fin);
		fin.close();
		return ret;
	}
}
