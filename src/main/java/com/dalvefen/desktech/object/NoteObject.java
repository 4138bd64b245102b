/*
 * Carries one note: its id, owner id, title and description, status, String values for image,
 * audio and document attachments, creation and update times, and a mark value. It implements
 * Serializable, so an instance can pass through Java serialization as a whole, and all its fields
 * are Strings or ints.
 */
package com.dalvefen.desktech.object;

import java.io.Serializable;

public class NoteObject implements Serializable{

    int note_id;
    String user_id;
    String note_title;
    String note_description;
    int note_status;
    String note_image;
    String note_audio;
    String note_document;
    String created_date;
    String updated_date;
    /**
     * Not set by the full constructor; it stays 0 until setNote_mark is called.
     */
    int note_mark;

    /**
     * Leaves every String null and every int 0, so the fields can be filled one by one through the
     * setters.
     */
    public NoteObject() {
    }

    /**
     * Sets ten of the eleven fields in declaration order; note_mark is left at 0.
     */
    public NoteObject(int note_id, String user_id, String note_title, String note_description, int note_status, String note_image, String note_audio, String note_document, String created_date, String updated_date) {
        this.note_id = note_id;
        this.user_id = user_id;
        this.note_title = note_title;
        this.note_description = note_description;
        this.note_status = note_status;
        this.note_image = note_image;
        this.note_audio = note_audio;
        this.note_document = note_document;
        this.created_date = created_date;
        this.updated_date = updated_date;
    }



    public String getCreated_date() {
        return created_date;
    }

    public String getNote_audio() {
        return note_audio;
    }

    public String getNote_description() {
        return note_description;
    }

    public String getNote_document() {
        return note_document;
    }

    public int getNote_id() {
        return note_id;
    }

    public String getNote_image() {
        return note_image;
    }

    public int getNote_mark() {
        return note_mark;
    }

    public int getNote_status() {
        return note_status;
    }

    public String getNote_title() {
        return note_title;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setNote_audio(String note_audio) {
        this.note_audio = note_audio;
    }

    public void setNote_description(String note_description) {
        this.note_description = note_description;
    }

    public void setNote_document(String note_document) {
        this.note_document = note_document;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public void setNote_image(String note_image) {
        this.note_image = note_image;
    }

    public void setNote_mark(int note_mark) {
        this.note_mark = note_mark;
    }

    public void setNote_status(int note_status) {
        this.note_status = note_status;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
