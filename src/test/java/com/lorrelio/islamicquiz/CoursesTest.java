/*
 * Drives the quiz course screens end to end under Robolectric. Before each test the courses list
 * is opened. A test then takes a course by clicking answer radio buttons on the ViewPager pages
 * and submitting. Resuming the list afterwards shows the score and, when account permission is
 * held, posts it and opens the rank screen. The course screen and the list share the static
 * UniversalFunction.isSubmitCourse flag and the stored course score, so setup resets the flag
 * first, and waitFor polls until the UI reaches each expected state.
 */
package com.lorrelio.islamicquiz;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrelio.islamicquiz.course.CourseActivity;
import com.lorrelio.islamicquiz.course.CoursesListActivity;
import com.lorrelio.islamicquiz.course.ResultActivity;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends WithServer {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefManager prefManager = new PrefManager();
    /**
     * Kept so backToCourses can pause and resume this same list activity, which makes it show the
     * score recorded meanwhile.
     */
    private ActivityController<CoursesListActivity> controller;
    private CoursesListActivity courses;
    private RecyclerView list;

    @Before
    public void openCourses() throws Exception {
        // Reset because the flag is static, and a submit in an earlier test would otherwise change
        // what the list does on resume.
        UniversalFunction.isSubmitCourse = false;
        controller = Robolectric.buildActivity(CoursesListActivity.class).setup();
        courses = controller.get();
        list = courses.findViewById(R.id.rv_courses);
        // The list holds two courses, and tests start only once both rows are laid out.
        waitFor(() -> list.getChildCount() == 2);
    }

    @Test
    public void aMissingListOrCourseIsAskedForAFewTimesOnly() throws Exception {
        // The course screen needs an id extra naming its file, here Course1.txt, while the list
        // needs no intent.
        openWithoutItsFile(CoursesListActivity.class, null);
        openWithoutItsFile(CourseActivity.class, new Intent().putExtra("id", "Course1.txt"));
    }

    /**
     * Returns the laid-out page for a zero-based question index. A ViewPager keeps neighbouring
     * pages as children in no fixed order, so the page is found by its label: index 1 looks for
     * "Question 2/3". If no child matches, the AssertionError carries the index.
     */
    private static View page(ViewPager pager, int index) throws Exception {
        pager.setCurrentItem(index, false);
        // The condition is true at once, so the call only lets the page switch settle before the
        // children are searched.
        waitFor(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (text(pager.getChildAt(i), R.id.tv_questionNumber).equals("Question " + (index + 1) + "/3"))
                return pager.getChildAt(i);
        throw new AssertionError(index);
    }

    // takes Course 1 (answers B, A, C) choosing these radio buttons, 0 leaving a question unanswered
    private void takeCourse1(int... choices) throws Exception {
        Intent open = new Intent(context, CourseActivity.class).putExtra("id", "Course1.txt").putExtra("title", "Course 1");
        // setup runs the full create, start and resume cycle, so the pager adapter is built as it
        // would be on a device.
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        final ViewPager pager = course.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // Entry i of choices is question i, and a 0 skips the click so that question stays
        // unanswered.
        for (int i = 0; i < choices.length; i++)
            if (choices[i] != 0) page(pager, i).findViewById(choices[i]).performClick();
        course.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the course screen, and later steps rely on the list being in front
        // again.
        assertTrue(course.isFinishing());
    }

    private void backToCourses() throws Exception {
        // Pausing and resuming the kept list activity runs its resume step, where it picks up the
        // score just stored.
        controller.pause().resume();
        // Ready once the first row shows its score view, which is hidden before any course is
        // taken.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tv_courseScore).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCourseIsTakenScoredAndThenOpensItsResult() throws Exception {
        assertEquals("Basics of Islam", text(list.getChildAt(0), R.id.tv_courseTitle));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_courseScore).getVisibility());
        // Before any score exists, a tap on the row opens the course itself, with its file as the
        // id extra.
        list.getChildAt(0).performClick();
        Intent take = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), take.getComponent().getClassName());
        assertEquals("Course1.txt", take.getStringExtra("id"));

        // right, wrong, unanswered
        takeCourse1(R.id.radioButton2, R.id.radioButton2, 0);
        // B is right, B where A is right is wrong, and the third is blank, giving one point; the
        // stored value reads the title "Course 1" followed by 1.
        assertEquals("Course 11", prefManager.getCourseScore(context, "Course 1"));
        assertTrue(UniversalFunction.isSubmitCourse);

        backToCourses();
        // Whitespace is stripped so the check ignores line breaks and spacing in the score text.
        assertEquals("youscored1", text(list.getChildAt(0), R.id.tv_courseScore).replaceAll("\\s", ""));
        // Cleared so the next assertion sees only what the second tap starts: once a course is
        // scored, its row opens the result screen.
        shadowOf(courses).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        assertEquals(ResultActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReviewMarksRightAndWrongAnswers() throws Exception {
        // Answers B, B, C leave questions 1 and 3 right and question 2 wrong.
        takeCourse1(R.id.radioButton2, R.id.radioButton2, R.id.radioButton3);
        Intent open = new Intent(context, ResultActivity.class).putExtra("title", "Course 1");
        ViewPager pager = Robolectric.buildActivity(ResultActivity.class, open).setup().get().findViewById(R.id.view_pager);

        // On question 1 the chosen right answer carries the correct background.
        View right = page(pager, 0);
        assertEquals(R.drawable.layout_correct, shadowOf(right.findViewById(R.id.radioButton2).getBackground()).getCreatedFromResId());
        // On question 2 the chosen B is marked wrong and the right A is marked correct, and its
        // explanation text and hidden fourth option are checked too.
        View wrong = page(pager, 1);
        assertEquals(R.drawable.layout_wrong, shadowOf(wrong.findViewById(R.id.radioButton2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.layout_correct, shadowOf(wrong.findViewById(R.id.radioButton1).getBackground()).getCreatedFromResId());
        assertEquals("Five prayers are obligatory each day.", text(wrong, R.id.tv_next));
        assertEquals(View.GONE, wrong.findViewById(R.id.radioButton4).getVisibility());
    }

    @Test
    public void aSubmittedScoreIsPostedForTheChosenAccountAndItsRankShown() throws Exception {
        // Granted before submitting so that returning to the list goes straight to the account
        // chooser instead of asking for permission.
        shadowOf(courses.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The token stored here must appear in the posted entry below.
        prefManager.setCurrentFCMToken(context, "token-1");
        // B, A and C are all right, so the score posted is 3.
        takeCourse1(R.id.radioButton2, R.id.radioButton1, R.id.radioButton3);
        backToCourses();

        ShadowActivity.IntentForResult chooser = shadowOf(courses).getNextStartedActivityForResult();
        assertEquals(UniversalFunction.REQUEST_ACCOUNT_PICKER, chooser.requestCode);
        shadowOf(courses).clearNextStartedActivities();
        // Acts as the user picking this account in the chooser.
        shadowOf(courses).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ali@example.com"));
        // The rank screen starts only after some delay, so the test polls for it.
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        assertEquals(GetRankActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
        // The text post returns for ScoreSheet/users must hold the entry with the chosen name, the
        // token set above and score 3.
        assertTrue(post("ScoreSheet/users", "").contains("{\"name\":\"ali@example.com\",\"token\":\"token-1\",\"score\":\"3\"}"));

        GetRankActivity rank = Robolectric.setupActivity(GetRankActivity.class);
        assertEquals("ali@example.com", text(rank, R.id.profile_email));
        assertEquals("1", text(rank, R.id.tv_rank));
        assertEquals("Total Score = 3", text(rank, R.id.tv_totalScore));
    }

    @Test
    public void aRefusedPermissionOrACancelledChooserOpensNothing() throws Exception {
        // Only question 1 is answered, and right, so the score is 1.
        takeCourse1(R.id.radioButton2, 0, 0);
        backToCourses();
        // Without GET_ACCOUNTS granted, returning to the list asks for it under this request code.
        assertEquals(UniversalFunction.REQUEST_PERMISSION_GET_ACCOUNTS, shadowOf(courses).getLastRequestedPermission().requestCode);
        shadowOf(courses).clearNextStartedActivities();
        // Denying the request must start no account chooser.
        courses.onRequestPermissionsResult(UniversalFunction.REQUEST_PERMISSION_GET_ACCOUNTS,
                new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(courses).getNextStartedActivityForResult());

        shadowOf(courses.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Called directly now that permission is granted, so it opens the chooser.
        courses.getRequiredPermissionsAndSelectAccount();
        ShadowActivity.IntentForResult chooser = shadowOf(courses).getNextStartedActivityForResult();
        shadowOf(courses).clearNextStartedActivities();
        // Cancelling with no data must start nothing and leave the stored score untouched.
        shadowOf(courses).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        assertNull(shadowOf(courses).getNextStartedActivity());
        assertEquals("Course 11", prefManager.getCourseScore(context, "Course 1"));
    }
}
