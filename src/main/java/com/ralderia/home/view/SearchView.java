/*
 * Search bar that inflates a pad or phone layout holding a back button, an edit field and a clear
 * button, and reports to two listeners. Back clicks reach the back listener through
 * BackClickListener. Edits go through a SearchTextWatcher into dispatchQuery, which calls the
 * query listener only when the text differs from the last query it reported. clearQuery empties
 * the field, so the field's text watchers see that change like any other edit.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

public class SearchView extends LinearLayout {

    /**
     * Last query delivered to the listener. It starts empty, so empty text never triggers a
     * callback until some other text has been reported.
     */
    private String query = "";

    OnBackClickListener backListener;
    private OnQueryChangeListener queryListener;

    private ImageView backButton;
    private EditText searchEdit;
    ImageView clearButton;

    // lets the text watcher reach the private dispatchQuery
    static void notifyQueryChanged(SearchView searchView, CharSequence query) {
        searchView.dispatchQuery(query);
    }
    
    private void dispatchQuery(CharSequence query) {

        // The stored query only advances when a listener exists; without one, new text is compared
        // against the old value. For example, with a listener set, typing "ab" reports it, and
        // setting "ab" again reports nothing.
        if (!this.query.equals(query.toString())) {

            if (queryListener != null) {
                this.query = query.toString();
                queryListener.onQueryChanged(this.query);
            }
        }
    }

    public void clearQuery() {
        searchEdit.setText("");
    }

    public void setCancelListener(OnBackClickListener listener) {
        this.backListener = listener;
    }

    public void setSearchListener(OnQueryChangeListener listener) {
        this.queryListener = listener;
    }

	public void setKeyboardShown(boolean keyboardShown){
		if(keyboardShown){
			ClickGuard.showSoftInput(searchEdit);
		}
		else{
			ClickGuard.hideSoftInput(searchEdit);
		}
	}

    public String getSearchText() {
        return searchEdit.getText().toString();
    }
    
    public SearchView(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View view = null;
        if(AppInstance.getInstance().getPageLoader().isPad()){
            view = View.inflate(context, R.layout._30500_hm_search_view_pad, null);
        }else{
            view = View.inflate(context,R.layout._30500_hm_search_view_phone,null);
        }
        backButton = (ImageView) view.findViewById(R.id.hm_search_back_iv);
        searchEdit = (EditText) view.findViewById(R.id.hm_search_edit);
        clearButton = (ImageView) view.findViewById(R.id.hm_search_clear_iv);
        backButton.setOnClickListener(new BackClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearClickListener(this));
        // The layout was inflated without a parent, so its size is set here: full width and 40 dp
        // high.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, AppInstance.getInstance().getPageLoader().dp2px(40f)));
    }

}
