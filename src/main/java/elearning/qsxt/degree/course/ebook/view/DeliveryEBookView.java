/*
 * Shows a single e-book title row. A click either opens the payment dialog or opens the book
 * through EBookViewAuthorizeUitl, depending on the book's payment flags.
 */
package elearning.qsxt.degree.course.ebook.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.course.ebook.EBookActivity;
import elearning.qsxt.degree.course.ebook.manager.EBookViewAuthorizeUitl;
import elearning.qsxt.degree.course.ebook.model.EBook;

public class DeliveryEBookView extends RelativeLayout {
	private EBook eBook;
	private TextView title;
	private EBookViewAuthorizeUitl util;
	private RelativeLayout state;

	public DeliveryEBookView(EBookActivity context, EBook eBook) {
		super(context);
		this.eBook = eBook;
		this.util = new EBookViewAuthorizeUitl(context, eBook);
		LayoutInflater.from(getContext()).inflate(R.layout.delivery_book_view, this);
		title = (TextView) this.findViewById(R.id.delvery_book_title);
		state = (RelativeLayout) this.findViewById(R.id.ebook_delivery);
		title.setText(eBook.name);
		state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field rather than the constructor argument, so a book swapped in by
				// refreshData decides availability; util still holds the book given at
				// construction.
				if (!DeliveryEBookView.this.eBook.isAvaliable()){
					util.showDlg();
				}else {
					// open gets null because this row has no download task to supply a file path.
					util.open(null);
				}
			}
		});
	}

	public void refreshData(EBook eBook) {
		this.eBook = eBook;
	}
}
