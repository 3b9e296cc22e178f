package com.taptap.postal.db.dao;

import androidx.lifecycle.LiveData;

import com.taptap.postal.db.entities.InboxMessage;

import java.util.List;

/**
 * One row per conversation (threads_table): its latest message and whether it was read.
 */
public interface ThreadDao {
  LiveData<List<InboxMessage>> loadThreads();

  LiveData<Integer> countUnread();

  List<InboxMessage> loadThreadByThreadId(String threadId);

  String loadInboxMinOffset();

  String loadInboxMaxOffset();

  long insertThread(InboxMessage thread);

  int updateThread(InboxMessage thread);

  void deleteAll();
}
