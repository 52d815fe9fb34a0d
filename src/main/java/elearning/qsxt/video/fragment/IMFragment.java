/*
 * Shows a chat message list for a video and fills it from one of two sources, chosen by the
 * isLiving argument. The live chat room manager pushes single message events, while the group
 * manager loads a whole list. connectIm registers this fragment as listener on the chosen manager,
 * onRoomMessage and onMessagesLoaded update the shared messages list and its adapter, and
 * onDestroyView removes the fragment from both managers. Tapping an item of type 1 resends it if
 * its send failed, and type 2 opens a report sheet; anonymous users get a login prompt instead.
 */
package elearning.qsxt.video.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.adapter.DialogAdapter;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomListDialog;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.ChatRoomMessage;
import elearning.bean.response.ImInfoResponse;
import elearning.bean.response.im.GroupChatBody;
import elearning.qsxt.adapter.ChatMessageAdapter;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.contract2.ChatRoomView;
import elearning.qsxt.contract2.ImListener;
import elearning.qsxt.interaction.ChatRoomMessageManager;
import elearning.qsxt.interaction.ImGroupManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.recyclerview.WrapContentLinearLayoutManager;
import player.webview.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class IMFragment extends TrackedFragment implements ChatRoomView, ImListener {

    /**
     * Static, so the value is shared by every instance and outlives this one. It is set in
     * initData and again in connectIm.
     */
    private static boolean isLiving;

    TwinklingRefreshLayout refreshLayout;

    RecyclerView mRecyclerView;

    /**
     * Backing list for the adapter. Each change made to it in this class is paired with a notify
     * call on adapter.
     */
    private List<ChatRoomMessage> messages = new ArrayList<>();
    private ChatMessageAdapter adapter;
    /**
     * The reason picked in the report sheet. It is reset to null each time the sheet opens and
     * must be non-empty before a report is sent.
     */
    private String selectedReason;
    private ErrorMsgComponent errorMsgComponent;


    @Override
    public void onDestroyView() {
        // Removes the fragment from both managers, because which one was registered depends on the
        // flag that was passed to connectIm.
        ChatRoomMessageManager.getInstance().removeListener(this);
        ImGroupManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return 2131493353;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews creates errorMsgComponent and the layout manager that connectIm
        // and the list rely on, and initData creates the adapter that initItemClickListener
        // attaches to.
        initViews();
        initData();
        initItemClickListener();
    }

    private void initViews() {
        errorMsgComponent = new ErrorMsgComponent(getContext(), refreshLayout);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // Pull to refresh only ends the spinner; it triggers no reload.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void initData() {
        // Defaults to false, so without the flag the group manager path is taken.
        isLiving = getArguments().getBoolean("isLiving", false);
        adapter = new ChatMessageAdapter(getActivity(), messages);
        mRecyclerView.setAdapter(adapter);

        // May be null, in which case connectIm does nothing and the list stays empty.
        ImInfoResponse imInfoResponse = (ImInfoResponse) getArguments().get("videoIm");
        connectIm(isLiving, imInfoResponse);
    }

    private void initItemClickListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ChatRoomMessage message = messages.get(position);
            if (message == null) return;
            // Anonymous users get the login prompt instead of either action.
            if (UserManager.getInstance().isAnonymous()) {
                showLoginPrompt(getString(2131755382));
                return;
            }
            switch (message.getItemType()) {
                case 1:
                    // Only a failed message is resent; taps on messages with any other status are
                    // ignored.
                    if (message.getImSendStatus() == ChatRoomMessage.Status.FAILED) {
                        ChatRoomMessageManager.getInstance().resendMessage(message);
                    }
                    break;
                case 2:
                    // 显示举报信息box
                    showReportDialog(messages.get(position));
                    break;
                default:
                    break;

            }
        });
    }

    // Anonymous users are asked to log in before they can interact with messages
    private void showLoginPrompt(String message) {
        // On confirm, starts LoginActivity for a result from the host activity, with
        // PlayerUtils.flag as the request code.
        CommonDialogs.showTextDialog(getActivity(), getResources().getString(2131755807), message,
                getResources().getString(R.string.cancel), getResources().getString(2131756063), () -> {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, PlayerUtils.flag);
                });
    }

    private void showReportDialog(ChatRoomMessage message) {
        List<String> reasons = ChatRoomMessageManager.getInstance().getReportReasons();
        // Clears the previous pick so the confirm button does nothing until a reason is tapped in
        // this sheet.
        selectedReason = null;

        CustomListDialog.Builder builder = new CustomListDialog.Builder()
                .setLayoutRes(2131493161)
                .setWidth(-1)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new DialogAdapter<String>(2131493157, 2131297965, reasons) {
                    @Override
                    protected void onBind(BindViewHolder holder, String item) {
                        holder.setText(2131297253, item);
                        // Highlights the picked reason; notifyDataSetChanged in the item click
                        // handler reruns this binding for every row.
                        holder.setTextColor(2131297253,
                                Color.parseColor(item.equals(selectedReason) ? "#FC5A1C" : "#5C697B"));
                    }
                })
                .setLayoutManager(new GridLayoutManager(this.getContext(), 3))
                .addOnClickListener(2131296632)
                .setOnBindViewListener(holder -> {
                    holder.setText(2131296632, getString(2131755378));
                    holder.setText(butterknife.R.id.title, getString(2131755380));
                })
                .setOnViewClickListener((BaseDialogFragment baseDialogFragment, BindViewHolder holder, View v) -> {
                    if (v.getId() == 2131296632) {
                        // Ignores the confirm tap until a reason is chosen, so the sheet stays
                        // open.
                        if (!TextUtils.isEmpty(selectedReason)) {
                            // The report goes out as reportMessage's analytics event; the message
                            // itself stays in the list.
                            reportMessage(message);
                            showToastMessage(getString(2131755379));
                            baseDialogFragment.dismiss();
                        }
                    }
                })
                .setOnItemClickListener((adapter, view, position) -> {
                    selectedReason = reasons.get(position);
                    // Walks up two levels from the tapped item's parent to reach the view holding
                    // the confirm button, so it relies on that nesting in the sheet layout.
                    View footer = (View) view.getParent().getParent();
                    TextView btnConfirm = footer.findViewById(2131296632);
                    btnConfirm.setTextColor(Color.parseColor("#343E4C"));
                    adapter.notifyDataSetChanged();
                });

        builder.create()
                .show(getActivity().getSupportFragmentManager(), getActivity().getSupportFragmentManager().getClass().getName());
    }


    /**
     * Empties the shared list in place so the adapter keeps the same list reference.
     */
    public void clearMessages() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the info is null. Otherwise it overwrites the static flag and registers
     * with one manager: the live path connects to the chat room, and the other path loads the
     * group for the chat room id.
     */
    public void connectIm(boolean isLiving, ImInfoResponse imInfoResponse) {
        if (imInfoResponse != null) {
            IMFragment.isLiving = isLiving;
            errorMsgComponent.hideError();
            if (isLiving) {
                ChatRoomMessageManager.getInstance().addListener(this);
                ChatRoomMessageManager.getInstance().connect(imInfoResponse);
            } else {
                ImGroupManager.getInstance().addListener(this);
                ImGroupManager.getInstance().load(imInfoResponse.getChatRoomId());
            }
        }
    }

    private void removeMessage(ChatRoomMessage message) {
        // indexOf matches by ChatRoomMessage.equals, so an event object equal to a listed one
        // finds its row.
        int position = messages.indexOf(message);
        if (position != -1) {
            // Notifies before removing the row from the list, and also deletes the message in the
            // live manager.
            adapter.notifyItemRemoved(position);
            messages.remove(message);
            ChatRoomMessageManager.getInstance().deleteMessage(message);
        }
    }

    private void replaceMessage(ChatRoomMessage message) {
        int position = messages.indexOf(message);
        if (position != -1) {
            messages.set(position, message);
            adapter.notifyItemChanged(position);
        }
    }

    private void appendMessage(ChatRoomMessage newMessage) {
        messages.add(newMessage);
        // The new item is always last, so both the insert notice and the scroll target are size
        // minus one.
        adapter.notifyItemInserted(messages.size() - 1);
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    public void reportMessage(ChatRoomMessage message) {
        GroupChatBody groupChatBody = message.getGroupChatBody();
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("Feedback");
        biEventBuilder.setPageAction("Inform");
        biEventBuilder.setMessage(groupChatBody == null ? "" : groupChatBody.getText());
        // getFromDetail must be non-null here; the user id becomes a string by concatenating it
        // with an empty string.
        biEventBuilder.setInformedUserId("" + message.getFromDetail().getUserId());
        CrashLogger.release(biEventBuilder);
    }

    @Override
    public synchronized void onRoomMessage(int tagEvent, ChatRoomMessage newMessage) {
        switch (tagEvent) {
            case 3:
                // Example: with [A,B,C] and an event for B, B is removed and re-added, giving
                // [A,C,B] and a full refresh. A new D gives [A,B,C,D] and one row inserted at 3.
                int index = messages.indexOf(newMessage);
                if (index != -1) {
                    messages.remove(index);
                    messages.add(newMessage);
                    adapter.notifyDataSetChanged();
                } else {
                    messages.add(newMessage);
                    adapter.notifyItemRangeInserted(messages.size() - 1, 1);
                }
                if (mRecyclerView != null)
                    mRecyclerView.smoothScrollToPosition(messages.size() - 1);
                break;
            case 6:
                appendMessage(newMessage);
                break;
            case 5:
                removeMessage(newMessage);
                String errorMsg = newMessage.getErrorMessage();
                showToastMessage(TextUtils.isEmpty(errorMsg) ? getString(2131755384) : errorMsg);
                break;
            case 7:
                replaceMessage(newMessage);
                break;
        }
    }

    @Override
    public void onMessagesLoaded(List<ChatRoomMessage> messageList, String errorMsg) {
        setRefreshing(false);
        refreshLayout.finishRefreshing();
        if (messageList == null) {
            boolean isNetWorkError = isNetworkError();
            // If a failure happens while nothing is shown, the list area shows a network or API
            // error view. If messages are already shown, only a toast appears and the existing
            // list stays.
            if (ListUtil.isEmpty(messages)) {
                if (isNetWorkError) {
                    errorMsgComponent.onNetError();
                } else {
                    errorMsgComponent.onApiError(TextUtils.isEmpty(errorMsg) ? getString(2131755257) : errorMsg);
                }
            } else {
                String label;
                if (isNetWorkError) {
                    label = getString(2131756582);
                } else {
                    label = TextUtils.isEmpty(errorMsg) ? getString(2131755257) : errorMsg;
                }
                showToastMessage(label);
            }
        } else {
            // On success the whole list is replaced, not merged.
            messages.clear();
            adapter.notifyDataSetChanged();
            if (!ListUtil.isEmpty(messageList)) {
                messages.addAll(messageList);
                adapter.notifyDataSetChanged();
            } else {
                errorMsgComponent.onNoData((String) null);
            }
        }
    }
}
