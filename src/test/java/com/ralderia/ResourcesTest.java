package com.ralderia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.Zaltero.Mobile.PDF.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The numeric string ids that the code uses literally resolve to the strings they were pinned to. */
@RunWith(AppTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedStringIdsKeepTheirText() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.fm_new_folder, 2131493043);
        assertEquals(context.getString(R.string.fm_new_folder), context.getString(2131493043));
        assertEquals("New folder", context.getString(2131493043));
        assertEquals(context.getString(R.string.rv_sign_waiting), context.getString(2131493491));
    }
}
