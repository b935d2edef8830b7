/*
 * Holds one baby-name record as plain fields with getters and setters; the list fragment fills one
 * per database row and passes them to its adapter.
 */
package com.melrorio.babyname.model;

import android.widget.ImageView;

public class BabyNameDetails {
    private int id;
    private String name;
    private String description;
    private String gender;
    /**
     * Kept as a raw int copied from the row's fifth column, so any stored integer passes through
     * unchanged.
     */
    private int favourite;
    /**
     * Only setImage assigns this; records built by the list fragment's loaders never call it, so
     * there it stays null.
     */
    private ImageView image;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFavourite(int isFavourite) {
        this.favourite = isFavourite;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public int getFavourite() {
        return favourite;
    }

    public ImageView getImage() {
        return image;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field except the image view; null text fields print as
        // the word null.
        return "BabyNameDetailsModelClass{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", descrption='" + description + '\'' +
                ", gender=" + gender +
                ", isFavourite=" + favourite +
                '}';
    }

}
