/*
 * Checks that the licence agreement and privacy pages open with the right title and text both from
 * the About page and from the first-run popup on the welcome screen. Each link is followed to the
 * Intent it starts; open() asserts that the Intent targets AgreementAndPravicyActivity and builds
 * that page from it, then title() and content() read its title bar and body. The default locale is
 * changed only for the Chinese check and is put back in a finally block.
 */
package com.talletia.truemeet.refact.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.AboutTruemeetActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

/** The licence agreement and privacy policy pages, from the About page and from the first-run popup. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAndPravicyActivityTest {

  @Test
  public void aboutLinksOpenTheAgreementAndThePolicy() {
    AppActivityManager.setNoException(true);
    Activity about = Robolectric.buildActivity(AboutTruemeetActivity.class).setup().get();
    // shown() insists that exactly one view carries the text, so the click cannot land on a
    // different view.
    shown(about, R.string.user_license_agreement).performClick();
    Activity page = open(shadowOf(about).getNextStartedActivity());
    assertTrue(title(page, R.string.user_license_agreement));
    assertTrue(content(page).startsWith("This agreement is important."));

    shown(about, R.string.privacy_policy).performClick();
    // The Intent is kept so the same page can be built again under another locale.
    Intent privacy = shadowOf(about).getNextStartedActivity();
    page = open(privacy);
    assertTrue(title(page, R.string.privacy_policy));
    assertTrue(content(page).startsWith("Acme Group and its subsidiaries"));

    // in Chinese the Chinese text
    Locale locale = Locale.getDefault();
    try {
      // The page is built after the default locale changes, so it picks its text under Chinese;
      // the finally block restores the locale for later tests.
      Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
      assertTrue(content(open(privacy)).startsWith("艾克米集团"));
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void firstRunPopupLinksOpenTheSamePages() {
    // The first-entry setting is set so that WelcomeActivity shows the agreement popup this test
    // reads.
    ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication()).setValueByName("is_first_entry", 1);
    Application application = RuntimeEnvironment.getApplication();
    // Launched with the package's launch Intent, as the launcher would start it.
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
        application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup().get();
    // Advances the main looper by two seconds of simulated time so work posted with a delay, such
    // as the popup, runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
    Spanned spanned = (Spanned) text.getText();
    // The popup text carries two clickable spans: the first covers the key1 string and opens the
    // agreement, the second opens the policy.
    ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
    assertEquals(2, links.length);
    assertEquals(welcome.getString(R.string.agreement_and_pravicy_dialog_content_key1),
        spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

    // The spans are clicked directly with the text view, with no touch event.
    links[0].onClick(text);
    assertTrue(title(open(shadowOf(welcome).getNextStartedActivity()), R.string.user_license_agreement));
    links[1].onClick(text);
    assertTrue(title(open(shadowOf(welcome).getNextStartedActivity()), R.string.privacy_policy));
  }

  private static Activity open(Intent intent) {
    assertEquals(AgreementAndPravicyActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(AgreementAndPravicyActivity.class, intent).setup().get();
  }

  private static String content(Activity page) {
    return ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
  }

  /** The one view of the page that shows the given text. */
  private static View shown(Activity page, int text) {
    ArrayList<View> found = new ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so the
    // count check also guards against a longer text that contains it.
    page.getWindow().getDecorView().findViewsWithText(found, page.getString(text), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, found.size());
    return found.get(0);
  }

  /** The title bar holds the given title. */
  private static boolean title(Activity page, int title) {
    ArrayList<View> found = new ArrayList<>();
    ((AgreementAndPravicyActivity) page).getTitleView().findViewsWithText(found, page.getString(title),
        View.FIND_VIEWS_WITH_TEXT);
    return !found.isEmpty();
  }
}
