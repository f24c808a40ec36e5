/*
 * Reads concordance, Bible-verse and article XML files with an XmlPullParser and reports results
 * through the callback interfaces declared at the bottom of the class. Each public method opens
 * the file anew, walks its events forward, and keeps all its state in local variables, so calls
 * share nothing. The concordance loaders follow one scheme: find a name element whose id matches,
 * optionally wait for a refDetails element whose bibleLink equals mainBiblelook, then turn each
 * qualifying refDetails into a StrongConcordancePOJO holding its bibleLink, transLink and text.
 * The two parseBible overloads instead match verse elements by their bid, cid and id attributes,
 * and getArticles builds ArticleParsed objects. Exceptions are caught, and most methods still hand
 * the list gathered so far to their listener, called directly on the calling thread.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.text.TextUtils;
import android.util.Log;

import com.quarovan.rorbibleipadadhoc.model.RefDetailsPOJO;
import com.quarovan.rorbibleipadadhoc.model.StrongChapterData;
import com.quarovan.rorbibleipadadhoc.model.StrongConcordancePOJO;
import com.quarovan.rorbibleipadadhoc.studyplanner.models.ArticleParsed;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StrongConcordanceParser
{
    /**
     * Returns the trimmed id attribute of the first name element in the file, with the tag name
     * matched ignoring case, or an empty id when there is none or parsing fails. Example: a first
     * tag <name id=" abc "> yields "abc"; later name elements are never read because the loop
     * stops at the first one.
     */
    public String loadStrongConcordanceId(File file)
    {
        // Stays empty unless a name tag is read, so both the no-match case and any exception
        // return an empty id.
        String id = "";
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName reports the local name without a prefix, which is what
            // the tag helpers compare against.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            // Loop stop flag, set once the first name tag has been read or the document end is
            // reached.
            boolean isDataFound = false;
            String tempName;
            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDataFound)
            {
                // getName is null for text and document events; the tag helpers treat null as no
                // match, so those events pass through untouched.
                tempName = xpp.getName();
                if (event_type == XmlPullParser.START_TAG && isNameTag(tempName))
                {
                    //now get the id from attributes
                    id = xpp.getAttributeValue(null, "id").trim();
                    isDataFound = true;
                }

                event_type = xpp.next();
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDataFound = true;
            }


        } catch (Exception e)
        {
            // Failures are only printed, and the method still returns the id as it stands.
            e.printStackTrace();
        }

        return id;
    }

    /*
     * load the concordances, up to total items
     */
    public void loadConcordancesList(File file, String id, String mainBiblelook, StrongConcordanceListner listner, int total)
    {
        // Collects entries for the name element whose id matches, then stops once the list holds
        // total entries when total is positive; with total zero or below it reads to the document
        // end. mainBiblelook decides where collection starts: if empty, at the matching name tag
        // itself; otherwise at the first later refDetails whose bibleLink equals it. The list is
        // handed to listner after the parse, also after an exception.
        Log.d("bpathsIds",id);
        Log.d("bpathsId",""+mainBiblelook);
        // Holds two kinds of entries in file order: bare entries made from name tags, carrying
        // only an id, and entries made from refDetails tags, carrying an id plus ref details.
        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            // previsId is the id of the latest name tag handled by the switch below, and labels
            // the refDetails entries that follow it.
            String tempName, previsId = null;
            StringBuilder strongConcordance = new StringBuilder();
            StrongConcordancePOJO strongConcordancePOJO = null;
            RefDetailsPOJO refDetailsPOJO = null;
            // isPartialFound marks an open refDetails entry, from its start tag to the next
            // END_TAG; isIdFound turns true at the first matching name tag and is never reset in
            // this method.
            boolean isPartialFound = false, isDone = false,isIdFound=false;

            // Gate flag: once true it stays true, so every later event of the file goes through
            // the switch below, including name elements with other ids, until total is reached or
            // the document ends.
            boolean containsDifferntBibleLinkRef=false;
            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                Log.d("bpathsIdsTT",tempName+"");

                // Only name tags are tested, and only until the first match. The file id is
                // trimmed and compared ignoring case, e.g. " Abc " in the file matches the
                // argument "abc", while the argument itself is not trimmed.
                if(!isIdFound&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                   String idConcohheck=xpp.getAttributeValue(null,"id");
                   if(!TextUtils.isEmpty(idConcohheck)&&idConcohheck.trim().equalsIgnoreCase(id))
                   {
                      Log.d("mmm11",idConcohheck);
                      isIdFound=true;
                      //now check for empty biblelist just add
                       if(TextUtils.isEmpty(mainBiblelook))
                       {
                           //only first bilblelook contains so dont concat for others
                           containsDifferntBibleLinkRef=true;

                       }

                   }
                }

                // With a non-empty mainBiblelook the gate opens at the first refDetails after the
                // matched name tag whose trimmed bibleLink equals it ignoring case. This test runs
                // before the switch, so that refDetails itself becomes the first entry; the
                // matched name tag was already passed and gets no bare entry.
                if(isIdFound&&!containsDifferntBibleLinkRef&&event_type==XmlPullParser.START_TAG&&isRefDetailsTag(tempName))
                {
                    String bibleLook=xpp.getAttributeValue(null,"bibleLink");
                    if(!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook))
                    {
                        containsDifferntBibleLinkRef=true;
                    }
                }
                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                if (containsDifferntBibleLinkRef)
                {

                    // Also runs for the event that opened the gate: with an empty mainBiblelook
                    // that event is the matched name tag, which thus becomes the first, bare entry
                    // of the list.
                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                            if (isNameTag(tempName))
                            {
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                strongConcordancePOJO.setId(xpp.getAttributeValue(null, "id").trim());
                                previsId=strongConcordancePOJO.getId();
                                // Before a new name entry is added, the entry directly preceding
                                // it in the list, of either kind, gets setLastScripture(true);
                                // other entries are not touched here.
                                if(strongConcordancePOJOList.size()>0)
                                {
                                    strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).setLastScripture(true);
                                }
                                strongConcordancePOJOList.add(strongConcordancePOJO);

                            }
                            else if (isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1)
                            {
                                //if no name id was read yet, use the requested id
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                // Only refDetails tags with two or more attributes open an entry.
                                // Its id is the latest collected name id, or the id argument when
                                // the gate opened on this refDetails before any name tag was
                                // collected.
                                strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId)?previsId:id);
                                refDetailsPOJO = new RefDetailsPOJO();
                                // bibleLink and transLink must both be present: a missing one
                                // makes trim throw, which ends the parse in the catch below with
                                // the entries gathered so far.
                                refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                // A fresh builder per entry keeps the text of the previous entry
                                // out of this one.
                                strongConcordance = new StringBuilder();
                                isPartialFound = true;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            // Text is kept only while an entry is open; successive TEXT events
                            // before the closing tag are joined in order.
                            if (isPartialFound && !TextUtils.isEmpty(valueText))
                            {
                                strongConcordance.append(valueText);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            // Any END_TAG closes an open entry; for a refDetails holding only text
                            // that is its own end tag, and only then is the entry added to the
                            // list.
                            if (isPartialFound)
                            {
                                refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                strongConcordancePOJOList.add(strongConcordancePOJO);
                                // total counts every list entry, bare name entries included, and
                                // applies only when positive. Example: total 3 with the list
                                // [name, ref] stops when the next ref closes and the size reaches
                                // 3; total 0 reads to the document end.
                                isDone=total>0&&strongConcordancePOJOList.size()>=total?true:isDone;
                                isPartialFound = false;
                            }
                            break;
                    }

                }
                //proceed to next event
                event_type = xpp.next();
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            // An exception only stops the parse; the entries gathered before it are still
            // delivered below.
            e.printStackTrace();

        }

        // Called once per call, directly on this thread, whether or not parsing succeeded.
        listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
    }

    /**
     * The tag predicates compare the local name ignoring case and treat null or empty as no match;
     * isContentTag is the only one that uses a substring test instead.
     */
    private boolean isNameTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("name");
    }

    private boolean isRefDetailsTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("refDetails");
    }

    private boolean isVerseTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("verse");
    }

    private boolean isNumTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("num");
    }

    private boolean isStrongTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("st");
    }

    private boolean isRefTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("ref");
    }

    private boolean isAuthorTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("author");
    }

    private boolean isTitleTag(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("title");
    }

    private boolean isContentTag(String name)
    {
        // Case-sensitive substring test: "content" and "subcontent" match, while "Content" does
        // not.
        return !TextUtils.isEmpty(name) && name.contains("content");
    }

    private boolean isScripture(String name)
    {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("scripture");
    }

    /*
  * load a single concordances
   */
    public void loadOneConcordance(File file, String id, String mainBiblelook, StrongConcordanceListner listner)
    {
        // Follows the same start gate and entry rules as loadConcordancesList, without a count
        // limit, but ends soon after the matched element: once the id is found, the first later
        // event that carries an id attribute different from id stops the loop before that event is
        // handled. The list is handed to listner after the parse, also after an exception.
        Log.d("mmm11",id);
        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName, previsId=null;
            StringBuilder strongConcordance = new StringBuilder();
            StrongConcordancePOJO strongConcordancePOJO = null;
            RefDetailsPOJO refDetailsPOJO = null;
            boolean isPartialFound = false, isDone = false,isIdFound=false,containsDifferntBibleLinkRef=false;

            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();


                if(!isIdFound&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                    String idConcohheck=xpp.getAttributeValue(null,"id");
                    if(!TextUtils.isEmpty(idConcohheck)&&idConcohheck.trim().equalsIgnoreCase(id))
                    {
                        isIdFound=true;
                        //now check for empty biblelist just add
                        if(TextUtils.isEmpty(mainBiblelook))
                        {
                            //only first bilblelook contains so dont concat for others
                            containsDifferntBibleLinkRef=true;

                        }

                    }
                }

                if(isIdFound&&!containsDifferntBibleLinkRef&&event_type==XmlPullParser.START_TAG&&isRefDetailsTag(tempName))
                {
                    String bibleLook=xpp.getAttributeValue(null,"bibleLink");
                    if(!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook))
                    {
                        containsDifferntBibleLinkRef=true;

                    }
                }
                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                if (containsDifferntBibleLinkRef)
                {

                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                            if (isNameTag(tempName))
                            {
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                strongConcordancePOJO.setId(xpp.getAttributeValue(null, "id").trim());
                                previsId=strongConcordancePOJO.getId();
                                if(strongConcordancePOJOList.size()>0)
                                {
                                    strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).setLastScripture(true);
                                }
                                strongConcordancePOJOList.add(strongConcordancePOJO);

                            }
                            else if (isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1)
                            {
                                strongConcordancePOJO = new StrongConcordancePOJO();

                                strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId)?previsId:id);
                                refDetailsPOJO = new RefDetailsPOJO();
                                refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                strongConcordance = new StringBuilder();
                                isPartialFound = true;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            if (isPartialFound && !TextUtils.isEmpty(valueText))
                            {
                                strongConcordance.append(valueText);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if (isPartialFound)
                            {
                                refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                strongConcordancePOJOList.add(strongConcordancePOJO);
                                isPartialFound = false;
                            }
                            break;
                    }

                }

                //proceed to next event
                event_type = xpp.next();
                // Evaluated after next(), so the new event is tested before the switch sees it.
                // Example: for <name id="A">...</name><name id="B"> and id "A", the start of B
                // sets isDone and B adds nothing. Any element with a differing id attribute stops
                // the loop, not only a name tag, and this test uses equals, so it is
                // case-sensitive and untrimmed, unlike the match above.
                isDone=isDone? isDone : isIdFound==true&&xpp.getAttributeValue(null,"id")!=null&&!xpp.getAttributeValue(null,"id").equals(id)?true:false;
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            // The entries gathered before an exception are still delivered below.
            e.printStackTrace();

        }

        listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
    }

    /**
     * Parses the whole file once per entry of ids, in list order, and calls listner once per entry
     * with a new list, so an empty ids gives no callback at all. Each pass follows the rules of
     * loadOneConcordance, except that its start and stop tests differ as described below.
     */
    public void loadConcordanceFromList(File file, List<String> ids, String mainBiblelook, StrongConcordanceListner listner)
    {
        for(String id:ids) {
            ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
            try {

                //use factory design pattern to create XMLPullParser object
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                //set xml file to parser
                xpp.setInput(new FileInputStream(file), null);

                //get the first event type
                int event_type = xpp.getEventType();
                String tempName, previsId = null;
                StringBuilder strongConcordance = new StringBuilder();
                StrongConcordancePOJO strongConcordancePOJO = null;
                RefDetailsPOJO refDetailsPOJO = null;
                boolean isPartialFound = false, isDone = false, isIdFound = false, containsDifferntBibleLinkRef = false;

                //iterate the loop till end of xml
                while (event_type != XmlPullParser.END_DOCUMENT && !isDone) {
                    tempName = xpp.getName();


                    // This inner loop only logs which listed ids equal the current name tag's id;
                    // it changes no state.
                    if (!isIdFound) {
                        //log each listed id that matches the current name tag
                        for (String idConcohheckTemp : ids) {
                            if (event_type == XmlPullParser.START_TAG && isNameTag(tempName)) {
                                String idConcohheck = xpp.getAttributeValue(null, "id");
                                if (!TextUtils.isEmpty(idConcohheck) && idConcohheck.equalsIgnoreCase(idConcohheckTemp)) {
                                    Log.d("mmm1144", idConcohheck);
                                }
                            }
                        }

                        if (event_type == XmlPullParser.START_TAG && isNameTag(tempName)) {
                            String idConcohheck = xpp.getAttributeValue(null, "id");
                            // A pass starts at the first name tag whose raw id is anywhere in ids,
                            // compared case-sensitively and untrimmed, not only at the id of this
                            // pass; so with ids [A, B] and A first in the file, both passes start
                            // at A.
                            if (!TextUtils.isEmpty(idConcohheck) && ids.contains(idConcohheck)) {
                                Log.d("mmm11", idConcohheck);
                                isIdFound = true;
                                //now check for empty biblelist just add
                                if (TextUtils.isEmpty(mainBiblelook)) {
                                    //only first bilblelook contains so dont concat for others
                                    containsDifferntBibleLinkRef = true;

                                }

                            }
                        }
                    }

                    if (isIdFound && !containsDifferntBibleLinkRef && event_type == XmlPullParser.START_TAG && isRefDetailsTag(tempName)) {
                        String bibleLook = xpp.getAttributeValue(null, "bibleLink");
                        if (!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook)) {
                            containsDifferntBibleLinkRef = true;


                        }
                    }
                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                    if (containsDifferntBibleLinkRef) {

                        switch (event_type) {

                            case XmlPullParser.START_TAG:
                                if (isNameTag(tempName)) {
                                    strongConcordancePOJO = new StrongConcordancePOJO();
                                    strongConcordancePOJO.setId(xpp.getAttributeValue(null, "id").trim());
                                    previsId = strongConcordancePOJO.getId();
                                    if (strongConcordancePOJOList.size() > 0) {
                                        strongConcordancePOJOList.get(strongConcordancePOJOList.size() - 1).setLastScripture(true);
                                    }
                                    strongConcordancePOJOList.add(strongConcordancePOJO);

                                } else if (isRefDetailsTag(tempName) && xpp.getAttributeCount() > 1) {
                                    strongConcordancePOJO = new StrongConcordancePOJO();

                                    // Falls back to the id of the current pass when no name entry
                                    // has been collected yet.
                                    strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId) ? previsId : id);
                                    refDetailsPOJO = new RefDetailsPOJO();
                                    refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                    refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                    strongConcordance = new StringBuilder();
                                    isPartialFound = true;
                                }
                                break;
                            case XmlPullParser.TEXT:
                                String valueText = xpp.getText();
                                if (isPartialFound && !TextUtils.isEmpty(valueText)) {
                                    strongConcordance.append(valueText);
                                }

                                break;
                            case XmlPullParser.END_TAG:
                                if (isPartialFound) {
                                    refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                    strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                    strongConcordancePOJOList.add(strongConcordancePOJO);
                                    isPartialFound = false;
                                }
                                break;
                        }

                    }

                    //proceed to next event
                    event_type = xpp.next();
                    // The stop test compares with the id of this pass: the first later event whose
                    // id attribute differs from it, compared case-sensitively, ends the pass.
                    isDone = isDone ? isDone : isIdFound == true && xpp.getAttributeValue(null, "id") != null && !xpp.getAttributeValue(null, "id").equals(id) ? true : false;
                    //check if end of xml is reached
                    if (event_type == XmlPullParser.END_DOCUMENT)
                        isDone = true;
                }


            } catch (Exception e) {
                e.printStackTrace();

            }finally {
                // In finally, so the listener is called for each id even when that pass throws;
                // each pass owns its own list.
                listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
            }

        }
    }

    /**
     * Turns each ids entry of the form "book chapter:verse" into a StrongChapterData, groups them
     * by book, then scans the file for matching verse elements and stores each one's text.
     * Example: "Gen 2:1" gives book "Gen", chapter "2", verse "1". An entry without a space or a
     * colon, or whose book part contains a space, makes the split indexing throw before the try,
     * so that exception reaches the caller.
     */
    public void parseBible(File file, List<String> ids, String mainBiblelook, StrongConcordanceListner listner)
    {
        //get book,chapter/concortance

        ArrayList<StrongChapterData> strongChapterDataArrayList = new ArrayList<>();
        // Maps a book name to the requested entries of that book, so a verse element is only
        // compared with entries sharing its bid.
        HashMap<String,List<StrongChapterData>> concatList = new HashMap<String,List<StrongChapterData>>();
        String bookDE ,chapterDE,chapterVerse,verse;
        Log.d("mmm11FoundSizeee",ids.size()+"---55");
        for(String chapter:ids)
        {
            bookDE=chapter.split(" ")[0];
            chapterVerse=chapter.split(" ")[1];
            chapterDE=chapterVerse.split(":")[0];
            verse=chapterVerse.split(":")[1];
            StrongChapterData strongChapterData=new StrongChapterData();
            strongChapterData.setBookname(bookDE);
            strongChapterData.setChapterName(chapterDE);
            strongChapterData.setVerseName(verse);
            // Appends to the book's existing list; removing and putting back keeps the same list
            // object under the same key.
            if(concatList.get(bookDE)!=null)
            {
                List<StrongChapterData> valueList = concatList.get(bookDE);
                if(valueList != null)
                {
                    valueList.add(strongChapterData);
                    concatList.remove(bookDE);
                    concatList.put(bookDE,valueList);
                }
            } else {


                ArrayList<StrongChapterData> valueList = new ArrayList<StrongChapterData>();
                valueList.add(strongChapterData);
                concatList.put(bookDE,valueList);
            }

            Log.d("bpathsIdDE",bookDE+" "+chapterDE+" "+verse+"eee------333");
        }

        try
        {
            // Start time for the elapsed-time log written once enough verses are found.
            long start = System.currentTimeMillis();

            Log.d("mmm11Foundqqqqpp",ids.size()+"---55");

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName;
            // isLookFor and isRefDetailsFor turn true together at the first name tag with id
            // "Genesis" and stay true; isVerseFor marks an open matched verse; isNumFor, isTextFor
            // and isRefFor skip the text of num, st and ref children.
            boolean isDone=false,isRefDetailsFor=false,isLookFor=false,isTextFor=false,isNumFor=false,isVerseFor=false,isRefFor=false;
            // Replaced by a fresh object at each matched verse, so stored items do not share an
            // instance.
            StrongChapterData strongChapterData =new StrongChapterData();
            StringBuilder strongConcordance = new StringBuilder();


            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                if(!isLookFor&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                    String idConcohheck=xpp.getAttributeValue(null,"id");
                    // Verse matching is enabled only from the first name element whose trimmed id
                    // equals "Genesis" ignoring case; verse elements before it are ignored.
                    if(!TextUtils.isEmpty(idConcohheck)&&idConcohheck.trim().equalsIgnoreCase("Genesis"))
                    {

                        Log.d("mmm11Found22","here");
                        isLookFor=true;
                        isRefDetailsFor=true;

                    }
                }

                if (isRefDetailsFor)
                {

                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                           // Name and refDetails start tags take the empty branches, so only verse
                           // tags with two or more attributes reach the matching below.
                           if(isNameTag(tempName))
                            {

                            }else if (!isNameTag(tempName)&&(isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1))
                           {

                            }else if (isVerseTag(tempName)&&xpp.getAttributeCount()>1)
                           {

                                // bid, cid and id must all be present; a missing one makes trim
                                // throw and the catch ends the scan.
                                String bid=xpp.getAttributeValue(null, "bid").trim();
                                String cid=xpp.getAttributeValue(null, "cid").trim();
                                String id=xpp.getAttributeValue(null, "id").trim();
                                //id to check if its match for an item for Bible ids from AD
                                //chapters are grouped by bid (book)
                                //now check each conca with cid and id and bid of each verse
                                if(concatList.get(bid)!=null)
                                {
                                    List<StrongChapterData>chapterEachBook=concatList.get(bid);
                                    if(chapterEachBook!=null&&chapterEachBook.size()>0)
                                    {


                                        /*
                                         * each verse of the book is checked since cid and id share a pattern eg 2:1
                                         */

                                        for(StrongChapterData strongChapterDataChecker1:chapterEachBook)
                                        {
                                              /*
                                                         * now check if both are equal
                                                         */
                                                        if(cid.equalsIgnoreCase(strongChapterDataChecker1.chapterName)&&id.equalsIgnoreCase(strongChapterDataChecker1.verseName))
                                                        {
                                                            // A verse matches when its cid and id equal,
                                                            // ignoring case, the chapter and verse of any
                                                            // requested entry of the same book; e.g. <verse
                                                            // bid="Gen" cid="2" id="1"> matches "Gen 2:1".
                                                            // Several equal requests rebuild the same data, and
                                                            // one item is still added per verse end.
                                                            strongChapterData =new StrongChapterData();
                                                            strongChapterData.setBookname(xpp.getAttributeValue(null, "bid").trim());
                                                            strongChapterData.setChapterName(xpp.getAttributeValue(null, "cid").trim());
                                                            strongChapterData.setVerseName(xpp.getAttributeValue(null, "id").trim());
                                                            isVerseFor=true;
                                                            Log.d("Bidddddk",strongChapterData.bookname+" "+strongChapterData.chapterName+":"+strongChapterData.verseName);
                                                        }


                                        }
                                    }
                                }


                            }

                           //text of these tags is not part of the verse
                           if(isNumTag(tempName))
                           {
                               // num, st and ref start tags mark the next TEXT event as not part
                               // of the verse. Example: <verse>a<num>1</num>b</verse> collects
                               // "ab": "1" is skipped, and that skipped TEXT event clears the
                               // flags so "b" is kept.
                               isNumFor=true;
                           }
                           if(isStrongTag(tempName))
                           {
                               isTextFor=true;
                           }
                           if(isRefTag(tempName))
                           {
                               isRefFor=true;
                           }


                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            // Text is kept only inside a matched verse and not right after a num,
                            // st or ref start; any text event that is not kept clears those three
                            // flags, whitespace between tags included.
                            if (!TextUtils.isEmpty(valueText)&&isVerseFor&&!isNumFor&&!isTextFor&&!isRefFor)
                            {
                                strongConcordance.append(valueText);

                            }else {
                                isNumFor=false;isTextFor=false;isRefFor=false;
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            // The end of a matched verse stores its text, adds the item, and
                            // resets the builder and flags for the next verse.
                            if (isVerseTag(tempName)&&isVerseFor)
                            {

                                strongChapterData.setVerserData(strongConcordance.toString());
                                strongChapterDataArrayList.add(strongChapterData);
                                strongConcordance=new StringBuilder();
                                isNumFor=false;isTextFor=false;isVerseFor=false;isRefFor=false;
                            }
                            break;
                    }

                }

                //proceed to next event
                event_type = xpp.next();
                // Checked after each next(): the scan ends as soon as the number of stored verses
                // equals the number of requested entries.
                if(strongChapterDataArrayList.size()==ids.size())
                {
                    Log.d("mmm11Found22TextEND",xpp.getNamespace()+"ended-----");
                    Log.d("mmm11Found22TextEND",strongChapterDataArrayList.size()+"Sizes");
                    Log.d("mmm11Found22TextEND","doneeee");

                    Log.d("mmm11Found22TextEND",strongChapterDataArrayList.get(7).verserData+"!!ppp");
                    Log.d("mmm11Found22TextEND",strongChapterDataArrayList.size()+"SS!!ppp");
                    Log.d("mmm11Found22TextEND", strongChapterDataArrayList.get(7).chapterName+":"+strongChapterDataArrayList.get(7).verseName+"---");
                    long end = System.currentTimeMillis();
                    long elapedTime=end-start;
                    // Elapsed time is logged in whole seconds, truncated; e.g. 1999 ms logs 1.
                    Log.d("mmm11Found22TextEND1",TimeUnit.MILLISECONDS.toSeconds(elapedTime)+"---");


                    isDone=true;
                }
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }



    }

    /**
     * Like the other overload, but takes the requested verses as StrongChapterData items, matches
     * from the start of the file without the "Genesis" gate, and reports through istener.onFinish.
     * Each input item needs book, chapter and verse names for the match, and a concatVerse of the
     * form "book chapter:verse" for the final check, since a verse is stored only when its built
     * concatVerse equals an input item's.
     */
    public void parseBible(File file, String mainBiblelook,ArrayList<StrongChapterData> verseItemsFromChapter, StrongChapterLIstener istener)
    {

        ArrayList<StrongChapterData> strongChapterDataArrayList = new ArrayList<>();
        HashMap<String,List<StrongChapterData>> concatList = new HashMap<String,List<StrongChapterData>>();
        String bookDE ,chapterDE,verse;

        // Groups the input items themselves by book name; only their chapter and verse names are
        // read during the scan.
        for(StrongChapterData strongChapterData:verseItemsFromChapter)
        {
            bookDE=strongChapterData.getBookname();
            chapterDE=strongChapterData.getChapterName();
            verse=strongChapterData.getVerseName();
            StrongChapterData strongChapterData1=new StrongChapterData();
            strongChapterData1.setBookname(bookDE);
            strongChapterData1.setChapterName(chapterDE);
            strongChapterData1.setVerseName(verse);

            if(concatList.get(bookDE)!=null)
            {
                List<StrongChapterData> valueList = concatList.get(bookDE);
                if(valueList != null)
                {
                    valueList.add(strongChapterData);
                    concatList.remove(bookDE);
                    concatList.put(bookDE,valueList);
                }
            } else {


                ArrayList<StrongChapterData> valueList = new ArrayList<StrongChapterData>();
                valueList.add(strongChapterData);
                concatList.put(bookDE,valueList);
            }

            Log.d("bpathsIdDE",bookDE+" "+chapterDE+" "+verse+"eee------333");
        }

        try
        {
            long start = System.currentTimeMillis();

            Log.d("mmm11Foundqqqq77",verseItemsFromChapter.size()+"---55");

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName;
            // isVerseFor marks an open matched verse; isNumFor, isTextFor and isRefFor skip the
            // text of num, st and ref children, as in the other overload.
            boolean isDone=false,isTextFor=false,isNumFor=false,isVerseFor=false,isRefFor=false;
            StrongChapterData strongChapterData =new StrongChapterData();
            StringBuilder strongConcordance = new StringBuilder();


            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                switch (event_type)
                {

                    case XmlPullParser.START_TAG:
                        // Name and refDetails start tags take the empty branches, so only verse
                        // tags with two or more attributes reach the matching below.
                        if(isNameTag(tempName))
                        {

                        }else if (!isNameTag(tempName)&&(isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1))
                        {

                        }else if (isVerseTag(tempName)&&xpp.getAttributeCount()>1)
                        {

                            // bid, cid and id must all be present; a missing one makes trim throw
                            // and the catch ends the scan with the items found so far.
                            String bid=xpp.getAttributeValue(null, "bid").trim();
                            String cid=xpp.getAttributeValue(null, "cid").trim();
                            String id=xpp.getAttributeValue(null, "id").trim();


                            Log.d("BidddddkPlain",cid+":"+bid);
                            if(concatList.get(bid)!=null)
                            {
                                List<StrongChapterData>chapterEachBook=concatList.get(bid);
                                if(chapterEachBook!=null&&chapterEachBook.size()>0)
                                {

                                        /*
                                         * each verse of the book is checked since cid and id share a pattern eg 2:1
                                         */

                                    for(StrongChapterData strongChapterDataChecker1:chapterEachBook)
                                    {
                                              /*
                                                         * now check if both are equal
                                                         */
                                        if(cid.equalsIgnoreCase(strongChapterDataChecker1.chapterName)&&id.equalsIgnoreCase(strongChapterDataChecker1.verseName))
                                        {
                                            strongChapterData =new StrongChapterData();
                                            strongChapterData.setBookname(xpp.getAttributeValue(null, "bid").trim());
                                            strongChapterData.setChapterName(xpp.getAttributeValue(null, "cid").trim());
                                            strongChapterData.setVerseName(xpp.getAttributeValue(null, "id").trim());
                                            // concatVerse is built from the trimmed attributes;
                                            // e.g. bid "Gen", cid "2" and id "1" give "Gen 2:1",
                                            // the key compared with the input items at the verse
                                            // end.
                                            strongChapterData.setConcatVerse(strongChapterData.getBookname()+" "+strongChapterData.getChapterName()+":"+strongChapterData.getVerseName());
                                            isVerseFor=true;
                                            Log.d("Bidddddk",strongChapterData.bookname+" "+strongChapterData.chapterName+":"+strongChapterData.verseName);
                                        }else
                                        {
                                            Log.d("BidddddkNope",strongChapterData.bookname+" "+strongChapterData.chapterName+":"+strongChapterData.verseName);
                                            Log.d("BidddddkNope111",bid+" "+cid+":"+id);
                                        }


                                    }
                                }
                            }


                        }

                        //text of these tags is not part of the verse
                        if(isNumTag(tempName))
                        {
                            // num, st and ref start tags mark the next TEXT event as not verse
                            // text; the next text event that is not kept clears all three flags.
                            isNumFor=true;
                        }
                        if(isStrongTag(tempName))
                        {
                            isTextFor=true;
                        }
                        if(isRefTag(tempName))
                        {
                            isRefFor=true;
                        }


                        break;
                    case XmlPullParser.TEXT:
                        String valueText = xpp.getText();
                        // Text is kept only inside a matched verse and not right after a num, st
                        // or ref start tag.
                        if (!TextUtils.isEmpty(valueText)&& isVerseFor&&!isNumFor&&!isTextFor&&!isRefFor)
                        {
                            strongConcordance.append(valueText);

                        }else {
                            isNumFor=false;isTextFor=false;isRefFor=false;
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (isVerseTag(tempName)&& isVerseFor)
                        {

                            // The collected text is stored before the check, so it travels with
                            // the item into the output.
                            strongChapterData.setVerserData(strongConcordance.toString());
                            /*
                             * check if its present in verses to parse Items
                             */

                            for(StrongChapterData verseItemsFromChapterLoop:verseItemsFromChapter)
                            {

                                // The item is added once for each input item with an equal
                                // concatVerse, ignoring case, and takes that input item's
                                // concordanceId; an input item whose concatVerse is null never
                                // matches, since equalsIgnoreCase returns false for null.
                                if(strongChapterData.getConcatVerse().equalsIgnoreCase(verseItemsFromChapterLoop.getConcatVerse()))
                                {
                                    strongChapterData.setConcordanceId(verseItemsFromChapterLoop.getConcordanceId());
                                    strongChapterDataArrayList.add(strongChapterData);

                                    Log.d("mmm11Found22TextEND","YESS-----");
                                    Log.d("mmm11Found22TextEND","ADDED_NOW-----"+strongChapterData.getConcatVerse());
                                }else
                                {
                                    Log.d("mmm11Found22TextEND","NOOO-----"+strongChapterData.getConcatVerse()+"--");
                                }
                            }


                            // Resetting the builder and flags here keeps the text of one verse out
                            // of the next.
                            strongConcordance=new StringBuilder();
                            isNumFor=false;isTextFor=false;isVerseFor=false;isRefFor=false;
                        }
                        break;
                }



                //proceed to next event
                event_type = xpp.next();
                // The scan stops once the output holds as many items as were requested, or at the
                // document end.
                if(strongChapterDataArrayList.size()==verseItemsFromChapter.size())
                {
                    Log.d("mmm11Found22TextEND",xpp.getNamespace()+"ended-----");
                    Log.d("mmm11Found22TextEND",strongChapterDataArrayList.size()+"Sizes");
                    Log.d("mmm11Found22TextEND","doneeee");

                    long end = System.currentTimeMillis();
                    long elapedTime=end-start;
                    Log.d("mmm11Found22TextEND1",TimeUnit.MILLISECONDS.toSeconds(elapedTime)+"---");



                    isDone=true;
                }
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }


        Log.d("mmm11Found22TextEND",strongChapterDataArrayList.size()+"----!!ppp");
        // Called after the scan, also after an exception, with the items found so far.
        istener.onFinish(strongChapterDataArrayList);

    }

    /**
     * Collects refDetails entries from the first name element whose id equals, ignoring case, any
     * entry of ids onward; the found flag is never cleared, so later name elements of any id
     * contribute entries too. The scan ends at the end tag of a name element once countMatches
     * equals ids.size(), or at the document end, and the list then goes to listner.
     */
    public void parseEachConcordance(File file, List<String> ids, String mainBiblelook, StrongConcordanceListner listner)
    {

        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        Log.d("mmm11FoundSizeee",ids.size()+"---55");

         try
        {
            long start = System.currentTimeMillis();

            Log.d("mmm11Foundqqqq",ids.size()+"---55");

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

             //get the first event type
            int event_type = xpp.getEventType();
            String tempName;
            boolean isDone=false;


            StrongConcordancePOJO strongConcordancePOJO =null;
            RefDetailsPOJO refDetailsPOJO =null;
            StringBuilder strongConcordanceBuilder = new StringBuilder();

            // Counts name-tag matches, one per equal entry of ids, so a duplicate in ids counts
            // twice for the same tag; e.g. ids [A, A] reaches 2 at the first A.
            int countMatches=0;

            boolean isConcordanceFound=false;
            boolean isPartialFound=false;

            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                switch (event_type)
                {
                    case XmlPullParser.START_TAG:
                        // Only refDetails tags with two or more attributes inside the found range
                        // open an entry; bibleLink and transLink are required, since a missing one
                        // makes trim throw and ends the scan.
                        if (!isNameTag(tempName)&&(isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1))
                        {
                           if(isConcordanceFound)
                           {
                               strongConcordancePOJO = new StrongConcordancePOJO();

                               strongConcordancePOJO.setId(!TextUtils.isEmpty(null)?null:"Genesis");
                               refDetailsPOJO = new RefDetailsPOJO();
                               refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                               refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                               strongConcordanceBuilder = new StringBuilder();
                               isPartialFound = true;

                           }

                        }else if (isNameTag(tempName))
                        {
                            //match the name id against the listed ids
                            String idValueFound=xpp.getAttributeValue(null, "id");
                            // Name tags must carry an id: a null idValueFound makes this
                            // comparison throw when ids is not empty, and the catch ends the scan.
                            for(String idTTtt:ids)
                            {
                                if(idValueFound.equalsIgnoreCase(idTTtt))
                                {
                                    countMatches++;
                                    // Text is appended whenever the found flag is set, not only
                                    // inside an entry; the builder reset at each refDetails start
                                    // limits an entry to its own text.
                                    strongConcordanceBuilder=new StringBuilder();
                                    isConcordanceFound=true;
                                }
                            }



                        }


                        break;
                    case XmlPullParser.TEXT:
                        String valueText = xpp.getText();
                        if (isConcordanceFound&&!TextUtils.isEmpty(valueText))
                        {
                            strongConcordanceBuilder.append(valueText);

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Any END_TAG closes the open entry and adds it to the list.
                        if(isPartialFound)
                        {
                            refDetailsPOJO.setConcordanceText(strongConcordanceBuilder.toString());
                            strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                            strongConcordancePOJOList.add(strongConcordancePOJO);
                            isPartialFound=false;
                        }

                        break;
                }



                //proceed to next event
                event_type = xpp.next();
                // Tested after next(): the scan ends when all listed ids have been counted and the
                // new event closes a name element. Example: ids [A, B] with name elements A, B, C
                // in that order stops at the end tag of B, so C is never read.
                if(countMatches==ids.size()&&event_type==XmlPullParser.END_TAG&&isNameTag(xpp.getName()))
                {
                    Log.d("mmm11Found22TextEND",xpp.getNamespace()+"ended-----");
                    Log.d("mmm11Found22TextEND",strongConcordancePOJOList.size()+"Sizes");
                    Log.d("mmm11Found22TextEND","doneeee");
                    Log.d("mmm11Found22TextEND",strongConcordancePOJOList.get(5).getStrongTextString()+"!!ppp");

                    long end = System.currentTimeMillis();
                    long elapedTime=end-start;
                    Log.d("mmm11Found22TextEND1",TimeUnit.MILLISECONDS.toSeconds(elapedTime)+"---");



                    isDone=true;
                }
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }

        // Called after the scan, also after an exception, with the entries gathered so far.
        listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
    }

    /*
     * load the concordances of the given id, until its name tag ends
     */
    public void loadConcordancesWithoutLimit(File file, String id, String mainBiblelook, StrongConcordanceListner listner)
    {
        // Uses the same start gate and entry rules as loadConcordancesList but without a count
        // limit: the parse ends at the first name end tag seen while the gate is open. With an
        // empty mainBiblelook that is the end of the matched name element, so its refDetails
        // entries come after one bare name entry; otherwise collection runs from the refDetails
        // whose bibleLink matches up to the next name end tag.
        Log.d("bpathsIds",id);
        Log.d("bpathsId",""+mainBiblelook);
        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName, previsId = null;
            StringBuilder strongConcordance = new StringBuilder();
            StrongConcordancePOJO strongConcordancePOJO = null;
            RefDetailsPOJO refDetailsPOJO = null;
            boolean isPartialFound = false, isDone = false,isIdFound=false;

            boolean containsDifferntBibleLinkRef=false;
            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                Log.d("bpathsIdsTTName",tempName+"");

                if(!isIdFound&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                    String idConcohheck=xpp.getAttributeValue(null,"id");
                    if(!TextUtils.isEmpty(idConcohheck)&&idConcohheck.trim().equalsIgnoreCase(id))
                    {
                        Log.d("mmm11",idConcohheck);
                        isIdFound=true;
                        //now check for empty biblelist just add
                        if(TextUtils.isEmpty(mainBiblelook))
                        {
                            //only first bilblelook contains so dont concat for others
                            containsDifferntBibleLinkRef=true;

                        }

                    }
                }

                // Same gate as loadConcordancesList: with a non-empty mainBiblelook it opens at
                // the first refDetails after the matched name whose trimmed bibleLink equals it
                // ignoring case.
                if(isIdFound&&!containsDifferntBibleLinkRef&&event_type==XmlPullParser.START_TAG&&isRefDetailsTag(tempName))
                {
                    String bibleLook=xpp.getAttributeValue(null,"bibleLink");
                    if(!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook))
                    {
                        containsDifferntBibleLinkRef=true;
                    }
                }
                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                if (containsDifferntBibleLinkRef)
                {

                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                            if (isNameTag(tempName))
                            {
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                strongConcordancePOJO.setId(xpp.getAttributeValue(null, "id").trim());
                                previsId=strongConcordancePOJO.getId();
                                if(strongConcordancePOJOList.size()>0)
                                {
                                    strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).setLastScripture(true);
                                }
                                strongConcordancePOJOList.add(strongConcordancePOJO);

                            }
                            else if (isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1)
                            {
                                //if no name id was read yet, use the requested id
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                // Falls back to the id argument when the gate opened on a
                                // refDetails before any name entry was collected.
                                strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId)?previsId:id);
                                refDetailsPOJO = new RefDetailsPOJO();
                                refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                strongConcordance = new StringBuilder();
                                isPartialFound = true;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            if (isPartialFound && !TextUtils.isEmpty(valueText))
                            {
                                strongConcordance.append(valueText);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if (isPartialFound)
                            {
                                refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                strongConcordancePOJOList.add(strongConcordancePOJO);
                                isPartialFound = false;
                            }
                            // Runs after the open-entry check of the same END_TAG event, so an
                            // entry closed by this tag is added before the parse ends.
                            if(isNameTag(tempName))
                                isDone=true;
                            break;
                    }

                }
                //proceed to next event
                event_type = xpp.next();
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                    isDone = true;
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }

        // The last entry can be a bare name entry with no ref details, so the log reads them only
        // when present; the size is logged either way.
        if(strongConcordancePOJOList.size()>0&&strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).refDetailsPOJO!=null)
        {
            Log.d("bpathsIdDE",strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).id);
            Log.d("bpathsIdDE",strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).refDetailsPOJO.concordanceText);
            Log.d("bpathsIdDE",strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).refDetailsPOJO.transLink);
        }
        Log.d("bpathsIdDE",strongConcordancePOJOList.size()+"----");

        listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
    }

    /*
     * load the concordances of the listed ids whose transLink matches the strong text
     */
    public void loadConcordancesWithoutLimit(File file, ArrayList<String> ids, String strongTxt, String mainBiblelook, StrongConcordanceListner listner)
    {
        // Collects refDetails entries whose transLink holds strongTxt as one of its parts, within
        // name elements whose id is in ids, and calls listner with them. It appends two strings to
        // the caller's ids, built from ids.get(0): e.g. ["love"] becomes ["love", "love - Old
        // Testament", "love - New Testament"], and calling again with the same list appends
        // another pair. An empty ids makes get(0) throw, so the listener receives an empty list.
        Log.d("bpathsIdsPP",ids.size()+"-----");
        Log.d("bpathsId",""+mainBiblelook);
        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName, previsId = null;
            StringBuilder strongConcordance = new StringBuilder();
            StrongConcordancePOJO strongConcordancePOJO = null;


            boolean isPartialFound = false, isDone = false,isIdFound=false;


            int counter=0;
            Log.d("wordddd",ids.get(counter)+" - Old Testament");
            // counter is 0, so both suffixed names are built from the first id.
            String ot=ids.get(counter)+" - Old Testament";
            String nt=ids.get(counter)+" - New Testament";
            ids.add(ot);
            ids.add(nt);
            Log.d("wordddd",ids.size()+"yuyu");
            int count=0;

            boolean containsDifferntBibleLinkRef=false;
            RefDetailsPOJO refDetailsPOJO =null;
            int countID=0;

            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                Log.d("bpathsIdsTTName",tempName+"");

                if(!isIdFound&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                    String idConcohheck=xpp.getAttributeValue(null,"id");
                    // A name tag whose raw id is in ids starts a match, compared case-sensitively;
                    // the check is skipped while isIdFound is set, and that flag is cleared only
                    // at a name end tag handled inside the gate.
                    if(!TextUtils.isEmpty(idConcohheck)&&ids.contains(idConcohheck))
                    {
                        Log.d("mmm11HereAgain--",idConcohheck+"----111--"+ids.size());
                        // get(1) and get(2) are the two appended strings only when ids held one
                        // entry; with more input they are the caller's second and third ids.
                        // countID counts matched names equal to them, ignoring case.
                        if(idConcohheck.equalsIgnoreCase(ids.get(1))||idConcohheck.equalsIgnoreCase(ids.get(2)))
                        {
                            countID++;
                        }

                        isIdFound=true;
                        //now check for empty biblelist just add
                        if(TextUtils.isEmpty(mainBiblelook))
                        {
                            //only first bilblelook contains so dont concat for others
                            containsDifferntBibleLinkRef=true;
                            // count rises only when mainBiblelook is empty, once per matched name
                            // tag.
                            count++;
                            Log.d("added--",idConcohheck);
                        }

                    }else
                    {
                        Log.d("mmm11HereAgainElse--",idConcohheck);
                    }
                }

                // Same bibleLink gate as the single-id loaders; it stays open once set, while
                // isIdFound is re-armed at each name end inside the gate.
                if(isIdFound&&!containsDifferntBibleLinkRef&&event_type==XmlPullParser.START_TAG&&isRefDetailsTag(tempName))
                {
                    String bibleLook=xpp.getAttributeValue(null,"bibleLink");
                    if(!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook))
                    {
                        containsDifferntBibleLinkRef=true;
                    }
                }
                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                if (containsDifferntBibleLinkRef)
                {

                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                            if (isNameTag(tempName))
                            {
                                Log.d("TAGS","NAME_TAG");
                                strongConcordancePOJO = new StrongConcordancePOJO();
                                // A name tag reached inside the gate without an id makes trim
                                // throw, ending the parse with what was gathered.
                                strongConcordancePOJO.setId(xpp.getAttributeValue(null, "id").trim());
                                previsId=strongConcordancePOJO.getId();
                                if(strongConcordancePOJOList.size()>0)
                                {
                                    strongConcordancePOJOList.get(strongConcordancePOJOList.size()-1).setLastScripture(true);
                                }
                                strongConcordancePOJOList.add(strongConcordancePOJO);

                            }
                            else if (isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1)
                            {
                                // transLink is split on "+", each part loses its punctuation
                                // characters (regex \p{P}) and is trimmed, then compared with
                                // strongTxt ignoring case. Example: "ab+cd." gives the parts "ab"
                                // and "cd", so strongTxt "CD" matches; without a "+" the whole
                                // value is stripped and compared. Each matching part reopens an
                                // entry from the same attributes.
                                String stripedTag = xpp.getAttributeValue(null, "transLink").trim();
                                Log.d("striipedddd000",stripedTag+"----444----"+strongTxt+"----"+file.getAbsolutePath());
                               if(stripedTag.contains("+"))
                               {
                                   for(String strippedOUT:stripedTag.split("\\+"))
                                   {
                                       String strippedPart=strippedOUT.replaceAll("\\p{P}", "");
                                       if(strippedPart.trim().equalsIgnoreCase(strongTxt))
                                       {
                                           Log.d("striipedddd000",strippedPart+"--------"+strippedOUT);
                                           //if no name id was read yet, use the strong text
                                           strongConcordancePOJO = new StrongConcordancePOJO();
                                           // The entry id is the latest collected name id, or
                                           // strongTxt before any name entry exists.
                                           strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId)?previsId:strongTxt);
                                           refDetailsPOJO = new RefDetailsPOJO();
                                           refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                           refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                           strongConcordance = new StringBuilder();
                                           isPartialFound = true;
                                       }else
                                       {
                                           Log.d("striipedddd",strippedPart+"--------"+strippedOUT);
                                       }


                                   }
                               }else
                               {
                                   String strippedTag=stripedTag.replaceAll("\\p{P}", "");
                                   if(strippedTag.trim().equalsIgnoreCase(strongTxt))
                                   {
                                       Log.d("striipeddd44d999",strippedTag+"-------"+stripedTag);
                                       strongConcordancePOJO = new StrongConcordancePOJO();
                                       strongConcordancePOJO.setId(!TextUtils.isEmpty(previsId)?previsId:strongTxt);
                                       refDetailsPOJO = new RefDetailsPOJO();
                                       refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                       refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                       strongConcordance = new StringBuilder();
                                       isPartialFound = true;
                                   }else
                                   {
                                       Log.d("striipeddd44d",strippedTag+"-------"+stripedTag);
                                   }

                               }



                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            // Text is kept only while an entry opened by the transLink filter is
                            // open.
                            if (isPartialFound && !TextUtils.isEmpty(valueText))
                            {

                                strongConcordance.append(valueText);
                                Log.d("AddingTExt",valueText);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            // Any END_TAG closes the open entry and adds it to the list.
                            if (isPartialFound)
                            {
                                refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                strongConcordancePOJOList.add(strongConcordancePOJO);
                                isPartialFound = false;
                            }
                            // At the end of a name element the match flag is re-armed so the next
                            // listed name can match; the parse ends once two names equal to ids[1]
                            // or ids[2] were matched, or when mainBiblelook is empty and one name
                            // was matched.
                            if(isNameTag(tempName))
                            {
                                Log.d("nameTag","changing");
                                isIdFound=false;
                                if(countID==2||count==1)
                                {
                                    isDone=true;
                                }

                            }

                            break;
                    }

                }
                //proceed to next event
                event_type = xpp.next();
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)

                    isDone = true;
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }

        Log.d("bpathsIdDESSize",strongConcordancePOJOList.size()+"----");

        // Called after the parse, also after an exception, with the entries gathered so far.
        listner.onStrongConcordanceParsingDone(strongConcordancePOJOList);
    }

    /**
     * Reads an article file into at most one ArticleParsed: every name start tag begins a new
     * article with that id, replacing the previous one, and the article is added only when the
     * document end is reached, so a file with several name elements yields the last one. Text is
     * routed to a field by the latest title, author, content or scripture start tag.
     */
    public void getArticles(File file, ArticleParsedListener listener)
    {
        ArrayList<ArticleParsed>articles=new ArrayList<>();
        ArticleParsed articleParsed=null;
        // The type codes match the case labels 0 to 3 below; type_none, 100, matches no case, so
        // text outside those fields is dropped.
        int type_none=100,type_title=0,type_author=1,type_content=2,type_scripture=3;
        int current_type= type_none;
        String tempName,articleId;
        try
        {

            boolean isCurrentArticleFound = false, isDone = false;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();




            //iterate the loop till end of xml
            //can go to 0 or 1 article

            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {

                tempName = xpp.getName();

                if(event_type == XmlPullParser.START_TAG && isNameTag(tempName))
                {
                    articleId = xpp.getAttributeValue(null, "id");
                    articleParsed=new ArticleParsed();
                    articleParsed.setId(articleId);
                    // Stays true from the first name tag on, so every later event is routed to the
                    // current article.
                    isCurrentArticleFound=true;
                }

                //if its found check further

                if(isCurrentArticleFound)
                {
                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                           if(isTitleTag(tempName))
                            {
                                current_type=type_title;

                            }else if (isAuthorTag(tempName))
                            {
                              current_type=type_author;

                            }else if (isContentTag(tempName))
                            {
                                current_type=type_content;
                            }else if (isScripture(tempName))
                            {
                                current_type=type_scripture;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            // Text of 2 characters or fewer is ignored in each field, e.g. a "\n "
                            // between tags, while longer text is kept, whitespace runs included.
                            // Title, author and scripture keep the last accepted text, while
                            // content adds each one.
                            switch (current_type)
                            {
                                 case 0:
                                     //for title
                                    if(!TextUtils.isEmpty(valueText)&&valueText.length()>2)
                                    {
                                        articleParsed.setTitle(valueText);
                                    }
                                     break;
                                 case 1:
                                     //for author
                                     if(!TextUtils.isEmpty(valueText)&&valueText.length()>2)
                                     {
                                         articleParsed.setAuthor(valueText);
                                     }
                                    break;
                                 case 2:
                                     //for content
                                     if(!TextUtils.isEmpty(valueText)&&valueText.length()>2)
                                     {
                                         articleParsed.addContent(valueText);
                                     }
                                    break;
                                 case 3:
                                     //for scripture
                                     if(!TextUtils.isEmpty(valueText)&&valueText.length()>2)
                                     {
                                         articleParsed.setScripture(valueText);
                                     }
                                    break;

                            }


                            break;
                        case XmlPullParser.END_TAG:
                            // Closing one of the four field tags stops routing; closing any other
                            // tag, such as a child inside content, leaves the current field in
                            // place.
                            if(isTitleTag(tempName)||isAuthorTag(tempName)||isScripture(tempName)||isContentTag(tempName))
                            {
                                current_type=type_none;
                            }
                            break;
                    }

                }
                //proceed to next event
                event_type = xpp.next();//check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                {
                    // With no name tag, articleParsed is still null here, so toString throws; the
                    // empty catch below swallows it and the listener gets an empty list.
                    Log.e("artt#7777",articleParsed.toString()+"---");
                    articles.add(articleParsed);
                    isDone = true;
                }
            }


        } catch (Exception e)
        {

        }
        // Called after the parse whether or not it failed, with zero or one article.
        listener.onFinish(articles);
    }


    /*
     * load the concordances of the listed ids whose transLink matches the strong text, up to limit items
     */
    public void loadConcordancesWithLimit(File file, ArrayList<String> ids, String strongTxt, String mainBiblelook, int limit, strongTextContinuousParser parser)
    {
        // Returns one page of transLink matches under the same ids extension, transLink filter and
        // name-end stop rules as the list overload of loadConcordancesWithoutLimit, with three
        // differences. The bibleLink gate opens at any matching refDetails, not only after a
        // matched name. With a non-empty mainBiblelook, entries up to and including the one whose
        // bibleLink equals it are skipped. The parse also stops after limit entries, and
        // parser.onPartialParsed receives a flag telling which stop ended it.
        Log.d("bpathsIdsPP",ids.size()+"-----");
        Log.d("bpathsId",""+mainBiblelook);
        ArrayList<StrongConcordancePOJO> strongConcordancePOJOList = new ArrayList<>();
        // Reported to the caller: set to false when the limit is reached, and to true when the
        // parse ends at a name end or the document end.
        boolean isNeedForLoadingMore=true;
        try
        {

            //use factory design pattern to create XMLPullParser object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            //set xml file to parser
            xpp.setInput(new FileInputStream(file), null);

            //get the first event type
            int event_type = xpp.getEventType();
            String tempName;
            StringBuilder strongConcordance = new StringBuilder();
            StrongConcordancePOJO strongConcordancePOJO = null;


            boolean isPartialFound = false, isDone = false,isIdFound=false;


            // Id of the latest name start tag anywhere in the file, read on each name tag
            // regardless of the gate; it labels entries and decides whether they are added.
            String lastIdFound=null;
            int counter=0;
            Log.d("wordddd",ids.get(counter)+" - Old Testament");
            Log.d("linkkkkk",ids.toString());
            String ot=ids.get(counter)+" - Old Testament";
            String nt=ids.get(counter)+" - New Testament";
            ids.add(ot);
            ids.add(nt);
            Log.d("wordddd",ids.size()+"yuyu");
            int count=0;

            boolean containsDifferntBibleLinkRef=false;
            RefDetailsPOJO refDetailsPOJO =null;
            int countID=0;
            boolean containsBibleLInk=false;

            //iterate the loop till end of xml
            while (event_type != XmlPullParser.END_DOCUMENT && !isDone)
            {
                tempName = xpp.getName();

                Log.d("bpathsIdsTTName",tempName+"");

                if(!isIdFound&&event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {
                    String idConcohheck=xpp.getAttributeValue(null,"id");
                    if(!TextUtils.isEmpty(idConcohheck)&&ids.contains(idConcohheck))
                    {
                        Log.d("mmm11HereAgain--",idConcohheck+"----111--"+ids.size());
                        // As in the list overload, get(1) and get(2) are the appended suffixed
                        // names only when ids held a single entry.
                        if(idConcohheck.equalsIgnoreCase(ids.get(1))||idConcohheck.equalsIgnoreCase(ids.get(2)))
                        {
                            countID++;
                        }

                        isIdFound=true;
                        //now check for empty biblelist just add
                        if(TextUtils.isEmpty(mainBiblelook))
                        {
                            //only first bilblelook contains so dont concat for others
                            containsDifferntBibleLinkRef=true;
                            count++;
                            Log.d("added--",idConcohheck);
                        }

                    }else
                    {
                        Log.d("mmm11HereAgainElse--",idConcohheck);
                    }
                }

                // Unlike the other loaders this gate does not wait for a matched id: any
                // refDetails whose trimmed bibleLink equals mainBiblelook, ignoring case, opens
                // it.
                if(!containsDifferntBibleLinkRef&&event_type==XmlPullParser.START_TAG&&isRefDetailsTag(tempName))
                {
                    String bibleLook=xpp.getAttributeValue(null,"bibleLink");
                    if(!TextUtils.isEmpty(bibleLook) && bibleLook.trim().equalsIgnoreCase(mainBiblelook))
                    {
                        containsDifferntBibleLinkRef=true;
                        Log.d("mmm11HereAgainElse--",mainBiblelook+"---contined");
                    }
                }

                if(event_type==XmlPullParser.START_TAG&&isNameTag(tempName))
                {

                     // A name tag without an id makes trim throw here, ending the parse with the
                     // entries gathered so far.
                     lastIdFound=xpp.getAttributeValue(null,"id").trim();
                }

                /*
                 * if the bible look id specified is found in strong confrodance
                 * contionue as normal
                 */
                if (containsDifferntBibleLinkRef)
                {

                    switch (event_type)
                    {

                        case XmlPullParser.START_TAG:
                            if (isRefDetailsTag(tempName)&&xpp.getAttributeCount()>1)
                            {
                                String stripedTag = xpp.getAttributeValue(null, "transLink").trim();
                                Log.d("striipedddd000",stripedTag+"----444----"+strongTxt+"----"+file.getAbsolutePath());
                                // transLink is split on "+", each part is stripped of punctuation
                                // and trimmed, then compared with strongTxt ignoring case; e.g.
                                // "ab+cd." matches strongTxt "cd".
                                if(stripedTag.contains("+"))
                                {
                                    for(String strippedOUT:stripedTag.split("\\+"))
                                    {
                                        String strippedPart=strippedOUT.replaceAll("\\p{P}", "");
                                        if(strippedPart.trim().equalsIgnoreCase(strongTxt))
                                        {
                                            Log.d("striipedddd000",strippedPart+"--------"+strippedOUT);
                                            //if no name id was read yet, use the strong text
                                            strongConcordancePOJO = new StrongConcordancePOJO();
                                            // The entry id is the latest name id in the file, or
                                            // strongTxt before any name tag was read.
                                            strongConcordancePOJO.setId(!TextUtils.isEmpty(lastIdFound)?lastIdFound:strongTxt);
                                            refDetailsPOJO = new RefDetailsPOJO();
                                            refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                            refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                            strongConcordance = new StringBuilder();
                                            isPartialFound = true;
                                        }else
                                        {
                                            Log.d("striipedddd",strippedPart+"--------"+strippedOUT);
                                        }


                                    }
                                }else
                                {
                                    String strippedTag=stripedTag.replaceAll("\\p{P}", "");
                                    if(strippedTag.trim().equalsIgnoreCase(strongTxt))
                                    {
                                        Log.d("striipeddd44d999",strippedTag+"-------"+stripedTag);
                                        strongConcordancePOJO = new StrongConcordancePOJO();
                                        strongConcordancePOJO.setId(!TextUtils.isEmpty(lastIdFound)?lastIdFound:strongTxt);
                                        refDetailsPOJO = new RefDetailsPOJO();
                                        refDetailsPOJO.setBibleLink(xpp.getAttributeValue(null, "bibleLink").trim());
                                        refDetailsPOJO.setTransLink(xpp.getAttributeValue(null, "transLink").trim());
                                        strongConcordance = new StringBuilder();
                                        isPartialFound = true;
                                    }else
                                    {
                                        Log.d("striipeddd44d",strippedTag+"-------"+stripedTag);
                                    }

                                }



                            }
                            break;
                        case XmlPullParser.TEXT:
                            String valueText = xpp.getText();
                            if (isPartialFound && !TextUtils.isEmpty(valueText))
                            {

                                strongConcordance.append(valueText);
                                Log.d("AddingTExt",valueText);
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            if (isPartialFound)
                            {
                                refDetailsPOJO.setConcordanceText(strongConcordance.toString());
                                strongConcordancePOJO.setRefDetailsPOJO(refDetailsPOJO);
                                /*
                                 * if a bible link is given, add only the items after it
                                 */
                                if(!TextUtils.isEmpty(mainBiblelook))
                                {
                                    // containsBibleLInk is set only when the refDetails matching
                                    // mainBiblelook also passed the transLink filter and opened an
                                    // entry; that entry itself is not added, only matching entries
                                    // after it whose latest name id is in ids, compared
                                    // case-sensitively.
                                    if(mainBiblelook.equalsIgnoreCase(refDetailsPOJO.getBibleLink()))
                                    {
                                        Log.d("linkkkkk","found String"+mainBiblelook+"----"+ids.get(0));
                                        containsBibleLInk=true;
                                    }else if (containsBibleLInk)
                                    {
                                        if(ids.contains(lastIdFound))
                                        {
                                            strongConcordancePOJOList.add(strongConcordancePOJO);
                                        }
                                        Log.d("linkkkkk","adding String"+refDetailsPOJO.getBibleLink()+"----"+ids.get(0)+lastIdFound);
                                    } else
                                    {

                                        Log.d("linkkkkk","bible link exists but not adding String"+refDetailsPOJO.getBibleLink()+"----"+ids.get(0));
                                    }
                                }else {
                                    Log.d("linkkkkk","no String");

                                    // With no mainBiblelook each closed entry is added, whatever
                                    // the latest name id.
                                    strongConcordancePOJOList.add(strongConcordancePOJO);
                                }




                                isPartialFound = false;
                                // Compared with == after each closed entry; e.g. limit 10 stops
                                // once the tenth entry is added, reporting false so the caller
                                // knows the page ended on the limit.
                                if(limit==strongConcordancePOJOList.size())
                                {
                                    //found the limit no need to loop

                                    isNeedForLoadingMore=false;
                                    isDone=true;
                                }
                            }
                            if(isNameTag(tempName))
                            {
                                Log.d("nameTag","changing");
                                // && binds tighter than ||, so this reads countID == 2 || (count
                                // == 1 && countID == 0). Example: with an empty mainBiblelook and
                                // a first matched name not equal to ids[1] or ids[2], count is 1
                                // and countID 0, so the parse ends at that name's end and reports
                                // true.
                                if(countID==2||count==1&&countID==0)
                                {
                                    isIdFound=false;
                                    isNeedForLoadingMore=true;
                                    isDone=true;
                                }else
                                {
                                    isIdFound=false;
                                }

                            }

                            break;
                    }

                }
                //proceed to next event
                event_type = xpp.next();
                //check if end of xml is reached
                if (event_type == XmlPullParser.END_DOCUMENT)
                {
                    // Reaching the document end sets the flag to true.
                    isNeedForLoadingMore=true;
                    isDone = true;
                }
            }


        } catch (Exception e)
        {
            e.printStackTrace();

        }

        Log.d("bpathsIdDESSize9990",strongConcordancePOJOList.size()+"----");

        // Called once, after the parse or an exception, with this page and the flag.
        parser.onPartialParsed(strongConcordancePOJOList,isNeedForLoadingMore);
    }


    /**
     * Receives concordance lists: loadConcordanceFromList calls it once per id, while
     * loadConcordancesList, loadOneConcordance, parseEachConcordance and both
     * loadConcordancesWithoutLimit overloads call it once per call.
     */
    public interface StrongConcordanceListner
    {
        public void onStrongConcordanceParsingDone(ArrayList<StrongConcordancePOJO> list);
    }

    /**
     * Receives the verse items from the parseBible overload that takes StrongChapterData items.
     */
    public interface StrongChapterLIstener
    {
        public void onFinish(ArrayList<StrongChapterData> list);
    }
    /**
     * Receives the result of getArticles, a list of zero or one article.
     */
    public interface ArticleParsedListener
    {
        public void onFinish(ArrayList<ArticleParsed> list);
    }


    /**
     * Receives one page from loadConcordancesWithLimit, with false in the flag when the page limit
     * ended the parse.
     */
    public interface strongTextContinuousParser
    {
        public void onPartialParsed(ArrayList<StrongConcordancePOJO> list,boolean isNeedForLoading);
    }
}
