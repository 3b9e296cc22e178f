/*
 * Static helpers for two jobs: showing and dismissing one progress dialog fragment found by a
 * fixed tag, and converting database inbox and message entities into the Dialog and Message models
 * that the view models emit.
 */
package com.taptap.postal.viewmodels;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.ui.ProgressDialogFragment;

import models.Dialog;
import models.Message;
import models.User;

import java.util.ArrayList;
import java.util.Date;

public class InboxUtils {
  /**
   * Show and dismiss both look up the fragment by this tag, which is how they find the same
   * dialog.
   */
  private static final String TAG_DIALOG_FRAGMENT = "tagDialogFragment";

  public static void dismissProgressDialog(AppCompatActivity activity) {
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    Fragment prev = getExistingDialogFragment(activity);
    // Nothing is committed when no dialog is found, so calling dismiss without a prior show does
    // nothing.
    if (prev != null) ft.remove(prev).commit();
  }

  /**
   * The timestamp is treated as milliseconds since the epoch, as Date.setTime requires.
   */
  private static Date getCreatedAt(long timestamp) {
    Date date = new Date();
    date.setTime(timestamp);
    return date;
  }

  private static Fragment getExistingDialogFragment(AppCompatActivity activity) {
    return activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_FRAGMENT);
  }

  public static void showProgressDialog(AppCompatActivity activity, String title) {
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    Fragment previousDialog = getExistingDialogFragment(activity);

    // The old dialog is removed in the same transaction as the add, so repeated calls replace the
    // dialog instead of stacking a second one under the tag.
    if (previousDialog != null) ft.remove(previousDialog);

    ft.add(ProgressDialogFragment.newInstance(title), TAG_DIALOG_FRAGMENT);
    // A plain commit throws IllegalStateException if the activity has already saved its state.
    ft.commit();
  }

  public static Dialog transformEntityToDialog(InboxMessage inboxMessage) {
    // The numeric message id is turned into a string by concatenation, because Message takes
    // string ids.
    String id = inboxMessage.getMessageId() + "";
    String threadId = inboxMessage.getThreadId();
    String text = inboxMessage.getText();
    boolean isBlocked = inboxMessage.getIsBlocked();
    String friendId = inboxMessage.getFriendId();
    String myId = inboxMessage.getMyId();
    String friendPhoto = inboxMessage.getFriendPhoto();
    String friendName = inboxMessage.getFriendName();
    String friendUserName = inboxMessage.getFriendUserName();
    // The dialog's user is built from the friend's fields. The users list passed to Dialog below
    // stays empty.
    User user = new User(inboxMessage.getFriendId(), inboxMessage.getFriendName(), inboxMessage.getFriendPhoto(), false, inboxMessage.getIsBlocked());
    ArrayList<User> userArrayList = new ArrayList<User>();
    Date createdAt = getCreatedAt(inboxMessage.getCreatedAt());
    Message message = new Message(id, user, text, threadId, myId, friendId, friendUserName, friendName, friendPhoto, createdAt, inboxMessage.getSendStatus(), isBlocked);
    // Unread count is 1 for an unread thread, 0 otherwise
    return new Dialog(inboxMessage.getThreadId(), friendName, friendPhoto, userArrayList, message, inboxMessage.getRead().equals("unread") ? 1 : 0, isBlocked);
  }

  public static Message transformEntityToMessage(MessageEntity messageEntity) {
    // Unlike transformEntityToDialog, the user here takes the sender id, so each message is
    // attributed to its author while name and photo still come from the friend fields.
    User user = new User(messageEntity.getSenderId(), messageEntity.getFriendName(), messageEntity.getFriendPhoto(), false, messageEntity.getIsBlocked());
    String id = messageEntity.getMessageId() + "";
    String threadId = messageEntity.getThreadId();
    String text = messageEntity.getText();
    String friendId = messageEntity.getFriendId();
    String myId = messageEntity.getMyId();
    String friendPhoto = messageEntity.getFriendPhoto();
    String friendName = messageEntity.getFriendName();
    String friendUserName = messageEntity.getFriendUserName();
    boolean isBlocked = messageEntity.getIsBlocked();
    Date createdAt = getCreatedAt(messageEntity.getCreatedAt());
    return new Message(id, user, text, threadId, myId, friendId, friendUserName, friendName, friendPhoto, createdAt, messageEntity.getSendStatus(), isBlocked);
  }
}
