/*
 * Shows an ebook delivery row with its title and opens the book through EBookViewAuthorizeUtil
 * when its delivery area is tapped, but only if isEbookNeedPay reports that no payment is needed.
 * The click listener reads the util field on each tap, so refreshData, which rebuilds util for the
 * new ebook, changes what a later tap opens.
 */
package elearning.qsxt.course.degree.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseEBookResponse;
import elearning.qsxt.course.degree.activity.EBookActivity;
import elearning.qsxt.course.degree.model.EBookViewAuthorizeUtil;

/**
 * 教材配送
 */
public class DeliveryEBookView extends RelativeLayout{
    private TextView title;
    private CourseEBookResponse eBook;
    private RelativeLayout state;
    private EBookViewAuthorizeUtil util;
    public DeliveryEBookView(EBookActivity context, CourseEBookResponse eBook) {
        super(context);
        this.eBook = eBook;
        util=new EBookViewAuthorizeUtil(context,eBook);
        LayoutInflater.from(getContext()).inflate(R.layout.delivery_book_view, this);
        title= (TextView) findViewById(R.id.delvery_book_title);
        state= (RelativeLayout) findViewById(R.id.ebook_delivery);
        title.setText(eBook.getEbookName());
        state.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!util.isEbookNeedPay()){
                    util.open(null);
                }
            }
        });
    }

    /**
     * Replaces the ebook and updates the title and the helper to match it.
     */
    public void refreshData(CourseEBookResponse eBook) {
        this.eBook=eBook;
        // getContext is cast to EBookActivity, so this view must have been built with one, as the
        // constructor requires.
        util=new EBookViewAuthorizeUtil((EBookActivity) getContext(),eBook);
        title.setText(eBook.getEbookName());
    }
}
