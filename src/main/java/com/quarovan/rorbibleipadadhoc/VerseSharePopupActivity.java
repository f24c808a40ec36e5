/*
 * Popup offering three ways to share a scripture passed in the launching intent: chat, email and
 * the system share sheet. The visible text is the SCRIPTURE_DISPLAY extra, while the shared text
 * is built from SCRIPTURE plus FOOTER when an option is clicked. The OnShareCallback methods take
 * no action.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.OnShareCallback;

import java.util.Map;

public class VerseSharePopupActivity extends BasePopupActivity implements OnShareCallback<Map<String, String>> {

    /**
     * Intent extra keys; the launcher must supply SCRIPTURE and FOOTER, or the click handlers
     * build their text from null.
     */
    public static final String EMAILTEXT = "EMAILTEXT";
    public static final String SCRIPTURE = "SCRIPTURE";
    public static final String FOOTER = "FOOTER";
    public static final String SCRIPTURE_DISPLAY = "SCRIPTURE_DISPLAY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verse_scripture_share_alert);

        final String scriptureText = getIntent().getStringExtra(SCRIPTURE);
        final String footer = getIntent().getStringExtra(FOOTER);
        String emailText = getIntent().getStringExtra(EMAILTEXT);

        TextView txt_todayScripture = findViewById(R.id.txt_todayScripture);
        txt_todayScripture.setText(getIntent().getStringExtra(SCRIPTURE_DISPLAY));

        findViewById(R.id.ll_kingschat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain concatenation with no separator; a missing extra appears as the literal
                // text "null".
                final String kingsChatMessage = scriptureText + footer;
                CommonUtils.shareViaKingsChat(VerseSharePopupActivity.this, kingsChatMessage);

            }
        });

        findViewById(R.id.ll_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both parts are trimmed and joined with an HTML line break tag; trim() throws if
                // either extra is missing.
                final String mailContent = scriptureText.trim() + "<br/>" + footer.trim();
                CommonUtils.shareBibleVerseScripture(VerseSharePopupActivity.this, "ROR Bible+ - Scripture Share", mailContent);
            }

        });

        findViewById(R.id.ll_defaultshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text as the chat option, handed to the default share helper.
                final String msg = scriptureText + footer;
                CommonUtils.defaultAppShare(VerseSharePopupActivity.this, msg);
            }

        });
    }

    @Override
    public void error(Exception p1) {
    }

    @Override
    public void success(Map<String, String> p1) {

    }
}
