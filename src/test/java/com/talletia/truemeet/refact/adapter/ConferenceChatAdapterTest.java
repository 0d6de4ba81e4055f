/*
 * Checks that RecyclerView reuse in the meeting chat does not carry the colour of a mode 32
 * message over to later ordinary ones. The chat fragment is reached through
 * ConferenceControlActivity's pager and fed 40 messages directly, and the colour of the row first
 * on screen right after loading becomes the reference. The list is then moved to the top and
 * scrolled down in steps, and every row on screen other than "message 0" is checked against that
 * colour.
 */
package com.talletia.truemeet.refact.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.activity.control.ConferenceChatFragment;
import com.talletia.truemeet.refact.activity.control.ConferenceControlActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The meeting chat list: the rows ConferenceChatAdapter binds. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceChatAdapterTest {

  @Test
  public void aRowThatShowedAMode32MessageShowsTheNextOrdinaryMessageInTheOrdinaryColour() {
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceControlActivity control = Robolectric.buildActivity(ConferenceControlActivity.class).setup().get();
    ((ViewPager) control.findViewById(R.id.viewPager)).setCurrentItem(1);
    TestSupport.settle();
    ConferenceChatFragment chat = null;
    // The pager creates its fragments itself, so the chat fragment is found by type among those
    // the fragment manager holds.
    for (Fragment fragment : control.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ConferenceChatFragment) {
        chat = (ConferenceChatFragment) fragment;
      }
    }
    RecyclerView list = chat.getView().findViewById(R.id.listView);
    // a long chat whose first message is a mode 32 one
    List<Msg> messages = new ArrayList<>();
    // Forty rows are enough for rows to leave the screen and be reused; only row 0 has mode 32.
    for (int i = 0; i < 40; i++) {
      Msg msg = new Msg();
      msg.rowId = i;
      msg.msgType = 1;
      msg.msgDirection = 1;
      msg.msgMode = i == 0 ? 32 : 0;
      msg.sendName = "Ann";
      msg.content = "message " + i;
      messages.add(msg);
    }
    // what the meeting's message channel hands the chat screen (the channel needs the native message library)
    chat.onMessageListChange(messages);
    TestSupport.settle();
    // Taken before the list is moved to the top, from whichever row is first on screen right after
    // loading.
    int ordinary = ((TextView) list.getChildAt(0).findViewById(R.id.chat_item_content_text)).getCurrentTextColor();
    list.scrollToPosition(0);
    TestSupport.settle();
    // scrolling down from the mode 32 message: its row is used again for later, ordinary messages
    for (int step = 0; step < 20; step++) {
      // Twenty steps of 40 px scroll 800 px in all, and every visible row is checked after each
      // step.
      list.scrollBy(0, 40);
      for (int i = 0; i < list.getChildCount(); i++) {
        TextView text = list.getChildAt(i).findViewById(R.id.chat_item_content_text);
        if (!"message 0".contentEquals(text.getText())) {
          // The row's text is the assertion message, so a failure names the message drawn in the
          // wrong colour.
          assertEquals(text.getText().toString(), ordinary, text.getCurrentTextColor());
        }
      }
    }
  }
}
