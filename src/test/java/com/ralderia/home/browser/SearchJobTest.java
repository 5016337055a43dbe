/*
 * Types a word into the home search box and checks the result list: only PDFs whose names hold the
 * word, in any case and any folder below storage. Each name has the matched part marked with a
 * ForegroundColorSpan. The files are created before the home window starts, so the search runs
 * over them.
 */
package com.ralderia.home.browser;

import static com.ralderia.home.browser.BrowserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.home.imp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * H6: the search box lists the PDFs whose names hold the typed word (any case, any folder), with
 * the word highlighted in each name.
 */
@RunWith(AppTestRunner.class)
public class SearchJobTest {
    @Test
    public void searchListsMatchingPdfsWithKeyword() throws Exception {
        // With "Report": Report-2024.pdf and annual report.pdf match. notes.pdf does not match,
        // and reporting.txt is left out because it is not a PDF.
        pdf(new File(storage(), "Search/Report-2024.pdf"));
        pdf(new File(storage(), "Search/notes.pdf"));
        new File(storage(), "Search/reporting.txt").createNewFile();
        pdf(new File(storage(), "Other/deep/annual report.pdf"));

        MainActivity activity = startHome();
        tapButton(activity, R.id.fb_local_item_search);
        EditText box = activity.findViewById(R.id.hm_search_edit);
        box.setText("Report");
        // Polls until exactly two rows show, then settles.
        waitFor(() -> shownNames().size() == 2);

        assertEquals(new HashSet<>(Arrays.asList("Report-2024.pdf", "annual report.pdf")), new HashSet<>(shownNames()));
        ListView list = list();
        // Builds the row view for annual report.pdf to read the name text as the adapter renders
        // it.
        int position = tab().fileItems.indexOf(row("annual report.pdf"));
        View rowView = list.getAdapter().getView(position, null, list);
        Spanned name = (Spanned) ((TextView) rowView.findViewById(R.id.fb_item_name)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // Exactly one span, and it covers the name's own lowercase "report", not the typed
        // "Report", so the match ignores case.
        assertEquals("report", name.subSequence(name.getSpanStart(marks[0]), name.getSpanEnd(marks[0])).toString());
        assertTrue(list.isShown());
    }
}
