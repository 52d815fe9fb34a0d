/*
 * Handles a tap on a navigation icon. It always logs an analytics event first, then splits the
 * item's href into a route before the first "?" and a value after the first "=", and acts only
 * when both are non-empty. The route "search" opens SearchActivity with the whole href unless the
 * network is down. The route "home" posts the URL-decoded value on the event bus, and any other
 * route does nothing.
 */
package elearning.qsxt.discover.component.entrancy;

import android.content.Context;
import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.component.NavIcons;
import elearning.event.EventBus;
import elearning.event.payload.message.StringEvent;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.discover.fragment.DiscoverFragment;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class EntranceClickHandler {

  /**
   * Example: "home?tab=a%20b" gives route "home" and value "a%20b", which is posted as "a b". An
   * href with no "?" or no "=" leaves route or value null, so the method ends after tracking.
   */
  static void handleItemClick(NavIcons.Item item, int index, Context context) {
    trackItemClick(item, index);

    String href = item.getHref();

    if (TextUtils.isEmpty(href)) {
      return;
    }

    String route = null, value = null;

    if (href.contains("?")) {
      route = href.substring(0, href.indexOf("?"));
    }
    if (href.contains("=")) {
      value = href.substring(href.indexOf("=") + 1);
    }

    if (!TextUtils.isEmpty(route) && !TextUtils.isEmpty(value)) {

      switch (route) {
        case "search":
          if (NetReceiver.isNetworkError(context)) {
            ToastUtil.toast(context, 2131756582);
          }
          else {
            context.startActivity(SearchActivity.createIntentFromParams(context, href));
          }
          break;

        case "home":
          if (!TextUtils.isEmpty(value)) {
            try {
              // If decoding throws UnsupportedEncodingException, the still-encoded value is
              // posted.
              value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            EventBus.post(new StringEvent(value));
          }
          break;
      }
    }
  }

  /**
   * Builds one click event holding the item's title, its position and a fixed section tab index of
   * 0, then hands it to CrashLogger.release.
   */
  private static void trackItemClick(NavIcons.Item item, int index) {
    BiEventBuilder eventBuilder = new BiEventBuilder();
    eventBuilder.setEventName("PageAction");
    eventBuilder.setPageAction("Click");
    eventBuilder.setTab(HomePageManager.getInstance().getSelectedTabName());
    eventBuilder.setPageName(PageRegistry.getPageName(DiscoverFragment.class.getName()));
    eventBuilder.setSection("NavIcons");
    eventBuilder.setContentName(item.getTitle());
    eventBuilder.setContentIndex(index);
    eventBuilder.setSectionTabIndex(0);
    CrashLogger.release(eventBuilder);
  }
}
