package com.quarovan.rorbibleipadadhoc.database.entities;

/**
 * A sermon of the Pulpit: its notes are the notes filed under its name as category.
 */
public class PulpitEntity {
    public String id = "";
    public String name = "";
    public String author = "";
    public String sermonID = "";
    public String DateCreated = "";

    public PulpitEntity() {
    }

    public PulpitEntity(String name, String author) {
        this.name = name;
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
