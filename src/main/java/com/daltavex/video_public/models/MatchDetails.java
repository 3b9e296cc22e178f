/*
 * Holds the score and status of one match: team names and logos, overs, scores, comment, header
 * text, a hash and an end time. It has the same null-returning JSON round-trip helpers as
 * LiveMatch. Setters let a caller change an object that was already parsed, and toJson then writes
 * the changed values back out.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.media.AppLogger;

public class MatchDetails {

    /**
     * The two logo fields have no setters, so only deserialization fills them.
     */
    @SerializedName("team1_logo")
    private String team1Logo;

    @SerializedName("team2_logo")
    private String team2Logo;

    @SerializedName("team1_name")
    private String team1Name;

    @SerializedName("team2_name")
    private String team2Name;

    /**
     * These fields are public, so code can also write them directly without going through the
     * setters below.
     */
    @SerializedName("team1_over")
    public String team1Over;

    @SerializedName("team1_score")
    public String team1Score;

    @SerializedName("team2_over")
    public String team2Over;

    @SerializedName("team2_score")
    public String team2Score;

    @SerializedName("status")
    public String status;

    @SerializedName("comment")
    public String comment;

    @SerializedName("header_text")
    public String headerText;

    @SerializedName("hash")
    public String hash;

    /**
     * A long that is 0 when the key is missing.
     */
    @SerializedName("end_time")
    public long endTime;

    @SerializedName("comment_unformatted")
    public String commentUnformatted;

    /**
     * Null or empty input gives null. Gson errors and IncompatibleClassChangeError are logged and
     * also give null, so a null result does not tell the caller which case happened.
     */
    public static MatchDetails fromJson(String jsonValue) {
        try {
            if (TextUtils.isEmpty(jsonValue)) {
                return null;
            }

            Type type = new TypeToken<MatchDetails>() {
            }.getType();
            return MainApplication.getGson().fromJson(jsonValue, type);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }

    /**
     * A null argument gives null. Any error thrown by Gson is logged and also returns null.
     */
    public static String toJson(MatchDetails matchDetails) {
        if (matchDetails == null) {
            return null;
        }

        try {
            return MainApplication.getGson().toJson(matchDetails);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }


    public String getTeam1Logo() {
        return team1Logo;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam1Over() {
        return team1Over;
    }

    public String getTeam1Score() {
        return team1Score;
    }

    public String getTeam2Over() {
        return team2Over;
    }

    public String getTeam2Score() {
        return team2Score;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getHash() {
        return hash;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCommentUnformatted() {
        return commentUnformatted;
    }


    /**
     * Each setter replaces one value in place. For example, setTeam1Score followed by toJson
     * serializes the new score together with the unchanged fields.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentUnformatted(String commentUnformatted) {
        this.commentUnformatted = commentUnformatted;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public void setTeam1Over(String team1Over) {
        this.team1Over = team1Over;
    }

    public void setTeam1Score(String team1Score) {
        this.team1Score = team1Score;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public void setTeam2Over(String team2Over) {
        this.team2Over = team2Over;
    }

    public void setTeam2Score(String team2Score) {
        this.team2Score = team2Score;
    }
}
