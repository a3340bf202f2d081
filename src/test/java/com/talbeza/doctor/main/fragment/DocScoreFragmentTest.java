/*
 * Drives the Score tab of MainActivity against the StubServer: the totals built from the score
 * records, the rules screen opened from the title bar, and the toast shown when the score request
 * fails. Both tests start from PatientFragmentTest.patientsTab, so the Patients tab has finished
 * its loads before the switch. A fresh doctor is logged in for each test.
 */
package com.talbeza.doctor.main.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.TestLogin;
import com.talbeza.doctor.R;
import com.talbeza.doctor.main.MainActivity;
import com.talbeza.doctor.main.score.ScoreRuleActivity;
import com.talbeza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talbeza.TestScreens.text;
import static com.talbeza.TestScreens.waitFor;
import static com.talbeza.doctor.main.fragment.PatientFragmentTest.patientsTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocScoreFragmentTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = new StubServer().start(18080);
		TestLogin.freshDoctor();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theScoreTabSumsTheRecordsAndOpensTheRules() throws Exception {
		MainActivity act = patientsTab();
		act.findViewById(R.id.rb_score).performClick();
		// The total view exists only once the Score fragment is in place, so the null check covers
		// the moment while the switch is still pending.
		waitFor(() -> act.findViewById(R.id.tv_score_total) != null && "45".equals(text(act, R.id.tv_score_total)));
		// +20 +20 -30 +5: 累计只加正数, 可用为总和, 本月只有 +5
		assertEquals("15", text(act, R.id.tv_score_now));
		assertEquals("5", text(act, R.id.tv_score_month));

		act.findViewById(R.id.tv_right).performClick();
		// Robolectric records a started screen without launching it. The rules intent is therefore
		// taken from the main activity's shadow and used to build ScoreRuleActivity by hand.
		Intent open = shadowOf(act).getNextStartedActivity();
		ScoreRuleActivity rules = Robolectric.buildActivity(ScoreRuleActivity.class, open).setup().get();
		ListView list = (ListView) rules.findViewById(R.id.lv);
		// The expected count is written as 1 + 3, so the adapter holds four rows. Row index 3, the
		// last one, must show the -30 rule.
		waitFor(() -> list.getAdapter().getCount() == 1 + 3);
		TextView score = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_score);
		assertEquals("-30", score.getText().toString());
	}

	@Test
	public void aServerErrorIsShown() throws Exception {
		MainActivity act = patientsTab();
		// The route is replaced after patientsTab has loaded but before the click, so only the
		// score-detail request fails. Its message must become the latest toast.
		server.route("admin/scoremanager/listscoredetail", req -> {
			throw new StubServer.Fail("积分服务维护中");
		});
		act.findViewById(R.id.rb_score).performClick();
		waitFor(() -> "积分服务维护中".equals(ShadowToast.getTextOfLatestToast()));
	}
}
