/*
 * Shows one of two fixed HTML help texts, chosen by the title passed in the fragment's arguments,
 * under a top bar that displays the same title. The title is read in onCreate before views exist,
 * and prepareViews uses it both for the bar and to pick the text: a title matching RELEASE_NOTES
 * shows the release notes, any other shows the about text. Links in the text are made tappable,
 * and tapping the top bar closes the fragment.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyStuffHelpFragment extends BaseFragment {

    private View mainView;
    /**
     * Title value that selects the release notes; the comparison ignores case, so "release note"
     * also matches.
     */
    public static final String RELEASE_NOTES = "Release Note";
    /**
     * Title stays empty until onCreate replaces it. The about text is HTML markup, not plain text:
     * line breaks are br tags, emphasis uses b, and the links are anchor tags that work only
     * because prepareViews parses it with Html.fromHtml and sets a link movement method.
     */
    private String title = "", aboutRorBibleText = "From Rev. (Dr.) Alex Sample - author of the world's #1 best-selling daily devotional \u2018Rhapsody of Realities\u2019 comes the ROR Bible+ App. <br/><br/>The multilingual ROR Bible+ app was developed as an answer to make the Word of God clearer and better understood by all men: nations, tribes and tongues around the world! The exhilarating interactive features are sure to transform your understanding of God\u2019s Word and give you clearer and deeper insight into the scriptures. Most importantly, we strongly believe that lives will be transformed by God\u2019s liquid love as men read, study and meditate on His Word. <br/><br/>ROR Bible+ is available across all major platforms for your daily reading, listening and Bible study. Download the app for free on iPad, iPhone, iPod Touch and all Android devices at <a href=\"https://www.reader-app.example\">reader-app.example</a> The ROR Bible+ Store has some of the world's best Bible study resources; you can find that right study tool meant for you in the ROR Bible+ in-app Store or at the <a href=\"https://store.reader-app.example\">Web Store</a>.<br/><br/>ROR Bible+ a must-have app for every student of the Word!  Join us in the ROR Bible+ Community on <a href=\"http://www.kingsch.at\">KingsChat</a> & <a href=\"http://www.yookos.com\">Yookos</a><br/><br/>For help in solving any issues you can visit our <a href=\"https://www.reader-app.example/support\">Support page</a> and/or send us an email <a href=\"mailto:support@reader-app.example\">(support@reader-app.example)</a> with the problem and the information below:<br/><br/><b>Version: 1.7.5.0<br/>Build ID: 1123<br/>Release Date: Wed Nov 23 00:36:42 GMT+01:00 2016</b><br/><br/>Portions of this software including the color picker are subject to the Apache License<br/><br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Rate ROR Bible+ App<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Legal<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Terms of Use<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Privacy Policy<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-";
    /**
     * Release notes in the same HTML form: a bold header block, a bold underlined heading,
     * plus-sign bullet lines separated by br tags, and dash rules between the closing sections.
     */
    private String releaseNotesText = "<b>Version: 1.7.5.0a<br/>Build: 1123<br/>Release Date: November 23rd, 2016</b><br/><br/><b><u>What\u2019s New</u></b><br/>+ New: Multiple verse selection for verse actions: easily Share, Bookmark, Highlight, and more<br/>+ New: Note style formatting: Bold, italicize, underline etc.,<br/>+ New: Supports Copy to Clipboard for use within or in other apps,<br/>+ New: Supports Direct Copy of selected verse to in-app Notepad,<br/>+ New: Export of Note to user-friendly formats: PDF, RTF & Plain Text.<br/>+ New: Note Sharing in various formats via LoveWorldClouds , GoogleDrive, DropBox, email, KingsChat, and other relevant apps. <br/>+ New: Display Settings updated with 1-column & 2-Column verses display options<br/>+ New: Display Settings updated with Reference letters \u201cON/OFF\u201d options<br/>+ New: Now dictionary definitions are called on tapping related Bible words, when Strong's Numbers are switched off.<br/>+ New: Dictionary definitions popup views now keep history of dictionary references. Users can view previously visited definitions with the Back button.<br/>+ New: Air Command Feature for Android & iOS platforms.<br/><br/><b>Bug Fixes & Performance Tunings</b><br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014<br/>+ Several fixes and improvements to enrich user experience.<br/>+ Fixed: All Reader/Page rendering issues in MDPI devices,<br/>+ Fixed: All MDPI device resolution issues which affected bible books and verses display in browse system & other related areas,<br/>+ Fixed: Reference link issues experience in MDPI devices,<br/>+ Fixed: Synchronization of edited notes across differing Operating Systems or platforms <br/><br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Rate ROR Bible+ App<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Legal<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Terms of Use<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-<br/>Privacy Policy<br/>\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014-";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a non-null string under this key; with no arguments or no
        // value, getArguments here or the later equalsIgnoreCase call throws.
        title = getArguments().getString("BUNDLE_MYSTUFF_HELP_TEXT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built in prepareViews and kept in mainView, which becomes this fragment's
        // view.
        prepareViews(inflater, container);
        return mainView;
    }

    private void prepareViews(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(R.layout.fragment_mystuff_help, container, false);
        // The root view also sends clicks to onClick, but the switch acts only on topLayout, so
        // taps elsewhere on the page do nothing.
        mainView.setOnClickListener(this);
        mainView.findViewById(R.id.topLayout).setOnClickListener(this);
        ((TextView) mainView.findViewById(R.id.txt_topbar_title)).setText(title);
        TextView textView = (TextView) mainView.findViewById(R.id.txt_about_ror_text);
        // Html.fromHtml turns the markup into styled text; for example a title of "RELEASE NOTE"
        // picks releaseNotesText, while "About" or any other value picks the about text.
        textView.setText(Html.fromHtml(title.equalsIgnoreCase(RELEASE_NOTES) ? releaseNotesText : aboutRorBibleText));
        // Without LinkMovementMethod the anchor spans would render but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Unlike the account settings fragment, this handler does not call super.onClick, so the
        // base class never sees these clicks; only topLayout closes the fragment.
        switch (v.getId()) {
            case R.id.topLayout:
                homeActivity.closeCurrentFragment();
                break;
        }
    }
}
