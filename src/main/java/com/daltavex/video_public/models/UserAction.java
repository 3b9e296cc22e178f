/*
 * Names a fixed set of user actions, each mapped to a string identical to its constant name, with
 * a lookup from text back to a constant.
 */
package com.daltavex.video_public.models;

import androidx.annotation.NonNull;

public enum  UserAction {
    LIKE("LIKE"),
    FOLLOW("FOLLOW"),
    JOIN_GROUP("JOIN_GROUP"),
    REPORT("REPORT"),
    BLOCK("BLOCK"),
    SAVE("SAVE"),
    COMMENT("COMMENT"),
    CREATE_POST("CREATE_POST"),
    REPOST("REPOST"),
    FORCED("FORCED"),
    LOGIN("LOGIN"),
    CUSTOM_CARD_LOGIN("CUSTOM_CARD_LOGIN");

    private final String string;

    UserAction(String string) {
        this.string = string;
    }

    @NonNull
    public static UserAction fromString(String s){
        // Starts at FORCED, so null or unmatched text returns FORCED; matching ignores case, so
        // "join_group" gives JOIN_GROUP.
        UserAction UserAction = FORCED;

        for(UserAction v : values()){
            if(v.string.equalsIgnoreCase(s)){
                UserAction = v;
                break;
            }
        }

        return UserAction;
    }

    public String getString(){
        return string;
    }
}
