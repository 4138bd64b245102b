/*
 * Holds one comment message with its group, sender id, name and role, message id, text, time value
 * and type; the fields are set once through the full constructor and read only through getters.
 */
package com.dalvefen.desktech.object;

public class CommentObject {
    String groupid;
    String member_id;
    String member_name;
    String member_role;
    int message_id;
    String message;
    String timeline;
    String type;


    /**
     * Parameter order differs from field order: member_role comes before member_name, so callers
     * must pass the role third and the name fourth.
     */
    public CommentObject(String groupid, String member_id, String member_role, String member_name, int message_id, String message, String timeline, String type) {
        this.groupid = groupid;
        this.member_id = member_id;
        this.member_role = member_role;
        this.member_name = member_name;
        this.message_id = message_id;

        this.message = message;
        this.timeline = timeline;
        this.type = type;
    }

    /**
     * Leaves every String null and message_id 0; with no setters, only same-package code can fill
     * it, through the package-private fields.
     */
    public CommentObject() {
    }

    public String getGroupid() {
        return groupid;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_role() {
        return member_role;
    }

    public String getMessage() {
        return message;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getType() {
        return type;
    }
}
