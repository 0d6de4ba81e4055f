/*
 * Checks that a progress response from RxHttpResponse.progressResponse delivers its numbers to a
 * handler's onSuccessProgress. The handler records each call as the done flag (1 or 0), the
 * current count and the total. The test idles the main looper so that anything posted there runs.
 * It then expects exactly one call, carrying 0, 300 and 1000.
 */
package cn.com.talletia.android.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The responses that carry a request's events to its response handler. */
@RunWith(RobolectricTestRunner.class)
public class RxHttpResponseTest {

  /** A progress of 300 of 1000 bytes reaches the handler as current 300 and total 1000. */
  @Test
  public void progressReachesTheHandlerAsCurrentOfTotal() {
    List<long[]> progress = new ArrayList<>();
    BaseAsyncHttpResponseHandler<BaseHttpResponse> handler =
        new BaseAsyncHttpResponseHandler<BaseHttpResponse>(Looper.getMainLooper(), false) {
          @Override
          public void onSuccessProgress(boolean done, long current, long total) {
            // Storing the boolean as 1 or 0 lets one long array hold all three values of a call.
            progress.add(new long[]{done ? 1 : 0, current, total});
          }
        };

    RxHttpResponse.progressResponse(300, 1000, false, 1).handleResponse(handler);
    // Runs whatever the response posted to the main looper, so the handler's callback has happened
    // before the asserts read the list.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, progress.size());
    assertEquals(0, progress.get(0)[0]);
    assertEquals(300, progress.get(0)[1]);
    assertEquals(1000, progress.get(0)[2]);
  }
}
