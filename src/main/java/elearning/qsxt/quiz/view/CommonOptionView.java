/*
 * An answer panel made of a text box and a paged gallery of pictures, with buttons to add a
 * picture, check the answer and finish editing. Each text change, and each picture added or
 * deleted, is reported to the OptionCallback as the typed text followed by one img tag per
 * picture. Focusing the box hides the gallery and the check button and shows the finish button. A
 * global layout listener waits for the soft keyboard to open and close, then collapses the box
 * again. setAnswer loads saved HTML by moving its image URLs into the gallery and putting the rest
 * into the box. setOptionCallback should be called before any picture is added or deleted, or
 * check or camera runs, since those paths call the callback without a null check. The picture
 * actions also assume the context is a FragmentActivity.
 */
package elearning.qsxt.quiz.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.obrario.libcommon.album.AlbumPickerActivity;
import com.obrario.libcommon.dialog.BottomListDialog;
import com.obrario.libcommon.dialog.DialogListener;
import com.obrario.libcommon.dialog.ListDialogBean;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.Utiles;

import com.jakewharton.rxbinding2.widget.RxTextView;

import elearning.disposable.R;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.course.boutique.teachercert.activity.ImageZoomActivity;
import elearning.qsxt.question.adapter.PicPagerAdapter;
import elearning.qsxt.question.bean.HtmlImageParser;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.utils.view.textview.NoSelectAndPasteEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonOptionView extends RelativeLayout {
    final Context context;
    ImageView addPic;
    ViewPager gallery;
    NoSelectAndPasteEditText answer;
    TextView finishIcon;
    TextView checkAnswer;
    LinearLayout answerContainer;

    /**
     * Set from the callback each time the camera is used, before the permission prompt.
     */
    private String cameraPath;
    PicPagerAdapter picAdapter;
    /**
     * This same list object is handed to the adapter and returned by both getters, so changing it
     * in place only needs notifyDataSetChanged.
     */
    final List<PicItem> picItems = new ArrayList<>();
    final List<PicItem> pendingPics = new ArrayList<>();
    final SparseArray<String> labelArray = new SparseArray<>();
    /**
     * RxTextView emits the current text as soon as it subscribes, so this is set during
     * construction, before getContentWithImages can read it.
     */
    String answerText;//编辑框实际输入文字
    /**
     * onContentChanged gets the text plus img tags, onCheckAnswer follows the check button, and
     * getTempPhotoPath supplies the file the camera writes to.
     */
    public interface OptionCallback {

        void onContentChanged(String content);

        void onCheckAnswer();

        String getTempPhotoPath();
    }

    OptionCallback callback;
    /**
     * Stays 0 until setMode(1). While it is 1, focus changes leave the check button's visibility
     * alone.
     */
    private int mode;
    private List<ListDialogBean> dialogItems;
    private BottomListDialog optionDialog;

    /**
     * 软键盘是否处于弹出状态
     */
    private boolean keyboardShown;

    /**
     * Non-null while a keyboard watcher is attached; this is the guard that stops a second one
     * from being added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public CommonOptionView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_option_view, this);
        ButterKnife.bind(this);
        initGallery();
        initAnswerListeners();
    }

    /**
     * A layout listener is added when the box gains focus, unless one is already present. It
     * removes itself only after it has seen the keyboard open and then close. The keyboard counts
     * as open when the hidden height is over a third of the root height. For example, root 1920
     * and r.bottom 1100 give 820, which is over 640, so it is open. Later r.bottom 1800 gives 120,
     * so it is closed.
     */
    private void addKeyboardListener() {
        if (keyboardListener != null) {
            return;
        }
        answerContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                answerContainer.getWindowVisibleDisplayFrame(r);
                // The root view's height is used as the full height that r.bottom is compared
                // against.
                int screenHeight = answerContainer.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                if (!keyboardShown && keypadHeight > screenHeight / 3) {
                    keyboardShown = true;
                }
                if (keypadHeight < screenHeight / 3 && keyboardShown) {
                    // The watcher removes itself and clears the field, so the next focus can
                    // attach a new one.
                    answerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    keyboardListener = null;
                    // The same two steps as collapseAnswer: restore the unfocused layout, then
                    // make the box unfocusable until it is touched again.
                    CommonOptionView.this.setAnswerFocusView(false);
                    CommonOptionView.this.setAnswerFocusable(false);
                    keyboardShown = false;
                }
            }
        });

    }

    private void initGallery() {
        initDialogItems();
        // The adapter gets the shared picItems list, not a copy.
        picAdapter = new PicPagerAdapter(context, getCurrentPicItems());
        picAdapter.setListener(new PicPagerAdapter.PicListener() {

            @Override
            public void onViewClicked(List<PicItem> picItems) {
                // Each picture adds its local path if set, otherwise its URL. A picture with
                // neither is skipped, so the zoom list can be shorter than the gallery.
                ArrayList<String> picUrls = new ArrayList();
                for(PicItem item: picItems)
                    if (!TextUtils.isEmpty(item.getPath())) {
                        picUrls.add(item.getPath());
                    } else if(!TextUtils.isEmpty(item.getUrl())) {
                        picUrls.add(item.getUrl());
                    }
                Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                intent.putStringArrayListExtra("urlList", picUrls);
                getContext().startActivity(intent);
            }

            @Override
            public void onItemDeleted(PicItem pathItem) {
                // If the shared list is empty at this point, the gallery is hidden; the hook and
                // the callback then run for the deleted item.
                if(ListUtil.isEmpty(getCurrentPicItems()))
                    gallery.setVisibility(GONE);
                onPicItemUpdated(pathItem, false);
                callback.onContentChanged(CommonOptionView.this.getContentWithImages());
            }
        });
        gallery.setAdapter(picAdapter);
        gallery.setPageMargin(Utiles.dip2px(context, 2));
    }

    /**
     * The dialog handler matches a choice by its name against two literal labels, not by its
     * position. These resource strings must therefore produce exactly those labels, or a tap does
     * nothing.
     */
    private void initDialogItems() {
        dialogItems = new ArrayList<>();
        dialogItems.add(new ListDialogBean(context.getString(R.string.take_a_photo)));
        dialogItems.add(new ListDialogBean(context.getString(R.string.from_album)));
    }

    /**
     * Empty hook, called with false after a picture is deleted; subclasses in this package may
     * override it.
     */
    void onPicItemUpdated(PicItem pathItem, boolean added) {

    }

    private void initAnswerListeners() {
        subscribeAnswerText();
        answer.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                CommonOptionView.this.setAnswerFocusView(hasFocus);
            }
        });
        answer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box makes it focusable again after a collapse disabled it.
                // Returning false lets the edit text still handle the touch and take focus.
                setAnswerFocusable(true);
                return false;
            }
        });
    }

    /**
     * Kept so setAnswer can pause text reporting while it writes into the box.
     */
    Disposable answerSubscription = null;

    private void subscribeAnswerText() {
        // On each emission the text is stored first, then the hook runs, then the combined content
        // is reported if a callback is set.
        answerSubscription = RxTextView.textChanges(answer).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                answerText = charSequence.toString();
                onAnswerChanged();
                if (callback != null)
                    callback.onContentChanged(getContentWithImages());
            }
        });
    }

    void onAnswerChanged() {
    }

    private void showPicDialog() {
        // The dialog is built once, on first use, and reused after that.
        if(null == optionDialog) {
            optionDialog = new BottomListDialog(context, dialogItems, context.getString(R.string.cancel));
            optionDialog.setDialogListener(new DialogListener() {
                @Override
                public void selectItem(int position, ListDialogBean bean) {
                    switch (bean.getName()) {
                        case "用相机拍照":
                            takePhoto();
                            break;
                        case "从相册获取":
                            pickFromAlbum();
                            break;
                    }
                }
            });
        }
        optionDialog.show();
    }

    private void pickFromAlbum() {
        // The picker starts only after the permission is granted. Its result goes to the host
        // activity under request code 5, not to this view.
        PermissionDialogs.requestPermissions((FragmentActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            Intent albumIntent = new Intent(context, AlbumPickerActivity.class);
            ((Activity) context).startActivityForResult(albumIntent, 5);
        });
    }

    private void takePhoto() {
        // The File is made before the prompt and captured by the lambda, so the capture writes to
        // the path fetched here.
        cameraPath = callback.getTempPhotoPath();
        File target = new File(cameraPath);
        PermissionDialogs.requestPermissions((FragmentActivity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            ImageUtils.captureImage((Activity) context, Uri.fromFile(target));
        });
    }

    /**
     * 统一管理可编辑图片
     */
    List<PicItem> getCurrentPicItems() {
        return picItems;
    }

    public List<PicItem> getPicItems() {
        return picItems;
    }

    /**
     * Any other id is ignored.
     */
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.icon_add_pic:
                showPicDialog();
                break;
            case R.id.btn_check_answer:
                callback.onCheckAnswer();
                break;
            case R.id.btn_finish:
                collapseAnswer();
                break;
        }
    }

    /**
     * Gaining focus attaches the keyboard watcher and hides the gallery. Losing focus shows the
     * gallery again only if there are pictures.
     */
    public void setAnswerFocusView(boolean focus) {
        if (focus) {
            addKeyboardListener();
            setViewVisible(gallery, GONE);
            if (mode != 1) {
                setViewVisible(checkAnswer, GONE);
            }
            setViewVisible(finishIcon, VISIBLE);
        } else {
            updateGalleryVisibility();
            if (mode != 1) {
                setViewVisible(checkAnswer, VISIBLE);
            }
            setViewVisible(finishIcon, GONE);
        }
    }

    /**
     * setMode(0) shows the check button but leaves the mode field as it is. Values other than 0
     * and 1 change nothing.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                checkAnswer.setVisibility(VISIBLE);
                break;
            case 1:
                this.mode = 1;
                checkAnswer.setVisibility(GONE);
                break;
            default:

                break;
        }
    }


    public void setOptionCallback(final OptionCallback optionCallback) {
        this.callback = optionCallback;
    }

    /**
     * Adds one picture, refreshes the gallery and reports the new content.
     */
    public void setPaths(PicItem localPath) {
        picItems.add(localPath);
        updateGalleryVisibility();
        callback.onContentChanged(getContentWithImages());
        picAdapter.notifyDataSetChanged();
    }

    void updateGalleryVisibility() {
        setViewVisible(gallery, picItems.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * Only switches between GONE and VISIBLE. A view that is INVISIBLE stays as it is, and any
     * other requested value has no effect.
     */
    void setViewVisible(View view, int visible) {
        switch (visible) {
            case GONE:
                if (view.getVisibility() == VISIBLE) {
                    view.setVisibility(GONE);
                }
                break;
            case VISIBLE:
                if (view.getVisibility() == GONE) {
                    view.setVisibility(VISIBLE);
                }
                break;

        }
    }

    /**
     * Dropping focusability removes focus from the box, so only the touch listener can re-enable
     * it.
     */
    void collapseAnswer() {
        CommonOptionView.this.setAnswerFocusView(false);
        CommonOptionView.this.setAnswerFocusable(false);
    }

    /**
     * 设置问答题回答框是否可获取焦点
     */
    private void setAnswerFocusable(boolean focusable) {
        answer.setFocusable(focusable);
        answer.setFocusableInTouchMode(focusable);
    }

    /**
     * Example: text "ab" with pictures whose URLs are u1 and u2 gives ab<img src="u1"/><img
     * src="u2"/>.
     */
    String getContentWithImages() {
        return answerText.concat(toImgTags(picItems).toString());
    }

    /**
     * Only each picture's URL is used here, never its local path.
     */
    StringBuffer toImgTags(List<PicItem> picItems) {
        StringBuffer tag = new StringBuffer();
        for (PicItem item : picItems) {
            tag.append("<img src=\"");
            tag.append(item.getUrl());
            tag.append("\"/>");
        }
        return tag;
    }

    public void setAnswer(final String answer) {
        // Disposed so setText is not reported before the pictures are loaded. The resubscription
        // at the end reports the final content once.
        if (answerSubscription != null) {
            answerSubscription.dispose();
            answerSubscription = null;
        }
        // null becomes empty. Each newline, with or without a carriage return, becomes <br/> so
        // Html.fromHtml keeps the break. For example, "a\r\nb" becomes "a<br/>b".
        String content = answer == null ? "" : answer;
        content = content.replaceAll("(\r)?\n", "<br/>");// 富文本全部采用 <br/>
        HtmlImageParser htmlImageParser = new HtmlImageParser(content);
        // The parser separates the image URLs from the rest of the HTML; only that rest is shown
        // as text.
        this.answer.setText(Html.fromHtml(htmlImageParser.getContent()));
        // 加载图片
        loadImages(htmlImageParser);
        subscribeAnswerText();
    }

    private void loadImages(HtmlImageParser htmlImageParser) {
        // Replaces every picture, including any added with setPaths. Each extracted URL becomes a
        // PicItem that has only a URL.
        picItems.clear();
        if (!ListUtil.isEmpty(htmlImageParser.getImageUrls())) {
            for (String imageUrl : htmlImageParser.getImageUrls()) {
                PicItem pathItem = new PicItem();
                pathItem.setUrl(imageUrl);
                picItems.add(pathItem);
            }
        }
        if (ListUtil.isEmpty(picItems)) {
            gallery.setVisibility(GONE);
        } else {
            gallery.setVisibility(VISIBLE);
        }
        picAdapter.notifyDataSetChanged();
    }
}
