// Stand-in for chatkit (com.github.stfalcon:chatkit), which Maven Central does not serve: a chat user.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
