package com.ralderia.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralderia.AppTestRunner;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** S7: with usage statistics on, the reader's open and close events are posted to the statistics server. */
@RunWith(AppTestRunner.class)
public class StatisticsJobTest {
    @Test
    public void openAndCloseEventsArePostedAndTheQueueClearedOnSuccess() throws Exception {
        StatisticServer server = new StatisticServer();
        try {
            Application app = statisticsOn(server.url());
            File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("docs"), "a.pdf"), 1, null);
            ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
            assertTrue(ReaderTestSupport.waitFor(() -> server.events().size() == 1 && ReaderTestSupport.opened()));
            ReaderTestSupport.close(reader);
            assertTrue(ReaderTestSupport.waitFor(() -> server.events().size() == 2));

            List<String> events = server.events();
            assertTrue(events.get(0).contains("\"tracktype\":\"update_notice\""));
            assertTrue(events.get(1).contains("\"tracktype\":\"reader_reader_open_close\""));
            assertTrue(server.userAgents().get(0).startsWith("ZalteroCloud/1.0("));
            assertFalse(queue(app).exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void eventsStayQueuedUntilTheServerAnswersSuccess() throws Exception {
        StatisticServer server = new StatisticServer();
        String url = server.url();
        server.stop();
        Application app = statisticsOn(url);
        File pdf = ReaderTestSupport.makePdf(new File(ReaderTestSupport.dir("docs"), "a.pdf"), 1, null);
        ActivityController<RD_ReadActivity> first = ReaderTestSupport.open(pdf);
        assertTrue(ReaderTestSupport.waitFor(ReaderTestSupport::opened));
        ReaderTestSupport.close(first);
        assertTrue(ReaderTestSupport.waitFor(() -> queue(app).exists()));

        StatisticServer again = new StatisticServer();
        try {
            app.getSharedPreferences(AppSettings.settingsName, Context.MODE_PRIVATE).edit()
                    .putString("statistic_report_url", again.url()).commit();
            ActivityController<RD_ReadActivity> reader = ReaderTestSupport.open(pdf);
            assertTrue(ReaderTestSupport.waitFor(() -> !queue(app).exists() && ReaderTestSupport.opened()));
            assertEquals(2, again.events().size());
            assertTrue(again.events().get(0).contains("\"tracktype\":\"update_notice\""));
            ReaderTestSupport.close(reader);
        } finally {
            again.stop();
        }
    }

    private static Application statisticsOn(String url) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppSettings.settingsName, Context.MODE_PRIVATE).edit()
                .putString("data_statistic", "true").putString("statistic_report_url", url).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return app;
    }

    private static File queue(Application app) {
        return new File(app.getFilesDir(), "statistic.info");
    }
}
