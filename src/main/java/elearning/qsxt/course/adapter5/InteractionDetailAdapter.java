/*
 * Binds each interaction record to a list row: a numbered title with a question-type label, an
 * optional start time and an answer line. convert drives each row and calls formatBeginTime,
 * getTypeLabel and buildAnswerText, which read the same record and use the Context kept from
 * construction to load strings.
 */
package elearning.qsxt.course.adapter5;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.InteractionDetailResponse;

import java.util.List;

public class InteractionDetailAdapter extends BaseQuickAdapter<InteractionDetailResponse, BaseViewHolder> {

    private Context context;

    public InteractionDetailAdapter(Context context, List<InteractionDetailResponse> data) {
        super(2131493261, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionDetailResponse item) {
        // The adapter position starts at zero, so one is added to number rows from 1.
        int idx = helper.getAdapterPosition() + 1;
        InteractionDetailResponse response = item;
        helper.setText(2131297237, context.getString(2131755900, idx,
                getTypeLabel(response)));

        String time = formatBeginTime(response);
        // setGone gets true when there is formatted time text and false when there is none.
        if(!TextUtils.isEmpty(time)) {
            helper.setText(2131297238, context.getString(2131755895, time))
                    .setGone(2131297238, true);
        }else {
            helper.setGone(2131297238, false);
        }

        helper.setText(2131296440, buildAnswerText(item));
    }

    private String formatBeginTime(InteractionDetailResponse response) {
        // The begin time is in milliseconds and integer division drops the remainder, so 90500
        // becomes 90 seconds; anything under 1000 gives 0, so the empty string is returned.
        int sec = (int) (response.getInteractionBeginTime() / 1000);
        return sec > 0 ? DateUtil.transSecond2HMS(sec) : "";
    }

    private String buildAnswerText(InteractionDetailResponse response) {
        String myAnswer;
        // A missing self record or an empty user response returns a placeholder string without
        // reading the question. Otherwise a null question returns "", and an empty standard answer
        // is replaced by a fallback string before both answers are formatted together.
        if(response.getSelfPresenceDetail() == null ||
                TextUtils.isEmpty(response.getSelfPresenceDetail().getUserResponse())) {
            myAnswer = context.getString(2131756176);
        }else {

            if(response.getQuestion() == null) return "";

            String standardAnswer = TextUtils.isEmpty(response.getQuestion().getAnswer()) ?
                    context.getString(2131755896) :
                    response.getQuestion().getAnswer();
            myAnswer = response.getSelfPresenceDetail().getUserResponse();

            return context.getString(2131755902, standardAnswer, myAnswer);
        }
        return myAnswer;
    }

    private String getTypeLabel(InteractionDetailResponse response) {
        // A null question gives an empty label; otherwise isSingleSelection picks one of two
        // strings.
        if(response.getQuestion() == null) return "";

        return context.getString(response.getQuestion().isSingleSelection() ?
                2131755897 : 2131755892);
    }


}
