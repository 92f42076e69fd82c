/*
 * Robolectric tests of the admin notification screens, run against the test server set up by
 * WithServer, whose post, waitFor, text and server.delivered helpers they use. The first test adds
 * a notification template, edits it, and follows it to the user list. The second seeds two scores
 * and checks that sending a template delivers one message to the user with a token and none to the
 * user without one.
 */
package com.lorrelio.islamicquiz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorrelio.islamicquiz.admin.AdminActivity;
import com.lorrelio.islamicquiz.admin.EditNotificationActivity;
import com.lorrelio.islamicquiz.admin.UserListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminTest extends WithServer {

    /**
     * Fills the editor with the given title and a fixed body, saves, and checks that the editor
     * closes itself.
     */
    private static void saveTemplate(Intent open, String title) {
        EditNotificationActivity edit = Robolectric.buildActivity(EditNotificationActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.et_title)).setText(title);
        ((EditText) edit.findViewById(R.id.et_body)).setText("Read Surah Al-Kahf");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void templatesAreAddedAndEditedAndOpenTheUserList() throws Exception {
        ActivityController<AdminActivity> controller = Robolectric.buildActivity(AdminActivity.class).setup();
        AdminActivity admin = controller.get();
        final RecyclerView templates = admin.findViewById(R.id.rv_notifications);

        admin.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(admin).getNextStartedActivity();
        // A missing "position" extra is what tells the editor it is adding. The edit intent below
        // carries position 0 instead.
        assertFalse(add.hasExtra("position"));
        saveTemplate(add, "Jumuah");
        // The admin screen is cycled through pause and resume before the test waits for the saved
        // template to appear as the single row.
        controller.pause().resume();
        waitFor(() -> templates.getChildCount() == 1);
        assertEquals("Jumuah", text(templates.getChildAt(0), R.id.tv_title));

        // Tapping delete_layout opens the editor for that row. The new editor must show the stored
        // title before it is saved again under a new one.
        templates.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        Intent edit = shadowOf(admin).getNextStartedActivity();
        assertEquals(0, edit.getIntExtra("position", -1));
        EditNotificationActivity editing = Robolectric.buildActivity(EditNotificationActivity.class, edit).setup().get();
        assertEquals("Jumuah", text(editing, R.id.et_title));
        saveTemplate(edit, "Jumuah Mubarak");
        controller.pause().resume();
        waitFor(() -> templates.getChildCount() == 1 && text(templates.getChildAt(0), R.id.tv_title).equals("Jumuah Mubarak"));

        // Tapping front_layout opens UserListActivity with the template passed as JSON in the
        // "data" extra.
        templates.getChildAt(0).findViewById(R.id.front_layout).performClick();
        Intent send = shadowOf(admin).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(send.getStringExtra("data").contains("\"title\":\"Jumuah Mubarak\""));
    }

    @Test
    public void aTemplateReachesAUserTheScoreSheetKnowsAndNoOtherToken() throws Exception {
        // Only ali is posted with a token. sara has none, which the last step relies on.
        post("ScoreSheet/score", "name=ali&token=token-1&score=3");
        post("ScoreSheet/score", "name=sara&score=1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class)
                .putExtra("data", "{\"data\":{\"title\":\"Jumuah\",\"body\":\"Read Surah Al-Kahf\"}}");
        final UserListActivity users = Robolectric.buildActivity(UserListActivity.class, open).setup().get();
        final RecyclerView list = users.findViewById(R.id.rv_users);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("ali", text(list.getChildAt(0), R.id.tv_userName));
        assertEquals("Jumuah", text(list.getChildAt(0), R.id.tv_lastSentTitle));

        // Sending to ali must report success and record exactly one delivery, addressed to token-1
        // and carrying the template title.
        list.getChildAt(0).performClick();
        waitFor(() -> text(users, R.id.tv_result).contains("\"success\":1"));
        assertEquals(1, server.delivered.size());
        assertTrue(server.delivered.get(0).contains("\"to\":\"token-1\""));
        assertTrue(server.delivered.get(0).contains("\"title\":\"Jumuah\""));

        // sara has no token, so the send reports NotRegistered and the delivery count stays at
        // one.
        list.getChildAt(1).performClick();
        waitFor(() -> text(users, R.id.tv_result).contains("NotRegistered"));
        assertEquals(1, server.delivered.size());
    }
}
