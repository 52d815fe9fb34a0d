/*
 * A bottom bar view that shows a price and a participant count, with two buttons passed to an
 * OnPayActionListener by view id. Its fields and click handling are set up through the ButterKnife
 * binding when the view is constructed.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

public class PayBottomView extends LinearLayout
{
    TextView priceTextView;

    TextView partiicipantCountView;

    private OnPayActionListener listener;

    public PayBottomView(Context context, OnPayActionListener listener)
    {
        super(context);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(2131493648, this));

        this.listener = listener;
    }

    public void setPrice(double price)
    {
        // The price is divided by 1000 before formatting, so 129000 becomes 129.0. The span then
        // enlarges every character except the first and last to 21dp, which needs a formatted text
        // of at least two characters.
        SpannableString priceString = new SpannableString(getContext().getString(2131756415, price / 1000));

        priceString.setSpan(new AbsoluteSizeSpan(21, true), 1, priceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceTextView.setText(priceString);
    }

    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.boutique_pay_apply:
                // With a null listener, both buttons do nothing.
                if (listener != null)
                {
                    listener.onPrimaryAction();
                }
                break;
            case R.id.boutique_pay_view_schedule:
                if (listener != null)
                {
                    listener.onSecondaryAction();
                }
                break;
        }
    }

    public void setParticipantCount(int count)
    {
        // Made visible on every call, whatever visibility the layout gave it.
        partiicipantCountView.setVisibility(VISIBLE);
        partiicipantCountView.setText(getContext().getString(2131756305, count));
    }

    public interface OnPayActionListener
    {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
