/*
 * Declares the message store queries: a live list per thread, lookups by server id, minimum and
 * maximum offset strings per channel, plus insert, count, update and delete. loadMessagesByThread
 * returns LiveData, so callers observe it rather than read a value at once.
 */
package com.taptap.postal.db.dao;

import androidx.lifecycle.LiveData;

import com.taptap.postal.db.entities.MessageEntity;

import java.util.List;

public interface MessageDao {
  LiveData<List<MessageEntity>> loadMessagesByThread(String channelId);

  List<MessageEntity> loadMessageByServerId(String messageId);

  String loadLatestMinOffset(String messageId);

  String loadMinOffset(String channelId);

  String loadMaxOffset(String channelId);

  long insert(MessageEntity message);

  int count();

  void deleteMessage(MessageEntity message);

  int updateMessage(MessageEntity message);

  void deleteAll();
}
