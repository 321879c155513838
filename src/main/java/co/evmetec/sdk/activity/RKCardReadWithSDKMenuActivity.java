/*
 * Hosts the SDK-menu screen for card reading. It finishes at once when the SDK repository is
 * missing. Otherwise it inflates its layout and fetches an RPMenu from the SDK. Only when that
 * menu exists does it wire a drawer toggle, fill the drawer through RKDrawerUtils and refresh the
 * user name on every resume.
 */
package co.evmetec.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.R;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.repo.DataRepository;
import co.welsalio.RKDrawerUtils;
import co.welsalio.RPMenu;

import com.google.android.material.navigation.NavigationView;

public class RKCardReadWithSDKMenuActivity extends AppCompatActivity {

	private RKCardReadViews views;
	/**
	 * Fetched once in onCreate and may be null; every drawer step checks it first.
	 */
	private RPMenu rpMenu;

	private DataRepository getRepository() {
		return HOMivaRaSdkInternal.getInstance().getRepository();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Called after super.attachBaseContext, it makes code and resources from installed Play
		// Core split modules available to this activity.
		com.google.android.play.core.splitcompat.SplitCompat.installActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		DebugLog.debug("RKCardReadWithSDKMenuActivity", "onCreate");
		if (getRepository() == null) {
			// super.onCreate must still be called before finishing; passing null skips restoring
			// any saved state.
			super.onCreate(null);
			DebugLog.error("RKCardReadWithSDKMenuActivity", "getRepository() == null calling activity.finish()");
			finish();
			return;
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.rksdk_card_read_with_sdk_menu_activity);

		rpMenu = HOMivaRaSdk.getInstance().getRPMenu();

		views = new RKCardReadViews(this);
		views.toolbar.setTitle(R.string.rk_activity_title);

		// With no menu there is no drawer toggle, so the toolbar keeps only its title.
		if(rpMenu != null) {
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, views.drawerLayout, views.toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			views.drawerLayout.addDrawerListener(toggle);
			toggle.syncState();
		}

		if(rpMenu != null) {
			RKDrawerUtils.INSTANCE.applyDrawer(this, views.navView, rpMenu, null, views.drawerLayout);
		}

	}

	/**
	 * Refreshes the drawer's user name each time the screen returns to the foreground, and only
	 * when a menu exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(rpMenu != null) {
			RKDrawerUtils.INSTANCE.updateUserName(views.navView, rpMenu);
		}
	}

	/**
	 * Uses the ids navView and sideDrawer, which differ from those in the other drawer activities.
	 */
	private static class RKCardReadViews {

		private final Toolbar toolbar;
		private final NavigationView navView;
		private final DrawerLayout drawerLayout;

		RKCardReadViews(Activity activity) {
			toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
			navView = (NavigationView) activity.findViewById(R.id.navView);
			drawerLayout = (DrawerLayout) activity.findViewById(R.id.sideDrawer);
		}

	}
}
