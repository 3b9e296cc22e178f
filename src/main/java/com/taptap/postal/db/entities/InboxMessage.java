/*
 * Room stores each instance as a row of threads_table, adding a non-null read text column to the
 * columns it inherits from MessageEntity.
 */
package com.taptap.postal.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "threads_table")
public class InboxMessage extends MessageEntity {

    @NonNull
    String read;

    @NonNull
    public String getRead() {
        return read;
    }

    public void setRead(@NonNull String read) {
        this.read = read;
    }

}
