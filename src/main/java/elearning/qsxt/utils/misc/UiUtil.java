/*
 * Gathers UI helpers: a network gate before playback, grouping of download indicator states, color
 * to hex text, styled number-and-unit text, and turning server results or errors into ApiError.
 * formatDurationSpan and formatCountSpan compute character ranges as Points paired by index with
 * SpanStyle entries and hand both arrays to applySpans. checkResult throws ApiError itself, while
 * toApiException converts any throwable into one.
 */
package elearning.qsxt.utils.misc;

import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.mine.download2.DownloadWifiSettings;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Ui辅助类
 *
 */
public class UiUtil {

    /**
     * Returns true on Wi-Fi, or on mobile data when downloads are not limited to Wi-Fi. It returns
     * false with a toast when offline, false with a settings dialog on mobile data under the
     * Wi-Fi-only setting, and false when none of the three checks match. isNeedToast controls only
     * the Wi-Fi toast.
     */
    public static boolean checkNetworkAllowed(FragmentActivity activity, boolean isNeedToast) {
        // 网络不通
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, activity.getString(R.string.toast_no_net));

        } else if (NetReceiver.isWifi(activity)) {
            if (isNeedToast) {
                ToastUtil.toast(activity, activity.getString(R.string.whether_current_network_status));
            }
            return true;
        } else if (NetReceiver.isMobile(activity)) {
            if (DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                CommonDialogs.showPlaySettingsDialog(activity, activity.getString(R.string.toast_mobile_network_playing));
            } else {
                ToastUtil.toast(activity, activity.getString(R.string.toast_mobile_network_play));
                return true;
            }
        }

        return false;
    }

    /**
     * Not downloading and paused count as stopped, and isActiveState covers started, queued and
     * downloading; a state in neither list is neither stopped nor active.
     */
    public static boolean isStoppedState(DownloadIndicator.INDICATOR_STATE state) {
        return state == DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD
               || state == DownloadIndicator.INDICATOR_STATE.PAUSE;
    }

    /**
     * 转16进制颜色，int转为#xxxxxxxx（RGBA格式）
     */
    public static String colorToHex(int color) {
        // The order is red, green, blue, then alpha, each padded to two lowercase digits, unlike
        // Android's #AARRGGBB. For example, opaque red 0xFFFF0000 gives "#ff0000ff".
        StringBuilder sb = new StringBuilder();
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));
        String a = Integer.toHexString(Color.alpha(color));

        if (r.length() == 1) {
            r = "0" + r;
        }
        if (g.length() == 1) {
            g = "0" + g;
        }
        if (b.length() == 1) {
            b = "0" + b;
        }
        if (a.length() == 1) {
            a = "0" + a;
        }

        sb.append("#").append(r).append(g).append(b).append(a);
        return sb.toString();
    }


    public static boolean isActiveState(DownloadIndicator.INDICATOR_STATE state) {
        return state == DownloadIndicator.INDICATOR_STATE.START
               || state == DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE
               || state == DownloadIndicator.INDICATOR_STATE.DOWNLOADING;
    }


    public static SpannableString formatDurationSpan(long duration) {
        String time = DateUtil.formatToHm(duration);

        // When the text contains 时, the digits before it and those between it and the last
        // character get 21 dp white, while 时 and the final character get 12 dp green. For a text
        // like "1时30分", indexHour is 1 and the ranges are (0,1), (2,4), (1,2) and (4,5).
        if (time.contains("时")) {
            int indexHour = time.indexOf("时");
            return applySpans(time,
                              new Point[] {
                                  new Point(0, indexHour),
                                  new Point(indexHour + 1, time.length() - 1),
                                  new Point(indexHour, indexHour + 1),
                                  new Point(time.length() - 1, time.length())
                              },
                              new SpanStyle[] {
                                  new SpanStyle(21, CApplication.getAppContext().getResources().getColor(R.color.white)),
                                  new SpanStyle(21, CApplication.getAppContext().getResources().getColor(R.color.white)),
                                  new SpanStyle(12, CApplication.getAppContext().getResources().getColor(R.color.green_both)),
                                  new SpanStyle(12, CApplication.getAppContext().getResources().getColor(R.color.green_both))
                              });
        } else {
            // Everything before 分 is large and white, and 分 onward is small and green. If 分 is
            // missing, indexOf returns -1 and setSpan rejects the negative start.
            int indexHour = time.indexOf("分");
            return applySpans(time,
                              new Point[] {
                                  new Point(0, indexHour),
                                  new Point(indexHour, time.length())
                              },
                              new SpanStyle[] {
                                  new SpanStyle(21, CApplication.getAppContext().getResources().getColor(R.color.white)),
                                  new SpanStyle(12, CApplication.getAppContext().getResources().getColor(R.color.green_both))
                              });

        }
    }

    public static SpannableString formatCountSpan(int courseCount) {
        // For example, 12 gives "12道", with "12" at 21 dp in white and "道" at 12 dp in green.
        String text = courseCount + "道";
        return applySpans(text,
                          new Point[] {
                              new Point(0, text.length() - 1),
                              new Point(text.length() - 1, text.length())
                          },
                          new SpanStyle[] {
                              new SpanStyle(21, CApplication.getAppContext().getResources().getColor(R.color.white)),
                              new SpanStyle(12, CApplication.getAppContext().getResources().getColor(R.color.green_both))
                          });
    }

    public static SpannableString applySpans(String text, Point[] spanPoints, SpanStyle[] spanStyles) {
        SpannableString ss = new SpannableString(text);

        // Each Point is a (start, end) range paired by index with spanStyles, which must be at
        // least as long. Every range gets a pixel size converted from the dp value, a color and a
        // StyleSpan. A SpannableString's text never changes, so the inclusive flags only decide
        // how spans meet at shared edges.
        for (int i = 0; i < spanPoints.length; i++) {
            Point point = spanPoints[i];
            SpanStyle spanStyle = spanStyles[i];
            ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(CApplication.getAppContext(), spanStyle.size)),
                       point.x, point.y, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(spanStyle.color), point.x, point.y, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The SpanStyle constructor never sets style, so it stays 0, which StyleSpan treats as
            // Typeface.NORMAL.
            ss.setSpan(new StyleSpan(spanStyle.style), point.x, point.y,
                       Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    public static void checkResult(JsonResult result, boolean checkDataNotNull) {
        // Returns quietly only for a non-null result with isOk, plus non-null data when
        // checkDataNotNull is set. Otherwise it throws ApiError: with fixed codes for missing data
        // or a null result, or with the server's hr and message.
        if (result != null && result.isOk()) {
            if (checkDataNotNull) {
                if (result.getData() == null) {
                    throw new ApiError(-2147475453);
                }
            }
        } else {
            if (result == null) {
                throw new ApiError(-2147475456);
            } else {
                throw new ApiError(result.getHr(), result.getMessage());
            }
        }
    }


    /**
     * An ApiError passes through unchanged. HTTP and IO failures become a no-network or
     * request-error ApiError depending on current connectivity, the latter sharing its code with
     * checkResult's null-result case. Anything else becomes a service-unavailable error with code
     * -111.
     */
    public static ApiError toApiException(Throwable t) {
        if (t instanceof ApiError) {
            return (ApiError) t;
        } else if (t instanceof HttpException || t instanceof IOException) {
            if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                return new ApiError(-2147475455, CApplication.getAppContext().getString(R.string.toast_no_net));
            } else {
                return new ApiError(-2147475456, CApplication.getAppContext().getString(R.string.err_request));
            }
        } else {
            return new ApiError(-111, CApplication.getAppContext().getString(R.string.toast_service_unavailable));
        }
    }


    /**
     * size is in dp and color is an already resolved color value, not a resource id; style stays 0
     * unless the field is set directly.
     */
    public static class SpanStyle {
        public int size;
        public int color;
        public int style;

        public SpanStyle(int size, int color) {
            this.size = size;
            this.color = color;
        }
    }
}
