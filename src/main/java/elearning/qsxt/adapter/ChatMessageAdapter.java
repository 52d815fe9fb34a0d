/*
 * Binds group chat messages into received rows (type 1) and sent rows (type 2). Type 1 rows also
 * show retry and sending indicators from the message's send status, and register the retry view
 * for child clicks. Both types then show the sender's avatar, nick and assistant badge, and the
 * message text. Items of any other type return before anything is bound.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.im.GroupChatBody;
import elearning.disposable.R;
import elearning.qsxt.common.adapter.EmptyStateAdapter;
import elearning.qsxt.utils.misc.AvatarTransform;

import java.util.List;

public class ChatMessageAdapter extends EmptyStateAdapter<ChatRoomMessage, BaseViewHolder> {

    private final Context context;

    public ChatMessageAdapter(Context context, List<ChatRoomMessage> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.chat_message_received);
        addItemType(2, R.layout.chat_message_sent);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
        int type = item.getItemType();
        switch (type) {
            case 1:
                // setGone shows a view when its condition holds and hides it otherwise. Retry
                // appears only for FAILED and the sending indicator only for SENDING, so any other
                // status hides both.
                helper.setGone(R.id.tv_chatcontent_left_retry, item.getImSendStatus() == ChatRoomMessage.Status.FAILED);
                helper.setGone(R.id.tv_chatcontent_left_sending, item.getImSendStatus() == ChatRoomMessage.Status.SENDING);
                helper.addOnClickListener(R.id.tv_chatcontent_left_retry);
                // falls through: both item types show the sender
            case 2:
                ChatRoomMessage.ChatMessageFromDetail fromDetail = item.getFromDetail();
                // With no sender details, the avatar, name and assistant badge are reset to their
                // defaults.
                if (fromDetail != null) {
                    ImageView avatar = (ImageView) helper.getView(R.id.iv_icon);
                    if (TextUtils.isEmpty(fromDetail.getAvatar())) {
                        // Clearing cancels any request still loading into this reused view, so a
                        // previous sender's avatar cannot replace the default image afterwards.
                        Glide.clear(avatar);
                        avatar.setImageResource(R.drawable.chatroom_default_avatar);
                    } else {
                        DrawableTypeRequest request = Glide.with(context).load(fromDetail.getAvatar());
                        request.placeholder(R.drawable.chatroom_default_avatar);
                        request.transform(new BitmapTransformation[]{new AvatarTransform(context)});
                        request.crossFade();
                        request.into(avatar);
                    }
                    helper.setGone(R.id.tv_auth, fromDetail.isAssistant());
                    helper.setText(R.id.tv_name, fromDetail.getNick());
                } else {
                    ImageView avatar = (ImageView) helper.getView(R.id.iv_icon);
                    Glide.clear(avatar);
                    avatar.setImageResource(R.drawable.chatroom_default_avatar);
                    // Each view the other branch sets is reset here, because the row may have
                    // shown another sender before.
                    helper.setGone(R.id.tv_auth, false);
                    helper.setText(R.id.tv_name, "");
                }
                break;
            default:
                return;
        }
        // Reached only for types 1 and 2. The content view is registered for child clicks, and a
        // null body shows as empty text.
        helper.addOnClickListener(com.kf5.sdk.R.id.content);
        GroupChatBody body = item.getGroupChatBody();
        helper.setText(com.kf5.sdk.R.id.content, body == null ? "" : body.getText());
    }
}
