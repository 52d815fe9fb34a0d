/*
 * Connects a PhotoCollectionActivity to its layout. The constructor finds seven views under the
 * source by id and assigns them to the activity's fields. Clicks on the collect, reshoot and
 * upload views all go to the activity's single click method, which tells them apart by view id.
 * unbind clears the fields and listeners once; a second call throws.
 */
package elearning.qsxt.mine.photocollect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;

public class PhotoCollectionActivity_ViewBinding implements Unbinder {
  private PhotoCollectionActivity target;

  private View viewPhotoCollection;

  private View viewReshoot;

  private View viewUploadPhoto;

  public PhotoCollectionActivity_ViewBinding(final PhotoCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.mUploadedResultContainer = Utils.findRequiredViewAsType(source, 2131298540, "field 'mUploadedResultContainer'", LinearLayout.class);
    // The ids looked up for clickable views here are the same ones click switches on, so changing
    // an id means changing both places.
    view = Utils.findRequiredView(source, 2131297785, "field 'mPhotoCollection' and method 'click'");
    target.mPhotoCollection = Utils.castView(view, 2131297785, "field 'mPhotoCollection'", TextView.class);
    viewPhotoCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The preview image is bound as a field only, without a click handler.
    target.mPhtotCollectionView = Utils.findRequiredViewAsType(source, 2131297784, "field 'mPhtotCollectionView'", ImageView.class);
    view = Utils.findRequiredView(source, 2131297996, "field 'mReshoot' and method 'click'");
    target.mReshoot = Utils.castView(view, 2131297996, "field 'mReshoot'", TextView.class);
    viewReshoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298537, "field 'mUploadPhoto' and method 'click'");
    target.mUploadPhoto = Utils.castView(view, 2131298537, "field 'mUploadPhoto'", TextView.class);
    viewUploadPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCorrectExample = Utils.findRequiredViewAsType(source, 2131296799, "field 'mCorrectExample'", TextView.class);
    target.mUploadingAnimation = Utils.findRequiredViewAsType(source, 2131298541, "field 'mUploadingAnimation'", QSLoadingView.class);
  }

  @Override
  public void unbind() {
    PhotoCollectionActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadedResultContainer = null;
    target.mPhotoCollection = null;
    target.mPhtotCollectionView = null;
    target.mReshoot = null;
    target.mUploadPhoto = null;
    target.mCorrectExample = null;
    target.mUploadingAnimation = null;

    // The three clickable views are kept apart from the activity fields, so their listeners can
    // still be removed after those fields were nulled above.
    viewPhotoCollection.setOnClickListener(null);
    viewPhotoCollection = null;
    viewReshoot.setOnClickListener(null);
    viewReshoot = null;
    viewUploadPhoto.setOnClickListener(null);
    viewUploadPhoto = null;
  }
}
