// Stand-in for chatkit (com.github.stfalcon:chatkit), which Maven Central does not serve: a chat message.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
